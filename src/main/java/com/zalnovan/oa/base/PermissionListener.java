/*
 * Result of BaseActivity.requestRuntimePermission: either all permissions granted, or the names of
 * those refused.
 */
package com.zalnovan.oa.base;

import java.util.List;

public interface PermissionListener {
    void onGranted();

    void onDenied(List<String> deniedPermission);
}
