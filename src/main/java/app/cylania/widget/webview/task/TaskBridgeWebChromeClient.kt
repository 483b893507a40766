/*
 * Makes picture compression use quality settings fetched from the server, and tells an optional
 * callback before a file chooser, photo or video capture starts; each launch then continues in the
 * base class. On construction it starts a coroutine on the web view that asks the API for image
 * compression params for the current school. The list is filled only when that call succeeds with
 * a non-empty response. compressPicture then picks params by file size, so until the fetch
 * finishes, or if it fails, the list is empty and quality falls back to 100.
 */
package app.cylania.widget.webview.task

import ando.file.core.FileSizeUtils

import android.net.Uri
import android.webkit.WebChromeClient

import app.cylania.ConstantUtils
import app.cylania.http.NeukoApi
import app.cylania.http.RetrofitManager
import app.cylania.utils.LogUtils
import app.cylania.utils.compressPicture
import app.cylania.videoclass.module.ImageCompressParams
import app.cylania.widget.webview.BridgeWebChromeClient

import java.io.File

import kotlinx.coroutines.launch

class TaskBridgeWebChromeClient(
    taskWebView: TaskBridgeWebView,
    private val callback: OnFileChooserCallback? = null
) : BridgeWebChromeClient(taskWebView) {

    /**
     * Every method has an empty default body, so an implementer overrides only the events it cares
     * about.
     */
    interface OnFileChooserCallback {
        fun onFileChooser() {}
        fun onTakePhoto() {}
        fun onTakeVideo() {}
    }

    private val api = RetrofitManager.instance().create(NeukoApi::class.java)
    private val compressParamsList = arrayListOf<ImageCompressParams>()

    /**
     * A thrown error is logged and swallowed, and an unsuccessful or empty response adds nothing,
     * so in these cases the list stays empty; null entries are dropped before adding.
     */
    init {
        taskWebView.launch {
            runCatching {
                api.findImageCompressParams(1, ConstantUtils.currentSchoolId ?: "")
            }.onFailure {
                LogUtils.e("TaskBridgeWebChromeClient", "findImageCompressParams error: ${it.message}")
            }.getOrNull()?.takeIf {
                it.success()
            }?.response?.takeIf {
                it.isNotEmpty()
            }?.let {
                compressParamsList.addAll(it.filterNotNull())
            }
        }
    }

    override fun compressPicture(uri: Uri, targetFile: File): Uri? {
        val fileSize = FileSizeUtils.getFileSize(uri)
        // Uses the first params entry whose size range holds the file size
        val params = compressParamsList.find { fileSize in it.minSize..it.maxSize }
        // The stored quality is a fraction scaled to 0..100: 0.8 gives 80, a missing match gives
        // 1.0 and so 100, and 1.5 gives 150, which is clamped to 100.
        val quality = ((params?.quality ?: 1.0) * 100).toInt().coerceIn(0, 100)
        return compressPicture(uri, targetFile, quality)
    }

    override fun launchFileChooser(fileChooserParams: WebChromeClient.FileChooserParams) {
        // The callback runs before the base class launches the chooser.
        callback?.onFileChooser()
        super.launchFileChooser(fileChooserParams)
    }

    override fun launchTakePhoto() {
        callback?.onTakePhoto()
        super.launchTakePhoto()
    }

    override fun launchTakeVideo() {
        callback?.onTakeVideo()
        super.launchTakeVideo()
    }
}
