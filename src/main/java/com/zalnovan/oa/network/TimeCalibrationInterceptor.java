/*
 * Times every request in nanoseconds. Whenever a reply arrives faster than every earlier
 * calibrated one, it passes the server's Date header time to TimeManager, since a shorter round
 * trip leaves less error in that time. One instance serves all calls of the client, so the minimum
 * is kept under a lock.
 */
package com.zalnovan.oa.network;

import android.text.TextUtils;

import java.io.IOException;
import java.util.Date;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.http.HttpDate;

/**
 * @Description: 时间校准拦截器
 *
 */
public class TimeCalibrationInterceptor implements Interceptor {

    /**
     * 最短响应时间初始值设置为 Long的最大值。
     * 尝试多次请求，取响应时间最短的一次，来更新 系统时间（响应过程越快，网络传输越短，返回的时间误差越小）
     */
    long minResponseTime = Long.MAX_VALUE;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        //请求发起的时间
        long t1 = System.nanoTime();
        Response response = chain.proceed(request);
        //收到响应的时间
        long t2 = System.nanoTime();
        //计算耗时
        long cost = t2 - t1;
        calibration(cost, response.headers());
        return response;
    }

    /**
     * * 校验时间
     * * 尝试多次请求，取响应时间最短的一次，来更新 系统时间（响应过程越快，网络传输越短，返回的时间误差越小）
     */
    private synchronized void calibration(long cost, Headers header) {
        if (header == null) {
            return;
        }
        // Only strictly faster replies recalibrate. After a 300 ms calibration, a reply taking 500
        // ms or 300 ms is ignored and one taking 200 ms updates. The minimum moves only when Date
        // parses, so a bad header does not block later tries.
        if (cost >= minResponseTime) {
            return;
        }

        String date = header.get("Date");
        if (TextUtils.isEmpty(date)) {
            return;
        }

        Date serverTime = HttpDate.parse(date);
        if (serverTime != null) {
            TimeManager.getInstance().initServerTime(serverTime.getTime());
            //初始化服务器时间后，更新minResponseTime，下次拦截请求再次校准时间。
            minResponseTime = cost;
        }
    }
}
