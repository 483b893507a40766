/*
 * Hosts a bridged WebView for a task workspace page and carries out the JSON commands the page
 * sends, each routed by its category and action in handleJsCmd. Commands in the "task" category
 * drive audio recording and playback through CommonServiceManager and AudioPlayerHelper, camera
 * video capture through cameraVideoRecordLauncher, image editing and preview, downloads, the page
 * title and back navigation. A recorded video is announced to the page with "up-Video-start" and
 * then shown in an upload bottom sheet, and uploadFile reports an upload outcome back to the page
 * as "up-Record" or "up-Video-end". audioPath and schoolId are state shared between these steps:
 * audioPath holds the finished recording until it is played, uploaded, cancelled or released, and
 * schoolId carries the value from "st-Video" to the camera result. The title bar also shows a
 * download-queue badge, kept current by a listener registered in initListener and removed in
 * onDestroy.
 */
package app.cylania.workspace.ui

import ai.velmerel.sdk.utils.ExceptionUtils

import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.ConnectivityManager
import android.net.Uri
import android.view.View
import android.view.WindowManager
import android.webkit.WebView
import android.widget.FrameLayout

import androidx.activity.result.ActivityResultLauncher

import app.cylania.ConstantUtils
import app.cylania.R
import app.cylania.account.AccountContract
import app.cylania.account.AccountPresenter
import app.cylania.base.BaseDataEntity
import app.cylania.base.BaseMvpActivity
import app.cylania.base.bar.interf.ITitleBarSetting
import app.cylania.cloudstorage.entry.CloudStorageEntry
import app.cylania.cloudstorage.outclass.CloudPlayingActivity
import app.cylania.cloudstorage.outclass.OutClassCourseDetailActivity
import app.cylania.databinding.AccActivityTaskWebBinding
import app.cylania.recording.ui.CameraVideoRecordConfig
import app.cylania.recording.ui.CameraVideoRecordContract
import app.cylania.utils.FileUtils
import app.cylania.utils.GsonUtils
import app.cylania.utils.LogUtils
import app.cylania.utils.NewSpUtils
import app.cylania.utils.PermissionUtils
import app.cylania.utils.PhoneDataManager
import app.cylania.utils.ThreadUtil
import app.cylania.utils.UriUtils
import app.cylania.videoclass.helper.AudioPlayerHelper
import app.cylania.videoclass.module.UploadFileToJsBean
import app.cylania.videoclass.module.WorkTaskFormData
import app.cylania.videoclass.module.WorkTaskFormDataResult
import app.cylania.videoclass.view.timer.TimeUtils
import app.cylania.vga.IAudioCallBack
import app.cylania.widget.webview.BridgeWebView
import app.cylania.widget.webview.BridgeWebViewCallback
import app.cylania.workspace.entry.TaskPanelEditEntry
import app.cylania.workspace.entry.WorkEntry

import com.common.CommonServiceManager
import app.cylania.utils.download.DownloadActivity
import com.download.service.DownServiceManager
import com.download.service.IDownloadListStatus
import com.google.common.reflect.TypeToken
import com.google.gson.Gson
import com.velmerel.utils.GsonUtil

import java.io.File
import java.net.URLEncoder
import java.util.ArrayList
import java.util.HashMap

import org.json.JSONObject

import unnamed.ActionDispatcher
import unnamed.BackgroundTaskRunnable
import unnamed.CallbackDispatcher2
import unnamed.DismissDispatcher
import unnamed.DispatchRunnable7

/**
 * ClassName TaskWebActivity
 * 任务工作台H5页
 */
class TaskWebActivity : BaseMvpActivity<AccountPresenter, AccActivityTaskWebBinding>(), AccountContract.AccountView {
    /**
     * Stays null until initBaseTitleBar runs, so the download listener's ?.apply silently skips
     * badge updates before then.
     */
    private var baseTitleBar: ITitleBarSetting? = null

    /**
     * Created on demand by "play-Record" and "ed-Record", and released and set back to null in
     * releaseAudio.
     */
    private var audioPlayer: AudioPlayerHelper? = null
    /**
     * Replaced by a new dialog on every showUploadSheet call and dismissed in onDestroy and by the
     * upload view's close and success callbacks.
     */
    private var uploadBottomDialog: UploadFileBottomDialog? = null
    /**
     * Points at the newest upload view; refresh, retry, network changes and onDestroy all act on
     * it through ?. so they do nothing before the first upload sheet.
     */
    var uploadFileView: UploadFileView? = null
    
