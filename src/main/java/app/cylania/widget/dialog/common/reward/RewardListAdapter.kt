/*
 * Quick adapter that binds one reward row per RewardData: its label, selected and enabled state,
 * and click listener.
 */
package app.cylania.widget.dialog.common.reward

import app.cylania.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import unnamed.MultiClickListener

/**
 * Reward choices for one user; type is that user's uid, reported with the picked count.
 */
class RewardListAdapter(items: MutableList<RewardData>) :
    BaseQuickAdapter<RewardData, BaseViewHolder>(R.layout.vclass_item_reward_layout, items) {

    /**
     * Holds the uid of the user the rewards are for.
     */
    var type: Long = 0

    var onSelectedCallback: OnRewardSelectedCallback? = null

    override fun convert(helper: BaseViewHolder, item: RewardData) {
        // A count of 5 is shown as "+5".
        helper.setText(R.id.tvCupName, "+${item.count}")
        helper.itemView.isSelected = item.isSelected
        // With isAllowClick false the row is disabled, but the row still gets its click listener.
        helper.itemView.isEnabled = item.isAllowClick
        helper.itemView.setOnClickListener(MultiClickListener(2, this, item))
    }
}
