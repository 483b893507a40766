/*
 * Push-stream states from IDLE (0) to PAUSE (6), reported by getLiveState and ILiveStatusListener;
 * retained in source only.
 */
package ai.velmerel.kit.live;

import androidx.annotation.Keep;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@Keep
public @interface LiveState {

    int IDLE = 0;

    int PREPARE = 1;

    int CONNECTING = 2;

    int CONNECTED = 3;

    int RE_CONNECTING = 4;

    int ERROR = 5;

    int PAUSE = 6;

}
