/*
 * Entry screen for the teacher Q&A area. It configures the shared top bar, then fetches the user's
 * balance with a signed form POST to the getmoney endpoint. The OkHttp callback stores the parsed
 * reply in `lessMoney` and posts a message; the main-thread handler then shows the amount or the
 * server's message. Click handling opens the teacher, my-teacher, balance and message screens or
 * closes the activity.
 */
package com.garlaria.question.question_student.teachers;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.networkutil.connection.HostUrlUtil;
import com.garlaria.question.question_student.teachers.entity.LessMoney;
import com.garlaria.question.question_student.teachers.util.OpenActivityUtils;
import com.garlaria.question.question_student.ui.BaseActivity;
import com.garlaria.question.question_student.util.Cookie;
import com.garlaria.question.question_student.util.MySelfToast;
import com.garlaria.question.question_student.util.Question_MD5;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class TeacherAnsQuestionActivity extends BaseActivity {

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.img_add)
    ImageView imgAdd;
    @BindView(R.id.tv_add)
    TextView tvAdd;
    @BindView(R.id.tv_stitle)
    TextView tvStitle;
    @BindView(R.id.top_bar)
    RelativeLayout topBar;
    @BindView(R.id.img_get_teacher)
    ImageView imgGetTeacher;
    @BindView(R.id.img_my_teacher)
    ImageView imgMyTeacher;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    /**
     * Source of the stored UserId and host passed to HostUrlUtil.
     */
    private Cookie cookie;
    /**
     * Balance reply written on the OkHttp thread; null until a reply parses, and stays null after
     * a failed request.
     */
    private LessMoney lessMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_ans_question);
        ButterKnife.bind(this);
        imgBack.setVisibility(View.VISIBLE);
        name.setText("师者解惑");
        imgAdd.setBackgroundResource(R.drawable.img_shizjh_xiaoxi);
        imgAdd.setVisibility(View.VISIBLE);
        cookie = new Cookie(this);
        getLessMoney();
    }

    /**
     * Created on the main thread with the activity, so it applies network results to views: 0
     * means the request or parsing failed, 1 means `lessMoney` has been set.
     */
    Handler handler = new Handler() {
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what){
                case 0:
                    closeDialog();
                    MySelfToast.showMsg(TeacherAnsQuestionActivity.this, getResources().getString(R.string.remind));
                    break;
                case 1:
                    closeDialog();
               // A resultType of 0 shows the amount; any other value shows the server's message
               // instead.
               if(  lessMoney.getResultType()==0){
                   tvMoney.setText(lessMoney.getAppendData().getMoney()+"");
               }else{
                   MySelfToast.showMsg(TeacherAnsQuestionActivity.this,lessMoney.getMessage());
               }

                    break;
            }
        }

    };
    /**
     * rel_money has no bound field; it is only registered as a click target here.
     */
    @OnClick({R.id.img_get_teacher,R.id.img_my_teacher, R.id.img_back, R.id.img_add, R.id.rel_money})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_get_teacher://获取老师
                // Target screens are given by class-name strings to OpenActivityUtils.
                OpenActivityUtils.openActivityOrOpen(this, "com.garlaria.question.question_student.teachers.YouTeacherActivity");
                // Applies the bottom push animation to the transition just started.
                overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
                break;
            case R.id.img_my_teacher://我的老师
                OpenActivityUtils.openActivityOrOpen(this, "com.garlaria.question.question_student.teachers.MyTeacherActivity");
                break;
            case R.id.rel_money://余额
                Intent intent = new Intent(this, MoneyActivity.class);
                // Passes the balance data, or null if the balance has not loaded yet, so
                // MoneyActivity must handle a missing bean.
                intent.putExtra("bean", lessMoney != null ? lessMoney.getAppendData() : null);
                startActivity(intent);
                break;
            case R.id.img_back:
                finish();
                break;
            case R.id.img_add://消息
                OpenActivityUtils.openActivityOrOpen(this, "com.garlaria.question.question_student.teachers.tx.tx_ui.Tx_ConversationActivity");
                break;
        }
    }

    /**
     * Shows a loading dialog and posts uid, timestamp and tk, where tk is the MD5 of the user ID
     * followed by the millisecond timestamp; an empty user ID is used when none is stored.
     */
    private void getLessMoney() {
        showRequestDialog("加载更多信息..");
        long timestamp = System.currentTimeMillis();
        String userID = cookie.getShare().getString("UserId", "");
        String tk = Question_MD5.MD5Encode(userID+timestamp);
        OkHttpClient client=new OkHttpClient();
        RequestBody body=new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("uid",userID)
                .addFormDataPart("timestamp",timestamp+"")
                .addFormDataPart("tk",tk)
                .build();
        Request request=new Request.Builder().url(HostUrlUtil.getInstance().getUrl(cookie)+"/pw/money/getmoney").post(body).build();
        // Both callbacks run off the main thread, so they only set `lessMoney` and post handler
        // messages.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
              handler.sendEmptyMessage(0);
            }

            @Override
            public void onResponse(Call call, Response response) {
           try {
               // Any exception while reading or parsing the body, including from a non-2xx reply,
               // is reported as message 0.
               lessMoney= JSON.parseObject(response.body().string(),LessMoney.class);
               handler.sendEmptyMessage(1);
           }catch (Exception e){
               handler.sendEmptyMessage(0);
           }
            }
        });

    }
}
