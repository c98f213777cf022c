/*
 * Loads one reservation's details by the id passed in the starting Intent and fills the screen
 * with them. onCreate binds the views, shows a progress dialog and schedules a background request.
 * The worker stores the result in orderQuestionDetail and posts a message to the handler. The
 * handler runs on the UI thread, closes the dialog and either calls initData or shows an error
 * toast. The question image opens a full-screen gallery, and for state "3" a button lets the
 * student ask again, passing the stored question to OrderQuestionActivity.
 */
package com.garlaria.question.question_student.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.common.view.CircleImageView;
import com.garlaria.question.question_student.entity.OrderQuestionDetail;
import com.garlaria.question.question_student.manage.GetListQuestionDetailManager;
import com.garlaria.question.question_student.networkutil.thread.WorkerTask;
import com.garlaria.question.question_student.networkutil.thread.WorkerTaskWipeRepeat;
import com.garlaria.question.question_student.util.GlideUtil;
import com.garlaria.question.question_student.util.MySelfToast;
import com.garlaria.question.question_student.util.MyViewUtil;
import com.garlaria.question.question_student.util.picture.GallaryActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * BaseActivity supplies showRequestDialog and closeDialog, which bracket the detail request.
 */
public class MyReservationDetailActivity extends BaseActivity {


