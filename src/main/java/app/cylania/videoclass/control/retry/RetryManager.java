/*
 * Holds at most one retry strategy for video and one for mute, creating each on its first set call
 * and exposing the flags each has stored. unBinder stops both timers and drops both strategies, so
 * the next set call builds new ones.
 */
package app.cylania.videoclass.control.retry;

import app.cylania.videoclass.control.retry.iml.OnRetryResultListener;

import java.util.List;

public class RetryManager {
    public DevicesRetryStrategy mVideosRetryStrategy;
    public DevicesRetryStrategy mMuteRetryStrategy;

    /**
     * Returns the strategy's own list, so later doRequest calls change what the caller holds.
     * Returns null when no mute strategy exists.
     */
    public List<Boolean> getLastMuteState(){
        if (mMuteRetryStrategy == null) {
            return null;
        }
        return mMuteRetryStrategy.mStateList;
    }

    public List<Boolean> getLastVideoState(){
        if (mVideosRetryStrategy == null) {
            return null;
        }
        return mVideosRetryStrategy.mStateList;
    }

    public void setMuteDevicesRetryStrategy(OnRetryResultListener resultListener) {
        // An existing strategy is kept and the new listener is ignored until unBinder clears it.
        if (mMuteRetryStrategy == null) {
            mMuteRetryStrategy = new DevicesRetryStrategy(resultListener);
        }
    }

    public void setVideoDevicesRetryStrategy(OnRetryResultListener resultListener) {
        if (mVideosRetryStrategy == null) {
            mVideosRetryStrategy = new DevicesRetryStrategy(resultListener);
        }
    }

    public void unBinder(){
        if (mVideosRetryStrategy != null) {
            mVideosRetryStrategy.setIntercept();
            mVideosRetryStrategy=null;
        }
        if (mMuteRetryStrategy != null) {
            mMuteRetryStrategy.setIntercept();
            mMuteRetryStrategy = null;
        }
    }

}
