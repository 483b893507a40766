/*
 * Event-bus message carrying only the uid it concerns; setUid takes an int, which is widened to
 * long when stored.
 */
package app.cylania.videoclass.module;

import androidx.annotation.Keep;

import app.cylania.base.eventbus.IEvent;

@Keep
public class VideoBackEvent implements IEvent {
    long uid;

    public VideoBackEvent(long uid) {
        this.uid = uid;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
