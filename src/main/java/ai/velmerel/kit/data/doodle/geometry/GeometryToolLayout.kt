/*
 * Keeps an ordered list of geometry tools on one View, draws them in list order and offers each
 * touch to the topmost tool first. Tools are built by type code in addNewTool, get an integer key
 * and are handed to attachToLayout. The add* helpers queue a CREATE report and then set the tool's
 * location. Reports go to a single GeometryOperationCallback as tool type, key, operation code and
 * a Bundle. The converter's whiteboardWidth follows the view width, and toolKeyCounter is shared
 * by generated and caller-supplied keys.
 */
package ai.velmerel.kit.data.doodle.geometry

import ai.velmerel.kit.data.doodle.geometry.tools.CompassTool
import ai.velmerel.kit.data.doodle.geometry.tools.ProtractorTool
import ai.velmerel.kit.data.doodle.geometry.tools.RulerTool
import ai.velmerel.kit.data.doodle.geometry.tools.TriangleTool
import ai.velmerel.kit.data.doodle.geometry.utils.GeometryBundle
import ai.velmerel.kit.data.doodle.geometry.utils.UnificationConvert

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.os.Bundle
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import androidx.annotation.ColorInt

import java.util.concurrent.CopyOnWriteArrayList

import kotlin.jvm.JvmOverloads

/**
 * 画布上渲染和管理几何工具(尺,三角板,量角器,圆规)的自定义视图，
 * 并向外暴露少量"目标图型+操作类型"的高层命令(创建,销毁,移动,旋转等),
 * 以及把工具的各种变化回调成简单的数据和状态.
 *
 * 使用[addRuler],[addTriangle],[addProtractor],[addCompass] 可以添加各种工具.
 * 可以通过[GeometryOperationCallback] 观察/监听所有工具的各种状态.
 *
 */
