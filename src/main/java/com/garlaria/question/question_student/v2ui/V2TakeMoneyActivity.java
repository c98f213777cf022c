/*
 * Shows a payment confirmation screen and runs the chosen Alipay or WeChat payment through to a
 * success screen. onCreate reads the description, price, original price and id from the launching
 * intent, and shows a struck-through original price when the two prices differ. The confirm button
 * starts a background worker task that fetches order data from the server, stores it in zhifu_base
 * or WX_base, and posts a message code to handler on the main thread. For Alipay, handler runs the
 * SDK on a separate thread and receives its result as SDK_PAY_FLAG. For WeChat, handler hands a
 * PayReq to the client, and success comes back as a "pay_for_success" broadcast to MyReceiver1.
 * Both success paths open V2PayForSuccessActivity and finish this screen.
 */
package com.garlaria.question.question_student.v2ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.garlaria.question.question_student.MyAppLication;
import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.entity.BaseEntry;
import com.garlaria.question.question_student.entity.PayResult;
import com.garlaria.question.question_student.entity.WeiXinBase;
import com.garlaria.question.question_student.manage.WeixinManager;
import com.garlaria.question.question_student.manage.ZhiFuBaoManager;
import com.garlaria.question.question_student.networkutil.thread.WorkerTask;
import com.garlaria.question.question_student.networkutil.thread.WorkerTaskWipeRepeat;
import com.garlaria.question.question_student.ui.BaseActivity;
import com.garlaria.question.question_student.util.DialogListener;
import com.garlaria.question.question_student.util.DialogUtil;
import com.garlaria.question.question_student.util.MySelfToast;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * 自定义类，从别的界面跳转到支付界面
 */