    /**
     * Assigned in initBaseTitleBar; "sendTaskTitle" reads it, so a title command arriving before
     * that call throws, and handleJsCmd's catch logs the error.
     */
    private lateinit var titleBarSetting: ITitleBarSetting

    // 摄像头录制
    private lateinit var cameraVideoRecordLauncher: ActivityResultLauncher<CameraVideoRecordConfig?>

    /**
     * Set from the "st-Video" command's params just before the camera opens, read by
     * handleRecordedVideo, and reset to "" at the end of every onActivityResult.
     */
    private var schoolId = ""

    /**
     * Path of the finished audio recording, or "" when there is none; "play-Record" does nothing
     * while it is empty. Marked volatile so a write in the "ed-Record" callback is seen by reads
     * on other threads; releaseAudio and uploadFile delete the file and clear it.
     */
    @Volatile
    internal var audioPath = ""

    /**
     * Registered in initListener and removed in onDestroy, so badge updates only reach this
     * activity while it is alive.
     */
    private val downloadListStatus = object: IDownloadListStatus {
        /**
         * 任务队列数量变化
         */
        override fun onListSizeChange(size: Int) {
            // Queue size 0 hides the red dot, size 5 shows "5", and size 150 is capped to "99+".
            baseTitleBar?.apply {
                setRightRedBtnVisible(size > 0)
                setTitleRedText(if (size > 99) "99+" else "$size")
            }
        }

    }

    override fun getContentLayoutRes(): Int{
        // Adds the keep-screen-on flag as a side effect of supplying the layout, so the screen
        // stays awake while this window is shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        return R.layout.acc_activity_task_web
    }

    /**
     * Asks only for the connectivity broadcast; onNetworkRestored and onNetworkUnavailable toggle
     * the no-network layout in response.
     */
    override fun getSystemReceiverList(): ArrayList<String> {
        val systemReceiverList = ArrayList<String>()
        systemReceiverList.add(ConnectivityManager.CONNECTIVITY_ACTION)
        return systemReceiverList
    }

    override fun initBaseTitleBar(setting: ITitleBarSetting) {
        super.initBaseTitleBar(setting)
        titleBarSetting = setting
        // Both fields hold the same setting: titleBarSetting is non-null for the "sendTaskTitle"
        // command, and baseTitleBar is the nullable copy the download listener uses.
        baseTitleBar = setting // 全局替换
        setting.apply {
            setTitleRightIcon(R.drawable.ic_refresh)
            setRightIconVisible(true)
            setBtnRightIcon(R.drawable.ic_download)
            setRightBtnIconVisible(true)

            // Without the extra the default title remains; the page can replace it later with
            // "sendTaskTitle".
            intent.getStringExtra("workspace_name")?.let {
                setTitle(it)
            }

            // 刷新
            setTitleRightIconClickListener {
                // Reloading also releases the current upload view's task along with the page that
                // started it.
                binding?.generalWebview?.reload()
                uploadFileView?.releaseTask()
            }
            // 下载列表
            setTitleRightBtnClickListener {
                startActivity(Intent(this@TaskWebActivity, DownloadActivity::class.java))  // 跳转下载列表
            }

            // Seeds the badge from the current queue size, because the listener only reports later
            // changes; it uses the same 99+ cap.
            val downloadSize = DownServiceManager.getDownloadSize()
            setRightRedBtnVisible(downloadSize > 0)
            setTitleRedText(if (downloadSize > 99) "99+" else "$downloadSize")
        }
    }

    override fun initListener() {
        super.initListener()
        // Paired with removeDownloadStatus in onDestroy.
        DownServiceManager.addDownloadStatus(downloadListStatus)

        binding?.apply {
            // 点击当前工作区详情
            workspaceAllsettinglinear.setOnClickListener {

            }

            workspaceActionStartSynergy.setOnClickListener {
            }

            // Retry button on the load-error overlay; it does the same reload and upload release
            // as the title-bar refresh icon.
            btnRefresh.setOnClickListener {
                // 点击loading 重试
                binding?.generalWebview?.reload()
                uploadFileView?.releaseTask()
            }
        }
    }

