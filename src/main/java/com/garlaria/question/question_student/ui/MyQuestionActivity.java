/*
 * Shows the student's own questions in two tabs, each a fragment stacked in one container and
 * switched by hiding one and showing the other. On creation it reuses or adds both fragments and
 * shows the first. It also starts a background load of the subject list into subjectBase_entity.
 * The filter icon opens a dropdown built from that list. Picking a subject, or "all", passes a key
 * to whichever fragment isCurrentFrament marks as visible, so the tab handler must update that
 * flag every time it switches fragments.
 */
package com.garlaria.question.question_student.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.garlaria.question.question_student.MyAppLication;
import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.adapter.SubjectGetAdapter;
import com.garlaria.question.question_student.entity.SubjectBase;
import com.garlaria.question.question_student.fragment.QuestionFragment01;
import com.garlaria.question.question_student.fragment.QuestionFragment02;
import com.garlaria.question.question_student.manage.GetSubjectManager;
import com.garlaria.question.question_student.networkutil.thread.WorkerTask;
import com.garlaria.question.question_student.networkutil.thread.WorkerTaskWipeRepeat;
import com.garlaria.question.question_student.util.MySelfToast;
import com.umeng.analytics.MobclickAgent;

/**
 * 我的提问
 */
public class MyQuestionActivity extends FragmentActivity {

    @ViewInject(R.id.img_add)
    private ImageView img_add;
    @ViewInject(R.id.img_back)
    private ImageView img_back;
    @ViewInject(R.id.name)
    private TextView name;

    @ViewInject(R.id.rl_1)
    private RelativeLayout rl_1;
    @ViewInject(R.id.rl_2)
    private RelativeLayout rl_2;

    @ViewInject(R.id.tv_1)
    private TextView tv_1;
    @ViewInject(R.id.tv_2)
    private TextView tv_2;
    @ViewInject(R.id.v_1)
    private View v_1;
    @ViewInject(R.id.v_2)
    private View v_2;

    /**
     * Both fragments stay attached for the activity's whole life; tab clicks only hide and show
     * them and never replace them.
     */
    private QuestionFragment01 questionFragment01;
    private QuestionFragment02 questionFragment02;
    /**
     * Starts as false on every creation, which matches onCreate always showing the first fragment.
     */
    private boolean isCurrentFrament = false; //true代表当前显示第二个fragment,false代表第一个

    /**
     * Stays null until getSubject's background task gets a non-null result; the filter icon checks
     * it before opening the popup.
     */
    SubjectBase subjectBase_entity = null;
    /**
     * Runs the subject request off the UI thread; the task calls done() on it when it finishes.
     */
    WorkerTaskWipeRepeat workerTaskWipeRepeat = new WorkerTaskWipeRepeat();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before ViewUtils.inject, because the annotated fields are
        // looked up in it.
        setContentView(R.layout.activity_my_question);
        ((MyAppLication)getApplication()).addActivity(this);
        ViewUtils.inject(this);

        name.setText("我的提问");
        img_back.setVisibility(View.VISIBLE);
        img_add.setVisibility(View.VISIBLE);
        img_add.setBackgroundResource(R.drawable.img_wdetiwen_saixuan);
        // After a recreation the fragment manager already holds fragments under these tags, so
        // looking them up first keeps a second copy from being added to con_lin.
        questionFragment01 = (QuestionFragment01) getSupportFragmentManager().findFragmentByTag("questionFragment01");
        questionFragment02 = (QuestionFragment02) getSupportFragmentManager().findFragmentByTag("questionFragment02");
        FragmentTransaction initTransaction = getSupportFragmentManager().beginTransaction();
        if (questionFragment01 == null) {
            questionFragment01 = new QuestionFragment01();
            initTransaction.add(R.id.con_lin, questionFragment01, "questionFragment01");
        }
        if (questionFragment02 == null) {
            questionFragment02 = new QuestionFragment02();
            initTransaction.add(R.id.con_lin, questionFragment02, "questionFragment02");
        }
        // This runs on every creation, so the first tab is always the one shown at start, whether
        // the fragments were just added or restored.
        initTransaction
                .hide(questionFragment02)
                .show(questionFragment01)
                .commit();

