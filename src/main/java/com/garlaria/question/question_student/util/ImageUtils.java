/*
 * A static version of the camera, gallery and crop flow. The open methods start a picker; the host
 * then reads the result by request code and calls cropImage or cropImageLocal, and the cropped
 * image lands in the file named by cropImageUri. State lives in two static Uri fields, so a new
 * call replaces the target of any flow still in progress. Launch errors are not caught here, and
 * every crop asks for a 1:1 image of 300×300 pixels.
 */
package com.garlaria.question.question_student.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * 拍照、相册选图和系统裁剪。结果在 onActivityResult 里按请求码处理：
 * 拍照 5001（照片在 imageUriFromCamera），相册 5002（data.getData()），裁剪 5003（结果在 cropImageUri）。
 */
public class ImageUtils {
    public static final int GET_IMAGE_BY_CAMERA = 5001;
    public static final int GET_IMAGE_FROM_PHONE = 5002;
    public static final int CROP_IMAGE = 5003;

    /**
     * 拍照保存的文件（file:// 地址）
     */
    public static Uri imageUriFromCamera;
    /**
     * 裁剪结果保存的文件（file:// 地址）
     */
    public static Uri cropImageUri;

    /**
     * 打开相机拍照
     */
    public static void openCameraImage(final Activity activity) {
        File file = createImageFile(activity, "camera_");
        imageUriFromCamera = Uri.fromFile(file);
        Uri output = FileProViderUtil.setPermissonPath(activity, file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        // With no try block, a missing camera app surfaces as an ActivityNotFoundException thrown
        // to the caller.
        activity.startActivityForResult(intent, GET_IMAGE_BY_CAMERA);
    }

    /**
     * 打开相册选图
     */
    public static void openLocalImage(final Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, GET_IMAGE_FROM_PHONE);
    }

    /**
     * 裁剪拍摄的照片（file:// 地址）
     */
    public static void cropImage(Activity activity, Uri srcUri) {
        Uri input = srcUri;
        if (srcUri != null && "file".equals(srcUri.getScheme()) && srcUri.getPath() != null) {
            input = FileProViderUtil.setPermissonPath(activity, new File(srcUri.getPath()));
        }
        startCrop(activity, input);
    }

    /**
     * 裁剪相册里选的图片（content:// 地址）
     */
    public static void cropImageLocal(Activity activity, Uri srcUri) {
        startCrop(activity, srcUri);
    }

    private static void startCrop(Activity activity, Uri input) {
        // A new file is made for each crop, and cropImageUri is replaced before launch, so the Uri
        // of any earlier crop is no longer held.
        File cropFile = createImageFile(activity, "crop_");
        cropImageUri = Uri.fromFile(cropFile);
        Uri output = FileProViderUtil.setPermissonPath(activity, cropFile);
        Intent intent = new Intent("com.android.camera.action.CROP");
        // Grant flags cover ClipData but not extras, so putting the output Uri in ClipData lets
        // the crop app write to it.
        intent.setClipData(ClipData.newRawUri(MediaStore.EXTRA_OUTPUT, output));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setDataAndType(input, "image/*");
        intent.putExtra("crop", "true");
        // These aspect and size extras are read by the crop app, which receives a request for a
        // square 300×300 result.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        activity.startActivityForResult(intent, CROP_IMAGE);
    }

    private static File createImageFile(Activity activity, String prefix) {
        // Falls back to the internal cache when the external cache directory is null.
        File dir = activity.getExternalCacheDir();
        if (dir == null) {
            dir = activity.getCacheDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, prefix + System.currentTimeMillis() + ".jpg");
    }
}
