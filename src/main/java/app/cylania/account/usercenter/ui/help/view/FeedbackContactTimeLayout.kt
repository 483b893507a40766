/*
 * Feedback-form row where the user picks between an immediate contact and a custom contact time,
 * and each choice is forwarded to a FeedbackContactTimeCallback. The radio group controls the
 * picker row: choosing rbCustomTime shows it and any other state hides it. Tapping the picker row
 * asks the callback to select a time, and the chosen text is shown through setContactTime.
 * setCheckTimeVisible sets the radio state from code, with an optional notification.
 */
package app.cylania.account.usercenter.ui.help.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import app.cylania.R

class FeedbackContactTimeLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * The initial false is stored without running the setter, so the mark keeps the visibility
     * from the inflated layout until the first assignment.
     */
    var isRequired = false
        set(value) {
            field = value
            // INVISIBLE keeps the title aligned when the mark is hidden
            requiredMark.visibility = if (value) VISIBLE else INVISIBLE
        }
    private val requiredMark: TextView
    private val timeGroup: RadioGroup
    /**
     * Public, and it is the same view that onWhenTimeSelectLayoutShow passes to the callback.
     */
    val selectLayout: View
    private val promptContent: TextView

    init {
        // Inflates into this FrameLayout; every findViewById below depends on these ids being
        // present in that layout.
        inflate(context, R.layout.layout_feedback_contact_time, this)
        findViewById<View>(R.id.layoutTitle).also { title ->
            requiredMark = title.findViewById(R.id.tvRequired)
            val tvTitle = title.findViewById<TextView>(R.id.tvTitle)
            val tvIllegalPrompt = title.findViewById<TextView>(R.id.tvIllegalPrompt)
            val tvPrompt = title.findViewById<TextView>(R.id.tvPrompt)

            tvTitle.setText(R.string.expected_contact_time)
            tvPrompt.setText(R.string.expected_contact_time_prompt)
        }
        timeGroup = findViewById(R.id.rgTime)
        selectLayout = findViewById(R.id.layoutSelect)
        selectLayout.also { prompt ->
            val tvPromptTitle = prompt.findViewById<TextView>(R.id.tvPromptTitle)
            promptContent = prompt.findViewById(R.id.tvPromptContent)
            val ivArrow = prompt.findViewById<ImageView>(R.id.ivArrow)

            tvPromptTitle.setText(R.string.contact_time)
            // The callback is asked to select a time first, and only then told the row is shown.
            prompt.setOnClickListener {
                callback?.onContactTimeSelect()
                callback?.onWhenTimeSelectLayoutShow(selectLayout)
            }
        }
        // checkedId is -1 after clearCheck, so clearing the group hides the picker row and reports
        // immediately = false; only rbImmediately reports true.
        timeGroup.setOnCheckedChangeListener { _, checkedId ->
            selectLayout.visibility = if (checkedId == R.id.rbCustomTime) VISIBLE else GONE
            callback?.onContactTimeChange(checkedId == R.id.rbImmediately)
        }
    }

    /**
     * Only the displayed text changes; the radio selection stays as it is and the callback is not
     * told.
     */
    fun setContactTime(time: String) {
        promptContent.text = time
    }

    @JvmOverloads
    fun setCheckTimeVisible(immediately: Boolean?, notify: Boolean = false) {
        if (immediately == null) {
            timeGroup.clearCheck()
            selectLayout.visibility = GONE
        } else {
            selectLayout.visibility = if (immediately) GONE else VISIBLE
            // Deferred to a later turn of the message queue, so the callback sees the row after
            // this visibility change. It runs for both choices and reads callback only when it
            // runs.
            selectLayout.post {
                callback?.onWhenTimeSelectLayoutShow(selectLayout)
            }
            timeGroup.check(if (immediately) R.id.rbImmediately else R.id.rbCustomTime)
            if (notify) callback?.onContactTimeChange(immediately)
        }
    }

    /**
     * While this is null, every notification is skipped.
     */
    var callback: FeedbackContactTimeCallback? = null

    interface FeedbackContactTimeCallback {
        fun onContactTimeChange(immediately: Boolean)
        fun onContactTimeSelect()
        fun onWhenTimeSelectLayoutShow(selectView: View)
    }
}
