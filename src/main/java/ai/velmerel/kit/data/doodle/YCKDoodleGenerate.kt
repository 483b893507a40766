/*
 * Builds WhiteboardCommand objects for a doodle whiteboard, covering strokes, laser, shapes,
 * images, text, element transforms, grouping, layering, locking, paste, delete, undo/redo,
 * scrolling and sync requests. Each generator reads geometry from the DoodleView, converts it with
 * getUnionCommX/Y/Rect, and fills the command and its bean. Undoable actions are registered with
 * CommandMiddle, either as a start/end pair (pushStartCommand then pushEndCommand) or as a single
 * entry (pushCommandNoPair). Brush, laser and continuous rotate share a per-wbid point buffer and
 * one 50 ms throttle held in this object, so calls from every view compete for the same send
 * window. Most generators only return the command; gScaleChartlet and gCancelScaleImg pass theirs
 * to view.sendCommand, and gCancelCreate hands its command to CommandMiddle.cancelCommand.
 */
package ai.velmerel.kit.data.doodle

import ai.velmerel.kit.data.doodle.bean.StrokeItem
import ai.velmerel.kit.data.doodle.bean.WhiteboardCommand
import ai.velmerel.kit.data.doodle.control.DoodleCopyBean
import ai.velmerel.kit.data.doodle.control.DoodleStackBean
import ai.velmerel.kit.data.doodle.core.IDoodleItem
import ai.velmerel.kit.data.doodle.effect.DoodlePen
import ai.velmerel.kit.data.doodle.effect.DoodleShape
import ai.velmerel.kit.data.doodle.effect.DoodleStrokeStyle
import ai.velmerel.kit.data.doodle.items.DoodleBitmap
import ai.velmerel.kit.data.doodle.items.DoodleCustomItem
import ai.velmerel.kit.data.doodle.items.DoodleMultiItem
import ai.velmerel.kit.data.doodle.items.DoodlePath
import ai.velmerel.kit.data.doodle.items.DoodleText
import ai.velmerel.kit.data.doodle.items.abs.DoodleItemBase
import ai.velmerel.kit.data.doodle.signal.CommandMiddle
import ai.velmerel.kit.data.doodle.utils.ByteOutputStream
import ai.velmerel.kit.data.doodle.utils.DoodleLog
import ai.velmerel.kit.data.doodle.utils.logD
import ai.velmerel.kit.data.doodle.utils.DoodlePoint
import ai.velmerel.sdk.utils.UtilsBridge
import ai.velmerel.kit.data.doodle.utils.image.ImageProvider
import ai.velmerel.kit.data.doodle.utils.image.ImageUtils

import android.graphics.Bitmap
import android.graphics.Point

import java.io.UnsupportedEncodingException
import java.nio.ByteBuffer
import java.nio.charset.Charset

import org.json.JSONException

/**
 * 白板操作命令生成工具
 */
object YCKDoodleGenerate {

    /**
     * Holds the points waiting to be sent, keyed by whiteboard id, so views with the same wbid
     * share one list. Entries are never removed from the map; each list is only emptied after a
     * send.
     */
    private val pointsByWbid = mutableMapOf<Long, MutableList<DoodlePoint>>()

    /**
     * Returns the list for the view's wbid, creating an empty ArrayList on first use, so callers
     * can append without a null check.
     */
    private fun getPointBuffer(view: DoodleView): MutableList<DoodlePoint> {
        return pointsByWbid.getOrPut(view.wbid) {
            arrayListOf()
        }
    }

    /**
     * Time in milliseconds of the last send the throttle allowed. It is shared by brush, laser and
     * continuous rotate across all views, so a send from one of them resets the window for all.
     */
    private var lastThrottleTime: Long = 0

    private fun isThrottleElapsed(): Boolean {
        var flag = false
        // The test is strictly greater than 50: with lastThrottleTime 1000, a call at 1050 returns
        // false, and one at 1051 returns true and moves the window to 1051. A false result leaves
        // the stored time unchanged.
        if (System.currentTimeMillis() - lastThrottleTime > 50) {
            // 超过50ms
            flag = true
            lastThrottleTime = System.currentTimeMillis()
        }
        return flag
    }

    // 图片，涂鸦拖拽里进行缩放
    @JvmStatic
    fun gScaleChartlet(view: DoodleView, doodleBitmap: IDoodleItem): WhiteboardCommand? {
        // Sends a "move" changing command with isScale true right away, so every scale step goes
        // out; the method itself always returns null.
        view.sendCommand(gElementChanging(view, true, listOf(doodleBitmap)))
        return null
    }

    /**
     * 取消缩放图片，发送结束命令
     */
    @JvmStatic
    fun gCancelScaleImg(view: DoodleView, iDoodleItem: IDoodleItem?) {
        // A null item means nothing was being scaled, so no end command is built or sent.
        if (iDoodleItem == null) {
            return
        }
        // gElementChangeEnd marks the item and pushes the end half of the pair onto CommandMiddle
        // before the command is sent here.
        val whiteboardCommand = gElementChangeEnd(view, false, listOf(iDoodleItem))
        whiteboardCommand.bean.touch = "end"
        view.sendCommand(whiteboardCommand)
    }

    /**
     * 取消元素创建
     */
    @JvmStatic
    fun gCancelCreate(view: DoodleView, iDoodleItem: IDoodleItem): WhiteboardCommand {
        // Reuses the element's id and owner with command code 1, but sets eoe to -1, a value no
        // other generator in this object assigns.
        val whiteboardCommand = WhiteboardCommand()
        whiteboardCommand.wbid = view.wbid
        whiteboardCommand.command = 1
        whiteboardCommand.eid = iDoodleItem.id
        whiteboardCommand.euid = iDoodleItem.belongId
        whiteboardCommand.eoe = -1
        whiteboardCommand.etype = getEType(iDoodleItem)
        // Size comes from item.size here, whereas createItemCommand uses originSize. Color comes
        // from the view's current settings rather than from the item, and stays unset when the
        // setting holds no color.
        whiteboardCommand.size = iDoodleItem.size.toInt()
        view.settings().color.color?.let {
            whiteboardCommand.color = it.toLong()
        }
        CommandMiddle.cancelCommand(view, whiteboardCommand)
        return whiteboardCommand
    }

