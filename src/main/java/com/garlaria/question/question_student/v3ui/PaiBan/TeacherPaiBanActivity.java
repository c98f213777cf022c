/*
 * Shows a teacher scheduling screen: a collapsible calendar above a list of schedule entries for
 * the chosen day. Loading is chained through a main-thread Handler. getData posts the month
 * request; on success the handler hands MonthData to the calendar and calls getData2 for
 * localDateNow, whose success refills the shared dataList and switches between the list and the
 * empty-state view. Calendar taps reload only the day, while the arrows shift localDateNow by a
 * month and restart the chain. OkHttp callbacks run off the main thread, so they only store the
 * parsed reply in paiban or paiban2 and post a message code.
 */
package com.garlaria.question.question_student.v3ui.PaiBan;

import android.content.Context;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.github.jdsjlzx.interfaces.OnItemClickLitener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.util.RecyclerViewStateUtils;
import com.github.jdsjlzx.view.LoadingFooter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.common.view.CircleImageView;
import com.garlaria.question.question_student.networkutil.connection.HostUrlUtil;
import com.garlaria.question.question_student.ui.BaseActivity;
import com.garlaria.question.question_student.util.Cookie;
import com.garlaria.question.question_student.util.GlideUtil;
import com.garlaria.question.question_student.util.Question_MD5;
import com.wefika.calendar.CollapseCalendarView;
import com.wefika.calendar.manager.CalendarManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.joda.time.LocalDate;

public class TeacherPaiBanActivity extends BaseActivity {

    @ViewInject(R.id.img_back)
    private ImageView img_back;
    @ViewInject(R.id.name)
    private TextView name;
    @ViewInject(R.id.rl_null)
    private RelativeLayout rl_null;
    private Cookie cookie;
    /**
     * Same list instance the adapter displays, created in intRecyleView. The handler mutates it in
     * place and calls notifyDataSetChanged, so assigning a new list here would detach it from the
     * adapter.
     */
    List<Paiban2.AppendDataBean> dataList = null;
    private LRecyclerView rcl_list_order;
    private FindAdapter mDataAdapter = null;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    CollapseCalendarView mCalendarView;
    /**
     * Date the screen centres on. Both requests send it as Year, Month and Day, and the calendar
     * callbacks move it.
     */
    LocalDate localDateNow;
    /**
     * Written on an OkHttp thread just before the matching message is posted, then read by the
     * handler on the main thread. If two requests overlap, the handler reads whichever reply was
     * stored last.
     */
    private Paiban paiban;
    private Paiban2 paiban2;
    // 0: request failed, 1: day schedule loaded, 2: month schedule loaded
    Handler handler = new Handler()
    {
        // Runs on the main thread, because the handler is built with no Looper argument while the
        // activity is constructed, so it may touch views. Each case closes the request dialog
        // first.
        public void dispatchMessage(android.os.Message msg)
        {
            super.dispatchMessage(msg);

            switch (msg.what)
            {

                case 0:
                    closeDialog();
                    break;
                case 1:
                    closeDialog();
                    // Any other ResultType leaves the previous list and visibility as they were.
                    if(paiban2.getResultType()==0)
                    {
                        // Clearing and then adding keeps the adapter's list reference. For
                        // example, 3 old rows and 2 new ones end as exactly the 2 new rows.
                        dataList.clear();
                        dataList.addAll(paiban2.getAppendData());

                        mDataAdapter.notifyDataSetChanged();

                        // An empty reply list hides the RecyclerView and shows rl_null instead.
                        if(dataList.size()>0) {
                            rl_null.setVisibility(View.GONE);
                            rcl_list_order.setVisibility(View.VISIBLE);
                        }else {
                            rl_null.setVisibility(View.VISIBLE);
                            rcl_list_order.setVisibility(View.GONE);
                        }
                    }
                    break;
                case 2:
                    closeDialog();
                    if(paiban.getResultType()==0)
                    {
                        Log.e("AAA","MonthData = "+paiban.getAppendData().getMonthData().toString());
                        // Marks the month's dates on the calendar before the day list loads, so
                        // both follow the same localDateNow.
                        mCalendarView.setLocalDateList(paiban.getAppendData().getMonthData());

                        // Chains the day request, so every successful month load also refreshes
                        // the list for localDateNow. The first screen and each month switch get
                        // their rows this way.
                        getData2(localDateNow);

                    }
                    break;
            }
        };
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_pai_ban);
        ViewUtils.inject(this);
        cookie= Cookie.getInstance(this);

