/*
 * Settings screen that shows the saved mobile number, opens the phone, password, about and
 * feedback screens, logs the user out, and checks for a newer app version. The version check runs
 * as a worker task through wipeRepeat. The task stores the server reply in course and posts
 * message 1 or 2 to handler, which then runs LoadingData or LoadingDataError on the main thread.
 * showRequestDialog must run before getRegisterInfo, because both result paths dismiss mDialog.
 * LoadingData compares the versionCode of the server's first entry with the installed one and
 * offers a browser download only when the server's is higher.
 */
package com.garlaria.question.question_student.v2ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.garlaria.question.question_student.MyAppLication;
import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.appversion.AppVersion;
import com.garlaria.question.question_student.appversion.AppVersionManager;
import com.garlaria.question.question_student.networkutil.thread.WorkerTask;
import com.garlaria.question.question_student.networkutil.thread.WorkerTaskWipeRepeat;
import com.garlaria.question.question_student.ui.AboutUsActivity;
import com.garlaria.question.question_student.ui.BaseActivity;
import com.garlaria.question.question_student.ui.Modify_PwdActivity;
import com.garlaria.question.question_student.ui.SuggesstionActivity;
import com.garlaria.question.question_student.util.Cookie;
import com.garlaria.question.question_student.util.DialogFactory;
import com.garlaria.question.question_student.util.DialogListener;
import com.garlaria.question.question_student.util.DialogUtil;
import com.garlaria.question.question_student.v3ui.ModifyPhoneActivity;
import com.garlaria.question.question_student.white.Preferences;
import com.umeng.analytics.MobclickAgent;

public class V2SettingActivity extends BaseActivity {

	/**
	 * Preferences wrapper, obtained in onCreate before initView reads the stored Mobile value from
	 * it.
	 */
	private Cookie cookie = null;

	private ImageView img_back;
	private TextView name;
	private RelativeLayout rel_check_update, rel_about_us, rel_help, rel_08,
			rel_phone;
	private Button button;

	private TextView tv_phone;

	/**
	 * Copy of course.ResultType from the last check; only the value 0 leads on to a version
	 * comparison.
	 */
	private int ResultType;
	/**
	 * Starts as an empty AppVersion and is replaced on the worker thread just before message 1 is
	 * posted, so LoadingData reads the new reply.
	 */
	private AppVersion course = new AppVersion();

