package app.cylania.utils;

import android.text.TextUtils;

/**
 * A toast that ignores empty text and a window that is already gone.
 */
public class SafeToast {

    public static void show(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        try {
            ToastUtils.show(msg);
        } catch (RuntimeException e) {
            LogUtils.w("SafeToast", "show failed: %s", e.getMessage());
        }
    }

    public static void show(int resId) {
        try {
            ToastUtils.show(resId);
        } catch (RuntimeException e) {
            LogUtils.w("SafeToast", "show failed: %s", e.getMessage());
        }
    }
}
