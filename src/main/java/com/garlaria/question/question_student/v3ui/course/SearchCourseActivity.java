/*
 * Runs searches asynchronously through OkHttp's enqueue. The callback parses the reply on OkHttp's
 * thread, stores it in result, and posts message 1 with the requested page in arg1. The handler
 * applies that reply on the UI thread: page 1 replaces the list and later pages append to it. page
 * and totalPage describe what the list holds, so they advance only when a reply is applied. The
 * scroll listener asks for page + 1 only while loading is false.
 */
package com.garlaria.question.question_student.v3ui.course;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.entity.GoodGourse;
import com.garlaria.question.question_student.networkutil.connection.HostUrlUtil;
import com.garlaria.question.question_student.ui.BaseActivity;
import com.garlaria.question.question_student.util.Cookie;
import com.garlaria.question.question_student.util.MySelfToast;
import com.garlaria.question.question_student.util.Question_MD5;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 搜索课程 (the search icon of MoreCourseActivity): the keyword goes to
 * /Student/FDWCourse/GetListForAndroid as "key", page by page (_curPage); the next page loads when
 * the list is scrolled to its end. A row opens CourseDetailActivity ("course_id").
 */
public class SearchCourseActivity extends BaseActivity {

    /**
     * Keyword box; it is read only by search(), not when the next page is fetched.
     */
    private EditText edt_key;
    private TextView tv_empty;
    private final List<GoodGourse.AppendDataBean.ItemsBean> list = new ArrayList<GoodGourse.AppendDataBean.ItemsBean>();
    private CourseListAdapter adapter;
    private Cookie cookie;
    /**
     * The keyword of the last accepted search, reused for every following page even if the box has
     * changed since.
     */
    private String key = "";
    /**
     * The last page applied to the list, not the last page requested.
     */
    private int page = 1;
    /**
     * Starts at 1, so the scroll listener cannot ask for page 2 before a search has reported its
     * real total.
     */
    private int totalPage = 1;
    /**
     * Set when a request starts and cleared by the handler on any outcome.
     */
    private boolean loading = false;
    /**
     * Written on OkHttp's callback thread just before message 1 is sent, and read by the handler
     * for that message.
     */
    private GoodGourse result = null;

    /**
     * 0: no answer; 1: result holds the page that was asked for.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            // Cleared before the reply is checked, so a refused or failed page can be asked for
            // again by scrolling.
            loading = false;
            closeDialog();
            switch (msg.what) {
                case 0:
                    MySelfToast.showMsg(SearchCourseActivity.this, "系统繁忙！请稍后再试");
                    break;
                case 1:
                    // A refused reply only shows the server's message; list, page and totalPage
                    // keep their values.
                    if (result.getResultType() == 0 && result.getAppendData() != null) {
                        // arg1 is the requested page; 1 means a new search, so the previous
                        // results are dropped.
                        if (msg.arg1 == 1) {
                            list.clear();
                        }
                        if (result.getAppendData().getItems() != null) {
                            list.addAll(result.getAppendData().getItems());
                        }
                        // Set from arg1, so page only moves forward when a reply is actually
                        // applied.
                        page = msg.arg1;
                        totalPage = result.getAppendData().getTotalPage();
                        adapter.notifyDataSetChanged();
                        tv_empty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                    } else {
                        MySelfToast.showMsg(SearchCourseActivity.this, result.getMessage());
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_course);
        cookie = Cookie.getInstance(this);
        ImageView img_back = (ImageView) findViewById(R.id.img_back);
        TextView name = (TextView) findViewById(R.id.name);
        edt_key = (EditText) findViewById(R.id.edt_key);
        Button btn_search = (Button) findViewById(R.id.btn_search);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        ListView lv_course = (ListView) findViewById(R.id.lv_course);
        name.setText("搜索课程");
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter = new CourseListAdapter(this, list);
        lv_course.setAdapter(adapter);
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        edt_key.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        lv_course.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(SearchCourseActivity.this, CourseDetailActivity.class)
                        .putExtra("course_id", "" + list.get(position).getCourseId()));
            }
        });
        lv_course.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires when the last row is visible, e.g. 10 rows with the first visible at 4 and
                // 6 visible gives 4 + 6 >= 10. A zero total skips the empty list, and !loading
                // stops repeated scroll events from sending the same page twice.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                        && !loading && page < totalPage) {
                    // page + 1 is the next page of the current keyword; page itself is updated
                    // only when the reply arrives.
                    findCourse(page + 1);
                }
            }
        });
    }

    private void search() {
        String k = edt_key.getText().toString().trim();
        // An empty or blank keyword is rejected; the previous key and results stay.
        if ("".equals(k)) {
            MySelfToast.showMsg(this, "请输入搜索内容！");
            return;
        }
        key = k;
        // A new keyword always starts over from page 1, which makes the handler clear the list.
        findCourse(1);
    }

    private void findCourse(final int curPage) {
        loading = true;
        showRequestDialog("正在搜索...");
        // tk is the MD5 of the user id followed by this timestamp, so every request carries a
        // fresh signature.
        long time = System.currentTimeMillis();
        String userid = cookie.getShare().getString("UserId", "");
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("uid", userid)
                .addFormDataPart("timestamp", "" + time)
                .addFormDataPart("_curPage", "" + curPage)
                .addFormDataPart("key", key)
                .addFormDataPart("tk", Question_MD5.MD5Encode(userid + time))
                .build();
        Request request = new Request.Builder()
                .url(HostUrlUtil.getInstance().getUrl(cookie) + "/Student/FDWCourse/GetListForAndroid")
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
                // The body is read whatever the HTTP status; a non-JSON error page fails to parse
                // and ends in the catch as message 0.
                String text = response.body().string();
                Log.e("SearchCourseActivity", text);
                try {
                    GoodGourse parsed = JSON.parseObject(text, GoodGourse.class);
                    if (parsed == null) {
                        handler.sendEmptyMessage(0);
                        return;
                    }
                    result = parsed;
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
