/*
 * Searches teachers by name and lists them in a pull-to-refresh view that loads further pages. A
 * search click, a refresh or a pull-up load each call getCourseList, whose scheduled task stores
 * the server's TeacherBase in teacherBase_entity and sends 1 or 2 to the handler. The handler
 * appends teachers to teacher_list_all, the list the adapter shares. curstate_time holds the
 * current one-based page and teachername the searched name, both kept between calls so load-more
 * continues the last search. Row taps open the teacher's profile, and order checks whether a
 * teacher is fully booked before opening the booking screen.
 */
package com.garlaria.question.question_student.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlaria.question.question_student.MyAppLication;
import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.adapter.MyTeacherSearchAdapter;
import com.garlaria.question.question_student.entity.Teacher;
import com.garlaria.question.question_student.entity.TeacherBase;
import com.garlaria.question.question_student.manage.GetToday_TeacherListManager;
import com.garlaria.question.question_student.networkutil.thread.WorkerTask;
import com.garlaria.question.question_student.networkutil.thread.WorkerTaskWipeRepeat;
import com.garlaria.question.question_student.util.MySelfToast;
import com.garlaria.question.question_student.util.NetworkHelper;
import com.garlaria.question.question_student.util.xlistview.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索老师页
 */
public class SearchTeacherActivity extends BaseActivity implements XListView.IXListViewListener{
	private ImageView img_back;
	private ImageButton search_clear;
	private EditText query;
	private TextView search_sure;
	private  XListView listview_teacher_course;
	/**
	 * Shared with the adapter created in onCreate; it is cleared and appended in place, never
	 * reassigned.
	 */
	private List<Teacher> teacher_list_all = new ArrayList<Teacher>();
	private MyTeacherSearchAdapter myTeacherCourseAdapter = null;
	/**
	 * Name from the last search or refresh; load-more sends this one so later pages match the same
	 * search even if the box has since changed.
	 */
	private String teachername = "";
	WorkerTaskWipeRepeat workerTaskWipeRepeat = new WorkerTaskWipeRepeat();// 任务管理器
	/**
	 * Set by the scheduled task before it signals the handler and read by the handler and
	 * onLoadMore; it stays null until a non-null response arrives, which keeps onLoadMore from
	 * paging.
	 */
	TeacherBase teacherBase_entity = null;// 查询老师Base实体类
	
	/**
	 * Built in a field initializer, so it binds to the looper of the thread constructing the
	 * activity and applies results there; it reads teacherBase_entity rather than the message,
	 * relying on the task having set it before sending 1.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 1:
				closeDialog();
				onLoad();
				if (teacherBase_entity.ResultType == 0) {// 服务器数据请求成功
					// Each page's teachers are appended after the ones already listed, so
					// successive loads build one growing list.
					teacher_list_all.addAll(teacherBase_entity.teachers);
					myTeacherCourseAdapter.notifyDataSetChanged();
				}
				break;
			case 2:
				closeDialog();
				onLoad();
				// Rolls back the increment from onLoadMore so a later pull requests the same page
				// again; page 1 is never lowered.
				if (curstate_time > 1) {
					curstate_time--;
				}
				// Failure is reported with a dialog here rather than a toast.
				alertDialog("老师信息获取失败");
				break;
			}
			super.dispatchMessage(msg);
		}
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_teacher);
		((MyAppLication) getApplication()).addActivity(this);

		// 初始化当前列表显示
		listview_teacher_course = (XListView) findViewById(R.id.list_data);
		// The adapter is built on teacher_list_all itself, so clear or addAll followed by
		// notifyDataSetChanged is all a reload needs.
		myTeacherCourseAdapter = new MyTeacherSearchAdapter(this, teacher_list_all);
		listview_teacher_course.setAdapter(myTeacherCourseAdapter);
		// 设置可上拉刷新
		listview_teacher_course.setPullLoadEnable(true);
		listview_teacher_course.setPullRefreshEnable(true);
		listview_teacher_course.setXListViewListener(this);
		
		
		img_back= (ImageView) findViewById(R.id.img_back);		
		search_clear = (ImageButton) findViewById(R.id.search_clear);
		search_sure = (TextView) findViewById(R.id.search_sure);
		query=(EditText) findViewById(R.id.query);
		
		// Listeners are attached only after every view is looked up, since setViewListener uses
		// each of them.
		setViewListener();
	}
	
	
	
	
	
	
	private void setViewListener() {
		query.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Shows the clear button only while the box holds text.
				if (s.length() > 0) {
					search_clear.setVisibility(View.VISIBLE);
				} else {
					search_clear.setVisibility(View.GONE);
				}
			}

			@Override
			public void afterTextChanged(Editable editable) {
			}
		});

		search_clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the text fires onTextChanged with an empty string, hiding the button as
				// well.
				query.getText().clear();
				search_clear.setVisibility(View.GONE);
			}
		});
		
		
		img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SearchTeacherActivity.this.finish();
			}
		});

		search_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (query.getText().toString().length() > 0) {
					if (NetworkHelper.isNetworkAvailable(SearchTeacherActivity.this)) {
						// The name is saved and the list emptied before page 1 is requested, so
						// results of the new search are not mixed with the old ones.
						teachername = query.getText().toString();						
						teacher_list_all.clear();
						myTeacherCourseAdapter.notifyDataSetChanged();
						curstate_time = 1;
						// Arguments follow getCourseList's order: the page as a string in the
						// dayState slot, empty grade and subject, "0" as the teacher user id, the
						// typed name and an empty teacher type.
						getCourseList(curstate_time + "", "", "", "0","" +query.getText().toString() , "");
					} else {
						NetworkHelper.alertSetNetwork(SearchTeacherActivity.this);
					}
				} else {
					MySelfToast.showMsg(SearchTeacherActivity.this, "请输入搜索内容");
				}
			}
		});
		
		
		listview_teacher_course.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				Intent intent = new Intent(SearchTeacherActivity.this,TeacherPersonInfoActivity.class);
				// The list position is one past the index into teacher_list_all, so position 1
				// reads the first teacher; its id, head and name go to the profile screen.
				intent.putExtra("teacherid", teacher_list_all.get(position-1).UserId);
				intent.putExtra("teacherHead", teacher_list_all.get(position-1).TeacherHead);
				intent.putExtra("teacherName", teacher_list_all.get(position-1).TeacherName);
				startActivity(intent);
			}
		});
	}
	
	/**
	 * Unlike the row click, position here indexes teacher_list_all directly. OrderCount and
	 * UserCount are parsed as integers, so a non-numeric value throws NumberFormatException; when
	 * they are equal, for example 5 and 5, the teacher counts as full and only a toast is shown.
	 */
	public void order(int position) {
		if (Integer.parseInt(teacher_list_all.get(position).OrderCount) == Integer.parseInt(teacher_list_all.get(position).UserCount)) {
			MySelfToast.showMsg(SearchTeacherActivity.this, "该老师预约已满");
		} else {
			// Otherwise the course id, teacher name, and subject and grade ids and names are
			// passed to the booking screen.
			Intent intent = new Intent(this, OrderQuestionActivity.class);
			intent.putExtra("CourseId", teacher_list_all.get(position).Id);
			intent.putExtra("TeacherName", teacher_list_all.get(position).TeacherName);
			intent.putExtra("SubjectId", teacher_list_all.get(position).SubjectId);
			intent.putExtra("SubjectName", teacher_list_all.get(position).SubjectName);
			intent.putExtra("GradeId", teacher_list_all.get(position).GradeId);
			intent.putExtra("GradeName", teacher_list_all.get(position).GradeName);
			startActivity(intent);
		}
	}
	
	
	// 当前页码
	private int curstate_time = 1;

