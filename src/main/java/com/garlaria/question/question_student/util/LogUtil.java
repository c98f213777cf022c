/*
 * Writes each message at debug level to logcat under one tag and to a log4j logger; a null message
 * is written as "null".
 */
package com.garlaria.question.question_student.util;

import android.util.Log;

import org.apache.log4j.Logger;

/**
 * 运行日志：同时输出到 logcat 和 log4j（SplashActivity 配置的日志文件，会上传到服务器）
 */
public class LogUtil {
    private static final String TAG = "question_student";
    private static final Logger logger = Logger.getLogger(LogUtil.class);

    public static void log(String msg) {
        String text = String.valueOf(msg);
        Log.d(TAG, text);
        try {
            logger.debug(text);
        } catch (Throwable e) {
            // log4j 未配置时只输出到 logcat
        }
    }
}
