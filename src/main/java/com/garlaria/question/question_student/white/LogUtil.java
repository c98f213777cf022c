/*
 * Writes info-level log lines, passing the text "null" when the message is null.
 */
package com.garlaria.question.question_student.white;

import android.util.Log;

/**
 * 白板与云信相关的日志
 */
public class LogUtil {
    public static void i(String tag, String msg) {
        Log.i(tag, msg == null ? "null" : msg);
    }
}
