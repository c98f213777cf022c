// Small working replacement of xUtils 2 (com.lidroid.xutils, not served by any registry); only the members this app calls.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends an HTTP request with HttpURLConnection on a background thread and reports to the
 * {@link RequestCallBack} on the main thread: onStart, onLoading (upload progress), then onSuccess
 * with the body text for a 2xx answer or onFailure otherwise. The URL is used as given.
 */
public class HttpUtils {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final int TIMEOUT_MS = 15000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public HttpUtils() {
    }

    /**
     * This stub returns nothing, while the library's send returns an HttpHandler through which the
     * caller can cancel the request.
     */
    public <T> void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                         final RequestCallBack<T> callBack) {
        if (callBack != null) {
            callBack.onStart();
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                doSend(method, url, params == null ? new RequestParams() : params, callBack);
            }
        });
    }

    private <T> void doSend(HttpRequest.HttpMethod method, String url, RequestParams params,
                            final RequestCallBack<T> callBack) {
        HttpURLConnection conn = null;
        try {
            String target = url;
            boolean hasBody = method != HttpRequest.HttpMethod.GET;
            if (!hasBody && !params.getBodyParams().isEmpty()) {
                target = url + (url.contains("?") ? "&" : "?") + urlEncoded(params);
            }
            conn = (HttpURLConnection) new URL(target).openConnection();
            conn.setRequestMethod(method.toString());
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setUseCaches(false);
            if (hasBody) {
                conn.setDoOutput(true);
                if (params.hasFile()) {
                    writeMultipart(conn, params, callBack);
                } else {
                    byte[] body = urlEncoded(params).getBytes(UTF8);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    conn.setFixedLengthStreamingMode(body.length);
                    OutputStream out = conn.getOutputStream();
                    out.write(body);
                    out.close();
                    postLoading(callBack, body.length, body.length, true);
                }
            }
            final int code = conn.getResponseCode();
            String reason = conn.getResponseMessage();
            if (code >= 200 && code < 300) {
                final String text = readAll(conn.getInputStream(), conn.getContentLength(), callBack);
                mainHandler.post(new Runnable() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void run() {
                        if (callBack != null) {
                            callBack.onSuccess(new ResponseInfo<T>((T) text, code));
                        }
                    }
                });
            } else {
                final String msg = reason == null ? ("HTTP " + code) : reason;
                postFailure(callBack, new HttpException(code, msg), msg);
            }
        } catch (Exception e) {
            // Any exception is reported as a failure at once, with no retry, whereas the library
            // by default retries a failed request.
            String msg = e.getMessage() == null ? e.toString() : e.getMessage();
            postFailure(callBack, new HttpException(msg, e), msg);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String urlEncoded(RequestParams params) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (RequestParams.Param p : params.getBodyParams()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(p.name, "UTF-8")).append('=').append(URLEncoder.encode(p.value, "UTF-8"));
        }
        return sb.toString();
    }

    /** Writes a multipart/form-data body: text fields and files in the order they were added. */
    private <T> void writeMultipart(HttpURLConnection conn, RequestParams params, RequestCallBack<T> callBack)
            throws IOException {
        String boundary = "----xutils" + UUID.randomUUID().toString().replace("-", "");
        List<byte[]> heads = new ArrayList<byte[]>();
        long total = 0;
        for (RequestParams.Param p : params.getBodyParams()) {
            StringBuilder h = new StringBuilder();
            h.append("--").append(boundary).append("\r\n");
            if (p.file != null) {
                String type = URLConnection.guessContentTypeFromName(p.file.getName());
                h.append("Content-Disposition: form-data; name=\"").append(p.name)
                        .append("\"; filename=\"").append(p.file.getName()).append("\"\r\n");
                h.append("Content-Type: ").append(type == null ? "application/octet-stream" : type).append("\r\n");
                h.append("Content-Transfer-Encoding: binary\r\n\r\n");
                byte[] head = h.toString().getBytes(UTF8);
                heads.add(head);
                total += head.length + p.file.length() + 2;
            } else {
                h.append("Content-Disposition: form-data; name=\"").append(p.name).append("\"\r\n");
                h.append("\r\n");
                h.append(p.value).append("\r\n");
                byte[] head = h.toString().getBytes(UTF8);
                heads.add(head);
                total += head.length;
            }
        }
        byte[] tail = ("--" + boundary + "--\r\n").getBytes(UTF8);
        total += tail.length;

        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        conn.setFixedLengthStreamingMode(total);
        OutputStream out = conn.getOutputStream();
        long written = 0;
        long lastReport = 0;
        int i = 0;
        for (RequestParams.Param p : params.getBodyParams()) {
            byte[] head = heads.get(i++);
            out.write(head);
            written += head.length;
            if (p.file != null) {
                InputStream in = new FileInputStream(p.file);
                try {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                        written += n;
                        if (written - lastReport >= 64 * 1024) {
                            lastReport = written;
                            postLoading(callBack, total, written, true);
                        }
                    }
                } finally {
                    in.close();
                }
                out.write("\r\n".getBytes(UTF8));
                written += 2;
            }
        }
        out.write(tail);
        written += tail.length;
        out.close();
        postLoading(callBack, total, written, true);
    }

    private <T> String readAll(InputStream in, long length, RequestCallBack<T> callBack) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                bos.write(buf, 0, n);
            }
        } finally {
            in.close();
        }
        // Download progress is posted only once, after the whole body has been read, while the
        // library reports it as it reads.
        postLoading(callBack, length < 0 ? bos.size() : length, bos.size(), false);
        return new String(bos.toByteArray(), UTF8);
    }

    private <T> void postLoading(final RequestCallBack<T> callBack, final long total, final long current,
                                 final boolean uploading) {
        if (callBack == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onLoading(total, current, uploading);
            }
        });
    }

    private <T> void postFailure(final RequestCallBack<T> callBack, final HttpException error, final String msg) {
        if (callBack == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(error, msg);
            }
        });
    }
}
