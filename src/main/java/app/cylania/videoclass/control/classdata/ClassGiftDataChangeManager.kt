/*
 * Holds the gift catalogue and the gift message history, owns a lazily created GiftViewManager
 * bound to a layout, and plays gift animations one at a time. An incoming gift goes to the front
 * of messageList, into the view and into the chat message manager, and then to dispatchGift unless
 * its mode is 1. dispatchGift either starts an animation through mDataChangeIml or queues the
 * gift, and each animation end dispatches the next queued gift. closeGift and unBinder clear the
 * queue under the lock; unBinder, and closeGift with isClose, also detach the view and empty both
 * lists.
 */
package app.cylania.videoclass.control.classdata

import android.widget.FrameLayout

import app.cylania.ConstantUtils
import app.cylania.course.entry.ClassConfigManager
import app.cylania.utils.NeuApiUtils
import app.cylania.videoclass.control.classdata.iml.OnGiftDataChangeIml
import app.cylania.videoclass.control.small.gift.adapter.GiftItemData
import app.cylania.videoclass.control.small.gift.adapter.GiftSendListData
import app.cylania.videoclass.control.small.gift.view.GiftViewManager
import app.cylania.videoclass.view.reward.IRewardListener

class ClassGiftDataChangeManager :OnGiftDataChangeIml{
    companion object {
        /**
         * Both paging sizes are fixed at 20.
         */
        @JvmStatic
        val GIFT_LIST_PAGE_SIZE = 20
        @JvmStatic
        val GIFT_MESSAGE_LIST_PAGE_SIZE = 20
    }

    private var giftView: GiftViewManager? = null
    private val giftList: ArrayList<GiftItemData> = arrayListOf()
    val messageList: ArrayList<GiftSendListData> = arrayListOf()
    /**
     * FIFO of gifts waiting for the running animation to end, guarded by lock.
     */
    private val pendingGifts = ArrayList<GiftSendListData>()
    /**
     * Written from the animation callbacks and read in dispatchGift outside the lock.
     */
    @Volatile
    private var isAnimating = false
    private val lock = Any()

    /**
     * 关闭/清除礼物数据和视图
     * @param isClose 是否关闭礼物视图
     */
    override fun closeGift(closeMode: Int, isClose: Boolean) {
        // Clearing the queue first means a late animation end finds nothing left to replay.
        synchronized(lock) {
            pendingGifts.clear()
            isAnimating = false
        }
        giftView?.let {
            if (isClose) {
                it.onDetach()
                giftList.clear()
                messageList.clear()
                giftView = null
            } else {
                // Without isClose the view and both lists are kept; only the config state is
                // toggled.
                hideGift()
            }
        }
    }

    /**
     * 获取GifViewManager对象管理类
     */
    override fun getGiftViewManager(): GiftViewManager? {
        return giftView?.getGiftViewManager()
    }

    /**
     * 隐藏礼物控制按钮
     */
    override fun hideGift() {
        giftView?.onGiftConfigState()
    }

    /**
     * 接收到单次礼物数据
     * @param data GiftSendListData
     */
    override fun onAddMessageData(data: GiftSendListData) {
        // Both branches put the newest message at index 0.
        if (messageList.isEmpty()) {
            messageList.add(data)
        } else {
            messageList.add(0,data)
        }
        giftView?.addGiftMessage(data)
        // The count is shown with an x prefix, e.g. gifNum 3 becomes "x3".
        ClassDataManager.instance.mDataTransformUserData?.mMessageManager?.onGiftMessage(data.fromUid, data.fromName,String.format("x%s", data.gifNum),data.giftIcon)
        // Mode 1 gifts are recorded and shown as messages but never animated.
        if (data.mode == 1)return
        dispatchGift(data)
    }

    override fun onGiftList(list: ArrayList<GiftItemData>) {
        // Appends without removing duplicates, so loading the same page twice duplicates entries.
        giftList.addAll(list)
        giftView?.addGiftList(list)
    }

    override fun onLoadMessageData(list: ArrayList<GiftSendListData>) {
        messageList.addAll(list)
        giftView?.addGiftMessageList(list)
    }

    override fun openGift(layout: FrameLayout) {
        // Invigilators, auditors and parent invigilators never get a gift view.
        if (ConstantUtils.isInvigilator()) return
        val role = ClassConfigManager.roleType
        if (ConstantUtils.isAuditor(role) || ConstantUtils.isParentInvigilator(role)) return
        // Created only once; later calls reuse the existing view even when a different layout is
        // passed.
        if (giftView == null) {
            giftView = GiftViewManager(layout)
        }
        giftView?.onGiftConfigState()
    }

    /**
     * 关闭礼物 包含关闭礼物弹窗，删除礼物数据，删除视图
     */
    override fun sendCloseGift() {
        // The request is bound to the view and disposed when it detaches, so the view stays until
        // the server's gift_action_close closes it here.
        giftView?.closeGift(2)
    }

    /**
     * 显示礼物控制栏 还原下次礼物栏为新打开状态
     */
    override fun showGift(layout: FrameLayout) {
        if (giftView == null) {
            giftView = GiftViewManager(layout)
        } else {
            // Later calls refresh the existing view instead of rebinding it to the new layout.
            giftView?.refreshData()
        }
    }

    override fun unBinder() {
        synchronized(lock) {
            pendingGifts.clear()
            isAnimating = false
        }
        giftList.clear()
        messageList.clear()
        giftView?.let {
            it.onDetach()
            giftView = null
        }
    }

    fun dispatchGift(data: GiftSendListData) {
        // isAnimating becomes true only when onAnimationStart fires, not at dispatch time.
        if (!isAnimating) {
            ClassDataManager.instance.mDataTransformUserData?.mDataChangeIml?.onGiftDataChange(data.toUid == NeuApiUtils.instance.getMySelfUId(), data, object : IRewardListener {
                override fun onAnimationStart(code: Int) {
                    isAnimating = true
                }

                override fun onAnimationEnd(code: Int) {
                    // If A is animating while B and C arrive, both are queued; A's end dispatches
                    // B, and B's end dispatches C.
                    synchronized(lock) {
                        isAnimating = false
                        if (pendingGifts.isNotEmpty()) {
                            val nextData = pendingGifts[0]
                            pendingGifts.remove(nextData)
                            dispatchGift(nextData)
                        }
                    }
                }

                override fun onAnimationCancel(code: Int) {
                    // A cancelled animation is treated as finished, so the queue keeps draining.
                    onAnimationEnd(code)
                }
            })
        } else {
            synchronized(lock) {
                // The gift waits here until the current animation ends.
                pendingGifts.add(data)
            }
        }
    }
}
