package com.garlaria.question.question_student.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bluemor.reddotface.util.Callback;
import com.bluemor.reddotface.util.Invoker;
import com.bluemor.reddotface.view.DragLayout;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nineoldandroids.view.ViewHelper;
import com.garlaria.question.question_student.MyAppLication;
import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.common.view.CircleImageView;
import com.garlaria.question.question_student.entity.BaseEntry;
import com.garlaria.question.question_student.manage.Bind_XinGe_Manager;
import com.garlaria.question.question_student.manage.GetNewManageManager;
import com.garlaria.question.question_student.networkutil.thread.WorkerTask;
import com.garlaria.question.question_student.networkutil.thread.WorkerTaskWipeRepeat;
import com.garlaria.question.question_student.util.BitmapUtil;
import com.garlaria.question.question_student.util.Cookie;
import com.garlaria.question.question_student.util.GlideUtil;
import com.garlaria.question.question_student.util.MySelfToast;
import com.garlaria.question.question_student.util.qr_codescan.MipcaActivityCapture;
import com.garlaria.question.question_student.v2ui.V2StoreActivity;
import com.garlaria.question.question_student.v2ui.V2SettingActivity;
import com.garlaria.question.question_student.v2ui.v2fragment.V2TakePhotoFragment;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.service.XGPushService;

public class MainActivity extends BaseActivity {
    private DragLayout dl;

    private TextView tv_noimg;
    private CircleImageView iv_icon;
    private CircleImageView iv_bottom;


    @OnClick(R.id.id_head)//进入个人信息
    public void personInfo(View view) {
        startActivity(new Intent(MainActivity.this, PersonInfoActivity.class));
    }


    @OnClick(R.id.img_rebCode)// 正在使用我的兑换码
    public void OnClick(View view) {
        startActivity(new Intent(MainActivity.this, MyCouponsActivity.class));
    }


    @OnClick(R.id.img_coupons)//兑换码商店
    public void OnClick2(View view) {
        startActivity(new Intent(MainActivity.this, V2StoreActivity.class));
    }

    @OnClick(R.id.id_wenti)//我的问题
    public void OnClick3(View view) {
        startActivity(new Intent(MainActivity.this, MyQuestionActivity.class));
    }

    @OnClick(R.id.mylayout4)
    public void OnClick4(View view) {
        startActivity(new Intent(MainActivity.this, MessageListActivity.class));
    }

    @OnClick(R.id.id_teacher)//专属老师
    public void OnClick5(View view) {
        startActivity(new Intent(MainActivity.this, MyConcernedTeacherActivity.class));
    }

    @OnClick(R.id.lin_todayTea)//今日老师
    public void OnClick6(View view) {
        Intent intent = new Intent(MainActivity.this, TodayTeacher_ListActivity.class);
        intent.putExtra("grade_key", "");
        intent.putExtra("subject_key", "");
        startActivity(intent);
    }

