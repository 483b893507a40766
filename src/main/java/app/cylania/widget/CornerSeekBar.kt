/*
 * Provides a horizontal seek bar View that draws a rounded track, a filled progress shape, evenly
 * spaced tick dots and a circular or bitmap thumb, and maps touches to a float progress between
 * min and max. Most property setters store the value and call refreshView; the size-related radius
 * setters also relayout and rebuild geometry through onSizeChanged, which sets startX, endX,
 * centerY and trackPath for onDraw and handleTouchProgress. Every progress change ends in
 * setProgressInternal, which clamps, redraws, notifies the listener and, for programmatic changes,
 * may snap to the nearest tick through autoAdjustThumb, instantly or via an ObjectAnimator on
 * PROGRESS_PROPERTY. State is saved into a Bundle keyed by property name and restored through the
 * same setters.
 */
package app.cylania.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.os.Bundle
import android.os.Looper
import android.os.Parcelable
import android.util.AttributeSet
import android.util.Property
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.drawable.toBitmap
import androidx.core.graphics.toColorInt
import app.cylania.R
import kotlin.math.abs
import kotlin.math.roundToInt

@SuppressLint("CustomViewStyleable")
class CornerSeekBar @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attributeSet, defStyleAttr) {

    companion object {
        /**
         * Animatable handle on progress. Each animation frame reaches setProgressInternal with
         * fromCallBack = true, so a snap frame never starts another snap, and fromAnim = false, so
         * the frame does not cancel the very animator that is driving it.
         */
        private val PROGRESS_PROPERTY: Property<CornerSeekBar, Float> =
            object : Property<CornerSeekBar, Float>(
                Float::class.javaPrimitiveType!!,
                "mProgress"
            ) {
                override fun get(cornerSeekBar: CornerSeekBar): Float {
                    return cornerSeekBar.progress
                }

                override fun set(cornerSeekBar: CornerSeekBar, value: Float) {
                    cornerSeekBar.setProgressInternal(
                        progress = value,
                        fromUser = false,
                        fromCallBack = true,
                        fromAnim = false
                    )
                }
            }
    }

    /**
     * One Paint is shared by every shape in onDraw, so each drawing step must set color,
     * strokeWidth and style again before drawing.
     */
    private val paint = Paint().apply {
        isAntiAlias = true
    }

    /**
     * trackPath is built only in onSizeChanged; progressPath is rebuilt on every draw because its
     * right end moves with progress. trackRect is scratch space for its arcs.
     */
    private val trackPath = Path()
    private val progressPath = Path()
    private val trackRect = RectF()
    private val tickRect = RectF()
    private val thumbRect = RectF()
    /**
     * Tick positions as fractions 0..1 of the straight track length, rebuilt by the ticksCount
     * setter and reused by onDraw and autoAdjustThumb.
     */
    private val ticksPercentList = ArrayList<Float>(10)


    /**
     * These three coordinates are relative to the padding origin, because onDraw translates the
     * canvas by paddingStart and paddingTop and handleTouchProgress adds paddingStart back.
     */
    private var startX: Int = 0  //track底部X轴起始点
    private var endX: Int = 0   //track底部X轴结束点
    /**
     * Set to the largest of the two track radii and thumbRadius, so the tallest rounded shape fits
     * below the top padding.
     */
    private var centerY: Int = 0  //track、thumb、tick在Y轴上的中点，基线
    /**
     * The snap animation currently running, if any. It is cancelled by any later updateProgress
     * call and cleared when the animation ends.
     */
    private var progressAnimator: ObjectAnimator? = null


    // 进度相关
    private var maxInitialized: Boolean = false
    /**
     * Each bound is clamped against the other only after its first assignment, so the constructor
     * can set max and then min without the defaults of the other bound getting in the way.
     */
    private var minInitialized: Boolean = false
    /**
     * NaN until the first assignment. NaN never equals the clamped value, so the first set always
     * goes through, and onDraw's range checks fail, so no progress or thumb is drawn before then.
     */
    private var progressValue = Float.NaN
    /**
     * Assigning progress clamps it into [min, max], cancels any running snap animation, reports
     * onProgressChanged with fromUser = false and then snaps to a tick if autoAdjust is on.
     */
    var progress: Float
        get() = progressValue
        set(value) {
            updateProgress(
                this@CornerSeekBar,
                value,
                fromUser = false,
                fromCallBack = false,
            )
        }

    //-------------------------------- Track
    /**
     * Track左端圆角半径，必须大于0
     */
    var trackLeftRadius: Int = 0
        set(value) {
            // Non-positive radii throw IllegalStateException. The radius affects the suggested
            // height, startX and centerY, hence the relayout.
            check(value > 0){
                "trackLeftRadius must be > 0."
            }
            if (field != value) {
                field = value
                requestLayout()
                // A layout that leaves the size unchanged does not call onSizeChanged, so the
                // geometry is rebuilt here from the current size. Before the first layout the
                // width is 0 and the rebuild waits for the real call.
                if (width > 0) onSizeChanged(width, height, width, height)
                refreshView()
            }
        }

