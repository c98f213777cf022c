/*
 * Shows a paged, pull-to-refresh list of reviews for the user whose id arrives in the "userid"
 * intent extra, and opens YouTeacherDetailActivity for a tapped row. Each page comes from a
 * multipart POST to the getreviews endpoint, which OkHttp runs on a background thread. The
 * callback stores the parsed JudgeDetail in a field and posts message 0 (failure) or 1 (success)
 * to the handler, which updates the list on the main thread. Pull-to-refresh resets Page to 1 and
 * sets isRefresh so the reply replaces the list, while reaching the bottom or tapping the error
 * footer increments Page and appends. Page, isRefresh, mCurrentCounter and number are shared by
 * the scroll listener, the footer click and the handler.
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
import com.garlaria.question.question_student.teachers.entity.JudgeDetail;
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

public class MoreStudentJudgeActivity extends BaseActivity {


    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.top_bar)
    RelativeLayout topBar;
    @BindView(R.id.title_top)
    LinearLayout titleTop;
    @BindView(R.id.lrc_data)
    LRecyclerView lrclData;
    /**
     * Id read from the "userid" extra in onCreate, 0 if absent, and sent to the server as the
     * userid form field.
     */
    private int userid = 0;
    private JudgeDetail judgeDetail;

    /**
     * Rows requested per page, sent as _pageSize.
     */
    private int _pageSize = 8;
    private Cookie mCookie;
    /**
     * Created on the main thread along with the activity, so messages posted from the OkHttp
     * callbacks are handled here on the UI thread, where views may be touched.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                // Network or parse failure. A refresh just stops the spinner. A load-more undoes
                // the Page increment made before the request, so the footer retry asks for the
                // same page again.
                case 0:

                    closeDialog();
                    MySelfToast.showMsg(MoreStudentJudgeActivity.this, getResources().getString(R.string.remind));
                    if (isRefresh) {
                        isRefresh = false;
                        lrclData.refreshComplete();
                    } else {
                        Page--;
                        RecyclerViewStateUtils.setFooterViewState(MoreStudentJudgeActivity.this, lrclData, number, LoadingFooter.State.NetWorkError, mFooterClick);
                    }
                    break;
                case 1:
                    closeDialog();
                    if (isRefresh) {
                        // A refresh replaces the list, so the old rows are removed before the new
                        // page is added.
                        mDataAdapter.clear();
                        mCurrentCounter = 0;
                    }
                    // resultType 0 is treated as success. Any other value is handled like a
                    // failure below, except that a refresh has already cleared the list and now
                    // shows it empty.
                    if (judgeDetail.getResultType() == 0) {
                        // Page follows the page number the server reports rather than the local
                        // counter.
                        Page = judgeDetail.getAppendData().getPage();
                        mDataAdapter.addAll(judgeDetail.getAppendData().getItems());
                        // onBottom compares this count with the server's total to decide whether
                        // another page exists.
                        mCurrentCounter = mDataAdapter.getDataList().size();
                        if (judgeDetail.getAppendData().getTotal() != 0) {
                            // number is the total divided by the page count: a total of 40 over 5
                            // pages gives 8. It is passed to every footer-state call. The check
                            // skips the division when the total is 0.
                            number = judgeDetail.getAppendData().getTotal() / judgeDetail.getAppendData().getTotalPage();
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
                            Page--;
                            RecyclerViewStateUtils.setFooterViewState(MoreStudentJudgeActivity.this, lrclData, number, LoadingFooter.State.NetWorkError, mFooterClick);
                        }
                    }
                    break;
            }
        }
    };
    /**
     * Attached to the footer only in the NetWorkError state. Tapping it retries by showing Loading
     * again and requesting the page that the failure path had stepped back from.
     */
    private View.OnClickListener mFooterClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            RecyclerViewStateUtils.setFooterViewState(MoreStudentJudgeActivity.this, lrclData, number, LoadingFooter.State.Loading, null);
            Page++;
            getJudge();
        }
    };
    /**
     * Backing list handed to the adapter in intRecyleView; rows are then added and cleared through
     * mDataAdapter.
     */
    List<JudgeDetail.AppendDataBean.ItemsBean> dataList = null;
    /**
     * True from onRefresh until the reply is handled. It tells the handler to replace rather than
     * append rows, and to end the refresh spinner instead of updating the footer.
     */
    private boolean isRefresh = false;
    private int number = 0;
    /**
     * 1-based page index sent as _pageIndex. It is incremented before a load-more request and
     * decremented again if that request fails.
     */
    private int Page = 1;
    private ClassCourseAdapter mDataAdapter = null;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    private int mCurrentCounter = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_student_judge);
        ButterKnife.bind(this);
        userid = getIntent().getIntExtra("userid", 0);
        mCookie = new Cookie(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        lrclData.setLayoutManager(layoutManager);
        intRecyleView();
    }


    @OnClick(R.id.img_back)
    public void onViewClicked() {
        finish();
    }

    /**
     * Builds the request from the current Page and the stored UserId, shows a loading dialog that
     * the handler closes on either outcome, and returns at once. The reply is handled
     * asynchronously.
     */
    private void getJudge() {
        showRequestDialog("正在加载更多信息...");
        long timestamp = System.currentTimeMillis();
        String uid = mCookie.getShare().getString("UserId", "");
        OkHttpClient client = new OkHttpClient();
        // tk is Question_MD5.MD5Encode of uid followed by timestamp, the same timestamp that is
        // sent in its own field.
        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("uid", uid)
                .addFormDataPart("timestamp", timestamp + "")
                .addFormDataPart("userid", userid + "")
                .addFormDataPart("_pageIndex", Page + "")
                .addFormDataPart("_pageSize", _pageSize + "")
                .addFormDataPart("tk", Question_MD5.MD5Encode(uid + timestamp))
                .build();
        final Request request = new Request.Builder()
                .url(HostUrlUtil.getInstance().getUrl(mCookie) + "/pw/xstheme/getreviews")
                .post(requestBody)
                .build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(0);

            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Any exception here, including a body that fastjson cannot parse into
                    // JudgeDetail, is reported as a failure. judgeDetail is overwritten before the
                    // message is sent, because the handler reads the result from this field.
                    judgeDetail = JSON.parseObject(response.body().string(), JudgeDetail.class);
                    handler.sendEmptyMessage(1);
                } catch (Exception e) {
                    handler.sendEmptyMessage(0);

                }

            }
        });

    }

    /**
     * Wires ClassCourseAdapter inside an LRecyclerViewAdapter, the refresh and load-more
     * callbacks, and the item click, then starts the refreshing state.
     */
    public void intRecyleView() {
        dataList = new ArrayList<>();
        mDataAdapter = new ClassCourseAdapter(this);
        mDataAdapter.setDataList(dataList);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(this, mDataAdapter);
        lrclData.setAdapter(mLRecyclerViewAdapter);
        lrclData.setLayoutManager(new LinearLayoutManager(this));
        lrclData.setRefreshProgressStyle(22);
        lrclData.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        lrclData.setLScrollListener(new LRecyclerView.LScrollListener() {
            // Resets paging to the first page and marks the request as a refresh, so the handler
            // clears the old rows when the reply arrives.
            @Override
            public void onRefresh() {
                RecyclerViewStateUtils.setFooterViewState(lrclData, LoadingFooter.State.Normal);
                isRefresh = true;
                mCurrentCounter = 0;
                Page = 1;
                getJudge();

            }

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
            public void onBottom() {
                // A request is already running while the footer shows Loading, so a repeated
                // bottom event is ignored.
                LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(lrclData);
                if (state == LoadingFooter.State.Loading) {

                    return;
                }

                // Before the first reply there is no total to compare with, so nothing more is
                // loaded.
                if (judgeDetail == null || judgeDetail.getAppendData() == null) {
                    return;
                }
                // Example: with 16 rows shown and a total of 40, Page goes from 2 to 3 and the
                // next 8 rows are requested. Once the count reaches 40, the footer switches to
                // TheEnd instead.
                if (mCurrentCounter < judgeDetail.getAppendData().getTotal()) {
                    // loading more
                    RecyclerViewStateUtils.setFooterViewState(MoreStudentJudgeActivity.this, lrclData, number, LoadingFooter.State.Loading, null);
                    Page++;
                    getJudge();
                } else {
                    RecyclerViewStateUtils.setFooterViewState(MoreStudentJudgeActivity.this, lrclData, number, LoadingFooter.State.TheEnd, null);

                }

            }
        });
        mLRecyclerViewAdapter.setOnItemClickLitener(new OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // Opens the detail screen for the tapped row, passing that row's user id under the
                // same "userid" extra key this activity reads.
                startActivity(new Intent(MoreStudentJudgeActivity.this, YouTeacherDetailActivity.class).putExtra("userid", mDataAdapter.getDataList().get(position).getUserId()));
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

        // Puts the list into its refreshing state; onCreate makes no other call that requests the
        // first page.
        lrclData.setRefreshing(true);

    }

    /**
     * Binds each review item to item_student_layout; mDataList and mContext are fields inherited
     * from ListBaseAdapter.
     */
    public class ClassCourseAdapter extends ListBaseAdapter<JudgeDetail.AppendDataBean.ItemsBean> {
        private LayoutInflater mLayoutInflater;
        public ClassCourseAdapter(Context mContext) {
            mLayoutInflater = LayoutInflater.from(mContext);
            this.mContext = mContext;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            holder = new ViewHolder(mLayoutInflater.inflate(R.layout.item_student_layout, parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // Shows the avatar that Glide loads from bean.getHeader(), the name, the review text,
            // the theme name after a fixed prefix, and the creation time.
            JudgeDetail.AppendDataBean.ItemsBean bean = mDataList.get(position);
            ViewHolder viewHolder = (ViewHolder) holder;
            Glide.with(MoreStudentJudgeActivity.this).load(bean.getHeader()).into(viewHolder.cv_head);
            viewHolder.tv_teacher_name.setText(bean.getName());
            viewHolder.tv_content.setText(bean.getInfo());
            viewHolder.tv_title.setText("参与话题:" + bean.getThemeName());
            viewHolder.tv_time.setText(bean.getCreateTime());
        }

        /**
         * Looks up the row's views once, so binding a recycled row does not repeat findViewById.
         */
        private class ViewHolder extends RecyclerView.ViewHolder {
            public CircleImageView cv_head;
            public TextView tv_teacher_name;
            public TextView tv_content;
            public TextView tv_title;
            public TextView tv_time;

            public ViewHolder(View view) {
                super(view);
                cv_head = (CircleImageView) view.findViewById(R.id.cv_head);
                tv_teacher_name = (TextView) view.findViewById(R.id.tv_teacher_name);
                tv_content = (TextView) view.findViewById(R.id.tv_content);
                tv_title = (TextView) view.findViewById(R.id.tv_title);
                tv_time = (TextView) view.findViewById(R.id.tv_time);
            }
        }
    }
}
