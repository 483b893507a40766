/*
 * Holds two tri-state flags. Each Boolean starts null until its setter first runs, and the getters
 * return the boxed value, so callers must check for null before unboxing.
 */
package app.cylania.videoclass.module;

import androidx.annotation.Keep;

@Keep
public class VideoStateData {
    Boolean videoLayoutAuto = null;
    Boolean hidden = null;

    public Boolean isHidden() {
        return hidden;
    }

    public Boolean isVideoLayoutAuto() {
        return videoLayoutAuto;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setVideoLayoutAuto(boolean videoLayoutAuto) {
        this.videoLayoutAuto = videoLayoutAuto;
    }
}