    /**
     * Track右端圆角半径，必须大于0
     */
    var trackRightRadius: Int = 0
        set(value) {
            // Same rules as trackLeftRadius, for endX and the right cap.
            check(value > 0){
                "trackRightRadius must be > 0."
            }
            if (field != value) {
                field = value
                requestLayout()
                if (width > 0) onSizeChanged(width, height, width, height)
                refreshView()
            }
        }

    /**
     * Track背景色
     */
    var trackBackgroundColor: Int = 0
        set(value) {
            if (field != value) {
                field = value
                refreshView()
            }
        }

    /**
     * Track背景描边颜色
     */
    var trackBackgroundStrokeColor: Int = 0
        set(value) {
            if (field != value) {
                field = value
                refreshView()
            }
        }
    /**
     * Track背景描边大小,大于0即显示
     */
    var trackBackgroundStrokeWidth: Int = 0
        set(value) {
            // 0 is allowed and makes onDraw skip the background outline.
            check(value >= 0){
                "trackBackgroundStrokeWidth must be >= 0."
            }
            if (field != value) {
                field = value
                refreshView()
            }
        }

    /**
     * 进度条背景色
     */
    var trackProgressColor: Int = 0
        set(value) {
            if (field != value) {
                field = value
                refreshView()
            }
        }

    /**
     * 进度条背景描边颜色
     */
    var trackProgressStrokeColor: Int = 0
        set(value) {
            if (field != value) {
                field = value
                refreshView()
            }
        }

    /**
     * 进度条背景描边大小,背景色和描边色不同时,大于0即显示
     */
    var trackProgressStrokeWidth: Int = 0
        set(value) {
            // The progress outline is drawn only when this is above 0 and trackProgressStrokeColor
            // differs from trackProgressColor.
            check(value >= 0){
                "trackProgressStrokeWidth must be >= 0."
            }
            if (field != value) {
                field = value
                refreshView()
            }
        }

    //------------------------------ Thumb
    /**
     * 是否展示Thumb
     */
    var thumbShow: Boolean = true
        set(value) {
            if (field != value) {
                field = value
                refreshView()
            }
        }

    /**
     * Thumb的bitmap
     */
    var thumbBitmap: Bitmap? = null
        set(value) {
            // There is no equality check, so every assignment relayouts and redraws. The
            // half-width offset that keeps the bitmap inside the view is applied to startX and
            // endX only when onSizeChanged next runs.
            field = value
            requestLayout()
            refreshView()
        }

    /**
     * Thumb背景色
     */
    var thumbColor: Int = 0
        set(value) {
            if (field != value) {
                field = value
                refreshView()
            }
        }

    /**
     * Thumb半径 必须大于0
     */
    var thumbRadius: Int = 0
        set(value) {
            // Drives centerY and the suggested height as well as the drawn circle, hence the
            // relayout and geometry rebuild.
            check(value > 0){
                "thumbRadius must be > 0."
            }
            if (field != value) {
                field = value
                requestLayout()
                if (width > 0) onSizeChanged(width, height, width, height)
                refreshView()
            }
        }
    /**
     * Thumb 描边颜色
     */
    var thumbStrokeColor: Int = 0
        set(value) {
            if (field != value) {
                field = value
                refreshView()
            }
        }

    /**
     * Thumb 描边大小 大于0即显示
     */
    var thumbStrokeWidth: Int = 0
        set(value) {
            // 0 is allowed and hides the thumb outline. The outline is also hidden when
            // thumbStrokeColor equals thumbColor.
            check(value >= 0){
                "thumbStrokeWidth must be >= 0."
            }
            if (field != value) {
                field = value
                refreshView()
            }
        }

    //-------------------------------- Tick
    /**
     * Tick刻度的个数，首尾分别为Track的起始点和结束点
     * 只有个数大于0 的时候才展示和逻辑起作用
     */
    var ticksCount: Int = 0
        set(value) {
            // Negative counts throw. Example: 5 gives step 0.25 and the list [0, 0.25, 0.5, 0.75,
            // 1]. A count of 1 gives a single tick at the start, and 0 leaves the list empty,
            // which disables drawing and snapping.
            check(value >= 0){
                "ticksCount must be >= 0."
            }
            if (field != value) {
                ticksPercentList.clear()
                when (value) {
                    0 -> { }
                    1 -> {
                        ticksPercentList.add(0f)
                    }
                    else -> {
                        ticksPercentList.add(0f)    //起始点
                        val step = 1f / (value - 1)
                        // Only the interior points are generated here; both ends are added exactly
                        // as 0 and 1 so that rounding of i * step cannot shift them.
                        for (i in 1 until value - 1) {
                            ticksPercentList.add(i * step)  //中间点
                        }
                        ticksPercentList.add(1f)    //结束点
                    }
                }
                field = value
                refreshView()
                // Runs after the list is rebuilt so that, with autoAdjust on, the current progress
                // snaps to one of the new ticks.
                autoAdjustThumb(progress)
            }
        }

    /**
     * Tick 圆点半径,必须大于0 默认值2
     */
    var tickRadius: Int = 0
        set(value) {
            // Drawn as a circle of this radius centred on the track baseline at each tick
            // position.
            check(value > 0){
                "tickRadius must be > 0."
            }
            if (field != value) {
                field = value
                refreshView()
            }
        }
    /**
     * Tick圆点颜色
     */
    var tickColor: Int = 0
        set(value) {
            if (field != value) {
                field = value
                refreshView()
            }
        }