    /**
     * 普通笔画/橡皮擦生成命令
     *
     * @param doodleItem 涂鸦元素
     * @param view 白板视图
     * @param x 坐标X
     * @param y 坐标Y
     * @param pressure 压力值
     * @param mode 模式（1、2、3，其他值抛出IllegalArgumentException）
     */
    fun gBrushCreate(
        doodleItem: IDoodleItem,
        view: DoodleView,
        x: Float,
        y: Float,
        pressure: Int,
        mode: Int
    ): WhiteboardCommand? {
        // The buffer persists across calls for this wbid. Points from throttled calls therefore
        // accumulate, and all of them go out in the next command that is built.
        val ptsArray = getPointBuffer(view)
        if (mode == 0) {
            ptsArray.clear()
        }
        // x and y are mapped through view.toX/toY before buffering; getUnionCommX/Y later turns
        // them into the units written into the payload.
        ptsArray.add(DoodlePoint(view.toX(x), view.toY(y), pressure))
        // Only mode 1 is throttled. Modes 2 and 3 always build a command, so an end call always
        // flushes whatever the buffer holds.
        val shouldSend = when (mode) {
            1 -> {
                // 不能太频繁发命令
                isThrottleElapsed()
            }

            else -> {
                true
            }
        }
        // A throttled call returns null and keeps its point in the buffer for the next send.
        if (!shouldSend) {
            return null
        }
        // 绘制
        val whiteboardCommand = createItemCommand(view, doodleItem)
        // Pressure values travel only for a DoodlePath whose isEmulationShape is true; for every
        // other item the payload is plain coordinate pairs.
        val shouldCarryPressures = doodleItem is DoodlePath && doodleItem.isEmulationShape
        val pressuresTemp = arrayListOf<Int>()
        val byteOutputStream = ByteOutputStream()
        // For an ARC path, the first history point is written ahead of the buffered points, so
        // every batch starts with the arc's anchor, not just the first one.
        if (doodleItem is DoodlePath && doodleItem.shape == DoodleShape.ARC) {
            // history.first() throws NoSuchElementException when the arc has no history points.
            val point = doodleItem.history.first()
            byteOutputStream.writeInt(view.getUnionCommX(point.x))
            byteOutputStream.writeInt(view.getUnionCommY(point.y))
            if (shouldCarryPressures) {
                if (view.settings().sendPressureDataInEData()) {
                    byteOutputStream.writeByte(point.pressure)
                } else {
                    pressuresTemp.add(point.pressure)
                }
            }
        }
        // Per point the payload holds x, then y, then a pressure byte when pressures go inline;
        // with three points the inline order is x,y,p,x,y,p,x,y,p. Otherwise the pressures collect
        // in pressuresTemp in the same order.
        ptsArray.forEach {
            byteOutputStream.writeInt(view.getUnionCommX(it.x))
            byteOutputStream.writeInt(view.getUnionCommY(it.y))
            if (shouldCarryPressures) {
                if (view.settings().sendPressureDataInEData()) {
                    byteOutputStream.writeByte(it.pressure)
                } else {
                    pressuresTemp.add(it.pressure)
                }
            }
        }
        whiteboardCommand.data = ByteBuffer.wrap(byteOutputStream.toByteArray())
        // Cleared right after encoding, so the next batch carries only new points; an exception
        // thrown further down still leaves the buffer empty.
        ptsArray.clear()
        if (doodleItem is DoodlePath) {
            val linePattern = doodleItem.linePattern
            // EMULATION on a path that is not an emulation shape is sent as NORMAL; every other
            // pattern passes through unchanged.
            if (linePattern == DoodleStrokeStyle.EMULATION.value) {
                // 非笔锋图形时改为普通绘制
                if (doodleItem.isEmulationShape) {
                    whiteboardCommand.bean.pattern = linePattern
                } else {
                    whiteboardCommand.bean.pattern = DoodleStrokeStyle.NORMAL.value
                }
            } else {
                whiteboardCommand.bean.pattern = linePattern
            }
            // The separate pressure list is attached only when the pressures were not written into
            // the payload, so receivers get each pressure once.
            if (shouldCarryPressures) {
                if (!view.settings().sendPressureDataInEData()) {
                    whiteboardCommand.bean.pressures = pressuresTemp
                }
            }
        }
        // Mode 1 records the start half of an undo pair. Mode 3 marks the command final with eoe 1
        // and records the end half. Mode 2 is returned without touching CommandMiddle.
        when (mode) {
            1 -> {
                CommandMiddle.pushStartCommand(view, listOf(doodleItem), whiteboardCommand)
            }

            2 -> {
            }

            3 -> {
                whiteboardCommand.eoe = 1
                CommandMiddle.pushEndCommand(view, listOf(doodleItem), whiteboardCommand)
            }

            else -> {
                // Reached only after the buffered points were encoded and cleared, so they are not
                // kept for a later call.
                throw IllegalArgumentException("unknown type , $mode")
            }
        }
        return whiteboardCommand
    }

