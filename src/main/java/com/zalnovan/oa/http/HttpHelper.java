/*
 * Sends JSON POST and GET requests through one shared Volley queue and routes each reply to a
 * HttpJsonCallback. Each request body is {"Head": app, device and token fields, "Content": caller
 * params}, and CusJsonRequest sends the same device fields as HTTP headers. A non-null reply that
 * fails the token check goes to setTokenError instead of the callback, every other non-null reply
 * reaches onSuccess, and Volley failures reach onError. Requests carry a tag so cancelRequest can
 * drop them. Helpers for network state and for reading Head.Ret sit alongside.
 */
package com.zalnovan.oa.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.zalnovan.oa.AppContext;
import com.zalnovan.oa.utils.OSUtil;
import com.zalnovan.oa.utils.RomUtils;
import com.zalnovan.oa.utils.Utils;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpHelper {

    /**
     * Created when the class loads, so AppContext.getInstance must already return the application
     * context before HttpHelper is first used.
     */
    private static RequestQueue requestQueue = Volley.newRequestQueue( AppContext.getInstance(), null);


    /**
     * Returns without sending anything, and without calling the callback, when the url is empty or
     * the callback is null.
     */
    public static void post(final String url, Map<String , Object> param, String reqTag, final HttpJsonCallback callback){
        if(TextUtils.isEmpty(url) || callback == null ){
            Log.e("post" , "----------- param error");
            return;
        }
        JSONObject requestJson = getJsonByParameter(param);

        int pos = url.lastIndexOf("/") + 1;
        if(pos <=0 || pos >= url.length()){
            pos = 0 ;
        }
        final String subUrl = url.substring(pos);
        final long startTime = System.currentTimeMillis();
        CusJsonRequest request = new CusJsonRequest(Request.Method.POST, url, requestJson,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        // A null reply reaches onError with code 0 and a null message, so
                        // callbacks must accept a null msg.
                        if (jsonObject == null) {
                            callback.onError(0, null);
                            return;
                        }
                        // When the token check fails, the caller's callback gets neither onSuccess
                        // nor onError.
                        if (Utils.isTokenError(jsonObject)) {
                            // token过期处理
                            setTokenError(jsonObject);
                        } else {
                            callback.onSuccess(jsonObject);
                        }
                        // Integer division truncates to whole seconds, so 1999 ms gives 1.
                        long duration = (System.currentTimeMillis() - startTime) / 1000;
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                int errCode = Utils.getErrorCode(volleyError);
                String errMsg = Utils.getErrorMessage(volleyError);
                callback.onError(errCode, errMsg);
            }
        });

        // Untagged requests share the tag "zalnovan", so cancelRequest("zalnovan") cancels all of
        // them at once.
        if (TextUtils.isEmpty(reqTag)) {
            request.setTag("zalnovan");
        } else {
            request.setTag(reqTag);
        }
        // Replies are neither stored in nor served from Volley's cache, so every call goes to the
        // network.
        request.setShouldCache(false);
        // A 30 s timeout with up to 2 retries and backoff 1 grows the timeout by itself on each
        // retry: 30 s, 60 s, then 120 s, about 210 s before onError.
        request.setRetryPolicy(new DefaultRetryPolicy(30000,2,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    /**
     * Same as post, but uses GET and a 60 s timeout, so attempts wait 60 s, 120 s and 240 s. A GET
     * carries no body, so the params go in the query, and the Head's fields as CusJsonRequest's
     * headers.
     */
    public static void get(final String url, Map<String , Object> param, String reqTag, final HttpJsonCallback callback){
        if(TextUtils.isEmpty(url) || callback == null ){
            Log.e("post" , "----------- param error");
            return;
        }
        JSONObject requestJson = getJsonByParameter(param);

        int pos = url.lastIndexOf("/") + 1;
        if(pos <=0 || pos >= url.length()){
            pos = 0 ;
        }
        final String subUrl = url.substring(pos);
        final long startTime = System.currentTimeMillis();
        // Params are appended to any query already in the url, with values through String.valueOf
        // and null values skipped, so {"page": 2} adds page=2.
        Uri.Builder query = Uri.parse(url).buildUpon();
        if (param != null) {
            for (Map.Entry<String, Object> entry : param.entrySet()) {
                if (entry.getValue() != null) {
                    query.appendQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        CusJsonRequest request = new CusJsonRequest(Request.Method.GET, query.build().toString(), requestJson,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        if (jsonObject == null) {
                            callback.onError(0, null);
                            return;
                        }
                        if (Utils.isTokenError(jsonObject)) {
                            // token过期处理
                            setTokenError(jsonObject);
                        } else {
                            callback.onSuccess(jsonObject);
                        }
                        long duration = (System.currentTimeMillis() - startTime) / 1000;
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                int errCode = Utils.getErrorCode(volleyError);
                String errMsg = Utils.getErrorMessage(volleyError);
                callback.onError(errCode, errMsg);
            }
        });

        if (TextUtils.isEmpty(reqTag)) {
            request.setTag("zalnovan");
        } else {
            request.setTag(reqTag);
        }
        request.setShouldCache(false);
        // The three attempts add up to about 420 s before onError fires.
        request.setRetryPolicy(new DefaultRetryPolicy(60000,2,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    /**
     * Shows the token dialog only when Head exists, Ret is non-zero and Code is 1, 2, 3 or 10002.
     * optInt yields 0 for a missing key, so a reply without Ret shows nothing, and any other reply
     * is dropped with no further action.
     */
    private static void setTokenError(JSONObject jsonObject) {
        JSONObject head = jsonObject.optJSONObject("Head");
        if (head != null) {
            int ret = head.optInt("Ret");
            int code = head.optInt("Code");
            if (ret != 0) {
                switch (code) {
                    case 1:
                    case 2:
                    case 3:
                    case 10002:
                        AppContext instance = AppContext.getInstance();
                        if (instance != null) {
                            Utils.showTokenErrorDialog(instance);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * An empty tag is ignored. Otherwise every queued request with this tag is cancelled, and
     * Volley does not deliver replies for requests cancelled before delivery.
     */
    public static void cancelRequest(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        requestQueue.cancelAll(tag);
    }

    /**
     * Returns true whenever any active NetworkInfo exists, without consulting its connected state.
     * A missing ConnectivityManager gives false.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null;
    }


    /**
     * Wi-Fi gives "wifi", an LTE subtype gives "4G", and any other active network gives "3G/2G".
     * The same fixed string is returned when there is no manager or no active network.
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return "网络不可用" ;
        NetworkInfo info = cm.getActiveNetworkInfo();
        if(info == null) return "网络不可用" ;
        if ( info.getType() == ConnectivityManager.TYPE_WIFI) {
           return "wifi" ;
        } else if(info.getSubtype() == TelephonyManager.NETWORK_TYPE_LTE){
            return "4G" ;
        }
        return "3G/2G" ;
    }

    /**
     * Gives -1 for a null object or a missing Head. Otherwise it gives Head.Ret, which is 0 when
     * Ret is absent or not numeric.
     */
    public static int getReturnRet(JSONObject json) {
        if (json == null) {
            return -1;
        }
        JSONObject resultObject =  json.optJSONObject("Head");
        if (resultObject == null) {
            return -1;
        }
        return resultObject.optInt("Ret");
    }


    /**
     * A null param map yields an empty Content. Android's JSONObject.put with a null value removes
     * the key, so null params are left out, as in the GET query. A JSONException is only printed,
     * so the returned object may be partly filled.
     */
    public static JSONObject getJsonByParameter(Map<String ,Object> param){
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject headJson = getHeadJson();
            jsonObject.put("Head",headJson);

            JSONObject bodyJson = new JSONObject();
            if(param != null){
                Iterator<Map.Entry<String, Object>> it = param.entrySet().iterator();
                while(it.hasNext()){
                    Map.Entry<String, Object> entry = it.next();
                    bodyJson.put(entry.getKey() , entry.getValue());
                }
            }
            jsonObject.put("Content" , bodyJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject ;
    }

    /**
     * Same keys and values as CusJsonRequest's headers, except that Build is stored as a number
     * here rather than a string. The manufacturer label follows the same first-match order.
     */
    public static JSONObject getHeadJson() {
        JSONObject headJson =  new JSONObject();
        try {
            headJson.put("appVersion" , OSUtil.verName);
            headJson.put("Build" , OSUtil.verCode);
            headJson.put("osVersion" , TextUtils.isEmpty(RomUtils.getRomInfo().getVersion())?"0":RomUtils.getRomInfo().getVersion());
            headJson.put("deviceType" , "ANDROID");
            headJson.put("userToken" , Utils.getToken());
            headJson.put("clientType" , "OA_ANDROID");
            headJson.put("longitude" , "");
            headJson.put("latitude" , "");
            String model = "OTHER";
            if(RomUtils.isHuawei()) {
                model = "HUAWEI";
            } else if(RomUtils.isXiaomi()){
                model = "MI";
            }else if(RomUtils.isOppo()){
                model = "OPPO";
            } else if(RomUtils.isSamsung()){
                model = "SANSUNG";
            } else if(RomUtils.isVivo()){
                model = "VIVO" ;
            }
            headJson.put("manufacturer" , model);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return headJson;
    }
}