    private  TextView student_name;
    private  TextView student_grade;
    private  TextView student_subject;
    private  TextView student_question;
    private  TextView teacher_name;
    private  TextView teacher_time;
    private TextView teacher_online_time;
    private CircleImageView student_head;
    private CircleImageView teacher_head;
    private ImageView img_content;
    private TextView name;       //title
    private ImageView img_back;  //title
    private Button btn_order;
    private LinearLayout subject_layout;
    private LinearLayout grade_layout;
    /**
     * Holds the Intent extra "id", which is null if the caller did not set it; it is passed
     * unchanged to the request.
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_reservation_detail);
        id = getIntent().getStringExtra("id");
        initView();
        // The dialog opened here is closed by the handler for both the success message and the
        // failure message.
        showRequestDialog("获取更多信息...");
        getDetail(id);

        img_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only acts once the detail has loaded and holds a non-empty image string; before
                // that, taps on the image do nothing.
                if (orderQuestionDetail != null && orderQuestionDetail.Images != null && !"".equals(orderQuestionDetail.Images)){
                    List<String> strings = new ArrayList<String>();
                    Intent intent_photo = new Intent(MyReservationDetailActivity.this, GallaryActivity.class);
                    // Each "_s" in the image string is replaced with "_p" before it goes to the
                    // gallery; for example "a_s.jpg" becomes "a_p.jpg".
                    strings.add(orderQuestionDetail.Images.replace("_s","_p"));
                    // The list is cast to Serializable so it can travel as a single Intent extra,
                    // and network is sent as 1 alongside it.
                    intent_photo.putExtra("img_data", (Serializable) strings);
                    intent_photo.putExtra("network", 1);
                    startActivity(intent_photo);
                }
            }
        });
        btn_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the stored image, the image data and the question text, with is_old set to
                // 1. initData makes this button visible only for state "3", which can happen only
                // after a load succeeds.
                Intent intent = new Intent(MyReservationDetailActivity.this, OrderQuestionActivity.class);
                intent.putExtra("img_data",orderQuestionDetail.Images);
                intent.putExtra("img_data_no_result",orderQuestionDetail.ImagesData);
                intent.putExtra("img_content",orderQuestionDetail.Infos);
                intent.putExtra("is_old",1);
                startActivity(intent);
            }
        });

    }

    WorkerTaskWipeRepeat workerTaskWipeRepeat = new WorkerTaskWipeRepeat();

    public void getDetail(final String id){
        workerTaskWipeRepeat.scheduleWorkerTask(new WorkerTask() {
            @Override
            public void run() {
                // This runs on a worker thread, so it only writes orderQuestionDetail and hands
                // all view work to the handler by message.
                GetListQuestionDetailManager getListQuestionDetailManager = new GetListQuestionDetailManager(MyReservationDetailActivity.this,id);
                OrderQuestionDetail orderQuestionDetail1 = getListQuestionDetailManager.getDataFromServer(null);
                // Message 1 means a usable detail was stored; message 2 means the request returned
                // null and the earlier value is kept.
                if (orderQuestionDetail1 != null){
                    orderQuestionDetail = orderQuestionDetail1;
                    handler.sendEmptyMessage(1);
                }else {
                    handler.sendEmptyMessage(2);
                }
                workerTaskWipeRepeat.done();
            }
        });
    }

    OrderQuestionDetail orderQuestionDetail = null;
    /**
     * Created as a field while the activity is built on the UI thread, so it is bound to the main
     * looper and its messages run where views can be touched.
     */
    Handler handler = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what){
                case 1:
                    closeDialog();
                    initData();
                    break;
                case 2:
                    closeDialog();
                    MySelfToast.showMsg(MyReservationDetailActivity.this,"服务器开小差!");
                    break;
            }
            // Calling super after the switch keeps the default dispatch to handleMessage or to a
            // message callback.
            super.dispatchMessage(msg);
        }
    };

    public void initData(){//数据初始化
        // A name that is the text "null" is shown as blank instead of the word.
        if ("null".equals(orderQuestionDetail.StudentName)){
            orderQuestionDetail.StudentName = "";
        }
        student_name.setText(orderQuestionDetail.StudentName);
        //判断是否有学科有内容
        MyViewUtil.IsVisbleGroup_SetText(orderQuestionDetail.SubjectName,subject_layout,student_subject);
        //判断年级
        MyViewUtil.IsVisbleGroup_SetText(orderQuestionDetail.GradeName,grade_layout,student_grade);
        student_question.setText(orderQuestionDetail.Infos);
        teacher_name.setText("预约老师:"+orderQuestionDetail.TeacherName);
        teacher_time.setText("预约时间:"+orderQuestionDetail.CourseBeginTimeStr);
        teacher_online_time.setText("预约老师在线时间:"+orderQuestionDetail.CourseTimeInfo);
        // An image string that is the text "null" or empty hides the image view; any other value
        // is loaded into img_content by GlideUtil.
        if (!"null".equals(orderQuestionDetail.Images)&& !"".equals(orderQuestionDetail.Images)){
            GlideUtil.GlideDisPlayImage(MyReservationDetailActivity.this,orderQuestionDetail.Images,img_content);
        }else {
            img_content.setVisibility(View.GONE);
        }
        GlideUtil.GlideDisPlayImage(MyReservationDetailActivity.this,orderQuestionDetail.StudentHead,student_head);
        GlideUtil.GlideDisPlayImage(MyReservationDetailActivity.this,orderQuestionDetail.TeacherHead,teacher_head);
        // Only the state "3" shows the ask-again button; any other value, including null, hides
        // it.
        if ("3".equals(orderQuestionDetail.States)){
            btn_order.setVisibility(View.VISIBLE);
        }else {
            btn_order.setVisibility(View.GONE);
        }
    }

    /**
     * onCreate calls this before getDetail, so the fields are bound before initData writes into
     * them.
     */
    public void initView(){
        student_name = (TextView) findViewById(R.id.student_name);
        student_grade = (TextView) findViewById(R.id.grade);//年级
        student_subject = (TextView) findViewById(R.id.subject);//学科
        student_question = (TextView) findViewById(R.id.student_question);//学生问题内容
        teacher_name = (TextView) findViewById(R.id.teacher_name);
        teacher_time = (TextView) findViewById(R.id.teacher_time);//预约时间
        teacher_online_time = (TextView) findViewById(R.id.teacher_online_time);//老师在线时间
        student_head = (CircleImageView) findViewById(R.id.student_head);  //学生自己的头像
        teacher_head = (CircleImageView) findViewById(R.id.teacher_head); //预约老师的头像
        img_content = (ImageView) findViewById(R.id.student_question_img); //图片内容如果有


        name = (TextView) findViewById(R.id.name);//顶部标题
        img_back = (ImageView) findViewById(R.id.img_back); //顶部返回
        btn_order = (Button) findViewById(R.id.btn_order);//提问按钮

        img_back.setVisibility(View.VISIBLE);
        subject_layout = (LinearLayout) findViewById(R.id.subject_layout);
        grade_layout = (LinearLayout) findViewById(R.id.grade_layout);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        name.setText("预约详情");
    }

    @Override
    public void onResume() {
        super.onResume();
        //友盟页面统计
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);//友盟页面统计

    }
}