    override fun initView() {
        super.initView()
        // 设置任务工作台为视频播放优先
        NewSpUtils.saveData(ConstantUtils.SP_TASK_PLAYERTYPE, true)

        setCustomTitleBarLeftClick(true)

        // 是否采纳sensor（横竖屏）
        if (!useBaseOpenSensor()){
            // Phones are locked to a fixed orientation; on pads useBaseOpenSensor returns true and
            // the base class's sensor setting is left in place.
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_NOSENSOR
        }

        // The page address comes only from this extra; a missing or blank value is handled after
        // the WebView is set up.
        val workspace_url = intent.getStringExtra("workspace_url")
        LogUtils.i("TaskWebActivity", "initView loadUrl = %s", workspace_url)

        binding?.generalWebview?.apply {
            setLifecycleOwner(this@TaskWebActivity)
            // These callbacks only ever show the load-error overlay, after a failed load or after
            // retries end; it is hidden again by hideLoadingError when the page calls onSupport or
            // a non-blank URL is loaded.
            webViewCallback = object : BridgeWebViewCallback{
                override fun onPageFinished(view: WebView, url: String, isLoadWebError: Boolean) {
                    if (isLoadWebError) {
                        if (binding?.workspaceWebviewLoadingError?.visibility != View.VISIBLE) binding?.workspaceWebviewLoadingError?.setVisibility(View.VISIBLE)
                    }
                }
                
                override fun onRetryEnded(url: String) {
                    if (binding?.workspaceWebviewLoadingError?.visibility != View.VISIBLE) binding?.workspaceWebviewLoadingError?.setVisibility(View.VISIBLE)
                }
            }
            jsCommandListener = object : BridgeWebView.JsCommandListener {
                // Any onSupport call from the page means the page is running, so the error overlay
                // is removed.
                override fun onSupport(category: String) {
                    hideLoadingError()
                }

                // Every page command goes through handleJsCmd, which catches all throwables so a
                // bad command cannot crash the activity.
                override fun handleJsCommand(json: String, jsonObject: JSONObject, action: String, category: String, objParams: JSONObject?) {
                    handleJsCmd(json, jsonObject, action, category, objParams)
                }
            }

            // Registered here, ahead of any "st-Video" command, because the Activity Result API
            // only allows registering before the activity is started.
            cameraVideoRecordLauncher = registerForActivityResult(CameraVideoRecordContract()) {
                // A null camera result is ignored, so no upload starts and the page gets no
                // "up-Video-start".
                if (it != null) {
                    handleRecordedVideo(it.outputUri)
                }
            }
        }

        // A missing or blank URL shows the error overlay and loads nothing; the retry button then
        // only reloads an empty WebView.
        if (workspace_url.isNullOrBlank()) {
            // url为空时显示loadingError界面
            if (binding?.workspaceWebviewLoadingError?.visibility != View.VISIBLE) binding?.workspaceWebviewLoadingError?.setVisibility(View.VISIBLE)
        } else {
            hideLoadingError()
            binding?.generalWebview?.loadUrl(workspace_url)
        }
    }

    /**
     * 编辑图片
     * @param str 图片编辑数据的json
     */
    private fun editImg(str: String) {
        // Parses the page's JSON into a TaskPanelEditEntry and opens TaskPanelActivity with it.
        val bean = GsonUtils.toBean(str, TaskPanelEditEntry::class.java) as TaskPanelEditEntry
        TaskPanelActivity.startActivity(this@TaskWebActivity, bean)
    }

    private fun hideLoadingError(){
        // Visibility is only written when it actually changes; hideLoadingError is called on every
        // onSupport.
        if (binding?.workspaceWebviewLoadingError?.visibility != View.GONE) binding?.workspaceWebviewLoadingError?.setVisibility(View.GONE)
    }

    /**
     * Read only by onBackPressed; the title-bar back button ignores it.
     */
    private var slideEnabled: Boolean = true // 是否允许返回（由H5的slide指令控制）
    /**
     * 处理返回操作，检查是否可以滑动以及是否有历史页面
     * @param slideEnabled Boolean
     */
    private fun handleBackPress(slideEnabled: Boolean) {
        // When slideEnabled is false the back press is swallowed entirely. Otherwise WebView
        // history is used first, and the activity's default back handling runs only once no page
        // is left to go back to.
        if (slideEnabled) {
            if (binding?.generalWebview?.canGoBack() == true) binding?.generalWebview?.goBack() else super.onBackPressed()
        }
    }

