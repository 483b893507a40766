/*
 * Immutable record of one gift sent from one user to another. Because it extends GiftSendData, it
 * can sit in the send list. Its image locations are derived from giftCode.
 */
package app.cylania.videoclass.control.small.gift.adapter

import app.cylania.utils.ImageResourcesUtils

data class GiftSendListData(
    val giftCode: Int = 0,         //礼物的id code
    val gifNum: Int = 0,          //一次发送的礼物数量
    val giftIcon: String = "",         //礼物图片
    val fromUid: Long = 0,             //发礼物人的id
    val fromName: String = "",         //发礼物人的name
    val fromIcon: String = "",         //发礼物人的头像路径
    val toUid: Long = 0,             //收礼物人的id
    val mode: Int = 0,
    val displayMode: Int = 1,
    val bgMode: Int = 1,               //背景图片 ,默认1
    val opMode: Int = 1
):GiftSendData() {
    /**
     * Getters recompute on every access. Example: giftCode 5 resolves "5_ft" and "5_op" under
     * "gift". For the background, bgMode 3 gives "5_bgV2" and any other value gives "5_bg".
     */
    val iconUrl get() = ImageResourcesUtils.getResourceFileOrUrl("gift", "${giftCode}_ft")
    val bgUrl get() = ImageResourcesUtils.getResourceFileOrUrl("gift", "${giftCode}_${if (bgMode == 3) "bgV2" else "bg"}")
    val opUrl get() = ImageResourcesUtils.getResourceFileOrUrl("gift", "${giftCode}_op")

}
