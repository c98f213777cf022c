/*
 * Single wheel picker for a subject, filled from the SubjectBase passed in the "subject" extra.
 * Confirm returns the entry's key and value with result code 222. Cancel and the back key return
 * code -2 with no data. Every path closes with the slide-out animation.
 */
package com.garlaria.question.question_student.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.garlaria.question.question_student.MyAppLication;
import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.entity.SubjectBase;
import com.garlaria.question.question_student.util.where_view.MyArrayWheelAdapter;
import com.garlaria.question.question_student.util.where_view.OnWheelScrollListener;
import com.garlaria.question.question_student.util.where_view.WheelView;
import com.umeng.analytics.MobclickAgent;

public class Choose_SubjectActivity extends Activity {
	SubjectBase subjectBase=null;
	private WheelView subject_wheel_view;
	private TextView tv_cacle;
	private TextView tv_sure;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose__subject);
		((MyAppLication) getApplication()).addActivity(this);
		subject_wheel_view = (WheelView) findViewById(R.id.subject_wheel_view);
		tv_cacle = (TextView) findViewById(R.id.tv_cacle);
		tv_sure = (TextView) findViewById(R.id.tv_sure);
		// The wheel row index equals the index into subjectBase.list, which the confirm handler
		// relies on.
		subjectBase=(SubjectBase) getIntent().getSerializableExtra("subject");//获取所有学科信息
		String[] subjects=new String[subjectBase.list.size()]; // 学科集合
		for (int i=0;i<subjects.length;i++){
			subjects[i]=subjectBase.list.get(i).value;
		}
		MyArrayWheelAdapter adapter = new MyArrayWheelAdapter<String>(Choose_SubjectActivity.this, subjects);
		subject_wheel_view.setViewAdapter(adapter);
		subject_wheel_view.setVisibleItems(7);// 设置可见条目数量
		subject_wheel_view.addScrollingListener(scrollListener);
		tv_cacle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// -2 is distinct from both the success code 222 and Activity.RESULT_CANCELED, so a
				// caller can tell an explicit cancel apart.
				setResult(-2);
				finish();
				overridePendingTransition(R.anim.push_bottom_out, 0);
			}
		});
		// 确定
		tv_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				// The wheel's current row picks the entry, so key and value always come from the
				// same subject.
				intent.putExtra("subject_key", subjectBase.list.get(subject_wheel_view.getCurrentItem()).key);
				intent.putExtra("subject_value", subjectBase.list.get(subject_wheel_view.getCurrentItem()).value);
				setResult(222, intent);
				finish();
				overridePendingTransition(R.anim.push_bottom_out, 0);
			}
		});
	}

	/**
	 * 返回键，回退
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Sends the same -2 result as the cancel button, but only on the first back press event.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			setResult(-2);
			finish();
			overridePendingTransition(R.anim.push_bottom_out,0);
		}
		return super.onKeyDown(keyCode, event);
	}

	OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
		@Override
		public void onScrollingStarted(WheelView wheel) {

		}

		@Override
		public void onScrollingFinished(WheelView wheel) {

		}
	};
	@Override
	public void onResume() {
		// Reports screen resume and pause to the analytics agent.
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
