/*
 * Reads and writes the API host and the upload bucket as two keys in the Cookie's shared
 * preferences, falling back to defaults when nothing usable is stored. Every method is static, and
 * a saved host applies to every later relative request CSInteraction resolves.
 */
package com.garlaria.question.question_student.networkutil.connection;

import android.text.TextUtils;

import com.garlaria.question.question_student.util.Cookie;

/**
 * 接口服务器地址：登录后保存服务器下发的 PlatformApiUrl 和 AliOssBucket；
 * 登录前（注册、绑定）使用默认地址，即登录接口所在的服务器。
 */
public class HostUrlUtil {
    /**
     * 默认服务器（与 LoginManager 的登录接口同一服务器）
     */
    public static final String DEFAULT_URL = "http://api.answer-service.example";
    public static final String DEFAULT_BUCKET = "";

    private static final String KEY_URL = "PlatformApiUrl";
    private static final String KEY_BUCKET = "AliOssBucket";

    /**
     * Holds no state; getInstance only lets callers reach the static methods through an object.
     */
    private static final HostUrlUtil instance = new HostUrlUtil();

    public static HostUrlUtil getInstance() {
        return instance;
    }

    /**
     * 接口地址（不带结尾的 /）
     */
    public static String getUrl(Cookie cookie) {
        // A null cookie, a missing or empty value, or the text "null" all fall back to
        // DEFAULT_URL. Then every trailing slash is removed, e.g. " host/api// " becomes
        // "host/api", so callers can append paths that start with /.
        String url = null;
        if (cookie != null) {
            url = cookie.getShare().getString(KEY_URL, null);
        }
        if (TextUtils.isEmpty(url) || "null".equals(url)) {
            url = DEFAULT_URL;
        }
        url = url.trim();
        while (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }

    /**
     * OSS 上传用的 bucket
     */
    public static String getbucket(Cookie cookie) {
        String bucket = null;
        if (cookie != null) {
            bucket = cookie.getShare().getString(KEY_BUCKET, null);
        }
        if (TextUtils.isEmpty(bucket) || "null".equals(bucket)) {
            bucket = DEFAULT_BUCKET;
        }
        return bucket;
    }

    /**
     * 保存登录返回的接口地址和 bucket
     */
    public static void saveUrl(Cookie cookie, String url, String bucket) {
        if (cookie == null) {
            return;
        }
        // An empty or "null" url keeps the stored one. A bucket is stored even when empty; only
        // null and "null" are skipped.
        if (!TextUtils.isEmpty(url) && !"null".equals(url)) {
            cookie.set(KEY_URL, url.trim());
        }
        if (bucket != null && !"null".equals(bucket)) {
            cookie.set(KEY_BUCKET, bucket.trim());
        }
    }
}
