/*
 * A rotatable doodle item that draws a text string through a DynamicLayout built from its own
 * TextPaint. The layout is either as wide as the measured text or, when a default text width is
 * configured, capped at maxTextWidth so the text wraps. Text, size and color changes all go
 * through setText, which saves the previous text in a short history, rebuilds the layout and
 * bounds, and can refresh the doodle and send a change command. Editing is bracketed by
 * markEditStart, which sends a start-edit command once per session, and done, which commits
 * non-empty text or cancels creation when the text is empty. rePath and changeRePath rescale
 * positions and wrap width when the doodle width changes.
 */
package ai.velmerel.kit.data.doodle.items

import ai.velmerel.kit.data.doodle.DoodleView
import ai.velmerel.kit.data.doodle.SyncDoodleBean
import ai.velmerel.kit.data.doodle.YCKDoodleGenerate
import ai.velmerel.kit.data.doodle.core.IDoodle
import ai.velmerel.kit.data.doodle.core.IDoodleColor
import ai.velmerel.kit.data.doodle.core.IDoodleItem
import ai.velmerel.kit.data.doodle.effect.DoodlePen
import ai.velmerel.kit.data.doodle.items.abs.DoodleRotatableItemBase
import ai.velmerel.kit.data.doodle.utils.DoodleLog
import ai.velmerel.kit.data.doodle.utils.DoodleRect
import ai.velmerel.kit.data.doodle.utils.DrawUtil
import ai.velmerel.kit.data.doodle.utils.common.RecycleStringBuilder

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Rect
import android.os.Build
import android.text.DynamicLayout
import android.text.Layout
import android.text.TextPaint

import unnamed.LayoutHelper

/**
 * The base item is given the negated doodle rotation as its starting rotation, along with the
 * creation point x, y.
 */
