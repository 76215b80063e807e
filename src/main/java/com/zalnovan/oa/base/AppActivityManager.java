/*
 * Process-wide registry of open activities. BaseActivity adds itself in onCreate and removes
 * itself in onDestroy, and finishAllActivity finishes every listed activity that is not already
 * finishing.
 */
package com.zalnovan.oa.base;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** Keeps the open activities so they can all be finished at once. */
public class AppActivityManager {
    private static final AppActivityManager instance = new AppActivityManager();
    private final List<Activity> activities = new ArrayList<>();

    public static AppActivityManager getAppManager() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void finishAllActivity() {
        for (Activity a : new ArrayList<>(activities)) {
            if (!a.isFinishing()) a.finish();
        }
        // Clearing drops every reference at once, even for activities whose onDestroy has not run
        // yet.
        activities.clear();
    }

    public void AppExit(Context context) {
        finishAllActivity();
    }
}
