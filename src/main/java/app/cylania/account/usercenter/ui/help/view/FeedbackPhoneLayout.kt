/*
 * Phone-number field of the feedback form, with a tappable country-code label in front of the
 * EditText. Taps on the code and every text change go to FeedbackPhoneCallback. The chosen code
 * comes back through setCountryCode, and the validity result comes back through setPhoneLegal. The
 * title row has a required mark and a format warning, and that warning starts hidden.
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

class FeedbackPhoneLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * The initial false skips the setter; only later assignments change the mark's visibility.
     */
    var isRequired = false
        set(value) {
            field = value
            requiredMark.visibility = if (value) VISIBLE else INVISIBLE
        }

    private val requiredMark: TextView
    private val illegalPrompt: TextView
    private val countryCodeView: TextView
    private val phoneInput: EditText

    init {
        inflate(context, R.layout.layout_feedback_phone, this)
        findViewById<View>(R.id.layoutTitle).also { title ->
            requiredMark = title.findViewById(R.id.tvRequired)
            val tvTitle = title.findViewById<TextView>(R.id.tvTitle)
            illegalPrompt = title.findViewById(R.id.tvIllegalPrompt)
            val tvPrompt = title.findViewById<TextView>(R.id.tvPrompt)

            tvTitle.setText(R.string.call_phone)
            illegalPrompt.setText(R.string.incorrect_format)
            illegalPrompt.visibility = GONE
            tvPrompt.visibility = GONE
        }
        countryCodeView = findViewById(R.id.tvCountryCode)
        phoneInput = findViewById(R.id.etPhone)
        // Only the tap is reported; the shown code changes only when setCountryCode is called.
        countryCodeView.setOnClickListener {
            callback?.onCountryCodeSelect()
        }
        phoneInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Fires for both typing and setPhone. A null Editable is reported as an empty string.
            override fun afterTextChanged(s: Editable?) {
                callback?.onPhoneChange(s?.toString() ?: "")
            }
        })

        // Starts in the legal state, so the input has its normal color and the warning is hidden.
        setPhoneLegal(true)
    }

    fun setCountryCode(code: String) {
        // Adds a leading plus when one is missing: "86" is shown as "+86", while "+86" is kept as
        // it is, so callers may pass either form.
        countryCodeView.text = if (code.startsWith("+")) code else "+$code"
    }

    fun setPhone(phone: String?) {
        // setText triggers the watcher, so onPhoneChange also reports values set from code.
        phoneInput.setText(phone)
    }

    fun setPhoneLegal(legal: Boolean) {
        // The warning and the input color change in one call, so they always match the same legal
        // flag.
        illegalPrompt.visibility = if (legal) GONE else VISIBLE
        val color = Color.parseColor(if (legal) "#36363A" else "#FC4C4C")
        phoneInput.setTextColor(color)
    }

    var callback: FeedbackPhoneCallback? = null

    interface FeedbackPhoneCallback {
        fun onCountryCodeSelect()
        fun onPhoneChange(phone: String)
    }
}
