/*
 * Gift operations that take no layout argument. setRootView supplies the FrameLayout instead, the
 * page getters give the current and total message pages, and onReceiveGiftMessage may throw
 * JSONException while it reads a nullable payload.
 */
package app.cylania.videoclass.control.classdata.iml

import android.widget.FrameLayout

import app.cylania.videoclass.control.small.gift.view.GiftViewManager

import org.json.JSONException
import org.json.JSONObject

/**
 * description ： 礼物操作
 */
interface OnGiftDataIml {

    fun openGift()

    fun showGift()

    fun closeGift(closeMode : Int)

    fun hideGift()

    fun getGiftViewManager(): GiftViewManager?

    @Throws(JSONException::class)
    fun onReceiveGiftMessage(action:String, jsonObject: JSONObject?, uid: Long)

    fun getGiftMessagePage():Int

    fun getGiftMessageTotalPage():Int

    fun setRootView(view: FrameLayout)

    fun unBinder()
}
