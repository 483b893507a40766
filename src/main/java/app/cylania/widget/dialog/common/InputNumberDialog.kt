/*
 * Shows a dialog with a title, a number field and close, clear, confirm and cancel controls.
 * Callers store the title, number and callback through the setters before the dialog is shown.
 * onCreate binds the views and attaches one InputNumberDialogClickListener per control, each
 * carrying this dialog and an index. onStart then writes the stored title and currentNumber into
 * the views.
 */
package app.cylania.widget.dialog.common

import android.content.Context
import android.os.Bundle
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import app.cylania.R
import app.cylania.base.dialog.BaseEyeProtectionDialog
import unnamed.InputNumberDialogClickListener

class InputNumberDialog @JvmOverloads constructor(context: Context, themeResId: Int = R.style.BaseDialog) : BaseEyeProtectionDialog(context, themeResId) {
    lateinit var titleView: TextView
    lateinit var numberEditText: EditText
    lateinit var clearButton: ImageButton
    lateinit var confirmView: TextView
    lateinit var cancelView: TextView

    @JvmField
    var defaultNumber: Int = 0

    @JvmField
    var currentNumber: Int = 0

    @JvmField
    var title: String = ""

    @JvmField
    var inputNumberCallback: ((Int) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_input_number)
        titleView = findViewById(R.id.tvTitle)
        // The close button uses index 0 (DEFAULT_INDEX); clear, confirm and cancel use 1, 2 and 3.
        findViewById<ImageButton>(R.id.ibClose).setOnClickListener(InputNumberDialogClickListener(this, DEFAULT_INDEX))

        numberEditText = findViewById(R.id.etNumber)
        clearButton = findViewById(R.id.ibClear)
        confirmView = findViewById(R.id.tvSure)
        cancelView = findViewById(R.id.tvCancel)
        clearButton.setOnClickListener(InputNumberDialogClickListener(this, 1))
        confirmView.setOnClickListener(InputNumberDialogClickListener(this, 2))
        cancelView.setOnClickListener(InputNumberDialogClickListener(this, 3))
    }

    override fun onStart() {
        super.onStart()
        titleView.text = title
        // The Int is shown as decimal text, for example the default 0 becomes "0" and -5 becomes
        // "-5".
        numberEditText.setText(currentNumber.toString())
    }

    /**
     * Only the field changes here; the text view is refreshed from it at the next onStart.
     */
    fun setCurrentNumber(number: Int) {
        this.currentNumber = number
    }

    fun setDefaultNumber(number: Int) {
        this.defaultNumber = number
    }

    fun setInputNumberCallback(callback: ((Int) -> Unit)?) {
        this.inputNumberCallback = callback
    }

    fun setTitle(title: String) {
        this.title = title
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
