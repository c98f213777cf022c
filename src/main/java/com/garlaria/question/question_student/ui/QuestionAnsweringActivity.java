/*
 * Lets a student type a question, optionally attach one cropped picture taken by camera or picked
 * from the gallery, and hand both back to the calling screen. onCreate injects the views and
 * builds a SysPhotoCropper whose callback stores the cropped Uri in myUri, shows the preview and
 * delete control, and lights up whichever source button picture_flag records. The camera path goes
 * through a runtime permission check with request code 999, answered in
 * onRequestPermissionsResult, before openCamera runs. onActivityResult forwards every result to
 * the cropper so its callback can fire. Submitting needs non-empty text and returns the text plus
 * the picture path, or an empty string, with result code 110.
 */
package com.garlaria.question.question_student.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.garlaria.question.question_student.MyAppLication;
import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.util.Crop02.BitmapUtil;
import com.garlaria.question.question_student.util.Crop02.PhotoCropCallBack;
import com.garlaria.question.question_student.util.Crop02.SysPhotoCropper;
import com.garlaria.question.question_student.util.MySelfToast;
import com.garlaria.question.question_student.util.picture.GallaryActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 问答 问题描述
 */

public class QuestionAnsweringActivity extends BaseActivity {

    @ViewInject(R.id.name)
    private TextView name;
    @ViewInject(R.id.edit)
    private EditText edit;
    @ViewInject(R.id.img_back)
    private ImageView img_back;
    @ViewInject(R.id.img_photograph)
    private ImageView img_photograph;
    @ViewInject(R.id.img_album)
    private ImageView img_album;
    @ViewInject(R.id.rl_buttom2)
    private RelativeLayout rl_buttom2;
    @ViewInject(R.id.iv_img)
    private ImageView iv_img;
    @ViewInject(R.id.tv_detete)
    private TextView tv_detete;
    /**
     * Records the picture source: 0 is none, 1 is camera, 2 is gallery. It is set before a crop
     * starts so the crop callback can highlight the matching button, and it goes back to 0 on
     * delete.
     */
    private int picture_flag = 0;
    @ViewInject(R.id.tv_add)
    private TextView tv_add;
    /**
     * Built in onCreate. It must exist before any click or activity result reaches it.
     */
    private SysPhotoCropper sysPhotoCropper;
    /**
     * Path source for the preview, delete and submit steps. It is null while no picture is
     * attached.
     */
    Uri myUri;
    public static final String TAG = "IssueActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_answering);
        ((MyAppLication) getApplication()).addActivity(this);
        // Fills every @ViewInject field from the layout set just above. Until this runs those
        // fields are null, and both the crop callback and the click handler use them.
        ViewUtils.inject(this);
        /**
         * 创建裁剪器
         */
        sysPhotoCropper = new SysPhotoCropper(this,
                new PhotoCropCallBack() {

                    /**
                     * 裁剪完成时回调
                     *
                     * @param uri_img
                     *            裁剪好的图片Uri
                     */
                    @Override
                    public void onPhotoCropped(Uri uri_img) {
                        myUri = uri_img;
                         myUri = uri_img;
                        iv_img.setVisibility(View.VISIBLE);
                        iv_img.setImageBitmap(BitmapUtil.decodeUriAsBitmap(
                                QuestionAnsweringActivity.this, uri_img));
                        tv_detete.setVisibility(View.VISIBLE);
                        // For example, after openCamera picture_flag is 1, so the camera button
                        // gets the lit drawable and the album button its plain one. With 2 the
                        // roles swap, and with 0 both stay plain.
                        if(picture_flag == 1){
                            img_photograph.setBackgroundResource(R.drawable.btn_photo_light);
                        }else {
                            img_photograph.setBackgroundResource(R.drawable.zxbtnphoto);
                        }
                        if(picture_flag == 2){
                            img_album.setBackgroundResource(R.drawable.btn_picture_light);
                        }else {
                            img_album.setBackgroundResource(R.drawable.zxbtnpicture);
                        }
                    }

                    /**
                     * 裁剪失败时回调
                     *
                     * @param message
                     *            提示消息
                     */
                    @Override
                    public void onFailed(String message) {
                        Toast.makeText(QuestionAnsweringActivity.this, message,
                                Toast.LENGTH_LONG).show();
                    }
                });
        name.setText("问题描述");
        img_back.setVisibility(View.VISIBLE);

