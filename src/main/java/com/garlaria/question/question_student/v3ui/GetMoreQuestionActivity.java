/*
 * Lets the user answer a question with text plus an optional cropped photo and an optional voice
 * recording, then saves the comment on the server. Photos come either from the camera through a
 * system crop step or from the gallery through SysPhotoCropper; audio comes back from
 * Record_Voice_activity. On submit, attachments are uploaded to OSS object storage one after
 * another with temporary credentials, each stored object key is registered with the server, and
 * the returned URLs are kept in fields. A Handler on the main thread receives every network result
 * by message code and either chains the next upload, posts the comment through loadData, or closes
 * the progress dialog. The screen broadcasts "offline" when opened and "online" when closed.
 */
package com.garlaria.question.question_student.v3ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.entity.BaseEntry;
import com.garlaria.question.question_student.entity.Oss;
import com.garlaria.question.question_student.entity.OssUtils;
import com.garlaria.question.question_student.manage.BaseEntryManager;
import com.garlaria.question.question_student.networkutil.connection.HostUrlUtil;
import com.garlaria.question.question_student.networkutil.thread.WorkerTask;
import com.garlaria.question.question_student.networkutil.thread.WorkerTaskWipeRepeat;
import com.garlaria.question.question_student.ui.BaseActivity;
import com.garlaria.question.question_student.ui.Record_Voice_activity;
import com.garlaria.question.question_student.util.Cookie;
import com.garlaria.question.question_student.util.Crop02.BitmapUtil;
import com.garlaria.question.question_student.util.Crop02.PhotoCropCallBack;
import com.garlaria.question.question_student.util.Crop02.SysPhotoCropper;
import com.garlaria.question.question_student.util.FileProViderUtil;
import com.garlaria.question.question_student.util.MySelfToast;
import com.garlaria.question.question_student.util.Question_MD5;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import okhttp3.Call;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 获取更多信息
 */
public class GetMoreQuestionActivity extends BaseActivity {
    public static final String TAG = "GetMoreQuestionActivity";

    @ViewInject(R.id.img_back)
    private ImageView img_back;
    @ViewInject(R.id.iv_img)
    private ImageView iv_img;
    @ViewInject(R.id.name)
    private TextView name;
    @ViewInject(R.id.rl_mic)
    private RelativeLayout rl_mic;
    @ViewInject(R.id.iv_mic)
    private ImageView iv_mic;
    @ViewInject(R.id.tv_add)
    private TextView tv_add;
    @ViewInject(R.id.tv_delete)
    private TextView tv_delete;
    @ViewInject(R.id.tv_delete2)
    private TextView tv_delete2;
    @ViewInject(R.id.rl_buttom1)
    private RelativeLayout rl_buttom1;
    @ViewInject(R.id.rl_buttom2)
    private RelativeLayout rl_buttom2;
    @ViewInject(R.id.ll_resources2)
    private RelativeLayout ll_resources2;
    @ViewInject(R.id.edit)
    private EditText edit;
    @ViewInject(R.id.img_photograph)
    private ImageView img_photograph;
    @ViewInject(R.id.img_album)
    private ImageView img_album;
    @ViewInject(R.id.img_mic)
    private ImageView img_mic;
    @ViewInject(R.id.ll_resources)
    private RelativeLayout ll_resources;

    /**
     * Uri of the cropped image currently shown; when it is non-null, submit uploads it first, and
     * the delete button clears it.
     */
    Uri myUri;
    /**
     * Camera output target created in openCamera and passed to the crop step once the camera
     * returns RESULT_OK.
     */
    private Uri imageUri;
    /**
     * File Uri the system crop activity writes to; it is read back when the PICTURE_CUT result
     * arrives.
     */
    private Uri outputUri;

    //拍照和裁剪 请求码
    public static final int TAKE_PHOTO = 1;
    /**
     * Request codes checked in onActivityResult, next to 666 for the recording screen.
     */
    public static final int PICTURE_CUT = 3;

    String Qname;
    /**
     * Question id from the "Id" extra, sent as the Id field of the comment.
     */
    String Qid;
    /**
     * Response of the last comment request, written on the worker thread and read by the handler
     * after message 0 or 1.
     */
    BaseEntry baseEntry;

