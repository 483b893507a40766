package ai.velmerel.kit.live;

import ai.velmerel.kit.live.wrapper.CameraWrapper;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

@Keep
public interface ILive {

    /**
     * @return the live room id/Live session id
     */
    String getRoomId();

    void setMicMute(boolean mute);

    /**
     * Start Push Stream, The result will be Callback in onPushStreamStatus
     * You need to use onActivityResult to pass the result to core
     *
     * @see ILiveStatusListener
     *
     * @param activity AppCompatActivity
     */
    boolean startPushStream(@NonNull AppCompatActivity activity);

    /**
     * Stop Push Stream
     */
    void stopPushStream();

    /**
     * Pause Push Stream, can be restored by resumePushStream
     */
    void pausePushStream();

    /**
     * 恢复推流
     *
     * resume live push stream
     *
     * @return is was a pause push stream
     */
    boolean resumePushStream();

    /**
     * Returns one of the LiveState constants.
     */
    @LiveState
    int getLiveState();

    /**
     * Without an argument, the facing is chosen by the implementation.
     */
    void switchCamera();

    /**
     * switch camera
     *
     * @param cameraFacing the camera facing to use
     */
    void switchCamera(@NonNull CameraWrapper.CameraFacing cameraFacing);

    /**
     * 注册推流状态监听
     */
    void registerLiveStatusListener(ILiveStatusListener listener);

    /**
     * 取消注册推流状态监听
     *
     * @param listener ILiveStatusListener
     */
    void unRegisterLiveStatusListener(ILiveStatusListener listener);

    /**
     * 设置推流配置信息
     *
     * @param config push stream setting information
     */
    void setLiveConfig(@NonNull LiveConfig config);

    /**
     * Release
     */
    void release();

    /**
     * You must override onActivityResult with your current activity,
     * you must call ILive onActivityResult in this method
     *
     * @param activity My Activity
     * @param requestCode result request code
     * @param resultCode result code
     * @param data result data
     */
    void onActivityResult(
            Activity activity, int requestCode, int resultCode, @Nullable Intent data);

}
