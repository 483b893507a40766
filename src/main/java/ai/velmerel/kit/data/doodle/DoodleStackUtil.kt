/*
 * Keeps one pair of undo and redo stacks of DoodleStackBean per whiteboard id; getInstance creates
 * them lazily, clear drops one, and addCount drops all of them once the reference count reaches
 * zero or below. Local actions enter through pushUndo, which also empties the redo stack. Replayed
 * or remote commands use pushUnExecuteCmd, getCommandFromUdp, cancelCommand and pairCommand, which
 * match beans by their ts. pushUndo, pushRedo, undo, redo, cancelCommand and the two data setters
 * report both sizes to the optional listener, but rePush and getCommandFromUdp do not.
 */
package ai.velmerel.kit.data.doodle

import ai.velmerel.kit.data.doodle.bean.WhiteboardCommand
import ai.velmerel.kit.data.doodle.control.CommondStack
import ai.velmerel.kit.data.doodle.control.DoodleStackBean
import ai.velmerel.kit.data.doodle.core.IDoodleItem
import ai.velmerel.kit.data.doodle.utils.DoodleLog

import android.util.Log

@Suppress("MemberVisibilityCanBePrivate")
class DoodleStackUtil private constructor() {
    /**
     * Beans are matched across both stacks by their ts, and each push ignores a bean whose ts is
     * already present.
     */
    private val undoStack = CommondStack<DoodleStackBean>()
    private val redoStack = CommondStack<DoodleStackBean>()

    /**
     * This is the cap used by trimStack; setMaxStackSize applies a new value to both stacks at
     * once.
     */
    private var maxStackSize: Int = 100

    /**
     * The getter returns a list snapshot. The setter replaces the whole content without removing
     * duplicates or trimming to maxStackSize.
     */
    var redoData: List<DoodleStackBean>
        get() = redoStack.toList()
        set(value) {
            redoStack.clear()
            redoStack.addAll(value)
            sizeChangeListener?.onSizeChanged(undoSize, redoSize)
        }
    var undoData: List<DoodleStackBean>
        get() = undoStack.toList()
        set(value) {
            undoStack.clear()
            undoStack.addAll(value)
            sizeChangeListener?.onSizeChanged(undoSize, redoSize)
        }

    val undoSize: Int
        get() = undoStack.size

    val redoSize: Int
        get() = redoStack.size

    @Volatile
    private var sizeChangeListener: StackSizeChangeListener? = null

    /**
     * For example, setting 10 while the undo stack holds 15 beans polls five of them out right
     * away.
     */
    fun setMaxStackSize(size: Int) {
        maxStackSize = size
        trimStack(true)
        trimStack(false)
    }

    fun setSizeChangeListener(listener: StackSizeChangeListener?) {
        sizeChangeListener = listener
    }

    /**
     * Each excess bean is taken with pollFirst and told, through removeAllDoodleItem, which stack
     * it left. For example, 103 beans with a cap of 100 run the loop three times.
     */
    private fun trimStack(isUndo: Boolean) {
        val trim = if (isUndo) undoStack else redoStack
        while (trim.size > maxStackSize) {
            trim.pollFirst().removeAllDoodleItem(isUndo)
        }
    }

    fun canRedo(): Boolean {
        return !redoStack.isEmpty()
    }

    fun canUndo(): Boolean {
        return !undoStack.isEmpty()
    }

    /**
     * Only the first bean whose ts equals the command's commandPts is removed; when there is no
     * match, only a warning is logged.
     */
    fun cancelCommand(command: WhiteboardCommand) {
        val bean = undoStack.find { it.ts == command.bean.commandPts }
        if (bean != null) {
            undoStack.remove(bean)
            sizeChangeListener?.onSizeChanged(undoSize, redoSize)
        } else {
            DoodleLog.wTag(
                this,
                "remove begin command failed? cannot find the item!  %s",
                command
            )
        }

    }

    /**
     * Removes and returns the last bean with the given ts from the chosen stack, or returns null.
     * The size listener is not notified.
     */
    fun getCommandFromUdp(
        ts: Long,
        isUndo: Boolean,
    ) : DoodleStackBean? {
        val op = if (isUndo) undoStack else redoStack
        var bean : DoodleStackBean? = null
        val last = op.findLast { it.ts == ts }
        if (last != null) {
            op.remove(last)
            bean = last
        }
        return bean
    }

    /**
     * Marks the undo-stack begin bean whose ts equals item.pairedTimeStamp as paired; the item
     * itself is not stored.
     */
    fun pairCommand(item: DoodleStackBean) {
        val beginCommand = undoStack.find { it.ts == item.pairedTimeStamp }
        if (beginCommand != null) {
            beginCommand.hasPaired = true
            DoodleLog.iTag(this, "end command pair successed! %s", beginCommand)
        }

    }

    fun printStack() {
        val builder = StringBuilder()
        if (undoStack.size > 0) {
            builder.append("\n-------------------------------------print undoStack")
            undoStack.forEachIndexed { index, doodleStackBean ->
                builder.append("\nitem$index:$doodleStackBean")
            }
        }
        if (redoStack.size > 0) {
            builder.append("\n-------------------------------------print redoStack")
            redoStack.forEachIndexed { index, doodleStackBean ->
                builder.append("\nitem$index:$doodleStackBean")
            }
        }
        if (builder.isNotEmpty()) {
            Log.i("DoodleStackUtil", builder.toString())
        }
    }

