/*
 * Drives the student login and registration screen, which shows one of two panels inside a shared
 * frame and flips between them with a two-stage rotation. Network work runs off the main thread,
 * either through the WorkerTaskWipeRepeat scheduler or an OkHttp enqueue. Each job stores its
 * result in an activity field and then posts a numeric code to the handler, which reads that field
 * on the main thread and updates the UI. A successful server login continues into the NIM auth
 * login; accounts with Step below 2 then go to grade binding, and the others go through a
 * TIMManager login before the main screen opens. Registration first checks a remote config that
 * can enable the register panel, then requests a verification code guarded by a 60-second
 * countdown, and finally submits the form.
 */
package com.garlaria.question.question_student.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.garlaria.question.question_student.MyAppLication;
import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.common.view.FlipAnimation;
import com.garlaria.question.question_student.entity.BaseEntry;
import com.garlaria.question.question_student.entity.IsRegisterEntry;
import com.garlaria.question.question_student.entity.Login;
import com.garlaria.question.question_student.manage.LoginManager;
import com.garlaria.question.question_student.manage.RegisterCodeManager;
import com.garlaria.question.question_student.manage.RegisterManager;
import com.garlaria.question.question_student.networkutil.thread.WorkerTask;
import com.garlaria.question.question_student.networkutil.thread.WorkerTaskWipeRepeat;
import com.garlaria.question.question_student.util.Cookie;
import com.garlaria.question.question_student.util.DialogListener;
import com.garlaria.question.question_student.util.DialogUtil;
import com.garlaria.question.question_student.util.LogUtil;
import com.garlaria.question.question_student.util.MPermission;
import com.garlaria.question.question_student.util.MySelfToast;
import com.garlaria.question.question_student.util.NetworkHelper;
import com.garlaria.question.question_student.util.OnMPermissionDenied;
import com.garlaria.question.question_student.util.OnMPermissionGranted;
import com.garlaria.question.question_student.v2ui.V2BindGradeActivity;
import com.garlaria.question.question_student.v2ui.V2MainActivity;
import com.garlaria.question.question_student.white.DataCacheManager;
import com.garlaria.question.question_student.white.DemoCache;
import com.garlaria.question.question_student.white.EasyAlertDialogHelper;
import com.garlaria.question.question_student.white.Preferences;
import com.garlaria.question.question_student.white.UserPreferences;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;
import com.tencent.qcloud.tlslibrary.service.TLSService;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Relies on BaseActivity for showRequestDialog, closeDialog and alertDialog_One_Button, which give
 * the progress and error dialogs used throughout.
 */
public class LoginActivity extends BaseActivity {


    /**
     * Directory of the app's internal files, set in onCreate; VIDEO_NAME is appended to it
     * directly to test whether the welcome video is present.
     */
    String APP_PATH;
    String VIDEO_NAME = "welcome_media.mp4";

    private static final String KICK_OUT = "KICK_OUT";
    private Cookie cookie;
    private EditText edit_user, edit_pwd;
    private Button btn_login;
    /**
     * Latest server login result, written by the Login worker and read by handler case 1,
     * doLogin's success callback and navToHome.
     */
    private Login log;
    private TextView tv_forget_pwd;
    /**
     * Chooses the panel onCreate shows first: 0, also the default when the launching intent has no
     * "flag" extra, shows login; any other value shows register.
     */
    private int flag = 0;
    private ImageView img_back;

    /**
     * Shared by the login, code request and registration jobs; each job calls done() on it after
     * posting its result.
     */
    WorkerTaskWipeRepeat wipeRepeat = new WorkerTaskWipeRepeat();
    private TextView tv_login, tv_rigister;
    private FrameLayout fra_out;
    private Button register_btn_anniu, register_btn_login;
    private EditText register_edit_user, register_edit_code, register_edit_pwd, register_edit_re_pwd;
    /**
     * Countdown that keeps the code button disabled after a request; it is started in button_send
     * and reset early by handler cases 10 and 11 when the request fails.
     */
    private TimeCount time;
    /**
     * The two panels inside fra_out; exactly one is visible at a time, set in onCreate and swapped
     * in OLAnimationListener.
     */
    private RelativeLayout rel_login, rel_register;

