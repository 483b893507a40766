/*
 * A FrameLayout that reports each new layout-params size to an optional OnScreenCallback. Sizes
 * set before setOnScreenCallback are not reported.
 */
package app.cylania.videoclass.view.srceen

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout

class ScreenContainerLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var callback: OnScreenCallback? = null

    public override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    public override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    override fun setLayoutParams(params: ViewGroup.LayoutParams) {
        super.setLayoutParams(params)
        // Only the case where both dimensions are zero is skipped. MATCH_PARENT (-1) or
        // WRAP_CONTENT (-2) counts as nonzero and is passed through unchanged.
        if (params.width != 0 || params.height != 0) {
            callback?.onLayoutContainerUpdateUI(params.width, params.height)
        }
    }

    fun setOnScreenCallback(callback: OnScreenCallback?) {
        this.callback = callback
    }

}
