/*
 * A single-method callback that receives a download task's resulting File, which may be null.
 */
package app.cylania.videoclass.module.courseware

import java.io.File

fun interface IDownloadTaskListener {

    fun onDownloadTaskFinished(file: File?)
}
