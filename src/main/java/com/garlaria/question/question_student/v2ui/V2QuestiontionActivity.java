/*
 * Runs a screen where a student composes a question from text, an optional photo, an optional
 * voice clip of up to 180 seconds, a subject, a school/teacher choice and an optional teacher,
 * then submits it. Startup opens the photo screen and loads subjects on a worker task; a loaded
 * subject list triggers a menu request whose answer shows or hides the school/teacher row. On
 * submit, the text goes straight to commit, or the photo and then the voice clip are first put to
 * OSS storage, each stored key is reported to the server, and commit follows. Background threads
 * and callbacks never touch views themselves: they post numbered messages to `handler`, which runs
 * on the main thread. A one-second ticker and the shared `voice_state` drive the recording and
 * playback UI.
 */
package com.garlaria.question.question_student.v2ui;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.common.utils.IOUtils;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.camerademo.CropperImage;
import com.camerademo.TakePhoteActivity;
import com.garlaria.question.question_student.MyAppLication;
import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.common.view.CustomEditText;
import com.garlaria.question.question_student.entity.BaseEntry;
import com.garlaria.question.question_student.entity.CanQuestion;
import com.garlaria.question.question_student.entity.Oss;
import com.garlaria.question.question_student.entity.OssUtils;
import com.garlaria.question.question_student.entity.QuestionMenu;
import com.garlaria.question.question_student.entity.SubjectBase;
import com.garlaria.question.question_student.manage.GetSubjectManager;
import com.garlaria.question.question_student.manage.QuestionManager;
import com.garlaria.question.question_student.networkutil.connection.HostUrlUtil;
import com.garlaria.question.question_student.networkutil.thread.WorkerTask;
import com.garlaria.question.question_student.networkutil.thread.WorkerTaskWipeRepeat;
import com.garlaria.question.question_student.ui.BaseActivity;
import com.garlaria.question.question_student.ui.Choose_SubjectActivity;
import com.garlaria.question.question_student.util.Cookie;
import com.garlaria.question.question_student.util.Crop02.SysPhotoCropper;
import com.garlaria.question.question_student.util.DialogListener;
import com.garlaria.question.question_student.util.DialogUtil;
import com.garlaria.question.question_student.util.MySelfToast;
import com.garlaria.question.question_student.util.Question_MD5;
import com.garlaria.question.question_student.util.Utils;
import com.garlaria.question.question_student.util.picture.GallaryActivity;
import com.garlaria.question.question_student.v3ui.ChooseTeacherActivity;
import com.garlaria.question.question_student.voice.VoiceRecord;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class V2QuestiontionActivity extends BaseActivity {
    public static final String TAG = "V2QuestiontionActivity";

    private Cookie cookie;
    private TextView tv_back, name, tv_add, teacher_name;
    private ImageView img_content;
    private RelativeLayout rel_question;
    private RelativeLayout rel_choose_subject;
    private TextView tv_subject, tv_current_time, tv_total_time;
    private ImageView img_pic_delete, img_voice_delete;
    private CustomEditText tv_cus;
    /**
     * Clip length in seconds as a string, set when recording stops and sent with the question;
     * stays "0" if nothing was recorded.
     */
    private String audio_time = "0";
    /**
     * Local path of the captured photo; the empty string means no photo, and rel_question uses
     * that to choose between capturing and previewing.
     */
    String ImagePath = "";
    CropperImage cropperImage;
    /**
     * Replaced in onCreate by the "data" extra; the names of its first two entries label the two
     * school/teacher choice buttons.
     */
    List<CanQuestion.AppendDataBean>appendDataBeans=new ArrayList<>();
    SubjectBase subjectBase_entity = null;
    /**
     * Serial worker used by getSubject and commit; each scheduled task calls done() when it ends.
     */
    WorkerTaskWipeRepeat workerTaskWipeRepeat = new WorkerTaskWipeRepeat();//后台任务
    /**
     * Set from the subject chooser's result; empty means no subject is chosen yet, and the key is
     * parsed as an int when opening the teacher chooser.
     */
    private String subject_key = "", subject_value = "";
    /**
     * Empty until a teacher is chosen; replaced by "0" before commit because commit takes an int.
     */
    private String teacher_id = "";
    private String teachername = "";
    private MediaPlayer mp = null;
    /**
     * Level images indexed by the message code VoiceRecord posts to micImageHandler, so that code
     * must stay within 0..13 for the 14 entries built in initVoice.
     */
    protected Drawable[] micImages;
    protected Handler micImageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            img_voice_anim.setImageDrawable(micImages[msg.what]);
        }
    };
    boolean isPlaying = false;
    /**
     * Volatile because ThreadShow reads it on its own thread while onDestroy writes it on the main
     * thread.
     */
    private volatile boolean timerStopped = false;
    /**
     * Starts playback once prepareAsync finishes and only then moves to state 4, so timer ticks
     * advance the playback bar from real playback start.
     */
    MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {                                // 异步准备完成监听器
        @Override
        public void onPrepared(MediaPlayer arg0) {
            arg0.start();
            // State 4 makes each one-second tick in handler advance secondprogress.
            voice_state = 4;
            img_voice_state.setImageResource(R.drawable.img_fabuwenti_zanting);
        }
    };
    /**
     * Voice state machine: 1 idle, 2 recording (or waiting for the record permission), 3 clip
     * ready to play, 4 playing.
     */
    int voice_state = 1;
    /**
     * Seconds played so far; `progress` below counts seconds recorded, both advanced by handler
     * tick messages.
     */
    int secondprogress = 0;
    int progress = 0;
    /**
     * 0 or 1 depending on which school/teacher button was tapped; sent with the question.
     */
    int isSchool = 0;
    private LinearLayout lin_choose_teacher, ll_new_teacher_isschool;
    private ImageView
            img_voice_state, img_voice_anim;
    private ProgressBar pb_progressbar;
    private VoiceRecord voiceRecord;
    protected PowerManager.WakeLock wakeLock;
    private TextView
            tv_isschool_0,
            tv_isschool_1;
    private View line_new_teacher_isschool;
    private SysPhotoCropper sysPhotoCropper;
    /**
     * Receives every result posted from worker, OkHttp and OSS callback threads, so view updates
     * and follow-up requests happen on the main thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    closeDialog();
                    // Code 0 is the shared failure path for menu, commit, upload and key-report
                    // errors: it closes the progress dialog and shows a message.
                    MySelfToast.showMsg(V2QuestiontionActivity.this, "\u5185\u5bb9\u83b7\u53d6\u5931\u8d25\uff01");
                    break;
                case 1:
                    // Code 1 is the once-a-second tick from ThreadShow; reaching 180 ticks (03:00)
                    // stops recording on its own, like pressing confirm.
                    if (progress == 180) {//表示最大的
                        pb_progressbar.setSecondaryProgress(180);
                        pb_progressbar.setMax(progress);
                        img_voice_delete.setImageResource(R.drawable.img_fabuwenti_shanchu);
                        img_voice_delete.setClickable(true);
                        voice_state = 3;
                        tv_current_time.setText("03:00");
                        tv_total_time.setText("/" + getTimeResult(progress));
                        audio_time = progress + "";
                        // progress is then reset to 0, so playback of a full-length clip ends
                        // through the secondprogress == 180 check rather than by matching
                        // progress.
                        stopRecordVoice();
                        progress = 0;
                    }
                    // While recording, each tick adds one second; the secondary bar shows recorded
                    // length against a max of 180.
                    if (voice_state == 2) {
                        progress++;
                        pb_progressbar.setSecondaryProgress(progress);
                        tv_current_time.setText(getTimeResult(progress));
                    }
                    if (voice_state == 4) {//表示播放态
                        secondprogress++;
                        pb_progressbar.setProgress(secondprogress);
                        tv_current_time.setText(getTimeResult(secondprogress));
                        // Playback ends when played seconds reach the recorded length; a 42-second
                        // clip stops after the 42nd tick.
                        if (progress == secondprogress || secondprogress == 180) {
                            img_voice_delete.setVisibility(View.VISIBLE);
                            StopVoice();
                        }
                    }
                    break;
                case 3:
                    closeDialog();
                    // Code 3 carries the commit result; ResultType 0 opens the success screen and
                    // closes this one, anything else shows the server message.
                    if (baseEntry_order.ResultType == 0) {
                        V2QuestiontionActivity.this.startActivity(new Intent(V2QuestiontionActivity.this, QuestionSuccessActivity.class));
                        finish();
                    } else {
                        MySelfToast.showMsg(V2QuestiontionActivity.this, baseEntry_order.Message);
                    }

                    break;
                case 5:
                    // Code 5 means subjects have loaded, and only then is the menu fetched.
                    getisSchool();
                    break;

                case 11:
                    // Code 11: exactly two menu entries make the school/teacher row visible; any
                    // other count hides it.
                    if (myData.getResultType() == 0) {
                        if(myData.getAppendData().size()==2){
                            line_new_teacher_isschool.setVisibility(View.VISIBLE);
                            ll_new_teacher_isschool.setVisibility(View.VISIBLE);
                        }else{
                            line_new_teacher_isschool.setVisibility(View.GONE);
                            ll_new_teacher_isschool.setVisibility(View.GONE);
                        }
                    }
                    break;
                case 1111:  //上传阿里云成功.----
                    // Code 1111 follows each reported upload. With photo and voice: the photo pass
                    // stores file_image, sees the voice not yet uploaded and starts it, then
                    // returns; the voice pass sets Video_Success, stores file_audio and commits.
                    // With only a photo, the null voice path goes straight to commit with an empty
                    // file_audio.
                    if (base_entity_oss.getResultType() == 0) {
                        if (current_upload_type == 1) {
                            file_image = base_entity_oss.getMessage();
                        }

                        // The return stops this pass from committing before the voice upload has
                        // finished.
                        if (!Video_Success && voiceRecord.getVoiceFilePath() != null) {
                            ossUploadFile(voiceRecord.getVoiceFilePath(), 2);
                            return;
                        } else {
                            if (current_upload_type == 2) {
                                file_audio = base_entity_oss.getMessage();
                            }
                        }


                        Log.e("AAA", "1111");
                        // No teacher chosen is sent as teacher id 0, since parseInt cannot read
                        // the empty string.
                        if ("".equals(teacher_id)) {
                            teacher_id = "0";
                        }

                        commit(Integer.parseInt(teacher_id), subject_key, tv_cus.getText().toString(), file_image, "0", file_audio, audio_time, isSchool);
                    } else {
                        closeDialog();
                        MySelfToast.showMsg(V2QuestiontionActivity.this, base_entity_oss.Message);
                    }
                    break;
                default:
                    break;
            }
        }

    };
    /**
     * OSS object key for the upload in progress, made fresh for each upload and later reported to
     * the server.
     */
    private String current_getImageObjectKey = "";
    /**
     * Set once the voice upload succeeds; code 1111 uses it to decide between starting the voice
     * upload and recording its result.
     */
    private boolean Video_Success = false;
    /**
     * 1 while uploading the photo, 2 while uploading the voice clip; decides which file field the
     * server's reply fills.
     */
    private int current_upload_type = 0;
    private String file_image = "";
    private String file_audio = "";
    /**
     * Replaced by a new client on every upload in ossUploadFile.
     */
    private OSS oss = null;
    private Oss oss_entity = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_v2_questiontion);
        ((MyAppLication) getApplication()).addActivity(V2QuestiontionActivity.this);
        cookie = Cookie.getInstance(this);
        // Replaces the initial empty list with the passed list, which may be null; initView checks
        // for that.
        appendDataBeans = (List<CanQuestion.AppendDataBean>) getIntent().getSerializableExtra("data");
        // The camera screen opens straight away; its result comes back through onActivityResult
        // with request and result code 777.
        startActivityForResult(new Intent(this, TakePhoteActivity.class), 777);
        initView();
        // initVoice runs last and creates voiceRecord and wakeLock, which submit and the record
        // buttons need.
        initVoice();
    }

    /**
     * Loads the capture result: stores the path for preview and upload and shows the image; myUri
     * is the flag submit checks to decide whether there is a photo to upload.
     */
    private void initImg(Intent data) {
        ImagePath = data.getStringExtra("path");
        cropperImage = (CropperImage) data.getSerializableExtra("cropperImage");
        data.getIntExtra("width", 0);
        data.getIntExtra("height", 0);
        myUri = data.getData();
        img_content.setImageURI(data.getData());
        img_pic_delete.setVisibility(View.VISIBLE);
    }

    /**
     * Null means no photo; set by initImg and cleared by the delete button.
     */
    Uri myUri;

    private void initView() {
        lin_choose_teacher = (LinearLayout) findViewById(R.id.lin_choose_teacher);
        teacher_name = (TextView) findViewById(R.id.teacher_name);
        name = (TextView) findViewById(R.id.name);
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_add = (TextView) findViewById(R.id.tv_add);
        img_pic_delete = (ImageView) findViewById(R.id.img_pic_delete);
        rel_question = (RelativeLayout) findViewById(R.id.rel_question);
        name.setText("\u53d1\u5e03\u8bdd\u9898");
        tv_back.setText("  ");
        tv_back.setVisibility(View.VISIBLE);
        tv_add.setText("\u53d1\u5e03");
        tv_add.setVisibility(View.VISIBLE);
        img_content = (ImageView) findViewById(R.id.img_content);
        tv_cus = (CustomEditText) findViewById(R.id.tv_cus);
        rel_choose_subject = (RelativeLayout) findViewById(R.id.rel_choose_subject);
        tv_subject = (TextView) findViewById(R.id.tv_subject);
        tv_cus.setLength(125);

        line_new_teacher_isschool = findViewById(R.id.line_new_teacher_isschool);
        ll_new_teacher_isschool = (LinearLayout) findViewById(R.id.ll_new_teacher_isschool);
        tv_isschool_0 = (TextView) findViewById(R.id.tv_isschool_0);
        tv_isschool_1 = (TextView) findViewById(R.id.tv_isschool_1);

        // Labels are only replaced for the entries present, so a null or short list keeps the
        // layout's text.
        if(appendDataBeans!=null&&appendDataBeans.size()>0){
            tv_isschool_0.setText(appendDataBeans.get(0).getName());
            if(appendDataBeans.size()>1){
                tv_isschool_1.setText(appendDataBeans.get(1).getName());
            }
        }

        // Choice 0 hides the teacher row; choice 1 below shows it so a teacher can be picked.
        tv_isschool_0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isSchool = 0;
                tv_isschool_0.setBackgroundResource(R.drawable.img_fabuwenti_xzduix);
                tv_isschool_1.setBackgroundResource(R.drawable.img_fabuwenti_xzduixh);
                tv_isschool_0.setTextColor(Color.parseColor("#FF54ADFF"));
                tv_isschool_1.setTextColor(Color.parseColor("#999999"));
                lin_choose_teacher.setVisibility(View.GONE);
            }
        });
        tv_isschool_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isSchool = 1;
                tv_isschool_1.setBackgroundResource(R.drawable.img_fabuwenti_xzduix);
                tv_isschool_0.setBackgroundResource(R.drawable.img_fabuwenti_xzduixh);
                tv_isschool_1.setTextColor(Color.parseColor("#FF54ADFF"));
                tv_isschool_0.setTextColor(Color.parseColor("#999999"));
                lin_choose_teacher.setVisibility(View.VISIBLE);
            }
        });

        // The teacher chooser needs a subject id, so with no subject chosen only a toast is shown;
        // its result returns with codes 111.
        lin_choose_teacher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { //选择老师
                if (!"".equals(subject_key)) {
                    startActivityForResult(new Intent(V2QuestiontionActivity.this, ChooseTeacherActivity.class).putExtra("SubjectId", Integer.parseInt(subject_key)), 111);
                } else {
                    Toast.makeText(V2QuestiontionActivity.this, "\u8bf7\u9009\u62e9\u79d1\u76ee", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Starts loading subjects in the background; until it finishes, subjectBase_entity stays
        // null and the subject button shows a toast instead.
        getSubject();
        rel_choose_subject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (subjectBase_entity != null) {
                    Intent intent = new Intent(V2QuestiontionActivity.this, Choose_SubjectActivity.class);
                    intent.putExtra("subject", subjectBase_entity);
                    startActivityForResult(intent, 222);
                } else {
                    Toast.makeText(V2QuestiontionActivity.this, "\u6ca1\u6709\u63d0\u95ee\u79d1\u76ee,\u8bf7\u7a0d\u540e\u518d\u8bd5", Toast.LENGTH_LONG).show();
                }

            }
        });

        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upload_diffent_content();
            }
        });

        //删除图片
        img_pic_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myUri = null;
                ImagePath = "";
                img_pic_delete.setVisibility(View.GONE);
                img_content.setImageResource(R.drawable.img_fabuwenti_tianjia);
            }
        });

        // With no photo this opens the camera screen again; with one it previews that single path
        // in the gallery screen.
        rel_question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("".equals(ImagePath)) {
                    Intent intent = new Intent(V2QuestiontionActivity.this, TakePhoteActivity.class);
                    startActivityForResult(intent, 777);
                } else {
                    List<String> list = new ArrayList<>();
                    Intent i = new Intent(V2QuestiontionActivity.this, GallaryActivity.class);
                    list.add(ImagePath);
                    i.putExtra("img_data", (Serializable) list);
                    i.putExtra("network", 1);
                    startActivity(i);
                }

            }
        });

        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog("\u786e\u5b9a\u9000\u51fa\u7f16\u8f91\uff1f");
            }
        });
    }

    /**
     * From API 23 the camera permission is checked at run time; both rationale branches send the
     * same request with code 888, handled in onRequestPermissionsResult.
     */
    public void getCamrea() {
        if (Build.VERSION.SDK_INT >= 23) {
            int check = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            if (check != PackageManager.PERMISSION_GRANTED) {//表示权限不足.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, 888);
                } else {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, 888);
                }
            } else {
                initCrop();
            }
        } else {//低于6.0系统
            initCrop();
        }
    }

    /**
     * Chooses the submit path: with neither photo nor clip it commits at once with empty file
     * fields; otherwise it uploads the photo first, or the clip if there is no photo, and handler
     * code 1111 continues the chain.
     */
    public void upload_diffent_content() {
        if (myUri == null && voiceRecord.getVoiceFilePath() == null) {//咱没发语音,咱也没发图片.
            //提交
            showRequestDialog("\u52a0\u8f7d\u66f4\u591a\u4fe1\u606f..");
            //语音和图片两个都为空的时候.
            if ("".equals(teacher_id)) {
                teacher_id = "0";
            }
            commit(Integer.parseInt(teacher_id), subject_key, tv_cus.getText().toString(), "", "0", "", "", isSchool);
        } else {//先上传图片,再上传语音  1.图片2.语音
            showRequestDialog("\u52a0\u8f7d\u66f4\u591a\u4fe1\u606f..");
            if (myUri != null) {//有图片
                Log.e("AAA", "ossUploadFile");
                ossUploadFile(ImagePath, 1);
            } else {//只有语音
                ossUploadFile(voiceRecord.getVoiceFilePath(), 2);
            }
        }
    }

    /**
     * Fetches subjects on the worker thread; only a non-null result is stored and announced with
     * code 5, so on failure the screen simply keeps no subjects.
     */
    public void getSubject() {
        workerTaskWipeRepeat.scheduleWorkerTask(new WorkerTask() {
            @Override
            public void run() {
                SubjectBase entity = null;
                entity = new GetSubjectManager(V2QuestiontionActivity.this).getDataFromServer(null);
                if (entity != null) {
                    subjectBase_entity = entity;
                    handler.sendEmptyMessage(5);
                }
                workerTaskWipeRepeat.done();
            }
        });

    }

    /**
     * Routes chooser results by request code; for the teacher, subject and camera screens the
     * result code must equal the request code, so a cancelled chooser changes nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode==1){

            Log.e("V2QuestiontionActivity","");
        }

        if (requestCode == 111 && resultCode == 111) {//选择老师返回
            teacher_id = data.getStringExtra("id");
            teachername = data.getStringExtra("name");
            teacher_name.setText(teachername);
        }

        if (requestCode == 222 && resultCode == 222) {
            subject_key = data.getStringExtra("subject_key");
            subject_value = data.getStringExtra("subject_value");
            tv_subject.setText(subject_value);
        }
        // For request 1111 the result code picks the source: 1 crops a gallery image, 2 goes
        // through the camera permission check before cropping.
        if (requestCode == 1111) {//相册为1
            switch (resultCode) {
                case 1:
                    sysPhotoCropper.cropForGallery();
                    break;
                case 2:
                    getCamrea();
                    break;
            }
        }

        if (requestCode == 777 && resultCode == 777) {
            Log.e("AAA", "resultCode == 777");
            initImg(data);
        }
    }

    private void initCrop() {
        sysPhotoCropper.cropForCamera();
    }

    /**
     * Stops the ticker and drops queued ticks first, so no tick touches views after teardown, then
     * frees the wake lock, an in-progress recording and the player.
     */
    @Override
    public void onDestroy() {
        timerStopped = true;
        handler.removeMessages(1);
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        try {
            if (voice_state == 2 && voiceRecord != null) {
                voiceRecord.discardRecording();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (mp != null) {
                mp.stop();
                mp.release();
                mp = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    /**
     * Needs external storage; on any failure it undoes the wake lock and recording and returns to
     * state 1 with a toast.
     */
    public void startRecordVoice() {
        if (!Utils.isSdcardExist()) {
            Toast.makeText(this, "\u672a\u53d1\u73b0SD\u5361", Toast.LENGTH_SHORT).show();
            voice_state = 1;
            return;
        }

        try {
            // Resets the count, which may have grown from ticks while state 2 waited for the
            // permission result.
            progress = 0;
            // The dim-screen wake lock is held for the whole recording and released in
            // stopRecordVoice or on reset.
            wakeLock.acquire();
            voiceRecord.startRecording(this);
            img_voice_delete.setImageResource(R.drawable.img_fabuwent_queding);
            img_voice_delete.setClickable(true);
            tv_total_time.setText("/03:00");
        } catch (Exception e) {
            e.printStackTrace();
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
            if (voiceRecord != null) {
                voiceRecord.discardRecording();
            }
            img_voice_state.setImageResource(R.drawable.img_fabuwent_luying);
            Toast.makeText(this, "\u5f55\u97f3\u5931\u8d25", Toast.LENGTH_SHORT).show();
            voice_state = 1;
        }
    }

    /**
     * 停止录音
     */
    public int stopRecordVoice() {
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        img_voice_state.setImageResource(R.drawable.img_fabuwenti_bofang);
        return voiceRecord.stopRecoding();
    }

    /**
     * 播放录音
     */
    public void playVoice() {
        try {
            if (mp == null) {
                mp = new MediaPlayer();
            }
            try {
                isPlaying = mp.isPlaying();
            } catch (IllegalStateException e) {
                mp = null;
                mp = new MediaPlayer();
            }
            if (isPlaying) {
                mp.stop();
                mp.release();
                mp = null;
                mp = new MediaPlayer();
            }
            mp.setDataSource(voiceRecord.getVoiceFilePath());
            mp.setOnPreparedListener(preparedListener);
            // Preparation is asynchronous, so the state stays 3 until preparedListener starts
            // playback and sets state 4.
            mp.prepareAsync();
            img_voice_anim.setImageResource(R.drawable.animation_playing);
            ((AnimationDrawable) img_voice_anim.getDrawable()).start();
            // Playback restarts from zero, so the bar and counter are cleared and the delete
            // button is hidden while playing.
            secondprogress = 0;
            pb_progressbar.setProgress(secondprogress);//重新开始播放的时候,刷新进度条.
            img_voice_delete.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Releases the player and returns to state 3, so the next tap on the state button replays the
     * clip.
     */
    public void StopVoice() {
        try {
            mp.stop();
            mp.release();
            voice_state = 3;
            img_voice_state.setImageResource(R.drawable.img_fabuwenti_bofang);
            img_voice_anim.setImageResource(R.drawable.img_fabuwent_yingpiweilu);
            ((AnimationDrawable) img_voice_anim.getDrawable()).stop();
            img_voice_delete.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //初始化录音和播放控件
    public void initVoice() {
        mp = new MediaPlayer();
        new Thread(new ThreadShow()).start();
        img_voice_state = (ImageView) findViewById(R.id.img_voice_state);
        img_voice_anim = (ImageView) findViewById(R.id.img_voice_anim);
        tv_current_time = (TextView) findViewById(R.id.tv_current_time);
        tv_total_time = (TextView) findViewById(R.id.tv_total_time);
        img_voice_delete = (ImageView) findViewById(R.id.img_voice_delete);
        pb_progressbar = (ProgressBar) findViewById(R.id.pb_progressbar);
        pb_progressbar.setMax(180);
        voiceRecord = new VoiceRecord(micImageHandler);
        micImages = new Drawable[]{getResources().getDrawable(R.drawable.img_fabuwent_yingpiweilu),
                getResources().getDrawable(R.drawable.img_fabuwent_yingpiweilu),
                getResources().getDrawable(R.drawable.img_fabuwenti_yingpyi),
                getResources().getDrawable(R.drawable.img_fabuwenti_yingpyi),
                getResources().getDrawable(R.drawable.img_fabuwenti_yingpyi),
                getResources().getDrawable(R.drawable.img_fabuwenti_yingper),
                getResources().getDrawable(R.drawable.img_fabuwenti_yingper),
                getResources().getDrawable(R.drawable.img_fabuwenti_yingper),
                getResources().getDrawable(R.drawable.img_fabuwenti_yingpsan),
                getResources().getDrawable(R.drawable.img_fabuwenti_yingpsan),
                getResources().getDrawable(R.drawable.img_fabuwenti_yingpsan),
                getResources().getDrawable(R.drawable.img_fabuwenti_yingpsi) ,
                getResources().getDrawable(R.drawable.img_fabuwenti_yingpsi) ,
                getResources().getDrawable(R.drawable.img_fabuwenti_yingpsi) };
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "demo");

        // The confirm/delete button starts disabled and becomes tappable once recording starts.
        img_voice_delete.setImageResource(R.drawable.img_fabuwent_quedingbukex);
        img_voice_delete.setClickable(false);

        // One button with two roles: while recording it confirms and stops; in any other state it
        // deletes the clip and resets everything to state 1.
        img_voice_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (voice_state == 2) {//如果当前正在录音,就停止录音
                    pb_progressbar.setSecondaryProgress(180);
                    // Max becomes the recorded length so the playback bar fills over the clip;
                    // with a 42-second clip the max is 42.
                    pb_progressbar.setMax(progress);
                    img_voice_delete.setImageResource(R.drawable.img_fabuwenti_shanchu);
                    img_voice_delete.setClickable(true);
                    voice_state = 3;
                    tv_current_time.setText("00:00");//设置开始时间
                    tv_total_time.setText("/" + getTimeResult(progress));
                    audio_time = progress + "";
                    stopRecordVoice();
                } else {
                    pb_progressbar.setMax(180);
                    img_voice_state.setImageResource(R.drawable.img_fabuwent_luying);
                    img_voice_delete.setImageResource(R.drawable.img_fabuwent_quedingbukex);
                    secondprogress = 0;
                    progress = 0;
                    pb_progressbar.setSecondaryProgress(0);
                    pb_progressbar.setProgress(0);
                    voice_state = 1;
                    tv_current_time.setText("00:00");//设置开始时间
                    tv_total_time.setText("/03:00");
                    if (wakeLock.isHeld()) {
                        wakeLock.release();
                    }
                    try {
                        voiceRecord.discardRecording();
                    } catch (Exception e) {
                    }
                }
            }
        });
        // Drives the state machine: 1 starts recording, 2 ignores taps (the confirm button stops
        // recording), 3 plays, 4 stops playback.
        img_voice_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (voice_state == 1) {//初态,开始录音.
                    // The state moves to 2 before the permission result arrives; a denial in
                    // onRequestPermissionsResult puts it back to 1.
                    voice_state = 2;

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        int check = ActivityCompat.checkSelfPermission(V2QuestiontionActivity.this, Manifest.permission.RECORD_AUDIO);
                        if (check != PackageManager.PERMISSION_GRANTED) {//表示权限不足.
                            //判断是否需要提示"权限被禁止不提示".
                            if (shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)) {
                                requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 999);
                            } else {
                                //请求一次
                                requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 999);
                            }

                        } else {//已经授予权限.
                            startRecordVoice();
                        }
                    } else {//低于6.0系统
                        startRecordVoice();
                    }


                } else if (voice_state == 2) {

                } else if (voice_state == 3) {//点击播放按钮.
                    playVoice();
                } else {//如果当播放状态就停止
                    StopVoice();
                }
            }
        });
    }


    /**
     * Code 999 is the record-audio request from the state button, and code 888 is the camera
     * request from getCamrea.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 999:
                //有可能用户授权了,有可能用户拒绝了.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {// 权限被用户同意
                    startRecordVoice();
                } else {// 权限被用户拒绝
                    // Undoes the early move to state 2 and clears any ticks counted while waiting
                    // for the answer.
                    voice_state = 1;
                    progress = 0;
                    pb_progressbar.setSecondaryProgress(0);
                    tv_current_time.setText("00:00");
                    MySelfToast.showMsg(V2QuestiontionActivity.this, "\u6743\u9650\u88ab\u7981\u6b62,\u8bf7\u5230\u7cfb\u7edf\u8bbe\u7f6e\u4e2d\u6253\u5f00\uff01");
                }
                break;
            case 888:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {// 权限被用户同意
                    initCrop();
                } else {// 权限被用户拒绝
                    MySelfToast.showMsg(V2QuestiontionActivity.this, "\u6743\u9650\u88ab\u7981\u6b62,\u8bf7\u5230\u7cfb\u7edf\u8bbe\u7f6e\u4e2d\u6253\u5f00\uff01");
                }
                break;
        }

    }

    /**
     * 每秒发送一次计时消息
     */
    class ThreadShow implements Runnable {
        @Override
        public void run() {

            while (!timerStopped) {
                try {
                    Thread.sleep(1000);
                    if (!timerStopped) {
                        handler.sendEmptyMessage(1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Posts uid, SchoolId, a timestamp and tk (MD5 of uid plus timestamp) to the question-menu
     * endpoint; the OkHttp callback runs off the main thread, so results go to handler as code 11,
     * or as 0 on failure.
     */
    private void getisSchool() {
        long time = System.currentTimeMillis();
        OkHttpClient client = new OkHttpClient();
        String userId = cookie.getShare().getString("UserId", "");
        int upateTime = cookie.getShare().getInt("SchoolId", 0);
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("uid", userId)
                .addFormDataPart("SchoolId", upateTime + "")
                .addFormDataPart("timestamp", time + "")
                .addFormDataPart("tk", Question_MD5.MD5Encode(userId + time))
                .build();
        Request.Builder builder = new Request.Builder();
        HostUrlUtil hostUrlUtil=HostUrlUtil.getInstance();
        String qUrl = hostUrlUtil.getUrl(cookie) + "/Common/QuestionMenu";
        Request request = builder.url(qUrl).post(body).build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    myData = JSON.parseObject(response.body().string(), QuestionMenu.class);
                    handler.sendEmptyMessage(11);
                } catch (Exception e) {
                    // Code 12 has no case in handler and falls to the default branch, which does
                    // nothing.
                    handler.sendEmptyMessage(12);
                }
            }
        });
    }

    /**
     * Written on the OkHttp callback thread and read in handler case 11.
     */
    QuestionMenu myData;
    BaseEntry baseEntry_order;

    /**
     * Sends the question on the worker thread with card type "0"; a null reply posts failure code
     * 0, otherwise the reply is stored for handler case 3.
     */
    public void commit(final int TeacherUserId, final String SubjectId, final String Infos, final String Images, final String QuestionCardType, final String Audios, final String time, final int isschool) {
        workerTaskWipeRepeat.scheduleWorkerTask(new WorkerTask() {
            @Override
            public void run() {
                BaseEntry baseEntry = null;
                baseEntry = new QuestionManager(TeacherUserId, V2QuestiontionActivity.this, SubjectId, Infos, Images, QuestionCardType, Audios, time, isschool).getDataFromServer(null);
                if (baseEntry != null) {
                    baseEntry_order = baseEntry;
                    handler.sendEmptyMessage(3);
                } else {
                    handler.sendEmptyMessage(0);
                }
                workerTaskWipeRepeat.done();
            }
        });
    }

    /**
     * 将秒数转换为 mm:ss 格式.
     *
     * @param seconds
     * @return
     */
    public String getTimeResult(int seconds) {
        if (seconds < 60) {
            return "00:" + (seconds < 10 ? "0" : "") + seconds;
        } else if (seconds == 60) {
            return "01:00";
        } else {
            int minute = seconds / 60;//获得分钟
            int second = seconds - minute * 60;//获得秒钟
            return "0" + minute + ":" + (second < 10 ? "0" : "") + second;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == event.KEYCODE_BACK && event.getRepeatCount() == 0) {
            alertDialog("\u786e\u5b9a\u9000\u51fa\u7f16\u8f91\uff1f");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void alertDialog(String content) {
        DialogUtil dialogUtil = new DialogUtil(this);
        dialogUtil.setMessage(content);
        dialogUtil.setPositiveButton("\u786e\u5b9a");
        dialogUtil.setCancelButton("\u53d6\u6d88");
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
     * 友盟统计分析
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

    }

    /**
     * 友盟统计分析
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    //-------------------------------------阿里云接口----------------------------------------------------------
    private void ossUploadFile(final String filePath, final int current_upload_type) {
        this.current_upload_type = current_upload_type;
        OSSFederationCredentialProvider credentialProvider = new OSSFederationCredentialProvider() {
            @Override
            public OSSFederationToken getFederationToken() {
                try {
                    long time = System.currentTimeMillis();
                    String userId = cookie.getShare().getString("UserId", "");
                    HostUrlUtil hostUrlUtil=HostUrlUtil.getInstance();
                    String alioss_url = hostUrlUtil.getUrl(cookie) + "/AliOss/Get?uid=" + userId + "&timestamp=" + time + "&tk=" + Question_MD5.MD5Encode(userId + time);
                    URL stsUrl = new URL(alioss_url);
                    HttpURLConnection conn = (HttpURLConnection) stsUrl.openConnection();
                    InputStream input = conn.getInputStream();
                    String jsonText = IOUtils.readStreamAsString(input, "utf-8");
                    oss_entity = JSON.parseObject(jsonText, Oss.class);
                    Log.e("AAA", "OSSFederationToken");
                    String ak = oss_entity.getAppendData().getAccessKeyId();
                    String sk = oss_entity.getAppendData().getAccessKeySecret();
                    String token = oss_entity.getAppendData().getSecurityToken();
                    String expiration = oss_entity.getAppendData().getExpiration();
                    return new OSSFederationToken(ak, sk, token, expiration);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        };
        String endpoint = OssUtils.Endpoint;
        oss = new OSSClient(getApplicationContext(), endpoint, credentialProvider);
        // The object key depends on the type: an image key for 1, an audio key for 2.
        if (current_upload_type == 1) {
            current_getImageObjectKey = OssUtils.getImageObjectKey();
        } else {
            current_getImageObjectKey = OssUtils.getAudioObjectKey();
        }
        asyncPutObjectFromLocalFile(filePath, oss);
        Log.e("AAA", "asyncPutObjectFromLocalFile");
    }

    /**
     * Puts the file under the current object key in the bucket chosen by HostUrlUtil; success
     * reports the key to the server and failure posts code 0.
     */
    public void asyncPutObjectFromLocalFile(String filePath, OSS oss) {
        // 构造上传请求
        HostUrlUtil hostUrlUtil=HostUrlUtil.getInstance();
        String bucket=hostUrlUtil.getbucket(cookie);
        PutObjectRequest put = new PutObjectRequest(bucket, current_getImageObjectKey, filePath);

        // 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
                Log.e("AAA", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });

        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // This reads the field set in ossUploadFile; marking a voice success lets handler
                // code 1111 record the clip and commit instead of uploading again.
                if (current_upload_type == 2) {//如果成功的是语音
                    Video_Success = true;
                }
                AliOss_Upload(current_getImageObjectKey);
                Log.e("AAA", "asyncPutObject onSuccess");
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                handler.sendEmptyMessage(0);
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                    StringWriter stringWriter = new StringWriter();
                    clientExcepion.printStackTrace(new PrintWriter(stringWriter, true));
                    Log.e("AAA", "clientExcepion" + stringWriter.toString());
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("AAA", "serviceException");
                }
            }
        });
    }

    /**
     * Reply to the key report; on ResultType 0 its Message becomes file_image or file_audio in
     * handler code 1111.
     */
    private BaseEntry base_entity_oss;

    /**
     * Reports the stored object key to the server with the usual uid, timestamp and tk fields; a
     * parsed reply posts 1111, and a network or parse error posts 0.
     */
    private void AliOss_Upload(String current_getImageObjectKey) {
        long time = System.currentTimeMillis();
        OkHttpClient client = new OkHttpClient();
        String userId = cookie.getShare().getString("UserId", "");
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("uid", userId)
                .addFormDataPart("timestamp", time + "")
                .addFormDataPart("OssKey", current_getImageObjectKey)
                .addFormDataPart("tk", Question_MD5.MD5Encode(userId + time))
                .build();
        Request.Builder builder = new Request.Builder();
        HostUrlUtil hostUrlUtil=HostUrlUtil.getInstance();
        String qUrl = hostUrlUtil.getUrl(cookie) + "/AliOss/Upload";
        Request request = builder.url(qUrl).post(body).build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    base_entity_oss = JSON.parseObject(response.body().string(), BaseEntry.class);
                    //上传成功.
                    handler.sendEmptyMessage(1111);
                } catch (Exception e) {
                    handler.sendEmptyMessage(0);
                }
            }
        });
    }
}
