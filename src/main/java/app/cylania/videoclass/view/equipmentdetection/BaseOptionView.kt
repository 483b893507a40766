/*
 * Base class for equipment-detection option views that are also lifecycle observers. initData
 * builds the DetectResultBean through the subclass's setDetectResultBean, so detectResult can only
 * be read after initData has run. setResult then writes a normal or exception text and colour into
 * that bean. The lifecycle hooks, hide, showing and switchToNext are empty or near-empty defaults
 * for subclasses to override. rotateMoreIv animates whichever arrow getRotateIvRes supplies.
 */
package app.cylania.videoclass.view.equipmentdetection

import android.animation.ObjectAnimator
import android.content.Context
import android.widget.ImageView

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import app.cylania.R
import app.cylania.base.IBaseView
import app.cylania.utils.FastDoubleClickUtils

abstract class BaseOptionView<VDB : ViewDataBinding>(context: Context) : IBaseView<VDB>(context), LifecycleObserver {

    lateinit var detectResult: DetectResultBean
    var headerView: EquipmentDetectionHeadView? = null

    /**
     * 是否显示提示
     */
    var mDefaultShowTips: Boolean = false

    override fun initData() {
        super.initData()
        // detectResult is lateinit, so calling setResult before this line throws.
        detectResult = setDetectResultBean()
    }

    /**
     * 选项被选中
     */
    abstract fun optionSelected()

    /**
     * 判定结果
     */
    abstract fun setDetectResultBean(): DetectResultBean

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    open fun onResume() {

    }

    open fun hide() {
    }

    open fun showing() {
    }

    open fun switchToNext(isNormal: Boolean = false) {
        // Returns early when called again within 1000 ms of the previous call.
        if (FastDoubleClickUtils.isFastDoubleClick(1000)) return
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    open fun onDestroy() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    open fun onPause() {

    }

    /**
     * 指定旋转箭头
     */
    open fun getRotateIvRes(): ImageView?{
        return null
    }

    fun rotateMoreIv() {
        // If no subclass supplies an arrow view, no animation runs.
        val ivView: ImageView = getRotateIvRes()?:return
        val animation: ObjectAnimator
        // While tips are shown, the arrow turns from 180 back to 0 degrees, otherwise from 0 to
        // 180, over 300 ms.
        if (mDefaultShowTips) {
            animation = ObjectAnimator.ofFloat(
                ivView, "rotation", 180f, 0f)
        } else {
            animation = ObjectAnimator.ofFloat(
                ivView, "rotation", 0f, 180f)
        }
        animation.let {
            it.duration = 300
            it.start()
        }
    }

    fun setResult(isNormal: Boolean) {
        if (isNormal) {
            detectResult.resultResId = R.string.equipment_detection_normal
            detectResult.resultColorResId = R.color.color_1CCD9D
        } else {
            detectResult.resultResId = R.string.equipment_detection_exception
            detectResult.resultColorResId = R.color.color_FF902D
        }
    }
}
