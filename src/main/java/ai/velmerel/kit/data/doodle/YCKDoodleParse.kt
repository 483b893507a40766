/*
 * Turns incoming whiteboard commands for one DoodleView into drawable items: strokes, shapes,
 * text, images, custom views and laser pointers. dispatch filters a command by board id, command
 * kind and duplicate check. It then hands the command to DispatchByController, which runs the
 * @Controller method whose type list holds data.etype. Handlers map coordinates from the shared
 * union space into view space with revertUnionCommX/Y and scale stroke sizes with getYCKUniteSize
 * against unificationWidth. Stroke and text items arrive in pieces, and eoe marks each piece: 1
 * finishes the item and pushes an end command to CommandMiddle, -1 cancels and removes it, and
 * other values update it. Image decoding runs on ImageProvider's executor and reports back to the
 * view when done.
 */
package ai.velmerel.kit.data.doodle

import ai.velmerel.kit.data.doodle.bean.WhiteboardCommand
import ai.velmerel.kit.data.doodle.core.IDoodleItem
import ai.velmerel.kit.data.doodle.core.NVIDoodleItem
import ai.velmerel.kit.data.doodle.effect.DoodleColor
import ai.velmerel.kit.data.doodle.effect.DoodlePen
import ai.velmerel.kit.data.doodle.effect.DoodleShape
import ai.velmerel.kit.data.doodle.effect.DoodleStrokeStyle
import ai.velmerel.kit.data.doodle.items.DoodleBitmap
import ai.velmerel.kit.data.doodle.items.DoodleCustomItem
import ai.velmerel.kit.data.doodle.items.DoodlePath
import ai.velmerel.kit.data.doodle.items.DoodleText
import ai.velmerel.kit.data.doodle.items.abs.DoodleSelectableItemBase
import ai.velmerel.kit.data.doodle.signal.CommandMiddle
import ai.velmerel.kit.data.doodle.utils.DoodleLog
import ai.velmerel.kit.data.doodle.utils.DoodlePoint
import ai.velmerel.kit.data.doodle.utils.DrawUtil
import ai.velmerel.kit.data.doodle.utils.readPoints
import ai.velmerel.kit.data.doodle.utils.common.ObjectParamsUtil
import ai.velmerel.sdk.utils.UtilsBridge
import ai.velmerel.kit.data.doodle.utils.dispatcher.Controller
import ai.velmerel.kit.data.doodle.utils.dispatcher.DispatchByController
import ai.velmerel.kit.data.doodle.utils.image.ImageProvider
import ai.velmerel.kit.data.doodle.utils.image.ImageUtils

import android.content.Context
import android.text.TextUtils
import android.view.View

import java.io.UnsupportedEncodingException
import java.nio.Buffer
import java.util.LinkedList

import kotlin.text.Charsets

import org.json.JSONObject

import unnamed.ListHelper

/**
 * Holds one DoodleView for its whole life, so every handler reads and mutates the same board;
 * pointBuffers is the only state kept between commands.
 */
class YCKDoodleParse(private val doodleView: DoodleView) {

    /**
     * Given a type, this object and the command, the dispatcher runs the annotated handler of this
     * class that lists that type.
     */
    private val dispatcher: DispatchByController<YCKDoodleParse?> =
        DispatchByController<YCKDoodleParse?>()

    /**
     * 鼠标移动点的缓存
     */
    private val pointBuffers = mutableMapOf<Long, LinkedList<DoodlePoint>>()

