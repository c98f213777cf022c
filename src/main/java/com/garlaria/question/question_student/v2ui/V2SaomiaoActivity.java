/*
 * Runs the screen that searches for online teachers in a subject and lets the student call one of
 * them. onCreate reads the subject id, starts a rotating backdrop and a Chronometer, and fetches
 * the teacher list on a worker task. The result goes to the main-thread handler, which fills ten
 * fixed slots one teacher at a time, two seconds apart. Tapping a slot records which list entry it
 * shows, asks the server whether the student still has study time, and on success confirms and
 * opens a real-time session with that teacher. The worker, the network callback and the handler
 * share the response and index fields.
 */
package com.garlaria.question.question_student.v2ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.entity.BaseEntry;
import com.garlaria.question.question_student.entity.GetImmediateTeacherList;
import com.garlaria.question.question_student.entity.GetImmediateTeacherListBase;
import com.garlaria.question.question_student.entity.TeacherList;
import com.garlaria.question.question_student.manage.GetImmediateTeacherListManager;
import com.garlaria.question.question_student.networkutil.connection.HostUrlUtil;
import com.garlaria.question.question_student.networkutil.thread.WorkerTask;
import com.garlaria.question.question_student.networkutil.thread.WorkerTaskWipeRepeat;
import com.garlaria.question.question_student.ui.BaseActivity;
import com.garlaria.question.question_student.util.AnimLeafUtil;
import com.garlaria.question.question_student.util.Cookie;
import com.garlaria.question.question_student.util.DialogListener;
import com.garlaria.question.question_student.util.DialogUtil;
import com.garlaria.question.question_student.util.GlideUtil;
import com.garlaria.question.question_student.util.MySelfToast;
import com.garlaria.question.question_student.util.Question_MD5;
import com.garlaria.question.question_student.util.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class V2SaomiaoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Slot containers. lin_list holds them in reveal order rather than numeric order (index 0 is
     * lin_05, 1 is lin_04, 2 is lin_10 and so on), so teacher i appears in lin_list.get(i).
     */
    private LinearLayout lin_01, lin_02, lin_03, lin_04, lin_05, lin_06, lin_07, lin_08, lin_09, lin_10;
    private List<LinearLayout> lin_list = new ArrayList<>();

    private ImageView img_01, img_02, img_03, img_04, img_05, img_06, img_07, img_08, img_09, img_10;
    /**
     * Filled in the same order as lin_list, so index i of img_list, tv_list and lin_list refers to
     * the same slot.
     */
    private List<ImageView> img_list = new ArrayList<>();

    private TextView tv_01, tv_02, tv_03, tv_04, tv_05, tv_06, tv_07, tv_08, tv_09, tv_10;
    private List<TextView> tv_list = new ArrayList<>();

    private LinearLayout lin_s, lin_cancle;
    private Animation operatingAnim;

    /**
     * Last non-null server response, or null until one arrives. The worker thread writes it before
     * sending message 1, and the handler and the lin_s listener read it.
     */
    private GetImmediateTeacherListBase getImmediateTeacherListBase;
    private List<GetImmediateTeacherList> getImmediateTeacherLists = new ArrayList<>();

    private Cookie cookie = null;


    /**
     * Runs the getTeacher task; done() is called at the end of that task whatever its outcome.
     */
    private WorkerTaskWipeRepeat workerTaskWipeRepeat=new WorkerTaskWipeRepeat();


    private ImageView img_back_01,img_back_02;
    private TextView t_state;
    private Chronometer timer;
    private ImageView img_back;







    /**
     * Created on the main thread, so the views can be touched here. Message 0 reports a failed
     * request of either kind, 1 means the teacher list is ready, and 999 means the study-time
     * check has answered.
     */
    private Handler handler=new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what){
                case 0:
                    closeDialog();
                    MySelfToast.showMsg(V2SaomiaoActivity.this, "请求失败，请重试");
                    break;
                case 1:
                    // If ResultType is non-zero or the list is empty, the slots stay hidden and no
                    // message is shown.
                    if(getImmediateTeacherListBase.ResultType==0){
                        getImmediateTeacherLists=getImmediateTeacherListBase.getImmediateTeacherLists;
                        if(getImmediateTeacherLists.size()>0){
                            setData();
                        }
                    }
                    break;
                case 999:
                    closeDialog();
                    // Only ResultType 0 with AppendData "1" leads to the call confirmation.
                    // ResultType 0 with any other AppendData means no hours are left; any other
                    // ResultType shows the server's Message.
                    if(baseEntry_VerfyDuration.ResultType==0){
                        if ("1".equals(baseEntry_VerfyDuration.AppendData)){
                            alertDialog(click_position);
                        }else {
                            MySelfToast.showMsg(V2SaomiaoActivity.this,"没有学时了！");
                        }
                    }else {
                        MySelfToast.showMsg(V2SaomiaoActivity.this,baseEntry_VerfyDuration.Message);
                    }
                    break;
            }
            // The super call is what runs the Runnables posted by delayShow.
            super.dispatchMessage(msg);
        }
    };


    /**
     * Index of the next teacher to reveal; only delayShow advances it.
     */
    private int position=0;

    /**
     * Parsed reply of VerifyDuration, written on the OkHttp thread before message 999 is sent.
     */
    private BaseEntry baseEntry_VerfyDuration = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_v2_saomiao);
        cookie=Cookie.getInstance(this);


        // The extra may be null if it is absent; it is passed on unchanged. initView must run
        // before the fetch because the reveal reads the slot lists that initView fills.
        String subjectid = getIntent().getStringExtra("subjectid");
        initView();
        getTeacher(subjectid);


        start();
    }

    private void getTeacher(final String subject) {
        workerTaskWipeRepeat.scheduleWorkerTask(new WorkerTask() {
            @Override
            public void run() {
                GetImmediateTeacherListManager getImmediateTeacherListManager = new GetImmediateTeacherListManager(V2SaomiaoActivity.this, subject);
                // A null result is treated as a failed request. A non-null result is stored before
                // the message is sent, so the handler reads the new value.
                GetImmediateTeacherListBase dataFromServer = getImmediateTeacherListManager.getDataFromServer(null);
                if(dataFromServer!=null){
                    getImmediateTeacherListBase=dataFromServer;
                    handler.sendEmptyMessage(1);
                }else {
                    handler.sendEmptyMessage(0);
                }
                workerTaskWipeRepeat.done();
            }
        });
    }

    /**
     * Loads the head image and name of teacher `position` into the matching slot. The name is
     * skipped when it is null or the literal "null", which leaves the layout's text in place. With
     * more than ten teachers, img_list.get(10) throws; the exception is caught here, so the reveal
     * ends after the tenth slot.
     */
    private void setData() {
        try {
            GlideUtil.GlideDisPlayImage(V2SaomiaoActivity.this,getImmediateTeacherLists.get(position).UserHead,img_list.get(position));
            if(getImmediateTeacherLists.get(position).UserName!=null&&!"null".equals(getImmediateTeacherLists.get(position).UserName)){
                tv_list.get(position).setText(getImmediateTeacherLists.get(position).UserName);
            }
            delayShow(lin_list.get(position));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * After 2000 ms, shows the slot, plays the scale animation, advances position, and then either
     * chains setData or calls stop. With three teachers, the slots appear at 2, 4 and 6 seconds,
     * then position 3 equals the size and stop runs.
     */
    private void delayShow(final View View) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The parameter named View shadows the class, hence the fully qualified constant.
                View.setVisibility(android.view.View.VISIBLE);
                AnimLeafUtil.setOnceScaleAnim(View);
                position++;
                if(getImmediateTeacherLists.size()>position){
                    setData();
                }else {
                    stop();
                }
            }
        }, 2000);
    }

    /**
     * Index into getImmediateTeacherLists of the tapped slot; the handler reads it when message
     * 999 arrives.
     */
    private int click_position=0;

    /**
     * Maps each slot id to its index in lin_list. For example, lin_10 is third in lin_list, so it
     * maps to 2, the teacher shown there.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.lin_01:
                click_position=9;
                break;
            case R.id.lin_02:
                click_position=8;
                break;
            case R.id.lin_03:
                click_position=3;
                break;
            case R.id.lin_04:
                click_position=1;
                break;
            case R.id.lin_05:
                click_position=0;
                break;
            case R.id.lin_06:
                click_position=4;
                break;
            case R.id.lin_07:
                click_position=7;
                break;
            case R.id.lin_08:
                click_position=6;
                break;
            case R.id.lin_09:
                click_position=5;
                break;
            case R.id.lin_10:
                click_position=2;
                break;
        }
        // Every tap starts a study-time check; the confirm dialog appears only after the server
        // replies.
        getVerfyDuration();
    }

    private void initView() {
        timer = findViewById(R.id.timer);
        lin_01=findViewById(R.id.lin_01);
        lin_02=findViewById(R.id.lin_02);
        lin_03=findViewById(R.id.lin_03);
        lin_04=findViewById(R.id.lin_04);
        lin_05=findViewById(R.id.lin_05);
        lin_06=findViewById(R.id.lin_06);
        lin_07=findViewById(R.id.lin_07);
        lin_08=findViewById(R.id.lin_08);
        lin_09=findViewById(R.id.lin_09);
        lin_10=findViewById(R.id.lin_10);
        lin_list.add(lin_05);
        lin_list.add(lin_04);
        lin_list.add(lin_10);
        lin_list.add(lin_03);
        lin_list.add(lin_06);
        lin_list.add(lin_09);
        lin_list.add(lin_08);
        lin_list.add(lin_07);
        lin_list.add(lin_02);
        lin_list.add(lin_01);

        img_01=findViewById(R.id.img_01);
        img_02=findViewById(R.id.img_02);
        img_03=findViewById(R.id.img_03);
        img_04=findViewById(R.id.img_04);
        img_05=findViewById(R.id.img_05);
        img_06=findViewById(R.id.img_06);
        img_07=findViewById(R.id.img_07);
        img_08=findViewById(R.id.img_08);
        img_09=findViewById(R.id.img_09);
        img_10=findViewById(R.id.img_10);
        img_list.add(img_05);
        img_list.add(img_04);
        img_list.add(img_10);
        img_list.add(img_03);
        img_list.add(img_06);
        img_list.add(img_09);
        img_list.add(img_08);
        img_list.add(img_07);
        img_list.add(img_02);
        img_list.add(img_01);

        tv_01=findViewById(R.id.tv_01);
        tv_02=findViewById(R.id.tv_02);
        tv_03=findViewById(R.id.tv_03);
        tv_04=findViewById(R.id.tv_04);
        tv_05=findViewById(R.id.tv_05);
        tv_06=findViewById(R.id.tv_06);
        tv_07=findViewById(R.id.tv_07);
        tv_08=findViewById(R.id.tv_08);
        tv_09=findViewById(R.id.tv_09);
        tv_10=findViewById(R.id.tv_10);
        tv_list.add(tv_05);
        tv_list.add(tv_04);
        tv_list.add(tv_10);
        tv_list.add(tv_03);
        tv_list.add(tv_06);
        tv_list.add(tv_09);
        tv_list.add(tv_08);
        tv_list.add(tv_07);
        tv_list.add(tv_02);
        tv_list.add(tv_01);

        lin_cancle=findViewById(R.id.lin_cancle);
        lin_s=findViewById(R.id.lin_s);

        // A square of screen width on each side, applied to both background images.
        RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(Utils.getScreenWidth(this),Utils.getScreenWidth(this));
        img_back_01=findViewById(R.id.img_back_01);
        img_back_02=findViewById(R.id.img_back_02);
        t_state=findViewById(R.id.t_state);
        img_back_01.setLayoutParams(layoutParams);
        img_back_02.setLayoutParams(layoutParams);
        // 加载动画
        operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rote);
        // 使用ImageView显示动画
        LinearInterpolator lin = new LinearInterpolator();
        // The linear interpolator keeps the rotation speed constant rather than easing at each
        // turn.
        operatingAnim.setInterpolator(lin);
        img_back_02.startAnimation(operatingAnim);


        // Passes the whole response as extra "data", but only when a response exists and its list
        // is non-empty; otherwise the same toast is shown in both cases.
        lin_s.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getImmediateTeacherListBase!=null){
                    if (getImmediateTeacherListBase.getImmediateTeacherLists.size()>0){
                        startActivity(new Intent(V2SaomiaoActivity.this,V2ChooseTeacherActivity.class).putExtra("data",getImmediateTeacherListBase));
                    }else {
                        MySelfToast.showMsg(V2SaomiaoActivity.this,"未发现在线老师，请稍后再试");
                    }
                }else {
                    MySelfToast.showMsg(V2SaomiaoActivity.this,"未发现在线老师，请稍后再试");
                }
            }
        });

        lin_01.setOnClickListener(this);
        lin_02.setOnClickListener(this);
        lin_03.setOnClickListener(this);
        lin_04.setOnClickListener(this);
        lin_05.setOnClickListener(this);
        lin_06.setOnClickListener(this);
        lin_07.setOnClickListener(this);
        lin_08.setOnClickListener(this);
        lin_09.setOnClickListener(this);
        lin_10.setOnClickListener(this);

        img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertExitDialog();
            }
        });

        lin_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertExitDialog();
            }
        });
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Checking for a repeat count of 0 means holding back opens only one dialog. Returning
        // true stops the default back handling from finishing the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            alertExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void stop() {
    }

    @Override
    protected void onDestroy() {
        // Drops pending reveal Runnables and queued messages so they are not handled after
        // destruction.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * The base is set to now, so time computes to 0 and the format becomes "00:%s". Chronometer
     * fills %s with the elapsed time, so after 75 seconds it shows "00:01:15".
     */
    private void start() {
        timer.setBase(SystemClock.elapsedRealtime());
        int time = (int) ((SystemClock.elapsedRealtime() - timer
                .getBase()) / 1000 / 60);
        timer.setFormat("0" + String.valueOf(time) + ":%s");
        timer.start();
    }


    /**
     * Confirming finishes the activity, which ends the search; cancelling only closes the dialog.
     */
    public void alertExitDialog() {
        final DialogUtil dialogUtil = new DialogUtil(V2SaomiaoActivity.this);
        dialogUtil.setMessage("确定取消匹配老师？");
        dialogUtil.setPositiveButton("确定");
        dialogUtil.setCancelButton("取消");
        dialogUtil.setDialogListener(new DialogListener() {
            @Override
            public void positive(Dialog dialog) {
               finish();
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
     * The parameter shadows the field of the same name. The teacher's name in the message and the
     * teacher passed to makeTeacher come from the same index.
     */
    private void alertDialog(final int click_position) {
        final DialogUtil dialogUtil = new DialogUtil(V2SaomiaoActivity.this);
        dialogUtil.setMessage("确定要呼叫" + getImmediateTeacherLists.get(click_position).UserName + "老师吗？");
        dialogUtil.setPositiveButton("确定");
        dialogUtil.setCancelButton("取消");
        dialogUtil.setDialogListener(new DialogListener() {
            @Override
            public void positive(Dialog dialog) {
                makeTeacher(getImmediateTeacherLists.get(click_position));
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
     * Shows a loading dialog and posts uid, timestamp and tk as a multipart form. tk is the MD5 of
     * the uid followed by the timestamp digits, so uid "42" with timestamp 1000 gives
     * MD5Encode("421000"). uid is the empty string when no UserId is stored.
     */
    private void getVerfyDuration() {
        showRequestDialog("加载更多信息...");
        long timestamp = System.currentTimeMillis();
        OkHttpClient okHttpClient = new OkHttpClient();
        String uid = cookie.getShare().getString("UserId", "");
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("uid", uid)
                .addFormDataPart("timestamp", timestamp + "")
                .addFormDataPart("tk", Question_MD5.MD5Encode(uid + timestamp))
                .build();

        Request.Builder builder = new Request.Builder();
        HostUrlUtil.getInstance();
        // The URL is the host from HostUrlUtil followed by the VerifyDuration path.
        builder.url(HostUrlUtil.getUrl(cookie) + "/Student/Board/VerifyDuration").post(body);
        Request request = builder.build();
        okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    baseEntry_VerfyDuration = JSON.parseObject(response.body().string(), BaseEntry.class);
                    handler.sendEmptyMessage(999);
                } catch (Exception e) {
                    handler.sendEmptyMessage(0);
                }
            }
        });
    }

    /**
     * Copies the teacher's string fields into the bean that the session expects. Id, UserId,
     * Score, BoardCount and States are parsed as numbers, so a non-numeric or null value throws
     * NumberFormatException, which is not caught here. BoardCount is joined with "" first, so it
     * is parsed from its string form. IsCollection is always set to 1.
     */
    private void makeTeacher(GetImmediateTeacherList getImmediateTeacherList) {
        TeacherList.AppendDataBean appendDataBean = new TeacherList.AppendDataBean();
        appendDataBean.setId(Integer.parseInt(getImmediateTeacherList.Id));
        appendDataBean.setUserId(Integer.parseInt(getImmediateTeacherList.UserId));
        appendDataBean.setUserHead(getImmediateTeacherList.UserHead);
        appendDataBean.setUserName(getImmediateTeacherList.UserName);
        appendDataBean.setSubjectName(getImmediateTeacherList.SubjectName);
        appendDataBean.setGradeName(getImmediateTeacherList.GradeName);
        appendDataBean.setPeriodName(getImmediateTeacherList.PeriodName);
        appendDataBean.setTeacherTypeName(getImmediateTeacherList.TeacherTypeName);
        appendDataBean.setScore(Double.parseDouble(getImmediateTeacherList.Score));
        appendDataBean.setBoardCount(Integer.parseInt(getImmediateTeacherList.BoardCount + ""));
        appendDataBean.setStates(Integer.parseInt(getImmediateTeacherList.States));
        appendDataBean.setIsCollection(1);
        appendDataBean.setYXAccid(getImmediateTeacherList.YXAccid);

        // Opens the session with the teacher's YXAccid, the constant 1 and the filled bean.
        RTSActivity.startSession(this, appendDataBean.getYXAccid(), 1, appendDataBean);
    }
}
