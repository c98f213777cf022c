/*
 * Shows a pull-to-refresh, paged list of questions loaded through GetQuestionManager, and opens
 * QuestionDetailActivity with the tapped question's Id. initView creates the adapter over
 * questions_list_all and fetches page 1. onRefresh resets to page 1 and onLoadMore advances page
 * until TotalPage is reached. Fetches run as WorkerTasks scheduled on the inherited
 * workerTaskWipeRepeat; each one stores a non-null reply in the inherited questionBase_entity and
 * signals handler with 1 for a reply or 2 for none. key is never reassigned in this class, so
 * every request sends its initial value.
 */
package com.garlaria.question.question_student.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.adapter.MyQuestionAdapter;
import com.garlaria.question.question_student.entity.Question;
import com.garlaria.question.question_student.entity.QuestionBase;
import com.garlaria.question.question_student.manage.GetQuestionManager;
import com.garlaria.question.question_student.networkutil.thread.WorkerTask;
import com.garlaria.question.question_student.ui.QuestionDetailActivity;
import com.garlaria.question.question_student.util.MySelfToast;
import com.garlaria.question.question_student.util.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class QuestionFragment03 extends BaseFragment implements
        XListView.IXListViewListener {
    private XListView base_x_list_view;

    private MyQuestionAdapter myQuestionAdapter;

    private List<Question> questions_list_all = new ArrayList<Question>();
    private int page = 1;
    /**
     * Passed as the state argument of every request; nothing here changes it.
     */
    private String question_state = "3";
    private String key = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        View rootView = layoutInflater.inflate(
                R.layout.question_fragment_olayout, null);
        // Builds the list and starts the first fetch before the view is returned.
        initView(rootView);
        return rootView;
    }

    public void initView(View view) {
        base_x_list_view = (XListView) view.findViewById(R.id.x_list_01);
        base_x_list_view.setPullLoadEnable(true);
        base_x_list_view.setPullRefreshEnable(true);
        base_x_list_view.setXListViewListener(this);
        // The adapter reads questions_list_all directly, so later addAll and clear calls only need
        // a notifyDataSetChanged.
        myQuestionAdapter = new MyQuestionAdapter(getActivity(),
                questions_list_all);
        base_x_list_view.setAdapter(myQuestionAdapter);
        //请求数据;
        showRequestDialog("获取更多信息...");
        GetQuestion_Method(page, question_state, key);
        base_x_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(getActivity(),
                        QuestionDetailActivity.class);
                // position - 1 maps the clicked row to the list index, so the second position
                // opens the first question.
                intent.putExtra("id", questions_list_all.get(position - 1).Id);
                startActivity(intent);
            }
        });

    }

    /**
     * The task captures these final parameters, so a later change to the page field does not alter
     * a request already scheduled.
     */
    public void GetQuestion_Method(final int page, final String state, final String key) {
        workerTaskWipeRepeat.scheduleWorkerTask(new WorkerTask() {
            @Override
            public void run() {
                GetQuestionManager getQuestionManager = new GetQuestionManager(
                        getActivity(), state, page, key);
                QuestionBase dataFromServer = getQuestionManager.getDataFromServer(null);
                if (dataFromServer != null) {
                    // A null reply leaves the last good questionBase_entity in place for
                    // onLoadMore's page check.
                    questionBase_entity = dataFromServer;
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(2);
                }
                // Reached whichever message was sent.
                workerTaskWipeRepeat.done();
            }
        });
    }

    /**
     * Created without a Looper argument, so dispatchMessage runs on the thread that constructed
     * the fragment.
     */
    Handler handler = new Handler() {
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    // The dialog and the list indicators are closed before the outcome is checked,
                    // so both success and failure end the loading state.
                    closeDialog();
                    onLoad();
                    if (questionBase_entity.ResultType == 0) {
                        questions_list_all.addAll(questionBase_entity.list);
                        myQuestionAdapter.notifyDataSetChanged();
                    } else {
                        // Undoes the increment made by onLoadMore so the same page can be retried;
                        // page 4 failing goes back to 3, and page 1 is left alone.
                        if (page > 1) {
                            page--;
                        }
                        MySelfToast.showMsg(getActivity(),
                                questionBase_entity.Message);
                    }
                    break;
                }
                case 2: {
                    closeDialog();
                    onLoad();
                    if (page > 1) {
                        page--;
                    }
                    MySelfToast.showMsg(getActivity(), " ~-~ 出错了");
                    break;
                }
                default:
                    break;
            }

            super.dispatchMessage(msg);
        }

        ;
    };

    private void onLoad() {
        base_x_list_view.stopRefresh();
        base_x_list_view.stopLoadMore();
        base_x_list_view.setRefreshTime("刚刚");
    }

    @Override
    public void onLoadMore() {
        // Before any successful reply there is no TotalPage to compare, so only the indicator is
        // stopped.
        if (questionBase_entity != null) {
            // The last page is reached when TotalPage is not greater than page; for example,
            // TotalPage 2 with page 2 shows the "no more" toast and sends no request.
            if (questionBase_entity.TotalPage <= page) {
                MySelfToast.showMsg(getActivity(), "没有更多内容了");
                onLoad();
            } else {
                page++;
                GetQuestion_Method(page, question_state, key);
            }
        } else {
            onLoad();
        }
    }

    @Override
    public void onRefresh() {
        // page returns to 1 and the list is emptied before the request, so the reply rebuilds the
        // list from the top.
        page = 1;
        questions_list_all.clear();
        myQuestionAdapter.notifyDataSetChanged();
        GetQuestion_Method(page, question_state, key);

    }

}
