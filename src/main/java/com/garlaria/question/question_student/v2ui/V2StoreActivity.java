/*
 * Recharge screen that loads product data once on creation and fills a VIP price panel, a grid of
 * products and a list of time packages from it. onCreate shows a progress dialog and starts
 * getProducts, whose worker stores the reply in moneyBase and posts message 1, or message 0 when
 * the reply is null. handler closes the dialog and binds the adapters only when ResultType is 0.
 * Item taps read moneyBase by position and pass the chosen entry's fields as extras to the
 * purchase screens. onResume chooses the VIP or non-VIP panel from the stored isVip flag each time
 * the screen comes back.
 */
package com.garlaria.question.question_student.v2ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlaria.question.question_student.MyAppLication;
import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.adapter.VipMoneyAdapter;
import com.garlaria.question.question_student.adapter.XueshiAdapter;
import com.garlaria.question.question_student.common.view.MyGridView;
import com.garlaria.question.question_student.entity.MoneyBase;
import com.garlaria.question.question_student.manage.GetProductsManager;
import com.garlaria.question.question_student.networkutil.thread.WorkerTask;
import com.garlaria.question.question_student.networkutil.thread.WorkerTaskWipeRepeat;
import com.garlaria.question.question_student.ui.BaseActivity;
import com.garlaria.question.question_student.util.Cookie;
import com.garlaria.question.question_student.util.MySelfToast;
import com.garlaria.question.question_student.util.Utils;
import com.umeng.analytics.MobclickAgent;

public class V2StoreActivity extends BaseActivity {
	private ImageView img_back, img_add,img_01,img_02;
	private MyGridView lv_data;
	private TextView name, tv_mobile_vip, tv_mobile_result;
	private RelativeLayout rel_head;

	private LinearLayout lin_true_vip, lin_false_vip;
	private Cookie cookie;

	/**
	 * Null until the worker stores a non-null reply. The grid and the list can be tapped only
	 * after their adapters are set, which happens after this is assigned.
	 */
	MoneyBase moneyBase = null;

	private ListView my_time_gv;

	/**
	 * Runs the product request off the main thread.
	 */
	WorkerTaskWipeRepeat workerTaskWipeRepeat = new WorkerTaskWipeRepeat();

	/**
	 * Runs on the main thread. Message 0 (null reply) shows an error toast. Message 1 binds the
	 * data when ResultType is 0, and otherwise toasts the server's Message. Both cases close the
	 * dialog.
	 */
	Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what) {
			case 0:
				closeDialog();
				MySelfToast.showMsg(V2StoreActivity.this, "出错了~");
				break;
			case 1:
				closeDialog();
				if (moneyBase.ResultType == 0) {
					tv_mobile_vip.setText(moneyBase.vipData.price);
					tv_mobile_result.setText(moneyBase.vipData.desc);
					lv_data.setAdapter(new VipMoneyAdapter(
							moneyBase.productses, V2StoreActivity.this));
					my_time_gv.setAdapter(new XueshiAdapter(
							moneyBase.xueShis, V2StoreActivity.this));
					// Called after setAdapter so the height reflects the xueShis entries just
					// bound.
					Utils.setListViewHeight(my_time_gv);
				} else {
					MySelfToast.showMsg(V2StoreActivity.this, moneyBase.Message);
				}
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store);
		MyAppLication application = (MyAppLication) this.getApplication();
		application.addActivity(this);
		cookie = Cookie.getInstance(this);
		name = (TextView) findViewById(R.id.name);
		img_back = (ImageView) findViewById(R.id.img_back);
		img_add = (ImageView) findViewById(R.id.img_add);
		lv_data = (MyGridView) findViewById(R.id.lv_data);
		rel_head = (RelativeLayout) findViewById(R.id.rel_head);
		tv_mobile_vip = (TextView) findViewById(R.id.tv_mobile_vip);
		tv_mobile_result = (TextView) findViewById(R.id.tv_mobile_result);
		lin_true_vip = (LinearLayout) findViewById(R.id.lin_true_vip);
		lin_false_vip = (LinearLayout) findViewById(R.id.lin_false_vip);
		img_01 = (ImageView) findViewById(R.id.img_01);
		img_02 = (ImageView) findViewById(R.id.img_02);
		my_time_gv = (ListView) findViewById(R.id.my_time_gv);
		name.setText("充值中心");
		img_back.setVisibility(View.VISIBLE);
		// Opened before the request starts; both handler cases close it.
		showRequestDialog("加载更多信息");
		getProducts();
		img_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		lin_false_vip.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Ignores taps that come before a reply has been stored.
				if (moneyBase == null) {
					return;
				}
				Intent intent = new Intent(V2StoreActivity.this,
						VipMobileActivity.class);
				intent.putExtra("money", moneyBase.vipData.price);
				intent.putExtra("info", moneyBase.vipData.desc);
				startActivity(intent);
			}
		});

		lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(V2StoreActivity.this,
						V2TakeMoneyActivity.class);
				// position indexes productses directly, the same list and order that
				// VipMoneyAdapter was given.
				intent.putExtra("id", moneyBase.productses.get(position).Id);
				intent.putExtra("content",
						moneyBase.productses.get(position).Name);
				intent.putExtra("price",
						moneyBase.productses.get(position).Price);
				intent.putExtra("OriginalPrice",
						moneyBase.productses.get(position).OriginalPrice);
				startActivity(intent);
			}
		});
		img_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(V2StoreActivity.this, V2MoneyRecordActivity.class));
			}
		});
		my_time_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent timeIntent = new Intent(V2StoreActivity.this,
						V2TimeTakeMoneyActivity.class);
				// Indexes xueShis, the list given to XueshiAdapter; unlike the product grid, it
				// also passes ImageDesc and DescInfo.
				timeIntent.putExtra("id", moneyBase.xueShis.get(position).Id);
				timeIntent.putExtra("price",
						moneyBase.xueShis.get(position).Price);
				timeIntent.putExtra("OriginalPrice",
						moneyBase.xueShis.get(position).OriginalPrice);
				timeIntent.putExtra("ImageDesc",
						moneyBase.xueShis.get(position).ImageDesc);
				timeIntent.putExtra("content",
						moneyBase.xueShis.get(position).DescInfo);
				startActivity(timeIntent);
			}
		});
	}

	/**
	 * Fetches products on a worker thread and leaves every UI change to handler by posting 1 for a
	 * non-null reply and 0 for a null one.
	 */
	public void getProducts() {
		workerTaskWipeRepeat.scheduleWorkerTask(new WorkerTask() {

			@Override
			public void run() {
				GetProductsManager dataManager = new GetProductsManager(
						V2StoreActivity.this);
				MoneyBase dataFromServer = dataManager.getDataFromServer(null);
				if (null != dataFromServer) {
					moneyBase = dataFromServer;
					handler.sendEmptyMessage(1);
				} else {
					handler.sendEmptyMessage(0);
				}
				// Called on both paths, so the scheduler hears that the task ended whatever the
				// result was.
				workerTaskWipeRepeat.done();
			}
		});
	}

	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		// isVip equal to 1 shows the member panel. Any other value, including a missing key read
		// as 0, shows the join panel, whose tap opens VipMobileActivity.
		if (cookie.getShare().getInt("isVip", 0) == 1) {
			lin_true_vip.setVisibility(View.VISIBLE);
			lin_false_vip.setVisibility(View.GONE);
		} else {
			lin_true_vip.setVisibility(View.GONE);
			lin_false_vip.setVisibility(View.VISIBLE);
		}
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
