/*
 * Shows a submission-success screen and fetches a completion message for the current user from the
 * server. onCreate wires the back button and the remind text, then calls getForm, which posts the
 * stored UserId as a multipart form. The OkHttp callback stores the parsed BaseEntry2 in
 * base_entity and posts message 1, or message 0 on any failure, to handler. The handler then
 * updates the views or shows a toast on the main thread.
 */
package com.garlaria.question.question_student.v2ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.entity.BaseEntry2;
import com.garlaria.question.question_student.networkutil.connection.HostUrlUtil;
import com.garlaria.question.question_student.ui.BaseActivity;
import com.garlaria.question.question_student.util.Cookie;
import com.garlaria.question.question_student.util.KeywordUtil;
import com.garlaria.question.question_student.util.MySelfToast;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class QuestionSuccessActivity extends BaseActivity{


    private ImageView img_back;
    private TextView name,tv_keyword_1,tv_keyword_remind;

    private Cookie cookie;
    BaseEntry2 base_entity ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_success2);
        cookie = Cookie.getInstance(this);

        name = (TextView) findViewById(R.id.name);
        name.setText("提交成功");

        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setVisibility(View.VISIBLE);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_keyword_remind = (TextView) findViewById(R.id.tv_keyword_remind);
        tv_keyword_1 = (TextView) findViewById(R.id.tv_keyword_1);
        tv_keyword_remind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the remind text broadcasts action "result.intent" with result_position 2
                // before closing, so a registered receiver can react to it.
                Intent intent = new Intent("result.intent");
                intent.putExtra("result_position",2);
                sendBroadcast(intent);

                finish();
            }
        });


        getForm();

    }

    /**
     * Created during construction, so it runs on the main thread's looper: what 0 shows the remind
     * toast, and what 1 renders the fetched words.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 0:
                    MySelfToast.showMsg(QuestionSuccessActivity.this,getResources().getString(R.string.remind));
                    break;
                case 1:
                    // Only resultType 0 changes the views; any other value leaves the layout as
                    // inflated.
                    if(base_entity.getResultType()==0){
                        tv_keyword_1.setVisibility(View.GONE);
                        // Joins the first three appendData entries after four spaces of indent and
                        // passes that text, the second entry and the city_t_color colour to
                        // KeywordUtil.matcherSearchTitle. appendData must hold at least three
                        // items.
                        tv_keyword_remind.setText(KeywordUtil.matcherSearchTitle(
                                getResources().getColor(R.color.city_t_color),"    "+base_entity.getAppendData().get(0)+base_entity.getAppendData().get(1)+base_entity.getAppendData().get(2),base_entity.getAppendData().get(1)
                                ));
                    }
                    break;
            }
        }
    };





    private void getForm() {
        OkHttpClient client = new OkHttpClient();
        // An empty string is sent when no UserId is stored.
        String uid = cookie.getShare().getString("UserId", "");

        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("uid", uid)
                .build();
        // The endpoint is the host HostUrlUtil gives for this cookie plus a fixed path.
        Request request = new Request.Builder()
                .url(HostUrlUtil.getInstance().getUrl(cookie) + "/common/GetQuestionCompleteWord" )
                .post(requestBody)
                .build();


        // enqueue runs asynchronously and its callbacks arrive on an OkHttp worker thread, so
        // views are touched only through handler.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // base_entity is written before message 1 is sent, so the handler reads the
                    // parsed object. Any read or parse exception is reported as message 0.
                    base_entity = JSON.parseObject(response.body().string(),BaseEntry2.class);
                    handler.sendEmptyMessage(1);
                } catch (Exception e) {
                    handler.sendEmptyMessage(0);
                }
            }
        });
    }

}
