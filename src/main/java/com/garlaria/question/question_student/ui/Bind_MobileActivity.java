/*
 * Lets a user bind a mobile number in two steps: request a verification code for the number typed
 * in edit_email, then submit that number with the code typed in edit_email_code from the toolbar's
 * next button. Each network call runs as a WorkerTask on wipeRepeat. The worker stores the reply
 * in a field (baseEntity or login_course) and posts a code to handler, which reads that field on
 * the UI thread to close the wait dialog and show a toast. A 60-second TimeCount locks the code
 * button while a code request is fresh.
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
import com.garlaria.question.question_student.manage.BindMobileManager;
import com.garlaria.question.question_student.manage.GetVerifyCodeManager;
import com.garlaria.question.question_student.networkutil.thread.WorkerTask;
import com.garlaria.question.question_student.networkutil.thread.WorkerTaskWipeRepeat;
import com.garlaria.question.question_student.util.Cookie;
import com.garlaria.question.question_student.util.DialogFactory;
import com.garlaria.question.question_student.util.ToolBarClickListener;
import com.umeng.analytics.MobclickAgent;

public class Bind_MobileActivity extends ToolBarActivity implements ToolBarClickListener {

    /**
     * Schedules both the code request and the bind request; each task calls done() after posting
     * its result, on both the null and non-null paths.
     */
    WorkerTaskWipeRepeat wipeRepeat = new WorkerTaskWipeRepeat();
    Cookie cookie = null;
    /**
     * Written by the getData worker and read by handler case 0, which is posted only after a
     * non-null reply has been stored.
     */
    BaseEntry baseEntity = null;

    /**
     * Built while the activity is constructed on the main thread, so the switch below runs on the
     * UI thread and can touch the dialog and show toasts. Codes 0 and 1 answer the code request; 3
     * and 4 answer the bind request.
     */
    Handler handler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                // A reply arrived; ResultType 0 means the code was sent, and any other value shows
                // the server's own Message.
                case 0:
                    mDialog.dismiss();
                    if (baseEntity.ResultType == 0) {
                        Toast.makeText(Bind_MobileActivity.this,"发送成功,注意查收!",Toast.LENGTH_LONG).show();
                    }else{
                        Toast.makeText(Bind_MobileActivity.this,baseEntity.Message,Toast.LENGTH_LONG).show();
                    }
                    break;
                case 1:
                    mDialog.dismiss();
                    Toast.makeText(Bind_MobileActivity.this, "发送失败!", Toast.LENGTH_LONG).show();
                    break;
                // login_course was assigned before code 3 was posted, so it is non-null here; only
                // ResultType 0 closes the screen.
                case 3:
                    mDialog.dismiss();
                    if (login_course.ResultType==0){
                        Toast.makeText(Bind_MobileActivity.this, "绑定成功!", Toast.LENGTH_LONG).show();
                        finish();
                    }else{
                Toast.makeText(Bind_MobileActivity.this, login_course.Message, Toast.LENGTH_LONG).show();
            }
            break;
                case 4:
            mDialog.dismiss();
            Toast.makeText(Bind_MobileActivity.this, "绑定失败!", Toast.LENGTH_LONG).show();
            break;

        }
        }
    };
    /**
     * Assigned only when the bind reply is non-null, so a failed request leaves the previous value
     * in place.
     */
    Login login_course=null;

    private EditText edit_email_code;
    private EditText edit_email;
    private Button btn_get_code;//获取验证码
    private TimeCount time;//倒计时
    private RelativeLayout parent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind__mobile);
        initView();
        setTitleText("绑定手机");
        setTitleNextText("完成");
        setListener(this);

        //获取验证码
        btn_get_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                button_send();
            }
        });

        cookie = Cookie.getInstance(this);
        //第一个参数 倒计时的总数  第二个是计时的单位  这就是  60秒，每1秒走一步
        time=new TimeCount(60*1000,1000);

    }

    public void initView(){
        parent = (RelativeLayout) findViewById(R.id.parent);
        edit_email_code=(EditText)findViewById(R.id.edit_email_code);
        edit_email=(EditText)findViewById(R.id.edit_email);
        btn_get_code=(Button)findViewById(R.id.btn_get_code);
    }

    @Override
    public void nextClick() {
        bindEmail();
    }

    /**
     * Only emptiness and a length of exactly 11 characters are checked, so any 11-character text
     * is sent as the number.
     */
    public void button_send(){
        if (edit_email.getText().toString().length() > 0) {

            if (edit_email.getText().toString().length() == 11) {
                // The countdown starts before the request is sent, so the button stays locked for
                // the full minute even when the request fails.
                time.start();
                showRequestDialog();
                getData(edit_email.getText().toString());
            } else {
                Toast.makeText(this, "手机号不正确!", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, "请输入手机号!", Toast.LENGTH_LONG).show();
        }
    }

    //获取手机验证码
    public void getData(final String email) {
        wipeRepeat.scheduleWorkerTask(new WorkerTask() {
            @Override
            public void run() {
                baseEntity = new GetVerifyCodeManager(Bind_MobileActivity.this, email, "0").getDataFromServer(null);

                if (baseEntity != null) {
                    handler.sendEmptyMessage(0);
                } else {
                    handler.sendEmptyMessage(1);
                }
                // Runs after the message is posted, whether or not a reply came back.
                wipeRepeat.done();
            }
        });
    }

    /**
     * Checks run in a fixed order (number present, code present, number length 11), so only the
     * first failing check produces a toast.
     */
    private void bindEmail() {
        if (edit_email.getText().toString().length() > 0) {
            if (edit_email_code.getText().toString().length() > 0) {
                if (edit_email.getText().toString().length() == 11) {
                    showRequestDialog();
                    bind(edit_email.getText().toString(), edit_email_code.getText().toString());
                } else {
                    Toast.makeText(this, "手机号码不正确!", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(this, "请输入验证码!", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, "请输入手机号!", Toast.LENGTH_LONG).show();
        }
    }

    //    绑定手机
    private void bind(final String email, final String key) {
        wipeRepeat.scheduleWorkerTask(new WorkerTask() {
            @Override
            public void run() {
                // The reply goes into a local variable first so that login_course is overwritten
                // only by a non-null reply.
                Login entiertyLogin_course = new BindMobileManager(Bind_MobileActivity.this, email, key).getDataFromServer(null);
                if (entiertyLogin_course != null) {
                    login_course = entiertyLogin_course;
                    handler.sendEmptyMessage(3);
                } else {
                    handler.sendEmptyMessage(4);
                }

                wipeRepeat.done();
            }
        });
    }

    /**
     * Dismisses any earlier dialog before creating a new one, so repeated taps do not stack wait
     * dialogs; handler cases dismiss whichever dialog is current.
     */
    private void showRequestDialog() {
        // 若之前的已经创建则取消
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        mDialog = DialogFactory.creatRequestDialog(this, "请稍等...");
        mDialog.show();
    }
    private Dialog mDialog = null;

    /**
     * 友盟统计
     */
    @Override
    public void onResume(){
        super.onResume();
        MobclickAgent.onResume(this);
    }
    public void onPause(){
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so that onTick and onFinish do not update the button after the
        // activity is destroyed.
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }

    /*定义一个倒计时的内部类*/
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//第一个参数是总的时间，第二个是时间流逝的单位
        }

        @Override
        public void onFinish() {//计时完毕时触发
            btn_get_code.setText("获取验证码");
            btn_get_code.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // The label shows whole seconds by integer division, for example 45300 ms becomes 45.
            btn_get_code.setClickable(false);
            btn_get_code.setText(millisUntilFinished / 1000 + "秒");
        }
    }

}
