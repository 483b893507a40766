/*
 * Draws the watermark text, either as a grid of tilted copies that fills the padded content area
 * or as one tilted copy that drifts to the right. Its settings come from ClassConfigManager.
 * updateWatermark applies the opacity and the visibility for the current mode, then
 * refreshTextMetrics measures the text and stores its size and rotated extent, which onDraw uses
 * to space the copies. In dynamic mode each onDraw moves offsetX forward and posts scrollRunnable
 * 100 ms later, so the view keeps redrawing itself. Touches are not consumed, and alpha set from
 * outside is ignored.
 */
package app.cylania.videoclass.view.watermark

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import app.cylania.R
import app.cylania.course.entry.ClassConfigManager
import app.cylania.utils.AndroidHelper
import app.cylania.utils.LogUtils
import app.cylania.utils.NeuApiUtils
import app.cylania.videoclass.module.getAlphaByWatermarkTransparency
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.roundToInt
import kotlin.math.sin
import unnamed.DialogPhotoOrPadCheck

class WaterMarkView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /** 文字宽度 */
    private var textWidth = 0

    /** 文字高度 */
    private var textHeight = 0

    /** 旋转角度后的水平文字宽度 */
    private var cosWidth = 0

    /** 旋转角度后的垂直文字高度 */
    private var sinHeight = 0

    /** 下一个水印之间的水平间距，单位px */
    var nextWaterMarkSpaceWidth = 0
        set(value) {
            // Negative spacing is clamped to 0, so a step never runs backwards.
            field = max(0, value)
        }


    /** 下一个水印之间的垂直间距，单位px */
    var nextWaterMarkSpaceHeight = 0
        set(value) {
            field = max(0, value)
        }

    /**
     * Left edge of the first column in static mode, and of the moving text in dynamic mode.
     */
    private var offsetX = 0f

    /** 旋转角度，范围-90 ~ 90,超出则默认为0 */
    var degrees = 0
        set(value) {
            // An out-of-range angle becomes 0, so 120 becomes 0 rather than 90. Every change
            // remeasures the text, so cosWidth and sinHeight follow the new angle.
            field = if (value < -90 || value > 90) 0 else value
            refreshTextMetrics()
        }

    private val textPath = Path()
    // 是否为平板设备
    private val padFlag = lazy {
        DialogPhotoOrPadCheck(context, 1).invoke() as Boolean
    }
    // 默认的水印文字
    private val defaultText = NeuApiUtils.getInstance().getMySelfUId().toString()

    private fun refreshTextMetrics() {
        textPaint.run {
            textSize = this@WaterMarkView.getTextSize().toFloat()
            color = Color.parseColor("#9C9C9C")
            val rect = Rect()
            getTextBounds(watermarkText, 0, watermarkText.length, rect)
            textWidth = rect.width()
            textHeight = rect.height()
            // Both projections use the text width. At 30 degrees with textWidth 200, cosWidth is
            // 173 and sinHeight is 100. Because of abs, -30 degrees gives the same values.
            cosWidth =
                abs(cos(2 * Math.PI * degrees / 360) * textWidth).toInt()
            sinHeight = abs(sin(2 * Math.PI * degrees / 360) * textWidth).toInt()
            this.fontMetrics
            offsetX = paddingStart.toFloat()
        }
        postInvalidate()
    }

    /**
     * This must be initialised before the init block, because the degrees setter in init calls
     * refreshTextMetrics, which uses this paint.
     */
    private val textPaint = Paint().apply {
        this.isAntiAlias = true
    }

    init {
        context.obtainStyledAttributes(attrs, R.styleable.WaterMarkView).also {
            degrees = it.getInteger(R.styleable.WaterMarkView_degrees, 0)
            if (padFlag.value) {
                nextWaterMarkSpaceWidth = it.getDimensionPixelSize(
                    R.styleable.WaterMarkView_nextWaterMarkSpaceWidthPad,
                    0
                )
                nextWaterMarkSpaceHeight = it.getDimensionPixelSize(
                    R.styleable.WaterMarkView_nextWaterMarkSpaceHeightPad,
                    0
                )
            } else {
                nextWaterMarkSpaceWidth = it.getDimensionPixelSize(
                    R.styleable.WaterMarkView_nextWaterMarkSpaceWidthMobile,
                    0
                )
                nextWaterMarkSpaceHeight = it.getDimensionPixelSize(
                    R.styleable.WaterMarkView_nextWaterMarkSpaceHeightMobile,
                    0
                )
            }
            it.recycle()
            // Runs after the attributes are read, so the first measurement uses the configured
            // angle.
            updateWatermark()
        }
    }

    fun getTextSize(): Int {
        return AndroidHelper.sp2px(
            this,
            if (padFlag.value) ClassConfigManager.watermarkWordSizePad.toFloat() else ClassConfigManager.watermarkWordSizePhone.toFloat()
        )
    }

    val watermarkMode: WatermarkMode
        get() {
            return if (ClassConfigManager.showWatermark) {
                if (ClassConfigManager.watermarkDynamicSpeed > 0) {
                    WatermarkMode.Dynamic
                } else {
                    WatermarkMode.Static
                }
            } else {
                WatermarkMode.None
            }
        }

    /**
     * A missing or blank configured value falls back to the user id captured at construction.
     */
    val watermarkText: String get() = ClassConfigManager.watermarkValue?.takeIf { it.isNotBlank() } ?: defaultText

    fun getDynamicSpeed() = max(ClassConfigManager.watermarkDynamicSpeed, 0)

    override fun onDraw(canvas: Canvas) {
        val contentWidth = width - paddingStart - paddingEnd
        val contentHeight = height - paddingTop - paddingBottom
        if (contentWidth == 0 || contentHeight == 0 || watermarkText.isBlank()) {
            return
        } else {
            // Once the text has moved past the content width, it wraps back to the start padding.
            if (offsetX > contentWidth) {
                offsetX = paddingStart.toFloat()
            }
        }
        val mode = watermarkMode
        val paint = textPaint
        val textPath = textPath
        if (mode == WatermarkMode.Static) {

            val floatContentHeight = contentHeight.toFloat()
            // The row pitch is the tilted height plus the spacing. If both are 0, it falls back to
            // the text height, at least 1, so the inner loop always ends.
            val stepY = ((sinHeight + nextWaterMarkSpaceHeight).takeIf { it > 0 } ?: max(textHeight, 1)).toFloat()
            var offsetY: Float
            var startX = offsetX
            while (startX < contentWidth) {
                // Rows start at the bottom and the leftover space is centred. With contentHeight
                // 500, stepY 200 and sinHeight 20, two rows take 400, the leftover is
                // (500-400-20)/2 = 40, and drawing starts at 460.
                offsetY = floatContentHeight - max(0f, (floatContentHeight - (floatContentHeight / stepY).toInt() * stepY - sinHeight) * 0.5f)
                while (offsetY > 0) {
                    textPath.reset()
                    textPath.moveTo(startX, offsetY)
                    // The text is drawn along a segment that rises cosWidth right and sinHeight
                    // up, which gives its tilt.
                    textPath.lineTo(startX + cosWidth, offsetY - sinHeight)
                    canvas.drawTextOnPath(watermarkText, textPath, 0f, 0f, paint)
                    offsetY -= stepY
                }
                startX += (cosWidth + nextWaterMarkSpaceWidth).toFloat()
            }
        } else if (mode == WatermarkMode.Dynamic) {
            val xPos = offsetX.roundToInt()
                .toFloat()   // 水平坐标
            // Centres the tilted text vertically, with its baseline start half of sinHeight below
            // the middle.
            val yPos = (0.5f * (contentHeight + sinHeight)).roundToInt()
                .toFloat()  // 垂直坐标

            textPath.reset()
            textPath.moveTo(xPos, yPos)
            textPath.lineTo(xPos + cosWidth, yPos - sinHeight)
            canvas.drawTextOnPath(watermarkText, textPath, 0f, 0f, paint)

            // A speed of 10 moves the text 2 px per frame.
            offsetX += getDynamicSpeed() / 5f
            // Removing the callback first keeps at most one redraw pending when onDraw also runs
            // for other reasons.
            removeCallbacks(scrollRunnable)
            postDelayed(scrollRunnable, 100)
        }
    }

    // 单一实例的 Runnable，用于定时触发重绘
    private val scrollRunnable: Runnable = Runnable {
        // 在 View 上调用 invalidate() 方法，该方法会导致 onDraw 刷新
        invalidate()
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Returning false lets touches reach the views underneath.
        return false
    }

    /**
     * Outside alpha changes are dropped. Only updateWatermark sets alpha, through super.
     */
    override fun setAlpha(alpha: Float) {
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        LogUtils.i(
            TAG,
            "onSizeChanged: width:$w, height: $h, waterMarkTextWidth: $textWidth, waterMarkTextHeight: $textHeight, cosWidth: $cosWidth, sinHeight: $sinHeight, nextWaterMarkSpaceWidth: $nextWaterMarkSpaceWidth, nextWaterMarkSpaceHeight: $nextWaterMarkSpaceHeight, degrees: $degrees"
        )
        // A new size restarts the text at the start padding.
        offsetX = paddingStart.toFloat()
        postInvalidate()

    }

    fun updateWatermark() {
        super.setAlpha(getAlphaByWatermarkTransparency(ClassConfigManager.watermarkOpacity))
        // GONE stops onDraw, so dynamic scrolling stops as well.
        visibility = if (watermarkMode == WatermarkMode.None) View.GONE else View.VISIBLE
        refreshTextMetrics()
    }

    companion object {
        const val TAG = "WaterMarkView"
    }


}
