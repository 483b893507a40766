/*
 * Handles the result of one gift-send request for GiftViewManager. On success it deducts the spent
 * points from the shared integral, shows the new total and rechecks the send button. Completion or
 * error clears the manager's sending flag.
 */
package app.cylania.videoclass.control.small.gift.view

import app.cylania.base.BaseDataEntity
import app.cylania.base.BaseObserver
import app.cylania.course.entry.ClassConfigManager
import app.cylania.videoclass.control.small.gift.adapter.GiftItemData

class GiftSendObserver(
    val giftNum: Long,
    val giftItem: GiftItemData,
    val manager: GiftViewManager,
) : BaseObserver<BaseDataEntity<Boolean>>() {
    override fun onComplete() {
        manager.sending = false
    }

    override fun onError(e: Throwable) {
        manager.sending = false
        super.onError(e)
    }

    override fun onSuccess(response: BaseDataEntity<Boolean>) {
        // The cost is count times unit points; for example, 5 gifts of 20 points deduct 100.
        ClassConfigManager.giftIntegral = ClassConfigManager.giftIntegral - giftNum * giftItem.num
        manager.binding?.giftTotalPointsNum?.text = "${ClassConfigManager.giftIntegral}"
        manager.updateSendEnabled(manager.giftNum)
    }
}
