/*
 * Searches questions by keyword and shows them in a pull-to-refresh list that loads more pages on
 * demand. A search click, a pull-down refresh or a pull-up load each schedule a request through
 * workerTaskWipeRepeat. The request stores the server's QuestionBase in questionBase_entity and
 * signals the handler with 1 or 2, and the handler appends results to questions_list_all, which
 * the adapter shares. The fields page and key carry the current page and the last searched text
 * between these calls. Tapping a row opens that question's detail screen.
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
import com.garlaria.question.question_student.adapter.MyQuestionAdapter;
import com.garlaria.question.question_student.entity.Question;
import com.garlaria.question.question_student.entity.QuestionBase;
import com.garlaria.question.question_student.manage.GetQuestionManager;
import com.garlaria.question.question_student.networkutil.thread.WorkerTask;
import com.garlaria.question.question_student.networkutil.thread.WorkerTaskWipeRepeat;
import com.garlaria.question.question_student.util.MySelfToast;
import com.garlaria.question.question_student.util.NetworkHelper;
import com.garlaria.question.question_student.util.xlistview.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/***
 *
 * 搜索问题页
 * 
 */
@SuppressLint("HandlerLeak")
public class SearchQuestionActivity extends BaseActivity implements XListView.IXListViewListener{

	private ImageView img_back;
	private ImageButton search_clear;
	private EditText query;
	private TextView search_sure;
	
	private XListView base_x_list_view;
	private MyQuestionAdapter myQuestionAdapter;
	
	/**
	 * Backing list handed to the adapter in onCreate; it is cleared and appended in place and the
	 * adapter notified, never reassigned, so the adapter always sees this same instance.
	 */
	private List<Question> questions_list_all=new ArrayList<Question>();
	
	/**
	 * One-based page of the latest request; reset to 1 by a search, raised by onLoadMore and
	 * lowered again after a failed request.
	 */
	private int page=1;
	private String question_state="1";//问题类型
	/**
	 * Keyword captured at the last search click; load-more and refresh send this rather than the
	 * box's live text.
	 */
	private String key="";
	
