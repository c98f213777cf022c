/*
 * Runs a two-step image flow for one Activity. cropForCamera or cropForGallery starts a picker,
 * and the host passes each onActivityResult to handlerOnActivtyResult. That method feeds the
 * picked image into the system crop intent and, when the crop returns, hands the result Uri to the
 * callback. cameraFile and cropFile carry state from a launch to its result, so the instance that
 * started a step must also receive that step's result. A step whose result code is not OK ends the
 * flow silently, while launch errors and missing images go to onFailed.
 */
package com.garlaria.question.question_student.util.Crop02;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.garlaria.question.question_student.util.FileProViderUtil;

import java.io.File;

/**
 * 用系统相机 / 相册取图，再用系统裁剪。
 * 界面在 onActivityResult 里调用 handlerOnActivtyResult，结果通过 PhotoCropCallBack 返回。
 */
public class SysPhotoCropper {
    /**
     * handlerOnActivtyResult dispatches on these codes alone, so they must not clash with other
     * request codes the host Activity uses.
     */
    public static final int REQUEST_CAMERA = 3021;
    public static final int REQUEST_GALLERY = 3022;
    public static final int REQUEST_CROP = 3023;

    private final Activity activity;
    private final PhotoCropCallBack callBack;
    /**
     * 拍照保存的文件
     */
    private File cameraFile;
    /**
     * 裁剪结果保存的文件
     */
    private File cropFile;

    public SysPhotoCropper(Activity activity, PhotoCropCallBack callBack) {
        this.activity = activity;
        this.callBack = callBack;
    }

    /**
     * 拍照后裁剪
     */
    public void cropForCamera() {
        try {
            // A new file named camera_ plus the current millisecond count, in the cache directory
            // chosen by newFile.
            cameraFile = newFile("camera_");
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProViderUtil.setPermissonPath(activity, cameraFile));
            activity.startActivityForResult(intent, REQUEST_CAMERA);
        } catch (Exception e) {
            e.printStackTrace();
            fail("无法打开相机");
        }
    }

    /**
     * 从相册选图后裁剪
     */
    public void cropForGallery() {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            activity.startActivityForResult(intent, REQUEST_GALLERY);
        } catch (Exception e) {
            e.printStackTrace();
            fail("无法打开相册");
        }
    }

    /**
     * 处理相机、相册、裁剪的返回结果，其他请求码不处理
     */
    public void handlerOnActivtyResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CAMERA:
                // Cancelling the camera ends the flow without calling onFailed.
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                // A result of OK does not prove the camera wrote the file, so a missing or
                // zero-length file is reported as a failure instead of being sent to crop.
                if (cameraFile == null || !cameraFile.exists() || cameraFile.length() == 0) {
                    fail("未获取到拍摄的图片");
                    return;
                }
                // The crop source is built from the file in the same way as the camera output, so
                // the crop app receives a Uri it is allowed to read.
                startCrop(FileProViderUtil.setPermissonPath(activity, cameraFile));
                break;
            case REQUEST_GALLERY:
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                if (data == null || data.getData() == null) {
                    fail("未获取到选择的图片");
                    return;
                }
                // The gallery's Uri is passed to the crop app unchanged.
                startCrop(data.getData());
                break;
            case REQUEST_CROP:
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                if (cropFile != null && cropFile.exists() && cropFile.length() > 0) {
                    if (callBack != null) {
                        callBack.onPhotoCropped(Uri.fromFile(cropFile));
                    }
                } else if (data != null && data.getData() != null) {
                    if (callBack != null) {
                        callBack.onPhotoCropped(data.getData());
                    }
                } else {
                    fail("图片裁剪失败");
                }
                break;
            default:
                break;
        }
    }

    private void startCrop(Uri source) {
        try {
            // Each crop gets a new file, so cropFile always refers to the latest crop request.
            cropFile = newFile("crop_");
            Uri output = FileProViderUtil.setPermissonPath(activity, cropFile);
            Intent intent = new Intent("com.android.camera.action.CROP");
            // Permission grant flags apply to an intent's data and ClipData but not to its extras,
            // so the output Uri is also placed in ClipData so the crop app can write to it.
            intent.setClipData(ClipData.newRawUri(MediaStore.EXTRA_OUTPUT, output));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.setDataAndType(source, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("scale", true);
            intent.putExtra("scaleUpIfNeeded", true);
            intent.putExtra("return-data", false);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", true);
            activity.startActivityForResult(intent, REQUEST_CROP);
        } catch (Exception e) {
            e.printStackTrace();
            fail("无法裁剪图片");
        }
    }

    private File newFile(String prefix) {
        // The external cache directory can be null when external storage is unavailable; the
        // internal cache is used in that case.
        File dir = activity.getExternalCacheDir();
        if (dir == null) {
            dir = activity.getCacheDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The millisecond timestamp keeps names unique unless two calls fall in the same
        // millisecond.
        return new File(dir, prefix + System.currentTimeMillis() + ".jpg");
    }

    /**
     * With no callback, failures are only visible in the printed stack traces.
     */
    private void fail(String message) {
        if (callBack != null) {
            callBack.onFailed(message);
        }
    }
}