    /**
     * Returns true only when a handler ran for the command. A false result means one of four
     * things: the command targets another board, data is null, command is not 1, or it repeats an
     * item already present.
     */
    fun dispatch(wbid: Long, data: WhiteboardCommand?): Boolean {
        if ((wbid != doodleView.wbid) || data == null) {
            return false
        }

        // Only command 1 reaches the handlers; every other command value is rejected before
        // dispatch.
        if (data.command == 1) {
            if (2 != data.bean.elementType) {
                //判断是否有已经存在的指令,已经存在的,不处理
                val item: NVIDoodleItem? =
                    doodleView.getDoodleItem(data.eid, data.euid, data.timestamp)
                // An item with the same eid, euid and timestamp already exists, and its
                // itemDrawType is not 2, so this command is a repeat and is dropped.
                if (item != null && item.itemDrawType != 2) {
                    DoodleLog.iTag(this, "多余的指令,不处理$item")
                    return false
                }
            }
        } else {
            return false;
        }

        // A handled command triggers a foreground refresh here, on top of any refresh the handler
        // did itself.
        if (dispatcher.dispatchRVoid(data.etype, this, data)) {
            doodleView.refreshWithForeground()
            return true
        }
        return false
    }


    @Controller(type = [102])
    fun drawCustomView(data: WhiteboardCommand) {
        val eid = data.eid
        val euid = data.euid
        val id: String = DoodleSelectableItemBase.getUnionId(euid, eid)
        val canvasBean = data.bean
        val rx = canvasBean.rectX.toInt()
        val ry = canvasBean.rectY.toInt()
        val rw = canvasBean.rectWidth.toInt()
        val rh = canvasBean.rectHeight.toInt()
        val canvasX = doodleView.revertUnionCommX(rx.toFloat()).toInt()
        val canvasY = doodleView.revertUnionCommY(ry.toFloat()).toInt()
        val canvasW = doodleView.revertUnionCommX(rw.toFloat()).toInt()
        val canvasH = doodleView.revertUnionCommY(rh.toFloat()).toInt()

        var size = canvasBean.size
        size = DrawUtil.getYCKUniteSize(size.toFloat(), doodleView.unificationWidth).toInt()
        val byteBuffer = data.data!!
        (byteBuffer as Buffer).position(0)
        val byteArray = ByteArray(byteBuffer.remaining())
        byteBuffer.get(byteArray)
        val jsonStr = String(byteArray, Charsets.UTF_8)
        try {
            val jsonObject = JSONObject(jsonStr)
            val className = jsonObject.optString("className", "android.view.View")
            // Passing false loads the class without running its static initialisers, so nothing
            // from the named class executes before the check below.
            val viewClass = Class.forName(className, false, javaClass.classLoader)
            // Only these two exact classes are accepted. Any other class name, including a
            // subclass of them, logs a warning and returns.
            if (viewClass != DoodleChildView::class.java && viewClass != DoodlePluginView2::class.java) {
                DoodleLog.wTag(TAG, "custom item class is not a board view: %s", className)
                return
            }
            // The chosen class must have a public constructor taking only a Context; otherwise
            // getConstructor throws and the catch below swallows it.
            val instance =
                viewClass.getConstructor(Context::class.java)
                    .newInstance(doodleView.context)
            val params = jsonObject.optString("params", "")
            // The params string from the JSON is applied onto the new instance before it is
            // wrapped.
            ObjectParamsUtil.setParamsToObject(params, instance)
            if (instance is View) {
                val item =
                    DoodleCustomItem(doodleView, instance, canvasW, canvasH).apply {
                        setBelongId(data.euid)
                        setId(data.eid)
                        timeStamp = data.timestamp
                        setLocation(canvasX.toFloat(), canvasY.toFloat())
                        // This second call runs after the first, so the item ends up at the
                        // converted ox/oy position rather than at the rect corner.
                        setLocation(
                            doodleView.revertUnionCommX(canvasBean.ox),
                            doodleView.revertUnionCommY(canvasBean.oy)
                        )
                        setOriginLocation(0f, 0f)
                    }
                // The width and height given to the item come from the converted rect size, not
                // from the view's own measurement.
                doodleView.addItemWithDispatchCreate(item, true)
            }
        } catch (e: Exception) {
            e.printStackTrace();
        }
    }

