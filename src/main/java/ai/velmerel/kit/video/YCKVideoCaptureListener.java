/*
 * Callbacks through which a capture client hears of capture changes, errors, start and stop, and
 * new capture data.
 */
package ai.velmerel.kit.video;

public interface YCKVideoCaptureListener {
    void onCaptureChanged(boolean front, boolean ratate, int width, int height);
    void onCaptureError(int reason);
    void onCaptureStart(boolean reopen, int previewing, int staticsType, int netType);
    void onCaptureStop();
    void onNewVideoCaptureData(Object captureData);
}
