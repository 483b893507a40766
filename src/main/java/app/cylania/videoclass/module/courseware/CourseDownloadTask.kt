/*
 * Downloads one file on a background thread through downloadFile.downLoad, then hands the
 * resulting File to the optional listener on the main thread.
 */
package app.cylania.videoclass.module.courseware

import android.content.Context
import android.os.AsyncTask
import app.cylania.utils.download.DownloadFile
import java.io.File

class CourseDownloadTask(val context: Context?, val dir: String, val listener: IDownloadTaskListener? = null, var downloadFile: DownloadFile) :
    AsyncTask<String, Int, File>() {
    override fun doInBackground(vararg params: String): File {
        // Only the first parameter is used; with none, a File built from an empty path is returned
        // without downloading.
        return if (params.isNotEmpty()) {
            downloadFile.downLoad(params[0], context, dir)
        } else {
            File("")
        }
    }

    override fun onPostExecute(result: File?) {
        super.onPostExecute(result)
        listener?.onDownloadTaskFinished(result)
    }
}