    /**
     * Handles freehand strokes (1) and the line (10), rectangle (20), hollow circle (32) and arc
     * (13) shapes. All of them grow point by point across several commands from the same user.
     */
    @Controller(type = [1, 10, 20, 32, 13])
    fun drawDoodlePath(data: WhiteboardCommand) {
        val eid = data.eid
        val euid = data.euid
        val id: String = DoodleSelectableItemBase.getUnionId(euid, eid)
        val byteBuffer = data.data
        // One list per user id is reused and cleared, so after this line it holds only the points
        // of the current command piece.
        val points = pointBuffers.getOrPut(euid) { LinkedList() }
        points.clear()
        val pressures = data.bean.pressures
        // An existing path found by union id means this piece continues a stroke already started.
        var doodlePath: DoodlePath? =
            synchronized(this@YCKDoodleParse) { doodleView.findFrontItem(id) as? DoodlePath }

        // eoe == -1 means the drawing was cancelled, so no points are read
        if (data.eoe != -1) {
            // Point post-processing is requested only for emulation-style freehand strokes (etype
            // 1). The pattern is taken from the existing path if there is one, else from the
            // incoming command.
            val needHandled: Boolean
            if (doodlePath != null) {
                needHandled = doodlePath.linePattern == DoodleStrokeStyle.EMULATION.value &&
                        data.etype == 1
            } else {
                // 只处理画笔的情况
                needHandled =
                    data.bean.pattern == DoodleStrokeStyle.EMULATION.value &&
                            data.etype == 1
            }
            // Decodes this piece's points, with pressures, from the payload; a cancelled piece
            // keeps the list empty.
            points.addAll(byteBuffer.readPoints(doodleView, needHandled, pressures, false))
        }
        DoodleLog.iTag(TAG, "receive drawDoodlePath: %s", points)

        // The first piece of a stroke creates the path; later pieces skip this block and only
        // append points.
        if (doodlePath == null) {
            // An etype outside the five cases returns without drawing, so no path is created or
            // registered.
            doodlePath = when (data.etype) {
                //画线
                1 -> {
                    DoodlePath.toPath(doodleView, points).apply {
                        shape = DoodleShape.HAND_WRITE
                    }
                }
                //画直线
                10 -> {
                    DoodlePath.toShape(doodleView, DoodleShape.LINE, points)
                }
                //画空心圆
                32 -> {
                    DoodlePath.toShape(doodleView, DoodleShape.OVAL_CIRCLE, points)
                }
                //画矩形
                20 -> {
                    DoodlePath.toShape(doodleView, DoodleShape.HOLLOW_RECT, points)
                }
                //画弧线
                13 -> {
                    DoodlePath.toShape(doodleView, DoodleShape.ARC, points)
                }

                else -> return;
            }
            doodlePath.let {
                it.setId(eid)
                it.setBelongId(euid)
                it.timeStamp = data.timestamp
                it.pen = DoodlePen.BRUSH
                // originSize keeps the sender's raw size, while size is rescaled for this view's
                // unificationWidth.
                it.originSize = data.size.toFloat()
                it.size = DrawUtil.getYCKUniteSize(data.size.toFloat(), doodleView.unificationWidth)
                it.setColor(DoodleColor(data.color.toInt()))
                it.linePattern = data.bean.pattern
                it.isFillType = data.bean.isFilled
                // The start command is pushed as soon as the path exists, so a later cancel can
                // remove it again through CommandMiddle.
                doodleView.markItemToOptimizeDrawing(it, true)
                // 先推入指令队列, 如果是擦除的话, 稍后移除就可以
                CommandMiddle.pushStartCommand(doodleView, ListHelper.listOf(it), data)
            }
        }

        // Every point decoded from this piece is appended in order; on a cancelled piece the list
        // is empty and nothing is drawn.
        for (point in points) {
            doodlePath.drawNextPoint(point.x, point.y, point.pressure)
        }

        // Both finishing and cancelling end the path's update and park the sender's tip at
        // -100,-100 with both flags false.
        if (data.eoe == 1 || data.eoe == -1) {
            doodleView.setUserTips(data.from, -100f, -100f, false, false)
            doodlePath.endUpdate()
            // A cancelled stroke is withdrawn from the command history and its union id is removed
            // from the view.
            if (data.eoe == -1) {
                CommandMiddle.cancelCommand(doodleView, data)
                doodleView.removeUnionId(id)
            } else {
                CommandMiddle.pushEndCommand(doodleView, ListHelper.listOf(doodlePath), data)
                // With optimised drawing only the finished path is reported; otherwise the whole
                // board is redrawn.
                if (doodleView.isOptimizeDrawing) {
                    doodleView.notifyItemFinishedDrawing(doodlePath)
                } else {
                    doodleView.refreshAll()
                }
            }
        } else if (!points.isEmpty()) {
            val endPoint = points[points.size - 1]
            doodleView.setUserTips(data.from, endPoint.x, endPoint.y, true, true)
        }
    }


