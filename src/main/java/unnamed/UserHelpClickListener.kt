/*
 * Click listener for the user help dialog: mode 0 dismisses it, and any other mode opens the
 * support bean's help URL in an activity that handles VIEW intents.
 */
package unnamed

import android.content.Intent
import android.net.Uri
import android.view.View
import app.cylania.widget.dialog.common.UserHelpFragmentDialogFragment

class UserHelpClickListener (
    private val fragment: UserHelpFragmentDialogFragment,
    private val mode: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (this.mode) {
            0 -> {
                this.fragment.dismiss()
            }

            else -> {
                val supportBean = this.fragment.userSupportBean
                // If the dialog has no support bean, or the bean has no help URL, the click does
                // nothing.
                if (supportBean != null) {
                    val helpUrl = supportBean.helpUrl
                    if (helpUrl != null) {
                        this.fragment.startActivity(
                            Intent(
                                "android.intent.action.VIEW",
                                Uri.parse(helpUrl)
                            )
                        )
                    }
                }
            }
        }
    }
}
