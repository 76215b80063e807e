/*
 * Volley JSON request that sends the same app, device and token fields as HTTP headers that
 * HttpHelper.getHeadJson puts in the body's Head object. The two constructors only pass through to
 * JsonObjectRequest, so parsing and delivery are unchanged and only the headers differ.
 */
package com.zalnovan.oa.http;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zalnovan.oa.utils.OSUtil;
import com.zalnovan.oa.utils.RomUtils;
import com.zalnovan.oa.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 自定义的Request 增加一些特殊的头部
 */
public class CusJsonRequest  extends JsonObjectRequest{

    public CusJsonRequest(int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
    }

    /**
     * With no method given, JsonObjectRequest uses POST when jsonRequest is non-null and GET when
     * it is null.
     */
    public CusJsonRequest(String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(url, jsonRequest, listener, errorListener);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // The parent's headers are copied into a new HashMap because Volley's default getHeaders
        // returns an empty map that cannot be modified, and calling put on it would throw.
        Map<String, String> headers = new HashMap<>(super.getHeaders());
        headers.put("appVersion", OSUtil.verName);
        headers.put("Build", String.valueOf(OSUtil.verCode));
        // An empty ROM version string is sent as "0".
        headers.put("osVersion", TextUtils.isEmpty(RomUtils.getRomInfo().getVersion())?"0":RomUtils.getRomInfo().getVersion());
        headers.put("deviceType", "ANDROID");
        headers.put("userToken", Utils.getToken());
        headers.put("clientType", "OA_ANDROID");
        headers.put("longitude", "");
        headers.put("latitude", "");
        // The first matching check wins, so a device that passes more than one check gets the
        // earlier label, and "OTHER" remains when none match.
        String model = "OTHER";
        if(RomUtils.isHuawei())
            model = "HUAWEI";
        else if(RomUtils.isXiaomi())
            model = "MI";
        else if(RomUtils.isOppo())
            model = "OPPO";
        else if(RomUtils.isSamsung())
            model = "SANSUNG";
        else
            if(RomUtils.isVivo())
                model = "VIVO";
        headers.put("manufacturer", model);
        return headers;
    }
}
