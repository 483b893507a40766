/*
 * Connects an H5 page in a WebView to native file picking, camera capture, runtime permissions and
 * media playback, and the integer supportType passed to initH5WebView selects the behavior.
 * initH5WebView installs a chrome client that turns the page's file-chooser and microphone
 * requests into permission prompts and activity launches, and keeps the page's pending
 * ValueCallback in uploadMessage. It also registers a JS interface whose messages reach
 * handleH5Command. The host activity must pass its activity results to dealWithActivityResult,
 * which answers and clears uploadMessage for request codes 100, 101 and 103. Privacy commands go
 * through a Handler to a permission prompt, and the outcome returns to the page as JSON via
 * callJs.
 */
package app.cylania.h5upload

import ai.velmerel.sdk.utils.ExceptionUtils
import android.Manifest
import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.provider.MediaStore
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient.FileChooserParams
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import app.cylania.ConstantUtils
import app.cylania.R
import app.cylania.base.web.BaseJsToNative
import app.cylania.base.web.BaseWebChromeClient
import app.cylania.base.web.BaseWebClient
import app.cylania.base.web.IBaseJsToNative
import app.cylania.cloudstorage.CloudStorageAdapter
import app.cylania.cloudstorage.entry.SourceListEntry
import app.cylania.cloudstorage.outclass.CloudPlayingActivity
import app.cylania.course.entry.ClassConfigManager
import app.cylania.h5upload.iml.JsToNativeCallback
import app.cylania.h5upload.iml.OnLoadStateCallback
import app.cylania.utils.DialogUtils
import app.cylania.utils.FileUtils
import app.cylania.utils.GsonUtils
import app.cylania.utils.LogUtils
import app.cylania.utils.PermissionUtils
import app.cylania.utils.ToastUtils
import app.cylania.utils.UriUtils
import com.velmerel.utils.GsonUtil
import java.io.File
import java.util.HashMap

/**
 * Holds one WebView session at a time. initH5WebView overwrites the fields and unBinder clears
 * them. Most methods reach the fields through ?., so they do nothing once the references are gone.
 */
class H5UploadFileHelper {
    internal val tag = "H5UploadFileHelper"
    /**
     * Message codes for mHandler. GET_CAMERA_PRIVACY prompts only for CAMERA, and GET_ALL_PRIVACY
     * prompts for camera plus the three media-read permissions.
     */
    val GET_CAMERA_PRIVACY = 1000
    val GET_ALL_PRIVACY = 1001
    /**
     * Pending answer for the page's current file chooser. It is set in onShowFileChooser and set
     * back to null after each delivery, so the next chooser starts from an empty slot.
     */
    var uploadMessage: ValueCallback<Array<Uri?>?>? = null
    var mUploadMessage: ValueCallback<Uri>? = null
    /**
     * Audio-capture request from the page, held while the RECORD_AUDIO prompt is open. The grant
     * and deny callbacks and onPermissionRequestCanceled all null it, so a cancelled request is
     * not answered later.
     */
    internal var permissionRequest: PermissionRequest? = null
    var mWebView: WebView? = null
    /**
     * Created once and reused by later initH5WebView calls. handleH5Command sets its isLoadSuccess
     * flag when the page sends its SUPPORT command.
     */
    var mCustomWebViewClient: BaseWebClient? = null
    var mActivity: FragmentActivity? = null
    var mJsToNativeCallback: JsToNativeCallback? = null
    var mOnLoadStateCallback: OnLoadStateCallback? = null
    /**
     * Last privacy command, kept so the asynchronous permission result can echo its wid and
     * broadCast back to the page.
     */
    var lastH5CmdEntry: H5CmdEntry? = null

    /**
     * The source of H5 upload
     *
     * 1: IM_UPLOAD_CASE
     * 2: IN_CLASS_CLOUD
     * 3: task page
     * 4: every JS command goes straight to [mJsToNativeCallback]
     * */
    private var supportType = 0

