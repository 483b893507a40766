/*
 * Embeds a real Android View in a doodle board as a selectable, scalable item. The constructor
 * adds srcView to the DoodleView and sets up three rects. Each move, scale or offset change
 * updates mDstRect, location or the translate pair, then calls changeViewLocationAndSize to place
 * and resize the child view. The canvas gets only a selection frame. Touches go to srcView once a
 * selected item takes an ACTION_DOWN inside its bounds.
 */
package ai.velmerel.kit.data.doodle.items

import ai.velmerel.kit.data.doodle.DoodleView
import ai.velmerel.kit.data.doodle.core.IDoodle
import ai.velmerel.kit.data.doodle.items.abs.DoodleSelectableItemBase
import ai.velmerel.kit.data.doodle.utils.DrawUtil
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import java.nio.ByteBuffer
import org.json.JSONObject

/**
 * A negative width or height falls back to the DoodleView's size, or to 200x200 when doodle is not
 * a DoodleView.
 */
class DoodleCustomItem(
    doodle: IDoodle,
    val srcView: View,
    width: Int = -1,
    height: Int = -1
) : DoodleSelectableItemBase(doodle, -doodle.doodleRotation, 0f, 0f) {
    /**
     * Stays true from an accepted ACTION_DOWN until ACTION_UP or deselection, and routes events to
     * srcView meanwhile.
     */
    var canInterceptTouchEvent: Boolean = false
    private var lastRequestTime: Long = 0
    private val mSrcRect = Rect()
    private val mDstRect = Rect()
    private val mInitRect = Rect()
    private val mTmpRect = Rect()
    private var mTemp = PointF()
    /**
     * Extra screen offset added to item coordinates when placing srcView; set from the
     * DoodleView's translation and replaced by fastMove.
     */
    private var mTranslateY = 0f
    private var mTranslateX = 0f
    /**
     * Bounds that setScale clamps mScale to, applied to mInitRect's size.
     */
    private var mMinScale = 0.5f
    private var mMaxScale = 1.4f
    private var mScale = 1f //初始状态为1
    private var syncUid = -1L
    private val paint=Paint()
    private val mPaint=Paint()
    private val rect=Rect()
    private val layoutParams:FrameLayout.LayoutParams
    var canSelected=true
    init {
        layoutParams=if (width>=0&&height>=0){
            FrameLayout.LayoutParams(width,height)
        }else{
            if (doodle is DoodleView){
                FrameLayout.LayoutParams(doodle.width, doodle.height)
            }else{
                FrameLayout.LayoutParams(200, 200)
            }
        }
        val viewWidth = layoutParams.width
        val viewHeight = layoutParams.height
        val doodleView = doodle as? DoodleView
        // A width that keeps the view's aspect ratio at 95% of the doodle height, e.g. a 400x200
        // view with viewHeight 1000 gives 950*400/200 = 1900.
        val vbv=doodle.viewHeight*0.95f*viewWidth/viewHeight
        // Index 0 puts srcView below the DoodleView's other children.
        doodleView?.addView(srcView,0, layoutParams)
        mTranslateY = doodleView?.translationY ?: 0f
        mTranslateX = doodleView?.translationX ?: 0f


        setSize(vbv)
        mSrcRect[0, 0, layoutParams.width] = layoutParams.height
        mDstRect[0, 0, layoutParams.width] = layoutParams.height
        mInitRect.set(mDstRect)
        pivotX = (viewWidth / 2).toFloat()
        pivotY = (viewHeight / 2).toFloat()
        // The initial rect starts at 0,0 with the view's size, so centering it on the pivot gives
        // a location of 0,0.
        setLocation(
            pivotX - mInitRect.width() / 2,
            pivotY - mInitRect.height() / 2,
            false
        )
        setOriginLocation(location.x, location.y)

    }
    private fun changeViewLocationAndSize(){
        // the base constructor may move the item before layoutParams is assigned
        if (layoutParams!=null){
            // Hides the view once its bottom edge is above 0, e.g. top 0, location.y -150, height
            // 100 and no offset give -50.
            if (mDstRect.top + location.y + mDstRect.height()+mTranslateY<0){
                if (srcView.visibility==View.VISIBLE){
                    srcView.visibility=View.GONE
                }
                return
            }else{
                if (srcView.visibility==View.GONE){
                    srcView.visibility=View.VISIBLE
                }
            }
            layoutParams.width=mDstRect.width()
            layoutParams.height=mDstRect.height()
            // Screen position is the rect's local offset plus the item location plus the translate
            // offset.
            srcView.x=mDstRect.left + location.x+mTranslateX
            srcView.y=mDstRect.top + location.y+mTranslateY
            srcView.layoutParams=layoutParams

        }
    }
    override fun clone(): Any {
        return super.clone()
    }

    /**
     * Moves the point into item space and rotates it back by itemRotate around the pivot, then
     * tests it against mDstRect grown by one unitSize, or by three when isIntersects is off.
     */
    override fun contains(resX: Float, resY: Float): Boolean {
        var resX = resX
        var resY = resY
        resX -= location.x
        resY -= location.y


        mTemp=DrawUtil.rotatePoint(mTemp,-itemRotate,resX, resY,pivotX-location.x,pivotY-location.y)
        mTmpRect.set(mDstRect)
        val unitSize = doodle.unitSize
        if (doodle.settings().isIntersects)
            mTmpRect.inset(-unitSize.toInt(), -unitSize.toInt())
        else
            mTmpRect.inset(-(3 * unitSize).toInt(), -(3 * unitSize).toInt())
        return mTmpRect.contains(mTemp.x.toInt(), mTemp.y.toInt())
    }
    override fun getScale(): Float {
        return mScale
    }

    /**
     * Rescales mInitRect and keeps the rect's centre. Before (0,0,200,100) at scale 1.2 gives w
     * 240 and h 120, afterLeft 20, afterTop 10, then a shift by (100-140, 50-70) gives
     * (-20,-10,220,110), still centred on (100,50).
     */
    override fun setScale(scale: Float) {
        if (scale <= mMinScale) mScale = mMinScale
        else if (scale > mMaxScale) mScale = mMaxScale
        else mScale = scale
        val w = mInitRect.width() * mScale
        val h = mInitRect.height() * mScale
        val left = mDstRect.left
        val top = mDstRect.top
        val beforeW = mDstRect.width()
        val beforeH = mDstRect.height()
        val beforeCenterX = left + beforeW / 2
        val beforeCenterY = top + beforeH / 2
        val afterLeft = ((w - beforeW) / 2 + left).toInt()
        val afterTop = ((h - beforeH) / 2 + top).toInt()
        val afterCenterX = afterLeft + (w / 2).toInt()
        val afterCenterY = afterTop + (h / 2).toInt()
        val afterLeft2 = afterLeft + (beforeCenterX - afterCenterX)
        val afterTop2 = afterTop + (beforeCenterY - afterCenterY)
        mDstRect[afterLeft2, afterTop2, afterLeft2 + w.toInt()] = afterTop2 + h.toInt()
        changeViewLocationAndSize()
        setOriginLocation(0f, 0f)
        refresh()
    }

    /**
     * Re-clamps the current scale at once when it falls outside the new bounds.
     */
    fun setScaleParams(minScale: Float, maxScale: Float) {
        mMinScale = minScale
        mMaxScale = maxScale
        if (scale > mMaxScale) setScale(mMaxScale) else if (scale < mMinScale) setScale(mMinScale)
    }

    /**
     * Returns the live field, so changes made by a caller move the item.
     */
    override fun getRelativeRect(): Rect {
        return mDstRect
    }

    override fun setLocation(x: Float, y: Float) {
        super.setLocation(x, y)
        changeViewLocationAndSize()
    }

    /**
     * Left and top are screen positions, while right and bottom hold the width and height.
     */
    override fun getAbsoluteRect(): Rect {
        rect.setEmpty()
        rect.right=mDstRect.width()
        rect.bottom=mDstRect.height()
        rect.left=(mDstRect.left+location.x+mTranslateX).toInt()
        rect.top=(mDstRect.top+location.y+mTranslateY).toInt()
        return rect
    }

    /**
     * Inflates the frame by the same margin as contains, so the drawn area matches the hit area;
     * it draws a fill, a wide stroke and then a thinner stroke.
     */
    override fun doDrawAtTheTop(canvas: Canvas) {
        canvas.save()
        mTmpRect.set(mDstRect)
        val unitSize = doodle.unitSize
        if (doodle.settings().isIntersects)
            mTmpRect.inset(-unitSize.toInt(), -unitSize.toInt())
        else
            mTmpRect.inset(-(3 * unitSize).toInt(), -(3 * unitSize).toInt())
        mPaint.shader=null
        mPaint.color=0x888888
        mPaint.style = Paint.Style.FILL
         mPaint.strokeWidth=1f
        canvas.drawRect(mTmpRect,mPaint)
        mPaint.color=0x88ffffff.toInt()
        mPaint.style = Paint.Style.STROKE
        mPaint.strokeWidth=unitSize*2f
        canvas.drawRect(mTmpRect,mPaint)
        mPaint.color=0x44888888
        mPaint.strokeWidth = unitSize*0.8f
        canvas.drawRect(mTmpRect, mPaint)
        canvas.restore()
    }

    /**
     * mDstRect is local to the item, so the canvas is shifted to location first.
     */
    override fun drawAtTheTop(canvas: Canvas) {
        val count = canvas.save()
        canvas.translate(location.x, location.y)
        doDrawAtTheTop(canvas)
        canvas.restoreToCount(count)
    }

    override fun getExtract(): Any {

        return Unit
    }

    /**
     * srcView shows the content as a child view, so nothing is painted here.
     */
    override fun doDraw(canvas: Canvas) {


    }

    override fun onRemove() {
        if (doodle is DoodleView)
            (doodle as DoodleView).removeView(srcView)
    }
    /**
     * Replaces the offset instead of adding to it.
     */
    fun fastMove(x:Float,y:Float){
        mTranslateX=x
        mTranslateY=y
        changeViewLocationAndSize()
    }
    override fun applyCanvas(canvas: Canvas, isRemote: Boolean) {
        canvas.translate(location.x, location.y)
    }
    /**
     * ACTION_UP always reaches srcView and ends interception. Other events reach it only while
     * interception is active, and its result is returned.
     */
    fun onTouchEvent(e: MotionEvent):Boolean{
        if (isSelected()&&Integer.valueOf(e.action).equals(MotionEvent.ACTION_DOWN)&&this.contains(e.x,e.y)){
            canInterceptTouchEvent=true
        }else if (Integer.valueOf(e.action).equals(MotionEvent.ACTION_UP)){
            canInterceptTouchEvent=false
            return srcView.dispatchTouchEvent(e)
        }
        if (canInterceptTouchEvent && srcView.dispatchTouchEvent(e)){
            return true
        }
        return false
    }
    /**
     * A high z lifts the selected view above sibling views.
     */
    override fun setSelected(value: Boolean) {
        super.setSelected(value)
        if (!value) {
            canInterceptTouchEvent=false
            srcView.z=0f
        } else {
            srcView.z=5000f
        }
    }
    fun setSyncUid(uid: Long) {
        syncUid = uid
    }
    /**
     * A JSON object that holds srcView's class name, encoded as UTF-8 bytes.
     */
    fun getSyncData():ByteBuffer{
        val jsonObject=JSONObject()
        jsonObject.put("className",srcView.javaClass.name)
        return ByteBuffer.wrap(jsonObject.toString().toByteArray())
    }
    fun setSyncWH(rx:Float,ry:Float,w:Float,h:Float){
        mDstRect.set(rx.toInt(), ry.toInt(), w.toInt(), h.toInt())
    }
}
