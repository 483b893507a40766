package unnamed

import android.widget.Toast

/**
 * A toast kept per message key with the time it was last shown, so the same message is not shown
 * again within 3 s.
 */
class ToastHolder {
    var toast: Toast? = null
    var lastShownTime: Long = 0L
}
