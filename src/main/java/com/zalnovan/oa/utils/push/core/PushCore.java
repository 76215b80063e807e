/*
 * Chooses one push client by device maker when init is called, hands it the Application context,
 * and forwards register and unRegister to it. Huawei, Xiaomi and Oppo devices get their own
 * client, and every other device falls back to MiPush. Calls made before init do nothing, because
 * the client is still null.
 */
package com.zalnovan.oa.utils.push.core;

import android.app.Application;

import com.zalnovan.oa.utils.RomUtils;
import com.zalnovan.oa.utils.push.huawei.HuaweiPush;
import com.zalnovan.oa.utils.push.mi.MiPush;
import com.zalnovan.oa.utils.push.oppo.OppoPush;

/**
 * 初始化推送SDK
 */
public class PushCore {
    private static IPushClient mPushClient = null;

    public static void init(Application application) {
        //根据手机生产厂家选择推送种类
        if (RomUtils.isHuawei()) {
            mPushClient = new HuaweiPush();
        } else if (RomUtils.isXiaomi()) {
            mPushClient = new MiPush();
        } else if (RomUtils.isOppo()) {
            mPushClient = new OppoPush();
        } else {
            mPushClient = new MiPush();
        }
        // The context must be set before register is called.
        mPushClient.initContext(application);
    }

    public static void register() {
        if (mPushClient != null) {
            mPushClient.register();
        }
    }

    public static void unRegister() {
        if (mPushClient != null) {
            mPushClient.unRegister();
        }
    }
}
