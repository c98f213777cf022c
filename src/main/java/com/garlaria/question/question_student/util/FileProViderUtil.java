package com.garlaria.question.question_student.util;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * 把文件转成可以交给相机 / 裁剪等其他应用的 Uri（7.0 以上用 FileProvider）
 */
public class FileProViderUtil {

    public static String getAuthority(Context context) {
        return context.getPackageName() + ".fileprovider";
    }

    public static Uri setPermissonPath(Context context, File file) {
        if (Build.VERSION.SDK_INT >= 24) {
            try {
                return FileProvider.getUriForFile(context, getAuthority(context), file);
            } catch (Exception e) {
                // 清单里没有声明 FileProvider 时退回到 file:// 地址
                e.printStackTrace();
            }
        }
        return Uri.fromFile(file);
    }
}
