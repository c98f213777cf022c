/*
 * Turns the pay button into a paid appointment across three threads. The click checks the id,
 * shows a dialog and schedules order creation through workerTaskWipeRepeat. The worker stores the
 * reply in zhifu_base or WX_base and posts 0, 1 or 2 to handler. On the main thread, handler
 * closes the dialog and either starts PayTask on a fresh thread, whose result returns as
 * SDK_PAY_FLAG, or hands a PayReq to WeChat, whose success returns through PayReceiver. Both
 * routes end in paid(), which reports RESULT_OK and closes the screen.
 */
package com.garlaria.question.question_student.teachers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.entity.BaseEntry;
import com.garlaria.question.question_student.entity.PayResult;
import com.garlaria.question.question_student.entity.WeiXinBase;
import com.garlaria.question.question_student.manage.WeixinManager;
import com.garlaria.question.question_student.manage.ZhiFuBaoManager;
import com.garlaria.question.question_student.networkutil.thread.WorkerTask;
import com.garlaria.question.question_student.networkutil.thread.WorkerTaskWipeRepeat;
import com.garlaria.question.question_student.ui.BaseActivity;
import com.garlaria.question.question_student.util.MySelfToast;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Map;

/**
 * 付款: pays for an expert appointment (the 付款 step of YouTProgressTwoActivity, 立即付款 in
 * MyTeacherActivity). Extras: "Id" (the appointment id) and "price" (yuan per session).
 * The order is created like the store's (ZhiFuBaoManager / WeixinManager: Sum = price,
 * ProductId = the appointment id) and paid with Alipay (PayTask) or WeChat (PayReq). Only an
 * Alipay result "9000" or WeChat's "pay_for_success" broadcast counts as paid; anything else
 * leaves the appointment unpaid.
 */
public class ChooseTimeGiveMoneyActivity extends BaseActivity {

    /**
     * Kept apart from 0, 1 and 2, which report the order request, so the Alipay result gets its
     * own case.
     */
    private static final int SDK_PAY_FLAG = 3;

    private CheckBox cb_alipay, cb_wechat;
    private String id = "";
    /**
     * Sent unchanged to the order managers as text, and shown as the same string after ￥.
     */
    private String price = "0";
    /**
     * Both reply fields are written on the worker thread before its message is sent, and are read
     * only in handler after that message arrives.
     */
    private BaseEntry zhifu_base = null;
    private WeiXinBase WX_base = null;
    private IWXAPI msgApi;
    private PayReceiver payReceiver;
    /**
     * Each scheduled task calls done() on it at the end of run, after posting its message.
     */
    private WorkerTaskWipeRepeat workerTaskWipeRepeat = new WorkerTaskWipeRepeat();