        img_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The subject list loads in the background, so a tap before it arrives, or after a
                // failed load, shows a toast instead of opening an empty popup.
                if (subjectBase_entity != null){
                    showPopupWindow(img_add);
                }else {
                    MySelfToast.showMsg(MyQuestionActivity.this, "科目获取失败!");
                }

            }
        });

        getSubject();
    }
    /**
     * Builds a new dropdown under the given view on each call. Its rows come straight from
     * subjectBase_entity.list, so a row's position indexes the same element in the item click
     * handler below.
     */
    private void showPopupWindow(View v){
        View content_view = LayoutInflater.from(this).inflate(R.layout.itempop_window, null);
        ListView listView = (ListView) content_view.findViewById(R.id.lv_pop);
        TextView all_text = (TextView) content_view.findViewById(R.id.all);
        SubjectGetAdapter subjectGetAdapter = new SubjectGetAdapter(subjectBase_entity.list,this);
        listView.setAdapter(subjectGetAdapter);
        final PopupWindow popupWindow = new PopupWindow(content_view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves every touch to the popup's own views instead of consuming
                // it here.
                return false;
            }
        });
        all_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty key goes only to the fragment now shown, so the other tab keeps
                // whatever key it was last given.
                if (isCurrentFrament){
                    questionFragment02.setKey("");
                }else {
                    questionFragment01.setKey("");
                }
                popupWindow.dismiss();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isCurrentFrament){
                    // Example: tapping the third row, position 2, sends list.get(2).key to the
                    // visible fragment, and then the popup closes.
                    questionFragment02.setKey(subjectBase_entity.list.get(position).key);
                }else {
                    questionFragment01.setKey(subjectBase_entity.list.get(position).key);
                }
                popupWindow.dismiss();
            }
        });

        popupWindow.showAsDropDown(v); //显示全部
    }
    /**
     * Records which fragment is visible in isCurrentFrament before swapping them; the popup's
     * handlers read that flag to pick the fragment to filter. The chosen tab's underline and label
     * turn orange, and the other tab's turn white and black.
     */
    @OnClick(value = { R.id.rl_1, R.id.rl_2})
    public  void onClick_Rel(View view){

        // A new transaction is started for each click because a committed transaction cannot be
        // committed again.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        switch (view.getId()){
            case R.id.rl_1:
                isCurrentFrament = false;
                fragmentTransaction.hide(questionFragment02);
                fragmentTransaction.show(questionFragment01).commit();
                v_1.setBackgroundColor(getResources().getColor(R.color.orange));
                v_2.setBackgroundColor(getResources().getColor(R.color.white));

                //设置字体颜色
                tv_1.setTextColor(getResources().getColor(R.color.orange));
                tv_2.setTextColor(getResources().getColor(R.color.black));
                break;
            case R.id.rl_2:
                isCurrentFrament = true;
                fragmentTransaction.hide(questionFragment01);
                fragmentTransaction.show(questionFragment02).commit();
                v_1.setBackgroundColor(getResources().getColor(R.color.white));
                v_2.setBackgroundColor(getResources().getColor(R.color.orange));
                 //设置字体颜色
                tv_1.setTextColor(getResources().getColor(R.color.black));
                tv_2.setTextColor(getResources().getColor(R.color.orange));
                break;
        }

    }

    /**
     * img_add is listed here but has no case, so this method does nothing for it; its popup is
     * driven by the listener set in onCreate.
     */
    @OnClick(value = {R.id.img_back,R.id.img_add})
    public void OnClick(View view){
        switch (view.getId()){
            case R.id.img_back:
                finish();
                break;
        }
    }


    public void getSubject(){//获取科目信息
        workerTaskWipeRepeat.scheduleWorkerTask(new WorkerTask() {
            @Override
            public void run() {
                GetSubjectManager getSubjectManager = new GetSubjectManager(MyQuestionActivity.this);
                // A null result leaves any previously loaded subjects in place, and nothing is
                // shown to the user here; the failure only appears when the filter icon is tapped.
                SubjectBase subjectBase = getSubjectManager.getDataFromServer(null);
                if(subjectBase != null){
                    subjectBase_entity = subjectBase;
                }
                // done() is reached on both outcomes, after the field has been written or left
                // alone.
                workerTaskWipeRepeat.done();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        //友盟页面统计
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);//友盟页面统计
    }
}
