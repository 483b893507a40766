/*
 * Click listener whose mode picks the action: modes 0 and 1 both open the adapter's specifications
 * dialog, and any other mode shows a class-effect notice in a bottom dialog.
 */
package unnamed

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.cylania.R
import app.cylania.videoclass.adapter.DeviceOptionAdapter
import app.cylania.workspace.ui.UploadFileBottomDialog

class DeviceOptionClickListener(private val adapter: DeviceOptionAdapter, private val mode: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (mode){
            0 -> adapter.showSpecificationsDialog()
            1 ->  adapter.showSpecificationsDialog()
            else -> {
                var context = adapter.context
                val inflate = View.inflate(context, app.cylania.R.layout.dialog_class_effect, null)
                val  uploadFileBottomDialog = UploadFileBottomDialog(context)
                // The notice's confirm text only dismisses the dialog, and touching outside it
                // also cancels it.
                inflate.findViewById<TextView>(R.id.classEffectIKnowTv).setOnClickListener {
                    uploadFileBottomDialog.dismiss()
                }
                uploadFileBottomDialog.setContentView(inflate)
                uploadFileBottomDialog.setCanceledOnTouchOutside(true)
                val window = uploadFileBottomDialog.window
                if (null != window) {
                    // Gives the bottom sheet's container a rounded-top background; if the window
                    // or container is missing, the dialog shows with its default background.
                    val view = window.findViewById<FrameLayout>(androidx.navigation.ui.R.id.design_bottom_sheet)
                    view?.setBackgroundResource(R.drawable.shape_solid_fff_top_corner_8)
                }
                uploadFileBottomDialog.show()
            }
        }
    }
}
