/*
 * Runs one download-list action on a DownloadConnection, chosen by mode. Mode 0 copies matching
 * pool entries into the active tasks under the connection's lock, then schedules mode 1 on the UI
 * thread. Modes 1 to 5 report the active-task count to every listener. Mode 6 clears the tasks and
 * schedules mode 5. Any other mode reports the unread state.
 */
package unnamed

import app.cylania.account.db.datapool.DownDataPool
import app.cylania.utils.ThreadUtil

import com.download.service.DownloadConnection

class DownloadDispatchRunnable(private val connection: DownloadConnection, private val mode: Int) : Runnable {
    override fun run() {
        when (mode) {
            0 -> synchronized(connection.activeTasks) {
                for (entity in DownDataPool.downloadList) {
                    // Only load states 0 and 1 are taken, and containsTask stops an entry that is
                    // already present from being added twice.
                    if ((entity.loadState == 0 || entity.loadState == 1) && !connection.containsTask(entity)) {
                        connection.activeTasks.add(entity)
                        connection.callback?.addData(entity)
                    }
                }
                ThreadUtil.runOnUIThread(DownloadDispatchRunnable(connection, 1))
            }
            1 -> connection.listStatusList.forEach {
                it.onListSizeChange(connection.activeTasks.size)
            }
            2 -> connection.listStatusList.forEach {
                it.onListSizeChange(connection.activeTasks.size)
            }
            3 -> connection.listStatusList.forEach {
                it.onListSizeChange(connection.activeTasks.size)
            }
            4 -> connection.listStatusList.forEach {
                it.onListSizeChange(connection.activeTasks.size)
            }
            5 -> connection.listStatusList.forEach {
                it.onListSizeChange(connection.activeTasks.size)
            }
            6 -> clearDownloadList()
            else -> {
                // This is true when nothing is unread, so listeners receive true only when unread
                // entries exist.
                val hasReadDownloadList = DownDataPool.getUnReadDownloadList().isEmpty()
                connection.listStatusList.forEach {
                    it.onReadStateChange(!hasReadDownloadList)
                }
            }
        }
    }

    private fun clearDownloadList() {
        synchronized(connection.activeTasks) {
            connection.activeTasks.clear()
            connection.callback?.clearAll()
            ThreadUtil.runOnUIThread(DownloadDispatchRunnable(connection, 5))
        }
    }
}
