/*
 * Shows a paged list of questions filtered by a subject and a knowledge point, with two horizontal
 * chip rows for choosing the filters. Network fetches run inside WorkerTask jobs on two
 * WorkerTaskWipeRepeat instances, one for the subject and knowledge lists and one for question
 * pages. Each job stores its result in a field and posts a code to handler, which updates the
 * lists and adapters on the main thread. The fields page, subject_id and know_id hold the current
 * query. Choosing a subject resets the knowledge point to its all entry, reloads page 1 and then
 * fetches that subject's knowledge points. Pull-to-refresh reloads page 1, and load-more asks for
 * the next page until TotalPage is reached.
 */
package com.garlaria.question.question_student.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.garlaria.question.question_student.MyAppLication;
import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.adapter.QuestionsAdapter;
import com.garlaria.question.question_student.adapter.RecyclerView_H_Adapter;
import com.garlaria.question.question_student.adapter.RecyclerView_H_Know_Adapter;
import com.garlaria.question.question_student.entity.ChooseSubject;
import com.garlaria.question.question_student.entity.ChooseSubject_Base;
import com.garlaria.question.question_student.entity.Question;
import com.garlaria.question.question_student.entity.Questions;
import com.garlaria.question.question_student.manage.ChooseKnowManager;
import com.garlaria.question.question_student.manage.GetChooseSubject2Manager;
import com.garlaria.question.question_student.manage.GetHisListQuestionsManager;
import com.garlaria.question.question_student.networkutil.thread.WorkerTask;
import com.garlaria.question.question_student.networkutil.thread.WorkerTaskWipeRepeat;
import com.garlaria.question.question_student.util.DialogFactory;
import com.garlaria.question.question_student.util.MySelfToast;
import com.garlaria.question.question_student.util.xlistview.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the XListView listener so the pull-down and pull-up gestures call onRefresh and
 * onLoadMore.
 */
public class QuestionsActivity extends BaseActivity implements XListView.IXListViewListener {
	@ViewInject(R.id.lv_x)
	private XListView lv_x;

    QuestionsAdapter adapter;
    @ViewInject(R.id.img_back)
    private ImageView img_back;

	/**
	 * Last page asked for; onLoadMore raises it before its request, and handler case 2 lowers it
	 * again when that request fails.
	 */
	private int page = 1;
	/**
	 * "0" is the key of the all-subjects chip added in onCreate, so the first query uses the same
	 * key as that chip.
	 */
	private String subject_id="0";
	/**
	 * "0" matches the key of the all-knowledge-points chip that handler case 11 puts first.
	 */
	private String know_id="0";
    @ViewInject(R.id.tv_choose_result)
    private  TextView tv_choose_result;
    private String subject_value="全部学科";
    private String know_value="全部知识点";

	/**
	 * Runs the subject and knowledge-point fetches, while workerTaskWipeRepeat2 runs the
	 * question-page fetches, so the two kinds of request are scheduled on separate instances.
	 */
	WorkerTaskWipeRepeat workerTaskWipeRepeat = new WorkerTaskWipeRepeat();
	/**
	 * Latest question-page response, written on a worker thread and read by handler case 1 and by
	 * onLoadMore for TotalPage; it stays null until the first successful fetch.
	 */
	Questions entity = null;
    private ArrayList<Question> questions_list_all = new ArrayList<Question>();
	WorkerTaskWipeRepeat workerTaskWipeRepeat2 = new WorkerTaskWipeRepeat();
	/**
	 * Only one progress dialog is kept, because showRequestDialog dismisses the old one before
	 * making a new one.
	 */
	private Dialog mDialog = null;

    @ViewInject(R.id.name)
    private TextView name;
    /**
     * Last subject and knowledge-point responses, held between the worker job that writes them and
     * the handler case that reads them.
     */
    ChooseSubject_Base chooseSubject_base;
    ChooseSubject_Base chooseSubject_base_know;

    private RecyclerView scrool_view;
    private RecyclerView scrool_view_know;
        private RecyclerView_H_Adapter adapter2;
     private RecyclerView_H_Know_Adapter adapter_know;