    /**
     * A duplicate ts returns early. When needIntoStack is true, addToItemStack(false) runs before
     * the bean is added.
     */
    fun pushRedo(item: DoodleStackBean, needIntoStack: Boolean = true) {
        if (redoStack.any { it.ts == item.ts }) {
            DoodleLog.iTag(this, "%s已存在于栈中", item)
            return
        }
        if (needIntoStack) {
            item.addToItemStack(false)
        }
        redoStack.add(item)

        DoodleLog.iTag(this, "new redo command:%s", item)
        if (redoStack.size > maxStackSize) {
            trimStack(false)
        }
        sizeChangeListener?.onSizeChanged(undoSize, redoSize)
    }

    /**
     * Passing needIntoStack = false skips addToItemStack and, for undo, leaves the redo stack
     * intact.
     */
    fun pushUnExecuteCmd(stackBean: DoodleStackBean, isUndo: Boolean) {
        if (isUndo) {
            pushUndo(stackBean, needIntoStack = false)
        } else {
            pushRedo(stackBean, needIntoStack = false)
        }
    }

    fun pushUndo(item: DoodleStackBean, needIntoStack: Boolean = true) {
        if (undoStack.any { it.ts == item.ts }) {
            DoodleLog.iTag(this, "已存在于栈中%s", item)
            return
        }
        // A new local action invalidates the redo history, so the redo stack is emptied before the
        // bean is recorded.
        if (needIntoStack) {
            redoStack.clear()
            item.addToItemStack(true)
        }
        undoStack.add(item)
        DoodleLog.iTag(this, "new undo command:%s", item)
        if (undoStack.size > maxStackSize) {
            trimStack(true)
        }
        sizeChangeListener?.onSizeChanged(undoSize, redoSize)
    }

    /**
     * Walks the list from last to first and pushes each bean, with no duplicate check, trimming or
     * listener call.
     */
    fun rePush(items: List<DoodleStackBean>, isUndo: Boolean) {
        items.asReversed().forEach {
            if (isUndo) {
                undoStack.push(it)
            } else {
                redoStack.push(it)
            }
        }
    }

    /**
     * Pops at most one bean whatever the step value, and returns an empty list when the stack is
     * empty. Moving the bean onto the undo stack is left to the caller.
     */
    fun redo(step: Int = 1): List<DoodleStackBean> {
        if (redoStack.size == 0) return emptyList()
        val redo = redoStack.pop()
        sizeChangeListener?.onSizeChanged(undoSize, redoSize)
        return listOf(redo)
    }

    /**
     * Like redo, this pops a single bean and does not push it onto the redo stack itself.
     */
    fun undo(step: Int = 1): List<DoodleStackBean> {
        if (undoStack.size == 0) return emptyList()
        val undo = undoStack.pop()
        sizeChangeListener?.onSizeChanged(undoSize, redoSize)
        return listOf(undo)
    }

    interface StackSizeChangeListener {
        fun onSizeChanged(undoSize: Int, redoSize: Int)
    }

    companion object {

        /**
         * Maps each whiteboard id to its stack instance; access goes through the synchronized
         * companion methods.
         */
        private val instanceMap = mutableMapOf<Long, DoodleStackUtil>()
        private var refCount = 0

        @Synchronized
        @JvmStatic
        fun clear(wbid: Long) {
            // Detaches the listener and empties both stacks, so code still holding this instance
            // sees no stale data. The -1L entry is also dropped on every clear.
            instanceMap.remove(wbid)?.let { stack ->
                stack.sizeChangeListener = null
                stack.redoStack.clear()
                stack.undoStack.clear()
            }
            instanceMap.remove(-1L)
        }

        @JvmStatic
        fun generateNewOperation(
            items: List<IDoodleItem>,
            command: WhiteboardCommand,
            needPair: Boolean = true,
        ): DoodleStackBean {
            return DoodleStackBean.buildInstance(items, command, needPair)
        }

        @JvmStatic
        @Synchronized
        fun getInstance(wbid: Long): DoodleStackUtil {
            return instanceMap.getOrPut(wbid) {
                DoodleStackUtil()
            }
        }

        @JvmStatic
        @Synchronized
        fun removeAll(wbid: Long) {
            // Empties both stacks but keeps the instance and its listener registered under the
            // same id.
            instanceMap[wbid]?.apply {
                redoStack.clear()
                undoStack.clear()
            }?.run {
                instanceMap[wbid] = this
            }

        }

        /**
         * Adds a signed delta to the shared reference count; at zero or below, every per-board
         * instance is discarded.
         */
        @Synchronized
        fun addCount(count: Int) {
            refCount += count
            try {
                if (refCount <= 0) {
                    instanceMap.clear()
                }
            } catch (e: Exception) {
                DoodleLog.wTag(DoodleStackUtil::class.java.simpleName, e)
            }
        }
    }

}
