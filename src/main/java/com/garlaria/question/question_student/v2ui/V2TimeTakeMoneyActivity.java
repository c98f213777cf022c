/*
 * Confirms the purchase of one item described by intent extras (id, unit price, original price,
 * description, image), lets the user change the quantity and choose Alipay or WeChat Pay, then
 * starts that payment. Confirming asks the server for payment data through a worker task. The
 * handler then either passes the returned order string to Alipay's PayTask on a new thread or
 * sends a PayReq through WeChat's IWXAPI. Alipay's outcome returns to the handler as SDK_PAY_FLAG,
 * while WeChat completion arrives as a "pay_for_success" broadcast caught by MyReceiver1. Both
 * success paths open V2PayForSuccessActivity with name, total and time and finish this screen.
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
import com.garlaria.question.question_student.util.GlideUtil;
import com.garlaria.question.question_student.util.MySelfToast;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * 确认支付
 * 
 * 
 */
public class V2TimeTakeMoneyActivity extends BaseActivity {

	private ImageView img_back;
	private TextView name;
	private TextView tv_price;// 支付金额
	private TextView tv_number;// 商品数量
	private TextView tv_original_price;// 原价
	/**
	 * The two boxes act as a radio pair through their listeners; radioButton1 checked means
	 * Alipay, otherwise WeChat Pay is used.
	 */
	private CheckBox radioButton1, radioButton2;// 支、微支付方式的checkbox
	/**
	 * Starts at 1; img_minus keeps it from going lower.
	 */
	private int number = 1;// 商品数量
	private ImageView img_add;// 增加数量
	private ImageView img_minus;// 减少数量
	private ImageView img_desc;// 商品描述的图片
	private double price;// 实际价格
	private double OriginalPrice;// 原价
	/**
	 * Always price * number, recomputed on each quantity change. It is shown as the total and
	 * passed to the success screen.
	 */
	private double current_price;// 当前总价格
	private double current_OriginalPrice;// 当前原总价格
	private Button btn_sure;// 确定付款
	/**
	 * Registered in onCreate and unregistered in onDestroy.
	 */
	private MyReceiver1 myReceiver1;
	private String content = "";//商品描述
	/**
	 * Server response for Alipay; the handler reads it in case 1, and its AppendData is read on
	 * the pay thread.
	 */
	private BaseEntry zhifu_base = null;// 支付宝支付
	private WorkerTaskWipeRepeat workerTaskWipeRepeat = new WorkerTaskWipeRepeat();
	/**
	 * Server response for WeChat Pay, read in handler case 2.
	 */
	private WeiXinBase WX_base = null;// 微信支付
	private String id;//商品的id
	private IWXAPI msgApi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_v2_timetake_money);
		MyAppLication application = (MyAppLication) getApplication();
		// Registered right after creation so the sendReq in handler case 2 goes out under this app
		// id.
		msgApi = WXAPIFactory.createWXAPI(this, null);
		msgApi.registerApp("WX_APP_ID_PLACEHOLDER");
		application.addActivity(this);
		// A missing extra defaults to 0, giving a 0 total and an id of "0".
		price = getIntent().getDoubleExtra("price", 0);
		current_price = number * price;
		id = "" + getIntent().getIntExtra("id", 0);

		content = getIntent().getStringExtra("content");
		// Must be set before initView, which loads this image into img_desc.
		ImageDesc = getIntent().getStringExtra("ImageDesc");
		OriginalPrice = getIntent().getDoubleExtra("OriginalPrice", 0);
	// Initial totals for quantity 1.
	current_OriginalPrice=number*OriginalPrice;
		initView();
		myReceiver1 = new MyReceiver1();
		// WeChat Pay completion reaches this screen only through this broadcast, because handler
		// case 2 just sends the request.
		registerReceiver(myReceiver1, new IntentFilter("pay_for_success"));
		// Exact double comparison. When the prices differ, the original total is shown struck
		// through, e.g. "(￥19.9)" next to a price of 9.9.
		if (price == OriginalPrice) {
			tv_original_price.setVisibility(View.GONE);
		} else {
			tv_original_price.setVisibility(View.VISIBLE);
			tv_original_price.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG);
			tv_original_price.setText("(￥"+current_OriginalPrice+")");
		}
	}
	@Override
	protected void onDestroy() {
	// Unregistered before super so the receiver cannot fire into a destroyed activity.
	unregisterReceiver(myReceiver1);
		super.onDestroy();
	}

	private String ImageDesc;
	private void initView() {
		tv_original_price = (TextView) findViewById(R.id.tv_original_price);	
		name = (TextView) findViewById(R.id.name);	
		img_back = (ImageView) findViewById(R.id.img_back);
		tv_price = (TextView) findViewById(R.id.tv_price);
		radioButton2 = (CheckBox) findViewById(R.id.cbButton2);
		radioButton1 = (CheckBox) findViewById(R.id.cbButton1);
		btn_sure = (Button) findViewById(R.id.btn_sure);
		img_add = (ImageView) findViewById(R.id.img_add_number);
		tv_number = (TextView) findViewById(R.id.tv_number);
		img_minus = (ImageView) findViewById(R.id.img_minus);
		img_desc = (ImageView) findViewById(R.id.img_desc);
		GlideUtil.GlideDisPlayImage(this, ImageDesc, img_desc);
		tv_price.setText("￥" + price);
		name.setText("付款确认");
		img_back.setVisibility(View.VISIBLE);
		img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertExitDialog();
			}
		});
		radioButton2
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Each change forces the other box to the opposite state, so exactly one
						// method stays checked whichever box the user taps.
						if (isChecked) {
							radioButton1.setChecked(false);
							radioButton2.setChecked(true);

						} else {
							radioButton1.setChecked(true);
							radioButton2.setChecked(false);

						}

					}
				});
		radioButton1
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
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
			public void onClick(View v) {

				// Both paths send the item id and the current quantity as strings; the dialog is
				// closed by the handler.
				if (radioButton1.isChecked()) {
					showRequestDialog("请稍等...");
					ZhiFuBaoTakeMoney("" + id, "" + number);
				} else {
					showRequestDialog("请稍等...");
					WXTakeMoney("" + id, "" + number);
				}

			}
		});
		img_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// No upper limit. Totals are recomputed from the unit price, not accumulated, e.g.
				// price 5.0 and number 3 shows "￥15.0".
				number++;
				current_price = price * number;
				current_OriginalPrice=OriginalPrice*number;
				tv_price.setText("￥" + current_price);
				// Updated even when the original-price view is hidden.
				tv_original_price.setText("(￥" + current_OriginalPrice+")");
				tv_number.setText(""+number);
			}
		});
		
		img_minus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Quantity 1 is the floor; pressing minus there only shows a toast.
				if (number == 1) {
					MySelfToast.showMsg(V2TimeTakeMoneyActivity.this, "请至少购买一张");
					
				} else {
					number--;
					current_price = price * number;
					current_OriginalPrice=OriginalPrice*number;
					tv_price.setText("￥" + current_price);
					tv_original_price.setText("(￥" + current_OriginalPrice+")");
					tv_number.setText(""+number);
				}
			}
		});
	}

	/**
	 * 监听返回键 如果重写此方法 必须再调用父类的方法
	 */

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press, not key repeats, is intercepted and consumed; every other key
		// goes to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			alertExitDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Positive finishes the activity, while cancel only dismisses the dialog and keeps the user on
	 * the payment screen.
	 */
	public void alertExitDialog() {
		DialogUtil du = new DialogUtil(this);
		du.setMessage("确定离开支付页面？");
		du.setPositiveButton("确定");
		du.setCancelButton("取消");
		du.setDialogListener(new DialogListener() {
			@Override
			public void positive(Dialog dialog) {
				finish();
				dialog.cancel();
			}

			@Override
			public void cancel(Dialog dialog) {
				dialog.cancel();
			}
		});
		du.showDialog();
	}

	/**
	 * 支付宝支付
	 */
	private void ZhiFuBaoTakeMoney(final String id, final String Sum) {
		// Requests Alipay order data for this id and quantity. Non-null results go to code 1, and
		// null goes to code 0, the failure code shared with WeChat.
		workerTaskWipeRepeat.scheduleWorkerTask(new WorkerTask() {

			@Override
			public void run() {
				BaseEntry ret = new ZhiFuBaoManager(
						V2TimeTakeMoneyActivity.this, Sum, id)
						.getDataFromServer(null);
				if (ret != null) {
					zhifu_base = ret;
					handler.sendEmptyMessage(1);
				} else {
					handler.sendEmptyMessage(0);
				}
				workerTaskWipeRepeat.done();
			}
		});
	}

	/**
	 * Kept distinct from codes 0 to 2 so the Alipay SDK result has its own handler case.
	 */
	private static final int SDK_PAY_FLAG = 3;

	/**
	 * 微信支付
	 * 
	 * 
	 */
	private void WXTakeMoney(final String id, final String Sum) {
		// Same flow as the Alipay request, but a non-null result is signalled as 2.
		workerTaskWipeRepeat.scheduleWorkerTask(new WorkerTask() {

			@Override
			public void run() {
				WeiXinBase ret = new WeixinManager(V2TimeTakeMoneyActivity.this,
						Sum, id).getDataFromServer(null);
				if (ret != null) {
					WX_base = ret;
					handler.sendEmptyMessage(2);
				} else {
					handler.sendEmptyMessage(0);
				}
				workerTaskWipeRepeat.done();
			}
		});
	}

	/**
	 * 线程回来之后告诉Activity去更新UI
	 */
	private Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			// Codes: 0 server request failed, 1 Alipay order data ready, 2 WeChat order data
			// ready, SDK_PAY_FLAG Alipay result.
			switch (msg.what) {

			case 0:
				closeDialog();
				MySelfToast.showMsg(V2TimeTakeMoneyActivity.this, "请稍后再试!");
				break;
			case 1:// 支付宝
				closeDialog();
				if (zhifu_base.ResultType == 0) {
					// payV2 blocks until the Alipay flow ends, so it runs on a new thread rather
					// than the main thread.
					Runnable payRunnable = new Runnable() {
						@Override
						public void run() {
							PayTask alipay = new PayTask(
									V2TimeTakeMoneyActivity.this);
							Map<String, String> result = alipay.payV2(
									zhifu_base.AppendData, true);
							Log.i("msp", result.toString());

							// The SDK's result map goes back to this handler to be handled on the
							// main thread.
							Message msg = new Message();
							msg.what = SDK_PAY_FLAG;
							msg.obj = result;
							handler.sendMessage(msg);

						}
					};
					Thread payThread = new Thread(payRunnable);
					payThread.start();
				} else {
					MySelfToast.showMsg(V2TimeTakeMoneyActivity.this,
							zhifu_base.Message);
				}

				break;
			case 2:// 微信
				closeDialog();
				// Copies the server's signing fields into the request. sendReq only hands off to
				// WeChat, and the outcome comes back later as the broadcast.
				if (WX_base.ResultType == 0) {
					 PayReq req = new PayReq();
					 req.appId =WX_base.weixin.appid;
					 req.partnerId =WX_base.weixin.partnerid;
					 req.prepayId =WX_base.weixin.prepayid;
					 req.packageValue =WX_base.weixin.packages;
					 req.nonceStr =WX_base.weixin.noncestr;
					 req.timeStamp =WX_base.weixin.timestamp;
					 req.sign =WX_base.weixin.sign;
					 msgApi.sendReq(req);
				} else {
					MySelfToast.showMsg(V2TimeTakeMoneyActivity.this, "请稍后再试!");
				}
				break;
			case SDK_PAY_FLAG:                              // 支付宝支付
			{
				@SuppressWarnings("unchecked")
				PayResult payResult = new PayResult(
						(Map<String, String>) msg.obj);
				// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
				String resultInfo = payResult.getResult();

				String resultStatus = payResult.getResultStatus();
				// Only this status string leads to the success screen; any other status shows a
				// failure toast.
				if (TextUtils.equals(resultStatus, "9000")) {
					Intent intent = new Intent(V2TimeTakeMoneyActivity.this,
							V2PayForSuccessActivity.class);
					intent.putExtra("pay_for_name", content);
					// Uses the total for the quantity chosen when payment started, since the
					// quantity controls stay on this screen.
					intent.putExtra("pay_for_money", "" + current_price + "元");
					intent.putExtra(
							"pay_for_time",
							new SimpleDateFormat("yyyy.MM.dd HH:mm:ss")
									.format(new Date(System.currentTimeMillis()))
											.toString());
					// 0 marks this Alipay path; the broadcast path passes 1.
					intent.putExtra("pay_for_type", 0);
					intent.putExtra("result", 1);
					startActivity(intent);
					finish();
				} else {
					Toast.makeText(V2TimeTakeMoneyActivity.this,
							"支付失败", Toast.LENGTH_SHORT).show();
				}

				break;
			}

			}
		}
	};

	public class MyReceiver1 extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			// The broadcast's own extras are ignored; any "pay_for_success" broadcast opens the
			// success screen with the current total and closes this one.
			Intent intent1 = new Intent(V2TimeTakeMoneyActivity.this,
					V2PayForSuccessActivity.class);
			intent1.putExtra("pay_for_name", content);
			intent1.putExtra("pay_for_money", "" + current_price
					+ "元");
			intent1.putExtra("pay_for_time",
					new SimpleDateFormat("yyyy.MM.dd HH:mm:ss")
							.format(new Date(System.currentTimeMillis()))
							.toString());
			intent1.putExtra("pay_for_type", 1);
			intent1.putExtra("result", 1);
			startActivity(intent1);
			finish();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Umeng analytics session tracking, paired with onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	};
}
