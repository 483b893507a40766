/*
 * A board nested inside a parent board. It is wrapped in a DoodleCustomItem and added to the
 * parent, and it copies the parent's listeners and pen settings on request. Incoming touches are
 * mapped back into its own unrotated, margin-free coordinates before normal dispatch.
 */
package ai.velmerel.kit.data.doodle

import ai.velmerel.kit.data.doodle.items.DoodleCustomItem
import android.content.Context
import android.view.MotionEvent
import android.view.ViewGroup
import org.json.JSONException
import unnamed.CommonUtils

/**
 * 画板中的子画板，子画板会被内容为子画布(DoodleCustomItem)，并且添加到主画布(DoodleView)中
 */
class DoodleChildView(context: Context) : DoodleView(context) {
    private lateinit var parentView: DoodleView
    private var parentLayoutParams: MarginLayoutParams? = null

    /**
     * 添加画板到父画板
     * @param doodle 父画板
     * @return 创建的子画板
     */
    @Throws(JSONException::class)
    fun addToParent(doodle: DoodleView,width:Float,height:Float): DoodleChildView {
        // This must run before syncParamsFromParent, which reads parentView.
        parentView = doodle
        if(doodle != null){
            val item = DoodleCustomItem(parentView, this, width.toInt(), height.toInt())
            parentView.addItemView(item)
        }
        return this
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        val copy = MotionEvent.obtain(event)
        // The matrix rotates by the negative of the board rotation around the view centre to undo
        // it, then the margins are removed. For example, with leftMargin 40, an x of 100 after
        // rotation reaches super as 60.
        mTouchEventMatrix.reset()
        mTouchEventMatrix.setRotate(-mDoodleRotateDegree.toFloat(), (width / 2).toFloat(), (height / 2).toFloat())
        copy.transform(mTouchEventMatrix)
        copy.offsetLocation(
            -(parentLayoutParams?.leftMargin ?: 0).toFloat(),
            -(parentLayoutParams?.topMargin ?: 0).toFloat()
        )
        val onTouchEvent = super.dispatchTouchEvent(copy)
        // Only the copy from obtain is recycled; the caller's event is left unchanged.
        copy.recycle()
        return onTouchEvent
    }

    override fun setLayoutParams(params: ViewGroup.LayoutParams?) {
        super.setLayoutParams(params)
        // The params are cached for dispatchTouchEvent; params without margins mean no offset.
        parentLayoutParams = if (params is MarginLayoutParams) {
            params
        } else {
            null
        }
        // The current width/height ratio is passed; before layout both are 0, so the ratio is NaN.
        setBoardId(wbid, width.toFloat() / height.toFloat())
    }

    /**
     * 同步父画板的配置(笔样式、笔颜色等)
     */
    fun syncParamsFromParent() {
        setDoodleInitialCallback(parentView.mDoodleListener)
        setOperationListener(parentView.mOperationProxy.operationListener)
        pen = parentView.pen
        color = parentView.color
        shape = parentView.shape
    }

    override fun toString(): String {
        return CommonUtils.concatStringLongString("doodle:", wbid, " -> ")
    }
}
