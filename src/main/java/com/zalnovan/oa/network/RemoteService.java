/*
 * Wraps the okhttputils client in a lazily created singleton that sends JSON POSTs, GETs with
 * query parameters, multipart uploads and file downloads, and turns each reply into an
 * OutUseCallback call. init must run first. It picks a manufacturer label from the ROM checks and
 * installs an OkHttp client with 20 s timeouts, logging, Chuck inspection, server-time calibration
 * and an interceptor that adds common headers to every request. Each request method adds its own
 * headers on top and tags the call with this instance so cancelRequest can drop it. It then parses
 * the reply body as a JSON object before calling Success.
 */
package com.zalnovan.oa.network;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebSettings;

import com.readystatesoftware.chuck.ChuckInterceptor;
import com.zalnovan.oa.AppContext;
import com.zalnovan.oa.ui.LoginActivity;
import com.zalnovan.oa.utils.OSUtil;
import com.zalnovan.oa.utils.RomUtils;
import com.zalnovan.oa.utils.ToastUtils;
import com.zalnovan.oa.utils.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostStringBuilder;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.log.LoggerInterceptor;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import okio.Buffer;

import org.json.JSONObject;

public class RemoteService {
    /**
     * Declared volatile so the double-checked locking in getInstance never hands another thread a
     * reference to a partly constructed instance.
     */
    private static volatile RemoteService service;

    /**
     * Tag for the OkHttp logger installed in init and for this class's Log calls.
     */
    private static String LOGTAG = "QIPEILONG";
    private static String versionName = "";

    //连接超时单位为毫秒(ms)
    private static Long TIMEOUT = 20000L;

    /**
     * Set by init and read by getUserAgent, which uses it to ask WebView for the default user
     * agent.
     */
    private static Context applicationContext;

    long md5_time;
    String md5_body = "";

    /**
     * Label sent in the manufacturer header. It stays OTHER until init matches one of the five ROM
     * checks.
     */
    private String manufacturer = "OTHER";

    /**
     * Private so instances come only from getInstance.
     */
    private RemoteService() {
    }

    /**
     * 初始化信息
     */
    public void init(Context applicationContext, String versionName) {
        RemoteService.versionName = versionName;
        this.applicationContext = applicationContext;
        /**
         * 判断下是否是 华为、 小米、 OPPO、 三星、 VIVO设备
         */
        if (RomUtils.isHuawei()) {
            // The checks run in order and the first match wins, so a device that passes several
            // checks gets the earliest label. SANSUNG is the exact string sent for Samsung.
            manufacturer = "HUAWEI";
        } else if (RomUtils.isXiaomi()) {
            manufacturer = "MI";
        } else if (RomUtils.isOppo()) {
            manufacturer = "OPPO";
        } else if (RomUtils.isSamsung()) {
            manufacturer = "SANSUNG";
        } else if (RomUtils.isVivo()) {
            manufacturer = "VIVO";
        }
        // Each of the three timeouts is 20000 ms, i.e. 20 s. Application interceptors run in the
        // order added, so the logger, Chuck and the time interceptor see the request before the
        // last interceptor appends the common headers. The time measured therefore covers that
        // interceptor as well as the network.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT, TimeUnit.MILLISECONDS)  //设置连接超时时间
                .readTimeout(TIMEOUT, TimeUnit.MILLISECONDS)       //设置读取超时时间
                .writeTimeout(TIMEOUT, TimeUnit.MILLISECONDS)      //设置写入超时时间
                .addInterceptor(new LoggerInterceptor(LOGTAG))
                .addInterceptor(new ChuckInterceptor(applicationContext))
                .addInterceptor(new TimeCalibrationInterceptor())

                .addInterceptor(new Interceptor() {   //设置公共请求头
                    // Reads the token and ROM version on every request rather than once in init,
                    // so a login or logout after init takes effect on the next call.
                    @Override
                    public okhttp3.Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        Buffer buffer = new Buffer();
                        if (request.body() != null) {
                            request.body().writeTo(buffer);
                        }
                        // userToken is taken from Utils.getToken() at send time. clientType here
                        // is BID_ANDROID while most builders below send OA_ANDROID. longitude and
                        // latitude are always empty, and osVersion falls back to "0" when the ROM
                        // reports no version.
                        Request newRequest = request.newBuilder()
                                .addHeader("appVersion", OSUtil.verName)
                                .addHeader("Build", String.valueOf(OSUtil.verCode))
                                .addHeader("osVersion", TextUtils.isEmpty(RomUtils.getRomInfo().getVersion()) ? "0" : RomUtils.getRomInfo().getVersion())
                                .addHeader("deviceType", "ANDROID")
                                .addHeader("userToken", Utils.getToken())
                                .addHeader("clientType", "BID_ANDROID")
                                .addHeader("longitude", "")
                                .addHeader("latitude", "")
                                .addHeader("manufacturer", manufacturer)
                                .build();
                        buffer.close();
                        // The rebuilt request keeps the original body, so callers' JSON and
                        // multipart payloads pass on unchanged.
                        return chain.proceed(newRequest);

                    }
                }).build();


