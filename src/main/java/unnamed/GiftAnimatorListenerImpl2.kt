package unnamed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import app.cylania.videoclass.control.small.gift.adapter.GiftSendListData
import app.cylania.videoclass.view.gift.GiftLayout

/**
 * Gift modes 3, 4 and 5 (kind 0, 1, 2: the cup flies in from the left, the bottom right or the
 * bottom): while the cup pulses at the middle its background animates and the gift count shows;
 * the background goes before the cup flies out.
 */
class GiftAnimatorListenerImpl2(
    private val layout: GiftLayout,
    private val data: GiftSendListData,
    private val kind: Int,
) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
        layout.startBgAnimation(data)
        layout.cupNumLayout.visibility = View.VISIBLE
    }

    override fun onAnimationEnd(animation: Animator) {
        GiftLayout.hideCupBg(layout)
    }
}
