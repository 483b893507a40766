/*
 * Carries one flag for automatic video layout, false until set; @Keep keeps the field name intact.
 */
package app.cylania.videoclass.module.signal;

import androidx.annotation.Keep;

@Keep
public class VideoLayoutData {
    boolean videoLayoutAuto;

    public boolean isVideoLayoutAuto() {
        return videoLayoutAuto;
    }

    public void setVideoLayoutAuto(boolean videoLayoutAuto) {
        this.videoLayoutAuto = videoLayoutAuto;
    }
}