        localDateNow = LocalDate.now();

        // Calendar starts in month view with today, passing today and today plus one year as the
        // last two arguments.
        CalendarManager manager = new CalendarManager(LocalDate.now(), CalendarManager.State.MONTH, LocalDate.now(), LocalDate.now().plusYears(1));

        mCalendarView = (CollapseCalendarView) findViewById(R.id.calendar);
        mCalendarView.isPass(true);
        mCalendarView.init(manager);

        mCalendarView.setListener(new CollapseCalendarView.OnDateSelect() {
            @Override
            public void onDateSelected(LocalDate date) {
                // Picking a day reloads only the day list; MonthData is not fetched again.
                localDateNow = date;

                getData2(localDateNow);
            }

            @Override
            public void onClickLeft() {
                Log.e("AAA","localDateNow = "+localDateNow);
                // Joda's minusMonths clamps to the target month's last day when needed. For
                // example, the 31st moved back into a 30-day month becomes the 30th, and later
                // moves start from that clamped day.
                localDateNow = localDateNow.minusMonths(1);
                Log.e("AAA","after localDateNow = "+localDateNow);

                // Reloads the month marks, and the day list follows through the handler's case 2.
                getData(localDateNow);
            }

            @Override
            public void onClickRight() {
                Log.e("AAA","localDateNow = "+localDateNow);
                // Same clamping as the left arrow, moving forward one month.
                localDateNow = localDateNow.plusMonths(1);
                Log.e("AAA","after localDateNow = "+localDateNow);

                getData(localDateNow);
            }
        });
        img_back.setVisibility(View.VISIBLE);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        name.setText("教师排班");

        // Must run before getData so that dataList and mDataAdapter exist when the handler's case
        // 1 uses them.
        intRecyleView();