	@Override
	public void onLoadMore() {
		// With no response yet there is no TotalPage to compare, so only the indicator is stopped.
		if (teacherBase_entity != null) {
			// Paging ends when the counter reaches TotalPage. For example, with TotalPage 2 a third
			// request is never made.
			if (curstate_time >= teacherBase_entity.TotalPage) {
				MySelfToast.showMsg(SearchTeacherActivity.this, "没有更多内容了！");
				onLoad();
			} else {
				curstate_time += 1;
				getCourseList(curstate_time + "", "", "", "0", teachername, "");
			}
		} else {
			onLoad();
		}
	}
	
	
	
	
	/**
	 * 后台查询老师列表，结果通过handler返回
	 */
	public void getCourseList(final String dayState, final String GradeId,final String SubjectId, final String TeacherUserId,final String TeacherName, final String TeacherTypeId) {
		// The six strings are handed as they are to GetToday_TeacherListManager, and the result
		// comes back through the handler as message 1 or 2.
		workerTaskWipeRepeat.scheduleWorkerTask(new WorkerTask() {
			@Override
			public void run() {
				// 查询老师信息
				GetToday_TeacherListManager gTeacherManager = new GetToday_TeacherListManager(SearchTeacherActivity.this,dayState, GradeId, SubjectId, TeacherUserId,TeacherName, TeacherTypeId);
				TeacherBase base_entity = gTeacherManager.getDataFromServer(null);
				if (base_entity != null) {
					// Stored before the message is sent, since the handler reads the entity from
					// this field.
					teacherBase_entity = base_entity;
					handler.sendEmptyMessage(1);
				} else {
					handler.sendEmptyMessage(2);
				}
				// done() follows both branches, whether or not an entity came back.
				workerTaskWipeRepeat.done();
			}
		});
	}

	

	/**
	 * 停止刷新
	 */
	private void onLoad() {
		// Stops both indicators, since this runs after refresh and load-more alike.
		listview_teacher_course.stopRefresh();
		listview_teacher_course.stopLoadMore();
		listview_teacher_course.setRefreshTime("刚刚");
	}

	
	@Override
	public void onRefresh() {
		// An empty box stops the pull indicator and shows a prompt instead of sending a request.
		if (query.getText().toString().length() > 0) {
			teacher_list_all.clear();			
			curstate_time = 1;
			// The name in the box is saved so the refresh, and any later load-more, request the
			// list for that name until the next search.
			teachername = query.getText().toString();
			myTeacherCourseAdapter.notifyDataSetChanged();
			// 重新加载第一页
			getCourseList(curstate_time + "", "", "", "0", teachername, "");
		} else {
			onLoad();
			MySelfToast.showMsg(SearchTeacherActivity.this, "请输入关键字");
		}
	}
	
	/**
	 * 友盟统计部分
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Paired with the onPause call below for the analytics agent's tracking of this screen.
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	
}
