/*
 * Dispatches clicks on the account-and-security screen, with the kind fixed at construction
 * choosing the action. Kinds 0 to 2 set the title bar text and add an authentication fragment.
 * Kind 3 opens MoreActivity, and kinds 4 and 5 close the activity. Kind 6 opens
 * DeleteAccountActivity and then closes this screen. Any other kind calls backToCurActivity2.
 */
package unnamed

import android.content.Intent
import android.view.View
import app.cylania.R
import app.cylania.account.usercenter.ui.AccAuthenticationFragment
import app.cylania.account.usercenter.ui.AccountAndSecurityActivity
import app.cylania.account.usercenter.ui.DeleteAccountActivity
import app.cylania.account.usercenter.ui.MoreActivity
import app.cylania.utils.FastDoubleClickUtils

class AccountSecurityClickListener(
    private val activity: AccountAndSecurityActivity,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                if (!FastDoubleClickUtils.isFastDoubleClick(500L)) {
                    activity.titleBarSetting?.setTitle(activity.getString(R.string.acc_authentication))
                    // The fragment type is passed as its enum ordinal, so reordering
                    // AccAuthenticationFragment.Type changes which screen each kind opens.
                    activity.addAuthFragment(AccAuthenticationFragment.Type.CELLPHONE_NUM.ordinal)
                }
            }
            1 -> {
                if (!FastDoubleClickUtils.isFastDoubleClick(500L)) {
                    activity.titleBarSetting?.setTitle(activity.getString(R.string.acc_authentication))
                    activity.addAuthFragment(AccAuthenticationFragment.Type.EMAIL.ordinal)
                }
            }
            2 -> {
                if (!FastDoubleClickUtils.isFastDoubleClick(500L)) {
                    activity.titleBarSetting?.setTitle(activity.getString(R.string.acc_reset_pwd))
                    activity.addAuthFragment(AccAuthenticationFragment.Type.RESET_PWD.ordinal)
                }
            }
            3 -> {
                // This branch passes 1000 ms to the double-click check, not the 500 ms that kinds
                // 0 to 2 use.
                if (!FastDoubleClickUtils.isFastDoubleClick(1000L)) {
                    activity.startActivity(Intent(activity, MoreActivity::class.java))
                }
            }
            4 -> activity.finish()
            5 -> activity.finish()
            // Unlike kinds 0 to 3, this branch has no double-click check and passes state 0 under
            // the key delete_account_state.
            6 -> {
                val intent = Intent(activity, DeleteAccountActivity::class.java)
                intent.putExtra("delete_account_state", 0)
                activity.startActivity(intent)
                activity.finish()
            }
            else -> activity.backToCurActivity2()
        }
    }
}
