/*
 * Lets a user write a question from text and an optional photo taken with the camera and then
 * cropped. On first creation the camera crop starts at once, and the cropped image URI is kept in
 * myUri, shown in iv_img and saved across recreation. The two bottom buttons pass the text and
 * image path on to OrderQuestionActivity or QuestionActivity and close this screen. Tapping the
 * image opens a full view.
 */
package com.garlaria.question.question_student.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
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

public class IssueActivity extends AppCompatActivity {
    public static final String TAG = "IssueActivity";
    @ViewInject(R.id.img_back)
    private ImageView img_back;

    @ViewInject(R.id.name)
    private TextView name;

    @ViewInject(R.id.iv_img)
    private ImageView iv_img;

    @ViewInject(R.id.rl_buttom)
    private RelativeLayout rl_buttom;


    @ViewInject(R.id.edit)
    private EditText edit;

    @ViewInject(R.id.rl_buttom2)
    private RelativeLayout rl_buttom2;

    /**
     * Runs the camera and crop flow, and its callback reports either an error message or the
     * cropped URI. It must receive every activity result to complete that flow.
     */
    private SysPhotoCropper sysPhotoCropper;

    /**
     * Null until a crop succeeds. While it is null, both submit paths send an empty string as
     * "Uri".
     */
    Uri myUri;//截取图片返回Uri

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_issue);
        ((MyAppLication) getApplication()).addActivity(this);
        // Fills the @ViewInject fields and binds the @OnClick method, so it must run after
        // setContentView and before any field such as name is used.
        ViewUtils.inject(this);
        name.setText("问题发布");
        img_back.setVisibility(View.VISIBLE);
        sysPhotoCropper = new SysPhotoCropper(this, new PhotoCropCallBack() {
            @Override
            public void onFailed(String message) {
                Toast.makeText(IssueActivity.this, message, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onPhotoCropped(Uri uri) {
                myUri = uri;
                Bitmap m = BitmapUtil.decodeUriAsBitmap(IssueActivity.this, uri);
                iv_img.setImageBitmap(m);
            }
        });
        // On recreation the camera is not reopened. The saved URI is read back and its bitmap
        // decoded again, because the new image view starts empty.
        if (savedInstanceState == null) {
            // The camera opens as soon as the screen is first created.
            initCrop();
        } else {
            myUri = savedInstanceState.getParcelable("myUri");
            if (myUri != null) {
                iv_img.setImageBitmap(BitmapUtil.decodeUriAsBitmap(this, myUri));
            }
        }
    }


    private void initCrop() {
        sysPhotoCropper.cropForCamera();
    }


    @OnClick({R.id.img_back, R.id.rl_buttom, R.id.rl_buttom2,R.id.iv_img})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.rl_buttom:
                // This button needs text and treats the image as optional. Only an exactly empty
                // string is rejected, so a message of only spaces passes.
                if (!"".equals(edit.getText().toString())) {
                    Intent intent = new Intent(IssueActivity.this, OrderQuestionActivity.class);
                    intent.putExtra("edit", edit.getText().toString());
                    if (myUri == null) {
                        intent.putExtra("Uri", "");
                    } else {
                        intent.putExtra("Uri", myUri.getPath());
                    }
                    startActivity(intent);
                    finish();
                } else {
                    MySelfToast.showMsg(IssueActivity.this, "请输入问题后提交");
                }
                break;

            case R.id.img_back:
                finish();
                break;

            case R.id.rl_buttom2:

                // Unlike the button above, this one accepts text, an image or both, and refuses
                // only when both are missing.
                if ("".equals(edit.getText().toString()) && myUri == null) {
                    MySelfToast.showMsg(IssueActivity.this, "请输入文字或图片后提交");
                } else {
                    Intent intent = new Intent(IssueActivity.this, QuestionActivity.class);
                    intent.putExtra("edit", edit.getText().toString());
                    if (myUri == null) {
                        intent.putExtra("Uri", "");
                    } else {
                        intent.putExtra("Uri", myUri.getPath());
                    }
                    startActivity(intent);
                    finish();
                }
                break;
            case R.id.iv_img:
                // The full view opens only when an image exists, with a one-item list holding its
                // path.
                if(myUri!=null){
                    List<String> list = new ArrayList<String>();
                    Intent i = new Intent(IssueActivity.this, GallaryActivity.class);
                    list.add(myUri.getPath());
                    i.putExtra("img_data", (Serializable) list);
                    startActivity(i);
                }
                break;


        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The cropper sees every result first. A result code of 0, Activity.RESULT_CANCELED, then
        // closes this screen, so backing out of the camera or the crop leaves the compose screen
        // too.
        sysPhotoCropper.handlerOnActivtyResult(requestCode, resultCode, data);
        if (resultCode == 0) {
            finish();
        }
        if (requestCode == 1) {
            Log.e(TAG, "");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the crop URI so a recreated screen can show it again without running the camera.
        outState.putParcelable("myUri", myUri);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports page start and stop to Umeng analytics.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


}
