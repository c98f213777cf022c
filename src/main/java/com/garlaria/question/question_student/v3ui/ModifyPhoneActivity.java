/*
 * Runs the change-phone screen as three server requests in sequence: send a verification code to
 * the new number, check that code, then change the number. Each request is an OkHttp form POST
 * signed with the stored user id and a timestamp. Its callback stores the parsed BaseEntry in a
 * field and posts a message code to the handler, which updates the UI on the main thread. A
 * successful code check starts the change request, and a successful change logs the user out. Text
 * watchers enable the send and commit buttons only when the phone and code have the required
 * lengths.
 */
package com.garlaria.question.question_student.v3ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.entity.BaseEntry;
import com.garlaria.question.question_student.networkutil.connection.HostUrlUtil;
import com.garlaria.question.question_student.ui.BaseActivity;
import com.garlaria.question.question_student.util.Cookie;
import com.garlaria.question.question_student.util.CountDownTimerUtils;
import com.garlaria.question.question_student.util.Question_MD5;
import com.garlaria.question.question_student.v2ui.V2MainActivity;
import com.garlaria.question.question_student.white.Preferences;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ModifyPhoneActivity extends BaseActivity {

    private ImageView img_back;
    private TextView name;

    private EditText edt_phone;
    private EditText edt_code;

    private Button btn_send_code;
    private Button btn_commit;

    /**
     * Only the timer from the most recent send click is held here, so onDestroy can cancel it; it
     * stays null until the send button is first pressed.
     */
    private CountDownTimerUtils countDownTimerUtils;

    /**
     * Written on the OkHttp callback thread just before message 1 is posted, and read only by the
     * handler for that message; baseEntry_check and baseEntry_modify pair with messages 2 and 3
     * the same way.
     */
    private BaseEntry baseEntry;
    /**
     * Assigned in onCreate before any listener is set, because every request reads the user id and
     * the host URL from it.
     */
    private Cookie cookie;
    private BaseEntry baseEntry_check;
    private BaseEntry baseEntry_modify;

    /**
     * Built without an explicit Looper while the activity is being created, so it dispatches on
     * the main thread. Codes: 0 is a network or parse failure in any request, 1 is the send-code
     * result, 2 is the check result and 3 is the change result.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                // All three requests share this code, so a failed check or change also shows the
                // send-failure toast here.
                case 0:
                    closeDialog();
                    Toast.makeText(ModifyPhoneActivity.this, "验证码发送失败！", Toast.LENGTH_LONG).show();
                    break;
                case 1:
                    closeDialog();
                    // Both branches show the server's own message, whatever the result type.
                    if (baseEntry.getResultType() == 0) {
                        Toast.makeText(ModifyPhoneActivity.this, baseEntry.getMessage(), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(ModifyPhoneActivity.this, baseEntry.getMessage(), Toast.LENGTH_LONG).show();
                    }
                    break;
                case 2:
                    closeDialog();
                    if (baseEntry_check.getResultType() == 0) {
                        // The phone and code are read from the fields again at this moment, so
                        // edits made while the check was in flight are what get sent.
                        ModifyPhone(edt_phone.getText().toString(),edt_code.getText().toString());
                    } else {
                        Toast.makeText(ModifyPhoneActivity.this, baseEntry_check.getMessage(), Toast.LENGTH_LONG).show();
                    }
                    break;
                case 3:
                    closeDialog();
                    if (baseEntry_modify.getResultType() == 0) {
                        Toast.makeText(ModifyPhoneActivity.this, "手机号修改成功,请重新登录", Toast.LENGTH_LONG).show();
                        // Clears the login flag and stores an empty user token before calling the
                        // logout helper and closing this screen, then signs out of the NIM
                        // AuthService.
                        cookie.set("loginState_Str", false);
                        Preferences.saveUserToken("");
                        V2MainActivity.logout(ModifyPhoneActivity.this, false);
                        finish();
                        NIMClient.getService(AuthService.class).logout();


                    } else {
                        Toast.makeText(ModifyPhoneActivity.this, baseEntry_modify.getMessage(), Toast.LENGTH_LONG).show();
                    }
                    break;

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_phone);
        cookie = Cookie.getInstance(this);
        initView();

        edt_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The commit button is enabled only at exactly 4 characters: typing a fifth digit
                // or deleting one turns it grey and disabled again.
                if (charSequence.length() == 4) {
                    btn_commit.setBackgroundResource(R.drawable.img_denglu_anniu);
                    btn_commit.setEnabled(true);
                } else {
                    btn_commit.setBackgroundResource(R.drawable.img_tonghua_xuanbi);
                    btn_commit.setEnabled(false);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        edt_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Same rule for the send button at exactly 11 characters, for example
                // "13800000000".
                if (charSequence.length() == 11) {
                    btn_send_code.setBackgroundResource(R.drawable.img_denglu_anniu);
                    btn_send_code.setEnabled(true);
                } else {
                    btn_send_code.setBackgroundResource(R.drawable.img_tonghua_xuanbi);
                    btn_send_code.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        btn_send_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 60000 ms counted in 1000 ms ticks is 60 ticks on the button. Each click makes a
                // new timer and overwrites the field.
                countDownTimerUtils = new CountDownTimerUtils(btn_send_code, 60000, 1000);

                countDownTimerUtils.start();
                // Checks the length again at click time, since the watcher only controls whether
                // the button is enabled.
                if (edt_phone.getText().toString().length() == 11) {
                    sendCode(edt_phone.getText().toString());

                } else {
                    Toast.makeText(ModifyPhoneActivity.this, "请检验手机号是否正确", Toast.LENGTH_LONG).show();
                }

            }
        });

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btn_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Commit runs only the code check. The change request is started later by handler
                // case 2, and only when the check returns result type 0.
                checkCode(edt_phone.getText().toString(), edt_code.getText().toString());
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancels any running countdown before the activity is torn down, so no further ticks
        // reach the button.
        if (countDownTimerUtils != null) {
            countDownTimerUtils.cancel();
        }
        super.onDestroy();
    }

    private void initView() {
        img_back = (ImageView) findViewById(R.id.img_back);
        name = (TextView) findViewById(R.id.name);

        edt_phone = (EditText) findViewById(R.id.edt_phone);
        edt_code = (EditText) findViewById(R.id.edt_code);

        btn_send_code = (Button) findViewById(R.id.btn_send_code);
        btn_commit = (Button) findViewById(R.id.btn_commit);

        img_back.setVisibility(View.VISIBLE);
        name.setText("修改手机号");

        // Both buttons start disabled and are enabled only by the text watchers once the lengths
        // match.
        btn_send_code.setEnabled(false);
        btn_commit.setEnabled(false);
    }

    /**
     * Posts the new number to ChangeMobileVerfiyCode with UserType 2. The dialog opened here is
     * closed by handler case 0 or 1.
     */
    private void sendCode(String resultstr) {
        showRequestDialog("正在发送验证码..");
        long timeStamp = System.currentTimeMillis();
        OkHttpClient okHttpClient = new OkHttpClient();
        String uid = cookie.getShare().getString("UserId", "");
        // tk is Question_MD5.MD5Encode of uid followed by the timestamp digits; for uid "42" and
        // timestamp 1000 the input string is "421000". If no UserId is stored, uid is sent as an
        // empty string.
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("uid", uid)
                .addFormDataPart("timestamp", "" + timeStamp)
                .addFormDataPart("Mobile", resultstr)
                .addFormDataPart("UserType", "2")
                .addFormDataPart("tk", Question_MD5.MD5Encode(uid + timeStamp))
                .build();
        Request request = new Request.Builder()
                .url(HostUrlUtil.getInstance().getUrl(cookie) + "/Account/ChangeMobileVerfiyCode")
                .post(body)
                .build();
        // Both callbacks run off the main thread and only post message codes; no view is touched
        // here.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // An unreadable body or JSON that does not parse as BaseEntry falls into the
                    // catch and is reported as code 0.
                    baseEntry = JSON.parseObject(response.body().string(), BaseEntry.class);
                    handler.sendEmptyMessage(1);
                } catch (Exception e) {
                    handler.sendEmptyMessage(0);
                }


            }
        });
    }

    /**
     * Sends the number and the typed code to ChangeMobileVerifyCodeByName with the same signing
     * fields as sendCode; the outcome reaches handler case 2.
     */
    private void checkCode(String resultstr, String resultstr1) {
        showRequestDialog("正在校验验证码..");
        long timeStamp = System.currentTimeMillis();
        OkHttpClient okHttpClient = new OkHttpClient();
        String uid = cookie.getShare().getString("UserId", "");
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("uid", uid)
                .addFormDataPart("timestamp", "" + timeStamp)
                .addFormDataPart("Mobile", resultstr)
                .addFormDataPart("code", resultstr1)
                .addFormDataPart("UserType", "2")
                .addFormDataPart("tk", Question_MD5.MD5Encode(uid + timeStamp))
                .build();
        Request request = new Request.Builder()
                .url(HostUrlUtil.getInstance().getUrl(cookie) + "/Account/ChangeMobileVerifyCodeByName")
                .post(body)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    baseEntry_check = JSON.parseObject(response.body().string(), BaseEntry.class);
                    handler.sendEmptyMessage(2);
                } catch (Exception e) {
                    handler.sendEmptyMessage(0);
                }

            }
        });
    }


    /**
     * Called only from handler case 2 after a successful check. It posts the same number and code
     * to ChangeMobile, and the result is handled in case 3.
     */
    private void ModifyPhone(String resultstr, String resultstr1) {
        showRequestDialog("正在修改手机号..");
        long timeStamp = System.currentTimeMillis();
        OkHttpClient okHttpClient = new OkHttpClient();
        String uid = cookie.getShare().getString("UserId", "");
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("uid", uid)
                .addFormDataPart("timestamp", "" + timeStamp)
                .addFormDataPart("Mobile", resultstr)
                .addFormDataPart("code", resultstr1)
                .addFormDataPart("UserType", "2")
                .addFormDataPart("tk", Question_MD5.MD5Encode(uid + timeStamp))
                .build();
        Request request = new Request.Builder()
                .url(HostUrlUtil.getInstance().getUrl(cookie) + "/Account/ChangeMobile")
                .post(body)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    baseEntry_modify = JSON.parseObject(response.body().string(), BaseEntry.class);
                    handler.sendEmptyMessage(3);
                } catch (Exception e) {
                    handler.sendEmptyMessage(0);
                }

            }
        });
    }

}
