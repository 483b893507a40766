/*
 * Kinds of statistic a NetEvent can carry, with separate download and upload entries for bandwidth
 * and loss rate.
 */
package app.cylania.videoclass.view.title.net;

import androidx.annotation.Keep;

@Keep
public enum NetType {
    CPU,
    NET_STATE,
    DELAY,
    BAND_WIDTH_DOWN,
    LOSS_RATE_DOWN,
    BAND_WIDTH_UP,
    LOSS_RATE_UP,
}
