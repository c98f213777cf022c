/*
 * Shows a paged, filterable list of live courses and lets the student sign up for one and open its
 * stream page. At start the screen wires views and adapters, fetches the filter options and builds
 * two date pickers; every filter change resets paging and calls find_Course with the current
 * filter fields. Each network call runs on an OkHttp worker thread, stores its parsed result in a
 * field and posts a message code (0 failure, 1 filter options, 2 course page, 3 sign-up) to the
 * handler. The handler does all view updates on the main thread. Three tabs (today, near days,
 * more) switch which filter rows show and which day flags are sent.
 */
package com.garlaria.question.question_student.v3ui.course;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.Time;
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
import com.google.gson.Gson;
import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.adapter.ListBaseAdapter;
import com.garlaria.question.question_student.adapter.RecyclerView_CouserSubject_Adapter;
import com.garlaria.question.question_student.entity.Choose;
import com.garlaria.question.question_student.entity.Course;
import com.garlaria.question.question_student.entity.JoinClassBean;
import com.garlaria.question.question_student.entity.See;
import com.garlaria.question.question_student.networkutil.connection.HostUrlUtil;
import com.garlaria.question.question_student.ui.BaseActivity;
import com.garlaria.question.question_student.ui.TV_Activity;
import com.garlaria.question.question_student.util.Cookie;
import com.garlaria.question.question_student.util.GlideUtil;
import com.garlaria.question.question_student.util.KeywordUtil;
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

import org.feezu.liuli.timeselector.TimeSelector;

/**
 * Holds all filter and paging state as fields. The chip adapters, date pickers, tab listener and
 * handler all read and write these same fields, and every find_Course call in the class passes the
 * current field values.
 */
public class MoreCourseActivity extends BaseActivity{
    private Cookie cookie;
    private ImageView img_back,img_search,img_remind;
    private RecyclerView rcl_subject;
    private RecyclerView rcl_state;
    private RecyclerView rcl_is_join;
    private RecyclerView rcl_date;
    private ImageView img_title_state;
    private LinearLayout lin_today,lin_nearday,lin_moreday;
    /**
     * One listener instance is shared by the three tab layouts and dispatches on the clicked
     * view's id.
     */
    private Course_click couse_click = null;
    private TextView all_time;
    private LinearLayout time_lin;
    private LRecyclerView rcl_list_order;
    private ClassCourseAdapter classCourseAdapter = null;
    /**
     * Subject chips. The list is created before its adapter and filled in place with addAll in
     * handler case 1, so the field must not be reassigned after initView.
     */
    private List<Choose.AppendDataBean.SubjectBean> chooseSubjects;
    private RecyclerView_CouserSubject_Adapter recyclerView_h_adapter;
    private RecyclerView_State_Adapter recyclerView_state_adapter;
    private RecyclerView_Join_Adapter recyclerView_join_adapter;
    private RecyclerView_NearDay_Adapter recyclerView_nearDay_adapter;
    private List<Course.AppendDataBean.ItemsBean> list_course = new ArrayList<>();
    private TextView time_in,time_out;
     /**
      * Two-digit, zero-padded parts of the picked start moment. They are empty until initdate
      * fills them from the clock, and they are passed as the start picker's initial value when it
      * is built.
      */
     String start_month = "";
     String start_day = "";
     String start_hh = "";
     String start_mm = "";
     /**
      * Same as the start parts, but for the end picker.
      */
     String end_month = "";
     String end_day = "";
     String end_hh = "";
     String end_mm = "";
     /**
      * Full string returned by the picker; only its date part is sent to the server.
      */
     String start_time = "";
     String end_time = "";

