/*
 * Registers a new account from a phone number, an SMS code and a password. button_send checks for
 * an 11-character number, starts a 60-second countdown on the get-code button and requests a code
 * on a worker task, and Register sends the registration the same way. Each worker stores the reply
 * in a field and posts message 0–3 to the handler, which was created on the main thread, closes
 * the progress dialog and shows the result. A successful registration sets a Cookie flag and moves
 * to grade binding with the entered number, password and lng.
 */
package com.garlaria.question.question_student.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.garlaria.question.question_student.MyAppLication;
import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.entity.BaseEntry;
import com.garlaria.question.question_student.manage.RegisterCodeManager;
import com.garlaria.question.question_student.manage.RegisterManager;
import com.garlaria.question.question_student.networkutil.thread.WorkerTask;
import com.garlaria.question.question_student.networkutil.thread.WorkerTaskWipeRepeat;
import com.garlaria.question.question_student.util.Cookie;
import com.garlaria.question.question_student.util.MySelfToast;
import com.garlaria.question.question_student.v2ui.V2BindGradeActivity;
import com.umeng.analytics.MobclickAgent;

public class RegisterActivity extends BaseActivity {

	private EditText edit_user;
	private EditText edit_pwd;
	private Button btn_anniu;
	private EditText edit_code;
	private Button btn_login;
	private TimeCount time;
	Cookie cookie;
	private String lng="";
	private TextView tv_user_login;
	/**
	 * Shared by both requests; each task calls done() as its last step, whether or not a reply
	 * arrived.
	 */
	WorkerTaskWipeRepeat wipeRepeat = new WorkerTaskWipeRepeat();
	/**
	 * Written by the code-request worker before it posts message 0, then read by the handler for
	 * that message.
	 */
	BaseEntry baseEntity = null;
	BaseEntry login = null;
	Handler handler = new Handler(){
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 0:
				closeDialog();
				// ResultType 0 counts as success; any other value shows the server's Message text.
				if (baseEntity.ResultType==0) {
					MySelfToast.showMsg(RegisterActivity.this, "发送成功，请查收");
				}else {
					MySelfToast.showMsg(RegisterActivity.this, baseEntity.Message);
				}
				break;
			case 1:
				closeDialog();
				MySelfToast.showMsg(RegisterActivity.this, "发送失败");
				break;
			case 2:
				closeDialog();
				if (login.ResultType==0) {
					// Saves the flag, then replaces this screen with V2BindGradeActivity, passing
					// the typed credentials and lng.
					cookie.set("register_flag", true);
					Intent intent = new Intent(RegisterActivity.this,V2BindGradeActivity.class);
					intent.putExtra("username", edit_user.getText().toString());
					intent.putExtra("pwd", edit_pwd.getText().toString());
					intent.putExtra("lng", lng);
					startActivity(intent);
					finish();
				}else {
					MySelfToast.showMsg(RegisterActivity.this, login.Message);
				}
				break;
			case 3:
				closeDialog();
				MySelfToast.showMsg(RegisterActivity.this, "注册失败");
				break;

			default:
				break;
			}
			super.dispatchMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		tv_user_login = (TextView) findViewById(R.id.tv_user_login);
		edit_user = (EditText) findViewById(R.id.edit_user);
		cookie = Cookie.getInstance(this);
		// getStringExtra returns null when the extra is absent, which replaces the "" default and
		// is forwarded as is.
		lng=getIntent().getStringExtra("lng");
		tv_user_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
				startActivity(intent);
				finish();
			}
		});
		((MyAppLication)getApplication()).addActivity(this);
		initView();


	}

	/**
	 * 点击发送验证码
	 */
	public void button_send(){
		if (edit_user.getText().toString().length()>0){
			// Only the length is checked: exactly 11 characters of any kind. The countdown starts
			// before the request, so the button stays locked even if sending fails.
			if (edit_user.getText().toString().length()==11) {
				time.start();
				showRequestDialog("发送验证码..");
				getData(edit_user.getText().toString());
			}else {
				// Duration 1 is the value of Toast.LENGTH_LONG.
				Toast.makeText(RegisterActivity.this, "手机号不正确!", 1).show();
			}
		}else {
			Toast.makeText(RegisterActivity.this, "请输入手机号!", 1).show();
		}
	}

	/**
	 * 初始化控件
	 */
	public void initView(){
		edit_user = (EditText) findViewById(R.id.edit_user);
		edit_code = (EditText) findViewById(R.id.edit_code);
		btn_anniu = (Button) findViewById(R.id.btn_get);
		edit_pwd = (EditText) findViewById(R.id.edit_pwd);
		btn_login = (Button) findViewById(R.id.btn_login);
		// 60000 ms counted down in 1000 ms ticks; each tick shows whole seconds left, so 42500 ms
		// remaining displays "42秒".
		time = new TimeCount(60000, 1000);

		btn_anniu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				button_send();
			}
		});

		btn_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (edit_user.getText().toString().length()>0) {
					if (edit_user.getText().toString().length()==11) {
						if (edit_code.getText().toString().length()>0) {
							// The password must be 6 to 18 characters inclusive, while the code
							// only has to be non-empty.
							if (edit_pwd.getText().toString().length()>=6&&edit_pwd.getText().toString().length()<=18) {
								showRequestDialog("正在注册");
								Register(edit_user.getText().toString(),edit_code.getText().toString(),edit_pwd.getText().toString());
							}else {
								MySelfToast.showMsg(RegisterActivity.this, "密码为6-18位字符");
							}

						}else {
							MySelfToast.showMsg(RegisterActivity.this, "请输入验证码");
						}
					}else {
						MySelfToast.showMsg(RegisterActivity.this, "手机号不正确");
					}
				} else
				{
					MySelfToast.showMsg(RegisterActivity.this, "请输入手机号");
				}
			}
		});

	}

	@Override
	protected void onDestroy() {
		// Cancelling stops further onTick and onFinish calls from touching the button after the
		// activity is destroyed.
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
	}

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			btn_anniu.setText("获取验证码");
			btn_anniu.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Disabled on every tick so presses during the countdown cannot restart it; onFinish
			// restores the label and clickability.
			btn_anniu.setClickable(false);
			btn_anniu.setText(millisUntilFinished / 1000 + "秒");
		}
	}
	public void getData(final String email){
		wipeRepeat.scheduleWorkerTask(new WorkerTask() {
			
			@Override
			public void run() {
				// Assigned before the message is sent, so handler case 0 reads this reply.
				baseEntity = new RegisterCodeManager(RegisterActivity.this, email).getDataFromServer(null);
				if(baseEntity != null){
					handler.sendEmptyMessage(0);
				}else{
					handler.sendEmptyMessage(1);
				}
				wipeRepeat.done();
			}
		});
	}
	public void Register(final String data, final String key,final String pwd){
		wipeRepeat.scheduleWorkerTask(new WorkerTask() {
			
			@Override
			public void run() {
				// The argument order changes here: RegisterManager receives number, password, then
				// code, while Register takes number, code, then password.
				BaseEntry login_1 = new RegisterManager(RegisterActivity.this, data,pwd, key).getDataFromServer(null);
				if(login_1 != null){
					// Updated only on a non-null reply; message 3 for a null reply never reads
					// login.
					login = login_1;
					handler.sendEmptyMessage(2);
				}else{
					handler.sendEmptyMessage(3);
				}
				wipeRepeat.done();
			}
		});
	}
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
