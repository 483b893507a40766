/*
 * Supplies static no-op versions of the six DefaultLifecycleObserver callbacks. Each one takes the
 * observer and the owner and does nothing with them.
 */
package unnamed

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

abstract class LifecycleCallbacks {

    companion object {

        @JvmStatic
        fun onCreate(neuLiveBase: DefaultLifecycleObserver?, owner: LifecycleOwner) {}

        @JvmStatic
        fun onDestroy(neuLiveBase: DefaultLifecycleObserver?, owner: LifecycleOwner) {}

        @JvmStatic
        fun onPause(neuLiveBase: DefaultLifecycleObserver?, owner: LifecycleOwner) {}

        @JvmStatic
        fun onResume(neuLiveBase: DefaultLifecycleObserver?, owner: LifecycleOwner) {}

        @JvmStatic
        fun onStart(neuLiveBase: DefaultLifecycleObserver?, owner: LifecycleOwner) {}

        @JvmStatic
        fun onStop(neuLiveBase: DefaultLifecycleObserver?, owner: LifecycleOwner) {}
    }
}
