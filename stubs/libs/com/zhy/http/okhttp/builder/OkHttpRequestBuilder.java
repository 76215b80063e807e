// Stand-in for the okhttputils library (not served here): the common part of the request builders.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Request;

@SuppressWarnings("unchecked")
public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder> {
    protected String url;
    protected Map<String, String> headers = new LinkedHashMap<>();
    protected Map<String, String> params = new LinkedHashMap<>();
    protected Object tag;

    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    public T addHeader(String key, String value) {
        headers.put(key, value);
        return (T) this;
    }

    /** The request's tag, by which OkHttpUtils.cancelTag finds it. */
    public T tag(Object tag) {
        this.tag = tag;
        return (T) this;
    }

    public T params(Map<String, String> params) {
        // A null map becomes an empty one; okhttputils stores the null as given, and its builders
        // then skip the params.
        this.params = params == null ? new LinkedHashMap<String, String>() : params;
        return (T) this;
    }

    protected Request.Builder requestBuilder() {
        return new Request.Builder().headers(Headers.of(headers)).tag(tag);
    }

    public abstract RequestCall build();
}
