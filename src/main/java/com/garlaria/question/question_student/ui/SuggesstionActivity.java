/*
 * Sends a feedback text plus an optional contact to the server and closes on success. A click
 * checks the text, shows the loader and hands the request to a worker task. The worker stores the
 * answer in baseEntry and posts 1, or posts 0 when there is no answer. The handler, running on the
 * main thread, closes the loader and shows the outcome. baseEntry is the state the worker and
 * handler share, and it is written before message 1 is sent.
 */
package com.garlaria.question.question_student.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.entity.BaseEntry;
import com.garlaria.question.question_student.manage.SubmitSuggesstionManager;
import com.garlaria.question.question_student.networkutil.thread.WorkerTask;
import com.garlaria.question.question_student.networkutil.thread.WorkerTaskWipeRepeat;
import com.garlaria.question.question_student.util.MySelfToast;

/**
 * 意见反馈 (settings): the user's opinion (info) and an optional contact (e) are sent with
 * SubmitSuggesstionManager to /System/SubmitOpinion. No pictures are attached (imageUrls "").
 */
public class SuggesstionActivity extends BaseActivity {

    private EditText edt_info, edt_contact;
    private BaseEntry baseEntry = null;
    /**
     * Schedules the request off the main thread and is told through done() when the task has
     * finished.
     */
    private WorkerTaskWipeRepeat workerTaskWipeRepeat = new WorkerTaskWipeRepeat();

    /**
     * 1: the server answered (baseEntry holds it), 0: no answer.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 0:
                    closeDialog();
                    MySelfToast.showMsg(SuggesstionActivity.this, "系统繁忙！请稍后再试");
                    break;
                case 1:
                    closeDialog();
                    // ResultType 0 means success: the screen thanks the user and closes. Any other
                    // value shows the server's Message and keeps the form open for another try.
                    if (baseEntry.ResultType == 0) {
                        MySelfToast.showMsg(SuggesstionActivity.this, "提交成功，感谢您的反馈！");
                        finish();
                    } else {
                        MySelfToast.showMsg(SuggesstionActivity.this, baseEntry.Message);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggesstion);
        ImageView img_back = (ImageView) findViewById(R.id.img_back);
        TextView name = (TextView) findViewById(R.id.name);
        edt_info = (EditText) findViewById(R.id.edt_info);
        edt_contact = (EditText) findViewById(R.id.edt_contact);
        Button btn_submit = (Button) findViewById(R.id.btn_submit);
        name.setText("意见反馈");
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed, so input made only of spaces counts as empty and is refused
                // before any request is sent.
                String info = edt_info.getText().toString().trim();
                if ("".equals(info)) {
                    MySelfToast.showMsg(SuggesstionActivity.this, "请输入您的意见或建议！");
                    return;
                }
                // The contact is trimmed too and may be empty; it is sent as entered.
                submit(edt_contact.getText().toString().trim(), info);
            }
        });
    }

    private void submit(final String contact, final String info) {
        showRequestDialog("正在提交...");
        workerTaskWipeRepeat.scheduleWorkerTask(new WorkerTask() {
            @Override
            public void run() {
                // getDataFromServer blocks the worker thread until it returns. A null result means
                // there was no answer and maps to message 0.
                BaseEntry entry = new SubmitSuggesstionManager(SuggesstionActivity.this, contact, info, "")
                        .getDataFromServer(null);
                if (entry != null) {
                    baseEntry = entry;
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(0);
                }
                // done() is reached after either message has been queued.
                workerTaskWipeRepeat.done();
            }
        });
    }
}
