package unnamed

import android.view.View
import app.cylania.ext.lastClickTime

class DebouncedClickListener(val view: View, val throttleTime: Long, val block: (View) -> Unit) : View.OnClickListener {

    // Ignores clicks that come sooner than throttleTime after the last accepted one
    override fun onClick(clicked: View) {
        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis - lastClickTime >= throttleTime) {
            lastClickTime = currentTimeMillis
            block.invoke(view)
        }
    }
}
