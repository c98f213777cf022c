/*
 * Sends one form POST and wraps the outcome in a ResponseInfo. The address is resolved through
 * resolveUrl and HostUrlUtil, the parameters become a fixed-length UTF-8 body, and readAll reads
 * the reply only on a 2xx status. Non-2xx codes and any exception share one branch, which records
 * ERROR_INFO or sets the ERROR state depending on keepError. With saveCache set, isResponseOK is
 * called before returning.
 */
package com.garlaria.question.question_student.networkutil.connection;

import android.content.Context;
import android.util.Log;

import com.garlaria.question.question_student.util.Cookie;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * 与服务器交互：以表单（application/x-www-form-urlencoded, UTF-8）POST 请求接口，返回 ResponseInfo
 */
public class CSInteraction {
    private static final String TAG = "CSInteraction";
    private static final String CHARSET = "UTF-8";
    private static final int CONNECT_TIMEOUT = 15000;
    private static final int READ_TIMEOUT = 30000;

    private static CSInteraction instance;

    public static synchronized CSInteraction getInstance() {
        if (instance == null) {
            instance = new CSInteraction();
        }
        return instance;
    }

    /**
     * POST 请求
     *
     * @param context   上下文
     * @param url       完整地址；只给路径（以 / 开头）时拼在 HostUrlUtil 的服务器地址后面
     * @param params    表单参数
     * @param saveCache 成功时缓存返回内容，失败时使用上次缓存的内容
     * @param keepError 失败时记录错误信息（ResponseInfo.getErrorInfo()）
     */
    public ResponseInfo requestServerWithPost(Context context, String url, List<? extends NameValuePair> params,
                                              boolean saveCache, boolean keepError) {
        String fullUrl = resolveUrl(context, url);
        ResponseInfo info = new ResponseInfo(context, fullUrl, saveCache);
        HttpURLConnection conn = null;
        try {
            // Encoding happens before the connection opens, so an encoding failure lands in the
            // catch with conn still null.
            byte[] body = encodeParams(params).getBytes(CHARSET);
            conn = (HttpURLConnection) new URL(fullUrl).openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + CHARSET);
            conn.setRequestProperty("Accept-Charset", CHARSET);
            // Declares the exact body length up front, so the body is streamed rather than
            // buffered; writing a different number of bytes makes the request fail.
            conn.setFixedLengthStreamingMode(body.length);
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.flush();
            out.close();

            int code = conn.getResponseCode();
            // Only 2xx reads the body: a 204 yields an empty string, while a 404 or 500 goes to
            // the error branch without reading it.
            if (code >= 200 && code < 300) {
                info.setResponseString(readAll(conn.getInputStream()));
                info.setResponseState(ResponseInfo.State.OK);
            } else {
                Log.e(TAG, "POST " + fullUrl + " -> HTTP " + code);
                // With keepError the reply only gets ERROR_INFO and its state is not changed here;
                // without it the state becomes ERROR.
                if (keepError) {
                    info.setResponseErrorInfo(ResponseInfo.ERROR_INFO);
                } else {
                    info.setResponseState(ResponseInfo.State.ERROR);
                }
            }
        } catch (Exception e) {
            // Also reached on a timeout (15 s to connect, 30 s to read), a malformed address or a
            // failed read of the body.
            Log.e(TAG, "POST " + fullUrl + " failed: " + e);
            if (keepError) {
                info.setResponseErrorInfo(ResponseInfo.ERROR_INFO);
            } else {
                info.setResponseState(ResponseInfo.State.ERROR);
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        if (saveCache) {
            // 成功时写入缓存；失败时 responseString 取上次缓存的内容
            info.isResponseOK();
        }
        return info;
    }

    private static String resolveUrl(Context context, String url) {
        if (url == null) {
            url = "";
        }
        url = url.trim();
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        Cookie cookie = context != null ? Cookie.getInstance(context) : null;
        String host = HostUrlUtil.getUrl(cookie);
        return url.startsWith("/") ? host + url : host + "/" + url;
    }

    /**
     * Skips null pairs and pairs with a null name, and sends a null value as empty: [(a, "x y"),
     * (b, null)] gives "a=x+y&b=". A null or empty list gives an empty body.
     */
    private static String encodeParams(List<? extends NameValuePair> params) throws Exception {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (NameValuePair pair : params) {
                if (pair == null || pair.getName() == null) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(pair.getName(), CHARSET));
                sb.append('=');
                sb.append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), CHARSET));
            }
        }
        return sb.toString();
    }

    /**
     * Collects every byte before decoding, so a multi-byte UTF-8 character split across two
     * 4096-byte reads still decodes whole; the stream is closed even when a read fails.
     */
    private static String readAll(InputStream in) throws Exception {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bos.write(buffer, 0, n);
            }
            return new String(bos.toByteArray(), CHARSET);
        } finally {
            in.close();
        }
    }
}
