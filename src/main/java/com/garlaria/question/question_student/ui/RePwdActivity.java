/*
 * Last step of password recovery: the user types a new password twice, and it is sent together
 * with the "name" and "code" extras this screen received. The finish button checks the length and
 * the match on the UI thread, then getData calls ForgetPasswordManager on a worker task and posts
 * message 0 with the reply or 1 on null. The handler shows the result and closes the screen on
 * success.
 */
package com.garlaria.question.question_student.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlaria.question.question_student.MyAppLication;
import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.entity.BaseEntry;
import com.garlaria.question.question_student.manage.ForgetPasswordManager;
import com.garlaria.question.question_student.networkutil.thread.WorkerTask;
import com.garlaria.question.question_student.networkutil.thread.WorkerTaskWipeRepeat;
import com.garlaria.question.question_student.util.MySelfToast;
import com.umeng.analytics.MobclickAgent;

/**
 * 忘记密码
 *
 */
public class RePwdActivity extends BaseActivity {
    private EditText new_pwd;
    private EditText re_pwd;
    /**
     * Filled from intent extras in onCreate; the local TextView called name in initView hides this
     * field, so the code refers to it as RePwdActivity.this.name.
     */
    String name = "";
    String code = "";
    WorkerTaskWipeRepeat workerTaskWipeRepeat = new WorkerTaskWipeRepeat();
    BaseEntry baseEntry = null;
    /**
     * Message 0 means a reply was parsed into baseEntry; ResultType 0 is success, and any other
     * value shows the server's Message.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    //账号密码修改成功
                    if (baseEntry.ResultType == 0) {
                        MySelfToast.showMsg(RePwdActivity.this, "密码重置成功");
                        RePwdActivity.this.finish();
                    } else {
                        //账号密码修改失败，提示服务器的发回信息
                        MySelfToast.showMsg(RePwdActivity.this, baseEntry.Message);
                    }
                    break;
                // A null result from the manager is reported with a fixed failure text.
                case 1:
                    MySelfToast.showMsg(RePwdActivity.this, "找回密码失败");
                    break;
            }
            super.dispatchMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_re_pwd);
        ((MyAppLication) getApplication()).addActivity(this);
        name = getIntent().getStringExtra("name");
        code = getIntent().getStringExtra("code");

        initView();
    }

    public void initView() {
        new_pwd = (EditText) findViewById(R.id.new_pwd);
        re_pwd = (EditText) findViewById(R.id.re_pwd);
        TextView name = (TextView) findViewById(R.id.name);
        name.setText(getString(R.string.forget_pwd));
        TextView tv_add = (TextView) findViewById(R.id.tv_add);
        tv_add.setText(getString(R.string.finish));
        tv_add.setVisibility(View.VISIBLE);
        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Length is checked before matching, so "abc12" (5 characters) gets the length
                // message even if the two fields differ; 6 to 18 characters inclusive are
                // accepted.
                if (new_pwd.getText().toString().length() >= 6 && new_pwd.getText().toString().length() <= 18) {
                    if (new_pwd.getText().toString().equals(re_pwd.getText().toString())) {
                        showRequestDialog("正在修改密码...");
                        // The code and name from the intent go to the server together with the new
                        // password.
                        getData(new_pwd.getText().toString(),code,RePwdActivity.this.name);
                    } else {
                        MySelfToast.showMsg(RePwdActivity.this, "两次密码输入的不一致");
                    }
                } else {
                    MySelfToast.showMsg(RePwdActivity.this, "密码为6~18位字符");
                }
            }
        });
        ImageView iv_back = (ImageView) findViewById(R.id.img_back);
        iv_back.setVisibility(View.VISIBLE);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RePwdActivity.this.finish();
            }
        });
    }
   public void getData(final String newPwd,final String code, final String name){
        workerTaskWipeRepeat.scheduleWorkerTask(new WorkerTask() {
            @Override
            public void run() {
                // Runs the blocking reset request on the worker thread, passing null to
                // getDataFromServer.
                BaseEntry entry = new ForgetPasswordManager(RePwdActivity.this,name,newPwd,code).getDataFromServer(null);
                if(entry!=null){
                    // baseEntry is set before message 0 is sent, so the handler never reads a
                    // stale value.
                    RePwdActivity.this.baseEntry = entry;
                    handler.sendEmptyMessage(0);
                }else{
                    handler.sendEmptyMessage(1);
                }
                // done() runs after either outcome, so the worker scheduler is released.
                workerTaskWipeRepeat.done();
            }
        });
    }

    public void onResume(){
        super.onResume();
        MobclickAgent.onResume(this);
    }

    public void onPause(){
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
