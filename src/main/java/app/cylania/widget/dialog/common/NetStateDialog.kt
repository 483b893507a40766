/*
 * Dialog that shows a network state text, which is kept in a field so it can be set before or
 * after the view exists.
 */
package app.cylania.widget.dialog.common

import android.content.Context
import android.view.View
import android.widget.TextView
import app.cylania.R
import app.cylania.widget.dialog.base.BaseLayerDialog

/**
 * Bubble under the title's network icon with the network state text handed to dealDate.
 */
class NetStateDialog(context: Context?) : BaseLayerDialog(context) {

    private var netStateView: TextView? = null

    /**
     * Holds the last text so that initView can apply a value handed to dealDate before the view
     * was found.
     */
    private var netState: CharSequence = ""

    override fun getLayoutId(): Int = R.layout.vclass_vide_net_state_layout

    override fun initView(view: View) {
        netStateView = view.findViewById(R.id.tvNetState)
        netStateView?.text = netState
    }

    override fun initListener() {
    }

    fun dealDate(data: Any?) {
        // Null data shows empty text; any other object shows its toString.
        netState = data?.toString() ?: ""
        netStateView?.text = netState
    }
}
