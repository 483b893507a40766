/*
 * Builds and shows toasts through shared static state. Each builder cancels the toast held in
 * lastToast unless keepPrevious is set, applies hookToast, and then stores the new toast weakly.
 * Text toasts go through showToast, which runs on the UI thread either at once or after being
 * posted there. showDoodlePageToast throttles repeats by page using lastToastType and
 * lastToastTime.
 */
package app.cylania.utils;

import ai.velmerel.sdk.utils.ExceptionUtils;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import app.cylania.R;
import app.cylania.base.AppContext;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import unnamed.DispatchRunnable7;
import unnamed.SafelyHandlerWrapper;
import unnamed.ToastRunnable;

/** Description Toast 工具类 */
public class ToastUtils {
    public static final String TOAST_TYPE_LOAD_FAIL = "toast_type_load_fail";

    /**
     * 连接出错
     */
    public static final String TOAST_TYPE_HTTP_CONNECT_ERROR = "toast_type_http_connect_error";

    public static final String TOAST_TYPE_HTTP_TIMEOUT = "toast_type_http_timeout";

    public static final String TOAST_TYPE_HTTP_BAN_NET = "toast_type_http_ban_net";

    public static final String TOAST_TYPE_OPEN_COURSE_HINT = "toast_type_open_course_hint";
    public static final String TAG = "ToastUtils";
    /**
     * Read once when the class loads, so AppContext must already hold the application context
     * before any member here is first used.
     */
    public static final Context context = AppContext.getAppContext();
    /**
     * Holds the latest toast from custom or makeToast; because the reference is weak, get may
     * return null once that toast is gone.
     */
    public static WeakReference lastToast;
    /**
     * Page index of the last doodle toast, where -1 means none; clearToast sets it back to -1.
     */
    public static volatile int lastToastType = -1;
    /** toast是否重复出现集合 */
    public static final HashMap toastMap = new HashMap();
    /** 上一次的toast的时间 */
    public static long lastToastTime = 0L;

    public static void show(@NonNull String text) {
        showToast(text, Toast.LENGTH_SHORT, false);
    }

    public static void showCenterShort(@NonNull String text) {
        showToast(text, Toast.LENGTH_SHORT, false);
    }

    public static void show(@NonNull String text, boolean keepPrevious) {
        showToast(text, Toast.LENGTH_SHORT, keepPrevious);
    }

    public static void show(int resId) {
        String text = context.getString(resId);
        showToast(text, Toast.LENGTH_SHORT, false);
    }

    public static void show(@NonNull String text, int duration) {
        showToast(text, duration, false);
    }

    public static void show(@NonNull String text, int duration, boolean keepPrevious) {
        showToast(text, duration, keepPrevious);
    }

    public static void show(int resId, int duration) {
        String text = context.getString(resId);
        showToast(text, duration, false);
    }

    /**
     * Resets the throttle so the next doodle toast shows at once, and drops the last toast without
     * cancelling it.
     */
    public static void clearToast() {
        lastToastType = -1;
        lastToastTime = 0L;
        lastToast = null;
    }

    /**
     * Catches any failure from the full overload, logs the stack trace and returns null, so
     * callers must check the result.
     */
    public static Toast custom(View view) {
        try {
            return custom(view, Toast.LENGTH_SHORT, false);
        } catch (Exception e) {
            LogUtils.w(TAG, "toast show fail:%s", ExceptionUtils.getStackTrace(e));
        }
        return null;
    }

    public static Toast custom(View view, boolean keepPrevious) {
        try {
            return custom(view, Toast.LENGTH_SHORT, keepPrevious);
        } catch (Exception e) {
            LogUtils.w(TAG, "toast show fail:%s", ExceptionUtils.getStackTrace(e));
        }
        return null;
    }

    public static Toast custom(View view, int duration) {
        try {
            return custom(view, duration, false);
        } catch (Exception e) {
            LogUtils.w(TAG, "toast show fail:%s", ExceptionUtils.getStackTrace(e));
        }
        return null;
    }

