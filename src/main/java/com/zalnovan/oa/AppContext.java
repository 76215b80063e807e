/*
 * Keeps one process-wide application object, reached through getInstance, that holds the signed-in
 * user, the latest update info and a shared ImageCache. On start it stores the installed version
 * name and code in OSUtil and passes the name to RemoteService. It then creates the image cache,
 * then initializes and registers PushCore.
 */
package com.zalnovan.oa;

import android.app.Application;
import android.content.pm.PackageInfo;

import com.zalnovan.oa.bean.UpdateContent;
import com.zalnovan.oa.bean.UserInfo;
import com.zalnovan.oa.network.RemoteService;
import com.zalnovan.oa.utils.ImageCache;
import com.zalnovan.oa.utils.OSUtil;
import com.zalnovan.oa.utils.push.core.PushCore;

public class AppContext extends Application {
    /**
     * Set in onCreate, so getInstance returns null until the application object has been created.
     */
    private static AppContext instance;
    public static boolean has_show_update = false;
    private UpdateContent updateInfo;
    private UserInfo user;
    private ImageCache imageCache;

    public static AppContext getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        try {
            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            // A null version name becomes an empty string, so a successful lookup never hands null
            // to RemoteService.init.
            OSUtil.verName = pi.versionName == null ? "" : pi.versionName;
            OSUtil.verCode = pi.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        RemoteService.getInstance().init(this, OSUtil.verName);
        imageCache = new ImageCache(this);
        PushCore.init(this);
        PushCore.register();
    }

    public UpdateContent getUpdateInfo() {
        return updateInfo;
    }

    public void setUpdateInfo(UpdateContent updateInfo) {
        this.updateInfo = updateInfo;
    }

    public UserInfo getCurrentUser() {
        return user;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }

    public ImageCache getImageCache() {
        return imageCache;
    }
}
