package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.lang.reflect.Field;

import app.cylania.utils.LogUtils;

/**
 * Wraps the handler inside a Toast (Android 7.1) so that a toast shown after its window token
 * became invalid does not crash the app: the error is caught and logged. tnField and handlerField
 * reach Toast.mTN and its mHandler; they are null when the platform has no such fields.
 */
public final class SafelyHandlerWrapper extends Handler {
    public static Field tnField;
    public static Field handlerField;

    static {
        try {
            tnField = Toast.class.getDeclaredField("mTN");
            tnField.setAccessible(true);
            handlerField = tnField.getType().getDeclaredField("mHandler");
            handlerField.setAccessible(true);
        } catch (Exception e) {
            LogUtils.w("SafelyHandlerWrapper", "toast fields not found: " + e.getMessage());
        }
    }

    private final Handler impl;

    public SafelyHandlerWrapper(Handler impl) {
        this.impl = impl;
    }

    @Override
    public void dispatchMessage(Message msg) {
        try {
            super.dispatchMessage(msg);
        } catch (Exception e) {
            LogUtils.w("SafelyHandlerWrapper", "toast dispatchMessage exception: " + e.getMessage());
        }
    }

    @Override
    public void handleMessage(Message msg) {
        impl.handleMessage(msg);
    }
}