	WorkerTaskWipeRepeat workerTaskWipeRepeat = new WorkerTaskWipeRepeat();// 任务管理器
	/**
	 * Written by the scheduled task just before it signals the handler, and read by the handler
	 * and onLoadMore; it stays null until the first non-null response, so onLoadMore cannot page
	 * before any result exists.
	 */
	QuestionBase questionBase_entity = null;// 查询问题Base实体类

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_question);
		((MyAppLication) getApplication()).addActivity(this);		
		
		base_x_list_view = (XListView) findViewById(R.id.xlist_data);
		base_x_list_view.setPullLoadEnable(true);
		base_x_list_view.setPullRefreshEnable(true);
		base_x_list_view.setXListViewListener(this);

		myQuestionAdapter = new MyQuestionAdapter(this, questions_list_all);
		base_x_list_view.setAdapter(myQuestionAdapter);

		
		img_back= (ImageView) findViewById(R.id.img_back);		
		search_clear = (ImageButton) findViewById(R.id.search_clear);
		search_sure = (TextView) findViewById(R.id.search_sure);
		query=(EditText) findViewById(R.id.query);
		
		setViewListener();

		base_x_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent	intent = new Intent(SearchQuestionActivity.this, QuestionDetailActivity.class);
				// The clicked position is one past the list index, so position 1 opens
				// questions_list_all.get(0), whose Id goes to the detail screen under the extra
				// "id".
				intent.putExtra("id", questions_list_all.get(position-1).Id);
				startActivity(intent);

			}
		});
	}
	
	
	
	private void setViewListener(){	
		query.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The clear button is visible only while the box holds text.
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
				// Clearing the text also fires onTextChanged with an empty string, which hides the
				// button as well.
				query.getText().clear();
				search_clear.setVisibility(View.GONE);
			}
		});
		
		
		img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SearchQuestionActivity.this.finish();
			}
		});

		search_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empty input only shows a prompt, and with no network a settings prompt replaces
				// the request.
				if (query.getText().toString().length() > 0) {
					if (NetworkHelper.isNetworkAvailable(SearchQuestionActivity.this)) {
						showRequestDialog("搜索中...");
						// Old results are dropped and page reset before the request, so the new
						// keyword's results start from page 1 on an empty list.
						questions_list_all.clear();
						myQuestionAdapter.notifyDataSetChanged();
						page = 1;
						key = query.getText().toString();
						GetQuestion_Method(page,question_state,query.getText().toString());
					} else {
						NetworkHelper.alertSetNetwork(SearchQuestionActivity.this);
					}
				} else {
					MySelfToast.showMsg(SearchQuestionActivity.this, "请输入搜索内容");
				}
			}
		});
	}
	
	/**
	 * Parameters are final so the anonymous task can capture them; they shadow the page and key
	 * fields, so the request uses the values passed in.
	 */
	public void GetQuestion_Method(final int page,final String state,final String key) {
		workerTaskWipeRepeat.scheduleWorkerTask(new WorkerTask() {
			@Override
			public void run() {
				GetQuestionManager gqManager = new GetQuestionManager(SearchQuestionActivity.this,state, page,key);
				QuestionBase entity = gqManager.getDataFromServer(null);
				if (entity != null) {
					questionBase_entity = entity;
					// Only the what code is sent to the handler; the entity itself reaches it
					// through questionBase_entity, set just before sending.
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
	 * Built in a field initializer, so it binds to the looper of the thread constructing the
	 * activity and applies each result on that thread, where the list, adapter and dialog are
	 * handled.
	 */
	Handler handler = new Handler() {
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 1:
				closeDialog();
				onLoad();
				// ResultType 0 marks success; only then are the page's questions appended after
				// those already shown, so page 2 follows page 1 in the list.
				if (questionBase_entity.ResultType == 0) {
					questions_list_all.addAll(questionBase_entity.list);
					myQuestionAdapter.notifyDataSetChanged();
				} else {
					closeDialog();
					onLoad();
					MySelfToast.showMsg(SearchQuestionActivity.this," ~-~ 出错了");
				}

				break;
			case 2:
				closeDialog();
				onLoad();
				// A failed request undoes the increment made by onLoadMore so the next pull asks
				// for the same page again; page 1 is never lowered.
				if (page > 1) {
					page--;
				}
				MySelfToast.showMsg(SearchQuestionActivity.this," ~-~ 出错了");
				break;
			}
			super.dispatchMessage(msg);
		}
	};
	
	
	/**
	 * 停止刷新
	 */
	private void onLoad() {
		// Stops both the refresh and load-more indicators, since this runs after either gesture.
		base_x_list_view.stopRefresh();
		base_x_list_view.stopLoadMore();
		base_x_list_view.setRefreshTime("刚刚");
	}

	/**
	 * 加载下一页
	 */
	@Override
	public void onLoadMore() {
		// Before any successful response there is no TotalPage to compare against, so only the
		// indicator is stopped.
		if (questionBase_entity != null) {
			// Loading stops once page reaches or passes TotalPage. For example, with TotalPage 3, pages
			// 1, 2 and 3 are fetched and the next pull shows the toast.
			if (questionBase_entity.TotalPage <= page) {
				MySelfToast.showMsg(SearchQuestionActivity.this, "没有更多内容了");
				onLoad();
			} else {
				page += 1;
				GetQuestion_Method(page,question_state,key);
			}
		} else {
			onLoad();
		}
	}

	/** 
	 * 刷新，重新加载第一页
	 */
	@Override
	public void onRefresh() {
		// Only the box is checked for text, but the request sends key, the text saved at the last
		// search click.
		if(query.getText().toString().length() > 0)
		{
			page = 1;
			questions_list_all.clear();
			myQuestionAdapter.notifyDataSetChanged();
			GetQuestion_Method(page,question_state,key);
		}
		else
		{
			onLoad();
			MySelfToast.showMsg(SearchQuestionActivity.this, "请输入关键字");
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