    // 录音文件
    String myRecAudioFile = "";
    /**
     * Recording length from the recorder screen, sent as AudioTime only when the comment goes out
     * after OSS uploads.
     */
    String myRecAudiotime = "";
    /**
     * Single player reused for every playback; openFile resets it before each new source.
     */
    MediaPlayer mediaPlayer;

    private boolean ispic=false;
    /**
     * Chooses which highlighted icons showImg sets; it is true by default and cleared once the
     * gallery is used.
     */
    private boolean isphoto=true;

    private SysPhotoCropper sysPhotoCropper;
    /**
     * Source of the saved UserId, and passed to HostUrlUtil to build every server URL.
     */
    private Cookie cookie;

    /**
     * Runs loadData requests off the main thread.
     */
    WorkerTaskWipeRepeat wipeRepeat = new WorkerTaskWipeRepeat();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reads the question id from the intent, turns the title bar's right text into a submit
        // button, hides the image preview until one exists and broadcasts "offline". The cropper
        // callback shows a cropped image or toasts the failure message.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_more_question);
        ViewUtils.inject(this);

        cookie = Cookie.getInstance(GetMoreQuestionActivity.this);
        Qid = getIntent().getStringExtra("Id");
        Qname = getIntent().getStringExtra("name");
        name.setText("问题解答");
        tv_add.setText("提交");
        tv_add.setVisibility(View.VISIBLE);
        img_back.setVisibility(View.VISIBLE);
        ll_resources.setVisibility(View.GONE);
        mediaPlayer = new MediaPlayer();
        Intent intent = new Intent();
        intent.setAction("offline");
        sendBroadcast(intent);
        Log.e("AAA", "offline");
        //直接 控制 声音，
        mediaPlayer.setVolume(1.0f, 1.0f);


