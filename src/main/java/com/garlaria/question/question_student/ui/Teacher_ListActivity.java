/*
 * Shows a pageable list of teachers for the grade and subject passed in the Intent, filtered by a
 * chosen start date. initView fills in today's date and starts the first page request.
 * getCourseList fetches in the background and posts message 1 or 2 to the handler, which appends
 * results or rolls back the page counter on the UI thread. Pull-to-refresh and the date picker
 * reset to page 1, and load-more moves forward a page. Tapping a row opens that teacher's profile,
 * while order returns the chosen course to the caller with result code 120.
 */
package com.garlaria.question.question_student.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garlaria.question.question_student.MyAppLication;
import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.adapter.MyTeacherCourseAdapter;
import com.garlaria.question.question_student.entity.Teacher;
import com.garlaria.question.question_student.entity.TeacherBase;
import com.garlaria.question.question_student.manage.GetCourseListManager;
import com.garlaria.question.question_student.networkutil.thread.WorkerTask;
import com.garlaria.question.question_student.networkutil.thread.WorkerTaskWipeRepeat;
import com.garlaria.question.question_student.util.MySelfToast;
import com.garlaria.question.question_student.util.xlistview.XListView;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.feezu.liuli.timeselector.TimeSelector;

public class Teacher_ListActivity extends BaseActivity implements XListView.IXListViewListener {

	/**
	 * Backs the adapter directly, so every change here needs notifyDataSetChanged to reach the
	 * list.
	 */
	private List<Teacher> teacher_list_all = new ArrayList<Teacher>();
	private MyTeacherCourseAdapter myTeacherCourseAdapter = null;
	/**
	 * One-based page number sent to the server as a string. It is raised before a load-more
	 * request and lowered again if that request fails.
	 */
	private int Page = 1;
	WorkerTaskWipeRepeat workerTaskWipeRepeat = new WorkerTaskWipeRepeat();
	/**
	 * Last successful server response. It stays null until the first fetch succeeds, and
	 * onLoadMore depends on that.
	 */
	TeacherBase teacherBase_entity = null;

	private XListView listview_teacher_course;

	private TextView name;
	private ImageView img_back;
	private LinearLayout ll_date;
	private String grade_key = "";
	private String subject_key = "";
	private TimeSelector timeSelector;

	@ViewInject(R.id.tv_time_month)
	private TextView tv_time_month;
	@ViewInject(R.id.tv_time_day)
	private TextView tv_time_day;
	public String MonthStr;
	public String DayStr;
	public String YearStr;
	public String mydate;

