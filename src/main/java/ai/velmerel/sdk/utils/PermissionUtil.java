/*
 * Reports whether the app is denied any permission from a given list.
 */
package ai.velmerel.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class PermissionUtil {

    /**
     * Stops at the first denied permission; an empty array gives false, and a null array throws on
     * iteration.
     */
    public static boolean lacksPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (isLackPermission(context, permission)) {
                return true;
            }
        }
        return false;
    }

    //////////////////////////////内部方法//////////////////////////////////

    private static boolean isLackPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED;
    }

}
