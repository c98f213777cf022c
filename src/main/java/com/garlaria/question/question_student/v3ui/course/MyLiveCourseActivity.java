/*
 * A background thread walks the pages of the course list request in one pass, keeps only enrolled
 * items, and hands them to the UI thread through handler. The handler copies them into the
 * adapter's list. The loading flag stops a second load from starting while one runs. Each load
 * ends with exactly one handler message (0, 1 or 2), and the handler clears the flag for every
 * one. Loads start in onCreate and again in onRestart.
 */
package com.garlaria.question.question_student.v3ui.course;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.entity.GoodGourse;
import com.garlaria.question.question_student.networkutil.connection.HostUrlUtil;
import com.garlaria.question.question_student.ui.BaseActivity;
import com.garlaria.question.question_student.util.Cookie;
import com.garlaria.question.question_student.util.Question_MD5;
import com.garlaria.question.question_student.util.MySelfToast;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 我的直播 (the 直播 item of the My tab): the live courses the student has enrolled in. It reads the
 * course list /Student/FDWCourse/GetListForAndroid page by page and keeps the items with IsJoin=1
 * (the server marks the student's enrolments there). A row opens CourseDetailActivity, where the
 * lesson is entered.
 */
public class MyLiveCourseActivity extends BaseActivity {

    /** Upper bound of pages read in one load. */
    private static final int MAX_PAGES = 20;

    /**
     * Shown only when a finished load found no enrolled course.
     */
    private TextView tv_empty;
    /**
     * The adapter's backing list; it is changed only in the handler, on the UI thread.
     */
    private final List<GoodGourse.AppendDataBean.ItemsBean> list = new ArrayList<GoodGourse.AppendDataBean.ItemsBean>();
    /**
     * Filled by the worker thread after all pages succeed, then copied into list by message 1.
     */
    private final List<GoodGourse.AppendDataBean.ItemsBean> loaded = new ArrayList<GoodGourse.AppendDataBean.ItemsBean>();
    private CourseListAdapter adapter;
    private Cookie cookie;
    /**
     * Server's refusal text, set by the worker just before it sends message 2.
     */
    private String message = null;
    /**
     * True from loadMyCourses until the handler receives the load's message.
     */
    private boolean loading = false;

    /**
     * 0: no answer; 1: loaded holds the enrolled courses; 2: the server refused (message).
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            // Cleared on every outcome, including failures, so a later onRestart can load again.
            loading = false;
            closeDialog();
            switch (msg.what) {
                case 0:
                    MySelfToast.showMsg(MyLiveCourseActivity.this, "系统繁忙！请稍后再试");
                    break;
                case 1:
                    list.clear();
                    list.addAll(loaded);
                    adapter.notifyDataSetChanged();
                    // The empty text reflects the enrolled items only, not the number of pages
                    // read.
                    tv_empty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                    break;
                case 2:
                    MySelfToast.showMsg(MyLiveCourseActivity.this, message);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_live_course);
        cookie = Cookie.getInstance(this);
        ImageView img_back = (ImageView) findViewById(R.id.img_back);
        TextView name = (TextView) findViewById(R.id.name);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        ListView lv_course = (ListView) findViewById(R.id.lv_course);
        name.setText("我的直播");
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter = new CourseListAdapter(this, list);
        lv_course.setAdapter(adapter);
        lv_course.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The course id is passed as a String extra.
                startActivity(new Intent(MyLiveCourseActivity.this, CourseDetailActivity.class)
                        .putExtra("course_id", "" + list.get(position).getCourseId()));
            }
        });
        loadMyCourses();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // An enrolment made in the detail screen shows up when coming back.
        loadMyCourses();
    }

    private void loadMyCourses() {
        // A call made while a load runs, e.g. a quick onRestart, is ignored rather than queued.
        if (loading) {
            return;
        }
        loading = true;
        // The dialog stays up until the handler's closeDialog, which runs for every outcome.
        showRequestDialog("加载更多信息...");
        new Thread() {
            @Override
            public void run() {
                // The calls are blocking, which is why all pages are fetched on this separate
                // thread.
                OkHttpClient client = new OkHttpClient();
                String userid = cookie.getShare().getString("UserId", "");
                String url = HostUrlUtil.getInstance().getUrl(cookie) + "/Student/FDWCourse/GetListForAndroid";
                List<GoodGourse.AppendDataBean.ItemsBean> joined = new ArrayList<GoodGourse.AppendDataBean.ItemsBean>();
                // Pages are 1-based; totalPage starts at 1 and is replaced by each reply.
                int page = 1;
                int totalPage = 1;
                try {
                    // do-while sends at least one request even before the total is known.
                    do {
                        long time = System.currentTimeMillis();
                        // Each page is signed with its own timestamp: tk is the MD5 of the user id
                        // followed by that timestamp.
                        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                                .addFormDataPart("uid", userid)
                                .addFormDataPart("timestamp", "" + time)
                                .addFormDataPart("_curPage", "" + page)
                                .addFormDataPart("tk", Question_MD5.MD5Encode(userid + time))
                                .build();
                        Response response = client.newCall(new Request.Builder().url(url).post(body).build()).execute();
                        // A body that does not parse makes parseObject throw, which the catch
                        // reports as message 0.
                        GoodGourse course = JSON.parseObject(response.body().string(), GoodGourse.class);
                        if (course == null) {
                            handler.sendEmptyMessage(0);
                            return;
                        }
                        // A refused page ends the whole load; items already collected from earlier
                        // pages are dropped and list keeps its previous content.
                        if (course.getResultType() != 0 || course.getAppendData() == null) {
                            message = course.getMessage();
                            handler.sendEmptyMessage(2);
                            return;
                        }
                        // A page without Items still counts, and the loop goes on to the next
                        // page.
                        if (course.getAppendData().getItems() != null) {
                            for (GoodGourse.AppendDataBean.ItemsBean item : course.getAppendData().getItems()) {
                                if (item.getIsJoin() == 1) {
                                    joined.add(item);
                                }
                            }
                        }
                        totalPage = course.getAppendData().getTotalPage();
                        // Example: TotalPage 3 reads pages 1, 2 and 3 and stops when page becomes
                        // 4. TotalPage 50 stops after page 20, because page 21 exceeds MAX_PAGES.
                        // TotalPage 0 reads page 1 only.
                        page++;
                    } while (page <= totalPage && page <= MAX_PAGES);
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(0);
                    return;
                }
                // loaded is replaced only after every page succeeded, so message 1 always carries
                // a complete set.
                loaded.clear();
                loaded.addAll(joined);
                handler.sendEmptyMessage(1);
            }
        }.start();
    }
}
