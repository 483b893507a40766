/*
 * Class setting actions: switching the camera on a NeuVideoView preview, toggling the speaker for
 * a user's data, and setting camera state for a video item by id.
 */
package app.cylania.videoclass.helper.interf;

import ai.velmerel.sdk.api.NeuVideoView;

import android.app.Activity;

import app.cylania.videoclass.module.UserData;
import app.cylania.videoclass.view.video.VideoItemView;

public interface IClassSettingEvent {

    void setSwitchCameraBackorForth(NeuVideoView preview);

    void setspeakerSwitch(UserData data, Activity activity);

    void setCameraState(Activity activity, VideoItemView rltVideoViewContainer, long id);
}
