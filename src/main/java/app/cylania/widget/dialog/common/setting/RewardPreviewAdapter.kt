/*
 * Binds each PreviewData to a list row, first loading its background and icon images, then showing
 * whether it is selected. A selected row shows a marker whose image depends on
 * ClassConfigManager.isCupAnimationRandom. In random mode it also keeps the unselected background.
 */
package app.cylania.widget.dialog.common.setting

import android.view.View
import android.widget.ImageView
import app.cylania.R
import app.cylania.course.entry.ClassConfigManager
import app.cylania.utils.ImageUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class RewardPreviewAdapter :
    BaseQuickAdapter<PreviewData, BaseViewHolder>(R.layout.item_set_preview_layout) {

    override fun convert(helper: BaseViewHolder?, item: PreviewData) {
        // When the holder is null, nothing is bound.
        helper?.run {
            val ivBg: ImageView = getView(R.id.ivBg)
            val ivRewardIcon: ImageView = getView(R.id.ivRewardIcon)
            ImageUtils.loadImage(ivBg, item.bgRes)
            ImageUtils.loadImage(ivRewardIcon, item.iconRes)
            // Both branches set the marker and the background, because recycled rows can still
            // show a previous item's state.
            if (item.isSelected) {
                val ivSelectView = getView<ImageView>(R.id.ivRewardSelect)
                ivSelectView.visibility = View.VISIBLE
                ivSelectView.setImageResource(if (ClassConfigManager.isCupAnimationRandom) R.drawable.setting_random_on_unclick else R.drawable.setting_random_on)
                // A selected row in random mode gets the same background as an unselected one;
                // only its marker image differs.
                if (ClassConfigManager.isCupAnimationRandom) {
                    setBackgroundRes(R.id.clItemRoot, R.drawable.bg_set_reward_preview_item_unselect)
                } else {
                    setBackgroundRes(R.id.clItemRoot, R.drawable.bg_set_reward_preview_item_select)
                }
            } else {
                getView<ImageView>(R.id.ivRewardSelect).visibility = View.GONE
                setBackgroundRes(R.id.clItemRoot, R.drawable.bg_set_reward_preview_item_unselect)
            }
        }
    }
}
