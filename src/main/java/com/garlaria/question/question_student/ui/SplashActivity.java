/*
 * Runs the app's launch sequence: it checks for a newer release, starts the IM and TLS layers,
 * copies a bundled welcome video into internal storage, and sends the user to the guide, login or
 * main screen. Network calls run as worker tasks on wipeRepeat and report back to handler with
 * codes 17/18 (version check) and 1/0 (login check), so each branch runs on the thread that built
 * the handler. The order onCreate → getVersion → nextStep → loadData → getRegisterInfo → OpenMain
 * → navToHome matters because APP_PATH is set only in nextStep, and course and log are filled only
 * by the worker tasks.
 */
package com.garlaria.question.question_student.ui;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.Toast;

import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.allenliu.versionchecklib.v2.callback.RequestVersionListener;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.appversion.AppVersion;
import com.garlaria.question.question_student.appversion.AppVersionManager;
import com.garlaria.question.question_student.entity.Final;
import com.garlaria.question.question_student.entity.Login;
import com.garlaria.question.question_student.manage.ALoginManager;
import com.garlaria.question.question_student.networkutil.connection.HostUrlUtil;
import com.garlaria.question.question_student.networkutil.thread.WorkerTask;
import com.garlaria.question.question_student.networkutil.thread.WorkerTaskWipeRepeat;
import com.garlaria.question.question_student.util.Cookie;
import com.garlaria.question.question_student.util.LogUtil;
import com.garlaria.question.question_student.util.MPermission;
import com.garlaria.question.question_student.util.MySelfToast;
import com.garlaria.question.question_student.util.NetworkHelper;
import com.garlaria.question.question_student.util.OnMPermissionDenied;
import com.garlaria.question.question_student.util.OnMPermissionGranted;
import com.garlaria.question.question_student.util.Question_MD5;
import com.garlaria.question.question_student.v2ui.V2MainActivity;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMLogLevel;
import com.tencent.imsdk.TIMManager;
import com.tencent.qcloud.presentation.business.InitBusiness;
import com.tencent.qcloud.tlslibrary.service.TlsBusiness;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.mipush.sdk.MiPushClient;

import de.mindpipe.android.logging.log4j.LogConfigurator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;

