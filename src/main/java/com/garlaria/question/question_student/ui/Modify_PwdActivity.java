/*
 * Lets the user change the password. nextClick checks that the old and new passwords are neither
 * blank nor the literal text "null", then shows a progress dialog. Revise_Pwd then runs
 * RevisePasswordManager inside a task scheduled on workerTaskWipeRepeat. The task stores a
 * non-null reply in revisePassword and posts message 1, or posts 2 when no reply object comes
 * back. The handler finishes the screen on ResultType 0, otherwise shows the server's Message in a
 * dialog, and closes the progress dialog in every case. Analytics sessions are reported in
 * onResume and onPause.
 */
package com.garlaria.question.question_student.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garlaria.question.question_student.MyAppLication;
import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.entity.RevisePassword;
import com.garlaria.question.question_student.manage.RevisePasswordManager;
import com.garlaria.question.question_student.networkutil.thread.WorkerTask;
import com.garlaria.question.question_student.networkutil.thread.WorkerTaskWipeRepeat;
import com.garlaria.question.question_student.util.MySelfToast;
import com.umeng.analytics.MobclickAgent;

public class Modify_PwdActivity extends BaseActivity {
    private EditText edit_old_pwd;
    private EditText edit_new_pwd;
    private TextView name;
    private ImageView img_back;
    private TextView tv_add;
    private RelativeLayout parent;
    /**
     * Written by the scheduled task just before message 1 is posted and read only in the handler's
     * case 1, so it is set whenever that case runs.
     */
    RevisePassword revisePassword;
    WorkerTaskWipeRepeat workerTaskWipeRepeat = new WorkerTaskWipeRepeat();
    /**
     * The Handler is created along with the activity, so its messages are handled on the thread
     * that built the activity, where the views and dialogs live.
     */
    Handler handler = new Handler() {
        public void dispatchMessage(Message msg) {

            // Message 1 means the server answered and 2 means no reply object came back; any other
            // code is passed on unchanged.
            switch (msg.what) {

                case 1:
                    // ResultType 0 counts as success: a toast is shown and the screen finishes.
                    // Any other value shows the server's text through alertDialog and keeps the
                    // screen open for another try.
                    if (revisePassword.ResultType == 0) {

                        MySelfToast.showMsg(Modify_PwdActivity.this, "操作成功");
                        finish();

                    } else {
                        alertDialog(revisePassword.Message);
                    }

                    // Dismisses the dialog shown in nextClick on both branches, including after
                    // finish has been called.
                    closeDialog();

                    break;
                case 2:
                    alertDialog("系统繁忙!请稍候再试！");
                    closeDialog();

                    break;

            }

            super.dispatchMessage(msg);
        }

        ;
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify__pwd);
        ((MyAppLication) getApplication()).addActivity(this);
        initView();

    }

    /**
     * 修改密码
     *
     * @param oldPwd
     * @param newPwd
     */
    public void Revise_Pwd(final String oldPwd, final String newPwd) {
        workerTaskWipeRepeat.scheduleWorkerTask(new WorkerTask() {
            @Override
            public void run() {
                RevisePasswordManager revisePasswordManager = new RevisePasswordManager(Modify_PwdActivity.this, oldPwd, newPwd);
                // A null result is the only failure signal checked here; a reply with a non-zero
                // ResultType still goes to message 1.
                RevisePassword revisePwd = revisePasswordManager.getDataFromServer(null);
                if (revisePwd != null) {
                    revisePassword = revisePwd;
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(2);
                }
                // done() is reached after the message is posted, on both the success path and the
                // null path.
                workerTaskWipeRepeat.done();
            }
        });
    }

    public void initView() {
        parent = (RelativeLayout) findViewById(R.id.parent);

        edit_old_pwd = (EditText) findViewById(R.id.edit_old_pwd);
        edit_new_pwd = (EditText) findViewById(R.id.edit_new_pwd);
        name = (TextView) findViewById(R.id.name);
        img_back = (ImageView) findViewById(R.id.img_back);
        tv_add = (TextView) findViewById(R.id.tv_add);
        tv_add.setText("确定");
        tv_add.setVisibility(View.VISIBLE);
        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextClick();

            }
        });
        // 返回
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        img_back.setVisibility(View.VISIBLE);
        name.setText("修改密码");

    }


    /**
     * 进行下一步
     */
    public void nextClick() {
        // Both fields are trimmed, so input of only spaces counts as empty, and the literal string
        // "null" is also rejected. The new password is only checked for emptiness; it is not
        // compared with the old one or checked for length.
        String oldPwd = edit_old_pwd.getText().toString().trim();

        if ("".equals(oldPwd) || "null".equals(oldPwd)) {
            Toast.makeText(Modify_PwdActivity.this, "原密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        String newPwd = edit_new_pwd.getText().toString().trim();

        if ("".equals(newPwd) || "null".equals(newPwd)) {
            Toast.makeText(Modify_PwdActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // The progress dialog is shown before the task is scheduled, so that closeDialog in either
        // handler case has one to close.
        showRequestDialog("正在修改密码..");
        Revise_Pwd(oldPwd, newPwd);

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