    /**
     * Supplies the presenter for the AccountContract view role this activity implements, which
     * includes uploadFile.
     */
    override fun getPresenter(): AccountPresenter = AccountPresenter()

    override fun useBaseTitleBar(): Boolean {
        return true
    }

    override fun useBaseOpenSensor(): Boolean {
        // Decides both the orientation lock in initView and whether the base class keeps sensor
        // rotation.
        return PhoneDataManager.isPad(this)
    }

    override fun useBaseStatusAndTitleBar(): Boolean {
        return true
    }

    // 是否注册系统广播
    override fun registerSystem(): Boolean{
        return true
    }

    override fun onNetworkRestored() {
        // Besides hiding the no-network banner, the current upload view is told the network is
        // back.
        binding?.noNetLayout?.llNoNetError?.visibility = View.GONE
        uploadFileView?.onNetworkRestored()
    }

    /**
     * Shows the banner with the no-network text and tells the current upload view the network is
     * gone.
     */
    override fun onNetworkUnavailable() {
        binding?.noNetLayout?.llNoNetError?.visibility = View.VISIBLE
        binding?.noNetLayout?.tvNetWarning?.text = getString(R.string.error_no_net)
        uploadFileView?.onNetworkUnavailable()
    }


    /**
     * 检测各种权限（读写、录音、录视频）
     */
    fun checkPermissions(back: IPermissionsCallBack, type: String) {
        // type selects the permission set: "audio" asks for audio recording, "video" asks for
        // video recording, and any other value, including the "" that "jurisdiction" uses when no
        // type is given, asks for read/write storage. Grant and denial go to PermissionUtils as
        // rec and onDenied, both built around back.
        LogUtils.i("TaskWebActivity", " checkPermissions E")
        val rec: () -> Unit = { ActionDispatcher(back, 21).invoke() }
        val onDenied = CallbackDispatcher2(7,this,back)

        // 上传音频权限
        if ("audio" == type) {
            PermissionUtils.recordAudioPermissionRequest(this,getString(R.string.permission_not_upload_audio),rec, onDenied)
            return
        }

        // 录制视频权限
        if ("video" == type) {
            PermissionUtils.recordVideoPermissionRequest(this,getString(R.string.permission_not_upload_take_video),rec,onDenied)
            return
        }

        // 上传文件权限
        PermissionUtils.redWritePermissionRequest(this,getString(R.string.permission_not_upload_file),rec,onDenied)
        return
    }

    /**
     * Sends the result of an audio or video upload to the page as
     * {"c":"task","a":...,"p":{"schoolId":...,"response":...},"b":0}. For any type other than
     * "audio" or "video" the message has no "c" or "a". For example, type "audio" with a null
     * response and isServer false yields a "up-Record" message whose response carries errorCode
     * "10002".
     */
    override fun uploadFile(
        response: BaseDataEntity<WorkTaskFormData>?,
        isServer: Boolean,
        type: String,
        schoolId: String
    ) {
        // 上传音频先删除
        val file = File(audioPath)
        // The stored audio recording is deleted for every upload result, including video uploads,
        // so audioPath no longer points at a file afterward.
        if (file.exists()) {
            file.delete()
        }
        audioPath = ""
        val bean = UploadFileToJsBean(
            response?.response,
            response?.responseHeader
        )
        val objParams = HashMap<String, Any>()
        bean.apply {
            // errorCode is only set when there is no response at all; the isServer flag picks
            // which of the two codes is used.
            if (response == null) {
                errorCode = if (isServer) "10001" else "10002"
            }
        }
        objParams["schoolId"] = schoolId
        objParams["response"] = bean
        val map = HashMap<String, Any>()
        if ("audio" == type) {//上传音频
            map["c"] = "task"
            map["a"] = "up-Record"
        } else if ("video" == type) {//录制视频
            map["c"] = "task"
            map["a"] = "up-Video-end"
        }
        map["p"] = objParams
        // Every message to the page in this activity sets "b" to 0.
        map["b"] = 0
        val s = GsonUtil.toJson(map)
        // Sent as plain JSON, unlike the finishEditImg message, which is URL-encoded.
        binding?.generalWebview?.send2Js(s)
    }