	/**
	 * Created as a field, so it is bound to the thread that builds the activity. It receives
	 * results the worker posts with sendEmptyMessage.
	 */
	Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 1:
				closeDialog();
				onLoad();
				// Any non-zero ResultType leaves the list as it is and shows no message. The pull
				// header is still closed by onLoad.
				if (0 == teacherBase_entity.ResultType) {
					teacher_list_all.addAll(teacherBase_entity.teachers);
					myTeacherCourseAdapter.notifyDataSetChanged();
				}
				break;
			case 2:
				closeDialog();
				onLoad();
				// Undoes the Page++ from onLoadMore so the next pull asks for the same page again.
				// Page 1 never goes below 1.
				if (Page > 1) {
					Page--;
				}
				alertDialog("老师信息获取失败");
				break;
			}
			super.dispatchMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teacher__list);
		((MyAppLication) getApplication()).addActivity(this);
		ViewUtils.inject(this);

		// Either extra can be null if the caller left it out, and it is then passed on to the
		// request as null.
		grade_key = getIntent().getStringExtra("grade_key");
		subject_key = getIntent().getStringExtra("subject_key");

		initView();

		listview_teacher_course.setPullLoadEnable(true);
		listview_teacher_course.setPullRefreshEnable(true);
		listview_teacher_course.setXListViewListener(this);

		// The adapter shares teacher_list_all by reference, not by copy.
		myTeacherCourseAdapter = new MyTeacherCourseAdapter(Teacher_ListActivity.this, teacher_list_all);
		listview_teacher_course.setAdapter(myTeacherCourseAdapter);
		listview_teacher_course.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 列表带下拉头，位置需减一
				Intent intent = new Intent(Teacher_ListActivity.this, TeacherPersonInfoActivity.class);
				// All three extras come from the same row, so the index shift has to stay the same
				// in each line.
				intent.putExtra("teacherid", teacher_list_all.get(position - 1).UserId);
				intent.putExtra("teacherHead", teacher_list_all.get(position - 1).TeacherHead);
				intent.putExtra("teacherName", teacher_list_all.get(position - 1).TeacherName);
				startActivity(intent);
			}

		});
	}

	public void initView() {
		name = (TextView) findViewById(R.id.name);
		name.setText("预约老师");

		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setVisibility(View.VISIBLE);
		img_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ll_date = (LinearLayout) findViewById(R.id.ll_date);
		ll_date.setVisibility(View.VISIBLE);
		ll_date.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				timeSelector.show();
			}
		});

		listview_teacher_course = (XListView) findViewById(R.id.listview_teacher_course);

		// Today's date in the device time zone, zero-padded, for example "yyyy-MM-dd". This is the
		// first query date.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		mydate = dateFormat.format(new Date());

		// Time.monthDay starts at 1, so only the month needs the +1.
		Time t = new Time("GMT+8");
		t.setToNow();

		// Time.month 从0开始
		if (t.month + 1 > 9) {
			MonthStr = (t.month + 1) + "";
		} else {
			MonthStr = "0" + (t.month + 1);
		}

		// Pads single digits for display, so day 7 shows as "07".
		if (t.monthDay > 9) {
			DayStr = t.monthDay + "";
		} else {
			DayStr = "0" + t.monthDay;
		}

		YearStr = t.year + "";

		tv_time_month.setText(MonthStr + "-" + DayStr);
		tv_time_day.setText(YearStr);

		showRequestDialog("获取更多信息..");
		// Starts loading page 1 before the date picker is built. The picker is not needed until
		// ll_date is tapped.
		getCourseList("" + Page, grade_key, subject_key, "0", "", mydate);

		// The picker range runs from midnight today to getSevendate(21), which is 20 days ahead.
		timeSelector = new TimeSelector(this, new TimeSelector.ResultHandler() {
			@Override
			public void handle(String nowdate) {
				// Expects text like "year-month-day hour:minute". The third part is split again on
				// the space to take the day.
				String[] stry = nowdate.split("-");
				YearStr = Integer.parseInt(stry[0]) + "";
				MonthStr = Integer.parseInt(stry[1]) + "";
				String[] strd = stry[2].split(" ");
				// Month and day are padded again here for the labels only.
				if (Integer.parseInt(stry[1]) > 9) {
					MonthStr = Integer.parseInt(stry[1]) + "";
				} else {
					MonthStr = "0" + Integer.parseInt(stry[1]);
				}
				if (Integer.parseInt(strd[0]) > 9) {
					DayStr = Integer.parseInt(strd[0]) + "";
				} else {
					DayStr = "0" + Integer.parseInt(strd[0]);
				}
				tv_time_month.setText(MonthStr + "-" + DayStr);
				tv_time_day.setText(YearStr);
				// The query date built here is not padded, so month 3 day 7 gives "year-3-7",
				// unlike the padded format of the first load.
				mydate = YearStr + "-" + Integer.parseInt(stry[1]) + "-" + Integer.parseInt(strd[0]);
				showRequestDialog("获取更多信息..");
				onRefresh();
			}
		}, mydate + " 00:00", getSevendate(21));
		timeSelector.setIsLoop(false);// 不允许循环滚动

	}

	/**
	 * Called on success and failure alike, so the XListView pull and load spinners never stay
	 * open.
	 */
	private void onLoad() {
		listview_teacher_course.stopRefresh();
		listview_teacher_course.stopLoadMore();
		listview_teacher_course.setRefreshTime("刚刚");
	}

	/**
	 * dayState carries the page number, not a day value.
	 */
	public void getCourseList(String dayState, String GradeId, String SubjectId, String TeacherUserId,
			String TeacherName, String BeginTime) {
		workerTaskWipeRepeat.scheduleWorkerTask(new WorkerTask() {

			@Override
			public void run() {
				GetCourseListManager getCourseListManager = new GetCourseListManager(Teacher_ListActivity.this,
						dayState, GradeId, SubjectId, TeacherUserId, TeacherName, BeginTime);
				// Blocks on the worker thread. A null result is treated as failure and leads to
				// message 2.
				TeacherBase teacherBase_temp = getCourseListManager.getDataFromServer(null);
				if (teacherBase_temp != null) {
					teacherBase_entity = teacherBase_temp;
					handler.sendEmptyMessage(1);
				} else {
					handler.sendEmptyMessage(2);
				}
				// Called on both paths, after the result message has been posted.
				workerTaskWipeRepeat.done();
			}
		});
	}

	// 预约
	public void order(int position) {
		Intent intent = new Intent();
		// Uses position as given, with no header offset, unlike onItemClick.
		intent.putExtra("CourseId", teacher_list_all.get(position).Id);
		intent.putExtra("TeacherName", teacher_list_all.get(position).TeacherName);
		intent.putExtra("CardCount", teacher_list_all.get(position).CardCount);
		setResult(120, intent);
		finish();
	}

	@Override
	public void onLoadMore() {
		// No successful load yet means TotalPage is unknown, so the spinner just closes.
		if (teacherBase_entity == null) {
			onLoad();
		} else if (Page >= teacherBase_entity.TotalPage) {
			MySelfToast.showMsg(Teacher_ListActivity.this, "没有更多内容了！");
			onLoad();
		} else {
			Page++;
			getCourseList("" + Page, grade_key, subject_key, "0", "", mydate);
		}
	}

	@Override
	public void onRefresh() {
		// The list is cleared before the new request, so it stays empty until the response arrives
		// or the request fails.
		teacher_list_all.clear();
		Page = 1;
		myTeacherCourseAdapter.notifyDataSetChanged();
		getCourseList("" + Page, grade_key, subject_key, "0", "", mydate);
	}

	/**
	 * 获取今天之后第 intervals - 1 天的日期字符串（按日历进位到下月）
	 * 
	 * @param intervals
	 *            天数
	 * @return "年-月-日 00:00" 形式的字符串，intervals 不大于0时为空串
	 */

	public static String getSevendate(int intervals) {
		// Stays as the empty string when intervals is 0 or less, because the loop never runs.
		String pre = new String();
		// 得到一个日历的实例，主要是为了下面的获取当前时间
		Calendar calendar = Calendar.getInstance();
		TimeZone timeZone = TimeZone.getTimeZone("GMT+8:00");
		calendar.setTimeZone(timeZone);

		// The calendar is moved forward intervals - 1 days, rolling into the next month and year
		// as needed. Each pass of this loop writes the same value.
		calendar.add(Calendar.DAY_OF_MONTH, intervals - 1);
		// Example with 21: day 25 of a 31-day month plus 20 days gives day 14 of the next month.
		// Month and day are not zero-padded.
		for (int i = 0; i < intervals; i++) {
			pre = String.valueOf(calendar.get(Calendar.YEAR)) + "-" + String.valueOf(calendar.get(Calendar.MONTH) + 1)
					+ "-" + String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)) + " 00:00";
		}
		return pre;
	}

	/**
	 * Pairs with onPause so that Umeng analytics records each time the screen is visible.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// 友盟
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// 友盟
		MobclickAgent.onPause(this);
	}
}
