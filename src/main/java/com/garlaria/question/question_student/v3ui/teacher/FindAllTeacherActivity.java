/*
 * Shows the list of all teachers as a pull-to-refresh, paged list, and opens a teacher's detail
 * screen when a row is tapped. onCreate wires the back and search buttons, then intRecyleView
 * builds the adapter chain and starts a refresh, whose listener requests page 1 through
 * getFindAllAll. The OkHttp callback runs off the main thread, so it only posts a message to the
 * handler: what 2 carries the parsed FindAll, and what 0 means failure. The shared fields
 * isRefresh, Page, mCurrentCounter and number let the handler decide whether to replace or append
 * rows and which footer state to show.
 */
package com.garlaria.question.question_student.v3ui.teacher;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.github.jdsjlzx.interfaces.OnItemClickLitener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.util.RecyclerViewStateUtils;
import com.github.jdsjlzx.view.LoadingFooter;
import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.adapter.ListBaseAdapter;
import com.garlaria.question.question_student.common.view.CircleImageView;
import com.garlaria.question.question_student.entity.FindAll;
import com.garlaria.question.question_student.networkutil.connection.HostUrlUtil;
import com.garlaria.question.question_student.ui.BaseActivity;
import com.garlaria.question.question_student.util.Cookie;
import com.garlaria.question.question_student.util.GlideUtil;
import com.garlaria.question.question_student.util.MySelfToast;
import com.garlaria.question.question_student.util.Question_MD5;
import com.garlaria.question.question_student.v2ui.V2TeacherInfoActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 所有老师显示界面
 */
public class FindAllTeacherActivity extends BaseActivity {