        //加载裁剪的方法
        sysPhotoCropper = new SysPhotoCropper(this, new PhotoCropCallBack() {
            @Override
            public void onFailed(String message) {
                //"crop failed"
                Toast.makeText(GetMoreQuestionActivity.this, message, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onPhotoCropped(Uri uri) {
                //"crop success"
                showImg(uri);
            }
        });

    }

    /**
     * Stores the Uri so submit can upload it, decodes it into the preview and lights the camera
     * and album icons; which drawable each icon gets depends on isphoto.
     */
    private void showImg(Uri uri) {
        myUri=uri;
        ll_resources.setVisibility(View.VISIBLE);
        iv_img.setImageBitmap(BitmapUtil.decodeUriAsBitmap(GetMoreQuestionActivity.this, uri));
        if (isphoto){
            img_photograph.setBackgroundResource(R.drawable.btn_photo_light);
            img_album.setBackgroundResource(R.drawable.btn_picture_light);
        }else {
            img_photograph.setBackgroundResource(R.drawable.btn_picture_light);
            img_album.setBackgroundResource(R.drawable.btn_photo_light);
        }
    }

    /**
     * 播放录音文件
     *
     * @param myRecAudioFile
     */
    private void openFile(String myRecAudioFile) {

        // reset returns the player to the idle state, so setDataSource is allowed even after an
        // earlier playback; any failure, such as an empty path, is swallowed and nothing plays.
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(myRecAudioFile);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {}
    }


    //动态获取权限
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Codes 888 and 999 match the audio and camera requests made in OnClick, and only the
        // first result is checked because each request asks for one permission. When access is
        // granted, the action the user tapped runs here: the recorder for 888, the camera for 999.
        switch (requestCode){
            case  888:
                if (grantResults.length>0 && grantResults[0]== PackageManager.PERMISSION_GRANTED){
                    Intent intent = new Intent(GetMoreQuestionActivity.this, Record_Voice_activity.class);
                    startActivityForResult(intent, 666);
                }else {
                    MySelfToast.showMsg(this,"权限被禁止");
                }
                break;
            case 999:
                if (grantResults.length>0 && grantResults[0]== PackageManager.PERMISSION_GRANTED){
                    openCamera();
                }else {
                    MySelfToast.showMsg(this,"权限被禁止");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Click dispatcher for the views injected by xUtils; both the back arrow and rl_buttom1
     * broadcast "online" and close the screen.
     */
    @OnClick({R.id.img_back, R.id.tv_add, R.id.img_photograph, R.id.img_album, R.id.rl_mic, R.id.img_mic, R.id.tv_delete,
            R.id.tv_delete2, R.id.rl_buttom1, R.id.rl_buttom2})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.rl_buttom1:
            case R.id.img_back:
                //刷新信息 返回到新问题界面
                Intent intent = new Intent();
                intent.setAction("online");
                sendBroadcast(intent);
                finish();
                break;

            // On API 23 and above the camera needs a runtime grant; both branches request it with
            // code 999, and once it is allowed openCamera runs from onRequestPermissionsResult.
            // Below 23 the camera opens at once.
            case R.id.img_photograph:
                if (Build.VERSION.SDK_INT >= 23){
                    int ii= ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
                    if (ii != PackageManager.PERMISSION_GRANTED){
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)){
                            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.CAMERA},999);
                        }else {
                            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.CAMERA},999);
                        }
                    }else {
                        openCamera();
                    }
                }else {
                    openCamera();
                }
                break;
            // Gallery selection is handled entirely by SysPhotoCropper, whose callback ends in
            // showImg.
            case R.id.img_album:
                ispic=true;
                isphoto=false;
                sysPhotoCropper.cropForGallery();
                break;
            case R.id.img_mic:
                //判断SDK  6.0以上需要进入授权页面
                if (Build.VERSION.SDK_INT >= 23){
                    int ii= ContextCompat.checkSelfPermission(GetMoreQuestionActivity.this, Manifest.permission.RECORD_AUDIO);
                    if (ii != PackageManager.PERMISSION_GRANTED){

                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)){
                            ActivityCompat.requestPermissions(GetMoreQuestionActivity.this,new String[]{Manifest.permission.RECORD_AUDIO},888);
                        }else {
                            ActivityCompat.requestPermissions(GetMoreQuestionActivity.this,new String[]{Manifest.permission.RECORD_AUDIO},888);
                        }

                    }else {
                        Intent intent2 = new Intent(GetMoreQuestionActivity.this, Record_Voice_activity.class);
                        startActivityForResult(intent2, 666);
                    }

                }else {
                    //SDK 低于6.0 直接进入录音界面
                    Intent intent2 = new Intent(GetMoreQuestionActivity.this, Record_Voice_activity.class);
                    startActivityForResult(intent2, 666);
                }
                break;
            // Plays the last recording; with no recording, openFile fails quietly.
            case R.id.rl_mic:
                iv_mic.setBackgroundResource(R.drawable.img_of);
                openFile(myRecAudioFile);
                break;
            // Clearing the path makes submit skip the audio upload.
            case R.id.tv_delete2:
                myRecAudioFile="";
                ll_resources2.setVisibility(View.GONE);
                img_mic.setBackgroundResource(R.drawable.btn_voice);
                break;
            case R.id.tv_delete:
                myUri=null;
                ll_resources.setVisibility(View.GONE);
                img_photograph.setBackgroundResource(R.drawable.zxbtnphoto);
                img_album.setBackgroundResource(R.drawable.zxbtnpicture);
                break;
            // Submit needs non-empty text. With an image, the OSS chain starts at the image;
            // otherwise, with audio, it starts at the audio. In both cases the comment is posted
            // later from handler message 1111, so this method returns at once. Only when there is
            // no attachment is the comment posted directly.
            case R.id.tv_add:
                if ("".equals(edit.getText().toString())) {
                    Toast.makeText(this, "请输入文字内容", Toast.LENGTH_SHORT).show();
                } else {
                    showRequestDialog("获取更多信息..." );
                    String bitmapPath = "";
                    if (myUri != null) {
                        ossUploadFile(myUri.getPath(), 1);
                        return;
                    } else if (myRecAudioFile != null && !"".equals(myRecAudioFile)) {
                        ossUploadFile(myRecAudioFile, 2);
                        return;
                    } else {
                        // This branch has no image Uri and no non-empty audio path, so ImagerUrl
                        // goes out empty and no AudioTime field is sent.
                        bitmapPath = myUri != null ? myUri.getPath() : "";
                        String[] strName = new String[]{"Id", "Contents", "ImagerUrl", "AudioUrl"};
                        String[] strValue = new String[]{Qid, edit.getText().toString(), bitmapPath, myRecAudioFile};

                        HostUrlUtil.getInstance();
                        String URI = HostUrlUtil.getUrl(cookie) + "/Question/SSaveComment";

                        loadData(URI, strName, strValue);
                    }
                }
                break;
        }
    }

    //打开照相机
    public void openCamera() {
        // Each capture gets a new file in the external cache, named by the current time in
        // milliseconds; a file of that name is replaced, and a failed creation is only logged.
        File outputImage = new File(getExternalCacheDir(), System.currentTimeMillis() + ".jpg");
        try {
            if (outputImage.exists()) {
                outputImage.delete();
            }
            outputImage.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The camera app writes the photo to this Uri, and onActivityResult passes the same Uri to
        // cropPhoto.
        imageUri = FileProViderUtil.setPermissonPath(this, outputImage);
        // 启动相机程序
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, TAKE_PHOTO);
    }

    /**
     * Posts the comment form on a worker task and reports back through handler: 0 when a response
     * was parsed, 1 when getDataFromServer returned null.
     */
    public void loadData(final String URI, final String[] strName, final String[] strValue) {
        wipeRepeat.scheduleWorkerTask(new WorkerTask() {
            @Override
            public void run() {
                baseEntry = new BaseEntryManager(GetMoreQuestionActivity.this, URI, strName, strValue).getDataFromServer(null);
                if (baseEntry != null) {
                    handler.sendEmptyMessage(0);
                } else {
                    handler.sendEmptyMessage(1);
                }
                // done() runs after the message is posted, in both outcomes.
                wipeRepeat.done();
            }
        });
    }

    /**
     * Created on the main thread along with the activity, so its messages run there and may touch
     * views; results from the worker task, the OSS callback and OkHttp all arrive here.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                // Success: shows the server message, returns result code 999 to the caller and
                // closes.
                case 0:
                    closeDialog();
                    Toast.makeText(GetMoreQuestionActivity.this, baseEntry.Message, Toast.LENGTH_SHORT).show();
                    setResult(999);
                    finish();
                    break;
                // Failure from any step; baseEntry may be null or left over from an earlier
                // request, so its message is shown only when present.
                case 1:
                    closeDialog();
                    if (baseEntry != null) {
                        Toast.makeText(GetMoreQuestionActivity.this, baseEntry.Message, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 2:
                    closeDialog();
                    Toast.makeText(GetMoreQuestionActivity.this, baseEntry.Message, Toast.LENGTH_SHORT).show();
                    break;
                // Sent after the server has registered an uploaded OSS object; base_entity_oss
                // holds its reply, and ResultType 0 means the key was accepted, with Message kept
                // as the file's URL for the comment.
                case 1111:
                    if (base_entity_oss.getResultType() == 0) {
                        // Example with both attachments: the image upload arrives with type 1, so
                        // file_image is set; Video_Success is still false and audio exists, so the
                        // audio upload starts and this pass ends. The second 1111 arrives with
                        // type 2 and Video_Success now true, so file_audio is set and the comment
                        // is posted. With audio only, the first pass already has type 2 and
                        // Video_Success true.
                        if(current_upload_type==1){
                            file_image = base_entity_oss.getMessage();
                        }
                        // 音频尚未上传时，继续上传音频
                        if (Video_Success == false && myRecAudioFile != null && !"".equals(myRecAudioFile)) {
                            ossUploadFile(myRecAudioFile, 2);
                            return;
                        }
                        if(current_upload_type==2){
                            file_audio = base_entity_oss.getMessage();
                        }
                        String[] strName = new String[]{"Id", "Contents", "ImagerUrl", "AudioUrl","AudioTime"};
                        String[] strValue = new String[]{Qid, edit.getText().toString(),file_image, file_audio,myRecAudiotime};
                        HostUrlUtil.getInstance();
                        String URI = HostUrlUtil.getUrl(cookie)+"/Question/SSaveComment";
                        loadData(URI,strName,strValue);
                    } else {
                        // A non-zero ResultType ends the chain and shows the server's message.
                        closeDialog();
                        MySelfToast.showMsg(GetMoreQuestionActivity.this,base_entity_oss.Message);
                    }
                    break;
            }
        }
    };

    /**
     * Sends "online" on every exit path, so leaving through the back button broadcasts it twice:
     * once in OnClick and once here.
     */
    @Override
    public void onDestroy() {
        //刷新信息 返回到新问题界面
        Intent intent = new Intent();
        intent.setAction("online");
        sendBroadcast(intent);
        super.onDestroy();
    }

    /**
     * The recorder screen signals a finished recording with result code 666 on request 666; only a
     * non-empty path reveals the audio row and lights the mic icon.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 从录音界面返回的数据
        if (requestCode == 666 && resultCode == 666) {
            myRecAudioFile = data.getStringExtra("myRecAudioFile");
            myRecAudiotime = data.getStringExtra("myRecAudiotime");

            if (myRecAudioFile != null && !"".equals(myRecAudioFile)) {
                ll_resources2.setVisibility(View.VISIBLE);
                img_mic.setBackgroundResource(R.drawable.btn_voice_light);
            }
        }
        // Every result is passed to SysPhotoCropper first so it can handle its own gallery and
        // crop requests; the switch below handles only the camera flow.
        sysPhotoCropper.handlerOnActivtyResult( requestCode, resultCode, data );
        //只处理 TAKE_PHOTO、PICTURE_CUT 操作
        switch (requestCode) {
            // A captured photo goes to the crop step; a cancelled capture leaves the current
            // preview as it is.
            case TAKE_PHOTO:
                if (resultCode == RESULT_OK) {
                    // 裁剪拍摄的照片
                    cropPhoto(imageUri);
                }
                break;
            case PICTURE_CUT:
                if (resultCode != RESULT_OK) {
                    break;
                }
                try {
                    // The crop app writes to outputUri because return-data is false, so the image
                    // is read from that file rather than from data.
                    Uri imageUri = outputUri;// 裁剪输出的文件
                    showImg(imageUri);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    //裁剪照片
    private void cropPhoto(Uri origin) {
        // Like openCamera, this creates a fresh time-named cache file, separate from the camera
        // file, to receive the cropped result.
        File outputImage = new File(getExternalCacheDir(), System.currentTimeMillis() + ".jpg");
        try {
            if (outputImage.exists()) {
                outputImage.delete();
            }
            outputImage.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        outputUri = Uri.fromFile(outputImage);
        // 裁剪图片意图
        Intent intent = new Intent("com.android.camera.action.CROP");
        //7.0以上需要加权限
        if (Build.VERSION.SDK_INT >= 24){
            // On API 24 and above, the crop app is granted read access to the origin Uri handed
            // over in the intent.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(origin, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        // true-->data是Bitmap false--即是原图Uri
        intent.putExtra("return-data", false);
        // 输出图片 的 path
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        // These extras ask the crop app for a JPEG result without face detection.
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG);
        intent.putExtra("noFaceDetection", true); // no face detection
        // 这样可以调用裁剪程序 结果返回在onActivityResult中处理
        startActivityForResult(intent, PICTURE_CUT);
    }

    /**
     * Analytics session tracking through MobclickAgent, paired with onPause.
     */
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


    /**
     * 上传阿里oss服务器
     */
    private BaseEntry base_entity_oss;
    /**
     * OSS object key of the upload in progress; it is set before the put starts and read by the
     * success callback to register that key.
     */
    private String current_getImageObjectKey = "";// oss_下载的时候需要
    /**
     * Set once the audio upload succeeds; message 1111 uses it to decide whether the audio still
     * has to be uploaded.
     */
    private boolean Video_Success = false;
    /**
     * 1 for image, 2 for audio; tells the 1111 branch which URL field the server reply fills.
     */
    private int current_upload_type = 0;
    /**
     * URLs returned by the server for the uploaded image and audio; they stay empty when that
     * attachment is absent.
     */
    private String file_image = "";
    private String file_audio = "";
    private OSS oss = null;
    private Oss oss_entity = null;
    /**
     * @param path  文件本地绝对路径
     * @param type  1图片   2 音频
     */
    private void ossUploadFile(String path, int type) {
        // Builds a new OSS client for each upload, with a credential provider that fetches
        // temporary STS credentials, picks an image or audio object key and starts the
        // asynchronous put.
        current_upload_type = type;
        OSSFederationCredentialProvider credentialProvider = new OSSFederationCredentialProvider() {

            @Override
            public OSSFederationToken getFederationToken() {
                // The OSS SDK calls this when it needs credentials. The token request is signed
                // with tk, the MD5 of the user id followed by the timestamp: user id 42 and time
                // 1000 give MD5Encode("421000").
                try {
                    long currentTimeMillis = System.currentTimeMillis();
                    String userId = cookie.getShare().getString("UserId","");
                    HostUrlUtil.getInstance();
                    String url = HostUrlUtil.getUrl(cookie)+"/AliOss/Get?"+"uid="+userId+"&timestamp="+currentTimeMillis+"&tk="+
                           Question_MD5.MD5Encode(userId+currentTimeMillis);
                    URL stsUrl = new URL(url);
                    HttpURLConnection conn = (HttpURLConnection) stsUrl.openConnection();
                    InputStream input = conn.getInputStream();
                    String jsonText = IOUtils.readStreamAsString(input, "utf-8");
                    // The four AppendData fields build the federation token; any exception,
                    // including a missing field, makes the method return null.
                    oss_entity = JSON.parseObject(jsonText, Oss.class);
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

        // Any type other than 1 gets an audio key.
        if (type == 1) {
            current_getImageObjectKey = OssUtils.getImageObjectKey();
        } else {
            current_getImageObjectKey = OssUtils.getAudioObjectKey();
        }
        // current_upload_type and current_getImageObjectKey are set before the put starts, because
        // the completion callback reads them rather than its own arguments.
        asyncPutObjectFromLocalFile(path, oss);
    }
    /**
     * @Description: 异步上传
     */
    public void asyncPutObjectFromLocalFile(String FilePath, OSS oss) {

        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest(HostUrlUtil.getbucket(Cookie.getInstance(this)), current_getImageObjectKey, FilePath);
        // 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            // Progress is only logged.
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });
        // Results reach the UI only through handler: success moves on to AliOss_Upload, and
        // failure sends message 1.
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // Marks the audio as done so the 1111 branch does not upload it again.
                if (current_upload_type==2) {
                    Video_Success = true;//音频上传完成
                }
                AliOss_Upload(current_getImageObjectKey);// 提交到数据库
            }
            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion,
                                  ServiceException serviceException) {
                // 请求异常
                if (clientExcepion != null) {
                    clientExcepion.printStackTrace();
                }
                // Any client or service failure ends with message 1, which closes the dialog.
                handler.sendEmptyMessage(1);
            }
        });
    }

    /**
     * Tells the server about an uploaded object key with a multipart form signed the same way as
     * the token request: uid, timestamp, OssKey, and tk as the MD5 of uid plus timestamp.
     */
    private void AliOss_Upload(String ImageUrl) {
        long currentTimeMillis = System.currentTimeMillis();
        OkHttpClient okHttpClient = new OkHttpClient();
        String userId = cookie.getShare().getString("UserId", "");
        MultipartBody multipartBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("uid",  userId)
                .addFormDataPart("timestamp", currentTimeMillis+"")
                .addFormDataPart("OssKey",ImageUrl)
                .addFormDataPart("tk", Question_MD5.MD5Encode(userId+currentTimeMillis))
                .build();
        HostUrlUtil.getInstance();
        Request request = new Request.Builder()
                .url(HostUrlUtil.getUrl(cookie) + "/AliOss/Upload")
                .post(multipartBody)
                .build();
        // enqueue runs the call asynchronously; a network failure sends 1, and a body that reads
        // and parses sends 1111 with the reply in base_entity_oss.
        okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(1);
            }
            @Override
            public void onResponse(Call call, Response response) {
                // A failure to read or parse the body also sends message 1.
                try {
                    String string = response.body().string();
                    base_entity_oss = JSON.parseObject(string, BaseEntry.class);
                    handler.sendEmptyMessage(1111);
                } catch(Exception e){
                    handler.sendEmptyMessage(1);
                }
            }
        });
    }
}
