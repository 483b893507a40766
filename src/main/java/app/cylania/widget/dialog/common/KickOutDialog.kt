package app.cylania.widget.dialog.common

import android.content.Context
import android.view.View
import app.cylania.R
import app.cylania.widget.CornerSeekBar
import app.cylania.widget.dialog.base.BaseLayerDialog
import unnamed.DispatchClickListener
import unnamed.KickOutDialogClickListener

/**
 * Asks how long a kicked-out user stays out. Confirm closes the dialog and reports the seek bar's
 * value to kickOutCallback; cancel only closes it.
 */
class KickOutDialog(context: Context) : BaseLayerDialog(context) {

    fun interface KickOutCallback {
        fun onKickOut(value: Int)
    }

    var kickOutCallback: KickOutCallback? = null

    private var seekBar: CornerSeekBar? = null

    override fun getLayoutId(): Int = R.layout.dialog_class_kick_out

    fun setCallback(callback: KickOutCallback?) {
        kickOutCallback = callback
    }

    override fun initView(view: View) {
        seekBar = view.findViewById(R.id.seekBar)
    }

    override fun initListener() {
        val root = getChildView() ?: return
        root.findViewById<View>(R.id.tvKickOut)?.setOnClickListener(DispatchClickListener(24, this, seekBar))
        root.findViewById<View>(R.id.cancelTv)?.setOnClickListener(KickOutDialogClickListener(this, 0))
    }
}
