/*
 * Lets a student compose and submit a question made of text, an optional image, a grade and a
 * subject. onCreate builds the views, reads any text and image path passed in the Intent, and
 * starts a background chain: the grade list loads, then the subject list. The pickers and the
 * question editor return their choices through onActivityResult into shared fields. Submitting
 * checks those fields and either commits the text at once or first fetches upload parameters,
 * uploads the image and commits with its returned URL. Background tasks report back through the
 * handler's message codes, which then close the dialog, show errors or open the success screen.
 */
package com.garlaria.question.question_student.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.garlaria.question.question_student.MyAppLication;
import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.common.view.CircleImageView;
import com.garlaria.question.question_student.entity.BaseEntry;
import com.garlaria.question.question_student.entity.PeriodBase;
import com.garlaria.question.question_student.entity.SubjectBase;
import com.garlaria.question.question_student.entity.UploadParams;
import com.garlaria.question.question_student.manage.GetGradeManager;
import com.garlaria.question.question_student.manage.GetSubjectManager;
import com.garlaria.question.question_student.manage.GetUploadParamsManage;
import com.garlaria.question.question_student.manage.QuestionManager;
import com.garlaria.question.question_student.networkutil.thread.WorkerTask;
import com.garlaria.question.question_student.networkutil.thread.WorkerTaskWipeRepeat;
import com.garlaria.question.question_student.util.BitmapUtil;
import com.garlaria.question.question_student.util.Cookie;
import com.garlaria.question.question_student.util.GlideUtil;
import com.garlaria.question.question_student.util.MySelfToast;
import com.garlaria.question.question_student.util.Question_MD5;
import com.garlaria.question.question_student.util.picture.GallaryActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class QuestionActivity extends BaseActivity {

    private RelativeLayout question_rel, grade_rel;
    private TextView tv_subject, name, tv_content, tv_grade, tv_user_name, tv_tishi, tv_ts, tv_introduce, tv_add, tv_ord;
    private ImageView img_back, img_content;
    private Button btn_cancle, btn_commit;
    private RelativeLayout rel_subject;
    private LinearLayout question_lin;
    /**
     * Counts completed picker and editor results; onActivityResult shows the hint views only when
     * it reaches exactly 3.
     */
    int num = 0;
    SubjectBase subjectBase_entity = null;
    PeriodBase periodBase_entity = null;
    private CircleImageView img_user_head;
    private Cookie cookie;
    WorkerTaskWipeRepeat workerTaskWipeRepeat = new WorkerTaskWipeRepeat();
    /**
     * Created in a field initializer while the activity is built, so it binds to the main thread's
     * looper; worker tasks post codes here so that view and dialog work runs on the UI thread.
     * Codes 0/1 follow the grade load, 10/11 the upload-parameter fetch, 12/13 the question
     * commit.
     */
    Handler handler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // A grade load that succeeded goes on to load subjects, so the two requests
                    // run one after the other rather than together.
                    closeDialog();
                    getSubject();
                    break;
                case 1:
                    closeDialog();
                    Toast.makeText(QuestionActivity.this, "班级初始化失败!", Toast.LENGTH_LONG).show();
                    break;
                case 10:
                    // course2 is set by the worker before it sends code 10, so it is not null
                    // here.
                    uploadFile(course2.uploadUrl, course2.sd, path);
                    break;
                case 11:
                    closeDialog();
                    // Upload parameters could not be fetched; the dialog closes and no message is
                    // shown.
                    break;
                case 12:
                    closeDialog();
                    // baseEntry_order is assigned before code 12 is sent; ResultType 0 means the
                    // server accepted the question.
                    if (baseEntry_order.ResultType == 0) {
                        Intent intent = new Intent(QuestionActivity.this, QuestionSuccessActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        MySelfToast.showMsg(QuestionActivity.this, baseEntry_order.Message);
                    }
                    break;
                case 13:
                    closeDialog();
                    alertDialog("亲,提问失败！");
                    break;
            }
            // The switch runs first; the base dispatch then passes the message to the default
            // handleMessage.
            super.dispatchMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_question);

        MyAppLication myapp = (MyAppLication) getApplication();
        myapp.addActivity(this);
        initView();
        cookie = Cookie.getInstance(this);
        // getGrade shows the loading dialog that handler codes 0 and 1 later close.
        getGrade();
        initData();
        //获取跳转传过来的值
        Intent intent = getIntent();

        if (intent != null) {
            // These two extras carry an image path and text from the caller; either may be absent,
            // leaving the field null.
            path = intent.getStringExtra("Uri");
            content = intent.getStringExtra("edit");
            if (content != null) {
                tv_content.setText(content);
                tv_ord.setText("重新编辑");
            }
            if (path != null) {
                img_content.setImageBitmap(BitmapUtil.getLoacalBitmap(path));
            }
            // The key fields start as "", so these null checks only matter if a null value was
            // stored earlier.
            if (subject_key != null) {
                tv_subject.setText(subject_value);
            } else {
                subject_key = "";
                subject_value = "";
            }
            if (grade_key != null) {
                tv_grade.setText(grade_value);
            } else {
                grade_key = "";
                grade_value = "";
            }
            // The question preview area is shown only when some text or image arrived with the
            // Intent.
            if (content != null || path != null) {
                question_lin.setVisibility(View.VISIBLE);
            }
        }

        //点击图片查看图片
        img_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gallery receives a one-item list holding this local path; ArrayList is
                // Serializable, which the cast relies on.
                if (path != null && !"".equals(path)) {
                    List<String> data_imgage = new ArrayList<String>();
                    Intent intent = new Intent(QuestionActivity.this,
                            GallaryActivity.class);
                    data_imgage.add(path);
                    intent.putExtra("img_data", (Serializable) data_imgage);
                    startActivity(intent);
                }
            }
        });
    }

    //获取用户基本信息
    public void initData() {
        // Header data is read from the shared preferences held by Cookie; missing keys fall back
        // to "".
        GlideUtil.GlideDisPlayImage(this, cookie.getShare().getString("UserHead", ""), img_user_head);
        String question_grade = cookie.getShare().getString("Question_GradeName", "");

        //显示学生姓名
        tv_user_name.setText(cookie.getShare().getString("RealName", ""));

        // A stored grade name of "" or the literal text "null" counts as no grade, so the
        // placeholder is shown.
        if ("".equals(question_grade) || "null".equals(question_grade)) {
            tv_grade.setText("选择年级");
        } else {
            tv_grade.setText(question_grade);
        }
        tv_subject.setText("选择学科");
    }

    //获取学科
    public void getSubject() {
        workerTaskWipeRepeat.scheduleWorkerTask(new WorkerTask() {
            @Override
            public void run() {
                // On failure subjectBase_entity keeps its old value, and the subject picker then
                // reports that subjects could not be loaded.
                SubjectBase subjectBase = null;
                subjectBase = new GetSubjectManager(QuestionActivity.this)
                        .getDataFromServer(null);
                if (subjectBase != null) {
                    subjectBase_entity = subjectBase;
                }
                // done() is called at the end of each scheduled task, after the result has been
                // stored.
                workerTaskWipeRepeat.done();
            }
        });
    }

    //获取年级
    public void getGrade() {
        showRequestDialog("初始化信息..");
        workerTaskWipeRepeat.scheduleWorkerTask(new WorkerTask() {
            @Override
            public void run() {
                PeriodBase periodBase = null;

                // The grade request uses the stored PeriodId, or 0 when none is saved.
                periodBase = new GetGradeManager(QuestionActivity.this, cookie.getShare().getInt("PeriodId", 0))
                        .getDataFromServer(null);

                if (periodBase != null) {
                    periodBase_entity = periodBase;
                    handler.sendEmptyMessage(0);
                } else {
                    handler.sendEmptyMessage(1);
                }
                workerTaskWipeRepeat.done();
            }
        });
    }

    public void initView() {
        question_rel = (RelativeLayout) findViewById(R.id.question_rel);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        img_user_head = (CircleImageView) findViewById(R.id.img_user_head);
        //年级
        tv_grade = (TextView) findViewById(R.id.tv_grade);
        //标题栏
        name = (TextView) findViewById(R.id.name);
        name.setText("我要提问");
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setVisibility(View.VISIBLE);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //年级学制
        grade_rel = (RelativeLayout) findViewById(R.id.grade_rel);
        //科目
        tv_subject = (TextView) findViewById(R.id.tv_subject);
        //问题发送内容布局
        question_lin = (LinearLayout) findViewById(R.id.question_lin);
        //内容
        tv_content = (TextView) findViewById(R.id.tv_content);
        //图片
        img_content = (ImageView) findViewById(R.id.img_content);
        //取消
        btn_cancle = (Button) findViewById(R.id.btn_cancle);
        //提交
        btn_commit = (Button) findViewById(R.id.btn_commit);
        //提示
        tv_tishi = (TextView) findViewById(R.id.tv_tishi);
        //友情提示
        tv_ts = (TextView) findViewById(R.id.tv_ts);
        //提交
        tv_add = (TextView) findViewById(R.id.tv_add);
        tv_add.setVisibility(View.VISIBLE);
        //重新编辑
        tv_ord = (TextView) findViewById(R.id.tv_ord);
        tv_add.setText("提交");

        //点击选择年级
        grade_rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the picker only after the background grade load has stored a PeriodBase to
                // pass along.
                if (periodBase_entity != null) {
                    Intent intent = new Intent(QuestionActivity.this, Choose_Grade_Activity.class);
                    intent.putExtra("grade", periodBase_entity);
                    startActivityForResult(intent, 111);
                } else {
                    Toast.makeText(QuestionActivity.this, "班级获取失败", Toast.LENGTH_LONG).show();

                }
            }
        });

        //选择学科
        rel_subject = (RelativeLayout) findViewById(R.id.rel_subject);
        rel_subject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (subjectBase_entity != null) {
                    Intent intent = new Intent(QuestionActivity.this, Choose_SubjectActivity.class);
                    intent.putExtra("subject", subjectBase_entity);
                    startActivityForResult(intent, 111);
                } else {
                    Toast.makeText(QuestionActivity.this, "科目获取失败", Toast.LENGTH_LONG).show();
                }

            }
        });
        // The question editor answers with result code 110, carrying the "Uri" and "edit" extras.
        question_rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(QuestionActivity.this, QuestionAnsweringActivity.class);
                startActivityForResult(intent, 110);
            }
        });
        //我要提问简介
        tv_introduce = (TextView) findViewById(R.id.tv_introduce);
        tv_introduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(QuestionActivity.this, MyQuestionActivity.class);
                startActivity(intent);
            }
        });
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order content, grade, subject, and only the first missing item is
                // reported. Only an empty string fails here, so a null content passes this check.
                if ("".equals(content)) {
                    MySelfToast.showMsg(QuestionActivity.this, "请输入问题！");
                } else if ("".equals(grade_key)) {
                    MySelfToast.showMsg(QuestionActivity.this, "请输入年级！");
                } else if ("".equals(subject_key)) {
                    MySelfToast.showMsg(QuestionActivity.this, "请输入科目！");
                } else {
                    // Normalizing null to "" lets the branches below compare only with "".
                    // Example: content null and path "" pass the first check, become "" here, then
                    // reach the prompt in the inner else.
                    if (path == null) {
                        path = "";
                    }
                    if (content == null) {
                        content = "";
                    }
                    // Without an image the question is committed at once with an empty image
                    // address. With an image, upload parameters are fetched first and the commit
                    // happens after the upload.
                    if ("".equals(path)) {
                        if (!"".equals(content)) {
                            //没有图片，直接提交
                            showRequestDialog("正在提问...");
                            commit(grade_key, subject_key, content, "");

                        } else {
                            MySelfToast.showMsg(QuestionActivity.this, "请输入问题！");
                        }
                    } else {
                        //显示加载对话框
                        showRequestDialog("正在提问...");
                        getUploadParamInfo();
                    }
                }
            }
        });
        btn_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    //获取上传信息
    public void getUploadParamInfo() {
        workerTaskWipeRepeat.scheduleWorkerTask(new WorkerTask() {
            @Override
            public void run() {
                UploadParams course = null;
                // The parameters are kept in course2 so handler code 10 can pass its uploadUrl and
                // sd to uploadFile.
                course = new GetUploadParamsManage(QuestionActivity.this)
                        .getDataFromServer(null);
                if (course != null) {
                    course2 = course;
                    handler.sendEmptyMessage(10);
                } else {
                    handler.sendEmptyMessage(11);
                }
                workerTaskWipeRepeat.done();
            }
        });
    }

    /**
     * Shared between worker tasks, handler cases and listeners: course2 and baseEntry_order carry
     * worker results to the handler, and the key, value, content and path fields hold the current
     * picker and editor choices.
     */
    UploadParams course2 = null;
    StringBuffer upload_file_address = new StringBuffer();
    String grade_key = "";
    String grade_value = "";
    String subject_key = "";
    String subject_value = "";
    String content = "";
    String path = "";

    //图片上传接口
    public void uploadFile(String url, String sd, String path) {
        // Falls back to the text "uid" when no UserId is stored.
        String id = cookie.getShare().getString("UserId", "uid");
        long time = System.currentTimeMillis();
        final RequestParams params = new RequestParams();
        params.addBodyParameter("timestamp", time + "");
        params.addBodyParameter("uid", id);
        params.addBodyParameter("sd", sd);
        // tk is the MD5 of the user id joined directly to the timestamp that is also sent, e.g. id
        // "42" and time 1000 hash the string "421000".
        params.addBodyParameter("tk", Question_MD5.MD5Encode(id + time));

        // The file is read from the local path chosen in the question editor.
        params.addBodyParameter("filedata", new File(path));
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, url,
                params, new RequestCallBack<Object>() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onLoading(long total, long current,
                                          boolean isUploading) {
                    }

                    @Override
                    public void onSuccess(ResponseInfo<Object> arg0) {
                        // The response body is parsed as JSON with ResultType and Message fields;
                        // a missing field or bad JSON lands in the catch block.
                        String data = arg0.result.toString();
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            int type = jsonObject.getInt("ResultType");
                            String message = jsonObject.getString("Message");
                            if (type == 0) {
                                JSONObject json = jsonObject
                                        .getJSONObject("AppendData");
                                // The buffer is cleared first so a repeated submission does not
                                // append a second URL to the first one.
                                upload_file_address.setLength(0);
                                upload_file_address.append(json
                                        .getString("thumbUrl"));
                                //发送给服务器
                                commit(grade_key, subject_key, content, upload_file_address.toString());
                            } else {
                                Toast.makeText(QuestionActivity.this,
                                        message, Toast.LENGTH_LONG).show();
                                // On a non-zero ResultType the server message is shown and the
                                // flow stops here.
                                closeDialog();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            closeDialog();
                            Toast.makeText(QuestionActivity.this, "图片上传发生错误", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(HttpException arg0,
                                          String arg1) {
                        Log.e("sss", "卡卡西==================" + arg1);
                        closeDialog();
                        Toast.makeText(QuestionActivity.this, "图片上传发生错误", Toast.LENGTH_LONG).show();
                    }

                });
    }

    //发送请求
    public void commit(String key, String subject, String content, String img_address) {
        workerTaskWipeRepeat.scheduleWorkerTask(new WorkerTask() {
            @Override
            public void run() {
                // Builds the request from the subject, the text and the image address, plus fixed
                // values; a null result means the request failed.
                BaseEntry baseEntry = new QuestionManager(0, QuestionActivity.this, subject, content, img_address, "0", "", "", 0).getDataFromServer(null);
                if (baseEntry != null) {
                    // Stored before the message is sent so handler case 12 can read ResultType and
                    // Message.
                    baseEntry_order = baseEntry;
                    handler.sendEmptyMessage(12);
                } else {
                    handler.sendEmptyMessage(13);
                }
                workerTaskWipeRepeat.done();
            }
        });
    }

    BaseEntry baseEntry_order;

    //设置控件的隐藏与显示
    public void setVisible() {
        // Called once the counter in onActivityResult reaches exactly 3.
        tv_tishi.setVisibility(View.VISIBLE);
        tv_ts.setVisibility(View.VISIBLE);
    }

    //获取intent传过来的值
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //选择年级
        if (requestCode == 111 && resultCode == 111) {
            // The picker returns its key and label; the key is what the submit check tests against
            // "".
            grade_key = data.getStringExtra("grade_key");
            grade_value = data.getStringExtra("grade_value");
            tv_grade.setText(grade_value);
            // Every result counts, repeats included: picking a grade twice and a subject once also
            // gives 3, and a fourth result makes 4, so the hints are not shown again.
            num++;
            if (num == 3) {
                setVisible();
            }
        }
        //选择学科
        if (requestCode == 111 && resultCode == 222) {
            subject_key = data.getStringExtra("subject_key");
            subject_value = data.getStringExtra("subject_value");
            tv_subject.setText(subject_value);
            num++;
            if (num == 3) {
                setVisible();
            }
        }
        //提问
        if (requestCode == 110 && resultCode == 110) {
            // Replaces any text or image passed in through the starting Intent with the editor's
            // latest values.
            path = data.getStringExtra("Uri");
            content = data.getStringExtra("edit");
            tv_content.setText(content);

            question_lin.setVisibility(View.VISIBLE);
            // The image view is hidden when no image came back, so an earlier image is not left
            // showing.
            if (path != null && !"".equals(path)) {
                img_content.setVisibility(View.VISIBLE);
                img_content.setImageBitmap(BitmapUtil.getLoacalBitmap(path));
            } else {
                img_content.setVisibility(View.GONE);
            }
            tv_ord.setText("重新编辑");
            num++;
            if (num == 3) {
                setVisible();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the page's resume to the analytics agent; onPause sends the matching pause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
