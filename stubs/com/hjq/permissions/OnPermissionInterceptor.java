// Stand-in for XXPermissions (com.hjq.permissions, JitPack only), which no registry serves.
package com.hjq.permissions;

import android.app.Activity;

import java.util.List;

/**
 * Steps of a permission request that the app may take over. The defaults ask the system and
 * pass the results on to the callback.
 */
public interface OnPermissionInterceptor {
    /** Starts the system request for the permissions not granted yet. */
    default void launchPermissionRequest(Activity activity, List<String> allPermissions,
            OnPermissionCallback callback) {
        PermissionFragment.launch(activity, allPermissions, this, callback);
    }

    default void grantedPermissionRequest(Activity activity, List<String> allPermissions,
            List<String> grantedPermissions, boolean allGranted, OnPermissionCallback callback) {
        if (callback != null) callback.onGranted(grantedPermissions, allGranted);
    }

    default void deniedPermissionRequest(Activity activity, List<String> allPermissions,
            List<String> deniedPermissions, boolean doNotAskAgain, OnPermissionCallback callback) {
        if (callback != null) callback.onDenied(deniedPermissions, doNotAskAgain);
    }

    /** Called last; skipRequest is true when nothing had to be asked. */
    default void finishPermissionRequest(Activity activity, List<String> allPermissions,
            boolean skipRequest, OnPermissionCallback callback) {
    }
}
