package app.cylania.videoclass.view.calssVideo.iml;

/**
 * Dialog result callback
 *
 */
public interface OnDialogResultCallback {
    /**
     * Insufficient performance dialog cancel button
     */
    void showLackPerformanceCancel();
    /**
     * Insufficient performance dialog confirm button
     */
    void showLackPerformanceSure();
}
