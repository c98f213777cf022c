/*
 * Shows one question's detail (subject, knowledge point, text, an optional image and voice clip,
 * and a list of teacher replies) and lets the user collect or uncollect it. onCreate starts
 * GetData on a worker task, which stores the loaded model in entity and posts message 1 or 2.
 * addQuestion and cancleQuestion send OkHttp form posts whose callbacks store collectQuestion and
 * post 10, 11 or 0. Every view update happens in the handler's dispatchMessage, so entity and
 * collectQuestion are the state shared between background threads and the UI. The current text of
 * tv_add decides which collect request a click sends.
 */
package com.garlaria.question.question_student.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.garlaria.question.question_student.MyAppLication;
import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.adapter.TeacherReplay2Adapter;
import com.garlaria.question.question_student.common.view.LinearLayoutByMy;
import com.garlaria.question.question_student.common.view.MyListView;
import com.garlaria.question.question_student.entity.CollectQuestion;
import com.garlaria.question.question_student.entity.GetQuestionsHisDetail;
import com.garlaria.question.question_student.entity.QuestionReplyList;
import com.garlaria.question.question_student.manage.GetQuestionDetail2Manager;
import com.garlaria.question.question_student.networkutil.connection.HostUrlUtil;
import com.garlaria.question.question_student.networkutil.thread.WorkerTask;
import com.garlaria.question.question_student.networkutil.thread.WorkerTaskWipeRepeat;
import com.garlaria.question.question_student.util.Cookie;
import com.garlaria.question.question_student.util.GlideUtil;
import com.garlaria.question.question_student.util.MySelfToast;
import com.garlaria.question.question_student.util.Question_MD5;
import com.garlaria.question.question_student.util.Utils;
import com.garlaria.question.question_student.util.picture.GallaryActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**   问题详情页面
 */
