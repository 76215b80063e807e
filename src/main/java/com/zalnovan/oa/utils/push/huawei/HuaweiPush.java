/*
 * Push client for the Huawei platform; all of its behaviour comes from BasePushClient under the
 * PLATFORM_HUAWEI key.
 */
package com.zalnovan.oa.utils.push.huawei;

import com.zalnovan.oa.utils.push.BasePushClient;
import com.zalnovan.oa.utils.push.cache.QplCache;

/**
 * 华为推送
 */
public class HuaweiPush extends BasePushClient {
    public HuaweiPush() {
        super(QplCache.PLATFORM_HUAWEI);
    }
}
