/*
 * Shows a looping local video behind register and login buttons for a user who has not signed in.
 * The login button goes straight to LoginActivity. The register button first posts a form request;
 * its callback runs off the main thread, stores the parsed reply in isRegisterEntry and sends a
 * message code to handler, which reads that field on the main thread and either opens
 * LoginActivity or shows a toast. Back asks for confirmation before the whole app is ended.
 */
package com.garlaria.question.question_student.ui;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.garlaria.question.question_student.MyAppLication;
import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.common.MyVideoView;
import com.garlaria.question.question_student.entity.IsRegisterEntry;
import com.garlaria.question.question_student.util.DialogListener;
import com.garlaria.question.question_student.util.DialogUtil;
import com.garlaria.question.question_student.util.LogUtil;
import com.garlaria.question.question_student.util.MySelfToast;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class GuidanceActivity extends BaseActivity {


    private Button btn_register, btn_login;
    /**
     * Written by the OkHttp callback just before message 111 is sent and read only while handling
     * that message, so it is null until the first successful reply.
     */
    private IsRegisterEntry isRegisterEntry;//是否允许注册实体类
    private MyVideoView videoView;
    /**
     * File path taken from the intent extra "VideoPath"; loadData wraps it in a File, so the
     * launcher must supply it.
     */
    String videoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_guidance);
        LogUtil.log("用户没有登录，进入小视频播放展示！");
        videoPath = getIntent().getStringExtra("VideoPath");
        videoView = (MyVideoView) findViewById(R.id.id_video);
        btn_register = (Button) findViewById(R.id.btn_register);
        btn_login = (Button) findViewById(R.id.btn_login);

        loadData();
        btn_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading dialog stays open until handler receives message 0 or 111, and each
                // of those calls closeDialog.
                showRequestDialog(getResources().getString(R.string.loading));
                IsResigister();
            }
        });
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flag 0 is sent from this button and flag 1 only after registration is allowed,
                // so LoginActivity learns through this extra which way it was reached.
                startActivity(new Intent(GuidanceActivity.this, LoginActivity.class).putExtra("flag", 0));
                GuidanceActivity.this.finish();
            }
        });

    }

    /**
     * Message 0 covers both a network failure and an unreadable body, while message 111 means
     * isRegisterEntry was filled. A reply with resultType 0 but canRegister other than 1 only
     * closes the dialog and leaves the user here; any non-zero resultType shows the server's
     * message.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 0://后台异常
                    closeDialog();
                    MySelfToast.showMsg(GuidanceActivity.this, getResources().getString(R.string.remind));
                    break;

                case 111:
                    closeDialog();
                    if (isRegisterEntry.getResultType() == 0) {
                        if (isRegisterEntry.getAppendData().getCanRegister() == 1) {
                            startActivity(new Intent(GuidanceActivity.this, LoginActivity.class).putExtra("flag", 1));
                            GuidanceActivity.this.finish();
                        }
                    } else {
                        MySelfToast.showMsg(GuidanceActivity.this, isRegisterEntry.getMessage());

                    }
                    break;


            }
        }
    };


    /**
     * A missing file is logged and the method returns without touching the view, so the buttons
     * still work. Looping is switched on in onPrepared because the MediaPlayer is only handed over
     * once preparation finishes.
     */
    protected void loadData() {
        File file = new File(videoPath);
        if (!file.exists()) {
            Log.e("MainActivity0", "视频文件不存在");
            LogUtil.log("视频文件不存在！");
            return;
        }
        videoView.setVideoPath(file.getPath());
        //设置自适应
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        videoView.setLayoutParams(layoutParams);

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(true);
            }
        });

        videoView.start();
        LogUtil.log("正常播放视频！");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoView != null) {
            videoView.suspend();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the first back event is handled, so holding the key does not stack dialogs.
        // Returning true consumes it, so the default back action does not close the screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            alertDialog(" 您确定离开第1答疑？ ");
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void alertDialog(String msg) {
        DialogUtil dialogUtil = new DialogUtil(this);
        dialogUtil.setMessage(msg);
        dialogUtil.setPositiveButton("确定");
        dialogUtil.setCancelButton("再看看");
        dialogUtil.setDialogListener(new DialogListener() {

            @Override
            public void positive(Dialog dialog) {
                // Confirming closes the activities tracked by the application object and then ends
                // the process with exit code 0.
                MyAppLication.getInstance().finishActivity();
                System.exit(0);
                dialog.cancel();

            }

            @Override
            public void cancel(Dialog dialog) {
                dialog.cancel();

            }
        });
        dialogUtil.showDialog();
    }

    /**
     * Posts a multipart form with phoneType "1" and returns at once. The reply arrives on an
     * OkHttp worker thread, which is why results go through handler instead of touching views
     * here.
     */
    private void IsResigister(){
        OkHttpClient okHttpClient = new OkHttpClient() ;
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("phoneType", "1")
                .build() ;
        Request request = new Request.Builder().url("http://answer.example/Account/GetConfig").post(body).build() ;
        okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onResponse(Call call, Response response)  {
                try {
                    // Any failure while reading or parsing the body, including malformed JSON,
                    // lands in the catch and is reported as message 0, like a network error.
                    isRegisterEntry = JSON.parseObject(response.body().string(),IsRegisterEntry.class);
                    handler.sendEmptyMessage(111);
                }catch (Exception e){
                    handler.sendEmptyMessage(0);
                }

            }
        }) ;
    }
}
