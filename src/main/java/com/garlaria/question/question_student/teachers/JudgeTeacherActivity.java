/*
 * Sends one rating and closes on success. The commit button checks the stars and the text, then
 * calls commit. commit shows a dialog and posts a multipart form through OkHttp. The callback runs
 * on an OkHttp thread, parses the body into baseEntry and posts 0 or 1 to handler. On the main
 * thread, handler closes the dialog and either finishes with RESULT_OK or shows the server's
 * message.
 */
package com.garlaria.question.question_student.teachers;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.entity.BaseEntry;
import com.garlaria.question.question_student.networkutil.connection.HostUrlUtil;
import com.garlaria.question.question_student.networkutil.connection.RequestUrl;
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
import okhttp3.Response;

/**
 * 评价老师: rates the expert after an appointment's tutoring (the 评价 step of
 * YouTProgressTwoActivity, 评价老师 in MyTeacherActivity). Extras: "teacherid" and "themeid".
 * The score (1-5 stars) and the comment go to /pw/appointment/addevaluate (RequestUrl.ADDEVALUATE)
 * as teacherid, themeid, score, content.
 */
public class JudgeTeacherActivity extends BaseActivity {

    private RatingBar rb_score;
    private EditText edt_judge;
    private String teacherid = "";
    private String themeid = "";
    private Cookie cookie;
    /**
     * Written on the OkHttp callback thread just before message 1 is sent, and read only in
     * handler's case 1.
     */
    private BaseEntry baseEntry = null;

    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                // Covers a network failure, a body that parses to null and a body that fails to
                // parse.
                case 0:
                    closeDialog();
                    MySelfToast.showMsg(JudgeTeacherActivity.this, getResources().getString(R.string.remind));
                    break;
                case 1:
                    closeDialog();
                    // ResultType 0 is success; any other value shows the server's Message and
                    // keeps the screen open, so the user can submit again.
                    if (baseEntry.getResultType() == 0) {
                        MySelfToast.showMsg(JudgeTeacherActivity.this, "评价成功");
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        MySelfToast.showMsg(JudgeTeacherActivity.this, baseEntry.getMessage());
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_judge_teacher);
        cookie = Cookie.getInstance(this);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // String.valueOf lets either id arrive as a number or a string; a missing extra keeps
            // "", which is sent as is.
            if (extras.get("teacherid") != null) {
                teacherid = String.valueOf(extras.get("teacherid"));
            }
            if (extras.get("themeid") != null) {
                themeid = String.valueOf(extras.get("themeid"));
            }
        }
        ImageView img_back = (ImageView) findViewById(R.id.img_back);
        TextView name = (TextView) findViewById(R.id.name);
        rb_score = (RatingBar) findViewById(R.id.rb_score);
        edt_judge = (EditText) findViewById(R.id.edt_judge);
        Button btn_commit = (Button) findViewById(R.id.btn_commit);
        name.setText("评价老师");
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getRating is a float, and the cast drops the fraction: 3.5 stars sends 3, while
                // 0.5 becomes 0 and is refused.
                int score = (int) rb_score.getRating();
                if (score < 1) {
                    MySelfToast.showMsg(JudgeTeacherActivity.this, "请为老师打分！");
                    return;
                }
                // Trimmed before the check, so a comment of only spaces is refused and the sent
                // text has no outer spaces.
                String content = edt_judge.getText().toString().trim();
                if ("".equals(content)) {
                    MySelfToast.showMsg(JudgeTeacherActivity.this, "请输入评价内容！");
                    return;
                }
                commit(score, content);
            }
        });
    }

    private void commit(int score, String content) {
        showRequestDialog("正在提交...");
        // One timestamp, in milliseconds, goes into both the timestamp field and tk, so the two
        // agree: uid "12" with timestamp 1000 makes tk the MD5 of "121000".
        long timestamp = System.currentTimeMillis();
        // With no UserId saved, uid is "" and tk is the MD5 of the timestamp alone.
        String uid = cookie.getShare().getString("UserId", "");
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("uid", uid)
                .addFormDataPart("timestamp", timestamp + "")
                .addFormDataPart("teacherid", teacherid)
                .addFormDataPart("themeid", themeid)
                .addFormDataPart("score", score + "")
                .addFormDataPart("content", content)
                .addFormDataPart("tk", Question_MD5.MD5Encode(uid + timestamp))
                .build();
        // getUrl returns no trailing slash and the path starts with /, so the two join with
        // exactly one slash.
        Request request = new Request.Builder()
                .url(HostUrlUtil.getInstance().getUrl(cookie) + RequestUrl.ADDEVALUATE)
                .post(body)
                .build();
        // enqueue returns at once and runs the callbacks on an OkHttp thread, so neither callback
        // touches views; both go through handler.
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Read whatever the HTTP status is, so an error page is parsed too, and only a
                // ResultType of 0 in it counts as success.
                String text = response.body().string();
                Log.e("JudgeTeacherActivity", text);
                try {
                    BaseEntry parsed = JSON.parseObject(text, BaseEntry.class);
                    if (parsed == null) {
                        handler.sendEmptyMessage(0);
                        return;
                    }
                    baseEntry = parsed;
                    handler.sendEmptyMessage(1);
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(0);
                }
            }
        });
    }
}