    /**
     * Handles text items (type 110): each piece either replaces or appends text, and eoe 1 or -1
     * finishes or cancels the item.
     */
    @Controller(type = [110])
    @Throws(UnsupportedEncodingException::class)
    fun drawDoodleText(data: WhiteboardCommand) {
        val eid = data.eid
        val euid = data.euid
        val id: String = DoodleSelectableItemBase.getUnionId(euid, eid)
        val byteBuffer = data.data
        var text = ""
        // The payload is read from its current position without rewinding; a null payload leaves
        // the text empty.
        if (byteBuffer != null) {
            val byteArray = ByteArray(byteBuffer.remaining())
            byteBuffer.get(byteArray)
            text = String(byteArray, Charsets.UTF_8)
        }
        val entry = data.bean
        val rx = entry.rectX.toInt()
        val ry = entry.rectY.toInt()
        val rw = entry.rectWidth.toInt()
        val rh = entry.rectHeight.toInt()

        val textX = doodleView.revertUnionCommX(rx.toFloat()).toInt()
        val textY = doodleView.revertUnionCommY(ry.toFloat()).toInt()
        val textW = doodleView.revertUnionCommX(rw.toFloat()).toInt()
        val textH = doodleView.revertUnionCommX(rh.toFloat()).toInt()

        val size = DrawUtil.getYCKUniteSize(entry.size.toFloat(), doodleView.unificationWidth)
        val color = DoodleColor(entry.color.toInt())
        var doodleText = doodleView.findFrontItem(id)
        // A missing item, or one under this union id that is not a DoodleText, is replaced by a
        // new empty text. The start command is pushed once, when that text is created.
        if (doodleText == null || doodleText !is DoodleText) {
            doodleText = DoodleText(
                doodleView, "", entry.size.toFloat(), size, color,
                textX.toFloat(),
                textY.toFloat()
            )
            doodleText.timeStamp = data.timestamp
            CommandMiddle.pushStartCommand(
                doodleView,
                ListHelper.listOf<IDoodleItem>(doodleText),
                data
            )
        }
        (doodleText as? DoodleText)?.apply {
            setBelongId(data.euid)
            setId(data.eid)
            setLocation(textX.toFloat(), textY.toFloat())
            // The origin is reset to the current location on every piece, so it tracks the latest
            // received position.
            originLocation = location
            this.color = color
            originSize = data.size.toFloat()
            doodleView.markItemToOptimizeDrawing(doodleText, false)
            // Finishing deselects the text, sets pending add and bit 4 of dirtyFlags together
            // under renderLock, and then marks the item created and pushes the end command.
            if (1 == data.eoe) {
                setSelected(false)
                synchronized(doodleView.renderLock) {
                    doodleView.refreshHelper.preparePendingAdd()
                    doodleView.dirtyFlags = doodleView.dirtyFlags or 4
                }
                created()
                doodleView.notifyItemFinishedDrawing(doodleText)
                CommandMiddle.pushEndCommand(
                    doodleView,
                    ListHelper.listOf<IDoodleItem>(doodleText),
                    data
                )
                doodleView.setUserTips(data.from, -100f, -100f, false, false)
                doodleView.refreshWithBackground()
                //取消绘制
            } else if (-1 == data.eoe) {
                doodleView.removeUnionId(id)
                CommandMiddle.cancelCommand(doodleView, data)
                doodleView.setUserTips(data.from, -100f, -100f, false, false)
                doodleView.refreshWithBackground()
            } else {
                // While typing the text stays selected; isAppend adds to the existing string,
                // otherwise the whole string is replaced.
                setSelected(true)
                if (data.bean.isAppend) {
                    appendString(text)
                } else {
                    setText(text, false)
                }
                // The tip sits at the rect's right edge: textX 100 and textW 50 put it at x 150, y
                // textY.
                doodleView.setUserTips(data.from, (textX + textW).toFloat(), textY.toFloat(), true, false)
            }
        }
    }

