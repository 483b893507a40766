// Stand-in for PhotoView (com.github.chrisbanes.photoview, JitPack only), which no registry serves.
package com.github.chrisbanes.photoview;

/** Told of each zoom step: the factor applied and the focus point of the gesture. */
public interface OnScaleChangedListener {
    void onScaleChange(float scaleFactor, float focusX, float focusY);
}