    /**
     * 是否展示Tick 至少还要的Tick个数要大于0
     */
    var tickShow: Boolean = true
        set(value) {
            if (field != value) {
                field = value
                refreshView()
            }
        }

    //---------------------------------------- Progress Callback
    /**
     * SeekBar进度的最大值
     */
    var max: Float = 100f
        set(value) {
            // After the first assignment, a max below min is raised to min. A changed max
            // re-clamps the current progress. Example: min 0, progress 80, max set to 50 gives
            // progress 50 and an onProgressChanged with fromUser = false.
            val validValue = if (maxInitialized) {
                value.coerceAtLeast(min)
            } else {
                value
            }
            // Marked even when the value is unchanged, so every later assignment is clamped.
            maxInitialized = true
            if (field != validValue) {
                field = validValue
                updateProgress(
                    this@CornerSeekBar,
                    progress,
                    fromUser = false,
                    fromCallBack = false,
                )
                refreshView()
            }
        }

    /**
     * SeekBar进度的最小值
     */
    var min: Float = 0f
        set(value) {
            // Mirror of max: after the first assignment, a min above max is lowered to max, and a
            // changed min pulls progress up into range.
            val validValue = if (minInitialized) {
                value.coerceAtMost(max)
            } else {
                value
            }
            minInitialized = true
            if (field != validValue) {
                field = validValue
                updateProgress(
                    this@CornerSeekBar,
                    progress,
                    fromUser = false,
                    fromCallBack = false,
                )
                refreshView()
            }
        }

    /**
     * 进度条拖动停止后,SeekBar是否停在最近的刻度跟前
     * 仅当时刻度个数 >2 的时候才有效
     */
    var autoAdjust: Boolean = false
        set(value) {
            // Snapping needs more than two ticks, so the flag is forced to false otherwise.
            // ticksCount therefore has to be set before this flag, as it is in init and in
            // onRestoreInstanceState.
            field = if (ticksCount <= 2) {
                false
            } else {
                value
            }
            // Runs on every assignment, so enabling the flag snaps the current progress at once.
            autoAdjustThumb(progress)
        }



    /**
     * 停止拖动跟随刻度变化,是否有动画,默认有
     */
    var autoAdjustWithAnimate: Boolean = false

    /**
     * Order matters here. max and min come first, so their first assignments store the raw
     * attribute values. The progress default reads the min just set. ticksCount precedes
     * autoAdjust because of its ticks check, and progress is applied last, once clamping and
     * snapping see the final configuration.
     */
    init {
        val attr = context.obtainStyledAttributes(attributeSet, R.styleable.CornerSeekBar)
        // Progress
        max = attr.getFloat(R.styleable.CornerSeekBar_max, 100f)
        min = attr.getFloat(R.styleable.CornerSeekBar_min, 0f)
        // Only read here; it is assigned at the end of init.
        val progress = attr.getFloat(R.styleable.CornerSeekBar_progress, min)
        // Track
        trackLeftRadius = attr.getDimensionPixelSize(
            R.styleable.CornerSeekBar_trackLeftRadius, dpToPx(10f)
        )
        trackRightRadius = attr.getDimensionPixelSize(
            R.styleable.CornerSeekBar_trackRightRadius, dpToPx(10f)
        )
        trackBackgroundColor = attr.getColor(
            R.styleable.CornerSeekBar_trackBackgroundColor, "#ff383838".toColorInt()
        )
        trackBackgroundStrokeColor = attr.getColor(
            R.styleable.CornerSeekBar_trackBackgroundStrokeColor, "#ff636363".toColorInt()
        )
        trackBackgroundStrokeWidth = attr.getDimensionPixelSize(
            R.styleable.CornerSeekBar_trackBackgroundStrokeWidth, dpToPx(1f)
        )
        trackProgressColor = attr.getColor(
            R.styleable.CornerSeekBar_trackProgressColor, "#ff636363".toColorInt()
        )
        trackProgressStrokeColor = attr.getColor(
            R.styleable.CornerSeekBar_trackProgressStrokeColor, "#ff636363".toColorInt()
        )
        trackProgressStrokeWidth = attr.getDimensionPixelSize(
            R.styleable.CornerSeekBar_trackProgressStrokeWidth, 0
        )
        // Thumb
        thumbShow = attr.getBoolean(R.styleable.CornerSeekBar_thumbShow, true)
        // The drawable is turned into a Bitmap once; only the bitmap is kept and used for drawing
        // and measuring.
        attr.getDrawable(R.styleable.CornerSeekBar_thumbDrawable)?.let {
            thumbBitmap = it.toBitmap()
        }
        thumbColor = attr.getColor(R.styleable.CornerSeekBar_thumbColor, "#ff4d4d4d".toColorInt())
        thumbRadius = attr.getDimensionPixelSize(R.styleable.CornerSeekBar_thumbRadius, dpToPx(10f))
        thumbStrokeColor = attr.getColor(R.styleable.CornerSeekBar_thumbStrokeColor, "#ccffffff".toColorInt())
        thumbStrokeWidth = attr.getDimensionPixelSize(
            R.styleable.CornerSeekBar_thumbStrokeWidth, dpToPx(1f)
        )
        // Tick
        ticksCount = attr.getInteger(R.styleable.CornerSeekBar_ticksCount, 10)
        tickRadius = attr.getDimensionPixelSize(R.styleable.CornerSeekBar_tickRadius, dpToPx(2f))
        tickColor = attr.getColor(R.styleable.CornerSeekBar_tickColor, "#99ffffff".toColorInt())
        tickShow = attr.getBoolean(R.styleable.CornerSeekBar_tickShow, true)
        // Common
        autoAdjust = attr.getBoolean(R.styleable.CornerSeekBar_autoAdjust, false)
        autoAdjustWithAnimate = attr.getBoolean(R.styleable.CornerSeekBar_autoAdjustWithAnim, true)
        // The TypedArray must not be used after recycle, so every attribute is read above this
        // point.
        attr.recycle()

        // Goes through the public setter, so the value is clamped and, if autoAdjust is on,
        // snapped to a tick.
        this@CornerSeekBar.progress = progress
    }

