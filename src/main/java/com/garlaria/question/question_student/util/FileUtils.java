/*
 * Manages a staging folder on external storage. saveBitmap writes a bitmap there as a quality-90
 * JPEG, replacing any file with the same name. deleteDir removes the plain files and then the
 * folder.
 */
package com.garlaria.question.question_student.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 待上传图片的本地暂存目录（压缩后的 JPEG）
 */
public class FileUtils {

    /**
     * Computed once when the class loads and not final, so reassigning it moves where both methods
     * read and write; the path ends in question_student/formats/ with a trailing separator.
     */
    public static String SDPATH = Environment.getExternalStorageDirectory() + File.separator
            + "question_student" + File.separator + "formats" + File.separator;

    /**
     * 把图片压缩保存为 SDPATH/文件名.JPEG
     */
    public static void saveBitmap(Bitmap bm, String picName) {
        if (bm == null) {
            return;
        }
        try {
            File dir = new File(SDPATH);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // The upper-case ".JPEG" extension is always appended, so picName "a" becomes a.JPEG;
            // anything reading the file back must use the same name.
            File f = new File(SDPATH, picName + ".JPEG");
            if (f.exists()) {
                f.delete();
            }
            FileOutputStream out = new FileOutputStream(f);
            try {
                bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.flush();
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 清空暂存目录
     */
    public static void deleteDir() {
        File dir = new File(SDPATH);
        if (!dir.exists() || !dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    file.delete();
                }
            }
        }
        // Only plain files are deleted above, so a subfolder leaves the directory non-empty and
        // this delete leaves it in place.
        dir.delete();
    }
}
