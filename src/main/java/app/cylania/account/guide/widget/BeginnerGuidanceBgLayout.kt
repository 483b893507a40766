/*
 * Builds a full-size frame that shows a guide background: a plain color, an image view filling the
 * frame, and a translucent black overlay painted across the whole view. setBg swaps in a bitmap
 * wrapped so that its bounds changes reach onContentBoundsChange. Subclasses override that method
 * to place their own controls over the image.
 */
package app.cylania.account.guide.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.toColorInt
import app.cylania.R
import unnamed.BoundsChangeBitmapDrawable

open class BeginnerGuidanceBgLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = DEFAULT_STATE,
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Added first, so views that subclasses add later draw above it.
     */
    private val bgImageView: ImageView = ImageView(context).apply {
        id = R.id.beginner_guidance_iv_bg
    }
    private val overlayPaint = Paint().apply {
        isAntiAlias = true
        // Black at alpha 204 of 255, about 80 percent opacity.
        setARGB(204, 0, 0, 0)
    }

    private val clipBounds = Rect()

    // Forwards bounds changes of the background drawable as content bounds
    private val bgBitmapProvider: (Rect) -> Unit = { bounds -> onContentBoundsChange(bounds) }

    init {
        setBackgroundColor("#f5f7fa".toColorInt())

        addView(bgImageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /**
     * onDraw runs before the children are drawn, so the overlay darkens the background color but
     * not the image view or other children.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.save()
        canvas.drawRect(clipBounds, overlayPaint)
        canvas.restore()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Keeps the overlay rectangle the same size as the view.
        clipBounds.set(0, 0, w, h)
    }

    open fun onContentBoundsChange(bounds: Rect) {}

    fun setBg(@ColorInt bgColor: Int = "#f5f7fa".toColorInt(), @DrawableRes bgResource: Int) {
        setBackgroundColor(bgColor)
        (ContextCompat.getDrawable(context, bgResource) as? BitmapDrawable)?.let { drawable ->
            BoundsChangeBitmapDrawable(resources, drawable.bitmap).apply {
                boundsListener = bgBitmapProvider
            }.also {
                bgImageView.setImageDrawable(it)
            }
        }
    }

    companion object {
        private const val DEFAULT_STATE = 0

    }
}
