/*
 * Screen layout callback: onScreenSizeChange defaults to a no-op, the other two are required.
 */
package app.cylania.videoclass.control.classdata.iml;

public interface OnScreenSizeChangeCallback {
    default void onScreenSizeChange() {}
    void onRecalculate();
    void onRefreshFloatLayoutSize();
}
