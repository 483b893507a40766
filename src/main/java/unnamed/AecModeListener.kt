package unnamed

import android.widget.RadioGroup
import app.cylania.R
import app.cylania.utils.NeuApiUtils

/**
 * Echo cancellation choice of the settings dialog: the first button is mode 0, the second mode 1.
 * Only a choice made by the user (not a check set in code) changes the mode.
 */
class AecModeListener : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        val button = group.findViewById<android.view.View>(checkedId) ?: return
        if (!button.isPressed) return
        NeuApiUtils.instance.setAecMode(if (checkedId == R.id.rbAecMode1) 0 else 1, true)
    }
}
