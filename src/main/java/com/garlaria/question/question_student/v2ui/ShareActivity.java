/*
 * Shows a share text and sends it through the system share chooser. A worker task fetches the app
 * version, and the main-thread handler copies its first download URL into downloadUrl and redraws
 * the text. The share button rebuilds the text when tapped, so a URL that arrives later is
 * included.
 */
package com.garlaria.question.question_student.v2ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.appversion.AppVersion;
import com.garlaria.question.question_student.appversion.AppVersionManager;
import com.garlaria.question.question_student.networkutil.thread.WorkerTask;
import com.garlaria.question.question_student.networkutil.thread.WorkerTaskWipeRepeat;
import com.garlaria.question.question_student.ui.BaseActivity;
import com.garlaria.question.question_student.util.MySelfToast;

/**
 * 分享好友 (the My tab): recommends the app to friends through the system share sheet (any app
 * that takes text: WeChat, QQ, SMS...). The text carries the app's download address when the
 * version service (AppVersionManager, /AppVersion/Get) gives one.
 */
public class ShareActivity extends BaseActivity {

    private TextView tv_share_text;
    /**
     * Stays empty until a usable URL arrives; while empty, shareText adds no download line.
     */
    private String downloadUrl = "";
    private AppVersion appVersion = null;
    /**
     * Schedules the version fetch; the task calls done() when it finishes.
     */
    private WorkerTaskWipeRepeat workerTaskWipeRepeat = new WorkerTaskWipeRepeat();

    /**
     * Created on the main thread, so messages run there. 1 means a version object arrived and 0
     * means the fetch returned null; both end by re-setting the text.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            // Checking what == 1 first means appVersion is only read when it was set. Only the
            // first entry of tempList is used, and only when ResultType is 0.
            if (msg.what == 1 && appVersion.ResultType == 0 && !appVersion.tempList.isEmpty()) {
                String url = appVersion.tempList.get(0).DownloadUrl;
                // Skips empty values and the literal string "null", keeping the text without a
                // download address.
                if (url != null && !"".equals(url) && !"null".equals(url)) {
                    downloadUrl = url;
                }
            }
            tv_share_text.setText(shareText());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        ImageView img_back = (ImageView) findViewById(R.id.img_back);
        TextView name = (TextView) findViewById(R.id.name);
        tv_share_text = (TextView) findViewById(R.id.tv_share_text);
        Button btn_share = (Button) findViewById(R.id.btn_share);
        name.setText("分享好友");
        tv_share_text.setText(shareText());
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("text/plain");
                send.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                send.putExtra(Intent.EXTRA_TEXT, shareText());
                // resolveActivity is null when no installed app accepts text/plain; a toast is
                // shown instead of starting an intent nothing can handle.
                if (send.resolveActivity(getPackageManager()) != null) {
                    startActivity(Intent.createChooser(send, "分享到"));
                } else {
                    MySelfToast.showMsg(ShareActivity.this, "没有可以分享的应用");
                }
            }
        });
        workerTaskWipeRepeat.scheduleWorkerTask(new WorkerTask() {
            @Override
            public void run() {
                // Runs off the main thread; appVersion is assigned before the message is sent, so
                // the handler reads the new value.
                AppVersion version = new AppVersionManager(ShareActivity.this).getDataFromServer(null);
                if (version != null) {
                    appVersion = version;
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(0);
                }
                workerTaskWipeRepeat.done();
            }
        });
    }

    private String shareText() {
        // Built fresh on each call from the app name and the current downloadUrl.
        String text = "我在用「" + getString(R.string.app_name) + "」：拍照提问有老师解答，还能在线一对一辅导，快来试试吧！";
        if (!"".equals(downloadUrl)) {
            text = text + "下载地址：" + downloadUrl;
        }
        return text;
    }
}
