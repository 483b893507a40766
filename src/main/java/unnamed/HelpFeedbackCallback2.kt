/*
 * Handles a result for HelpFeedbackFragment in one of two ways, fixed by mode. Mode 0 passes a
 * chosen country's code to the feedback adapter; any other mode shows the picture-and-storage
 * permission dialog and ignores the value.
 */
package unnamed

import app.cylania.R
import app.cylania.account.entry.CountryEntity
import app.cylania.account.usercenter.ui.help.HelpFeedbackFragment
import app.cylania.utils.DialogUtils

class HelpFeedbackCallback2(private val fragment: HelpFeedbackFragment, private val mode: Int) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when(mode){
            0 ->{
                // value must be a CountryEntity.DataEntity here; anything else, or null, makes the
                // cast throw.
                fragment.feedbackAdapter.setCountyCode((value as CountryEntity.DataEntity).code)
            }
            else ->{
                DialogUtils.showJurisdictionDialog(fragment.getString(R.string.picture_and_storage_permission), fragment.requireContext())
            }
        }
    }

}