    @OnClick(R.id.mylayout6)//扫一扫
    public void OnClick7(View view) {
        if (Build.VERSION.SDK_INT >= 23) {
            if (ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this, Manifest.permission.CAMERA)) {//如果 您之前拒绝过  就会执行这个
                    MySelfToast.showMsg(MainActivity.this, "扫一扫需要相机权限");
                    ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.CAMERA}, 999);
                } else {
                    ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.CAMERA}, 999);
                }
            } else {
                saoyisao();
            }
        } else {
            saoyisao();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 999:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {//同意了

                    saoyisao();

                } else {//拒绝了
                    MySelfToast.showMsg(MainActivity.this, "权限被禁止,请到系统设置中打开！");
                }
                break;
        }
    }

    @OnClick(R.id.id_shezhi)//设置
    public void OnClick8(View view) {
        startActivity(new Intent(MainActivity.this, V2SettingActivity.class));
    }


    public void saoyisao() {
        startActivity(new Intent(MainActivity.this, MipcaActivityCapture.class));
    }

    @ViewInject(R.id.tv_name)
    private TextView tv_name;
    @ViewInject(R.id.img_sex)
    private TextView img_sex;

    private void initView() {

        right_click = (ImageView) findViewById(R.id.right_click);
        right_click.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, MessageListActivity.class);//消息首页
                startActivity(intent);

            }
        });

        right_click2 = (ImageView) findViewById(R.id.right_click2);
        right_click2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, QuestionsActivity.class);
                startActivity(intent);

            }
        });

        iv_icon = (CircleImageView) findViewById(R.id.iv_icon);
        iv_bottom = (CircleImageView) findViewById(R.id.iv_bottom);



        iv_icon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dl.open();
            }
        });
        right_red = (ImageView) findViewById(R.id.right_red);
    }

    private Bitmap b_background = null;
    Cookie cookie = null;
    WorkerTaskWipeRepeat wipeRepeat_Token = new WorkerTaskWipeRepeat();
    BaseEntry baseEntry_token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ((MyAppLication) getApplication()).addActivity(MainActivity.this);//添加到管理中


        //信鸽
        XGPushConfig.enableDebug(this, true);
        cookie = Cookie.getInstance(MainActivity.this);
        Context context = getApplicationContext();
        XGPushManager.registerPush(getApplicationContext(),
                cookie.getShare().getString("account", ""),
                new XGIOperateCallback() {
                    @Override
                    public void onSuccess(Object data, int flag) {
                        Submit_Token(data + "");
                        Log.e("TPush", "注册成功，设备token为：" + data);
                    }

                    @Override
                    public void onFail(Object data, int errCode, String msg) {
                        Log.d("TPush", "注册失败，错误码：" + errCode + ",错误信息：" + msg);
                    }
                });
        context.startService(new Intent(context, XGPushService.class));
        //信鸽end


        ViewUtils.inject(this);
        initDragLayout();
        initView();

        myFragment = (V2TakePhotoFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (myFragment == null) {
            myFragment = new V2TakePhotoFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, myFragment).commit();
        }

        b_background = BitmapUtil.readBitMap(MainActivity.this, R.drawable.q);
        BitmapDrawable bg = new BitmapDrawable(getResources(), b_background);
        dl.setBackgroundDrawable(bg);

    }

    public void re_data() {
        String photoUrl = cookie.getShare().getString("UserHead", "");
        if (!"".equals(photoUrl) && !"null".equals(photoUrl)) {
            GlideUtil.GlideDisPlayImage(MainActivity.this, photoUrl, iv_icon);
            GlideUtil.GlideDisPlayImage(MainActivity.this, photoUrl, iv_bottom);
        }
        String realname = cookie.getShare().getString("RealName", "");
        if (!"".equals(realname) && !"null".equals(realname)) {
            tv_name.setText(realname);
        } else {
            tv_name.setText("暂无姓名");
        }
        String sex = cookie.getShare().getString("Sex", "");
        if ("1".equals(sex)) {
            img_sex.setBackgroundResource(R.drawable.img_nan);

        } else if ("2".equals(sex)) {
            img_sex.setBackgroundResource(R.drawable.img_nv);
        }
    }

    public void Submit_Token(final String token) {
        wipeRepeat_Token.scheduleWorkerTask(new WorkerTask() {
            @Override
            public void run() {
                Bind_XinGe_Manager manager = new Bind_XinGe_Manager(MainActivity.this, token);
                BaseEntry temp = manager.getDataFromServer(null);
                if (temp != null) {
                    baseEntry_token = temp;
                    handler.sendEmptyMessage(10);

                } else {
                    handler.sendEmptyMessage(11);
                }
                wipeRepeat_Token.done();
            }
        });
    }


    private void initDragLayout() {
        dl = (DragLayout) findViewById(R.id.dl);
        dl.setDragListener(new DragLayout.DragListener() {

            @Override
            public void onOpen() {
            }

            @Override
            public void onDrag(float percent) {
                ViewHelper.setAlpha(iv_icon, 1 - percent);

            }

            @Override
            public void onClose() {
                shake();
            }
        });
    }

    private ImageView right_click;

    private ImageView right_click2;
    private V2TakePhotoFragment myFragment;
    private ImageView right_red;


    private Button[] mTabs;
    private int currentTabIndex;

    // 当前fragment的index
    private int index;


    private PopupWindow popupwindow;






    //两次点击返回键退出
    private long exitTime = 0;

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序",
                        Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
                System.exit(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        XGPushManager.onActivityStarted(MainActivity.this);
        getNewMessage();
        loadImage();

        re_data();
    }


    private void loadImage() {
        new Invoker(new Callback() {
            @Override
            public void onBefore() {
            }

            @Override
            public boolean onRun() {
                return false;
            }

            @Override
            public void onAfter(boolean result) {
            }

        }).start();
    }


    @Override
    protected void onDestroy() {

        if (!b_background.isRecycled()) {
            b_background.recycle();
            System.gc(); // 提醒系统及时回收
        }


        super.onDestroy();
    }


    private void shake() {
        iv_icon.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);

    }

    @Override
    protected void onPause() {
        super.onPause();

        XGPushManager.onActivityStoped(MainActivity.this);
    }


    WorkerTaskWipeRepeat workerTaskWipeRepeat = new WorkerTaskWipeRepeat();
    BaseEntry baseEntry_new_msg = null;

    public void getNewMessage() {
        workerTaskWipeRepeat.scheduleWorkerTask(new WorkerTask() {
            @Override
            public void run() {
                GetNewManageManager manager = new GetNewManageManager(MainActivity.this);

                BaseEntry temp = manager.getDataFromServer(null);
                if (temp != null) {
                    baseEntry_new_msg = temp;
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(2);
                }
                workerTaskWipeRepeat.done();
            }
        });
    }

    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (baseEntry_new_msg.ResultType == 0) {
                        String count = ((BaseEntry) baseEntry_new_msg).AppendData;
                        if ("0".equals(count)) {
                            right_red.setVisibility(View.INVISIBLE);
                        } else {
                            right_red.setVisibility(View.VISIBLE);
                        }
                    } else {
                        right_red.setVisibility(View.INVISIBLE);
                    }

                    break;
                case 2:
                    right_red.setVisibility(View.INVISIBLE);
                    break;
            }
            super.dispatchMessage(msg);
        }
    };
}
