/*
 * Shows the user's collected questions in a pull-to-refresh list, loading them one page at a time
 * on worker threads and letting the user filter by subject through a popup. GetQuestion_Method
 * fetches a page, stores the response in entity and posts message 1 with the page number, or 2 on
 * failure. The handler then closes the loading dialog, stops the list spinners and either replaces
 * or extends questions_list_all, which the adapter displays. getSubjectData fills
 * chooseSubject_base the same way. page and subject_id hold the current query and are reset
 * together whenever the filter changes or a refresh starts over.
 */
package com.garlaria.question.question_student.v3ui.collectquestion;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.garlaria.question.question_student.MyAppLication;
import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.adapter.MyQuestionsAdapter;
import com.garlaria.question.question_student.adapter.SubjectCollectAdapter;
import com.garlaria.question.question_student.entity.ChooseSubject_Base;
import com.garlaria.question.question_student.entity.Question;
import com.garlaria.question.question_student.entity.Questions;
import com.garlaria.question.question_student.manage.GetChooseSubjectManager;
import com.garlaria.question.question_student.manage.GetMyQuestionsManager;
import com.garlaria.question.question_student.networkutil.thread.WorkerTask;
import com.garlaria.question.question_student.networkutil.thread.WorkerTaskWipeRepeat;
import com.garlaria.question.question_student.ui.BaseActivity;
import com.garlaria.question.question_student.ui.QuestionsDetailActivity;
import com.garlaria.question.question_student.util.DialogFactory;
import com.garlaria.question.question_student.util.MySelfToast;
import com.garlaria.question.question_student.util.xlistview.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 我收藏的问题
 */
