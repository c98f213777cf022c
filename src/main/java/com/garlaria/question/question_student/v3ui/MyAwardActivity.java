/*
 * Shows the user's prizes in a paged pull-to-refresh list. Each page is a signed OkHttp POST to
 * Prize/GetList. Its parsed AwardEntry goes through msg.obj to the handler, which appends the
 * items to the list the adapter shares and keeps the entry so load-more can compare the page
 * number against the total. Tapping a row whose status description is non-empty shows that text in
 * an overlay, and tapping the overlay hides it.
 */
package com.garlaria.question.question_student.v3ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.adapter.MyAwardsAdapter;
import com.garlaria.question.question_student.entity.AwardEntry;
import com.garlaria.question.question_student.networkutil.connection.HostUrlUtil;
import com.garlaria.question.question_student.ui.BaseActivity;
import com.garlaria.question.question_student.util.Cookie;
import com.garlaria.question.question_student.util.MySelfToast;
import com.garlaria.question.question_student.util.Question_MD5;
import com.garlaria.question.question_student.util.xlistview.XListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class MyAwardActivity extends BaseActivity implements XListView.IXListViewListener {
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.img_add)
    ImageView imgAdd;
    @BindView(R.id.tv_add)
    TextView tvAdd;
    @BindView(R.id.top_bar)
    RelativeLayout topBar;
    @BindView(R.id.tv_stitle)
    TextView tvStitle;
    @BindView(R.id.xlist_list)
    XListView lv_x;
    @BindView(R.id.tv_r)
    TextView tvR;
    @BindView(R.id.rel_cancle)
    RelativeLayout relCancle;
    /**
     * The adapter wraps the same list instance held below, so every change to list must be
     * followed by notifyDataSetChanged.
     */
    private MyAwardsAdapter awardsAdapter;
    /**
     * The most recent response, good or error, kept only so onLoadMore can read the total page
     * count.
     */
    private AwardEntry awardEntry;
    /**
     * A 1-based page number sent as _curPage; it is reset by refresh and raised by load-more
     * before the request.
     */
    private int page = 1;
    private List<AwardEntry.AppendDataBean.ItemsBean> list = new ArrayList<>();
    /**
     * Runs on the main thread. Code 0 is a network or parse failure and code 1 carries the parsed
     * entry; both first stop the list's refresh and load-more indicators.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 0:
                    onLoad();
                    MySelfToast.showMsg(MyAwardActivity.this, getResources().getString(R.string.remind));

                    break;
                case 1:
                    onLoad();
                    awardEntry = (AwardEntry) msg.obj;
                    if (awardEntry.getResultType() == 0) {
                        // Appends instead of replacing, so each page accumulates after the last;
                        // only onRefresh empties the list.
                        list.addAll(awardEntry.getAppendData().getItems());
                        awardsAdapter.notifyDataSetChanged();
                    } else {
                        MySelfToast.showMsg(MyAwardActivity.this, awardEntry.getMessage());

                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_award);
        ButterKnife.bind(this);
        awardsAdapter = new MyAwardsAdapter(list, this, R.layout.item_award_layout);
        lv_x.setAdapter(awardsAdapter);
        lv_x.setPullLoadEnable(true);
        lv_x.setPullRefreshEnable(true);
        lv_x.setXListViewListener(this);
        // The click position is one higher than the list index, so position 1 maps to list.get(0).
        lv_x.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // An empty status description opens nothing; any other text is shown in the
                // overlay.
                if (!"".equals(list.get(i - 1).getStatesDesc())) {
                    tvR.setText(list.get(i - 1).getStatesDesc());
                    relCancle.setVisibility(View.VISIBLE);
                }
            }
        });
        relCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                relCancle.setVisibility(View.GONE);
            }
        });
        imgBack.setVisibility(View.VISIBLE);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        name.setText("我的奖品");
        // The first load uses page 1 with an empty list.
        getAward();
    }

    @Override
    public void onRefresh() {
        // Resets to page 1 and empties the list first, so the reply is appended to a clean list.
        page = 1;
        list.clear();
        awardsAdapter.notifyDataSetChanged();
        getAward();
    }

    @Override
    public void onLoadMore() {

        // With no response stored yet, for example after the first request failed, there is no
        // total to compare, so the footer is only stopped.
        if (awardEntry != null) {
            // With a total of 3: on page 3 this shows "no more" and stops; on page 2 it moves to
            // page 3 and requests it.
            if (awardEntry.getAppendData().getTotalPage() <= page) {
                MySelfToast.showMsg(this, "没有更多内容了");
                onLoad();
            } else {
                page++;
                getAward();
            }
        } else {
            onLoad();
        }
    }

    /**
     * Builds the form with uid, timestamp, the current page and the tk made from uid plus
     * timestamp, then posts it to the host URL that Cookie provides.
     */
    private void getAward() {
        long timeStamp = System.currentTimeMillis();
        OkHttpClient okHttpClient = new OkHttpClient();
        String uid = Cookie.getInstance(this).getShare().getString("UserId", "");
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("uid", uid)
                .addFormDataPart("timestamp", "" + timeStamp)
                .addFormDataPart("_curPage", "" + page)
                .addFormDataPart("tk", Question_MD5.MD5Encode(uid + timeStamp))
                .build();
        Request request = new Request.Builder()
                .url(HostUrlUtil.getInstance().getUrl(Cookie.getInstance(this)) + "/Prize/GetList")
                .post(body)
                .build();
        Log.e("TAG", "自来也/Prize/GetList?uid=" + uid + "&timestamp=" + timeStamp + "&IsToDay=2&tk=" + Question_MD5.MD5Encode(uid + timeStamp));
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                Log.e("LoginActivity", "error" + result);
                try {


                    AwardEntry entry = JSON.parseObject(result, AwardEntry.class);
                    // The entry is passed in the message instead of through a field, and the
                    // handler stores it in awardEntry.
                    handler.sendMessage(handler.obtainMessage(1, entry));
                } catch (Exception e) {
                    handler.sendEmptyMessage(0);
                }

            }
        });
    }

    /**
     * 停止刷新
     */
    private void onLoad() {
        // Stops both the refresh header and the load-more footer, whichever one started the
        // request, and sets the refresh time label.
        lv_x.stopRefresh();

        lv_x.stopLoadMore();

        lv_x.setRefreshTime("刚刚");
    }
}