    /**
     * Unlike the shorter overloads, this one lets exceptions reach the caller; it never calls
     * show, so the caller shows the returned toast.
     */
    public static Toast custom(View view, int duration, boolean keepPrevious) {
        Toast result = new Toast(context);
        result.setDuration(duration);
        result.setView(view);
        result.setGravity(Gravity.CENTER, 0, 0);
        // Cancelling comes before hooking and storing, so afterwards lastToast points at the toast
        // being returned.
        if (!keepPrevious) {
            if (null != lastToast) {
                Toast lt = (Toast) lastToast.get();
                if (null != lt) {
                    lt.cancel();
                }
            }
        }
        hookToast(result);
        lastToast = new WeakReference(result);
        return result;
    }

    public static void showToast(CharSequence text, int duration, boolean keepPrevious) {
        ToastRunnable toastRunnable = new ToastRunnable(text, duration, keepPrevious);
        // On the UI thread the runnable runs synchronously; from any other thread it is posted to
        // the main thread and runs later.
        if (ThreadUtil.isUiThread()) {
            toastRunnable.run();
        } else {
            ThreadUtil.runOnUIThread(toastRunnable);
        }
    }

    public static Toast makeToast(CharSequence text, int duration, boolean keepPrevious) {
        Toast result = new Toast(context);
        result.setDuration(duration);
        TextView view =
                (TextView) ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.vclass_blackboard_toast_msg, null);
        view.setText(text);
        result.setView(view);
        result.setGravity(Gravity.CENTER, 0, 0);
        if (!keepPrevious) {
            if (null != lastToast) {
                Toast lt = (Toast) lastToast.get();
                if (null != lt) {
                    lt.cancel();
                }
            }
        }
        hookToast(result);
        lastToast = new WeakReference(result);
        return result;
    }

    public static void hookToast(Toast toast) {
        // Android 7.1 上用安全的 Handler 包装 Toast 内部的 Handler
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            try {
                // Reads the toast's internal object and its handler through reflection handles
                // held on SafelyHandlerWrapper, then swaps in a wrapper around the old handler;
                // any reflection failure is logged and the toast stays unhooked.
                Object tn = SafelyHandlerWrapper.tnField.get(toast);
                Handler preHandler = (Handler) SafelyHandlerWrapper.handlerField.get(tn);

                SafelyHandlerWrapper wrapper = new SafelyHandlerWrapper(preHandler);
                SafelyHandlerWrapper.handlerField.set(tn, wrapper);

            } catch (Exception e) {
                LogUtils.w("SafelyHandlerWrapper", "hook toast exception: " + e.getMessage());
            }
        }
    }

    public static void showNoRepeatToast(String type, String s) {
        // Like showToast, the runnable runs at once on the UI thread or is posted there.
        DispatchRunnable7 dispatchRunnable7 = new DispatchRunnable7(16, type, s);

        if (ThreadUtil.isUiThread()) {
            dispatchRunnable7.run();
        } else {
            ThreadUtil.runOnUIThread(dispatchRunnable7);
        }
    }

    /**
     * 显示白板页提示，同一页 2 秒内不重复显示
     *
     * @param text Toast文本
     * @param docId 当前页标识
     */
    public static void showDoodlePageToast(String text, float docId) {
        // Truncates the page id, so 3.0 and 3.7 both give page 3 and count as the same page.
        int index = (int) docId;
        long now = System.currentTimeMillis();

        // Example: a page 3 toast at time 1000 blocks further page 3 toasts until time 3000, while
        // a page 4 toast shows at once and becomes the tracked page.
        if (index == lastToastType && now - lastToastTime < 2000L) {
            return;
        }
        // Recorded before the toast is built, so even a failed show starts the two-second window.
        lastToastType = index;
        lastToastTime = now;

        try {
            Toast t = ToastUtils.makeToast(text, Toast.LENGTH_SHORT, false);
            t.show();

        } catch (Exception e) {
            LogUtils.w(TAG, "DoodlePageToast show fail:%s", ExceptionUtils.getStackTrace(e));
        }
    }
}
