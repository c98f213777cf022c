/*
 * Shows the questions with state "1" as a paged pull-to-refresh list, filtered by a search key. A
 * tap opens a question's detail, and a long press deletes it after confirmation. The fragment
 * builds on BaseFragment for its worker scheduler, the questionBase_entity result slot and the
 * request dialog. List and delete requests run as WorkerTasks that store the server result and
 * post to the handler: 1 for a page, 3 for a delete, and 2 when either request returns nothing.
 * setKey changes the filter and reloads from page 1 through onRefresh.
 */
package com.garlaria.question.question_student.fragment;

import android.app.Dialog;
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
import com.garlaria.question.question_student.entity.BaseEntry;
import com.garlaria.question.question_student.entity.Question;
import com.garlaria.question.question_student.entity.QuestionBase;
import com.garlaria.question.question_student.manage.DeleteQuestionManager;
import com.garlaria.question.question_student.manage.GetQuestionManager;
import com.garlaria.question.question_student.networkutil.thread.WorkerTask;
import com.garlaria.question.question_student.ui.QuestionDetailActivity;
import com.garlaria.question.question_student.util.DialogListener;
import com.garlaria.question.question_student.util.DialogUtil;
import com.garlaria.question.question_student.util.MySelfToast;
import com.garlaria.question.question_student.util.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class QuestionFragment01 extends BaseFragment implements XListView.IXListViewListener {
    private XListView base_x_list_view;
    private MyQuestionAdapter myQuestionAdapter;
    /**
     * Adapter's backing list: pages are appended, each successful delete removes one row, and
     * refresh clears it.
     */
    private List<Question> questions_list_all = new ArrayList<>();
    private int page = 1;
    private String question_state = "1";
    /**
     * Sent with every list request; setKey replaces it, and the list then reloads from page 1.
     */
    private String key = "";//关键字搜索

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.question_fragment_olayout, null);
        initView(view);
        return view;
    }


    public void initView(View view) {
        base_x_list_view = (XListView) view.findViewById(R.id.x_list_01);
        base_x_list_view.setPullLoadEnable(true);//最后一条自动加载更多
        base_x_list_view.setPullRefreshEnable(true);// 要不要下拉刷新
        base_x_list_view.setXListViewListener(this);// 设置下拉加载更多监听
        myQuestionAdapter = new MyQuestionAdapter(getActivity(), questions_list_all);
        base_x_list_view.setAdapter(myQuestionAdapter);

        showRequestDialog("获取更多信息...");
        GetQuestion_Method(page, question_state, key);

        base_x_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), QuestionDetailActivity.class);
                // Positions include the list header, so position 1 is element 0.
                intent.putExtra("id", questions_list_all.get(position - 1).Id);
                startActivity(intent);
            }
        });

        base_x_list_view.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                long_click_position = position - 1; // 列表有头部，位置需减一
                alertDialog("确定删除改提问？", questions_list_all.get(position - 1).Id);
                // Returning true consumes the long press, so the item click does not also fire.
                return true;
            }
        });
    }

    /**
     * 根据外面的关键字搜索
     */
    public void setKey(String key) {
        // Stored before onRefresh so the reload and every later load-more use the new key.
        this.key = key;
        showRequestDialog("获取更多信息...");
        onRefresh();
    }



    public void alertDialog(String msg, final String id) {
        DialogUtil dialogUtil = new DialogUtil(getActivity());
        dialogUtil.setMessage(msg);
        dialogUtil.setPositiveButton("确定");
        dialogUtil.setCancelButton("取消");
        dialogUtil.setDialogListener(new DialogListener() {
            @Override
            public void positive(Dialog dialog) {
                // The progress dialog is shown before the request is scheduled, so that handler
                // case 3 or 2 can close it.
                showRequestDialog("删除问题...");
                DeleteQuestion(id);
                dialog.cancel();
            }

            @Override
            public void cancel(Dialog dialog) {
                dialog.cancel();
            }
        });
        dialogUtil.showDialog();
    }


    /**
     * Latest delete response, set just before message 3 is posted.
     */
    BaseEntry baseEntry = null;
    Handler handler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 1://提问请求成功
                    closeDialog();
                    // The list indicators stop before the result is checked, so they end even when
                    // ResultType reports an error.
                    onLoad();
                    if (questionBase_entity.ResultType == 0) {
                        // ResultType 0 is success; the page's list goes after the rows already
                        // shown.
                        questions_list_all.addAll(questionBase_entity.list);
                        myQuestionAdapter.notifyDataSetChanged();
                    } else {
                        MySelfToast.showMsg(getActivity(), questionBase_entity.Message);
                    }
                    break;
                case 2://提问请求失败
                    // Reached both for a failed list request and for a failed delete, so both give
                    // the same toast and stop the indicators.
                    closeDialog();
                    onLoad();
                    MySelfToast.showMsg(getActivity(), " ~-~ 出错了");
                    break;
                case 3: //删除请求成功
                    try {
                        closeDialog();
                        // A refresh can clear or shorten the list between the long press and the
                        // response, so the index is checked against the current size. Removal
                        // happens only when baseEntry.ResultType reports success.
                        if (baseEntry.ResultType != 0) {
                            MySelfToast.showMsg(getActivity(), " ~-~ 出错了");
                        } else if (questions_list_all.size() > long_click_position) { // 避免异常
                            questions_list_all.remove(long_click_position);
                            myQuestionAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
            super.dispatchMessage(msg);
        }
    };


    /**
     * 获取问提列表
     */
    public void GetQuestion_Method(final int page, final String state, final String key) {
        // The anonymous task uses the final parameters, so the request carries the page and key
        // passed in even if the fields change before it runs.
        workerTaskWipeRepeat.scheduleWorkerTask(new WorkerTask() {
            @Override
            public void run() {
                GetQuestionManager getQuestionManager = new GetQuestionManager(getActivity(), state, page, key);
                // Runs off the UI thread; a null entity maps to message 2.
                QuestionBase entity = getQuestionManager.getDataFromServer(null);
                if (entity != null) {
                    questionBase_entity = entity;
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(2);
                }
                workerTaskWipeRepeat.done();
            }
        });
    }

    /**
     * 删除提问
     */
    public void DeleteQuestion(final String id) {
        workerTaskWipeRepeat.scheduleWorkerTask(new WorkerTask() {
            @Override
            public void run() {
                DeleteQuestionManager getQuestionManager = new DeleteQuestionManager(getActivity(), id);
                BaseEntry entity = getQuestionManager.getDataFromServer(null);
                if (entity != null) {
                    baseEntry = entity;
                    handler.sendEmptyMessage(3);
                } else {
                    // A delete with no result reuses message 2, the list-failure case.
                    handler.sendEmptyMessage(2);
                }
                workerTaskWipeRepeat.done();
            }
        });
    }

    private void onLoad() {
        base_x_list_view.stopRefresh();
        base_x_list_view.stopLoadMore();
        base_x_list_view.setRefreshTime("刚刚");
    }

    @Override
    public void onLoadMore() {
        if (questionBase_entity != null) { // questionBase_entity 不为空的情况下才能正常刷新和加载数据
            // Once page reaches TotalPage, only the toast is shown; with TotalPage 2, one more
            // page loads after the first, and the next pull shows the toast.
            if (page >= questionBase_entity.TotalPage) {
                MySelfToast.showMsg(getActivity(), "没有更多内容了");
                onLoad();
            } else {
                page += 1;
                GetQuestion_Method(page, question_state, key);
            }
        } else {
            onLoad();
        }
    }

    @Override
    public void onRefresh() {//刷新
        // Page and rows are reset before the request, so page 1 replaces the old list.
        page = 1;
        questions_list_all.clear();
        myQuestionAdapter.notifyDataSetChanged();
        GetQuestion_Method(page, question_state, key);
    }

    /**
     * Set by each long press and read by message 3 when the delete response arrives; a later long
     * press overwrites it.
     */
    private int long_click_position = 0;
}
