/*
 * Connects gift events from class signaling and the HTTP gift endpoints to a
 * ClassGiftDataChangeManager, which it creates only when needed against a root FrameLayout.
 * setRootView has to come first, because openGift and showGift do nothing while rootView is null;
 * unBinder clears the root and the manager together. Incoming action strings switch
 * ClassConfigManager.isOpenGift and pass live send messages to the manager. The two fetch methods
 * update the shared ClassConfigManager counters and hand converted lists to the same manager.
 * Message paging state lives here and is reset whenever a close is sent.
 */
package app.cylania.videoclass.control.classdata

import android.view.View
import android.widget.FrameLayout

import androidx.appcompat.app.AppCompatActivity

import app.cylania.ConstantUtils
import app.cylania.base.BaseDataEntity
import app.cylania.base.BaseObserver
import app.cylania.course.entry.ClassConfigManager
import app.cylania.utils.ImageResourcesUtils
import app.cylania.utils.LanguageUtil
import app.cylania.videoclass.control.classdata.iml.OnGiftDataIml
import app.cylania.videoclass.control.small.gift.adapter.GiftItemData
import app.cylania.videoclass.control.small.gift.adapter.GiftSendListData
import app.cylania.videoclass.control.small.gift.data.GiftListData
import app.cylania.videoclass.control.small.gift.data.ReceiveGiftData
import app.cylania.videoclass.control.small.gift.view.GiftViewManager
import app.cylania.videoclass.http.HttpClass

import io.reactivex.schedulers.Schedulers

import kotlin.math.ceil

import org.json.JSONObject

import unnamed.CommonUtils

class DataTransformGiftData : OnGiftDataIml {

    /**
     * Created by openGift or showGift and set to null by unBinder, so every call made through it
     * does nothing until it is created again.
     */
    private var giftManager: ClassGiftDataChangeManager? = null
    var rootView: FrameLayout? = null
        private set

    /**
     * Total number of gift messages last reported by the server, read by getGiftMessageTotalPage.
     */
    private var giftMessageTotal = 0L
    /**
     * The 1-based page most recently requested by getGiftMessageList.
     */
    private var giftMessagePage = 1
    override fun setRootView(root: FrameLayout) {
        this.rootView = root
        // If a start message arrived before the root was attached, the flag is already set, so the
        // gift view opens here instead.
        if (ClassConfigManager.isOpenGift) {
            openGift()
        }
    }

    override fun openGift() {
        rootView?.let { root ->
            if (giftManager == null) {
                giftManager = ClassGiftDataChangeManager()
            }
            giftManager?.openGift(root)
        }
    }

    /**
     * The root is cleared first, so a later openGift or showGift cannot build a new manager until
     * setRootView is called again.
     */
    override fun unBinder() {
        rootView = null
        giftManager?.unBinder()
        giftManager = null
    }

    override fun hideGift() {
        giftManager?.hideGift()
    }

    override fun showGift() {
        rootView?.let {
            it.visibility = View.VISIBLE
            if (giftManager == null) {
                giftManager = ClassGiftDataChangeManager()
            }
            giftManager?.showGift(it)
        }
    }

    override fun closeGift(closeMode: Int) {
        var send = true
        // A teacher-role close with mode 1 passes send=false and leaves the counters and paging
        // alone; every other case resets participants to zero and paging to page 1 of zero
        // messages.
        if (ConstantUtils.isTeach(ClassConfigManager.roleType) && closeMode == 1) {
            send = false
        }
        if (send) {
            ClassConfigManager.numOfParticipants = 0
            giftMessageTotal = 0
            giftMessagePage = 1
        }
        giftManager?.closeGift(closeMode, send)
    }

    fun sendGiftClose() {
        giftManager?.sendCloseGift()
    }

    override fun onReceiveGiftMessage(action: String, message: JSONObject?, senderId: Long) {
        when (action) {
            "gift_action_start" -> {
                // The flag is set before openGift so that a later setRootView also opens the gifts
                // if no root is attached yet.
                ClassConfigManager.isOpenGift = true
                openGift()
            }
            "gift_action_send" -> {
                if (message == null) return
                // Only the first member is used as the target. getJSONArray, getLong and getInt
                // throw JSONException when their key is missing, while the opt calls fall back to
                // 0 or an empty string.
                val target = message.getJSONArray("members").getLong(0)
                val numOfParticipants = message.optInt("personCount")
                val giftNum = message.optInt("sendCount")

                // The return value is discarded.
                message.optLong("integral")
                val totalScore = message.optLong("integralSum") // 截止现在 总共收到科技币

                val code = message.optInt("giftCode")
                val nickName = message.optString("nickName")
                val displayMode = message.getInt("displayMode")
                val portraitUrl = message.optString("portraitUrl")
                val giftType = message.optInt("mode")
                val bgMode = message.optInt("bgMode")
                val opMode = message.optInt("opMode")

                ClassConfigManager.apply {
                    this.numOfParticipants = numOfParticipants
                    this.totalScore = totalScore
                }

                // A code of 7 gives the small image name "7_sm"; a missing resource leaves the
                // image as an empty string.
                val name = String.format("%s_sm", code)
                val bitmapImg = ImageResourcesUtils.getResourceUrl("gift", name) ?: ""
                val giftData = GiftSendListData(
                    code,
                    giftNum,
                    bitmapImg,
                    senderId,
                    nickName,
                    portraitUrl,
                    target,
                    giftType,
                    displayMode,
                    bgMode,
                    opMode
                )
                giftManager?.onAddMessageData(
                    giftData
                )
            }

            "gift_action_close" -> {
                ClassConfigManager.isOpenGift = false
                // With a null message the mode stays 1, which for a teacher role means the
                // counters are not reset.
                var closeMode = 1
                message?.let {
                    closeMode = it.getInt("closeMode")
                }
                closeGift(closeMode)
            }

            else -> {}
        }
    }

