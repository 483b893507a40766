/*
 * Carries one hidden flag, false until set; @Keep keeps its name intact.
 */
package app.cylania.videoclass.module.signal;

import androidx.annotation.Keep;

@Keep
public class VideoHiddenData {
    boolean hidden;

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }
}
