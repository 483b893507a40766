/*
 * Shows a participant tile with a name, a status text and a camera error label. Size and position
 * are first recorded in fields, then applied in one of two ways. setVideoParams posts a
 * FixedItemLayoutUpdater to run later on the UI thread. setVideoParamsInMain changes the layout
 * params and x/y right away, on whichever thread calls it. The camera methods toggle the error
 * label through post, so they can be called off the UI thread.
 */
package app.cylania.videoclass.view.video

import ai.velmerel.sdk.utils.ExceptionUtils
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import app.cylania.R
import app.cylania.databinding.VclassViewFixeditemLayoutBinding
import app.cylania.utils.LogUtils
import app.cylania.videoclass.view.XLinearLayout
import unnamed.FixedItemLayoutUpdater

class FixedItemView @JvmOverloads constructor(
    mContext: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : XLinearLayout(mContext, attrs, defStyleAttr) {
    /**
     * Assigned in init, so it is ready before any method below runs.
     */
    internal lateinit var binding: VclassViewFixeditemLayoutBinding
    var mLeft = 0
    var mTop = 0
    var mMargLeft = 0
    var mMarginTop = 0
    var mCurrentWidth = 0
    var mCurrentHeight = 0
    var mUrl: String? = null

    init {
        val mLayoutInflater = LayoutInflater.from(context)
        binding = DataBindingUtil.inflate(
            mLayoutInflater,
            R.layout.vclass_view_fixeditem_layout,
            this,
            true
        )
        gravity = Gravity.CENTER
    }

    fun setFixedItemStatus(status: String?) {
        // Exceptions from updating the text are logged with their stack trace instead of being
        // thrown.
        try {
            if (status == null) {
                binding.fixedUserStatus.text = ""
            }
            binding.fixedUserStatus.text = status
        } catch (e: Exception) {
            LogUtils.e(TAG, "setFixedItemStatus===error:${ExceptionUtils.getStackTrace(e)}")
        }
    }

    fun setUserNickName(name: String?) {
        // A null name leaves the previous nickname on screen.
        name ?: return
        binding.fixedUserName.text=name
    }

    /** Set the parameters of the video window: Width,height and position */
    fun setVideoParams(width: Int, height: Int, topMargin: Int, leftMargin: Int) {
        mCurrentWidth = width
        mCurrentHeight = height
        this.mLeft = leftMargin
        this.mTop = topMargin
        // The flag 1 is passed as is; the update runs after this method returns.
        post(
            FixedItemLayoutUpdater(
                this,
                width,
                height,
                topMargin,
                leftMargin,
                1
            )
        )
    }

    /** Set the parameters of the video window: Width,height and position */
    fun setVideoParamsInMain(width: Int, height: Int, topMargin: Int, leftMargin: Int) {
        mCurrentWidth = width
        mCurrentHeight = height
        this.mLeft = leftMargin
        this.mTop = topMargin
        // This returns early when the view already sits at the target position with the requested size.
        // The requested width and height are still recorded above. x and y are truncated, so 10.7
        // counts as 10.
        if (this.x.toInt() == leftMargin && this.y.toInt() == topMargin &&
            this.layoutParams?.width == width && this.layoutParams?.height == height
        ) {
            return
        }
        // The current params must be non-null and of margin type, or this cast throws. If
        // layoutParams is null, the null checks above fail, so the call reaches this cast.
        val layoutParams = this.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.width = width
        layoutParams.height = height

        // The inner layout gets the same size as the outer view, so the two stay in step.
        val fixedViewParams = binding.fixedViewXLinerLayout.layoutParams
        fixedViewParams.height = height
        fixedViewParams.width = width
        binding.fixedViewXLinerLayout.layoutParams = fixedViewParams
        this@FixedItemView.layoutParams = layoutParams
        // x is left plus translationX, so this changes the translation and leaves the margins
        // alone. For a view laid out at left 0, x = 100 gives translationX 100.
        this@FixedItemView.x = leftMargin.toFloat()
        this@FixedItemView.y = topMargin.toFloat()
    }

    fun showCameraShow() {
        post{ binding.tvFixedError.isVisible = false }
    }

    fun showCameraError() {
        post{ binding.tvFixedError.isVisible = true }
    }

    fun showCameraBad() {
        // This also hides the error label, so it looks the same as showCameraShow.
        post{ binding.tvFixedError.isVisible = false }
    }

    /**
     * Shows the tile with its status text, and hides the error label and the nickname.
     */
    fun showIcon() {
        visibility = View.VISIBLE
        binding.fixedViewXLinerLayout.visibility = View.VISIBLE
        binding.tvFixedError.visibility = View.GONE
        binding.fixedUserName.visibility = View.GONE
        binding.fixedUserStatus.visibility = View.VISIBLE
    }

    companion object {
        internal const val TAG = "FixedItemView"
    }
}