    /**
    * 普通笔画/橡皮擦生成命令
    *
    * @param doodleItem 涂鸦元素
    * @param view 白板视图
    * @param list 坐标点列表
    * @param mode 模式（1、2、3，其他值抛出IllegalArgumentException）
    */
    fun gBrushCreate(
        doodleItem: IDoodleItem,
        view: DoodleView,
        list: ArrayList<DoodlePoint>,
        mode: Int
    ): WhiteboardCommand? {
        // Follows the single-point overload step for step, except that whole point lists are
        // appended as given, without the toX/toY mapping.
        val ptsArray = getPointBuffer(view)
        if (mode == 0) {
            ptsArray.clear()
        }
        ptsArray.addAll(list)
        // Throttling again applies only to mode 1, through the shared isThrottleElapsed window.
        val shouldSend = when (mode) {
            1 -> {
                // 不能太频繁发命令
                isThrottleElapsed()
            }

            else -> {
                true
            }
        }
        if (!shouldSend) {
            return null
        }
        // 绘制
        val whiteboardCommand = createItemCommand(view, doodleItem)
        val shouldCarryPressures = doodleItem is DoodlePath && doodleItem.isEmulationShape
        val pressuresTemp = arrayListOf<Int>()
        val byteOutputStream = ByteOutputStream()
        // The ARC anchor is prepended here too, and history.first() again needs a non-empty
        // history.
        if (doodleItem is DoodlePath && doodleItem.shape == DoodleShape.ARC) {
            val point = doodleItem.history.first()
            byteOutputStream.writeInt(view.getUnionCommX(point.x))
            byteOutputStream.writeInt(view.getUnionCommY(point.y))
            if (shouldCarryPressures) {
                if (view.settings().sendPressureDataInEData()) {
                    byteOutputStream.writeByte(point.pressure)
                } else {
                    pressuresTemp.add(point.pressure)
                }
            }
        }
        ptsArray.forEach {
            byteOutputStream.writeInt(view.getUnionCommX(it.x))
            byteOutputStream.writeInt(view.getUnionCommY(it.y))
            if (shouldCarryPressures) {
                if (view.settings().sendPressureDataInEData()) {
                    byteOutputStream.writeByte(it.pressure)
                } else {
                    pressuresTemp.add(it.pressure)
                }
            }
        }
        whiteboardCommand.data = ByteBuffer.wrap(byteOutputStream.toByteArray())
        // Emptied after encoding, just as in the single-point overload.
        ptsArray.clear()
        if (doodleItem is DoodlePath) {
            val linePattern = doodleItem.linePattern
            if (linePattern == DoodleStrokeStyle.EMULATION.value) {
                // 非笔锋图形时改为普通绘制
                if (doodleItem.isEmulationShape) {
                    whiteboardCommand.bean.pattern = linePattern
                } else {
                    whiteboardCommand.bean.pattern = DoodleStrokeStyle.NORMAL.value
                }
            } else {
                whiteboardCommand.bean.pattern = linePattern
            }
            if (shouldCarryPressures) {
                if (!view.settings().sendPressureDataInEData()) {
                    whiteboardCommand.bean.pressures = pressuresTemp
                }
            }
        }
        // Same stack handling as the single-point overload: start on 1, nothing on 2, eoe 1 plus
        // end on 3.
        when (mode) {
            1 -> {
                CommandMiddle.pushStartCommand(view, listOf(doodleItem), whiteboardCommand)
            }

            2 -> {
            }

            3 -> {
                whiteboardCommand.eoe = 1
                CommandMiddle.pushEndCommand(view, listOf(doodleItem), whiteboardCommand)
            }

            else -> {
                throw IllegalArgumentException("unknown type , $mode")
            }
        }
        return whiteboardCommand
    }

    @JvmStatic
    fun gDrawLaser(view: DoodleView, x: Float, y: Float, end: Boolean): WhiteboardCommand? {
        // Uses the same per-wbid buffer as the brushes and stores x and y as given, without
        // toX/toY. Nothing is pushed to CommandMiddle, so laser strokes stay out of undo and redo.
        val ptsArray = getPointBuffer(view)
        // 记录点
        ptsArray.add(DoodlePoint(x, y))
        // 不能太频繁发命令
        val shouldSend = isThrottleElapsed()
        // An end event always flushes. Other calls that land inside the 50 ms window return null
        // and leave their point buffered.
        if (!shouldSend) {
            // 未到发送间隔，且不是结束事件
            if (!end) {
                return null
            }
        }
        val byteOutputStream = ByteOutputStream()
        // The payload holds x then y for each point, with no pressure.
        ptsArray.forEach {
            byteOutputStream.writeInt(view.getUnionCommX(it.x))
            byteOutputStream.writeInt(view.getUnionCommY(it.y))
        }
        ptsArray.clear()
        // 生成命令
        val whiteboardCommand = WhiteboardCommand()
        whiteboardCommand.wbid = view.wbid
        whiteboardCommand.command = 1
        // eid, euid and timestamp are not set; the peer laser value, when present, travels in
        // fileName.
        whiteboardCommand.etype = 2
        whiteboardCommand.data = ByteBuffer.wrap(byteOutputStream.toByteArray())
        view.peerLaser?.let {
            whiteboardCommand.fileName = it
        }
        // eoe is 1 only on the end call; intermediate batches leave it at its default.
        if (end) {
            whiteboardCommand.eoe = 1
        }
        return whiteboardCommand
    }

    @JvmStatic
    @Throws(JSONException::class)
    fun gCustomView(view: DoodleView, customView: DoodleCustomItem): WhiteboardCommand {
        // Builds a one-shot command with etype 102 for a custom item, whose payload comes from its
        // own getSyncData; that call can throw JSONException. Nothing is pushed to CommandMiddle.
        val whiteboardCommand = WhiteboardCommand()
        whiteboardCommand.wbid = view.wbid
        whiteboardCommand.command = 1
        whiteboardCommand.etype = 102
        whiteboardCommand.eid = customView.id
        whiteboardCommand.euid = customView.belongId
        whiteboardCommand.timestamp = customView.timeStamp
        whiteboardCommand.data = customView.getSyncData()
        whiteboardCommand.bean.apply {
            val absoluteRect = customView.absoluteRect
            rectX = view.getUnionCommX(absoluteRect.left.toFloat()).toFloat()
            rectY = view.getUnionCommY(absoluteRect.top.toFloat()).toFloat()
            // Width goes through the X conversion and height through the Y conversion, the same as
            // the left and top corner.
            rectWidth = view.getUnionCommX(absoluteRect.width().toFloat()).toFloat()
            rectHeight = view.getUnionCommY(absoluteRect.height().toFloat()).toFloat()
        }
        return whiteboardCommand
    }

