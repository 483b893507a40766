/*
 * Abstract view base for a whiteboard that holds its id in wbid (-1 until set) and declares the
 * command and sync operations that subclasses must provide.
 */
package ai.velmerel.kit.data

import ai.velmerel.kit.data.doodle.bean.WhiteboardCommand
import android.content.Context
import android.widget.FrameLayout

abstract class Whiteboard(context: Context): FrameLayout(context) {
    var wbid: Long = -1

    abstract fun reset()

    abstract fun sendCommand(command: WhiteboardCommand?)

    abstract fun receiveCommand(data: WhiteboardCommand)

    abstract fun forcedSyncFromUid(uid: Long)

    abstract fun forcedSyncFromUid(uid: Long, isOpenRetry: Boolean)

    /**
     * requestSync and resync both default to syncFromUid, and a subclass may override either one.
     */
    open fun requestSync(uid: Long) {
        syncFromUid(uid)
    }

    open fun resync(uid: Long) {
        syncFromUid(uid)
    }

    abstract fun syncFromUid(uid: Long)

    abstract fun syncFromUid(uid: Long, isOpenRetry: Boolean)

    abstract fun syncDataOfEid(eid: Long, uid: Long, to: Long, times: Int)

}