        getData(localDateNow);
    }
    public void intRecyleView()
    {
        Log.e("AAA","intRecyleView");
        // Creates the one list shared by this activity and FindAdapter.
        dataList = new ArrayList<>();
        mDataAdapter = new FindAdapter(dataList,this);
        // LRecyclerViewAdapter wraps FindAdapter. The RecyclerView gets the wrapper, while data
        // changes are announced on the inner adapter.
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(this, mDataAdapter);
        rcl_list_order = (LRecyclerView)findViewById(R.id.rcl_list_order);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        rcl_list_order.setLayoutManager(linearLayoutManager);
        rcl_list_order.setAdapter(mLRecyclerViewAdapter);
        rcl_list_order.setLayoutManager(new LinearLayoutManager(this));

        // Pull-to-refresh is off, so list reloads come from the calendar callbacks.
        rcl_list_order.setPullRefreshEnabled(false);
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

            @Override
            public void onBottom() {

                LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(rcl_list_order);
                if(state == LoadingFooter.State.Loading) {
                    return;
                }

            }

            @Override
            public void onRefresh() {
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
        rcl_list_order.setRefreshing(false);
        Log.e("AAA","setRefreshing");
    }
    private class FindAdapter extends RecyclerView.Adapter<FindAdapter.MyHoder> {
        private Context context;
        /**
         * The constructor replaces this empty list with its argument, so the adapter reads the
         * activity's dataList.
         */
        private List<Paiban2.AppendDataBean> list_bean = new ArrayList<>();

        public FindAdapter(List<Paiban2.AppendDataBean> list_bean, Context context) {
            this.list_bean = list_bean;
            this.context = context;
        }
        @Override
        public MyHoder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(context).inflate(R.layout.item_find_layout,parent,false);
            return new MyHoder(v);
        }

        @Override
        public void onBindViewHolder(MyHoder holder, final int position) {
            // Binding reads the shared list at the given position. The time text is filled and
            // then hidden, so only the avatar, subject with school, and name show.
            GlideUtil.GlideDisPlayImage(context,list_bean.get(position).getUserHead(),holder.user_head);
            holder.tv_subject.setText(list_bean.get(position).getSubjectNameForPeriod()+"  "+list_bean.get(position).getSchoolName());
            holder.tv_teacher_name.setText(list_bean.get(position).getUserName());
            holder.tv_time.setText(list_bean.get(position).getBeginTimeStr());

            holder.tv_time.setVisibility(View.GONE);
            holder.item_lin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

        }

        /**
         * Looks up the row's views once per inflated item, so binding does not repeat
         * findViewById.
         */
        public class MyHoder extends RecyclerView.ViewHolder {
            private CircleImageView user_head;
            private TextView  tv_subject,tv_teacher_name,tv_time;
            private LinearLayout item_lin;

            public MyHoder(View itemView) {
                super(itemView);
                user_head = (CircleImageView) itemView.findViewById(R.id.user_head);
                tv_subject = (TextView)itemView.findViewById(R.id.tv_subject);
                tv_teacher_name = (TextView)itemView.findViewById(R.id.tv_teacher_name);
                tv_time = (TextView)itemView.findViewById(R.id.tv_time);
                item_lin=(LinearLayout)itemView.findViewById(R.id.item_lin);
            }
        }

        @Override
        public int getItemCount() {
            // Size of the shared list, so it changes as soon as the handler clears and refills it.
            return list_bean.size();
        }
    }
    /**
     * Requests the month schedule for the given date. The parameter shadows the field, so the date
     * sent is fixed at call time. Success posts 2, while a network failure or parse error posts 0.
     */
    private void getData(final LocalDate localDateNow)
    {
        // The dialog opened here is closed by whichever handler case the callback posts.
        showRequestDialog("加载更多信息..");
        long timestamp = System.currentTimeMillis();
        OkHttpClient client = new OkHttpClient();

        // User id from the cookie's shared preferences; an empty string is sent when none is
        // stored.
        String uid=cookie.getShare().getString("UserId", "");

        // Form fields are uid, the current millisecond timestamp, and a tk value that
        // Question_MD5.MD5Encode computes from uid followed by that timestamp. For example, uid 12
        // at timestamp 1000 encodes the string "121000". The date is split into Year, Month of
        // year counted from 1, and Day of month.
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("uid",uid)
                .addFormDataPart("timestamp",timestamp+"")
                .addFormDataPart("tk", Question_MD5.MD5Encode(uid+timestamp+""))
                .addFormDataPart("Year",localDateNow.getYear()+"")
                .addFormDataPart("Month",localDateNow.getMonthOfYear()+"")
                .addFormDataPart("Day",localDateNow.getDayOfMonth()+"")
                .build();

        Request request = new Request.Builder().url(HostUrlUtil.getInstance().getUrl(cookie)+"/Student/Board/GetMonthScheduling").post(body).build();

        Log.e("LoginActivity",HostUrlUtil.getInstance().getUrl(cookie)+"/Student/Board/GetMonthScheduling?"+"uid="+uid+"&timestamp="+timestamp+"&Year=2017&Month=6&Day=7"+"&tk="+ Question_MD5.MD5Encode(uid+timestamp+""));

        // enqueue runs the call on OkHttp's dispatcher thread and returns at once, so the reply
        // reaches the main thread only through the handler.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json_subject = response.body().string();

                try {
                    // A reply fastjson cannot parse throws here and posts 0 instead of 2, leaving
                    // the previous paiban in place.
                    paiban = JSON.parseObject(json_subject, Paiban.class);
                    handler.sendEmptyMessage(2);
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(0);
                }
            }
        });
    }

    /**
     * Same request shape as getData, aimed at the day schedule. Success posts 1 so the handler
     * refills the list, and failures post 0.
     */
    private void getData2(final LocalDate localDateNow)
    {
        showRequestDialog("加载更多信息..");
        long timestamp = System.currentTimeMillis();
        OkHttpClient client = new OkHttpClient();

        String uid=cookie.getShare().getString("UserId", "");

        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("uid",uid)
                .addFormDataPart("timestamp",timestamp+"")
                .addFormDataPart("tk", Question_MD5.MD5Encode(uid+timestamp+""))
                .addFormDataPart("Year",localDateNow.getYear()+"")
                .addFormDataPart("Month",localDateNow.getMonthOfYear()+"")
                .addFormDataPart("Day",localDateNow.getDayOfMonth()+"")
                .build();

        Request request = new Request.Builder().url(HostUrlUtil.getInstance().getUrl(cookie)+"/Student/Board/GetDayScheduling").post(body).build();

        Log.e("LoginActivity",HostUrlUtil.getInstance().getUrl(cookie)+"/Student/Board/GetDayScheduling?"+"uid="+uid+"&timestamp="+timestamp+"&Year=2017&Month=6&Day=7"+"&tk="+ Question_MD5.MD5Encode(uid+timestamp+""));

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json_subject = response.body().string();

                try {
                    // A parse failure posts 0 and keeps the previous paiban2, so the list keeps
                    // its earlier rows.
                    paiban2 = JSON.parseObject(json_subject, Paiban2.class);
                    handler.sendEmptyMessage(1);
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(0);
                }
            }
        });
    }
}
