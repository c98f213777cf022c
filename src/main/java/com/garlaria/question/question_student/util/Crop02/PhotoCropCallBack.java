package com.garlaria.question.question_student.util.Crop02;

import android.net.Uri;

/**
 * SysPhotoCropper 的结果回调
 */
public interface PhotoCropCallBack {
    /**
     * 裁剪完成
     *
     * @param uri 裁剪好的图片（file:// 地址）
     */
    void onPhotoCropped(Uri uri);

    /**
     * 拍照 / 选图 / 裁剪失败
     *
     * @param message 提示消息
     */
    void onFailed(String message);
}
