/*
 * Shows one teacher's profile, student reviews and bookable themes, loaded from the server for the
 * user id passed in the launching intent. onCreate binds the views and calls getTeacherTheme,
 * which posts a signed form request on an OkHttp worker thread. The parsed ThemeDeatail goes into
 * the shared theme field, and a handler message moves the work back to the UI thread: 1 for
 * success, 0 for failure. On success the handler fills the text views and both list adapters. Row
 * and button clicks later read theme to pass the teacher's data to the next screens, and scrolling
 * fades the top title bar in and out.
 */
package com.garlaria.question.question_student.teachers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.common.view.CircleImageView;
import com.garlaria.question.question_student.common.view.ExpandableTextView;
import com.garlaria.question.question_student.common.view.MyListView;
import com.garlaria.question.question_student.common.view.MyScrollView;
import com.garlaria.question.question_student.networkutil.connection.HostUrlUtil;
import com.garlaria.question.question_student.teachers.entity.ThemeDeatail;
import com.garlaria.question.question_student.ui.BaseActivity;
import com.garlaria.question.question_student.util.Cookie;
import com.garlaria.question.question_student.util.MySelfToast;
import com.garlaria.question.question_student.util.Question_MD5;
import com.garlaria.question.question_student.util.Utils;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class YouTeacherDetailActivity extends BaseActivity {
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_stitle)
    TextView tvStitle;
    @BindView(R.id.tv_add)
    TextView tvAdd;
    @BindView(R.id.img_add)
    ImageView imgAdd;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.top_bar)
    RelativeLayout topBar;
    @BindView(R.id.rcl_student_data)
    MyListView rclStudentData;
    @BindView(R.id.tv_teacher_introduce)
    ExpandableTextView tvTeacherIntroduce;
    @BindView(R.id.tv_teacher_plan)
    TextView tvTeacherPlan;
    @BindView(R.id.tv_teacher_position)
    TextView tvTeacherPosition;
    @BindView(R.id.tv_teacher_subject)
    TextView tvTeacherSubject;
    @BindView(R.id.tv_teacher_name)
    TextView tvTeacherName;
    @BindView(R.id.my_data)
    MyScrollView myData;
    @BindView(R.id.title_top)
    LinearLayout titleTop;
    @BindView(R.id.lv_teacher_title)
    MyListView lvTeacherTitle;
    @BindView(R.id.img_backs)
    ImageView imgBacks;
    @BindView(R.id.tv_get_more_judge)
    TextView tvGetMoreJudge;
    @BindView(R.id.img_back_group)
    ImageView imgBackGroup;
    @BindView(R.id.tv_empty_judge)
    TextView tvEmptyJudge;

    @BindView(R.id.lin_get)
    LinearLayout linGet;
    /**
     * Written by the network callback and read on the UI thread once message 1 arrives; it is null
     * until a response has been parsed.
     */
    private ThemeDeatail theme;
    private Cookie mCookie;
    /**
     * Teacher id from the "userid" extra, or 0 if the extra is missing; it is sent unchanged in
     * the request and forwarded to the reviews screen.
     */
    private int userid=0;
    /**
     * Alpha of titleTop, starting fully transparent; the scroll listener moves it in steps of 0.1.
     */
    private float current_alpha = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_you_teacher_detail);
        ButterKnife.bind(this);
        userid = getIntent().getIntExtra("userid", 0);
        mCookie = new Cookie(this);
       LinearLayoutManager linearLayoutManager= new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The request is asynchronous, so the view setup below always runs before any result; the
        // "name" text set here is later replaced by the teacher's name on success.
        getTeacherTheme();
        name.setText("预约");
        titleTop.setAlpha(current_alpha);
        imgBack.setVisibility(View.VISIBLE);

        // The theme list gets an adapter only after a successful load, so row index i is the same
        // position in theme's themes list.
        lvTeacherTitle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Passes the chosen theme bean, cast to Serializable for the extra, along with the
                // teacher fields the next screen shows.
                startActivity(new Intent(YouTeacherDetailActivity.this, YouTProcessActivity.class).putExtra("themebean", (Serializable) theme.getAppendData().getThemes().get(i))
                        .putExtra("Introduce", theme.getAppendData().getIntroduce())
                        .putExtra("UserId", theme.getAppendData().getUserId())
                .putExtra("Head",theme.getAppendData().getHeader()).putExtra("Name",theme.getAppendData().getName()).putExtra("Honor",theme.getAppendData().getHonor()));
            }
        });

                /*设置透明度渐变的ScrollView的滑动监听*/
        myData.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                Log.e("TAG", "scrollY:" + (Utils.px2dip(YouTeacherDetailActivity.this,scrollY)));

                // The threshold is in dp, so the fade begins at the same visual depth at any
                // screen density. Each scroll event below 160 dp adds 0.1 to the alpha, so from 0
                // about ten events make the bar opaque. Each event above that point subtracts 0.1.
                if (Utils.px2dip(YouTeacherDetailActivity.this,scrollY) > 160) {
                    if (current_alpha <= 1f) {
                        current_alpha = current_alpha + 0.1f;
                        titleTop.setAlpha(current_alpha);
                    }
                } else {
                    if (current_alpha >= 0f) {
                        current_alpha = current_alpha - 0.1f;
                        titleTop.setAlpha(current_alpha);
                    }
                }
            }
        });
    }


    /**
     * A single handler serves four views and dispatches on the view id; both back controls just
     * close the screen.
     */
    @OnClick({R.id.img_backs, R.id.img_back, R.id.tv_get_more_judge,R.id.lin_get})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_backs:
                finish();
                break;
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_get_more_judge:
                startActivity(new Intent(this, MoreStudentJudgeActivity.class).putExtra("userid",userid));
                break;
            case R.id.lin_get:
                // Until the detail request has succeeded there are no themes to pass, so the click
                // is ignored.
                if (theme == null) {
                    break;
                }
                // Passes the whole theme list rather than one theme, together with the same
                // teacher fields as a row click.
                startActivity(new Intent(this, ChooseThemeActivity.class).putExtra("themebean", (Serializable) theme.getAppendData().getThemes())
                        .putExtra("Introduce", theme.getAppendData().getIntroduce())
                        .putExtra("UserId",theme.getAppendData().getUserId())
                .putExtra("Head",theme.getAppendData().getHeader()).putExtra("Name",theme.getAppendData().getName()).putExtra("Honor",theme.getAppendData().getHonor()));
                break;
        }
    }

    private void getTeacherTheme() {
        // The dialog stays up until the handler gets message 0 or 1, and every path through the
        // callback sends one of them.
        showRequestDialog("正在加载更多信息...");
        long time = System.currentTimeMillis();
        // The signed-in user's id from stored preferences, or an empty string if none is stored.
        String uid = mCookie.getShare().getString("UserId", "");

        OkHttpClient client = new OkHttpClient();

        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("uid", uid)
                .addFormDataPart("timestamp", time + "")
                .addFormDataPart("userid", userid + "")
                .addFormDataPart("tk", Question_MD5.MD5Encode(uid + time))
                .build();
        // The base address comes from HostUrlUtil using the cookie, so the endpoint follows
        // whatever host is stored there.
        Request request = new Request.Builder().url(HostUrlUtil.getInstance().getUrl(mCookie) + "/pw/xstheme/getteacherdetails").post(body).build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure produces the same message as a parse failure.
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Parsing runs on the worker thread, and any exception, including an unreadable
                // body, is reported as message 0 instead of escaping the callback.
                try {
                    theme = JSON.parseObject(response.body().string(), ThemeDeatail.class);
                    handler.sendEmptyMessage(1);
                } catch (Exception e) {
                    handler.sendEmptyMessage(0);
                }
            }
        });
    }


    /**
     * Built during activity construction on the main thread, so it uses the main looper and its
     * messages run where the views may be changed.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            // dispatchMessage is overridden instead of handleMessage; super still calls the empty
            // handleMessage before the switch runs.
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 0:
                    closeDialog();
                    MySelfToast.showMsg(YouTeacherDetailActivity.this, YouTeacherDetailActivity.this.getResources().getString(R.string.remind));
                    break;
                case 1:
                    closeDialog();
                    // Only a resultType of 0 fills the views; any other value shows the server's
                    // message and leaves the layout as it was.
                    if (theme.getResultType() == 0) {
                        tvTeacherName.setText(theme.getAppendData().getName());
                        name.setText(theme.getAppendData().getName());
                        tvTeacherIntroduce.setText(theme.getAppendData().getIntroduce());
                        tvTeacherPlan.setText(theme.getAppendData().getGuarantee());
                        tvTeacherPosition.setText(theme.getAppendData().getHonor());
                        tvTeacherSubject.setText(theme.getAppendData().getSubjectName());
                        Glide.with(YouTeacherDetailActivity.this).load(theme.getAppendData().getBackgroup()).into(imgBackGroup);
                        // With no reviews, the review list and its "more" link are hidden and an
                        // empty notice is shown in their place.
                        if (theme.getAppendData().getReviews().size() == 0) {
                            tvGetMoreJudge.setVisibility(View.GONE);
                            rclStudentData.setVisibility(View.GONE);
                            tvEmptyJudge.setVisibility(View.VISIBLE);
                        } else {
                            rclStudentData.setAdapter(new JudgeAdapter(theme.getAppendData().getReviews(), YouTeacherDetailActivity.this));
                        }
                        lvTeacherTitle.setAdapter(new ThemeListAdapter(theme.getAppendData().getThemes(), YouTeacherDetailActivity.this));
                        // Scrolls the filled content 10 px down, which also fires the scroll
                        // listener set in onCreate.
                        myData.smoothScrollTo(0, 10);
                    } else {
                        MySelfToast.showMsg(YouTeacherDetailActivity.this, theme.getMessage());
                    }
                    break;
            }

        }
    };

    /**
     * Adapter for student reviews; it keeps the list reference it is given, so getCount always
     * reports that list's current size.
     */
    private class JudgeAdapter extends BaseAdapter {
        private List<ThemeDeatail.AppendDataBean.ReviewsBean> chooseSubjects = new ArrayList<>();
        private Context context;

        public JudgeAdapter(List<ThemeDeatail.AppendDataBean.ReviewsBean> chooseSubjects, Context context) {
            this.chooseSubjects = chooseSubjects;
            this.context = context;
        }

        @Override
        public int getCount() {
            return chooseSubjects.size();
        }

        @Override
        public Object getItem(int i) {
            return chooseSubjects.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // Only a fresh row is inflated and has its child views looked up; a recycled row
            // reuses the holder stored in its tag.
            if (view == null) {
                viewHolder = new ViewHolder();
                // Inflating with a null parent means the row's root layout parameters are not
                // resolved against the list.
                view = LayoutInflater.from(context).inflate(R.layout.item_student_layout, null);
                viewHolder.cv_head = (CircleImageView) view.findViewById(R.id.cv_head);
                viewHolder.tv_teacher_name = (TextView) view.findViewById(R.id.tv_teacher_name);
                viewHolder.tv_content = (TextView) view.findViewById(R.id.tv_content);
                viewHolder.tv_title = (TextView) view.findViewById(R.id.tv_title);
                viewHolder.tv_time = (TextView) view.findViewById(R.id.tv_time);
                view.setTag(viewHolder);

            }
            viewHolder = (ViewHolder) view.getTag();
            Glide.with(YouTeacherDetailActivity.this).load(chooseSubjects.get(i).getHeader()).into(viewHolder.cv_head);
            viewHolder.tv_teacher_name.setText(chooseSubjects.get(i).getName());
            viewHolder.tv_content.setText(chooseSubjects.get(i).getInfo());
            // Puts a fixed label in front of the theme name the review belongs to.
            viewHolder.tv_title.setText("参与话题:" + chooseSubjects.get(i).getThemeName());
            viewHolder.tv_time.setText(chooseSubjects.get(i).getCreateTime());
            return view;
        }

        public class ViewHolder {
            public CircleImageView cv_head;
            public TextView tv_teacher_name;
            public TextView tv_content;
            public TextView tv_title;
            public TextView tv_time;

        }
    }

    /**
     * Adapter for the teacher's bookable themes, built the same way as JudgeAdapter but with a
     * different row layout and fields.
     */
    private class ThemeListAdapter extends BaseAdapter {
        private List<ThemeDeatail.AppendDataBean.ThemesBean> chooseSubjects = new ArrayList<>();
        private Context context;

        public ThemeListAdapter(List<ThemeDeatail.AppendDataBean.ThemesBean> chooseSubjects, Context context) {
            this.chooseSubjects = chooseSubjects;
            this.context = context;
        }

        @Override
        public int getCount() {
            return chooseSubjects.size();
        }

        @Override
        public Object getItem(int i) {
            return chooseSubjects.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            if (view == null) {
                viewHolder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.item_you_teacher_detail_layout, null);
                viewHolder.tv_price = (TextView) view.findViewById(R.id.tv_price);
                viewHolder.tv_recomd_title = (TextView) view.findViewById(R.id.tv_theme_title);
                viewHolder.tv_recomd_time = (TextView) view.findViewById(R.id.tv_times);
                view.setTag(viewHolder);

            }
            viewHolder = (ViewHolder) view.getTag();
            viewHolder.tv_recomd_title.setText(chooseSubjects.get(i).getTitle());
            // Labels are built by concatenation: a success count of 4 gives "4次约过", and a price of
            // 30 gives "￥30/次".
            viewHolder.tv_recomd_time.setText(chooseSubjects.get(i).getNormalSucessCount() + "次约过");
            viewHolder.tv_price.setText("￥" + chooseSubjects.get(i).getPrice() + "/次");
            return view;
        }

        public class ViewHolder {
            public TextView tv_recomd_title;
            public TextView tv_recomd_time;
            public TextView tv_price;

        }
    }


}
