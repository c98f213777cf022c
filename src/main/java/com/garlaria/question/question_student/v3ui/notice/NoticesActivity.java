/*
 * Loads system notices page by page. Each getNotices call posts a signed multipart request
 * asynchronously. The OkHttp callback stores the parsed reply in notices and posts message 1 with
 * the requested page. The handler applies it on the UI thread, replacing the list for page 1 and
 * appending for later pages. Scrolling to the bottom asks for the next page only while no request
 * is pending and the last applied reply reported more pages. Tapping a notice marks it read in
 * memory before opening it.
 */
package com.garlaria.question.question_student.v3ui.notice;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.adapter.NoticesAdapter;
import com.garlaria.question.question_student.entity.Notices;
import com.garlaria.question.question_student.networkutil.connection.HostUrlUtil;
import com.garlaria.question.question_student.networkutil.connection.RequestUrl;
import com.garlaria.question.question_student.ui.BaseActivity;
import com.garlaria.question.question_student.util.Cookie;
import com.garlaria.question.question_student.util.MySelfToast;
import com.garlaria.question.question_student.util.Question_MD5;
import com.garlaria.question.question_student.v3ui.MyNoticeActivity;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 通知公告 (the notice entry of the home tab): the system notices of /Student/News/GetSysNotice
 * (RequestUrl.NewsGetSysNotice), paged with _curPage / _pageSize and shown with NoticesAdapter. A
 * notice opens in MyNoticeActivity (title, text, and its file FUrls, which opens in the browser).
 */
public class NoticesActivity extends BaseActivity {

    /**
     * Sent as _pageSize, so each request asks for up to 20 notices.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * The adapter's backing list; it changes only on the UI thread, in the handler or the click
     * listener.
     */
    private final ArrayList<Notices.AppendDataBean.ItemsBean> list = new ArrayList<Notices.AppendDataBean.ItemsBean>();
    private NoticesAdapter adapter;
    private TextView tv_empty;
    private Cookie cookie;
    /**
     * Written on OkHttp's callback thread right before message 1, and read by the handler for that
     * message.
     */
    private Notices notices = null;
    /**
     * The last page applied to the list, not the last page requested.
     */
    private int page = 1;
    /**
     * Starts at 1, so no scroll request is made before the first reply reports its real total.
     */
    private int totalPage = 1;
    /**
     * Set by getNotices and cleared by the handler for every outcome.
     */
    private boolean loading = false;

    /**
     * 0: no answer; 1: notices holds the page in arg1.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            // Cleared before the reply is checked, so a failed or refused page can be requested
            // again by scrolling.
            loading = false;
            closeDialog();
            switch (msg.what) {
                case 0:
                    MySelfToast.showMsg(NoticesActivity.this, "系统繁忙！请稍后再试");
                    break;
                case 1:
                    // A refused reply only shows the server's message; list, page and totalPage
                    // stay unchanged.
                    if (notices.getResultType() == 0 && notices.getAppendData() != null) {
                        // arg1 is the requested page; page 1 replaces the list, later pages append
                        // to it.
                        if (msg.arg1 == 1) {
                            list.clear();
                        }
                        if (notices.getAppendData().getItems() != null) {
                            list.addAll(notices.getAppendData().getItems());
                        }
                        // page moves to the applied page, so the next scroll request is for arg1 +
                        // 1.
                        page = msg.arg1;
                        totalPage = notices.getAppendData().getTotalPage();
                        adapter.notifyDataSetChanged();
                        tv_empty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                    } else {
                        MySelfToast.showMsg(NoticesActivity.this, notices.getMessage());
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notices);
        cookie = Cookie.getInstance(this);
        ImageView img_back = (ImageView) findViewById(R.id.img_back);
        TextView name = (TextView) findViewById(R.id.name);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        ListView lv_notices = (ListView) findViewById(R.id.lv_notices);
        name.setText("通知公告");
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter = new NoticesAdapter(list, this, R.layout.item_notices_layout);
        lv_notices.setAdapter(adapter);
        lv_notices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Notices.AppendDataBean.ItemsBean item = list.get(position);
                // Only the in-memory item is marked read; redrawing shows the new state at once.
                item.setIsRead(1);
                adapter.notifyDataSetChanged();
                // A null file list is passed on as an empty string.
                String file = item.getFUrls() == null ? "" : item.getFUrls();
                MyNoticeActivity.startMyNoticeActivity(NoticesActivity.this, item.getTitle(), item.getInfos(), file, true);
            }
        });
        lv_notices.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Triggers when the last row is visible, e.g. 20 rows with the first visible at 12
                // and 8 visible gives 20 >= 20. It asks for page 2 only if the last reply reported
                // TotalPage 2 or more.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                        && !loading && page < totalPage) {
                    getNotices(page + 1);
                }
            }
        });
        // The first page loads on creation and its reply replaces the list.
        getNotices(1);
    }

    private void getNotices(final int curPage) {
        loading = true;
        showRequestDialog("加载更多信息...");
        // tk is the MD5 of the user id followed by this timestamp, so every request carries a
        // fresh signature.
        long time = System.currentTimeMillis();
        String uid = cookie.getShare().getString("UserId", "");
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("uid", uid)
                .addFormDataPart("timestamp", "" + time)
                .addFormDataPart("_curPage", "" + curPage)
                .addFormDataPart("_pageSize", "" + PAGE_SIZE)
                .addFormDataPart("tk", Question_MD5.MD5Encode(uid + time))
                .build();
        Request request = new Request.Builder()
                .url(HostUrlUtil.getInstance().getUrl(cookie) + RequestUrl.NewsGetSysNotice)
                .post(body)
                .build();
        // enqueue returns at once; both callbacks run off the UI thread, so they only post
        // messages to handler.
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure becomes message 0: a toast, with loading cleared.
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read whatever the HTTP status; a non-JSON reply fails to parse and
                // ends in the catch as message 0.
                String text = response.body().string();
                Log.e("NoticesActivity", text);
                try {
                    Notices parsed = JSON.parseObject(text, Notices.class);
                    if (parsed == null) {
                        handler.sendEmptyMessage(0);
                        return;
                    }
                    notices = parsed;
                    // curPage travels in arg1 so the handler knows whether to clear the list and
                    // which page now applies.
                    handler.sendMessage(handler.obtainMessage(1, curPage, 0));
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(0);
                }
            }
        });
    }
}
