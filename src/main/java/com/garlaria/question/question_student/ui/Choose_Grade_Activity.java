/*
 * Bottom picker with two linked wheels. The left wheel lists the period names from the PeriodBase
 * passed in the "grade" extra. The right wheel lists the grades of whichever period the left wheel
 * shows. Turning the left wheel calls onChanged, which rebuilds the right wheel through initGrade.
 * Confirm returns the chosen grade's key and value with result code 111. Cancel and the back key
 * just close with a slide-out animation.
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
import com.garlaria.question.question_student.entity.PeriodBase;
import com.garlaria.question.question_student.util.where_view.MyArrayWheelAdapter;
import com.garlaria.question.question_student.util.where_view.OnWheelChangedListener;
import com.garlaria.question.question_student.util.where_view.OnWheelScrollListener;
import com.garlaria.question.question_student.util.where_view.WheelView;
import com.umeng.analytics.MobclickAgent;

public class Choose_Grade_Activity extends Activity implements OnWheelChangedListener {
	private WheelView grade_wheel_view;
	private WheelView class_wheel_view;
	private TextView tv_cacle;
	private TextView tv_sure;
	PeriodBase periodBase;
	/**
	 * period[i] and periodBase.list.get(i) share an index, which is how a wheel position maps back
	 * to an entry.
	 */
	private String[] period; // 学段名集合
	private String[] grade; // 年级集合

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose__grade_);
		((MyAppLication) getApplication()).addActivity(this);
		grade_wheel_view = (WheelView) findViewById(R.id.grade_wheel_view);
		class_wheel_view = (WheelView) findViewById(R.id.class_wheel_view);
		tv_cacle = (TextView) findViewById(R.id.tv_cacle);
		tv_sure = (TextView) findViewById(R.id.tv_sure);
		periodBase = (PeriodBase) getIntent().getSerializableExtra("grade");// 获取所有年级信息
		// Assumes the "grade" extra is present; each wheel row is one period's name.
		period=new String[periodBase.list.size()];
		for (int i=0;i<period.length;i++){
			period[i]=periodBase.list.get(i).name;
		}
		MyArrayWheelAdapter adapter = new MyArrayWheelAdapter<String>(this, period);
		grade_wheel_view.setViewAdapter(adapter);
		grade_wheel_view.setVisibleItems(7);// 设置可见条目数量
		// 添加滚动事件
		grade_wheel_view.addScrollingListener(scrollListener);
		// 添加change事件
		grade_wheel_view.addChangingListener(this);
		// 根据当前的学段更新年级WheelView的信息
		initGrade(0);
		// Both wheels report changes, but onChanged acts only on the left wheel's id.
		class_wheel_view.addChangingListener(this);
		tv_cacle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.push_bottom_out, 0);
			}
		});
		tv_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				// Both wheel positions index the nested lists directly. With the left wheel at 1
				// and the right at 2, the key is list[1].list[2].key.
				intent.putExtra("grade_key", periodBase.list.get(grade_wheel_view.getCurrentItem()).list.get(class_wheel_view.getCurrentItem()).key);
				intent.putExtra("grade_value", periodBase.list.get(grade_wheel_view.getCurrentItem()).list.get(class_wheel_view.getCurrentItem()).value);
				setResult(111,intent);
				finish();
			}
		});
	}


	// 滚动执行
	OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
		@Override
		public void onScrollingStarted(WheelView wheel) {

		}

		@Override
		public void onScrollingFinished(WheelView wheel) {

		}
	};

	/**
	 * Builds the grade names for period index from each entry's value and installs them on the
	 * right wheel.
	 */
	public void initGrade(int index) {// 初始化年级信息
		grade = new String[periodBase.list.get(index).list.size()];
		for (int i=0;i<grade.length;i++){
			grade[i]=periodBase.list.get(index).list.get(i).value;
		}
		MyArrayWheelAdapter adapter = new MyArrayWheelAdapter<String>(this, grade);
		// Resets to row 0 so the right wheel never points past the end of a shorter grade list.
		class_wheel_view.setCurrentItem(0);
		class_wheel_view.setViewAdapter(adapter);
		class_wheel_view.setVisibleItems(7);// 设置可见条目数量
		class_wheel_view.addScrollingListener(scrollListener);
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (R.id.grade_wheel_view == wheel.getId()) {
			// newValue is the period row now showing, so the grade wheel follows the period wheel.
			initGrade(newValue);
		}
	}

	/**
	 * 返回键关闭时的切换动画
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handles only the first back press event, not repeats while the key is held.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			overridePendingTransition(R.anim.push_bottom_out,0);
		}
		return super.onKeyDown(keyCode, event);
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
