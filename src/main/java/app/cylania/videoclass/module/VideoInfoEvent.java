/*
 * Event-bus message pairing an untyped payload with a uid and, optionally, a width and height.
 */
package app.cylania.videoclass.module;

import androidx.annotation.Keep;

import app.cylania.base.eventbus.IEvent;

@Keep
public class VideoInfoEvent implements IEvent {
    /**
     * Held as plain Object, so receivers must cast it to whatever type the sender put in.
     */
    Object object;
    long uid;
    /**
     * w and h stay 0 when the two-argument constructor builds the event, unless the setters change
     * them later.
     */
    int w=0;
    int h=0;

    public VideoInfoEvent(Object object, long uid) {
        this.object = object;
        this.uid = uid;
    }

    public VideoInfoEvent(Object object, long uid, int w, int h) {
        this.object = object;
        this.uid = uid;
        this.w = w;
        this.h = h;
    }

    public int getH() {
        return h;
    }

    public Object getObject() {
        return object;
    }

    public long getUid() {
        return uid;
    }

    public int getW() {
        return w;
    }

    public void setH(int h) {
        this.h = h;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setW(int w) {
        this.w = w;
    }
}
