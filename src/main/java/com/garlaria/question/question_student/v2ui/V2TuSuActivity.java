/*
 * A complaint form: it shows the teacher's name from the intent extras and checks that a reason
 * was entered. It then submits the reason on a worker task through ComplaintManager. The result is
 * passed to a main-thread handler, which closes the progress dialog and either finishes with
 * result 999 or shows a message. onResume and onPause pair calls to the analytics agent.
 */
package com.garlaria.question.question_student.v2ui;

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
import com.garlaria.question.question_student.manage.ComplaintManager;
import com.garlaria.question.question_student.networkutil.thread.WorkerTask;
import com.garlaria.question.question_student.networkutil.thread.WorkerTaskWipeRepeat;
import com.garlaria.question.question_student.ui.BaseActivity;
import com.garlaria.question.question_student.util.MySelfToast;
import com.umeng.analytics.MobclickAgent;

/**
 * V2_投诉: the complaint form of QuestionDetailActivity. Extras: "id" (the question id, sent as
 * TypesId) and "tacher_name" (the answering teacher). The reason goes to /Complaint/Create through
 * ComplaintManager. On success the result code 999 tells QuestionDetailActivity to reload the
 * question (which then shows the filed complaint, V2TusuDetailActivity).
 */
public class V2TuSuActivity extends BaseActivity {

    private EditText edt_reason;
    private String id;
    /**
     * Set by the worker task before it sends message 1, and read only in that case.
     */
    private BaseEntry baseEntry = null;
    private WorkerTaskWipeRepeat workerTaskWipeRepeat = new WorkerTaskWipeRepeat();

    /**
     * Message 0 means no response object came back and 1 means one did; both close the dialog
     * opened in commit.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 0:
                    closeDialog();
                    MySelfToast.showMsg(V2TuSuActivity.this, "系统繁忙！请稍后再试");
                    break;
                case 1:
                    closeDialog();
                    // ResultType 0 counts as success; any other value keeps the form open so the
                    // reason can be resent.
                    if (baseEntry.ResultType == 0) {
                        MySelfToast.showMsg(V2TuSuActivity.this, "投诉已提交");
                        setResult(999);
                        finish();
                    } else {
                        // Shows the text the server returned for a failed submission.
                        MySelfToast.showMsg(V2TuSuActivity.this, baseEntry.Message);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_v2_tusu);
        id = getIntent().getStringExtra("id");
        String teacherName = getIntent().getStringExtra("tacher_name");
        ImageView img_back = (ImageView) findViewById(R.id.img_back);
        TextView name = (TextView) findViewById(R.id.name);
        TextView tv_teacher_name = (TextView) findViewById(R.id.tv_teacher_name);
        edt_reason = (EditText) findViewById(R.id.edt_reason);
        Button btn_commit = (Button) findViewById(R.id.btn_commit);
        name.setText("投诉");
        // A missing extra shows only the label, not the word "null".
        tv_teacher_name.setText("投诉老师：" + (teacherName == null ? "" : teacherName));
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so a reason made only of spaces counts as empty and is rejected below.
                String reason = edt_reason.getText().toString().trim();
                if ("".equals(reason)) {
                    MySelfToast.showMsg(V2TuSuActivity.this, "请输入投诉原因！");
                    return;
                }
                commit(reason);
            }
        });
    }

    private void commit(final String reason) {
        // The dialog stays up until the handler gets message 0 or 1.
        showRequestDialog("正在提交...");
        workerTaskWipeRepeat.scheduleWorkerTask(new WorkerTask() {
            @Override
            public void run() {
                // Sends the question id from the extras and the trimmed reason; a null result
                // leads to the "system busy" toast.
                BaseEntry entry = new ComplaintManager(V2TuSuActivity.this, id, reason, "").getDataFromServer(null);
                if (entry != null) {
                    baseEntry = entry;
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(0);
                }
                // Reports the task as finished to the scheduler, whether or not a response came
                // back.
                workerTaskWipeRepeat.done();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the onPause call below.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
