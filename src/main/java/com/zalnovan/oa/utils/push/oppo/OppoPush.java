/*
 * Push client for the Oppo platform; all of its behaviour comes from BasePushClient under the
 * PLATFORM_OPPO key.
 */
package com.zalnovan.oa.utils.push.oppo;

import com.zalnovan.oa.utils.push.BasePushClient;
import com.zalnovan.oa.utils.push.cache.QplCache;

/**
 * OPPO推送
 */
public class OppoPush extends BasePushClient {
    public OppoPush() {
        super(QplCache.PLATFORM_OPPO);
    }
}
