/*
 * Drives one student's tutoring appointment through its stages: writing a question with up to nine
 * pictures, waiting for the teacher, paying, the tutoring session and rating. There are two ways
 * in. With Flag 1 the screen starts a new appointment from data passed by the caller. Otherwise it
 * loads the progress of an existing appointment and shows the panel for its status. Network work
 * runs on OkHttp, OSS SDK or plain threads, and each callback stores its parsed result in a field
 * and posts a message code to the activity's handler, which closes the dialog and updates the UI
 * on the main thread. Picked images live in the static Bimp lists, which the grid adapter, the
 * upload chain and the exit paths all share.
 */
package com.garlaria.question.question_student.teachers;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import com.bumptech.glide.Glide;
import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.common.view.CircleImageView;
import com.garlaria.question.question_student.common.view.LogisticsData;
import com.garlaria.question.question_student.common.view.MyGridView;
import com.garlaria.question.question_student.common.view.NodeProgressAdapter;
import com.garlaria.question.question_student.common.view.NodeProgressView;
import com.garlaria.question.question_student.entity.BaseEntry;
import com.garlaria.question.question_student.entity.Oss;
import com.garlaria.question.question_student.entity.OssUtils;
import com.garlaria.question.question_student.networkutil.connection.HostUrlUtil;
import com.garlaria.question.question_student.teachers.entity.ThemeDeatail;
import com.garlaria.question.question_student.teachers.entity.YuYueProgress;
import com.garlaria.question.question_student.teachers.tx.tx_ui.Tx_ChatActivity;
import com.garlaria.question.question_student.teachers.util.OpenActivityUtils;
import com.garlaria.question.question_student.ui.BaseActivity;
import com.garlaria.question.question_student.ui.HalfActivity;
import com.garlaria.question.question_student.util.Cookie;
import com.garlaria.question.question_student.util.FileUtils;
import com.garlaria.question.question_student.util.ImageUtils;
import com.garlaria.question.question_student.util.MySelfToast;
import com.garlaria.question.question_student.util.Question_MD5;
import com.garlaria.question.question_student.util.Utils;
import com.garlaria.question.question_student.util.picture.Bimp;
import com.garlaria.question.question_student.util.picture.GallaryActivity;
import com.garlaria.question.question_student.util.picture.TestPicActivity;
import com.tencent.imsdk.TIMConversationType;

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
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class YouTProgressTwoActivity extends BaseActivity {

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_add)
    TextView tvAdd;
    @BindView(R.id.title_top)
    LinearLayout titleTop;
    @BindView(R.id.top_bar)
    RelativeLayout topBar;
    @BindView(R.id.node_p_view)
    NodeProgressView nodePView;
    @BindView(R.id.lin_progress)
    LinearLayout linProgress;
    @BindView(R.id.img_add)
    ImageView imgAdd;
    @BindView(R.id.tv_stitle)
    TextView tvStitle;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.edt_step_one)
    EditText edtStepOne;
    @BindView(R.id.gv_step_one_choose_pic)
    MyGridView gvStepOneChoosePic;
    @BindView(R.id.tv_one_money)
    TextView tvOneMoney;
    @BindView(R.id.btn_step_one_commit)
    Button btnStepOneCommit;
    @BindView(R.id.lin_step_one)
    LinearLayout linStepOne;
    @BindView(R.id.tv_two_status)
    TextView tvTwoStatus;
    @BindView(R.id.tv_two_remind)
    TextView tvTwoRemind;
    @BindView(R.id.tv_step_two_pic)
    CircleImageView tvStepTwoPic;
    @BindView(R.id.tv_step_two_title)
    TextView tvStepTwoTitle;
    @BindView(R.id.tv_step_two_position)
    TextView tvStepTwoPosition;
    @BindView(R.id.tv_step_two_teachername)
    TextView tvStepTwoTeachername;
    @BindView(R.id.tv_step_commit_two)
    TextView tvStepCommitTwo;
    @BindView(R.id.rcl_step_two)
    RecyclerView rclStepTwo;
    @BindView(R.id.lin_step_two)
    LinearLayout linStepTwo;
    @BindView(R.id.btn_step_two_cancle)
    Button btnStepTwoCancle;
    @BindView(R.id.lin_step_three)
    LinearLayout linStepThree;
    @BindView(R.id.btn_three_step_cancle)
    Button btnThreeStepCancle;
    @BindView(R.id.btn_three_step_send_money)
    Button btnThreeStepSendMoney;
    @BindView(R.id.tv_step_four_number)
    TextView tvStepFourNumber;
    @BindView(R.id.tv_step_four_time)
    TextView tvStepFourTime;
    @BindView(R.id.tv_step_four_lesstime)
    TextView tvStepFourLesstime;
    @BindView(R.id.lin_step_four)
    LinearLayout linStepFour;
    @BindView(R.id.btn_four_step_cancle)
    Button btnFourStepCancle;
    @BindView(R.id.btn_four_step_getteacher)
    Button btnFourStepGetteacher;
    @BindView(R.id.lin_step_four_btn)
    LinearLayout linStepFourBtn;
    @BindView(R.id.btn_step_five_judge)
    Button btnStepFiveJudge;
    /**
     * Filled only by initPrePageData when the screen is opened with Flag 1. commitContent sends
     * UserId as the expert id and reads themesBean for the theme id and price.
     */
    private String Introduce = "";
    private int UserId = 0;
    private String Head = "";
    private String Name = "";
    private String Honor = "";
    private ThemeDeatail.AppendDataBean.ThemesBean themesBean;
    private Cookie cookie;
    private BaseEntry baseEntry;
    /**
     * Set only on the existing-appointment path. userthemeid selects the progress record to load,
     * and price is forwarded to the payment screen.
     */
    private int userthemeid = 0;
    private int price = 0;
    private GridAdapter adapter;
    private YuYueProgress yuYueProgress;
    private List<LogisticsData> logisticsDatas;
    /**
     * Chat target and teacher id handed to Tx_ChatActivity when the student taps the
     * contact-teacher button in the order panel.
     */
    private String tccAccount = "";
    private String teacherid = "";
    private BaseEntry baseEntry_cancle;
    /**
     * Number of images in the current upload run, captured from getFileList() when the commit
     * button is tapped.
     */
    int file_size = 0;
    /**
     * Index of the image being uploaded. The handler's 1111 branch advances it after each
     * confirmed upload, so files go up strictly one after another.
     */
    int current_upload_position = 0;
    private String filePath = null;
    private String fileSuffix = "";
    /**
     * Grid position the student tapped, kept across the HalfActivity round trip so the 1002 result
     * can preview or delete that picture.
     */
    int click_position = 0;
    /**
     * OSS object key of the upload in flight. It is a field because the completion callback must
     * send the same key to the server, and reusing it works only because a single upload runs at a
     * time.
     */
    private String current_getImageObjectKey = "";
    /**
     * Collects the server references of uploaded images, each followed by a comma. The trailing
     * comma is cut off before the question is submitted.
     */
    private StringBuilder file_image = new StringBuilder();
    private OSS oss = null;
    private BaseEntry base_entity_oss;
    /**
     * Last credentials response parsed inside the OSS credential provider; it is overwritten on
     * each token fetch.
     */
    private Oss oss_entity = null;

    /**
     * Binds views, then picks the entry path. Flag 1 means a new appointment built from intent
     * extras. Any other value means an existing one that is fetched from the server. The step node
     * bar is set to its first node until the fetched status moves it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_you_tprogress_two);
        ButterKnife.bind(this);
        cookie = new Cookie(this);
        Intent myIntent = getIntent();
        // On the Flag 1 path no request is made, so yuYueProgress stays null and only the
        // question-writing panel from the layout is used.
        if (myIntent.getIntExtra("Flag", 0) == 1) {
            initPrePageData(myIntent);
        } else {
            userthemeid = myIntent.getIntExtra("userthemeid", 0);
            price = myIntent.getIntExtra("price", 0);
            Head = myIntent.getStringExtra("Head");
            Name = myIntent.getStringExtra("Name");
            tccAccount = myIntent.getStringExtra("tccAccount");
            teacherid = myIntent.getStringExtra("teacherid");
            getMyTheme();
        }
        imgBack.setVisibility(View.VISIBLE);
        name.setText("预约");
        setViewEvent();
        // The submitted question's images are shown in a horizontal strip by ImageAdapter once
        // initData runs.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rclStepTwo.setLayoutManager(manager);

        // Five labelled stages feed the node bar; the handler later passes a stage index to
        // setNode according to the appointment status.
        logisticsDatas = new ArrayList<LogisticsData>();
        logisticsDatas.add(new LogisticsData().setContext("预约"));
        logisticsDatas.add(new LogisticsData().setContext("教师确认"));
        logisticsDatas.add(new LogisticsData().setContext("付款"));
        logisticsDatas.add(new LogisticsData().setContext("辅导"));
        logisticsDatas.add(new LogisticsData().setContext("评价"));
        nodePView.setNodeProgressAdapter(new NodeProgressAdapter() {
            @Override
            public int getCount() {
                return logisticsDatas.size();
            }

            @Override
            public List<LogisticsData> getData() {
                return logisticsDatas;
            }
        });
        nodePView.setNode(1);
    }

    /**
     * Loads this appointment's progress. The form carries uid, timestamp and tk, where tk is the
     * MD5 of the user id string concatenated with the timestamp. For example, user "42" at
     * timestamp 5000 hashes "425000". The parsed result is handed to the handler as message 10,
     * and a network or parse failure is sent as message 0.
     */
    private void getMyTheme() {
        showRequestDialog("正在加载更多信息...");
        long timestamp = System.currentTimeMillis();
        String userid = cookie.getShare().getString("UserId", "");
        OkHttpClient client = new OkHttpClient();
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("uid", userid)
                .addFormDataPart("timestamp", timestamp + "")
                .addFormDataPart("userthemeid", userthemeid + "")
                .addFormDataPart("tk", Question_MD5.MD5Encode(userid + timestamp))//加密
                .build();
        //生成请求
        Request request = new Request.Builder().url(HostUrlUtil.getInstance().getUrl(cookie) + "/pw/appointment/myappiontmentprogress").post(body).build();
        Log.e("TAG", "userthemeid=====" + userthemeid);
        //异步请求
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onResponse(Call call, Response response) {

                try {
                    // Parsing happens on OkHttp's worker thread. The result is stored in a field
                    // before the message is posted, so the handler always reads the fresh value.
                    String str = response.body().string();
                    yuYueProgress = JSON.parseObject(str, YuYueProgress.class);
                    handler.sendEmptyMessage(10);
                } catch (Exception e) {
                    handler.sendEmptyMessage(0);
                }
            }
        });
    }

    /**
     * Created from a field initializer on the main thread, so it runs there. Background callbacks
     * reach the UI only through these message codes, and each branch reads the field its sender
     * just filled.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 10:
                    closeDialog();
                    // ResultType 0 marks success. Any other value shows the server's message and
                    // leaves the layout as inflated.
                    if (yuYueProgress.getResultType() == 0) {
                        // Status picks the panel. 0 or 1 waits for the teacher (node 2). 10 allows
                        // paying or cancelling (node 3). 20 shows the order with cancel and chat
                        // (node 4). 30 shows the order with rating (node 5). Anything else shows
                        // only the summary with node 0.
                        if (yuYueProgress.getAppendData().getStatus() == 0 || yuYueProgress.getAppendData().getStatus() == 1) {
                            initStepOne();
                        } else if (yuYueProgress.getAppendData().getStatus() == 10) {
                            initStepTwo();
                        } else if (yuYueProgress.getAppendData().getStatus() == 20) {
                            initStepThree();
                        } else if (yuYueProgress.getAppendData().getStatus() == 30) {
                            initStepFour();
                        } else {
                            initStepEnd();
                        }
                    } else {
                        MySelfToast.showMsg(YouTProgressTwoActivity.this, yuYueProgress.getMessage());
                    }
                    break;

                // Reply to the new-appointment submission from commitContent.
                case 1:
                    closeDialog();
                    if (baseEntry.getResultType() == 0) {
                        MySelfToast.showMsg(YouTProgressTwoActivity.this, "问题提交成功！");

                        // On success the picked images and their saved copies are discarded, so
                        // the next question starts with an empty grid.
                        Bimp.drr.clear();
                        Bimp.bmp.clear();
                        FileUtils.deleteDir();
                        // Leaves for the teacher list screen, addressed by class name through
                        // OpenActivityUtils.
                        OpenActivityUtils.openActivityOrClose(YouTProgressTwoActivity.this, "com.garlaria.question.question_student.teachers.MyTeacherActivity");
                    } else {
                        MySelfToast.showMsg(YouTProgressTwoActivity.this, baseEntry.getMessage());
                    }
                    break;
                // One image has been registered with the server. Its returned Message is the
                // reference kept for the question. The chain then either uploads the next file or
                // submits the question with all references.
                case 1111:
                    if (base_entity_oss.getResultType() == 0) {
                        file_image.append(base_entity_oss.getMessage() + ",");
                        Log.e("AAA", "1111---" + base_entity_oss.getMessage());
                        Log.e("AAA", "1111-p--" + current_upload_position);
                        // Incrementing before the comparison makes file_size act as an exclusive
                        // bound. With 2 files, the first success moves the index to 1 and uploads
                        // file 1. The second success moves it to 2, which ends the chain.
                        current_upload_position++;

                        if (file_size > current_upload_position) {
                            ossUploadFile(getFileList().get(current_upload_position), 1);
                        } else {
                            closeDialog();
                            showRequestDialog("正在提交内容");
                            // Strips the last comma. For example, references "a" and "b" build
                            // "a,b," and "a,b" is sent. This branch is reached only after at least
                            // one image, so the builder is never empty here.
                            String content = file_image.toString().substring(0, file_image.toString().length() - 1);
                            Log.e("AAA", "1111---" + content);
                            commitContent(edtStepOne.getText().toString(), content);
                        }
                    } else {
                        closeDialog();
                        MySelfToast.showMsg(YouTProgressTwoActivity.this, base_entity_oss.Message);
                    }
                    break;
                // Shared failure code for every request and upload. In the upload chain it also
                // stops further files, because the chain advances only on 1111.
                case 0:
                    closeDialog();
                    MySelfToast.showMsg(YouTProgressTwoActivity.this, getResources().getString(R.string.remind));
                    break;
                // Reply to a cancellation; on success the screen closes.
                case 12315://取消
                    closeDialog();
                    if (baseEntry_cancle.getResultType() == 0) {
                        MySelfToast.showMsg(YouTProgressTwoActivity.this, "取消成功");
                        finish();
                    } else {
                        MySelfToast.showMsg(YouTProgressTwoActivity.this, baseEntry_cancle.getMessage());
                    }
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Copies the teacher and theme data passed by the previous screen. The theme bean arrives as a
     * Serializable extra and is needed later by commitContent.
     */
    private void initPrePageData(Intent data) {
        Introduce = data.getStringExtra("Introduce");
        UserId = data.getIntExtra("UserId", 0);
        Honor = data.getStringExtra("Honor");
        Head = data.getStringExtra("Head");
        Name = data.getStringExtra("Name");
        themesBean = (ThemeDeatail.AppendDataBean.ThemesBean) data.getSerializableExtra("themebean");
    }

    /**
     * One click handler for the back arrow, the teacher header, the commit button and every stage
     * button. The stage buttons read yuYueProgress, which exists only after the progress request
     * has succeeded.
     */
    @OnClick({R.id.img_back, R.id.lin_progress,R.id.btn_step_one_commit,R.id.btn_step_two_cancle,R.id.btn_three_step_cancle
    ,R.id.btn_three_step_send_money,R.id.btn_four_step_cancle,R.id.btn_four_step_getteacher,R.id.btn_step_five_judge})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            // Back arrow: deletes saved image copies and clears the picked lists. update() then
            // runs on empty lists, which resets Bimp.max to 0 before the screen finishes.
            case R.id.img_back:
                FileUtils.deleteDir();
                Bimp.drr.clear();
                Bimp.bmp.clear();
                adapter.update();
                finish();
                break;
            case R.id.lin_progress:
                // The teacher header opens the teacher's detail page only once progress has
                // loaded; on the Flag 1 path the tap does nothing.
                if (yuYueProgress != null) {
                    startActivity(new Intent(YouTProgressTwoActivity.this, YouTeacherDetailActivity.class).putExtra("userid", yuYueProgress.getAppendData().getTheme().getTeacherId()));
                }
                break;
            case R.id.btn_step_one_commit:
                // An empty question is refused. Otherwise, with images, the upload chain starts at
                // index 0, and without images the question is submitted directly with an empty
                // images field.
                if (edtStepOne.getText().toString().length() > 0) {
                    file_size = getFileList().size();
                    current_upload_position = 0;
                    // Clears references from an earlier attempt so a retry does not resend them.
                    file_image.setLength(0);
                    if (file_size > current_upload_position) {
                        showRequestDialog("正在上传图片...");
                        ossUploadFile(getFileList().get(current_upload_position), 1);
                    } else {
                        showRequestDialog("正在提交问题...");
                        commitContent(edtStepOne.getText().toString(), "");
                    }
                } else {
                    MySelfToast.showMsg(YouTProgressTwoActivity.this, "请输入您的问题！");
                }
                break;

            // The three cancel buttons, one in each of the stage panels 3, 4 and 5, all cancel the
            // same appointment id.
            case R.id.btn_step_two_cancle:
                cancle(yuYueProgress.getAppendData().getAppointId());
                break;
            case R.id.btn_three_step_cancle:
                cancle(yuYueProgress.getAppendData().getAppointId());
                break;
            // Opens payment for this appointment, passing the price received in the intent, which
            // is 0 when none was given.
            case R.id.btn_three_step_send_money:
                intent = new Intent(YouTProgressTwoActivity.this, ChooseTimeGiveMoneyActivity.class);
                intent.putExtra("Id", yuYueProgress.getAppendData().getAppointId());
                intent.putExtra("price", price);
                startActivity(intent);
                break;
            case R.id.btn_four_step_cancle:
                cancle(yuYueProgress.getAppendData().getAppointId());
                break;
            case R.id.btn_four_step_getteacher:
                // Opens a one-to-one chat with the teacher's chat account, passing the head image
                // and teacher id taken from the intent.
                Tx_ChatActivity.navToChat(YouTProgressTwoActivity.this, tccAccount, TIMConversationType.C2C, Head, teacherid);
                break;
            case R.id.btn_step_five_judge:
                intent = new Intent(YouTProgressTwoActivity.this, JudgeTeacherActivity.class);
                intent.putExtra("teacherid",yuYueProgress.getAppendData().getTheme().getTeacherId());
                intent.putExtra("themeid",yuYueProgress.getAppendData().getTheme().getThemeId());
                startActivity(intent);
                break;
        }
    }
    /**
     * Cancels an appointment by id, signed the same way as the other requests, and reports through
     * message 12315 or 0.
     */
    private void cancle(int appointId) {
        showRequestDialog("正在取消预约...");
        long timestamp = System.currentTimeMillis();
        String userid = cookie.getShare().getString("UserId", "");
        OkHttpClient client = new OkHttpClient();
        // tk is the MD5 of the user id concatenated with the millisecond timestamp, the same
        // scheme as the other calls on this screen.
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("uid", userid)
                .addFormDataPart("timestamp", timestamp + "")
                .addFormDataPart("id", appointId + "")
                .addFormDataPart("tk", Question_MD5.MD5Encode(userid + timestamp))//加密
                .build();
        //生成请求
        Request request = new Request.Builder().url(HostUrlUtil.getInstance().getUrl(cookie) + "/pw/appointment/stucancelappointment").post(body).build();
        Log.e("TAG", HostUrlUtil.getInstance().getUrl(cookie) + "/pw/appointment/stucancelappointment?uid=" + userid + "&timestamp=" + timestamp + "&tk=" + Question_MD5.MD5Encode(userid + timestamp) + "&id=" + appointId);
        //异步请求
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onResponse(Call call, Response response) {

                try {
                    String str = response.body().string();

                    baseEntry_cancle = JSON.parseObject(str, BaseEntry.class);
                    handler.sendEmptyMessage(12315);
                } catch (Exception e) {
                    handler.sendEmptyMessage(0);
                }
            }
        });
    }

    /**
     * Rebuilds the grid when the student comes back from another screen, picking up paths added to
     * Bimp.drr while that screen was in front.
     */
    @Override
    protected void onRestart() {
        adapter.update();
        super.onRestart();
    }
    /**
     * Sets up the picture grid. The tap position decides the action: the cell just after the last
     * bitmap opens a camera/album chooser (request 1001), and any picture cell opens a
     * preview/delete chooser (request 1002).
     */
    public void setViewEvent() {
        gvStepOneChoosePic.setVisibility(View.VISIBLE);
        // A transparent selector keeps the grid from drawing a highlight behind tapped cells.
        gvStepOneChoosePic.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter = new GridAdapter(this);
        adapter.update();
        gvStepOneChoosePic.setAdapter(adapter);
        gvStepOneChoosePic.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View v, int position,
                                    long id) {
                // The add tile sits at index Bimp.bmp.size(). With 3 pictures, position 3 is the
                // add tile and positions 0 to 2 are pictures.
                if (position == Bimp.bmp.size()) { // 添加图片
                    Intent intent = new Intent(YouTProgressTwoActivity.this, HalfActivity.class);
                    List<String> listvalue = new ArrayList<>();
                    listvalue.add("拍照");
                    listvalue.add("相册");

                    intent.putExtra("listvalue", (Serializable) listvalue);
                    startActivityForResult(intent, 1001);
                } else {
                    // The position is stored before leaving, because the chooser's result arrives
                    // later in onActivityResult without it.
                    click_position = position;
                    Intent intent = new Intent(YouTProgressTwoActivity.this, HalfActivity.class);
                    List<String> listvalue = new ArrayList<>();
                    listvalue.add("预览");
                    listvalue.add("删除");

                    intent.putExtra("listvalue", (Serializable) listvalue);
                    startActivityForResult(intent, 1002);
                }
            }
        });
    }
    /**
     * Handles only request 999, the camera permission request. When it is granted, the album
     * picker TestPicActivity is opened; when it is refused, a message points the student to system
     * settings.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, int[] grantResults) {

        switch (requestCode) {

            case 999:

                // An empty grantResults array counts as a refusal.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent1 = new Intent(this, TestPicActivity.class);
                    startActivity(intent1);

                } else {
                    MySelfToast.showMsg(this,"权限被禁止,请到系统设置中打开！");
                }
                break;
        }
    }

    /**
     * Routes the chooser and camera results. For 1001 and 1002, resultCode 1 and 2 match the first
     * and second option listed for HalfActivity. Code 5001 carries the camera capture.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1001) {//拍照,相册

            // On Android M and later the camera is opened only after checking the permission.
            // Earlier versions grant it at install, so the camera opens directly.
            if (resultCode == 1) {//拍照

                int currentapiVersion = Build.VERSION.SDK_INT;
                if (currentapiVersion >= Build.VERSION_CODES.M) {
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                            != PackageManager.PERMISSION_GRANTED) {//判断是否允许请求
                        // When the system says a rationale should be shown, the camera is opened
                        // without requesting the permission again; otherwise the permission is
                        // requested with code 999.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(
                                this, Manifest.permission.CAMERA)) {//是否提示信息

                            selectPicFromCamera();
                        } else {
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                                    999);//权限申请
                        }
                    } else {//已经授权
                        selectPicFromCamera();//直接拍照
                    }

                } else {
                    selectPicFromCamera();
                }

            }
            // The album option opens TestPicActivity, and onRestart later refreshes the grid with
            // whatever it added.
            if (resultCode == 2) {// 相册
                Intent intent1 = new Intent(this, TestPicActivity.class);
                startActivity(intent1);
            }

            return;
        } else if (requestCode == 1002) {//删除,预览

            // Preview passes every picked image's saved path and the tapped index to the gallery.
            if (resultCode == 1) {//预览
                Intent intent1 = new Intent(this, GallaryActivity.class);
                intent1.putExtra("img_data", (Serializable) getFileList());
                intent1.putExtra("position", click_position);
                startActivity(intent1);
            }

            // Delete removes the same index from both the path list and the bitmap list and lowers
            // Bimp.max by one. Bimp.max is the count of paths already decoded, so it must stay
            // equal to bmp's size or loading would skip or repeat a file.
            if (resultCode == 2) {//删除
                Bimp.drr.remove(click_position);
                Bimp.bmp.remove(click_position);
                Bimp.max--;
                adapter.update();
            }

        } else if (requestCode == 5001) {//拍照

            if (resultCode != RESULT_OK) {//如果点击空白处，点击x,点击后退等，resultCode都为0
                return;
            }

            // The capture URI is read back from ImageUtils' static field rather than from the
            // result intent.
            Uri selectedImage = Uri.parse(ImageUtils.imageUriFromCamera.toString());

            if (selectedImage.getScheme().compareTo("file") == 0) {//file形式的uri

                filePath = selectedImage.toString();//获取照片路径

                filePath = selectedImage.toString().replace("file://", "");// 创建文件名

                // Both branches add the path. The dot check only decides whether a suffix is
                // recorded.
                if (filePath.contains(".")) {

                    // 截取最后的.图片格式
                    fileSuffix = filePath.substring(filePath.lastIndexOf(".") + 1);
                    Bimp.drr.add(filePath);


                } else {
                    Bimp.drr.add(filePath);
                }

            } else if (filePath != null) {//非file形式的uri，沿用已有路径
                // For any other scheme the path from the previous capture is added again, and
                // nothing is added if there was none.
                Bimp.drr.add(filePath);
            }
        }
    }

    /**
     * Grid adapter over the static Bimp.bmp bitmaps, plus one add tile. update() decodes any newly
     * added paths on a background thread and refreshes the grid as each bitmap arrives.
     */
    @SuppressLint("HandlerLeak")
    public class GridAdapter extends BaseAdapter {
        private boolean shape;

        public boolean isShape() {
            return shape;
        }

        public void setShape(boolean shape) {
            this.shape = shape;
        }

        private LayoutInflater inflater; // 视图容器
        /**
         * Stays at -1 until setSelectedPosition is called.
         */
        private int selectedPosition = -1;// 选中的位置

        public GridAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        /**
         * Every refresh goes through loading(), so a call with no new paths still notifies the
         * grid.
         */
        public void update() {
            loading();
        }

        /**
         * Shows one cell per bitmap plus the add tile, capped at nine cells. With 3 bitmaps the
         * count is 4. With 9 bitmaps, 9 + 1 equals 10, so 9 is returned and the add tile is left
         * out, which stops further picks.
         */
        public int getCount() {
            if (Bimp.bmp.size() + 1 == 10) {
                return Bimp.bmp.size();
            }
            return (Bimp.bmp.size() + 1);
        }

        public Object getItem(int arg0) {

            return null;
        }

        public long getItemId(int arg0) {

            return 0;
        }

        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        /**
         * GridView Item设置
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            // Cells are recycled through the tag-held ViewHolder, so only new cells inflate the
            // layout.
            ViewHolder holder = null;
            if (convertView == null) {

                convertView = inflater.inflate(R.layout.item_published_grida,
                        parent, false);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView
                        .findViewById(R.id.item_grida_image);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Each cell is a square a quarter of the screen width minus 40 px. On a 1080 px wide
            // screen that is 1080/4 - 40 = 230 px.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Utils
                    .getScreenWidth(YouTProgressTwoActivity.this) / 4 - 40, Utils.getScreenWidth(YouTProgressTwoActivity.this) / 4 - 40);

            holder.image.setLayoutParams(params);


            // The index past the last bitmap draws the add-tile drawable stretched to fit. Picture
            // cells are center-cropped instead.
            if (position == Bimp.bmp.size()) {
                holder.image.setImageBitmap(BitmapFactory.decodeResource(
                        getResources(), R.drawable.img_yuyue_jiazhaop));
                holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
                // Hides the add tile when it would be the tenth cell.
                if (position == 9) {
                    holder.image.setVisibility(View.GONE);
                }
            } else {

                holder.image.setImageBitmap(Bimp.bmp.get(position));

                holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);


            }

            return convertView;
        }

        public class ViewHolder {
            public ImageView image;
        }

        /**
         * Built when the adapter is constructed in onCreate, so it runs on the main thread. The
         * loader thread posts message 1 here because notifyDataSetChanged must run on the UI
         * thread.
         */
        Handler handler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                switch (msg.what) {
                    case 1:

                        adapter.notifyDataSetChanged();

                        break;
                }
                super.handleMessage(msg);
            }
        };

        /**
         * Decodes the paths in Bimp.drr from index Bimp.max onward, one per loop. Each bitmap is
         * added to Bimp.bmp and also saved under its base name. The grid is notified after each
         * one, and the loop stops when every path is decoded or decoding fails.
         */
        public void loading() {
            new Thread(new Runnable() {
                public void run() {
                    // Locking on the adapter makes overlapping update() calls run one after
                    // another, so two threads never decode the same index.
                    synchronized (GridAdapter.this) {
                    while (true) {

                        // An empty path list resets the decoded count to 0, which keeps later runs
                        // starting from the first path after the lists are cleared.
                        if (Bimp.drr.size() == 0) {
                            Log.i("TAG", "执行1" + Bimp.drr.size());
                            Bimp.max = 0;
                            Message message = new Message();
                            message.what = 1;
                            handler.sendMessage(message);
                            break;
                        }
                        // Bimp.max equal to the path count means nothing is left to decode. The
                        // final notify still refreshes cells after a delete.
                        if (Bimp.max == Bimp.drr.size()) {
                            Message message = new Message();
                            message.what = 1;
                            handler.sendMessage(message);
                            break;
                        } else {
                            try {
                                Log.i("TAG", "执行3" + Bimp.drr.size() + "Bimp.max" + Bimp.max);
                                // Bimp.max is both the decoded count and the index of the next
                                // path to decode.
                                String path = Bimp.drr.get(Bimp.max);//从0开始
                                Log.i("TAG", "执行3" + path);

                                Bitmap bm = Bimp.revitionImageSize(path);
                                Bimp.bmp.add(bm);

                                // The saved name is the part between the last "/" and the last "."
                                // of the path, for example "photo" from "/sdcard/DCIM/photo.jpg".
                                // getFileList rebuilds paths from this same base name.
                                String filename = path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf("."));
                                FileUtils.saveBitmap(bm, "" + filename);

                                Bimp.max += 1;
                                Message message = new Message();
                                message.what = 1;
                                handler.sendMessage(message);

                            } catch (IOException e) {
                                e.printStackTrace();
                                // An unreadable file ends this run and leaves Bimp.max pointing at
                                // it, so the next update() tries it again.
                                break;
                            }


                        }
                    }
                    }
                }
            }).start();
        }
    }
    /**
     * 拍照获取图片
     */
    public void selectPicFromCamera() {
        // Opens the camera through ImageUtils. The capture URI it stores is read back when request
        // 5001 returns.
        ImageUtils.openCameraImage(YouTProgressTwoActivity.this);
    }
    /**
     * 传递文件数据
     */
    public List<String> getFileList() {
        // Maps each picked path to its saved copy, FileUtils.SDPATH plus the base name plus
        // ".JPEG", in the same order as Bimp.drr. Upload indexes and preview positions rely on
        // that order.
        List<String> fileList = new ArrayList<>();

        String filename;
        for (int i = 0; i < Bimp.drr.size(); i++) {

            // The name is taken the same way as in loading(): the text between the last "/" and
            // the last ".".
            filename = Bimp.drr.get(i).substring(Bimp.drr.get(i).lastIndexOf("/") + 1, Bimp.drr.get(i).lastIndexOf("."));
            fileList.add(FileUtils.SDPATH + filename + ".JPEG");
        }
        return fileList;
    }
    /**
     * Oss上传文件
     */
    private void ossUploadFile(final String uploadFilePath, final int uptype) {

        /***
         * STS临时授权方式
         */
        OSSFederationCredentialProvider credentialProvider = new OSSFederationCredentialProvider() {
            // Called by the OSS SDK whenever it needs temporary credentials. It fetches them with
            // a signed GET from the app server and builds a federation token from the key id,
            // secret, security token and expiration. Any failure returns null.
            @Override
            public OSSFederationToken getFederationToken() {
                try {
                    long timestamp = System.currentTimeMillis();
                    String userid = cookie.getShare().getString("UserId", "");
                    URL stsUrl = new URL(HostUrlUtil.getInstance().getUrl(cookie) + "/AliOss/Get?uid=" + userid
                            + "&timestamp=" + timestamp
                            + "&tk=" + Question_MD5.MD5Encode(userid + timestamp));

                    // This blocking HTTP call runs on the SDK's own thread, not on the UI thread.
                    HttpURLConnection conn = (HttpURLConnection) stsUrl.openConnection();
                    InputStream input = conn.getInputStream();
                    String jsonText = IOUtils.readStreamAsString(input, "utf-8");
                    oss_entity = JSON.parseObject(jsonText, Oss.class);//解析字符串

                    Log.e("AAA", "OSSFederationToken");
                    return new OSSFederationToken(oss_entity.getAppendData().getAccessKeyId(), oss_entity.getAppendData().getAccessKeySecret(), oss_entity.getAppendData().getSecurityToken(), oss_entity.getAppendData().getExpiration());

                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
        };

        // A new OSSClient with its own credential provider is built for every file. A fresh object
        // key is drawn and kept in current_getImageObjectKey, then the put is started
        // asynchronously. The uptype argument is not read.
        String endpoint = OssUtils.Endpoint;
        oss = new OSSClient(getApplicationContext(), endpoint, credentialProvider);

        /**
         * OSS路径
         */
        current_getImageObjectKey = OssUtils.getImageObjectKey();

        asyncPutObjectFromLocalFile(uploadFilePath, oss);
        Log.e("AAA", "asyncPutObjectFromLocalFile");
    }
    /**
     * 上传文件
     *
     * @param put_local_file 本地文件路径
     */
    public void asyncPutObjectFromLocalFile(final String put_local_file, OSS oss) {
        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest(HostUrlUtil.getbucket(Cookie.getInstance(this)), current_getImageObjectKey, put_local_file);
        // 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
                Log.e("AAA", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });
        // Uploads one local file to the bucket chosen by HostUrlUtil under the current object key.
        // Progress is only logged. On success the same key is registered with the server through
        // AliOss_Upload, which in turn triggers message 1111 and the next file.
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                //上传成功后返回
                AliOss_Upload(current_getImageObjectKey);// 上传到服务器端,进行处理
                Log.e("AAA", "asyncPutObject onSuccess");

            }

            // Any client or service error posts message 0, which closes the dialog and ends the
            // upload chain. The exception details are only logged.
            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                handler.sendEmptyMessage(0);
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();

                    StringWriter sw = new StringWriter();
                    PrintWriter pw = new PrintWriter(sw, true);
                    clientExcepion.printStackTrace(pw);

                    Log.e("AAA", "clientExcepion" + sw.toString());

                }
                if (serviceException != null) {

                    // 服务异常
                    Log.e("AAA", "serviceException");

                }
            }
        });
    }
    /**
     * Tells the app server about an uploaded object key, signed like the other calls. The server's
     * reply Message becomes the image reference collected in file_image through message 1111, and
     * a network or parse failure posts 0.
     */
    private void AliOss_Upload(String key) {
        long timestamp = System.currentTimeMillis();
        OkHttpClient client = new OkHttpClient();
        String userid = cookie.getShare().getString("UserId", "");

        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("uid", userid)
                .addFormDataPart("timestamp", timestamp + "")
                .addFormDataPart("OssKey", key)
                .addFormDataPart("tk", Question_MD5.MD5Encode(userid + timestamp))//加密
                .build();

        //生成请求
        Request request = new Request.Builder()
                .url(HostUrlUtil.getInstance().getUrl(cookie) + "/AliOss/Upload")
                .post(body)
                .build();
        //异步请求
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onResponse(Call call, Response response) {

                try {
                    String str = response.body().string();

                    base_entity_oss = JSON.parseObject(str, BaseEntry.class);
                    handler.sendEmptyMessage(1111);
                } catch (Exception e) {
                    handler.sendEmptyMessage(0);
                }
            }
        });
    }

    /**
     * The first press of the hardware back key clears the picked images and their saved copies
     * before finishing. Unlike the back arrow, it leaves Bimp.max as it is, and the next loading()
     * on an empty list resets it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Bimp.drr.clear();
            Bimp.bmp.clear();
            FileUtils.deleteDir();
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Status outside the known values: node 0, the question summary only, and no action panel.
     */
    private void initStepEnd() {
        nodePView.setNode(0);
        linStepTwo.setVisibility(View.VISIBLE);
        linStepOne.setVisibility(View.GONE);
        btnStepOneCommit.setVisibility(View.GONE);
        initData();
    }

    /**
     * Status 30: node 5, with the order number, start time and tutoring time shown. The
     * cancel/chat buttons are hidden in favour of the rating button.
     */
    private void initStepFour() {
        nodePView.setNode(5);
        linStepTwo.setVisibility(View.VISIBLE);
        linStepOne.setVisibility(View.GONE);
        btnStepOneCommit.setVisibility(View.GONE);
        linStepFour.setVisibility(View.VISIBLE);
        linStepFourBtn.setVisibility(View.GONE);
        btnStepFiveJudge.setVisibility(View.VISIBLE);
        initData();
        tvStepFourNumber.setText("订单编号:"+yuYueProgress.getAppendData().getOrder().getOrderNumber());
        tvStepFourTime.setText("发起时间:"+yuYueProgress.getAppendData().getOrder().getOrderTime());
        tvStepFourLesstime.setText("预约辅导时间:"+yuYueProgress.getAppendData().getOrder().getTutoringTime());
    }

    /**
     * Status 20: node 4, the same order details with the cancel and contact-teacher buttons
     * visible.
     */
    private void initStepThree() {
        nodePView.setNode(4);
        linStepTwo.setVisibility(View.VISIBLE);
        linStepOne.setVisibility(View.GONE);
        btnStepOneCommit.setVisibility(View.GONE);
        linStepFour.setVisibility(View.VISIBLE);
        linStepFourBtn.setVisibility(View.VISIBLE);
        initData();
        tvStepFourNumber.setText("订单编号:"+yuYueProgress.getAppendData().getOrder().getOrderNumber());
        tvStepFourTime.setText("发起时间:"+yuYueProgress.getAppendData().getOrder().getOrderTime());
        tvStepFourLesstime.setText("预约辅导时间:"+yuYueProgress.getAppendData().getOrder().getTutoringTime());
    }

    /**
     * Status 0 or 1: node 2, showing the submitted question with a cancel button while the teacher
     * has not yet confirmed.
     */
    private void initStepOne() {
        nodePView.setNode(2);
        linStepOne.setVisibility(View.GONE);
        btnStepOneCommit.setVisibility(View.GONE);
        linStepTwo.setVisibility(View.VISIBLE);
        btnStepTwoCancle.setVisibility(View.VISIBLE);
        initData();
    }

    /**
     * Fills the summary panel shared by every stage from yuYueProgress: titles, the teacher's
     * avatar, name and honor, the question text, and the image strip.
     */
    private void initData() {
        // Any missing nested object throws and is only printed, so the views after the failing
        // line keep their layout defaults.
        try {
            tvTwoStatus.setText(yuYueProgress.getAppendData().getMainTitle());
            tvTwoRemind.setText(yuYueProgress.getAppendData().getSubTitle());
            Glide.with(this).load(yuYueProgress.getAppendData().getTheme().getHeader()).into(tvStepTwoPic);
            tvStepTwoTitle.setText(yuYueProgress.getAppendData().getTheme().getThemeTitle());
            tvStepTwoPosition.setText(yuYueProgress.getAppendData().getTheme().getHonor());
            tvStepTwoTeachername.setText(yuYueProgress.getAppendData().getTheme().getTeacherName());
            tvStepCommitTwo.setText(yuYueProgress.getAppendData().getQuestion().getQuestion());
            List<String> pic_list = new ArrayList<>();
            // The question's image URLs are copied into a new list for the horizontal strip.
            for (int i = 0; i < yuYueProgress.getAppendData().getQuestion().getImages().size(); i++) {
                pic_list.add(yuYueProgress.getAppendData().getQuestion().getImages().get(i));
            }
            rclStepTwo.setAdapter(new ImageAdapter(pic_list, this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Status 10: node 3, showing the pay and cancel panel and hiding the cancel button of the
     * waiting panel.
     */
    private void initStepTwo() {
        nodePView.setNode(3);
        linStepOne.setVisibility(View.GONE);
        btnStepOneCommit.setVisibility(View.GONE);
        linStepTwo.setVisibility(View.VISIBLE);
        btnStepTwoCancle.setVisibility(View.GONE);
        linStepThree.setVisibility(View.VISIBLE);
        initData();
    }

    /**
     * Shows the question's image URLs in the horizontal strip. Tapping one opens the gallery on
     * the whole list at that index.
     */
    private class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHoder> {
        private Context context;
        private List<String> list;


        public ImageAdapter(List<String> list, Context context) {
            this.list = list;
            this.context = context;
        }

        @Override
        public ViewHoder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with a null parent means the layout's root layout params are not applied.
            View view = LayoutInflater.from(context).inflate(R.layout.item_grade_cc, null);
            return new ViewHoder(view);
        }


        @Override
        public void onBindViewHolder(final ViewHoder hoder, final int position) {

            Log.e("TAG", "=====" + list.get(position));
            Glide.with(YouTProgressTwoActivity.this).load(list.get(position)).into(hoder.img_icon);
            hoder.img_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // network 1 tells the gallery that the entries are URLs rather than local
                    // files.
                    Intent intent=new Intent(YouTProgressTwoActivity.this,GallaryActivity.class);
                    intent.putExtra("img_data",(Serializable)list);
                    intent.putExtra("position", position);
                    intent.putExtra("network",1);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        public class ViewHoder extends RecyclerView.ViewHolder {
            private ImageView img_icon;

            public ViewHoder(View itemView) {
                super(itemView);
                img_icon = (ImageView) itemView.findViewById(R.id.img_icon);
            }
        }
    }

    /**
     * Creates the appointment. It sends the expert id, the theme id and price from themesBean, the
     * comma-separated image references (empty when there are none) and the question text, and
     * replies through message 1 or 0. It depends on the Flag 1 data set by initPrePageData.
     */
    private void commitContent(String question, String images) {
        long timestamp = System.currentTimeMillis();
        OkHttpClient client = new OkHttpClient();
        String userid = cookie.getShare().getString("UserId", "");

        // Signed with the same tk scheme as the other requests: the MD5 of the user id
        // concatenated with the timestamp.
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("uid", userid)
                .addFormDataPart("expertuserid", UserId + "")
                .addFormDataPart("userthemeid", themesBean.getId() + "")
                .addFormDataPart("price", themesBean.getPrice() + "")
                .addFormDataPart("images", images)
                .addFormDataPart("myquestion", question)
                .addFormDataPart("timestamp", timestamp + "")
                .addFormDataPart("tk", Question_MD5.MD5Encode(userid + timestamp))//加密
                .build();

        //生成请求
        Request request = new Request.Builder().url(HostUrlUtil.getInstance().getUrl(cookie) + "/pw/appointment/stuappointment").post(body).build();

        Log.e("LoginActivity", "error/pw/appointment/stuappointment?uid+" + userid + "&expertuserid=" + UserId + "&price=" + themesBean.getPrice() + "&userthemeid=" + themesBean.getId() + "&images=" + images + "&myquestion=" + question + "&timestamp=" + timestamp + "&tk=" + Question_MD5.MD5Encode(userid + timestamp));
        //异步请求
        Call call = client.newCall(request);
        // The parsed reply is stored in baseEntry before message 1 is posted, so the handler reads
        // this reply.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onResponse(Call call, Response response) {

                try {
                    String str = response.body().string();

                    baseEntry = JSON.parseObject(str, BaseEntry.class);
                    handler.sendEmptyMessage(1);
                } catch (Exception e) {
                    handler.sendEmptyMessage(0);
                }
            }
        });
    }
}
