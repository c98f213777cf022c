/*
 * Runs one student-side real-time whiteboard session with a peer account over the NIM RTS SDK: it
 * either starts a session carrying audio and data tunnels or accepts an incoming one, then shares
 * drawing, page turns and pictures through a DoodleView and short text control commands. The
 * static incomingSession and startSession methods clear needFinish and launch the activity.
 * onCreate takes the incoming or outgoing branch, which sets sessionId, and only then registers
 * the SDK observers keyed on it. Those observers and local buttons all converge on onFinish, which
 * runs its teardown once per instance. Shared state includes curent_position, whiteboard_pages,
 * rtsImglist, list_curent_size, isSync and finishFlag; photo uploads and Bluetooth pen input feed
 * the same board.
 */
package com.garlaria.question.question_student.v2ui;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.robotpen.model.DevicePoint;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.camerademo.CropperImage;
import com.camerademo.TakePhoteActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.rts.RTSCallback;
import com.netease.nimlib.sdk.rts.RTSChannelStateObserver;
import com.netease.nimlib.sdk.rts.RTSManager;
import com.netease.nimlib.sdk.rts.constant.RTSEventType;
import com.netease.nimlib.sdk.rts.constant.RTSTimeOutEvent;
import com.netease.nimlib.sdk.rts.constant.RTSTunnelType;
import com.netease.nimlib.sdk.rts.model.RTSCalleeAckEvent;
import com.netease.nimlib.sdk.rts.model.RTSCommonEvent;
import com.netease.nimlib.sdk.rts.model.RTSControlEvent;
import com.netease.nimlib.sdk.rts.model.RTSData;
import com.netease.nimlib.sdk.rts.model.RTSNotifyOption;
import com.netease.nimlib.sdk.rts.model.RTSOnlineAckEvent;
import com.netease.nimlib.sdk.rts.model.RTSOptions;
import com.netease.nimlib.sdk.rts.model.RTSTunData;
import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.common.view.C_MyScrollView;
import com.garlaria.question.question_student.common.view.CircleImageView;
import com.garlaria.question.question_student.common.view.FloatingActionMenu;
import com.garlaria.question.question_student.common.view.ToastByMy;
import com.garlaria.question.question_student.entity.GetTeacherListGetByYxId;
import com.garlaria.question.question_student.entity.RTSimg;
import com.garlaria.question.question_student.entity.TeacherList;
import com.garlaria.question.question_student.networkutil.connection.HostUrlUtil;
import com.garlaria.question.question_student.util.Cookie;
import com.garlaria.question.question_student.util.Crop02.PhotoCropCallBack;
import com.garlaria.question.question_student.util.Crop02.SysPhotoCropper;
import com.garlaria.question.question_student.util.FileProViderUtil;
import com.garlaria.question.question_student.util.GlideUtil;
import com.garlaria.question.question_student.util.LogUtil;
import com.garlaria.question.question_student.util.MyDialogListener;
import com.garlaria.question.question_student.util.MyDialogUtil;
import com.garlaria.question.question_student.util.MySelfToast;
import com.garlaria.question.question_student.util.Question_MD5;
import com.garlaria.question.question_student.util.RotateTransformation;
import com.garlaria.question.question_student.util.UriToPath;
import com.garlaria.question.question_student.v3ui.adapter.DeviceAdapter;
import com.garlaria.question.question_student.v3ui.model.MainDefine;
import com.garlaria.question.question_student.v3ui.model.PenDataPacket;
import com.garlaria.question.question_student.white.ActionTypeEnum;
import com.garlaria.question.question_student.white.DoodleView;
import com.garlaria.question.question_student.white.EasyAlertDialogHelper;
import com.garlaria.question.question_student.white.MessageListPanelHelper;
import com.garlaria.question.question_student.white.MyPath;
import com.garlaria.question.question_student.white.RTSAttachment;
import com.garlaria.question.question_student.white.ScreenUtil;
import com.garlaria.question.question_student.white.SupportActionType;
import com.garlaria.question.question_student.white.TransactionCenter;
import com.garlaria.question.question_student.white.UI;
import com.support.bluetooth.BluetoothModule;
import com.support.entity.BleDevice;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Leaving the session uses the close and exit buttons, because onBackPressed is empty. The static
 * needFinish and isBusy fields are shared by every instance, so at most one live session screen
 * can accept new sessions at a time.
 */
public class RTSActivity extends UI implements View.OnClickListener {

    /**
     * Intent extra keys. The static launchers write them, and onCreate, incoming and outgoing read
     * them back, so the names must match on both sides.
     */
    private static final String KEY_RTS_DATA = "KEY_RTS_DATA";

    private static final String KEY_INCOMING = "KEY_INCOMING";

    private static final String KEY_UID = "KEY_UID";

    private static final String KEY_SOURCE = "KEY_SOURCE";

    /**
     * Launch sources, passed in as KEY_SOURCE. FROM_INTERNAL is also an onFinish mode: it stops
     * the timer and keeps the screen open, while 0 and 2 fall into onFinish's default branch,
     * which closes the screen after one second.
     */
    public static final int FROM_BROADCAST_RECEIVER = 0;

    public static final int FROM_INTERNAL = 1;

    /**
     * Read from KEY_INCOMING in onCreate. It picks the accept flow or the call flow, and also
     * picks which extras go to the judge screen on exit.
     */
    private boolean isIncoming = false;

    /**
     * True while the microphone is unmuted. audioSwitch flips it, and an audio tunnel disconnect
     * re-applies the unmuted state only while it is still true.
     */
    private boolean audioOpen = true;

    // view components
    private Button audioSwitchBtn;
    private Button acceptBtn;
    private TextView tv_user_name;
    private CircleImageView cv_user_head;
    private ImageView img_back_money;
    private ImageView closeSessionBtn;
    private TextView sessionStepText;
    private ImageView img_camera;
    private ImageView img_up;
    private ImageView img_down;
    private ImageView img_back_remove;
    private ImageView img_pen_color;
    private ImageView img_exit;
    private TextView tv_page;
    private LinearLayout parent_pic_con;
    private ImageView img_content;
    private ImageView img_content1;
    private ImageView img_content2;
    private ImageView img_content3;
    private ImageView img_content4;
    private ImageView img_content5;
    private DoodleView doodleView;
    private ImageView img_anim;
    private LinearLayout page_op;
    private ImageView img_pen_back;
    private LinearLayout lin_take_photo;
    private LinearLayout lin_pic_choose;
    private LinearLayout lin_pic;
    private LinearLayout lin_cancle;
    private LinearLayout lin_camera;
    private LinearLayout lin_gallery;
    private ImageView img_1;
    private ImageView img_2;
    private ImageView img_3;
    private ImageView img_pic;
    private ImageView img_close_color;
    private ImageView img_close_black;
    private ImageView img_close_blue;
    private ImageView img_close_red;

    /**
     * One entry per page for pages 0 to 4. The img_2 and img_3 handlers read the current page's
     * entry as "url,width,height" and treat an empty string as "no picture". A curent_position of
     * 5 or more fails the length check before any index is used.
     */
    public String[] imageMessage = {"", "", "", "", ""};
    /**
     * Per-page arrays parallel to imageMessage. The img_2 handler flips listisBig for the current
     * page before it redraws the picture.
     */
    public int[] listRotate = {0, 0, 0, 0, 0};
    public boolean[] listisBig = {false, false, false, false, false};

    // state
    private ProgressDialog mDialog;
    //计时器

    private Chronometer chronometer;

    /**
     * Set the first time onFinish runs, and never cleared. It makes later onFinish calls return
     * early, and the up and down buttons only change the page once it is true, that is, after the
     * session has ended.
     */
    private boolean finishFlag = false;

    /**
     * While true, incoming page commands move this board, and the local up and down buttons stay
     * disabled. The img_pen_color button toggles it, and every onFinish end mode except the
     * default sets it to false.
     */
    private boolean isSync = true;

    /**
     * Set when the peer sends chargingStart. endSession uses it to choose between keeping the
     * screen open (FROM_INTERNAL) and closing it (mode 2), and network quality messages are shown
     * only once it is true.
     */
    private boolean isAccept = false;// 是否已开始辅导

    /**
     * Request codes for the system camera and crop steps in onActivityResult. The codes 777, 1102
     * and 2222 are handled there as plain literals.
     */
    public static final int PICTURE_CUT = 3;
    public static final int TAKE_PHOTO = 1;// 启动相机标识
    /**
     * imageUri is where the camera writes the photo, and it becomes the crop input. outputUri is
     * the cache file the crop step writes to, and PICTURE_CUT later resolves it to a path for
     * upload.
     */
    private Uri imageUri; // 图片路径
    private Uri outputUri;
    Uri myUri;


    /**
     * The peer account. It comes from KEY_UID on outgoing calls or from RTSData on incoming ones,
     * and is used for the session message, the teacher lookup and the judge screen extras.
     */
    private String account;

    /**
     * Teacher details passed in by startSession. It is only set on the outgoing path and is read
     * by initStartSessionViews and the exit button.
     */
    private TeacherList.AppendDataBean getTeacherList;

    private RTSData sessionInfo;

    private MediaPlayer mediaPlayer;

    /**
     * Filled by the OkHttp callback in getTeacherList before it sends message 2, which is what
     * lets the handler read it on the main thread.
     */
    private GetTeacherListGetByYxId GetByYxId;
    /**
     * The local RTS session id. incoming() or startSession() must set it before the observers and
     * the audio setup in onCreate run, since every RTSManager call here is keyed by it.
     */
    private String sessionId;

    private LocalBroadcastManager mBroadcastManager;

