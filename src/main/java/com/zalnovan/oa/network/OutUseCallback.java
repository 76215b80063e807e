/*
 * Receives either a parsed JSON reply or a failure, each with an extra parameter map.
 */
package com.zalnovan.oa.network;

import java.util.Map;

import org.json.JSONObject;

public interface OutUseCallback {

        void Success(JSONObject respond, Map<String, Object> params);

        void Fail(Throwable e, Map<String, Object> params);
    }
