package unnamed

import android.util.ArrayMap
import android.view.View
import app.cylania.videoclass.control.classdata.ClassDataManager
import app.cylania.videoclass.control.small.gift.view.GiftSendObserver
import app.cylania.videoclass.control.small.gift.view.GiftViewManager
import app.cylania.videoclass.http.HttpClass
import com.trello.rxlifecycle3.kotlin.bindToLifecycle
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Buttons of the gift panel: 0 closes it (hides its container, which the toolbox's Gifts shows
 * again), 1 sends the selected gift giftNum times (one send at a time; GiftSendObserver deducts
 * the points).
 */
class GiftButtonClickListener(private val manager: GiftViewManager, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        if (kind == 0) {
            manager.container?.visibility = View.GONE
            ClassDataManager.getInstance().mDataTransformGiftData?.closeGift(GiftViewManager.GIFT_CLOSE_TYPE_1)
            return
        }
        val gift = manager.selectedGift ?: return
        val root = manager.rootView ?: return
        if (manager.sending) return
        manager.sending = true
        val giftNum = manager.giftNum
        val map = ArrayMap<String, Any>()
        map["giftCode"] = gift.code
        map["gifNum"] = giftNum
        HttpClass.sendGift(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .bindToLifecycle(root).subscribe(GiftSendObserver(giftNum, gift, manager))
    }
}
