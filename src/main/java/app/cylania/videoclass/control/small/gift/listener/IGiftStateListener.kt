/*
 * Declares callbacks that hand an implementer a batch of gift entries or a batch of gift message
 * entries.
 */
package app.cylania.videoclass.control.small.gift.listener

import app.cylania.videoclass.control.small.gift.data.GiftData
import app.cylania.videoclass.control.small.gift.data.GiftMessageData

interface IGiftStateListener {

    fun addGiftList(giftList: ArrayList<GiftData>)

    fun addGiftMessageList(giftMessageList: ArrayList<GiftMessageData>)
}
