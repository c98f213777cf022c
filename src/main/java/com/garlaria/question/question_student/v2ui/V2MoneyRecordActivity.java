/*
 * Shows a paged list of money records fetched from the server, with pull-to-refresh and
 * pull-to-load-more on an XListView. Each fetch runs as a WorkerTask that stores the server
 * response in moneyRecordBase and posts a message to handler. On the main thread the handler
 * appends that page's list to moneyRecords, records the page number and switches between the list
 * and the empty view. The worker thread, the handler and onLoadMore all share moneyRecordBase and
 * page; onLoadMore uses the last stored response to decide whether another page exists.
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
import com.garlaria.question.question_student.adapter.MoneyRecordAdater;
import com.garlaria.question.question_student.entity.MoneyRecord;
import com.garlaria.question.question_student.entity.MoneyRecordBase;
import com.garlaria.question.question_student.manage.GetMoneyManager;
import com.garlaria.question.question_student.networkutil.thread.WorkerTask;
import com.garlaria.question.question_student.networkutil.thread.WorkerTaskWipeRepeat;
import com.garlaria.question.question_student.ui.BaseActivity;
import com.garlaria.question.question_student.util.MySelfToast;
import com.garlaria.question.question_student.util.xlistview.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class V2MoneyRecordActivity extends BaseActivity implements XListView.IXListViewListener {
    private XListView xv_money_record;
    private LinearLayout lin_no_msg;
    private ImageView img_no_msg;
    private MoneyRecordAdater moneyRecordAdater;
    private List<MoneyRecord> moneyRecords;
    /**
     * Runs the getMoneyRecord fetches; each task calls done() on it once it has posted its result.
     */
    private WorkerTaskWipeRepeat workerTaskWipeRepeat = new WorkerTaskWipeRepeat();
    /**
     * Latest non-null server response, written by the worker thread and read by the handler and
     * onLoadMore. It stays null until the first successful fetch, and a failed fetch leaves the
     * previous response in place.
     */
    private MoneyRecordBase moneyRecordBase = null;
    /**
     * 1-based index of the last page loaded. Refresh resets it to 1 and a successful load more
     * advances it.
     */
    private int page = 1;
    private TextView name;
    private ImageView img_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_v2_money_record);
        initView();
    }

    /**
     * Binds the views, sets up the list and immediately fetches page 1 behind a progress dialog,
     * which the handler closes on either success or failure.
     */
    public void initView() {
        lin_no_msg = (LinearLayout) findViewById(R.id.lin_no_msg);
        img_no_msg = (ImageView) findViewById(R.id.img_no_msg);
        name = (TextView) findViewById(R.id.name);
        img_back = (ImageView) findViewById(R.id.img_back);
        name.setText("充值记录");
        img_back.setVisibility(View.VISIBLE);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        xv_money_record = (XListView) findViewById(R.id.xv_money_record);
        // Both pull gestures reach onRefresh and onLoadMore through the listener set on the next
        // line.
        xv_money_record.setPullLoadEnable(true);
        xv_money_record.setPullRefreshEnable(true);
        xv_money_record.setXListViewListener(this);
        // The adapter holds this same list instance, so the later clear and addAll on
        // moneyRecords, followed by notifyDataSetChanged, update the view. Assigning a new list
        // here would leave the adapter on the old one.
        moneyRecords = new ArrayList<MoneyRecord>();
        moneyRecordAdater = new MoneyRecordAdater(this, moneyRecords);
        xv_money_record.setAdapter(moneyRecordAdater);
        showRequestDialog("加载更多信息..");
        getMoneyRecord(page);


    }

    /**
     * 获取充值记录
     */
    private void getMoneyRecord(final int curPage) {
        workerTaskWipeRepeat.scheduleWorkerTask(new WorkerTask() {

            @Override
            public void run() {

                MoneyRecordBase moneyRecordBase1 = new GetMoneyManager(V2MoneyRecordActivity.this, curPage).getDataFromServer(null);
                if (moneyRecordBase1 != null) {
                    moneyRecordBase = moneyRecordBase1;
                    handler.obtainMessage(1, curPage, 0).sendToTarget();

                } else {
                    handler.sendEmptyMessage(0);
                }
                // Reached on both outcomes, after the result message has been posted.
                workerTaskWipeRepeat.done();

            }

        });
    }

    @Override
    public void onLoadMore() {
        // Stops at TotalPage from the last stored response. With TotalPage 3, pages 1 to 3 are
        // fetched and a fourth pull only shows the toast. Without a stored response the pull only
        // ends.
        if (moneyRecordBase == null) {
            onLoad();
            return;
        }
        if (moneyRecordBase.ResultType == 0 && page >= moneyRecordBase.moneyRecordPage.TotalPage) {
            onLoad();
            MySelfToast.showMsg(V2MoneyRecordActivity.this, "没有更多内容了");
        } else {
            getMoneyRecord(page + 1);
        }
    }

    @Override
    public void onRefresh() {
        // Empties the adapter's list before page 1 arrives, so the handler's addAll does not
        // append the new rows after the old ones.
        moneyRecords.clear();
        moneyRecordAdater.notifyDataSetChanged();
        page = 1;
        getMoneyRecord(page);
    }

    /**
     * Ends both pull animations whichever one is active, and stamps the header's refresh time.
     */
    private void onLoad() {
        xv_money_record.stopRefresh();
        xv_money_record.stopLoadMore();
        xv_money_record.setRefreshTime("刚刚");
    }


    /**
     * 处理结果
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 0:
                    closeDialog();
                    onLoad();
                    MySelfToast.showMsg(V2MoneyRecordActivity.this, "交易记录获取失败！");
                    break;
                case 1:
                    closeDialog();
                    if (moneyRecordBase.ResultType==0) {
                        page = msg.arg1;
                        moneyRecords.addAll(moneyRecordBase.moneyRecordPage.list);
                        moneyRecordAdater.notifyDataSetChanged();
                        // Visibility depends on the size of the page just received, not on
                        // moneyRecords as a whole.
                        if (moneyRecordBase.moneyRecordPage.list.size() > 0) {
                            xv_money_record.setVisibility(View.VISIBLE);
                            lin_no_msg.setVisibility(View.GONE);
                        } else {
                            xv_money_record.setVisibility(View.GONE);
                            lin_no_msg.setVisibility(View.VISIBLE);
                            // Attaches the gc animation to the empty-state image.
                            Animation animation = AnimationUtils.loadAnimation(V2MoneyRecordActivity.this, R.anim.gc);
                            img_no_msg.setAnimation(animation);
                        }
                    }else{
                        MySelfToast.showMsg(V2MoneyRecordActivity.this, moneyRecordBase.Message);
                    }
                    // Runs after both ResultType branches, so the pull indicators also stop when
                    // the server reports an error.
                    onLoad();
                    break;
            }
        }
    };
    @Override
    public void onResume() {
        super.onResume();
        // Umeng analytics page tracking, paired with the call in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
