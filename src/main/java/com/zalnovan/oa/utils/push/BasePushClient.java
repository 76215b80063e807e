/*
 * Shared base for the platform push clients. Each subclass fixes a platform key, and register asks
 * PushTokenService for a token under that key and caches both the token and the platform in
 * QplCache. unRegister reverses this and deletes both cache entries. initContext must run before
 * register or unRegister, since both use the stored context.
 */
package com.zalnovan.oa.utils.push;

import android.content.Context;
import android.util.Log;

import com.zalnovan.oa.utils.push.cache.QplCache;
import com.zalnovan.oa.utils.push.core.IPushClient;

import pushstub.PushTokenService;

/**
 * 推送客户端公共部分：向厂商服务取 token 并存入 QplCache。
 */
public abstract class BasePushClient implements IPushClient {
    private static final String TAG = "Push";
    private final String platform;
    /**
     * Null until initContext runs; it holds the application context.
     */
    private Context context;

    protected BasePushClient(String platform) {
        this.platform = platform;
    }

    @Override
    public void initContext(Context context) {
        // Keeps the application context so the client does not hold on to an Activity.
        this.context = context.getApplicationContext();
    }

    @Override
    public void register() {
        PushTokenService.register(context, platform, new PushTokenService.Callback() {
            @Override
            public void onToken(String token) {
                Log.i(TAG, platform + " token: " + token);
                // The token and its platform are cached together and deleted together in
                // unRegister.
                QplCache.putToken(context, token);
                QplCache.putPlatform(context, platform);
            }
        });
    }

    @Override
    public void unRegister() {
        PushTokenService.unregister(context, platform);
        QplCache.delToken(context);
        QplCache.delPlatform(context);
    }

    @Override
    public void bindAlias(String alias) {
        // Alias binding only logs; nothing is sent.
        Log.i(TAG, platform + " bindAlias " + alias);
    }

    @Override
    public void unBindAlias(String alias) {
        Log.i(TAG, platform + " unBindAlias " + alias);
    }
}
