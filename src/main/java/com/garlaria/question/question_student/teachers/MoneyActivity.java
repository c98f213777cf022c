/*
 * Shows the balance passed in with the launching intent and a list of spending records fetched one
 * page at a time. onCreate fills in the balance, connects the list to its adapter and requests
 * page 1. getRecords runs the fetch on a worker task and posts the outcome to the handler, which
 * merges the page into records on the main thread. The loading flag, page and totalPage are shared
 * by the scroll listener, getRecords and the handler: the flag is set before each request and
 * cleared on every reply, so scrolling cannot start a second request while one is pending.
 */
package com.garlaria.question.question_student.teachers;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.adapter.MoneyRecordAdater;
import com.garlaria.question.question_student.entity.MoneyRecord;
import com.garlaria.question.question_student.entity.MoneyRecordBase;
import com.garlaria.question.question_student.manage.GetMoneyManager;
import com.garlaria.question.question_student.networkutil.thread.WorkerTask;
import com.garlaria.question.question_student.networkutil.thread.WorkerTaskWipeRepeat;
import com.garlaria.question.question_student.teachers.entity.LessMoney;
import com.garlaria.question.question_student.ui.BaseActivity;
import com.garlaria.question.question_student.util.MySelfToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的余额 (the balance of TeacherAnsQuestionActivity): the balance handed over in the "bean" extra
 * (LessMoney.AppendDataBean of /pw/money/getmoney) and the spending records of GetMoneyManager
 * (/Order/MyOrder), page by page as the list is scrolled.
 */
public class MoneyActivity extends BaseActivity {

    /**
     * Backing list handed to the adapter once; it is changed in place and the adapter told through
     * notifyDataSetChanged, so the list must never be reassigned.
     */
    private final List<MoneyRecord> records = new ArrayList<MoneyRecord>();
    private MoneyRecordAdater adapter;
    private TextView tv_empty;
    /**
     * Written on the worker thread just before message 1 is sent and read only when the handler
     * processes that message; a failed fetch leaves the previous value.
     */
    private MoneyRecordBase recordBase = null;
    private int page = 1;
    /**
     * Starts equal to page, so the scroll check page < totalPage is false until the first reply
     * sets the real page count, and page 2 cannot be requested before page 1 arrives.
     */
    private int totalPage = 1;
    private boolean loading = false;
    private WorkerTaskWipeRepeat workerTaskWipeRepeat = new WorkerTaskWipeRepeat();

    /**
     * 0: no answer; 1: recordBase holds page arg1.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            // Both outcomes clear the flag and close the dialog before the switch; without this a
            // failed fetch would leave loading true and block every later page request.
            loading = false;
            closeDialog();
            switch (msg.what) {
                case 0:
                    MySelfToast.showMsg(MoneyActivity.this, getResources().getString(R.string.remind));
                    break;
                case 1:
                    if (recordBase.ResultType == 0) {
                        // Page 1 replaces the list instead of appending, so a fresh first-page
                        // load never duplicates records already shown.
                        if (msg.arg1 == 1) {
                            records.clear();
                        }
                        records.addAll(recordBase.moneyRecordPage.list);
                        // page is set from arg1, the page that was requested, so it advances only
                        // on a successful reply; with page 2 loaded and TotalPage 5, the next
                        // scroll to the end asks for page 3.
                        page = msg.arg1;
                        totalPage = recordBase.moneyRecordPage.TotalPage;
                        adapter.notifyDataSetChanged();
                        tv_empty.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
                    } else {
                        // A non-zero ResultType shows the server's Message and leaves records,
                        // page and totalPage as they were, so the same page is requested again on
                        // the next scroll to the end.
                        MySelfToast.showMsg(MoneyActivity.this, recordBase.Message);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money);
        ImageView img_back = (ImageView) findViewById(R.id.img_back);
        TextView name = (TextView) findViewById(R.id.name);
        TextView tv_money = (TextView) findViewById(R.id.tv_money);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        ListView lv_record = (ListView) findViewById(R.id.lv_record);
        name.setText("我的余额");
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A missing extra, or one of another type, shows a balance of 0 instead of failing.
        Object bean = getIntent().getSerializableExtra("bean");
        if (bean instanceof LessMoney.AppendDataBean) {
            tv_money.setText("" + ((LessMoney.AppendDataBean) bean).getMoney());
        } else {
            tv_money.setText("0");
        }
        adapter = new MoneyRecordAdater(this, records);
        lv_record.setAdapter(adapter);
        lv_record.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires when the last row is visible: with 20 rows, first visible 12 and 8
                // visible, 12 + 8 >= 20, so page 2 is requested if page 1 of 3 is loaded and
                // nothing is pending; an empty list never triggers it.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                        && !loading && page < totalPage) {
                    getRecords(page + 1);
                }
            }
        });
        getRecords(1);
    }

    /**
     * Must run on the main thread, since it sets loading and shows the dialog before the work is
     * scheduled; the page number is passed through to the reply so the handler knows which page it
     * received.
     */
    private void getRecords(final int curPage) {
        loading = true;
        showRequestDialog("加载更多信息...");
        workerTaskWipeRepeat.scheduleWorkerTask(new WorkerTask() {
            @Override
            public void run() {
                MoneyRecordBase base = new GetMoneyManager(MoneyActivity.this, curPage).getDataFromServer(null);
                if (base != null) {
                    recordBase = base;
                    // arg1 carries the requested page so the handler can tell a first-page reload
                    // from an appended page.
                    handler.sendMessage(handler.obtainMessage(1, curPage, 0));
                } else {
                    handler.sendEmptyMessage(0);
                }
                // done() is reached after either message is posted, on both the success and the
                // failure branch.
                workerTaskWipeRepeat.done();
            }
        });
    }
}
