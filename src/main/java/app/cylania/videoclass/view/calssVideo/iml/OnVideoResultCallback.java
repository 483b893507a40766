package app.cylania.videoclass.view.calssVideo.iml;

/**
 * Video interaction callback
 *
 */
public interface OnVideoResultCallback {
    /**
     * Logic after the video closes automatically
     */
    void automaticallyCloseCamera();

    /**
     * Item click callback
     */
    void viewItemClick(long uid);
}