        tv_add.setVisibility(View.VISIBLE);
        tv_add.setText("提交");
    }

    /**
     * One handler serves every listed view. R.id.edit has no case below, so a tap on the text
     * field does nothing here.
     */
    @OnClick({R.id.img_back, R.id.img_photograph, R.id.img_album,
            R.id.iv_img,R.id.tv_detete,R.id.tv_add,R.id.edit})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_photograph:
                // Below API 23, camera permission is granted at install time, so the camera opens
                // at once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // While permission is missing, only a request is sent here. The camera then
                    // opens later from onRequestPermissionsResult, and only if the user grants it.
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                            != PackageManager.PERMISSION_GRANTED) {

                        // Should we show an explanation?
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 999);
                        } else {
                            // No explanation needed, we can request the permission.
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 999);
                        }
                    }else {
                        openCamera();
                    }
                }else {
                    openCamera();
                }
                break;
            case R.id.img_album:
                // The flag is set before the gallery crop starts so the callback highlights the
                // album button.
                picture_flag = 2;
                sysPhotoCropper.cropForGallery();
                break;
            case R.id.iv_img:
                // The preview passes a one-element list holding the file path under "img_data".
                // The cast works because ArrayList is Serializable.
                if(myUri != null){
                    List<String> list = new ArrayList<>();
                    Intent intent = new Intent(this,GallaryActivity.class);
                    list.add(myUri.getPath());
                    intent.putExtra("img_data", (Serializable) list);
                    startActivity(intent);
                }
                break;
            case R.id.tv_detete:
                // Clearing myUri and restoring both buttons means the next submit sends an empty
                // path.
                if(myUri != null){
                    myUri = null;
                    iv_img.setVisibility(View.GONE);
                    tv_detete.setVisibility(View.GONE);
                    picture_flag = 0;
                    img_photograph.setBackgroundResource(R.drawable.zxbtnphoto);
                    img_album.setBackgroundResource(R.drawable.zxbtnpicture);
                }
                break;
            case R.id.tv_add:
                // The text is not trimmed, so input made only of spaces still counts as non-empty
                // and is submitted.
                if(!"".equals(edit.getText().toString())){
                    Intent intent = new Intent();
                    intent.putExtra("edit",edit.getText().toString());
                    // The "Uri" extra is always present, so the caller receives either a file path
                    // or "".
                    if(myUri == null){
                        intent.putExtra("Uri","");
                    }else {
                        intent.putExtra("Uri",myUri.getPath());
                    }
                    setResult(110,intent);
                    finish();
                }else {
                    MySelfToast.showMsg(this,"请输入问题后提交");
                }
                break;
        }
    }

    /**
     * Sets picture_flag to 1 before starting the camera crop so the later callback sees it. Both
     * the click handler and the permission result call this method.
     */
    public void openCamera(){
        picture_flag = 1;
        sysPhotoCropper.cropForCamera();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        switch (requestCode){
            case 999:
                // A grant opens the camera. An empty results array is treated the same as a denial
                // and shows the settings hint.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    openCamera();
                }else {
                    MySelfToast.showMsg(this,"权限被禁止,请到系统设置中打开！");
                }
                break;
        }

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the cropper whatever its request code. The cropper decides which
        // results belong to it and then calls onPhotoCropped or onFailed.
        sysPhotoCropper.handlerOnActivtyResult(requestCode, resultCode,
                data);
        if (requestCode == 1) {
            Log.e(TAG, "");

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng session tracking needs onResume and onPause to be called in matching pairs, which
        // these two overrides provide.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
