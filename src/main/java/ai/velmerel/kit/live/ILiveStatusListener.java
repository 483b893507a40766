package ai.velmerel.kit.live;

/**
 * Registered through ILive.registerLiveStatusListener.
 */
public interface ILiveStatusListener {
    /**
     * Callback of push flow status
     *
     * @param state one of the LiveState values
     * @param code  Returns the error code if the status value is ERROR
     * @param msg   Returns error msg if the status is ERROR
     */
    void onPushStreamStatus(@LiveState int state, @LiveErrorCode int code, String msg);
}