    // 接收点阵笔数据广播
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("AAA", "mReceiver");
            if (intent != null) {
                // Only ACTION_ORDER_RESULT broadcasts that carry a PenDataPacket under "obj" are
                // drawn; any other intent is ignored.
                if ("ACTION_ORDER_RESULT".equals(intent.getAction())) {
                    PenDataPacket penDataPacket = intent.getParcelableExtra("obj");
                    if (penDataPacket != null) {
                        penDataPacket.getPenStatus();
                        String message = penDataPacket.getPenStatus()
                                + " " + penDataPacket.getX()
                                + " " + penDataPacket.getY()
                                + " " + penDataPacket.getPressure();
                        Log.e("AAA", "doodleView setDevicePoint = " + message);
                        // Pressure is rounded to the nearest int, and the pen status is also
                        // passed narrowed to a byte through intToByte. For example, status 17 with
                        // pressure 512.6 gives 513 and (byte) 17.
                        DevicePoint devicePoint = DevicePoint.obtain(penDataPacket.getPenStatus(), penDataPacket.getX()
                                , penDataPacket.getY(), Math.round(penDataPacket.getPressure()), intToByte(penDataPacket.getPenStatus()));
                        // The point goes to the page shown at the moment the broadcast arrives,
                        // not the page the pen was on.
                        doodleView.setDevicePoint(devicePoint, curent_position);
                    }
                }
            }
        }
    };

    /***************************** 参数 begin *****************************/
    // 屏幕显示位置上偏移
    float screenTop = 60 * ScreenUtil.density;
    // 屏幕显示位置左偏移
    float screenLeft = 80 * ScreenUtil.density;
    // 白板笔粗细基数
    private final int whiteboard_PaintSize = 5;
    // 屏幕显示区域宽度
    float screenWidth = (ScreenUtil.screenHeight - screenLeft) * 1;
    // 屏幕显示区域高度
    float screenHeight = (ScreenUtil.screenWidth - screenTop) * 1;

    private LinearLayout ll_center;

    // 白板图片显示组件集合
    private List<ImageView> imageViews = new ArrayList<ImageView>();

    /***************************** 参数 end *****************************/
    @Override
    protected void onPostResume() {
        // Re-applies the DoodleView state once the activity is fully resumed. The page-switch
        // helpers call the same doodleView.onResume after setPage.
        super.onPostResume();
        doodleView.onResume();
    }

    private Cookie cookie;

    /**
     * A static gate. onCreate finishes at once unless incomingSession or startSession cleared it
     * just before launching, and onDestroy sets it back to true, so an activity recreated without
     * those launchers closes itself.
     */
    private static boolean needFinish = true;

    private LinearLayout ll_center_pen;
    private LinearLayout ll_center_del;
    private LinearLayout ll_center_pic;


    private RelativeLayout btn_rl_pen_1,
            btn_rl_pen_2, btn_rl_pen_3, btn_rl_pen_4;
    private RelativeLayout btn_rl_del_1,
            btn_rl_del_2, btn_rl_del_3;
    private RelativeLayout btn_rl_pic_1,
            btn_rl_pic_2, btn_rl_pic_3;

    private RelativeLayout rl_center;
    private ImageView img_center;
    private ImageView img_center_4;
    private ImageView img_center_3;
    private ImageView img_center_2;
    private ImageView img_center_1;

    /**
     * Toggle state of the floating centre menu: isCenter for the four main buttons, and one flag
     * for each submenu (pen, delete, picture). centerINVISIBLE resets the submenu flags together.
     */
    private boolean isCenter = false;
    private boolean isCenterPen = false;
    private boolean isCenterDel = false;
    private boolean isCenterPic = false;

    int NumBluetoothModule = 1;


    /**
     * Entry point for an incoming session. If another instance is busy, the new session is closed
     * right away with a toast and nothing is launched; otherwise the RTSData travels to onCreate
     * in the intent.
     */
    public static void incomingSession(Context context, RTSData sessionInfo, int source) {
        if (isBusy) {
            RTSManager.getInstance().close(sessionInfo.getLocalSessionId(), null);
            Toast.makeText(context, "close session", Toast.LENGTH_SHORT).show();
            return;
        }
        // Must be cleared before startActivity, or onCreate's needFinish check would close the new
        // screen at once.
        needFinish = false;

        Intent intent = new Intent();
        intent.setClass(context, RTSActivity.class);
        intent.putExtra(KEY_RTS_DATA, sessionInfo);
        intent.putExtra(KEY_INCOMING, true);
        intent.putExtra(KEY_SOURCE, source);
        context.startActivity(intent);
    }

    /**
     * Entry point for calling a teacher. It carries the account in KEY_UID and the teacher record
     * in TEACHERINFO, which outgoing() casts back to TeacherList.AppendDataBean.
     */
    public static void startSession(Context context, String account, int source, TeacherList.AppendDataBean getTeacherList) {
        needFinish = false;

        Intent intent = new Intent();
        intent.setClass(context, RTSActivity.class);
        intent.putExtra(KEY_UID, account);
        intent.putExtra(KEY_INCOMING, false);
        intent.putExtra(KEY_SOURCE, source);
        intent.putExtra("TEACHERINFO", getTeacherList);
        context.startActivity(intent);
    }

    /**
     * Static flag set by onCreate and cleared by onDestroy. incomingSession checks it to refuse a
     * second incoming session while this screen exists.
     */
    private static boolean isBusy = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on for the whole session, including while a call is waiting to be
        // answered.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Returns before any view or observer setup. onDestroy still runs for this instance and
        // catches the exceptions its unregister calls may raise.
        if (needFinish) {
            finish();
            return;
        }

        isBusy = true;
        setContentView(R.layout.white_layout_new);
        cookie = Cookie.getInstance(this);
        // Gallery crops handled by SysPhotoCropper land here. The picture's size is measured
        // first, then checkFile waits until the file exists before uploading it to the current
        // session.
        sysPhotoCropper = new SysPhotoCropper(this, new PhotoCropCallBack() {
                    @Override
                    public void onPhotoCropped(Uri uri) {
                        lin_take_photo.setVisibility(View.GONE);
                        list_curent_size = getWidth_Height(uri.getPath());
                        checkFile(uri.getPath());
                        LogUtil.log("sessionId:" + sessionId);
                        LogUtil.log("上传图片:" + uri.getPath());


                    }

                    @Override
                    public void onFailed(String message) {
                        Toast.makeText(RTSActivity.this, message, Toast.LENGTH_LONG).show();
                    }
                }
        );

        // Read before findViews, because the branch below decides whether the accept button or the
        // ringing screen is shown.
        isIncoming = getIntent().getBooleanExtra(KEY_INCOMING, false);

        findViews();
        initActionBarButton();

        // The waiting tone is created here so that play() always has a player to release. Each
        // completion calls play(), which rebuilds the player, so the tone loops until stopVoice.
        mediaPlayer = MediaPlayer.create(this, R.raw.wait);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                play(); // 循环播放
            }
        });

        // incoming() sets sessionId from the RTSData before the observers register. On this path
        // the timer starts at once; on the outgoing path it waits for the peer's chargingStart
        // command.
        if (isIncoming) {
            incoming();
            registerInComingObserver(true);
            start();
        } else {
            // outgoing() sets sessionId through startSession before registerOutgoingObserver uses
            // it. If start fails and onFinish(2) runs, registration still happens with the null
            // id.
            outgoing();
            registerOutgoingObserver(true);
        }

        // Runs after both branches, since it needs sessionId. It unmutes and turns on the speaker
        // for the session.
        initAudioSwitch();
        registerCommonObserver(true);
        // Closes the screen when the SDK reports a login status that will not log in again on its
        // own; onDestroy removes this observer.
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(userStatusObserver, true);

        FloatingActionMenu mFloatingActionMenu = (FloatingActionMenu) findViewById(R.id.floating_actions_menu);


        mBroadcastManager = LocalBroadcastManager.getInstance(this);

        // 注册接收消息广播
        IntentFilter filter = new IntentFilter();
        // Listens for pen points sent as local broadcasts. onDestroy unregisters the same receiver
        // instance.
        filter.addAction("ACTION_ORDER_RESULT");
        mBroadcastManager.registerReceiver(mReceiver, filter);


        // 判断Android版本是否大于23
        if (android.os.Build.VERSION.SDK_INT >= 19 &&
                android.os.Build.VERSION.SDK_INT >= 23) {
            // On API 23 and above, asks for coarse location, which Android needs for BLE scanning.
            // If it is denied, onRequestPermissionsResult closes the screen.
            int checkCallPhonePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION); //是否激活权限

            if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                //申请权限
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, PERMISSION_REQUEST_CODE);
            }
        }


        // The progress dialog shared by the scan and connect callbacks, which show and dismiss it
        // as the Bluetooth state changes.
        mDialog = new ProgressDialog(this);

        // Stores the real display size in MainDefine's static fields before the Bluetooth
        // callbacks are set up below.
        Point pos = new Point();
        getWindowManager().getDefaultDisplay().getSize(pos);
        MainDefine.iDisGetWidth = pos.x;
        MainDefine.iDisGetHeight = pos.y;

        DisplayMetrics dm = getResources().getDisplayMetrics();


        //获取本地广播管理器
        mBroadcastManager = LocalBroadcastManager.getInstance(this);
        //开启蓝牙模块
        BluetoothModule.getInstance().initialize(this);
        //设置设备扫描回调
        BluetoothModule.getInstance().setScanDeviceCallback(mXYScanDeviceCallback);
        //设置触摸数据回调
        BluetoothModule.getInstance().setXYDataAvailableCallback(mXYDataAvailableCallback);
    }

    /**
     * Polls every two seconds on the main handler until the path exists, then measures and uploads
     * it. With no retry limit, a path that never appears keeps rescheduling for as long as the
     * handler runs.
     */
    private void checkFile(final String path) {
        if (new File(path).exists()) {
            list_curent_size = getWidth_Height(path);
            uploadPicFile(sessionId, path);
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkFile(path);
                }
            }, 2 * 1000);
        }
    }


    /**
     * Tag used for the scan log, taken from the Bluetooth module's class name.
     */
    private static final String TAG = BluetoothModule.class.getSimpleName();
    // 权限请求码
    private static final int PERMISSION_REQUEST_CODE = 0x01;
    // 开启蓝牙请求
    private static final int REQUEST_ENABLE_BT = 0x02;
    // 数据适配器
    private DeviceAdapter mAdapter;
    // 设备数据
    private ArrayList<BleDevice> mDatas;
    /**
     * mAdapter, mDatas and mMap hold scan results for a device list. clearListItems has an empty
     * body, so nothing here fills or clears them.
     */
    private HashMap<String, BleDevice> mMap;


    /**
     * Triggered by the img_fspen button. Scan results come back through mXYScanDeviceCallback,
     * which connects to the first matching device it sees.
     */
    public void onSearchDevices() {
        // 列表数据更新
        clearListItems();

        // 检测是否支持蓝牙
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            // Checks for the BLE system feature before scanning; without it, only a toast is
            // shown.
            showToast("不支持BLE蓝牙");
        } else {
            // 开始扫描蓝牙设备
            Log.e(TAG, "开始扫描...");
            BluetoothModule.getInstance().scanBLeDevice(true);
            Log.e("AAA", "onSearchDevices ");
        }
    }

    /**
     * Any request with this code that has even one denied result closes the screen, so the session
     * cannot continue without the location permission.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            for (int r : grantResults) {
                if (r != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "This app needs these permissions!", Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
            }
        }
    }

    /**
     * The success callback can arrive off the main thread, so the dialog and toast are posted with
     * runOnUiThread.
     */
    public void onConnSuccess() {
        runOnUiThread(new Runnable() {
            public void run() {
                mDialog.dismiss();
                showToast("连接成功");

                Log.e("AAA", "onConnSuccess");
            }
        });
    }

    /**
     * Unlike onConnSuccess, this touches the dialog and shows the toast directly on whatever
     * thread calls it.
     */
    public void onConnFailture() {
        mDialog.dismiss();
        showToast("连接失败");

        Log.e("AAA", "onConnFailture");
    }


    private void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }


    /**
     * The close button asks for confirmation first. In this dialog the cancel action, labelled as
     * leaving, is the one that hangs up, and the OK action keeps the session going.
     */
    private void initActionBarButton() {
        closeSessionBtn = findView(R.id.img_close);
        closeSessionBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                EasyAlertDialogHelper.OnDialogActionListener listener = new EasyAlertDialogHelper.OnDialogActionListener() {

                    @Override
                    public void doOkAction() {

                    }

                    // The button is greyed and disabled before endSession, so a second tap cannot
                    // send another close while the first one is pending.
                    @Override
                    public void doCancelAction() {
                        LogUtil.log("学生主动挂断电话");
                        closeSessionBtn.setImageResource(R.drawable.img_tonghua_dianhua_huise);
                        closeSessionBtn.setEnabled(false);
                        endSession();
                    }
                };
                EasyAlertDialogHelper.createOkCancelDiolag(RTSActivity.this,
                        getString(R.string.end_session_tip_head),
                        getString(R.string.end_session_tip_content), "继续答疑", "退出",
                        true, listener).show();
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        clearListItems();
    }

    /**
     * Stops any BLE scan when the screen leaves the foreground; a new scan only starts from the
     * img_fspen button.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (BluetoothModule.getInstance().isScanning()) {
            BluetoothModule.getInstance().scanBLeDevice(false);
        }
    }


    /**
     * Everything runs inside one try block, so if one step throws, the steps after it are skipped
     * and the exception is only printed. The static flags are reset here so the next launch goes
     * through the needFinish and isBusy checks again.
     */
    @Override
    protected void onDestroy() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            if (doodleView != null) {
                doodleView.end();
            }

            super.onDestroy();
            NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(userStatusObserver, false);
            registerInComingObserver(false);
            registerOutgoingObserver(false);
            registerCommonObserver(false);
            // Restores both static gates: a later onCreate without a launcher will finish itself,
            // and incomingSession will launch new sessions again.
            needFinish = true;
            isBusy = false;
            mBroadcastManager.unregisterReceiver(mReceiver);
            BluetoothModule.getInstance().unit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected boolean displayHomeAsUpEnabled() {
        return false;
    }

    /**
     * Left empty so the back key cannot leave an active session; leaving goes through the close
     * dialog or the exit button.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Binds the views, routes all main buttons through onClick, and sizes the board. The board is
     * sized here from the page count that is current at this point, which is 1.
     */
    private void findViews() {
        img_close_color = (ImageView) findViewById(R.id.img_close_color);
        img_close_black = (ImageView) findViewById(R.id.img_close_black);
        img_close_blue = (ImageView) findViewById(R.id.img_close_blue);
        img_close_red = (ImageView) findViewById(R.id.img_close_red);
        cv_user_head = (CircleImageView) findViewById(R.id.cv_user_head);

        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        img_back_money = (ImageView) findViewById(R.id.img_back_money);
        chronometer = (Chronometer) findViewById(R.id.chronometer);
        img_camera = (ImageView) findViewById(R.id.img_camera);
        img_content1 = (ImageView) findViewById(R.id.img_content1);
        img_down = (ImageView) findViewById(R.id.img_down);
        img_back_remove = (ImageView) findViewById(R.id.img_back_remove);
        img_pen_color = (ImageView) findViewById(R.id.img_pen_color);

        sessionStepText = (TextView) findViewById(R.id.session_step_text);
        audioSwitchBtn = (Button) findViewById(R.id.audio_switch);
        acceptBtn = (Button) findViewById(R.id.accept);


        myScrollView = (C_MyScrollView) findViewById(R.id.my_scrool_view);
        doodleView = (DoodleView) findViewById(R.id.dv_result_view);
        tv_page = (TextView) findViewById(R.id.tv_page);
        img_up = (ImageView) findViewById(R.id.img_up);
        img_pen_back = (ImageView) findViewById(R.id.img_pen_back);
        lin_take_photo = (LinearLayout) findViewById(R.id.lin_take_photo);
        lin_pic_choose = (LinearLayout) findViewById(R.id.lin_pic_choose);
        lin_cancle = (LinearLayout) findViewById(R.id.lin_cancle);
        lin_camera = (LinearLayout) findViewById(R.id.lin_camera);
        lin_gallery = (LinearLayout) findViewById(R.id.lin_gallery);
        parent_pic_con = (LinearLayout) findViewById(R.id.parent_pic_con);
        img_content2 = (ImageView) findViewById(R.id.img_content2);
        img_content3 = (ImageView) findViewById(R.id.img_content3);
        img_content4 = (ImageView) findViewById(R.id.img_content4);
        img_content5 = (ImageView) findViewById(R.id.img_content5);
        img_exit = (ImageView) findViewById(R.id.img_exit);
        img_anim = (ImageView) findViewById(R.id.img_anim);
        page_op = (LinearLayout) findViewById(R.id.page_op);
        lin_pic = (LinearLayout) findViewById(R.id.lin_pic);
        img_1 = (ImageView) findViewById(R.id.img_1);
        img_2 = (ImageView) findViewById(R.id.img_2);
        img_3 = (ImageView) findViewById(R.id.img_3);
        img_pic = (ImageView) findViewById(R.id.img_pic);

        rl_center = (RelativeLayout) findViewById(R.id.rl_center);
        // Bound to the same lin_pic layout as the lin_pic field.
        ll_center = (LinearLayout) findViewById(R.id.lin_pic);
        img_center_4 = (ImageView) findViewById(R.id.img_center_4);
        img_center_3 = (ImageView) findViewById(R.id.img_center_3);
        img_center_2 = (ImageView) findViewById(R.id.img_center_2);
        img_center_1 = (ImageView) findViewById(R.id.img_center_1);
        img_center = (ImageView) findViewById(R.id.img_center);

        ll_center_pen = (LinearLayout) findViewById(R.id.ll_center_pen);
        ll_center_del = (LinearLayout) findViewById(R.id.ll_center_del);
        ll_center_pic = (LinearLayout) findViewById(R.id.ll_center_pic);

        btn_rl_pen_1 = (RelativeLayout) findViewById(R.id.btn_rl_pen_1);
        btn_rl_pen_2 = (RelativeLayout) findViewById(R.id.btn_rl_pen_2);
        btn_rl_pen_3 = (RelativeLayout) findViewById(R.id.btn_rl_pen_3);
        btn_rl_pen_4 = (RelativeLayout) findViewById(R.id.btn_rl_pen_4);

        btn_rl_del_1 = (RelativeLayout) findViewById(R.id.btn_rl_del_1);
        btn_rl_del_2 = (RelativeLayout) findViewById(R.id.btn_rl_del_2);
        btn_rl_del_3 = (RelativeLayout) findViewById(R.id.btn_rl_del_3);

        btn_rl_pic_1 = (RelativeLayout) findViewById(R.id.btn_rl_pic_1);
        btn_rl_pic_2 = (RelativeLayout) findViewById(R.id.btn_rl_pic_2);
        btn_rl_pic_3 = (RelativeLayout) findViewById(R.id.btn_rl_pic_3);

        img_bigorsmall = (ImageView) findViewById(R.id.img_bigorsmall);
        img_fspen = (ImageView) findViewById(R.id.img_fspen);

        img_fspen.setOnClickListener(this);
        img_center_4.setOnClickListener(this);
        img_center_3.setOnClickListener(this);
        img_center_2.setOnClickListener(this);
        img_center_1.setOnClickListener(this);
        img_center.setOnClickListener(this);
        btn_rl_pen_1.setOnClickListener(this);
        btn_rl_pen_2.setOnClickListener(this);
        btn_rl_pen_3.setOnClickListener(this);
        btn_rl_pen_4.setOnClickListener(this);

        btn_rl_del_1.setOnClickListener(this);
        btn_rl_del_2.setOnClickListener(this);
        btn_rl_del_3.setOnClickListener(this);

        btn_rl_pic_1.setOnClickListener(this);
        btn_rl_pic_2.setOnClickListener(this);
        btn_rl_pic_3.setOnClickListener(this);

        // imageViews holds only img_content1, so every imageViews.get(0) call in the picture code
        // targets that single view.
        imageViews.add(img_content1);

        Log.e("Doodle", "  screenTop = " + screenTop);
        Log.e("Doodle", "  screenLeft = " + screenLeft);
        Log.e("Doodle", "  screenHeight = " + ScreenUtil.screenHeight);
        Log.e("Doodle", "  screenWidth = " + ScreenUtil.screenWidth);


        // Uses the screenWidth and screenHeight fields, which take the width from
        // ScreenUtil.screenHeight minus 80 dp and the height from ScreenUtil.screenWidth minus 60
        // dp. At density 2 with a 1080 by 1920 screen, that is 1920 minus 160, giving 1760 wide,
        // and 1080 minus 120, giving 960 high, multiplied by the page count.
        ViewGroup.LayoutParams params = doodleView.getLayoutParams();
        params.width = (int) screenWidth;
        params.height = (int) screenHeight * whiteboard_pages;
        doodleView.setLayoutParams(params);
        doodleView.setPaintZoom(screenWidth, screenHeight);
        Log.e("Doodle", "    doodleView.setLayoutParams(params); ");


        // Shows the 1-based page over the page count, for example "1/1" at start. up, down and the
        // page command keep this text in step.
        tv_page.setText(curent_position + 1 + "/" + whiteboard_pages);
        rtsImglist = new ArrayList<RTSimg>();
        acceptBtn.setOnClickListener(this);
        img_pen_color.setOnClickListener(this);
        audioSwitchBtn.setOnClickListener(this);
        img_back_remove.setOnClickListener(this);
        img_down.setOnClickListener(this);
        img_up.setOnClickListener(this);
        img_close_color.setOnClickListener(this);
        img_close_black.setOnClickListener(this);
        img_close_blue.setOnClickListener(this);
        img_close_red.setOnClickListener(this);
        img_back_money.setOnClickListener(this);
        img_camera.setOnClickListener(this);
        lin_take_photo.setOnClickListener(this);
        lin_cancle.setOnClickListener(this);
        lin_camera.setOnClickListener(this);
        lin_gallery.setOnClickListener(this);
        img_exit.setOnClickListener(this);
        img_1.setOnClickListener(this);
        img_2.setOnClickListener(this);
        img_3.setOnClickListener(this);
        img_pic.setOnClickListener(this);

        // Photo and undo controls start disabled; acceptView enables them once the session is
        // live, and onFinish disables them again.
        setButtonIsClick(false);
    }

    /**
     * Toggles the four centre buttons. In both cases any open submenu is collapsed afterwards.
     */
    private void center() {
        if (!isCenter) {
            isCenter = true;
            img_center_1.setVisibility(View.VISIBLE);
            img_center_2.setVisibility(View.VISIBLE);
            img_center_3.setVisibility(View.VISIBLE);
            img_center_4.setVisibility(View.VISIBLE);

        } else {
            centerisGone();
        }
        centerINVISIBLE();
    }

    private void centerisGone() {
        isCenter = false;
        img_center_1.setVisibility(View.GONE);
        img_center_2.setVisibility(View.GONE);
        img_center_3.setVisibility(View.GONE);
        img_center_4.setVisibility(View.GONE);
    }

    private void centerINVISIBLE() {
        isCenterPen = false;
        ll_center_pen.setVisibility(View.INVISIBLE);

        isCenterDel = false;
        ll_center_del.setVisibility(View.INVISIBLE);

        isCenterPic = false;
        ll_center_pic.setVisibility(View.INVISIBLE);
    }

    /**
     * Collapses the menu and opens the in-app camera screen. Its result is only used when both the
     * request code and the result code are 777, and it is then uploaded through initImg.
     */
    private void center4() {
        centerisGone();
        centerINVISIBLE();
        startActivityForResult(new Intent(this, TakePhoteActivity.class), 777);
    }

    /**
     * Opens the pen submenu and closes the others. A second tap closes it again. center2 and
     * center1 follow the same pattern for the delete and picture submenus.
     */
    private void center3() {

        if (isCenterPen == false) {
            centerINVISIBLE();
            isCenterPen = true;
            ll_center_pen.setVisibility(View.VISIBLE);
        } else {
            isCenterPen = false;
            ll_center_pen.setVisibility(View.INVISIBLE);
        }

    }

    private void center2() {
        if (isCenterDel == false) {
            centerINVISIBLE();
            isCenterDel = true;
            ll_center_del.setVisibility(View.VISIBLE);
        } else {
            isCenterDel = false;
            ll_center_del.setVisibility(View.INVISIBLE);
        }

    }

    private void center1() {
        if (isCenterPic == false) {
            centerINVISIBLE();
            isCenterPic = true;
            ll_center_pic.setVisibility(View.VISIBLE);
        } else {
            isCenterPic = false;
            ll_center_pic.setVisibility(View.INVISIBLE);
        }

    }


    private ImageView img_bigorsmall;
    private ImageView img_fspen;

    private void centerPen1() {
        centerINVISIBLE();
        alertMyDialogUtil(pensize);
    }

    /**
     * Shows the width picker preset to selectSize. A chosen width is stored in pensize, sent to
     * the peer as "penWidth#N" and applied locally; any exception shows a failure toast and leaves
     * the dialog open.
     */
    public void alertMyDialogUtil(int selectSize) {
        MyDialogUtil myDialogUtil;
        myDialogUtil = new MyDialogUtil(this);
        myDialogUtil.setMessage("请选择宽度");
        myDialogUtil.setSize(selectSize);
        myDialogUtil.setDialogListener(new MyDialogListener() {
            @Override
            public void positive(Dialog dialog) {
                dialog.cancel();
            }

            @Override
            public void cancel(Dialog dialog) {
                dialog.cancel();
            }

            @Override
            public void positivecancel(Dialog dialog, int pensize) {
                try {
                    // The command is sent before the local paint size changes. If sending throws,
                    // the local size and pensize stay updated, but the dialog is not cancelled.
                    String comand = "penWidth#" + pensize;
                    RTSActivity.this.pensize = pensize;
                    sendCommand(comand);
                    doodleView.setPaintSize(RTSActivity.this.pensize);
                    dialog.cancel();

                } catch (Exception e) {
                    e.printStackTrace();
                    MySelfToast.showMsg(RTSActivity.this, "设置失败");
                }


            }

        });
        myDialogUtil.showDialog();
    }

    /**
     * The three pen colour buttons each set the path paint type and a local colour, then send
     * "penColor#" with 0, 1 or 2. controlObserver maps those same codes to the same colours for
     * strokes played back from the peer.
     */
    private void centerPen2() {
        centerINVISIBLE();
        try {
            doodleView.setPaintType(0);
            doodleView.setPaintColor("#4876ff");
            isErase = false;
            sendCommand("penColor#0");
        } catch (Exception e) {
            MySelfToast.showMsg(this, "初始化失败！");
            e.printStackTrace();
        }

    }

    private void centerPen3() {
        centerINVISIBLE();
        try {
            doodleView.setPaintType(0);
            doodleView.setPaintColor("#ff0000");
            isErase = false;
            sendCommand("penColor#1");
        } catch (Exception e) {
            MySelfToast.showMsg(this, "初始化失败！");
            e.printStackTrace();
        }

    }

    private void centerPen4() {
        centerINVISIBLE();
        try {
            doodleView.setPaintType(0);
            doodleView.setPaintColor("#000000");
            isErase = false;
            sendCommand("penColor#2");
        } catch (Exception e) {
            MySelfToast.showMsg(this, "初始化失败！");
            e.printStackTrace();
        }

    }

    /**
     * The current pen width, starting at 5 like whiteboard_PaintSize, and passed to the width
     * dialog as its preset. isErase records whether the last colour choice was the eraser.
     */
    int pensize = 5;
    boolean isErase = false;

    private void centerDel1() {
        centerINVISIBLE();
        clean();
    }

    /**
     * Sends "clean" to the peer, blanks and hides every picture view, and then clears the local
     * strokes.
     */
    private void clean() {
        sendCommand("clean");
        for (int i = 0; i < imageViews.size(); i++) {
            imageViews.get(i).setImageResource(R.color.white);
            imageViews.get(i).setVisibility(View.GONE);
        }
        clear();
    }

    /**
     * Hides only the single picture view and tells the peer with "cleanImage"; the strokes and the
     * rtsImglist entries stay.
     */
    private void centerDel2() {
        centerINVISIBLE();
        imageViews.get(0).setVisibility(View.GONE);
        sendCommand("cleanImage");
    }

    /**
     * Sends colour code 3, which the receiving side treats as the eraser, then switches local
     * drawing to erase with size 50.
     */
    private void centerDel3() {
        centerINVISIBLE();
        sendCommand("penColor#3");
        doodleView.setEraseType(50);
        isErase = true;
    }

    /**
     * Rotates the current page's picture by 90 degrees through setPic. If no RTSimg exists for
     * this page, it only shows a toast.
     */
    private void centerPic1() {
        centerINVISIBLE();
        LogUtil.log("对图片进行旋转操作");
        if (isPic(curent_position)) {
            setPic(false, true);
        } else {
            Toast.makeText(RTSActivity.this, "当前没有图片", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Tracks which icon img_bigorsmall shows. It is flipped each time centerPic2 resizes a
     * picture, independently of the per-picture listisBig flag.
     */
    private Boolean isbig = true;

    private void centerPic2() {
        centerINVISIBLE();
        if (isPic(curent_position)) {
            LogUtil.log("对图片进行放大缩小操作");
            setPic(true, false);
            if (isbig) {
                isbig = false;
                img_bigorsmall.setBackgroundResource(R.drawable.img_baib_tup_suox);
            } else {
                isbig = true;
                img_bigorsmall.setBackgroundResource(R.drawable.img_baib_tup_fangd);
            }
        } else {
            Toast.makeText(RTSActivity.this, "当前没有图片", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * The third picture button only collapses the submenus.
     */
    private void centerPic3() {
        centerINVISIBLE();
    }

    /**
     * Central click router for the views registered in findViews. Paging and sync buttons change
     * local state only, while pen and board actions also send control commands to the peer.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_camera:
                lin_pic_choose.setVisibility(View.VISIBLE);
                break;
            case R.id.lin_take_photo:
                lin_pic_choose.setVisibility(View.VISIBLE);
                break;
            case R.id.img_fspen:
                onSearchDevices();
                break;
            case R.id.img_exit:
                try {
                    // Opens the rating screen with the timer text and channelId as "sessionId".
                    // Incoming sessions pass the peer account, and outgoing ones pass the teacher
                    // record. The screen closes whether or not that launch throws.
                    if (isIncoming) {
                        startActivity(new Intent(this, V2JudgeActivity.class).putExtra("isGetTeacherList", false).putExtra("time", chronometer.getText().toString()).putExtra("YXAccid", "" + account).putExtra("sessionId", "" + channelId));
                    } else {
                        startActivity(new Intent(this, V2JudgeActivity.class).putExtra("TEACHERINFO", getTeacherList).putExtra("time", chronometer.getText().toString()).putExtra("sessionId", "" + channelId));
                    }

                    finish();
                } catch (Exception e) {
                    finish();
                }

                break;
            case R.id.img_center:
                Log.e("AAA", "img_center");
                center();
                break;

            case R.id.img_center_4:
                center4();
                break;
            case R.id.img_center_3:
                center3();
                break;
            case R.id.img_center_2:
                center2();

                break;
            case R.id.img_center_1:
                center1();

                break;
            case R.id.btn_rl_pen_1:
                centerPen1();

                break;
            case R.id.btn_rl_pen_2:
                centerPen2();

                break;
            case R.id.btn_rl_pen_3:
                centerPen3();

                break;
            case R.id.btn_rl_pen_4:
                centerPen4();

                break;
            case R.id.btn_rl_del_1:
                centerDel1();

                break;

            case R.id.btn_rl_del_2:
                centerDel2();

                break;
            case R.id.btn_rl_del_3:
                centerDel3();
                break;
            case R.id.btn_rl_pic_1:
                centerPic1();

                break;

            case R.id.btn_rl_pic_2:
                centerPic2();

                break;
            case R.id.btn_rl_pic_3:
                centerPic3();

                break;

            // Paging is only allowed after the session has ended, when finishFlag is set. Up stops
            // at page 0, down stops at the last known page, and both redraw that page's picture.
            case R.id.img_up:
                if (finishFlag) {
                    up();
                    LogUtil.log("翻阅至" + curent_position + "页");
                }
                break;
            case R.id.img_down:
                if (finishFlag) {
                    down();

                    LogUtil.log("翻阅至" + curent_position + "页");
                }
                break;
            case R.id.img_close_color:
                lin_pen_color.setVisibility(View.GONE);
                break;
            case R.id.audio_switch:
                audioSwitch();
                break;
            case R.id.lin_cancle:
                lin_pic_choose.setVisibility(View.GONE);
                break;
            case R.id.accept:
                acceptSession();
                stopVoice();
                break;
            case R.id.img_back_money:
                clear();
                break;
            case R.id.lin_gallery:
                initGallery();
                lin_pic_choose.setVisibility(View.GONE);
                break;
            case R.id.lin_camera:
                lin_pic_choose.setVisibility(View.GONE);
                initCrop();
                break;
            case R.id.img_pen_color:
                // Turning sync on sends "allowScroll#yes" and disables manual paging, so page
                // commands from the peer drive this board. Turning it off sends "allowScroll#no"
                // and enables the paging buttons.
                isSync = !isSync;

                if (isSync) {
                    MySelfToast.showMsg(this, "已开启同步老师操作");
                    img_pen_back.setVisibility(View.VISIBLE);
                    sendCommand("allowScroll#yes");
                    img_down.setEnabled(false);
                    img_up.setEnabled(false);
                    LogUtil.log("已开启同步老师操作");
                } else {
                    img_pen_back.setVisibility(View.GONE);
                    MySelfToast.showMsg(this, "已关闭同步老师操作");
                    sendCommand("allowScroll#no");
                    img_down.setEnabled(true);
                    img_up.setEnabled(true);
                    LogUtil.log("已关闭同步老师操作");
                }

                break;
            case R.id.img_pic:
                Log.e("AAA", "curent_position = " + curent_position);
                // Shows the picture tools only when the current page has a non-empty imageMessage
                // entry; page indexes 5 and above always get the toast.
                if (curent_position < imageMessage.length && !"".equals(imageMessage[curent_position])) {
                    lin_pic.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(RTSActivity.this, "当前没有图片", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.img_1:
                lin_pic.setVisibility(View.GONE);
                break;
            case R.id.img_3:
                LogUtil.log("操作图片：img_3.onClick");
                if (curent_position < imageMessage.length && !"".equals(imageMessage[curent_position])) {
                    // The entry is split on commas as url, width and height. setPic with the last
                    // argument true rotates the picture by 90 degrees and keeps its current size
                    // mode.
                    String[] receiveListRotate = imageMessage[curent_position].split(",");
                    setPic(receiveListRotate[0], receiveListRotate[1], receiveListRotate[2], listisBig[curent_position], true);
                } else {
                    Toast.makeText(RTSActivity.this, "当前没有图片", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.img_2:
                LogUtil.log("操作图片：img_2.onClick");
                if (curent_position < imageMessage.length && !"".equals(imageMessage[curent_position])) {
                    String[] receiveListRotate = imageMessage[curent_position].split(",");
                    // Flips the stored size flag first and passes the new value as isBig. setPic
                    // then toggles the RTSimg's own flag once more whenever isBig is true.
                    listisBig[curent_position] = !listisBig[curent_position];
                    setPic(receiveListRotate[0], receiveListRotate[1], receiveListRotate[2], listisBig[curent_position], false);
                } else {
                    Toast.makeText(RTSActivity.this, "当前没有图片", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.img_back_remove:
                doodleBack();
                break;

            default:
                break;
        }

    }


    /**
     * Sends a "color#" command built from the given string; no local view changes here.
     */
    private void changeColor(String color) {
        sendCommand("color#" + color);
    }

    /**
     * Accepts the incoming session with recording enabled for both tunnels. Success shows the live
     * board, while a false result, a failure or an exception ends with mode 2, which closes the
     * screen after one second.
     */
    private void acceptSession() {
        RTSOptions option = new RTSOptions().setRecordAudioTun(true).setRecordDataTun(true);
        RTSManager.getInstance().accept(sessionId, option, new RTSCallback<Boolean>() {

            @Override
            public void onSuccess(Boolean ok) {
                if (ok) {
                    acceptView();
                } else {
                    Toast.makeText(RTSActivity.this, "会话开始失败", Toast.LENGTH_SHORT).show();
                    onFinish(2);
                }
            }

            @Override
            public void onFailed(int code) {
                // Failure code -1 gets its own message saying only one session may hold the audio
                // channel; every other code gets the generic accept-failed toast.
                if (code == -1) {
                    Toast.makeText(RTSActivity.this, "接受会话失败,音频通道同时只能有一个会话开启", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(RTSActivity.this, "接受会话失败", Toast.LENGTH_SHORT).show();
                }
                onFinish(2);

            }

            @Override
            public void onException(Throwable exception) {
                Toast.makeText(RTSActivity.this, "接受会话异常", Toast.LENGTH_SHORT).show();
                onFinish(2);

            }
        });
    }

    /**
     * Shared by the accept path and the callee-agree event. It stops the ringing, enables the
     * tools, sets up the DoodleView, and starts in sync mode by sending "allowScroll#yes" and
     * disabling manual paging.
     */
    private void acceptView() {
        stopVoice();
        setButtonIsClick(true);
        acceptBtn.setVisibility(View.GONE);
        sessionStepText.setText("对方已接受白板请求");
        initDoodleView();
        img_pen_back.setVisibility(View.VISIBLE);
        sendCommand("allowScroll#yes");
        img_down.setEnabled(false);
        img_up.setEnabled(false);
    }

    /**
     * Closes the SDK session, then picks the end mode. Once tutoring has started (isAccept),
     * FROM_INTERNAL keeps the screen with the exit button; otherwise, and on any failure or
     * exception, mode 2 closes the screen after one second.
     */
    private void endSession() {
        RTSManager.getInstance().close(sessionId, new RTSCallback<Void>() {

            @Override
            public void onSuccess(Void param) {
                if (isAccept) {
                    onFinish(RTSActivity.FROM_INTERNAL);
                } else {
                    onFinish(2);
                }
            }

            @Override
            public void onFailed(int code) {
                onFinish(2);
            }

            @Override
            public void onException(Throwable exception) {
                onFinish(2);
            }
        });
    }

    /**
     * Treats the end as local. The two-argument form marks the saved end-of-session message as
     * incoming when isLocal is false.
     */
    private void onFinish(int from) {
        onFinish(true, from);
    }

    private void onFinish(boolean isLocal, int from) {
        // The ringing stops on every call, even repeated ones; everything after the finishFlag
        // check runs only the first time.
        stopVoice();
        if (finishFlag) {
            return;
        }

        finishFlag = true;
        // Saves a type-1 session attachment as a successful P2P message in local history so the
        // chat shows the session ended. For a remote end, the sender is set to the peer with
        // direction In.
        RTSAttachment attachment = new RTSAttachment((byte) 1);
        IMMessage msg = MessageBuilder.createCustomMessage(account, SessionTypeEnum.P2P, attachment.getContent(), attachment);
        if (!isLocal) {
            // 非本地结束，则标记为对方发来的消息
            msg.setFromAccount(account);
            msg.setDirect(MsgDirectionEnum.In);
        }

        msg.setStatus(MsgStatusEnum.success);
        NIMClient.getService(MsgService.class).saveMessageToLocal(msg, true);
        // Mode FROM_INTERNAL (1) shows the exit button, stops the timer and freezes the board, and
        // mode 3 does the same for a peer who left. Mode 4, used on abnormal departure, freezes
        // the board without the exit button. Any other value closes the screen after one second.
        if (from == RTSActivity.FROM_INTERNAL) {
            img_exit.setVisibility(View.VISIBLE);
            sessionStepText.setText("计时已停止");
            setButtonIsClick(false);
            doodleView.setIsClick(false);
            isSync = false;
            img_down.setEnabled(true);
            img_up.setEnabled(true);
            closeSessionBtn.setEnabled(false);
            closeSessionBtn.setImageResource(R.drawable.img_tonghua_dianhua_huise);
            img_pen_color.setEnabled(false);
            stop();
        } else if (from == 3) {
            img_exit.setVisibility(View.VISIBLE);
            sessionStepText.setText("对方已离开");
            setButtonIsClick(false);
            doodleView.setIsClick(false);
            isSync = false;
            img_down.setEnabled(true);
            closeSessionBtn.setEnabled(false);
            closeSessionBtn.setImageResource(R.drawable.img_tonghua_dianhua_huise);
            img_pen_color.setEnabled(false);
            img_up.setEnabled(true);
            stop();

        } else if (from == 4) {

            sessionStepText.setText("异常断开连接");
            doodleView.setIsClick(false);
            img_down.setEnabled(true);
            setButtonIsClick(false);
            closeSessionBtn.setEnabled(false);
            closeSessionBtn.setImageResource(R.drawable.img_tonghua_dianhua_huise);
            img_pen_color.setEnabled(false);
            img_up.setEnabled(true);
            isSync = false;
            stop();
        } else {
            // A new Handler on the calling thread's looper delays finish by 1000 ms, so toasts
            // shown just before remain visible.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    finish();
                }
            }, 1000);

        }
    }

    /**
     * Registers MyPath as the handler for the Path action type, starts the DoodleView on this
     * session in BOTH mode, and sets defaults: size 5, black local ink and a different playback
     * colour for the peer's strokes.
     */
    private void initDoodleView() {
        SupportActionType.getInstance().addSupportActionType(ActionTypeEnum.Path.getValue(),
                MyPath.class);

        doodleView.init(sessionId, account, DoodleView.Mode.BOTH, -1, RTSActivity.this);
        doodleView.setPaintSize(whiteboard_PaintSize);
        doodleView.setPaintColor("#000000");
        doodleView.setPlaybackColor("#3F51B5");
        doodleView.setPaintType(ActionTypeEnum.Path.getValue());
        // 布局完成后再计算触摸偏移量

        new Handler(getMainLooper()).postDelayed(new Runnable() {

            @Override
            public void run() {
                // Runs 50 ms later so that layout has finished and getTop and getLeft hold real
                // values. The vertical touch offset is the status bar height plus the board's top;
                // for example, a 48 px status bar and a top of 120 give 168.
                Rect frame = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                int statusBarHeight = frame.top;
                Log.e("Doodle", "statusBarHeight =" + statusBarHeight);

                int marginTop = doodleView.getTop();
                Log.e("Doodle", "doodleView marginTop =" + marginTop);

                int marginLeft = doodleView.getLeft();
                Log.e("Doodle", "doodleView marginLeft =" + marginLeft);

                float final_offsetX = marginLeft;
                float final_offsetY = statusBarHeight + marginTop;
                doodleView.setPaintOffset(final_offsetX, final_offsetY);
                Log.e("Doodle", "client1 offsetX = " + final_offsetX + ", offsetY = " + final_offsetY);
            }
        }, 50);
    }

    private void doodleBack() {
        doodleView.paintBack();
    }

    private void clear() {
        doodleView.clear();
    }

    /**
     * Flips the mute state and re-applies speaker mode each time. Starting from audioOpen true,
     * one tap mutes the microphone and a second tap unmutes it.
     */
    private void audioSwitch() {
        audioOpen = !audioOpen;
        RTSManager.getInstance().setMute(sessionId, !audioOpen);
        RTSManager.getInstance().setSpeaker(sessionId, true);
    }

    private void initAudioSwitch() {
        RTSManager.getInstance().setMute(sessionId, false);
        RTSManager.getInstance().setSpeaker(sessionId, true);
    }

    private C_MyScrollView myScrollView;

    /**
     * The page index shown on the board, 0-based. It is changed by the paging buttons, by incoming
     * page commands and by newImage commands; uploads and pen input use it as the target page.
     */
    public int curent_position = 0;
    /**
     * Known page count, starting at 1. It only grows when an incoming page command names a page at
     * or past the end.
     */
    public int whiteboard_pages = 1;

    /**
     * One RTSimg per page that has a picture, matched by its page field. Created in findViews and
     * appended to by the five-argument setPic.
     */
    public ArrayList<RTSimg> rtsImglist = null;

    /**
     * At page 0 the index stays put, but the picture is still redrawn for the current page.
     */
    private void up() {


        if (curent_position == 0) {

        } else {
            curent_position = curent_position - 1;

            tv_page.setText(curent_position + 1 + "/" + whiteboard_pages);
            tolast();
        }
        setPic(false, false);
    }

    /**
     * The down button never goes past whiteboard_pages minus 1; new pages come only from the
     * peer's page commands.
     */
    private void down() {
        if (curent_position + 1 == whiteboard_pages) {

        } else if (curent_position + 1 < whiteboard_pages) {
            curent_position = curent_position + 1;
            tv_page.setText(curent_position + 1 + "/" + whiteboard_pages);
            newnext();
        }
        setPic(false, false);
    }

    /**
     * Grows the page count to include the requested page, switches the DoodleView to it and
     * redraws its picture. For example, with 2 pages, a command for page 4 makes the count 5.
     */
    private void pagechange() {
        if (curent_position + 1 >= whiteboard_pages) {
            whiteboard_pages = curent_position + 1;
            newnext();
        } else {
            newnext();
        }
        setPic(false, false);
    }

    /**
     * tonext, tolast and newnext do the same thing: switch the DoodleView to curent_position and
     * re-apply it.
     */
    private void tonext() {
        doodleView.setPage(curent_position);
        doodleView.onResume();
    }

    private void tolast() {
        doodleView.setPage(curent_position);
        doodleView.onResume();
    }

    private void newnext() {
        doodleView.setPage(curent_position);
        doodleView.onResume();
    }

    private LinearLayout lin_pen_color;

    /**
     * Enables or disables the camera, undo and photo-panel controls together, so one flag covers
     * the whole photo and undo area.
     */
    private void setButtonIsClick(boolean isClick) {
        img_camera.setEnabled(isClick);
        img_back_remove.setEnabled(isClick);
        lin_take_photo.setEnabled(isClick);
    }

    /**
     * Redraws the current page's picture in the single image view. The last RTSimg whose page
     * matches wins; with no match, the view is hidden. isBig toggles that picture's full or half
     * size, and isRotate moves its rotation to the next step of 0, 90, 180, 270 and back to 0.
     */
    private void setPic(boolean isBig, boolean isRotate) {
        RelativeLayout.LayoutParams localLayoutParams = (android.widget.RelativeLayout.LayoutParams) (imageViews
                .get(0)).getLayoutParams();
        int position = -1;
        if (rtsImglist != null && rtsImglist.size() > 0) {
            for (int i = 0; i < rtsImglist.size(); i++) {
                if (rtsImglist.get(i).page == curent_position) {
                    position = i;
                }
            }
        }

        if (position == -1) {
            imageViews.get(0).setVisibility(View.GONE);
        } else {
            imageViews.get(0).setVisibility(View.VISIBLE);


            float objWidth, objHeight;

            if (isBig) {
                rtsImglist.get(position).listisBig = !rtsImglist.get(position).listisBig;
            }
            if (rtsImglist.get(position).listisBig == true) {
                objHeight = 1f;
                objWidth = 1f;

            } else {
                objHeight = 0.5f;
                objWidth = 0.5f;
            }

            if (isRotate) {
                if (rtsImglist.get(position).listRotate == 270) {
                    rtsImglist.get(position).listRotate = 0;
                } else {
                    int rotate = rtsImglist.get(position).listRotate + 90;
                    rtsImglist.get(position).listRotate = rotate;
                }
            }


            // The picture fits inside the board area, or half of it in each direction when small.
            // For a 1000 by 600 board in half mode the box is 500 by 300, and an 800 by 400
            // picture, with ratio 2 above 1.67, becomes 500 wide by 250 high.
            float fFirstWidth = screenWidth;
            float fFirstHeigth = screenHeight;
            float fSecondWidth = Integer.parseInt(rtsImglist.get(position).imgWidth);
            float fSecondHeight = Integer.parseInt(rtsImglist.get(position).imgHeight);

            float fDisWidth = fFirstWidth * objWidth;
            float fDisHeight = fFirstHeigth * objHeight;

            // At 90 or 270 degrees, the stored width and height are swapped before fitting. The
            // same 800 by 400 picture then has ratio 0.5, so it fills the height at 300 and is 150
            // wide.
            if (rtsImglist.get(position).listRotate == 90 || rtsImglist.get(position).listRotate == 270) {
                Log.e("AAA", "listRotate = 90");
                fSecondWidth = Integer.parseInt(rtsImglist.get(position).imgHeight);
                fSecondHeight = Integer.parseInt(rtsImglist.get(position).imgWidth);
            }
            if (fSecondWidth / fSecondHeight > fDisWidth / fDisHeight) {
                // width is value
                localLayoutParams.width = (int) fDisWidth;
                localLayoutParams.height = (int) (fDisWidth / fSecondWidth * fSecondHeight);

            } else {
                localLayoutParams.height = (int) fDisHeight;
                localLayoutParams.width = (int) (fDisHeight / fSecondHeight * fSecondWidth);

            }


            // The layout size is set before Glide loads the URL, and the RotateTransformation
            // applies the stored angle to the bitmap itself.
            imageViews.get(0).setDrawingCacheEnabled(true);
            imageViews.get(0).setLayoutParams(localLayoutParams);
            Glide.with(RTSActivity.this)
                    .load(rtsImglist.get(position).imgSting)
                    .transform(new BitmapTransformation[]{new RotateTransformation(this,
                            rtsImglist.get(position).listRotate)}).into(imageViews.get(0));
        }

    }

    /**
     * True if any RTSimg in rtsImglist belongs to the given page; a null or empty list gives
     * false.
     */
    public boolean isPic(int position) {
        boolean isSet = false;
        if (rtsImglist != null && rtsImglist.size() > 0) {
            for (int i = 0; i < rtsImglist.size(); i++) {
                if (rtsImglist.get(i).page == position) {
                    isSet = true;
                }
            }
        }
        return isSet;
    }

    /**
     * Restarts the timer from zero. The format changes with the elapsed hours so the display
     * always reads as hours, minutes and seconds.
     */
    public void start() {
        LogUtil.log("老师开始计时");
        chronometer.setBase(SystemClock.elapsedRealtime());//开始计时

        chronometer.setFormat("00:%s");
        chronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer c) {
                // The Chronometer shows MM:SS under one hour and H:MM:SS from then on. So "00:" is
                // added for hour 0, giving 00:12:34; a "0" is added below ten hours, giving
                // 01:05:03; from 10 hours the plain value is shown.
                int hour = (int) ((SystemClock.elapsedRealtime() - c.getBase()) / 1000 / 3600);
                c.setFormat(hour == 0 ? "00:%s" : (hour < 10 ? "0%s" : "%s"));
            }
        });
        chronometer.start();
    }

    public void stop() {
        chronometer.stop();
    }

    /**
     * Sends one text control command on the session, fire-and-forget: all three callbacks are
     * empty, so a lost command is not reported or retried.
     */
    public void sendCommand(String comand) {
        RTSManager.getInstance().sendControlCommand(sessionId, comand, new RTSCallback<Void>() {

            @Override
            public void onSuccess(Void param) {

            }

            @Override
            public void onFailed(int code) {

            }

            @Override
            public void onException(Throwable exception) {

            }

        });
    }


    /**
     * Channel id of the session, from RTSData on incoming calls or from the start callback on
     * outgoing ones; the exit button sends it to the rating screen as "sessionId".
     */
    private long channelId;

    // 接受方流程入口
    private void incoming() {
        // Unpacks the RTSData placed in the intent by incomingSession, shows the accept button,
        // and starts the lookup of the peer's profile, which later fills the name and avatar
        // through the handler.
        sessionInfo = (RTSData) getIntent().getSerializableExtra(KEY_RTS_DATA);
        account = sessionInfo.getAccount();
        sessionId = sessionInfo.getLocalSessionId();
        channelId = sessionInfo.getChannelId();
        Log.e("AAA", "incoming  channelId = " + channelId);

        initIncomingSessionViews();
        getTeacherList(account);
    }

    // 发起方流程入口
    private void outgoing() {


        // The teacher record must be present in the intent, because initStartSessionViews reads
        // its name and avatar before the call starts.
        account = getIntent().getStringExtra(KEY_UID);
        getTeacherList = (TeacherList.AppendDataBean) getIntent().getSerializableExtra("TEACHERINFO");

        initStartSessionViews();
        startSession();
    }

    // 发起方界面
    private void initStartSessionViews() {

        // Starts the looping tone while the call waits for an answer, then shows the teacher's
        // name and avatar from the intent data.
        play();
        sessionStepText.setText(R.string.start_session);
        String user_name = getTeacherList.getUserName();
        String user_head = getTeacherList.getUserHead();
        tv_user_name.setText(user_name);
        GlideUtil.GlideDisPlayImage(this, user_head, cv_user_head);
    }

    /**
     * Stops only a player that is playing; any exception from the player state is printed and
     * ignored.
     */
    private void stopVoice() {
        if (mediaPlayer != null) {
            try {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Releases the current player and builds a new one for each loop, and the completion listener
     * calls back here. This requires mediaPlayer to be non-null, which onCreate ensures before any
     * call.
     */
    private void play() {
        try {
            LogUtil.log("启动拨打白板音乐");
            mediaPlayer.release();
            mediaPlayer = MediaPlayer.create(this, R.raw.wait);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    play(); // 循环播放
                }
            });
            mediaPlayer.start();

        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.log("白板音乐启动失败:" + e.getMessage());
        }
    }


    // 接受者界面
    private void initIncomingSessionViews() {
        // The incoming screen shows the accept button; acceptView hides it again once the session
        // is accepted.
        sessionStepText.setText(R.string.receive_session);
        acceptBtn.setVisibility(View.VISIBLE);
    }

    /**
     * *********************************** 通话状态观察者 *********************************
     */
    private void registerOutgoingObserver(boolean register) {
        // Callee answer events apply only to sessions this side started; onDestroy passes false to
        // remove the observer.
        RTSManager.getInstance().observeCalleeAckNotification(sessionId, calleeAckEventObserver,
                register);
    }

    /**
     * *********************************** 多端在线应答观察者 *********************************
     */
    private void registerInComingObserver(boolean register) {
        // Online-ack events for incoming sessions report that another logged-in client of the same
        // account handled the invitation.
        RTSManager.getInstance().observeOnlineAckNotification(sessionId, onlineAckObserver,
                register);
    }

    /**
     * *********************************** 组合观察者 *********************************
     */
    private void registerCommonObserver(boolean register) {
        // Channel state, hang-up, tunnel data, timeout and control command observers are
        // registered and removed together, all keyed on sessionId.
        RTSManager.getInstance().observeChannelState(sessionId, channelStateObserver, register);
        RTSManager.getInstance().observeHangUpNotification(sessionId, endSessionObserver, register);
        RTSManager.getInstance().observeReceiveData(sessionId, receiveDataObserver, register);
        RTSManager.getInstance().observeTimeoutNotification(sessionId, timeoutObserver, register);
        RTSManager.getInstance().observeControlNotification(sessionId, controlObserver, register);
    }

    CropperImage cropperImage;
    String ImagePath = "";

    /**
     * Sizes the view at index curent_position to three quarters of the board, with its height from
     * screenWidth and its width from screenHeight, then loads the URL through GlideUtil.
     */
    private void setPic(String imgUrl) {
        RelativeLayout.LayoutParams localLayoutParams = (android.widget.RelativeLayout.LayoutParams) imageViews
                .get(curent_position).getLayoutParams();
        localLayoutParams.height = (int) screenWidth * 3 / 4;
        localLayoutParams.width = (int) screenHeight * 3 / 4;

        imageViews.get(curent_position).setLayoutParams(localLayoutParams);
        GlideUtil.GlideDisPlayImage(this, imgUrl, imageViews.get(curent_position));

    }

    /**
     * Stores or updates the RTSimg for the current page, then draws it the same way as the
     * two-argument setPic. A page already in the list is overwritten in place, including its size
     * flag; otherwise a new entry is appended with rotation 0.
     */
    private void setPic(String imgSting, String imgWidth, String imgHeight, boolean isBig, boolean isRotate) {
        Log.e("AAA", "setPic = " + imgSting + "," + imgWidth + "," + imgHeight + "," + isBig + "," + isRotate);
        RelativeLayout.LayoutParams localLayoutParams = (android.widget.RelativeLayout.LayoutParams) (imageViews
                .get(0)).getLayoutParams();
        int position = -1;
        boolean isSet = true;
        if (rtsImglist != null) {
            if (rtsImglist.size() > 0) {
                for (int i = 0; i < rtsImglist.size(); i++) {

                    if (rtsImglist.get(i).page == curent_position) {
                        isSet = false;
                        position = i;

                        // Every entry matching the page is updated, and position ends at the last
                        // match.
                        rtsImglist.get(i).imgSting = imgSting;
                        rtsImglist.get(i).imgWidth = imgWidth;
                        rtsImglist.get(i).imgHeight = imgHeight;
                        rtsImglist.get(i).listisBig = isBig;

                    }

                }
            } else {
                isSet = true;
            }
        } else {
            isSet = true;
        }
        // The new entry's size flag is not set from isBig here. The toggle just below then flips
        // it to true when isBig is true.
        if (isSet) {
            RTSimg rtsAttachment = new RTSimg();
            rtsAttachment.imgSting = imgSting;
            rtsAttachment.page = curent_position;
            rtsAttachment.imgWidth = imgWidth;
            rtsAttachment.imgHeight = imgHeight;

            rtsImglist.add(rtsAttachment);
            if (position == -1) {
                position = rtsImglist.size() - 1;
            }
        }
        float objWidth, objHeight;
        if (isBig) {
            rtsImglist.get(position).listisBig = !rtsImglist.get(position).listisBig;
        }
        if (rtsImglist.get(position).listisBig == true) {
            objHeight = 1f;
            objWidth = 1f;

        } else {
            objHeight = 0.5f;
            objWidth = 0.5f;
        }

        if (isRotate) {
            if (rtsImglist.get(position).listRotate == 270) {
                rtsImglist.get(position).listRotate = 0;
            } else {
                int rotate = rtsImglist.get(position).listRotate + 90;
                rtsImglist.get(position).listRotate = rotate;
            }
        }

        float fFirstWidth = screenWidth;
        float fFirstHeigth = screenHeight;
        // Unlike the two-argument setPic, the size comes from the arguments rather than the stored
        // entry, so non-numeric width or height strings throw NumberFormatException.
        float fSecondWidth = Integer.parseInt(imgWidth);
        float fSecondHeight = Integer.parseInt(imgHeight);

        float fDisWidth = fFirstWidth * objWidth;
        float fDisHeight = fFirstHeigth * objHeight;

        if (rtsImglist.get(position).listRotate == 90 || rtsImglist.get(position).listRotate == 270) {
            Log.e("AAA", "listRotate = 90");
            fSecondWidth = Integer.parseInt(imgHeight);
            fSecondHeight = Integer.parseInt(imgWidth);
        }
        if (fSecondWidth / fSecondHeight > fDisWidth / fDisHeight) {
            // width is value
            localLayoutParams.width = (int) fDisWidth;
            localLayoutParams.height = (int) (fDisWidth / fSecondWidth * fSecondHeight);
        } else {
            localLayoutParams.height = (int) fDisHeight;
            localLayoutParams.width = (int) (fDisHeight / fSecondHeight * fSecondWidth);
        }

        imageViews.get(0).setDrawingCacheEnabled(true);
        imageViews.get(0).setLayoutParams(localLayoutParams);

        Glide.with(RTSActivity.this)
                .load(imgSting)
                .transform(new BitmapTransformation[]{new RotateTransformation(this,
                        rtsImglist.get(position).listRotate)}).into(imageViews.get(0));
    }

    // 发起白板会话
    private void startSession() {
        // Asks for both an audio and a data tunnel. The push option carries the text "<account> +
        // prompt" and the extra "New_extra_data" for the callee's notification.
        List<RTSTunnelType> types = new ArrayList<>(1);
        types.add(RTSTunnelType.AUDIO);
        types.add(RTSTunnelType.DATA);
        String pushContent = account + "发起一个会话";
        RTSOptions options = new RTSOptions().setRecordAudioTun(true).setRecordDataTun(true);
        RTSNotifyOption notifyOption = new RTSNotifyOption();
        notifyOption.apnsContent = pushContent;
        notifyOption.extendMessage = "New_extra_data";
        // start returns the local session id at once, while the answer comes later through
        // calleeAckEventObserver. On success, a type-0 session message is sent to the peer's chat
        // and the channel id is kept for the rating screen.
        sessionId = RTSManager.getInstance().start(account, types, options, notifyOption, new RTSCallback<RTSData>() {
            @Override
            public void onSuccess(RTSData rtsData) {
                RTSAttachment attachment = new RTSAttachment((byte) 0);
                IMMessage msg = MessageBuilder.createCustomMessage(account, SessionTypeEnum.P2P,
                        attachment.getContent(), attachment);
                MessageListPanelHelper.getInstance().notifyAddMessage(msg);
                NIMClient.getService(MsgService.class).sendMessage(msg, false);
                channelId = rtsData.getChannelId();
                Log.e("AAA", "channelId = " + channelId);
            }

            @Override
            public void onFailed(int code) {
                LogUtil.log("对方状态:" + code);
                // Code 11001 gets an "offline" toast; other codes get the generic failure toast.
                // Both end with mode 2, which closes the screen after a second.
                if (code == 11001) {
                    Toast.makeText(RTSActivity.this, "对方不在线", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(RTSActivity.this, "发起会话失败", Toast.LENGTH_SHORT).show();
                }
                onFinish(2);
            }

            @Override
            public void onException(Throwable exception) {
                LogUtil.log("发起会话异常" + exception.getMessage());
                Toast.makeText(RTSActivity.this, "发起会话异常", Toast.LENGTH_SHORT).show();
                onFinish(2);
            }
        });

        // A null id means the call never started. The screen closes with mode 2 even though
        // onCreate goes on to register observers.
        if (sessionId == null) {
            LogUtil.log("发起会话失败!sessionId == null");
            Toast.makeText(RTSActivity.this, "发起会话失败!", Toast.LENGTH_SHORT).show();
            onFinish(2);
        }
    }

    /********************************** callback *********************************/
    private Observer<RTSCalleeAckEvent> calleeAckEventObserver = new Observer<RTSCalleeAckEvent>() {
        // Agree with ready tunnels shows the live board. Agree without ready tunnels only shows a
        // busy toast and keeps waiting. Reject shows a five-second toast and closes the screen
        // three seconds later as a remote end.
        @Override
        public void onEvent(RTSCalleeAckEvent ackEvent) {
            if (ackEvent.getEvent() == RTSEventType.CALLEE_ACK_AGREE) {
                if (ackEvent.isTunReady()) {
                    LogUtil.log("老师接听电话");
                    acceptView();
                } else {
                    Toast.makeText(RTSActivity.this, "服务器繁忙！请稍后再试", Toast.LENGTH_SHORT).show();
                }

            } else if (ackEvent.getEvent() == RTSEventType.CALLEE_ACK_REJECT) {
                LogUtil.log("老师拒接电话");
                ToastByMy.makeText(RTSActivity.this, "该老师正在忙碌中，请于10分钟或者20分钟之后再进行呼叫。", 5000).show();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        onFinish(false, 2);
                    }
                }, 3000);
            }
        }
    };

    /**
     * The peer hung up. The end is recorded as a remote message and FROM_INTERNAL keeps the board
     * open with the timer stopped.
     */
    private Observer<RTSCommonEvent> endSessionObserver = new Observer<RTSCommonEvent>() {
        @Override
        public void onEvent(RTSCommonEvent endSessionEvent) {
            Toast.makeText(RTSActivity.this, R.string.target_has_end_session, Toast.LENGTH_SHORT).show();
            onFinish(false, RTSActivity.FROM_INTERNAL);
        }
    };

    /**
     * Decodes each data tunnel packet as UTF-8 for the packet's reported length and passes the
     * text to TransactionCenter for this session. If decoding fails, the fixed error text is
     * passed on instead.
     */
    private Observer<RTSTunData> receiveDataObserver = new Observer<RTSTunData>() {
        @Override
        public void onEvent(RTSTunData data) {
            String account = "[parse bytes error]";
            try {
                account = new String(data.getData(), 0, data.getLength(), "UTF-8");
                Log.e("AAA", "data = " + account);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                LogUtil.log("数据接受异常:" + e.getMessage());
            }
            TransactionCenter.getInstance().onReceive(sessionId, account);
        }
    };

    /**
     * Client type 1 is ignored. Types 4 and 16 name the client in the toast, any other type gets a
     * generic message, and every non-1 type closes the screen with mode 2.
     */
    private Observer<RTSOnlineAckEvent> onlineAckObserver = new Observer<RTSOnlineAckEvent>() {
        @Override
        public void onEvent(RTSOnlineAckEvent ackEvent) {

            switch (ackEvent.getClientType()) {
                case 1:
                    break;

                default:
                    String result = null;
                    switch (ackEvent.getClientType()) {
                        case 4:
                            result = "Windows";
                            break;
                        case 16:
                            result = "Web";
                    }

                    if (result != null) {
                        String ack = ackEvent.getEvent() == RTSEventType.CALLEE_ONLINE_CLIENT_ACK_AGREE ? "接受" : "拒绝";
                        Toast.makeText(RTSActivity.this, "白板演示已在" + result + "端被" + ack, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(RTSActivity.this, "白板演示已在其他端处理", Toast.LENGTH_SHORT).show();
                    }

                    onFinish(2);
            }
        }
    };

    /**
     * Handles the peer's text commands by substring match, so one command can reach more than one
     * branch. A null command is dropped.
     */
    private Observer<RTSControlEvent> controlObserver = new Observer<RTSControlEvent>() {
        @Override
        public void onEvent(RTSControlEvent event) {
            Log.e("TAG", "result" + event.getCommandInfo());
            String commandInfo = event.getCommandInfo();
            if (commandInfo == null) {
                return;
            }

            // "page#N" moves the board only while sync is on. Negative or non-numeric N is
            // ignored, and a page at or past the end grows whiteboard_pages through pagechange.
            if (commandInfo.contains("page") && isSync) {
                LogUtil.log("开始了同步");
                String[] pageMessage = commandInfo.split("#");
                if (pageMessage.length > 1) {
                    try {
                        int page = Integer.parseInt(pageMessage[1]);
                        if (page >= 0) {
                            curent_position = page;
                            pagechange();
                            tv_page.setText(curent_position + 1 + "/" + whiteboard_pages);
                        }
                    } catch (NumberFormatException e) {
                        LogUtil.log("翻页指令格式错误:" + commandInfo);
                    }
                }
            }
            // "chargingStart" marks the start of tutoring: it restarts the timer, sets isAccept,
            // enables paging and turns on drawing for the board.
            if (commandInfo.contains("chargingStart")) {
                start();
                isAccept = true;
                sessionStepText.setText("正在辅导");
                chronometer.setVisibility(View.VISIBLE);
                lin_take_photo.setVisibility(View.GONE);
                img_down.setEnabled(true);
                img_up.setEnabled(true);
                doodleView.setIsClick(true);
            }

            // "newImage#page#url#width#height" needs at least five fields and numeric page, width
            // and height. It jumps to that page and stores and shows the picture, with the size
            // flag starting out false.
            if (commandInfo.contains("newImage")) {
                LogUtil.log("有新照片进入");
                lin_take_photo.setVisibility(View.GONE);
                String[] imgMessage = commandInfo.split("#");
                if (imgMessage.length > 4) {
                    try {
                        int page = Integer.parseInt(imgMessage[1]);
                        Integer.parseInt(imgMessage[3]);
                        Integer.parseInt(imgMessage[4]);
                        if (page >= 0) {
                            curent_position = page;

                            imageViews.get(0).setVisibility(View.VISIBLE);
                            setPic(imgMessage[2], imgMessage[3], imgMessage[4], false, false);
                        }
                    } catch (NumberFormatException e) {
                        LogUtil.log("图片指令格式错误:" + commandInfo);
                    }
                }
            }

            // Matched by substring, so both "clean" and "cleanImage" hide the picture view and
            // clear the strokes here.
            if (commandInfo.contains("clean")) {

                LogUtil.log("老师全清");
                for (int i = 0; i < imageViews.size(); i++) {
                    imageViews.get(0).setVisibility(View.GONE);
                }
                clear();
            }
            // Codes 0 to 2 set the playback colour for the peer's strokes, with the same colours
            // the local pen buttons send; code 3 switches playback to erase with size 50. A
            // command without a code after "#" ends handling.
            if (commandInfo.contains("penColor")) {
                LogUtil.log("学生改颜色");

                String[] isDrawOrDelect = commandInfo.split("#");
                if (isDrawOrDelect.length < 2) {
                    return;
                }
                if ("0".equals(isDrawOrDelect[1])) {
                    doodleView.setPaintType(0);
                    doodleView.setPlaybackColor("#4876ff");
                    isErase = false;
                } else if ("1".equals(isDrawOrDelect[1])) {
                    doodleView.setPaintType(0);
                    doodleView.setPlaybackColor("#ff0000");
                    isErase = false;

                } else if ("2".equals(isDrawOrDelect[1])) {
                    doodleView.setPaintType(0);
                    doodleView.setPlaybackColor("#000000");
                    isErase = false;

                } else if ("3".equals(isDrawOrDelect[1])) {
                    doodleView.setPlaybackEraseType(50);
                    isErase = true;
                }


            }
        }
    };

    private RTSChannelStateObserver channelStateObserver = new RTSChannelStateObserver() {

        @Override
        public void onConnectResult(String sessionId, RTSTunnelType type, long channelId, int resultCode, String extendMessage) {
            LogUtil.log("onConnectResult, tunType=" + type.toString() + ", channelId="
                    + channelId + ", code=" + resultCode);
            Log.e("AAA", "channelStateObserver  channelId = " + channelId);
        }

        @Override
        public void onChannelEstablished(String sessionId, RTSTunnelType type) {
            // Turns the speaker on as soon as the audio tunnel is established.
            if (type == RTSTunnelType.AUDIO) {
                // 接通后打开扬声器
                RTSManager.getInstance().setSpeaker(sessionId, true);
            }
        }

        @Override
        public void onUserJoin(String sessionId, RTSTunnelType type, String account) {
        }

        // Closes the session whatever the outcome of the close. A negative event value ends with
        // mode 4 (abnormal disconnect); any other value ends with mode 3 (the peer left).
        @Override
        public void onUserLeave(String sessionId, RTSTunnelType type, String account, final int event) {
            LogUtil.log("对方已离开：" + type.getValue());
            RTSManager.getInstance().close(sessionId, new RTSCallback<Void>() {
                @Override
                public void onSuccess(Void param) {
                    if (event < 0) {
                        onFinish(4);
                    } else {
                        onFinish(3);
                    }
                }

                @Override
                public void onFailed(int code) {
                    if (event < 0) {
                        onFinish(4);
                    } else {
                        onFinish(3);
                    }
                }

                @Override
                public void onException(Throwable exception) {
                    if (event < 0) {
                        onFinish(4);
                    } else {
                        onFinish(3);
                    }
                }
            });
        }

        // Losing the data tunnel ends the whole session. Losing the audio tunnel only re-applies
        // the unmuted speaker setup, and only while the microphone is meant to be on.
        @Override
        public void onDisconnectServer(String sessionId, RTSTunnelType type) {
            if (type == RTSTunnelType.DATA) {
                Toast.makeText(RTSActivity.this, "通道已断开，自动结束会话", Toast.LENGTH_SHORT).show();
                endSession();
                LogUtil.log("通道已断开，自动结束会话");
            } else {
                if (type == RTSTunnelType.AUDIO) {
                    if (audioOpen) {
                        initAudioSwitch();
                    }
                }
            }
        }

        // Any tunnel error ends the session through endSession, so the end mode depends on
        // isAccept.
        @Override
        public void onError(String sessionId, RTSTunnelType type, int errCode) {
            Toast.makeText(RTSActivity.this, "sorry,白板出错了！", Toast.LENGTH_LONG).show();
            LogUtil.log("sorry,白板出错了！");
            endSession();
        }

        // Before tutoring starts, quality changes are only logged. Afterwards any txQuality of 1
        // or more shows a red warning, and 0 restores the black tutoring text.
        @Override
        public void onNetworkStatusChange(String sessionId, RTSTunnelType type, int txQuality) {
            LogUtil.log("网络信号:" + txQuality);
            if (isAccept) {
                if (txQuality >= 1) {
                    sessionStepText.setText("网络信号不稳定");
                    sessionStepText.setTextColor(getResources().getColor(R.color.red));
                } else {
                    sessionStepText.setText("正在辅导");
                    sessionStepText.setTextColor(getResources().getColor(R.color.black));
                }
            }
        }
    };

    /**
     * 白板音视频超时回调
     */
    private Observer<RTSTimeOutEvent> timeoutObserver = new Observer<RTSTimeOutEvent>() {
        // An OUTGOING_TIMEOUT, meaning no answer to this side's call, shows the busy message; any
        // other timeout shows the auto-end message. Both close with mode 2.
        @Override
        public void onEvent(RTSTimeOutEvent event) {
            ToastByMy.makeText(RTSActivity.this, event == RTSTimeOutEvent.OUTGOING_TIMEOUT ? "该老师正在忙碌中，请于10分钟或者20分钟之后再进行呼叫。"
                    : "超时未处理，自动结束", 5000).show();
            LogUtil.log("超时未处理，自动结束");
            onFinish(2);
        }
    };


    Observer<StatusCode> userStatusObserver = new Observer<StatusCode>() {

        @Override
        public void onEvent(StatusCode code) {
            if (code.wontAutoLogin()) {
                finish();
            }
        }
    };


    private SysPhotoCropper sysPhotoCropper;

    /**
     * Every result first goes to sysPhotoCropper, then to the checks below. Each photo source ends
     * by measuring the file into list_curent_size and uploading it, since the upload command needs
     * the width and height.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        sysPhotoCropper.handlerOnActivtyResult(requestCode, resultCode, data);
        if (requestCode == 1102 && resultCode == RESULT_OK) {
            lin_take_photo.setVisibility(View.GONE);
            final String path = data.getStringExtra("return_path");
            list_curent_size = getWidth_Height(path);
            uploadPicFile(sessionId, path);
        }
        // Resolves the gallery URI to a file path through MediaStore's DATA column; only a
        // RESULT_OK with data is handled.
        if (requestCode == 2222) {
            if (resultCode == RESULT_OK && data != null) {
                //获取选中图片的路径
                Uri returnUri = data.getData();
                String[] filePathColumns = {MediaStore.Images.Media.DATA};
                Cursor c = getContentResolver().query(returnUri, filePathColumns, null, null, null);
                c.moveToFirst();
                int columnIndex = c.getColumnIndex(filePathColumns[0]);
                String imagePath = c.getString(columnIndex);

                lin_take_photo.setVisibility(View.GONE);
                list_curent_size = getWidth_Height(imagePath);
                uploadPicFile(sessionId, imagePath);
                c.close();
            }

        }
        if (requestCode == 777 && resultCode == 777) {
            initImg(data);
        }

        // Camera and crop chain: TAKE_PHOTO sends the captured file to the system crop, and
        // PICTURE_CUT resolves the crop output to a path and waits for it through checkFile before
        // uploading.
        switch (requestCode) {
            case TAKE_PHOTO:
                // 拍照后截图
                if (resultCode == RESULT_OK) {
                    cropPhoto(imageUri);
                }
                break;
            case PICTURE_CUT:
                // 截图完成后上传
                if (resultCode != RESULT_OK) {
                    break;
                }
                try {
                    String imagePath = UriToPath.getRealFilePath(this, outputUri);

                    lin_take_photo.setVisibility(View.GONE);
                    list_curent_size = getWidth_Height(imagePath);
                    checkFile(imagePath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * @param uri
     * @function 裁剪图片
     */
    private void cropPhoto(Uri uri) {
        // 创建File对象，用于存储裁剪后的图片，避免更改原图
        File file = new File(getExternalCacheDir(), System.currentTimeMillis() + ".jpg");
        // Recreates an empty cache file named by the current time, so the crop writes to a new
        // file and the camera photo is left untouched.
        try {
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        outputUri = Uri.fromFile(file);
        Intent intent = new Intent("com.android.camera.action.CROP");
        // From Android N, the crop app gets read access to the input URI through the grant flag.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG);
        intent.putExtra("noFaceDetection", true); //no face detection
        startActivityForResult(intent, PICTURE_CUT);
    }

    /**
     * Reads the result from the in-app camera screen. Only the "path" extra feeds the upload; the
     * other extras are kept in fields or locals.
     */
    private void initImg(Intent data) {
        ImagePath = data.getStringExtra("path");
        cropperImage = (CropperImage) data.getSerializableExtra("cropperImage");
        int width = data.getIntExtra("width", 0);
        int height = data.getIntExtra("height", 0);
        myUri = data.getData();
        list_curent_size = getWidth_Height(ImagePath);
        uploadPicFile(sessionId, ImagePath);
    }


    /**
     * 启动相机
     */
    private void initCrop() {

        selectPicFromCamera();
    }

    /**
     * @function 创建临时文件并启动相机拍照
     */
    public void selectPicFromCamera() {
        // Creates the capture file and exposes it through FileProViderUtil, so the camera can
        // write there. imageUri is kept for the crop step in onActivityResult.
        File file = new File(getExternalCacheDir(), System.currentTimeMillis() + ".jpg");
        try {
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        imageUri = FileProViderUtil.setPermissonPath(RTSActivity.this, file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, TAKE_PHOTO);
    }


    /**
     * 初始化相册，并打开相册
     */
    private void initGallery() {
        sysPhotoCropper.cropForGallery();
    }

    /**
     * 上传照片文件
     *
     * @param filePath
     */
    public void uploadPicFile(String SessionId, String filePath) {
        // Posts the file and session id as multipart data through xUtils. When ResultType is 0,
        // the returned AppendData URL is sent to the peer as a newImage command for the current
        // page and shown locally; any other result or a parse error shows an error toast.
        Log.e("TAG", "====" + filePath);
        Log.e("TAG", "====" + SessionId);
        RequestParams params = new RequestParams(); // 默认编码UTF-8
        params.addBodyParameter("SessionId", SessionId);
        File img = new File(filePath);
        params.addBodyParameter("filedata", img); // 文件
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, HostUrlUtil.getInstance().getUrl(cookie) + "/FileUpload/UploadPost", params, new RequestCallBack<Object>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onSuccess(ResponseInfo<Object> responseInfo) {
                String result = responseInfo.result.toString();
                Log.e("TAG", "====" + result);
                JSONObject json;
                try {
                    json = new JSONObject(result);
                    if (json.getInt("ResultType") == 0) {
                        // The width and height come from list_curent_size, which the caller must
                        // fill before calling this. For example, page 2 with an 800 by 600 file
                        // gives "newImage#2#<url>#800#600".
                        String strCommand = "newImage#" + curent_position + "#" + json.getString("AppendData") + "#" + String.valueOf(list_curent_size.get(0)) + "#" + String.valueOf(list_curent_size.get(1));
                        sendCommand(strCommand);
                        setPic(json.getString("AppendData"), "" + String.valueOf(list_curent_size.get(0)), "" + String.valueOf(list_curent_size.get(1)), false, false);
                        imageViews.get(0).setVisibility(View.VISIBLE);
                    } else {
                        Toast.makeText(RTSActivity.this, "图片上传发生错误", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(RTSActivity.this, "图片上传发生错误", Toast.LENGTH_LONG).show();
                }


            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Log.e("TAG", "====" + msg);

                Toast.makeText(RTSActivity.this, "图片上传发生错误", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Width and height of the last picture measured, in that order. Every upload path overwrites
     * it before calling uploadPicFile, and the success callback reads it.
     */
    List<Integer> list_curent_size = new ArrayList<>();

    /**
     * 图片解码为位图时获取图片的宽和高
     *
     * @param filePath 图片文件路径
     * @return List<Integer>集合中有两个值。集合中第一个是图片的宽度 集合中第二个是图片的高度
     */
    public List<Integer> getWidth_Height(String filePath) {

        // Reads only the image header through inJustDecodeBounds, so no bitmap is loaded. If the
        // file cannot be decoded, BitmapFactory leaves both sizes at -1.
        List<Integer> list = new ArrayList<>();

        BitmapFactory.Options opts = new BitmapFactory.Options();


        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, opts);


        int width = opts.outWidth;
        int height = opts.outHeight;

        list.add(width);
        list.add(height);

        return list;
    }

    /**
     * Looks up the peer's profile for incoming sessions. The form sends the stored UserId, the
     * account, the current time in milliseconds and a tk value from Question_MD5.MD5Encode over
     * the uid followed by the timestamp, for example "42" and "1700" give MD5Encode("421700").
     */
    private void getTeacherList(String account) {
        long timeStamp = System.currentTimeMillis();
        final OkHttpClient client = new OkHttpClient();
        String uid = cookie.getShare().getString("UserId", "");
        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("uid", uid)
                .addFormDataPart("YXAccid", account)
                .addFormDataPart("timestamp", "" + timeStamp)
                .addFormDataPart("tk", Question_MD5.MD5Encode(uid + timeStamp))
                .build();
        Request request = new Request.Builder().url(HostUrlUtil.getInstance().getUrl
                (cookie) + "/Student/TeacherDesc/GetByYxId").post(requestBody).build();

        // OkHttp calls back on a background thread, so the results go through the main-thread
        // handler: message 2 after fastjson has filled GetByYxId, and message 3 on a network or
        // parse failure.
        Call call = client.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                handler.sendEmptyMessage(3);

            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String json = response.body().string();
                    GetByYxId = JSON.parseObject(json, GetTeacherListGetByYxId.class);
                    handler.sendEmptyMessage(2);
                } catch (Exception e) {
                    handler.sendEmptyMessage(3);
                }

            }

        });
    }

    /**
     * A narrowing cast that keeps the low 8 bits: 17 stays 17, 255 becomes -1 and 300 becomes 44.
     */
    public static byte intToByte(int value) {

        return (byte) value;
    }

    private void clearListItems() {
    }


    //数据回调
    private BluetoothModule.XYDataAvailableCallback mXYDataAvailableCallback = new BluetoothModule.XYDataAvailableCallback() {
        // Copies the raw Bluetooth packet into a PenDataPacket and sends it straight to the
        // DoodleView, which decides the page and drawing itself. This is a separate path from the
        // local broadcast receiver.
        @Override
        public void onXYPackDataProc(BluetoothModule.XYDataPacket packet) {
            PenDataPacket penDataPacket = new PenDataPacket();
            penDataPacket.setPenStatus(packet.penStatus);
            penDataPacket.setX(packet.x);
            penDataPacket.setY(packet.y);
            penDataPacket.setPressure(packet.pressure);
            Log.e("AAA", "onXYPackDataProc ");


            penDataPacket.getPenStatus();
            String message = penDataPacket.getPenStatus()
                    + " " + penDataPacket.getX()
                    + " " + penDataPacket.getY()
                    + " " + penDataPacket.getPressure();

            Log.e("AAA", "doodleView setDevicePoint = " + message);

            doodleView.onPenEvent(penDataPacket);

        }

        @Override
        public void onXYEnvNotifyProc(BluetoothModule.XYEnvPacket packet) {
            Log.e("AAA", "onXYEnvNotifyProc  ");

            // A status of zero or more counts as connected; any negative status is reported as a
            // failed connection.
            if (packet.status >= 0) {
                onConnSuccess();
            } else {
                onConnFailture();
            }
        }
    };

    //设备扫描回调
    private BluetoothModule.XYScanDeviceCallback mXYScanDeviceCallback = new BluetoothModule.XYScanDeviceCallback() {
        // The same progress dialog shows the scan and, later, the connection attempt; onStopScan
        // dismisses it.
        @Override
        public void onStartScan() {
            Log.e("AAA", "onStartScan");
            mDialog.setMessage("正在扫描设备...");
            mDialog.show();
        }

        @Override
        public void onScanDevice(BleDevice device) {
            Log.e("AAA", "onScanDevice " + device.getName() + " " + device.getAddress() + " " + device.getType());

            // The first device whose name contains "ET0" stops the scan and gets a connection
            // attempt. Devices without a name are skipped.
            if (device.getName() != null && device.getName().contains("ET0")) {
                if (device == null) return;
                if (BluetoothModule.getInstance().isScanning()) {
                    BluetoothModule.getInstance().scanBLeDevice(false);
                }

                BluetoothModule.getInstance().open(device.getAddress());
                mDialog.setMessage("开始连接设备...");
                mDialog.show();
            }
        }

        @Override
        public void onStopScan() {
            Log.e("AAA", "onStopScan");
            mDialog.dismiss();
        }
    };

    /**
     * Created on the main thread while the activity is built, so its messages run there.
     * dispatchMessage is overridden to handle codes 2 and 3 before passing each message to the
     * default handling.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {


            switch (msg.what) {

                // Profile loaded: starts the looping tone and fills the caller's name and avatar
                // from GetByYxId. This assumes its AppendData is present.
                case 2:
                    closeDialog();
                    play(); // 循环播放
                    sessionStepText.setText(R.string.start_session);
                    String user_name = GetByYxId.getAppendData().getUserName();
                    String user_head = GetByYxId.getAppendData().getUserHead();
                    tv_user_name.setText(user_name);
                    GlideUtil.GlideDisPlayImage(RTSActivity.this, user_head, cv_user_head);
                    break;

                case 3:
                    closeDialog();
                    MySelfToast.showMsg(RTSActivity.this, "服务器繁忙！请稍后再试");
                    break;

            }

            super.dispatchMessage(msg);
        }
    };
}
