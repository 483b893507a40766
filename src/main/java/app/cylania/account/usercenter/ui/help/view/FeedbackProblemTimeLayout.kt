/*
 * Feedback-form row for when a problem happened: a title row with a required mark, and a tappable
 * selection row whose content text shows the chosen time. A tap calls
 * FeedbackProblemTimeCallback.onProblemTimeSelect until setSelectTimeClickListener replaces that
 * handler. The chosen time is shown through setTime, and the callback is not notified.
 */
package app.cylania.account.usercenter.ui.help.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.cylania.R

class FeedbackProblemTimeLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * The initial false is stored directly; the mark's visibility changes only on later
     * assignment.
     */
    var isRequired = false
        set(value) {
            field = value
            requiredMark.visibility = if (value) VISIBLE else INVISIBLE
        }

    private val requiredMark: TextView
    private val selectLayout: View
    private val timeText: TextView

    init {
        inflate(context, R.layout.layout_feedback_problem_time, this)
        findViewById<View>(R.id.layoutTitle).also { title ->
            requiredMark = title.findViewById(R.id.tvRequired)
            val tvTitle = title.findViewById<TextView>(R.id.tvTitle)
            val tvIllegalPrompt = title.findViewById<View>(R.id.tvIllegalPrompt)
            val tvPrompt = title.findViewById<View>(R.id.tvPrompt)

            tvTitle.setText(R.string.problem_time)
            // This field has no format check or hint, so both prompts stay hidden.
            tvIllegalPrompt.visibility = GONE
            tvPrompt.visibility = GONE
        }
        selectLayout = findViewById(R.id.layoutSelect)
        selectLayout.also { prompt ->
            val tvPromptTitle = prompt.findViewById<TextView>(R.id.tvPromptTitle)
            timeText = prompt.findViewById(R.id.tvPromptContent)
            val ivArrow = prompt.findViewById<ImageView>(R.id.ivArrow)

            // The selection row reuses the same problem_time string as the section title.
            tvPromptTitle.setText(R.string.problem_time)
            prompt.setOnClickListener {
                callback?.onProblemTimeSelect()
            }
        }
    }

    /**
     * Replaces the listener set in init, so after this call taps no longer reach
     * callback.onProblemTimeSelect.
     */
    fun setSelectTimeClickListener(listener: OnClickListener) {
        selectLayout.setOnClickListener(listener)
    }

    fun setTime(time: String) {
        timeText.text = time
    }

    /**
     * Read at tap time, so it may be set after construction. While it is null, taps do nothing.
     */
    var callback: FeedbackProblemTimeCallback? = null

    interface FeedbackProblemTimeCallback {
        fun onProblemTimeSelect()
    }
}
