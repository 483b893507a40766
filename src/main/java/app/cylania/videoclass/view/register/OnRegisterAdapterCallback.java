/*
 * Receives actions raised from RegisterListAdapter rows. BaseRegisterListLayout registers itself
 * in initListView and passes most calls on to OnRegisterCallback, reducing some UserData arguments
 * to uids.
 */
package app.cylania.videoclass.view.register;

import android.view.View;
import android.widget.ImageView;

import app.cylania.videoclass.module.UserData;

public interface OnRegisterAdapterCallback {

    void onBrush(long uid);

    void onStage(long uid);

    void onSeat(long uid);

    void onChatMute(UserData data);

    void onRegisterMic(UserData data);

    void onRegisterListCam(long uid);

    void onRegisterAss(long uid);

    void onRewardCup(View view,long uid,int rewardCount,boolean isAnimation);

    void onKickClick(UserData data);

    void onShowExchangeStudentList(UserData data);

    void onNotifyReloadClassSession(UserData data);

    void onDeviceDetails(ImageView v, UserData userData);

    /**
     * BaseRegisterListLayout leaves this empty and never passes it on to the host.
     */
    void onRefreshSort();
}
