package com.garlaria.question.question_student.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlaria.question.question_student.MyAppLication;
import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.adapter.MyTeacherTimeAdapter;
import com.garlaria.question.question_student.common.view.CircleImageView;
import com.garlaria.question.question_student.common.view.MyListView;
import com.garlaria.question.question_student.entity.BaseEntry;
import com.garlaria.question.question_student.entity.TeacherInfoBase;
import com.garlaria.question.question_student.manage.AttentionManager;
import com.garlaria.question.question_student.manage.CancleAttentionManager;
import com.garlaria.question.question_student.manage.GetTeacherInfoDetaiManager;
import com.garlaria.question.question_student.networkutil.thread.WorkerTask;
import com.garlaria.question.question_student.networkutil.thread.WorkerTaskWipeRepeat;
import com.garlaria.question.question_student.util.GlideUtil;
import com.garlaria.question.question_student.util.MySelfToast;
import com.umeng.analytics.MobclickAgent;

public class TeacherPersonInfoActivity  extends BaseActivity {
    private View v_01,v_02;
    private RelativeLayout rel_01,rel_02;
    private TextView tv_01,tv_02;
    private LinearLayout lin_introduce_teacher,lin_introduce_teacher_time;
    private MyListView lv_data;
    private ImageView imageView2,img_guanzhu;
    private CircleImageView head;
    private TextView tv_username,tv_time,textView6;
    private TextView teacher_year,teacher_price,teacher_location,teacher_experence;
    private TextView study,exp,introduce;
    TeacherInfoBase teacherInfoBase=null;
    WorkerTaskWipeRepeat workerTaskWipeRepeat=new WorkerTaskWipeRepeat();
    private String teacherid;
    BaseEntry baseEntry_attention_teacher=null;
    BaseEntry baseEntry_attention=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_info);
        initView();
        MyAppLication myAppLication= (MyAppLication) getApplication();
        myAppLication.addActivity(this);
        teacherid=getIntent().getStringExtra("teacherid");
        showRequestDialog("获取更多信息....");
        getTeacherDeatail(teacherid);
        initView();
    }

        Handler handler=new Handler(){
            @Override
            public void dispatchMessage(Message msg) {
                super.dispatchMessage(msg);
                switch (msg.what){
                    case 1:
                        closeDialog();
                        if (teacherInfoBase.ResultType==0){
                            initData();
                        }else {
                            MySelfToast.showMsg(TeacherPersonInfoActivity.this,teacherInfoBase.Message);
                        }
                        break;
                    case 2:
                        closeDialog();
                        MySelfToast.showMsg(TeacherPersonInfoActivity.this,"我已经尽力了");
                        break;
                    case 11:
                        closeDialog();
                        if (baseEntry_attention_teacher.ResultType==0){
                            teacherInfoBase.teacherIntroduce.IsCollection="1";
                            img_guanzhu.setBackgroundResource(R.drawable.img_attention_pink);
                            MySelfToast.showMsg(TeacherPersonInfoActivity.this,baseEntry_attention_teacher.Message);
                        }else {
                            MySelfToast.showMsg(TeacherPersonInfoActivity.this,baseEntry_attention_teacher.Message);
                        }
                        break;
                    case 12:
                        closeDialog();
                        MySelfToast.showMsg(TeacherPersonInfoActivity.this,"关注失败");
                        break;

                    case 13:
                        closeDialog();
                        if (baseEntry_attention.ResultType==0){
                            teacherInfoBase.teacherIntroduce.IsCollection="0";
                            img_guanzhu.setBackgroundResource(R.drawable.img_attention_w);
                            MySelfToast.showMsg(TeacherPersonInfoActivity.this,baseEntry_attention.Message);
                        }else {
                            MySelfToast.showMsg(TeacherPersonInfoActivity.this,baseEntry_attention.Message);
                        }
                        break;
                    case 14:
                        closeDialog();
                        MySelfToast.showMsg(TeacherPersonInfoActivity.this,"取消关注失败");
                        break;
                    default:
                        break;
                }
            }
        };

        public void initData(){
            tv_time.setText(teacherInfoBase.teacherIntroduce.Honor);

            if (teacherInfoBase.teacherIntroduce.TeachingAge!=null
                    && !"null".equals(teacherInfoBase.teacherIntroduce.TeachingAge)){
                teacher_price.setText("教龄:"+teacherInfoBase.teacherIntroduce.TeachingAge+"年");
            }else {
                teacher_price.setText("教龄:"+0+"年");
            }

            teacher_location.setText(teacherInfoBase.teacherIntroduce.SubjectName);
            teacher_year.setText(teacherInfoBase.teacherIntroduce.GradeName);
            textView6.setText(teacherInfoBase.teacherIntroduce.GradeSubject);

            teacher_experence.setText(teacherInfoBase.teacherIntroduce.SchoolName);
            study.setText(teacherInfoBase.teacherIntroduce.Education);
            exp.setText(teacherInfoBase.teacherIntroduce.TeachingExp);
            introduce.setText(teacherInfoBase.teacherIntroduce.Profiles);

            if ("1".equals(teacherInfoBase.teacherIntroduce.IsCollection)){
                img_guanzhu.setBackgroundResource(R.drawable.img_attention_pink);
            }else {
                img_guanzhu.setBackgroundResource(R.drawable.img_attention_w);
            }
            img_guanzhu.setEnabled(true);
            lv_data.setAdapter(new MyTeacherTimeAdapter(this,teacherInfoBase.teacherCourses_list));
            GlideUtil.GlideDisPlayImage(this,teacherInfoBase.teacherIntroduce.TeacherHead,head);
            tv_username.setText(teacherInfoBase.teacherIntroduce.TeacherName);
            TextPaint tp = tv_username.getPaint();
            tp.setFakeBoldText(true); // 设置中等

            // 根据老师类型在名字右侧显示等级图标
            if ("专家".equals(teacherInfoBase.teacherIntroduce.TeacherTypeName)) {
                Drawable drawable = getResources().getDrawable(R.drawable.img_grade_famous);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_username.setCompoundDrawables(null, null, drawable, null);
            } else if ("助教".equals(teacherInfoBase.teacherIntroduce.TeacherTypeName)) {
                Drawable drawable = getResources().getDrawable(R.drawable.img_grade_help);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_username.setCompoundDrawables(null, null, drawable,null);
            } else {
                Drawable drawable = getResources().getDrawable(R.drawable.img_grade_normal);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_username.setCompoundDrawables(null, null, drawable,null);
            }

        }
        public void initView(){
            lv_data=(MyListView) findViewById(R.id.lv_data);
            imageView2=(ImageView) findViewById(R.id.imageView2);
            head=(CircleImageView) findViewById(R.id.head);
            tv_username=(TextView) findViewById(R.id.textView3);
            tv_time=(TextView) findViewById(R.id.textView4);

            teacher_year=(TextView) findViewById(R.id.button2);
            teacher_location=(TextView) findViewById(R.id.button3);
            teacher_price=(TextView) findViewById(R.id.button4);

            rel_02=(RelativeLayout) findViewById(R.id.rel_02);
            rel_01=(RelativeLayout) findViewById(R.id.rel_01);
            tv_01=(TextView) findViewById(R.id.tv_01);
            tv_02=(TextView) findViewById(R.id.tv_02);
            v_01=  findViewById(R.id.v_01);
            v_02=  findViewById(R.id.v_02);
            textView6=  (TextView) findViewById(R.id.textView6);
            teacher_experence=  (TextView) findViewById(R.id.teacher_experence);
            study=  (TextView) findViewById(R.id.study);
            exp=  (TextView) findViewById(R.id.exp);
            img_guanzhu=  (ImageView) findViewById(R.id.img_guanzhu);
            introduce=  (TextView) findViewById(R.id.introduce);
            img_guanzhu.setEnabled(false);
            lin_introduce_teacher_time= (LinearLayout) findViewById(R.id.lin_introduce_teacher_time);
            lin_introduce_teacher= (LinearLayout) findViewById(R.id.lin_introduce_teacher);
            imageView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            rel_01.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tv_01.setTextColor(getResources().getColor(R.color.orange));
                    v_01.setBackgroundColor(getResources().getColor(R.color.orange));
                    lin_introduce_teacher_time.setVisibility(View.VISIBLE);
                    tv_02.setTextColor(getResources().getColor(R.color.black));
                    v_02.setBackgroundColor(getResources().getColor(R.color.line_color));
                    lin_introduce_teacher.setVisibility(View.GONE);
                }
            });
            rel_02.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tv_02.setTextColor(getResources().getColor(R.color.orange));
                    v_02.setBackgroundColor(getResources().getColor(R.color.orange));
                    lin_introduce_teacher.setVisibility(View.VISIBLE);
                    tv_01.setTextColor(getResources().getColor(R.color.black));
                    v_01.setBackgroundColor(getResources().getColor(R.color.line_color));
                    lin_introduce_teacher_time.setVisibility(View.GONE);
                }
            });

            img_guanzhu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("1".equals(teacherInfoBase.teacherIntroduce.IsCollection)){
                        cancle_attention(teacherInfoBase.teacherIntroduce.UserId);
                    }else {
                        attiontion_Teacher(teacherInfoBase.teacherIntroduce.UserId);
                    }
                }
            });
        }
    public void order(int position){
        if (Integer.parseInt(teacherInfoBase.teacherCourses_list.get(position).OrderCount)
                ==Integer.parseInt(teacherInfoBase.teacherCourses_list.get(position).UserCount)){
            MySelfToast.showMsg(TeacherPersonInfoActivity.this,"该老师预约已满");
        }else {
            Intent intent=new Intent(this, OrderQuestionActivity.class);
            intent.putExtra("CourseId",teacherInfoBase.teacherCourses_list.get(position).Id);
            intent.putExtra("TeacherName",teacherInfoBase.teacherCourses_list.get(position).TeacherName);
            intent.putExtra("SubjectId",teacherInfoBase.teacherCourses_list.get(position).SubjectId);
            intent.putExtra("SubjectName",teacherInfoBase.teacherCourses_list.get(position).SubjectName);
            intent.putExtra("GradeId",teacherInfoBase.teacherCourses_list.get(position).GradeId);
            intent.putExtra("GradeName",teacherInfoBase.teacherCourses_list.get(position).GradeName);
            intent.putExtra("CardCount",teacherInfoBase.teacherCourses_list.get(position).CardCount);
            intent.putExtra("TeacherTypeName",teacherInfoBase.teacherCourses_list.get(position).TeacherTypeName);
            startActivity(intent);
        }
    }
    public void getTeacherDeatail(final String teacherid){
        workerTaskWipeRepeat.scheduleWorkerTask(new WorkerTask() {
            @Override
            public void run() {
                GetTeacherInfoDetaiManager getTeacherInfoDetaiManager= new GetTeacherInfoDetaiManager(TeacherPersonInfoActivity.this,teacherid);
                TeacherInfoBase entry=getTeacherInfoDetaiManager.getDataFromServer(null);
                if (entry!=null){
                    teacherInfoBase=entry;
                    handler.sendEmptyMessage(1);
                }else {
                    handler.sendEmptyMessage(2);
                }
                workerTaskWipeRepeat.done();

            }
        });
    }


    public void attiontion_Teacher( final String teacherId){
        showRequestDialog("正在关注老师...");
        workerTaskWipeRepeat.scheduleWorkerTask(new WorkerTask() {
            @Override
            public void run() {
                AttentionManager getTeacherInfoDetaiManager= new AttentionManager(TeacherPersonInfoActivity.this,teacherId);
                BaseEntry entry=getTeacherInfoDetaiManager.getDataFromServer(null);
                if (entry!=null){
                    baseEntry_attention_teacher=entry;
                    handler.sendEmptyMessage(11);
                }else {
                    handler.sendEmptyMessage(12);
                }
                workerTaskWipeRepeat.done();
            }
        });
    }

    public void cancle_attention(final String id){
        showRequestDialog("取消关注老师...");
        workerTaskWipeRepeat.scheduleWorkerTask(new WorkerTask() {
            @Override
            public void run() {
                CancleAttentionManager getTeacherInfoDetaiManager= new CancleAttentionManager(TeacherPersonInfoActivity.this,id);
                BaseEntry entry=getTeacherInfoDetaiManager.getDataFromServer(null);
                if (entry!=null){
                    baseEntry_attention=entry;
                    handler.sendEmptyMessage(13);
                }else {
                    handler.sendEmptyMessage(14);
                }
                workerTaskWipeRepeat.done();
            }
        });
       }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