    /**
     * 创建/生成标准绘制命令
     */
    private fun createItemCommand(
        view: DoodleView,
        doodleItem: IDoodleItem
    ): WhiteboardCommand {
        // Shared header for the brush overloads and gShapeItem: command code 1, etype from
        // getEType, rect, size, owner, id and timestamp from the item. Data, pattern and eoe are
        // left to the caller.
        val whiteboardCommand = WhiteboardCommand()
        whiteboardCommand.command = 1
        whiteboardCommand.etype = getEType(doodleItem)
        whiteboardCommand.wbid = view.wbid
        whiteboardCommand.rect = view.getUnionCommRect(doodleItem.absoluteRect)
        // 线条宽，或者字体大小，或者polyLine大小
        whiteboardCommand.size = doodleItem.originSize.toInt()
        whiteboardCommand.euid = doodleItem.belongId
        whiteboardCommand.eid = doodleItem.id
        whiteboardCommand.timestamp = doodleItem.timeStamp
        if (doodleItem is DoodlePath) {
            // isFilled is set only for paths; other items keep the bean default.
            whiteboardCommand.bean.isFilled = doodleItem.isFillType
        }
        // When the item has no color, the command keeps its default color.
        doodleItem.color.color?.let {
            whiteboardCommand.color = it.toLong()
        }
        return whiteboardCommand
    }

    /**
     * 获取元素类型
     */
    @JvmStatic
    fun getEType(item: IDoodleItem): Int {
        // The class checks run first, so a DoodleText, DoodleBitmap or DoodleMultiItem gets 110,
        // 100 or 200 whatever its pen. After that the eraser pen wins with 255, even on a
        // DoodlePath. A path whose shape is a DoodleShape uses shape.type, any other path gets 1,
        // and everything else gets -1.
        return when (item) {
            is DoodleText -> {
                110
            }

            is DoodleBitmap -> {
                100
            }

            is DoodleMultiItem -> {
                // 多元素
                200
            }

            else -> {
                when {
                    item.pen == DoodlePen.ERASER -> {
                        255
                    }

                    item is DoodlePath -> {
                        val shape = item.shape
                        if (shape is DoodleShape) {
                            shape.type
                        } else {
                            1
                        }
                    }

                    else -> {
                        -1
                    }
                }
            }
        }
    }

    /**
     * 普通图形
     */
    @JvmStatic
    fun gShapeItem(view: DoodleView, item: DoodlePath): WhiteboardCommand {
        // Unlike a brush stroke, a finished shape goes out as one command: eoe 1, the full history
        // as x/y pairs, and a single pushCommandNoPair entry.
        val whiteboardCommand = createItemCommand(view, item)
        whiteboardCommand.eoe = 1
        val byteOutputStream = ByteOutputStream()
        val history = item.history
        logD(this, "创建几何图形,点数据:$history")
        history.forEach {
            byteOutputStream.writeInt(view.getUnionCommX(it.x))
            byteOutputStream.writeInt(view.getUnionCommY(it.y))
        }
        whiteboardCommand.data = ByteBuffer.wrap(byteOutputStream.toByteArray())
        // linePattern is sent unchanged, without the EMULATION-to-NORMAL rewrite that brush
        // commands apply.
        whiteboardCommand.bean.pattern = item.linePattern
        CommandMiddle.pushCommandNoPair(view, listOf(item), whiteboardCommand)
        return whiteboardCommand
    }

    /**
     * 修改图形的点
     */
    @JvmStatic
    fun gChangeShapePoint(view: DoodleView, item: DoodlePath): WhiteboardCommand {
        // Sends the full edited point list of an existing shape as command code 2 with touch
        // "changePoint"; the pivot is sent in absolute coordinates. Nothing is pushed to
        // CommandMiddle here.
        val whiteboardCommand = WhiteboardCommand()
        whiteboardCommand.wbid = view.wbid
        whiteboardCommand.command = 2
        val bean = whiteboardCommand.bean
        bean.eids = listOf(StrokeItem.newInstance(item))
        bean.touch = "changePoint"
        whiteboardCommand.rect = view.getUnionCommRect(item)
        bean.pivot = Point(view.getUnionCommX(item.pivotX), view.getUnionCommY(item.pivotY))
        val byteOutputStream = ByteOutputStream()
        val history = item.history
        logD(this, "发送点数据:$history")
        history.forEach {
            byteOutputStream.writeInt(view.getUnionCommX(it.x))
            byteOutputStream.writeInt(view.getUnionCommY(it.y))
        }
        whiteboardCommand.data = ByteBuffer.wrap(byteOutputStream.toByteArray())
        return whiteboardCommand
    }

    /**
     * 元素变换结束命令
     */
    @JvmStatic
    fun gElementChangeEnd(
        view: DoodleView,
        isScale: Boolean,
        its: List<IDoodleItem>
    ): WhiteboardCommand {
        // Closes a transform opened by gElementChangeStart. Each item is marked with type 1 (start
        // marks 3), the end half is pushed, and only after the push is eids set to an empty list.
        val whiteboardCommand = WhiteboardCommand()
        whiteboardCommand.wbid = view.wbid
        whiteboardCommand.command = 2
        whiteboardCommand.bean.touch = "end"
        its.forEach {
            it.markItemCurType(1)
        }
        CommandMiddle.pushEndCommand(view, its, whiteboardCommand)
        whiteboardCommand.bean.eids = listOf()

        return whiteboardCommand
    }


