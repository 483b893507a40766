package app.cylania.widget.webview

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import app.cylania.ConstantUtils
import app.cylania.R
import app.cylania.utils.compressPicture
import kotlinx.coroutines.launch
import unnamed.PermissionCallback
import unnamed.compressImages2
import unnamed.compressPictureLambda
import java.io.File

/**
 * Chrome client of BridgeWebView. It reports the loading progress and answers the page's file
 * inputs: a capture input opens the camera (photo or video), others the system file picker, each
 * after asking for its permissions. Picked pictures are compressed before they reach the page.
 */
open class BridgeWebChromeClient(val webView: BridgeWebView) : WebChromeClient() {

    companion object {
        /**
         * Answers the pending file input with nothing, so the page may open it again.
         */
        fun cancelFileChooser(client: BridgeWebChromeClient) {
            client.sendFileChooserResultRaw(null, false)
        }
    }

    var clientCallback: BridgeWebChromeClientCallback? = null

    /**
     * The camera's output file while a photo is taken or compressed.
     */
    var photoFile: File? = null

    private var videoFile: File? = null

    private var filePathCallback: ValueCallback<Array<Uri>>? = null

    private var fileChooserLauncher: ActivityResultLauncher<Intent>? = null

    private var takePhotoLauncher: ActivityResultLauncher<Uri>? = null

    private var takeVideoLauncher: ActivityResultLauncher<Uri>? = null

    /**
     * Must run before the caller is started (e.g. in onCreate), as activity results require.
     */
    fun injectActivityResultLauncher(activityResultCaller: ActivityResultCaller) {
        fileChooserLauncher = activityResultCaller.registerForActivityResult(WebViewFileChooserContract()) {
            receiveValue(it, false)
        }
        takePhotoLauncher = activityResultCaller.registerForActivityResult(ActivityResultContracts.TakePicture()) { ok ->
            receiveValue(photoFile?.takeIf { ok }?.let { arrayOf(Uri.fromFile(it)) }, true)
        }
        takeVideoLauncher = activityResultCaller.registerForActivityResult(ActivityResultContracts.CaptureVideo()) { ok ->
            receiveValue(videoFile?.takeIf { ok }?.let { arrayOf(Uri.fromFile(it)) }, true)
        }
    }

    override fun onProgressChanged(view: WebView, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        clientCallback?.onProgressChanged(view, newProgress)
    }

    override fun onShowFileChooser(
        webView: WebView,
        filePathCallback: ValueCallback<Array<Uri>>,
        fileChooserParams: FileChooserParams
    ): Boolean {
        // A file input left open would otherwise never be answered.
        this.filePathCallback?.onReceiveValue(null)
        this.filePathCallback = filePathCallback
        val callback = clientCallback
        if (callback != null && callback.customShowFileChooser()) {
            callback.onShowFileChooser(webView, filePathCallback, fileChooserParams)
            return true
        }
        val acceptType = fileChooserParams.acceptTypes?.firstOrNull().orEmpty()
        when {
            fileChooserParams.isCaptureEnabled && acceptType.startsWith("video") -> this.webView.permissionsRequest(
                getString(R.string.permission_not_upload_take_video),
                listOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO),
                { launchTakeVideo() },
                PermissionCallback(this, 1)
            )

            fileChooserParams.isCaptureEnabled -> this.webView.permissionRequest(
                getString(R.string.permission_not_upload_photo),
                Manifest.permission.CAMERA,
                { launchTakePhoto() },
                PermissionCallback(this, 0)
            )

            else -> this.webView.permissionsRequest(
                getString(R.string.permission_not_upload_file),
                storagePermissions(),
                { launchFileChooser(fileChooserParams) },
                PermissionCallback(this, 2)
            )
        }
        return true
    }

    open fun launchFileChooser(fileChooserParams: FileChooserParams) {
        val launcher = fileChooserLauncher ?: return cancelFileChooser(this)
        val intent = fileChooserParams.createIntent()
        if (fileChooserParams.mode == FileChooserParams.MODE_OPEN_MULTIPLE) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        }
        launcher.launch(intent)
    }

    open fun launchTakePhoto() {
        val launcher = takePhotoLauncher ?: return cancelFileChooser(this)
        val file = File(webView.context.cacheDir, "web_photo_${System.currentTimeMillis()}.jpg")
        photoFile = file
        launcher.launch(FileProvider.getUriForFile(webView.context, ConstantUtils.FileProviderUrl, file))
    }

    open fun launchTakeVideo() {
        val launcher = takeVideoLauncher ?: return cancelFileChooser(this)
        val file = File(webView.context.cacheDir, "web_video_${System.currentTimeMillis()}.mp4")
        videoFile = file
        launcher.launch(FileProvider.getUriForFile(webView.context, ConstantUtils.FileProviderUrl, file))
    }

    /**
     * Compresses uri into targetFile at the default quality.
     */
    open fun compressPicture(uri: Uri, targetFile: File): Uri? = compressPicture(uri, targetFile, 70)

    /**
     * quality 0..100; null when uri is no picture or cannot be read.
     */
    fun compressPicture(uri: Uri, targetFile: File, quality: Int): Uri? = uri.compressPicture(targetFile, quality)

    /**
     * Compressed copy of uri in a new file, or uri itself when it is null.
     */
    suspend fun compressPicture(uri: Uri?): Uri? = if (uri == null) null else compressPictureLambda(this, uri)

    /**
     * Hands uris to the page's file input (null: nothing picked) and closes it.
     */
    fun sendFileChooserResultRaw(uris: Array<Uri?>?, isCaptureEnabled: Boolean) {
        val callback = filePathCallback ?: return
        filePathCallback = null
        webView.logI("sendFileChooserResult: ${uris?.size ?: 0} file(s), capture: $isCaptureEnabled")
        callback.onReceiveValue(uris?.filterNotNull()?.toTypedArray())
    }

    private fun receiveValue(uris: Array<Uri>?, isCaptureEnabled: Boolean) {
        if (uris == null) {
            sendFileChooserResultRaw(null, isCaptureEnabled)
            return
        }
        val checked = clientCallback?.onCheckFileChooserReceiveValue(uris, isCaptureEnabled) ?: run {
            if (clientCallback != null) return sendFileChooserResultRaw(null, isCaptureEnabled)
            uris
        }
        webView.launch {
            compressImages2(Array<Uri?>(checked.size) { checked[it] }, this@BridgeWebChromeClient)
        }
    }

    private fun storagePermissions(): List<String> =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            listOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        } else {
            listOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        }

    private fun getString(resId: Int): String = webView.context.getString(resId)
}