	/**
	 * Runs the version-check work off the main thread; the task reports the end of its work
	 * through done().
	 */
	WorkerTaskWipeRepeat wipeRepeat = new WorkerTaskWipeRepeat();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_v2setting);
		MyAppLication application = (MyAppLication) this.getApplication();
		application.addActivity(this);
		// Must be assigned before initView, which reads the mobile number through cookie.
		cookie = Cookie.getInstance(this);
		initView();
	}

	public void initView() {
		name = (TextView) findViewById(R.id.name);
		name.setText("设置");
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setVisibility(View.VISIBLE);
		img_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				V2SettingActivity.this.finish();
			}
		});

		rel_check_update = (RelativeLayout) findViewById(R.id.rel_check_update);
		rel_about_us = (RelativeLayout) findViewById(R.id.rel_about_us);
		rel_help = (RelativeLayout) findViewById(R.id.rel_help);
		button = (Button) findViewById(R.id.button);
		rel_08 = (RelativeLayout) findViewById(R.id.rel_08);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		rel_phone = (RelativeLayout) findViewById(R.id.rel_phone);
		rel_phone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(V2SettingActivity.this,
						ModifyPhoneActivity.class);
				startActivity(intent);
			}
		});
		// An empty value and the literal text "null" both show a blank field, so a saved "null"
		// displays nothing instead of the word.
		String mobileString = cookie.getShare().getString("Mobile", "");
		if (("").equals(mobileString) || "null".equals(mobileString)) {
			tv_phone.setText("");
		} else {
			tv_phone.setText(mobileString);
		}
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Logout clears the login flag and the saved token first, then hands over to
				// V2MainActivity.logout, closes this screen and signs out of the NIM auth service.
				cookie.set("loginState_Str", false);
				Preferences.saveUserToken("");
				V2MainActivity.logout(V2SettingActivity.this, false);
				finish();
				NIMClient.getService(AuthService.class).logout();
			}
		});
		rel_about_us.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(V2SettingActivity.this,
						AboutUsActivity.class);
				startActivity(intent);
			}
		});
		rel_08.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(V2SettingActivity.this,
						Modify_PwdActivity.class);
				startActivity(intent);
			}
		});
		rel_check_update.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {	
				// The progress dialog opens before the request starts, because LoadingData and
				// LoadingDataError both dismiss mDialog.
				showRequestDialog();
				getRegisterInfo();
			}
		});
		rel_help.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(V2SettingActivity.this,
						SuggesstionActivity.class);
				startActivity(intent);

			}
		});
	}

	/**
	 * A non-null reply is stored in course and signalled with message 1; a null reply is signalled
	 * with message 2. All UI work is left to handler.
	 */
	public void getRegisterInfo() {
		wipeRepeat.scheduleWorkerTask(new WorkerTask() {
			@Override
			public void run() {
				AppVersionManager registerManager = new AppVersionManager(V2SettingActivity.this);
				AppVersion registerInfo = registerManager.getDataFromServer(null);
				if (registerInfo != null) {
					course = registerInfo;
					handler.sendEmptyMessage(1);
				} else {
					handler.sendEmptyMessage(2);
				}
				// Called on both paths, so the scheduler hears that the task finished whatever the
				// result was.
				wipeRepeat.done();
			}
		});
	}

	/**
	 * 获取当前客户端版本号
	 */
	private int getVersionCode(Context ctx) {
		// Stays 0 if the package lookup throws, so any server Version of 1 or more then counts as
		// newer.
		int versionCode = 0;
		try {
			versionCode = ctx.getPackageManager().getPackageInfo(
					ctx.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * Returns the installed versionName for display, or the text "error" if the package lookup
	 * fails.
	 */
	public static String getVersion(Context context) {
		try {
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			return pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "error";
		}
	}

	/**
	 * Two-button prompt. Confirming opens sDownLoadUrl through a browser chooser, or shows a toast
	 * when no app can open it; either button closes the dialog.
	 */
	public void alertDialog(String message, final String sDownLoadUrl) {
		DialogUtil util = new DialogUtil(V2SettingActivity.this);
		util.setMessage(message);
		util.setPositiveButton("确  定");
		util.setCancelButton("取消");
		util.setDialogListener(new DialogListener() {

			@Override
			public void positive(Dialog dialog) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(sDownLoadUrl));
				// resolveActivity is checked first because startActivity throws when no activity
				// can handle the intent.
				if (intent.resolveActivity(getPackageManager()) != null) {
					startActivity(Intent.createChooser(intent, "请选择浏览器"));
				} else {
					Toast.makeText(V2SettingActivity.this, "请下载浏览器", Toast.LENGTH_SHORT).show();
				}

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
	 * Runs on the main thread after a non-null reply. Example: with installed versionCode 5, a
	 * first server entry with Version 6 brings up the download prompt, while Version 5 or 4 brings
	 * up the no-update message. A non-zero ResultType shows nothing but still closes the progress
	 * dialog.
	 */
	private void LoadingData() {
		ResultType = course.ResultType;
		if (ResultType == 0) {
			int localVersion = getVersionCode(V2SettingActivity.this);
			String VersionName = getVersion(V2SettingActivity.this);
			// With no server entries there is nothing to compare, so the local version name fills
			// both places in the no-update message.
			if (course.tempList.size() == 0) {
				alertDialog1("当前版本" + VersionName + ", " + "服务器版本" + VersionName + ", "
						+ "没有最新版本可以下载。");
			} else {

				// Only the first entry is read; any later entries are ignored.
				int sVersion = course.tempList.get(0).Version;
				String sVersionName = course.tempList.get(0).VersionName;
				if (sVersion > localVersion) {
					alertDialog("当前版本" + VersionName + ", " + "服务器版本"
							+ sVersionName + ", " + "是否下载？",
							course.tempList.get(0).DownloadUrl);
				} else {
					alertDialog1("当前版本" + VersionName + ", " + "服务器版本"
							+ sVersionName + ", " + "没有最新版本可以下载。");
				}
			}
		}
		mDialog.dismiss();
	}

	/**
	 * One-button information dialog; both confirm and cancel just close it.
	 */
	private void alertDialog1(String message) {
		DialogUtil util = new DialogUtil(V2SettingActivity.this);
		util.setMessage(message);
		util.setPositiveButton("确  定");
		util.setDialogListener(new DialogListener() {

			@Override
			public void positive(Dialog dialog) {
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
	 * Reached on a null reply: shows the busy message and closes the progress dialog.
	 */
	private void LoadingDataError() {
		alertDialog("系统繁忙!请稍候再试！");
		mDialog.dismiss();
	}

	/**
	 * Created on the main thread, so the result methods run there. A what of 1 means a reply was
	 * stored, 2 means the reply was null, and any other value is ignored.
	 */
	Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what) {
			case 1:
				LoadingData();
				break;
			case 2:
				LoadingDataError();
				break;

			default:
				break;
			}

		}
	};
	private Dialog mDialog = null;

	/**
	 * Any earlier dialog is dismissed first, so a repeated tap does not leave an old dialog on
	 * screen with nothing holding a reference that could close it.
	 */
	private void showRequestDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}

		mDialog = DialogFactory.creatRequestDialog(V2SettingActivity.this,
				"检查版本中...");
		mDialog.show();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reports the page to the analytics agent, paired with the call in onPause.
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