    /**
     * 元素变换开始命令，记录各元素相对原始位置的偏移
     */
    @JvmStatic
    fun gElementChangeStart(
        view: DoodleView,
        isScale: Boolean,
        its: List<IDoodleItem>,
        pushStack: Boolean = true
    ): WhiteboardCommand {
        // Opens a transform by building one StrokeItem per element with its offset. The start half
        // is registered unless pushStack is false or the only item is a text still being created.
        val whiteboardCommand = WhiteboardCommand()
        whiteboardCommand.wbid = view.wbid
        whiteboardCommand.command = 2
        whiteboardCommand.bean.touch =
            "began"
        // 解析数据
        val eids = mutableListOf<StrokeItem>()
        its.forEachIndexed { index, doodleItem ->
            doodleItem.markItemCurType(3)
            // originLocation is captured on the first start only. The first transform of an
            // element therefore reports a zero offset, and later ones measure from that same
            // origin rather than from the previous move.
            if (doodleItem.originLocation == null) {
                doodleItem.originLocation = doodleItem.location
            }
            // 偏移值
            val curLocation = doodleItem.location
            val preLocation = doodleItem.originLocation
            var ox = 0f
            var oy = 0f
            preLocation?.let {
                ox = curLocation.x - it.x
                oy = curLocation.y - it.y
            }
            val item = StrokeItem.newInstance(doodleItem).apply {
                this.ox = view.getUnionCommX(ox)
                this.oy = view.getUnionCommY(oy)
                // When scaling, the relative rect is sent and ox/oy are replaced by the absolute
                // current location. The same replacement happens for an element whose scale is not
                // 1.0, even when it is only moved.
                if (isScale) {
                    this.rx = view.getUnionCommX(doodleItem.relativeRect.left * 1f)
                    this.ry = view.getUnionCommY(doodleItem.relativeRect.top * 1f)
                    this.rw = view.getUnionCommX(doodleItem.relativeRect.width() * 1f)
                    this.rh = view.getUnionCommY(doodleItem.relativeRect.height() * 1f)
                    this.ox = view.getUnionCommX(curLocation.x)
                    this.oy = view.getUnionCommY(curLocation.y)
                } else {
                    // 已缩放的元素发送当前位置
                    if (doodleItem.scale != 1.0f) {
                        this.ox = view.getUnionCommX(curLocation.x)
                        this.oy = view.getUnionCommY(curLocation.y)
                    }
                }
            }
            eids.add(item)
        }
        whiteboardCommand.bean.eids = eids
        // The skip applies only to a one-item list; a creating text inside a larger selection is
        // pushed with the rest.
        if (its.size == 1 && its[0] is DoodleText) {
            if ((its[0] as DoodleText).isCreateState()) {
                // 创建中的文本不入栈
                return whiteboardCommand
            }
        }
        if (pushStack) {
            CommandMiddle.pushStartCommand(view, its, whiteboardCommand)
        }
        return whiteboardCommand
    }

    /**
     * 处理涂鸦移动
     */
    @JvmStatic
    fun gElementChanging(
        view: DoodleView,
        isScale: Boolean,
        its: List<IDoodleItem>
    ): WhiteboardCommand {
        // Intermediate step between start and end, and never pushed. Offsets follow the same
        // origin rule as gElementChangeStart, but originLocation is not set here, so an element
        // that was never started reports zero offsets.
        val whiteboardCommand = WhiteboardCommand()
        whiteboardCommand.wbid = view.wbid
        whiteboardCommand.command = 2
        whiteboardCommand.bean.touch =
            "move"
        // 解析数据
        val eids = mutableListOf<StrokeItem>()
        its.forEachIndexed { index, doodleItem ->
            val curLocation = doodleItem.location
            val preLocation = doodleItem.originLocation ?: curLocation
            val item = StrokeItem.newInstance(doodleItem).apply {
                this.ox = view.getUnionCommX(curLocation.x - preLocation.x)
                this.oy = view.getUnionCommY(curLocation.y - preLocation.y)
                if (isScale) {
                    this.rx = view.getUnionCommX(doodleItem.relativeRect.left * 1f)
                    this.ry = view.getUnionCommY(doodleItem.relativeRect.top * 1f)
                    this.rw = view.getUnionCommX(doodleItem.relativeRect.width() * 1f)
                    this.rh = view.getUnionCommY(doodleItem.relativeRect.height() * 1f)
                    this.ox = view.getUnionCommX(curLocation.x)
                    this.oy = view.getUnionCommY(curLocation.y)
                } else {
                    // 已缩放的元素发送当前位置
                    if (doodleItem.scale != 1.0f) {
                        this.ox = view.getUnionCommX(curLocation.x)
                        this.oy = view.getUnionCommY(curLocation.y)
                    }
                }
            }
            eids.add(item)
        }
        // commandPts carries the ts of the begin command CommandMiddle finds for this command's
        // uid, or 0 when it finds none.
        val beginCommand = CommandMiddle.getBeginCommand(whiteboardCommand.uid)
        whiteboardCommand.bean.commandPts =
            beginCommand?.ts ?: 0L
        // Elements go into changingElements, not eids as in the start and end commands.
        whiteboardCommand.bean.changingElements = eids
        return whiteboardCommand
    }

    /**
     * 滚动白板
     */
    @JvmStatic
    fun gMoveBoard(view: DoodleView, ox: Float, oy: Float): WhiteboardCommand {
        val whiteboardCommand = WhiteboardCommand()
        whiteboardCommand.wbid = view.wbid
        whiteboardCommand.command = 10
        whiteboardCommand.bean.op = "scrollTo"
        // Only the vertical scroll is sent, negated and multiplied by doodleScale before
        // conversion: oy 200 at scale 1.5 becomes -300.
        whiteboardCommand.bean.oy = view.getUnionCommY(-oy * view.doodleScale)
        return whiteboardCommand
    }

    /**
     * 图片创建命令
     */
    @JvmStatic
    fun gChartlet(view: DoodleView, item: DoodleBitmap): WhiteboardCommand {
        // The bitmap is looked up by the item's extract key through ImageProvider.
        val bitmap = ImageProvider.instance.load(item.extract)
        val whiteboardCommand = WhiteboardCommand()
        whiteboardCommand.wbid = view.wbid
        whiteboardCommand.command = 1
        whiteboardCommand.etype = 100
        whiteboardCommand.eid = item.id
        whiteboardCommand.euid = item.belongId
        whiteboardCommand.timestamp = item.timeStamp
        whiteboardCommand.rect = view.getUnionCommRect(item)
        whiteboardCommand.eoe = 1
        // Pushed before encoding, so the stack entry exists even when the bitmap is missing and
        // data ends up null.
        CommandMiddle.pushCommandNoPair(view, listOf(item), whiteboardCommand)
        val byteBuffer = if (bitmap != null && !bitmap.isRecycled) {
            // Bitmaps with an alpha channel are encoded as PNG, and all others as JPEG with
            // quality 30.
            val byteArray = if (bitmap.hasAlpha()) {
                // 带有透明通道
                ImageUtils.bitmap2Bytes(bitmap, Bitmap.CompressFormat.PNG, 10)
            } else {
                ImageUtils.bitmap2Bytes(bitmap, Bitmap.CompressFormat.JPEG, 30)
            }
            val tempBuffer = ByteBuffer.wrap(byteArray)
            DoodleLog.iTag(
                this,
                "send photo data, size:%s",
                UtilsBridge.byte2FitMemorySize(tempBuffer.remaining().toLong())
            )
            tempBuffer
        } else {
            // A missing or recycled bitmap is only logged; the command is still returned with null
            // data.
            DoodleLog.wTag(
                this@YCKDoodleGenerate,
                "%s ! cannot find this image! %s",
                bitmap?.isRecycled ?: "bitmap is null",
                item
            )
            null
        }
        whiteboardCommand.data = byteBuffer
        return whiteboardCommand
    }