class DoodleText(
    doodle: IDoodle,
    text: String,
    originSize: Float,  // 用于记录文本最开始被创建时的大小,每次自适应分辨率就是根据此值进行缩放的
    size: Float,
    color: IDoodleColor,
    x: Float,
    y: Float
) : DoodleRotatableItemBase(doodle, -doodle.getDoodleRotation(), x, y) {
    /**
     * Current text size, pushed into mPaint.textSize by setSize and returned by getSize.
     */
    private var mSize = 0f

    private var mPaint = TextPaint()

    private var mText: CharSequence = ""

    private var isOpenRotate = false

    /**
     * Right edge of the widest layout line, recomputed by resetBounds whenever it is given a rect.
     */
    private var currentTextWidth = 0.0f

    /**
     * Stays null until the first setText or drawOnce builds it, so doDraw draws nothing before
     * that.
     */
    @Volatile
    private var dynamicLayout: DynamicLayout? = null

    /**
     * Dash pattern for the selection rectangle drawn in doDrawAtTheTop.
     */
    private val dashPathEffect = DashPathEffect(floatArrayOf(10f, 20f, 30f, 10f), 0F)

    /**
     * Texts held before each setText call, trimmed so that at most 6 remain after every call;
     * lastAppendString reads the newest entry.
     */
    private var changeTextHistory = mutableListOf<String>()

    /**
     * True until markEditStart gets a start-edit command accepted (eoe == 0), so that command is
     * sent once per edit session; markEditStatus re-arms it.
     */
    private var firstChanged = true

    /**
     * Smallest wrap width that dragging the right edge in touchCorner will accept.
     */
    private var minTextWidth =
        DEFAULT_MIN_WIDTH

    /**
     * -1 means no fixed wrap width: the layout uses the full measured text width, and
     * changePosition and touchCorner do nothing.
     */
    private var defaultTextWidth: Float = -1.0f

    private var drawTopPaint: Paint = Paint()

    /**
     * Wrap limit used by reCalcuTextLayout. It defaults to half the view width when no default
     * width is set, so a 1080 px wide view gives 540.
     */
    private var maxTextWidth: Float = 0.0f

    /**
     * Runs after the field initializers, so mPaint already exists. setColor calls setText while
     * mText is still empty, so setSize at the end is what builds the first real layout with the
     * typeface and width limits.
     */
    init {
        setPen(DoodlePen.TEXT)
        setOriginSize(originSize)
        setColor(color)
        mPaint.style = Paint.Style.FILL_AND_STROKE
        mPaint.letterSpacing = 0.015f
        mPaint.isAntiAlias = true
        mText = text
        // Only a DoodleView supplies a typeface and default width; with any other IDoodle,
        // defaultTextWidth stays -1 and maxTextWidth stays 0.
        if (doodle is DoodleView) {
            doodle.typeface?.apply {
                mPaint.typeface = doodle.typeface
            }
            defaultTextWidth = doodle.defaultTextWidth
            maxTextWidth =
                if (defaultTextWidth == -1.0f) doodle.width / 2.0f else defaultTextWidth
        }
        setSize(size)
    }

    /**
     * Finds the longest common substring by trying windows of the shorter string from longest to
     * shortest and left to right, and returns the first one the longer string contains, or "" if
     * none. With equal lengths, first is the one searched. Example: "hello" and "yellow" tries
     * "hello", then "hell", then "ello", which matches.
     */
    private fun getMaxSubString(first: String, second: String): String {

        val maxString: String

        var minString = first

        if (first.length > second.length) {

            maxString = first

            minString = second

        } else {

            maxString = second

        }

        val strLen: Int = minString.length

        for (i in 0 until strLen) {

            var start = 0

            // The window length is strLen - i, and it slides until end passes strLen.
            var end = strLen - i;

            while (end != strLen + 1) {

                var str = minString.substring(start, end)

                if (maxString.contains(str)) {

                    return str

                }

                start++

                end++

            }

        }

        return ""

    }

    /**
     * When a default width exists, the width is the smaller of the measured text and maxWidth.
     * Example: measured 300 with maxWidth 200 gives 200, so the text wraps. With no default width,
     * the text is laid out at its measured width. Below Android P, the constructor path uses a
     * line spacing multiplier of 1.36.
     */
    private fun reCalcuTextLayout(maxWidth: Float = maxTextWidth): DynamicLayout {
        val width = if (defaultTextWidth == -1.0f) {
            mPaint.measureText(mText.toString())
        } else {
            minOf(mPaint.measureText(mText.toString()), maxWidth)
        }
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            LayoutHelper.finishBuilder(LayoutHelper.configureBuilder(DynamicLayout.Builder.obtain(mText, mPaint, width.toInt())
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)))
                .build()
        }else{
            DynamicLayout(mText, mPaint, width.toInt(), Layout.Alignment.ALIGN_NORMAL, 1.36f, 0.0f, false)
        }
    }

    private fun setFirstChanged(boolean: Boolean) {
        this.firstChanged = boolean
    }

    fun appendString(text: String) {
        setText("$mText$text", false)
    }

    /**
     * Takes the new box width as the wrap width, rebuilds the layout and resets scale to 1. It is
     * ignored without a fixed width and while the item is still being created.
     */
    override fun changePosition(left: Int, top: Int, right: Int, bottom: Int) {
        if (defaultTextWidth == -1.0f) {
            return
        }
        if (isCreateState()) {
            return
        }
        maxTextWidth = (right - left).toFloat()
        dynamicLayout = reCalcuTextLayout()
        resetBounds(null)
        doodle.refreshAll()
        super.setScale(1.0f)
    }

    /**
     * Scales origin location, location and wrap width by width / doodleWidth, and recomputes the
     * size from originSize. Example: old 1000, new 500, location (200, 100) becomes (100, 50).
     * setDoodleWidth runs last so the next rescale uses the new width as its base.
     */
    override fun changeRePath(width: Float) {
        setMChangeRePath(false)
        val oldw = doodleWidth
        val oloc = originLocation
        if (oloc != null) {
            oloc.x = (oloc.x / oldw) * width
            oloc.y = (oloc.y / oldw) * width
            setOriginLocation(oloc.x, oloc.y)
        }

        val x = location.x
        val y = location.y
        maxTextWidth =  (maxTextWidth / oldw) * width
        setSize(DrawUtil.getYCKUniteSize(originSize, width))
        setLocation((x / oldw) * width, (y / oldw) * width)
        setDoodleWidth(width)
    }

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }

    /**
     * Gives the copy its own TextPaint, color and text string, then setText rebuilds its layout
     * without sending a command.
     */
    override fun copy(): IDoodleItem {
        val item = super.copy() as DoodleText
        item.mText = this.mText.toString()
        item.mPaint = TextPaint(mPaint)
        item.setColor(color.copy())
        item.size = size
        item.originSize = originSize
        item.setText(item.mText, false)
        item.maxTextWidth = maxTextWidth
        item.currentTextWidth = currentTextWidth
        return item
    }

    /**
     * Moves the item from the create state (2) to finished (1). An item whose text is still empty
     * has its union id removed.
     */
    fun created() {
        if (isCreateState()) {
            markItemCurType(1)
        }
        if (mText.isEmpty()) {
            (getDoodle() as DoodleView).removeUnionId(getUnionId(belongId, id), false)
        }
    }

    /**
     * Draws the layout at the canvas origin; position and rotation are expected to be applied by
     * the caller.
     */
    override fun doDraw(canvas: Canvas) {
        dynamicLayout?.draw(canvas)
    }

    /**
     * Drawn only when selected or box-selected, and not while isChangingByWho() reports 2 or more.
     */
    override fun doDrawAtTheTop(canvas: Canvas) {
        if (!isSelected() && !isBoxSelect()) {
            return
        } else if (isChangingByWho() >= 2) {
            return
        }

        if (doodle.settings().isIntersects()) {
            super.doDrawAtTheTop(canvas)
        } else {
            canvas.save()
            DoodleRect.obtain().apply {
                val boxRect = rect
                boxRect.set(getBounds())
                val sx: Float = doodle.unitSize
                if (doodle.settings().isIntersects()) {
                    boxRect.left -= (size / 2).toInt()
                    boxRect.top -= (size / 2).toInt()
                    boxRect.right += (size / 2).toInt()
                    boxRect.bottom += (size / 2).toInt()
                } else {
                    // Pads the box by three unit sizes per side; a unitSize of 2 gives 6 px.
                    boxRect.left -= (sx * 3).toInt()
                    boxRect.top -= (sx * 3).toInt()
                    boxRect.right += (sx * 3).toInt()
                    boxRect.bottom += (sx * 3).toInt()
                }
                drawTopPaint.pathEffect = dashPathEffect
                drawTopPaint.strokeWidth = 1.0f
                drawTopPaint.color = -0xff0100
                drawTopPaint.style = Paint.Style.STROKE
                drawTopPaint.strokeCap = Paint.Cap.ROUND
                drawTopPaint.isAntiAlias = true
                canvas.drawRect(boxRect, drawTopPaint)
                recycle() // 回收
            }
            canvas.restore()
        }

    }

    /**
     * Does nothing when the item is already finished (type 1). Non-empty text sends an end-edit
     * command and is marked created. Empty text drops the union id and sends a cancel-create
     * command. In both of those cases, selection and the active text are then cleared.
     */
    fun done() {
        if (doodle == null) {
            DoodleLog.wTag(this, "the doodle is null! cannot execute done()")
            return
        }
        val view = doodle as DoodleView

        if (itemDrawType == 1) {
            DoodleLog.wTag(
                this, "the text is %d, cannot execute done()", itemDrawType
            )
            return
        }
        val text = getText()
        if (text.isNotEmpty()) {
            view.sendCommand(YCKDoodleGenerate.gTextEdit(view, this, false))
            created()
            view.notifyItemFinishedDrawing(this)
        } else {
            view.removeUnionId(getUnionId(belongId, id))
            view.sendCommand(
                YCKDoodleGenerate.gCancelCreate(
                    view, this
                )
            )
        }
        view.setSelectedItem(null)
        view.setActiveTextNull()
    }

    /**
     * Renders the layout into a temporary bitmap with a margin of 10 by 16 over absoluteRect, the
     * same margin getSyncDoodleBean reports as rw and rh. It then draws the bitmap at location,
     * rotated and scaled around the pivot converted to location-relative coordinates.
     */
    override fun drawOnce(canvas: Canvas) {
        if (dynamicLayout == null) {
            dynamicLayout = reCalcuTextLayout()
        }
        val bound = Rect(0, 0, absoluteRect.width()+10, absoluteRect.height()+16)
        val bmp =
            Bitmap.createBitmap(
                bound.width(), bound.height(), Bitmap.Config.ARGB_8888
            )
        dynamicLayout!!.draw(Canvas(bmp))

        drawBefore(canvas)
        val save = canvas.save()
        canvas.translate(getLocation().x, getLocation().y)
        val px = getPivotX() - getLocation().x
        val py = getPivotY() - getLocation().y
        canvas.rotate(itemRotate, px, py)
        canvas.scale(scale, scale, px, py)
        canvas.drawBitmap(bmp, bound, bound, null)
        canvas.restoreToCount(save)
        drawAfter(canvas)
        bmp.recycle()

    }

    /**
     * Merges an incoming text with the local one around their longest common substring. Example:
     * text "abcX" and mText "abcY" share "abc" at index 0 in both, so the result is "abcY" + "X" =
     * "abcYX". Without any common part, the incoming text is appended to mText. The result is
     * applied without sending a command.
     */
    fun fixConflicText(text: String, ts: Long) {
        val maxSubString = getMaxSubString(text, mText.toString())
        val cacheTextIndex = text.indexOf(maxSubString, ignoreCase = false)
        val mTextIndex = mText.indexOf(maxSubString, ignoreCase = false)
        val stringBuilder = RecycleStringBuilder.obtain()
        if (cacheTextIndex > mTextIndex) {
            stringBuilder.append(text).append(
                mText.subSequence(mTextIndex + maxSubString.length, mText.length).toString()
            )
        } else {
            stringBuilder.append(mText).append(
                text.substring(cacheTextIndex + maxSubString.length)
            )
        }

        setText(stringBuilder.toString(), sendCmd = false, refresh = true)
        stringBuilder.recycle() //调用recycle()（参照Bitmap)
    }

    /**
     * Like created, but also deselects the item.
     */
    override fun forceEndCreate() {
        setSelected(false)
        if (isCreateState()) markItemCurType(1)
        if (mText.isEmpty()) {
            (getDoodle() as DoodleView).removeUnionId(getUnionId(belongId, id), false)
        }
    }

    override fun getExtract(): Any {
        return mText
    }

    override fun getSize(): Float {
        return mSize
    }

    /**
     * ox and oy carry the offset of location from the origin location (or zero when there is
     * none), while rx and ry carry the origin itself; all are converted through the view's union
     * coordinate helpers.
     */
    override fun getSyncDoodleBean(): SyncDoodleBean {
        val doodleView = doodle as DoodleView
        val assign = super.getSyncDoodleBean().apply {
            color = this@DoodleText.color.getColor().toLong()
            cmdType = 110
            val absolute = absoluteRect
            val loc = location
            val orgloc = originLocation ?: loc
            val ox = loc.x - orgloc.x
            val oy = loc.y - orgloc.y
            this.ox = doodleView.getUnionCommX(ox)
            this.oy = doodleView.getUnionCommY(oy)
            this.rx = doodleView.getUnionCommX(orgloc.x)
            this.ry = doodleView.getUnionCommY(orgloc.y)
            this.rw = doodleView.getUnionCommX(absolute.width().toFloat() +10)
            this.rh = doodleView.getUnionCommY(absolute.height().toFloat() +16)
        }
        return assign
    }

    fun getText(): String {
        return mText.toString()
    }

    fun isCreateState(): Boolean {
       return itemDrawType == 2
    }

    internal fun isFirstChanged() = firstChanged

    override fun isOpenRotate(): Boolean {
        return isOpenRotate
    }

    /**
     * Returns what was added after the newest history entry, or null when the history is empty or
     * mText no longer starts with that entry. Example: last "ab" and mText "abcd" give "cd".
     */
    internal fun lastAppendString() =
        if (changeTextHistory.isEmpty()) null else {
            val lastText = changeTextHistory.last()
            if (mText.indexOf(lastText) == 0) {
                mText.subSequence(lastText.length, mText.length).toString()
            } else null
        }

    /**
     * The start-edit command is built and sent before setText changes mText.
     */
    fun markEditStart() {
        if (firstChanged) {
            val view = doodle as DoodleView
            val editCmd =
                YCKDoodleGenerate.gTextEdit(view, this, true)
            view.sendCommand(editCmd)
            if (editCmd.eoe == 0) setFirstChanged(false)
        }
    }

    fun markEditStatus(startEdit: Boolean) {
        setFirstChanged(startEdit)
    }

    /**
     * Same rescaling as changeRePath, with the new width taken from doodle.unificationWidth and
     * the origin location changed in place.
     */
    override fun rePath() {
        val oldw = doodleWidth
        val newWidth = doodle.unificationWidth
        val oloc = originLocation
        if (oloc != null) {
            oloc.x = (oloc.x / oldw) * newWidth
            oloc.y = (oloc.y / oldw) * newWidth
        }

        val x = location.x
        val y = location.y
        //校准
        maxTextWidth =  (maxTextWidth / oldw) * newWidth
        setSize(DrawUtil.getYCKUniteSize(originSize, newWidth))
        setLocation((x / oldw) * newWidth, (y / oldw) * newWidth)
        setDoodleWidth(newWidth)
    }

    /**
     * Fills the rect from the layout: top and left of the first line, right at the widest line's
     * right edge, bottom at the last line's bottom. The pivot then goes to the box center. A null
     * rect or a missing layout leaves everything unchanged.
     */
    override fun resetBounds(rect: Rect?) {
        rect?.let {
            dynamicLayout ?: return
            var lineCount = dynamicLayout!!.lineCount
            it.top = dynamicLayout!!.getLineTop(0)
            it.left = dynamicLayout!!.getLineLeft(0).toInt()
            currentTextWidth = 0.0f
            for (i in 0 until lineCount) {
                val lineRight = dynamicLayout!!.getLineRight(i)
                if (lineRight > currentTextWidth) {
                    currentTextWidth = lineRight
                }
            }
            it.right = currentTextWidth.toInt()
            it.bottom = dynamicLayout!!.getLineBottom(--lineCount)
            //重新设置的最中心的值
            pivotX = ((location.x) + it.width() / 2)
            pivotY = ((location.y) + it.height() / 2)
        }
    }

    /**
     * The paint color must be set before setText so the rebuilt layout draws with it; the doodle
     * refresh is skipped while the text is empty.
     */
    override fun setColor(color: IDoodleColor) {
        mPaint.color = color.getColor().toInt()
        setText(getText(), sendCmd = false, refresh = getText().isNotEmpty())
        super.setColor(color)
    }

    /**
     * The refresh happens before the move, and only once a location and a non-empty text exist.
     */
    override fun setLocation(x: Float, y: Float) {
       if (location!=null && mText?.isNotEmpty()==true && doodle!=null){
           doodle.refreshAll()
       }
        super.setLocation(x, y)
    }

    /**
     * resetBounds here still reads the previous layout; setText then rebuilds the layout for the
     * new text size and resets bounds again.
     */
    override fun setSize(size: Float) {
        mSize = size
        currentTextWidth = 0.0f
        mPaint.textSize = mSize
        resetBounds(getBounds())
        setText(getText(), sendCmd = false, refresh = getText().isNotEmpty())
    }

    fun setText(text: String) {
        setText(text, sendcmd = true)
    }

    override fun toString(): String {
        return "DoodleText${super.toString()}text=$mText}"
    }

    /**
     * On start, a touch is a hit when the box is wider than DEFAULT_RIGHT_WIDTH and x lies within
     * that distance of the right edge. While dragging, the width is measured from the left edge.
     * Example: left 100 and x 250 give 150, which exceeds the minimum, so the text rewraps at 150
     * and a width-change command is sent. Narrower drags are ignored but still return true.
     */
    override fun touchCorner(isStart: Boolean, x: Float, y: Float): Boolean {
        if (defaultTextWidth == -1.0f) {
            return false
        }
        if (isStart) {
            return getBounds().width() > DEFAULT_RIGHT_WIDTH && (absoluteRect.right - x) < DEFAULT_RIGHT_WIDTH
        } else {
            val width = x - absoluteRect.left
            if (width > minTextWidth) {
                maxTextWidth = width
                dynamicLayout= reCalcuTextLayout(width)
                resetBoundsScaled()
                doodle.refreshAll()
                if( doodle is DoodleView){
                    (doodle as DoodleView).sendCommand(
                        YCKDoodleGenerate.gTextChangeWidth((doodle as DoodleView), this)
                    )
                }
            }
            return true
        }

    }

    fun setText(text: CharSequence, sendcmd: Boolean) {
        setText(text, sendcmd, true)
    }



    /**
     * The old text goes into the history before being replaced. The layout and scaled bounds are
     * always rebuilt, while the refresh and the change command are optional.
     */
    fun setText(text: CharSequence, sendCmd: Boolean, refresh: Boolean) {
        if (sendCmd) {
            markEditStart()
        }
        changeTextHistory.add(mText.toString())
        this.mText = text ?: ""
        dynamicLayout = reCalcuTextLayout()
        resetBoundsScaled()
        if (refresh && doodle != null) {
            doodle.refreshAll()
        }
        doodle ?: return
        if (sendCmd) {
            val view = doodle as DoodleView
            view.sendCommand(YCKDoodleGenerate.gTextChange(view, this))
        }
        // Trimming after the add keeps the history at 6 entries at most.
        if (changeTextHistory.size > 6) {
            changeTextHistory.removeAt(0)
        }
    }

    /**
     * Same as done(), except isRefresh = false reports the item through notifyItem instead of
     * notifyItemFinishedDrawing.
     */
    fun done(isRefresh: Boolean) {
        if (doodle == null) {
            DoodleLog.wTag(this, "the doodle is null! cannot execute done()")
            return
        }
        val view = doodle as DoodleView
        if (itemDrawType == 1) {
            DoodleLog.wTag(
                this, "the text is %d, cannot execute done()", itemDrawType
            )
            return
        }
        val text = getText()
        if (text.isNotEmpty()) {
            view.sendCommand(YCKDoodleGenerate.gTextEdit(view, this, false))
            created()
            if (isRefresh) {
                view.notifyItemFinishedDrawing(this)
            } else {
                view.notifyItem(this)
            }
        } else {
            view.removeUnionId(getUnionId(belongId, id))
            view.sendCommand(
                YCKDoodleGenerate.gCancelCreate(
                    view, this
                )
            )
        }
        view.setSelectedItem(null)
        view.setActiveTextNull()
    }

    companion object {
        /**
         * Touch distances in pixels: the hit zone at the right edge and the minimum wrap width.
         */
        const val DEFAULT_RIGHT_WIDTH = 33.0f
        const val DEFAULT_MIN_WIDTH = 85.0f
    }
}
