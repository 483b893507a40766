/*
 * Click handler for a network option view. Action 0 inflates a bottom dialog about network
 * stability and shows it. The dialog's acknowledge text is wired to DialogActionListener with
 * action 3. Any other action starts the detecting animation and a DNS check.
 */
package unnamed

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.cylania.R
import app.cylania.utils.FastDoubleClickUtils
import app.cylania.videoclass.view.equipmentdetection.NetOptionView
import app.cylania.workspace.ui.UploadFileBottomDialog

class NetOptionClickListener(private val netOptionView: NetOptionView, private val action: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                netOptionView.run {
                    val dialogView: View = View.inflate(this.context, R.layout.dialog_ensure_net_stable, null)
                    val mDialog = UploadFileBottomDialog(this.context)
                    dialogView.findViewById<TextView>(R.id.netStableIKnowTv).setOnClickListener(DialogActionListener(mDialog, 3))
                    mDialog.setContentView(dialogView)
                    mDialog.setCanceledOnTouchOutside(true)
                    // The bottom-sheet frame is looked up after setContentView and is skipped
                    // silently if the window or frame is missing. When found, it gets the
                    // top-corner background drawable.
                    mDialog.window?.findViewById<FrameLayout>(androidx.navigation.ui.R.id.design_bottom_sheet)?.setBackgroundResource(R.drawable.shape_solid_fff_top_corner_8)
                    mDialog.show()
                }
            }
            else -> {
                // A second tap within 1000 ms returns early, so the animation and DNS check are
                // not restarted.
                if (FastDoubleClickUtils.isFastDoubleClick(1000L)) return
                netOptionView.startDetectingAnimation()
                netOptionView.checkDNS()
            }
        }
    }
}