        // Installs the client globally in okhttputils; every OkHttpUtils call in this class goes
        // through it from here on.
        OkHttpUtils.initClient(okHttpClient);

    }

    private static String getUserAgent() {
        String userAgent = "";
        // WebSettings.getDefaultUserAgent exists only from API 17; below that, or if it throws,
        // the JVM http.agent property is used.
        if (Build.VERSION.SDK_INT >= 17) {
            try {
                userAgent = WebSettings.getDefaultUserAgent(applicationContext);
            } catch (Exception e) {
                userAgent = System.getProperty("http.agent");
            }
        } else {
            userAgent = System.getProperty("http.agent");
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0, length = userAgent.length(); i < length; i++) {
            char c = userAgent.charAt(i);
            if (c <= '\u001f' || c >= '\u007f') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }


    /**
     * 获取实例
     */
    public static RemoteService getInstance() {
        // The first check skips the lock once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from each creating an instance.
        if (service == null) {
            synchronized (RemoteService.class) {
                if (service == null) {
                    service = new RemoteService();
                }
            }
        }
        return service;
    }


    /**
     * Posts jsonObject as a UTF-8 JSON body, so jsonObject must be non-null because toString is
     * called on it before sending. The reply reaches callback as a parsed JSONObject with an empty
     * parameter map.
     */
    public void postJ(final String url, JSONObject jsonObject, final OutUseCallback callback) {
        PostStringBuilder builder;
        // Branches on whether a token is stored. This branch sends no Authorization header.
        if (TextUtils.isEmpty(Utils.getToken())) {
            builder = OkHttpUtils
                    .postString()
                    .addHeader("appVersion", OSUtil.verName)
                    .addHeader("Build", String.valueOf(OSUtil.verCode))
                    .addHeader("osVersion", TextUtils.isEmpty(RomUtils.getRomInfo().getVersion()) ? "0" : RomUtils.getRomInfo().getVersion())
                    .addHeader("deviceType", "ANDROID")
                    .addHeader("clientType", "OA_ANDROID")
                    .addHeader("longitude", "")
                    .addHeader("latitude", "")
                    .addHeader("manufacturer", manufacturer)
                    .addHeader("manufacturer", manufacturer)
                    .url(url)
                    .content(jsonObject.toString())
                    .mediaType(MediaType.parse("application/json; charset=utf-8"));
        } else {
            // Reached only when a token is stored; Authorization then carries it exactly as
            // Utils.getToken() returns it, with no scheme prefix.
            builder = OkHttpUtils
                    .postString()
                    .addHeader("appVersion", OSUtil.verName)
                    .addHeader("Build", String.valueOf(OSUtil.verCode))
                    .addHeader("osVersion", TextUtils.isEmpty(RomUtils.getRomInfo().getVersion()) ? "0" : RomUtils.getRomInfo().getVersion())
                    .addHeader("deviceType", "ANDROID")
                    .addHeader("Authorization", TextUtils.isEmpty(Utils.getToken()) ? "" : Utils.getToken())
                    .addHeader("clientType", "OA_ANDROID")
                    .addHeader("longitude", "")
                    .addHeader("latitude", "")
                    .addHeader("manufacturer", manufacturer)
                    .addHeader("manufacturer", manufacturer)
                    .url(url)
                    .content(jsonObject.toString())
                    .mediaType(MediaType.parse("application/json; charset=utf-8"));
        }


        builder
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        e.printStackTrace();
                        // okhttputils reports a non-success status as an exception whose message
                        // ends in the code, so a 401 is recognised by matching that exact text.
                        // Any other message, including other statuses, goes to Fail.
                        if (("request failed , reponse's code is : 401").equals(e.getMessage())) {
                            // On a 401 the login screen is opened and a toast shown instead of
                            // calling callback, so the caller gets neither Success nor Fail. The
                            // intent carries FLAG_ACTIVITY_NEW_TASK, which Android requires when
                            // starting an activity from outside an activity context.
                            Intent intent = new Intent(AppContext.getInstance(), LoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            AppContext.getInstance().startActivity(intent);
                            ToastUtils.showToast(AppContext.getInstance(),"登录过期，请重新登录");
                        } else {
                            if (callback != null) {

                                // Failures carry an empty map; only postJson puts anything in it.
                                Map<String, Object> values = new HashMap<>();

                                callback.Fail(e, values);
                            }
                        }
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        if (callback != null) {
                            try {
                                // A body that is not a JSON object makes this throw, and the
                                // exception is only printed, so callback gets neither Success nor
                                // Fail. Exceptions thrown inside Success are caught and printed
                                // here too.
                                JSONObject jsonObject = new JSONObject(s);
                                Map<String, Object> values = new HashMap<>();
                                callback.Success(jsonObject, values);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Same request and reply handling as postJ, but neither branch adds an Authorization header.
     * The common interceptor installed by init still adds its userToken header.
     */
    public void postJWithoutToken(final String url, JSONObject jsonObject, final OutUseCallback callback) {
        PostStringBuilder builder;
        if (TextUtils.isEmpty(Utils.getToken())) {
            builder = OkHttpUtils
                    .postString()
                    .addHeader("appVersion", OSUtil.verName)
                    .addHeader("Build", String.valueOf(OSUtil.verCode))
                    .addHeader("osVersion", TextUtils.isEmpty(RomUtils.getRomInfo().getVersion()) ? "0" : RomUtils.getRomInfo().getVersion())
                    .addHeader("deviceType", "ANDROID")
                    .addHeader("clientType", "OA_ANDROID")
                    .addHeader("longitude", "")
                    .addHeader("latitude", "")
                    .addHeader("manufacturer", manufacturer)
                    .addHeader("manufacturer", manufacturer)
                    .url(url)
                    .content(jsonObject.toString())
                    .mediaType(MediaType.parse("application/json; charset=utf-8"));
        } else {
            builder = OkHttpUtils
                    .postString()
                    .addHeader("appVersion", OSUtil.verName)
                    .addHeader("Build", String.valueOf(OSUtil.verCode))
                    .addHeader("osVersion", TextUtils.isEmpty(RomUtils.getRomInfo().getVersion()) ? "0" : RomUtils.getRomInfo().getVersion())
                    .addHeader("deviceType", "ANDROID")
                    .addHeader("clientType", "OA_ANDROID")
                    .addHeader("longitude", "")
                    .addHeader("latitude", "")
                    .addHeader("manufacturer", manufacturer)
                    .addHeader("manufacturer", manufacturer)
                    .url(url)
                    .content(jsonObject.toString())
                    .mediaType(MediaType.parse("application/json; charset=utf-8"));
        }


        builder
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        e.printStackTrace();
                        // 401 handling matches postJ: the login screen opens and callback is not
                        // called.
                        if (("request failed , reponse's code is : 401").equals(e.getMessage())) {
                            Intent intent = new Intent(AppContext.getInstance(), LoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            AppContext.getInstance().startActivity(intent);
                            ToastUtils.showToast(AppContext.getInstance(),"登录过期，请重新登录");
                        } else {
                            if (callback != null) {

                                Map<String, Object> values = new HashMap<>();

                                callback.Fail(e, values);
                            }
                        }
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        if (callback != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                Map<String, Object> values = new HashMap<>();
                                callback.Success(jsonObject, values);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }



    /**
     * GET to url with the copied params appended as query parameters, and no Authorization header.
     * Unlike the POST methods, a 401 is not handled specially and reaches callback as Fail with an
     * empty map.
     */
    public void getWithoutToken(final String url, Map<String, String> params, final OutUseCallback callback) {

        GetBuilder builder;
        builder = OkHttpUtils
                .get()
                .addHeader("appVersion", OSUtil.verName)
                .addHeader("Build", String.valueOf(OSUtil.verCode))
                .addHeader("osVersion", TextUtils.isEmpty(RomUtils.getRomInfo().getVersion()) ? "0" : RomUtils.getRomInfo().getVersion())
                .addHeader("deviceType", "ANDROID")
                .addHeader("clientType", "OA_ANDROID")
                .addHeader("longitude", "")
                .addHeader("latitude", "")
                .addHeader("manufacturer", manufacturer)
                .addHeader("manufacturer", manufacturer)
                .url(url)
                .params(getParams(params));

        builder
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        e.printStackTrace();
                        if (callback != null) {

                            Map<String, Object> values = new HashMap<>();

                            callback.Fail(e, values);
                        }
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        if (callback != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                Map<String, Object> values = new HashMap<>();
                                callback.Success(jsonObject, values);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }


    /**
     * Same as getWithoutToken, plus an Authorization header holding the token, or an empty value
     * when none is stored.
     */
    public void get(final String url, Map<String, String> params, final OutUseCallback callback) {

        GetBuilder builder;
        builder = OkHttpUtils
                .get()
                .addHeader("appVersion", OSUtil.verName)
                .addHeader("Build", String.valueOf(OSUtil.verCode))
                .addHeader("osVersion", TextUtils.isEmpty(RomUtils.getRomInfo().getVersion()) ? "0" : RomUtils.getRomInfo().getVersion())
                .addHeader("deviceType", "ANDROID")
                .addHeader("Authorization", TextUtils.isEmpty(Utils.getToken()) ? "" : Utils.getToken())
                .addHeader("clientType", "OA_ANDROID")
                .addHeader("longitude", "")
                .addHeader("latitude", "")
                .addHeader("manufacturer", manufacturer)
                .addHeader("manufacturer", manufacturer)
                .url(url)
                .params(getParams(params));

        builder
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        e.printStackTrace();
                        if (callback != null) {

                            Map<String, Object> values = new HashMap<>();

                            callback.Fail(e, values);
                        }
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        if (callback != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                Map<String, Object> values = new HashMap<>();
                                callback.Success(jsonObject, values);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }


    /**
     * Posts a ready-made JSON string with caller-supplied credentials, adding only these three
     * headers on top of the common interceptor's. method is copied into the map given to Success
     * and Fail, so one callback shared by several calls can tell which request replied.
     */
    public void postJson(String qplUserId, String auth_token, String url, String jsonBody, final OutUseCallback callback, final String method) {
        // Logs only whether a token is present, masking its value as ***.
        Log.i(LOGTAG, "toke=" + (auth_token == null ? "null" : "***"));
        // A null token becomes an empty header value because OkHttp rejects null header values.
        // qplUserId is sent as given, so it has to be non-null.
        if (auth_token == null) {
            auth_token = "";
        }
        OkHttpUtils
                .postString()
                .addHeader("auth.token", auth_token)
                .addHeader("Authorization", auth_token)
                .addHeader("qplUserId", qplUserId)
                .url(url)
                .content(jsonBody)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        e.printStackTrace();
                        if (callback != null) {

                            Map<String, Object> values = new HashMap<>();
                            values.put("method", method);
                            // Unlike postJ there is no 401 check here; every error arrives as Fail
                            // with method in the map.
                            callback.Fail(e, values);
                        }
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        if (callback != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                Map<String, Object> values = new HashMap<>();
                                values.put("method", method);
                                callback.Success(jsonObject, values);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * 上传文件
     */
    public void postFile(String url, File file, final OutUseCallback callback) {
        // A missing file only logs and returns, so callback is never called in that case.
        if (!file.exists()) {
            Log.i(LOGTAG, "文件地址错误");
            return;
        }
        // Sends the file as multipart part multipartFiles under its own name. It uses userToken
        // (empty when no token is stored) rather than Authorization, and clientType BID_ANDROID.
        OkHttpUtils.post()

                .addHeader("appVersion", OSUtil.verName)
                .addHeader("Build", String.valueOf(OSUtil.verCode))
                .addHeader("osVersion", TextUtils.isEmpty(RomUtils.getRomInfo().getVersion()) ? "0" : RomUtils.getRomInfo().getVersion())
                .addHeader("deviceType", "ANDROID")
                .addHeader("userToken", TextUtils.isEmpty(Utils.getToken()) ? "" : Utils.getToken())
                .addHeader("clientType", "BID_ANDROID")
                .addHeader("longitude", "")
                .addHeader("latitude", "")
                .addHeader("manufacturer", manufacturer)
                .addHeader("manufacturer", manufacturer)
                .addFile("multipartFiles", file.getName(), file)
                .url(url)
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        e.printStackTrace();
                        if (callback != null) {

                            Map<String, Object> values = new HashMap<>();
                            callback.Fail(e, values);
                        }
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        if (callback != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                Map<String, Object> values = new HashMap<>();
                                callback.Success(jsonObject, values);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }


    /**
     * 取消请求
     */
    public void cancelRequest() {
        // Every request above is tagged with this instance, so this cancels all that are queued or
        // running; their callbacks then get Fail.
        OkHttpUtils.getInstance().cancelTag(this);
    }

    /**
     * Copies params into a new HashMap, and null or empty input gives an empty map. For example,
     * {page=1, size=20} comes back as an equal but separate map, with any null values copied as
     * they are.
     */
    private Map<String, String> getParams(Map<String, String> params) {

        Map<String, String> paramsMaps = new HashMap<>();

        if (null != params && params.size() > 0) {

            for (String key : params.keySet()) {

                String value = params.get(key);

                paramsMaps.put(key, value);
            }
        }

        return paramsMaps;
    }

    /**
     * 下载文件
     */

    public void downloadFile(String url, final String key, final OutUseCallback callback) {
        // Saves the response under the external storage root as downloadFile followed by key; for
        // example, key 42 gives <root>/downloadFile42.
        OkHttpUtils.get().url(url)
                .tag(this)
                .build()
                .execute(new FileCallBack(Environment.getExternalStorageDirectory().getAbsolutePath(), "downloadFile" + key)
                {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        // The failure reaches callback before the message is logged.
                        if (callback != null) {
                            Map<String, Object> values = new HashMap<>();
                            callback.Fail(e, values);
                        }
                        Log.e("info: ", "onError :" + e.getMessage());
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        super.inProgress(progress, total, id);
                        // progress is a fraction, so 0.375 is scaled by 100 and truncated, logging
                        // inProgress37.
                        Log.e("info: ", "inProgress" + (int) (progress * 100));

                    }

                    // The JSON passed to Success is built here, not read from the server, and
                    // holds only absolutePath, the saved file's path.
                    @Override
                    public void onResponse(File file, int id) {
                        if (callback != null) {
                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("absolutePath", file.getAbsolutePath());
                                Map<String, Object> values = new HashMap<>();
                                callback.Success(jsonObject, values);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }
}
