/*
 * Host-side listener set through BaseRegisterListLayout.setOnRegisterCallback. It receives row
 * actions passed on by that layout, with the mic event turned into a self flag plus uid and the
 * kick event into a bare uid.
 */
package app.cylania.videoclass.view.register;

import android.view.View;
import android.widget.ImageView;

import app.cylania.videoclass.module.UserData;

public interface OnRegisterCallback {

    void onAllMuteClick();
    void onReNameClick();
    void onCloseRegisterClick();
    void onBrush(long uid);
    void onGiveAllBrushClick();
    void onCancelAllBrushClick();
    void onAllRewardClick();
    void onAllRefreshClick();
    void onSeat(long uid);
    void onChatMute(UserData data);
    void onRegisterMic(boolean localMic,long uid);
    void onRegisterListCam(long uid);
    void onRegisterAss(long uid);
    void onRewardCup(View view,long uid,int rewardCount,boolean isAnimation);
    void onKickClick(long uid);
    void onShowExchangeStudentList(UserData data);
    void onNotifyReloadClassSession(UserData userData);
    void onDeviceDetails(ImageView v, UserData userData);
    void onRefreshDevice(long mUid);
    /**
     * refreshRole calls this overload whenever it shows the full register layout and a callback is
     * set.
     */
    void onRefreshDevice();
    void onStage(long uid);
}