    /**
     * Finds the tick fraction closest to the current fraction; on a tie the earlier tick wins
     * because the comparison is strict. Example: min 0, max 100, ticks [0, 0.25, 0.5, 0.75, 1],
     * progress 60 gives fraction 0.6, nearest 0.5, final progress 50. If the value is already on a
     * tick, only onAdjustProgressChanged fires. Otherwise progress moves there, animated or at
     * once, and the callback follows.
     */
    private fun autoAdjustThumb(progress: Float) {
        if (autoAdjust && ticksPercentList.isNotEmpty()) {
            val range = max - min
            val currentPercent = (progress - min) / range
            // finalPercent holds the smallest distance found so far, and nearIndex holds the
            // matching tick fraction, not a list position.
            var finalPercent = Float.MAX_VALUE
            var nearIndex = 0f
            for (index in ticksPercentList) {
                val diff = abs(currentPercent - index)
                if (diff < finalPercent) {
                    nearIndex = index
                    finalPercent = diff
                }
            }
            val finalProgress = min + range * nearIndex
            //已经在刻度上,直接回调
            if (currentPercent.compareTo(nearIndex) == 0) {
                onCornerSeekBarChangeListener?.onAdjustProgressChanged(
                    this@CornerSeekBar,
                    finalProgress,
                    nearIndex,
                    ticksPercentList.toList()
                )
            } else {
                if (autoAdjustWithAnimate) {
                    // Animates from the current value to the tick through PROGRESS_PROPERTY, so
                    // each frame runs the clamp, redraw and onProgressChanged path without
                    // re-snapping.
                    val cornerSeekBarAnimator = ObjectAnimator.ofFloat(
                        this@CornerSeekBar,
                        PROGRESS_PROPERTY,
                        progress,
                        finalProgress
                    ).apply {
                        addListener(object : AnimatorListenerAdapter() {
                            // The Android animator also calls onAnimationEnd after a cancel, so
                            // this flag stops a cancelled snap, such as one interrupted by a new
                            // drag, from reporting onAdjustProgressChanged.
                            private var canceled = false
                            override fun onAnimationCancel(animation: Animator) {
                                canceled = true
                            }
                            override fun onAnimationEnd(animation: Animator) {
                                progressAnimator = null
                                if (canceled) return
                                onCornerSeekBarChangeListener?.onAdjustProgressChanged(
                                    this@CornerSeekBar,
                                    finalProgress,
                                    nearIndex,
                                    ticksPercentList.toList()
                                )
                            }
                        })
                    }
                    cornerSeekBarAnimator.start()
                    // Stored so that the next updateProgress call can cancel this animation.
                    progressAnimator = cornerSeekBarAnimator
                } else {
                    // fromCallBack = true stops setProgressInternal from calling autoAdjustThumb
                    // again for this same change.
                    updateProgress(
                        this@CornerSeekBar,
                        finalProgress,
                        fromUser = false,
                        fromCallBack = true,
                    )
                    onCornerSeekBarChangeListener?.onAdjustProgressChanged(
                        this@CornerSeekBar,
                        finalProgress,
                        nearIndex,
                        ticksPercentList.toList()
                    )
                }
            }
        }
    }

