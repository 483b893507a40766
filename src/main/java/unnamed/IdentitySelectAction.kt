/*
 * Reacts to an identity pick by enabling the next button and clearing a selection in one recycler:
 * the only-classes list for type 0, the management-classes list otherwise.
 */
package unnamed

import app.cylania.account.guide.widget.BeginnerGuidanceSelectIdentityLayout
import com.drake.brv.utils.bindingAdapter

/**
 * 身份选择逻辑
 */
class IdentitySelectAction(private val layout: BeginnerGuidanceSelectIdentityLayout, private val type: Int) : Function2<Int, BeginnerGuidanceSelectIdentityLayout.IdentityBean, Unit> {
    override fun invoke(index: Int, model: BeginnerGuidanceSelectIdentityLayout.IdentityBean) {
        when (type) {
            0 -> {
                // The button is enabled whether or not any item was checked.
                layout.nextButton.isEnabled = true
                val checkedPosition = layout.onlyClassesRecycler.bindingAdapter.checkedPosition
                // Only the first checked position is unchecked. With nothing checked, the adapter
                // is left alone.
                if (checkedPosition.isNotEmpty()) {
                    layout.onlyClassesRecycler.bindingAdapter.setChecked(checkedPosition[0], false)
                }
            }

            else -> {
                layout.nextButton.isEnabled = true
                val checkedPosition = layout.managementClassesRecycler.bindingAdapter.checkedPosition
                if (checkedPosition.isNotEmpty()) {
                    layout.managementClassesRecycler.bindingAdapter.setChecked(checkedPosition[0], false)
                }
            }
        }
    }
}
