/*
 * Bound service in front of the one SuspensionView floating window: clients that hold its binder
 * ask it to show or hide the window or stop the rotated video, and each request goes to the shared
 * SuspensionView instance. The destroyed flag, cleared in onCreate and set in onDestroy, stops
 * showWindow from adding a window once the service is gone. onBind creates a new binder on each
 * call, and onUnbind clears the service reference in the latest binder so clients that keep it can
 * no longer reach the service.
 */
package app.cylania.floatwindow;

import android.app.Activity;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import app.cylania.base.BaseService;
import app.cylania.utils.LogUtils;

public class SuspensionService extends BaseService {

    public boolean destroyed = false;

    public SuspensionBinder binder;

    public SuspensionService() {
    }


    /**
     * 隐藏悬浮窗口
     */
    public void dismissWindow() {
        SuspensionView.getInstance().dismissWindow();
    }

    /**
     * userId is passed to the view, which plays that user's video only when isStuStartClass is
     * true and otherwise shows the camera-off layout.
     */
    public void showWindow(Activity activity, long userId, boolean isStuStartClass) {
        LogUtils.i(SuspensionService.class.getSimpleName(), "===onStartCommand===uid:" + userId);
        if (!destroyed) {
            SuspensionView.getInstance().showWindow(activity, userId, this, isStuStartClass);
            // Called after showWindow, because the video view exists only once the window layout
            // is inflated.
            SuspensionView.getInstance().setViewSpecifiedRotationDegree();
        }
    }

    /**
     * 关闭指定旋转角度并释放视频视图
     */
    public void closeRotationDegree() {
        // Turns rotation off before the video reference is dropped, since after closeNeuViewVideo
        // the view's rotation methods skip the null video view.
        SuspensionView.getInstance().setViewSpecifiedRotationDegreeStatus(false);
        SuspensionView.getInstance().closeNeuViewVideo();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        LogUtils.i(SuspensionService.class.getSimpleName(), "===onBind===");
        // Each bind replaces the stored binder, and onUnbind clears only the one held here.
        binder = new SuspensionBinder(SuspensionService.this);
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        destroyed = false;
        LogUtils.i(SuspensionService.class.getSimpleName(), "===onCreate===");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.i(SuspensionService.class.getSimpleName(), "===onStartCommand===");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // The window is removed before the flag is set, so no window is left on screen after the
        // service is destroyed.
        SuspensionView.getInstance().dismissWindow();
        destroyed = true;
        super.onDestroy();
        LogUtils.i(SuspensionService.class.getSimpleName(), "===onDestroy===");
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogUtils.i(SuspensionService.class.getSimpleName(), "===onUnbind===");
        if (binder != null) {
            // Clients that still hold the binder get null from getService after this.
            binder.setService(null);
        }
        return super.onUnbind(intent);
    }
}
