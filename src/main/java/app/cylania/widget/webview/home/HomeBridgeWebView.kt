/*
 * Turns JSON commands from the home page's script into native actions, chosen by each command's
 * action name: joining, creating or booking a classroom, viewing images and files, playing media,
 * downloading, and opening lesson details. The classroom flows share one path. A loading dialog
 * shows, then presenter.deviceCheckGrade runs, then deviceCheckGradeCb takes the room number and
 * join mode. It either warns about the device grade or calls enterRoomByNumber. That method picks
 * quick-create, booking or direct entry, and each entry or creation passes through the camera and
 * microphone check in checkPermissions. The view also implements the presenter's callback
 * contract: the presenter is attached when the view is built and detached in destroy.
 */
package app.cylania.widget.webview.home

import ai.velmerel.sdk.utils.ExceptionUtils
import android.Manifest
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import app.cylania.ConstantUtils
import app.cylania.ConstantUtils.DEVICE_CHECK_GRADE
import app.cylania.ConstantUtils.DEVICE_CHECK_GRADE_MAX_OF_STUDENT
import app.cylania.ConstantUtils.DEVICE_CHECK_GRADE_MAX_OF_TEACHER
import app.cylania.ConstantUtils.DEVICE_CHECK_GRADE_ROLE_TYPE
import app.cylania.ConstantUtils.SP_PLAYBACK_PLAYERTYPE
import app.cylania.ConstantUtils.SP_PLAYER_TYPE
import app.cylania.R
import app.cylania.cloudstorage.entry.SourceListEntry
import app.cylania.cloudstorage.outclass.CloudPlayingActivity
import app.cylania.course.entry.ClassConfigManager
import app.cylania.course.entry.JoinByNumActionBean
import app.cylania.course.entry.LessonDetailActionBean
import app.cylania.course.entry.OTActionBean
import app.cylania.course.entry.PlaybackActionBean
import app.cylania.course.entry.QuickCreateActionBean
import app.cylania.course.presenter.CourseContract
import app.cylania.course.presenter.MainPresenter
import app.cylania.course.util.ClassRoomInfoUtils
import app.cylania.base.dialog.LoadingDialog
import app.cylania.schoolstatus.SchoolStatusAdapter
import app.cylania.utils.AndroidHelper
import app.cylania.utils.DialogUtils
import app.cylania.utils.FileUtils
import app.cylania.utils.GsonUtils
import app.cylania.utils.LogUtils
import app.cylania.utils.ToastUtils
import app.cylania.utils.download.DownloadActivity
import app.cylania.videoclass.activity.EquipmentDetectionActivity
import app.cylania.videoclass.helper.ReportHandler
import app.cylania.videoclass.http.HttpClass
import app.cylania.account.entry.UpdateInfo
import app.cylania.videoclass.module.AllPermissionEntity
import app.cylania.videoclass.module.GeoBean
import app.cylania.videoclass.module.SchoolStatusEntity
import app.cylania.widget.FullFunctionDialog
import app.cylania.widget.ViewLargerImageLayout
import app.cylania.widget.webview.BridgeWebView
import app.cylania.widget.webview.NestedBridgeWebView
import app.cylania.workspace.ui.WorkSpaceActivity
import com.download.service.DownServiceManager
import com.velmerel.utils.GsonUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject
import unnamed.ConfirmAction
import unnamed.DeferredAction
import unnamed.DeviceCheckCallback
import unnamed.GrantedCallback
import unnamed.HomeBridgeSubscribeAction
import unnamed.HomeCreateClassRoomAction
import unnamed.LambdaDispatcher
import unnamed.PresenterDefaults