class GeometryToolLayout @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = -1
) : View(context!!, attrs, defStyleAttr) {

    /**
     * Integer codes and Bundle keys that make up the callback protocol; the type codes are also
     * the input accepted by addNewTool.
     */
    companion object {
        //region 类型 Type
        const val RULER = 0
        /**
         * The two triangle codes differ only by the degree given to TriangleTool, and
         * dispatchChange tells them apart by exact float equality with 60f and 45f.
         */
        const val TRIANGLE_60 = 1
        const val TRIANGLE_45 = 2
        const val PROTRACTOR = 3
        const val COMPASS = 4
        //endregion

        //region 操作类型 Operation
        const val OPERATION_CREATE = 0
        const val OPERATION_DESTROY = 1
        const val OPERATION_MOVE = 2
        const val OPERATION_ROTATE = 3
        const val OPERATION_PROMPT = 4

        const val OPERATION_ENLARGE = 5 // 放大

        // 量角器/圆规专用操作类型
        const val OPERATION_COMPASS_OPEN_ANGLE = 6                // 圆规张开角度
        const val OPERATION_PROTRACTOR_MEASURE_START = 7          // 量角器测量角始边
        const val OPERATION_PROTRACTOR_MEASURE_END = 8            // 量角器测量角终边
        //endregion

        //region Bundle Extra
        const val EXTRA_TOOL_PROMPT = "EXTRA_TOOL_PROMPT_TEXT_VALUE"

        const val EXTRA_TOOL_LENGTH = "EXTRA_TOOL_BASE_LENGTH_VALUE"           // 工具边长
        const val EXTRA_ROTATE_ANGLE = "EXTRA_TOOL_ROTATE_ANGLE_VALUE"         // 旋转角度

        const val EXTRA_POSITION_X = "EXTRA_TOOL_LOCATION_X_VALUE"             // x 坐标
        const val EXTRA_POSITION_Y = "EXTRA_TOOL_LOCATION_Y_VALUE"             // y 坐标

        // 量角器专用
        const val EXTRA_PROTRACTOR_MEASURE_START = "EXTRA_PROTRACTOR_FIRST_HANDLE_VALUE"
        const val EXTRA_PROTRACTOR_MEASURE_END = "EXTRA_PROTRACTOR_SECOND_HANDLE_VALUE"

        // 圆规专用
        const val EXTRA_COMPASS_OPEN_ANGLE = "EXTRA_COMPASS_MIDDLE_ANGLE_VALUE"
        //endregion
    }

    /**
     * The Style is built on the first call to style() and that one instance is kept for the life
     * of the view.
     */
    private val styleLazy = lazy { Style() }

    private val styleValue: Style get() = styleLazy.value
    fun style(): Style = styleValue

    /**
     * Each setter changes one field and returns the same Style through apply, so calls chain, as
     * in style().mainValueTextSize(28f).tickPointColor(c).
     */
    inner class Style {
        @ColorInt
        internal var mainBGColor = Color.parseColor("#CCFFFFFF")
        internal var mainBGLineWidth = 1f

        @ColorInt
        internal var mainBorderColor = Color.parseColor("#33000000")

        /** 默认触发操作的触摸范围的宽度 */
        internal var drawTouchWidth = 20f

        //region 数值文字配置
        @ColorInt
        internal var valueTextColor = Color.parseColor("#7A7A7A")
        internal var valueTextSize = 32f
        //endregion

        //region 测量按钮
        @ColorInt
        internal var measureBTNColor = Color.parseColor("#12916E")
        internal var measureBTNTextSize = 20f
        //endregion

        //region 刻度线
        internal var tickPointTextSize = 24f
        internal var tickNormalTextSize = 14f
        @ColorInt
        internal var normalTickColor: Int = Color.parseColor("#303030")
        @ColorInt
        internal var pointTickColor: Int = Color.parseColor("#27A07C")

        internal var drawOffset = 3f
        //endregion

        fun mainBackgroundColor(@ColorInt color: Int) = apply { mainBGColor = color }
        fun mainBackgroundLineWidth(width: Float) = apply { mainBGLineWidth = width }
        fun mainBorderColor(@ColorInt color: Int) = apply { mainBorderColor = color }

        /** 主要文字色 */
        fun mainValueTextColor(@ColorInt color: Int) = apply { valueTextColor = color }

        fun mainValueTextSize(size: Float) = apply { valueTextSize = size }

        fun measureButtonColor(@ColorInt color: Int) = apply { measureBTNColor = color }
        fun measureButtonTextSize(size: Float) = apply { measureBTNTextSize = size }

        fun tickPointTextSize(size: Float) = apply { tickPointTextSize = size }
        fun tickNormalTextSize(size: Float) = apply { tickNormalTextSize = size }

        fun tickNormalColor(@ColorInt color: Int) = apply { normalTickColor = color }
        fun tickPointColor(@ColorInt color: Int) = apply { pointTickColor = color }
    }

    /**
     * Held by dispatchTouchEvent and addNewTool; removeTool, closeAll and onDraw do not take it.
     */
    private val toolsLock = Any()

    /**
     * The order is the stacking order: the last element is drawn last and is offered touches
     * first.
     */
    internal val mTools = CopyOnWriteArrayList<GeometryTool>()
    /**
     * generateKey pre-increments, so the first generated key is 1. addNewTool raises the counter
     * to any larger id it is given, so after addNewTool(10, RULER) the next generated key is 11.
     */
    private var toolKeyCounter = 0
    internal fun generateKey(): Int {
        return ++toolKeyCounter
    }

    private var operationCallback: GeometryOperationCallback? = null
    /**
     * Returns before building a Bundle when no callback is set. Otherwise GeometryBundle.doRun
     * runs the block with a Bundle as receiver, dataConvert fills it, and the callback receives
     * it.
     */
    internal fun dispatchOperation(type: Int, id: Int, op: Int, dataConvert: (Bundle) -> Unit) {
        if (operationCallback == null) return

        GeometryBundle.doRun {
            dataConvert(this)

            operationCallback?.onOperationDispatched(type, id, op, this)
        }
    }

    /**
     * Created on first access; onFinishInflate or onSizeChanged usually triggers it.
     */
    private val unificationConvertLazy = lazy { createUnificationConvert() }
    internal val unificationConvert: UnificationConvert get() = unificationConvertLazy.value
    private fun createUnificationConvert() = UnificationConvert()
    val unificationWidth: Double get() = unificationConvert.whiteboardWidth

    public override fun onFinishInflate() {
        super.onFinishInflate()

        // Before the first measure pass measuredWidth is 0, so the value set here is overwritten
        // by onSizeChanged once the view is laid out.
        unificationConvert.whiteboardWidth = measuredWidth.toDouble()
    }

    public override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        unificationConvert.whiteboardWidth = w.toDouble()
    }

    /**
     * 从最上层的工具开始分发触摸事件, 接收事件的工具被移到最上层.
     */
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        synchronized(toolsLock) {
            // Returning false reports the event as not consumed.
            if (mTools.isEmpty()) return false

            var catcher: GeometryTool? = null
            // Walks from the last tool to the first and stops at the first onTouchEvent that
            // returns true, so a tool lying under another sees the event only if the upper tool
            // declines it.
            for (index in mTools.size - 1 downTo 0) {
                val selector = mTools[index]

                if (selector.onTouchEvent(event)) {
                    catcher = selector

                    break
                }
            }

            catcher?.let {
                // Moves the catching tool to the end so it is drawn on top and gets the next event
                // first. For [A, B, C] where B catches, the list becomes [A, C, B]. The index
                // check avoids copying the list when the tool is already last.
                if (mTools.contains(it) && mTools.indexOf(it) != mTools.size - 1) {
                    mTools.remove(it)
                    mTools.add(it)
                }
            }

            // True only when some tool consumed the event.
            return catcher != null
        }
    }

    interface DrawTouchEventListener {
        fun onLineDraw(eventType: Int, x: Float, y: Float)
        fun onArcDraw(eventType: Int, px: Float, py: Float, cx: Float, cy: Float)
    }

    /**
     * 绘制触摸事件的监听
     */
    var mDrawTouchEventListener: DrawTouchEventListener? = null

    /**
     * Iterates a snapshot of the copy-on-write list, painting later tools over earlier ones.
     */
    public override fun onDraw(canvas: Canvas) {
        mTools.forEach {
            it.onDraw(canvas)
        }
    }

    /**
     * Returns the first tool with that key, or null when none matches.
     */
    fun getTool(id: Int) = mTools.firstOrNull { it.mToolKey == id }

    fun addNewTool(id: Int, type: Int): GeometryTool {
        // Keeps later generated keys above any id supplied here.
        if (id > toolKeyCounter) {
            toolKeyCounter = id
        }

        synchronized(toolsLock) {
            // Any code outside RULER..COMPASS throws IllegalArgumentException before a tool is
            // created.
            val tool = when (type) {
                RULER -> RulerTool()
                TRIANGLE_60 -> TriangleTool(60f)
                TRIANGLE_45 -> TriangleTool(45f)
                PROTRACTOR -> ProtractorTool()
                COMPASS -> CompassTool()
                else -> throw IllegalArgumentException("unknown type")
            }

            tool.mToolKey = id
            tool.attachToLayout(this)
            // postInvalidate queues a redraw and may be called off the UI thread.
            postInvalidate()

            return tool
        }
    }

    /**
     * Returns false when no tool has the id. Otherwise it calls detachFromLayout(false) and
     * returns true.
     */
    fun removeTool(id: Int): Boolean {
        val tool = getTool(id)

        return if (tool != null) {
            tool.detachFromLayout(false)
            true
        } else {
            false
        }
    }

    /**
     * Empties the list directly, without calling detachFromLayout and without dispatching any
     * operation.
     */
    fun closeAll() {
        mTools.clear()

        postInvalidate()
    }

    /**
     * 回调事件, toolType 对应工具类型(RULER 等), operationType 对应 OPERATION_* 操作类型
     */
    fun interface GeometryOperationCallback {
        fun onOperationDispatched(toolType: Int, toolId: Int, operationType: Int, bundle: Bundle)
    }

    /**
     * Replaces any earlier callback; only one listener is kept.
     */
    fun setGeometryOperationCallback(callback: GeometryOperationCallback) {
        operationCallback = callback
    }

    /**
     * CREATE is only queued through post while the location is set at once, so this location
     * change happens before the CREATE report reaches the callback. The other add* methods follow
     * the same steps with their own type code.
     */
    fun addRuler(x: Float = 0f, y: Float = 0f) {
        val ruler = addNewTool(generateKey(), RULER)

        dispatchChange(ruler, OPERATION_CREATE)

        ruler.setToolLocation(x, y)
        ruler.dispatchPosition()
    }

    fun addTriangle(x: Float = 0f, y: Float = 0f) {
        val triangle = addNewTool(generateKey(), TRIANGLE_60)

        dispatchChange(triangle, OPERATION_CREATE)

        triangle.setToolLocation(x, y)
        triangle.dispatchPosition()
    }

    /**
     * Builds the 45° triangle (TRIANGLE_45); addTriangle builds the 60° one.
     */
    fun addLRTriangle(x: Float = 0f, y: Float = 0f) {
        val lrTriangle = addNewTool(generateKey(), TRIANGLE_45)

        dispatchChange(lrTriangle, OPERATION_CREATE)

        lrTriangle.setToolLocation(x, y)
        lrTriangle.dispatchPosition()
    }

    fun addProtractor(x: Float = 0f, y: Float = 0f) {
        val protractor = addNewTool(generateKey(), PROTRACTOR)

        dispatchChange(protractor, OPERATION_CREATE)

        protractor.setToolLocation(x, y)
        protractor.dispatchPosition()
    }

    fun addCompass(x: Float = 0f, y: Float = 0f) {
        val compass = addNewTool(generateKey(), COMPASS)

        dispatchChange(compass, OPERATION_CREATE)

        compass.setToolLocation(x, y)
        compass.dispatchPosition()
    }

    /**
     * Maps the tool's class, and for triangles its degree, to a type code. A tool matching no
     * branch, such as a TriangleTool of another degree, produces no report. With the default
     * dataConvert the Bundle carries no extras.
     */
    internal fun dispatchChange(tool: GeometryTool, eventType: Int, dataConvert: (Bundle) -> Unit = { }) {
        val id = tool.mToolKey

        val type = when {
            tool is RulerTool -> RULER
            tool is TriangleTool && tool.triangleDegree == 60f -> TRIANGLE_60
            tool is TriangleTool && tool.triangleDegree == 45f -> TRIANGLE_45
            tool is ProtractorTool -> PROTRACTOR
            tool is CompassTool -> COMPASS
            else -> return
        }

        // Runs after the current call returns, on the UI thread. dataConvert therefore reads tool
        // values at that later moment, and a callback set before the posted run still receives the
        // report.
        post {
            dispatchOperation(type, id, eventType, dataConvert)
        }
    }
}
