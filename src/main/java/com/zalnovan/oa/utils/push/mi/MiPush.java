/*
 * Push client for the Mi platform; all of its behaviour comes from BasePushClient under the
 * PLATFORM_MI key.
 */
package com.zalnovan.oa.utils.push.mi;

import com.zalnovan.oa.utils.push.BasePushClient;
import com.zalnovan.oa.utils.push.cache.QplCache;

/**
 * 小米推送
 */
public class MiPush extends BasePushClient {
    public MiPush() {
        super(QplCache.PLATFORM_MI);
    }
}