    /**
     * Besides the launcher used for "st-Video", camera results can also come in here under request
     * 103 and go through the same handleRecordedVideo path.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // requestCode==103 实拍
        if (requestCode == 103) {
            // A result without data or without a URI is dropped before schoolId is reset, so
            // schoolId is kept in that case.
            if (data == null) return
            val uri = data.data ?: return
            handleRecordedVideo(uri)
        }
        // 编辑图片，点“取消”时resultCode不等于 RESULT_OK，不做处理
        if (requestCode == 104 && resultCode == RESULT_OK) {
            // 需要把编辑好的列表回传。
            val commentList = data?.getSerializableExtra("result_edit_course") as java.util.ArrayList<TaskPanelActivity.PanelImageBean>
            // The edited image list is wrapped as {"list":[...]} in the "p" of a "finishEditImg"
            // message.
            val json = HashMap<String, Any>()
            json["list"] = commentList
            val map = HashMap<String, Any>()
            map["c"] = "task"
            map["a"] = "finishEditImg"
            map["b"] = 0
            map["p"] = json
            // This is the only message here that is URL-encoded as UTF-8 before being sent to the
            // page.
            binding?.generalWebview?.send2Js(URLEncoder.encode(GsonUtil.toJson(map), "UTF-8"))
        }
        // 上传图片schoolId重置为空
        schoolId=""
    }

    /**
     * System back follows the page's slide setting, while the title-bar back button at
     * onIvLeftClick always navigates.
     */
    override fun onBackPressed() {
        handleBackPress(slideEnabled)
    }
    override fun onIvLeftClick() {
        handleBackPress(true)
    }

    /**
     * Teardown order: stop download badge updates, release the upload view and dialog, delete any
     * stored recording, cancel a recording in progress without a callback, then hide the loading
     * indicator.
     */
    override fun onDestroy() {
        super.onDestroy()
        DownServiceManager.removeDownloadStatus(downloadListStatus)
        uploadFileView?.releaseTask()
        uploadBottomDialog?.dismiss()
        // 释放语音内存
        releaseAudio()
        // 释放录音
        CommonServiceManager.cancelAudioRecord(null)
        dismissLoading()
    }

    /**
     * A fun interface with onCallBack as its one abstract method; onFail has an empty default, so
     * callers that only override onCallBack ignore denial, while "jurisdiction" overrides both to
     * answer the page.
     */
    fun interface IPermissionsCallBack {
        fun onCallBack()
        fun onFail(){}
    }

    /**
     * 展示视频上传进度Dialog
     */
    internal fun showUploadSheet(
        selectedFile: File?,
        file: String,
        schoolId: String,
        type: String,
        isRecord: Boolean
    ) {
        // Each call builds a new view and dialog and overwrites the previous references.
        uploadFileView = UploadFileView(this@TaskWebActivity)
        uploadFileView?.setListener(object : UploadFileView.IUploadViewListener {
            override fun onClose() {
                uploadBottomDialog?.dismiss()
            }

            // A null result is reported to the page through uploadFile with no response and
            // isServer false. Otherwise the single WorkTaskFormDataResult is wrapped in a one-item
            // list inside WorkTaskFormData, the response header is copied over, and the rebuilt
            // entity is posted to the UI thread together with type and schoolId.
            override fun onUploadSuccess(res: String?) {
                // 上传成功关闭Dialog
                uploadBottomDialog?.dismiss()
                // 上传失败数据为空
                if (null == res) {
                    uploadFile(null, false, type, schoolId)
                } else {
                    val data = Gson().fromJson<BaseDataEntity<WorkTaskFormDataResult>>(
                        res,
                        object : TypeToken<BaseDataEntity<WorkTaskFormDataResult>?>() {}.getType()
                    )
                    val baseDataEntity = BaseDataEntity<WorkTaskFormData>()
                    val formDataList = ArrayList<WorkTaskFormDataResult>()
                    // 获取上传s3成功信息
                    formDataList.add(data.response)
                    baseDataEntity.response = WorkTaskFormData(formDataList);
                    baseDataEntity.responseHeader = data.responseHeader
                    runOnUiThread(
                        BackgroundTaskRunnable(
                            8,
                            type,
                            this@TaskWebActivity,
                            baseDataEntity,
                            schoolId
                        )
                    )
                }
            }
        })
        // Taps outside do not close the sheet; it closes through the view's close or success
        // callbacks or in onDestroy.
        uploadBottomDialog = UploadFileBottomDialog(this@TaskWebActivity)
        uploadFileView?.let { uploadBottomDialog?.setContentView(it) }
        uploadBottomDialog?.setCanceledOnTouchOutside(false)
        uploadBottomDialog?.setOnDismissListener(DismissDispatcher(this, 5))
        // 设置底部弹窗背景为白色
        uploadBottomDialog?.window?.findViewById<FrameLayout>(
            androidx.navigation.ui.R.id.design_bottom_sheet
        )?.setBackgroundResource(R.color.color_FFFFFF)
        // Showing a dialog on a finishing or destroyed activity fails, so the sheet is only shown
        // while the activity is alive. The data source and the object-info request are set up
        // afterwards even when the sheet is not shown.
        if (!isFinishing && !isDestroyed) {
            if (uploadBottomDialog?.isShowing != true) uploadBottomDialog?.show()
        }
        // 需要判断是视频还是音频
        uploadFileView?.setDataSource(selectedFile, isRecord, file)
        // 获取s3信息
        uploadFileView?.getObjectInfoWithCheck(true, schoolId, file)
    }