public class V2TakeMoneyActivity extends BaseActivity {
    /**
     * Registered in onCreate and unregistered in onDestroy; its filter matches only the
     * "pay_for_success" action.
     */
    private MyReceiver1 myReceiver1;//广播接收
    private TextView tv_content, tv_price, name
            , tv_original_price;
    private ImageView img_back;
    /**
     * The listeners in initView keep exactly one of these checked. The confirm button tests only
     * radioButton1, so whenever it is unchecked the WeChat path runs.
     */
    private CheckBox radioButton2, radioButton1;//微信支付，支付宝支付
    private Button btn_sure;//确定按钮
    private String content;//支付内容描述
    /**
     * Defaults to 0 when the extra is missing. It is compared with OriginalPrice using exact
     * double equality to decide whether a discount is shown.
     */
    private double price;//支付金额
    private double OriginalPrice;//支付原始金额
    private String id;//支付的id
    /**
     * Written by the worker thread in ZhiFuBaoTakeMoney before message 1 is sent, then read by
     * handler case 1 and by the Alipay payment thread.
     */
    private BaseEntry zhifu_base = null;//实体基类，支付宝
    /**
     * Set to 3 so it does not collide with the codes 0, 1 and 2 that the worker tasks send to the
     * same handler.
     */
    private static final int SDK_PAY_FLAG = 3;//支付宝支付结果的消息
    /**
     * Schedules the server requests; each scheduled task calls done() when it finishes.
     */
    private WorkerTaskWipeRepeat workerTaskWipeRepeat = new WorkerTaskWipeRepeat();//线程处理控制类
    private IWXAPI msgApi;//微信的AIP
    /**
     * Written by the worker thread in WXTakeMoney before message 2 is sent, and read by handler
     * case 2.
     */
    private WeiXinBase WX_base = null;//（微信）实体基类

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_v2_take_money);
        MyAppLication app = (MyAppLication) getApplication();
        // The API is created with no app id, so registerApp on the next line supplies it before
        // any request is sent.
        msgApi = WXAPIFactory.createWXAPI(V2TakeMoneyActivity.this, null);//注册微信相关的
        msgApi.registerApp("WECHAT_APP_ID");//注册app_id
        app.addActivity(this);
        content = getIntent().getStringExtra("content");
        // When both price extras are missing, both prices default to 0, so they compare equal and
        // the original price stays hidden.
        price = getIntent().getDoubleExtra("price", 0);
        OriginalPrice = getIntent().getDoubleExtra("OriginalPrice", 0);
        id = getIntent().getStringExtra("id");
        initView();
        myReceiver1 = new MyReceiver1();
        // Registration must be paired with the unregisterReceiver call in onDestroy.
        registerReceiver(myReceiver1, new IntentFilter("pay_for_success"));//注册支付成功广播
        //判断是否有优惠，如果有显示，如果没有不显示
        if (price == OriginalPrice) {
            tv_original_price.setVisibility(View.GONE);
        } else {
            tv_original_price.setVisibility(View.VISIBLE);
            tv_original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//中间加条横线
            tv_original_price.setText("(" + OriginalPrice + ")");
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, balancing the registration made in onCreate.
        unregisterReceiver(myReceiver1);//注销支付成功广播
        super.onDestroy();
    }

    /**
     * 执行广播的动作
     */
    public class MyReceiver1 extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Intent intent1 = new Intent(V2TakeMoneyActivity.this, V2PayForSuccessActivity.class);
            intent1.putExtra("pay_for_name", content);
            intent1.putExtra("pay_for_money", price + "元");
            intent1.putExtra("pay_for_time", new SimpleDateFormat("yyyy.MM.dd HH:mm:ss").format(new Date(System.currentTimeMillis())));
            intent1.putExtra("pay_for_type", 1);//微信支付
            intent1.putExtra("result", 0);//支付成功
            startActivity(intent1);
            finish();
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        tv_original_price = (TextView) findViewById(R.id.tv_original_price);
        name = (TextView) findViewById(R.id.name);
        img_back = (ImageView) findViewById(R.id.img_back);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_price = (TextView) findViewById(R.id.tv_price);
        radioButton2 = (CheckBox) findViewById(R.id.cbButton2);
        radioButton1 = (CheckBox) findViewById(R.id.cbButton1);
        btn_sure = (Button) findViewById(R.id.btn_sure);
        // The price double is concatenated as-is, so 9.9 displays as "￥9.9".
        tv_content.setText(content);
        tv_price.setText("￥" + price);
        name.setText("付款确认");
        img_back.setVisibility(View.VISIBLE);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertExitDialog();
            }
        });
        radioButton2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // setChecked notifies listeners only when the state actually changes, so the
                // mutual calls stop after one bounce. Tapping to uncheck one box checks the other,
                // so the user cannot clear both.
                if (isChecked) {
                    radioButton1.setChecked(false);
                    radioButton2.setChecked(true);
                } else {
                    radioButton1.setChecked(true);
                    radioButton2.setChecked(false);
                }
            }
        });
        radioButton1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    radioButton2.setChecked(false);
                    radioButton1.setChecked(true);
                } else {
                    radioButton2.setChecked(true);
                    radioButton1.setChecked(false);
                }
            }
        });
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The waiting dialog is closed in handler cases 0, 1 and 2, so every server
                // outcome dismisses it. The amount argument is always "1".
                if (radioButton1.isChecked()) {//支付宝支付
                    showRequestDialog("请稍等...");
                    ZhiFuBaoTakeMoney(id + "", "1");
                } else {//微信支付
                    showRequestDialog("请稍等...");
                    WXTakeMoney(id + "", "1");
                }
            }
        });
    }

    /**
     * 处理服务器返回及支付宝支付结果
     */
    private Handler handler = new Handler() {
        @SuppressWarnings("unused")
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 0:
                    //失败
                    closeDialog();
                    MySelfToast.showMsg(V2TakeMoneyActivity.this, "请稍后再试!");
                    break;
                case 1:
                    closeDialog();
                    // A ResultType of 0 means the server accepted the order. Any other value shows
                    // the server's Message text instead.
                    if (zhifu_base.ResultType == 0) {
                        // payV2 blocks until the user finishes in the Alipay flow, so it runs off
                        // the main thread.
                        new Thread() {
                            public void run() {
                                super.run();
                                PayTask alipay = new PayTask(V2TakeMoneyActivity.this);
                                Map<String, String> result = alipay.payV2(zhifu_base.AppendData, true);
                                Log.i("msp", result.toString());
                                // The SDK result is posted back through the same handler so the
                                // screen change happens on the main thread.
                                Message msg = new Message();
                                msg.what = SDK_PAY_FLAG;
                                msg.obj = result;
                                handler.sendMessage(msg);
                            }
                        }.start();
                    } else {
                        MySelfToast.showMsg(V2TakeMoneyActivity.this, zhifu_base.Message);
                    }
                    break;
                case 2:
                    //启动微信客户端支付界面
                    closeDialog();
                    // sendReq only hands the request to the WeChat client. No result returns here;
                    // success arrives later through MyReceiver1.
                    if (WX_base.ResultType == 0) {
                        PayReq request = new PayReq();
                        request.appId = WX_base.weixin.appid;
                        request.partnerId = WX_base.weixin.partnerid;
                        request.prepayId = WX_base.weixin.prepayid;
                        request.packageValue = WX_base.weixin.packages;
                        request.nonceStr = WX_base.weixin.noncestr;
                        request.timeStamp = WX_base.weixin.timestamp;
                        request.sign = WX_base.weixin.sign;
                        msgApi.sendReq(request);
                    } else {
                        MySelfToast.showMsg(V2TakeMoneyActivity.this, "请稍后再试!");
                    }
                    break;
                case SDK_PAY_FLAG:
                    // Only the status "9000" opens the success screen. Any other status shows a
                    // failure toast and keeps this screen open, so the user can confirm again.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    @SuppressWarnings("unused")
                    String resultInfo = payResult.getResult();//同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Intent intent1 = new Intent(V2TakeMoneyActivity.this, V2PayForSuccessActivity.class);
                        intent1.putExtra("pay_for_name", content);
                        intent1.putExtra("pay_for_money", price + "元");
                        intent1.putExtra("pay_for_time", new SimpleDateFormat("yyyy.MM.dd HH:mm:ss").format(new Date(System.currentTimeMillis())));
                        // Type 0 marks Alipay here, while MyReceiver1 sends 1 for WeChat.
                        intent1.putExtra("pay_for_type", 0);//支付宝支付
                        intent1.putExtra("result", 0);//支付成功
                        startActivity(intent1);
                        finish();
                    } else {
                        Toast.makeText(V2TakeMoneyActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 支付宝服务器交互
     *
     * @param id  支付id
     * @param Sum 支付金额
     */
    private void ZhiFuBaoTakeMoney(final String id, final String Sum) {
        // Runs on a worker thread. The result is stored in the field before the message is sent,
        // so handler case 1 reads the new value.
        workerTaskWipeRepeat.scheduleWorkerTask(new WorkerTask() {
            @Override
            public void run() {
                ZhiFuBaoManager mana = new ZhiFuBaoManager(V2TakeMoneyActivity.this, Sum, id);
                // A null result is treated as a failed request and sends message 0.
                BaseEntry base = mana.getDataFromServer(null);
                if (base != null) {
                    zhifu_base = base;
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(0);
                }
                //每个线程执行完都要调用这个方法
                workerTaskWipeRepeat.done();
            }
        });
    }

    /**
     * 微信支付服务器交互
     */
    private void WXTakeMoney(final String id, final String Sum) {
        workerTaskWipeRepeat.scheduleWorkerTask(new WorkerTask() {
            @Override
            public void run() {
                WeixinManager mana = new WeixinManager(V2TakeMoneyActivity.this, Sum, id);
                // As in the Alipay path, a null result sends message 0 and a non-null one is
                // stored before message 2.
                WeiXinBase base = mana.getDataFromServer(null);
                if (base != null) {
                    WX_base = base;
                    handler.sendEmptyMessage(2);
                } else {
                    handler.sendEmptyMessage(0);
                }
                //每个线程执行完都要调用这个方法
                workerTaskWipeRepeat.done();
            }
        });
    }

    /**
     * 点击系统返回按钮的事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Checking for a repeat count of 0 keeps a held Back key from stacking dialogs. Returning
        // true consumes the event, so the screen closes only through the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            alertExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 自定义确认退出的对话框
     */
    public void alertExitDialog() {
        // Only the positive button finishes the activity; cancel just dismisses the dialog and
        // stays on the payment screen.
        DialogUtil dialog = new DialogUtil(V2TakeMoneyActivity.this);
        dialog.setMessage("确定离开支付页面？");
        dialog.setPositiveButton("确定");
        dialog.setCancelButton("取消");
        dialog.setDialogListener(new DialogListener() {

            @Override
            public void positive(Dialog dialog) {
                // finish() is called before the dialog is dismissed.
                finish();
                dialog.cancel();
            }

            @Override
            public void cancel(Dialog dialog) {
                dialog.cancel();
            }
        });
        dialog.showDialog();
    }
    @Override
    public void onResume() {
        super.onResume();
        // The onResume and onPause calls to Umeng must stay paired so each visit to this screen is
        // recorded as one session.
        MobclickAgent.onResume(this);//友盟
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);//友盟
    }
}
