/*
 * Shows the signed-in student's profile from values cached in the Cookie preference store, and
 * lets the user change avatar, nickname, sex, address and bindings through child screens started
 * for a result. The avatar path is the longest: a picker result leads to gallery or camera, then
 * cropping, then resolving a local file path into uploadFile, then CheckNetwork, a background
 * fetch of upload parameters, a multipart POST, and finally a profile update that stores the new
 * head URL. Nickname and sex changes go straight to Modify. Background work is scheduled on
 * wipeRepeat, and results come back to the main thread as handler messages. The messages read
 * shared fields (baseEntry, course, course2, photoPath), so each worker writes its field before
 * sending its message.
 */
package com.garlaria.question.question_student.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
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
import com.garlaria.question.question_student.entity.UploadParams;
import com.garlaria.question.question_student.manage.GetUploadParamsManage;
import com.garlaria.question.question_student.manage.ModifyInfoManage;
import com.garlaria.question.question_student.networkutil.thread.WorkerTask;
import com.garlaria.question.question_student.networkutil.thread.WorkerTaskWipeRepeat;
import com.garlaria.question.question_student.util.Cookie;
import com.garlaria.question.question_student.util.DialogFactory;
import com.garlaria.question.question_student.util.FileProViderUtil;
import com.garlaria.question.question_student.util.GlideUtil;
import com.garlaria.question.question_student.util.ImageUtils;
import com.garlaria.question.question_student.util.MySelfToast;
import com.garlaria.question.question_student.util.UriToPath;
import com.garlaria.question.question_student.util.User_MyMD5;
import com.garlaria.question.question_student.v2ui.V2BindGradeActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PersonInfoActivity extends BaseActivity {
    /**
     * City and district ids and names are read from preferences in initView, only to build the
     * address label.
     */
    String CityId;
    String CityName;
    String DistrictId;
    String DistrictName;
    private TextView tv_achievement, name, tv_nick_name, tv_sex, school_name, grade_name, mobile, email, tv_address;
    private ImageView img_back;
    private RelativeLayout rel_01, rel_02, rel_03, rel_04, rel_05, rel_06, rel_07, rel_08, rel_add_1, rel_add_2;
    private CircleImageView img_user_head;
    private Cookie cookie;
    /**
     * Every task scheduled here calls done() as its last step, after posting its handler message.
     */
    WorkerTaskWipeRepeat wipeRepeat = new WorkerTaskWipeRepeat();
    /**
     * Local path of the cropped image, set in onActivityResult and read by CheckNetwork, fileSize
     * and the uploadFile method of the same name.
     */
    private String uploadFile = "";
    private Rel_OnClickListener rel_onClickListener;
    /**
     * Marks what the last Modify call changed: -1 for a nickname change, 1 for a sex change;
     * handler case 11 uses it to pick which preference to store.
     */
    private int Issex = -1;
    /**
     * Holds the last nickname returned by ModifyNickActivity; a sex change sends this value as
     * well, so it goes out as "" until a nickname has been edited on this screen.
     */
    private String nickName = "";
    private String cid = "";
    /**
     * This default of 1 is what a nickname change sends as sex until a sex has been picked on this
     * screen.
     */
    private int sex = 1;//1 男 2 女
    private String remark = "";
    /**
     * Passed as the head argument of both Modify calls; the avatar upload path sends its own value
     * through getRegisterInfo instead.
     */
    private String avatar = "";
    private String extraInfo = "";
    private int isshare = 0;
    private String idtent = "";
    /**
     * Result of the last Modify call, written on the worker thread just before message 11 is sent
     * and read by the handler.
     */
    BaseEntry baseEntry = null;
    /**
     * Progress dialog created by showRequestDialog1 for the avatar upload; every later step of
     * that flow dismisses it on failure or completion.
     */
    private Dialog mDialog = null;
    /**
     * Created on the main thread, so dispatchMessage runs there. Codes: 1/2 come from
     * getRegisterInfo (success/null result), 6/7 from getUploadParamInfo, and 10/11 from Modify.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 2:
                    closeDialog();
                    LoadingDataError();
                    break;
                case 1:
                    closeDialog();
                    LoadingData();
                    break;
                case 6:
                    LoadingData3();
                    break;
                case 7:
                    LoadingData2();
                    break;
                case 10:
                    closeDialog();
                    MySelfToast.showMsg(PersonInfoActivity.this, "信息修改失败!");
                    break;
                case 11:
                    closeDialog();
                    // ResultType 0 is treated as success here and in every other response check in
                    // this class.
                    if (baseEntry.ResultType == 0) {
                        // Issex is -1 after a nickname edit, so only UserName is stored and shown;
                        // otherwise the field sex chosen in onActivityResult is stored as text.
                        if (Issex == -1) {
                            cookie.set("UserName", nickName);
                            tv_nick_name.setText(cookie.getShare().getString("UserName", ""));
                        } else {
                            cookie.set("Sex", sex + "");
                        }
                        // This local shadows the sex field. The label is redrawn from the stored
                        // value, so after a nickname change it still shows the previously stored
                        // sex.
                        String sex = cookie.getShare().getString("Sex", "1");
                        if ("1".equals(sex)) {
                            tv_sex.setText("男");
                        } else if ("2".equals(sex)) {
                            tv_sex.setText("女");
                        } else {
                            tv_sex.setText("保密");
                        }
                    } else {
                        MySelfToast.showMsg(PersonInfoActivity.this, baseEntry.Message);
                    }
                    break;
            }
        }
    };
    /**
     * Upload parameters from the server: uploadUrl and sd feed the POST, and fileUrl is later
     * prefixed to the returned thumbnail path.
     */
    private UploadParams course2 = new UploadParams();
    /**
     * Uri of the file the crop screen writes into; set by cropPhoto and resolved at PICTURE_CUT.
     */
    private Uri outputUri;
    /**
     * Uri of the camera output file; set by selectPicFromCamera and handed to cropPhoto when
     * TAKE_PHOTO returns.
     */
    private Uri imageUri;
    /**
     * TAKE_PHOTO and PICTURE_CUT are this class's own camera/crop request codes. They differ from
     * the 1111-style picker codes and the 500x codes used with ImageUtils.
     */
    public static final int TAKE_PHOTO = 1;
    public static final int PICTURE_CUT = 3;
    private int ResultType;
    private String fileSuffix = "";
    private String photoPath = "";
    /**
     * Result of getRegisterInfo, read by LoadingData on message 1.
     */
    private BaseEntry course = new BaseEntry();
    /**
     * Full avatar URL built in LoadingData and stored as UserHead.
     */
    private String Head;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_info2);
        // cookie must be set before initView, because initView reads every label from its
        // preferences.
        cookie = Cookie.getInstance(this);
        ((MyAppLication) getApplication()).addActivity(this);
        initView();

    }

    /**
     * Fills every label from preferences and wires the row listeners. A stored value that is empty
     * or the literal text "null" is shown as empty.
     */
    public void initView() {
        name = (TextView) findViewById(R.id.name);
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setVisibility(View.VISIBLE);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        name.setText("个人资料");
        img_user_head = (CircleImageView) findViewById(R.id.img_user_head);
        tv_nick_name = (TextView) findViewById(R.id.tv_nick_name);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        school_name = (TextView) findViewById(R.id.school_name);
        grade_name = (TextView) findViewById(R.id.grade_name);
        mobile = (TextView) findViewById(R.id.mobile);
        email = (TextView) findViewById(R.id.email);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_achievement = (TextView) findViewById(R.id.tv_achievement);
        String mobileNumber = cookie.getShare().getString("Mobile", "");
        if (!"".equals(mobileNumber) && !"null".equals(mobileNumber)) {
            mobile.setText(mobileNumber);
        } else {
            mobile.setText("");
        }
        String emailNumber = cookie.getShare().getString("Email", "");
        if (!"".equals(emailNumber) && !"null".equals(emailNumber)) {
            email.setText(emailNumber);
        } else {
            email.setText("");
        }
        String user_head = cookie.getShare().getString("UserHead", "");
        if (!"".equals(user_head) && !"null".equals(user_head)) {
            // The head image is only loaded when a usable URL is stored; otherwise the layout's
            // default stays.
            GlideUtil.GlideDisPlayImage(this, user_head, img_user_head);
        }
        tv_nick_name.setText(cookie.getShare().getString("UserName", ""));
        String sex = cookie.getShare().getString("Sex", "1");
        if ("1".equals(sex)) {
            tv_sex.setText("男");
        } else if ("2".equals(sex)) {
            tv_sex.setText("女");
        } else {
            tv_sex.setText("保密");
        }
        // An empty GradeName passes this check and is shown as empty; onResume repeats the same
        // logic.
        if (!"null".equals(cookie.getShare().getString("GradeName", ""))) {
            grade_name.setText(cookie.getShare().getString("GradeName", ""));
        } else {
            grade_name.setText("");
        }
        mobile.setText(cookie.getShare().getString("Mobile", ""));
        email.setText(cookie.getShare().getString("Email", ""));
        CityId = cookie.getShare().getString("Question_CityId", "");
        CityName = cookie.getShare().getString("Question_CityName", "");
        DistrictId = cookie.getShare().getString("Question_DistrictId", "");
        DistrictName = cookie.getShare().getString("Question_DistrictName", "");
        // Address label cases: city "A" and district "B" give "AB" with no separator; only one
        // present shows that one; neither present shows the "未填写" placeholder.
        if ("".equals(CityName) || "null".equals(CityName)) {
            if ("".equals(DistrictName) || "null".equals(DistrictName)) {
                tv_address.setText("未填写");
            } else {
                tv_address.setText(DistrictName);
            }
        } else {
            if ("".equals(DistrictName) || "null".equals(DistrictName)) {
                tv_address.setText(CityName);
            } else {
                tv_address.setText(CityName + DistrictName);
            }
        }
        // One shared listener serves all rows and dispatches on the view id.
        rel_onClickListener = new Rel_OnClickListener();
        rel_01 = (RelativeLayout) findViewById(R.id.rel_01);
        rel_02 = (RelativeLayout) findViewById(R.id.rel_02);
        rel_03 = (RelativeLayout) findViewById(R.id.rel_03);
        rel_04 = (RelativeLayout) findViewById(R.id.rel_04);
        rel_05 = (RelativeLayout) findViewById(R.id.rel_05);
        rel_06 = (RelativeLayout) findViewById(R.id.rel_06);
        rel_07 = (RelativeLayout) findViewById(R.id.rel_07);
        rel_08 = (RelativeLayout) findViewById(R.id.rel_08);
        rel_add_1 = (RelativeLayout) findViewById(R.id.rel_add_1);
        rel_add_2 = (RelativeLayout) findViewById(R.id.rel_add_2);
        rel_01.setOnClickListener(rel_onClickListener);
        rel_02.setOnClickListener(rel_onClickListener);
        rel_03.setOnClickListener(rel_onClickListener);
        rel_05.setOnClickListener(rel_onClickListener);
        rel_06.setOnClickListener(rel_onClickListener);
        rel_07.setOnClickListener(rel_onClickListener);
        rel_08.setOnClickListener(rel_onClickListener);
        rel_add_1.setOnClickListener(rel_onClickListener);
        rel_add_2.setOnClickListener(rel_onClickListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        System.out.println("resultCode>>>>>" + resultCode);
        // Sex picker: result code 1 maps to sex 1, and any other nonzero code maps to 2. For
        // example, choosing the second entry with code 2 gives sex 2. Code 0 leaves everything
        // unchanged.
        if (requestCode == 2222) {
            if (resultCode != 0) {
                if (resultCode - 1 == 0) {
                    sex = 1;
                } else {
                    sex = 2;
                }
                Issex = 1;
                // The current nickName is sent along, so a sex change also re-sends the nickname
                // held on this screen.
                Modify(nickName,sex + "", avatar);
            }
        }

        // The nickname editor must reply with result code 3333 and a "nickname" extra; other
        // nonzero codes only reset Issex.
        if (requestCode == 3333) {
            if (resultCode != 0) {
                Issex = -1;
                if (resultCode == 3333) {
                    nickName = data.getStringExtra("nickname");
                    Modify(nickName,sex + "", avatar);
                }
            }
        }
        // The address chooser's city text only updates the label here; nothing is written to
        // preferences in this class.
        if (requestCode == 7777) {
            if (resultCode != 0) {
                if (resultCode == 7777) {
                    String city = data.getStringExtra("city");
                    tv_address.setText(city);
                }
            }
        }
        // Avatar source picker: code 1 opens the gallery after checking storage permission, and
        // code 2 opens the camera after checking camera permission. Below API 23 no runtime check
        // is made. Both rationale branches send the same request, and the answer arrives in
        // onRequestPermissionsResult under 8888 or 999.
        if (requestCode == 1111) {
            switch (resultCode) {
                case 1:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        int hasStorage = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        if (hasStorage != PackageManager.PERMISSION_GRANTED) {
                            if (shouldShowRequestPermissionRationale((Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
                                requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 8888);
                            } else {
                                requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 8888);
                            }
                        } else {
                            ImageUtils.openLocalImage(this);
                        }
                    } else {
                        ImageUtils.openLocalImage(this);
                    }
                    break;
                case 2:
                    if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                        int hasCamera = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
                        if (hasCamera != PackageManager.PERMISSION_GRANTED) {
                            if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                                requestPermissions(new String[]{Manifest.permission.CAMERA}, 999);
                            } else {
                                requestPermissions(new String[]{Manifest.permission.CAMERA}, 999);
                            }
                        } else {
                            selectPicFromCamera();
                        }
                    } else {
                        selectPicFromCamera();
                    }
                    break;

                default:
                    break;
            }
        }

        // 0 is RESULT_CANCELED, so a cancelled camera, gallery or crop screen ends here without a
        // message.
        if (resultCode == 0) return;


        // Camera result from the ImageUtils flow: the captured Uri is kept in a static field of
        // ImageUtils, not in the intent, and goes on to cropping.
        if (requestCode == 5001) {
            if (ImageUtils.imageUriFromCamera != null) {
                ImageUtils.cropImage(this, ImageUtils.imageUriFromCamera);
            } else {
                Toast.makeText(this, "未获取到拍摄的图片！", Toast.LENGTH_LONG).show();
            }
            return;
        }
        // Crop result from the ImageUtils flow. The intent's Uri is preferred, with
        // ImageUtils.cropImageUri as the fallback.
        if (requestCode == 5003 && ImageUtils.cropImageUri != null) {
            //上传
            if (data == null) {
                Toast.makeText(this, "图片处理异常", Toast.LENGTH_LONG).show();
                return;
            }

            Uri uri = data.getData();

            if (uri == null) {
                uri = ImageUtils.cropImageUri;
            }

            if (uri == null) {
                Toast.makeText(this, "请选择正确的文件上传", Toast.LENGTH_LONG).show();
            }

            String type = data.getType();

            if (uri.getScheme().equals("file") && type != null && (type.contains("image/"))) {
                String path = uri.getEncodedPath();
                if (path != null) {
                    path = Uri.decode(path);
                    ContentResolver cr = this.getContentResolver();
                    StringBuffer buff = new StringBuffer();
                    buff.append("(")
                            .append(MediaStore.Images.ImageColumns.DATA)
                            .append("=")
                            .append("?")
                            .append(")");
                    Cursor cur = cr.query(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[]{MediaStore.Images.ImageColumns._ID},
                            buff.toString(), new String[]{path}, null);
                    int index = 0;
                    if (cur != null) {
                        for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
                            index = cur.getInt(cur.getColumnIndex(MediaStore.Images.ImageColumns._ID));
                        }
                        cur.close();
                    }
                    if (index != 0) {
                        Uri uri_temp = Uri.parse("content://media/external/images/media/" + index);
                        if (uri_temp != null) {
                            uri = uri_temp;
                        }
                    }
                }
            }

            // Turns the Uri back into a filesystem path; see getRealFilePath for which schemes
            // yield a path.
            uploadFile = getRealFilePath(this, uri);

            if (!"".equals(uploadFile)) {
                CheckNetwork();
            } else {
                showNetWorkDialog("提示", "请先选择照片");
            }
        }
        // Gallery pick from ImageUtils.openLocalImage; the chosen image goes to cropping, and its
        // crop result returns under 5003.
        if (requestCode == 5002) {
            if (null != data && null != data.getData()) {
                ImageUtils.cropImageLocal(this, data.getData());
            }
        }
        // Own camera flow: only RESULT_OK proceeds to cropping imageUri.
        if (requestCode == TAKE_PHOTO) {
            if (resultCode == RESULT_OK) {
                cropPhoto(imageUri);
            }

        } else if (requestCode == PICTURE_CUT) {
            try {
                // Exceptions while resolving the crop output are printed and swallowed, so the
                // upload simply does not start.
                uploadFile = UriToPath.getRealFilePath(this, outputUri);

                if (!"".equals(uploadFile)) {
                    CheckNetwork();
                } else {
                    showNetWorkDialog("提示", "请先选择照片");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Creates a fresh empty JPEG file in the external cache, named by the current millisecond, and
     * asks a system crop activity to write into it. With return-data false the image arrives
     * through outputUri rather than as an intent extra, and the result returns as PICTURE_CUT.
     */
    private void cropPhoto(Uri imageUri) {
        File cropFile = new File(getExternalCacheDir(), System.currentTimeMillis() + ".jpg");
        try {
            if (cropFile.exists()) {
                cropFile.delete();
            }
            cropFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        outputUri = Uri.fromFile(cropFile);
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT >= 24) {
            // From API 24 the crop activity is given read access to imageUri through this flag.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        intent.setDataAndType(imageUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG);
        intent.putExtra("noFaceDetection",true);
        startActivityForResult(intent,PICTURE_CUT);
    }

    /**
     * Creates an empty file in the external cache, converts it to a shareable Uri via
     * FileProViderUtil, and passes it as EXTRA_OUTPUT so the camera writes the full image there.
     * The result returns as TAKE_PHOTO.
     */
    public void selectPicFromCamera() {
        File outputImage = new File(getExternalCacheDir(), System.currentTimeMillis() + ".jpg");
        try {
            if (outputImage.exists()) {
                outputImage.delete();
            }
            outputImage.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        imageUri = FileProViderUtil.setPermissonPath(this,outputImage);

        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, TAKE_PHOTO);
    }
    /**
     * A null Uri gives null. A missing or file scheme returns the Uri's path. A content scheme
     * returns the DATA column of the first row. Any other scheme, an empty cursor or a missing
     * column gives null.
     */
    public static String getRealFilePath(final Context context, final Uri uri ) {
        if ( null == uri ) return null ;
        final String scheme = uri.getScheme();
        String data = null ;
        if ( scheme == null )
            data = uri.getPath();
        else if ( ContentResolver.SCHEME_FILE.equals( scheme ) ) {
            data = uri.getPath();
        } else if ( ContentResolver.SCHEME_CONTENT.equals( scheme ) ) {
            Cursor cursor = context.getContentResolver().query( uri, new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null );
            if ( null != cursor ) {
                if ( cursor.moveToFirst() ) {
                    int index = cursor.getColumnIndex( MediaStore.Images.ImageColumns.DATA );
                    if ( index > -1 ) {
                        data = cursor.getString( index );
                    }
                }
                cursor.close();
            }
        }
        return data;
    }


    /**
     * Each row opens its editor. Rows whose answer this class handles use startActivityForResult
     * with the codes checked in onActivityResult.
     */
    class Rel_OnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rel_01:
                    Intent intent1 = new Intent(PersonInfoActivity.this, HalfActivity.class);
                    List<String> list = new ArrayList<>();
                    list.add("相册");
                    list.add("拍照");
                    // The options are passed as a Serializable list under "listvalue"; their order
                    // matters because onActivityResult decides by the returned code.
                    intent1.putExtra("listvalue", (Serializable) list);
                    startActivityForResult(intent1, 1111);
                    break;
                case R.id.rel_02:
                    Intent intent2 = new Intent(PersonInfoActivity.this, ModifyNickActivity.class);
                    startActivityForResult(intent2, 3333);
                    break;
                case R.id.rel_03:
                    Intent intent = new Intent(PersonInfoActivity.this, HalfActivity.class);
                    List<String> list1 = new ArrayList<String>();
                    list1.add("男");
                    list1.add("女");
                    intent.putExtra("listvalue", (Serializable) list1);
                    startActivityForResult(intent, 2222);
                    break;
                case R.id.rel_05:
                    // The grade-binding screen only opens while v_bind is false; once bound,
                    // tapping the row does nothing.
                    boolean isbind = cookie.getShare().getBoolean("v_bind", false);
                    if (isbind == false) {
                        Intent intent4 = new Intent(PersonInfoActivity.this, V2BindGradeActivity.class);
                        startActivity(intent4);
                    }
                    break;
                case R.id.rel_06:
                    String mobilePhone = cookie.getShare().getString("Mobile", "");
                    // Mobile and email can only be bound when nothing usable is stored; otherwise
                    // a toast says they are already bound.
                    if ("".equals(mobilePhone) || "null".equals(mobilePhone)) {
                        Intent intent5 = new Intent(PersonInfoActivity.this, Bind_MobileActivity.class);
                        startActivity(intent5);
                    } else {
                        MySelfToast.showMsg(PersonInfoActivity.this, "手机号已绑定");
                    }
                    break;
                case R.id.rel_07:
                    String emailBox = cookie.getShare().getString("Email", "");
                    if ("".equals(emailBox) || "null".equals(emailBox)) {
                        Intent intent6 = new Intent(PersonInfoActivity.this, Bind_EmailActivity.class);
                        startActivity(intent6);
                    } else {
                        MySelfToast.showMsg(PersonInfoActivity.this, "邮箱已绑定");
                    }
                    break;
                case R.id.rel_08:
                    Intent intent7 = new Intent(PersonInfoActivity.this, Modify_PwdActivity.class);
                    startActivity(intent7);
                    break;
                case R.id.rel_add_1:
                    Intent intent8 = new Intent(PersonInfoActivity.this, ChoiceAddressActivity.class);
                    startActivityForResult(intent8, 7777);
                    break;
                case R.id.rel_add_2:
                    Intent intent9 = new Intent(PersonInfoActivity.this, ChoiceAchievementActivity.class);
                    startActivity(intent9);
                    break;

            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 8888:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ImageUtils.openLocalImage(this);
                } else {
                    MySelfToast.showMsg(PersonInfoActivity.this, "权限被禁止,请到系统设置中打开！");
                }
                break;
            case 999:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    selectPicFromCamera();
                } else {
                    MySelfToast.showMsg(PersonInfoActivity.this, "权限被禁止,请到系统设置中打开！");
                }
            default:
                break;
        }
    }

    /**
     * Sends nickname, sex and head to the profile-modify endpoint on a worker. A non-null reply is
     * stored in baseEntry and reported as message 11, and a null reply as message 10. The handler
     * closes the progress dialog in both cases.
     */
    public void Modify(final String nickname, final String sex, final String head) {
        showRequestDialog("正在修改信息..");
        wipeRepeat.scheduleWorkerTask(new WorkerTask() {
            @Override
            public void run() {
                BaseEntry course = null;
                ModifyInfoManage manage = new ModifyInfoManage(PersonInfoActivity.this, nickname, sex + "", head);
                course = (BaseEntry) manage.getDataFromServer(null);
                if (course != null) {
                    baseEntry = course;
                    handler.sendEmptyMessage(11);
                } else {
                    handler.sendEmptyMessage(10);
                }
                wipeRepeat.done();
            }
        });
    }

    /**
     * Both buttons only dismiss the dialog; it informs and triggers nothing.
     */
    private void showNetWorkDialog(String title, String string) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(string);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {

                arg0.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {

                arg0.dismiss();
            }
        });

        builder.create().show();
    }

    /**
     * 检测网络
     */
    private void CheckNetwork() {
        // Type -1 means no usable network, which includes connection types getAPNType does not
        // map. Every other type applies the same 100 * 1024 * 1024 = 104,857,600 byte limit, then
        // opens the progress dialog and fetches upload parameters. The APNType 2 branch differs
        // only by returning early.
        int APNType = getAPNType();

        if (APNType == -1) {
            showNetWorkDialog("警告", "当前没有网络，请检查网络！");
            return;
        } else {
            if (APNType == 2) {
                if (fileSize(uploadFile) > 100 * 1024 * 1024) {
                    Toast.makeText(this, "上传文件不能大于100M！", Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
                showRequestDialog1();
                getUploadParamInfo();
                return;
            } else {
                if (fileSize(uploadFile) > 100 * 1024 * 1024) {
                    Toast.makeText(this, "上传文件不能大于100M！", Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
            }

            showRequestDialog1();
            getUploadParamInfo();
        }

    }

    /**
     * Any previous dialog is dismissed first, so mDialog always refers to the one on screen.
     */
    private void showRequestDialog1() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        mDialog = DialogFactory.creatRequestDialog(this, "数据加载中...");
        mDialog.show();
    }

    /**
     * Fetches upload parameters on a worker; a non-null result is stored in course2 and reported
     * as message 6, and a null one as message 7.
     */
    public void getUploadParamInfo() {
        wipeRepeat.scheduleWorkerTask(new WorkerTask() {
            @Override
            public void run() {
                UploadParams course = null;
                GetUploadParamsManage manage = new GetUploadParamsManage(PersonInfoActivity.this);
                course = manage.getDataFromServer(null);
                if (course != null) {
                    course2 = course;
                    handler.sendEmptyMessage(6);
                } else {
                    handler.sendEmptyMessage(7);
                }
                wipeRepeat.done();
            }
        });
    }

    /**
     * Message 6: on ResultType 0 the POST starts with the server-given URL and sd value; otherwise
     * the progress dialog closes with an alert.
     */
    private void LoadingData3() {
        ResultType = course2.ResultType;
        if (ResultType == 0) {
            uploadFile(course2.uploadUrl, course2.sd);
        } else {
            mDialog.dismiss();
            alertDialog("上传初始化失败");
        }
    }


    /**
     * 加载失败
     */
    private void LoadingDataError() {
        alertDialog("系统繁忙!请稍候再试！");
        mDialog.dismiss();
    }

    /**
     * Returns the stream's available() count as an int, used as the file size. Any failure, such
     * as a missing file, is caught and gives 0, which passes the size check.
     */
    private int fileSize(String path) {
        int size = 0;
        try {
            FileInputStream fis = new FileInputStream(path);
            size = fis.available();
            fis.close();
            System.out.println("size>>>>>>>>>" + size);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;

    }

    /**
     * 检测网络类型
     */
    public int getAPNType() {

        int netType = -1;
        ConnectivityManager connMgr = (ConnectivityManager) this
                .getSystemService(this.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo == null) {
            return netType;
        }
        int nType = networkInfo.getType();
        if (nType == ConnectivityManager.TYPE_MOBILE) {
            String apn = networkInfo.getExtraInfo();
            if (apn != null && apn.toLowerCase().equals("cmnet")) {
                netType = 3;
            } else {
                netType = 2;
            }
        } else if (nType == ConnectivityManager.TYPE_WIFI) {
            netType = 1;
        }
        return netType;
    }

    /**
     * 上传头像
     */
    public void uploadFile(String uploadUrl, String sd) {

        if (uploadFile == null) {
            Toast.makeText(this, "您的机型暂不支持头像更换！", Toast.LENGTH_LONG).show();
            return;
        }
        Log.e("TAG", "小王=======" + uploadFile);
        String uid = cookie.getShare().getString("UserId", "uid");
        long timestamp = System.currentTimeMillis();
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("timestamp", timestamp + "");
        requestParams.addBodyParameter("uid", uid);
        requestParams.addBodyParameter("sd", sd);
        String tk = User_MyMD5.MD5Encode(uid + timestamp);
        requestParams.addBodyParameter("tk", tk);
        requestParams.addBodyParameter("filedata", new File(uploadFile));

        String url = uploadUrl;
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, requestParams,
                new RequestCallBack<Object>() {
                    // 上传过程中的进度回调
                    @Override
                    public void onLoading(long total, long current,
                                          boolean isUploading) {
                    }

                    // 上传失败
                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        Log.e("TAG", "7==========" + arg1);
                        mDialog.dismiss();
                        Toast.makeText(PersonInfoActivity.this, "头像上传发生错误",
                                Toast.LENGTH_LONG).show();
                    }

                    // 开始上传
                    @Override
                    public void onStart() {

                    }

                    // 上传成功
                    @Override
                    public void onSuccess(ResponseInfo<Object> arg0) {
                        // The response must be JSON with ResultType and Message. On 0,
                        // AppendData.thumbUrl is kept in photoPath and sent as the new avatar with
                        // empty nickname and sex; otherwise the server message is shown. Parse
                        // errors close the dialog with a generic error toast.
                        String result = arg0.result.toString();
                        JSONObject object;
                        try {
                            object = new JSONObject(result);
                            int ResultType = object.getInt("ResultType");
                            String Message = object.getString("Message");
                            if (ResultType == 0) {
                                JSONObject appendData = object.getJSONObject("AppendData");
                                photoPath = appendData.getString("thumbUrl");
                                Log.e("TAG", "7==========" + photoPath);
                                getRegisterInfo("", "", photoPath);
                            } else {
                                Toast.makeText(PersonInfoActivity.this, Message, Toast.LENGTH_LONG).show();
                                mDialog.dismiss();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            mDialog.dismiss();
                            Toast.makeText(PersonInfoActivity.this, "头像上传发生错误",
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * Same modify request as Modify, but it reports as messages 1/2 and keeps its result in the
     * course field for LoadingData.
     */
    public void getRegisterInfo(final String nickname, final String sex, final String avatar) {
        showRequestDialog("正在修改信息..");
        wipeRepeat.scheduleWorkerTask(new WorkerTask() {
            @Override
            public void run() {
                BaseEntry course = null;
                ModifyInfoManage manage = new ModifyInfoManage(PersonInfoActivity.this, nickname, sex, avatar);
                course = (BaseEntry) manage.getDataFromServer(null);
                if (course != null) {
                    PersonInfoActivity.this.course = course;
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(2);
                }
                wipeRepeat.done();
            }
        });
    }

    /**
     * Message 7, when the upload-parameter request returned nothing.
     */
    private void LoadingData2() {
        mDialog.dismiss();
        alertDialog("上传初始化失败");
    }

    /**
     * Message 1: on ResultType 0 the head URL is course2.fileUrl followed by photoPath. For
     * example, "F" + "t.jpg" gives "Ft.jpg". It is displayed and stored as UserHead, so initView
     * shows it next time; the dialog closes either way.
     */
    private void LoadingData() {
        ResultType = course.ResultType;
        if (ResultType == 0) {
            Head = course2.fileUrl + photoPath;
            Log.e("TAG", "自来也======" + Head);
            try {
                // Glide is only called on the main thread; exceptions from loading are printed and
                // ignored.
                if (Util.isOnMainThread()) {
                    GlideUtil.GlideDisPlayImage(this, Head, img_user_head);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            cookie.set("UserHead", Head);
        }
        mDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (Util.isOnMainThread()) {
                Glide.with(this).pauseRequests();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the grade label on every return to this screen, so a grade stored while
        // another screen was in front appears without reloading.
        if (!"null".equals(cookie.getShare().getString("GradeName", ""))) {
            grade_name.setText(cookie.getShare().getString("GradeName", ""));
        } else {
            grade_name.setText("");
        }
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
