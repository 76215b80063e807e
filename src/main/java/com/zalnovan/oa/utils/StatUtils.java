package com.zalnovan.oa.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class StatUtils {
    private static final boolean DEBUG = false;
    private static final String DEFAULT_CHANNEL = "dongfangrongziwang";

    /**
     * Description:初始化友盟统计
     * @param context
     */
    public static void init(Context context){
        //开启日志加密
        MobclickAgent.enableEncrypt(true);
        //默认间隔:30s
        setDefaultSessionInterval();

        //该参数为true时 页面跳转动作自动监控
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.setDebugMode(DEBUG);
    }

    /**
     * add the stat for a Activity
     * @param activity the activity where to log the stat
     * @param statTitleResId a string param(not null) to identify an stat
     */
    public static void onStatSessionStart(Activity activity, int statTitleResId) {
        MobclickAgent.onPageStart(getPageName(activity, statTitleResId));

        MobclickAgent.onResume(activity);
    }

    /**
     * add the stat end for a Activity
     * @param activity the activity where to log the stat
     * @param statTitleResId a string param(not null) to identify an stat
     */
    public static void onStatSessionEnd(Activity activity, int statTitleResId) {
        MobclickAgent.onPageEnd(getPageName(activity, statTitleResId));

        MobclickAgent.onPause(activity);

    }

    /** The page's name in the stat: its title, when given, before the activity's class name. */
    private static String getPageName(Activity activity, int statTitleResId) {
        String pageName = activity.getClass().getSimpleName();
        if(statTitleResId != -1 && statTitleResId != 0)
            pageName = activity.getString(statTitleResId) + " <" + pageName + ">";
        return pageName;
    }

    /**
     * 记录功能使用
     * @param context
     * @param statId id应从统计后台统一获得
     */
    public static void logEvent(Context context, String statId){
        MobclickAgent.onEvent(context, statId);
    }

    /**
     * 记录功能使用
     * @param context
     * @param statId id应从统计后台统一获得
     * @param map
     */
    public static void logEvent(Context context, String statId, Map<String, String> map){
        MobclickAgent.onEvent(context, statId, map);
    }

    /**
     * 记录带数值的事件
     * @param context
     * @param statId id应从统计后台统一获得
     * @param value
     */
    public static void logEventValue(Context context, String statId, int value){
        MobclickAgent.onEventValue(context, statId, null, value);
    }

    /**
     * 记录带参数和数值的事件
     * @param context
     * @param statId id应从统计后台统一获得
     * @param map
     * @param value
     */
    public static void logEventValue(Context context, String statId, Map<String,String> map, int value){
        MobclickAgent.onEventValue(context, statId, map, value);
    }


    /**
     * 在Activity结束时或者进行广播退出动作时调用该接口，存储统计数据。
     */
    public static void cleanStatCache(Context context){
        MobclickAgent.onKillProcess(context);
    }

    /**
     * 设置Session时间间隔 默认间隔:30s
     */
    public static void setDefaultSessionInterval() {
        setSessionInterval(30 * 1000);
    }
    /**
     * 设置Session时间间隔
     * @param sessionInterval 毫秒数（比如5000，即5s）
     */
    public static void setSessionInterval(long sessionInterval) {
        MobclickAgent.setSessionContinueMillis(sessionInterval);
    }

    /**
     * 根据AndroidManifest配置信息返回统计标识
     * @param context
     * @return
     */
    public static String getStatAppChannel(Context context){
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return DEFAULT_CHANNEL;
    }

    /**
     * 触发记录事件
     * @param context
     * @param eventId
     * @param stoclName
     */
    public static void onEventStat(Context context, String eventId, String stoclName){

        if(null == context || TextUtils.isEmpty(eventId) || TextUtils.isEmpty(stoclName)){
            return;
        }

        Map<String,String> map = getEventStatData(stoclName);

        logEvent(context, eventId, map);

    }

    /**
     * 组装事件统计参数
     * @param stoclName
     * @return
     */
    private static Map<String,String> getEventStatData(String stoclName) {
        Map<String,String> map = new HashMap<String, String>();
        map.put("key_click_time", Utils.getTimeFromat("HH"));
        map.put("key_app_platform", "android");
        map.put("key_event_name", TextUtils.isEmpty(stoclName)?"首页tab":stoclName);

        return map;
    }

    public static void updateStatStrategy(Context context) {

    }
}