    /**
     * dp转px
     */
    private fun dpToPx(value: Float): Int {
        // Rounds to the nearest pixel. Example: 10 dp at density 2.0 gives 20 px.
        val f = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics
        )
        return f.roundToInt()
    }

    private fun refreshView() {
        // invalidate must run on the UI thread, so calls from other threads go through
        // postInvalidate instead.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            invalidate()
        } else {
            postInvalidate()
        }
    }

    /**
     * Clamps into [min, max]. Example: min 0, max 100, 130 becomes 100 and -5 becomes 0. An
     * unchanged value returns early, so there is no callback or snap, and a running animation is
     * not cancelled either. Snapping happens only for programmatic, non-callback changes: user
     * drags snap on release in onTouchEvent, and snap updates themselves pass fromCallBack.
     */
    private fun setProgressInternal(progress: Float, fromUser: Boolean,
                                    fromCallBack: Boolean, fromAnim: Boolean) {
        val clampProgress = minOf(maxOf(min, progress), max)
        if (this@CornerSeekBar.progress == clampProgress) {
            return
        }
        if (fromAnim) {
            // Every updateProgress call passes fromAnim = true, so a user drag or a programmatic
            // assignment stops an ongoing snap. The cancelled listener then skips its adjust
            // callback.
            progressAnimator?.cancel()
            progressAnimator = null
        }
        this@CornerSeekBar.progressValue = clampProgress
        refreshView()
        // Reports the stored, clamped value, not the raw argument.
        onCornerSeekBarChangeListener?.onProgressChanged(this@CornerSeekBar, this@CornerSeekBar.progress, fromUser)
        if (!fromUser && !fromCallBack) {
            autoAdjustThumb(clampProgress)
        }
    }

    /**
     * Always passes fromAnim = true, so only PROGRESS_PROPERTY frames avoid cancelling the
     * animator. Every call in this class passes this view as cornerSeekBar.
     */
    private fun updateProgress(cornerSeekBar: CornerSeekBar, progress: Float,
                               fromUser: Boolean, fromCallBack: Boolean) {
        cornerSeekBar.setProgressInternal(
            progress = progress,
            fromUser = fromUser,
            fromCallBack = fromCallBack,
            fromAnim = true,
        )
    }

    /**
     * 处理手势触摸进度更新
     */
    private fun handleTouchProgress(event: MotionEvent) {
        // The touchable span runs from paddingStart + startX across endX - startX pixels. Touches
        // outside it pin to 0 or 1. Example: paddingStart 16, startX 20, endX 220 gives span 200
        // starting at 36, so a touch at 136 gives 0.5, which with min 0 and max 100 becomes
        // progress 50.
        val touchX = event.x.roundToInt()
        val track = endX - startX
        //X轴可以滑动的起始点
        val left = paddingStart + startX

        val percent = when {
            touchX < left -> 0f
            touchX > left + track -> 1f
            else -> {
                val sub = touchX - left
                sub.toFloat() / track
            }
        }

        val finalProgress = min + percent * (max - min)
        // fromUser = true, so the listener can tell drags apart and no snapping happens mid-drag.
        updateProgress(
            cornerSeekBar = this@CornerSeekBar,
            progress = finalProgress,
            fromUser = true,
            fromCallBack = false,
        )
    }

    //--------------------------------------- 预留setOn接口 用于kotlin
    fun setOnProgressChanged(
        progressChanged: (cornerSeekBar: CornerSeekBar, progress: Float, fromUser: Boolean) -> Unit = { _, _, _ ->  },
        adjustProgressChanged: (cornerSeekBar: CornerSeekBar, progress: Float, percent: Float, ticksPercentList: List<Float>) -> Unit = { _, _, _, _ ->  },
    ) {
        // Fills the same single listener slot as setOnCornerSeekBarChangeListener, replacing
        // whatever was there. The tracking-touch callbacks keep their empty defaults.
        onCornerSeekBarChangeListener = object : OnCornerSeekBarChangeListener {
            override fun onProgressChanged(
                seekBar: CornerSeekBar,
                progress: Float,
                fromUser: Boolean,
            ) {
                progressChanged(seekBar, progress, fromUser)
            }

            override fun onAdjustProgressChanged(
                seekBar: CornerSeekBar,
                progress: Float,
                percent: Float,
                ticksPercentList: List<Float>,
            ) {
                adjustProgressChanged(seekBar, progress, percent, ticksPercentList)
            }
        }
    }

    //--------------------------------------- 进度变化的监听
    interface OnCornerSeekBarChangeListener {
        /**
         * 回调进度变化
         */
        fun onProgressChanged(seekBar: CornerSeekBar, progress: Float, fromUser: Boolean)

        /**
         * 回调手指点击并开始移动
         */
        fun onStartTrackingTouch(seekBar: CornerSeekBar) {}

        /**
         * 回调手指抬起并停止移动
         */
        fun onStopTrackingTouch(seekBar: CornerSeekBar) {}

        /**
         * 回调SeekBar的停止拖动跟随刻度变化
         * ticksPercentList .. 当前所有刻度百分比列表
         */
        fun onAdjustProgressChanged(seekBar: CornerSeekBar, progress: Float,
                                    percent: Float, ticksPercentList: List<Float>)
    }

    /**
     * Only one listener is held; null turns callbacks off. During a snap animation
     * onProgressChanged is called from animator frames.
     */
    private var onCornerSeekBarChangeListener: OnCornerSeekBarChangeListener? = null
    fun setOnCornerSeekBarChangeListener(onCornerSeekBarChangeListener: OnCornerSeekBarChangeListener?) {
        this@CornerSeekBar.onCornerSeekBarChangeListener = onCornerSeekBarChangeListener
    }

    // ------------------------------- 触摸相关------------------------------------
    private var dragging: Boolean = false

    /**
     * Fits twice the largest of the track radii and thumbRadius, the thumb bitmap's height, or
     * View's own minimum, whichever is largest. Example: radii 10, 10 and thumb 12 give 24.
     * onMeasure adds the vertical padding.
     */
    override fun getSuggestedMinimumHeight(): Int {
        val trackSuggestedMinimumHeight =
            (maxOf(trackLeftRadius, thumbRadius, trackRightRadius) * 2)
        val thumbSuggestedMinimumHeight = thumbBitmap?.height ?: 0
        val superMin = super.getSuggestedMinimumHeight()
        return maxOf(trackSuggestedMinimumHeight, thumbSuggestedMinimumHeight, superMin)
    }

    /**
     * Layers are drawn back to front: track fill, its outline, progress fill and outline, ticks,
     * then the thumb, so the thumb always sits on top.
     */
    override fun onDraw(canvas: Canvas) { //绘制
        super.onDraw(canvas)
        canvas.save()
        canvas.translate(paddingStart.toFloat(), paddingTop.toFloat())

        //绘制Track背景
        paint.color = trackBackgroundColor
        paint.strokeWidth = 0f
        paint.style = Paint.Style.FILL
        canvas.drawPath(trackPath, paint)
        val strokeWidth = trackBackgroundStrokeWidth
        if (strokeWidth > 0) {
            paint.color = trackBackgroundStrokeColor
            paint.strokeWidth = strokeWidth.toFloat()
            paint.style = Paint.Style.STROKE
            canvas.drawPath(trackPath, paint)
        }

        //绘制Track进度背景
        val progress = progress
        val max = max
        val min = min
        // Also false while progress is still NaN, so nothing tracks progress before the first
        // assignment.
        if (min <= progress && progress <= max) {
            val trackLengthPercent = (progress - min) / (max - min)
            val trackLength = (endX - startX) * trackLengthPercent
            //track right圆角半径可能比left小，也即Track形状是倒"梯形"样式，需要根据进度处理下
            val maxCornerRadius: Float
            val trackLeftRadius = trackLeftRadius
            val trackRightRadius = trackRightRadius
            // The radius at the moving end is interpolated between the two track radii by the
            // fraction, so at fraction 0 it matches the left cap and at 1 it matches the right
            // cap. Example: left 10, right 20 at 0.5 gives 15; left 20, right 10 at 0.5 also gives
            // 15.
            if (trackLeftRadius <= trackRightRadius) {
                maxCornerRadius = trackLeftRadius + (trackRightRadius - trackLeftRadius) * trackLengthPercent
            } else {
                maxCornerRadius = trackRightRadius + (1f - trackLengthPercent) * (trackLeftRadius - trackRightRadius)
            }

            progressPath.reset()
            val startFloatX = startX.toFloat()
            val currentXProcess = startX + trackLength
            // The shape starts at the bottom of the left cap and sweeps 180 degrees clockwise from
            // 90 (bottom) through the left side to the top. A line then runs to the top of the
            // moving end cap, a second arc from 270 goes through the right side to the bottom, and
            // close() returns along the bottom edge.
            progressPath.moveTo(startFloatX, (centerY + trackLeftRadius).toFloat()) //左端开始
            trackRect.set(startX - trackLeftRadius.toFloat(), centerY - trackLeftRadius.toFloat(), startX + trackLeftRadius.toFloat(), centerY + trackLeftRadius.toFloat())
            progressPath.arcTo(trackRect, 90f, 180f)
            progressPath.lineTo(currentXProcess, centerY - maxCornerRadius)
            trackRect.set(currentXProcess - maxCornerRadius, centerY - maxCornerRadius, currentXProcess + maxCornerRadius, centerY + maxCornerRadius)
            progressPath.arcTo(trackRect, 270f, 180f)
            progressPath.close()

            //绘制
            val progressColor = trackProgressColor
            paint.color = progressColor
            paint.strokeWidth = 0f
            paint.style = Paint.Style.FILL
            canvas.drawPath(progressPath, paint)
            val strokeColor = trackProgressStrokeColor
            // The outline is skipped when it would be the same color as the fill, even if a stroke
            // width is set.
            if (progressColor != strokeColor) {
                val strokeWidth = trackProgressStrokeWidth
                if (strokeWidth > 0) {
                    paint.color = strokeColor
                    paint.strokeWidth = strokeWidth.toFloat()
                    paint.style = Paint.Style.STROKE
                    canvas.drawPath(progressPath, paint)
                }
            }
        }
        //绘制刻度
        //只有刻度个数大于0才计算绘制刻度
        if (tickShow && ticksCount > 0 && ticksPercentList.isNotEmpty()) {
            // Shifting by startX lets each tick's x be percent times the track length. Example:
            // track 200 with 5 ticks puts them at 0, 50, 100, 150 and 200.
            canvas.save()
            canvas.translate(startX.toFloat(), 0f)
            paint.color = tickColor
            paint.strokeWidth = 0f
            paint.style = Paint.Style.FILL
            val trackLength = endX - startX
            val tickRadius = tickRadius.toFloat()
            //默认圆形刻度
            for (percent in ticksPercentList) {
                val placePointX = percent * trackLength
                //计算圆角矩形所在区域
                tickRect.set(placePointX - tickRadius, centerY - tickRadius,
                    placePointX + tickRadius, centerY + tickRadius
                )
                // tickRect is a square, so drawOval produces a circle.
                canvas.drawOval(tickRect, paint)
            }
            canvas.restore()
        }
        // 绘制Thumb
        if (thumbShow) {
            //thumb滑块的拖动范围与track两端圆角半径相关，另外thumb的半径应
            //该由thumb整体区域来计算，因为Thumb本身可能是Bitmap,这里取这个最大半径
            if (min <= progress && progress <= max) {
                //如果同时存在thumbbitmap和thumbRadius以bitmap为主
                val thumbXCenter = startX + ((progress - min) / (max - min)) * (endX - startX)
                // When a bitmap exists it replaces the drawn circle; thumbRadius still affects
                // centerY and measuring.
                val thumbBitmap = thumbBitmap
                if (thumbBitmap != null) {
                    // The shared paint still carries the alpha of the last color set, such as the
                    // translucent tick color, so it is reset to keep the bitmap fully opaque.
                    paint.alpha = 255
                    canvas.drawBitmap(thumbBitmap,
                        thumbXCenter - thumbBitmap.width / 2f,
                        centerY - thumbBitmap.height / 2f,
                        paint
                    )
                } else if (thumbRadius > 0) {
                    // Centred on the same x as the progress shape's moving end, so thumb and fill
                    // stay aligned.
                    val thumbRadius = thumbRadius.toFloat()
                    thumbRect.set(thumbXCenter - thumbRadius, centerY - thumbRadius, thumbXCenter + thumbRadius, centerY + thumbRadius)
                    val bgColor = thumbColor
                    val strokeColor = thumbStrokeColor
                    paint.color = bgColor
                    paint.strokeWidth = 0f
                    paint.style = Paint.Style.FILL
                    canvas.drawOval(thumbRect, paint)
                    // As with the progress outline, the thumb outline appears only if its color
                    // differs from the fill and its width is above 0.
                    if (bgColor != strokeColor) {
                        val thumbStrokeWidth = thumbStrokeWidth
                        if (thumbStrokeWidth > 0) {
                            paint.color = strokeColor
                            paint.strokeWidth = thumbStrokeWidth.toFloat()
                            paint.style = Paint.Style.STROKE
                            canvas.drawOval(thumbRect, paint)
                        }
                    }
                }
            }
        }
        // Undoes the padding translation from the start of onDraw.
        canvas.restore()
    }

    /**
     * A width that is not EXACTLY throws IllegalStateException. A height that is not EXACTLY is
     * replaced by an exact one made of the suggested minimum plus vertical padding, which ignores
     * any AT_MOST limit. Example: suggested 24 with padding 4 and 4 gives 32.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) { //测量
        val widthMode = MeasureSpec.getMode(widthMeasureSpec) //宽度的MeasureSoec具体的宽度值和精确度MeasureSpec.EXACTLY)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        check(widthMode == MeasureSpec.EXACTLY) {
            "width must be exactly."
        }
        val newHeightMeasureSpec = if (heightMode != MeasureSpec.EXACTLY) {
            val customMinHeight = suggestedMinimumHeight + paddingTop + paddingBottom
            MeasureSpec.makeMeasureSpec(customMinHeight, MeasureSpec.EXACTLY)
        } else {
            heightMeasureSpec
        }
        //如果自己的高度没有确定,即需要自己计算高度
        super.onMeasure(widthMeasureSpec, newHeightMeasureSpec)
    }

    /**
     * Restores through the public setters, in much the same order as init. Bounds come before
     * progress, so the progress is clamped to the restored range. ticksCount comes before
     * autoAdjust, so its ticks check sees the restored count, and restoring autoAdjust snaps the
     * progress again against the restored ticks.
     */
    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state is Bundle) {
            // Progress
            max = state.getFloat("max")
            min = state.getFloat("min")
            progress = state.getFloat("progress")
            // Track
            trackLeftRadius = state.getInt("trackLeftRadius")
            trackRightRadius = state.getInt("trackRightRadius")
            trackBackgroundColor = state.getInt("trackBackgroundColor")
            trackBackgroundStrokeColor = state.getInt("trackBackgroundStrokeColor")
            trackBackgroundStrokeWidth = state.getInt("trackBackgroundStrokeWidth")
            trackProgressColor = state.getInt("trackProgressColor")
            trackProgressStrokeColor = state.getInt("trackProgressStrokeColor")
            trackProgressStrokeWidth = state.getInt("trackProgressStrokeWidth")
            // Thumb
            thumbShow = state.getBoolean("thumbShow")
            thumbBitmap = state.getParcelable("thumbBitmap")
            thumbColor = state.getInt("thumbColor")
            thumbRadius = state.getInt("thumbRadius")
            thumbStrokeColor = state.getInt("thumbStrokeColor")
            thumbStrokeWidth = state.getInt("thumbStrokeWidth")
            // Tick
            tickShow = state.getBoolean("tickShow")
            ticksCount = state.getInt("ticksCount")
            tickRadius = state.getInt("tickRadius")
            tickColor = state.getInt("tickColor")
            // Common
            autoAdjust = state.getBoolean("autoAdjust")
            autoAdjustWithAnimate = state.getBoolean("autoAdjustWithAnimate")
            // The parent View's own state was nested under this key by onSaveInstanceState and is
            // handed back unchanged.
            super.onRestoreInstanceState(state.getParcelable("superInstanceState"))
        } else {
            super.onRestoreInstanceState(state)
        }
    }

    /**
     * Each key here has to match its read in onRestoreInstanceState. The bitmap is stored in the
     * Bundle as a Parcelable.
     */
    override fun onSaveInstanceState(): Parcelable {
        val bundle = Bundle()
        //保存宿主的状态再保存自身的
        bundle.putParcelable("superInstanceState", super.onSaveInstanceState())
        // Progress
        bundle.putFloat("max", max)
        bundle.putFloat("min", min)
        bundle.putFloat("progress", progress)
        // Track
        bundle.putInt("trackLeftRadius", trackLeftRadius)
        bundle.putInt("trackRightRadius", trackRightRadius)
        bundle.putInt("trackBackgroundColor", trackBackgroundColor)
        bundle.putInt("trackBackgroundStrokeColor", trackBackgroundStrokeColor)
        bundle.putInt("trackBackgroundStrokeWidth", trackBackgroundStrokeWidth)
        bundle.putInt("trackProgressColor", trackProgressColor)
        bundle.putInt("trackProgressStrokeColor", trackProgressStrokeColor)
        bundle.putInt("trackProgressStrokeWidth", trackProgressStrokeWidth)
        // Thumb
        bundle.putBoolean("thumbShow", thumbShow)
        bundle.putParcelable("thumbBitmap", thumbBitmap)
        bundle.putInt("thumbColor", thumbColor)
        bundle.putInt("thumbRadius", thumbRadius)
        bundle.putInt("thumbStrokeColor", thumbStrokeColor)
        bundle.putInt("thumbStrokeWidth", thumbStrokeWidth)
        // Tick
        bundle.putBoolean("tickShow", tickShow)
        bundle.putInt("ticksCount", ticksCount)
        bundle.putInt("tickRadius", tickRadius)
        bundle.putInt("tickColor", tickColor)
        // Common
        bundle.putBoolean("autoAdjust", autoAdjust)
        bundle.putBoolean("autoAdjustWithAnimate", autoAdjustWithAnimate)
        return bundle
    }

    /**
     * Keeps half the bitmap width, or the cap radius if larger, free at each end, so the thumb can
     * reach 0 and 1 without leaving the view. Example: width 300, padding 10 and 10, radii 10, no
     * bitmap gives startX 10, endX 270 and centerY 10. trackPath uses the same arc construction as
     * the progress shape in onDraw, with fixed radii at both ends.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        //去掉左右padding后的可绘制宽度
        val totalWidth = w - paddingStart - paddingEnd
        val totalHeight = paddingTop + paddingBottom
        val thumbBitmap = thumbBitmap
        val availableWidth = if (thumbBitmap != null) {
            thumbBitmap.width / 2
        } else {
            0
        }
        startX = maxOf(trackLeftRadius, availableWidth)
        endX = totalWidth - maxOf(trackRightRadius, availableWidth)
        centerY = maxOf(trackLeftRadius, thumbRadius, trackRightRadius)
        //组装，左右两端带圆弧的Track路径
        trackPath.reset()
        trackPath.moveTo(startX.toFloat(), (centerY + trackLeftRadius.toFloat()))   //左端开始
        var tempRectF = RectF()
        tempRectF.set(startX - trackLeftRadius.toFloat(), centerY - trackLeftRadius.toFloat(), startX + trackLeftRadius.toFloat(), centerY + trackLeftRadius.toFloat())
        trackPath.arcTo(tempRectF, 90f, 180f)
        trackPath.lineTo(endX.toFloat(), (centerY - trackRightRadius.toFloat()))
        tempRectF = RectF()
        tempRectF.set(endX - trackRightRadius.toFloat(), centerY - trackRightRadius.toFloat(), endX + trackRightRadius.toFloat(), centerY + trackRightRadius.toFloat())
        trackPath.arcTo(tempRectF, 270f, 180f)
        trackPath.close()
    }

    /**
     * A disabled view returns false, so its touches are left to others. Otherwise it returns true
     * for every action, consuming the whole gesture.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) {
            return false
        }
        when (event.action) {
            MotionEvent.ACTION_MOVE -> {
                if (dragging) {
                    //代表上次已经手动移动过一次了,只需拖动
                    handleTouchProgress(event)
                }
            }
            MotionEvent.ACTION_CANCEL -> {
                if (dragging) {
                    dragging = false
                    onCornerSeekBarChangeListener?.onStopTrackingTouch(this@CornerSeekBar)
                    // Drag updates skip snapping because they pass fromUser, so the snap is
                    // applied here once the gesture ends. A cancel keeps the last dragged position
                    // instead of reading the final pointer.
                    autoAdjustThumb(progress)
                    isPressed = false
                }
            }
            MotionEvent.ACTION_UP -> {
                if (dragging) {
                    // The release position is applied first, so the stop callback and the snap see
                    // the final value.
                    handleTouchProgress(event)
                    dragging = false
                    onCornerSeekBarChangeListener?.onStopTrackingTouch(this@CornerSeekBar)
                    autoAdjustThumb(progress)
                    isPressed = false
                }
            }
            MotionEvent.ACTION_DOWN -> {
                //请求父布局不要拦截后续触摸事件
                isPressed = true
                dragging = true
                // Start is reported before the first position update, so the listener knows about
                // the drag before the first onProgressChanged with fromUser = true. The parent is
                // then told not to intercept, which keeps a scrolling container from taking over
                // the drag.
                onCornerSeekBarChangeListener?.onStartTrackingTouch(this@CornerSeekBar) //表示开始拖动
                handleTouchProgress(event)
                (parent as? ViewGroup)?.requestDisallowInterceptTouchEvent(true)
            }
        }
        return true
    }
}