    /**
     * 0: no answer; 1: Alipay order answered; 2: WeChat order answered; SDK_PAY_FLAG: Alipay's
     * payment result.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                // The manager returned null, so there is no reply to show.
                case 0:
                    closeDialog();
                    MySelfToast.showMsg(ChooseTimeGiveMoneyActivity.this, "请稍后再试!");
                    break;
                case 1:
                    closeDialog();
                    // ResultType 0 means the order was made, and AppendData is handed unchanged to
                    // PayTask.payV2 as the order string; otherwise the server's Message is shown.
                    if (zhifu_base.ResultType == 0) {
                        final String orderInfo = zhifu_base.AppendData;
                        // payV2 blocks while the Alipay screen is open, so it runs on its own
                        // thread and returns the result map through handler instead of touching
                        // the UI.
                        new Thread() {
                            @Override
                            public void run() {
                                Map<String, String> result = new PayTask(ChooseTimeGiveMoneyActivity.this).payV2(orderInfo, true);
                                Message message = new Message();
                                message.what = SDK_PAY_FLAG;
                                message.obj = result;
                                handler.sendMessage(message);
                            }
                        }.start();
                    } else {
                        MySelfToast.showMsg(ChooseTimeGiveMoneyActivity.this, zhifu_base.Message);
                    }
                    break;
                case 2:
                    closeDialog();
                    // Copies the seven fields of WX_base.weixin into the request, with packages
                    // going to packageValue. sendReq only hands the request to WeChat; no result
                    // comes back here, only the "pay_for_success" broadcast.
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
                        MySelfToast.showMsg(ChooseTimeGiveMoneyActivity.this, WX_base.Message);
                    }
                    break;
                case SDK_PAY_FLAG:
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    // TextUtils.equals also accepts a null status. A null status, like any status
                    // other than "9000", shows 支付失败 and leaves the screen open.
                    if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                        paid();
                    } else {
                        MySelfToast.showMsg(ChooseTimeGiveMoneyActivity.this, "支付失败");
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_time_give_money);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // extras.get returns Object, so an Id passed as a number or a string works: an int 42
            // becomes "42". A missing Id keeps "", which the pay button refuses.
            if (extras.get("Id") != null) {
                id = String.valueOf(extras.get("Id"));
            }
            if (extras.get("price") != null) {
                price = String.valueOf(extras.get("price"));
            }
        }
        msgApi = WXAPIFactory.createWXAPI(this, null);
        msgApi.registerApp("WECHAT_APP_ID");
        payReceiver = new PayReceiver();
        // Registered here and unregistered in onDestroy, so the WeChat broadcast reaches this
        // screen only while it exists.
        registerReceiver(payReceiver, new IntentFilter("pay_for_success"));

        ImageView img_back = (ImageView) findViewById(R.id.img_back);
        TextView name = (TextView) findViewById(R.id.name);
        TextView tv_content = (TextView) findViewById(R.id.tv_content);
        TextView tv_price = (TextView) findViewById(R.id.tv_price);
        cb_alipay = (CheckBox) findViewById(R.id.cb_alipay);
        cb_wechat = (CheckBox) findViewById(R.id.cb_wechat);
        Button btn_pay = (Button) findViewById(R.id.btn_pay);
        name.setText("付款");
        tv_content.setText("专家一对一辅导（预约编号：" + id + "）");
        tv_price.setText("￥" + price);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The two boxes act as one choice.
        cb_alipay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // setChecked fires the other listener only when the state changes, so the calls
                // stop after one hop. Checking Alipay unchecks WeChat, whose listener then sets
                // Alipay to true; Alipay is already true, so nothing more fires.
                cb_wechat.setChecked(!isChecked);
            }
        });
        cb_wechat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                cb_alipay.setChecked(!isChecked);
            }
        });
        btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("".equals(id)) {
                    MySelfToast.showMsg(ChooseTimeGiveMoneyActivity.this, "预约信息有误");
                    return;
                }
                showRequestDialog("请稍等...");
                // Anything but a checked Alipay box goes to WeChat, including both boxes
                // unchecked.
                if (cb_alipay.isChecked()) {
                    aliPay();
                } else {
                    weChatPay();
                }
            }
        });
    }

    private void aliPay() {
        workerTaskWipeRepeat.scheduleWorkerTask(new WorkerTask() {
            @Override
            public void run() {
                // Runs on the worker thread; a null reply posts 0 and leaves zhifu_base as it was.
                BaseEntry base = new ZhiFuBaoManager(ChooseTimeGiveMoneyActivity.this, price, id).getDataFromServer(null);
                if (base != null) {
                    zhifu_base = base;
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(0);
                }
                workerTaskWipeRepeat.done();
            }
        });
    }

    private void weChatPay() {
        workerTaskWipeRepeat.scheduleWorkerTask(new WorkerTask() {
            @Override
            public void run() {
                // Same as aliPay, but the reply lands in WX_base and success posts 2.
                WeiXinBase base = new WeixinManager(ChooseTimeGiveMoneyActivity.this, price, id).getDataFromServer(null);
                if (base != null) {
                    WX_base = base;
                    handler.sendEmptyMessage(2);
                } else {
                    handler.sendEmptyMessage(0);
                }
                workerTaskWipeRepeat.done();
            }
        });
    }

    /**
     * Reached from handler for Alipay and from PayReceiver for WeChat; RESULT_OK is the result the
     * calling screen receives.
     */
    private void paid() {
        MySelfToast.showMsg(this, "支付成功");
        setResult(RESULT_OK);
        finish();
    }

    /**
     * WeChat's pay result screen sends "pay_for_success" when a payment went through.
     */
    private class PayReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            paid();
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registerReceiver in onCreate and runs before super.onDestroy.
        unregisterReceiver(payReceiver);
        super.onDestroy();
    }
}
