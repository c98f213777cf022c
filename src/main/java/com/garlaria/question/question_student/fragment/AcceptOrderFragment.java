/*
 * Shows the orders in state "2" as a paged pull-to-refresh list, and a tap on a row opens its
 * detail screen. Each page request runs as a WorkerTask. The task stores the server result in
 * orderQuestionBase_entity and then posts message 1 (result) or 2 (no result) to the handler. On
 * the UI thread, the handler appends the rows or rolls back the page counter. onRefresh clears the
 * list and restarts at page 1, while onLoadMore advances page until TotalPage; both end through
 * onLoad, which stops the list's pull-down and load-more indicators.
 */
package com.garlaria.question.question_student.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.adapter.MyAcceptQuestionAdapter;
import com.garlaria.question.question_student.entity.OrderQuestion;
import com.garlaria.question.question_student.entity.OrderQuestionBase;
import com.garlaria.question.question_student.manage.GetListQuestionManager;
import com.garlaria.question.question_student.networkutil.thread.WorkerTask;
import com.garlaria.question.question_student.networkutil.thread.WorkerTaskWipeRepeat;
import com.garlaria.question.question_student.ui.MyReservationDetailActivity;
import com.garlaria.question.question_student.util.DialogFactory;
import com.garlaria.question.question_student.util.MySelfToast;
import com.garlaria.question.question_student.util.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class AcceptOrderFragment extends Fragment implements XListView.IXListViewListener {
    private XListView ording_listview;
    /**
     * Wraps orderQuestionList_all itself, so changes to that list appear after
     * notifyDataSetChanged.
     */
    MyAcceptQuestionAdapter myOrdingQuestionAdapter = null;
    /**
     * Grows by one page of rows per successful response and is emptied only by onRefresh.
     */
    List<OrderQuestion> orderQuestionList_all = new ArrayList<>();
    /**
     * One-based page of the latest request: onLoadMore moves it forward, and a failed request
     * moves it back by one.
     */
    private int page = 1;
    private int pagesize = 10;
    private String state = "2"; // 已经接单
    WorkerTaskWipeRepeat workerTaskWipeRepeat = new WorkerTaskWipeRepeat();
    /**
     * Latest non-null server response, written on the worker thread and read by the handler and
     * onLoadMore; null means nothing has loaded yet.
     */
    OrderQuestionBase orderQuestionBase_entity = null;
    /**
     * Built without a Looper argument, so messages run on the thread that creates the fragment;
     * message 1 is posted only after orderQuestionBase_entity has been set.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 1://请求成功
                    closeDialog();
                    // ResultType 0 is the success case: the page's orderQuestions go after the
                    // rows already shown; any other value shows the server Message as a toast.
                    if (orderQuestionBase_entity.ResultType == 0) {
                        orderQuestionList_all.addAll(orderQuestionBase_entity.orderQuestions);
                        myOrdingQuestionAdapter.notifyDataSetChanged();
                    }else {
                        MySelfToast.showMsg(getActivity(), orderQuestionBase_entity.Message);
                    }
                    onLoad();
                    break;
                case 2://请求失败
                    closeDialog();
                    // Undoes the increment from onLoadMore so the failed page is asked for again;
                    // a failed page 3 leaves page at 2, and the next load-more requests 3 again.
                    // Page 1 is never lowered.
                    if (page > 1) {
                        page--;
                    }
                    onLoad();
                    MySelfToast.showMsg(getActivity(), "预约中信息获取失败！");
                    break;
                default:
                    break;
            }
            super.dispatchMessage(msg);
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.accept_order_layout, null);
        ording_listview = (XListView) view.findViewById(R.id.ording_listview);
        ording_listview.setPullLoadEnable(true);//最后一条自动加载更多
        ording_listview.setPullRefreshEnable(true);// 要不要下拉刷新
        ording_listview.setXListViewListener(this);// 设置下拉加载更多监听
        myOrdingQuestionAdapter = new MyAcceptQuestionAdapter(getActivity(), orderQuestionList_all);
        ording_listview.setAdapter(myOrdingQuestionAdapter);


        // The first page is requested as soon as the view is built; handler case 1 or 2 closes
        // this dialog.
        showRequestDialog("获取更多信息...");
        getOrding_List(state, page, pagesize, 0);

        ording_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), MyReservationDetailActivity.class);
                // Positions count the list header, so position 1 is element 0 of
                // orderQuestionList_all.
                intent.putExtra("id", orderQuestionList_all.get(position - 1).Id);
                startActivity(intent);
            }
        });

        return view;
    }


    /**
     * 按状态分页获取预约列表
     */
    public void getOrding_List(final String state, final int page, final int pagesize, final int isHistory) {
        // The anonymous task uses the final parameters, not the fields, so it requests the page
        // value passed in even if the page field changes before it runs.
        workerTaskWipeRepeat.scheduleWorkerTask(new WorkerTask() {
            @Override
            public void run() {
                // Runs off the UI thread; a null entity stands for a failed request and maps to
                // message 2.
                GetListQuestionManager getListQuestionManager = new GetListQuestionManager(getActivity(), state, page, pagesize, isHistory);
                OrderQuestionBase entity = getListQuestionManager.getDataFromServer(null);
                if (entity != null) {
                    orderQuestionBase_entity = entity;
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(2);
                }
                // done() is reached on both paths, after the result message has been posted.
                workerTaskWipeRepeat.done();
            }
        });
    }


    @Override
    public void onLoadMore() {
        // With no response yet there is no TotalPage to compare against, so only the indicator is
        // stopped.
        if (orderQuestionBase_entity == null) {
            onLoad();
            return;
        }
        // Load-more stops once page reaches TotalPage. For example, with TotalPage 3, pages 2 and 3
        // are requested and then the toast appears.
        if (page >= orderQuestionBase_entity.TotalPage) {
            onLoad();
            MySelfToast.showMsg(getActivity(), "没有更多内容了");
        } else {
            page++;
            getOrding_List(state, page, pagesize, 0);
        }
    }

    @Override
    public void onRefresh() {
        // Old rows are removed before the request, so page 1 replaces them instead of being
        // appended to them.
        orderQuestionList_all.clear();
        myOrdingQuestionAdapter.notifyDataSetChanged();
        page = 1;
        getOrding_List(state, page, pagesize, 0);
    }

    /**
     * Ends both the pull-down and load-more states, whichever one started the request, and sets
     * the refresh time label.
     */
    private void onLoad() {
        ording_listview.stopRefresh();
        ording_listview.stopLoadMore();
        ording_listview.setRefreshTime("刚刚");
    }


    private Dialog mDialog = null;

    public void showRequestDialog(String msg) {
        // Keeps one request dialog: an earlier one is dismissed and dropped before the new one is
        // created.
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        mDialog = DialogFactory.creatRequestDialog(getActivity(), msg);
        mDialog.show();
    }

    public void closeDialog() {
        // mDialog stays set after dismissal; the next showRequestDialog dismisses it again before
        // replacing it.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
