/*
 * Render callbacks for the texture view that shows a remote screen, acting on the ScreenLayout it
 * was given. The preview and performance callbacks do nothing beyond logging preview errors. When
 * a peer frame renders, ScreenRunnable tasks are posted to the UI thread for whichever of the
 * background view and the small window are visible. When the peer display size changes, sizes
 * above 50 in both width and height are stored and drive layout updates. Smaller sizes are only
 * logged.
 */
package unnamed;

import ai.velmerel.kit.video.view.BaseTextureView;

import android.view.View;

import app.cylania.course.entry.ClassConfigManager;
import app.cylania.utils.LogUtils;
import app.cylania.utils.ThreadUtil;
import app.cylania.videoclass.view.srceen.ScreenLayout;
import app.cylania.videoclass.view.timer.TimeUtils;

public final class ScreenRenderListener implements BaseTextureView.OnRenderListener {
    public final ScreenLayout screenLayout;

    @Override
    public boolean onRendingLackPerformance(long remoteUserId, int lackLevel) {
        return false;
    }

    @Override
    public void onRendingPerformanceRestore(long remoteUserId) {
    }

    public ScreenRenderListener(ScreenLayout screenLayout) {
        this.screenLayout = screenLayout;
    }

    @Override
    public void onPreviewRender() {
    }

    @Override
    public void onPreviewDisplayChanged(int width, int height, int degrees, int mirror) {
    }

    @Override
    public void onPreviewError(int errorCode) {
        LogUtils.i(this.screenLayout.tag, "showScreenUId onPreviewError =" + TimeUtils.getCurrentTime(System.currentTimeMillis()));
    }

    @Override
    public void onPeerRender(long remoteUserId) {
        LogUtils.debugI(this.screenLayout.tag, "onPeerRender uid=%s", Long.valueOf(remoteUserId));
        // Each visible view gets its own runnable, with argument 1 for the background and 0 for
        // the small window. Both can be posted for the same frame.
        if (this.screenLayout.backgroundView.getVisibility() == View.VISIBLE) {
            ThreadUtil.runOnUIThread(new ScreenRunnable(this.screenLayout, 1));
        }
        // minWindowLayout can be null, so it is checked before its visibility is read.
        if (this.screenLayout.minWindowLayout != null && this.screenLayout.minWindowLayout.getVisibility() == View.VISIBLE) {
            ThreadUtil.runOnUIThread(new ScreenRunnable(this.screenLayout, 0));
        }
    }

    @Override
    public void onPeerDisplayChanged(int width, int height, int degrees, int remoteUserId) {
        LogUtils.debugI(this.screenLayout.tag, "onPeerDisplayChanged== width:%s ,height:%s", Integer.valueOf(width), Integer.valueOf(height));
        // A size of 50 or less on either side, such as 1x1, is treated as not a screen and is only
        // logged.
        if (width > 50 && height > 50) {
            this.screenLayout.mCurrentWidth = width;
            this.screenLayout.mCurrentHeight = height;
            // Automatic relayout is skipped while ClassConfigManager reports a manual operation.
            if (!ClassConfigManager.Companion.isManualOperation()) {
                this.screenLayout.updateLayout();
            }
            // If layoutChanged is false, the new size is simply applied. If it is true, the size
            // is applied and checkLayout runs, but only when checkingLayout is false, so a check
            // already under way is not started again.
            if (!this.screenLayout.layoutChanged) {
                this.screenLayout.updateScreenWH(true);
            } else if (!this.screenLayout.checkingLayout) {
                this.screenLayout.updateScreenWH(true);
                this.screenLayout.checkLayout();
            }
        } else {
            LogUtils.i(this.screenLayout.tag, ReportUtils.INSTANCE.concatIntPair(width, height, "showScreenUId is not screen,width=", ",height="));
        }
    }
}