public class QuestionsDetailActivity extends BaseActivity {
    @ViewInject(R.id.iv_img)
    private ImageView iv_img;
    @ViewInject(R.id.img_back)
    private ImageView img_back;//返回
    @ViewInject(R.id.name)
    private TextView name;//  标题
    @ViewInject(R.id.tv_add)
    private TextView tv_add;//收藏问题
    @ViewInject(R.id.lin_voice)
    private LinearLayoutByMy voice_play;//语音
    @ViewInject(R.id.tv_state1)
    private TextView tv_state1; //科目
    @ViewInject(R.id.tv_state2)
    private TextView tv_state2; //知识点
    @ViewInject(R.id.tv_info)
    private TextView tv_info; // 问题描述
    @ViewInject(R.id.mylist)
    private MyListView mylist; //老师回复
    private Cookie cookie;
    /**
     * Runs GetData's background load, and GetData calls done() when the load finishes.
     */
    WorkerTaskWipeRepeat workerTaskWipeRepeat = new WorkerTaskWipeRepeat();
    /**
     * Written by the worker thread before it posts message 1 and read by the handler and by click
     * listeners, so it stays null until the load succeeds.
     */
    GetQuestionsHisDetail entity = null;
    private CollectQuestion collectQuestion;
    private TeacherReplay2Adapter teacherReplayAdapter;
    /**
     * Backing list for the reply adapter, filled once from entity in message 1; stopVoice indexes
     * into it by position.
     */
    private ArrayList<QuestionReplyList>QuestionReplyList = new ArrayList<>();
    /**
     * Created while the activity is constructed, so it runs on the main thread and serialises UI
     * updates from the worker task and OkHttp callbacks. Codes: 1 detail loaded, 2 load returned
     * null, 10 collect reply, 11 uncollect reply, 0 network or parse failure.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                // Fills the page from entity; entity is non-null here because GetData sends 1 only
                // after storing a non-null model.
                case 1:
                    closeDialog();
                    tv_state1.setText(entity.SubjectText);
                    tv_state2.setText(entity.KnowledgeName);
                    tv_info.setText(entity.Infos);
                    // A server flag of 1 overrides the label set from the intent flag in onCreate,
                    // so later clicks send the right request.
                    if (entity.isCollect ==1){
                        tv_add.setText("取消收藏");
                    }else {
                        tv_add.setText("收藏");
                    }
                    //更新照片
                    if (!"".equals(entity.Images)&&!"null".equals(entity.Images)) {
                        iv_img .setVisibility(View.VISIBLE);

                        iv_img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                List<String> list = new ArrayList<String>();
                                Intent intent = new Intent(QuestionsDetailActivity.this, GallaryActivity.class);
                                // The viewer gets a one-item list whose path has every "_s"
                                // replaced by "_p", so "a_s.jpg" becomes "a_p.jpg".
                                list.add(entity.Images.replace("_s", "_p"));
                                intent.putExtra("img_data", (Serializable) list);
                                intent.putExtra("network", 1);
                                startActivity(intent);
                            }
                        });
                        try{

                            // Load errors are printed and ignored, leaving the ImageView visible
                            // but empty.
                            GlideUtil.GlideDisPlayImageAllScreen(getApplicationContext(), Utils.getScreenWidth(QuestionsDetailActivity.this),Utils.getScreenHeight(QuestionsDetailActivity.this),entity.Images,iv_img);

                        }catch(Exception e){
                            e.printStackTrace();
                        }

                    }else {
                        iv_img .setVisibility(View.GONE);

                    }
                    //更新语音
                    if (!"null".equals(entity.Audios)&& !"".equals(entity.Audios)){
                        // The voice view gets the source and duration before it becomes visible
                        // and clickable.
                        voice_play.setDataSource(entity.Audios);
                        voice_play.setTime(entity.AudiosTime);
                        voice_play.setVisibility(View.VISIBLE);
                        voice_play.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Starting the question's own clip clears isPlay on every reply
                                // and refreshes the list, so no reply still shows as playing.
                                voice_play.onClick();
                                for (int i=0;i<entity.QuestionReplyList.size();i++){
                                    entity.QuestionReplyList.get(i).isPlay = false;
                                }
                                teacherReplayAdapter.notifyDataSetChanged();
                            }
                        });
                    }else {
                        voice_play.setVisibility(View.GONE);
                    }
                    // Appends rather than replaces, which is safe because GetData runs only once,
                    // from onCreate.
                    QuestionReplyList.addAll(entity.QuestionReplyList);
                    // The adapter is created only here, after a successful load, so stopVoice and
                    // the voice click listener need message 1 to have run first.
                    teacherReplayAdapter =    new TeacherReplay2Adapter(QuestionReplyList,QuestionsDetailActivity.this,R.layout.item_teacher_questions_new);
                    mylist.setAdapter(teacherReplayAdapter); //显示老师回复列表

                    break;
                // ResultType 0 means the server accepted the collect; any other value shows the
                // server's message and leaves the label unchanged.
                case 10:
                    closeDialog();
                    if (collectQuestion.getResultType() == 0) {
                        MySelfToast.showMsg(QuestionsDetailActivity.this, "收藏成功");
                        tv_add.setText("取消收藏");
                        entity.isCollect = 1;
                    } else {
                        MySelfToast.showMsg(QuestionsDetailActivity.this, collectQuestion.getMessage());
                    }
                    break;
                // A successful uncollect resets the label and flag, then closes the page.
                case 11:
                    closeDialog();
                    if (collectQuestion.getResultType() == 0) {
                        tv_add.setText("收藏");
                        entity.isCollect = 0;
                        MySelfToast.showMsg(QuestionsDetailActivity.this, "取消收藏成功");
                        // Finishing right after the toast returns the user to the previous screen.
                        QuestionsDetailActivity.this.finish();
                    } else {
                        MySelfToast.showMsg(QuestionsDetailActivity.this, collectQuestion.getMessage());
                    }
                    break;
                // Sent from onFailure or from any exception while reading or parsing a collect
                // response.
                case 0:
                    closeDialog();
                    MySelfToast.showMsg(QuestionsDetailActivity.this, "操作失败，请稍后重试");
                    break;
                // The load returned null: only the progress dialog is closed and the fields stay
                // empty.
                case 2:
                    closeDialog();
                    break;
            }
            super.dispatchMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questions_detail);
        ((MyAppLication) getApplication()).addActivity(this);
        ViewUtils.inject(this);
        cookie = Cookie.getInstance(this);
        name.setText("问题解答");
        img_back.setVisibility(View.VISIBLE);
        // The "flag" extra gives the initial collected state until the loaded detail sets it from
        // isCollect.
        if (getIntent().getBooleanExtra("flag", false)){
            tv_add.setText("取消收藏");
        }else {
            tv_add.setText("收藏");
        }
        tv_add.setVisibility(View.VISIBLE);
        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The visible label acts as the toggle state: "收藏" sends a collect request, any
                // other text sends an uncollect.
                if ("收藏".equals(tv_add.getText().toString())){
                    addQuestion(getIntent().getStringExtra("id"));
                }else {
                    cancleQuestion(getIntent().getStringExtra("id"));
                }
            }
        });
        // The dialog stays open until the handler gets 1 or 2.
        showRequestDialog("获取更多信息...");
        GetData(getIntent().getStringExtra("id"));

    }

    /**
     * 添加收藏的问题
     */
    private void addQuestion(String id) {
        showRequestDialog("添加到收藏夹..");
        // tk is the MD5 of the user id followed by the timestamp: uid "42" with timestamp 1234
        // hashes "421234". The same timestamp is also sent as its own field.
        long timestamp = System.currentTimeMillis();
        OkHttpClient okHttpClient = new OkHttpClient();
        // An empty UserId falls back to "", so the request still goes out with an empty uid.
        String uid = cookie.getShare().getString("UserId", "");
        String str = uid + timestamp;
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("uid", uid)
                .addFormDataPart("timestamp", timestamp + "")
                .addFormDataPart("qId", id + "")
                .addFormDataPart("tk", Question_MD5.MD5Encode(str)).build();
        // The base URL comes from HostUrlUtil using the stored cookie, with the collect path
        // added.
        Request request = new Request
                .Builder()
                .url(HostUrlUtil.getInstance().getUrl(cookie)+ "/Student/Collect/AddQuestionCollect")
                .post(requestBody)
                .build();

        // enqueue runs the callbacks on an OkHttp thread, so results reach the UI only through the
        // handler.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Any exception here, including an unreadable body or bad JSON, is reported as
                    // message 0.
                    String str = response.body().string();
                    collectQuestion = JSON.parseObject(str, CollectQuestion.class);
                    handler.sendEmptyMessage(10);
                } catch (Exception e) {
                    handler.sendEmptyMessage(0);
                }
            }
        });
    }

    /**
     * 取消收藏的问题
     */
    private void cancleQuestion(String id) {
        showRequestDialog("取消收藏..");
        long timestamp = System.currentTimeMillis();
        OkHttpClient okHttpClient = new OkHttpClient();
        String uid = cookie.getShare().getString("UserId", "");
        String str = uid + timestamp;
        // Same signing as addQuestion, but the question id goes in the qCId field and the request
        // goes to the delete path.
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("uid", uid)
                .addFormDataPart("timestamp", timestamp + "")
                .addFormDataPart("qCId", id + "")
                .addFormDataPart("tk", Question_MD5.MD5Encode(str)).build();
        Request request = new Request
                .Builder()
                .url(HostUrlUtil.getInstance().getUrl(cookie)+ "/Student/Collect/DeleteQuestionCollect")
                .post(requestBody)
                .build();

        // Results are passed back as message 11 on success or message 0 on failure.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String str = response.body().string();
                    collectQuestion = JSON.parseObject(str, CollectQuestion.class);
                    handler.sendEmptyMessage(11);
                } catch (Exception e) {
                    handler.sendEmptyMessage(0);
                }
            }
        });
    }

    /**
     * The model goes into entity before message 1 is sent, so the handler always sees the loaded
     * data.
     */
    public void GetData(final String id) {
        workerTaskWipeRepeat.scheduleWorkerTask(new WorkerTask() {
            @Override
            public void run() {
                // Runs the blocking server fetch on the worker thread, passing null to
                // getDataFromServer.
                GetQuestionsHisDetail model = new GetQuestionDetail2Manager(QuestionsDetailActivity.this, id).getDataFromServer(null);
                if (model != null) {
                    entity = model;
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(2);
                }
                // Called on both the success and the null branch, so the scheduler is released
                // either way.
                workerTaskWipeRepeat.done();
            }
        });
    }

    @OnClick(R.id.img_back)
    public void back(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops messages that are already queued so the handler does not touch views after
        // destroy.
        handler.removeCallbacksAndMessages(null);

    }
    /**
     * Marks only the reply at position as playing, refreshes the list and stops the question's own
     * clip. position must index QuestionReplyList, and the adapter must already exist.
     */
    public void stopVoice(int position){
        //更新播放状态
        for (int i = 0;i<QuestionReplyList.size();i++) {
            QuestionReplyList.get(i).isPlay = false;
        }
        QuestionReplyList.get(position).isPlay = true;
        teacherReplayAdapter.notifyDataSetChanged();
        voice_play.StopVoice();

    }

    public void onResume() {
        super.onResume();
        // Reports page resume and pause to the Umeng analytics agent, in step with the activity
        // lifecycle.
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
