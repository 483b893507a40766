/*
 * For codes 0 and 1, flips a CommonProblemLayout's expanded state and passes the new value to its
 * callback; any other code reports a help-feedback click; a null callback skips every
 * notification.
 */
package unnamed

import android.view.View
import app.cylania.account.usercenter.ui.help.view.CommonProblemLayout

class CommonProblemClickListener(
    private val layout: CommonProblemLayout,
    val add: Int
) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (add) {
            0 -> {
                layout.isExpanded = !layout.isExpanded
                layout.callback?.onExpandChange(layout.isExpanded)
            }

            1 -> {
                layout.isExpanded = !layout.isExpanded
                layout.callback?.onExpandChange(layout.isExpanded)
            }

            else -> {
                layout.callback?.onHelpFeedbackClick()
            }
        }
    }
}
