/*
 * Shows a teacher's profile and a paged list of that teacher's courses, and lets the student sign
 * up for a course and open its live page. onCreate binds the views and calls intRecyleView. The
 * list's refresh and bottom callbacks call getDetail, which posts the course id and page to the
 * server on an OkHttp background thread. Responses are parsed into the shared course or see
 * fields, then passed to the handler as message codes 0, 2 or 3. The handler updates views, paging
 * state and footer state on the main thread.
 */
package com.garlaria.question.question_student.v3ui.course;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.github.jdsjlzx.interfaces.OnItemClickLitener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.util.RecyclerViewStateUtils;
import com.github.jdsjlzx.view.LoadingFooter;
import com.google.gson.Gson;
import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.adapter.ListBaseAdapter;
import com.garlaria.question.question_student.common.view.CircleImageView;
import com.garlaria.question.question_student.entity.CourseDetail;
import com.garlaria.question.question_student.entity.JoinClassBean;
import com.garlaria.question.question_student.entity.See;
import com.garlaria.question.question_student.networkutil.connection.HostUrlUtil;
import com.garlaria.question.question_student.ui.BaseActivity;
import com.garlaria.question.question_student.ui.TV_Activity;
import com.garlaria.question.question_student.util.Cookie;
import com.garlaria.question.question_student.util.GlideUtil;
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
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Paging state (Page, mCurrentCounter, number, isRefresh) is shared by the scroll listener, the
 * footer retry listener and the handler, and must be changed together.
 */
public class CourseDetailActivity extends BaseActivity {