    private ImageView img_icon;
    private TranslateAnimation mShowAction;
    /**
     * Pending NIM login, held from doLogin until onLoginDone clears it in the success or failure
     * callback.
     */
    private AbortableFuture<LoginInfo> loginRequest;
    private TLSService tlsService;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        APP_PATH = getApplicationContext().getFilesDir().getAbsolutePath();

        tlsService = TLSService.getInstance();

        // Views must be bound before setViewClick attaches listeners to them, and the Cookie
        // helper must exist before onParseIntent, which writes to it after a kick-out.
        initView();
        initRegisterView();
        setViewClick();
        cookie = new Cookie(this);
        requestBasicPermission();
        onParseIntent();

        // For example, an intent carrying flag 1 opens directly on the register panel, while a
        // plain launch shows login.
        flag = getIntent().getIntExtra("flag", 0);

        if (flag == 0) {
            rel_login.setVisibility(View.VISIBLE);
            rel_register.setVisibility(View.GONE);
        } else {
            rel_login.setVisibility(View.GONE);
            rel_register.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs LoginManager on a worker thread and hands the outcome to the handler: a non-null result
     * is stored in log before message 1 is sent so case 1 can read it, and a null result sends 2,
     * which shows a generic busy alert.
     */
    public void Login(final String account, final String password) {
        wipeRepeat.scheduleWorkerTask(new WorkerTask() {
            @Override
            public void run() {
                new Login();
                Login result = new LoginManager(LoginActivity.this, account, password).getDataFromServer(null);
                if (result != null) {
                    log = result;
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(2);
                }
                wipeRepeat.done();
            }
        });

    }

    /**
     * Created during construction on the main thread, so dispatchMessage runs there and may touch
     * views; every background path reports through it by message code and leaves its data in a
     * field beforehand.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                // Code 0 comes from IsResigister when the config request fails or its body cannot
                // be parsed.
                case 0:
                    closeDialog();
                    MySelfToast.showMsg(LoginActivity.this, getResources().getString(R.string.remind));
                    break;
                case 1:
                    // ResultType 0 means the server accepted the credentials; any other value
                    // shows the server's Message in an alert and keeps the user here.
                    if (log.ResultType == 0) {
                        closeDialog();
                        // isEasyPassWord equal to 1 sends the user to change the password and ends
                        // this screen without signing in to the messaging services.
                        if (log.isEasyPassWord == 1) {
                            MySelfToast.showMsg(LoginActivity.this, "密码过于简单！请重新设置后,在打开应用！");
                            Intent intent = new Intent(LoginActivity.this, Modify_PwdActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            closeDialog();
                            // Second stage: the server result carries the NIM account id and token
                            // used for the NIM login.
                            doLogin(log.YXAccid, log.YXToken);
                        }
                    } else {
                        closeDialog();
                        alertDialog_One_Button(log.Message);
                    }

                    break;
                case 2:
                    closeDialog();
                    alertDialog_One_Button("系统繁忙！请稍后再试");
                    break;
                // Code 10: the code request returned a body. A non-zero ResultType cancels the
                // countdown and calls onFinish directly, which restores the button text and
                // clickability at once instead of after 60 seconds.
                case 10:
                    closeDialog();
                    if (baseEntity.ResultType == 0) {
                        MySelfToast.showMsg(LoginActivity.this, "发送成功，请查收");
                    } else {
                        time.cancel();
                        time.onFinish();
                        MySelfToast.showMsg(LoginActivity.this, baseEntity.Message);
                    }

                    break;
                // Code 11: RegisterCodeManager returned nothing, so the countdown is reset the
                // same way.
                case 11:
                    closeDialog();
                    time.cancel();
                    time.onFinish();
                    MySelfToast.showMsg(LoginActivity.this, "发送失败");
                    break;
                // Code 12: registration returned a body; on ResultType 0 the register_flag cookie
                // is set and the AppendData value is forwarded as uid to grade binding.
                case 12:
                    closeDialog();
                    if (login.ResultType == 0) {
                        cookie.set("register_flag", true);
                        Intent intent = new Intent(LoginActivity.this, V2BindGradeActivity.class);
                        intent.putExtra("uid", login.getAppendData());
                        startActivity(intent);
                        finish();
                    } else {
                        MySelfToast.showMsg(LoginActivity.this, login.Message);
                    }
                    break;
                case 13:
                    closeDialog();
                    MySelfToast.showMsg(LoginActivity.this, "注册失败");
                    break;
                // Code 111: the remote config was parsed. Only ResultType 0 with CanRegister equal
                // to 1 flips to the register panel; with any other CanRegister value the dialog
                // closes and the login panel stays.
                case 111:
                    closeDialog();
                    if (isRegisterEntry.getResultType() == 0) {
                        if (isRegisterEntry.getAppendData().getCanRegister() == 1) {
                            startAnim();
                        }
                    } else {
                        MySelfToast.showMsg(LoginActivity.this, isRegisterEntry.getMessage());
                    }
                    break;

            }
        }
    };
    /**
     * Written on the OkHttp callback thread in IsResigister and read by handler case 111.
     */
    private IsRegisterEntry isRegisterEntry;

    @Override
    protected void onStart() {
        // Replays the icon slide-in each time the activity becomes visible, including on return
        // from another screen.
        img_icon.startAnimation(mShowAction);
        super.onStart();
    }

    public void initView() {

        register_edit_re_pwd = (EditText) findViewById(R.id.register_edit_re_pwd);

        tv_login = (TextView) findViewById(R.id.tv_login);

        tv_rigister = (TextView) findViewById(R.id.tv_rigister);

        img_icon = (ImageView) findViewById(R.id.img_icon);
        // Starts the icon two of its own widths to the left and slides it to its laid-out position
        // with no vertical movement; for example, a 100 px wide icon begins 200 px left of its
        // place.
        mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -2.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        mShowAction.setDuration(500);

        fra_out = (FrameLayout) findViewById(R.id.fra_out);

        tv_forget_pwd = (TextView) findViewById(R.id.tv_forget_pwd);
        btn_login = (Button) findViewById(R.id.btn_login);

        edit_user = (EditText) findViewById(R.id.edit_user);
        edit_pwd = (EditText) findViewById(R.id.edit_pwd);

        rel_register = (RelativeLayout) findViewById(R.id.rel_register);
        rel_login = (RelativeLayout) findViewById(R.id.rel_login);

        img_back = (ImageView) findViewById(R.id.img_back);
        // The back arrow behaves like the hardware back key in onKeyDown: without the welcome
        // video it asks to leave the app, and with it it restarts GuidanceActivity in a fresh task
        // that plays that file.
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!new File(APP_PATH + VIDEO_NAME).exists()) {//视频不存在时弹出离开确认框
                    alertDialog(" 您确定离开第1答疑？ ");

                } else {

                    Intent intent = new Intent(LoginActivity.this, GuidanceActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("VideoPath", APP_PATH + VIDEO_NAME);
                    startActivity(intent);
                    finish();
                }
            }
        });

    }

    public void setViewClick() {
        // The register link fetches the remote config first; the flip only happens from handler
        // case 111 when registration is allowed.
        tv_rigister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRequestDialog(getResources().getString(R.string.loading));
                IsResigister();
            }
        });

        tv_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returning to login needs no server check; startAnim toggles whichever panel is
                // showing.
                startAnim();
            }
        });

        tv_forget_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, ForgetPwdActivity.class);
                startActivity(intent);
            }
        });

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: network, then a non-empty account, then password length.
                // For example, a 5-character password is rejected, while lengths 6 through 18
                // inclusive pass.
                MyAppLication.startAnimation(btn_login, 500, 1);
                if (NetworkHelper.isNetworkAvailable(LoginActivity.this)) {
                    final String account = edit_user.getText().toString();
                    final String password = edit_pwd.getText().toString();

                    if (account.length() == 0) {
                        MySelfToast.showMsg(LoginActivity.this, "请输入手机号!");
                    } else {
                        if (password.length() >= 6 && password.length() <= 18) {
                            // The progress dialog stays open until the handler closes it in case 1
                            // or 2.
                            showRequestDialog("正在登录中.....");
                            Login(account, password);
                        } else {
                            MySelfToast.showMsg(LoginActivity.this, "密码需要6~18位字符!");
                        }
                    }
                } else {
                    NetworkHelper.alertSetNetwork(LoginActivity.this);
                }
            }
        });
    }

    // 云信登录
    public void doLogin(final String username, final String pwd) {
        // Logs in to NIM with the account and token from the server login; the callbacks below run
        // once the SDK answers.
        loginRequest = NIMClient.getService(AuthService.class).login(new LoginInfo(username, pwd));
        loginRequest.setCallback(new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
                // Clears loginRequest, records the account in DemoCache and persists account and
                // token through saveLoginInfo before notifications are configured.
                onLoginDone();
                DemoCache.setAccount(username);
                saveLoginInfo(username, pwd);

                // 初始化消息提醒
                NIMClient.toggleNotification(UserPreferences.getNotificationToggle());
                // 初始化通知栏消息提醒配置
                if (UserPreferences.getStatusConfig() == null) {
                    // A stored status-bar config is kept; only when none exists is the DemoCache
                    // default saved, and the stored value is then applied.
                    UserPreferences.setStatusConfig(DemoCache.getNotificationConfig());
                }
                NIMClient.updateStatusBarNotificationConfig(UserPreferences.getStatusConfig());

                // 构建缓存
                DataCacheManager.buildDataCacheAsync();

                // Step小于2时先去绑定年级,否则直接进入主界面
                if (log.Step < 2) {
                    LogUtil.log("用户登录Phatent服务器成功！");
                    // Step values such as 0 or 1 open grade binding with the server's UserIdStr as
                    // uid; from 2 up, navToHome adds the TIMManager login before the main screen.
                    Intent intent = new Intent(LoginActivity.this, V2BindGradeActivity.class);
                    intent.putExtra("uid", log.UserIdStr);
                    startActivity(intent);
                    finish();
                } else {
                    // 进入主界面

                    LogUtil.log("用户登录云信服务器成功！");
                    navToHome();
                }
               }

            @Override
            public void onFailed(int code) {
                // Clears the pending request and shows the SDK error code; the user stays on this
                // screen, whose progress dialog the handler already closed.
                onLoginDone();
                LogUtil.log("登录失败:" + code);
                if (code == 302 || code == 404) {
                    Toast.makeText(LoginActivity.this, "登录失败:" + code, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(LoginActivity.this, "登录失败: " + code, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onException(Throwable exception) {
                // Logs the exception message and keeps the user on this screen with a long toast.
                LogUtil.log("登录异常:" + exception.getMessage());
                Toast.makeText(LoginActivity.this, "登录异常:", Toast.LENGTH_LONG).show();
            }
        });


    }

    /**
     * 腾讯云通信登录
     */
    public void navToHome() {
        // Signs in to TIMManager with the account and usersig from the server login. Both onError
        // and onSuccess continue to success(), so a failure here only shows a toast and does not
        // block entry to the main screen.
        Log.e("TAG", "====" + log.TXYTXAccount);
        TIMManager.getInstance().login(
                log.TXYTXAccount,
                log.usersig,
                new TIMCallBack() {
                    @Override
                    public void onError(int code, String desc) {
                        //错误码code和错误描述desc，可用于定位请求失败原因
                        Log.i("TAG", "desc:" + desc);
                        Toast.makeText(LoginActivity.this, "登录失败:" + code + desc, Toast.LENGTH_SHORT).show();
                        success();
                    }

                    @Override
                    public void onSuccess() {
                        //登录成功
                        success();
                    }
                }
        );

    }

    public void success() {
        // Marks the session as logged in and clears the number_bind and register_flag cookies,
        // then replaces this screen with V2MainActivity.
        cookie.set("loginState_Str", true);
        cookie.set("number_bind", false);
        cookie.set("register_flag", false);
        startActivity(new Intent(LoginActivity.this, V2MainActivity.class));
        finish();
    }

    private void saveLoginInfo(final String account, final String token) {
        // Persists the NIM account and token passed from doLogin's success callback.
        Preferences.saveUserAccount(account);
        Preferences.saveUserToken(token);
    }

    private void onLoginDone() {
        loginRequest = null;
    }


    @Override
    public void onResume() {
        super.onResume();
        //友盟统计
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        //友盟统计
        MobclickAgent.onPause(this);
    }

    /**
     * Request code that links the MPermission request to the annotated grant and deny handlers
     * below.
     */
    private final int BASIC_PERMISSION_REQUEST_CODE = 110;

    private void requestBasicPermission() {
        MPermission.with(LoginActivity.this)
                .addRequestCode(BASIC_PERMISSION_REQUEST_CODE)
                .permissions(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                )
                .request();
    }

    /**
     * Called by MPermission when both storage permissions are granted; nothing further is done
     * here.
     */
    @OnMPermissionGranted(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionSuccess() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards the system result so MPermission can dispatch to the methods annotated with the
        // matching request code.
        MPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @OnMPermissionDenied(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionFailed() {
        // Only informs the user; login and registration remain available.
        Toast.makeText(LoginActivity.this, "授权失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * ********************** 被踢下线后的处理 **********************
     */

    private void onParseIntent() {
        // Runs only when the screen was launched with KICK_OUT true; the login-state cookie is
        // cleared so the session counts as signed out.
        if (getIntent().getBooleanExtra(KICK_OUT, false)) {
            cookie.set("loginState_Str", false);
            int type = NIMClient.getService(AuthService.class).getKickedClientType();
            String client;
            // 被踢时对方的客户端类型
            switch (type) {
                // Maps the kicked client type to the label inserted into the kickout_content
                // format; any type other than 16, 4 and 32 uses the default label.
                case 16:
                    client = "网页端";
                    break;
                case 4:
                    client = "电脑端";
                    break;
                case 32:
                    client = "服务端";
                    break;
                default:
                    client = "移动端";
                    break;
            }

            EasyAlertDialogHelper.showOneButtonDiolag(LoginActivity.this,
                    getString(R.string.kickout_notify),
                    String.format(getString(R.string.kickout_content), client),
                    getString(R.string.ok), true, null);


        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is handled here and consumed by returning true; repeats from a
        // held key and all other keys go to the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {


            if (!new File(APP_PATH + VIDEO_NAME).exists()) {//视频不存在时弹出离开确认框
                alertDialog(" 您确定离开第1答疑？ ");
            } else {
                Intent intent = new Intent(LoginActivity.this, GuidanceActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("VideoPath", APP_PATH + VIDEO_NAME);
                startActivity(intent);
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //离开弹窗
    @Override
    public void alertDialog(String data) {
        // Confirming finishes the app's activities through MyAppLication and ends the process with
        // System.exit(0); the cancel button only closes the dialog.
        DialogUtil util = new DialogUtil(LoginActivity.this);
        util.setMessage(data);
        util.setPositiveButton("确定");
        util.setCancelButton("再看看");
        util.setDialogListener(new DialogListener() {
            @Override
            public void positive(Dialog dialog) {
                MyAppLication.getInstance().finishActivity();
                System.exit(0);
                dialog.cancel();
            }

            @Override
            public void cancel(Dialog dialog) {
                dialog.cancel();
            }
        });
        util.showDialog();
    }


    /**
     * 开启翻转动画
     */
    private void startAnim() {
        // First half of the flip rotates the frame from 0 to 90 degrees about its centre over 200
        // ms; for example, a 720 by 1280 frame pivots at (360, 640). At 90 degrees the content is
        // edge-on, so OLAnimationListener can swap panels there unseen.
        Animation animation = new FlipAnimation(0.0f, 90.0f,
                fra_out.getWidth() / 2.0f, fra_out.getHeight() / 2.0f,
                27.5f, true);
        animation.setAnimationListener(new OLAnimationListener());
        animation.setDuration(200);
        animation.setFillAfter(true);
        animation.setInterpolator(new AccelerateInterpolator());
        fra_out.startAnimation(animation);
    }

    public void button_send() {
        // Needs a non-empty field of exactly 11 characters; 10 characters, for example, gives a
        // wrong-number toast. The countdown starts before the request so the button is disabled
        // while it runs.
        if (register_edit_user.getText().toString().length() > 0) {

            if (register_edit_user.getText().toString().length() == 11) {
                time.start();
                showRequestDialog("发送验证码..");

                getData(register_edit_user.getText().toString());
            } else {
                Toast.makeText(LoginActivity.this, "手机号不正确!", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(LoginActivity.this, "请输入手机号!", Toast.LENGTH_LONG).show();
        }
    }

    private void initRegisterView() {
        register_edit_user = (EditText) findViewById(R.id.register_edit_user);
        register_edit_code = (EditText) findViewById(R.id.edit_code);
        register_btn_anniu = (Button) findViewById(R.id.btn_get);
        register_edit_pwd = (EditText) findViewById(R.id.register_edit_pwd);
        register_btn_login = (Button) findViewById(R.id.btn_register);

        // 60000 ms in total with 1000 ms ticks, giving about 60 one-second updates of the button
        // label.
        time = new TimeCount(60000, 1000);//构造CountDownTimer对象

        register_btn_anniu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                button_send();
            }
        });

        register_btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyAppLication.startAnimation(register_btn_login, 500, 1);
                // Checks in order: phone present, phone exactly 11 characters, code present,
                // password length 6 to 18, and repeat equal to the password. The first failing
                // check shows its message and nothing is sent.
                if (register_edit_user.getText().toString().length() > 0) {

                    if (register_edit_user.getText().toString().length() == 11) {
                        if (register_edit_code.getText().toString().length() > 0) {
                            if (register_edit_pwd.getText().toString().length() >= 6 && register_edit_pwd.getText().toString().length() <= 18) {

                                if (register_edit_re_pwd.getText().toString().equals(register_edit_pwd.getText().toString())) {
                                    showRequestDialog("正在注册");
                                    Register(register_edit_user.getText().toString(),
                                            register_edit_code.getText().toString(),
                                            register_edit_pwd.getText().toString());
                                } else {
                                    MySelfToast.showMsg(LoginActivity.this, "两次输入的密码不一致");
                                }
                            } else {
                                MySelfToast.showMsg(LoginActivity.this, "密码为6-18位字符");
                            }
                        } else {
                            MySelfToast.showMsg(LoginActivity.this, "请输入验证码");
                        }
                    } else {
                        MySelfToast.showMsg(LoginActivity.this, "手机号不正确");
                    }
                } else {
                    MySelfToast.showMsg(LoginActivity.this, "请输入手机号");
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks so onTick and onFinish no longer update the button once
        // the activity is destroyed.
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }

    /**
     * Disables the code button while counting and shows the whole seconds left; onFinish restores
     * the label and clickability, and the handler calls it directly to end a failed request early.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {//计时完毕时触发
            register_btn_anniu.setText("获取验证码");
            register_btn_anniu.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            register_btn_anniu.setClickable(false);
            // Integer division floors the remaining time; for example, 59400 ms shows 59 and 999
            // ms shows 0.
            register_btn_anniu.setText(millisUntilFinished / 1000 + "秒");
        }
    }

    public void getData(final String email) {
        // Requests a verification code for the 11-character phone text on a worker thread;
        // baseEntity is assigned before message 10 is posted, and a null result posts 11.
        wipeRepeat.scheduleWorkerTask(new WorkerTask() {
            @Override
            public void run() {
                baseEntity = new RegisterCodeManager(LoginActivity.this, email).getDataFromServer(null);
                if (baseEntity != null) {
                    handler.sendEmptyMessage(10);
                } else {
                    handler.sendEmptyMessage(11);
                }
                wipeRepeat.done();
            }
        });
    }

    public void Register(final String data, final String key, final String pwd) {
        // Callers pass phone, code and password in that order, while RegisterManager receives
        // phone, password and then code.
        wipeRepeat.scheduleWorkerTask(new WorkerTask() {
            @Override
            public void run() {
                BaseEntry baseEntry = new RegisterManager(LoginActivity.this, data, pwd, key).getDataFromServer(null);
                if (baseEntry != null) {
                    // Stored before message 12 so the handler can read ResultType, Message and
                    // AppendData.
                    login = baseEntry;
                    handler.sendEmptyMessage(12);
                } else {
                    handler.sendEmptyMessage(13);
                }
                wipeRepeat.done();
            }
        });
    }

    /**
     * Results of the code request and of registration, each set on a worker thread and read by the
     * handler.
     */
    BaseEntry baseEntity = null;
    BaseEntry login = null;

    /**
     * Second half of the flip, started by the end of the first: swaps the visible panel, then
     * rotates from 270 to 360 degrees over 500 ms so the new panel turns from edge-on to flat.
     * Because it checks which panel is gone, the same listener serves both directions.
     */
    private class OLAnimationListener implements Animation.AnimationListener {

        @Override
        public void onAnimationEnd(Animation animation) {
            if (rel_login.getVisibility() == View.GONE) {
                rel_login.setVisibility(View.VISIBLE);
                rel_register.setVisibility(View.GONE);

            } else {
                rel_login.setVisibility(View.GONE);
                rel_register.setVisibility(View.VISIBLE);
            }
            Animation animation2 = new FlipAnimation(270.0f, 360.0f,
                    fra_out.getWidth() / 2.0f, fra_out.getHeight() / 2.0f,
                    67.5f, false);
            animation2.setDuration(500);
            animation2.setFillAfter(true);
            animation2.setInterpolator(new AccelerateInterpolator());
            fra_out.startAnimation(animation2);

        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

    }

    private void IsResigister() {
        // Posts a multipart form with phoneType 1 to the config endpoint asynchronously. OkHttp
        // calls back on a background thread, so both outcomes go through the handler: a failure
        // posts 0, and a parsed body is stored in isRegisterEntry and posts 111.
        OkHttpClient mOkHttpClient = new OkHttpClient();
        MultipartBody requestBody;

        requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("phoneType", "1")
                .build();

        //创建请求Request
        String url = "http://api.example/Account/GetConfig";
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
        //创建请求Call对象
        Call call = mOkHttpClient.newCall(request);
        //请求加入调度
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Reading the body or parsing it into IsRegisterEntry may throw; either case lands
                // in the catch and is reported like a network failure.
                try {
                    //解析注册配置
                    String json = response.body().string();
                    isRegisterEntry = JSON.parseObject(json, IsRegisterEntry.class);
                    handler.sendEmptyMessage(111);
                } catch (Exception e) {
                    handler.sendEmptyMessage(0);
                }
            }
        });
    }
}
