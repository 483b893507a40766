package unnamed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import app.cylania.videoclass.view.gift.GiftLayout

/**
 * Gift mode 2 (cup grows in the middle, then holds): the gift count shows while the cup holds;
 * the spinning background stops when the hold ends.
 */
class GiftAnimatorListenerImpl1(private val layout: GiftLayout) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
        layout.cupNumLayout.visibility = View.VISIBLE
    }

    override fun onAnimationEnd(animation: Animator) {
        GiftLayout.hideCupBg(layout)
    }
}