public class CollectQuestionActivity extends BaseActivity implements
		XListView.IXListViewListener {
	// 头部返回
	@ViewInject(R.id.img_back)
	private ImageView img_back;

	@ViewInject(R.id.img_add)
	private ImageView img_add;

	// 标题
	@ViewInject(R.id.name)
	private TextView name;

	@ViewInject(R.id.lv_x)
	private XListView lv_x;

	MyQuestionsAdapter adapter;// 问题列表适配器

	// 当前页

	private int page = 1;
	private String subject_id = ""; // 当前筛选的科目id

	// 异步请求 获得科目数据
	WorkerTaskWipeRepeat workerTaskWipeRepeat = new WorkerTaskWipeRepeat();

	/**
	 * Latest page response, written on the worker thread and read by the handler for ResultType
	 * and list, and by onLoadMore for TotalPage; null until the first page arrives.
	 */
	Questions entity = null;

	// 所有的数据
	private ArrayList<Question> questions_list_all = new ArrayList<Question>();

	// 异步请求 获得问题列表
	WorkerTaskWipeRepeat workerTaskWipeRepeat2 = new WorkerTaskWipeRepeat();

	/**
	 * Stays null until getSubjectData succeeds, and the filter button refuses to open the popup
	 * while it is null.
	 */
	ChooseSubject_Base chooseSubject_base;

	private Dialog mDialog = null;

	/**
	 * Built during construction, so it runs on the thread that created the activity and applies
	 * worker results to the list there.
	 */
	Handler handler = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {

			switch (msg.what) {

			case 1:// 获得问题数据
				closeDialog();
				onLoad();
				// ResultType 0 counts as success; any other value only shows the server's Message
				// and leaves the list as it was.
				if (entity.ResultType == 0) {
					// arg1 is the page that was requested: page 1 replaces the whole list, while
					// page 2 or later appends its rows after the ones already shown.
					if (msg.arg1 == 1) {
						questions_list_all.clear();
					}
					questions_list_all.addAll(entity.list);
					adapter.notifyDataSetChanged();
				} else {
					MySelfToast.showMsg(
							CollectQuestionActivity.this,entity.Message);
				}

				break;

			case 2:
				closeDialog();
				onLoad();
				MySelfToast.showMsg(CollectQuestionActivity.this," ~-~ 出错了");
				break;

			// Only codes 1, 2 and 13 are handled here; any other code, such as the 12 sent after
			// subjects load, goes straight to super.
			case 13:
				// 获得科目失败
				closeDialog();
				Toast.makeText(CollectQuestionActivity.this, "Error",
						Toast.LENGTH_SHORT).show();

				break;

			}
			super.dispatchMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collect_question);
		ViewUtils.inject(this);
		((MyAppLication) getApplication()).addActivity(this);

		name.setText("我的知识库");
		img_back.setVisibility(View.VISIBLE);

		img_add.setVisibility(View.VISIBLE);
		img_add.setBackgroundResource(R.drawable.img_wdetiwen_saixuan);

		img_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The subject list loads in the background, so a tap before it arrives, or after
				// it failed, only shows a toast.
				if (chooseSubject_base != null) {
					showPopupWindow(img_add);
				} else {
					MySelfToast.showMsg(
							CollectQuestionActivity.this, "科目获取失败!");
				}
			}
		});

		adapter = new MyQuestionsAdapter(this.questions_list_all, this,
				R.layout.item_qusetions_new);
		lv_x.setAdapter(adapter);

		lv_x.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View arg1,
					int position, long arg3) {
				Intent intent = new Intent(CollectQuestionActivity.this,
						QuestionsDetailActivity.class);
				// The click position is shifted down by one before indexing, so position 1 opens
				// the first question.
				intent.putExtra("id",
						questions_list_all.get(position - 1).Id);
				startActivity(intent);
			}
		});

		// First load: page 1 with the empty subject id, shown under the loading dialog.
		GetQuestion_Method(page, subject_id, "");

		lv_x.setPullLoadEnable(true);
		lv_x.setPullRefreshEnable(true);
		lv_x.setXListViewListener(this);

		// Setting a second listener replaces the one above, so row clicks open the detail screen
		// with flag set to true.
		lv_x.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View arg1,
					int position, long arg3) {// 得到Item下标
				Intent intent = new Intent(CollectQuestionActivity.this,
						QuestionsDetailActivity.class);
				intent.putExtra("id",
						questions_list_all.get(position - 1).Id);
				intent.putExtra("flag", true);
				startActivity(intent);
			}
		});

		// Subjects are fetched on their own WorkerTaskWipeRepeat, separate from the question
		// requests.
		getSubjectData();

	}

	private void showPopupWindow(View view) {
		// 一个自定义的布局，作为显示的内容
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.itempop_window, null);
		final ListView lv_pop = (ListView) contentView
				.findViewById(R.id.lv_pop);
		TextView all = (TextView) contentView
				.findViewById(R.id.all);
		SubjectCollectAdapter adapter = new SubjectCollectAdapter(
				chooseSubject_base.chooseSubjects, this);
		lv_pop.setAdapter(adapter);
		// The final true makes the popup focusable.
		final PopupWindow popupWindow = new PopupWindow(contentView,
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

		popupWindow.setTouchable(true);

		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false leaves every touch to the popup's normal handling.
				return false;
			}
		});

		all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Resets the filter to the empty subject id that onCreate starts with, then
				// reloads from page 1.
				subject_id = "";
				page = 1;
				// Clearing first removes the old filter's rows at once, before the new page
				// arrives.
				questions_list_all.clear();
				CollectQuestionActivity.this.adapter.notifyDataSetChanged();
				GetQuestion_Method(page,
						subject_id, "");
				popupWindow.dismiss();

			}
		});

		lv_pop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg3,
					long arg2) {
				// The popup list has no row offset, so the click position indexes chooseSubjects
				// directly.
				subject_id = chooseSubject_base.chooseSubjects
						.get(arg3).Key;
				page = 1;
				questions_list_all.clear();
				CollectQuestionActivity.this.adapter.notifyDataSetChanged();
				GetQuestion_Method(page,
						subject_id, "");
				popupWindow.dismiss();
			}
		});

		popupWindow.showAsDropDown(view);
	}

	public void getSubjectData() {
		workerTaskWipeRepeat.scheduleWorkerTask(new WorkerTask() {
			@Override
			public void run() {
				ChooseSubject_Base baseEntity = new GetChooseSubjectManager(
						CollectQuestionActivity.this).getDataFromServer(null);
				if (baseEntity != null) {
					chooseSubject_base = baseEntity;
					handler.sendEmptyMessage(12);
				} else {
					handler.sendEmptyMessage(13);
				}
				workerTaskWipeRepeat.done();
			}
		});
	}

	private void onLoad() {
		lv_x.stopRefresh();
		lv_x.stopLoadMore();
		lv_x.setRefreshTime("刚刚");
	}

	public void onLoadMore() {
		// With no page loaded yet there is no TotalPage to compare against, so only the spinners
		// are stopped.
		if (entity != null) {
			// No request is made once the current page reaches TotalPage, e.g. page 3 of 3.
			if (page >= entity.TotalPage) {
				MySelfToast.showMsg(
						CollectQuestionActivity.this, "没有更多内容了");
				onLoad();
			} else {
				// page moves forward before the request, and that number travels back in arg1 so
				// the handler appends instead of replacing.
				page++;
				GetQuestion_Method(page, subject_id, "");
			}
		} else {
			onLoad();
		}
	}

	@Override
	public void onRefresh() {
		// Resets to page 1 and empties the list, so the reply replaces the content rather than
		// adding to it.
		page = 1;
		questions_list_all.clear();
		adapter.notifyDataSetChanged();
		GetQuestion_Method(page, subject_id, "");

	}

	/** 返回 */
	@OnClick(R.id.img_back)
	public void back(View v) {
		this.finish();
	}

	@OnClick(R.id.name)
	public void name(View v) {
		// Tapping the title opens a fresh instance of this same screen on top of the current one.
		startActivity(new Intent(CollectQuestionActivity.this, CollectQuestionActivity.class));
	}

	/**
	 * The parameters hide the page and subject_id fields; being final, they are captured as they
	 * were at call time for the worker task.
	 */
	public void GetQuestion_Method(final int page,
			final String SubjectId, final String KnowledgeId) {

		showRequestDialog("加载更多数据");

		workerTaskWipeRepeat2.scheduleWorkerTask(new WorkerTask() {
			@Override
			public void run() {

				Questions questions_list = new GetMyQuestionsManager(
						CollectQuestionActivity.this, page, SubjectId,
						KnowledgeId).getDataFromServer(null);
				if (questions_list != null) {
					// 刷新数据
					entity = questions_list;
					// The page travels in arg1 so the handler can tell a first page from a later
					// one.
					handler.obtainMessage(1, page, 0).sendToTarget();
				} else {
					handler.sendEmptyMessage(2);
				}
				workerTaskWipeRepeat2.done();
			}
		});
	}

	@Override
	public void showRequestDialog(String strContent) {
		// Any dialog still open is dismissed before a new one is created, so at most one loading
		// dialog exists.
		if (this.mDialog != null) {
			mDialog.dismiss();
			this.mDialog = null;
		}
		this.mDialog = DialogFactory.creatRequestDialog(this, strContent);
		this.mDialog.show();
	}

	@Override
	public void closeDialog() {
		// Keeps the reference, so the next showRequestDialog dismisses and replaces it.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}

	/**
	 * Marks only the question at index_all as playing and clears the flag on every other one;
	 * index_all must be a valid list index.
	 */
	public void stopVoice(int index_all) {
		for (int i = 0; i < questions_list_all.size(); i++) {
			questions_list_all.get(i).isPlay = false;
		}
		questions_list_all.get(index_all).isPlay = true;
		adapter.notifyDataSetChanged();
	}

	/**
	 * The analytics session is resumed here and paused in onPause, once per visible period.
	 */
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	};

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	};
}
