/*
 * Shows the user's reservation records as a paged, pull-to-refresh list, and opens a detail screen
 * for a tapped row. Each fetch goes through getOrding_List, which runs a GetListQuestionManager
 * request on a worker task. The worker stores any non-null response in orderQuestionBase_entity
 * and posts message 1, or posts message 2 when the response is null. The handler then appends rows
 * to orderQuestionList_all, which backs the adapter, or rolls page back, and finally stops the
 * list's loading indicators. The page, orderQuestionBase_entity and the row list are shared by the
 * load-more, refresh and handler paths.
 */
package com.garlaria.question.question_student.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.garlaria.question.question_student.MyAppLication;
import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.adapter.MyRecordQuestionAdapter;
import com.garlaria.question.question_student.entity.OrderQuestion;
import com.garlaria.question.question_student.entity.OrderQuestionBase;
import com.garlaria.question.question_student.manage.GetListQuestionManager;
import com.garlaria.question.question_student.networkutil.thread.WorkerTask;
import com.garlaria.question.question_student.networkutil.thread.WorkerTaskWipeRepeat;
import com.garlaria.question.question_student.util.MySelfToast;
import com.garlaria.question.question_student.util.xlistview.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MyReservationRecordActivity extends BaseActivity implements XListView.IXListViewListener {
    @ViewInject(R.id.record)
    private XListView record;

    @ViewInject(R.id.name)
    private TextView name;

    @ViewInject(R.id.img_back)
    private ImageView img_back;

    /**
     * Built over orderQuestionList_all. The handler and onRefresh change that list and then call
     * notifyDataSetChanged on this adapter.
     */
    MyRecordQuestionAdapter myOrdingQuestionAdapter = null;

    List<OrderQuestion> orderQuestionList_all = new ArrayList<>();

    /**
     * One-based page number. onLoadMore raises it before its request, a failed response lowers it
     * again when above 1, and onRefresh resets it to 1.
     */
    private int page = 1;

    private int pagesize = 10;

    private String state = "0";

    WorkerTaskWipeRepeat workerTaskWipeRepeat = new WorkerTaskWipeRepeat();

    /**
     * Latest non-null server response, or null until the first one arrives. A null response leaves
     * the previous value in place. Its TotalPage bounds paging in onLoadMore.
     */
    OrderQuestionBase orderQuestionBase_entity = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_reservation_record);
        ((MyAppLication) getApplication()).addActivity(this);
        // Must run before the annotated views are touched below, or those fields are still null.
        ViewUtils.inject(this);
        name.setText("预约记录");
        img_back.setVisibility(View.VISIBLE);

        record.setPullLoadEnable(true);
        record.setPullRefreshEnable(true);
        record.setXListViewListener(this);

        myOrdingQuestionAdapter = new MyRecordQuestionAdapter(this, orderQuestionList_all);
        record.setAdapter(myOrdingQuestionAdapter);

        // The handler closes this dialog on both outcomes.
        showRequestDialog("获取更多信息...");
        getOrding_List(state, page, pagesize, 1);

        record.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyReservationRecordActivity.this, MyReservationDetailActivity.class);
                // position counts the list header, hence the offset
                intent.putExtra("id", orderQuestionList_all.get(position - 1).Id);
                startActivity(intent);
            }
        });

    }

    @OnClick({R.id.img_back})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }

    /**
     * This Handler is created without a Looper, so it uses the activity's creating thread, and the
     * list and adapter are changed there rather than on the worker.
     */
    Handler handler = new Handler() {
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    closeDialog();
                    // A ResultType of 0 counts as success. Rows are appended, not replaced, so
                    // pages add up until onRefresh clears them.
                    if (orderQuestionBase_entity.ResultType == 0) {
                        orderQuestionList_all.addAll(orderQuestionBase_entity.orderQuestions);
                        myOrdingQuestionAdapter.notifyDataSetChanged();
                    } else {
                        // For example, load-more raised page from 2 to 3 and the request failed:
                        // page returns to 2, so the next pull asks for page 3 again.
                        if (page > 1) {
                            page--;
                        }
                        MySelfToast.showMsg(MyReservationRecordActivity.this, orderQuestionBase_entity.Message);
                    }
                    // Stops both the refresh and the load-more indicators, whichever gesture
                    // started the request.
                    onLoad();
                    break;

                case 2:
                    if (page > 1) {
                        page--;
                    }
                    closeDialog();
                    onLoad();
                    MySelfToast.showMsg(MyReservationRecordActivity.this, "预约中信息获取失败！");
                    break;

            }
            super.dispatchMessage(msg);
        }
    };

    /**
     * The parameters hide the fields of the same names, so each task keeps the page it was given
     * even if the page field changes later.
     */
    public void getOrding_List(final String state, final int page, final int pagesize, final int isHistory) {
        workerTaskWipeRepeat.scheduleWorkerTask(new WorkerTask() {

            @Override
            public void run() {
                GetListQuestionManager getListQuestionManager = new GetListQuestionManager(
                        MyReservationRecordActivity.this, state, page, pagesize, isHistory);
                OrderQuestionBase entity = getListQuestionManager.getDataFromServer(null);
                if (entity != null) {
                    // Stored before posting the message so the handler reads this response.
                    orderQuestionBase_entity = entity;
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(2);
                }
                // Called on both the success and the failure path once the message is posted.
                workerTaskWipeRepeat.done();
            }
        });
    }

    @Override
    public void onLoadMore() {
        // Reaching TotalPage from the latest response ends paging. The page number
        // is raised before its request runs, so a later response reads the new value.
        if (orderQuestionBase_entity == null) {
            // No response has arrived yet, so the same page is requested again without raising it.
            getOrding_List(state, page, pagesize, 1);
        } else if (page >= orderQuestionBase_entity.TotalPage) {
            onLoad();
            MySelfToast.showMsg(MyReservationRecordActivity.this, "没有更多内容了");
        } else {
            page++;
            getOrding_List(state, page, pagesize, 1);
        }
    }

    @Override
    public void onRefresh() {
        // Old rows are cleared first so page 1 is not appended after them. The size check skips a
        // needless redraw when the list is already empty.
        if (orderQuestionList_all.size() > 0) {
            orderQuestionList_all.clear();
            myOrdingQuestionAdapter.notifyDataSetChanged();
        }
        page = 1;
        getOrding_List(state, page, pagesize, 1);
    }

    private void onLoad() {
        record.stopRefresh();
        record.stopLoadMore();
        record.setRefreshTime("刚刚");
    }

    public void onResume() {
        super.onResume();
        // Analytics calls are paired: onResume here and onPause below.
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
