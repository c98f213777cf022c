/*
 * Searches teachers by user name and shows the results in a paged, pull-to-refresh list. The
 * search/cancel label, pull-down refresh, reaching the bottom and the error footer all call
 * getFindAllAll with the shared Page and keyword. The OkHttp callback stores the parsed FindAll in
 * base_entity_oss_all and posts message 2 on success or 0 on failure to handler, which updates the
 * adapter, footer and empty view. The isRefresh flag tells the handler whether to replace the list
 * or append to it, while mCurrentCounter and number track what is loaded for the footer.
 */
package com.garlaria.question.question_student.v3ui.teacher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

public class SearchTeacherActivity extends BaseActivity{

    private EditText edit_user_name;
    private Cookie cookie;
    private LRecyclerView rcl_list;
    private RelativeLayout lin_course;
    private TextView tv_cancle;

    /**
     * Last submitted search text. Refresh and load-more reuse it, so edits in the box only take
     * effect after tapping the label while it reads 搜索.
     */
    private String keyword="";

    /**
     * Latest parsed response, written on the OkHttp thread before message 2 is sent and read by
     * the handler and by onBottom. It stays null until the first response parses, which onBottom
     * checks.
     */
    private FindAll base_entity_oss_all;

    /**
     * Created as a field initializer, so it binds to the looper of the thread building the
     * activity and handles the messages posted from OkHttp callbacks there. Message 0 means the
     * request failed or its body could not be parsed; 2 means base_entity_oss_all holds a new
     * response.
     */
    Handler handler = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 0:
                    closeDialog();
                    MySelfToast.showMsg(SearchTeacherActivity.this, "服务器繁忙！请稍后再试");
                    if (isRefresh) {
                        isRefresh = false;
                        rcl_list.refreshComplete();
                    } else {
                        // A failed load-more rolls back the page increment made before the
                        // request. For example, a request for page 3 fails and Page returns to 2,
                        // so retrying from the footer asks for page 3 again.
                        Page = Page - 1;
                        RecyclerViewStateUtils.setFooterViewState(SearchTeacherActivity.this, rcl_list, number, LoadingFooter.State.NetWorkError, mFooterClick);
                    }
                    break;
                case 2:
                    closeDialog();
                    // Refresh replaces the list, but old items are dropped only once a response
                    // has arrived, so a failed refresh keeps what was shown.
                    if (isRefresh) {
                        mDataAdapter.clear();
                        mCurrentCounter = 0;
                    }
                    // ResultType 0 is treated as success; any other value leaves the list contents
                    // as they are.
                    if (base_entity_oss_all.getResultType() == 0) {
                        // Page is taken from the server's reply rather than from the local
                        // counter.
                        Page = base_entity_oss_all.getAppendData().getPage();
                        mDataAdapter.addAll(base_entity_oss_all.getAppendData().getItems());
                        mCurrentCounter = mDataAdapter.getDataList().size();
                        // An empty result shows the lin_course view in place of the list.
                        if (mCurrentCounter>0){
                            lin_course.setVisibility(View.GONE);
                            rcl_list.setVisibility(View.VISIBLE);
                        }else {
                            lin_course.setVisibility(View.VISIBLE);
                            rcl_list.setVisibility(View.GONE);
                        }
                        // number is the integer quotient of total and total pages and is passed to
                        // the footer state helper; for example, a total of 45 over 5 pages gives
                        // 9. A total of 0 skips the division and keeps the previous value.
                        if (base_entity_oss_all.getAppendData().getTotal() != 0) {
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
                            RecyclerViewStateUtils.setFooterViewState(SearchTeacherActivity.this, rcl_list, number, LoadingFooter.State.NetWorkError, mFooterClick);
                        }

                    }
                    break;
            }
        }
    };

    /**
     * Footer tap after a load-more error. It shows loading and requests the next page, which the
     * earlier rollback made the same page that failed.
     */
    private View.OnClickListener mFooterClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RecyclerViewStateUtils.setFooterViewState(SearchTeacherActivity.this, rcl_list, number, LoadingFooter.State.Loading, null);
            Page = Page + 1;
            // 获取列表
            getFindAllAll(Page,keyword);
        }
    };
    List<FindAll.AppendDataBean.ItemsBean> dataList=null;
    /**
     * True while a first-page request from a search tap or pull-down is pending. The handler
     * clears it and uses it to choose between replacing the list with refreshComplete and
     * appending with footer updates.
     */
    private boolean isRefresh= false;
    private int number=0;
    /**
     * One-based page of the last request. It is incremented before load-more requests and reset to
     * 1 for search and refresh.
     */
    private int Page=1;
    private FindAllAdapter mDataAdapter = null;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    /**
     * Number of items in the adapter after the last success. onBottom compares it with the server
     * total to decide whether more pages exist.
     */
    private int mCurrentCounter = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_teacher2);
        cookie = Cookie.getInstance(SearchTeacherActivity.this);
        edit_user_name=findViewById(R.id.edit_user_name);
        rcl_list=findViewById(R.id.rcl_list);
        lin_course=findViewById(R.id.lin_course);
        tv_cancle=findViewById(R.id.tv_cancle);
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label serves as both search and cancel. onTextChanged sets it to 搜索 when the
                // box has text and to 取消 when it is empty, so the same tap either starts a
                // first-page search with the current text or closes the screen.
                if ("搜索".equals(tv_cancle.getText().toString())){
                    keyword=edit_user_name.getText().toString();
                    isRefresh = true;
                    Page = 1;
                    showRequestDialog("正在查找老师...");
                    getFindAllAll(Page,keyword);
                }else {
                    finish();
                }
            }
        });
        // Creates mDataAdapter and mLRecyclerViewAdapter, which the handler dereferences on every
        // result.
        intRecyleView();
        edit_user_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length()>0){
                    tv_cancle.setText("搜索");
                }else {
                    tv_cancle.setText("取消");
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 老师列表
     * @param index
     */
    private void getFindAllAll(int index,String name) {
        // tk is computed by Question_MD5.MD5Encode over uid concatenated with this timestamp, and
        // both values are sent in the form next to it.
        long timestamp=System.currentTimeMillis();
        OkHttpClient client = new OkHttpClient();
        // uid is an empty string when no UserId is stored; the request is still sent.
        String uid = cookie.getShare().getString("UserId", "");
        String methodName = "/Common/GetTeacherIntroduceForPage";
        MultipartBody formBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("uid", uid)
                .addFormDataPart("timestamp",timestamp+"")
                .addFormDataPart("_curPage", index+ "")
                .addFormDataPart("UserName", name + "")
                .addFormDataPart("tk", Question_MD5.MD5Encode(uid+timestamp))
                .build();
        Request request = new Request.Builder()
                .url(HostUrlUtil.getInstance().getUrl(cookie) + methodName)
                .post(formBody)
                .build();
        Log.e("TAG","============="+ HostUrlUtil.getInstance().getUrl(cookie) + methodName+"?uid="+uid+"&timestamp="+timestamp + "&_curPage="+index+ "&UserName="+ name + "&tk="+Question_MD5.MD5Encode(uid+timestamp) );
        // Asynchronous. Both callbacks run off the main thread, so they only hand results to
        // handler.
        client.newCall(request).enqueue(new okhttp3.Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A body that is not JSON or does not fit FindAll makes parseObject throw, which
                // is reported as message 0, the same as a network failure.
                String result = response.body().string();
                Log.e("LoginActivity", "error" + result);
                try {
                    // The field is assigned before message 2 is sent, so the handler reads this
                    // response.
                    base_entity_oss_all = JSON.parseObject(result, FindAll.class);
                    handler.sendEmptyMessage(2);
                } catch (Exception e) {
                    handler.sendEmptyMessage(0);
                }
            }
        });
    }

    public void intRecyleView() {
        // 创建初始数据
        dataList=new ArrayList<>();
        mDataAdapter=new FindAllAdapter(this);
        mDataAdapter.setDataList(dataList);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(this, mDataAdapter);

        rcl_list.setAdapter(mLRecyclerViewAdapter);
        rcl_list.setLayoutManager(new LinearLayoutManager(this));
        rcl_list.setRefreshProgressStyle(22);
        rcl_list.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);

        // 下拉刷新监听
        rcl_list.setLScrollListener(new LRecyclerView.LScrollListener() {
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
                // Pull-down resets paging: the footer goes back to normal, the counter and page
                // return to their start, and then page 1 is fetched with the last submitted
                // keyword.
                RecyclerViewStateUtils.setFooterViewState(rcl_list, LoadingFooter.State.Normal);
                // 下拉刷新数据
                isRefresh = true;
                mCurrentCounter = 0;
                Page = 1;
                getFindAllAll(Page,keyword);
            }

            @Override
            public void onBottom() {
                // Ignores the bottom while a load is already showing, so scrolling cannot queue
                // duplicate requests for the same page.
                LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(rcl_list);
                if (state == LoadingFooter.State.Loading) {
                    return;
                }
                // With no response yet, there is no total to compare against.
                if (base_entity_oss_all == null) {
                    return;
                }
                // More pages exist while fewer items are loaded than the server total. For
                // example, 20 of 45 loaded fetches the next page, while 45 of 45 shows the end
                // footer.
                if (mCurrentCounter < base_entity_oss_all.getAppendData().getTotal()) {
                    // loading more
                    RecyclerViewStateUtils.setFooterViewState(SearchTeacherActivity.this, rcl_list, number, LoadingFooter.State.Loading, null);
                    Page = Page + 1;
                    // 获取列表
                    getFindAllAll(Page,keyword);

                } else {
                    //the end
                    RecyclerViewStateUtils.setFooterViewState(SearchTeacherActivity.this, rcl_list, number, LoadingFooter.State.TheEnd, null);

                }
            }
        });

        // 设置点击事件
        mLRecyclerViewAdapter.setOnItemClickLitener(new OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {


            }

            @Override
            public void onItemLongClick(View view, int position) {

            }

        });

        // Starts without an automatic refresh, so the list stays empty until the user searches.
        rcl_list.setRefreshing(false);
    }

    /**
     * Binds each teacher item to item_find_layout; mDataList and mContext come from
     * ListBaseAdapter.
     */
    private class FindAllAdapter extends ListBaseAdapter<FindAll.AppendDataBean.ItemsBean> {
        private LayoutInflater mLayoutInflater;

        public FindAllAdapter(Context mContext) {
            this.mLayoutInflater = LayoutInflater.from(mContext);
            this.mContext=mContext;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyHoder(mLayoutInflater.inflate(R.layout.item_find_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            final MyHoder hoder = (MyHoder) holder;
            final FindAll.AppendDataBean.ItemsBean item = mDataList.get(position);

            GlideUtil.GlideDisPlayImage(SearchTeacherActivity.this, item.getHead(),hoder.user_head);

            hoder.tv_subject.setText(item.getUserDesc() + "  " + item.getSchoolName());
            hoder.tv_teacher_name.setText(item.getUserName());
            // The explanation row is hidden only for an exact empty string; a null value leaves it
            // visible.
            if ("".equals(item.getUserExplain())){
                hoder.tv_time.setVisibility(View.GONE);
            }else {
                hoder.tv_time.setVisibility(View.VISIBLE);
            }
            hoder.tv_time.setText(item.getUserExplain());
            // Tapping a row opens V2TeacherInfoActivity with the teacher's id and head image, and
            // with isOtherIn set to true.
            hoder.item_lin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(SearchTeacherActivity.this, V2TeacherInfoActivity.class)
                            .putExtra("id",item.getUserId())
                            .putExtra("isOtherIn",true)
                            .putExtra("Head",item.getHead()));
                }
            });
        }

        /**
         * Looks up the row's views once per inflated layout, so binding reuses them instead of
         * searching the view tree again.
         */
        public class MyHoder extends RecyclerView.ViewHolder {

            private CircleImageView user_head;
            private TextView tv_subject;
            private TextView tv_teacher_name;
            private TextView tv_time;
            private LinearLayout item_lin;

            public MyHoder(View itemView) {
                super(itemView);
                user_head=itemView.findViewById(R.id.user_head);
                tv_subject=itemView.findViewById(R.id.tv_subject);
                tv_teacher_name=itemView.findViewById(R.id.tv_teacher_name);
                tv_time=itemView.findViewById(R.id.tv_time);
                item_lin=itemView.findViewById(R.id.item_lin);
            }
        }

    }
}
