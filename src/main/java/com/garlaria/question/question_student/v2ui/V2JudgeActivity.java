/*
 * Runs the rating screen shown after a call with a teacher: the student picks a star score, can
 * follow or unfollow the teacher, and sees the call duration. The teacher comes either from a
 * serializable intent extra or, when the isGetTeacherList extra is false, from an OkHttp POST
 * keyed by the YXAccid extra; in that mode the views are only set up once the response reaches the
 * handler. The duration, follow, unfollow and score requests run as WorkerTasks off the main
 * thread. Each stores its BaseEntry in a field and then sends a message code to the handler, which
 * does every UI update.
 */
package com.garlaria.question.question_student.v2ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.xlhratingbar_lib.XLHRatingBar;
import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.common.view.CircleImageView;
import com.garlaria.question.question_student.entity.BaseEntry;
import com.garlaria.question.question_student.entity.GetTeacherListGetByYxId;
import com.garlaria.question.question_student.entity.TeacherList;
import com.garlaria.question.question_student.manage.AttentionManager;
import com.garlaria.question.question_student.manage.CancleAttentionManager;
import com.garlaria.question.question_student.manage.GetDurationManager;
import com.garlaria.question.question_student.manage.PhoneScoreManager;
import com.garlaria.question.question_student.networkutil.thread.WorkerTask;
import com.garlaria.question.question_student.networkutil.thread.WorkerTaskWipeRepeat;
import com.garlaria.question.question_student.ui.BaseActivity;
import com.garlaria.question.question_student.util.Cookie;
import com.garlaria.question.question_student.util.DialogListener;
import com.garlaria.question.question_student.util.DialogUtil;
import com.garlaria.question.question_student.util.GlideUtil;
import com.garlaria.question.question_student.util.MySelfToast;
import com.garlaria.question.question_student.util.Question_MD5;
import com.garlaria.question.question_student.util.Utils;

import java.io.IOException;

