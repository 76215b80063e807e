/*
 * Receives a HttpHelper result: the reply JSON, or an error code and message.
 */
package com.zalnovan.oa.http;

import org.json.JSONObject;

public interface HttpJsonCallback {
    void onSuccess(JSONObject jsonObject);

    void onError(int code, String msg);
}
