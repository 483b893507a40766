/*
 * Moves the floating seat layout by a drag delta, keeps it inside the usable screen area, and
 * passes other floating-seat events on to the layout's resultCallback. Each handler reads
 * resultCallback when it is called and does nothing if it is null, so events that arrive before a
 * listener is attached are dropped. onUp does nothing.
 */
package unnamed;

import android.widget.ImageView;

import app.cylania.videoclass.control.classdata.CalculateCourseUtils;
import app.cylania.videoclass.control.classdata.viewInfo.ClassInfo;
import app.cylania.videoclass.view.calssVideo.FloatSeatLayout;
import app.cylania.videoclass.view.calssVideo.iml.OnFloatSeatCallback;

public final class FloatSeatMoveHandler implements OnFloatSeatCallback {
    public final FloatSeatLayout floatSeatLayout;

    public FloatSeatMoveHandler(FloatSeatLayout floatSeatLayout) {
        this.floatSeatLayout = floatSeatLayout;
    }

    @Override // app.cylania.videoclass.view.calssVideo.iml.OnFloatSeatCallback
    public final void onMove(float dx, float dy) {
        FloatSeatLayout floatSeatLayout = this.floatSeatLayout;
        floatSeatLayout.dissmiss();
        CalculateCourseUtils.Companion companion = CalculateCourseUtils.Companion;
        // Layout size and screen dimensions are fetched from the shared CalculateCourseUtils
        // instance on every move, so changes made there apply to the next drag.
        ClassInfo floatLayoutInfo = companion.getInstance().getFloatLayoutInfo();
        // dx and dy are deltas added to the current position, not absolute coordinates.
        float newX = floatSeatLayout.getX() + dx;
        float newY = floatSeatLayout.getY() + dy;
        float fLayoutWidth = floatLayoutInfo.getFLayoutWidth();
        float fLayoutHeight = floatLayoutInfo.getFLayoutHeight();
        // Usable area: screen minus tool bar, notch and margins.
        float maxWidth = floatLayoutInfo.getSreenWidth() - companion.getInstance().getMToolWidth()
                - companion.getInstance().getMNotchWidth() - companion.getInstance().getMMaginLeft() * 2.0f;
        float maxHeight = floatLayoutInfo.getSreenHeight() - companion.getInstance().getMMaginTop() * 2.0f;
        // Each axis is clamped to the range from 0 to the limit minus the layout size. With
        // maxWidth 1000 and width 200, newX 900 gives 900 + 200 > 1000, so newX becomes 800. A
        // newX of -15 becomes 0.
        if (newX <= 0.0f) {
            newX = 0.0f;
        } else if (newX + fLayoutWidth > maxWidth) {
            newX = maxWidth - fLayoutWidth;
        }
        if (newY <= 0.0f) {
            newY = 0.0f;
        } else if (newY + fLayoutHeight > maxHeight) {
            newY = maxHeight - fLayoutHeight;
        }
        floatSeatLayout.setX(newX);
        floatSeatLayout.setY(newY);
        // After any move, the layout is no longer flagged as being in its default position.
        floatSeatLayout.mIsDefault = false;
        OnFloatSeatCallback onFloatSeatCallback = floatSeatLayout.resultCallback;
        if (onFloatSeatCallback != null) {
            // The callback gets the clamped absolute position read back from the view, not the raw
            // dx and dy this method received.
            onFloatSeatCallback.onMove(floatSeatLayout.getX(), floatSeatLayout.getY());
        }
    }

    @Override // app.cylania.videoclass.view.calssVideo.iml.OnFloatSeatCallback
    public final void onRegister() {
        OnFloatSeatCallback onFloatSeatCallback = this.floatSeatLayout.resultCallback;
        if (onFloatSeatCallback != null) {
            onFloatSeatCallback.onRegister();
        }
    }

    @Override // app.cylania.videoclass.view.calssVideo.iml.OnFloatSeatCallback
    public final void onSetting(ImageView imageView) {
        OnFloatSeatCallback onFloatSeatCallback = this.floatSeatLayout.resultCallback;
        if (onFloatSeatCallback != null) {
            onFloatSeatCallback.onSetting(imageView);
        }
    }

    @Override // app.cylania.videoclass.view.calssVideo.iml.OnFloatSeatCallback
    public final void onSwitchSeatLayoutModel(ImageView imageView) {
        OnFloatSeatCallback onFloatSeatCallback = this.floatSeatLayout.resultCallback;
        if (onFloatSeatCallback != null) {
            onFloatSeatCallback.onSwitchSeatLayoutModel(imageView);
        }
    }

    @Override // app.cylania.videoclass.view.calssVideo.iml.OnFloatSeatCallback
    public final void onUp() {
    }
}
