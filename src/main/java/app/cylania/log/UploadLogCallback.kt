/*
 * Relays each upload outcome to an optional wrapped callback. On failure it also gathers the
 * pending upload files and reports a JSON summary through ReportHandler, with counts, time
 * arguments and each file's existence, size and path.
 */
package app.cylania.log

import ai.velmerel.sdk.debug.tracker.UploadZipManager
import ai.velmerel.sdk.log.UploadProcessCallback
import app.cylania.utils.LogUtils
import app.cylania.videoclass.helper.ReportHandler
import java.io.File
import java.util.ArrayList
import org.json.JSONArray
import org.json.JSONObject

class UploadLogCallback(private val appInfo: String, private val callback: UploadProcessCallback?, private val timeArgs: Array<String>?) : UploadProcessCallback {
    override fun onComplete() {
        LogUtils.i("LogUploader", "LogUploader upload complete")
        callback?.onComplete()
    }

    override fun onFailed(successCount: Int, total: Int, failDesc: String?) {
        callback?.onFailed(successCount, total, failDesc)
        val listFile = ArrayList<File>()
        // Files for each tag are combined. The null branch runs only when timeArgs is null, so an
        // empty array lists no files.
        timeArgs?.let {
            it.forEach { tag ->
                listFile.addAll(UploadZipManager.getUploadFiles(tag))
            }
        } ?: listFile.addAll(UploadZipManager.getUploadFiles(null))

        JSONObject().apply {
            this.put("appInfo", appInfo)
            this.put("totalCount", total)
            this.put("successCount", successCount)
            // For example, total 5 and successCount 3 give failedCount 2.
            this.put("failedCount", total - successCount)
            // A null timeArgs gives null, which org.json's put treats as removing the key; a null
            // failDesc is dropped the same way.
            this.put("timeArgs", timeArgs?.contentToString())

            JSONArray().apply {
                val fileArray = this
                listFile.forEach { file ->
                    JSONObject().apply {
                        // Existence is recorded because length() returns 0 for a missing file.
                        this.put("fileExists", file.exists())
                        this.put("fileLength", file.length())
                        this.put("filePath", file.absolutePath)
                        fileArray.put(this)
                    }
                }
            }.let { jsonArrayOfNotUploadFiles ->
                this.put("notUploadFiles", jsonArrayOfNotUploadFiles)
            }

            this.put("failDesc", failDesc)
        }.let { jsonAllInfo ->
            ReportHandler.getInstance().reportLogFileUploadFailed(jsonAllInfo.toString())
        }
    }

    override fun onProcess(progess: Int, total: Int, isSuccess: Boolean, uploadDesc: String?) {
        callback?.onProcess(progess, total, isSuccess, uploadDesc)
    }

    override fun onSuccess(successCount: Int) {
        callback?.onSuccess(successCount)
    }
}
