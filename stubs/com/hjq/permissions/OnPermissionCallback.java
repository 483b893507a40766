// Stand-in for XXPermissions (com.hjq.permissions, JitPack only), which no registry serves.
package com.hjq.permissions;

import java.util.List;

/** Result of a permission request. */
public interface OnPermissionCallback {
    /** allGranted is true when every requested permission is granted. */
    void onGranted(List<String> permissions, boolean allGranted);

    /** doNotAskAgain is true when the system will no longer show its dialog for one of them. */
    void onDenied(List<String> permissions, boolean doNotAskAgain);
}