class HomeBridgeWebView : NestedBridgeWebView, CourseContract.MainPresenter {

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
    ) : super(context, attrs)

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyle: Int,
    ) : super(context, attrs, defStyle)

    companion object {
        // Sent as the category in the exit message, and the only category whose picture resources
        // open in the in-view image viewer.
        const val HOME_CATEGORY = "home"
        const val ACTION_FILE = "file"
        private const val TAG = "HomeBridgeWebView"
    }

    /**
     * The image overlay is created on first use and added as a child only once; later opens just
     * make it visible again.
     */
    private val viewLargerImageLayout by lazy { ViewLargerImageLayout(context) }
    /**
     * Holds the quick-create request while the asynchronous device check runs; enterRoomByNumber
     * reads it when the room number is blank and joinMode is 1.
     */
    private var pendingQuickCreate: QuickCreateActionBean? = null
    internal val presenter = MainPresenter().apply { attach(this@HomeBridgeWebView) }
    /**
     * Lazy because building the dialog needs the hosting activity; the !! throws if the context
     * does not resolve to one.
     */
    private val loadingDialog by lazy { createLoadingDialog() }
    private fun createLoadingDialog(): LoadingDialog {
        val activity = AndroidHelper.findActivity(context)!!
        val loadingDialog = LoadingDialog(activity).apply {
            setCancelable(true)
        }
        return loadingDialog
    }

    /**
     * Returns true only when the overlay is attached and visible, clearing its photo in that case;
     * otherwise it does nothing and returns false.
     */
    fun canClearViewLargerImageLayout(): Boolean {
        val isViewishow =
            (viewLargerImageLayout.parent != null && viewLargerImageLayout.visibility == View.VISIBLE)
        if (isViewishow) viewLargerImageLayout.clearPhoto()
        return isViewishow
    }

    /**
     * The dialog is dismissed and the presenter detached before the web view itself is destroyed.
     */
    override fun destroy() {
        loadingDialog.dismiss()
        presenter.detach()
        super.destroy()
    }

    /**
     * Listeners reach these extra callbacks only if they implement this interface; the as? cast
     * below silently skips nativeUpgrade otherwise.
     */
    interface HomeJsCommandListener : BridgeWebView.JsCommandListener {
        fun nativeUpgrade()
        fun onOpenSubMainWeb(otBean: OTActionBean)
    }

    fun sendExit() {
        // Nothing is sent until the page reports support; the message carries category home,
        // action exit, empty params and b set to 0.
        if (!isLoadSupport) return
        send2Js("{\"c\": \"$HOME_CATEGORY\",\"a\": \"exit\",\"p\": {},\"b\": 0}")
    }

    override fun handleJsCommand(
        json: String,
        jsonObject: JSONObject,
        action: String,
        category: String,
        paramObject: JSONObject?,
    ) {
        // Commands without a param object are parsed from an empty string, and action names not
        // listed below are ignored.
        val params = paramObject?.toString() ?: ""
        when (action) {
            "joinByNum" -> {
                ReportHandler.getInstance().reportQualityEvent(10901)
                val actionBean = GsonUtils.toBean(params, JoinByNumActionBean::class.java)
                actionBean?.let {
                    val classRoomNum = it.num
                    // A blank number shows a toast and returns before any loading dialog appears.
                    if (classRoomNum.isBlank()) {
                        showToast(getString(R.string.main_homeid_isnull))
                        return
                    }
                    // If starting the check throws, onComplete hides the loading dialog that was
                    // just shown.
                    try {
                        showLoading()
                        presenter.deviceCheckGrade(context, classRoomNum, it.joinMode)
                    } catch (_: Exception) {
                        onComplete()
                        LogUtils.e(TAG, "Error: joinByNum")
                    }
                }
            }

            //体验demo班，此方法做处理，创建班级前先检测设备信息，方式同创建班级
            "quickCreate", "experience" -> {
                val isFormCreate = action == "quickCreate"
                val quickCreateActionBean =
                    GsonUtils.toBean(params, QuickCreateActionBean::class.java)
                quickCreateActionBean?.let {
                    // quickCreate saves the bean and runs the device check with a blank number and
                    // mode 1, which later leads to HomeBridgeSubscribeAction with true; experience
                    // skips the device check and goes straight to the permission check with false.
                    if (isFormCreate) {
                        showLoading()
                        pendingQuickCreate = quickCreateActionBean
                        presenter.deviceCheckGrade(context, "", 1)
                    } else {
                        checkPermissions(
                            HomeBridgeSubscribeAction(
                                quickCreateActionBean, this, false
                            )
                        )
                    }
                }
            }

            "nativeUpgrade" -> {
                (jsCommandListener as? HomeJsCommandListener)?.nativeUpgrade()
            }

            "download_catalogue" -> {
                val intent = Intent(context, DownloadActivity::class.java)
                context.startActivity(intent)
            }

            "ou" -> {
                val sourceListEntry =
                    GsonUtil.fromJsonObject(params, SourceListEntry::class.java) ?: return
                // The type is matched without regard to case, so "neunote" also only shows the
                // long toast.
                if ("NeuNote".equals(sourceListEntry.type, true)) {
                    ToastUtils.show(
                        context.getString(R.string.vclass_open_white_board_in_classroom),
                        Toast.LENGTH_LONG
                    )
                    return
                }
                //判断是否为图片 用图片查看器
                val name = sourceListEntry.sourceName
                val split = name.split(".")
                // Only the text after the last dot is tested, for example "a.b.PNG" tests "PNG"; a
                // name with no dot, such as "readme", or an empty name is never treated as a
                // picture.
                val isPicture = name.isNotEmpty() && split.size > 1 && FileUtils.isImage(split.last())

                // Pictures open in the overlay only for the home category; any other category, or
                // any non-picture, goes to the media player.
                if (category == HOME_CATEGORY && isPicture) {
                    if (viewLargerImageLayout.parent == null) {
                        val layoutParams = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                        addView(viewLargerImageLayout, layoutParams)
                    } else {
                        viewLargerImageLayout.visibility = View.VISIBLE
                    }
                    val url = sourceListEntry.sourceId
                    // The first entry of sourceList is used as the file name.
                    val fileName = sourceListEntry.sourceList[0] as String
                    val resourceUrl = sourceListEntry.resourceUrl
                    // The save callback is replaced on every open and forwards the shown sourceId
                    // to presenter.saveToMyCloudDisk.
                    viewLargerImageLayout.setIImageLayoutCallBack(object :
                        ViewLargerImageLayout.IImageLayoutCallBack {
                        override fun onSave(sourceId: String) {
                            presenter.saveToMyCloudDisk(sourceId)
                        }
                    })
                    viewLargerImageLayout.loadPhoto(url, fileName, resourceUrl)
                } else {
                    val playerType = ConstantUtils.SP_CLOUD_PLAYERTYPE
                    startPlayMedia(category, sourceListEntry, playerType)
                }
            }

            ACTION_FILE -> {
                if (viewLargerImageLayout.parent == null) {
                    val layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    addView(viewLargerImageLayout, layoutParams)
                } else {
                    viewLargerImageLayout.visibility = View.VISIBLE
                }
                // Android's optString gives an empty string when "url" is absent; with no param
                // object the link is null, and the same link is passed as both file name and
                // resource URL.
                val link = paramObject?.optString("url")
                viewLargerImageLayout.loadPhoto(null, link, link)
            }

            "openCheckView" -> {
                // 跳转到音视频检测页面
                val intent = Intent(context, EquipmentDetectionActivity::class.java)
                context.startActivity(intent)
            }

            "workbench" -> {
                context.startActivity(Intent(context, WorkSpaceActivity::class.java))
            }

            "download" -> {
                paramObject?.let {
                    // Both keys are read with getString, which throws JSONException if either is
                    // missing.
                    val sourceName = it.getString("sourceName")
                    val loadData = it.getString("loadData")
                    DownServiceManager.addDownloadData(loadData, sourceName)
                }
            }

            "lessionDetail" -> {
                val otActionBean = GsonUtils.toBean(params, LessonDetailActionBean::class.java)
                otActionBean?.let {
                    val otBean = it.other
                    // The lesson is fetched on the io scheduler and delivered on the main thread
                    // to LessonDetailObserver, along with the bean's other field.
                    HttpClass.findById(it.lessonId).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(LessonDetailObserver(this, otBean))
                }
            }

            "playback" -> {
                val otActionBean = GsonUtils.toBean(params, PlaybackActionBean::class.java)
                otActionBean?.let {
                    // The watermark settings are stored in ClassConfigManager before the player
                    // activity starts.
                    ClassConfigManager.setWatermarkConfigure(
                        it.showWatermark,
                        it.watermarkValue,
                        it.watermarkOpacity,
                        it.watermarkWordSizePad,
                        it.watermarkWordSizePhone,
                        it.watermarkDynamicSpeed
                    )
                    val intent = Intent(context, CloudPlayingActivity::class.java)
                    intent.putExtra(SP_PLAYER_TYPE, SP_PLAYBACK_PLAYERTYPE)
                    intent.putExtra("play_file_name", it.playFileName)
                    intent.putExtra("play_url", it.playUrl)
                    intent.putExtra("play_web_url", it.playUrlForBrowser)
                    // Recording mode and the watermark flag are always true for playback, whatever
                    // the bean says.
                    intent.putExtra("play_record", true)
                    intent.putExtra("play_show_watermark", true)
                    intent.putExtra("play_is_disable_browser", it.disableBrowser)
                    context.startActivity(intent)
                }
            }

            "bookClass" -> {
                // A blank number with mode -1 makes enterRoomByNumber take the booking path after
                // the device check.
                showLoading()
                presenter.deviceCheckGrade(context, "", -1)
            }
        }
    }

    override fun startCreateClassRoom(entity: AllPermissionEntity?, classLevel: Int) {
        // Only level 2 keeps type 2; every other level, for example 3 or 0, creates type 1.
        val createClassType = when (classLevel) {
            2 -> 2
            else -> 1
        }
        val activity = AndroidHelper.findActivity(context) ?: return
        ClassRoomInfoUtils.startCreateRoomActivity(activity, entity, createClassType)
    }


    override fun checkIsAllowToInviteStudent(entity: AllPermissionEntity?, classLevel: Int) {
        LogUtils.i(TAG, "checkIsAllowToInviteStudent")
        // Only the school part of the permission entity is passed on, so a null entity reaches
        // isAllowToCreateClass as null.
        val entity = entity?.school
        isAllowToCreateClass(entity, classLevel)
    }

    override fun isAllowToCreateClass(entity: SchoolStatusEntity?, classLevel: Int) {
        LogUtils.i(TAG, "isAllowToCreateClass")
        val schoolStatusAdapter = SchoolStatusAdapter.getInstance()
        val type = entity?.type
        // When the adapter asks for the school status page, the user must confirm in a dialog
        // before the permission check; otherwise the permission check runs at once.
        if (schoolStatusAdapter.isNeedToShowSchoolStatusPage(type, false)) {
            try {
                // The loading dialog is hidden before the forbid dialog appears, since the user
                // now decides.
                onComplete()
                DialogUtils.showForbidInfoDialog(
                    getString(R.string.dialog_tip),
                    false,
                    true,
                    false,
                    SchoolStatusAdapter.getInstance()
                        .returnMainContentByType(entity?.type, entity?.orgName),
                    true,
                    SchoolStatusAdapter.getInstance().returnSubContentByType(entity?.type),
                    true,
                    getString(R.string.more_message),
                    true,
                    entity?.officialWebsite?.toString() ?: "",
                    true,
                    true,
                    getString(R.string.cancel),
                    false,
                    getString(R.string.create_room_anyway),
                    true,
                    false,
                    true,
                    context,
                    object : FullFunctionDialog.OnDialogListener {
                        override fun onCancel() {
                            this@HomeBridgeWebView.onComplete()
                            DialogUtils.dismissDialog()
                        }

                        // Confirming continues the same permission-then-create path as the
                        // no-dialog branch.
                        override fun onSure() {
                            DialogUtils.dismissDialog()
                            LogUtils.i(TAG, "startToCheckPermiss")
                            checkPermissions(HomeCreateClassRoomAction(this@HomeBridgeWebView, classLevel))
                        }

                        override fun onWebContentClick(string: String) {
                            // Link taps are ignored when no activity can be found.
                            val activity = AndroidHelper.findActivity(context) ?: return
                            SchoolStatusAdapter.getInstance().startWebPage(activity, string)
                        }

                        override fun onClose() {
                            this@HomeBridgeWebView.onComplete()
                            DialogUtils.dismissDialog()
                        }
                    }
                )

            } catch (e: Exception) {
                // A failure while building the dialog is only logged, after onComplete has already
                // hidden the loading dialog.
                LogUtils.e(TAG, "Error:%s", ExceptionUtils.getStackTrace(e))
            }
        } else {
            LogUtils.i(TAG, "startToCheckPermiss")
            checkPermissions(HomeCreateClassRoomAction(this, classLevel))
        }
    }


    override fun fail(msg: String) {
        // Failures are only logged; the loading dialog is not dismissed here.
        LogUtils.w(TAG, "fill msg: $msg")
    }

    /**
     * Result of the device grade check: warns about the device level or enters the classroom.
     */
    override fun deviceCheckGradeCb(classRoomNum: String, joinMode: Int) {
        // The grade is read from the shared ConstantUtils value, not from this call's arguments.
        LogUtils.i(TAG, "deviceCheckGradeCb  DEVICE_CHECK_GRADE = %d", DEVICE_CHECK_GRADE)
        // Hides the loading dialog shown before deviceCheckGrade.
        onComplete()
        when (DEVICE_CHECK_GRADE) {
            1 -> {
                // Grade 1 only shows the forbidden message with a leave button; no entry step is
                // started from this branch.
                showConfirm(
                    ConfirmAction(11),
                    getString(R.string.base_device_info_leave),
                    "",
                    getString(R.string.base_device_info_updated_forbidden_msg)
                )
            }

            99, 2 -> {
                // On max-channel setups, grades 2 and 99 enter directly with no notice; otherwise
                // the notice cites the student maximum and passes level 2 to the callback.
                if (ConstantUtils.isMaxChannel()) {
                    enterRoomByNumber(joinMode, classRoomNum)
                    return
                }
                showConfirm(
                    DeviceCheckCallback(
                        this,
                        classRoomNum,
                        joinMode,
                        2
                    ),
                    getString(R.string.base_device_info_got_it),
                    "",
                    getString(
                        R.string.class_effect_in_class_level2_3_99,
                        DEVICE_CHECK_GRADE_MAX_OF_STUDENT
                    )
                )
            }

            3 -> {
                // For grade 3, teachers see the teacher maximum and everyone else sees the student
                // maximum; level 1 goes to the callback.
                showConfirm(
                    DeviceCheckCallback(this, classRoomNum, joinMode, 1),
                    getString(R.string.base_device_info_got_it), "",
                    if (ConstantUtils.isTeach(DEVICE_CHECK_GRADE_ROLE_TYPE)) {
                        getString(
                            R.string.class_effect_in_class_level3_teacher,
                            DEVICE_CHECK_GRADE_MAX_OF_TEACHER
                        )
                    } else {
                        getString(
                            R.string.class_effect_in_class_level2_3_99,
                            DEVICE_CHECK_GRADE_MAX_OF_STUDENT
                        )
                    }
                )
            }

            4 -> {
                // 4级提示
                showConfirm(
                    DeviceCheckCallback(
                        this,
                        classRoomNum,
                        joinMode,
                        0
                    ),
                    getString(R.string.base_device_info_got_it),
                    "",
                    getString(R.string.class_effect_in_class_level4)
                )
            }

            else -> enterRoomByNumber(joinMode, classRoomNum)
        }

    }

    /**
     * A blank number with mode 1 resumes quick-create, and a blank number with mode -1 starts
     * booking. Any other case, including a blank number with another mode, clears reserved_id and
     * enters through DeferredAction behind the permission check.
     */
    fun enterRoomByNumber(joinMode: Int, classRoomNum: String) {
        if (classRoomNum.isBlank()) {
            if (joinMode == 1) {
                if (pendingQuickCreate == null) {
                    LogUtils.e(TAG, "jumpToDeviceDetectionActivity QuickCreateActionBean is null.")
                    return
                }
                checkPermissions(
                    HomeBridgeSubscribeAction(
                        pendingQuickCreate!!, this, true
                    )
                )
                return
            } else if (joinMode == -1) {
                LogUtils.i(TAG, "subscribeRoom")
                showLoading()
                presenter.checkIsAllowToInviteStudent(2)
                return
            }
        }
        ConstantUtils.reserved_id = ""
        checkPermissions(DeferredAction(this, classRoomNum, joinMode, 1))
    }

    // <editor-fold defaultstate="collapsed" desc="Permission">
    fun checkPermissions(block: () -> Any?) {
        val permissionList = listOf(
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
        )
        permissionsRequest(
            getString(R.string.permission_not_into_class),
            permissionList,
            GrantedCallback(1, block),
            LambdaDispatcher(this, 15)
        )
    }
    // </editor-fold>

    fun showLoading() {
        val activity = AndroidHelper.findActivity(context) ?: return
        if (activity.isFinishing || activity.isDestroyed) return
        if (loadingDialog.isShowing) return
        post { loadingDialog.show() }
    }

    /**
     * Presenter completion only hides the loading dialog.
     */
    override fun onComplete() {
        dismissLoading()
    }

    /**
     * These contract methods pass straight to PresenterDefaults, with this view as the target.
     */
    override fun auditStateFail() = PresenterDefaults.auditStateFail(this)

    override fun getGeo(geoBean: GeoBean) = PresenterDefaults.getGeo(this, geoBean)

    override fun getUpdateInfoSuccess(updateInfo: UpdateInfo) = PresenterDefaults.getUpdateInfoSuccess(this, updateInfo)

    override fun netWorkUnavailable() = PresenterDefaults.netWorkUnavailable(this)

    /**
     * Dismiss is posted as well, so it runs after any show posted earlier and the two keep their
     * call order.
     */
    fun dismissLoading() {
        post { loadingDialog.dismiss() }
    }
}