    /**
     * 重做命令
     */
    @JvmStatic
    fun gRedo(view: DoodleView, opItem: DoodleStackBean): WhiteboardCommand {
        // Points at the target action through the stack entry's command timestamp and euid, copied
        // into cts and cuid. No element data is sent and nothing is pushed; gUndo does the same
        // with code 20.
        val whiteboardCommand = WhiteboardCommand()
        whiteboardCommand.wbid = view.wbid
        whiteboardCommand.command = 21
        whiteboardCommand.cts = opItem.command.timestamp
        whiteboardCommand.cuid = opItem.command.euid
        return whiteboardCommand
    }

    /**
     * 撤销命令
     */
    @JvmStatic
    fun gUndo(view: DoodleView, opItem: DoodleStackBean): WhiteboardCommand {
        val whiteboardCommand = WhiteboardCommand()
        whiteboardCommand.wbid = view.wbid
        whiteboardCommand.command = 20
        whiteboardCommand.cts = opItem.command.timestamp
        whiteboardCommand.cuid = opItem.command.euid
        return whiteboardCommand
    }

    /**
     * 请求同步全部数据
     */
    @JvmStatic
    fun gSync(view: DoodleView): WhiteboardCommand {
        // The three sync requests share code 112 and differ only in bean.op and its extra fields;
        // none of them touch CommandMiddle.
        val whiteboardCommand = WhiteboardCommand()
        whiteboardCommand.wbid = view.wbid
        whiteboardCommand.command = 112
        whiteboardCommand.bean.op = "syncAll"
        return whiteboardCommand
    }

    /**
     * 请求同步单个元素（图片）数据
     */
    @JvmStatic
    fun gSyncForImage(view: DoodleView, eid: Int, uid: Long): WhiteboardCommand {
        val whiteboardCommand = WhiteboardCommand()
        whiteboardCommand.wbid = view.wbid
        whiteboardCommand.command = 112
        val bean = whiteboardCommand.bean
        // syncData names one element by its id and owner uid.
        bean.op = "syncData"
        bean.elementId = eid
        bean.euid = uid
        return whiteboardCommand
    }

    /**
     * 请求同步撤销/重做栈
     */
    @JvmStatic
    fun gSyncStack(view: DoodleView, isUndo: Boolean): WhiteboardCommand {
        val whiteboardCommand = WhiteboardCommand()
        whiteboardCommand.wbid = view.wbid
        whiteboardCommand.command = 112
        // isUndo picks which stack the request asks for.
        whiteboardCommand.bean.op = if (isUndo) "syncAllCmds" else "syncAllRedos"
        return whiteboardCommand
    }

    /**
     * 文本更新
     */
    @JvmStatic
    fun gTextChange(view: DoodleView, doodleText: DoodleText): WhiteboardCommand {
        // A non-null lastAppendString means only the appended piece is sent and isAppend is true.
        // Otherwise the whole text is sent with isAppend false, or an empty string when getText
        // returns null.
        val sb = doodleText.lastAppendString()
        var result: ByteBuffer? = null
        val text = sb ?: (doodleText.getText() ?: "")
        var isAppend = false
        if (sb != null) {
            isAppend = true
        }
        try {
            result = ByteBuffer.wrap(
                text.toByteArray(Charset.forName("utf-8"))
            )
        } catch (e: UnsupportedEncodingException) {
            DoodleLog.eTag("YCKDoodleGenerate", e)
        }
        val wbId = view.wbid
        val command = WhiteboardCommand().apply {
            this.wbid = wbId
            if (result != null) {
                this.data = result
            }
            bean.apply {
                size = doodleText.originSize.toInt()
                // color!! throws NullPointerException when the text has no color; gTextChangeWidth
                // and gTextEdit share this requirement.
                color = doodleText.color.color!!.toLong()
                this.isAppend = isAppend
            }
        }
        // A text still being created gets creation-style fields with eoe 0. An existing text gets
        // a code 2 "move" carrying a changed-text StrokeItem.
        if (doodleText.isCreateState()) {
            val absoluteRect = doodleText.absoluteRect
            command.apply {
                this.command = 1
                etype = 110
                eid = doodleText.id
                euid = doodleText.belongId
                eoe = 0
                bean.apply {
                    // 文本左上角点
                    rectX = view.getUnionCommX(absoluteRect.left.toFloat()).toFloat()
                    rectY = view.getUnionCommY(absoluteRect.top.toFloat()).toFloat()
                    // 文本宽高，额外留出余量
                    rectWidth = view.getUnionCommX(absoluteRect.width().toFloat() + 10).toFloat()
                    rectHeight = view.getUnionCommY(absoluteRect.height().toFloat() + 16).toFloat()
                }
            }
            // Only the first change of a creating text pushes a start, and the text takes the
            // command's timestamp, so the item and the start entry carry the same time.
            if (doodleText.isFirstChanged()) {
                doodleText.timeStamp = command.timestamp
                CommandMiddle.pushStartCommand(view, listOf(doodleText), command)
            }
        } else {
            val absoluteRect = doodleText.absoluteRect
            command.apply {
                this.command = 2
                bean.apply {
                    touch = "move"
                    val eids = mutableListOf<StrokeItem>()
                    eids.add(StrokeItem.newInstance(doodleText).apply {
                        // 标记文本已变化
                        this.isChangeText = true
                        // rx and ry subtract the text's ox and oy from absoluteRect, whereas the
                        // creation branch above uses absoluteRect directly.
                        this.rx =
                            view.getUnionCommX(absoluteRect.left - doodleText.ox)
                        this.ry =
                            view.getUnionCommY(absoluteRect.top - doodleText.oy)
                        // 文本宽高，额外留出余量
                        this.rw = view.getUnionCommX(absoluteRect.width().toFloat() + 10)
                        this.rh = view.getUnionCommY(absoluteRect.height().toFloat() + 16)
                    })
                    changingElements = eids
                    // commandPts is looked up the same way as in gElementChanging.
                    val beginCommand = CommandMiddle.getBeginCommand(command.uid)
                    bean.commandPts =
                        beginCommand?.ts ?: 0L
                }
            }
        }
        return command
    }