    /**
     * 渲染图片
     *
     * @param data 画板指令
     */
    @Controller(type = [100])
    fun drawImage(data: WhiteboardCommand) {
        // Handles image items (type 100); a command without a payload is ignored.
        val byteBuffer = data.data ?: return
        val byteArray = ByteArray(byteBuffer.remaining())
        byteBuffer.get(byteArray)
        // The cache key joins euid, eid and the view's key suffix, e.g. euid 7 and eid 3 give
        // "7_3_" followed by keySubfix.
        val imgId = "" + data.euid + "_" + data.eid + "_" + doodleView.keySubfix
        val entry = data.bean
        val rx = entry.rectX.toInt()
        val ry = entry.rectY.toInt()
        val rw = entry.rectWidth.toInt()
        val rh = entry.rectHeight.toInt()
        val left = doodleView.revertUnionCommX(rx.toFloat()).toInt()
        val top = doodleView.revertUnionCommY(ry.toFloat()).toInt()
        val width = doodleView.revertUnionCommX(rw.toFloat()).toInt()
        val height = doodleView.revertUnionCommY(rh.toFloat()).toInt()
        // The bitmap item is centred in the converted rect: left 10, width 100, top 20, height 40
        // give centre (60, 40).
        val doodleBitmap = DoodleBitmap(doodleView, width.toFloat(), left + width / 2f, top + height / 2f).apply {
            setBelongId(data.euid)
            setId(data.eid)
            timeStamp = data.timestamp
            setLocation(left.toFloat(), top.toFloat(), false)
            setOriginLocation(left.toFloat(), top.toFloat())
            // Sync stays off while decoding; it is switched on only when decoding fails or throws.
            setCanSync(false)
        }
        //先推送，解码图片需要时间
        doodleView.addItemWithDispatchCreate(doodleBitmap, true)
        // Images are a single command with no start/end pair, pushed before decoding so the item
        // is in history at once.
        CommandMiddle.pushCommandNoPair(
            doodleView,
            ListHelper.listOf<IDoodleItem>(doodleBitmap),
            data
        )
        DoodleLog.iTag(
            "DoodleView",
            "image->%s receive image data, size:%s",
            imgId,
            UtilsBridge.byte2FitMemorySize(byteArray.size.toLong())
        )
        // Decoding runs on ImageProvider's executor, so the item may be drawn empty until the
        // bitmap arrives.
        ImageProvider.instance.execute(Runnable {
            try {
                val bitmap = ImageUtils.compress(byteArray)
                // A payload that cannot be decoded is queued under the item's union id through
                // commandParser.addBmp.
                if (bitmap == null) {
                    DoodleLog.wTag(
                        "DoodleView", "cannot decode image from byteArr. try sync from remote. %s",
                        imgId
                    )
                    doodleBitmap.setCanSync(true)
                    val unionId: String = doodleBitmap.unionId
                    doodleView.commandParser.addBmp(unionId)
                } else {
                    DoodleLog.iTag(
                        TAG,
                        "%s decodeBitmap success. the doodlebitmap has init, just set bitmap and saveData",
                        imgId
                    )
                    // The decoded size is recorded, then the item is laid out at 0,0 with the
                    // converted width and height.
                    doodleBitmap.setInitWidthHeightAsync(bitmap.width, bitmap.height)
                    doodleBitmap.changePosition(0, 0, width, height)
                    // The bitmap is cached under imgId before the canvas is told to redraw.
                    ImageProvider.instance.put(imgId, bitmap)
                    if (doodleView.isOptimizeDrawing) {
                        doodleView.notifyCanvasBitmap(doodleBitmap)
                    } else {
                        doodleView.notifyCanvasRedraw()
                    }
                }
            } catch (e: Exception) {
                doodleBitmap.setCanSync(true)
            }
        })
    }

