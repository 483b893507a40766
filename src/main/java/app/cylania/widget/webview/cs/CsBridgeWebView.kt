package app.cylania.widget.webview.cs

import android.Manifest
import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView
import app.cylania.R
import app.cylania.h5upload.H5CmdEntry
import app.cylania.utils.GsonUtils
import app.cylania.videoclass.module.OpenFileBean
import app.cylania.widget.webview.BridgeWebView
import org.json.JSONObject
import unnamed.CsBridgeInvoker
import unnamed.PermissionResultHandler

/**
 * Web view of the cloud storage pages ("cs" commands). In class it opens the picked file in the
 * class; its "privacy" command asks for the camera (one privacy entry) or for camera and storage,
 * and tells the page what was granted.
 */
open class CsBridgeWebView : BridgeWebView {

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    private var isInnerClassCloud = false

    /**
     * Listener for the cloud storage commands; other commands still reach [handleJsCommand].
     */
    interface CsJsCommandListener : JsCommandListener {
        fun onInnerClassOpenFile(bean: OpenFileBean)
    }

    fun setInnerClassCloud(isInnerClassCloud: Boolean) {
        this.isInnerClassCloud = isInnerClassCloud
    }

    fun setJsCommandListener(listener: CsJsCommandListener?) {
        jsCommandListener = listener
    }

    fun initBridgeWebView(isDebug: Boolean) {
        WebView.setWebContentsDebuggingEnabled(isDebug)
    }

    fun loadWebUrl(url: String) {
        loadUrl(url)
    }

    override fun handleJsCommand(
        json: String,
        jsonObject: JSONObject,
        action: String,
        category: String,
        paramObject: JSONObject?,
    ) {
        if (CATEGORY != category) return
        when (action) {
            "ou" -> if (isInnerClassCloud && paramObject != null) {
                val bean = GsonUtils.toBean(paramObject.toString(), OpenFileBean::class.java) ?: return
                (jsCommandListener as? CsJsCommandListener)?.onInnerClassOpenFile(bean)
            }

            "privacy" -> {
                val entry = GsonUtils.toBean(json, H5CmdEntry::class.java) ?: return
                // One privacy entry asks for the camera alone, any other count for the full set.
                if (entry.parameters?.privacys?.size == 1) {
                    permissionsRequest(
                        getString(R.string.permission_not_upload_take_photo),
                        listOf(Manifest.permission.CAMERA),
                        CsBridgeInvoker(this, entry, 0),
                        PermissionResultHandler(this, entry, 0)
                    )
                } else {
                    permissionsRequest(
                        getString(R.string.permission_not_upload_file),
                        listOf(
                            Manifest.permission.CAMERA,
                            Manifest.permission.READ_MEDIA_IMAGES,
                            Manifest.permission.READ_MEDIA_AUDIO,
                            Manifest.permission.READ_MEDIA_VIDEO,
                        ),
                        CsBridgeInvoker(this, entry, 1),
                        PermissionResultHandler(this, entry, 1)
                    )
                }
            }
        }
    }

    /** The camera request of [entry] was answered. */
    fun executeCmdEntry(entry: H5CmdEntry, granted: Boolean) {
        logI("executeCmdEntry ${entry.action} granted:$granted")
        callbackCameraPermission(entry, granted)
    }

    /** The camera and storage request of [entry] was answered. */
    fun processCmdEntry(entry: H5CmdEntry, granted: Boolean) {
        logI("processCmdEntry ${entry.action} granted:$granted")
        callbackStoragePermission(entry, granted)
    }

    /** Tells the page, e.g. {"c":"cs","wid":1,"b":0,"a":"privacy","p":{"camera":true}}. */
    fun callbackCameraPermission(entry: H5CmdEntry, granted: Boolean) {
        sendPrivacy(entry, mapOf("camera" to granted))
    }

    /** One result for camera, album and files. */
    fun callbackStoragePermission(entry: H5CmdEntry, granted: Boolean) {
        sendPrivacy(entry, mapOf("camera" to granted, "album" to granted, "files" to granted))
    }

    private fun sendPrivacy(entry: H5CmdEntry, privacy: Map<String, Boolean>) {
        send2Js(mapOf("c" to CATEGORY, "wid" to entry.wid, "b" to entry.broadCast, "a" to entry.action, "p" to privacy))
    }

    companion object {
        const val CATEGORY = "cs"
    }
}
