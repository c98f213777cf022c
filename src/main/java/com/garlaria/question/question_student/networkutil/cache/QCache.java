/*
 * Keeps reply text in one private SharedPreferences file under the caller's key; a null context or
 * key makes put a no-op and get return null.
 */
package com.garlaria.question.question_student.networkutil.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 接口返回数据的本地缓存（按请求地址保存最后一次成功的返回内容）
 */
public class QCache {
    private static final String CACHE_NAME = "question_student_qcache";

    private static SharedPreferences getShare(Context context) {
        return context.getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, String value) {
        if (context == null || key == null) {
            return;
        }
        // commit() blocks until the value is written, so a get right after sees it; call it off
        // the main thread.
        getShare(context).edit().putString(key, value).commit();
    }

    public static String get(Context context, String key) {
        if (context == null || key == null) {
            return null;
        }
        return getShare(context).getString(key, null);
    }
}
