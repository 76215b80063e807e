/*
 * Common contract for vendor push clients: PushCore passes in the context first, then calls
 * register or unRegister.
 */
package com.zalnovan.oa.utils.push.core;

import android.content.Context;

public interface IPushClient {

    void initContext(Context context);

    void register();

    void unRegister();

    void bindAlias(String alias);

    void unBindAlias(String alias);
}
