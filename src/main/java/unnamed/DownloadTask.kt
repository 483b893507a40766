/*
 * Applies one download event, chosen by type, to a shared DownloadConnection. Type 1 reports a
 * file length, 3 a success and 0 a failure. Type 2 removes the entity from activeTasks, and any
 * other type adds it. Success and failure notify every callback, report the active list size to
 * list listeners and call updateReadState; success also shows a toast naming the file. Add and
 * remove lock activeTasks, then post a DownloadDispatchRunnable to the UI thread.
 */
package unnamed

import app.cylania.R
import app.cylania.account.db.entitiy.DownloadEntity
import app.cylania.base.AppContext
import app.cylania.utils.ThreadUtil
import app.cylania.utils.ToastUtils

import com.download.service.DownloadConnection

/**
 * 下载任务的产出任务
 *
 */
class DownloadTask(private val connection: DownloadConnection, private val entity: DownloadEntity, private val type: Int) :
    Runnable {
    override fun run() {
        when (type) {
            1 -> {
                connection.callbacks.forEach { each ->
                    each.onUpdateFileLength(entity)
                }
            }

            3 -> {
                connection.callbacks.forEach { each ->
                    each.onDownloadSuccess(entity)
                }
                connection.listStatusList.forEach {
                    it.onListSizeChange(connection.activeTasks.size)
                }
                connection.updateReadState()
                ToastUtils.show(AppContext.getAppContext().getString(R.string.download_success_tip, entity.fileName))
            }

            0 -> {
                connection.callbacks.forEach { each ->
                    each.onDownloadFail(entity)
                }
                connection.listStatusList.forEach {
                    it.onListSizeChange(connection.activeTasks.size)
                }
                connection.updateReadState()
            }

            2 -> {
                removeEntity()
            }

            else -> {
                synchronized(connection.activeTasks) {
                    // Duplicates judged by containsTask are skipped, so adding an entity twice
                    // neither grows the list nor dispatches again.
                    if (!connection.containsTask(entity)) {
                        connection.activeTasks.add(entity)
                        connection.callback?.addData(entity)
                        ThreadUtil.runOnUIThread(DownloadDispatchRunnable(connection, 4))
                    }
                }
            }
        }
    }

    /**
     * 移除数据信息
     *
     */
    private fun removeEntity() {
        synchronized(connection.activeTasks) {
            val active = connection.activeTasks
            for (i in 0..<active.size) {
                val item = active[i]
                if (item.id == entity.id) {
                    val position = i
                    // Only the first entry with a matching id is removed, and its old index goes
                    // to removeData. The loop breaks at once, so the range fixed at the old size
                    // is never read past.
                    active.removeAt(position)
                    connection.callback?.removeData(entity, position)
                    ThreadUtil.runOnUIThread(DownloadDispatchRunnable(connection, 2))
                    break
                }
            }
        }
    }
}