    /**
     * 改变文本宽度
     */
    fun gTextChangeWidth(view: DoodleView, doodleText: DoodleText): WhiteboardCommand {
        // Builds the same "move" body as gTextChange's non-create branch, but with no data, no
        // isAppend and no isChangeText flag; nothing is pushed.
        val wbId = view.wbid
        val command = WhiteboardCommand().apply {
            this.wbid = wbId
            bean.apply {
                size = doodleText.originSize.toInt()
                color = doodleText.color.color!!.toLong()
            }
        }
        val absoluteRect = doodleText.absoluteRect
        command.apply {
            this.command = 2
            bean.apply {
                touch = "move"
                val eids = mutableListOf<StrokeItem>()
                eids.add(StrokeItem.newInstance(doodleText).apply {
                    this.rx = view.getUnionCommX(absoluteRect.left - doodleText.ox)
                    this.ry = view.getUnionCommY(absoluteRect.top - doodleText.oy)
                    // 文本宽高，额外留出余量
                    this.rw = view.getUnionCommX(absoluteRect.width().toFloat() + 10)
                    this.rh =
                        view.getUnionCommY(absoluteRect.height().toFloat() + 16)
                })
                changingElements = eids
                val beginCommand = CommandMiddle.getBeginCommand(command.uid)
                bean.commandPts =
                    beginCommand?.ts ?: 0L
            }
        }
        return command
    }

    /**
     * 文本编辑命令
     *
     * @param view 白板视图
     * @param item 文本元素
     * @param isStart 是否为编辑开始
     */
    @JvmStatic
    fun gTextEdit(view: DoodleView, item: DoodleText, isStart: Boolean): WhiteboardCommand {
        // Four cases. A creating text at start delegates to gTextChange. A creating text at the
        // end builds the final creation command with eoe 1 and the full text, then pushes the end
        // half. An existing text delegates to gElementChangeStart or gElementChangeEnd with
        // isScale false.
        val command = if (item.isCreateState()) {
            if (isStart) {
                gTextChange(view, item)
            } else {
                // 最终文本保存时才需要
                var result: ByteBuffer? = null
                val text = item.getText()
                try {
                    result = ByteBuffer.wrap(text.toByteArray(Charset.forName("utf-8")))
                } catch (e: UnsupportedEncodingException) {
                    DoodleLog.wTag(this, e)
                }
                WhiteboardCommand().apply {
                    wbid = view.wbid
                    this.command = 1
                    etype = 110
                    eid = item.id
                    eoe = 1
                    euid = item.belongId
                    if (result != null) {
                        data = result
                    }
                    bean.apply {
                        val absoluteRect = item.absoluteRect
                        // 文本左上角点
                        rectX = view.getUnionCommX(absoluteRect.left - item.ox).toFloat()
                        rectY = view.getUnionCommY(absoluteRect.top - item.oy).toFloat()
                        // 文本宽高，额外留出余量
                        rectWidth = view.getUnionCommX(absoluteRect.width().toFloat() + 10).toFloat()
                        rectHeight = view.getUnionCommY(absoluteRect.height().toFloat() + 16).toFloat()
                        size = item.originSize.toInt()
                        color = item.color.color!!.toLong()
                    }
                }.also {
                    CommandMiddle.pushEndCommand(view, listOf(item), it)
                }
            }
        } else {
            if (isStart) {
                gElementChangeStart(view, false, listOf(item), true)
            } else {
                gElementChangeEnd(view, false, listOf(item))
            }
        }
        return command
    }

    /**
     * 复制粘贴命令
     */
    @JvmStatic
    fun gCopyItem(view: DoodleView, item: IDoodleItem): WhiteboardCommand {
        // A single-item "paste" pushed as one entry; unlike gItemsPaste it sets no offset, no
        // source wbid and no eid.
        val mainCommand = WhiteboardCommand()
        mainCommand.wbid = view.wbid
        mainCommand.command = 2
        val bean = mainCommand.bean
        bean.eids = listOf(StrokeItem.newInstance(item))
        bean.touch = "paste"
        CommandMiddle.pushCommandNoPair(view, listOf(item), mainCommand)
        return mainCommand
    }

    /**
     * 删除元素
     */
    @JvmStatic
    fun gDeleteItem(view: DoodleView, items: List<IDoodleItem>): WhiteboardCommand {
        // Command code 3 with one StrokeItem per item, in list order. An empty list still produces
        // and pushes a command with empty eids.
        val whiteboardCommand = WhiteboardCommand()
        whiteboardCommand.wbid = view.wbid
        whiteboardCommand.command = 3
        val eids = mutableListOf<StrokeItem>()
        for (item in items) {
            eids.add(StrokeItem.newInstance(item))
        }
        whiteboardCommand.bean.eids = eids
        CommandMiddle.pushCommandNoPair(view, items, whiteboardCommand)
        return whiteboardCommand
    }


