/*
 * Shows the orders in state "1" as a paged pull-to-refresh list. A tap opens a row's detail
 * screen, and a long press cancels that order after confirmation. List and cancel requests both
 * run as WorkerTasks on the one workerTaskWipeRepeat. Each task stores its server result in a
 * field (orderQuestionBase_entity or cancle_entity) and then posts a message; the handler updates
 * the list on the UI thread, with cases 1 and 2 for a page result and 3 and 4 for a cancel result.
 * onRefresh restarts at page 1 with an empty list, and onLoadMore advances one page at a time up
 * to TotalPage.
 */
package com.garlaria.question.question_student.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.adapter.MyOrdingQuestionAdapter;
import com.garlaria.question.question_student.entity.BaseEntry;
import com.garlaria.question.question_student.entity.OrderQuestion;
import com.garlaria.question.question_student.entity.OrderQuestionBase;
import com.garlaria.question.question_student.manage.CancleQuestionManager;
import com.garlaria.question.question_student.manage.GetListQuestionManager;
import com.garlaria.question.question_student.networkutil.thread.WorkerTask;
import com.garlaria.question.question_student.networkutil.thread.WorkerTaskWipeRepeat;
import com.garlaria.question.question_student.ui.MyReservationDetailActivity;
import com.garlaria.question.question_student.util.DialogFactory;
import com.garlaria.question.question_student.util.DialogListener;
import com.garlaria.question.question_student.util.DialogUtil;
import com.garlaria.question.question_student.util.MySelfToast;
import com.garlaria.question.question_student.util.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class OrderIngFragment extends Fragment implements XListView.IXListViewListener {
    private XListView ording_listview;
    MyOrdingQuestionAdapter myOrdingQuestionAdapter = null;
    /**
     * Backs the adapter directly: rows are appended per page, removed one at a time on cancel, and
     * cleared on refresh.
     */
    List<OrderQuestion> orderQuestionList_all = new ArrayList<>(); // 请求到的 question list
    /**
     * Latest cancel response, set just before message 3 is posted; case 3 is the only reader.
     */
    BaseEntry cancle_entity = null;
    private int page = 1;
    private int pagesize = 10;
    private String state = "1"; // 预约中
    WorkerTaskWipeRepeat workerTaskWipeRepeat = new WorkerTaskWipeRepeat();
    /**
     * Latest list response; it stays null until the first one arrives, and onLoadMore treats null
     * as nothing to page through.
     */
    OrderQuestionBase orderQuestionBase_entity = null;
    /**
     * No Looper is passed, so messages run on the thread that built the fragment; each case reads
     * the field the worker set just before posting.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 1://请求成功
                    closeDialog();
                    // ResultType 0 counts as success and the rows are appended; any other value
                    // shows the server's Message.
                    if (orderQuestionBase_entity.ResultType == 0) {
                        orderQuestionList_all.addAll(orderQuestionBase_entity.orderQuestions);
                        myOrdingQuestionAdapter.notifyDataSetChanged();
                    } else {
                        MySelfToast.showMsg(getActivity(), orderQuestionBase_entity.Message);
                    }
                    onLoad();
                    break;
                case 2://请求失败
                    closeDialog();
                    // Rolls back the increment from onLoadMore so the failed page is requested
                    // again; a failed page 2 resets page to 1, and the next load-more asks for 2
                    // again.
                    if (page > 1) {
                        page--;
                    }
                    onLoad();
                    MySelfToast.showMsg(getActivity(), "预约中信息获取失败！");
                    break;

                case 3://取消请求成功
                    closeDialog();
                    // Only a successful cancel removes a row, at removePos as set by the long
                    // press that started the request.
                    if (cancle_entity.ResultType == 0) {
                        orderQuestionList_all.remove(removePos);
                        myOrdingQuestionAdapter.notifyDataSetChanged();
                    } else {
                        MySelfToast.showMsg(getActivity(), cancle_entity.Message);
                    }
                    break;
                case 4://取消请求失败
                    closeDialog();
                    MySelfToast.showMsg(getActivity(), "取消预约失败！");
                    break;
                default:
                    break;
            }
            super.dispatchMessage(msg);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.ordering_fragment_layout, null);
        ording_listview = (XListView) view.findViewById(R.id.ording_listview);
        ording_listview.setPullLoadEnable(true);//最后一条自动加载更多
        ording_listview.setPullRefreshEnable(true);// 要不要下拉刷新
        ording_listview.setXListViewListener(this);// 设置下拉加载更多监听
        myOrdingQuestionAdapter = new MyOrdingQuestionAdapter(getActivity(), orderQuestionList_all);
        ording_listview.setAdapter(myOrdingQuestionAdapter);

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

        ording_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                removePos = position - 1; // 列表有头部，位置需减一
                alertDialog("确定取消预约", orderQuestionList_all.get(position - 1).Id);
                // Returning true consumes the long press, so the item click listener does not also
                // fire.
                return true;
            }
        });

        return view;
    }


    /**
     * Shows a confirm/cancel dialog; only the positive button starts the cancel request for
     * cancleId.
     */
    public void alertDialog(String msg, final String cancleId) {
        DialogUtil dialogUtil = new DialogUtil(getActivity());
        dialogUtil.setMessage(msg);
        dialogUtil.setPositiveButton("确定");
        dialogUtil.setCancelButton("取消");
        dialogUtil.setDialogListener(new DialogListener() {
            @Override
            public void positive(Dialog dialog) {
                // The confirmation dialog is closed before cancleOrader shows its progress dialog.
                dialog.cancel();
                cancleOrader(cancleId);
            }

            @Override
            public void cancel(Dialog dialog) {
                dialog.cancel();
            }
        });
        dialogUtil.showDialog();
    }

    /**
     * 取消订单
     */
    public void cancleOrader(final String id) {
        // Handler cases 3 and 4 both close this dialog.
        showRequestDialog("正在取消预约...");
        workerTaskWipeRepeat.scheduleWorkerTask(new WorkerTask() {
            @Override
            public void run() {
                // Runs off the UI thread; a null entity means no result and maps to message 4.
                CancleQuestionManager cancleQuestionManager = new CancleQuestionManager(getActivity(), id);
                BaseEntry entity = cancleQuestionManager.getDataFromServer(null);
                if (entity != null) {
                    cancle_entity = entity;
                    handler.sendEmptyMessage(3);
                } else {
                    handler.sendEmptyMessage(4);
                }
                // done() is called on both paths, after the message has been posted.
                workerTaskWipeRepeat.done();
            }
        });
    }

    /**
     * 获取预约中
     */
    public void getOrding_List(final String state, final int page, final int pagesize, final int isHistory) {
        // The anonymous task uses the final parameters, so it requests the page value passed in
        // even if the page field changes before it runs.
        workerTaskWipeRepeat.scheduleWorkerTask(new WorkerTask() {
            @Override
            public void run() {
                GetListQuestionManager getListQuestionManager = new GetListQuestionManager(getActivity(), state, page, pagesize, isHistory);
                OrderQuestionBase entity = getListQuestionManager.getDataFromServer(null);
                if (entity != null) {
                    orderQuestionBase_entity = entity;
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(2);
                }
                workerTaskWipeRepeat.done();
            }
        });
    }


    /**
     * Index into orderQuestionList_all from the latest long press; message 3 removes this index,
     * so it must still name the cancelled row when the response arrives.
     */
    public int removePos = 0;

    @Override
    public void onLoadMore() {
        // With no response yet there is no TotalPage, so only the indicator is stopped.
        if (orderQuestionBase_entity == null) {
            onLoad();
            return;
        }
        // The last page is reached when page reaches or passes TotalPage. After that, no request is sent.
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
        // Emptied before page 1 is requested, so the new first page replaces the old rows instead
        // of extending them.
        orderQuestionList_all.clear();
        myOrdingQuestionAdapter.notifyDataSetChanged();
        page = 1;
        getOrding_List(state, page, pagesize, 0);
    }

    /**
     * Stops both the refresh and load-more indicators, since either may have started the request,
     * and sets the refresh time label.
     */
    private void onLoad() {
        ording_listview.stopRefresh();
        ording_listview.stopLoadMore();
        ording_listview.setRefreshTime("刚刚");
    }


    private Dialog mDialog = null;

    public void showRequestDialog(String msg) {
        // Keeps one request dialog: an earlier one is dismissed and dropped before the new one is
        // shown.
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        mDialog = DialogFactory.creatRequestDialog(getActivity(), msg);
        mDialog.show();
    }

    public void closeDialog() {
        // mDialog is not cleared here; the next showRequestDialog dismisses it again before
        // replacing it.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