    /**
     * Destroys the client before the WebView and drops the host references; the pending
     * uploadMessage and permissionRequest are left untouched. After this, initH5WebView has to run
     * again before any other method has an effect.
     */
    fun unBinder() {
        if (mCustomWebViewClient != null) {
            mCustomWebViewClient!!.destroy()
            mCustomWebViewClient = null
        }
        if (mWebView != null) {
            mWebView!!.destroy()
            mWebView = null
        }
        if (mJsToNativeCallback != null) {
            mJsToNativeCallback = null
        }
        if (mOnLoadStateCallback != null) {
            mOnLoadStateCallback = null
        }
        if (mActivity != null) {
            mActivity = null
        }
    }

    /**
     * Reloads in two ways: WebView.reload(), then a page-side location.reload(true) injected as a
     * javascript: URL.
     */
    fun reloadUrl() {
        mWebView?.reload()
        mWebView?.loadUrl("javascript:window.location.reload(true)");
    }

    fun setOnLoadPageCallback(onLoadStateCallback: OnLoadStateCallback) {
        mOnLoadStateCallback = onLoadStateCallback
    }

    /**
     * Posting to the WebView's queue runs the load on the UI thread even when the permission
     * callbacks call this. The JSON becomes the single-quoted string argument of the page's
     * jsToJava function, so callJs("{\"a\":1}") loads javascript:jsToJava('{"a":1}').
     */
    fun callJs(json: String) {
        mWebView?.post { mWebView?.loadUrl("javascript:jsToJava('$json')") }
    }

    // Hands an empty result to the pending file chooser and releases it
    internal fun uploadNullFile() {
        LogUtils.w(tag, "uploadNullFile currentSupportType = %d", supportType)
        // parseResult with result code 0 (RESULT_CANCELED) yields null, which the WebView treats
        // as no file chosen.
        uploadMessage?.onReceiveValue(FileChooserParams.parseResult(0, null))
        uploadMessage = null
    }