    /**
     * Last parsed server response. It stays null until the first successful parse, and onBottom
     * ignores reaching the end of the list until then.
     */
    private FindAll base_entity_oss_all;
    private ImageView img_back, img_add;
    private LRecyclerView rcl_list;
    private Cookie cookie;
    /**
     * Created as a field while the activity is built on the main thread, so its messages are
     * handled where views may be touched.
     */
    Handler handler = new Handler() {
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 0:
                    closeDialog();
                    MySelfToast.showMsg(FindAllTeacherActivity.this, "服务器繁忙！请稍后再试");
                    // A failed refresh only stops the spinner. A failed load-more undoes the Page
                    // increment made before the request, so a footer retry asks for the same page
                    // again.
                    if (isRefresh) {
                        isRefresh = false;
                        rcl_list.refreshComplete();
                    } else {
                        // Example: Page 2 becomes 3 in onBottom, the request fails, and Page
                        // returns to 2. The footer click then raises it to 3 again.
                        Page--;
                        RecyclerViewStateUtils.setFooterViewState(FindAllTeacherActivity.this, rcl_list, number, LoadingFooter.State.NetWorkError, mFooterClick);
                    }
                    break;

                case 2:
                    closeDialog();
                    base_entity_oss_all = (FindAll) msg.obj;
                    //解析数据
                    if (isRefresh) {
                        mDataAdapter.clear();
                        mCurrentCounter = 0;
                    }
                    if (base_entity_oss_all.getResultType() == 0) {
                        // Page is taken from the response so that the next load-more continues
                        // from the page the server actually returned.
                        Page = base_entity_oss_all.getAppendData().getPage();
                        mDataAdapter.addAll(base_entity_oss_all.getAppendData().getItems());
                        mCurrentCounter = mDataAdapter.getDataList().size();

                        if (base_entity_oss_all.getAppendData().getTotal() != 0) {
                            // Example: total 45 over totalPage 5 gives 9. This value is only
                            // passed to the footer utility.
                            number = base_entity_oss_all.getAppendData().getTotal() / base_entity_oss_all.getAppendData().getTotalPage();
                        }
                        if (isRefresh) {
                            isRefresh = false;
                            rcl_list.refreshComplete();
                        } else {
                            RecyclerViewStateUtils.setFooterViewState(rcl_list, LoadingFooter.State.Normal);
                        }
                        mLRecyclerViewAdapter.notifyDataSetChanged();
                    } else {
                        if (isRefresh) {
                            isRefresh = false;
                            rcl_list.refreshComplete();
                            mLRecyclerViewAdapter.notifyDataSetChanged();
                        } else {
                            RecyclerViewStateUtils.setFooterViewState(FindAllTeacherActivity.this, rcl_list, number, LoadingFooter.State.NetWorkError, mFooterClick);
                        }
                    }
                    break;
            }
        }
    };


    /**
     * Retry handler for the error footer. It shows the loading state and requests the next page,
     * pairing with the Page-- in the failure branch.
     */
    private View.OnClickListener mFooterClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RecyclerViewStateUtils.setFooterViewState(FindAllTeacherActivity.this, rcl_list, number, LoadingFooter.State.Loading, null);
            Page++;
            getFindAllAll(Page);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_all);
        cookie = Cookie.getInstance(this);
        rcl_list = (LRecyclerView) findViewById(R.id.rcl_list);
        img_back = (ImageView) findViewById(R.id.img_back);
        img_add = (ImageView) findViewById(R.id.img_add);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        img_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FindAllTeacherActivity.this, SearchTeacherActivity.class));
            }
        });
        intRecyleView();
    }

    /**
     * Posts a multipart form with the stored user id (empty if none is saved), the current time in
     * milliseconds, the page number, and tk, which is Question_MD5 of the id concatenated with
     * that same timestamp. The base URL comes from HostUrlUtil.
     */
    private void getFindAllAll(int page) {
        long timestamp = System.currentTimeMillis();
        OkHttpClient client = new OkHttpClient();
        String UserId = cookie.getShare().getString("UserId", "");
        MultipartBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("uid", UserId)
                .addFormDataPart("timestamp", timestamp + "")
                .addFormDataPart("_curPage", page + "")
                .addFormDataPart("tk", Question_MD5.MD5Encode(UserId + timestamp))
                .build();
        Request request = new Request.Builder().url(HostUrlUtil.getInstance().getUrl(cookie) + "/Common/GetTeacherIntroduceForPage")
                .post(requestBody)
                .build();
        // enqueue returns at once. Both callbacks run on an OkHttp worker thread, so results go
        // through the handler instead of touching views here.
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read once as text. A JSON parse error takes the same path as a
                // network failure.
                String responseText = response.body().string();
                Log.e("LoginActivity", "error" + responseText);
                try {
                    FindAll result = JSON.parseObject(responseText, FindAll.class);
                    handler.obtainMessage(2, result).sendToTarget();
                } catch (Exception e) {
                    handler.sendEmptyMessage(0);
                }
            }
        });
    }

    private FindAllAdapter mDataAdapter = null;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    /**
     * Number of rows currently shown. onBottom compares it with the server total to decide whether
     * another page exists.
     */
    private int mCurrentCounter = 0;
    List<FindAll.AppendDataBean.ItemsBean> dataList = null;
    /**
     * True from the start of a pull-to-refresh until the handler processes its response. It
     * selects between replace-and-stop-spinner and append-and-update-footer.
     */
    private boolean isRefresh = false;
    private int number = 0;
    /**
     * One-based page number of the most recent request.
     */
    private int Page = 1;

    /**
     * Wraps the list adapter in LRecyclerViewAdapter, which supplies the refresh header and
     * loading footer around the teacher rows.
     */
    public void intRecyleView() {
        dataList = new ArrayList<>();
        mDataAdapter = new FindAllAdapter(this);
        mDataAdapter.setDataList(dataList);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(this, mDataAdapter);
        rcl_list.setAdapter(mLRecyclerViewAdapter);
        rcl_list.setLayoutManager(new LinearLayoutManager(this));
        rcl_list.setRefreshProgressStyle(22);
        rcl_list.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        rcl_list.setLScrollListener(new LRecyclerView.LScrollListener() {
            @Override
            public void onRefresh() {
                // Clears any earlier TheEnd or NetWorkError footer, so a fresh list can load more
                // again.
                RecyclerViewStateUtils.setFooterViewState(rcl_list, LoadingFooter.State.Normal);
                isRefresh = true;
                mCurrentCounter = 0;
                Page = 1;
                getFindAllAll(Page);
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
                // Skips reaching the bottom while a page is already loading, so no duplicate
                // request is sent.
                LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(rcl_list);
                if (state == LoadingFooter.State.Loading) {
                    return;
                }
                if (base_entity_oss_all == null) {
                    return;
                }
                // Example: total 45 with 20 rows shown requests the next page, while 45 rows shown
                // switches the footer to TheEnd.
                if (mCurrentCounter < base_entity_oss_all.getAppendData().getTotal()) {
                    // loading more
                    RecyclerViewStateUtils.setFooterViewState(FindAllTeacherActivity.this, rcl_list, number, LoadingFooter.State.Loading, null);
                    Page++;
                    getFindAllAll(Page);
                } else {
                    //the end
                    RecyclerViewStateUtils.setFooterViewState(FindAllTeacherActivity.this, rcl_list, number, LoadingFooter.State.TheEnd, null);
                }

            }

        });

        // Row taps are handled by the listener set in onBindViewHolder, so these callbacks are
        // left empty.
        mLRecyclerViewAdapter.setOnItemClickLitener(new OnItemClickLitener() {
            @Override
            public void onItemClick(View view, final int position) {

            }

            @Override
            public void onItemLongClick(View view, final int position) {
            }
        });
        // Puts the list into its refreshing state. No other code requests the first page, so the
        // initial load depends on this refresh.
        rcl_list.setRefreshing(true);//重新加载里面的数据
    }

    /**
     * 老师列表的适配器
     */
    private class FindAllAdapter extends ListBaseAdapter<FindAll.AppendDataBean.ItemsBean> {
        private LayoutInflater mLayoutInflater;

        public FindAllAdapter(Context mContext) {
            this.mLayoutInflater = LayoutInflater.from(mContext);
            // mContext is the field inherited from ListBaseAdapter.
            this.mContext = mContext;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the row view itself.
            return new MyHoder(mLayoutInflater.inflate(R.layout.item_find_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MyHoder myHoder = (MyHoder) holder;
            final FindAll.AppendDataBean.ItemsBean item = mDataList.get(position);
            GlideUtil.GlideDisPlayImage(FindAllTeacherActivity.this, item.getHead(), myHoder.user_head);
            myHoder.tv_subject.setText(item.getUserDesc() + "  " + item.getSchoolName());
            myHoder.tv_teacher_name.setText(item.getUserName());
            // Only an exact empty string hides the explanation line. A null value fails this check
            // and leaves the view visible.
            if ("".equals(item.getUserExplain())) {
                myHoder.tv_time.setVisibility(View.GONE);
            } else {
                myHoder.tv_time.setVisibility(View.VISIBLE);
            }
            myHoder.tv_time.setText(item.getUserExplain());
            // The listener is reset on every bind so that it captures the item at this position,
            // not an item from a recycled row. It passes the teacher id, the isOtherIn flag and
            // the avatar to the detail screen.
            myHoder.item_lin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(FindAllTeacherActivity.this, V2TeacherInfoActivity.class)
                            .putExtra("id", item.getUserId())
                            .putExtra("isOtherIn",true)
                            .putExtra("Head", item.getHead()));
                }
            });


        }

        /**
         * Looks up the row's views once per holder, so binding does not repeat findViewById.
         */
        public class MyHoder extends RecyclerView.ViewHolder {
            private CircleImageView user_head;
            private LinearLayout item_lin;
            private TextView tv_subject, tv_teacher_name, tv_time;


            public MyHoder(View itemView) {
                super(itemView);
                user_head = (CircleImageView) itemView.findViewById(R.id.user_head);
                tv_subject = (TextView) itemView.findViewById(R.id.tv_subject);
                tv_teacher_name = (TextView) itemView.findViewById(R.id.tv_teacher_name);
                tv_time = (TextView) itemView.findViewById(R.id.tv_time);
                item_lin = (LinearLayout) itemView.findViewById(R.id.item_lin);
            }
        }
    }


}
