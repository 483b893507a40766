/*
 * Shows a layer dialog from its own layout whose single text button closes it by calling dismiss
 * with View.INVISIBLE.
 */
package app.cylania.widget.dialog.common

import android.content.Context
import android.view.View
import android.widget.TextView
import app.cylania.R
import app.cylania.widget.dialog.base.BaseLayerDialog

class CloseAnswerBoardDialog: BaseLayerDialog {

    constructor(context: Context) : super(context) {
    }

    override fun initView(inflate: View?) {
        super.initView(inflate)
        // If the layout has no view with this id, nothing is wired and the dialog has no close
        // control.
        inflate?.findViewById<TextView>(R.id.iKnowTv)?.setOnClickListener {
            dismiss(View.INVISIBLE)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_ui_close_answer_board
    }
}
