// Stand-in for the okhttputils library (not served here): an interceptor logging each request and reply with android.util.Log.
package com.zhy.http.okhttp.log;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;

public class LoggerInterceptor implements Interceptor {
    private final String tag;
    private final boolean showResponse;

    public LoggerInterceptor(String tag) {
        this(tag, false);
    }

    public LoggerInterceptor(String tag, boolean showResponse) {
        this.tag = tag == null || tag.isEmpty() ? "OkHttpUtils" : tag;
        this.showResponse = showResponse;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Log.e(tag, "request: " + request.method() + " " + request.url());
        if (request.body() != null && isText(request.body().contentType())) {
            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);
            Log.e(tag, "requestBody: " + buffer.readUtf8());
        }
        Response response = chain.proceed(request);
        Log.e(tag, "response: " + response.code() + " " + response.request().url());
        if (showResponse && response.body() != null && isText(response.body().contentType())) {
            // Only the first 64 KB of the reply is logged, while okhttputils reads the whole body,
            // logs it and returns a rebuilt response.
            Log.e(tag, "responseBody: " + response.peekBody(64 * 1024).string());
        }
        return response;
    }

    private static boolean isText(MediaType type) {
        return type != null && ("text".equals(type.type()) || type.subtype().contains("json")
                || type.subtype().contains("xml") || type.subtype().contains("x-www-form-urlencoded"));
    }
}
