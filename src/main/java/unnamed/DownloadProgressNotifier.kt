/*
 * Delivers one progress update (entity, bytes done, total) to each listener in the connection's
 * callbacks, which must be an ArrayList or the cast fails.
 */
package unnamed

import app.cylania.account.db.entitiy.DownloadEntity
import com.download.service.DownloadConnection
import com.download.service.IDownloadStatusListener

class DownloadProgressNotifier(
		private val connection: DownloadConnection,
		private val entity: DownloadEntity,
		private val bytesDone: Long,
		private val total: Int
) : Runnable {

	override fun run() {
		@Suppress("UNCHECKED_CAST")
		val callbacks = (connection.callbacks as ArrayList<IDownloadStatusListener>)
		for (callback in callbacks) {
			callback.onDownloadProgress(entity, bytesDone, total)
		}
	}
}
