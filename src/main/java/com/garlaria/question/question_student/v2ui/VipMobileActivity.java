/*
 * Runs the VIP sign-up step that verifies the stored phone number: it shows the number saved under
 * "Mobile", sends a verification code to it, then submits the number plus the entered code to bind
 * VIP. Both requests run on one WorkerTaskWipeRepeat and report through a single handler, using
 * message codes 0/1 for sending the code and 3/4 for binding. Results pass to the handler in the
 * baseEntity and login_course fields. Each request opens the shared dialog first, and every
 * handler branch dismisses it. A 60-second countdown locks the send button between requests and is
 * cancelled in onDestroy.
 */
package com.garlaria.question.question_student.v2ui;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garlaria.question.question_student.MyAppLication;
import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.entity.BaseEntry;
import com.garlaria.question.question_student.manage.BindVipManager;
import com.garlaria.question.question_student.manage.MobileVerifyCodeManager;
import com.garlaria.question.question_student.networkutil.thread.WorkerTask;
import com.garlaria.question.question_student.networkutil.thread.WorkerTaskWipeRepeat;
import com.garlaria.question.question_student.ui.BaseActivity;
import com.garlaria.question.question_student.util.Cookie;
import com.garlaria.question.question_student.util.DialogFactory;
import com.umeng.analytics.MobclickAgent;

/**
 * V2_开通VIP输入手机号
 */
public class VipMobileActivity extends BaseActivity {

