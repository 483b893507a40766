/*
 * Keeps the 1 and 5 gift-count toggles mutually exclusive and stores the chosen count in the gift
 * manager. It then refreshes whether sending is allowed.
 */
package unnamed

import android.widget.CompoundButton
import app.cylania.databinding.VclassViewGiftLayoutBinding
import app.cylania.videoclass.control.small.gift.view.GiftViewManager

class GiftNumCheckedListener(private val binding: VclassViewGiftLayoutBinding, private val giftViewManager: GiftViewManager) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // Only checked events act. An uncheck, including the one made below, changes nothing.
        if (isChecked) {
            when {
                /** 选择1送出 */
                buttonView.id ==  binding.giftNumSelected1.id -> {
                    giftViewManager.giftNum = 1L
                    binding.giftNumSelected5.isChecked  = false
                    // The chosen toggle is disabled, so tapping it again cannot clear it and one
                    // count stays selected.
                    binding.giftNumSelected1.isEnabled = false
                    binding.giftNumSelected5.isEnabled = true
                }
                /** 选择5送出 */
                buttonView.id ==  binding.giftNumSelected5.id  -> {
                    giftViewManager.giftNum = 5L
                    binding.giftNumSelected1.isChecked = false
                    binding.giftNumSelected5.isEnabled = false
                    binding.giftNumSelected1.isEnabled = true
                }
            }
            // This runs for either id. If neither id matches, it runs with the previous count.
            giftViewManager.updateSendEnabled(giftViewManager.giftNum )
        }
    }
}