    private LinearLayout head_lin;
    private List<ChooseSubject> chooseSubjects;
    private List<ChooseSubject> chooseSubjects_know;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_questions);
        ViewUtils.inject(this);
        scrool_view= (RecyclerView) findViewById(R.id.scrool_view);
        scrool_view_know= (RecyclerView) findViewById(R.id.scrool_view_know);
        head_lin=(LinearLayout)findViewById(R.id.head_lin);
        tv_choose_result.setText(subject_value+"·"+know_value);


        LinearLayoutManager manager=new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        scrool_view.setLayoutManager(manager);

        LinearLayoutManager manager1=new LinearLayoutManager(this);
        manager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        scrool_view_know.setLayoutManager(manager1);
        chooseSubjects=new ArrayList<ChooseSubject>();
        chooseSubjects_know=new  ArrayList<ChooseSubject>();


        // The all-subjects chip is put first and selected before any server subjects arrive;
        // handler case 12 appends the rest after it.
        ChooseSubject chooseSubject=new ChooseSubject();
        chooseSubject.Key="0";
        chooseSubject.Value="全部学科";
        chooseSubject.isChoose=true;
        chooseSubjects.add(chooseSubject);

        adapter2=new RecyclerView_H_Adapter(chooseSubjects,this);
        scrool_view.setAdapter(adapter2);

        adapter_know=new RecyclerView_H_Know_Adapter(chooseSubjects_know,this);
        scrool_view_know.setAdapter(adapter_know);
       ((MyAppLication)getApplication()).addActivity(this);
        name.setText("题库");
        img_back.setVisibility(View.VISIBLE);
        adapter = new QuestionsAdapter(questions_list_all, this,R.layout.item_qusetions_new);
        lv_x.setAdapter(adapter);
        lv_x.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent i = new Intent(QuestionsActivity.this, QuestionsDetailActivity.class);
                // The clicked position is shifted down by one before indexing questions_list_all,
                // so list position 1 opens the first question.
                i.putExtra("id",questions_list_all.get(position-1).Id);
                startActivity(i);
            }
        });
		showRequestDialog("加载更多信息...");
		GetQuestion_Method(page,subject_id,know_id);
		lv_x.setPullLoadEnable(true);
		lv_x.setPullRefreshEnable(true);
		lv_x.setXListViewListener(this);

        // This call replaces the dialog from the first call rather than stacking a second one, so
        // a single closeDialog from handler removes it.
        showRequestDialog("加载更多信息..");
		getSubjectData();


		
	}
	
	
	
    public void getSubjectData(){
		workerTaskWipeRepeat.scheduleWorkerTask(new WorkerTask() {

			@Override
			public void run() {
                ChooseSubject_Base surveys = new GetChooseSubject2Manager(QuestionsActivity.this).getDataFromServer(null); //请求网络数据解析
				// A result reaches handler case 12 through chooseSubject_base; a null result
				// becomes case 13, which closes the dialog and shows an error toast.
				if (surveys != null) {
					chooseSubject_base = surveys;
					handler.sendEmptyMessage(12);
				} else {
					handler.sendEmptyMessage(13);
				}
				workerTaskWipeRepeat.done();
			}
		});

     }

    /**
     * Selects the subject chip at poistion and restarts the query from page 1 with the knowledge
     * point reset. Every chip is cleared first, so an out-of-range poistion leaves none selected
     * and keeps the previous subject_id and subject_value. For example, picking a chip keyed "5"
     * sets subject_id to "5", know_id to "0" and page to 1, then fetches questions and that
     * subject's knowledge points.
     */
    public void OnClickReulst(int poistion){
        for(int i=0;i<chooseSubjects.size();i++){
            chooseSubjects.get(i).isChoose=false;
        }
        if(chooseSubjects.size()>poistion) {
                chooseSubjects.get(poistion).isChoose = true;
                subject_id=chooseSubjects.get(poistion).Key;
                subject_value=chooseSubjects.get(poistion).Value;
        }
       adapter2.notifyDataSetChanged();
        // The old knowledge chips belong to the previous subject, so they are emptied now and
        // refilled by handler case 11.
        if(chooseSubjects_know.size()>0){
            chooseSubjects_know.clear();
            adapter_know.notifyDataSetChanged();
        }
        showRequestDialog("加载更多信息..");
        know_value="全部知识点";
        know_id="0";
        tv_choose_result.setText(subject_value+"·"+know_value);
        page=1;
        GetQuestion_Method(page,subject_id,know_id);
        getKnowData();
    }

    // 加载所选学科的知识点
    public void getKnowData(){
		workerTaskWipeRepeat.scheduleWorkerTask(new WorkerTask() {

			@Override
			public void run() {
                // subject_id is read from the field when the job runs, not when it is scheduled.
                ChooseSubject_Base surveys = new ChooseKnowManager(QuestionsActivity.this, subject_id).getDataFromServer(null);
				if (surveys != null) {
					chooseSubject_base_know = surveys;
					handler.sendEmptyMessage(11);
				} else {
					handler.sendEmptyMessage(13);
				}
				workerTaskWipeRepeat.done();
			}
		});
    }

  // 选中知识点并重新加载第一页题目
    public void OnClickKnowReulst(int poistion){
        // Clearing every flag first keeps at most one chip selected; an out-of-range poistion
        // leaves none selected and keeps the previous know_id.
        for(int i=0;i<chooseSubjects_know.size();i++){
            chooseSubjects_know.get(i).isChoose=false;
        }
        if(chooseSubjects_know.size()>poistion) {
            chooseSubjects_know.get(poistion).isChoose = true;
            know_value=chooseSubjects_know.get(poistion).Value;
            know_id=chooseSubjects_know.get(poistion).Key;
        }
        adapter_know.notifyDataSetChanged();
        showRequestDialog("加载更多信息..");
        page=1;
		GetQuestion_Method(page,subject_id,know_id);
        tv_choose_result.setText(subject_value+"·"+know_value);
    }

	private void onLoad() {
		lv_x.stopRefresh();
		lv_x.stopLoadMore();
		lv_x.setRefreshTime("刚刚");
	}

	
	/**
	 * 上拉加载
	 */
	@Override
	public void onLoadMore() {
		// With no response yet there is no TotalPage to test, so only the indicators are stopped.
		// For example, with TotalPage 3 and page 3 the toast reports nothing more; with page 2,
		// page becomes 3 and page 3 is requested through GetQuestion_Method2, whose success keeps
		// the existing rows.
		if(entity !=null) {
			if (entity.TotalPage <= page) {
				MySelfToast.showMsg(QuestionsActivity.this, "没有更多内容了");
				onLoad();
			} else {
				page++;
				GetQuestion_Method2(page,subject_id,know_id);

			}
		}else {
			onLoad();
		}
	}
	
	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		page = 1;//页数初始化

        questions_list_all.clear();//清空数据，以免重复
		adapter.notifyDataSetChanged();
		// GetQuestion_Method tags its success message with page 1, so handler case 1 clears the
		// list again before adding the new rows.
		GetQuestion_Method(1,subject_id,know_id);
	}
	
	
	/**
	 * 按钮单击事件：返回按钮
	 */
	@OnClick(R.id.img_back)
	public void back(View v){
		this.finish();
	}
	
	/**
	 * 按钮单击事件：标题名称
	 */
	@OnClick(R.id.name)
	public void name(View v){
		// Opens another instance of this activity on top of the current one.
		startActivity(new Intent(this, QuestionsActivity.class));
	}

	/**
	 * 访问服务器更新数据
	 */
	public void GetQuestion_Method(final int page,final String SubjectId,final String KnowledgeId) {
		// Loads a page that replaces the list. Success sends code 1 with arg1 set to page, so a
		// page-1 result clears questions_list_all first. Failure sends code 2 with arg1 0, which
		// never matches page because page stays at least 1, so page is left as is.
		workerTaskWipeRepeat2.scheduleWorkerTask(new WorkerTask() {
			
			@Override
			public void run() {
				Questions mQuestions_entity = new GetHisListQuestionsManager(QuestionsActivity.this, page, SubjectId,KnowledgeId).getDataFromServer(null); //请求网络数据解析
				if (mQuestions_entity != null) {
					entity = mQuestions_entity;
					handler.obtainMessage(1, page, 0).sendToTarget();
				} else {
					handler.sendEmptyMessage(2);
				}
				workerTaskWipeRepeat2.done();
			}
		});
		
	}
	
	
	public void GetQuestion_Method2(final int page,final String SubjectId,final String KnowledgeId) {
		// Loads a further page to append. Success sends code 1 with arg1 0, so handler case 1
		// never clears. Failure sends code 2 carrying the requested page, so handler can undo the
		// page++ from onLoadMore.
		workerTaskWipeRepeat2.scheduleWorkerTask(new WorkerTask() {
			
			@Override
			public void run() {
				Questions mQuestions_entity = new GetHisListQuestionsManager(QuestionsActivity.this, page, SubjectId,KnowledgeId).getDataFromServer(null); //请求网络数据解析
				if (mQuestions_entity != null) {
					entity = mQuestions_entity;
					handler.sendEmptyMessage(1);
				} else {
					handler.obtainMessage(2, page, 0).sendToTarget();
				}
				workerTaskWipeRepeat2.done();
			}
		});
		
	}
	
	/**
	 * Created on the main thread with its default Looper, so every case runs there and may touch
	 * views and adapters. Codes 1 and 2 are question-page success and failure, 12 is the subject
	 * list, 11 is the knowledge list, and 13 is a failed subject or knowledge fetch.
	 */
	Handler handler=new Handler(){
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 1:
				closeDialog();
				onLoad();
				if(entity.ResultType==0) {
                    // Page 1 replaces the list; later pages are added to it. On failure the old rows stay.
                    if (msg.arg1 == 1) {
                        questions_list_all.clear();//更换数据是清空以前的
                    }
                    questions_list_all.addAll(entity.list);
					adapter.notifyDataSetChanged();
				}
				else {
					MySelfToast.showMsg(QuestionsActivity.this, entity.Message);
				}
				break;

			case 2:
				// A failed load-more gives its page back, so the next load-more asks for it again.
				if (msg.arg1 == page) {
					// For example, a load-more from page 2 raises page to 3; if page 3 fails, arg1
					// is 3, which equals page, so page returns to 2.
					page--;
				}
				closeDialog();
                onLoad();
				MySelfToast.showMsg(QuestionsActivity.this, " ~-~ 出错了");
				break;
                case 12:
                    // Server subjects go after the all-subjects chip. This case does not close the
                    // dialog; that is left to a question result or an error.
                    chooseSubjects.addAll(chooseSubject_base.chooseSubjects);
                    adapter2.notifyDataSetChanged();
                break;
                case 13:
                    closeDialog();
                    Toast.makeText(QuestionsActivity.this,"Error",Toast.LENGTH_SHORT).show();
                break;
                case 11:
                closeDialog();
                    // On success the chips are rebuilt with a selected all-knowledge-points chip
                    // keyed "0" first, matching know_id, which OnClickReulst has just reset to
                    // "0".
                    if(chooseSubject_base_know.ResultType==0){
                        chooseSubjects_know.clear();
                        ChooseSubject chooseSubject=new ChooseSubject();
                        chooseSubject.Key="0";
                        chooseSubject.Value="全部知识点";
                        chooseSubject.isChoose=true;
                        chooseSubjects_know.add(chooseSubject);
                                 chooseSubjects_know.addAll(chooseSubject_base_know.chooseSubjects);
                         adapter_know.notifyDataSetChanged();
                    }else{
                        Toast.makeText(QuestionsActivity.this,chooseSubject_base_know.Message,Toast.LENGTH_SHORT).show();
                                      }
                break;
			default:
				break;
			}
			// Passing the message on lets the base Handler call handleMessage, which this class
			// does not override.
			super.dispatchMessage(msg);
		}
	};

	@Override
	public void showRequestDialog(String text) {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
		mDialog = DialogFactory.creatRequestDialog(QuestionsActivity.this, text);
		mDialog.show();
	}
	@Override
	public void closeDialog() {
		try {
			// Exceptions from dismiss are caught and printed so they do not escape. mDialog is
			// kept, and showRequestDialog dismisses it again before replacing it.
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    /**
     * Marks only the row at poistion as playing and redraws the list; a poistion outside
     * questions_list_all makes ArrayList.get throw IndexOutOfBoundsException.
     */
    public void stopVoice(int poistion){
        for(int i=0;i<questions_list_all.size();i++){
            questions_list_all.get(i).isPlay=false;
        }
        questions_list_all.get(poistion).isPlay=true;
          adapter.notifyDataSetChanged();
    }

	@Override
	public void onResume() {
		super.onResume();
		// Session resume and pause are reported to the Umeng MobclickAgent here and in onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