    private TextView tv_mobile;
    private EditText edit_email_code;
    private Button btn_get_code;
    private Button btn_commit;
    private TextView tv_user_money;
    private TextView tv_user_info;
    /**
     * Created at the end of onCreate, after the click listener is set; a tap can only come later,
     * so time is non-null by then.
     */
    private TimeCount time;
    private ImageView img_back;
    private TextView name;
    private WorkerTaskWipeRepeat wipeRepeat = new WorkerTaskWipeRepeat();
    private Cookie cookie = null;
    /**
     * Price and description text handed in by the caller through the intent extras "money" and
     * "info"; shown unchanged.
     */
    private String money = "";
    private String info = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_mobile);
        ((MyAppLication) getApplication()).addActivity(this);
        cookie = Cookie.getInstance(this);
        initView();
        btn_get_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                button_send();
            }
        });
        // 60 000 ms total in 1 000 ms steps, so the button counts down about sixty seconds before
        // it can send again.
        time = new TimeCount(1000 * 60, 1000);
    }

    public void initView() {
        edit_email_code = (EditText) findViewById(R.id.edit_email_code);
        tv_mobile = (TextView) findViewById(R.id.tv_mobile);
        name = (TextView) findViewById(R.id.name);
        name.setText("开通VIP");
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setVisibility(View.VISIBLE);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        SharedPreferences sharedPreferences = cookie.getShare();
        // The number comes from stored preferences, not from typing; if none is stored it is empty
        // and both send and bind stop at the "请输入手机号" prompt.
        String mobile = sharedPreferences.getString("Mobile", "");
        tv_mobile.setText(mobile);
        money = getIntent().getStringExtra("money");
        info = getIntent().getStringExtra("info");
        btn_get_code = (Button) findViewById(R.id.btn_get_code);
        tv_user_money = (TextView) findViewById(R.id.tv_user_money);
        tv_user_info = (TextView) findViewById(R.id.tv_user_info);
        btn_commit = (Button) findViewById(R.id.btn_commit);
        tv_user_money.setText(money);
        // Appends the fixed note limiting the offer to mobile carrier users.
        tv_user_info.setText(info + "(仅限移动用户)");

        btn_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindEmail();
            }
        });
    }

    public void button_send() {
        // Checks run in order: empty text first, then exact length 11; a 10- or 12-digit number
        // gets "手机号不正确".
        if (tv_mobile.getText().toString().length() > 0) {
            if (tv_mobile.getText().toString().length() == 11) {
                // The countdown starts before the request and is not reset if sending fails, so
                // the button stays locked for the full minute either way.
                time.start();
                showRequestDialog();
                getData(tv_mobile.getText().toString());
            } else {
                Toast.makeText(VipMobileActivity.this, "手机号不正确!",
                        Toast.LENGTH_LONG).show();
            }

        } else {
            Toast.makeText(VipMobileActivity.this, "请输入手机号!",
                    Toast.LENGTH_LONG).show();
        }
    }


    /**
     * The parameter named email receives the phone number text from button_send.
     */
    public void getData(final String email) {
        wipeRepeat.scheduleWorkerTask(new WorkerTask() {
            @Override
            public void run() {
                baseEntity = new MobileVerifyCodeManager(VipMobileActivity.this, email).getDataFromServer(null);
                if (baseEntity != null) {
                    handler.sendEmptyMessage(0);
                } else {
                    handler.sendEmptyMessage(1);
                }
                wipeRepeat.done();
            }
        });

    }

    /**
     * Set by the worker before it posts message 0 and read only in case 0, where it is therefore
     * non-null.
     */
    BaseEntry baseEntity = null;

    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            // Codes 0 and 1 answer the code request, and 3 and 4 answer the bind request; any
            // other code is ignored.
            switch (msg.what) {
                case 0:
                    // Both request paths call showRequestDialog before scheduling the worker, so
                    // mDialog is set here and dismissing it ends the loading state.
                    mDialog.dismiss();
                    if (baseEntity.ResultType == 0) {
                        Toast.makeText(VipMobileActivity.this, "发送成功,注意查收!",
                                Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(VipMobileActivity.this, baseEntity.Message,
                                Toast.LENGTH_LONG).show();
                    }
                    break;
                case 1:
                    mDialog.dismiss();
                    Toast.makeText(VipMobileActivity.this, "发送失败!", Toast.LENGTH_LONG)
                            .show();
                    break;
                case 3:
                    mDialog.dismiss();
                    if (login_course.ResultType == 0) {
                        // On success the VIP flag is stored as 1 before moving to the success
                        // screen, and this screen finishes so Back does not return to it.
                        cookie.set("isVip", 1);
                        Toast.makeText(VipMobileActivity.this, login_course.Message,
                                Toast.LENGTH_LONG).show();
                        startActivity(new Intent(VipMobileActivity.this,V2SuccessActivity.class));
                        finish();
                    } else {
                        Toast.makeText(VipMobileActivity.this, login_course.Message,
                                Toast.LENGTH_LONG).show();
                    }
                    break;
                case 4:
                    mDialog.dismiss();
                    Toast.makeText(VipMobileActivity.this, "绑定失败!", Toast.LENGTH_LONG)
                            .show();
                    break;

            }
        }
    };

    private void bindEmail() {
        if (tv_mobile.getText().toString().length() > 0) {
            // The code is only checked for being non-empty; its format is left to the server.
            if (edit_email_code.getText().toString().length() > 0) {
                if (tv_mobile.getText().toString().length() == 11) {
                    showRequestDialog();
                    bind(tv_mobile.getText().toString(), edit_email_code
                            .getText().toString());
                } else {
                    Toast.makeText(VipMobileActivity.this, "手机号码不正确!",
                            Toast.LENGTH_LONG).show();
                }

            } else {
                Toast.makeText(VipMobileActivity.this, "请输入验证码!",
                        Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(VipMobileActivity.this, "请输入手机号!",
                    Toast.LENGTH_LONG).show();
        }
    }

    BaseEntry login_course = null;

    /**
     * email carries the phone number and key the typed verification code.
     */
    private void bind(final String email, final String key) {

        wipeRepeat.scheduleWorkerTask(new WorkerTask() {
            @Override
            public void run() {
                BaseEntry dataFromServer = new BindVipManager(VipMobileActivity.this, email, key).getDataFromServer(null);
                if (dataFromServer != null) {
                    // store the result before the handler reads it on the main thread
                    login_course = dataFromServer;
                    handler.sendEmptyMessage(3);
                } else {
                    handler.sendEmptyMessage(4);
                }
                wipeRepeat.done();
            }
        });
    }

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {
            btn_get_code.setText("获取验证码");
            // Runs once the full minute has passed, re-enabling the button and restoring its
            // label.
            btn_get_code.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            btn_get_code.setClickable(false);
            // Shows whole seconds left, truncated: 42 500 ms shows "42秒".
            btn_get_code.setText(millisUntilFinished / 1000 + "秒");
        }
    }

    private Dialog mDialog = null;

    /**
     * Dismisses any open dialog first, so a second tap never leaves an earlier dialog on screen
     * with no reference to close it.
     */
    private void showRequestDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        mDialog = DialogFactory.creatRequestDialog(this, "请稍等...");
        mDialog.show();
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

    @Override
    public void onDestroy() {
        // Cancelling first stops further ticks from writing to the button after the screen is
        // gone.
        time.cancel();
        super.onDestroy();
    }
}
