/*
 * A broadcast receiver whose onReceive does nothing; @CallSuper asks any subclass that overrides
 * it to call this version.
 */
package ai.velmerel.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.CallSuper;

public class RtcCalledReceiver extends BroadcastReceiver {

    @Override
    @CallSuper
    public void onReceive(Context context, Intent intent) {

    }


}
