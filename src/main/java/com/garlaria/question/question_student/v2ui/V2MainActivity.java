/*
 * Hosts the app's main screen: four tab fragments behind a bottom button bar, plus the
 * session-wide listeners the student app needs while logged in. onCreate wires everything in
 * order. It registers the NIM login-status and other-client observers, push registration whose
 * token goes to the server through Submit_Token, and a Bluetooth pen callback that re-sends each
 * pen point as a local broadcast. It also registers the incoming real-time-session observer and an
 * ad fetch (getAp). Network work runs on OkHttp or worker threads, stores its parsed result in a
 * field (apEntry, baseEntry_token, baseEntry_cancle), then posts a numeric code to handler, which
 * reads that field on the main thread. Logout reaches onLogout either from a kick-out status or
 * from an intent carrying EXTRA_APP_QUIT.
 */
package com.garlaria.question.question_student.v2ui;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.ClientType;
import com.netease.nimlib.sdk.auth.OnlineClient;
import com.netease.nimlib.sdk.rts.RTSManager;
import com.netease.nimlib.sdk.rts.constant.RTSTimeOutEvent;
import com.netease.nimlib.sdk.rts.model.RTSCommonEvent;
import com.netease.nimlib.sdk.rts.model.RTSData;
import com.garlaria.question.question_student.MyAppLication;
import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.entity.ApEntry;
import com.garlaria.question.question_student.entity.BaseEntry;
import com.garlaria.question.question_student.manage.Bind_XinGe_Manager;
import com.garlaria.question.question_student.networkutil.connection.HostUrlUtil;
import com.garlaria.question.question_student.networkutil.thread.WorkerTask;
import com.garlaria.question.question_student.networkutil.thread.WorkerTaskWipeRepeat;
import com.garlaria.question.question_student.ui.BaseActivity;
import com.garlaria.question.question_student.ui.LoginActivity;
import com.garlaria.question.question_student.util.Cookie;
import com.garlaria.question.question_student.util.DialogListener;
import com.garlaria.question.question_student.util.DialogUtil;
import com.garlaria.question.question_student.util.LogUtil;
import com.garlaria.question.question_student.util.MPermission;
import com.garlaria.question.question_student.util.MySelfToast;
import com.garlaria.question.question_student.util.OnMPermissionDenied;
import com.garlaria.question.question_student.util.OnMPermissionGranted;
import com.garlaria.question.question_student.util.Question_MD5;
import com.garlaria.question.question_student.v2ui.v2fragment.V2FindFragment;
import com.garlaria.question.question_student.v2ui.v2fragment.V2JishiFragment;
import com.garlaria.question.question_student.v2ui.v2fragment.V2MyFragment;
import com.garlaria.question.question_student.v2ui.v2fragment.V2TakePhotoFragment;
import com.garlaria.question.question_student.v3ui.model.PenDataPacket;
import com.garlaria.question.question_student.white.LogoutHelper;
import com.garlaria.question.question_student.white.Preferences;
import com.support.bluetooth.BluetoothModule;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.service.XGPushService;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class V2MainActivity extends BaseActivity {

    /**
     * Only the presence of this extra is tested in onParseIntent, never its boolean value.
     */
    private static final String EXTRA_APP_QUIT = "APP_QUIT";
    public static final String ACCOUNT_REMOVED = "account_removed";
    /**
     * Static so setRedVisable can reach it without an instance; it stays null until initView runs.
     */
    private static TextView tv_unread_1;
    private static TextView tv_unread_2;


    /**
     * Order matters: index 0 is fragment_news, 1 the photo tab, 2 the jishi tab, 3 myFragment,
     * matching btn_1..btn_4 in onTabClicked and the tag setup in initView.
     */
    private Fragment[] fragments;
    private Cookie mCookie = null;
    private V2TakePhotoFragment v2TakePhotoFragment;
    private V2MyFragment myFragment;
    private V2FindFragment fragment_news;
    private V2JishiFragment v2JishiFragment;
    /**
     * Index into fragments and the tab arrays of the tab currently shown; set to 0 in initView and
     * updated at the end of every tab switch.
     */
    private int currentTabIndex;
    private Button[] mTabs;
    private Button[] mBtnTabs;
    private Button btn_1;
    private Button btn_2;
    private Button btn_3;
    private String sessionId;
    private Button btn_4;
    private RelativeLayout rl_1;
    private RelativeLayout rl_2;
    private RelativeLayout rl_3;
    private RelativeLayout rl_4;
    /**
     * Last tab index picked by onTabClicked; an unmatched view id leaves the previous value in
     * place.
     */
    private int index;
    private TextView tv_unread_3;

    /**
     * Converts each raw pen sample (status, x, y, pressure) into a PenDataPacket and sends it
     * through the app-local broadcast manager, so only receivers registered with
     * LocalBroadcastManager in this process get it.
     */
    private BluetoothModule.XYDataAvailableCallback mXYDataAvailableCallback = new BluetoothModule.XYDataAvailableCallback() {

        @Override
        public void onXYPackDataProc(BluetoothModule.XYDataPacket xyData) {
            PenDataPacket zkdPenDataPacket = new PenDataPacket();
            zkdPenDataPacket.setPenStatus(xyData.penStatus);
            zkdPenDataPacket.setX(xyData.x);
            zkdPenDataPacket.setY(xyData.y);
            zkdPenDataPacket.setPressure(xyData.pressure);
            // Wrapping one Intent in another copies it, so the result is just an intent with
            // action "ACTION_ORDER_RESULT".
            Intent intent = new Intent(new Intent("ACTION_ORDER_RESULT"));
            Bundle bundle = new Bundle();
            // Receivers read the packet back with getParcelable("obj"), so the key must stay in
            // step with them.
            bundle.putParcelable("obj", zkdPenDataPacket);//序列化
            intent.putExtras(bundle);
            // mBroadcastManager is assigned in onCreate before this callback is handed to
            // BluetoothModule, so it is set by the time samples arrive.
            mBroadcastManager.sendBroadcast(intent);
            Log.e("AAA", "mBroadcastManager");
        }

        @Override
        public void onXYEnvNotifyProc(BluetoothModule.XYEnvPacket xyEnvPacket) {
            // A status of zero or above counts as connected; any negative status counts as a
            // failed connection.
            if (xyEnvPacket.status >= 0) {
                onConnSuccess();
            } else {
                onConnFailture();
            }
        }
    };
    private LocalBroadcastManager mBroadcastManager;

    public void onConnSuccess() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e("AAA", "连接成功");
            }
        });
    }

    public void onConnFailture() {
        Log.e("AAA", "连接失败");
    }

    /**
     * Takes a boxed Boolean, so passing null throws on unboxing, and calling it before initView
     * has set tv_unread_1 also throws. INVISIBLE keeps the badge's layout space.
     */
    public static void setRedVisable(Boolean b) {
        if (b) {
            tv_unread_1.setVisibility(View.VISIBLE);
        } else {
            tv_unread_1.setVisibility(View.INVISIBLE);

        }
    }

    /**
     * Used only by Submit_Token; the scheduled task calls done() once it has finished with both
     * outcomes.
     */
    WorkerTaskWipeRepeat wipeRepeat_Token = new WorkerTaskWipeRepeat();

    /**
     * Sends the push token to the server on a worker. A non-null reply is stored in
     * baseEntry_token before message 10 is posted, so the field is set before the main thread sees
     * the code. A null reply posts 11, which shows the push-init failure toast.
     */
    public void Submit_Token(final String data) {
        wipeRepeat_Token.scheduleWorkerTask(new WorkerTask() {
            @Override
            public void run() {
                BaseEntry entry = new Bind_XinGe_Manager(V2MainActivity.this, data).getDataFromServer(null);
                if (entry != null) {
                    baseEntry_token = entry;
                    handler.sendEmptyMessage(10);
                } else {
                    handler.sendEmptyMessage(11);
                }
                wipeRepeat_Token.done();
            }
        });
    }
    /**
     * Written from the worker thread in Submit_Token.
     */
    BaseEntry baseEntry_token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView and the fragment transaction, which look up views
        // and the rl_main container.
        setContentView(R.layout.activity_v2_main);
        ((MyAppLication) getApplication()).addActivity(this);
        // These two observers are removed in onDestroy with the same instances, which the
        // unregister call needs.
        NIMClient.getService(AuthServiceObserver.class).observeOtherClients(otherClientsObserver, true);
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(statusLogObserver, true);
        mCookie = Cookie.getInstance(this);
        v2TakePhotoFragment = new V2TakePhotoFragment();
        v2JishiFragment = new V2JishiFragment();
        fragment_news = new V2FindFragment();
        myFragment = new V2MyFragment();
        // Only fragment_news and v2JishiFragment are added here. currentTab and
        // commitAllowingStateLoss add the others the first time they are shown, by checking
        // isAdded.
        fragments = new Fragment[]{fragment_news, v2TakePhotoFragment, v2JishiFragment, myFragment};
        getSupportFragmentManager().beginTransaction()
                .add(R.id.rl_main, fragment_news)
                .add(R.id.rl_main, v2JishiFragment)
                .hide(v2JishiFragment).show(v2TakePhotoFragment).commit();
        // initView fills the tab arrays and tags that every later tab switch reads.
        initView();
        // If the launching intent carries EXTRA_APP_QUIT this finishes the activity and opens the
        // login screen, but the rest of onCreate still runs.
        onParseIntent(); //判断是否被踢出
        requestBasicPermission();
        // Registers clientsObserver and userStatusObserver; onDestroy unregisters them with
        // registerObservers(false).
        registerObservers(true);
        enableRTS();
        // Registers push under the stored "Mobile" value (empty string if none). On success the
        // token object is turned into a string with data + "" and sent to the server.
        XGPushManager.registerPush(getApplicationContext(), mCookie.getShare().getString("Mobile", ""),
                new XGIOperateCallback() {
                    @Override
                    public void onSuccess(Object data, int arg1) {
                        Submit_Token(data + "");
                        LogUtil.log("注册成功，设备手机号为：" + mCookie.getShare().getString("Mobile", ""));
                        LogUtil.log("注册成功，设备token为：" + data);
                    }

                    @Override
                    public void onFail(Object data, int errCode, String msg) {
                        LogUtil.log("注册失败，错误码：" + errCode + ",错误信息：" + msg);

                    }
                });
        Intent intent = new Intent(this, XGPushService.class);
        this.startService(intent);
        // A global receiver for "result.intent"; it must be unregistered in onDestroy, which that
        // method does.
        registerBoradcastReceiver();
        // Must run before setXYDataAvailableCallback below, because the pen callback sends through
        // this manager.
        mBroadcastManager = LocalBroadcastManager.getInstance(V2MainActivity.this);
        // Any exception from Bluetooth setup is caught: the user sees a not-supported toast and
        // the screen keeps working without the pen.
        try {

            // 1. Init BluetoothModule
            BluetoothModule.getInstance().initialize(this);
            // 2. setXYDataAvailableCallback
            BluetoothModule.getInstance().setXYDataAvailableCallback(mXYDataAvailableCallback);
        } catch (Exception e) {
            MySelfToast.showMsg(V2MainActivity.this, "您的机型将不适配蓝牙笔！");
            e.printStackTrace();
        }
        // Sends the previously stored ad id ("" on first run) so the server can tell whether a new
        // ad must be downloaded.
        getAp(mCookie.getShare().getString("ap_Id", ""));
    }


    /**
     * Registered and unregistered alongside statusLogObserver but takes no action.
     */
    Observer<List<OnlineClient>> otherClientsObserver = new Observer<List<OnlineClient>>() {
        @Override
        public void onEvent(List<OnlineClient> onlineClients) {

        }
    };
    /**
     * Logs every online status change; the kick-out handling is done separately in
     * userStatusObserver.
     */
    Observer<StatusCode> statusLogObserver = new Observer<StatusCode>() {
        @Override
        public void onEvent(StatusCode o) {
            Log.e("TAG", "======" + o);
        }
    };

    /**
     * 检测该账号是否在其他端登录
     */
    Observer<StatusCode> userStatusObserver = new Observer<StatusCode>() {
        @Override
        public void onEvent(StatusCode code) {
            if (code.wontAutoLogin()) {
                kickOut(code);
            } else {
                if (code == StatusCode.NET_BROKEN) {
                } else if (code == StatusCode.UNLOGIN) {
                } else if (code == StatusCode.CONNECTING) {
                } else if (code == StatusCode.LOGINING) {
                } else {

                }
            }
        }
    };
    /**
     * Null or empty lists are ignored. Only the first client in the list decides the toast, and
     * iOS and Android share the phone-login message.
     */
    Observer<List<OnlineClient>> clientsObserver = new Observer<List<OnlineClient>>() {
        @Override
        public void onEvent(List<OnlineClient> onlineClients) {
            if (onlineClients == null || onlineClients.size() == 0) {
                return;
            }
            int clientType = onlineClients.get(0).getClientType();
            switch (clientType) {
                case ClientType.Windows:
                    Toast.makeText(getApplicationContext(), "电脑端登录", Toast.LENGTH_SHORT).show();
                    break;

                case ClientType.Web:
                    Toast.makeText(getApplicationContext(), "网页登录", Toast.LENGTH_SHORT).show();
                    break;

                case ClientType.iOS:
                case ClientType.Android:
                    Toast.makeText(getApplicationContext(), "手机端登录", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Must run once before any tab switch or setRedVisable call.
     */
    public void initView() {
        rl_1 = findViewById(R.id.rl_1);
        rl_2 = findViewById(R.id.rl_2);
        rl_3 = findViewById(R.id.rl_3);
        rl_4 = findViewById(R.id.rl_4);
        btn_1 = findViewById(R.id.btn_1);
        btn_2 = findViewById(R.id.btn_2);
        btn_3 = findViewById(R.id.btn_3);
        btn_4 = findViewById(R.id.btn_4);

        tv_unread_1 = findViewById(R.id.tv_unread_1);
        tv_unread_2 = findViewById(R.id.tv_unread_2);
        tv_unread_3 = findViewById(R.id.tv_unread_3);
        // mTabs and mBtnTabs are filled from the same four ids, so mTabs[i] and mBtnTabs[i] are
        // the same Button; the tab-switch methods mix the two arrays freely.
        mTabs = new Button[4];
        mTabs[0] = findViewById(R.id.btn_1);
        mTabs[1] = findViewById(R.id.btn_2);
        mTabs[2] = findViewById(R.id.btn_3);
        mTabs[3] = findViewById(R.id.btn_4);
        // 把第一个tab设为选中状态
        mTabs[0].setSelected(true);
        mBtnTabs = new Button[4];
        mBtnTabs[0] = btn_1;
        mBtnTabs[1] = btn_2;
        mBtnTabs[2] = btn_3;
        mBtnTabs[3] = btn_4;
        // Each button stores its off and on drawable ids as tags. The tab-switch methods cast them
        // back to int, so a button without these tags would fail on unboxing null.
        mBtnTabs[0].setTag(R.id.tab_off, R.drawable.img_dibulan_guanzhui);
        mBtnTabs[0].setTag(R.id.tab_on, R.drawable.img_dibulan_guanzlv);
        mBtnTabs[1].setTag(R.id.tab_off, R.drawable.img_dibulan_tiwen_xuanbu);
        mBtnTabs[1].setTag(R.id.tab_on, R.drawable.img_dibulan_tiwen_xuan);
        mBtnTabs[2].setTag(R.id.tab_off, R.drawable.img_dibulan_fudaohui);
        mBtnTabs[2].setTag(R.id.tab_on, R.drawable.img_dibulan_fudaolan);
        mBtnTabs[3].setTag(R.id.tab_off, R.drawable.img_dibulan_wodei_xuanbu);
        mBtnTabs[3].setTag(R.id.tab_on, R.drawable.img_dibulan_wodei_xuan);
        currentTabIndex = 0;
    }

    /**
     * Maps the tapped bar button to its fragment index, 0 to 3, then switches; it relies on the
     * same ordering as fragments.
     */
    public void onTabClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_1:
                index = 0;
                break;
            case R.id.btn_2:
                index = 1;
                break;
            case R.id.btn_3:
                index = 2;
                break;
            case R.id.btn_4:
                index = 3;
                break;
        }
        currentTab(index);
    }

    /**
     * Switches fragments only when index differs, but always refreshes button state. Example: from
     * 0 to 3 it hides fragments[0], adds myFragment if it was never added, then shows and commits
     * it. btn_1 gets its off icon and grey text, btn_4 its on icon and blue text, and
     * currentTabIndex becomes 3. With an equal index, off is applied before on, so the same button
     * ends up selected, with the on icon and blue text.
     */
    public void currentTab(int index) {
        if (currentTabIndex != index) {
            FragmentTransaction trx = getSupportFragmentManager()
                    .beginTransaction();
            trx.hide(fragments[currentTabIndex]);
            if (!fragments[index].isAdded()) {
                trx.add(R.id.rl_main, fragments[index]);
            }
            // commit() throws IllegalStateException after the activity has saved its state; the
            // broadcast path uses commitAllowingStateLoss instead.
            trx.show(fragments[index]).commit();
        }
        mTabs[currentTabIndex].setSelected(false);
        // 把当前tab设为选中状态
        mTabs[index].setSelected(true);
        mBtnTabs[currentTabIndex].setCompoundDrawablesWithIntrinsicBounds(0, (int) mBtnTabs[currentTabIndex].getTag(R.id.tab_off), 0, 0);


        mTabs[index].setCompoundDrawablesWithIntrinsicBounds(0, (int) mTabs[index].getTag(R.id.tab_on), 0, 0);
        mBtnTabs[currentTabIndex].setTextColor(Color.rgb(146, 146, 146));
        mTabs[index].setTextColor(Color.rgb(85, 173, 255));
        currentTabIndex = index;
    }

    /**
     * Created on the main thread while the activity is built, so messages are handled on the main
     * looper. super.dispatchMessage runs first, then the code switch. Each network callback sets
     * its result field before posting a code, so the fields are read here only after they are
     * written.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 11:
                    MySelfToast.showMsg(V2MainActivity.this, "推送初始化失败！");
                    break;
                case 255:
                    // resultType 0 is treated as success. The ad id, urls and times are stored in
                    // every such case, but the image is downloaded only when needChange is 1, and
                    // the file is named after the ad id.
                    if (apEntry.getResultType() == 0) {
                        mCookie.set("ap_Id", apEntry.getAppendData().getAp().getId());
                        mCookie.set("ap_Urls", apEntry.getAppendData().getAp().getUrls());
                        mCookie.set("ap_Times", apEntry.getAppendData().getAp().getTimes());
                        if (apEntry.getAppendData().getNeedChange() == 1) {
                            Log.e("TAG", "===========" + apEntry.getAppendData().getAp().getImageUrl());
                            saveImage(apEntry.getAppendData().getAp().getImageUrl(), apEntry.getAppendData().getAp().getId());
                        }
                    }
                    break;

                // Reply to the upgrade-cancel request. Only resultType 0 resets IsUpgrade, which
                // stops onResume from prompting again; both branches show the server's message.
                case 111:
                    closeDialog();
                    if (baseEntry_cancle.getResultType() == 0) {
                        mCookie.set("IsUpgrade", 0);
                        MySelfToast.showMsg(V2MainActivity.this, baseEntry_cancle.getMessage());
                    } else {
                        MySelfToast.showMsg(V2MainActivity.this, baseEntry_cancle.getMessage());
                    }
                    break;
                // Network failure or an unparsable reply from getSchool_First; closes the loading
                // dialog it opened.
                case 112:
                    closeDialog();
                    MySelfToast.showMsg(V2MainActivity.this, getResources().getString(R.string.remind));
                    break;
            }
        }
    };

    /**
     * Written on an OkHttp thread in getAp and read in the handler's 255 case and in saveImage.
     */
    private ApEntry apEntry;

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so the prompt appears each time the screen comes back until the
        // 111 path sets IsUpgrade to 0.
        if (Cookie.getInstance(this).getShare().getInt("IsUpgrade", 0) == 1) {
            alertUpGradeDialog("新学期开始了，快更新你的个人资料吧！");
        }
        MobclickAgent.onResume(this);
    }

    /**
     * Confirm opens V2BindGradeActivity with the user id and v_b = true. "Wait" opens a second
     * dialog offering to turn the prompt off for good. Any exception while building the dialog is
     * only printed.
     */
    public void alertUpGradeDialog(String message) {
        try {
            DialogUtil dialog = new DialogUtil(this);
            dialog.setMessage(message);
            dialog.setPositiveButton("确定");
            dialog.setCancelButton("等一下");
            dialog.setDialogListener(new DialogListener() {
                @Override
                public void positive(Dialog build) {
                    Intent it = new Intent(V2MainActivity.this, V2BindGradeActivity.class);
                    it.putExtra("uid", Cookie.getInstance(V2MainActivity.this).getShare().getString("UserId", ""));
                    it.putExtra("v_b", true);
                    startActivity(it);
                    build.cancel();
                }

                @Override
                public void cancel(Dialog build) {
                    alertWaitDialog("是否永久关闭提示！");
                    build.cancel();
                }
            });
            dialog.showDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private BaseEntry baseEntry_cancle;

    /**
     * Confirm sends the server request that turns the upgrade prompt off (getSchool_First); cancel
     * only closes the dialog, so the prompt returns on the next resume.
     */
    public void alertWaitDialog(String message) {
        try {
            DialogUtil dialog = new DialogUtil(this);
            dialog.setMessage(message);
            dialog.setPositiveButton("确定");
            dialog.setCancelButton("取消");
            dialog.setDialogListener(new DialogListener() {
                @Override
                public void positive(Dialog build) {
                    getSchool_First();
                    build.cancel();
                }

                @Override
                public void cancel(Dialog build) {
                    build.cancel();
                }
            });
            dialog.showDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Every observer and the receiver registered in onCreate are removed here with the same
        // instances, before super.onDestroy.
        NIMClient.getService(AuthServiceObserver.class).observeOtherClients(otherClientsObserver, false);
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(statusLogObserver, false);
        registerObservers(false);
        registerRTSIncomingObserver(false);
        unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }

    /**
     * 基本权限管理
     */
    private final int BASIC_PERMISSION_REQUEST_CODE = 100;

    /**
     * Requests storage, camera, microphone and location together under one request code.
     */
    private void requestBasicPermission() {
        MPermission.with(V2MainActivity.this)
                .addRequestCode(BASIC_PERMISSION_REQUEST_CODE)
                .permissions(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION
                )
                .request();
    }

    /**
     * Forwards the result to MPermission, which the two annotated methods below are keyed to
     * through BASIC_PERMISSION_REQUEST_CODE.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        MPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @OnMPermissionGranted(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionSuccess() {

    }

    @OnMPermissionDenied(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionFailed() {
        Toast.makeText(this, "授权失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * Only the first back press (repeat count 0) is taken over to show the leave dialog; repeats
     * of a held key go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            alertDialog(" 您确定离开第1答疑？ ");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 确认离开首页dialog
     *
     * @param message 消息
     */
    @Override
    public void alertDialog(String message) {
        // Confirm calls System.exit(0), which ends the whole process, not just this activity.
        DialogUtil dialog = new DialogUtil(this);
        dialog.setMessage(message);
        dialog.setPositiveButton("确定");
        dialog.setCancelButton("再看看");

        dialog.setDialogListener(new DialogListener() {
            @Override
            public void positive(Dialog build) {
                LogUtil.log("用户确认退出第1答疑");
                System.exit(0);
                build.cancel();
            }

            @Override
            public void cancel(Dialog build) {
                build.cancel();
            }
        });
        dialog.showDialog();
    }

    /**
     * 取消升级提示
     */
    private void getSchool_First() {
        // Shows a loading dialog that the handler closes on both the 111 and 112 codes.
        showRequestDialog(getResources().getString(R.string.loading));
        long timestamp = System.currentTimeMillis();
        final OkHttpClient okHttpClient = new OkHttpClient();
        String userId = mCookie.getShare().getString("UserId", "");
        // tk is the MD5 of userId and timestamp joined as strings: userId "42" with timestamp 1000
        // gives MD5("421000"). The server can then check it against the uid and timestamp fields
        // sent with it.
        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("uid", userId)
                .addFormDataPart("timestamp", timestamp + "")
                .addFormDataPart("tk", Question_MD5.MD5Encode(userId + timestamp))
                .build();

        final Request request = new Request.Builder()
                .url(HostUrlUtil.getInstance().getUrl(mCookie) + "/Common/UpgradeCancel")
                .post(requestBody)
                .build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(112);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    baseEntry_cancle = JSON.parseObject(response.body().string(), BaseEntry.class);
                    handler.sendEmptyMessage(111);
                } catch (Exception e) {
                    handler.sendEmptyMessage(112);
                }
            }
        });
    }


    /**
     * Clears the saved user token before logging out. A wrong password gets a toast; any other
     * non-reconnecting status is only logged.
     */
    private void kickOut(StatusCode code) {
        Preferences.saveUserToken("");
        if (code == StatusCode.PWD_ERROR) {
            Toast.makeText(getApplicationContext(), "登陆失败", Toast.LENGTH_SHORT).show();
        } else {
            com.garlaria.question.question_student.white.LogUtil.i("Auth", "Kicked!");
        }
        onLogout();
    }

    /**
     * One flag both registers and unregisters, so the same observer instances are used in onCreate
     * and onDestroy.
     */
    private void registerObservers(boolean register) {
        NIMClient.getService(AuthServiceObserver.class).observeOtherClients(clientsObserver, register);
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(userStatusObserver, register);
    }


    /**
     * setIntent makes getIntent return the new intent, so onParseIntent sees the extras just
     * delivered by start().
     */
    @Override
    protected void onNewIntent(Intent intent) {
        setIntent(intent);
        onParseIntent();
    }

    /**
     * hasExtra checks only for the key, so an intent from logout(context, false) also leads to
     * onLogout.
     */
    private void onParseIntent() {
        if (getIntent().hasExtra(EXTRA_APP_QUIT)) {
            onLogout();
            return;
        }
    }

    /**
     * Marks the stored login state false, clears session data through LogoutHelper, then opens
     * LoginActivity and finishes this screen.
     */
    public void onLogout() {
        mCookie.set("loginState_Str", false);
        LogUtil.log("用户退出登录");
        // clear data
        LogoutHelper.logout();

        // finish activity
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }


    /**
     * Routes the logout through this activity. Because onParseIntent tests only for the key, both
     * true and false for quit end in onLogout.
     */
    public static void logout(Context context, boolean quit) {
        Intent extra = new Intent();
        extra.putExtra(EXTRA_APP_QUIT, quit);
        start(context, extra);
    }

    public static void start(Context context, Intent extras) {
        Intent intent = new Intent();
        intent.setClass(context, V2MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP finishes activities above an existing instance and hands it
        // the intent through onNewIntent rather than creating a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }


    /**
     * 实时会话请求监听（被叫方监听，用于开启接听界面）
     */
    private void enableRTS() {
        // Turns on the incoming-session listener; onDestroy turns it off through
        // registerRTSIncomingObserver(false).
        registerRTSIncomingObserver(true);
    }

    private void registerRTSIncomingObserver(boolean register) {
        RTSManager.getInstance().observeIncomingSession(incomingSessionObserver, register);
    }

    /**
     * Every incoming real-time session is passed to RTSActivity.incomingSession with this activity
     * as the context.
     */
    private Observer<RTSData> incomingSessionObserver = new Observer<RTSData>() {
        @Override
        public void onEvent(RTSData rtsData) {
            RTSActivity.incomingSession(V2MainActivity.this, rtsData, 0);
        }
    };
    RTSData mRTSData;

    /**
     * Keyed by the sessionId field, so that field must hold the session's id before this is
     * called.
     */
    private void registerobserveTimeoutNotification(boolean register) {
        RTSManager.getInstance().observeTimeoutNotification(sessionId, timeoutObserver, register);
    }

    private Observer<RTSTimeOutEvent> timeoutObserver = new Observer<RTSTimeOutEvent>() {
        @Override
        public void onEvent(RTSTimeOutEvent peerHangup) {
            isFinish();

        }
    };

    /**
     * Sent with Context.sendBroadcast, not the local manager, so receivers must be registered
     * globally for action "isFinish".
     */
    private void isFinish() {
        Intent intent = new Intent();

        intent.setAction("isFinish");

        sendBroadcast(intent);
    }

    /**
     * Ends the session screen through the same "isFinish" broadcast when the peer hangs up.
     */
    private void registerobserveHangUpNotification(boolean register) {
        RTSManager.getInstance().observeHangUpNotification(sessionId, new Observer<RTSCommonEvent>() {
            @Override
            public void onEvent(RTSCommonEvent rtsCommonEvent) {
                isFinish();
            }
        }, register);
    }

    /**
     * Same switch as currentTab, but commitAllowingStateLoss lets it run after the activity has
     * saved its state, as when the broadcast arrives in the background. The selected tab's text
     * turns green here instead of blue.
     */
    public void commitAllowingStateLoss(int index) {
        if (currentTabIndex != index) {
            FragmentTransaction trx = getSupportFragmentManager()
                    .beginTransaction();
            trx.hide(fragments[currentTabIndex]);
            if (!fragments[index].isAdded()) {
                trx.add(R.id.rl_main, fragments[index]);
            }
            trx.show(fragments[index]).commitAllowingStateLoss();
        }
        mTabs[currentTabIndex].setSelected(false);
        // 把当前tab设为选中状态
        mTabs[index].setSelected(true);
        mBtnTabs[currentTabIndex].setCompoundDrawablesWithIntrinsicBounds(0, (int) mBtnTabs[currentTabIndex].getTag(R.id.tab_off), 0, 0);
        mTabs[index].setCompoundDrawablesWithIntrinsicBounds(0, (int) mTabs[index].getTag(R.id.tab_on), 0, 0);
        mBtnTabs[currentTabIndex].setTextColor(Color.rgb(146, 146, 146));
        mTabs[index].setTextColor(Color.rgb(57, 172, 106));
        currentTabIndex = index;
    }

    /**
     * A missing "result_position" extra means tab 0. Any value outside 0 to 3 would index past the
     * fragments and tab arrays.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("result.intent")) {
                int position = intent.getIntExtra("result_position", 0);
                commitAllowingStateLoss(position);
            }
        }
    };

    /**
     * Registered through Context, so it gets global broadcasts only, not ones sent through
     * mBroadcastManager.
     */
    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("result.intent");
        // 注册广播
        registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    private void getAp(String ap_Id) {
        //提交参数
        long timestamp = System.currentTimeMillis();
        final OkHttpClient okHttpClient = new OkHttpClient();
        String userId = mCookie.getShare().getString("UserId", "");
        // The same uid, timestamp and tk scheme as getSchool_First, plus beforId carrying the last
        // stored ad id.
        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("uid", userId)
                .addFormDataPart("timestamp", timestamp + "")
                .addFormDataPart("beforId", ap_Id + "")
                .addFormDataPart("tk", Question_MD5.MD5Encode(userId + timestamp))
                .build();
        final Request request = new Request.Builder()
                .url(HostUrlUtil.getInstance().getUrl(mCookie) + "/Common/GetAp")
                .post(requestBody)
                .build();

        // Built only for logging; the request itself sends these values as a multipart POST.
        final String FUrl = HostUrlUtil.getInstance().getUrl(mCookie) + "/Common/GetAp" + "?uid=" + userId + "&timestamp=" + timestamp + "&beforId=" + ap_Id + "&tk=" + Question_MD5.MD5Encode(userId + timestamp);

        Log.e("TAG", "=============" + FUrl);

        okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Code 0 has no case in the handler, so a failed ad fetch changes nothing stored.
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Read outside the try, so an IOException while reading the body is thrown back to
                // OkHttp and no message is posted.
                String responseText = response.body().string();
                Log.e("LoginActivity", "error" + responseText);
                try {
                    // Assigned before posting 255 so the handler reads this reply.
                    apEntry = JSON.parseObject(responseText, ApEntry.class);
                    handler.sendEmptyMessage(255);
                } catch (Exception e) {
                    handler.sendEmptyMessage(0);
                }
            }
        });
    }

    /**
     * Downloads the ad image and writes it as a JPEG at quality 100 to /mnt/sdcard/<ap_Id>.jpg.
     * Success stores the current apEntry's needShow flag; any exception stores 0. A network
     * failure leaves ap_NeedShow unchanged.
     */
    public void saveImage(String url, final String ap_Id) {
        OkHttpClient okHttpClient = new OkHttpClient();
        final Request request = new Request.Builder()
                .get()
                .url(url)
                .build();
        okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) {
                Bitmap bmp;
                try {
                    // decodeStream returns null for data it cannot decode, which makes compress
                    // below throw, so ap_NeedShow ends at 0.
                    bmp = BitmapFactory.decodeStream(response.body().byteStream());
                    File baseDir = new File("/mnt/sdcard/");
                    File file = new File("/mnt/sdcard/" +
                            ap_Id + ".jpg");
                    // The resolved path must lie inside the base directory. An ap_Id such as
                    // "../x" resolves outside it, so an IOException is thrown before any file is
                    // written.
                    if (!file.getCanonicalPath().startsWith(baseDir.getCanonicalPath() + File.separator)) {
                        throw new IOException("Invalid image path: " + ap_Id);
                    }
                    // createNewFile returns false when the file already exists, and the result is
                    // not checked; FileOutputStream then overwrites the existing contents.
                    file.createNewFile();//创建文件
                    //将图片保存到文件中
                    FileOutputStream fos = null;
                    fos = new FileOutputStream(file);
                    bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                    fos.close();
                    // Reads the apEntry field at completion time, so it reflects the most recent
                    // getAp reply.
                    mCookie.set("ap_NeedShow", apEntry.getAppendData().getNeedShow());
                } catch (Exception e) {
                    e.printStackTrace();
                    mCookie.set("ap_NeedShow", 0);
                }
            }
        });
    }

}
