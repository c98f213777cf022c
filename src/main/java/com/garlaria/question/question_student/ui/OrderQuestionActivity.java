/*
 * Screen where a student books a teacher to answer a question: it gathers grade, subject, question
 * text or image and a teacher, then sends the booking to the server. onCreate loads grades in the
 * background, and only a successful grade load goes on to load subjects. Intent extras prefill the
 * form, either from an existing question (is_old = 1) or from a new draft. Chooser screens report
 * back through onActivityResult. On submit, a new question with a local image gets upload
 * parameters, uploads the file and then commits with the returned thumbUrl; any other case commits
 * directly. Background tasks share one WorkerTaskWipeRepeat and hand their results to the main
 * thread through handler message codes.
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
import com.lidroid.xutils.ViewUtils;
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
import com.garlaria.question.question_student.manage.OrderQuestionManager;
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

public class OrderQuestionActivity extends BaseActivity {
    private TextView tv_user_name;
    private CircleImageView img_user_head;
    private TextView tv_grade;
    private RelativeLayout grade_rel, question_rel;
    private TextView name, tv_content, tv_add, tv_order, tv_ord, tv_tishi, tv_introduce, tv_ts;
    private ImageView img_back, img_content;
    private LinearLayout question_lin;
    private Button btn_cancle, btn_commit;
    private TextView tv_subject;
    private RelativeLayout rel_subject;
    /**
     * Drives the submit branch: with 1, the stored img_data_no_result is sent as the image, and
     * with 0, a non-empty local path is uploaded first.
     */
    private int flag_old = 0;//0,表示新提问，1表示旧问题
    private RelativeLayout teacher_rel;
    /**
     * Filled only by the background fetches and left null if a fetch fails; the grade and subject
     * choosers check for null and show a toast instead of opening.
     */
    SubjectBase subjectBase_entity = null;
    PeriodBase periodBase_entity = null;
    /**
     * Single scheduler for every server call on this screen; each task scheduled here calls done()
     * as its last step, after posting its handler message.
     */
    WorkerTaskWipeRepeat workerTaskWipeRepeat = new WorkerTaskWipeRepeat();

    /**
     * Created during activity construction on the main thread, so dispatchMessage runs there and
     * can touch views for results posted by worker tasks. Codes: 0/1 grade load, 10/11 upload
     * parameters, 12/13 booking result.
     */
    Handler handler = new Handler() {
        public void dispatchMessage(android.os.Message msg) {
            switch (msg.what) {
                // Subjects are requested only after grades succeed, so a failed grade load also
                // leaves subjectBase_entity null.
                case 0:
                    closeDialog();
                    getSubject();
                    break;
                case 1:
                    closeDialog();
                    Toast.makeText(OrderQuestionActivity.this, "班级初始化失败!", Toast.LENGTH_LONG).show();
                    break;
                // course2 was assigned by the worker before this message was sent. The progress
                // dialog stays open through the upload and the commit that follows it.
                case 10:
                    uploadFile(course2.uploadUrl, course2.sd, path);
                    break;
                // Upload parameters could not be fetched; only the dialog is closed.
                case 11:

                    closeDialog();
                    break;

                // ResultType 0 means the server accepted the booking: the success screen opens and
                // this one finishes. Any other value shows the server's Message and keeps the
                // form.
                case 12:
                    closeDialog();
                    if (baseEntry_order.ResultType == 0) {
                        Intent intent = new Intent(OrderQuestionActivity.this, OrderSuccessActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        MySelfToast.showMsg(OrderQuestionActivity.this, baseEntry_order.Message);
                    }
                    break;
                // The request returned no parsed entry at all.
                case 13:
                    closeDialog();
                    alertDialog("亲,预约失败！");
                    break;
            }
            // dispatchMessage is overridden rather than handleMessage, so the super call keeps
            // normal delivery to any callback or handleMessage.
            super.dispatchMessage(msg);
        }
    };
    UploadParams course2 = null;
    private Cookie cookie;
    /**
     * Empty string marks "not chosen" for every field below; the submit validation and the teacher
     * chooser test for "" exactly, so null extras are normalized to "" before those checks.
     */
    String grade_key = "";
    String grade_value = "";
    String subject_key = "";
    String subject_value = "";
    String content = "";
    String path = "";
    String CourseId = "";
    String TeacherName = "";
    String network_path = "";
    /**
     * Image reference of an existing question, sent unchanged as Images when an old question is
     * resubmitted.
     */
    String img_data_no_result = "";
    String CardCount = "";
    /**
     * Written by the commit worker just before message 12, which reads it on the main thread.
     */
    BaseEntry baseEntry_order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_question);
        ((MyAppLication) getApplication()).addActivity(this); //加入到activity管理里
        ViewUtils.inject(this);
        initView();
        // Must be set before getGrade and initData, since both read the shared preferences through
        // it.
        cookie = Cookie.getInstance(this);
        getGrade();
        // initData loads grade_key from the stored Question_GradeId. In the new-question branch a
        // missing GradeId extra resets grade_key to "", while tv_grade keeps showing the stored
        // name.
        initData();
        Intent intent = getIntent();
        if (intent != null) {
            flag_old = getIntent().getIntExtra("is_old", 0);
            // Existing question: its image is a network URL shown with Glide. A null URL or the
            // literal string "null" hides the image view and clears both image fields.
            if (flag_old == 1) {
                question_lin.setVisibility(View.VISIBLE);
                network_path = intent.getStringExtra("img_data");
                content = intent.getStringExtra("img_content");
                img_data_no_result = intent.getStringExtra("img_data_no_result");
                tv_ord.setText("重新编辑");
                if (!(network_path == null || "null".equals(network_path))) {
                    GlideUtil.GlideDisPlayImage(OrderQuestionActivity.this, network_path, img_content);
                } else {
                    img_content.setVisibility(View.GONE);
                    network_path = "";
                    img_data_no_result = "";
                }
                tv_content.setText(content);
            } else {
                // New question: CourseId present means a teacher was already picked, so the
                // teacher name and coupon count are shown.
                path = intent.getStringExtra("Uri");
                content = intent.getStringExtra("edit");
                CourseId = intent.getStringExtra("CourseId");
                if (CourseId != null) {
                    TeacherName = intent.getStringExtra("TeacherName");
                    tv_order.setText(TeacherName);
                    CardCount = intent.getStringExtra("CardCount");
                    tv_tishi.setText("预约老师将自动消耗 " + CardCount + " 张预约券");
                } else {
                    CourseId = "";
                }
                subject_key = intent.getStringExtra("SubjectId");
                grade_key = intent.getStringExtra("GradeId");
                subject_value = intent.getStringExtra("SubjectName");
                grade_value = intent.getStringExtra("GradeName");
                // A preset subject disables the subject chooser.
                if (subject_key != null) {
                    tv_subject.setText(subject_value);
                    rel_subject.setEnabled(false);
                } else {
                    subject_value = "";
                    subject_key = "";
                }
                if (grade_key != null) {
                    tv_grade.setText(grade_value);
                } else {
                    grade_value = "";
                    grade_key = "";
                }
                // Only when both ids are preset is the teacher chooser locked as well. For
                // example, SubjectId "3" with GradeId "7" disables both rows, but SubjectId "3"
                // alone leaves the teacher row enabled.
                if (!"".equals(subject_key) && !"".equals(grade_key)) {
                    teacher_rel.setEnabled(false);
                }


                if (content != null) {
                    tv_content.setText(content);
                    tv_ord.setText("重新编辑");
                }
                // path is a local file path, so the bitmap is decoded from disk rather than loaded
                // over the network.
                if (path != null) {
                    img_content.setImageBitmap(BitmapUtil.getLoacalBitmap(path)); //显示本地图片
                }
                // The question preview is shown if either text or image came in.
                if (content != null || path != null) {
                    question_lin.setVisibility(View.VISIBLE);
                }
            }

        }
        img_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a local image opens the gallery. Old questions keep path as "", so their
                // network image is not clickable into the gallery.
                if (path != null && !"".equals(path)) {
                    List<String> img_data = new ArrayList<String>();
                    Intent intent = new Intent(OrderQuestionActivity.this, GallaryActivity.class);
                    img_data.add(path);
                    intent.putExtra("img_data", (Serializable) img_data);
                    startActivity(intent);
                }
            }
        });
    }

    public void initData() {
        // Avatar, name and grade come from values stored in the cookie preferences; the literal
        // "null" counts as no stored grade.
        GlideUtil.GlideDisPlayImage(OrderQuestionActivity.this, cookie.getShare().getString("UserHead", ""), img_user_head);
        String grade = cookie.getShare().getString("Question_GradeName", "");
        grade_key = cookie.getShare().getString("Question_GradeId", "");
        tv_user_name.setText(cookie.getShare().getString("RealName", ""));
        if (!"".equals(grade) && !"null".equals(grade)) {
            tv_grade.setText(grade);
        } else {
            tv_grade.setText("选择年级");
        }
        tv_subject.setText("选择学科");
    }

    public void getSubject() {
        workerTaskWipeRepeat.scheduleWorkerTask(new WorkerTask() {
            @Override
            public void run() {
                // Failures are silent: the previous entity is kept, and no handler message is
                // sent, because no dialog was opened for this fetch.
                SubjectBase subjectBase = new GetSubjectManager(OrderQuestionActivity.this).getDataFromServer(null);
                if (subjectBase != null) {
                    subjectBase_entity = subjectBase;
                }
                workerTaskWipeRepeat.done();
            }
        });
    }



    public void getGrade() {
        showRequestDialog("初始化信息..");
        workerTaskWipeRepeat.scheduleWorkerTask(new WorkerTask() {
            @Override
            public void run() {
                // The grade list is requested for the stored PeriodId, or 0 if none is stored.
                // Result 0 or 1 is posted to the handler, which closes the dialog opened above.
                PeriodBase periodBase = new GetGradeManager(OrderQuestionActivity.this, cookie.getShare().getInt("PeriodId", 0)).getDataFromServer(null);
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
        tv_grade = (TextView) findViewById(R.id.tv_grade);
        name = (TextView) findViewById(R.id.name);
        img_back = (ImageView) findViewById(R.id.img_back);
        name.setText("预约答疑");
        img_back.setVisibility(View.VISIBLE);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        grade_rel = (RelativeLayout) findViewById(R.id.grade_rel);
        tv_subject = (TextView) findViewById(R.id.tv_subject);
        question_lin = (LinearLayout) findViewById(R.id.question_lin);
        tv_content = (TextView) findViewById(R.id.tv_content);
        img_content = (ImageView) findViewById(R.id.img_content);
        tv_order = (TextView) findViewById(R.id.tv_order);
        btn_cancle = (Button) findViewById(R.id.btn_cancle);
        btn_commit = (Button) findViewById(R.id.btn_commit);
        tv_add = (TextView) findViewById(R.id.tv_add);
        tv_ord = (TextView) findViewById(R.id.tv_ord);
        tv_tishi = (TextView) findViewById(R.id.tv_tishi);
        tv_ts = (TextView) findViewById(R.id.tv_ts);
        tv_add.setText("提交");
        tv_add.setVisibility(View.VISIBLE);
        // Grade and subject choosers both use request code 111; onActivityResult separates them by
        // result code 111 or 222.
        grade_rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (periodBase_entity != null) {
                    Intent intent = new Intent(OrderQuestionActivity.this, Choose_Grade_Activity.class);
                    intent.putExtra("grade", periodBase_entity);
                    startActivityForResult(intent, 111);
                } else {
                    Toast.makeText(OrderQuestionActivity.this, "班级获取失败", Toast.LENGTH_LONG).show();
                }
            }
        });
        rel_subject = (RelativeLayout) findViewById(R.id.rel_subject);
        rel_subject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (subjectBase_entity != null) {
                    Intent intent = new Intent(OrderQuestionActivity.this, Choose_SubjectActivity.class);
                    intent.putExtra("subject", subjectBase_entity);
                    startActivityForResult(intent, 111);
                } else {
                    Toast.makeText(OrderQuestionActivity.this, "科目获取失败", Toast.LENGTH_LONG).show();
                }
            }
        });
        teacher_rel = (RelativeLayout) findViewById(R.id.teacher_rel);
        // A subject is required. If no grade was chosen, grade_key is refilled from the stored
        // Question_GradeId before opening the list. For example, grade "" and subject "5" sends
        // the stored grade id and "5" with request code 120.
        teacher_rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderQuestionActivity.this, Teacher_ListActivity.class);
                if ("".equals(grade_key)) {
                    if ("".equals(subject_key)) {
                        MySelfToast.showMsg(OrderQuestionActivity.this, "请选择科目！");
                    } else {
                        grade_key = cookie.getShare().getString("Question_GradeId", "");
                        intent.putExtra("grade_key", grade_key);
                        intent.putExtra("subject_key", subject_key);
                        startActivityForResult(intent, 120);
                    }
                } else {
                    intent.putExtra("grade_key", grade_key);
                    if ("".equals(subject_key)) {
                        MySelfToast.showMsg(OrderQuestionActivity.this, "请选择科目！");
                    } else {
                        intent.putExtra("subject_key", subject_key);
                        startActivityForResult(intent, 120);
                    }
                }
            }
        });
        // The question editor returns text and an optional image path under request code 110.
        question_rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderQuestionActivity.this, QuestionAnsweringActivity.class);
                startActivityForResult(intent, 110);
            }
        });
        tv_introduce = (TextView) findViewById(R.id.tv_introduce);
        tv_introduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderQuestionActivity.this, OrderQuestionIntrodeceActivity.class);
                startActivity(intent);
            }
        });
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Checks run in order (content, grade, subject, teacher), and only the first missing one
        // is reported. Content can be null here, because "".equals(null) is false, so the null
        // check comes later in the new-question branch.
        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("".equals(content)) {
                    MySelfToast.showMsg(OrderQuestionActivity.this, "请输入问题！");
                } else if ("".equals(grade_key)) {
                    MySelfToast.showMsg(OrderQuestionActivity.this, "请输入年级！");
                } else if ("".equals(subject_key)) {
                    MySelfToast.showMsg(OrderQuestionActivity.this, "请输入科目！");
                } else if ("".equals(CourseId)) {
                    MySelfToast.showMsg(OrderQuestionActivity.this, "请选择老师！");
                } else {
                    // An old question skips the upload, and no progress dialog is opened on this
                    // path before commit.
                    if (flag_old == 1) {//旧问题，重新编辑提交
                        commit(grade_key, subject_key, content, img_data_no_result, cookie.getShare().getString("Question_ProvinceId", ""),
                                cookie.getShare().getString("Question_CityId", ""), cookie.getShare().getString("Question_DistrictId", ""), CourseId);
                    } else { //新问题
                        // Nulls from intent extras become "" so that the empty checks below pick
                        // the right branch.
                        if (path == null) {
                            path = "";
                        }
                        if (content == null) {
                            content = "";
                        }
                        if ("".equals(path)) {
                            if ("".equals(content)) {
                                MySelfToast.showMsg(OrderQuestionActivity.this, "请输入问题！");
                            } else {
                                showRequestDialog("正在预约...");
                                commit(grade_key, subject_key, content, "", cookie.getShare().getString("Question_ProvinceId", ""),
                                        cookie.getShare().getString("Question_CityId", ""), cookie.getShare().getString("Question_DistrictId", ""), CourseId);
                            }

                        } else {

                            // A non-empty local path means the image must be uploaded first;
                            // commit happens only after the upload succeeds.
                            showRequestDialog("正在预约...");
                            getUploadParamInfo();
                        }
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

    public void getUploadParamInfo() {
        workerTaskWipeRepeat.scheduleWorkerTask(new WorkerTask() {
            @Override
            public void run() {
                // course2 is assigned before message 10 is sent, so the handler sees the
                // parameters when it starts the upload.
                UploadParams uploadParams = new GetUploadParamsManage(OrderQuestionActivity.this).getDataFromServer(null);
                if (uploadParams != null) {
                    course2 = uploadParams;
                    handler.sendEmptyMessage(10);//上传参数获取成功
                } else {
                    handler.sendEmptyMessage(11);
                }
                workerTaskWipeRepeat.done();
            }
        });
    }

    public void uploadFile(String uploadUrl, String sd, String path) {
        // Falls back to the literal "uid" when no user id is stored.
        String uid = cookie.getShare().getString("UserId", "uid");
        //时间戳
        long time = System.currentTimeMillis();
        //请求参数
        com.lidroid.xutils.http.RequestParams params = new RequestParams();
        params.addBodyParameter("timestamp", time + "");
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("sd", sd);
        // The token is the MD5 of the uid string concatenated with the millisecond timestamp: uid
        // "42" with time 1000 signs "421000". The same time value is sent as timestamp, so the two
        // must stay in step.
        params.addBodyParameter("tk", Question_MD5.MD5Encode(uid + time));
        File file = new File(path);
        params.addBodyParameter("filedata", file);
        HttpUtils httpUtils = new HttpUtils();
        // Multipart POST to the server-supplied URL. On success the AppendData.thumbUrl becomes
        // the Images argument of commit, and the dialog stays open until message 12 or 13.
        httpUtils.send(HttpRequest.HttpMethod.POST, uploadUrl, params,
                new RequestCallBack<Object>() {
                    @Override
                    public void onLoading(long total, long current,
                                          boolean isUploading) {
                    }
                    @Override
                    public void onSuccess(ResponseInfo<Object> objResponseInfo) {
                        String jsondata = objResponseInfo.result.toString();
                        try {
                            JSONObject jsonObject = new JSONObject(jsondata);
                            int ResultType = jsonObject.getInt("ResultType");
                            String Message = jsonObject.getString("Message");
                            //解析正确
                            if (ResultType == 0) {
                                // ResultType 0 is the only success case; any other value shows the
                                // server message and closes the dialog.
                                JSONObject object = jsonObject.getJSONObject("AppendData");
                                commit(grade_key, subject_key, content, object.getString("thumbUrl").toString(), cookie.getShare().getString("Question_ProvinceId", ""),
                                        cookie.getShare().getString("Question_CityId", ""), cookie.getShare().getString("Question_DistrictId", ""), CourseId);
                            } else {
                                Toast.makeText(OrderQuestionActivity.this, Message, Toast.LENGTH_LONG).show();
                                closeDialog();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            closeDialog();
                            Toast.makeText(OrderQuestionActivity.this, "图片上传发生错误", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Log.e("sss", "卡卡西==================" + msg);
                        closeDialog();
                        Toast.makeText(OrderQuestionActivity.this, "图片上传发生错误", Toast.LENGTH_LONG).show();

                    }
                });

    }

    public void commit(final String GradeId, final String SubjectId, final String Infos,
                       final String Images, final String ProvinceId, final String CityId,
                       final String DistrictId, final String CourseId) {
        // Parameters are final so that the anonymous task can capture them. The result goes to
        // baseEntry_order, then message 12, or message 13 if nothing was returned.
        workerTaskWipeRepeat.scheduleWorkerTask(new WorkerTask() {
            @Override
            public void run() {
                BaseEntry baseEntry = new OrderQuestionManager(OrderQuestionActivity.this, GradeId, SubjectId, Infos, Images, ProvinceId, CityId, DistrictId, CourseId).getDataFromServer(null);
                if (baseEntry != null) {
                    baseEntry_order = baseEntry;
                    handler.sendEmptyMessage(12);
                } else {
                    handler.sendEmptyMessage(13);
                }
                workerTaskWipeRepeat.done();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // data is read without a null check, so each chooser must return an Intent along with its
        // matching result code.
        if (requestCode == 111 && resultCode == 111) {
            grade_key = data.getStringExtra("grade_key");
            grade_value = data.getStringExtra("grade_value");
            tv_grade.setText(grade_value);
        }
        if (requestCode == 111 && resultCode == 222) {
            subject_key = data.getStringExtra("subject_key");
            subject_value = data.getStringExtra("subject_value");
            tv_subject.setText(subject_value);
        }
        // Coming back from the editor always makes this a new question, so a returned image path
        // is uploaded on submit instead of reusing img_data_no_result.
        if (requestCode == 110 && resultCode == 110) {
            flag_old = 0;
            path = data.getStringExtra("Uri");
            content = data.getStringExtra("edit");
            tv_content.setText(content);
            question_lin.setVisibility(View.VISIBLE);
            // An empty path hides the image view, so a previously shown image does not linger.
            if (path == null || "".equals(path)) {
                img_content.setVisibility(View.GONE);
            } else {
                img_content.setVisibility(View.VISIBLE);
                img_content.setImageBitmap(BitmapUtil.getLoacalBitmap(path)); //显示本地图片
            }
            tv_ord.setText("重新编辑");
        }
        // A chosen teacher sets CourseId, which the submit validation requires, and shows the
        // coupon notice. For example, CardCount "2" gives the text with 2 coupons.
        if (requestCode == 120 && resultCode == 120) {
            CourseId = data.getStringExtra("CourseId");
            TeacherName = data.getStringExtra("TeacherName");
            CardCount = data.getStringExtra("CardCount");
            tv_ts.setVisibility(View.VISIBLE);
            tv_tishi.setText("预约老师将自动消耗 " + CardCount + " 张预约券");
            tv_order.setText(TeacherName);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng session tracking needs onResume and onPause paired on every page.
        MobclickAgent.onResume(this);

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);

    }

}
