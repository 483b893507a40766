/*
 * Returns one view of the audio configuration screen per call, picked by the index fixed at
 * construction, so one function type can stand in for fifteen different lookups.
 */
package unnamed

import android.widget.Button
import android.widget.RadioGroup
import android.widget.TextView
import app.cylania.R
import app.cylania.test.AudioConfigActivity

class AudioViewLookup(
    val activity: AudioConfigActivity,
    val index: Int,
) : () -> Any? {

    /**
     * Indices 0 to 13 pick one view each, and any other value, negatives included, returns the
     * bt_agc button. findViewById yields null when the id is not in the activity's current layout.
     */
    override fun invoke(): Any? = when (index) {
        0 -> activity.findViewById<TextView>(R.id.tv_manufacturer)
        1 -> activity.findViewById<Button>(R.id.bt_echo_detect)
        2 -> activity.findViewById<Button>(R.id.bt_record)
        3 -> activity.findViewById<Button>(R.id.bt_play)
        4 -> activity.findViewById<Button>(R.id.bt_check_config)
        5 -> activity.findViewById<Button>(R.id.bt_export_config)
        6 -> activity.findViewById<TextView>(R.id.tv_brand)
        7 -> activity.findViewById<TextView>(R.id.tv_model)
        8 -> activity.findViewById<TextView>(R.id.tv_sample_rate)
        9 -> activity.findViewById<TextView>(R.id.tv_frame_size)
        10 -> activity.findViewById<RadioGroup>(R.id.rg_sample_rate)
        11 -> activity.findViewById<RadioGroup>(R.id.rg_frame_size)
        12 -> activity.findViewById<Button>(R.id.bt_aec)
        13 -> activity.findViewById<Button>(R.id.bt_ans)
        else -> activity.findViewById<Button>(R.id.bt_agc)
    }
}
