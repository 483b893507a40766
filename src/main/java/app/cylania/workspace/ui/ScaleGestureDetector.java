/*
 * Wraps the platform pinch detector behind its own listener type, so callers receive this wrapper
 * rather than the platform object. Each platform callback is forwarded unchanged, and the
 * listener's return values are passed back. The span and factor getters read the platform
 * detector's current values.
 */
package app.cylania.workspace.ui;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Pinch detector for boards, panels and players. The platform detector does the tracking; its
 * callbacks reach the listener with this detector, whose span and factor are read from it.
 */
public class ScaleGestureDetector {

    public interface OnScaleGestureListener {
        boolean onScale(ScaleGestureDetector detector);

        boolean onScaleBegin(ScaleGestureDetector detector);

        void onScaleEnd(ScaleGestureDetector detector);
    }

    private final android.view.ScaleGestureDetector detector;

    public ScaleGestureDetector(Context context, final OnScaleGestureListener listener) {
        // The listener gets this wrapper, not the platform detector d.
        final ScaleGestureDetector self = this;
        detector = new android.view.ScaleGestureDetector(context,
            new android.view.ScaleGestureDetector.OnScaleGestureListener() {
                @Override
                public boolean onScale(android.view.ScaleGestureDetector d) {
                    return listener.onScale(self);
                }

                @Override
                public boolean onScaleBegin(android.view.ScaleGestureDetector d) {
                    return listener.onScaleBegin(self);
                }

                @Override
                public void onScaleEnd(android.view.ScaleGestureDetector d) {
                    listener.onScaleEnd(self);
                }
            });
    }

    /**
     * Must see every touch event of the gesture; returns what the platform detector returns.
     */
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    /**
     * Span change since the last event, for example 1.5 when the span grows from 200 to 300
     * pixels.
     */
    public float getScaleFactor() {
        return detector.getScaleFactor();
    }

    public float getCurrentSpan() {
        return detector.getCurrentSpan();
    }

    public float getPreviousSpan() {
        return detector.getPreviousSpan();
    }
}
