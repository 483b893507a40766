/*
 * Shows a full-width, title-less dialog fragment with a "modify" button and a close button, both
 * handled by DateModifyClickListener with codes 0 and 1. An optional IModifyListener is told about
 * modification and dismissal. onStart widens the window to the screen width minus a margin and
 * lightens the background dim, so the size is reapplied every time the dialog starts.
 */
package app.cylania.widget.dialog.common

import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageButton
import androidx.appcompat.app.AppCompatDialogFragment
import app.cylania.R
import app.cylania.ext.lifecycleActivity
import unnamed.DateModifyClickListener

class DateModifyDialog : AppCompatDialogFragment() {

    interface IModifyListener {
        fun onModify()
        fun onDismiss()
    }

    private var modifyListener: IModifyListener? = null

    fun getModifyListener(): IModifyListener? {
        return modifyListener
    }

    fun setModifyListener(modifyListener: IModifyListener?) {
        this.modifyListener = modifyListener
    }

    /**
     * The listener hears onDismiss before the framework removes the dialog; dismissal paths that
     * do not go through this override do not notify it.
     */
    override fun dismiss() {
        modifyListener?.onDismiss()
        super.dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The dialog already exists at this point, so the title feature is requested before any
        // content is set.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return inflater.inflate(R.layout.dialog_date_modify, container, false)
    }

    override fun onStart() {
        super.onStart()
        updateDialogWidth()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The codes tell the shared listener type which button was pressed: 0 for modify now, 1
        // for close.
        view.findViewById<Button>(R.id.modifyImmediately).setOnClickListener(DateModifyClickListener(this, 0))
        view.findViewById<ImageButton>(R.id.closeDialogIb).setOnClickListener(DateModifyClickListener(this, 1))
    }


    /**
     * Set dialog width
     * */
    fun updateDialogWidth() {
        if (dialog == null) {
            return
        }
        val dm = DisplayMetrics()
        this.lifecycleActivity?.windowManager?.defaultDisplay?.getMetrics(dm)
        val marginWidthInPx = resources.getDimension(R.dimen.dp_32).toInt()
        // For example, a 1080-pixel-wide display with dp_32 resolving to 96 pixels gives a
        // 984-pixel-wide dialog, with height following the content.
        val dialogWidth = dm.widthPixels - marginWidthInPx
        val dialogHeight =
            ViewGroup.LayoutParams.WRAP_CONTENT

        dialog?.window?.setLayout(dialogWidth, dialogHeight)
        var windowParams = dialog?.window?.attributes
        // The attributes are written back below so the window picks up the lighter dim.
        windowParams?.dimAmount = 0.1f
        dialog?.window?.attributes = windowParams
    }
}