    /**
     * 释放音频
     */
    private fun releaseAudio() {
        // Errors are logged instead of thrown, so onDestroy and the recording commands that call
        // this continue past a failed release or delete.
        try {
            LogUtils.i("TaskWebActivity", "releaseAudio start")
            audioPlayer?.release()
            audioPlayer = null
            val file = File(audioPath)
            if (file.exists()) {
                file.delete()
            }
            audioPath = ""
            LogUtils.i("TaskWebActivity", "releaseAudio end")
        } catch (e: Exception) {
            LogUtils.w("TaskWebActivity", "releaseAudio error:${ExceptionUtils.getStackTrace(e)}")
        }
    }

    private fun playCloudMedia(json: String, playerType: String) {
        // Returns quietly when the JSON has no parameters or the source list is empty, and only
        // the first source is played. Audio goes to the page's floating player; anything else
        // opens CloudPlayingActivity with the caller's playerType, which is SP_CLOUD_PLAYERTYPE
        // for the "cs", "im" and "home" categories and SP_TASK_PLAYERTYPE for "task".
        val entry = GsonUtil.fromJsonObject<CloudStorageEntry>(json, CloudStorageEntry::class.java)
        val parameters = entry?.parameters ?: return
        try {
            if (parameters.sourceList.isEmpty()) {
                LogUtils.i("TaskWebActivity", "sourceList is empty")
                return
            }
            val url = parameters.sourceList[0]
            // Audio plays in the page's floating player, which pickers and the camera pause.
            if (FileUtils.isAudio(parameters.type)) {
                binding?.generalWebview?.floatAudioPlayerWindow?.startPlay(parameters.sourceName, url)
                return
            }
            val intent = Intent(this, CloudPlayingActivity::class.java)
            intent.putExtra(ConstantUtils.SP_PLAYER_TYPE, playerType)
            intent.putExtra("play_file_name", parameters.sourceName)
            intent.putExtra("play_url", url)
            startActivity(intent)
        } catch (t: Throwable) {
            LogUtils.i("TaskWebActivity", "media player failed Error = %s", ExceptionUtils.getStackTrace(t))
        }
    }

    /**
     * @Description 处理从相机/系统页面获取的视频录制结果
     * @param videoUri Uri 视频文件的Uri
     */
    fun handleRecordedVideo(videoUri: Uri) {
        // Uri转file
        val file = UriUtils.uriToFile(videoUri, this)
        // The converted file may be null; the flow still continues and passes the null file to
        // showUploadSheet.
        LogUtils.debugI("TaskWebActivity", "视频录制结束:" + file?.exists() + "," + file?.absolutePath)
        // 视频文件名规则：Video+时间戳+.mp4
        val fileName: String = "Video" + TimeUtils.timeYMDHMSNoStyle(System.currentTimeMillis()) + ".mp4"
        // The schoolId here is the value stored by "st-Video"; onActivityResult resets it to ""
        // afterwards.
        val bean = HashMap<String, Any>()
        bean.apply {
            put("schoolId", schoolId)
            put("name", fileName)
        }
        val jsonObject = HashMap<String, Any>()
        jsonObject["c"] = "task"
        // The page is told the upload has started, with its toast suppressed, before the upload
        // sheet opens; the final outcome comes later as "up-Video-end" from uploadFile.
        jsonObject["a"] = "up-Video-start"
        jsonObject["p"] = bean
        jsonObject["b"] = 0
        jsonObject["forbidToast"] = 1
        val str = GsonUtil.toJson(jsonObject)
        binding?.generalWebview?.send2Js(str)
        // 展示视频上传进度Dialog
        showUploadSheet(file, fileName, schoolId, "video", true)
    }