    private TextView name;
    private Cookie cookie;
    private ImageView img_back;
    private CircleImageView cv_head;
    private TextView tv_teacher_name;
    private TextView tv_info;
    private TextView tv_course;
    private TextView tv_pin;
    ArrayList<String> arrayList = new ArrayList<>();
    /**
     * Last parsed teacher-course response, written on the OkHttp thread before message 2 is sent
     * and read by the handler and by onBottom.
     */
    private CourseDetail course;
    /**
     * Last parsed sign-up response, written on the OkHttp thread just before message 3 is sent.
     */
    private See see;
    /**
     * List position of the row whose sign-up button was tapped, kept so message 3 can mark that
     * row as joined; -1 means no row is marked.
     */
    private int p;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_detail);
        cookie = Cookie.getInstance(this);
        img_back = findViewById(R.id.img_back);
        img_back.setVisibility(View.VISIBLE);
        name = findViewById(R.id.name);
        cv_head = findViewById(R.id.cv_head);
        tv_teacher_name = findViewById(R.id.tv_teacher_name);
        tv_info = findViewById(R.id.tv_info);
        tv_course = findViewById(R.id.tv_course);
        tv_pin = findViewById(R.id.tv_pin);
        name.setText("教师介绍");
        rcl_list_order = findViewById(R.id.rcl_list_order);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        intRecyleView();
    }

    /**
     * Created in a field initializer while the activity is built, so it is bound to the main
     * thread's looper and may touch views. Code 0 means a failed or unparsable request, 2 a parsed
     * course page, and 3 a parsed sign-up reply.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 0:
                    closeDialog();
                    // A failed refresh only stops the pull-to-refresh spinner, while a failed
                    // load-more switches the footer to a tappable error state.
                    if (isRefresh) {
                        isRefresh = false;
                        rcl_list_order.refreshComplete();
                    } else if (RecyclerViewStateUtils.getFooterViewState(rcl_list_order) == LoadingFooter.State.Loading) {
                        // Undoes the Page++ made before the load-more request, so a retry through
                        // mFooterClick asks for the same page again.
                        Page--;
                        RecyclerViewStateUtils.setFooterViewState(CourseDetailActivity.this, rcl_list_order, number, LoadingFooter.State.NetWorkError, mFooterClick);
                    }
                    MySelfToast.showMsg(CourseDetailActivity.this, getResources().getString(R.string.remind));
                    break;
                case 2:
                    closeDialog();
                    try {
                        // On refresh the old rows are dropped first, so page 1 replaces the list
                        // instead of being appended to it.
                        if (isRefresh) {
                            mDataAdapter.clear();
                            mCurrentCounter = 0;
                        }
                        // A resultType of 0 is the only case that fills the header and list; any
                        // other value is treated like a failed load.
                        if (course.getResultType() == 0) {
                            try {
                                if (Util.isOnMainThread()) {
                                    GlideUtil.GlideDisPlayImage(CourseDetailActivity.this, course.getAppendData().getTeacherHead(), cv_head);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            tv_teacher_name.setText(course.getAppendData().getTeacherName());
                            tv_info.setText(course.getAppendData().getIntroductions());
                            tv_course.setText("好评: " + course.getAppendData().getScore());
                            tv_pin.setText("课程: "+course.getAppendData().getCourseCount());
                            // Page is taken from the server's reply rather than from the local
                            // counter, so the next Page++ continues from the page actually
                            // returned.
                            Page = course.getAppendData().getTeacherCourses().getPage();
                            mDataAdapter.addAll(course.getAppendData().getTeacherCourses().getItems());
                            // mCurrentCounter counts every row loaded so far, and onBottom
                            // compares it with the server total to decide whether more pages
                            // exist.
                            mCurrentCounter = mDataAdapter.getDataList().size();
                            // items per page, derived from the total and the page count
                            if (course.getAppendData().getTeacherCourses().getTotal() != 0) {
                                // Integer division, for example a total of 25 over 3 pages gives
                                // 8. The value is passed to the footer helper as the item count.
                                number = course.getAppendData().getTeacherCourses().getTotal() / course.getAppendData().getTeacherCourses().getTotalPage();
                            }
                            if (isRefresh) {
                                isRefresh = false;
                                rcl_list_order.refreshComplete();
                            } else {
                                RecyclerViewStateUtils.setFooterViewState(rcl_list_order, LoadingFooter.State.Normal);
                            }
                            mLRecyclerViewAdapter.notifyDataSetChanged();
                        } else {
                            if (isRefresh) {
                                isRefresh = false;
                                rcl_list_order.refreshComplete();
                                mLRecyclerViewAdapter.notifyDataSetChanged();
                            } else {
                                Page--;
                                RecyclerViewStateUtils.setFooterViewState(CourseDetailActivity.this, rcl_list_order, number, LoadingFooter.State.NetWorkError, mFooterClick);
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        MySelfToast.showMsg(CourseDetailActivity.this, "加载失败");
                    }
                    break;
                case 3:
                    closeDialog();
                    // A successful sign-up marks the tapped row as joined, so onBindViewHolder
                    // shows the joined image for it.
                    if (see.getResultType() == 0) {
                        if (-1 != p) {
                            mDataAdapter.getDataList().get(p).setIsJoin(1);
                            mLRecyclerViewAdapter.notifyDataSetChanged();
                        }
                        Intent intent = new Intent(CourseDetailActivity.this, TV_Activity.class);
                        // Both service branches act the same way: only mode "h5" opens TV_Activity
                        // with the page address in the "Url" extra, and any other mode shows a
                        // toast.
                        if ("xuedianyun".equals(see.getAppendData().getService())) {
                            if ("h5".equals(see.getAppendData().getMode())) {
                                String Url = see.getAppendData().getH5Url();
                                Log.e("Url", "error:" + Url);
                                intent.putExtra("Url", Url);
                                startActivity(intent);
                            } else {
                                MySelfToast.showMsg(CourseDetailActivity.this, "安卓端直播平台已关闭");
                            }
                        } else {
                            if ("h5".equals(see.getAppendData().getMode())) {
                                String Url = see.getAppendData().getH5Url();
                                Log.e("Url", "error:" + Url);
                                intent.putExtra("Url", Url);
                                startActivity(intent);
                            } else {
                                MySelfToast.showMsg(CourseDetailActivity.this, "安卓端直播平台已关闭");
                            }
                        }
                    } else {
                        MySelfToast.showMsg(CourseDetailActivity.this, see.getMessage());
                    }
                    break;
            }
        }
    };

    /**
     * Requests one page of the teacher's courses for the given course id, using the current value
     * of Page. The result reaches the UI only through handler messages 0 or 2.
     */
    private void getDetail(String CourseId) {
        long timestamp = System.currentTimeMillis();
        OkHttpClient client = new OkHttpClient();
        // An absent stored UserId becomes an empty string, and the uid field is still sent.
        String userId = cookie.getShare().getString("UserId", "");
        RequestBody formBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("uid", userId)
                .addFormDataPart("timestamp", timestamp + "")
                .addFormDataPart("CourseId", CourseId + "")
                .addFormDataPart("_curPage", Page + "")
                .addFormDataPart("tk", Question_MD5.MD5Encode(userId + timestamp))
                .build();
        Request request = new Request.Builder()
                .url(HostUrlUtil.getInstance().getUrl(cookie) + "/Student/FDWCourse/GetTeacherCourse")
                .post(formBody)
                .build();
        // enqueue runs the call off the main thread, so the callbacks only store the parsed result
        // and signal the handler.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String text = response.body().string();
                    // A parse failure or unreadable body falls into the catch block and is
                    // reported as message 0, the same as a network failure.
                    course = JSON.parseObject(text, CourseDetail.class);
                    handler.sendEmptyMessage(2);
                } catch (Exception e) {
                    handler.sendEmptyMessage(0);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds a JSON join request from the sign-up reply. The user id is always set to 0, and
     * Integer.parseInt throws NumberFormatException if the class id is not a number.
     */
    public String joinClass(See see) {
        JoinClassBean joinClassBean = new JoinClassBean();
        joinClassBean.setClassId(Integer.parseInt(see.getAppendData().getClassId()));
        joinClassBean.setUserRole(see.getAppendData().getUserRole());
        joinClassBean.setPortal(see.getAppendData().getPortal());
        joinClassBean.setUserId(0);
        joinClassBean.setUserName(see.getAppendData().getUserName());
        Gson gson = new Gson();
        String json = gson.toJson(joinClassBean);
        return json;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Glide must be called on the main thread, so pausing requests is skipped elsewhere,
            // and any exception is only printed.
            if (Util.isOnMainThread()) {
                Glide.with(this).pauseRequests();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the sign-up request for one course and records the tapped row in p before the call
     * starts. The progress dialog stays open until the handler handles message 0 or 3.
     */
    private void See(String CourseId, int position) {
        this.p = position;
        showRequestDialog("正在报名课程...");
        long timestamp = System.currentTimeMillis();
        OkHttpClient client = new OkHttpClient();
        String userId = cookie.getShare().getString("UserId", "");
        RequestBody formBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("uid", userId)
                .addFormDataPart("timestamp", timestamp + "")
                .addFormDataPart("CourseId", CourseId + "")
                .addFormDataPart("tk", Question_MD5.MD5Encode(userId + timestamp))
                .build();
        Request request = new Request.Builder()
                .url(HostUrlUtil.getInstance().getUrl(cookie) + "/Student/FDWCourse/GoForAndroid")
                .post(formBody)
                .build();
        // Logs the full request as a query-string address, including uid and tk.
        Log.e("LoginActivity", HostUrlUtil.getInstance().getUrl(cookie) + "/Student/FDWCourse/GoForAndroid" + "?"
                + "uid=" + userId + "&timestamp=" + timestamp + "&CourseId=" + CourseId + "&tk=" + Question_MD5.MD5Encode(userId + timestamp));
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A body read failure here is thrown out of onResponse instead of sending message
                // 0, while a parse failure sends message 0.
                String obj = response.body().string();
                Log.e("LoginActivity", "error" + obj);
                try {
                    see = JSON.parseObject(obj, See.class);
                    handler.sendEmptyMessage(3);
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(0);
                }
            }
        });
    }

    /**
     * List view with pull-to-refresh and load-more footer support from the LRecyclerView library.
     */
    private LRecyclerView rcl_list_order;
    private boolean isRefresh = false;
    private int number = 0;
    /**
     * 1-based page number sent as _curPage; it is reset to 1 on refresh and is overwritten from
     * each successful reply.
     */
    private int Page = 1;
    /**
     * Holds the course rows; mLRecyclerViewAdapter wraps it to add the header and footer and must
     * be the one notified of changes.
     */
    private ClassCourseAdapter mDataAdapter = null;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    List<CourseDetail.AppendDataBean.TeacherCoursesBean.ItemsBean> dataList = null;
    private int mCurrentCounter = 0;

    /**
     * Wires the adapter, layout manager and scroll listener, then switches the list into
     * refreshing state. onRefresh is the only shown path that requests page 1, so the first load
     * starts here.
     */
    public void intRecyleView() {
        dataList = new ArrayList<>();
        mDataAdapter = new ClassCourseAdapter(this);
        mDataAdapter.setDataList(dataList);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(this, mDataAdapter);
        rcl_list_order.setAdapter(mLRecyclerViewAdapter);
        rcl_list_order.setLayoutManager(new LinearLayoutManager(this));
        rcl_list_order.setRefreshProgressStyle(22);
        rcl_list_order.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        rcl_list_order.setLScrollListener(new LRecyclerView.LScrollListener() {
            @Override
            public void onScrollUp() {

            }

            @Override
            public void onScrollDown() {

            }

            @Override
            public void onScrolled(int distanceX, int distanceY) {

            }

            // Resets paging to page 1 and zero rows, and clears the footer before asking for the
            // course id passed in the "course_id" extra.
            @Override
            public void onRefresh() {
                RecyclerViewStateUtils.setFooterViewState(rcl_list_order, LoadingFooter.State.Normal);
                isRefresh = true;
                mCurrentCounter = 0;
                Page = 1;
                getDetail(getIntent().getStringExtra("course_id"));
            }

            @Override
            public void onBottom() {
                // Ignores repeat bottom events while a page is already loading, so one scroll does
                // not send several requests.
                LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(rcl_list_order);
                if (state == LoadingFooter.State.Loading) {
                    return;
                }
                // Before the first successful reply there is no total to compare with, so
                // load-more does nothing.
                if (course == null || course.getAppendData() == null) {
                    return;
                }
                // For example, with 8 rows loaded of a total of 25, Page goes from 1 to 2 and the
                // next page is requested. Once all 25 are loaded, the footer shows the end state.
                if (mCurrentCounter < course.getAppendData().getTeacherCourses().getTotal()) {
                    // loading more
                    RecyclerViewStateUtils.setFooterViewState(CourseDetailActivity.this, rcl_list_order, number, LoadingFooter.State.Loading, null);
                    Page++;
                    getDetail(getIntent().getStringExtra("course_id"));
                } else {
                    //the end
                    RecyclerViewStateUtils.setFooterViewState(CourseDetailActivity.this, rcl_list_order, number, LoadingFooter.State.TheEnd, null);
                }
            }
        });
        mLRecyclerViewAdapter.setOnItemClickLitener(new OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {

            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
        // Puts the list straight into the refreshing state so the first page is fetched without a
        // user pull.
        rcl_list_order.setRefreshing(true);
    }

    /**
     * Inner adapter, so its row buttons can call the activity's See method. mDataList and mContext
     * are inherited from ListBaseAdapter.
     */
    public class ClassCourseAdapter extends ListBaseAdapter<CourseDetail.AppendDataBean.TeacherCoursesBean.ItemsBean> {
        private LayoutInflater mLayoutInflater;

        public ClassCourseAdapter(Context mContext) {
            mLayoutInflater = LayoutInflater.from(mContext);
            this.mContext = mContext;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(mLayoutInflater.inflate(R.layout.item_zhibo_layout, parent, false));
        }

        /**
         * Fills one course row. The sign-up image depends on isJoin: 0 shows the first image, and
         * any other value shows the joined image.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final CourseDetail.AppendDataBean.TeacherCoursesBean.ItemsBean mItemJson = mDataList.get(position);
            final ClassCourseAdapter.ViewHolder viewHolder = (ClassCourseAdapter.ViewHolder) holder;
            GlideUtil.GlideDisPlayImage(CourseDetailActivity.this, mItemJson.getTeacherHead(), viewHolder.img_zhibo);
            if (mItemJson.getIsJoin() == 0) {
                viewHolder.img_see.setImageResource(R.drawable.img_fax_bm);
            } else {
                viewHolder.img_see.setImageResource(R.drawable.img_fax_qgk);
            }
            viewHolder.tv_zhibo_name.setText(mItemJson.getCourseTitle() + "");
            viewHolder.tv_zhibo_state.setText(mItemJson.getStatesName());
            // Time text is the course day followed by begin and end times joined with "~".
            viewHolder.tv_zhibo_time.setText(mItemJson.getCourseDay() + " " + mItemJson.getCourseBeginTime() + "~" + mItemJson.getCourseEndTime());
            viewHolder.tv_zhibo_teacher.setText(mItemJson.getTeacherName());
            viewHolder.tv_zhibo_people.setText(mItemJson.getCourseUserCount() + "人");
            viewHolder.tv_zhibo_type.setText(mItemJson.getSubjectName());
            // The listener captures the position from bind time and passes it to See, which stores
            // it in p so the handler can update that row after a successful sign-up.
            viewHolder.img_see.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    See(mDataList.get(position).getCourseId() + "", position);
                }
            });
        }

        /**
         * Caches the row's child views once per inflated row so binding does not look them up
         * again.
         */
        private class ViewHolder extends RecyclerView.ViewHolder {

            private ImageView img_zhibo;
            private TextView tv_zhibo_state;
            private TextView tv_zhibo_name;
            private TextView tv_zhibo_time;
            private TextView tv_zhibo_teacher;
            private TextView tv_zhibo_people;
            private TextView tv_zhibo_type;
            private ImageView img_see;
            private View view_line;

            public ViewHolder(View itemView) {
                super(itemView);
                img_zhibo = itemView.findViewById(R.id.img_zhibo);
                tv_zhibo_state = itemView.findViewById(R.id.tv_zhibo_state);
                tv_zhibo_name = itemView.findViewById(R.id.tv_zhibo_name);
                tv_zhibo_time = itemView.findViewById(R.id.tv_zhibo_time);
                tv_zhibo_teacher = itemView.findViewById(R.id.tv_zhibo_teacher);
                tv_zhibo_people = itemView.findViewById(R.id.tv_zhibo_people);
                tv_zhibo_type = itemView.findViewById(R.id.tv_zhibo_type);
                img_see = itemView.findViewById(R.id.img_see);
            }
        }
    }

    /**
     * Retry action for the error footer: because a failed load-more already decremented Page, this
     * Page++ requests the failed page again, for example 3 back to 2 and then 3 again.
     */
    private View.OnClickListener mFooterClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            RecyclerViewStateUtils.setFooterViewState(CourseDetailActivity.this, rcl_list_order, number, LoadingFooter.State.Loading, null);
            Page++;
            getDetail(getIntent().getStringExtra("course_id"));
        }
    };
}