    /**
     * 旋转元素
     *
     * @param doodle DoodleView
     * @param item 旋转的元素
     */
    @JvmStatic
    fun gItemRotate(
        doodle: DoodleView,
        item: IDoodleItem,
        isContinued: Boolean,
        isForce: Boolean
    ): WhiteboardCommand? {
        val cmd = WhiteboardCommand()
        cmd.wbid = doodle.wbid
        cmd.command = 2
        val bean = cmd.bean
        bean.eids = listOf(StrokeItem.newInstance(item))
        // For a DoodleItemBase, the pivot is sent minus the item's ox/oy offset; other items send
        // no pivot.
        if (item is DoodleItemBase) {
            bean.pivot = Point(
                doodle.getUnionCommX(item.pivotX - item.ox),
                doodle.getUnionCommY(item.pivotY - item.oy)
            )
        }
        bean.touch =
            if (isContinued) {
                "continuousRotate"
            } else {
                "rotate"
            }
        // Continuous rotation is throttled unless isForce is set, returns null when held back, and
        // is never pushed. A plain rotate is always returned and pushed as a single entry.
        if (isContinued) {
            if (!isForce) {
                // 不能太频繁发命令
                val shouldSend = isThrottleElapsed()
                if (!shouldSend) {
                    return null
                }
            }
        } else {
            CommandMiddle.pushCommandNoPair(doodle, listOf(item), cmd)
        }

        return cmd
    }


    /**
     * 组合元素
     *
     * @param view DoodleView
     * @param item 需要组合的元素
     */
    @JvmStatic
    fun gItemCombine(view: DoodleView, item: DoodleMultiItem): WhiteboardCommand {
        val cmd = WhiteboardCommand()
        cmd.wbid = view.wbid
        cmd.command = 2
        val bean = cmd.bean
        // eids lists the selected children, while elementId and the rect describe the new group.
        bean.eids = item.selectedItems.map { StrokeItem.newInstance(it) }
        bean.touch = "combine"
        // 组合元素组合数据
        bean.elementId = item.id
        item.absoluteRect.apply {
            bean.rectX = view.getUnionCommX(left.toFloat()).toFloat()
            bean.rectY = view.getUnionCommY(top.toFloat()).toFloat()
            bean.rectWidth = view.getUnionCommX(width().toFloat()).toFloat()
            bean.rectHeight = view.getUnionCommY(height().toFloat()).toFloat()
        }
        // The group takes the command's timestamp, so the item and the command carry the same
        // time.
        item.timeStamp = cmd.timestamp
        // The entry is registered against the children, not the group item.
        CommandMiddle.pushCommandNoPair(view, item.selectedItems, cmd)
        return cmd
    }

    /**
     * 叠层操作
     *
     * @param doodle DoodleView
     * @param items 需要叠层的元素
     * @param isFront 是否移动到前面
     */
    @JvmStatic
    fun gChangeElementLevel(
        doodle: DoodleView,
        items: List<IDoodleItem>,
        isFront: Boolean
    ): WhiteboardCommand {
        val cmd = WhiteboardCommand()
        cmd.wbid = doodle.wbid
        cmd.command = 2
        val bean = cmd.bean
        // One StrokeItem per item, in list order; the direction travels only in the touch string.
        bean.eids = items.map { StrokeItem.newInstance(it) }
        bean.touch =
            if (isFront) {
                "toFront"
            } else {
                "toBack"
            }
        CommandMiddle.pushCommandNoPair(doodle, items, cmd)
        return cmd
    }

    /**
     * 拆组操作
     *
     * @param view DoodleView
     * @param item 需要拆组的组合
     */
    @JvmStatic
    fun gItemDecombine(view: DoodleView, item: DoodleMultiItem): WhiteboardCommand {
        val cmd = WhiteboardCommand()
        cmd.wbid = view.wbid
        cmd.command = 2
        val bean = cmd.bean
        // eids holds the group itself, where combine lists the children; the entry is pushed
        // against the group.
        bean.eids = listOf(StrokeItem.newInstance(item))
        bean.touch = "decombine"
        // 组合元素组合数据
        bean.elementId = item.id
        item.absoluteRect.apply {
            bean.rectX = view.getUnionCommX(left.toFloat()).toFloat()
            bean.rectY = view.getUnionCommY(top.toFloat()).toFloat()
            bean.rectWidth = view.getUnionCommX(width().toFloat()).toFloat()
            bean.rectHeight = view.getUnionCommY(height().toFloat()).toFloat()
        }
        CommandMiddle.pushCommandNoPair(view, listOf(item), cmd)
        return cmd
    }

    /**
     * 多个元素加锁操作
     *
     * @param doodle DoodleView
     * @param lock 加锁/解锁
     * @param items 需要加锁的元素
     */
    @JvmStatic
    fun gLockOrUnLock(doodle: DoodleView, lock: Boolean, items: List<IDoodleItem>): WhiteboardCommand {
        val cmd = WhiteboardCommand()
        cmd.wbid = doodle.wbid
        cmd.command = 2
        val bean = cmd.bean
        // Lock and unlock share one shape and differ only in the touch string.
        bean.eids = items.map { StrokeItem.newInstance(it) }
        bean.touch =
            if (lock) {
                "lock"
            } else {
                "unlock"
            }
        CommandMiddle.pushCommandNoPair(doodle, items, cmd)
        return cmd
    }

    /**
     * 粘贴元素
     */
    @JvmStatic
    fun gItemsPaste(view: DoodleView, bean: DoodleCopyBean): WhiteboardCommand {
        val items = bean.selectedItems
        val mainCommand = WhiteboardCommand()
        mainCommand.wbid = view.wbid
        mainCommand.command = 2
        val pasteBean = mainCommand.bean
        // The paste offset grows with pasteTimes: 1 gives 3000 and 2 gives 6000, applied equally
        // to x and y.
        pasteBean.dos = (bean.pasteTimes * 0.03f * 100000).toInt()
        pasteBean.dosx = pasteBean.dos
        pasteBean.dosy = pasteBean.dos
        // 原文档的id
        pasteBean.srcWbid = view.wbid
        pasteBean.eids = items
        pasteBean.touch = "paste"
        mainCommand.eid = view.generateItemPosId()
        // 为粘贴的元素预留连续的位置id
        view.setStartItemPosId(bean.selectedItems.size + mainCommand.eid - 1)
        // Registered with an empty item list, unlike the other pushCommandNoPair callers.
        CommandMiddle.pushCommandNoPair(view, listOf(), mainCommand)
        return mainCommand
    }
}
