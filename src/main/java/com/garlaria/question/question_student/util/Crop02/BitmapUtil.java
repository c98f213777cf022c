/*
 * Opens the Uri through the ContentResolver and decodes it to a full-size Bitmap; the result is
 * null for a null context or Uri, an unreadable stream or data that does not decode.
 */
package com.garlaria.question.question_student.util.Crop02;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.InputStream;

/**
 * 读取裁剪结果（Uri）为图片
 */
public class BitmapUtil {

    /**
     * 按 Uri 读取图片，读不到时返回 null
     */
    public static Bitmap decodeUriAsBitmap(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        InputStream is = null;
        try {
            is = context.getContentResolver().openInputStream(uri);
            // decodeStream returns null rather than throwing when the bytes are not an image, so
            // callers must null-check the result in every case.
            return BitmapFactory.decodeStream(is);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Closing in finally releases the stream on success and on failure alike; an error
            // while closing is ignored.
            if (is != null) {
                try {
                    is.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
