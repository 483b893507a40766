/*
 * Contract for a component that shows the gift dialog and its sent-gift history. The list
 * callbacks feed it gift items and message records, while open, show, close and hide drive the
 * dialog inside a FrameLayout host. getGiftViewManager exposes the view manager, which may be
 * null, and unBinder releases the implementation.
 */
package app.cylania.videoclass.control.classdata.iml

import android.widget.FrameLayout

import app.cylania.videoclass.control.small.gift.adapter.GiftItemData
import app.cylania.videoclass.control.small.gift.adapter.GiftSendListData
import app.cylania.videoclass.control.small.gift.view.GiftViewManager

import java.util.ArrayList

/**
 * description ： 礼物弹框操作
 */
interface OnGiftDataChangeIml {

    /**
     * 服务器返回数据后展现礼物弹框
     * @param list ArrayList<GiftItemData>
     */
    fun onGiftList(list: ArrayList<GiftItemData>)

    /**
     * 加载礼物历史消息
     * @param list ArrayList<GiftSendListData>
     */
    fun onLoadMessageData(list: ArrayList<GiftSendListData>)

    /**
     * 当接收礼物后最新记录
     * @param data GiftSendListData
     */
    fun onAddMessageData(data: GiftSendListData)

    /**
     * Takes the FrameLayout that the gift view is placed into. showGift takes the same kind of
     * host.
     */
    fun openGift(layout: FrameLayout)

    fun showGift(layout: FrameLayout)

    /**
     * closeMode is an int passed through as is, with isClose as a separate flag.
     */
    fun closeGift(closeMode: Int, isClose: Boolean)

    fun hideGift()

    fun sendCloseGift()

    /**
     * 奖杯弹框使用
     */
    fun getGiftViewManager(): GiftViewManager?

    fun unBinder()
}
