/*
 * Email field of the feedback form: a title row with a required mark and a format warning, above
 * an EditText. Every text change is forwarded to FeedbackMailCallback.onMailChange. Validity is
 * decided by the caller and passed back through setMailLegal, which switches the warning and the
 * input's text color together.
 */
package app.cylania.account.usercenter.ui.help.view

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import app.cylania.R

class FeedbackMailLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Assigning runs the setter, which shows the mark or makes it INVISIBLE. The initial false
     * does not run the setter.
     */
    var isRequired = false
        set(value) {
            field = value
            requiredMark.visibility = if (value) VISIBLE else INVISIBLE
        }

    private val requiredMark: TextView
    private val illegalPrompt: TextView
    private val mailInput: EditText

    init {
        inflate(context, R.layout.layout_feedback_mail, this)

        findViewById<View>(R.id.layoutTitle).also { title ->
            requiredMark = title.findViewById(R.id.tvRequired)
            val tvTitle = title.findViewById<TextView>(R.id.tvTitle)
            illegalPrompt = title.findViewById(R.id.tvIllegalPrompt)
            val tvPrompt = title.findViewById<TextView>(R.id.tvPrompt)

            tvTitle.setText(R.string.acc_email_address)
            illegalPrompt.setText(R.string.incorrect_format)
            // Both prompts start hidden, and the format warning comes back only through
            // setMailLegal(false).
            illegalPrompt.visibility = GONE
            tvPrompt.visibility = GONE
        }
        mailInput = findViewById(R.id.etMail)
        mailInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Fires for both typing and setMail. A null Editable is reported as an empty string.
            override fun afterTextChanged(s: Editable?) {
                callback?.onMailChange(s?.toString() ?: "")
            }
        })

        // Starts in the legal state, so the input has its normal color before any validation.
        setMailLegal(true)
    }

    fun setMail(mail: String?) {
        // setText triggers the watcher above, so the callback receives the new value.
        mailInput.setText(mail)
    }

    fun setMailLegal(legal: Boolean) {
        illegalPrompt.visibility = if (legal) GONE else VISIBLE
        val color = Color.parseColor(if (legal) "#36363A" else "#FC4C4C")
        mailInput.setTextColor(color)
    }

    var callback: FeedbackMailCallback? = null

    /**
     * Declared as a fun interface, so Kotlin callers can assign a lambda.
     */
    fun interface FeedbackMailCallback {
        fun onMailChange(mail: String)
    }
}
