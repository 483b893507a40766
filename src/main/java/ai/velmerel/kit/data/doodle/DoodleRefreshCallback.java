/*
 * Refresh callback for a doodle view with two passes. The background pass holds the background
 * texture's surface lock, locks its canvas, clears it, rotates around the view centre, draws the
 * background and finally clears dirty flag 4. The foreground pass reposts the input view's refresh
 * runnable, but only when flag 4 is no longer set, and it reports whether it did. Because flag 4
 * is cleared only at the end of the background pass, a foreground refresh cannot be queued while a
 * background draw still has the flag set.
 */
package ai.velmerel.kit.data.doodle;

import ai.velmerel.kit.data.doodle.utils.DoodleLog;
import ai.velmerel.kit.data.doodle.utils.DoodleRefreshHelper;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;

public final class DoodleRefreshCallback implements DoodleRefreshHelper.Callback {

    public final DoodleView view;

    public DoodleRefreshCallback(DoodleView view) {
        this.view = view;
    }

    @Override
    public void callbackBackgroundView() {
        BackgroundTextureView bgView = view.drawView;
        // Holding surfaceLock for the whole draw keeps out any other code that synchronizes on the
        // same lock.
        synchronized (bgView.surfaceLock) {
            if (bgView.surfaceDestroyed) {
                DoodleLog.wTag(
                        bgView.doodleView.tag, "the surface has destroy, cannot draw item on backgroundView");
                return;
            }
            try {
                bgView.canvas = bgView.lockCanvas();
                // surfaceDestroyed is checked again after lockCanvas, and a null canvas skips
                // drawing, so nothing is drawn onto a texture that has gone.
                if (bgView.canvas != null && !bgView.surfaceDestroyed) {
                    bgView.canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    // save and restoreToCount undo the rotation, so the canvas is not left rotated
                    // after this pass.
                    int sc = bgView.canvas.save();
                    Canvas canvas = bgView.canvas;
                    final float hDegree = bgView.doodleView.mDoodleRotateDegree, pivotX = (float) bgView.doodleView.getViewWidth() / 2, pivotY = (float) bgView.doodleView.getViewHeight() / 2;
                    canvas.rotate(hDegree, pivotX, pivotY);
                    // The last argument is the view width times the total scale divided by ratio;
                    // for example width 1000, scale 2 and ratio 4 give 500.
                    bgView.drawBackground(bgView.canvas, bgView.doodleView.getViewWidth(), bgView.doodleView.getAllTranY(), (float) bgView.doodleView.getViewWidth() * bgView.doodleView.getAllScale() / bgView.doodleView.ratio);
                    bgView.canvas.restoreToCount(sc);
                } else {
                    DoodleLog.wTag(bgView.doodleView.tag, "drawingCanvas is null or surfaceDestroy, continue");
                }
            } catch (Exception e) {
                if (bgView.canvas == null) {
                    DoodleLog.eTag(bgView.doodleView.tag, "cause the canvas is null, refresh failed! maybe the texture has destroy!", e);
                } else {
                    DoodleLog.eTag(bgView.doodleView.tag, "refresh backgroundView failed!", e);
                }
            } finally {
                // Releasing in finally returns the canvas even when drawing throws.
                bgView.releaseCanvas();
                // drop dirty flag 4 once this drawing pass is over
                if (bgView.doodleView.hasDirtyFlag(4)) {
                    bgView.doodleView.dirtyFlags &= ~4;
                }
            }
        }
    }

    @Override
    public boolean callbackForegroundView() {
        // While dirty flag 4 is set, no foreground refresh is queued and false is returned.
        if (view.inputView.doodleView.hasDirtyFlag(4)) {
            return false;
        }
        // Removing the runnable before posting it leaves at most one pending refresh, so calls
        // that come in quick succession collapse into one.
        view.inputView.removeCallbacks(view.inputView.refreshRunnable);
        view.inputView.post(view.inputView.refreshRunnable);
        return true;
    }
}