    /**
     * Last parsed filter-options reply. getForm's callback writes it on the OkHttp thread, and
     * handler case 1 reads it after the message is posted.
     */
    private Choose base_entity_oss;
    /**
     * Last parsed course page. find_Course's callback writes it; handler case 2 reads it, and
     * onBottom compares its total with the loaded row count.
     */
    private Course course;
    /**
     * Last sign-up reply, written by signUpCourse's callback and read in handler case 3.
     */
    private See see;
    private RelativeLayout rel_cancle;
    private TextView tv_r;
    private RelativeLayout lin_course;
    /**
     * End-date picker, built in initdate and shown when time_out is tapped.
     */
    TimeSelector timeSelector2;
    /**
     * Start-date picker, built in initdate and shown when time_in is tapped.
     */
    TimeSelector timeSelector;
     /**
      * Current filter values sent by find_Course. An empty string means the field is left out of
      * the request. IsToDay starts as "1" to match the today tab that initState shows first.
      */
     private String key = "",BeginTime = "",EndTime = "",SubjectId = "",States = "",IsEnter = "",DayTime = "",IsToDay = "1",IsNearDay = "";
    @RequiresApi(api = 3)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_course);
        cookie = Cookie.getInstance(MoreCourseActivity.this);
        // initView must run first because it creates mDataAdapter and the four chip adapters,
        // which the handler and the picker callbacks use.
        initView();
        // Filter options arrive asynchronously, so the chip rows stay empty until handler case 1
        // runs.
        getForm();
        initdate();
    }
    @RequiresApi(api = 3)
    public void initdate(){
        Time time = new Time("GMT+8");
        time.setToNow();
        // The clock fills the start fields only while they are still empty. Time.month is
        // zero-based, hence the +1.
        if ("".equals(start_month)){
            start_month = ""+(time.month+1);
            start_day = ""+time.monthDay;
            start_hh = ""+(time.hour+8);
            start_mm = ""+time.minute;
        }
        if ("".equals(end_month)){
            end_month = ""+(time.month+1);
            end_day = ""+time.monthDay;
            end_hh = ""+(time.hour+8);
            end_mm = ""+time.minute;
        }
        Log.e("hour","hour ="+time.hour);
        timeSelector = new TimeSelector(this, new TimeSelector.ResultHandler() {
            @Override
            public void handle(String str_start_time) {
               // The picked string has the form year-month-day hour:minute. Splitting on '-'
               // leaves the day and the time together in ss[2], which is split again on the space
               // and then on ':'.
               String[] ss = str_start_time.split("-");
                // Each part is zero-padded to two digits. A month of 3 becomes "03", 11 stays
                // "11", and "03" parses to 3 and comes back as "03".
                if (Integer.parseInt(ss[1])>9){
                    start_month = ""+Integer.parseInt(ss[1]);
                }else {
                    start_month = "0"+Integer.parseInt(ss[1]);
                }
                String[] ss1 = ss[2].split(" ");
                if (Integer.parseInt(ss1[0])>9){
                    start_day = ""+Integer.parseInt(ss1[0]);
                }else {
                    start_day="0"+Integer.parseInt(ss1[0]);
                }
                String[] ss2 = ss1[1].split(":");
                if (Integer.parseInt(ss2[0])>9){
                    start_hh = ""+Integer.parseInt(ss2[0]);
                }else {
                    start_hh="0"+Integer.parseInt(ss2[0]);
                }
                if (Integer.parseInt(ss2[1])>9){
                    start_mm = ""+Integer.parseInt(ss2[1]);
                }else {
                    start_mm="0"+Integer.parseInt(ss2[1]);
                }
                start_time = str_start_time;
                // Only the date part before the space is sent as BeginTime; the hour and minute
                // stay in the padded fields.
                BeginTime = start_time.split(" ")[0];
                // A new date bound restarts paging: the list is emptied, the counter zeroed and
                // page 1 requested with every current filter.
                mDataAdapter.clear();
                Page = 1;
                mCurrentCounter = 0;
                find_Course(Page,key,BeginTime,EndTime,SubjectId,States,IsEnter,DayTime,IsToDay,IsNearDay);
                time_in.setText(start_time.split(" ")[0]);
            }
        },time.year+"-"+(time.month+1)+"-"+time.monthDay+" "+(time.hour+8)+":"+time.minute
        ,(time.year+10)+"-12-31 23:59",time.year+"-"+start_month+"-"+start_day
                +" "+start_hh+":"+start_mm,2);


        // Mirrors the start picker but writes the end fields and EndTime and labels time_out.
        timeSelector2 = new TimeSelector(this, new TimeSelector.ResultHandler() {
            @Override
            public void handle(String str_end_time) {
                String[] ss = str_end_time.split("-");
                if (Integer.parseInt(ss[1])>9){
                    end_month = ""+Integer.parseInt(ss[1]);
                }else {
                    end_month = "0"+Integer.parseInt(ss[1]);
                }
                String[] ss1 = ss[2].split(" ");
                if (Integer.parseInt(ss1[0])>9){
                    end_day = ""+Integer.parseInt(ss1[0]);
                }else {
                    end_day="0"+Integer.parseInt(ss1[0]);
                }
                String[] ss2 = ss1[1].split(":");
                if (Integer.parseInt(ss2[0])>9){
                    end_hh = ""+Integer.parseInt(ss2[0]);
                }else {
                    end_hh="0"+Integer.parseInt(ss2[0]);
                }
                if (Integer.parseInt(ss2[1])>9){
                    end_mm = ""+Integer.parseInt(ss2[1]);
                }else {
                    end_mm="0"+Integer.parseInt(ss2[1]);
                }
                end_time = str_end_time;
                // As for BeginTime, only the date part before the space is sent.
                EndTime = end_time.split(" ")[0];
                mDataAdapter.clear();
                Page = 1;
                mCurrentCounter = 0;
                find_Course(Page,key,BeginTime,EndTime,SubjectId,States,IsEnter,DayTime,IsToDay,IsNearDay);
                time_out.setText(end_time.split(" ")[0]);
            }
        }, time.year+"-"+(time.month+1)+"-"+time.monthDay+" "+(time.hour+8)+":"+time.minute,
                (time.year+10)+"-12-31 23:59",
                time.year+"-"+end_month+"-"+end_day
                        +" "+end_hh+":"+end_mm,2);
    }


    /**
     * Binds views, sets up the course list and the four horizontal chip rows, and attaches the
     * click handlers.
     */
    private void initView() {
        chooseSubjects = new ArrayList<Choose.AppendDataBean.SubjectBean>();
        all_time = (TextView) findViewById(R.id.all_time);
        rcl_subject = (RecyclerView) findViewById(R.id.rcl_subject);
        rcl_state = (RecyclerView) findViewById(R.id.rcl_state);
        rcl_is_join = (RecyclerView) findViewById(R.id.rcl_is_join);
        rcl_date = (RecyclerView) findViewById(R.id.rcl_date);
        img_title_state = (ImageView) findViewById(R.id.img_title_state);
        lin_today = (LinearLayout) findViewById(R.id.lin_today);
        lin_nearday = (LinearLayout) findViewById(R.id.lin_nearday);
        lin_moreday = (LinearLayout) findViewById(R.id.lin_moreday);
        time_lin = (LinearLayout) findViewById(R.id.time_lin);
        rcl_list_order = (LRecyclerView) findViewById(R.id.rcl_list_order);
        time_in = (TextView) findViewById(R.id.time_in);
        time_out = (TextView) findViewById(R.id.time_out);
        img_search = (ImageView) findViewById(R.id.img_search);
        img_remind = (ImageView) findViewById(R.id.img_remind);
        rel_cancle =(RelativeLayout) findViewById(R.id.rel_cancle);
        lin_course = (RelativeLayout) findViewById(R.id.lin_course);
        tv_r = (TextView)findViewById(R.id.tv_r);
        img_back = (ImageView) findViewById(R.id.img_back);
        // Sets the overlay hint through KeywordUtil, which receives the city_t_color resource, the
        // full text and the substring to match in it.
        tv_r.setText(KeywordUtil.matcherSearchTitle(this.getResources().getColor(R.color.city_t_color), "您也可以在电脑端观看直播。请打开网址: http://course.example，进入第1答疑直播专区进行观看", " http://course.example"));
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MoreCourseActivity.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcl_list_order.setLayoutManager(linearLayoutManager);
        // Creates mDataAdapter and the list listeners. It must run before any path calls
        // mDataAdapter.clear().
        intRecyleView();

        // The four filter rows scroll horizontally, each with its own layout manager.
        LinearLayoutManager linearLayoutManager_h = new LinearLayoutManager(MoreCourseActivity.this);
        linearLayoutManager_h.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcl_subject.setLayoutManager(linearLayoutManager_h);
        LinearLayoutManager linearLayoutManager_state = new LinearLayoutManager(MoreCourseActivity.this);
        linearLayoutManager_state.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcl_state.setLayoutManager(linearLayoutManager_state);

        LinearLayoutManager linearLayoutManager_join = new LinearLayoutManager(MoreCourseActivity.this);
        linearLayoutManager_join.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcl_is_join.setLayoutManager(linearLayoutManager_join);
        LinearLayoutManager linearLayoutManager_date = new LinearLayoutManager(MoreCourseActivity.this);
        linearLayoutManager_date.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcl_date.setLayoutManager(linearLayoutManager_date);


        recyclerView_h_adapter = new RecyclerView_CouserSubject_Adapter(chooseSubjects,MoreCourseActivity.this);
        rcl_subject.setAdapter(recyclerView_h_adapter);
        // RecyclerView_State_Adapter, RecyclerView_Join_Adapter and RecyclerView_NearDay_Adapter
        // store the passed list itself. Filling these lists in handler case 1 and notifying the
        // adapters is therefore enough to show the options.
        recyclerView_state_adapter = new RecyclerView_State_Adapter(list,MoreCourseActivity.this);
        rcl_state.setAdapter(recyclerView_state_adapter);
        recyclerView_join_adapter = new RecyclerView_Join_Adapter(list_isJoin,MoreCourseActivity.this);
        rcl_is_join.setAdapter(recyclerView_join_adapter);
        recyclerView_nearDay_adapter = new RecyclerView_NearDay_Adapter(nearDayBeen_list,MoreCourseActivity.this);
        rcl_date.setAdapter(recyclerView_nearDay_adapter);



        // Tab headers share one listener that switches the visible filter rows and the day flags.
        couse_click = new Course_click();
        lin_today.setOnClickListener(couse_click);
        lin_nearday.setOnClickListener(couse_click);
        lin_moreday.setOnClickListener(couse_click);
        // Tapping a date label opens the matching picker; the result comes back through the
        // picker's ResultHandler.
        time_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                timeSelector.show();
            }
        });
        time_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                timeSelector2.show();
            }
        });


        // Starts on the today tab layout, consistent with IsToDay defaulting to "1".
        initState();

        // Drops only the date range, keeps the other filters and reloads from page 1. The date
        // labels keep whatever text they had.
        all_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BeginTime = "";
                EndTime = "";
                mDataAdapter.clear();
                mCurrentCounter = 0;
                Page = 1;
                find_Course(Page,key,BeginTime,EndTime,SubjectId,States,IsEnter,DayTime,IsToDay,IsNearDay);
            }
        });
        img_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MoreCourseActivity.this,SearchCourseActivity.class);
                startActivity(intent);
            }
        });
        // Shows the overlay carrying the hint text; tapping the overlay itself hides it again.
        img_remind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rel_cancle.setVisibility(View.VISIBLE);
            }
        });

        rel_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            rel_cancle.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Applies the today-tab layout: the subject and state rows are shown, and the date row, joined
     * row and date-range bar are hidden. Course_click repeats the same settings for lin_today.
     */
    public void initState(){
        img_title_state.setImageResource(R.drawable.img_kc_jrkc);
        rcl_subject.setVisibility(View.VISIBLE);
        rcl_state.setVisibility(View.VISIBLE);
        rcl_date.setVisibility(View.GONE);
        rcl_is_join.setVisibility(View.GONE);
        time_lin.setVisibility(View.GONE);
    }

    /**
     * Resets every filter for a tab switch and requests page 1. Index 1 sends IsToDay=1 and
     * IsNearDay=0, index 2 sends IsToDay=0 and IsNearDay=1, and any other value (the more tab
     * passes -1) sends both as 0. It does not empty the list or zero mCurrentCounter; Course_click
     * does that right after this returns, still before the reply is handled through the
     * main-thread handler.
     */
    private void clearValue(int index){
        key = "";
        BeginTime = "";
        EndTime = "";
        SubjectId = "";
        States = "";
        IsEnter ="";
        DayTime = "";
        if (index==1){
            IsToDay = "1";
        }else {
            IsToDay = "0";
        }
        if (index==2){
            IsNearDay = "1";
        }else {
            IsNearDay = "0";
        }
        // Moves each chip highlight back to the first entry to match the emptied filter fields.
        init();
        Page = 1;
        find_Course(Page,key,BeginTime,EndTime,SubjectId,States,IsEnter,DayTime,IsToDay,IsNearDay);
        // Restores the placeholder labels, since BeginTime and EndTime were cleared.
        time_in.setText("开始时间");
        time_out.setText("结束时间");
    }

    /**
     * Moves the highlight in each of the four chip rows back to its first entry. Empty lists are
     * skipped, but their adapters are still notified, and any exception is only printed.
     */
    private void init(){
        try {
            if (chooseSubjects.size()>0){
                for (int m=0;m<chooseSubjects.size();m++){
                    chooseSubjects.get(m).setChoose(false);
                }
                chooseSubjects.get(0).setChoose(true);

            }
            recyclerView_h_adapter.notifyDataSetChanged();
                if (list_isJoin.size()>0){
                    for (int m=0;m<list_isJoin.size();m++){
                        list_isJoin.get(m).setChoose(false);
                    }
                    list_isJoin.get(0).setChoose(true);
                }
                recyclerView_join_adapter.notifyDataSetChanged();
            if (list.size()>0){
                for (int m=0;m<list.size();m++){
                    list.get(m).setChoose(false);
                }
                list.get(0).setChoose(true);

            }
            recyclerView_state_adapter.notifyDataSetChanged();
            if (nearDayBeen_list.size()>0){
                for (int m=0;m<nearDayBeen_list.size();m++){

                    nearDayBeen_list.get(m).setChoose(false);
                }
                nearDayBeen_list.get(0).setChoose(true);

            }
            recyclerView_nearDay_adapter.notifyDataSetChanged();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

        /**
         * State, near-day and joined chip lists. They are shared by reference with their adapters
         * and appended to in handler case 1.
         */
        private List<Choose.AppendDataBean.StatesBean> list = new ArrayList<Choose.AppendDataBean.StatesBean>();
        private List<Choose.AppendDataBean.NearDayBean> nearDayBeen_list = new ArrayList<Choose.AppendDataBean.NearDayBean>();
        private List<Choose.AppendDataBean.IsEnterBean> list_isJoin = new ArrayList<Choose.AppendDataBean.IsEnterBean>();


        /**
         * Posts uid, timestamp and tk (MD5 of the user id followed by the timestamp) to
         * GetSearchData. The callback runs on an OkHttp worker thread, so it only stores the
         * parsed Choose object and posts message 1, or 0 on a network or parse failure.
         */
        private void getForm() {
            long time = System.currentTimeMillis();
            OkHttpClient mOkHttpClient = new OkHttpClient();
            // Reads the stored user id through Cookie, falling back to an empty string when none
            // is saved.
            String userid = cookie.getShare().getString("UserId","");
            MultipartBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("uid", userid)
                    .addFormDataPart("timestamp",""+time)
                    .addFormDataPart("tk",Question_MD5.MD5Encode(userid+time))
                    .build();
            Request request = new Request.Builder()
                    .url(HostUrlUtil.getInstance().getUrl(cookie) + "/Student/FDWCourse/GetSearchData")
                    .post(requestBody)
                    .build();
            mOkHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    handler.sendEmptyMessage(0);
                }
                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        String result = response.body().string();
                        base_entity_oss = JSON.parseObject(result, Choose.class);
                        handler.sendEmptyMessage(1);
                    }catch (Exception e){
                        handler.sendEmptyMessage(0);
                    }
                }
            });
        }


    /**
     * Row index of the course whose sign-up request was sent last; handler case 3 marks that row
     * as joined. A second tap before the reply overwrites it.
     */
    private int clickedPosition;

    /**
     * Posts the course id with the same uid, timestamp and tk fields to GoForAndroid and remembers
     * the row position for the reply. The parsed See is handled in message 3. Failures post 0,
     * which shows the generic toast and also ends a pending refresh or load-more.
     */
    private void signUpCourse(String cuourseid,int position){
            this.clickedPosition = position;
            // The dialog is closed by whichever handler case the reply produces.
            showRequestDialog("正在报名课程...");
            long time = System.currentTimeMillis();
            OkHttpClient mOkHttpClient = new OkHttpClient();
            String userid = cookie.getShare().getString("UserId","");
            MultipartBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("uid",userid)
                    .addFormDataPart("timestamp",""+time)
                    .addFormDataPart("CourseId",""+cuourseid)
                    .addFormDataPart("tk",Question_MD5.MD5Encode(userid+time))
                    .build();
            Request request = new Request.Builder()
                    .url(HostUrlUtil.getInstance().getUrl(cookie) + "/Student/FDWCourse/GoForAndroid")
                    .post(requestBody)
                    .build();
        Log.e("LoginActivity",HostUrlUtil.getInstance().getUrl(cookie) + "/Student/FDWCourse/GoForAndroid?uid="+userid+"&timestamp="+time+"&CourseId="+cuourseid+"&tk="+Question_MD5.MD5Encode(userid+time));
            mOkHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    handler.sendEmptyMessage(0);
                }
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String result = response.body().string();

                    Log.e("LoginActivity","error"+result);
                    try {
                        see = JSON.parseObject(result, See.class);
                        handler.sendEmptyMessage(3);
                    }catch (Exception e){
                        e.printStackTrace();
                        handler.sendEmptyMessage(0);
                    }
                }
            });
    }


    /**
     * Serializes the class id, role, portal and user name from a sign-up reply into JSON with
     * Gson, with userId fixed at 0. ClassId arrives as a string and is parsed to int, so a
     * non-numeric value throws NumberFormatException.
     */
    public String joinClass(See see){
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


    /**
     * Requests one page of courses. The parameters shadow the fields of the same names, and
     * callers pass those fields. uid, timestamp, _curPage and tk are always sent; each filter is
     * added only when non-empty. For example, with only IsToDay="1" and IsNearDay="0" set, the
     * form carries uid, timestamp, _curPage, IsToDay, IsNearDay and tk.
     */
    private void find_Course(int _curPage,String key,String BeginTime,String EndTime,String SubjectId,String States,String IsEnter,String DayTime,String IsToDay,String IsNearDay) {
        //加载dialog
        showRequestDialog("加载更多信息..");
        long time = System.currentTimeMillis();
        OkHttpClient mOkHttpClient = new OkHttpClient();
        String userid = cookie.getShare().getString("UserId","");
        MultipartBody.Builder bodyBuilder = new MultipartBody.Builder();
        bodyBuilder.setType(MultipartBody.FORM);
        bodyBuilder.addFormDataPart("uid", userid);
        bodyBuilder.addFormDataPart("timestamp",""+time);
        bodyBuilder.addFormDataPart("_curPage",""+_curPage);
        if (!"".equals(key))bodyBuilder.addFormDataPart("key",""+key);
        if (!"".equals(BeginTime))bodyBuilder.addFormDataPart("BeginTime",""+BeginTime);
        if (!"".equals(EndTime))bodyBuilder.addFormDataPart("EndTime",""+EndTime);
        if (!"".equals(SubjectId))bodyBuilder.addFormDataPart("SubjectId",""+SubjectId);
        if (!"".equals(States))bodyBuilder.addFormDataPart("States",""+States);
        if (!"".equals(IsEnter))bodyBuilder.addFormDataPart("IsEnter",""+IsEnter);
        if (!"".equals(DayTime))bodyBuilder.addFormDataPart("DayTime",""+DayTime);
        if (!"".equals(IsToDay))bodyBuilder.addFormDataPart("IsToDay",""+IsToDay);
        if (!"".equals(IsNearDay))bodyBuilder.addFormDataPart("IsNearDay",""+IsNearDay);
        Log.e("LoginActivity", HostUrlUtil.getInstance().getUrl(cookie) + "/Student/FDWCourse/GetListForAndroid?uid="+userid+"&timestamp="+time+"&tk="+Question_MD5.MD5Encode(userid+time));
        // tk is built from the same time value as the timestamp field, so the two match.
        bodyBuilder.addFormDataPart("tk",Question_MD5.MD5Encode(userid+time));
        MultipartBody requestBody = bodyBuilder.build();
        Request request = new Request.Builder()
                .url(HostUrlUtil.getInstance().getUrl(cookie) + "/Student/FDWCourse/GetListForAndroid")
                .post(requestBody)
                .build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(0);
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The parsed Course goes to handler case 2; a parse failure posts 0 instead.
                String result = response.body().string();
                Log.e("TAG", "执行333" + result);
                try {
                    course = JSON.parseObject(result, Course.class);
                    handler.sendEmptyMessage(2);
                }catch (Exception e){
                    e.printStackTrace();
                    handler.sendEmptyMessage(0);
                }
            }
        });
    }


    /**
     * Highlights one subject chip, stores its key as SubjectId and restarts paging from page 1
     * with an empty list. mPosition must be a valid index of chooseSubjects.
     */
    public void course_Subject_Click(int mPosition){

        for (int i=0;i<chooseSubjects.size();i++){
            chooseSubjects.get(i).setChoose(false);
        }
        chooseSubjects.get(mPosition).setChoose(true);
        this.SubjectId = chooseSubjects.get(mPosition).getKey();
        recyclerView_h_adapter.notifyDataSetChanged();
        mDataAdapter.clear();
        Page = 1;
        mCurrentCounter = 0;
        find_Course(Page,key,BeginTime,EndTime,SubjectId,States,IsEnter,DayTime,IsToDay,IsNearDay);
    }
    /**
     * Same as the subject click, for the state row; the key is stored as a string in States.
     */
    public void course_State_Click(int mPosition){

        for (int i=0;i<list.size();i++){
            list.get(i).setChoose(false);
        }
        list.get(mPosition).setChoose(true);
        this.States = "" + list.get(mPosition).getKey();
        recyclerView_state_adapter.notifyDataSetChanged();
        mDataAdapter.clear();
        Page = 1;
        mCurrentCounter = 0;
        find_Course(Page,key,BeginTime,EndTime,SubjectId,States,IsEnter,DayTime,IsToDay,IsNearDay);
    }
    /**
     * Same pattern for the near-day row; the chosen key becomes DayTime.
     */
    public void course_Date_Click(int mPosition){

        for (int i=0;i<nearDayBeen_list.size();i++){
            nearDayBeen_list.get(i).setChoose(false);
        }
        nearDayBeen_list.get(mPosition).setChoose(true);
        this.DayTime = ""+nearDayBeen_list.get(mPosition).getKey();
        recyclerView_nearDay_adapter.notifyDataSetChanged();
        mDataAdapter.clear();
        Page = 1;
        mCurrentCounter = 0;
        find_Course(Page,key,BeginTime,EndTime,SubjectId,States,IsEnter,DayTime,IsToDay,IsNearDay);
    }
    /**
     * Same pattern for the joined row; the chosen key becomes IsEnter.
     */
    public void course_join_Click(int mPosition){

        for (int i=0;i<list_isJoin.size();i++){
            list_isJoin.get(i).setChoose(false);
        }
        list_isJoin.get(mPosition).setChoose(true);
        this.IsEnter = ""+list_isJoin.get(mPosition).getKey();
        recyclerView_join_adapter.notifyDataSetChanged();
        mDataAdapter.clear();
        Page = 1;
        mCurrentCounter = 0;
        find_Course(Page,key,BeginTime,EndTime,SubjectId,States,IsEnter,DayTime,IsToDay,IsNearDay);
    }

    ArrayList<String> arrayList = new ArrayList<String>();
    /**
     * Creates the course adapter over an empty dataList and wraps it in LRecyclerViewAdapter for
     * the pull-to-refresh header and load-more footer. It then installs the refresh, load-more and
     * item-click listeners.
     */
    public void intRecyleView() {
        dataList = new ArrayList<>();
        mDataAdapter = new ClassCourseAdapter(this);
        mDataAdapter.setDataList(dataList);
        mLRecyclerViewAdapter= new LRecyclerViewAdapter(this,mDataAdapter);
        rcl_list_order.setAdapter(mLRecyclerViewAdapter);
        rcl_list_order.setLayoutManager(new LinearLayoutManager(this));
        // refresh progress indicator style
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
            public void onRefresh() {
                // Pull-to-refresh sets isRefresh, so handler case 2 empties the list just before
                // adding page 1 and the old rows stay visible until the reply arrives.
                RecyclerViewStateUtils.setFooterViewState(rcl_list_order, LoadingFooter.State.Normal);
                isRefresh = true;
                //清空数据
                mCurrentCounter = 0;
                //重置当前分页页码
                Page = 1;
                find_Course(Page,key,BeginTime,EndTime,SubjectId,States,IsEnter,DayTime,IsToDay,IsNearDay);

            }

            @Override
            public void onBottom() {
                // A footer already in Loading means a page request is pending. Returning here
                // stops a second request for the same page.
                LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(rcl_list_order);
                if (state == LoadingFooter.State.Loading) {
                    return;
                }
                // Before any page has arrived, course is null and the footer goes straight to
                // TheEnd.
                if (course != null && course.getAppendData()!=null){
                    // More pages exist while the loaded rows are fewer than the server total. For
                    // example, 20 loaded of 45 requests the next page, and 45 of 45 shows TheEnd.
                    if (mCurrentCounter < course.getAppendData().getTotal()) {
                        //loading mode
                        RecyclerViewStateUtils.setFooterViewState(MoreCourseActivity.this, rcl_list_order, number, LoadingFooter.State.Loading, null);
                        // Page is incremented before the request. On failure, handler cases 0 and
                        // 2 decrement it again so that a retry asks for the same page.
                        Page++;
                        find_Course(Page,key,BeginTime,EndTime,SubjectId,States,IsEnter,DayTime,IsToDay,IsNearDay);
                    } else {
                        //the end of list
                        RecyclerViewStateUtils.setFooterViewState(MoreCourseActivity.this, rcl_list_order, number, LoadingFooter.State.TheEnd, null);
                    }
                }else {
                    RecyclerViewStateUtils.setFooterViewState(MoreCourseActivity.this, rcl_list_order, number, LoadingFooter.State.TheEnd, null);
                }

            }
            @Override
            public void onScrolled(int ation,int index){

            }
        });

        mLRecyclerViewAdapter.setOnItemClickLitener(new OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // The click position is checked against the data list size, so a position past the
                // last course opens nothing.
                if (position < mDataAdapter.getDataList().size()) {
                    // The course id is passed as a string extra named course_id.
                    startActivity(new Intent(MoreCourseActivity.this, CourseDetailActivity.class).putExtra("course_id",""+mDataAdapter.getDataList().get(position).getCourseId()));
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

        // Puts the list into its refreshing state as the screen opens.
        rcl_list_order.setRefreshing(true);
    }


    /**
     * Created during activity construction on the main thread, so every message posted by the
     * OkHttp callbacks is handled on the UI thread. Codes: 0 failure, 1 filter options, 2 course
     * page, 3 sign-up result.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage( Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what){
                // Any failed request shows the generic remind string. A pending pull-to-refresh is
                // ended; a pending load-more steps Page back and shows a NetWorkError footer with
                // mFooterClick as the retry.
                case 0:
                    closeDialog();
                    MySelfToast.showMsg(MoreCourseActivity.this, getResources().getString(R.string.remind));
                    if (isRefresh) {
                        isRefresh = false;
                        rcl_list_order.refreshComplete();
                    } else if (RecyclerViewStateUtils.getFooterViewState(rcl_list_order) == LoadingFooter.State.Loading) {
                        Page--;
                        RecyclerViewStateUtils.setFooterViewState(MoreCourseActivity.this, rcl_list_order, number, LoadingFooter.State.NetWorkError, mFooterClick);
                    }
                    break;

                // Appends the options to the four shared chip lists and highlights the first entry
                // of each, matching the empty filter values. A non-zero result type shows the
                // server message instead. The lists are appended to rather than replaced, so
                // another getForm call would add duplicate chips.
                case 1:
                closeDialog();
                    if (base_entity_oss.getResultType() == 0){
                        chooseSubjects.addAll(base_entity_oss.getAppendData().getSubject());
                        if (chooseSubjects.size()>0){
                            chooseSubjects.get(0).setChoose(true);
                        }
                        recyclerView_h_adapter.notifyDataSetChanged();

                            list_isJoin.addAll(base_entity_oss.getAppendData().getIsEnter());
                            if (list_isJoin.size()>0){
                                list_isJoin.get(0).setChoose(true);
                            }
                            recyclerView_join_adapter.notifyDataSetChanged();


                        list.addAll(base_entity_oss.getAppendData().getStates());
                        if (list.size()>0){
                            list.get(0).setChoose(true);
                        }
                        recyclerView_state_adapter.notifyDataSetChanged();
                        nearDayBeen_list.addAll(base_entity_oss.getAppendData().getNearDay());
                        if (nearDayBeen_list.size()>0){
                            nearDayBeen_list.get(0).setChoose(true);
                        }
                        recyclerView_nearDay_adapter.notifyDataSetChanged();
                    }else {
                        MySelfToast.showMsg(MoreCourseActivity.this,base_entity_oss.getMessage());
                    }

                    break;

                // For a refresh, the old rows are removed first. On success, Page takes the page
                // number the server returns, the rows are appended, and mCurrentCounter becomes
                // the adapter's row count, which onBottom compares with the total.
                case 2:
                 closeDialog();
                    if (isRefresh) {
                        mDataAdapter.clear();
                         mCurrentCounter = 0;
                    }

                    if (course.getResultType() == 0) {
                        Page = course.getAppendData().getPage();
                        //添加新数据到Adapter
                            mDataAdapter.addAll(course.getAppendData().getItems());

                        mCurrentCounter = mDataAdapter.getDataList().size();
                        // lin_course takes the list's place whenever no rows are loaded.
                        if (mCurrentCounter>0){
                            rcl_list_order.setVisibility(View.VISIBLE);
                            lin_course.setVisibility(View.GONE);
                        }else {
                            rcl_list_order.setVisibility(View.GONE);
                            lin_course.setVisibility(View.VISIBLE);
                        }
                        if (course.getAppendData().getTotal() != 0) {
                            // number is the page size derived from the reply: 45 items over 5
                            // pages gives 9 by integer division. It is passed to the footer state
                            // calls.
                            number = course.getAppendData().getTotal() / course.getAppendData().getTotalPage();
                        }
                        // Ends the refresh animation, or returns the footer to Normal after a
                        // load-more.
                        if (isRefresh) {
                            isRefresh = false;
                            rcl_list_order.refreshComplete();
                        } else {
                            RecyclerViewStateUtils.setFooterViewState(rcl_list_order, LoadingFooter.State.Normal);
                        }
                        mLRecyclerViewAdapter.notifyDataSetChanged();
                    } else {
                        // A non-success result ends a pending refresh. Otherwise it undoes the
                        // Page increment and shows the retry footer, as in case 0.
                        if (isRefresh) {
                            isRefresh = false;
                            rcl_list_order.refreshComplete();
                            mLRecyclerViewAdapter.notifyDataSetChanged();
                        } else {
                            Page--;
                            RecyclerViewStateUtils.setFooterViewState(MoreCourseActivity.this, rcl_list_order, number, LoadingFooter.State.NetWorkError, mFooterClick);

                        }
                    }
                    break;

                case 3:
                    closeDialog();
                    // On a successful sign-up, the tapped row is marked IsJoin=1 so that its
                    // button switches to the joined icon, and then the stream page is opened.
                    if (see.getResultType() == 0) {

                        if (-1 != clickedPosition) {
                            //检查报名了

                            ((ClassCourseAdapter)mDataAdapter).getDataList().get(clickedPosition).setIsJoin(1);//更新为已报名
                            mLRecyclerViewAdapter.notifyDataSetChanged();

                        }

                        Intent intent = new Intent(MoreCourseActivity.this, TV_Activity.class);
                        // Both service branches act the same way: mode "h5" opens TV_Activity with
                        // the H5 URL under the "Url" extra, and any other mode shows a fixed toast
                        // message.
                        if ("xuedianyun".equals(see.getAppendData().getService())){
                            if ("h5".equals(see.getAppendData().getMode())){
                                Log.e("Url","error:"+see.getAppendData().getH5Url());
                                intent.putExtra("Url",see.getAppendData().getH5Url());
                                startActivity(intent);
                            }else {
                                MySelfToast.showMsg(MoreCourseActivity.this,"安卓端直播平台已关闭");
                            }
                        }else {
                            if ("h5".equals(see.getAppendData().getMode())){
                                Log.e("Url","error:"+see.getAppendData().getH5Url());
                                intent.putExtra("Url",see.getAppendData().getH5Url());
                                startActivity(intent);
                            }else {
                                MySelfToast.showMsg(MoreCourseActivity.this,"安卓端直播平台已关闭");
                            }
                        }

                    }else {
                        // Failed sign-ups show the server's own message.
                        MySelfToast.showMsg(MoreCourseActivity.this,see.getMessage());
                    }
                    break;
            }
        }
    };

    /**
     * Retry for a failed page load. It sets the footer back to Loading and requests Page+1, which
     * is the page that failed, because the failure path decremented Page.
     */
    private View.OnClickListener mFooterClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RecyclerViewStateUtils.setFooterViewState(MoreCourseActivity.this, rcl_list_order, number, LoadingFooter.State.Loading, null);
            Page++;//在原来的分页页码上加1
            find_Course(Page,key,BeginTime,EndTime,SubjectId,States,IsEnter,DayTime,IsToDay,IsNearDay);


        }
    };
    /**
     * 继承ListBaseAdapter<T>
     */
    public class ClassCourseAdapter extends ListBaseAdapter<Course.AppendDataBean.ItemsBean> {
        private LayoutInflater mLayoutInflater;

        /**
         * mContext is inherited from ListBaseAdapter; mDataList is the list given through
         * setDataList.
         */
        public ClassCourseAdapter(Context context) {
            this.mLayoutInflater = LayoutInflater.from(context);
            this.mContext=context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Rows are inflated against the parent without being attached, so the parent's layout
            // params apply.
            return new ViewHolder(mLayoutInflater.inflate(R.layout.item_zhibo_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

            // position indexes mDataList directly, since the wrapper adapter maps its own header
            // and footer positions.
            final Course.AppendDataBean.ItemsBean homeCommodityBean = mDataList.get(position);
            ViewHolder myViewHolder = (ViewHolder) holder;
            // Loads the teacher head image into the row through GlideUtil.
            GlideUtil.GlideDisPlayImage(MoreCourseActivity.this, homeCommodityBean.getTeacherHead(), myViewHolder.img_zhibo);


            if (homeCommodityBean.getIsJoin() == 0) {//0为没有报名   1为已经报名
                myViewHolder.img_see.setImageResource(R.drawable.img_fax_bm);
            } else {
                // Any IsJoin value other than 0 shows the joined icon.
                myViewHolder.img_see.setImageResource(R.drawable.img_fax_qgk);
            }
            myViewHolder.tv_zhibo_name.setText("" + homeCommodityBean.getCourseTitle());//直播名称
            myViewHolder.tv_zhibo_state.setText(homeCommodityBean.getStatesName());//是否直播
            myViewHolder.tv_zhibo_time.setText(homeCommodityBean.getCourseDay() + " " + homeCommodityBean.getCourseBeginTime() + "~" + homeCommodityBean.getCourseEndTime());//直播时间
            myViewHolder.tv_zhibo_teacher.setText(homeCommodityBean.getTeacherName());//老师姓名
            myViewHolder.tv_zhibo_people.setText("" + homeCommodityBean.getCourseUserCount() + "人");//报名人数
            myViewHolder.tv_zhibo_type.setText(homeCommodityBean.getSubjectName());//科目

            // The tap reads the row again by its bound position and starts sign-up with that
            // course's id and row index; case 3 uses the index to mark the row as joined.
            myViewHolder.img_see.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    signUpCourse("" + mDataList.get(position).getCourseId(), position);
                }
            });

        }

        /**
         * Caches the row's views so that binding does not repeat the findViewById lookups.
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

            public ViewHolder(View itemView) {
                super(itemView);

                img_zhibo = (ImageView) itemView.findViewById(R.id.img_zhibo);
                tv_zhibo_state = (TextView) itemView.findViewById(R.id.tv_zhibo_state);
                tv_zhibo_name = (TextView) itemView.findViewById(R.id.tv_zhibo_name);
                tv_zhibo_time = (TextView) itemView.findViewById(R.id.tv_zhibo_time);
                tv_zhibo_teacher = (TextView) itemView.findViewById(R.id.tv_zhibo_teacher);
                tv_zhibo_people = (TextView) itemView.findViewById(R.id.tv_zhibo_people);
                tv_zhibo_type = (TextView) itemView.findViewById(R.id.tv_zhibo_type);
                img_see = (ImageView) itemView.findViewById(R.id.img_see);
            }
        }
    }




    /**
     * Handles the three tab headers. Each calls clearValue to reset filters and fetch page 1,
     * swaps the title image and shows that tab's filter rows. It then empties the list and the
     * counter so that the reply fills an empty list.
     */
    private class Course_click implements View.OnClickListener{

        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.lin_today:
                    // Today tab: the subject and state rows are shown.
                    clearValue(1);
                    img_title_state.setImageResource(R.drawable.img_kc_jrkc);
                    rcl_subject.setVisibility(View.VISIBLE);
                    rcl_state.setVisibility(View.VISIBLE);
                    rcl_date.setVisibility(View.GONE);
                    rcl_is_join.setVisibility(View.GONE);
                    time_lin.setVisibility(View.GONE);
                    mDataAdapter.clear();
                    mCurrentCounter = 0;
                    break;
                case R.id.lin_nearday:
                    // Near-days tab: the subject, date and joined rows are shown; the state row
                    // and the date-range bar are hidden.
                    clearValue(2);
                    img_title_state.setImageResource(R.drawable.img_kc_jqkc);
                    rcl_subject.setVisibility(View.VISIBLE);
                    rcl_state.setVisibility(View.GONE);
                    rcl_date.setVisibility(View.VISIBLE);
                    rcl_is_join.setVisibility(View.VISIBLE);
                    time_lin.setVisibility(View.GONE);
                    mDataAdapter.clear();
                    mCurrentCounter = 0;
                    break;
                case R.id.lin_moreday:
                    // More tab: the subject, state and joined rows and the date-range bar are
                    // shown; both day flags are sent as 0.
                    clearValue(-1);
                    img_title_state.setImageResource(R.drawable.img_kc_gdkc);
                    rcl_subject.setVisibility(View.VISIBLE);
                    rcl_state.setVisibility(View.VISIBLE);
                    rcl_date.setVisibility(View.GONE);
                    rcl_is_join.setVisibility(View.VISIBLE);
                    time_lin.setVisibility(View.VISIBLE);
                    mDataAdapter.clear();
                    mCurrentCounter = 0;
                    break;
            }
        }
    }

    /**
     * Chip row for the joined filter. It keeps the list passed in, so changes made by the activity
     * show after notifyDataSetChanged. Chosen items get title_color text on the img_line
     * background; the others get black text on btn_my_back_white.
     */
    public class   RecyclerView_Join_Adapter extends RecyclerView.Adapter<RecyclerView_Join_Adapter.ViewHolder> {
        private List<Choose.AppendDataBean.IsEnterBean> chooseSubjects = new ArrayList<Choose.AppendDataBean.IsEnterBean>();
        private Context context;

        public RecyclerView_Join_Adapter(List< Choose.AppendDataBean.IsEnterBean> chooseSubjects,Context context) {
            this.chooseSubjects = chooseSubjects;
            this.context = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so the chip's root layout params from XML are not
            // applied.
            View view = View.inflate(parent.getContext(), R.layout.choose_subject_layout, null);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {

            holder.mTextView.setText(chooseSubjects.get(position).getValue());
            if (chooseSubjects.get(position).isChoose()){
                holder.mTextView.setTextColor(context.getResources().getColor(R.color.title_color));
                holder.lin_choose_subject.setBackgroundResource(R.drawable.img_line);
            }else {
                holder.mTextView.setTextColor(context.getResources().getColor(R.color.black));
                holder.lin_choose_subject.setBackgroundResource(R.drawable.btn_my_back_white);
            }

            holder.lin_choose_subject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position captured at bind time is forwarded, and course_join_Click uses
                    // it as an index into list_isJoin.
                    course_join_Click(position);
                }
            });
        }

        @Override
        public int getItemCount() {
            return chooseSubjects.size(); // 数组长度
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView mTextView;
            public LinearLayout lin_choose_subject;

            public ViewHolder(View itemView) {
                super(itemView);
                mTextView = (TextView) itemView.findViewById(R.id.subject_name);
                lin_choose_subject = (LinearLayout) itemView.findViewById(R.id.lin_choose_subject);
            }
        }

    }

        /**
         * Uses the same chip layout and styling as the joined row, backed by the states list; a
         * tap calls course_State_Click.
         */
        public class RecyclerView_State_Adapter extends RecyclerView.Adapter<RecyclerView_State_Adapter.ViewHolder> {
        private List<Choose.AppendDataBean.StatesBean> chooseSubjects = new ArrayList<Choose.AppendDataBean.StatesBean>();
        private Context context;

        public RecyclerView_State_Adapter(List<Choose.AppendDataBean.StatesBean> chooseSubjects,Context context) {
            this.chooseSubjects = chooseSubjects;
            this.context = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(parent.getContext(), R.layout.choose_subject_layout, null);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            holder.mTextView.setText(chooseSubjects.get(position).getValue());
            if (chooseSubjects.get(position).isChoose()){
                holder.mTextView.setTextColor(context.getResources().getColor(R.color.title_color));
                holder.lin_choose_subject.setBackgroundResource(R.drawable.img_line);
            }else {
                holder.mTextView.setTextColor(context.getResources().getColor(R.color.black));
                holder.lin_choose_subject.setBackgroundResource(R.drawable.btn_my_back_white);
            }
            holder.lin_choose_subject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    course_State_Click(position);
                }
            });
        }

        @Override
        public int getItemCount() {
            return chooseSubjects.size(); // 数组长度
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView mTextView;
            public LinearLayout lin_choose_subject;

            public ViewHolder(View itemView) {
                super(itemView);
                mTextView = (TextView) itemView.findViewById(R.id.subject_name);
                lin_choose_subject = (LinearLayout) itemView.findViewById(R.id.lin_choose_subject);
            }
        }

    }


        /**
         * Uses the same chip layout and styling, backed by the near-day list; a tap calls
         * course_Date_Click.
         */
        public class RecyclerView_NearDay_Adapter extends RecyclerView.Adapter<RecyclerView_NearDay_Adapter.ViewHolder> {
        private List<Choose.AppendDataBean.NearDayBean> chooseSubjects = new ArrayList<Choose.AppendDataBean.NearDayBean>();
        private Context context;

        public RecyclerView_NearDay_Adapter(List<Choose.AppendDataBean.NearDayBean> chooseSubjects,Context context) {
            this.chooseSubjects = chooseSubjects;
            this.context = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(parent.getContext(), R.layout.choose_subject_layout, null);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            holder.mTextView.setText(chooseSubjects.get(position).getValue());
            if (chooseSubjects.get(position).isChoose()){
                holder.mTextView.setTextColor(context.getResources().getColor(R.color.title_color));
                holder.lin_choose_subject.setBackgroundResource(R.drawable.img_line);
            }else {
                holder.mTextView.setTextColor(context.getResources().getColor(R.color.black));
                holder.lin_choose_subject.setBackgroundResource(R.drawable.btn_my_back_white);
            }

            holder.lin_choose_subject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    course_Date_Click(position);
                }
            });
        }

        @Override
        public int getItemCount() {
            return chooseSubjects.size(); // 数组长度
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView mTextView;
            public LinearLayout lin_choose_subject;

            public ViewHolder(View itemView) {
                super(itemView);
                mTextView = (TextView) itemView.findViewById(R.id.subject_name);
                lin_choose_subject = (LinearLayout) itemView.findViewById(R.id.lin_choose_subject);
            }
        }
    }


    /**
     * Backing list handed to mDataAdapter when it is created in intRecyleView.
     */
    private List<Course.AppendDataBean.ItemsBean> dataList = null;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    /**
     * True from onRefresh until handler case 0 or 2 ends the refresh. Case 2 uses it to decide
     * whether to empty the list first.
     */
    private boolean isRefresh = false;
    /**
     * Page size used by the footer calls. It stays 0 until a reply carries a non-zero total.
     */
    private int number = 0;
    /**
     * Rewritten from the server's page number in case 2; load-more increments it first, and
     * failures decrement it.
     */
    private int Page = 1;//记录当前页码
    private ClassCourseAdapter mDataAdapter = null;
    /**
     * Rows held by mDataAdapter after the last successful page, reset to 0 on every filter change.
     * onBottom loads more while it is below the server total.
     */
    private int mCurrentCounter = 0;

}
