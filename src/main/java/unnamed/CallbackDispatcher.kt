package unnamed

import ai.velmerel.sdk.log.UploadProcessCallback
import androidx.appcompat.app.AppCompatActivity
import app.cylania.R
import app.cylania.account.usercenter.ui.AboutUsActivity
import app.cylania.account.usercenter.ui.view.adapter.ExhibtionItemAdapter
import app.cylania.base.dialog.LeftSheetDialog
import app.cylania.base.dialog.OptionClickListener
import app.cylania.course.widget.evaluation.iml.OnEvStarCallback
import app.cylania.im.iml.OnImageSaveCallback
import app.cylania.utils.LogUtils
import app.cylania.utils.ToastUtils
import app.cylania.videoclass.control.classdata.ClassDataManager
import app.cylania.videoclass.control.small.gift.view.GiftViewManager
import app.cylania.videoclass.helper.interf.ISwitchSchoolItemClickCallbak
import app.cylania.videoclass.module.AppraisalTemplateBean
import app.cylania.videoclass.view.timer.RxTimer
import app.cylania.widget.dialog.base.BaseLayerDialog
import app.cylania.widget.dialog.base.OnBackgroundShadowCallback
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener

/**
 * One callback object for several screens, chosen by kind:
 * 0 the log upload of the about page, 3 a tap on the shadow of a layer dialog, 15 "create
 * organization" of the left school sheet, 16 "save" of the image sheet, 18 a star rating of an
 * evaluation item, 19 the classroom time tick of the schedule list, 21 loading more gift messages.
 */
class CallbackDispatcher(private val target: Any?, private val kind: Int) :
    UploadProcessCallback,
    OnBackgroundShadowCallback,
    LeftSheetDialog.OnCreateOrganizationCallback,
    OptionClickListener,
    OnEvStarCallback,
    RxTimer.RxAction,
    OnLoadMoreListener {

    override fun onProcess(index: Int, total: Int, isPartial: Boolean, key: String?) {
        LogUtils.i("AboutUsActivity", "uploadLog onProcess $index/$total")
    }

    override fun onComplete() {
        val activity = target as AboutUsActivity
        activity.runOnUiThread { activity.dismissLoading() }
    }

    override fun onSuccess(code: Int) {
        val activity = target as AboutUsActivity
        activity.runOnUiThread {
            activity.dismissLoading()
            ToastUtils.show(R.string.submit_success)
        }
    }

    override fun onFailed(errorCode: Int, code: Int, message: String?) {
        val activity = target as AboutUsActivity
        LogUtils.w("AboutUsActivity", "uploadLog onFailed $errorCode $code $message")
        activity.runOnUiThread {
            activity.dismissLoading()
            if (!message.isNullOrEmpty()) {
                ToastUtils.show(message)
            }
        }
    }

    /**
     * The shadow was tapped: the layer dialog's shadow goes away.
     */
    override fun onShadowCallback() {
        val dialog = target as BaseLayerDialog
        if (dialog.backgroundShadow && dialog.rootLayer != null && dialog.childView != null) {
            dialog.rootLayer.setBackgroundShadow(dialog.childView, false)
        }
    }

    override fun onCreateOrganization() {
        (target as ISwitchSchoolItemClickCallbak).onCreateOrganization()
    }

    override fun onClick(index: Int) {
        (target as OnImageSaveCallback?)?.save()
    }

    /**
     * The chosen number of stars becomes the item's value.
     */
    override fun setCurrentStar(starNum: Int) {
        (target as AppraisalTemplateBean.AppraisalItem).value = starNum.toString()
    }

    override fun action(number: Long) {
        ExhibtionItemAdapter.refreshClassroomTimes(target as ExhibtionItemAdapter)
    }

    /**
     * Loads the next page of gift messages; past the last page there is nothing more to load.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        val manager = target as GiftViewManager
        val giftData = ClassDataManager.getInstance().mDataTransformGiftData
        val activity = manager.container?.context as? AppCompatActivity
        if (giftData == null || activity == null || giftData.getGiftMessagePage() >= giftData.getGiftMessageTotalPage()) {
            refreshLayout.finishLoadMoreWithNoMoreData()
            return
        }
        giftData.getGiftMessageList(activity, giftData.getGiftMessagePage() + 1) {
            refreshLayout.finishLoadMore()
        }
    }
}
