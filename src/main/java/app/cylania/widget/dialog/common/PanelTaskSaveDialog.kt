/*
 * Asks whether to save a panel task: each of its two buttons reports the choice through
 * saveListener and then closes the dialog.
 */
package app.cylania.widget.dialog.common

import android.content.Context
import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.app.AppCompatDialog

import app.cylania.R

class PanelTaskSaveDialog(context: Context) : AppCompatDialog(context, R.style.BaseDialog) {
    /**
     * Receives true from sureTv and false from cancelTv; if it is null, the dialog just closes.
     */
    var saveListener: ((Boolean) -> Unit)? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.dialog_panel_task_save)

        findViewById<TextView>(R.id.cancelTv)!!.setOnClickListener {
            saveListener?.invoke(false)
            dismiss()
        }
        findViewById<TextView>(R.id.sureTv)!!.setOnClickListener {
            saveListener?.invoke(true)
            dismiss()
        }
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }


}
