/*
 * Binds an email address to the account in two steps: request a verification code, then submit the
 * address together with that code. Both steps check the address against the same regular
 * expression, show the local progress dialog and run the request on a worker task. Each task
 * stores its result in a field and posts a message code to the handler, which dismisses the dialog
 * and reports the outcome on the main thread. A 60-second countdown locks the send button after
 * each valid request. The toolbar's next action starts the bind.
 */
package com.garlaria.question.question_student.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.entity.BaseEntry;
import com.garlaria.question.question_student.entity.Login;
import com.garlaria.question.question_student.manage.BindManager;
import com.garlaria.question.question_student.manage.GetVerifyCodeManager;
import com.garlaria.question.question_student.networkutil.thread.WorkerTask;
import com.garlaria.question.question_student.networkutil.thread.WorkerTaskWipeRepeat;
import com.garlaria.question.question_student.util.Cookie;
import com.garlaria.question.question_student.util.DialogFactory;
import com.garlaria.question.question_student.util.ToolBarClickListener;
import com.umeng.analytics.MobclickAgent;

import java.util.regex.Pattern;

/**
 * 绑定邮箱的Activity
 *
 */
public class Bind_EmailActivity extends ToolBarActivity implements ToolBarClickListener {

    private EditText edit_email, edit_email_code;
    private Button btn_get_code;
    private RelativeLayout parent;
    private TimeCount time;
    /**
     * Shared by both requests; each task calls done() after posting its result.
     */
    WorkerTaskWipeRepeat wipeRepeat = new WorkerTaskWipeRepeat();
    Cookie cookie = null;
    BaseEntry baseEntity = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind__email);
        initView();
        setTitleText("绑定邮箱");
        setTitleNextText("完成");
        setListener(this);

        btn_get_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                button_send();
            }
        });
        cookie = Cookie.getInstance(this);
        // Counts 60000 ms in 1000 ms steps. It is created once here and restarted by each valid
        // send.
        time = new TimeCount(60000, 1000);
    }

    public void initView() {
        parent = (RelativeLayout) findViewById(R.id.parent);
        edit_email_code = (EditText) findViewById(R.id.edit_email_code);
        edit_email = (EditText) findViewById(R.id.edit_email);
        btn_get_code = (Button) findViewById(R.id.btn_get_code);
    }

    @Override
    public void nextClick() {
        bindEmail();
    }

    /**
     * 发送验证码
     */
    public void button_send() {
        if (edit_email.getText().toString().length() > 0) {

            String strPattern = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";

            if (Pattern.compile(strPattern).matcher(edit_email.getText().toString()).matches()) {
                // The countdown starts once the address is valid, before the server replies, so a
                // failed send still locks the button until the timer ends.
                time.start();
                showRequestDialog();
                getData(edit_email.getText().toString());
            } else {
                Toast.makeText(Bind_EmailActivity.this, "Email格式不正确!", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(Bind_EmailActivity.this, "请输入Email!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 获取邮箱验证码
     *
     * @param email
     */
    public void getData(final String email) {
        wipeRepeat.scheduleWorkerTask(new WorkerTask() {
            @Override
            public void run() {
                GetVerifyCodeManager getVerifyCodeManager = new GetVerifyCodeManager(Bind_EmailActivity.this, email, "0");
                // The reply is written to the field before the message is posted, so the handler
                // reads it from baseEntity.
                baseEntity = getVerifyCodeManager.getDataFromServer(null);
                if (baseEntity != null) {
                    handler.sendEmptyMessage(0);
                } else {
                    handler.sendEmptyMessage(1);
                }
                wipeRepeat.done();
            }
        });
    }

    /*绑定邮箱*/
    private void bindEmail() {
        // Checks run in this order: empty email, empty code, then format. Each failure shows its
        // own toast without starting a request.
        if (edit_email.getText().toString().length() > 0) {
            if (edit_email_code.getText().toString().length() > 0) {
                String strPattern = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
                if (Pattern.compile(strPattern).matcher(edit_email.getText().toString()).matches()) {
                    showRequestDialog();
                    bind(edit_email.getText().toString(), edit_email_code.getText().toString());
                } else {
                    Toast.makeText(Bind_EmailActivity.this, "Email格式不正确!", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(Bind_EmailActivity.this, "请输入验证码!", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(Bind_EmailActivity.this, "请输入Email!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Bind reply written by the worker task and read by the handler for message 3.
     */
    Login login_course = null;

    /**
     * key is the verification code the user typed into edit_email_code.
     */
    private void bind(final String email, final String key) {
        wipeRepeat.scheduleWorkerTask(new WorkerTask() {
            @Override
            public void run() {
                BindManager mBindManager = new BindManager(Bind_EmailActivity.this, email, key);
                Login login_succeed = mBindManager.getDataFromServer(null);
                if (login_succeed != null) {
                    login_course = login_succeed;
                    handler.sendEmptyMessage(3);
                } else {
                    handler.sendEmptyMessage(4);
                }
                wipeRepeat.done();
            }
        });
    }

    private Dialog mDialog = null;

    // 显示菊花
    private void showRequestDialog() {
        // The previous dialog is dismissed and dropped before a new one is created, so mDialog
        // refers to the latest dialog, which the handler dismisses.
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        mDialog = DialogFactory.creatRequestDialog(this, "请稍等...");
        mDialog.show();
    }

    /**
     * The handler runs on the main thread. Codes 0 and 1 answer the code request, and 3 and 4
     * answer the bind. Every case dismisses mDialog, which both callers showed before starting
     * their request. Unlike BindGradeActivity's handler, it does not call the superclass
     * dispatchMessage.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 0:// 发送验证码返回结果
                    mDialog.dismiss();
                    // ResultType 0 means the code was sent; otherwise the server's Message is
                    // shown.
                    if (baseEntity.ResultType == 0) {
                        Toast.makeText(Bind_EmailActivity.this, "发送成功,注意查收!", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(Bind_EmailActivity.this, baseEntity.Message, Toast.LENGTH_LONG).show();
                    }
                    break;
                case 1:// 发送验证码服务器异常
                    mDialog.dismiss();
                    Toast.makeText(Bind_EmailActivity.this, "发送失败!", Toast.LENGTH_LONG).show();
                    break;
                case 3:// 绑定返回结果
                    mDialog.dismiss();
                    if (login_course.ResultType == 0) {
                        Toast.makeText(Bind_EmailActivity.this, "绑定成功!", Toast.LENGTH_LONG).show();
                        // On success the timer is cancelled before finishing, so it stops updating
                        // the button.
                        time.cancel();
                        finish();
                    } else {
                        Toast.makeText(Bind_EmailActivity.this, login_course.Message, Toast.LENGTH_LONG).show();
                    }
                    break;
                case 4:// 绑定服务器异常
                    mDialog.dismiss();
                    Toast.makeText(Bind_EmailActivity.this, "绑定失败!", Toast.LENGTH_LONG).show();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * 倒计时计数器
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            btn_get_code.setText("获取验证码");
            btn_get_code.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // The button is made unclickable on every tick, and onFinish restores its label and
            // clickability.
            btn_get_code.setClickable(false);
            // The label shows whole seconds left by integer division; for example, 59999 ms shows
            // 59秒.
            btn_get_code.setText(millisUntilFinished / 1000 + "秒");

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page timing for MobclickAgent is paired between onResume and onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