    /**
     * Opens CloudPlayingActivity for the first URL of sourceList only, passing it as play_url with
     * sourceName as play_file_name. An empty list is logged and ignored, a null mActivity starts
     * nothing, and any throwable is caught and logged.
     */
    fun startPlay(sourceListEntry: SourceListEntry) {
        try {
            if (sourceListEntry.sourceList.isEmpty()) {
                LogUtils.w(tag, "sourceList is empty,can't play")
                return
            }

            val url = sourceListEntry.sourceList[0]
            val name: String? = sourceListEntry.sourceName
            val intent = Intent(mActivity, CloudPlayingActivity::class.java)
            intent.putExtra("play_file_name", name)
            intent.putExtra("play_url", url)
            mActivity?.startActivity(intent)
        } catch (e: Throwable) {
            LogUtils.e(tag, "Error:  player failed exception = %s", ExceptionUtils.getStackTrace(e))
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun initH5WebView(
        webView: WebView,
        url: String,
        context: Context,
        activity: FragmentActivity,
        callBack: JsToNativeCallback,
        curSupportType: Int,
    ) {
        // The chrome client below reads these fields only when the page acts, so they must be set
        // before the first load starts.
        mWebView = webView
        mActivity = activity
        mJsToNativeCallback = callBack
        supportType = curSupportType
        webView.settings.javaScriptEnabled = true
        webView.webChromeClient = object : BaseWebChromeClient() {
            @SuppressLint("CheckResult")
            override fun onPermissionRequest(request: PermissionRequest) {
                LogUtils.i(tag, "onPermissionRequest request.resources = %s", request.resources)
                // Only requests that include microphone capture are handled here; any other
                // request, such as camera-only, is denied at once.
                if (PermissionRequest.RESOURCE_AUDIO_CAPTURE !in request.resources) {
                    request.deny()
                    return
                }
                // Stored in a field rather than captured by the lambdas, so
                // onPermissionRequestCanceled can clear it and a late result becomes a no-op.
                permissionRequest = request
                // Only microphone access is ever granted. For resources [VIDEO_CAPTURE,
                // AUDIO_CAPTURE] the loop prompts for RECORD_AUDIO once and grants only
                // AUDIO_CAPTURE, and the break skips any remaining resources.
                for (resource in request.resources) {
                    when (resource) {
                        PermissionRequest.RESOURCE_AUDIO_CAPTURE -> {
                            val strPrivacyMsg = context.getString(R.string.permission_not_upload_audio)
                            PermissionUtils.permissionRequest(
                                activity,
                                strPrivacyMsg,
                                Manifest.permission.RECORD_AUDIO,
                                { unit ->
                                    LogUtils.i(tag, "onPermissionRequest permissionRequest unit = %s", unit)
                                    permissionRequest?.grant(arrayOf(PermissionRequest.RESOURCE_AUDIO_CAPTURE))
                                    permissionRequest = null
                                },
                                { code, msg, permissions ->
                                    LogUtils.i(
                                        tag,
                                        "onPermissionRequest permissionRequest onFail code = %s, msg = %s, permissions = %s",
                                        code, msg, permissions
                                    )
                                    permissionRequest?.deny()
                                    permissionRequest = null
                                }
                            )
                            break
                        }
                    }
                }
            }

            override fun onPermissionRequestCanceled(request: PermissionRequest?) {
                permissionRequest = null
            }

            @SuppressLint("CheckResult")
            @TargetApi(value = 21)
            override fun onShowFileChooser(
                mWebView: WebView?, filePathCallback: ValueCallback<Array<Uri?>?>,
                fileChooserParams: FileChooserParams,
            ): Boolean {
                if (uploadMessage != null) {
                    // Callback was already set which means that the previous one was not called.
                    uploadMessage!!.onReceiveValue(null)
                    uploadMessage = null
                }
                // Kept until dealWithActivityResult or uploadNullFile answers it.
                uploadMessage = filePathCallback
                LogUtils.i(
                    tag, "onShowFileChooser currentSupportType = %d,  mode = %d , isCaptureEnabled: "
                            + fileChooserParams.isCaptureEnabled + ", acceptTypes: " + fileChooserParams.acceptTypes.contentToString(),
                    supportType, fileChooserParams.mode
                )
                // Returning true tells the WebView the callback will be answered later. Each path
                // that returns false first clears uploadMessage, because the WebView does not
                // expect the callback then. A supportType with no branch returns true without
                // starting anything.
                when (supportType) {
                    1 -> {
                        try {
                            when (fileChooserParams.mode) {
                                // Single and multiple modes both use the page's own chooser intent
                                // under request code 100. It is launched only after CAMERA and
                                // READ_MEDIA_IMAGES are granted. A denial shows the prompt as a
                                // toast and answers with no file.
                                FileChooserParams.MODE_OPEN_MULTIPLE, FileChooserParams.MODE_OPEN -> {
                                    ConstantUtils.isShowSuspensionWindow = false

                                    // support camera
                                    val msg = StringBuilder()
                                    mActivity?.getString(R.string.permission_not_upload_photo)?.let { msg.append(it) }
                                    PermissionUtils.permissionsRequest(
                                        activity, msg.toString(), listOf(
                                            Manifest.permission.CAMERA,
                                            Manifest.permission.READ_MEDIA_IMAGES,
                                        ),
                                        { _ ->
                                            ConstantUtils.isShowSuspensionWindow = false
                                            val intent = fileChooserParams.createIntent()
                                            activity.startActivityForResult(intent, 100)
                                        },
                                        { code, message, _ ->
                                            LogUtils.i(tag, "permissionRequest denied code: $code,message: $message")
                                            ToastUtils.showCenterShort(message)
                                            uploadNullFile()
                                        }
                                    )

                                }

                                else -> {
                                    // Save mode, and any mode other than the two open modes, is
                                    // refused.
                                    uploadMessage = null
                                    LogUtils.e(tag, "onShowFileChooser error mode,return false")
                                    return false
                                }
                            }
                            return true
                        } catch (e: ActivityNotFoundException) {
                            // When no app can handle the chooser, control leaves the when and
                            // reaches the false return at its end.
                            uploadMessage = null
                        }
                    }

                    2 -> {
                        try {
                            ClassConfigManager.mIsPhoto = true
                            // Single-file mode opens the camera directly instead of a picker.
                            if (fileChooserParams.mode == FileChooserParams.MODE_OPEN) {
                                ClassConfigManager.mIsPhoto = true
                                val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                                // Create the File where the photo should go
                                var curPictureFile: File? = null
                                // The file is created first so that its URI can be passed to the
                                // camera as EXTRA_OUTPUT. If creation fails, the page gets an
                                // empty answer instead of a capture.
                                curPictureFile = CloudStorageAdapter.instance.createImageFile(activity)
                                if (curPictureFile != null) {
                                    ConstantUtils.isShowSuspensionWindow = false
                                    // Continue only if the File was successfully created
                                    val photoUri = UriUtils.pathToUri(curPictureFile.absolutePath, context)
                                    // Saved in the adapter because dealWithActivityResult builds
                                    // the request-101 result from getCurrentPictureUri, not from
                                    // the returned intent.
                                    CloudStorageAdapter.instance.setCurrentPictureUri(photoUri!!)
                                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
                                    cameraIntent.putExtra(
                                        MediaStore.EXTRA_VIDEO_QUALITY,
                                        1
                                    ) // video clip high quality
                                    activity.startActivityForResult(cameraIntent, 101)
                                } else {
                                    uploadNullFile()
                                }
                            } else {
                                // Every other mode, including MODE_OPEN_MULTIPLE, goes to the
                                // page's chooser with multiple selection forced on, under request
                                // code 100.
                                ConstantUtils.isShowSuspensionWindow = false
                                val intent = fileChooserParams.createIntent()
                                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                                activity.startActivityForResult(intent, 100)

                            }
                            return true
                        } catch (e: ActivityNotFoundException) {
                            uploadMessage = null
                        }
                    }

                    3 -> {
                        try {
                            when (fileChooserParams.mode) {
                                // Multi-select needs the three media-read permissions and uses
                                // request code 103, whose result handler checks clipData first.
                                FileChooserParams.MODE_OPEN_MULTIPLE -> {
                                    // call select files supported videos, images, audio, etc
                                    val msg = StringBuilder()
                                    if (mActivity == null) return true
                                    mActivity?.getString(R.string.permission_not_upload_file)?.let { msg.append(it) }
                                    PermissionUtils.permissionsRequest(mActivity!!, msg.toString(), listOf(
                                        Manifest.permission.READ_MEDIA_IMAGES,
                                        Manifest.permission.READ_MEDIA_VIDEO,
                                        Manifest.permission.READ_MEDIA_AUDIO,
                                    ), { unit ->
                                        ConstantUtils.isShowSuspensionWindow = false
                                        // support gallery, select video
                                        val intent = fileChooserParams.createIntent()
                                        activity.startActivityForResult(intent, 103)
                                    }, { code, msg, permissions ->
                                        LogUtils.i(
                                            tag,
                                            "onShowFileChooser apply file permission request permissionRequest onFail code = %s, msg = %s, permissions = %s",
                                            code, msg, permissions
                                        )
                                        uploadNullFile()
                                    })
                                }

                                FileChooserParams.MODE_OPEN -> {
                                    // The choice rests on the first accept type only. "image/png"
                                    // or "video/mp4" passes; "application/pdf" gets an empty
                                    // answer at once and the method still returns true.
                                    if (fileChooserParams.acceptTypes != null &&
                                        fileChooserParams.acceptTypes.isNotEmpty()
                                    ) {
                                        if (!isCamera(fileChooserParams.acceptTypes[0]) && !isVideo(
                                                fileChooserParams.acceptTypes[0]
                                            )
                                        ) {
                                            uploadNullFile()
                                            return true
                                        }

                                        val msg = StringBuilder()
                                        if (mActivity == null) return true
                                        mActivity?.getString(R.string.permission_not_upload_take_video)
                                            ?.let { msg.append(it) }
                                        // Capture needs both camera and microphone.
                                        // CloudStorageAdapter.openImageChooser opens the actual
                                        // chooser, so this branch does not choose a request code
                                        // itself.
                                        PermissionUtils.permissionsRequest(mActivity!!, msg.toString(), listOf(
                                            Manifest.permission.CAMERA,
                                            Manifest.permission.RECORD_AUDIO,
                                        ), { unit ->
                                            // call take photo
                                            ConstantUtils.isShowSuspensionWindow = false
                                            CloudStorageAdapter.instance.openImageChooser(activity)
                                        }, { code, msg, permissions ->
                                            LogUtils.i(
                                                tag,
                                                "onShowFileChooser apply camera and mic permission request permissionRequest onFail code = %s, msg = %s, permissions = %s",
                                                code, msg, permissions
                                            )
                                            uploadNullFile()
                                        })
                                    }
                                }
                            }

                            return true
                        } catch (e: ActivityNotFoundException) {
                            uploadMessage = null
                            return false
                        }
                    }

                    4 -> {
                        try {
                            when (fileChooserParams.mode) {
                                FileChooserParams.MODE_OPEN, FileChooserParams.MODE_OPEN_MULTIPLE -> {
                                    // Uses the same permission gate and request code as type 1,
                                    // but here a missing chooser app returns false directly from
                                    // the catch.
                                    ConstantUtils.isShowSuspensionWindow = false
                                    val msg = StringBuilder()
                                    mActivity?.getString(R.string.permission_not_upload_photo)
                                        ?.let { msg.append(it) }
                                    PermissionUtils.permissionsRequest(
                                        activity, msg.toString(), listOf(
                                            Manifest.permission.CAMERA,
                                            Manifest.permission.READ_MEDIA_IMAGES
                                        ),
                                        { _ ->
                                            ConstantUtils.isShowSuspensionWindow = false
                                            val intent = fileChooserParams.createIntent()
                                            activity.startActivityForResult(intent, 100)
                                        },
                                        { code, message, _ ->
                                            LogUtils.i(tag, "permissionRequest denied code: $code,message: $message")
                                            ToastUtils.showCenterShort(message)
                                            uploadNullFile()
                                        }
                                    )
                                }
                            }
                            return true
                        } catch (e: ActivityNotFoundException) {
                            uploadMessage = null
                            return false
                        }
                    }

                    else -> return true
                }
                uploadMessage = null
                return false
            }
        }

        // The BaseWebClient is built only when none exists yet. Its load-state events go to
        // whatever mOnLoadStateCallback holds when they fire, so setOnLoadPageCallback works
        // before or after this call.
        var client = mCustomWebViewClient
        if (client == null) {
            client = BaseWebClient(mActivity, webView)
            client.setOnLoadStateCallbck(object : OnLoadStateCallback {
                override fun onFishPage(url: String?) {
                    LogUtils.i(tag, "web----onFishPage")
                    mOnLoadStateCallback?.onFishPage(url)
                }

                override fun onLoadError(
                    requestStartTime: Long,
                    view: WebView?,
                    request: WebResourceRequest?,
                    error: WebResourceError?,
                ) {
                    mOnLoadStateCallback?.onLoadError(requestStartTime, view, request, error)
                }

                override fun onRefreshFail(view: WebView?, mUrl: String) {
                    mOnLoadStateCallback?.onRefreshFail(view, mUrl)
                }
            })
            mCustomWebViewClient = client
        }
        webView.webViewClient = client
        // Enables DOM storage, file and content access and zoom; JavaScript is enabled a second
        // time here.
        webView.settings.domStorageEnabled = true
        webView.settings.javaScriptEnabled = true
        webView.settings.allowContentAccess = true
        webView.settings.allowFileAccess = true
        webView.settings.setSupportZoom(true)
        webView.settings.cacheMode = WebSettings.LOAD_DEFAULT

        // Page scripts reach native code through the object named startNativeWithInfo. The
        // JSToNative listener given here forwards each onJsInfo message to handleH5Command.
        val baseJsInter = BaseJsToNative()
        baseJsInter.setListener(JSToNative(), webView)
        webView.addJavascriptInterface(baseJsInter, "startNativeWithInfo")
        // The client is given the URL before the load starts, and a page-side hard reload is
        // queued right after it.
        client.setUrl(url)
        webView.loadUrl(url)
        webView.loadUrl("javascript:window.location.reload(true)");
    }

    /**
     * Must be called from the host activity's onActivityResult, because every launch above starts
     * from that activity. A result that arrives while no chooser is pending is ignored.
     */
    fun dealWithActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        LogUtils.i(tag, "dealWithActivityResult resultCode = %d, requestCode = %d", resultCode, requestCode)
        if (uploadMessage == null) {
            return
        }
        try {
            if (resultCode != Activity.RESULT_OK) {
                // Selection cancelled or failed: hand the result back and release the callback
                uploadMessage!!.onReceiveValue(FileChooserParams.parseResult(resultCode, data))
                uploadMessage = null
                return
            }
            when (requestCode) {
                // Request 100 comes from the page's own chooser. A single pick arrives in
                // data.data and is wrapped by parseResult; a multiple pick arrives in clipData and
                // is converted by FileUtils. data.data wins when both are present.
                100 -> {
                    if (data?.data != null) {
                        uploadMessage?.onReceiveValue(FileChooserParams.parseResult(resultCode, data))
                    } else if (data?.clipData != null) {
                        uploadMessage?.onReceiveValue(FileUtils.ClipDataToUriArray(data.clipData))
                    }
                }

                // The camera result carries no URI of its own, so a one-element result is built
                // from a saved URI: DialogUtils' temp URI for type 1, otherwise the URI stored by
                // the type 2 camera branch.
                101 -> {
                    val intent = Intent()
                    intent.data = when (supportType) {
                        1 -> DialogUtils.getCameraTempUri()

                        else -> CloudStorageAdapter.instance.getCurrentPictureUri()
                    }
                    uploadMessage?.onReceiveValue(FileChooserParams.parseResult(resultCode, intent))
                }

                // Request 103 is the type 3 multi-select; clipData is checked first here, the
                // reverse of the order used for request 100.
                103 -> {
                    if (data?.clipData != null) {
                        uploadMessage?.onReceiveValue(FileUtils.ClipDataToUriArray(data.clipData))
                    } else {
                        uploadMessage?.onReceiveValue(FileChooserParams.parseResult(resultCode, data))
                    }
                }
            }
            // Cleared whichever branch ran, so the next onShowFileChooser starts with nothing
            // pending.
            uploadMessage = null
        } catch (e: Exception) {
            // An exception leaves uploadMessage set. The next onShowFileChooser then answers it
            // with null before replacing it.
            LogUtils.e(ExceptionUtils.getStackTrace(e))
        }
    }

    // Whether the accept type asks for images
    fun isCamera(st: String): Boolean {
        return st.contains("image")
    }

    // Whether the accept type asks for video
    fun isVideo(st: String): Boolean {
        return st.contains("video")
    }

    /**
     * Listener handed to BaseJsToNative. Token refresh does nothing, and every JS message goes to
     * handleH5Command.
     */
    inner class JSToNative : IBaseJsToNative {
        override fun onWebViewRefreshToken() {}
        override fun onJsInfo(json: String) {
            handleH5Command(json)
        }
    }

    /**
     * Type 4 forwards the raw text before any parsing, so even malformed commands reach the
     * callback. For other types the JSON is parsed into H5CmdEntry. If parameters is missing, the
     * !! below throws and the catch logs it, so nothing is dispatched.
     */
    fun handleH5Command(commandJson: String) {
        if (commandJson.isBlank()) return
        if (supportType == 4) {
            mJsToNativeCallback?.handleJsCmd(commandJson)
            return
        }
        try {
            val entry = GsonUtil.fromJsonObject(commandJson, H5CmdEntry::class.java) ?: return
            val category: String = entry.category
            val action: String = entry.action
            val type: String? = entry.parameters!!.type
            val sourceId: String? = entry.parameters!!.sourceId
            val sourceName: String? = entry.parameters!!.sourceName
            val sourceList: List<*> = entry.parameters!!.sourceList
            val privacys: List<*> = entry.parameters!!.privacys
            val wid: Long = entry.wid
            val broadCast: Short = entry.broadCast
            LogUtils.i(
                tag,
                "     category:$category" +
                        "     action:$action" +
                        "     type:$type" +
                        "     sourceId:$sourceId" +
                        "     sourceName:$sourceName" +
                        "     sourceList:$sourceList" +
                        "     privacys:$privacys" +
                        "     wid:$wid" +
                        "     broadCast:$broadCast"
            )
            // Types 1 and 3 forward every command and also mark the page loaded on their own
            // SUPPORT command. Type 2 acts only on category "cs". Any other type only logs the
            // command.
            when (supportType) {
                1 -> {
                    LogUtils.i(tag, "H5Uploader handleH5Command IM_UPLOAD_CASE")
                    // An im/SUPPORT command sets isLoadSuccess and is then forwarded like any
                    // other command.
                    if ("im" == entry.category && "SUPPORT" == entry.action) {
                        mCustomWebViewClient?.isLoadSuccess = true
                    }
                    mJsToNativeCallback?.handleJsCmd(commandJson)
                }

                2 -> {
                    LogUtils.i(tag, "H5Uploader handleH5Command IN_CLASS_CLOUD")
                    // Within "cs", only SUPPORT, ou and privacy are acted on; every other action
                    // is dropped.
                    if ("cs" == category) {
                        when (action) {
                            "SUPPORT" -> {
                                mCustomWebViewClient?.isLoadSuccess = true
                            }

                            "ou" -> {
                                mJsToNativeCallback?.handleJsCmd(commandJson)
                            }

                            "privacy" -> {
                                processPrivacy(entry)
                            }
                        }
                    }
                }

                3 -> {
                    if ("task" == entry.category && "SUPPORT" == entry.action) {
                        mCustomWebViewClient?.isLoadSuccess = true
                    }
                    mJsToNativeCallback?.handleJsCmd(commandJson)
                }
            }

        } catch (e: Throwable) {
            LogUtils.e(tag, "Error:handleH5Command parse json failed = %s", ExceptionUtils.getStackTrace(e))
        }
    }

    /**
     * Stores the command for the reply, then chooses the prompt by list size alone. A list with
     * one entry asks for CAMERA; an empty list or two or more entries ask for all four
     * permissions. Posting to mHandler moves the prompt onto the handler's looper.
     */
    fun processPrivacy(cloudentry: H5CmdEntry) {
        lastH5CmdEntry = cloudentry
        val size = cloudentry.parameters!!.privacys.size
        if (size == 1) {
            mHandler.value.sendEmptyMessage(GET_CAMERA_PRIVACY)
        } else {
            mHandler.value.sendEmptyMessage(GET_ALL_PRIVACY)
        }
    }

    /**
     * Replies only after a privacy command has been stored. For wid 7, broadCast 0 and st true it
     * sends {"c":"cs","wid":7,"b":0,"a":"privacy","p":{"camera":true}}, with key order following
     * the HashMap.
     */
    fun sendToJsCameraPrivacyStatus(st: Boolean) {

        if (lastH5CmdEntry != null) {
            val map = HashMap<String, Any>()
            val privacyMap = HashMap<String, Boolean>()
            privacyMap["camera"] = st

            map["c"] = "cs"
            map["wid"] = lastH5CmdEntry!!.wid
            map["b"] = lastH5CmdEntry!!.broadCast
            map["a"] = "privacy"
            map["p"] = privacyMap
            val h5String = GsonUtils.toJSONString(map)
            callJs(h5String)
        }
    }

    /**
     * Same reply shape as the camera reply, with one combined result copied to camera, album and
     * files.
     */
    fun sendToJsAllPrivacyStatus(allPrivacyResult: Boolean) {
        if (lastH5CmdEntry != null) {
            val map = HashMap<String, Any>()
            val privacyMap = HashMap<String, Boolean>()
            privacyMap["camera"] = allPrivacyResult
            privacyMap["album"] = allPrivacyResult
            privacyMap["files"] = allPrivacyResult

            map["c"] = "cs"
            map["wid"] = lastH5CmdEntry!!.wid
            map["b"] = lastH5CmdEntry!!.broadCast
            map["a"] = "privacy"
            map["p"] = privacyMap
            val h5String = GsonUtils.toJSONString(map)
            callJs(h5String)
        }
    }

    /**
     * Runs the permission prompts for the two privacy message codes and reaches the helper through
     * helper. When mActivity is null, either message does nothing.
     */
    @SuppressLint("HandlerLeak")
    private inner class MHandler(var helper: H5UploadFileHelper, looper: Looper) : Handler(looper) {

        override fun handleMessage(msg: Message) {
            if (msg.what == GET_CAMERA_PRIVACY) {
                var strPrivacyMsg: String = ""

                if (helper.mActivity != null) {
                    helper.mActivity?.getString(R.string.permission_not_upload_take_photo)?.let { strPrivacyMsg = it }
                    PermissionUtils.permissionRequest(
                        helper.mActivity!!,
                        strPrivacyMsg,
                        Manifest.permission.CAMERA,
                        {
                            // Grant and denial both answer the page, each with the matching
                            // boolean.
                            helper.sendToJsCameraPrivacyStatus(true)
                        },
                        { _, _, _ ->
                            helper.sendToJsCameraPrivacyStatus(false)
                        }
                    )
                }
            } else if (msg.what == GET_ALL_PRIVACY) {

                if (helper.mActivity != null) {

                    var strPrivacyMsg: String = ""

                    helper.mActivity?.getString(R.string.permission_not_upload_file)?.let { strPrivacyMsg = it }
                    PermissionUtils.permissionsRequest(
                        helper.mActivity!!,
                        strPrivacyMsg,
                        listOf(
                            Manifest.permission.CAMERA,
                            Manifest.permission.READ_MEDIA_IMAGES,
                            Manifest.permission.READ_MEDIA_AUDIO,
                            Manifest.permission.READ_MEDIA_VIDEO,
                        ),
                        {
                            // The result covers all four permissions together and is reported
                            // through sendToJsAllPrivacyStatus.
                            helper.sendToJsAllPrivacyStatus(true)
                        },
                        { _, _, _ ->
                            helper.sendToJsAllPrivacyStatus(false)
                        }
                    )
                }

            }
        }
    }

    /**
     * Created on first use with the calling thread's looper, which must exist or the !! throws.
     * Messages are then handled on that thread.
     */
    private val mHandler = lazy {
        MHandler(this, Looper.myLooper()!!)
    }
}

/**
 * The requests of this file take onSuccess(Unit) and onFail(code, message, permissions): onFail gets
 * -1 (denied), the prompt as message, and the denied permissions.
 */
private fun PermissionUtils.permissionRequest(
    activity: Activity, prompt: String, permission: String,
    onSuccess: (Unit) -> Unit, onFail: (Int, String, List<String>) -> Unit,
) = permissionsRequest(activity, prompt, listOf(permission), onSuccess, onFail)

/**
 * Adapts PermissionUtils' own permissionsRequest to the two-callback form used in this file and
 * calls onSuccess with Unit. The single-permission variant above delegates here.
 */
private fun PermissionUtils.permissionsRequest(
    activity: Activity, prompt: String, permissions: List<String>,
    onSuccess: (Unit) -> Unit, onFail: (Int, String, List<String>) -> Unit,
) = permissionsRequest(activity, prompt, permissions, { onSuccess(Unit) }, { denied -> onFail(-1, prompt, denied) })