    /**
     * Only the "cs", "im" and "home" categories (action "ou") and "task" are handled; other
     * categories and unknown actions are ignored. Any throwable from parsing or handling is caught
     * and logged at the end.
     */
    private fun handleJsCmd(json: String, jsonObject: JSONObject, action: String, category: String, objParams: JSONObject?) {
        try {
            // 根据cmd类型(第一节点)系列化成对应的实体
            when (category) {
                "cs", "im", "home" -> {
                    // 播放离线文件（云文件、主页文件）
                    // 媒体播放器 音频、视频文件播放
                    if (action == "ou") {
                        playCloudMedia(json, ConstantUtils.SP_CLOUD_PLAYERTYPE)
                    }
                }

                "task" -> {
                    // 编辑器
                    when (action) {
                        // 开始录制音频
                        "st-Record" -> {
                            // Recording only starts after the audio permission is granted, and the
                            // service is initialized with this activity first.
                            checkPermissions(object : IPermissionsCallBack{
                                override fun onCallBack() {
                                    CommonServiceManager.init(this@TaskWebActivity)
                                    CommonServiceManager.startAudioRecord()
                                }
                            },"audio")
                        }
                        // 播放录制的音频
                        "play-Record" -> if (audioPath.isNotEmpty()) {
                            // The player is reused across plays, and the file is set again each
                            // time in case audioPath has changed.
                            if (audioPlayer == null) {
                                audioPlayer = AudioPlayerHelper()
                            }
                            audioPlayer?.setFile(File(audioPath))
                            audioPlayer?.play()
                        }

                        // 取消录制的音频
                        "cancel-Record" -> {
                            // Deletes the stored recording, then cancels the recording in progress
                            // and deletes whatever file that cancel returns.
                            releaseAudio()
                            CommonServiceManager.cancelAudioRecord(object : IAudioCallBack {
                                override fun onSuccess(file: File?) {
                                    if (file != null && file.exists()) {
                                        file.delete()
                                    }
                                }
                            })
                        }
                        // 获取权限并回调H5授权结果
                        "jurisdiction" -> {
                            // The page always gets an answer carrying the requested type and
                            // isEmpower, echoing the command's category. For example, a granted
                            // "video" request sends
                            // {"c":"task","a":"jurisdiction","p":{"type":"video","isEmpower":true},"b":0,"forbidToast":1}.
                            try {
                                val type = objParams?.getString("type") ?: ""
                                val map = HashMap<String, Any>()
                                map["type"] = type
                                checkPermissions(object : IPermissionsCallBack {
                                    override fun onCallBack() {
                                        map["isEmpower"] = true
                                        val jsonObject = HashMap<String, Any>()
                                        jsonObject["c"] = category
                                        jsonObject["a"] = "jurisdiction"
                                        jsonObject["p"] = map
                                        jsonObject["b"] = 0
                                        jsonObject["forbidToast"] = 1
                                        binding?.generalWebview?.send2Js(GsonUtil.toJson(jsonObject))
                                    }

                                    override fun onFail() {
                                        map["isEmpower"] = false
                                        val jsonObject = HashMap<String, Any>()
                                        jsonObject["c"] = category
                                        jsonObject["a"] = "jurisdiction"
                                        jsonObject["p"] = map
                                        jsonObject["b"] = 0
                                        jsonObject["forbidToast"] = 1
                                        binding?.generalWebview?.send2Js(GsonUtil.toJson(jsonObject))
                                    }
                                }, type)
                            } catch (e: Throwable) {
                                LogUtils.e("TaskWebActivity", "TaskWebActivity handleH5Command parse json  Error = %s", ExceptionUtils.getStackTrace(e))
                            }
                        }
                        // 暂停播放
                        "suspend-Record" -> audioPlayer?.pause()

                        // 完成录制音频
                        "ed-Record" -> {
                            // Finishing reuses cancelAudioRecord but keeps the returned file: its
                            // path goes into audioPath and it is loaded into the player. The
                            // loading indicator stays up until onComplete.
                            if (audioPlayer == null) {
                                audioPlayer = AudioPlayerHelper()
                            }
                            showLoading()
                            CommonServiceManager.cancelAudioRecord(object : IAudioCallBack {
                                override fun onSuccess(file: File?) {
                                    if (file != null) {
                                        audioPath = file.absolutePath
                                    }
                                    audioPlayer?.setFile(file)
                                }

                                override fun onComplete() {
                                    dismissLoading()
                                }
                            })
                        }

                        // 恢复播放
                        "recovery-Record" -> audioPlayer?.continuePlay()

                        // 点击上传按钮
                        "up-Record" -> {
                            // The upload is dispatched on the UI thread with the page's params.
                            ThreadUtil.runOnUIThread(
                                DispatchRunnable7(
                                    14,
                                    objParams,
                                    this
                                )
                            )
                        }

                        // 重录音频录制
                        "again-Record" -> {
                            // The previous recording is deleted before rerecording starts; the
                            // loading indicator is shown on onSuccess and hidden on onComplete.
                            releaseAudio()
                            CommonServiceManager.rerecordAudio(object : IAudioCallBack {
                                override fun onComplete() {
                                    this@TaskWebActivity.dismissLoading()
                                }

                                override fun onSuccess(file: File?) {
                                    showLoading()
                                }
                            })
                        }

                        // 重录音暂停
                        "stop-Record" -> CommonServiceManager.stopAudioRecord()

                        // 重录音继续
                        "keep-Record" -> CommonServiceManager.continueAudioRecording()


                        // 云端下载
                        "download" -> {
                            // A missing name falls back to "" and a missing size to 0; without a
                            // resourceUrl nothing is queued. The queue change then reaches the
                            // title-bar badge through downloadListStatus.
                            val entry: WorkEntry = GsonUtil.fromJsonObject(json, WorkEntry::class.java)

                            entry.parameters?.loadData?.let {
                                val sourceUrl = it.resourceUrl
                                val name = it.name ?: ""
                                val size = it.size ?: 0L

                                sourceUrl?.let { sourceUrl ->
                                    DownServiceManager.addDownloadData(sourceUrl, name, size)
                                }
                            }
                        }

                        "preview" -> if (objParams != null) {
                            // Opens the preview screen only when the entry's list has at least one
                            // image.
                            val bean = GsonUtils.toBean(objParams.toString(), TaskPanelEditEntry::class.java) as TaskPanelEditEntry
                            if (bean.list.isNotEmpty()) {
                                // 预览图片，完成跳转文件详情
                                OutClassCourseDetailActivity.startActivityWithTaskPicture(this, bean)
                            }
                        }

                        "editImg" -> objParams?.apply {
                            // Passes the raw params JSON to editImg.
                            editImg(this.toString())
                        }


                        // 视频播放
                        "ou" -> playCloudMedia(json, ConstantUtils.SP_TASK_PLAYERTYPE)

                        // 开始录制视频
                        "st-Video" -> checkPermissions(
                            object : IPermissionsCallBack {
                                override fun onCallBack() {
                                    // schoolId is stored before the camera opens so
                                    // handleRecordedVideo can include it in "up-Video-start" and
                                    // in the upload sheet.
                                    schoolId = objParams?.optString("schoolId", "") ?: ""
                                    val duration = objParams?.optInt("duration") ?: 30
                                    cameraVideoRecordLauncher.launch(
                                        CameraVideoRecordConfig(1, duration)
                                    )
                                }
                            },
                            "video"
                        )

                        // 是否允许web侧左右滑动返回
                        "slide" -> slideEnabled = objParams?.optBoolean("val") ?: true

                        // 设置任务工作名称
                        "sendTaskTitle" -> {
                            // Falls back to the workspace_name extra; if both are missing the
                            // title becomes "".
                            val title = objParams?.getString("title") ?: intent?.getStringExtra("workspace_name")
                            titleBarSetting.setTitle(title?:"")
                        }

                        else -> {}
                    }
                }
                else -> {}
            }
        } catch (t: Throwable) {
            // Swallows every error so the page's command channel keeps working after a malformed
            // command.
            LogUtils.e("TaskWebActivity", "TaskWebActivity handleH5Command parse json  Error = %s", ExceptionUtils.getStackTrace(t))
        }
    }

    companion object {
        const val ZERO = 0
    }

}
