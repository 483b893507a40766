/*
 * Pushes member state to the UI: per-user permission and publish flags, member refreshes, the
 * isAllBanMac flag, the local power level on a view, and the local Mac and Camrea open state.
 */
package app.cylania.videoclass.view.video;

public interface OnUpdataMemberCallback {
    void setCameToPowerUpdataUi(long uid, boolean isSuperuser, boolean bPublish, VideoItemView videoItemView);

    void updataMember(long uid, boolean isMainVideoLayout);

    void isAllBanMac(boolean isAllBanMac);

    void setPowerUpdataUi(long myPower, VideoItemView videoItemView);

    void myMacAndCamreaState(boolean isOpenMac, boolean isOpenCamrea);
}
