/*
 * Turns a Uri into a local path in one of three ways: a file Uri, or one with no scheme, gives its
 * path part. A content Uri is queried for its image DATA column. Any other scheme gives null.
 */
package com.garlaria.question.question_student.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Uri 转成本地文件路径
 */
public class UriToPath {

    public static String getRealFilePath(final Context context, final Uri uri) {
        if (uri == null) {
            return null;
        }
        final String scheme = uri.getScheme();
        String data = null;
        // A bare path such as /sdcard/a.jpg parses with no scheme, so it is handled like a file
        // Uri.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = null;
            try {
                // Only the first row is read. A null cursor, an empty result or a missing column
                // all leave null, and a query that throws is logged and also gives null.
                cursor = context.getContentResolver().query(uri,
                        new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The cursor is closed whether the query succeeded, found nothing or threw.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return data;
    }
}
