/*
 * Shows a paged list of time-coin income and expense records with pull-to-refresh and
 * pull-to-load-more, and deletes single records. Each network call runs as a task on the shared
 * workerTaskWipeRepeat, stores its result in a field, and posts a numeric code to the handler; the
 * handler then updates the list, the empty-state view and toasts on the main thread. The page
 * field holds the last page requested. Refresh resets it to 1 and clears the list, load-more
 * raises it, and a failed load lowers it again.
 */
package com.garlaria.question.question_student.v2ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.adapter.TimeRecordAdater;
import com.garlaria.question.question_student.entity.BaseEntry;
import com.garlaria.question.question_student.entity.TimeRecord;
import com.garlaria.question.question_student.entity.TimeRecordBase;
import com.garlaria.question.question_student.manage.DeleteUserTimeManager;
import com.garlaria.question.question_student.manage.GetTimeManager;
import com.garlaria.question.question_student.networkutil.thread.WorkerTask;
import com.garlaria.question.question_student.networkutil.thread.WorkerTaskWipeRepeat;
import com.garlaria.question.question_student.ui.BaseActivity;
import com.garlaria.question.question_student.util.MySelfToast;
import com.garlaria.question.question_student.util.xlistview.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 时间币收支记录
 *
 */
public class V2TimeRecordActivity extends BaseActivity implements
        XListView.IXListViewListener {
    /**
     * Shared by page loads and deletes; each scheduled task calls done() at the end of run, after
     * it has posted its message.
     */
    private WorkerTaskWipeRepeat workerTaskWipeRepeat = new WorkerTaskWipeRepeat();
    /**
     * Last non-null page response. It is written on the worker thread and then read by the handler
     * (case 1) and by onLoadMore for TotalPage. It stays null until the first success.
     */
    private TimeRecordBase moneyRecordBase = null;// 余额记录
    private List<TimeRecord> moneyRecords;
    /**
     * 1-based number of the page most recently requested.
     */
    private int page = 1;
    /**
     * List position of the row being deleted. deleteMsg sets it before scheduling, and handler
     * case 3 removes that row.
     */
    private int current_click_p = 0;
    private XListView xv_money_record;// 时间币收支记录
    private TimeRecordAdater moneyRecordAdater;// 时间币收支记录
    private TextView name;
    private ImageView img_back;
    /**
     * Response to the last delete request, read only by handler case 3.
     */
    BaseEntry delete_base = null;
    private LinearLayout lin_no_msg;// 没有数据
    private ImageView img_no_msg;// 没有数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_v2_money_record);
        initView();

    }

    /**
     * The adapter is built over the same moneyRecords list the handler edits, so addAll/remove
     * followed by notifyDataSetChanged is what changes the display. The first load starts here
     * behind a progress dialog that the handler closes.
     */
    public void initView() {
        lin_no_msg = (LinearLayout) findViewById(R.id.lin_no_msg);
        img_no_msg = (ImageView) findViewById(R.id.img_no_msg);
        name = (TextView) findViewById(R.id.name);
        img_back = (ImageView) findViewById(R.id.img_back);
        name.setText("记录");
        img_back.setVisibility(View.VISIBLE);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                V2TimeRecordActivity.this.finish();
            }
        });
        xv_money_record = (XListView) findViewById(R.id.xv_money_record);
        xv_money_record.setPullLoadEnable(true);
        xv_money_record.setPullRefreshEnable(true);
        xv_money_record.setXListViewListener(this);
        moneyRecords = new ArrayList<TimeRecord>();
        moneyRecordAdater = new TimeRecordAdater(this, moneyRecords);
        xv_money_record.setAdapter(moneyRecordAdater);
        showRequestDialog("加载更多信息..");
        getMoneyRecord(page);

    }


    /**
     * 时间币收支记录
     */
    private void getMoneyRecord(final int _curpage) {
        // Fetches the given page off the main thread. A non-null result is kept in moneyRecordBase
        // and signalled as 1; null is signalled as 2.
        workerTaskWipeRepeat.scheduleWorkerTask(new WorkerTask() {
            @Override
            public void run() {
                TimeRecordBase retob = new GetTimeManager(V2TimeRecordActivity.this,
                        _curpage).getDataFromServer(null);
                if (retob != null) {
                    moneyRecordBase = retob;
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(2);
                }
                workerTaskWipeRepeat.done();
            }
        });
    }

    // 删除某一条记录
    public void deleteMsg(final String id, int current_click_p) {
        // The position goes into a field because the handler removes the row only after the server
        // answers, not this method.
        showRequestDialog("正在删除消息...");
        this.current_click_p = current_click_p;
        workerTaskWipeRepeat.scheduleWorkerTask(new WorkerTask() {
            @Override
            public void run() {

                // 删除用户时间币记录
                BaseEntry ret = new DeleteUserTimeManager(V2TimeRecordActivity.this,
                        id).getDataFromServer(null);
                if (ret != null) {
                    delete_base = ret;
                    handler.sendEmptyMessage(3);
                } else {
                    handler.sendEmptyMessage(4);
                }
                workerTaskWipeRepeat.done();
            }
        });


    }

    /**
     * 线程回来之后告诉Activity去更新UI
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            // Codes: 1 page received, 2 page request failed, 3 delete answered, 4 delete failed.
            switch (msg.what) {
                case 1:
                    closeDialog();
                    // ResultType 0 is the success branch. New rows are appended, so page 2 lands
                    // after page 1; a refresh clears the list before asking again.
                    if (moneyRecordBase.ResultType == 0) {
                        moneyRecords.addAll(moneyRecordBase.moneyRecordPage.list);
                        moneyRecordAdater.notifyDataSetChanged();
                        // The empty check looks only at this response's list. For example, if page
                        // 2 returns no rows after page 1 had some, the list is hidden and the
                        // empty view is shown.
                        if (moneyRecordBase.moneyRecordPage.list.size() > 0) {
                            xv_money_record.setVisibility(View.VISIBLE);
                            lin_no_msg.setVisibility(View.GONE);
                        } else {
                            xv_money_record.setVisibility(View.GONE);
                            lin_no_msg.setVisibility(View.VISIBLE);
                            Animation anim = AnimationUtils.loadAnimation(
                                    V2TimeRecordActivity.this, R.anim.gc);
                            img_no_msg.setAnimation(anim);

                        }
                    } else {
                        MySelfToast.showMsg(V2TimeRecordActivity.this,
                                moneyRecordBase.Message);
                    }

                    // Stops the header and footer spinners even when the server reported an error.
                    onLoad();
                    break;
                case 2:
                    closeDialog();
                    onLoad();
                    // Undoes the increment made by onLoadMore so the next pull asks for the same
                    // page: page 3 failing drops back to 2, and the next load-more tries 3 again.
                    // Page 1 never goes below 1.
                    if (page > 1) {
                        page--;
                    }
                    MySelfToast.showMsg(V2TimeRecordActivity.this,
                            "交易记录获取失败！");
                    break;
                case 3:// 删除用户时间币记录
                    closeDialog();
                    if (delete_base.ResultType == 0) {
                        // Removes by the stored position, then redraws; rows after it shift up by
                        // one.
                        moneyRecords.remove(current_click_p);
                        moneyRecordAdater.notifyDataSetChanged();
                    } else {
                        MySelfToast.showMsg(V2TimeRecordActivity.this,
                                delete_base.Message);
                    }
                    break;
                case 4:// 删除用户时间币记录失败
                    closeDialog();
                    MySelfToast.showMsg(V2TimeRecordActivity.this,
                            "系统繁忙！请稍后再试");
                    break;
            }
        }
    };

    @Override
    public void onLoadMore() {
        // With no successful response yet, TotalPage is unknown, so the current page is retried
        // without incrementing.
        if (moneyRecordBase == null) {
            getMoneyRecord(page);
        } else if (page >= moneyRecordBase.moneyRecordPage.TotalPage) {
            onLoad();
            MySelfToast.showMsg(V2TimeRecordActivity.this, "没有更多内容了");
        } else {
            // Incremented before the request; handler case 2 decrements it if the request fails.
            page++;
            getMoneyRecord(page);
        }
    }

    @Override
    public void onRefresh() {
        // The list is cleared and page reset before the fetch so page 1 is not appended after the
        // old rows.
        moneyRecords.clear();
        moneyRecordAdater.notifyDataSetChanged();
        page = 1;
        getMoneyRecord(page);
    }

    /**
     * Ends both the pull-down and pull-up animations and labels the refresh time.
     */
    private void onLoad() {
        xv_money_record.stopRefresh();
        xv_money_record.stopLoadMore();
        xv_money_record.setRefreshTime("刚刚");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng analytics session tracking, paired with onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
