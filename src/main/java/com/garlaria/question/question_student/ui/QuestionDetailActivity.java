/*
 * Shows one question in detail: the student's name, subject, text, time, picture and voice
 * recording, with the list of teacher replies under it. onCreate binds the views and starts the
 * detail request. Every server call runs as a WorkerTask on the shared workerTaskWipeRepeat. The
 * task stores its response in a field and posts a message code to handler, which closes the
 * loading dialog on the main thread and then fills the views or shows a toast. A successful follow
 * or unfollow, or a 999 result from a screen opened for result, fetches the detail again. Most
 * click handlers read questionDetails.get(0), so they need a finished fetch.
 */
package com.garlaria.question.question_student.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.adapter.TeacherReplayAdapter;
import com.garlaria.question.question_student.common.view.CircleImageView;
import com.garlaria.question.question_student.common.view.LinearLayoutByMy;
import com.garlaria.question.question_student.common.view.MyListView;
import com.garlaria.question.question_student.entity.BaseEntry;
import com.garlaria.question.question_student.entity.QuestionDetailBase;
import com.garlaria.question.question_student.entity.QuestionReplyList;
import com.garlaria.question.question_student.manage.AttentionManager;
import com.garlaria.question.question_student.manage.CancleAttentionManager;
import com.garlaria.question.question_student.manage.GetQuestionDetailManager;
import com.garlaria.question.question_student.manage.ScoreManager;
import com.garlaria.question.question_student.networkutil.thread.WorkerTask;
import com.garlaria.question.question_student.networkutil.thread.WorkerTaskWipeRepeat;
import com.garlaria.question.question_student.util.DialogListener;
import com.garlaria.question.question_student.util.DialogUtil;
import com.garlaria.question.question_student.util.GlideUtil;
import com.garlaria.question.question_student.util.MySelfToast;
import com.garlaria.question.question_student.util.MyViewUtil;
import com.garlaria.question.question_student.util.Utils;
import com.garlaria.question.question_student.util.picture.GallaryActivity;
import com.garlaria.question.question_student.v2ui.V2TuSuActivity;
import com.garlaria.question.question_student.v2ui.V2TusuDetailActivity;
import com.garlaria.question.question_student.v3ui.GetMoreQuestionActivity;
import com.garlaria.question.question_student.v3ui.JudgeTeacher2Activity;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 *
 * 问题详情
 */
public class QuestionDetailActivity extends BaseActivity {

