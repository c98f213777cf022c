/*
 * Shows a paged, pull-to-refresh list of teacher theme entries loaded from a server, and opens a
 * teacher's detail screen when an entry is tapped. A pull-to-refresh, the bottom-scroll listener
 * and the retry footer set Page and isRefresh and then call getTeacherTheme. getTeacherTheme posts
 * a signed multipart form with OkHttp. Its callback stores the parsed result in theme and sends
 * message 3, or message 0 on failure, to handler, which updates the adapter, the refresh indicator
 * and the footer. Page, isRefresh, mCurrentCounter, number and theme are shared by all of these
 * paths. intRecyleView must run after ButterKnife.bind because it uses lrclData.
 */
package com.garlaria.question.question_student.teachers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import okhttp3.Response;

/**
 * 更多的主题老师
 */
public class MoreThemeActivity extends BaseActivity {
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.top_bar)
    RelativeLayout topBar;
    @BindView(R.id.lrcl_data)
    LRecyclerView lrclData;
    @BindView(R.id.title_top)
    LinearLayout titleTop;
    List<Theme.AppendDataBean.ItemsBean> dataList = null;
    private boolean isRefresh = false;
    private int number = 0;
    private int Page = 1;
    private ClassCourseAdapter mDataAdapter = null;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    private int mCurrentCounter = 0;
    private Theme theme;
    private Cookie mCookie;
    /**
     * Message 0 means the request or its parsing failed; message 3 means theme holds a freshly
     * parsed response. Case 3 reads theme, so the callback must assign theme before sending 3.
     */
    Handler handler = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 0:
                    closeDialog();
                    MySelfToast.showMsg(MoreThemeActivity.this, getResources().getString(R.string.remind));
                    if (isRefresh) {
                        isRefresh = false;
                        lrclData.refreshComplete();
                    } else {
                        // Undoes the Page++ made before a load-more request, so a retry through
                        // mFooterClick asks for the same page again. For example, page 3 fails,
                        // Page goes back to 2, and the retry click raises it to 3.
                        Page--;
                        RecyclerViewStateUtils.setFooterViewState(MoreThemeActivity.this, lrclData, number, LoadingFooter.State.NetWorkError, mFooterClick);
                    }
                    break;

                case 3:
                    closeDialog();
                    if (isRefresh) {
                        // A refresh replaces the list instead of appending, so old items are
                        // dropped before the new page is added.
                        mDataAdapter.clear();
                        mCurrentCounter = 0;
                    }
                    // Only resultType 0 adds data. Any other value is handled like a failure, but
                    // without the toast.
                    if (theme.getResultType() == 0) {
                        // Page follows the page number the server reports rather than the one that
                        // was requested.
                        Page = theme.getAppendData().getPage();
                        mDataAdapter.addAll(theme.getAppendData().getItems());

                        // onBottom compares this count with the server total to decide whether
                        // more pages exist.
                        mCurrentCounter = mDataAdapter.getDataList().size();
                        if (theme.getAppendData().getTotal() != 0) {
                            // Passed to the footer helper as a count. For example, total 40 over
                            // totalPage 5 gives 8.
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
                            // Refreshes the list even though nothing was added, because the
                            // adapter was already cleared above.
                            mLRecyclerViewAdapter.notifyDataSetChanged();
                        } else {
                            Page--;
                            RecyclerViewStateUtils.setFooterViewState(MoreThemeActivity.this, lrclData,number,LoadingFooter.State.NetWorkError, mFooterClick);
                        }
                    }

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_theme);
        ButterKnife.bind(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        lrclData.setLayoutManager(layoutManager);
        // mCookie must exist before intRecyleView, since getTeacherTheme reads the user id and
        // host from it.
        mCookie = new Cookie(this);
        intRecyleView();
    }

    @OnClick(R.id.img_back)
    public void onViewClicked() {
        finish();
    }
    /**
     * Builds the adapter chain, wires the refresh, scroll and item-click listeners, and ends by
     * putting the list into its refreshing state.
     */
    public void intRecyleView() {
        dataList = new ArrayList<>();
        mDataAdapter = new ClassCourseAdapter(MoreThemeActivity.this);
        mDataAdapter.setDataList(dataList);
        // Wraps mDataAdapter. The item click listener and the notifyDataSetChanged calls in
        // handler go through this wrapper, not through mDataAdapter.
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(this, mDataAdapter);
        lrclData.setAdapter(mLRecyclerViewAdapter);
        lrclData.setLayoutManager(new LinearLayoutManager(this));
        // style id of the pull-to-refresh indicator
        lrclData.setRefreshProgressStyle(22);
        lrclData.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        lrclData.setLScrollListener(new LRecyclerView.LScrollListener() {

            @Override
            public void onRefresh() {
                // Clears any "end" or error footer left by an earlier load. isRefresh tells
                // handler to clear the adapter and to stop the refresh indicator instead of
                // changing the footer.
                RecyclerViewStateUtils.setFooterViewState(lrclData, LoadingFooter.State.Normal);
                isRefresh = true;
                mCurrentCounter = 0;
                Page = 1;
                getTeacherTheme();

            }

            @Override
            public void onScrollUp() {
            }

            @Override
            public void onScrolled(int dx, int dy) {
            }

            @Override
            public void onScrollDown() {
            }

            @Override
            public void onBottom() {
                // Skips the call while a page is already loading, so repeated bottom events do not
                // send duplicate requests.
                LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(lrclData);
                if (state == LoadingFooter.State.Loading) {
                    return;
                }
                // Nothing is paged until a first response has arrived, because the total comes
                // from theme.
                if (theme == null || theme.getAppendData() == null) {
                    return;
                }

                // For example, with a total of 20 and 16 items shown, the next page is requested;
                // once 20 are shown, the footer switches to TheEnd.
                if (mCurrentCounter < theme.getAppendData().getTotal()) {
                    RecyclerViewStateUtils.setFooterViewState(MoreThemeActivity.this, lrclData, number, LoadingFooter.State.Loading, null);
                    Page++;
                    getTeacherTheme();
                } else {
                    RecyclerViewStateUtils.setFooterViewState(MoreThemeActivity.this, lrclData, number, LoadingFooter.State.TheEnd, null);
                }
            }
        });

        //进入详情
        mLRecyclerViewAdapter.setOnItemClickLitener(new OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // Opens the detail screen, passing the tapped item's userId as the "userid" extra.
                startActivity(new Intent(MoreThemeActivity.this, YouTeacherDetailActivity.class).putExtra("userid", mDataAdapter.getDataList().get(position).getUserId()));
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        lrclData.setRefreshing(true);
    }
    //老师主题
    private void getTeacherTheme() {
        showRequestDialog("正在加载更多信息...");
        long timestamp = System.currentTimeMillis();
        // Falls back to an empty uid when none is stored, and the token below is then built from
        // the timestamp alone.
        String uid = mCookie.getShare().getString("UserId", "");
        OkHttpClient client = new OkHttpClient();
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("uid", uid)
                .addFormDataPart("timestamp",  timestamp+"")
                .addFormDataPart("periodid", periodid+"")
                .addFormDataPart("fieldid",  fieldid+"")
                .addFormDataPart("_pageIndex", Page+"")
                .addFormDataPart("_pageSize",  _pageSize+"")
                .addFormDataPart("tk", Question_MD5.MD5Encode(uid + timestamp)).build();
        Request.Builder builder = new Request.Builder();
        Request request = builder.url(HostUrlUtil.getInstance().getUrl(mCookie) + "/pw/xstheme/gettheme2").post(body).build();
        // The callbacks run off the main thread, so they touch no views and only hand off to
        // handler.
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onResponse(Call call, Response response){
                try {
                    // Any exception, including a body that does not parse as Theme, falls through
                    // to message 0.
                    theme = JSON.parseObject(response.body().string(),Theme.class);
                    handler.sendEmptyMessage(3);
                }catch(Exception e){
                    handler.sendEmptyMessage(0);
                }
            }
        });
    }

    /**
     * Binds each theme item to a teacher card. mDataList, mContext, addAll and clear are inherited
     * from ListBaseAdapter.
     */
    public class ClassCourseAdapter extends ListBaseAdapter<Theme.AppendDataBean.ItemsBean> {

        private LayoutInflater mLayoutInflater;

        public ClassCourseAdapter(Context _context) {
            mLayoutInflater = LayoutInflater.from(_context);
            mContext = _context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(mLayoutInflater.inflate(R.layout.item_best_teacher_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Theme.AppendDataBean.ItemsBean itemsBean = mDataList.get(position);
            ViewHolder h = (ViewHolder) holder;
            // Glide is tied to this activity, so image loads follow its lifecycle.
            Glide.with(MoreThemeActivity.this).load(itemsBean.getHead()).into(h.cv_teacher_head);
            h.tv_name.setText(itemsBean.getName());
            h.tv_title.setText(itemsBean.getTitle());
            h.tv_position.setText(itemsBean.getHonor());
            // Shows the success count followed by a fixed text suffix.
            h.tv_times.setText(itemsBean.getNormalSucessCount() + "次约过");
        }

        /**
         * Looks up the card's five views once per holder, so binding does not repeat findViewById
         * calls.
         */
        private class ViewHolder extends RecyclerView.ViewHolder {
            private CircleImageView cv_teacher_head;
            private TextView tv_title;
            private TextView tv_name;
            private TextView tv_position;
            private TextView tv_times;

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

    /**
     * Retry action for the network-error footer. It re-raises the Page that handler lowered and
     * asks for that page again.
     */
    private View.OnClickListener mFooterClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RecyclerViewStateUtils.setFooterViewState(MoreThemeActivity.this, lrclData, number, LoadingFooter.State.Loading, null);
            Page++;
            getTeacherTheme();
        }
    };
    /**
     * Sent in every request exactly as they are. Nothing in this class assigns other values.
     */
    private String periodid = "";
    private String fieldid = "";
    /**
     * Number of items requested per page.
     */
    private int _pageSize = 8;
}
