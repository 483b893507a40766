/*
 * Serves two views of SelectCountryActivity: code 0 finishes the activity, and any other code
 * empties the search input in its binding.
 */
package unnamed

import android.view.View
import app.cylania.account.login.ui.SelectCountryActivity

class SelectCountryClickListener(
    private val activity: SelectCountryActivity,
    val add: Int
) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (add) {
            0 -> {
                activity.finish()
            }

            else -> {
                activity.binding.etSearchInput.setText(
                    ""
                )
            }
        }
    }
}
