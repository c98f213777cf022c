/*
 * Binds a student number to the account. When the saved number_bind flag is already true the
 * screen goes straight to grade binding; otherwise a non-empty number is sent on a worker task,
 * whose result lands in baseEntry before a message is posted to handler. Message 0 with ResultType
 * 0 saves the flag and moves to grade binding, another ResultType shows the server's Message, and
 * message 1 (null result) shows a bind-failed toast.
 */
package com.garlaria.question.question_student.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.entity.BaseEntry;
import com.garlaria.question.question_student.manage.BindStudentManager;
import com.garlaria.question.question_student.networkutil.thread.WorkerTask;
import com.garlaria.question.question_student.networkutil.thread.WorkerTaskWipeRepeat;
import com.garlaria.question.question_student.util.Cookie;
import com.garlaria.question.question_student.util.MySelfToast;
import com.umeng.analytics.MobclickAgent;

/**
 * 作用：学生绑定
 */
public class StudentRegisterActivity extends BaseActivity {
	private TextView name, tv_add;
	private ImageView img_back;
	Cookie cookie = null;
	BaseEntry baseEntry = null;
	WorkerTaskWipeRepeat workerTaskWipeRepeat = new WorkerTaskWipeRepeat();
	private EditText input_student_number;
	/**
	 * Runs the switch before passing the message on; both branches close the dialog opened by the
	 * confirm button.
	 */
	Handler handler = new Handler() {
		public void dispatchMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				closeDialog();
				if (baseEntry.ResultType == 0) {
					cookie.set("number_bind",true);
					Intent intent=new Intent(StudentRegisterActivity.this,BindGradeActivity.class);
					startActivity(intent);
					finish();
				} else {
					MySelfToast.showMsg(StudentRegisterActivity.this,baseEntry.Message);
				}
				break;
			case 1:
				closeDialog();
				MySelfToast.showMsg(StudentRegisterActivity.this, "绑定失败");
				break;
			default:
				break;
			}
			super.dispatchMessage(msg);
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_student_register);
		name = (TextView) findViewById(R.id.name);
		img_back = (ImageView) findViewById(R.id.img_back);
		tv_add = (TextView) findViewById(R.id.tv_add);
		tv_add.setText("确定");
		tv_add.setVisibility(View.VISIBLE);
		name.setText("学籍注册");
		img_back.setVisibility(View.VISIBLE);
		img_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		input_student_number = (EditText) findViewById(R.id.input_student_number);
		cookie = Cookie.getInstance(StudentRegisterActivity.this);
		// Already bound: the listener below is still attached, but finish() closes this screen.
		if (cookie.getShare().getBoolean("number_bind", false)) {
			Intent intent=new Intent(this,BindGradeActivity.class);
			startActivity(intent);
			finish();
		}
		tv_add.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Empty input only shows a prompt and starts no request.
				if (input_student_number.getText().toString().length()>0){
					showRequestDialog("正在绑定学籍中..");
					Input_StudentNumber(input_student_number.getText().toString());
				}else {
					MySelfToast.showMsg(StudentRegisterActivity.this, "请输入学籍号");
				}
			}
		});

	}

	/**
	 * baseEntry is assigned before message 0 is posted, so the handler reads the new result.
	 */
	public void Input_StudentNumber(final String student_number) {
		workerTaskWipeRepeat.scheduleWorkerTask(new WorkerTask() {
			public void run() {
				BaseEntry result = new BindStudentManager(StudentRegisterActivity.this,student_number).getDataFromServer(null);
				if (result != null) {
					baseEntry = result;
					handler.sendEmptyMessage(0);
				} else {
					handler.sendEmptyMessage(1);
				}
				workerTaskWipeRepeat.done();
			}
		});
	}

	/**
	 * Pairs with onPause to report this screen to the analytics SDK.
	 */
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
