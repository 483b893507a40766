package app.cylania.videoclass.view.calssVideo.iml;

/**
 * Data interaction callback
 */
public interface OnDataRefreshCallback {

    /**
     * Update individual user information
     */
    void onUpdateUserInfo(long uid);
}
