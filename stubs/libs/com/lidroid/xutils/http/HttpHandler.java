// Stand-in for xUtils 2 HttpHandler, which no registry serves: one request over HttpURLConnection on a background thread.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class HttpHandler<T> implements Runnable {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final HttpRequest.HttpMethod method;
    private final String url;
    private final RequestParams params;
    private final RequestCallBack<T> callBack;
    private final int timeout;
    private final String charset;

    private volatile boolean cancelled;
    private volatile HttpURLConnection connection;
    private boolean finished;

    public HttpHandler(HttpRequest.HttpMethod method, String url, RequestParams params,
                       RequestCallBack<T> callBack, int timeout, String charset) {
        this.method = method;
        this.url = url;
        this.params = params;
        this.callBack = callBack;
        this.timeout = timeout;
        this.charset = charset;
    }

    public void start() {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        new Thread(this, "HttpHandler").start();
    }

    @Override
    public void run() {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(buildUrl()).openConnection();
            connection = conn;
            if (cancelled) {
                return;
            }
            conn.setRequestMethod(method.name());
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            conn.setUseCaches(false);
            if (params != null) {
                for (NameValuePair header : params.getHeaders()) {
                    conn.addRequestProperty(header.getName(), header.getValue());
                }
            }
            HttpEntity entity = params == null ? null : params.getBodyEntity();
            if (method == HttpRequest.HttpMethod.POST && entity != null) {
                conn.setDoOutput(true);
                setEntityHeader(conn, entity.getContentType());
                setEntityHeader(conn, entity.getContentEncoding());
                if (entity.getContentLength() >= 0) {
                    conn.setFixedLengthStreamingMode(entity.getContentLength());
                }
                OutputStream out = conn.getOutputStream();
                entity.writeTo(out);
                out.close();
            }
            final int status = conn.getResponseCode();
            if (status >= 300) {
                final String msg = conn.getResponseMessage();
                finish(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onFailure(new HttpException(status, msg), msg);
                    }
                });
                return;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            // The body is read in 8 KB chunks and onLoading is never called, so no progress is
            // reported; xUtils 2 reports download progress through onLoading with the total and
            // current byte counts.
            while ((n = in.read(buf)) != -1) {
                body.write(buf, 0, n);
            }
            in.close();
            @SuppressWarnings("unchecked")
            final T result = (T) new String(body.toByteArray(), charset);
            finish(new Runnable() {
                @Override
                public void run() {
                    callBack.onSuccess(new ResponseInfo<T>(status, result));
                }
            });
        } catch (final Exception e) {
            finish(new Runnable() {
                @Override
                public void run() {
                    callBack.onFailure(new HttpException(e), e.toString());
                }
            });
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public void cancel(boolean mayInterruptIfRunning) {
        if (cancelled || finished) {
            return;
        }
        cancelled = true;
        HttpURLConnection conn = connection;
        if (mayInterruptIfRunning && conn != null) {
            conn.disconnect();
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callBack.onCancelled();
            }
        });
    }

    private String buildUrl() throws Exception {
        if (params == null || params.getQueryStringParams().isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        sb.append(url.contains("?") ? "&" : "?");
        for (NameValuePair nv : params.getQueryStringParams()) {
            sb.append(URLEncoder.encode(nv.getName(), charset)).append('=')
                    .append(nv.getValue() == null ? "" : URLEncoder.encode(nv.getValue(), charset)).append('&');
        }
        return sb.substring(0, sb.length() - 1);
    }

    private static void setEntityHeader(HttpURLConnection conn, Header header) {
        if (header != null) {
            conn.setRequestProperty(header.getName(), header.getValue());
        }
    }

    private void finish(final Runnable result) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (cancelled || finished) {
                    return;
                }
                finished = true;
                result.run();
            }
        });
    }
}
