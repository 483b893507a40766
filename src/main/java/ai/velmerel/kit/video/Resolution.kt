/*
 * Preset frame sizes given width first, in portrait shape; R720P, for example, is 720 by 1280.
 */
package ai.velmerel.kit.video

import android.util.Size

enum class Resolution(val size: Size) {
    R120P(Size(128, 160)),
    R180P(Size(176, 240)),
    R240P(Size(240, 320)),
    R360P(Size(360, 480)),
    R480P(Size(480, 640)),
    R720P(Size(720, 1280)),
    R1080P(Size(1080, 1920)),
    R2K(Size(1440, 2560)),
    R4K(Size(2160, 3840))
}
