/*
 * Shows a guide screen on top of the background layout: a skip label at the top end and a row of
 * prev/next buttons, each wired to an optional callback. When the background reports its content
 * bounds, the skip label is pinned 28 dp inside the content's right edge and the row is sized to
 * the content's width. The row starts hidden and is made visible by setPrevNextLocation, which
 * also places it vertically. Titles and show flags write straight through to their views.
 */
package app.cylania.account.guide.widget

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.graphics.toColorInt
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import app.cylania.R
import app.cylania.ext.clickWithTrigger
import app.cylania.utils.AndroidHelper

class BeginnerGuidanceBasicLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = DEFAULT_FLAGS,
) : BeginnerGuidanceBgLayout(context, attrs, defStyleAttr) {
    /**
     * A null callback makes the matching click do nothing.
     */
    var onSkipClick: (() -> Unit)? = null
    var onPrevClick: (() -> Unit)? = null
    var onNextClick: (() -> Unit)? = null

    /**
     * The initial value does not run the setter, so only later assignments push text to the view;
     * skipView copies this default itself when it is built.
     */
    var skipTitle: String = context.getString(R.string.beginner_guidance_skip)
        set(value) {
            skipView.text = value
            field = value
        }

    /**
     * Until this is assigned, the prev button keeps whatever text the inflated layout gives it.
     */
    var prevTitle: String = context.getString(R.string.beginner_guidance_prev)
        set(value) {
            prevButton.text = value
            field = value
        }

    var nextTitle: String = context.getString(R.string.next)
        set(value) {
            nextButton.text = value
            field = value
        }

    private val skipView: TextView = TextView(context).apply {
        id = R.id.beginner_guidance_skip
        setTextColor("#99FFFFFF".toColorInt())
        textSize = 16f
        text = skipTitle
    }

    init {
        // The skip view is added before the prev/next layout is inflated
        addView(skipView, FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
    }

    /**
     * inflate attaches the layout to this view and returns this view, so the row is looked up
     * inside it. This must stay above prevButton and nextButton, which read from it.
     */
    val prevNextLayout: ViewGroup = inflate(context, R.layout.item_layout_beginner_guidance_prev_next, this).findViewById(R.id.prevNextLayout)

    private val prevButton: Button = prevNextLayout.findViewById(R.id.btnPrev)

    private val nextButton: Button = prevNextLayout.findViewById(R.id.btnNext)

    /**
     * Setting false hides the view as GONE, so it no longer takes space.
     */
    var isShowSkip: Boolean = true
        set(value) {
            skipView.isVisible = value
            field = value
        }

    var isShowPrev: Boolean = true
        set(value) {
            prevButton.isVisible = value
            field = value
        }

    var isShowNext: Boolean = true
        set(value) {
            nextButton.isVisible = value
            field = value
        }

    init {
        // INVISIBLE rather than GONE keeps the row measured, so setPrevNextLocation can read its
        // height.
        prevNextLayout.isInvisible = true

        skipView.clickWithTrigger {
            onSkipClick?.invoke()
        }
        prevButton.clickWithTrigger {
            onPrevClick?.invoke()
        }
        nextButton.clickWithTrigger {
            onNextClick?.invoke()
        }
    }

    override fun onContentBoundsChange(bounds: Rect) {
        val skipLp = skipView.layoutParams as FrameLayout.LayoutParams
        skipLp.apply {
            topMargin = AndroidHelper.dp2px(this@BeginnerGuidanceBasicLayout, 68f)
            gravity = Gravity.END
            // For example, width 1080, bounds.right 1000 and 28 dp as 84 px give a margin of 164,
            // which keeps the label 28 dp inside the content's right edge.
            marginEnd = AndroidHelper.dp2px(this@BeginnerGuidanceBasicLayout, 28f) + (this@BeginnerGuidanceBasicLayout.width - bounds.right)
        }
        skipView.layoutParams = skipLp

        val prevNextLp = prevNextLayout.layoutParams as FrameLayout.LayoutParams
        prevNextLp.apply {
            this.width = bounds.width()
            this.marginStart = bounds.left
        }
        prevNextLayout.layoutParams = prevNextLp
    }

    private var baseTopMargin: Int? = null

    fun setPrevNextLocation(bottomMarginPercent: Int) {
        // Posted so it runs after a layout pass, when the row's height is known.
        post {
            val prevNextLp = prevNextLayout.layoutParams as FrameLayout.LayoutParams
            // Moves the row down by bottomMarginPercent of its height, e.g. height 200 at 30 adds
            // 200 - 140 = 60. It adds to the original margin, so repeated calls give the same place.
            val base = baseTopMargin ?: prevNextLp.topMargin.also { baseTopMargin = it }
            prevNextLp.topMargin = base + prevNextLayout.height - (prevNextLayout.height * (1 - (bottomMarginPercent / 100.0))).toInt()
            prevNextLayout.layoutParams = prevNextLp

            prevNextLayout.clipChildren = false

            prevNextLayout.isVisible = true
        }
    }

    companion object {
        private const val DEFAULT_FLAGS = 0
    }
}
