/*
 * Updates a download record in DownDataPool; kind 0 first deletes the file at the entity's path
 * and, after the update, adds the entity back as a task on the download connection.
 */
package unnamed

import app.cylania.account.db.datapool.DownDataPool
import app.cylania.account.db.entitiy.DownloadEntity

import com.download.service.DownServiceManager

import java.io.File

public class DownloadRunnable(val entity: DownloadEntity?, val kind: Int) : Runnable {
    public override fun run() {
        // The entity is required; a null one throws NullPointerException before any work is done.
        val entity = this.entity!!
        when (kind) {
            0 -> {
                val manager = DownServiceManager
                // drop the partial file and queue the task again
                val file = File(entity.filePath)
                if (file.exists()) {
                    file.delete()
                }
                DownDataPool.upDateDownloadData(entity)
                DownServiceManager.connection.addTask(entity)
            }
            else -> {
                val manager = DownServiceManager
                DownDataPool.upDateDownloadData(entity)
            }
        }
    }
}
