/*
 * Common base for the app's activities. It registers each instance with AppActivityManager for its
 * lifetime and routes clicks into onClick(int) for subclasses to override.
 * requestRuntimePermission asks only for permissions not yet granted: if none are missing it calls
 * onGranted at once; otherwise onRequestPermissionsResult collects the refused ones and reports
 * them through the stored PermissionListener.
 */
package com.zalnovan.oa.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Marks results that belong to requestRuntimePermission; results with any other code go only
     * to the superclass.
     */
    private static final int REQUEST_PERMISSION = 0x100;
    protected Context mContext;
    protected String tag = getClass().getSimpleName();
    /**
     * Holds just the latest listener; a second request made before the first result arrives
     * replaces it, so the first caller gets no answer.
     */
    private PermissionListener mPermissionListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;
        super.onCreate(savedInstanceState);
        AppActivityManager.getAppManager().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        AppActivityManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }

    public void backHandler(View v) {
        finish();
    }

    public View getView(int id) {
        return findViewById(id);
    }

    @Override
    public void onClick(View v) {
        onClick(v.getId());
    }

    public void onClick(int viewId) {
    }

    public void requestRuntimePermission(Activity activity, String[] permissions, PermissionListener listener) {
        mPermissionListener = listener;
        List<String> need = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) need.add(p);
        }
        if (need.isEmpty()) {
            listener.onGranted();
        } else {
            ActivityCompat.requestPermissions(activity, need.toArray(new String[0]), REQUEST_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_PERMISSION || mPermissionListener == null) return;
        List<String> denied = new ArrayList<>();
        // permissions and grantResults share indexes, so each refused result maps to the name at
        // the same position.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) denied.add(permissions[i]);
        }
        if (denied.isEmpty()) mPermissionListener.onGranted();
        else mPermissionListener.onDenied(denied);
    }
}
