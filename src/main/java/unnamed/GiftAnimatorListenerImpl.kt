package unnamed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.ViewGroup
import app.cylania.videoclass.control.small.gift.adapter.GiftSendListData
import app.cylania.videoclass.view.gift.GiftLayout
import app.cylania.videoclass.view.reward.IRewardListener

/**
 * The whole animation of one gift: its sound plays while it runs and the listener hears start,
 * end and cancel (with the gift code); at the end the gift view leaves its container.
 */
class GiftAnimatorListenerImpl(
    private val layout: GiftLayout,
    private val data: GiftSendListData,
    private val listener: IRewardListener,
) : AnimatorListenerAdapter() {
    private var ended = false

    override fun onAnimationStart(animation: Animator) {
        layout.soundCallback?.startSoundPlay(data.giftCode)
        listener.onAnimationStart(data.giftCode)
    }

    override fun onAnimationCancel(animation: Animator) {
        listener.onAnimationCancel(data.giftCode)
    }

    override fun onAnimationEnd(animation: Animator) {
        if (ended) {
            return
        }
        ended = true
        GiftLayout.hideCupBg(layout)
        layout.visibility = View.INVISIBLE
        (layout.parent as? ViewGroup)?.removeView(layout)
        layout.soundCallback?.endSoundPlay()
        listener.onAnimationEnd(data.giftCode)
    }
}
