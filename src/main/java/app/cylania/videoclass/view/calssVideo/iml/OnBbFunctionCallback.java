package app.cylania.videoclass.view.calssVideo.iml;

/**
 * BB function interactive callback
 *
 */
public interface OnBbFunctionCallback {
    /**
     * Set video graffiti
     */
    void setVideoGraffiti();

    /**
     * Unloading small window
     */
    void backSeat();

    /**
     * Camera status call
     */
    void showVideoState();
    /**
     * Switch layout
     */
    void goChangeLayout();
}
