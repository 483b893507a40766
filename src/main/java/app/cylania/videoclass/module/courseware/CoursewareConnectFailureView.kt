/*
 * Shows a failure panel with an icon, a message, a divider and a retry text, and forwards retry
 * clicks to connectFailureListener. The first onSizeChanged, when the old height is 0, records the
 * view's full height. A posted onHeightMeasured then reads each child's height and shrinks the
 * children if their total is below that full height. Later size changes and resizeFailureView go
 * through adjustHeight. It scales each child's height and text size by the ratio of the target
 * height to the full height, or restores the recorded sizes once the target reaches the full
 * height.
 */
package app.cylania.videoclass.module.courseware

import android.content.Context
import android.util.AttributeSet
import app.cylania.R
import app.cylania.base.IBaseView
import app.cylania.databinding.ViewCoursewareConnectFailureBinding
import app.cylania.utils.LogUtils

/**
 * desc   : 课件白板加载失败布局
 */
class CoursewareConnectFailureView : IBaseView<ViewCoursewareConnectFailureBinding> {
    interface IConnectFailureListener {
        fun onRetry()
    }

    companion object {
        private const val TAG = "CoursewareConnectFailureView"
    }

    /**
     * The height recorded on the first size change, and the divisor for every scale factor in
     * adjustHeight.
     */
    private var fullHeight = 1
    /**
     * These child heights are captured in onHeightMeasured; adjustHeight scales from them and
     * restores them, and they stay 1 until then.
     */
    private var errorIvHeight = 1
    private var errorTvHeight = 1
    private var retryTvHeight = 1
    private var divideVHeight = 1
    var connectFailureListener: IConnectFailureListener? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun getLayoutResId(): Int = R.layout.view_courseware_connect_failure

    override fun initListener() {
        with(binding) {
            retryTv.setOnClickListener {
                connectFailureListener?.onRetry()
            }
            // Posted rather than run directly, so the children's heights are read later instead of
            // during initialisation.
            retryTv.post { onHeightMeasured() }
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // An old height of 0 marks the first layout, so the height is stored as the reference
        // instead of triggering any scaling.
        if (oldh == 0) {
            LogUtils.i(TAG, "initHeight = %d", h)
            fullHeight = h
        } else {
            adjustHeight(h)
        }
        LogUtils.i(TAG, "oldH = %d, h = %d", oldh, h)
    }

    fun resizeFailureView(height: Int) {
        // Zero or negative heights are ignored, so the reference scale can never be driven to zero
        // or below.
        if (height <= 0) return
        adjustHeight(height)
    }

    internal fun onHeightMeasured() {
        with(binding) {
            var defaultTvSize = errorTv.textSize
            errorIvHeight = errorIv.height
            errorTvHeight = errorTv.height
            divideVHeight = divideV.height
            retryTvHeight = retryTv.height

            val totalHeight = errorIvHeight + errorTvHeight + divideVHeight + retryTvHeight
            LogUtils.i(TAG, "ivHeight = %d, tvHeight = %d, divideHeight = %d, retryHeight = %d, totalHeight = %d",
                errorIvHeight, errorTvHeight, divideVHeight, retryTvHeight, totalHeight)
            // This only ever shrinks. With fullHeight 300 and children summing to 240,
            // adjustHeight(240) runs with scale 0.8, so a 100 px icon becomes 80 px and the text
            // becomes 9.6sp.
            if (totalHeight < fullHeight) {
                adjustHeight(totalHeight)
            }
        }
    }

    // Scales the child views proportionally when the available height is smaller than the initial height
    private fun adjustHeight(h: Int) {
        with(binding) {
            if (h < fullHeight) {
                // Worked example: h 150 with fullHeight 300 gives scale 0.5, so a 40 px retry line
                // becomes 20 px and its text 6sp.
                val scale = h * 1.0f / fullHeight
                val ivTargetHeight = (scale * errorIvHeight).toInt()
                errorIv.layoutParams.height = ivTargetHeight
                // The width is set to the same value as the height, which keeps the icon square at
                // every scale.
                errorIv.layoutParams.width = ivTargetHeight
                errorTv.layoutParams.height = (scale * errorTvHeight).toInt()
                errorTv.textSize = 12f * scale
                retryTv.layoutParams.height = (scale * retryTvHeight).toInt()
                retryTv.textSize = 12f * scale
                divideV.layoutParams.height = (scale * divideVHeight).toInt()
                // The view's own height follows h in both branches.
                layoutParams.height = h
            } else {
                // At or above the full height, the children return to their recorded heights and
                // 12sp text.
                errorIv.layoutParams.height = errorIvHeight
                errorIv.layoutParams.width = errorIvHeight
                errorTv.layoutParams.height = errorTvHeight
                errorTv.textSize = 12f
                retryTv.layoutParams.height = retryTvHeight
                retryTv.textSize = 12f
                divideV.layoutParams.height = divideVHeight
                layoutParams.height = h
            }
        }
    }

}