    /**
     * 渲染形状
     *
     * @param data 画板指令
     */
    @Controller(
        type = [41, 42, 43, 44, 45, 46, 47, 49, 50, 51, 52, 53, 54, 55, 56, 57, 58, 59]
    )
    /**
     * Handles one-shot shapes: the item is built from one payload, pushed as a single command and
     * reported finished immediately. etype is mapped to a shape by DoodleShape.convertElementType.
     */
    fun drawMathShape(data: WhiteboardCommand) {
        data.eid
        data.euid
        val byteBuffer = data.data ?: return
        // Points are read without pressures and without the extra handling used for emulated
        // strokes.
        val doodlePoints = byteBuffer.readPoints(doodleView, false, null, false)
        DoodleLog.iTag(TAG, "receive math Shape: %s", doodlePoints)
        val entry = data.bean
        val item = DoodlePath.createShape(
            doodleView, DoodleShape.convertElementType(
                data.etype
            ), doodlePoints, entry.isFilled
        )
        item.setBelongId(data.euid)
        item.id = data.eid
        item.linePattern = entry.pattern
        item.timeStamp = data.timestamp
        item.originSize = data.size.toFloat()
        item.size = DrawUtil.getYCKUniteSize(data.size.toFloat(), doodleView.unificationWidth)
        item.setColor(DoodleColor(data.color.toInt()))
        item.isFillType = entry.isFilled
        CommandMiddle.pushCommandNoPair(doodleView, ListHelper.listOf<IDoodleItem>(item), data)
        doodleView.notifyItemFinishedDrawing(item)
        doodleView.refreshAll()
    }

    /**
     * 渲染激光
     *
     * @param data 画板指令
     */
    @Controller(type = [2])
    fun showLaser(data: WhiteboardCommand) {
        // Moves or hides the sender's laser pointer; an empty file name falls back to the view's
        // peerLaser.
        val byteBuffer = data.data
        var fileName = data.fileName
        if (TextUtils.isEmpty(fileName)) {
            fileName = doodleView.peerLaser
        }
        // Finishing, cancelling or a missing payload hides the sender's laser by parking it at
        // -100,-100 with isEnd set and color 0.
        if (1 == data.eoe || -1 == data.eoe || byteBuffer == null) {
            val laserItem = doodleView.laserManager.getLaserItem(data.from)
            laserItem.p.set(-100f, -100f)
            laserItem.isShowMyBmp = false
            laserItem.isEnd = true
            laserItem.fileName = fileName
            laserItem.color = 0
            doodleView.laserManager.updateLaser(laserItem)
            doodleView.refreshWithForeground()
        } else {
            // The payload is read as x,y int pairs, and a trailing lone int is dropped: 20 bytes
            // hold five ints, giving two points.
            while (byteBuffer.hasRemaining()) {
                val rawX = byteBuffer.getInt()
                if (!byteBuffer.hasRemaining()) {
                    break
                }
                val rawY = byteBuffer.getInt()
                val from = data.from
                // Each point goes from union space to view space, then through toX/toY into canvas
                // coordinates.
                val x = doodleView.revertUnionCommX(rawX.toFloat())
                val y = doodleView.revertUnionCommY(rawY.toFloat())
                val newX = doodleView.toX(x)
                val newY = doodleView.toY(y)
                val color = data.color.toInt()
                // The laser state is per sender, so each pair overwrites that sender's position
                // and a redraw is requested every time.
                val laserItem = doodleView.laserManager.getLaserItem(from)
                laserItem.p.set(newX, newY)
                laserItem.isShowMyBmp = false
                laserItem.isEnd = false
                laserItem.fileName = fileName
                laserItem.color = color
                doodleView.laserManager.updateLaser(laserItem)
                doodleView.refreshWithForeground()
            }
        }
    }

    /**
     * TAG labels this class's log lines.
     */
    companion object {
        private const val TAG: String = "YCKDoodleParse"
    }
}
