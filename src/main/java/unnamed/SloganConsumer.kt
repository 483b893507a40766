/*
 * Updates a MainFragment's header from a slogan-and-logo bean. The portrait slogan is shown when
 * it is not blank, and the main_welcome string is shown otherwise. The shown text is also stored
 * in ConstantUtils.LAST_SOLOGAN.
 */
package unnamed

import app.cylania.ConstantUtils
import app.cylania.R
import app.cylania.account.entry.CustomSloganAndLogoBean
import app.cylania.course.ui.MainFragment
import app.cylania.utils.LogUtils

import io.reactivex.rxjava3.functions.Consumer

class SloganConsumer(
    private val fragment: MainFragment,
) :
    Consumer<CustomSloganAndLogoBean> {
    override fun accept(customSloganLogoBean: CustomSloganAndLogoBean) {
        LogUtils.i("MainFragment RxBus监听得到" + customSloganLogoBean.toString())
        val sloganS = customSloganLogoBean.portraitEntity?.slogan
        // A null, empty or whitespace-only slogan falls back to the welcome text.
        if (sloganS != null && sloganS.isNotBlank()) {
            fragment.binding.mainSlogan.text = sloganS
            ConstantUtils.LAST_SOLOGAN = sloganS
        } else {
            fragment.binding.mainSlogan.text = fragment.getString(R.string.main_welcome)
            ConstantUtils.LAST_SOLOGAN = fragment.getString(R.string.main_welcome)
        }
        // The school name replaces the shown text only when it is non-null and non-empty;
        // otherwise the previous text stays.
        customSloganLogoBean.portraitEntity?.schoolName.let {
            if (it?.isNotEmpty() == true) {
                fragment.binding.schoolTopName.text = it
            }
        }
    }
}
