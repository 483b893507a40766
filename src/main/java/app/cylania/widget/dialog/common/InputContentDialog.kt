/*
 * Shows a dialog with a title, a text field and close, clear, confirm and cancel controls. Callers
 * store the title, text and callback through the setters before the dialog is shown. onCreate
 * inflates the layout, binds the views and gives each control its own
 * InputContentDialogClickListener carrying this dialog and an index. onStart then copies the
 * stored title and currentContent into the views.
 */
package app.cylania.widget.dialog.common

import android.content.Context
import android.os.Bundle
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import app.cylania.R
import app.cylania.base.dialog.BaseEyeProtectionDialog
import unnamed.InputContentDialogClickListener

class InputContentDialog @JvmOverloads constructor(context: Context, themeResId: Int = R.style.BaseDialog) : BaseEyeProtectionDialog(context, themeResId) {
    lateinit var titleView: TextView
    lateinit var contentEditText: EditText
    lateinit var clearButton: ImageButton
    lateinit var confirmView: TextView
    lateinit var cancelView: TextView

    @JvmField
    var defaultContent: String = ""

    @JvmField
    var currentContent: String = ""

    @JvmField
    var title: String = ""

    @JvmField
    var inputContentCallback: ((String) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_input_content)
        titleView = findViewById(R.id.tvTitle)
        // Listener indices: 0 (DEFAULT_INDEX) for close, then 1 for clear, 2 for confirm and 3 for
        // cancel.
        findViewById<ImageButton>(R.id.ibClose).setOnClickListener(
            InputContentDialogClickListener(
                this,
                DEFAULT_INDEX
            )
        )
        contentEditText = findViewById(R.id.etContent)
        clearButton = findViewById(R.id.ibClear)
        confirmView = findViewById(R.id.tvSure)
        cancelView = findViewById(R.id.tvCancel)
        clearButton.setOnClickListener(InputContentDialogClickListener(this, 1))
        confirmView.setOnClickListener(InputContentDialogClickListener(this, 2))
        cancelView.setOnClickListener(InputContentDialogClickListener(this, 3))
    }

    override fun onStart() {
        super.onStart()
        titleView.text = title
        // onStart runs on every showing, so the field is reset to currentContent and any edits not
        // stored back are replaced.
        contentEditText.setText(currentContent)
    }

    /**
     * The setters only store values and never touch the views, so a change made while the dialog
     * is visible appears at the next onStart.
     */
    fun setCurrentContent(content: String) {
        this.currentContent = content
    }

    fun setDefaultContent(content: String) {
        this.defaultContent = content
    }

    fun setInputContentCallback(callback: ((String) -> Unit)?) {
        this.inputContentCallback = callback
    }

    fun setTitle(title: String) {
        this.title = title
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