import org.apache.log4j.Level;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity {
    /**
     * Internal files directory, assigned in nextStep; loadData and noLogin build the video path
     * from it, so they must not run before nextStep.
     */
    String APP_PATH;
    private Cookie cCookie = null;
    String VIDEO_NAME = "welcome_media.mp4";
    /**
     * Starts empty and is replaced by the getVersion task just before message 17 is posted; the
     * handler and getVersionForLib read its first tempList entry.
     */
    private AppVersion course = new AppVersion();
    /**
     * Filled by getRegisterInfo right before message 1 is posted, which is when case 1 reads its
     * ResultType.
     */
    private Login log;
    WorkerTaskWipeRepeat wipeRepeat = new WorkerTaskWipeRepeat();
    /**
     * Used for the MPermission request and repeated in the granted/denied annotations below, which
     * ties the result to those methods.
     */
    private final int BASIC_PERMISSION_REQUEST_CODE = 110;

    /**
     * The activity builds this on the main thread, so the no-argument Handler binds to the main
     * looper and the switch runs there although the messages come from worker tasks.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(android.os.Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 17: {
                    // Update only when the server reports success (ResultType 0) and a higher
                    // number: a server Version of 12 against an installed versionCode of 11 opens
                    // the update dialog, while 11 against 11 goes straight to nextStep.
                    if (course.ResultType == 0) {
                         Log.e("TAG","==="+course.tempList.get(0).Version );
                        if (course.tempList.get(0).Version>getCurrentVersionCode(SplashActivity.this)) {

                            getVersionForLib();
                        } else {
                            nextStep();
                        }
                    } else {
                        nextStep();
                    }
                }
                break;

                // Login check returned null: after the busy-server toast the spinner from loadData
                // is closed and the not-logged-in route is taken.
                case 0: {
                    MySelfToast.showMsg(SplashActivity.this, "服务器繁忙！请稍后再试");
                    closeDialog();
                    noLogin();
                }
                break;
                // Same file configLog writes, s_t/logs/loglog4j.txt on external storage. A
                // non-empty log is uploaded first and OpenMain runs from the upload callback;
                // otherwise OpenMain runs directly, and an exception here also ends in OpenMain.
                case 1: {
                    String logPath = Environment.getExternalStorageDirectory() + File.separator + "s_t" + File.separator
                            + "logs" + File.separator + (null == "log" ? "" : "log") + "log4j.txt";
                    File file1 = new File(logPath);
                    try {
                        if (getFileSize(file1) > 0) {
                            uploadFile(logPath, log.ResultType);
                        } else {
                            OpenMain(log.ResultType);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        OpenMain(log.ResultType);
                    }
                }
                break;
                // Version request returned null; startup continues without an update check.
                case 18:
                    nextStep();
                    break;
            }
        }
    };

    /**
     * Without a network connection the version check is skipped and nextStep runs at once.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        MobclickAgent.setCatchUncaughtExceptions(true);
        MobclickAgent.openActivityDurationTrack(false);
        cCookie = new Cookie(this);
        if (NetworkHelper.isNetworkAvailable(this)) {
            getVersion();
        } else {
            nextStep();
        }

    }

    /**
     * Starts the IM and TLS layers with the log level saved under "loglvl" in the "data"
     * preferences, defaulting to the ordinal of DEBUG. The permission request comes after
     * loadData, so log4j is configured only once storage access is granted.
     */
    public void nextStep() {
        APP_PATH = getApplicationContext().getFilesDir().getAbsolutePath();
        SharedPreferences sp = getSharedPreferences("data", MODE_PRIVATE);
        int logLvl = sp.getInt("loglvl", TIMLogLevel.DEBUG.ordinal());
        InitBusiness.start(getApplicationContext(), logLvl);
        TlsBusiness.init(getApplicationContext());
        loadData();
        requestBasicPermission();
    clearNotification();
    }
    /**
     * Cancels this app's notifications in the system tray and those shown by the Mi push client.
     */
    private void clearNotification() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
        MiPushClient.clearNotification(getApplicationContext());
    }

    /**
     * The result is stored in course before 17 is posted so the handler sees it; a null result
     * posts 18.
     */
    public void getVersion() {
        wipeRepeat.scheduleWorkerTask(new WorkerTask() {
            @Override
            public void run() {

                AppVersion result = new AppVersionManager(SplashActivity.this).getDataFromServer(null);
                if (result != null) {
                    course = result;
                    handler.sendEmptyMessage(17);
                } else {
                    handler.sendEmptyMessage(18);
                }
                wipeRepeat.done();
            }
        });
    }

    /**
     * 申请基本权限
     */
    private void requestBasicPermission() {
        MPermission.with(SplashActivity.this)
                .addRequestCode(BASIC_PERMISSION_REQUEST_CODE)
                .permissions(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                .request();
    }

    /**
     * MPermission calls the method annotated with the matching request code.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        MPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @OnMPermissionGranted(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionSuccess() {
        configLog("log");

    }

    @OnMPermissionDenied(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionFailed() {


    }

    /**
     * With "log" the file is s_t/logs/loglog4j.txt. Loggers under org.apache only log ERROR; each
     * line holds date, padded level, the last two parts of the logger name, line number and
     * message; the size limit is 1024 * 1024 * 4 = 4194304 bytes.
     */
    private void configLog(String Log_FileName) {
        final LogConfigurator logConfigurator = new LogConfigurator();
        logConfigurator.setFileName(Environment.getExternalStorageDirectory() + File.separator + "s_t" + File.separator
                + "logs" + File.separator + (null == Log_FileName ? "" : Log_FileName) + "log4j.txt");
        logConfigurator.setRootLevel(Level.DEBUG);
        logConfigurator.setLevel("org.apache", Level.ERROR);
        logConfigurator.setFilePattern("%d %-5p [%c{2}]-[%L] %m%n");
        logConfigurator.setMaxFileSize(1024 * 1024 * 4);
        logConfigurator.setImmediateFlush(true);
        logConfigurator.configure();
    }


    /**
     * Copies the raw welcome video once, then branches on the stored login flag: when set, a
     * dialog is shown and the login is verified on a worker task; otherwise, or if reading the
     * flag throws, noLogin runs.
     */
    protected void loadData() {
        File file = new File(APP_PATH + VIDEO_NAME);
        if (!file.exists()) { // 文件不存在就写入
            InputStream is = null;
            OutputStream os = null;
            try {
                is = getApplicationContext().getResources().openRawResource(R.raw.welcome_media);
                os = new FileOutputStream(APP_PATH + VIDEO_NAME);
                byte[] buffer = new byte[1024];
                int count = 0;
                while ((count = is.read(buffer)) > 0) {
                    os.write(buffer, 0, count);
                }
                os.flush();
                os.close();
                is.close();
                Log.e("SplashActivity", "mp4写入成功");
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    if (os != null) os.close();
                } catch (Exception ignored) {
                }
                try {
                    if (is != null) is.close();
                } catch (Exception ignored) {
                }
                // A half-written copy is removed so noLogin does not treat it as a present video.
                file.delete();
            }
        }

        try {
            if (cCookie.getShare().getBoolean("loginState_Str", false)) {

                showRequestDialog("正在校验信息..");
                getRegisterInfo();
            } else {
                noLogin();
            }
        } catch (Exception e) {
            e.printStackTrace();
            noLogin();
        }
    }

    /**
     * Opens the welcome guide with the video path as "VideoPath" when the file exists. Otherwise
     * the login screen opens only when Final.isOpen is not 1; when it is 1 nothing is started and
     * the splash stays open.
     */
    private void noLogin() {
        if (new File(APP_PATH + VIDEO_NAME).exists()) {

            LogUtil.log("第1答疑学生端已经启动");
            LogUtil.log("手机信息:\n" + collectDeviceInfo(this));
            Intent intent = new Intent(SplashActivity.this, GuidanceActivity.class);
            intent.putExtra("VideoPath", APP_PATH + VIDEO_NAME);
            startActivity(intent);
            finish();
        } else {
            if (Final.isOpen != 1) {
                LogUtil.log("第1答疑学生端已经启动");
                LogUtil.log("手机信息:\n" + collectDeviceInfo(this));
                startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                finish();
            }
        }
    }

    /**
     * The result goes into log before message 1 is posted; a null result posts 0.
     */
    public void getRegisterInfo() {
        wipeRepeat.scheduleWorkerTask(new WorkerTask() {
            @Override
            public void run() {
                Login result = new ALoginManager(SplashActivity.this).getDataFromServer(null);
                if (result != null) {
                    log = result;
                    handler.sendEmptyMessage(1); // 1-正常返回
                } else {
                    handler.sendEmptyMessage(0); // 0-异常返回
                }
                wipeRepeat.done();
            }
        });
    }

    private String downloadUrl = "http://manage.update-server.example/AppVersion/Get?name=sq";

    /**
     * The dialog text and download link come from the first course entry fetched in getVersion,
     * not from the library's response string. The download runs in the foreground with a progress
     * dialog and is forced even if a file exists. On failure a toast shows the message and startup
     * continues via nextStep.
     */
    private void getVersionForLib() {

        DownloadBuilder builder = AllenVersionChecker
                .getInstance()
                .requestVersion()
                .setRequestUrl(downloadUrl)
                .request(new RequestVersionListener() {
                    @Nullable
                    @Override
                    public UIData onRequestVersionSuccess(String result) {
                        return UIData
                                .create()
                                .setDownloadUrl(course.tempList.get(0).DownloadUrl)
                                .setTitle("更新提示")
                                .setContent(
                                        "有新版本:" + course.tempList.get(0).VersionName + "可以更新！谢谢大家一直以来的支持与信任,"
                                                + "我们也会努力的完善产品,为您带来更好的体验！");
                    }

                    @Override
                    public void onRequestVersionFailure(String message) {
                        Toast.makeText(SplashActivity.this, message, Toast.LENGTH_LONG).show();
                        nextStep();
                    }
                });
        builder.setSilentDownload(false);
        builder.setForceRedownload(true);
        builder.setShowDownloadingDialog(true);
        builder.excuteMission(SplashActivity.this);
    }

    /**
     * Returns 0 when the package lookup fails, so any positive server version then counts as
     * newer.
     */
    public static int getCurrentVersionCode(Context context) {

        PackageManager manager = context.getPackageManager();
        int versionCode;
        try {
            versionCode = manager.getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionCode = 0;
        }
        return versionCode;
    }

    /**
     * 取得文件大小
     */
    private long getFileSize(File f) throws Exception {
        // A missing file is created empty and reported as 0, so the handler then skips the upload.
        long size = 0;
        if (f.exists()) {
            FileInputStream fis = null;
            fis = new FileInputStream(f);
            size = fis.available();
            fis.close();
        } else {
            f.createNewFile();
            Log.e("获取文件大小", "文件不存在!");
        }
        return size;
    }

    /**
     * Type 0 (successful login check) continues to the IM login; any other type opens
     * LoginActivity.
     */
    public void OpenMain(int type) {
        LogUtil.log("第1答疑学生端已经启动");
        LogUtil.log("手机信息:\n" + collectDeviceInfo(this));
        if (type == 0) {
            navToHome();
        } else {
            Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
            startActivity(intent);
            finish();
        }

    }
    /**
     * Uses the account and signature saved in preferences, empty strings when absent. On error,
     * code 6208 first shows a kicked-offline toast; the main screen still opens if the saved login
     * flag is set, else the login screen.
     */
    public void navToHome() {
        TIMManager.getInstance().login(  cCookie.getShare().getString("TXYTXAccount", ""),
                cCookie.getShare().getString("usersig", ""),new TIMCallBack() {
                    @Override
                    public void onError(int code, String desc){
                        Log.i("TAG","desc:"+desc);
                        if (code==6208){
                            Toast.makeText(SplashActivity.this,"其他终端登录帐号被踢，需重新登录。",Toast.LENGTH_SHORT).show();
                        }
                        if (cCookie.getShare().getBoolean("loginState_Str", false)) {
                            Intent intent = new Intent(SplashActivity.this,V2MainActivity.class);
                            startActivity(intent);
                            finish();
                        }else {
                            Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                        //错误码code和错误描述desc，可用于定位请求失败原因
                        //错误码code含义请参见错误码表
                    }
                    @Override
                    public void onSuccess() {
                        Intent intent = new Intent(SplashActivity.this,V2MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });
    }

    /**
     * Appends version name and code, then every field declared on Build read by reflection with a
     * null receiver as name----value, with no separator between fields. A field that cannot be
     * read adds a failure note instead of ending the loop.
     */
    public String collectDeviceInfo(Context context) {
        StringBuilder sb = new StringBuilder();
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                sb.append("versionName:" + versionName + "\n" + "versionCode:" + versionCode + "\n");
            }
        } catch (PackageManager.NameNotFoundException e) {
            sb.append("手机信息采集失败" + e.getMessage());
        }
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                sb.append(field.getName() + "----" + field.get(null).toString());
            } catch (Exception e) {
                sb.append("手机信息采集失败" + e.getMessage());
            }
        }
        return sb.toString();
    }

    /**
     * Posts the log as form data with uid, timestamp and tk, the MD5 of uid followed by timestamp
     * (uid "42" and timestamp 1000 give MD5Encode("421000")). Every outcome (ResultType 0, server
     * error, JSON failure, network failure) closes the dialog and calls OpenMain(type), so
     * navigation continues whether or not the upload worked.
     */
    public void uploadFile(final String filePath, final int type) {

        RequestParams params = new RequestParams();
        params.addBodyParameter("file", new File(filePath));// 文件位置
        Log.e("TAG", "file=" + filePath);
        Log.e("TAG", "file=" + "/FileUpload/UploadLogPost");
        long timestamp = System.currentTimeMillis();
        String uid = cCookie.getShare().getString("UserId", "");
        params.addBodyParameter("PhoneType", "1");// 手机类型 安卓为1
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("timestamp", timestamp + "");
        params.addBodyParameter("tk", Question_MD5.MD5Encode(uid + timestamp));
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, HostUrlUtil.getUrl(cCookie) + "/FileUpload/UploadLogPost", params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String jsonStr = responseInfo.result;
                        try {
                            closeDialog();
                            JSONObject object = new JSONObject(jsonStr);
                            int resultType = object.getInt("ResultType");
                            String msg = object.getString("Message");
                            if (resultType == 0) {
                                // getString throws if AppendData is absent, which skips delFile
                                // and lands in the catch.
                                object.getString("AppendData");
                                // Emptying the log makes the next launch's size check return 0, so
                                // it is not uploaded twice.
                                delFile(filePath);
                            } else {
                                Toast.makeText(SplashActivity.this, msg, Toast.LENGTH_SHORT).show();
                                Log.e("TAG1", msg);
                                closeDialog();
                            }
                            OpenMain(type);
                        } catch (Exception e) {
                            closeDialog();
                            Log.e("TAG2", e.getMessage());
                            e.printStackTrace();
                            OpenMain(type);
                        }

                    }

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                    }

                    @Override
                    public void onFailure(HttpException error, String errorMsg) {
                        closeDialog();
                        OpenMain(type);
                        Log.e("TAG3", errorMsg);
                        Toast.makeText(SplashActivity.this, "文件上传发生错误" + errorMsg, Toast.LENGTH_SHORT).show();
                    }
                });

    }

    /**
     * Truncates the file to zero length by writing an empty array over it; the file itself stays.
     * Errors are only printed.
     */
    public void delFile(String deletePath) {
        File file = new File(deletePath);

        try {
            FileOutputStream stream1 = new FileOutputStream(file);
            byte[] buffer = "".getBytes();
            stream1.write(buffer);
            stream1.flush();
            stream1.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pairs with onPause to report this screen's session to the analytics SDK.
     */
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
