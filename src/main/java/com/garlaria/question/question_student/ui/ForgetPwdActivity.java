/*
 * Starts password recovery: the user picks the phone or the email tab, requests a verification
 * code, types it in and taps the top-right action to have the server check it. flag records the
 * active tab and decides which input pair is checked and forwarded. Sending a code starts a
 * 60-second countdown on that tab's button and runs getData on the shared wipeRepeat worker, while
 * checking a code runs getCode. Both tasks store the reply in a field and post a code to handler.
 * The handler then shows the outcome or, once the code is accepted, opens RePwdActivity with the
 * account and code and closes this screen.
 */
package com.garlaria.question.question_student.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garlaria.question.question_student.MyAppLication;
import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.entity.BaseEntry;
import com.garlaria.question.question_student.manage.SendForPwdCodeManager;
import com.garlaria.question.question_student.manage.VerifyPhoneCodeManager;
import com.garlaria.question.question_student.networkutil.thread.WorkerTask;
import com.garlaria.question.question_student.networkutil.thread.WorkerTaskWipeRepeat;
import com.garlaria.question.question_student.util.MySelfToast;
import com.umeng.analytics.MobclickAgent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ForgetPwdActivity extends BaseActivity {

    private ImageView img_back;
    private TextView tv_add;
    private Button btn_get_mobile;
    private Button btn_get_email;
    private EditText edt_mobile,edt_email;
    private TextView tv2;
    private View view2;
    private RelativeLayout rel2;
    private LinearLayout mobile_get_lin,email_get_lin;
    private TextView tv1;
    private View view1;
    private RelativeLayout rel1;
    private TimeCount time;
    private TimeCount2 time2;
    /**
     * 1 while the phone tab is active, 2 for email; it starts at 1, so the phone inputs are used
     * until the email tab is tapped.
     */
    private int  flag=1;
    private EditText edit_code,edit_email_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        ((MyAppLication) getApplication()).addActivity(this);

        initView();
        setViewClick();

        // Both timers run 60 000 ms with a tick every 1000 ms; each is created once here and
        // restarted by every send.
        time= new TimeCount(60000, 1000);
        time2= new TimeCount2(60000, 1000);

    }
    public void initView() {
        edit_code=(EditText)findViewById(R.id.edit_code);
        edit_email_code=(EditText)findViewById(R.id.edit_email_code);

        edt_mobile = (EditText)findViewById(R.id.edit_phone);
        edt_email = (EditText)findViewById(R.id.edit_email);
        img_back = (ImageView)findViewById(R.id.img_back);
        TextView name = (TextView)findViewById(R.id.name);
        tv_add = (TextView)findViewById(R.id.tv_add);


        name.setText(getString(R.string.forget_pwd));
        tv_add.setText(getString(R.string.next));
        tv_add.setVisibility(View.VISIBLE);
        img_back.setVisibility(View.VISIBLE);

        email_get_lin = (LinearLayout) findViewById(R.id.email_get_lin);
        mobile_get_lin = (LinearLayout) findViewById(R.id.mobile_get_lin);

        rel2 = (RelativeLayout)findViewById(R.id.rel2);
        rel1 = (RelativeLayout)findViewById(R.id.rel1);
        tv2 = (TextView)findViewById(R.id.tv2);
        view2 = (View)findViewById(R.id.view2);
        tv1 = (TextView)findViewById(R.id.tv1);
        view1 = (View)findViewById(R.id.view1);
        btn_get_mobile = (Button)findViewById(R.id.btn_get_mobile);
        btn_get_email = (Button)findViewById(R.id.btn_get_email);
        // Tab switch: highlight the chosen tab in orange, reset the other to black text with a
        // white underline, and show only the chosen tab's form.
        rel1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag = 1;

                tv2.setTextColor(getResources().getColor(R.color.black));
                view2.setBackgroundColor(getResources().getColor(R.color.white));
                tv1.setTextColor(getResources().getColor(R.color.orange));
                view1.setBackgroundColor(getResources().getColor(R.color.orange));

                email_get_lin.setVisibility(View.GONE);
                mobile_get_lin.setVisibility(View.VISIBLE);

            }
        });
        rel2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag = 2;

                tv1.setTextColor(getResources().getColor(R.color.black));
                view1.setBackgroundColor(getResources().getColor(R.color.white));
                tv2.setTextColor(getResources().getColor(R.color.orange));
                view2.setBackgroundColor(getResources().getColor(R.color.orange));

                email_get_lin.setVisibility(View.VISIBLE);
                mobile_get_lin.setVisibility(View.GONE);
            }
        });

        btn_get_mobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the length is checked: an empty field asks for a number, and anything other
                // than exactly 11 characters is rejected, so a 10-digit entry fails while any 11
                // characters pass.
                if(edt_mobile.getText().toString().length()> 0) {
                    if(edt_mobile.getText().toString().length() == 11) {
                        // The countdown starts before the request, so the button stays locked for
                        // 60 seconds whatever the send returns.
                        time.start();
                        showRequestDialog("发送验证码...");
                        getData(edt_mobile.getText().toString());
                    }else{
                        Toast.makeText(ForgetPwdActivity.this,"手机号不正确!",Toast.LENGTH_LONG).show();
                    }
                }else{
                    Toast.makeText(ForgetPwdActivity.this,"请输入手机号!",Toast.LENGTH_LONG).show();
                }
            }
        });
        btn_get_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(edt_email.getText().toString().length()> 0) {
                    Pattern pp = Pattern.compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$"); //正则表达式
                    Matcher mm = pp.matcher(edt_email.getText().toString());//正则判断验证
                    if(mm.matches()){
                        time2.start();
                        showRequestDialog("发送验证码...");
                        // The same getData call serves both tabs, so the server gets either the
                        // phone number or the address as its only argument.
                        getData(edt_email.getText().toString());
                    }else{
                        Toast.makeText(ForgetPwdActivity.this,"Email格式不正确!",Toast.LENGTH_LONG).show();
                    }
                }else{
                    Toast.makeText(ForgetPwdActivity.this,"请输入Email!",Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * 计时器
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔

        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // At the end the label and clickability come back, so a new code can be requested.
            btn_get_mobile.setText("获取验证码");
            btn_get_mobile.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Disabling on every tick keeps the button locked for the whole run; the label shows
            // whole seconds left, so 45300 ms shows 45 with the seconds suffix.
            btn_get_mobile.setClickable(false);
            btn_get_mobile.setText(millisUntilFinished / 1000 + "秒");
        }

    }
    /**
     * 计时器
     */
    class TimeCount2 extends CountDownTimer {
        /**
         * Works like TimeCount but drives the email button, so each tab has its own separate
         * lockout.
         */
        public TimeCount2(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔

        }

        @Override
        public void onFinish() {// 计时完毕时触发
            btn_get_email.setText("获取验证码");
            btn_get_email.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            btn_get_email.setClickable(false);
            btn_get_email.setText(millisUntilFinished / 1000 + "秒");
        }
    }


    /**
     * Reply of the code check, written by the worker before it posts code 3 and read by the
     * handler.
     */
    BaseEntry baseEntry_code = null;
    WorkerTaskWipeRepeat wipeRepeat = new WorkerTaskWipeRepeat();
    /**
     * Asks the server to check key against result, which holds the phone number or the email;
     * posts 3 when a reply comes back and 4 when none does.
     */
    public void getCode(final String result,final String key){
        wipeRepeat.scheduleWorkerTask(new WorkerTask() {
            @Override
            public void run() {
                BaseEntry baseEntry = new VerifyPhoneCodeManager(ForgetPwdActivity.this, result,key).getDataFromServer(null);
                if (baseEntry != null) {
                    baseEntry_code = baseEntry;
                    handler.sendEmptyMessage(3);
                } else {
                    handler.sendEmptyMessage(4);
                }
                wipeRepeat.done();
            }
        });
    }

    /**
     * Reply of the send request, assigned directly by the worker before it posts code 0 or 1.
     */
    BaseEntry baseEntity = null;
    /**
     * Requests a code for the given account, which may be an email address or a phone number;
     * posts 0 when a reply comes back and 1 when none does.
     */
    public void getData(final String email){
        wipeRepeat.scheduleWorkerTask(new WorkerTask() {
            @Override
            public void run() {
                baseEntity = new SendForPwdCodeManager(ForgetPwdActivity.this,email).getDataFromServer(null);
                if(baseEntity != null){
                   handler.sendEmptyMessage(0);
                }else{
                    handler.sendEmptyMessage(1);
                }
                wipeRepeat.done();
            }
        });
    }
    public void setViewClick() {
        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The active tab decides which account and code go to getCode; an empty code field
                // only shows a hint.
                if (flag == 1) {
                    if (edit_code.getText().toString().length() > 0) {
                        showRequestDialog("验证中..");
                        getCode(edt_mobile.getText().toString(), edit_code.getText().toString());
                    }else {
                        MySelfToast.showMsg(ForgetPwdActivity.this,"请输入手机验证码");
                    }
                }else{
                    if (edit_email_code.getText().toString().length() > 0) {
                        showRequestDialog("验证中..");
                        getCode(edt_email.getText().toString(), edit_email_code.getText().toString());
                    }else {
                        MySelfToast.showMsg(ForgetPwdActivity.this,"请输入邮箱验证码");
                    }
                }
            }
        });
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Codes 0-1 answer the send request and 3-4 the code check; every case first closes the
     * progress dialog.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    closeDialog();
                    // ResultType 0 marks success; any other value shows the server's own Message.
                    if(baseEntity.ResultType ==0){//成功
                        Toast.makeText(ForgetPwdActivity.this,"发送成功,注意查收!",Toast.LENGTH_LONG).show();
                    }else{//失败
                        Toast.makeText(ForgetPwdActivity.this,baseEntity.Message,Toast.LENGTH_LONG).show();
                    }
                    break;
                case 1:
                    closeDialog();
                    Toast.makeText(ForgetPwdActivity.this,"发送失败!",Toast.LENGTH_LONG).show();
                    break;
                case 3:
                    closeDialog();
                    // On success the inputs of the tab named by flag are passed on as "name" and
                    // "code", then finish removes this screen so going back skips it.
                    if (baseEntry_code.ResultType == 0){
                        Intent intent = new Intent(ForgetPwdActivity.this,RePwdActivity.class);
                        if (flag == 2){
                            intent.putExtra("name",edt_email.getText().toString());
                            intent.putExtra("code",edit_email_code.getText().toString());
                        }else {
                            intent.putExtra("name",edt_mobile.getText().toString());
                            intent.putExtra("code",edit_code.getText().toString());
                        }
                        startActivity(intent);
                        finish();
                    }else {
                        MySelfToast.showMsg(ForgetPwdActivity.this,baseEntry_code.Message);
                    }
                    break;
                case 4:
                    closeDialog();
                    Toast.makeText(ForgetPwdActivity.this,"验证失败!",Toast.LENGTH_LONG).show();
                    break;

                default:
                    break;
            }
            super.dispatchMessage(msg);
        }
    };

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
    @Override
    public void onDestroy() {
        // Cancelling both timers stops their ticks from changing the buttons after the screen is
        // destroyed.
        if (time != null) {
            time.cancel();
        }
        if (time2 != null) {
            time2.cancel();
        }
        super.onDestroy();
    }
}
