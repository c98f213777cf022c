/*
 * Searches teachers by title and shows the results as a paged list that supports pull-to-refresh
 * and loading more at the bottom. Typing toggles the right-hand label. Tapping it with text posts
 * a signed form request to the searchtheme endpoint, and the OkHttp callback parses the reply into
 * `theme`. A main-thread `Handler` then uses that reply to replace or extend the adapter list and
 * set the footer state. `Page`, `isRefresh`, `mCurrentCounter` and `number` are shared state
 * between the scroll callbacks, the footer retry listener and the handler.
 */
package com.garlaria.question.question_student.teachers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.github.jdsjlzx.interfaces.OnItemClickLitener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.util.RecyclerViewStateUtils;
import com.github.jdsjlzx.view.LoadingFooter;
import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.adapter.ListBaseAdapter;
import com.garlaria.question.question_student.common.view.CircleImageView;
import com.garlaria.question.question_student.networkutil.connection.HostUrlUtil;
import com.garlaria.question.question_student.teachers.entity.Theme;
import com.garlaria.question.question_student.ui.BaseActivity;
import com.garlaria.question.question_student.util.Cookie;
import com.garlaria.question.question_student.util.MySelfToast;
import com.garlaria.question.question_student.util.Question_MD5;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class SearchTeacherActivity extends BaseActivity {

    /**
     * Supplies the stored UserId and is passed to HostUrlUtil to build the request host.
     */
    private Cookie mCookie = null;
    /**
     * Query captured at the last search tap; refresh and load-more reuse it, not the current edit
     * text.
     */
    private String title = "";
    private int _pageSize = 8;
    /**
     * Built while the activity is constructed on the main thread, so messages posted from the
     * OkHttp worker thread run here on the UI thread: 0 means the request or parsing failed, 3
     * means `theme` holds a parsed reply.
     */
    Handler handler = new Handler() {

        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 0:
                    closeDialog();
                    MySelfToast.showMsg(SearchTeacherActivity.this, getResources().getString(R.string.remind));
                    // Page was incremented before a load-more request, so on failure it is rolled
                    // back; the retry footer then increments it again and asks for the same page.
                    if (isRefresh) {
                        isRefresh = false;
                        lrclData.refreshComplete();
                    } else {
                        Page = Page - 1;
                        RecyclerViewStateUtils.setFooterViewState(SearchTeacherActivity.this, lrclData, number, LoadingFooter.State.NetWorkError, mFooterClick);
                    }
                    break;
                case 3:
                    //关闭对话框
                    closeDialog();
                    // A refresh or new search replaces the list rather than appending to it.
                    if (isRefresh) {
                        mDataAdapter.clear();
                        mCurrentCounter = 0;
                    }
                    // A resultType of 0 counts as success; any other value takes the failure-like
                    // branch below.
                    if (theme.getResultType() == 0) {


                        // Page follows the page number the server returned, so the next increment
                        // continues from it.
                        Page = theme.getAppendData().getPage();
                        mDataAdapter.addAll(theme.getAppendData().getItems());
                        // The loaded-item count that onBottom compares with the server total.
                        mCurrentCounter = mDataAdapter.getDataList().size();
                        if (theme.getAppendData().getTotal() != 0) {
                            // Integer division, e.g. total 20 over totalPage 3 gives 6; skipped
                            // when total is 0, leaving the previous value.
                            number = theme.getAppendData().getTotal() / theme.getAppendData().getTotalPage();
                        }

                        if (isRefresh) {
                            isRefresh = false;
                            lrclData.refreshComplete();
                        } else {
                            RecyclerViewStateUtils.setFooterViewState(lrclData, LoadingFooter.State.Normal);
                        }
                        mLRecyclerViewAdapter.notifyDataSetChanged();
                    } else {
                        if (isRefresh) {
                            isRefresh = false;
                            lrclData.refreshComplete();
                            mLRecyclerViewAdapter.notifyDataSetChanged();
                        } else {
                            Page = Page - 1;
                            RecyclerViewStateUtils.setFooterViewState(SearchTeacherActivity.this, lrclData, number, LoadingFooter.State.NetWorkError, mFooterClick);
                        }
                    }

                    break;
            }
        }

    };

    /**
     * Retry listener for the NetWorkError footer: shows Loading, moves forward to the page that
     * was rolled back, and repeats the request.
     */
    private View.OnClickListener mFooterClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RecyclerViewStateUtils.setFooterViewState(SearchTeacherActivity.this, lrclData, number, LoadingFooter.State.Loading, null);
            Page = Page + 1;
            getTeacherTheme();
        }
    };


    @BindView(R.id.edt_question_title)
    EditText edtQuestionTitle;
    @BindView(R.id.lrcl_data)
    LRecyclerView lrclData;
    @BindView(R.id.tv_cancle)
    TextView tvCancle;

    /**
     * Empty list handed to the adapter in intRecyleView.
     */
    List<Theme.AppendDataBean.ItemsBean> dataList = null;//集合数据源
    /**
     * Set by a search tap or pull-to-refresh and cleared when the reply or failure is handled; it
     * decides between clearing and appending, and between ending the refresh spinner and updating
     * the footer.
     */
    private boolean isRefresh = false;                //是否是下拉刷新
    /**
     * Derived from the reply's total and page count; passed to every footer-state call.
     */
    private int number = 0;

    /**
     * 1-based page index sent as _pageIndex.
     */
    private int Page = 1;   //当前第几页
    /**
     * Latest parsed reply, written on the OkHttp thread before message 3 is posted; null until the
     * first reply arrives.
     */
    private Theme theme;
    private ClassCourseAdapter mDataAdapter = null;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    private int mCurrentCounter = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_teacher3);
        ButterKnife.bind(this);
        mCookie = new Cookie(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        lrclData.setLayoutManager(linearLayoutManager);
        // Replaces the layout manager just set with another vertical LinearLayoutManager and wires
        // the list callbacks.
        intRecyleView();

        edtQuestionTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The label text doubles as state: the click listener below reads it to choose
                // between searching and closing.
                if (s.length() > 0) {
                    tvCancle.setText("搜索");
                } else {
                    tvCancle.setText("取消");

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Non-empty input starts a fresh search from page 1 treated as a refresh; with
                // empty input the screen closes.
                if ("搜索".equals(tvCancle.getText().toString())) {
                    isRefresh = true;
                    Page = 1;
                    title = edtQuestionTitle.getText().toString();
                    getTeacherTheme();
                } else {
                    finish();
                }
            }
        });
    }


    /**
     * Posts one page request for `title` and `Page` and reports back only through handler
     * messages, so it can be called from any of the refresh, load-more, retry or search paths.
     */
    private void getTeacherTheme() {
        showRequestDialog("正在加载更多信息...");

        long timestamp = System.currentTimeMillis();
        // Falls back to an empty user ID when none is stored.
        String userID = mCookie.getShare().getString("UserId", "");
        // tk is the MD5 of the user ID followed by the millisecond timestamp; the same two values
        // are also sent as separate fields.
        String tk = Question_MD5.MD5Encode(userID + timestamp);
        OkHttpClient client = new OkHttpClient();
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("uid", userID)
                .addFormDataPart("timestamp", timestamp + "")
                .addFormDataPart("title", title + "")
                .addFormDataPart("_pageIndex", Page + "")
                .addFormDataPart("_pageSize", _pageSize + "")
                .addFormDataPart("tk", tk)
                .build();
        Request request = new Request.Builder().url(HostUrlUtil.getInstance().getUrl(mCookie) + "/pw/xstheme/searchtheme").post(body).build();
        // enqueue returns at once; both callbacks run on an OkHttp worker thread, so they only
        // store the result and post a message.
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Any exception while reading or parsing the body goes to message 0; non-2xx
                    // responses still reach this method and are parsed the same way.
                    theme = (Theme) JSON.parseObject(response.body().string(), Theme.class);
                    handler.sendEmptyMessage(3);
                } catch (Exception e) {
                    handler.sendEmptyMessage(0);
                }
            }
        });
    }

    /**
     * Creates the adapter pair, sets the list and pull-to-refresh appearance, and hooks refresh,
     * bottom-reached and item-click events to the paging state.
     */
    public void intRecyleView() {
        dataList = new ArrayList<>();
        mDataAdapter = new ClassCourseAdapter(this);
        mDataAdapter.setDataList(dataList);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(this, mDataAdapter);
        lrclData.setAdapter(mLRecyclerViewAdapter);
        lrclData.setLayoutManager(new LinearLayoutManager(this));
        lrclData.setRefreshProgressStyle(22); //设置下拉刷新Progress的样式
        lrclData.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);  //设置下拉刷新箭头
        lrclData.setLScrollListener(new LRecyclerView.LScrollListener() {

            @Override
            public void onScrollUp() {
            }

            @Override
            public void onScrollDown() {
            }

            @Override
            public void onScrolled(int distanceX, int distanceY) {
            }

            @Override
            public void onRefresh() {
                // A refresh resets the footer and restarts from page 1; the handler clears the old
                // rows when the reply arrives.
                RecyclerViewStateUtils.setFooterViewState(lrclData, LoadingFooter.State.Normal);
                isRefresh = true;
                mCurrentCounter = 0;
                Page = 1;
                getTeacherTheme();
            }

            @Override
            public void onBottom() {
                LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(lrclData);
                // Ignores bottom events while a request is in flight, so Page is not incremented
                // twice.
                if (state == LoadingFooter.State.Loading) {
                    return;
                }
                // Before any search `theme` is null, so reaching the bottom only shows TheEnd;
                // more pages load while fewer items than the server total are shown.
                if (theme != null && theme.getAppendData() != null && mCurrentCounter < theme.getAppendData().getTotal()) {
                    // loading more
                    RecyclerViewStateUtils.setFooterViewState(SearchTeacherActivity.this, lrclData, number, LoadingFooter.State.Loading, null);

                    Page = Page + 1;
                    getTeacherTheme();
                } else {
                    //the end
                    RecyclerViewStateUtils.setFooterViewState(SearchTeacherActivity.this, lrclData, number, LoadingFooter.State.TheEnd, null);
                }
            }
        });

        mLRecyclerViewAdapter.setOnItemClickLitener(new OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes the adapter's list; that teacher's user ID goes to the
                // detail screen under the extra "userid".
                startActivity(new Intent(SearchTeacherActivity.this, YouTeacherDetailActivity.class).putExtra("userid", mDataAdapter.getDataList().get(position).getUserId()));
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        lrclData.setRefreshing(false);
    }

    /**
     * Row adapter for search results; mDataList and mContext come from ListBaseAdapter.
     */
    public class ClassCourseAdapter extends ListBaseAdapter<Theme.AppendDataBean.ItemsBean> {

        private LayoutInflater mLayoutInflater;

        public ClassCourseAdapter(Context mContext) {
            mLayoutInflater = LayoutInflater.from(mContext);
            this.mContext = mContext;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


            return new ViewHolder(mLayoutInflater.inflate(R.layout.item_best_teacher_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            Theme.AppendDataBean.ItemsBean item = mDataList.get(position);

            final ViewHolder viewHolder = (ViewHolder) holder;
            // Loads the item's head image into the circular view with Glide, scoped to this
            // activity.
            Glide.with(SearchTeacherActivity.this).load(item.getHead()).into(viewHolder.cv_teacher_head);
            viewHolder.tv_name.setText(item.getName());
            viewHolder.tv_title.setText(item.getTitle());
            viewHolder.tv_position.setText(item.getHonor());
            // Appearance count followed by a fixed suffix, e.g. 5 becomes "5次约过".
            viewHolder.tv_times.setText(item.getNormalSucessCount() + "次约过");
        }

        private class ViewHolder extends RecyclerView.ViewHolder {

            private CircleImageView cv_teacher_head;

            private TextView tv_title;

            private TextView tv_name;
            private TextView tv_position;
            private TextView tv_times;

            /**
             * Looks up the row's views once per inflated row so each rebind reuses them.
             */
            public ViewHolder(View itemView) {
                super(itemView);
                cv_teacher_head = (CircleImageView) itemView.findViewById(R.id.cv_teacher_head);
                tv_title = (TextView) itemView.findViewById(R.id.tv_title);
                tv_name = (TextView) itemView.findViewById(R.id.tv_name);
                tv_position = (TextView) itemView.findViewById(R.id.tv_position);
                tv_times = (TextView) itemView.findViewById(R.id.tv_times);
            }
        }

    }
}
