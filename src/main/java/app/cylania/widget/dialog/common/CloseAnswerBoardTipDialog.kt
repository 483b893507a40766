/*
 * Shows a layer dialog that carries a DataTransformWindowData and wires three controls to
 * CloseAnswerBoardClickListener. Each listener receives this dialog plus a distinct code, 0, 1 or
 * 2, so one listener type can tell the cancel, hide and close controls apart.
 */
package app.cylania.widget.dialog.common

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.cylania.R
import app.cylania.videoclass.control.classdata.DataTransformWindowData
import app.cylania.widget.dialog.base.BaseLayerDialog
import unnamed.CloseAnswerBoardClickListener

class CloseAnswerBoardTipDialog: BaseLayerDialog {

    /**
     * Publicly readable, so holders of this dialog, including the listeners given it below, can
     * reach the data.
     */
    val windowData : DataTransformWindowData

    constructor(context: Context, data : DataTransformWindowData) : super(context) {
        this.windowData = data
    }

    override fun initView(inflate: View?) {
        super.initView(inflate)
        // Each lookup is null-safe; a control missing from the layout just gets no listener.
        inflate?.findViewById<ImageView>(R.id.answer_tip_cancel)?.setOnClickListener(
            CloseAnswerBoardClickListener(this, 0)
        )
        inflate?.findViewById<TextView>(R.id.answer_tip_hide)?.setOnClickListener(
            CloseAnswerBoardClickListener(this, 1)
        )
        inflate?.findViewById<TextView>(R.id.answer_tip_close)?.setOnClickListener(
            CloseAnswerBoardClickListener(this, 2)
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_ui_close_answer_board_tip
    }
}