    private TextView name;
    private ImageView img_back;
    private MyListView mylist;
    private TeacherReplayAdapter teacherReplayAdapter;
    /**
     * Reply rows for the list. This one list object is handed to teacherReplayAdapter at creation,
     * and initData clears and refills it instead of replacing it.
     */
    private List<QuestionReplyList> teachers;
    private LinearLayout bottom_lin;
    /**
     * Custom view that plays the student's recording. stopVoice stops it and onDestroy releases
     * it.
     */
    private LinearLayoutByMy voice_play;
    private TextView tv_add;
    private TextView student_name,student_question,student_subject,time;
    private TextView tv_label;
    private CircleImageView student_head;
    private ImageView student_question_img;
    private LinearLayout subject_layout,grade_layout,lin_get_judge,lin_get_wen;
    private RelativeLayout rl_label;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_detail);
        initView();
        // This loading dialog stays open until handler case 1 or 2 closes it.
        showRequestDialog("获取更多信息...");
        // The question id comes from the launching intent's "id" extra. Every later refetch reads
        // the same extra again.
        getQuestionDeatail(getIntent().getStringExtra("id"));
        student_question_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the gallery only when the first detail has a non-empty Images string.
                if(questionDetailBase_entity.questionDetails!=null&&questionDetailBase_entity.questionDetails.get(0).Images!=null
                        &&!"".equals(questionDetailBase_entity.questionDetails.get(0).Images)){
                    List<String> list=new ArrayList<>();
                    Intent intent=new Intent(QuestionDetailActivity.this, GallaryActivity.class);
                    // Any query part is cut off before the URL goes to the gallery. For example,
                    // "a.jpg?w=100" becomes "a.jpg". The gallery always gets a one-item list, plus
                    // the "network" flag set to 1.
                    if(questionDetailBase_entity.questionDetails.get(0).Images.contains("?"))
                    {
                        int i=    questionDetailBase_entity.questionDetails.get(0).Images.indexOf("?");
                        list.add(questionDetailBase_entity.questionDetails.get(0).Images.substring(0,i));
                    }else {
                        list.add(questionDetailBase_entity.questionDetails.get(0).Images);
                    }
                    intent.putExtra("img_data", (Serializable) list);
                    intent.putExtra("network",1);
                    startActivity(intent);
                }
            }
        });

        // Creating the list after the fetch is scheduled still happens before initData. The
        // handler belongs to the main thread, so its messages are dispatched only after onCreate
        // returns.
        teachers = new ArrayList<>();
        teacherReplayAdapter = new TeacherReplayAdapter(this, teachers);
        mylist.setAdapter(teacherReplayAdapter);
    }
    /**
     * Marks only the reply at position as playing and clears the flag on all the others. It then
     * stops the student's recording, so the two never play together. position must be a valid
     * index into teachers.
     */
    public void stopVoice(int position){
        for (int i = 0; i <teachers.size() ; i++) {
            teachers.get(i).isPlay=false;
        }
        teachers.get(position).isPlay=true;
        teacherReplayAdapter.notifyDataSetChanged();
        voice_play.StopVoice();
    }

    //获得问题详情
    public void getQuestionDeatail(final String id){
        // Runs off the main thread. The response is stored before message 1 is posted, so the
        // handler reads the new value. A null response posts 2 instead. done() is called on both
        // paths.
        workerTaskWipeRepeat.scheduleWorkerTask(new WorkerTask() {
            @Override
            public void run() {
                QuestionDetailBase baseentry= new GetQuestionDetailManager(QuestionDetailActivity.this, id).getDataFromServer(null);
                if(baseentry!=null){
                    questionDetailBase_entity=baseentry;
                    handler.sendEmptyMessage(1);
                }else{
                    handler.sendEmptyMessage(2);
                }
                workerTaskWipeRepeat.done();

            }
        });
    }
    /**
     * Fills the screen from the first entry of questionDetails. The handler calls it only when
     * ResultType is 0, and it assumes the list has at least one entry.
     */
    public void initData(){

        student_name.setText(questionDetailBase_entity.questionDetails.get(0).UserName);
        MyViewUtil.IsVisbleGroup_SetText(questionDetailBase_entity.questionDetails.get(0).SubjectText,subject_layout,student_subject);
        student_question.setText(questionDetailBase_entity.questionDetails.get(0).Infos);
        time.setText(questionDetailBase_entity.questionDetails.get(0).CreateTime);
        GlideUtil.GlideDisPlayImage(this,questionDetailBase_entity.questionDetails.get(0).Head,student_head);
        // The picture is hidden when Images is the literal text "null" or is empty. Otherwise
        // Glide loads it, sized to the screen.
        if(!"null".equals(questionDetailBase_entity.questionDetails.get(0).Images)&&!"".equals(questionDetailBase_entity.questionDetails.get(0).Images)){
            try {
                GlideUtil.GlideDisPlayImageAllScreen(this, Utils.getScreenWidth(this), Utils.getScreenHeight(this),questionDetailBase_entity.questionDetails.get(0).Images,student_question_img);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            student_question_img.setVisibility(View.GONE);
        }
        // Audio uses the same "null"/empty test. A click toggles playback and clears isPlay on
        // every reply, the reverse of stopVoice, so no reply row stays marked as playing.
        if(!"null".equals(questionDetailBase_entity.questionDetails.get(0).Audios)&&!"".equals(questionDetailBase_entity.questionDetails.get(0).Audios)){
            voice_play.setDataSource(questionDetailBase_entity.questionDetails.get(0).Audios);
            voice_play.setTime(questionDetailBase_entity.questionDetails.get(0).AudiosTime);
            voice_play.setVisibility(View.VISIBLE);
            voice_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    voice_play.onClick();
                    for (int i = 0; i <teachers.size() ; i++) {
                        teachers.get(i).isPlay=false;
                    }
                    teacherReplayAdapter.notifyDataSetChanged();
                }
            });
        }else{
            voice_play.setVisibility(View.GONE);
        }
        // Replaces the rows with list_replay. It also gives the adapter the teacher and student
        // heads and names and the collection flag, so each row can draw both sides.
        teachers.clear();
        teachers.addAll(questionDetailBase_entity.questionDetails.get(0).list_replay);
        teacherReplayAdapter.setUserHead(questionDetailBase_entity.questionDetails.get(0).THead);
        teacherReplayAdapter.setUserName(questionDetailBase_entity.questionDetails.get(0).TUserName);
        teacherReplayAdapter.setUserCollect(questionDetailBase_entity.questionDetails.get(0).isCollection);
        teacherReplayAdapter.setStudentHead(questionDetailBase_entity.questionDetails.get(0).Head);
        teacherReplayAdapter.setStudentName(questionDetailBase_entity.questionDetails.get(0).UserName);
        //是否投诉过
        if(!"1".equals(questionDetailBase_entity.questionDetails.get(0).isComplaint)){
            tv_add.setText("投诉");
        }else{
            tv_add.setText("已投诉");
        }
        teacherReplayAdapter.notifyDataSetChanged();
        // With no replies, both the reply list and the bottom bar are hidden.
        if(teachers.size()==0){
            mylist.setVisibility(View.GONE);
            bottom_lin.setVisibility(View.GONE);
        }else{
            mylist.setVisibility(View.VISIBLE);
            bottom_lin.setVisibility(View.VISIBLE);

        }

    }
    /**
     * Message codes: 1 and 2 are detail success and failure, 3 and 4 are score success and
     * failure, and 110 is a failed follow or unfollow request. 111 and 112 carry follow and
     * unfollow responses that the server may still have rejected. super.dispatchMessage is called
     * last, so normal message handling still runs after the switch.
     */
    Handler handler=new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what){
                case 1:
                    closeDialog();
                    //如果返回的数据正常
                    if (questionDetailBase_entity.ResultType==0) {
                        initData();
                    } else {
                        MySelfToast.showMsg(QuestionDetailActivity.this,questionDetailBase_entity.Message);
                    }
                    break;
                case 2:
                    closeDialog();
                    MySelfToast.showMsg(QuestionDetailActivity.this,"内容更新失败");
                    break;
                case 3:
                    closeDialog();
                    // Score is filled from the Score argument given to Comment, carried in msg.obj.
                    questionDetailBase_entity.questionDetails.get(0).IsShowScore="0";
                    questionDetailBase_entity.questionDetails.get(0).Score=(String) msg.obj;
                    teacherReplayAdapter.notifyDataSetChanged();
                    MySelfToast.showMsg(QuestionDetailActivity.this,baseEntry_comment.Message);
                    break;
                case 4:
                    closeDialog();
                    MySelfToast.showMsg(QuestionDetailActivity.this, "评分失败!");
                    break;
                case 110:
                    closeDialog();
                    MySelfToast.showMsg(QuestionDetailActivity.this,"系统繁忙!请稍后再试");
                    break;
                case 111:
                    // On success the dialog is not closed. It is relabelled while the detail is
                    // fetched again, and case 1 or 2 closes it later.
                    if (baseEntry_attention_teacher.ResultType == 0) {
                        //关注
                        MySelfToast.showMsg(QuestionDetailActivity.this,"关注成功！");
                        showRequestDialog("加载更多信息..");
                        getQuestionDeatail(getIntent().getStringExtra("id"));
                    } else {
                        closeDialog();
                        MySelfToast.showMsg(QuestionDetailActivity.this,"关注失败！");
                    }
                    break;
                case 112:
                    if (baseEntry_attention.ResultType == 0) {
                        // Scheduling the fetch before showing the dialog is harmless. Its result
                        // message can only be handled after this dispatch returns.
                        getQuestionDeatail(getIntent().getStringExtra("id"));
                        showRequestDialog("加载更多信息..");
                        MySelfToast.showMsg(QuestionDetailActivity.this,"取消关注成功！");
                    } else {
                        closeDialog();
                        MySelfToast.showMsg(QuestionDetailActivity.this,"取消关注失败！");
                    }
                    break;
            }
            super.dispatchMessage(msg);
        }
    };
    /**
     * Shared by every background request on this screen: detail, score, follow and unfollow.
     */
    WorkerTaskWipeRepeat workerTaskWipeRepeat=new WorkerTaskWipeRepeat();
    /**
     * Latest detail response. It stays null until a fetch returns a non-null result.
     */
    QuestionDetailBase questionDetailBase_entity=null;

    //评价
    public void Comment(final String questionId,final String Score){
        showRequestDialog("正在评分...");
        workerTaskWipeRepeat.scheduleWorkerTask(new WorkerTask() {
            @Override
            public void run() {
                BaseEntry baseentry= new ScoreManager(QuestionDetailActivity.this, questionId, Score).getDataFromServer(null);
                if(baseentry!=null){
                    baseEntry_comment=baseentry;
                    handler.obtainMessage(3, Score).sendToTarget();
                }else{
                    handler.sendEmptyMessage(4);
                }
                workerTaskWipeRepeat.done();
            }
        });
    }
    //投诉
    public void Tusu(boolean isComplianted){
        // true opens the complaint form for request code 999, so filing a complaint leads to a
        // refetch. false opens the existing complaint, with no result expected. Both pass the
        // question Id and the teacher's name under "tacher_name".
        if(isComplianted)
        {
            startActivityForResult(new Intent(QuestionDetailActivity.this, V2TuSuActivity.class).putExtra("id",questionDetailBase_entity.questionDetails.get(0).Id)
                    .putExtra("tacher_name",questionDetailBase_entity.questionDetails.get(0).TUserName),999);
        }else{
            startActivity(new Intent(QuestionDetailActivity.this, V2TusuDetailActivity.class).putExtra("id",questionDetailBase_entity.questionDetails.get(0).Id)
                    .putExtra("tacher_name",questionDetailBase_entity.questionDetails.get(0).TUserName));
        }
    }
    private BaseEntry baseEntry_comment=null;
    int rat=5;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both the request code and the result code must be 999. This refetch shows no loading
        // dialog, so case 1 or 2 only closes a dialog that may not be open.
        if(requestCode==999&&resultCode==999){
            getQuestionDeatail(getIntent().getStringExtra("id"));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void initView() {
        lin_get_wen= (LinearLayout) findViewById(R.id.lin_get_wen);
        lin_get_judge= (LinearLayout) findViewById(R.id.lin_get_judge);
        tv_add = (TextView) findViewById(R.id.tv_add);
        // Default label shown until initData sets it from isComplaint.
        tv_add.setText("投诉");
        tv_add.setVisibility(View.VISIBLE);
        student_head= (CircleImageView) findViewById(R.id.student_head);
        student_name= (TextView) findViewById(R.id.student_name);
        student_subject= (TextView) findViewById(R.id.subject);
        student_question= (TextView) findViewById(R.id.student_question);
        student_question_img= (ImageView) findViewById(R.id.student_question_img);
        bottom_lin= (LinearLayout) findViewById(R.id.bottom_lin);
        voice_play= (LinearLayoutByMy) findViewById(R.id.voice_play);
        time= (TextView) findViewById(R.id.time);
        mylist = (MyListView) findViewById(R.id.mylist);
        name = (TextView) findViewById(R.id.name);
        img_back = (ImageView) findViewById(R.id.img_back);
        name.setText("问题详情");
        img_back.setVisibility(View.VISIBLE);
        subject_layout= (LinearLayout) findViewById(R.id.subject_layout);
        grade_layout= (LinearLayout) findViewById(R.id.grade_layout);
        rl_label= (RelativeLayout) findViewById(R.id.rl_label);
        tv_label= (TextView) findViewById(R.id.tv_label);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lin_get_wen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(QuestionDetailActivity.this, GetMoreQuestionActivity.class);
                intent.putExtra("Id",questionDetailBase_entity.questionDetails.get(0).Id);
                // Opened with request code 999 so that a result of 999 refreshes this screen.
                startActivityForResult(intent,999);
            }
        });
        lin_get_judge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The question id comes from the launching intent. The teacher's name, head and
                // IsShowScore come from the loaded detail.
                Intent intent=new Intent(QuestionDetailActivity.this , JudgeTeacher2Activity.class);
                intent.putExtra("teacher_name",questionDetailBase_entity.questionDetails.get(0).TUserName);
                intent.putExtra("question_id",getIntent().getStringExtra("id"));
                intent.putExtra("teacher_head",questionDetailBase_entity.questionDetails.get(0).THead);
                intent.putExtra("teacher_IsShowScore",questionDetailBase_entity.questionDetails.get(0).IsShowScore);
                startActivity(intent);
            }
        });
        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //是否投诉过
                if(!"1".equals(questionDetailBase_entity.questionDetails.get(0).isComplaint)){
                    Tusu(true);
                }else{
                    Tusu(false);
                }
            }
        });
    }
    @Override
    protected void onDestroy() {
        // Releases the player before the base teardown.
        voice_play.destory();
        super.onDestroy();
    }
    /**
     * Follows the teacher. A null response posts 110. Otherwise 111 lets the handler check
     * ResultType.
     */
    public void attiontion_Teacher(final String teacherId){
        showRequestDialog("正在关注老师...");
        workerTaskWipeRepeat.scheduleWorkerTask(new WorkerTask() {
            @Override
            public void run() {
                BaseEntry baseentry= new AttentionManager(QuestionDetailActivity.this, teacherId).getDataFromServer(null);
                if(baseentry!=null){
                    baseEntry_attention_teacher=baseentry;
                    handler.sendEmptyMessage(111);
                }else{
                    handler.sendEmptyMessage(110);
                }
                workerTaskWipeRepeat.done();
            }
        });
    }
    BaseEntry baseEntry_attention_teacher=null;
    /**
     * Unfollows the teacher. A null response posts 110, and any response posts 112.
     */
    public void cancle_attention(final String id){
        showRequestDialog("取消关注老师...");
        workerTaskWipeRepeat.scheduleWorkerTask(new WorkerTask() {
            @Override
            public void run() {
                BaseEntry baseentry= new CancleAttentionManager(QuestionDetailActivity.this, id).getDataFromServer(null);
                if(baseentry!=null){
                    baseEntry_attention=baseentry;
                    handler.sendEmptyMessage(112);
                }else{
                    handler.sendEmptyMessage(110);
                }
                workerTaskWipeRepeat.done();
            }
        });
    }
    BaseEntry baseEntry_attention=null;

    /**
     * Following starts at once. Unfollowing needs the user to confirm in the dialog first.
     */
    public void opera_attation(boolean isAttention){
        if(isAttention){
            attiontion_Teacher(questionDetailBase_entity.questionDetails.get(0).TUserId);
        }else{
            alertDialog("确定取消关注老师");
        }
    }
    @Override
    public void alertDialog(String message){
        DialogUtil dialogUtil=new DialogUtil(this);
        dialogUtil.setMessage(message);
        dialogUtil.setPositiveButton("确定");
        dialogUtil.setCancelButton("取消");
        dialogUtil.setDialogListener(new DialogListener() {
            @Override
            public void positive(Dialog dialog) {
                cancle_attention(questionDetailBase_entity.questionDetails.get(0).TUserId);
                dialog.cancel();
            }
            @Override
            public void cancel(Dialog dialog) {
                dialog.cancel();
            }
        });
        dialogUtil.showDialog();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause below for Umeng session tracking.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