import com.garlaria.question.question_student.networkutil.connection.HostUrlUtil;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class V2JudgeActivity extends BaseActivity {

    private ImageView img_back;
    private TextView name;
    private TextView tv_add;
    private CircleImageView cv_head;
    private TextView tv_username;
    private TextView tv_teacher_subject;
    private ImageView img_cancel_action;
    private TextView tv_judge_state;
    private XLHRatingBar ratingBar;
    private TextView tv_time;

    private Cookie cookie;

    private TeacherList.AppendDataBean getTeacherList;
    /**
     * Chooses where teacher data lives for the whole screen: getTeacherList when true, GetByYxId
     * when false. Every later branch reads it to pick the matching source.
     */
    private boolean isGetTeacherList=true;

    /**
     * Score that the confirm dialog sends. It starts at 5, so confirming without touching the
     * rating bar submits "5"; rating-bar changes overwrite it.
     */
    private int starNum =5;
    /**
     * 通话Session
     */
    private String sessionId;
    /**
     * The BaseEntry fields below are written on worker threads and read only after the handler
     * receives the matching message code: 111 for this one, 113 for phone score, 112 for
     * attention, 1 for duration.
     */
    private BaseEntry  baseEntry_attention_teacher = null;
    private WorkerTaskWipeRepeat workerTaskWipeRepeat = new WorkerTaskWipeRepeat();

    BaseEntry baseEntry_phone_score = null;
    private BaseEntry baseEntry_attention = null;
    private BaseEntry baseEntry_duration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_v2_judge);
        Intent intent = getIntent();
        // A missing extra counts as true, so the screen then expects a TEACHERINFO extra.
        isGetTeacherList = intent.getBooleanExtra("isGetTeacherList",true);
        sessionId = intent.getStringExtra("sessionId");
        // In the intent-extra branch the data is already present, so views are built right away;
        // the other branch defers initView until message 2 arrives.
        if(isGetTeacherList){
            getTeacherList = (TeacherList.AppendDataBean) intent.getSerializableExtra("TEACHERINFO");
            initView();
        }else{
            getTeacherList(intent.getStringExtra("YXAccid"));
        }
        /**
         * 获取通话时长
         */
        GetDuration();
    }

    /**
     * 获取通话时长
     */
    private void GetDuration() {
        // Only the result reference is set off the main thread; the message sent afterwards hands
        // the UI work to the handler. done() is called after either outcome.
        workerTaskWipeRepeat.scheduleWorkerTask(new WorkerTask() {
            @Override
            public void run() {
                BaseEntry result = null;
                GetDurationManager manager = new GetDurationManager(V2JudgeActivity.this);
                result = manager.getDataFromServer(null);
                if (result != null) {
                    //成功
                    baseEntry_duration = result;
                    handler.sendEmptyMessage(1);
                }else{
                    handler.sendEmptyMessage(110);
                }
                workerTaskWipeRepeat.done();
            }
        });
    }

    /**
     * Filled on the OkHttp callback thread and read by initData2, alertCancleDialog and the
     * handler, all only after message 2 has been received.
     */
    private GetTeacherListGetByYxId GetByYxId;
    /**
     * 获取老师信息
     */
    private void getTeacherList(String YxId) {
        // The same timestamp goes into both the form field and the token, so the two must match.
        // For example, UserId "42" and timestamp 1000 give tk = MD5 of "421000".
        long timestamp = System.currentTimeMillis();
        OkHttpClient okHttpClient = new OkHttpClient();
        cookie = Cookie.getInstance(this);
        // If no UserId is stored, an empty string is sent as uid and is also used in the token.
        String UserId = cookie.getShare().getString("UserId","");
        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("uid", UserId)
                .addFormDataPart("YXAccid",YxId)
                .addFormDataPart("timestamp", timestamp+"")
                .addFormDataPart("tk",Question_MD5.MD5Encode(UserId+timestamp))//md5加密（登录用户ID+时间戳）
                .build();
        final Request request = new Request.Builder()
                .url(HostUrlUtil.getInstance().getUrl(cookie) + "/Student/TeacherDesc/GetByYxId")
                .post(requestBody)
                .build();
        Call call  = okHttpClient.newCall(request);
        // enqueue runs the request asynchronously, and its callbacks do not run on the main
        // thread, so results are passed on only through handler messages: 0 for a network failure,
        // 2 for success, 3 for a parse failure.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Any exception here, including a body that does not parse into
                    // GetTeacherListGetByYxId, sends message 3 instead of 2, so initView never
                    // runs and the screen stays unpopulated.
                    GetByYxId =JSON.parseObject(response.body().string(), GetTeacherListGetByYxId.class);
                    handler.sendEmptyMessage(2);
                }catch (Exception e){
                    handler.sendEmptyMessage(3);
                }
            }
        });
    }

    /**
     * Only looks up views and sets up the title bar; the confirm button's listener and the
     * teacher-specific bindings come from initData or initData2, chosen by mode.
     */
    private void initView() {
        img_back = (ImageView) findViewById(R.id.img_back);
        name = (TextView) findViewById(R.id.name);
        tv_add = (TextView) findViewById(R.id.tv_add);
        tv_add.setText("完成");
        name.setText("评价一下");
        img_back.setVisibility(View.VISIBLE);
        img_back.setOnClickListener(new BtnClick());
        tv_add.setVisibility(View.VISIBLE);
        cv_head = (CircleImageView) findViewById(R.id.cv_head);
        tv_username = (TextView) findViewById(R.id.tv_username);
        tv_teacher_subject = (TextView) findViewById(R.id.tv_teacher_subject);
        img_cancel_action = (ImageView) findViewById(R.id.img_cancel_action);
        tv_judge_state = (TextView) findViewById(R.id.tv_judge_state);
        ratingBar = (XLHRatingBar) findViewById(R.id.ratingBar);
        tv_time = (TextView) findViewById(R.id.tv_time);
        if(isGetTeacherList){
            initData();
        }else{
            initData2();
        }
    }

    /**
     * Binds the teacher passed in the intent. The confirm button reads starNum when clicked, not
     * when bound, so the dialog shows the latest rating.
     */
    private void initData() {
        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog("确定给予"+starNum+"分评价");
            }
        });
        GlideUtil.GlideDisPlayImage(this,getTeacherList.getUserHead(),cv_head);
        tv_username.setText(getTeacherList.getUserName());
        tv_teacher_subject.setText(getTeacherList.getSubjectName());
        // 1 means the student already follows this teacher; any other value shows the follow icon.
        if(getTeacherList.getIsCollection()==1){
            img_cancel_action.setImageResource(R.drawable.img_wentixiangq_yiguanzhu);
        }else{
            img_cancel_action.setImageResource(R.drawable.img_wentixiangq_guanzhu);
        }
        ratingBar.setOnRatingChangeListener(new XLHRatingBar.OnRatingChangeListener() {
            @Override
            public void onChange(int i) {
                // starNum is updated for any value. Only 1 to 5 change the label: 1 gives 差评, 2
                // and 3 give 及格, 4 and 5 give 优秀 in the highlight colour. Any other value leaves
                // the previous label unchanged.
                starNum = i;
                switch (i){
                    case 1:
                        tv_judge_state.setText("差评");
                        tv_judge_state.setTextColor(getResources().getColor(R.color.black));
                        break;
                    case 2:
                        tv_judge_state.setText("及格");
                        tv_judge_state.setTextColor(getResources().getColor(R.color.black));
                        break;
                    case 3:
                        tv_judge_state.setText("及格");
                        tv_judge_state.setTextColor(getResources().getColor(R.color.black));
                        break;
                    case 4:
                        tv_judge_state.setText("优秀");
                        tv_judge_state.setTextColor(getResources().getColor(R.color.possible_result_points));
                        break;
                    case 5:
                        tv_judge_state.setText("优秀");
                        tv_judge_state.setTextColor(getResources().getColor(R.color.possible_result_points));
                        break;
                }
            }
        });
        img_cancel_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unfollowing asks for confirmation first, while following is sent at once. The
                // branch depends on isCollection, which the handler flips after each successful
                // request, so repeated taps alternate.
                if(getTeacherList.getIsCollection()==1){
                    alertCancleDialog("确定取消关注该老师？");
                }else{
                    attiontion_Teacher(getTeacherList.getUserId()+"");
                }
            }
        });
    }

    /**
     * Same bindings as initData but reads the teacher from the parsed GetByYxId response. It is
     * only reached through message 2, after GetByYxId has been assigned.
     */
    private void initData2() {
        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog("确定给予"+starNum+"分评价");
            }
        });
        GlideUtil.GlideDisPlayImage(this,GetByYxId.getAppendData().getUserHead(),cv_head);
        tv_username.setText(GetByYxId.getAppendData().getUserName());
        tv_teacher_subject.setText(GetByYxId.getAppendData().getSubjectName());
        if(GetByYxId.getAppendData().getIsCollection()==1){
            img_cancel_action.setImageResource(R.drawable.img_wentixiangq_yiguanzhu);
        }else{
            img_cancel_action.setImageResource(R.drawable.img_wentixiangq_guanzhu);
        }
        ratingBar.setOnRatingChangeListener(new XLHRatingBar.OnRatingChangeListener() {
            @Override
            public void onChange(int i) {
                starNum = i;
                switch (i){
                    case 1:
                        tv_judge_state.setText("差评");
                        tv_judge_state.setTextColor(getResources().getColor(R.color.black));
                        break;
                    case 2:
                        tv_judge_state.setText("及格");
                        tv_judge_state.setTextColor(getResources().getColor(R.color.black));
                        break;
                    case 3:
                        tv_judge_state.setText("及格");
                        tv_judge_state.setTextColor(getResources().getColor(R.color.black));
                        break;
                    case 4:
                        tv_judge_state.setText("优秀");
                        tv_judge_state.setTextColor(getResources().getColor(R.color.possible_result_points));
                        break;
                    case 5:
                        tv_judge_state.setText("优秀");
                        tv_judge_state.setTextColor(getResources().getColor(R.color.possible_result_points));
                        break;
                }
            }
        });
        img_cancel_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(GetByYxId.getAppendData().getIsCollection()==1){
                    alertCancleDialog("确定取消关注该老师？");
                }else{
                    attiontion_Teacher(GetByYxId.getAppendData().getUserId()+"");
                }
            }
        });
    }

    /**
     * Handles only img_back, which closes the screen; other ids fall through with no action.
     */
    class BtnClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_back:
                    finish();
                    break;
            }
        }
    }

    /**
     * 确定提示框
     *
     * @param msg
     */
    @Override
    public void alertDialog(String msg) {
        DialogUtil dialogUtil = new DialogUtil(this);
        dialogUtil.setMessage(msg);
        dialogUtil.setPositiveButton("确定");
        dialogUtil.setCancelButton("取消");
        dialogUtil.setDialogListener(new DialogListener() {
            @Override
            public void positive(Dialog dialog) {
                // The score is sent as its decimal string, for example "4". If the intent has no
                // sessionId, it is null here.
                PhoneScore(sessionId,starNum+"");
                dialog.cancel();
            }

            @Override
            public void cancel(Dialog dialog) {
                dialog.cancel();
            }
        });
        dialogUtil.showDialog();
    }

    /**
     * 关注老师
     * @param teacherId 老师Id
     */
    private void attiontion_Teacher(final String teacherId){
        // This progress dialog is closed by the handler for both message 111 and message 110.
        showRequestDialog("正在关注老师...");
        workerTaskWipeRepeat.scheduleWorkerTask(new WorkerTask() {
            @Override
            public void run() {
                BaseEntry result = null;
                AttentionManager manager = new AttentionManager(V2JudgeActivity.this,teacherId);
                result = manager.getDataFromServer(null);
                if (result != null) {
                    //成功
                    baseEntry_attention_teacher = result;
                    handler.sendEmptyMessage(111);
                }else{
                    handler.sendEmptyMessage(110);
                }
                workerTaskWipeRepeat.done();
            }
        });
    }

    /**
     * 评价
     * @param sessionId
     * @param starNum
     */
    private void PhoneScore(final String sessionId, final String starNum){
        showRequestDialog("正在给老师打分...");
        workerTaskWipeRepeat.scheduleWorkerTask(new WorkerTask() {
            @Override
            public void run() {
                BaseEntry result = null;
                PhoneScoreManager manager = new PhoneScoreManager(V2JudgeActivity.this,sessionId,starNum);
                result = manager.getDataFromServer(null);
                if (result != null) {
                    //成功
                    baseEntry_phone_score = result;
                    handler.sendEmptyMessage(113);
                }else{
                    handler.sendEmptyMessage(110);
                }
                workerTaskWipeRepeat.done();
            }
        });
    }

    /**
     * Posts 112 with the server's result or 110 when none came back; the icon and isCollection
     * change only on ResultType 0.
     */
    private void cancle_attention(final String id) {
        showRequestDialog("取消关注老师...");

        workerTaskWipeRepeat.scheduleWorkerTask(new WorkerTask() {
            @Override
            public void run() {
                BaseEntry result = null;
                CancleAttentionManager manager = new CancleAttentionManager(V2JudgeActivity.this,id);
                result = manager.getDataFromServer(null);
                if (result != null) {
                    //成功
                    baseEntry_attention = result;
                    handler.sendEmptyMessage(112);
                }else{
                    handler.sendEmptyMessage(110);
                }
                workerTaskWipeRepeat.done();
            }
        });
    }

    /**
     * 取消关注老师
     *
     * @param msg
     */
    private void alertCancleDialog(String msg) {
        DialogUtil dialogUtil = new DialogUtil(this);
        dialogUtil.setMessage(msg);
        dialogUtil.setPositiveButton("确定");
        dialogUtil.setCancelButton("取消");
        dialogUtil.setDialogListener(new DialogListener() {
            @Override
            public void positive(Dialog dialog) {
                // The id comes from the teacher source of the mode that opened the screen.
                cancle_attention((isGetTeacherList ? getTeacherList.getUserId() : GetByYxId.getAppendData().getUserId())+"");
                dialog.cancel();
            }

            @Override
            public void cancel(Dialog dialog) {
                dialog.cancel();
            }
        });
        dialogUtil.showDialog();
    }

    /**
     * Created with no explicit Looper, so it is bound to the thread that constructs the activity.
     * Worker and OkHttp threads hand results to the UI through it by message code.
     */
    private Handler handler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {

            // 0 and 3 mean the teacher request failed, 1 means the duration is ready, 2 means the
            // teacher loaded, 110 means a worker request returned nothing, 111 is follow, 112 is
            // unfollow and 113 is score.
            switch (msg.what) {
                /**
                 * 获取通话时长
                 */
                case 1:
                    // 关闭请求进度条
                    closeDialog();
                    // tv_time is still null while a GetByYxId request is pending; that early
                    // message is skipped and case 2 re-sends it. ResultType 0 means success.
                    if (tv_time != null && baseEntry_duration.ResultType == 0) {
                        tv_time.setVisibility(View.VISIBLE);
                        // A duration of "0" leaves tv_time visible but keeps its layout text. Any
                        // other value must be a numeric string, because Integer.parseInt converts
                        // it before formatting.
                        if(!"0".equals(baseEntry_duration.AppendData)){
                            tv_time.setText("通话结束:通话时长"+ Utils.getTime(Integer.parseInt(baseEntry_duration.AppendData)));
                        }
                    }
                    break;
                case 110:
                    closeDialog();
                    MySelfToast.showMsg(V2JudgeActivity.this, "服务器繁忙！请稍后再试");
                    break;

                case 111:
                    closeDialog();
                    // Only reached after the worker stored a non-null result, so the field is set.
                    // On success the flag is updated in whichever source this mode uses, which
                    // keeps the click branch in step with the icon.
                    if (baseEntry_attention_teacher.ResultType == 0) {
                        MySelfToast.showMsg(V2JudgeActivity.this,"关注成功");
                        img_cancel_action.setImageResource(R.drawable.img_wentixiangq_yiguanzhu);
                        if (isGetTeacherList) {
                            getTeacherList.setIsCollection(1);
                        } else {
                            GetByYxId.getAppendData().setIsCollection(1);
                        }
                    } else {
                        MySelfToast.showMsg(V2JudgeActivity.this, baseEntry_attention_teacher.Message);
                    }
                    break;
                // Mirror of 111: on success it shows the unfollowed icon and sets isCollection to
                // 0 in the active source.
                case 112:
                    closeDialog();
                    if (baseEntry_attention.ResultType == 0) {
                        MySelfToast.showMsg(V2JudgeActivity.this, "取消关注");
                        img_cancel_action.setImageResource(R.drawable.img_wentixiangq_guanzhu);
                        if (isGetTeacherList) {
                            getTeacherList.setIsCollection(0);
                        } else {
                            GetByYxId.getAppendData().setIsCollection(0);
                        }
                    } else {
                        MySelfToast.showMsg(V2JudgeActivity.this, baseEntry_attention.Message);
                    }
                    break;
                /**
                 * 打分
                 */
                case 113:
                    closeDialog();
                    // A successful score closes the screen. A failure shows the server's Message
                    // and leaves the screen open so the student can retry.
                    if(baseEntry_phone_score.ResultType==0){
                        MySelfToast.showMsg(V2JudgeActivity.this,"已打分");
                        finish();
                    }else{
                        MySelfToast.showMsg(V2JudgeActivity.this, baseEntry_phone_score.Message);
                    }
                    break;
                /**
                 * 根据云信ID获取老师
                 */
                case 2:
                    closeDialog();
                    // Builds and binds the views now that GetByYxId is set. If the duration
                    // arrived earlier and was dropped because tv_time was null, message 1 is
                    // re-sent so it is shown.
                    initView();
                    if (baseEntry_duration != null) {
                        sendEmptyMessage(1);
                    }
                    break;
                case 0:
                // Both a network failure and an unparseable body end up here; the views are never
                // initialized in this mode.
                case 3:
                    closeDialog();
                    MySelfToast.showMsg(V2JudgeActivity.this, "服务器繁忙！请稍后再试");
                    break;
            }
            // Custom handling happens first; then the base dispatch still delivers the message to
            // any callback or handleMessage.
            super.dispatchMessage(msg);
        }
    };
}