    /**
     * Fetches pages one after another while page × size is below the total, and hands each page to
     * the manager on its own. With a page size of 20 and a total of 45: page 1 gives 20 < 45 and
     * fetches page 2, 40 < 45 fetches page 3, and 60 stops. The next request is started before the
     * current page is converted.
     */
    fun getGiftList(activity: AppCompatActivity, page: Int = 1) {
        CommonUtils.bindToLifecycle(
            HttpClass.getGiftList(ClassGiftDataChangeManager.GIFT_LIST_PAGE_SIZE, page)
                .subscribeOn(Schedulers.io()), "observeOn(...)", activity
        ).subscribe(object : BaseObserver<BaseDataEntity<GiftListData>>() {
            override fun onSuccess(t: BaseDataEntity<GiftListData>?) {
                t?.response?.let { gift ->
                    ClassConfigManager.giftIntegral = gift.leftIntegral
                    if ((ClassGiftDataChangeManager.GIFT_LIST_PAGE_SIZE * page).toLong() < gift.total) {
                        getGiftList(activity, page + 1)
                    }
                    val giftList = arrayListOf<GiftItemData>()
                    val isChinese = LanguageUtil.isCurrentChinese()
                    gift.gifts.forEach {
                        val name = String.format("%s_n", it.code)
                        val img = ImageResourcesUtils.getResourceUrl("gift", name) ?: ""
                        // The last argument is true only for the first gift on page 1, so across
                        // all pages exactly one item gets it. The score is truncated to Int.
                        val data = GiftItemData(
                            it.code,
                            if (isChinese) it.nameZh else it.nameEn,
                            it.score.toInt(),
                            img,
                            page == 1 && giftList.size == 0
                        )
                        giftList.add(data)
                    }
                    giftManager?.onGiftList(giftList)
                }
            }
        })
    }

    /**
     * The page is stored before the request, even if the request fails. The callback runs in
     * onComplete, after onSuccess has passed the list on.
     */
    fun getGiftMessageList(activity: AppCompatActivity, page: Int = 1, callback: (() -> Any?)? = null) {
        giftMessagePage = page
        CommonUtils.bindToLifecycle(
            HttpClass.getGiftMessageList(ClassGiftDataChangeManager.GIFT_MESSAGE_LIST_PAGE_SIZE, page)
                .subscribeOn(Schedulers.io()), "observeOn(...)", activity
        ).subscribe(object : BaseObserver<BaseDataEntity<ReceiveGiftData>>() {
            override fun onComplete() {
                callback?.invoke()
            }
            override fun onSuccess(t: BaseDataEntity<ReceiveGiftData>?) {
                t?.response?.let { gift ->
                    ClassConfigManager.apply {
                        this.totalScore = gift.totalScore
                        this.numOfParticipants = gift.personCount
                    }
                    // Overwritten on every page, so the page count follows the latest response.
                    giftMessageTotal = gift.total
                    val messageList = arrayListOf<GiftSendListData>()
                    gift.giftMessageList.forEach { message ->
                        val name = String.format("%s_sm", message.code)
                        val img = ImageResourcesUtils.getResourceUrl("gift", name) ?: ""
                        // Stored messages get a target of 0L, and the parameters not passed here
                        // take the constructor's defaults.
                        val data = GiftSendListData(
                            message.code,
                            message.number,
                            img,
                            message.senderUid,
                            message.nickName,
                            message.portraitUrl,
                            0L,
                        )
                        messageList.add(data)
                    }
                    // Loaded history uses onLoadMessageData, while live signaling messages use
                    // onAddMessageData.
                    giftManager?.onLoadMessageData(messageList)
                }
            }
        })
    }

    override fun getGiftMessageTotalPage(): Int {
        // Rounds the page count up, so a partial last page is counted: 45 messages at 20 per page
        // gives 2.25, which becomes 3.
        val page = giftMessageTotal * 1.0f / ClassGiftDataChangeManager.GIFT_MESSAGE_LIST_PAGE_SIZE
        // With no messages the total is 0, so this returns 0 pages.
        return ceil(page).toInt()
    }

    override fun getGiftMessagePage(): Int {
        return giftMessagePage
    }

    /**
     * Returns null before any open or show, and after unBinder.
     */
    override fun getGiftViewManager(): GiftViewManager? {
        return giftManager?.getGiftViewManager()
    }

}
