package app.cylania.videoclass.activity

import ai.velmerel.kit.data.doodle.DoodleInterface
import android.graphics.Bitmap
import android.media.ThumbnailUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import app.cylania.ConstantUtils
import app.cylania.R
import app.cylania.base.BaseMvpFragment
import app.cylania.base.NeukoEnvironment
import app.cylania.course.entry.ClassConfigManager
import app.cylania.databinding.VclassFragmentBinding
import app.cylania.thread.IThread
import app.cylania.utils.AndroidApiAdapter
import app.cylania.utils.BitmapUtils
import app.cylania.utils.LogUtils
import app.cylania.utils.NeuApiUtils
import app.cylania.utils.PhoneDataManager
import app.cylania.utils.ThreadUtil
import app.cylania.utils.ToastUtils
import app.cylania.utils.download.DownloadFile
import app.cylania.videoclass.adapter.GridViewControlWindowAdapter
import app.cylania.videoclass.control.ControlWindowManager
import app.cylania.videoclass.control.audio.AudioListAdapter
import app.cylania.videoclass.control.audio.AudioListManager
import app.cylania.videoclass.control.classdata.CalculateCourseUtils
import app.cylania.videoclass.control.classdata.ClassDataManager
import app.cylania.videoclass.helper.ReportHandler
import app.cylania.videoclass.helper.interf.IWhiteBoardCallback
import app.cylania.videoclass.module.IPanelViewListener
import app.cylania.videoclass.presenter.ClassPresenter
import app.cylania.videoclass.view.BaseInputmethodView
import app.cylania.videoclass.view.ClassContract
import app.cylania.videoclass.view.CourseControlListener
import app.cylania.videoclass.view.GeometryView
import app.cylania.videoclass.view.GraphicsTextCourseView
import app.cylania.videoclass.view.VideoClassToolView
import app.cylania.videoclass.view.calssVideo.OnCancleShowCallback
import app.cylania.videoclass.view.dragview.CourseDragMaskView
import app.cylania.videoclass.view.timer.TimeUtils
import app.cylania.widget.ControlWindowsDialog
import com.velmerel.account.NeuAccount
import java.io.File
import kotlin.math.roundToInt
import android.annotation.SuppressLint
import android.text.TextUtils
import app.cylania.utils.FileUtils
import app.cylania.utils.LogPathUtils
import app.cylania.utils.PermissionUtils
import app.cylania.videoclass.control.classdata.group.GroupReceiveMessage
import app.cylania.videoclass.helper.SingnalSendHandler
import app.cylania.videoclass.module.PptMedia
import app.cylania.videoclass.module.StudentCheckItemData
import app.cylania.videoclass.module.signal.SignalMultiMediaData
import app.cylania.videoclass.view.AudioVideoCourseView
import app.cylania.videoclass.view.AudioVideoPlayer
import app.cylania.videoclass.view.BaseCourseView
import app.cylania.videoclass.view.pptwebview.PPTSendH5EntryParamSlide
import app.cylania.videoclass.view.timer.RxTimer
import java.util.concurrent.TimeUnit
import unnamed.BackgroundTaskRunnable
import unnamed.DispatchRunnable
import unnamed.GroupCourseChangeTask
import unnamed.ModeChangeCallback
import unnamed.MultiActionFunction
import unnamed.PreloadRunnable
import unnamed.ScreenshotTask
import unnamed.VideoPlayerPauseTask
import android.app.Activity
import android.graphics.Rect
import android.net.Uri
import app.cylania.videoclass.control.classdata.DataTransformWindowData
import app.cylania.videoclass.control.classdata.viewInfo.ClassInfo
import app.cylania.videoclass.module.OpenFileBean
import app.cylania.videoclass.module.QueryCourseData
import app.cylania.videoclass.module.WindowData
import app.cylania.videoclass.view.answer.AnswerLayout
import app.cylania.videoclass.view.answer.AnswerPositionBean
import app.cylania.widget.dialog.common.DialogsManager
import ai.velmerel.kit.data.doodle.effect.DoodlePen
import app.cylania.base.bar.interf.IBarSetting
import app.cylania.utils.RandomPenUtils
import app.cylania.utils.StringUtils
import ai.velmerel.sdk.utils.ExceptionUtils
import app.cylania.widget.exo.iml.IPlayerEventListener
import android.graphics.Color
import android.view.MotionEvent
import app.cylania.utils.UIUtils
import app.cylania.videoclass.control.classdata.data.ScreenData
import app.cylania.videoclass.listener.ISyncUidListener
import app.cylania.videoclass.view.calssVideo.manage.strategy.bean.LayoutSizeData
import app.cylania.videoclass.view.srceen.MinWindowLayout
import ai.velmerel.kit.data.doodle.DoodleInterface.CourseSaveListener
import ai.velmerel.kit.data.doodle.core.IDoodleSelectableItem
import ai.velmerel.kit.data.doodle.items.DoodleText
import ai.velmerel.sdk.utils.Utilities
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.PixelFormat
import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.media.ImageReader
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import app.cylania.thread.TaskId
import app.cylania.thread.ThreadData
import app.cylania.utils.DialogUtils
import app.cylania.utils.UriUtils
import app.cylania.utils.download.DownloadFile.IDownLoadFile
import app.cylania.videoclass.control.audio.AudioListAdapter.AudioListFuncListener
import app.cylania.videoclass.module.group.AuditionData
import app.cylania.videoclass.module.group.GroupAdJust
import app.cylania.videoclass.view.ClassContract.ClassView
import java.util.HashMap
import java.util.Observer
import ai.velmerel.kit.data.doodle.items.DoodleBitmap
import app.cylania.utils.BlackboardWritingUtil
import app.cylania.workspace.ui.ScaleGestureDetector
import unnamed.PageChangeTask
import unnamed.WindowUpdateTask
import ai.velmerel.kit.data.doodle.DoodleView
import android.widget.Toast
import app.cylania.videoclass.view.pptwebview.PPTH5Entry
import unnamed.DeferredActionRunnable
import android.graphics.drawable.Drawable
import android.os.Handler
import app.cylania.im.entry.ImageToBlackboardEntry
import app.cylania.utils.ColorUtil
import app.cylania.utils.ImageUtils
import app.cylania.utils.PictureUtils2
import app.cylania.videoclass.control.DataToViewManager
import app.cylania.videoclass.module.ClassCourseFile
import app.cylania.videoclass.module.DeviceEntity
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import unnamed.VideoClassRX
import unnamed.DispatchRunnable7
import unnamed.BitmapThreadCallback
import app.cylania.videoclass.view.pptwebview.VideoInfo
import app.cylania.videoclass.control.sys.SysClassDataManager
import kotlin.math.max
import android.view.ViewTreeObserver

/**
 * 视频课的主类
 */
@Suppress("DEPRECATION")
class VideoClassFragment() : BaseMvpFragment<ClassPresenter, VclassFragmentBinding>(),
    ClassContract.ClassFragmentView, AudioListAdapter.AudioListFuncListener, DownloadFile.IDownLoadFile,
    IPanelViewListener, CourseControlListener, DoodleInterface.CourseSaveListener,
    ClassContract.ClassView {

    /**
     * Receives openWhiteBoardCB from the grid menu and saveWhiteBoardCB from uploadWhiteBoardCB.
     * It is set through setWhiteBoardCallback and always read with ?., so while it is null both
     * events are dropped.
     */
    @JvmField var whiteBoardCallback: IWhiteBoardCallback? = null
    /**
     * Folder chosen by the last saveWhiteBoard. onSaveSucceed writes the gzipped .NeuNote file
     * here, so the value must be set before the save callback fires.
     */
    var cachedWarePath: String? = null
    /**
     * Holds saveWhiteBoard's isShowToast argument and is passed on to uploadWhiteBoard in
     * onSaveSucceed.
     */
    var isCourseLoaded = false
    /**
     * True while moveView drags a course. moveOrZoomView skips zoomWindow while it is set because
     * moveView has already placed the view. It is reset on ACTION_UP and at the start of every
     * onScale.
     */
    var isDragging = false
    /**
     * Read and written through the alias mBlackPanelLayout; onDestroyView clears it.
     */
    var blackPanelLayout: FrameLayout? = null
    /**
     * Reset to 0 by onSaveMainClassRoomBlackboard and by removeGroupWindow.
     */
    var containerHeight = 0
    /**
     * Counts enter-room audio/video windows whose course data has arrived. getCourseSuccess raises
     * it under lock, and checkDoodleSyncComplete compares it with the size of
     * enterRoomAudioVideoWidList and then resets it to 0.
     */
    var currentIndex = 0
    /**
     * Created on the first GEOMETRY pick in the work box; later picks only make it visible again
     * through handleGeometry(1). closeGeometryView removes and nulls it, so the next pick builds a
     * new view.
     */
    var geometryView: GeometryView? = null
    /**
     * Created in initView and handed to every GraphicsTextCourseView that createCourseView opens.
     * onDestroyView cancels and nulls it, so any view opened after that receives null.
     */
    var downloadFile: DownloadFile? = null
    /**
     * Download queue used by onDownLoad. onDetach nulls it, and later download requests are
     * dropped.
     */
    var threadListener: IThread? = null
    /**
     * Compared with the size of the main room's enterRoomWidList in checkDoodleSyncComplete, and
     * reset to 0 there.
     */
    var maxIndex = 0
    var totalMinutes = 0
    /**
     * Whether this user may draw and control windows. initView sets it for teaching roles and
     * setRoleType sets it from given. It chooses between onHaveAuthorized and unAuthorized, and it
     * gates the broadcast in courseBringToFront.
     */
    var isAuthorized = false
    /**
     * True from openForScreen until closeForScreen. While it is set, undo, redo and the undo/redo
     * button state use mainCourseView instead of the focused course, and sendBlackboard refuses
     * images.
     */
    var isBlackboardUnsupported = false
    /**
     * Work-box dialog, built once by controlWorkBoxDialog and reused afterwards. Each handled menu
     * action dismisses it with INVISIBLE.
     */
    var controlWindowsDialog: ControlWindowsDialog? = null
    /**
     * When set, clearCurrentPage clears this view instead of looking up courseViewMap[currentWid],
     * and setFunction also gives it the chosen tool and pen shape.
     */
    var currentCourseView: GraphicsTextCourseView? = null
    /**
     * RelativeLayout that markBrowser creates inside the browser root to hold mainCourseView.
     * closeMarkBrowser with setNull true removes and nulls it.
     */
    var rootLayout: RelativeLayout? = null
    /**
     * Also reached through the aliases mAudioListManager and mAudioListController. onDetach
     * releases and nulls it, after which every audio request routed through it is ignored.
     */
    var audioListManager: AudioListManager? = null
    /**
     * closeGeometryView removes geometryView only from this container, and it does nothing at all
     * while this is null.
     */
    var containerLayout: FrameLayout? = null
    /**
     * Finger position at ACTION_DOWN in moveView. Every later move is measured from this point,
     * not from the previous move.
     */
    var touchDownX = 0f
    var touchDownY = 0f
    /**
     * Set by setAudioVideoWid, only for non-audio windows of the entered group.
     */
    var lastWindowId: Long = 0
    var listenSucceed = false
    /**
     * Holds the wid of the focused course window. refreshUndoAndRedoState stores the focused wid
     * here, undo and redo act on courseViewMap[currentGroupId], and on a teacher's pad initView
     * starts it at the default board wid.
     */
    var currentGroupId: Long = 0
    /**
     * Accessed through getMOnCancleShowCallback and setMOnCancleShowCallback; onDetach clears it.
     */
    var cancelShowCallback: OnCancleShowCallback? = null
    /**
     * moveView and onScale store System.currentTimeMillis() here. moveView drops ACTION_MOVE
     * events that arrive within moveIntervalMillis of that time.
     */
    var currentWid: Long = 0

    // log输出TAG
    val logTag = "VideoClassFragment"
    /**
     * The tool bar's back item sets this to false.
     */
    var isEnabled = true

    // 当前角色类型，-1 表示未设置
    var roleType = -1

    // 课件id -> 课件视图
    val courseViewMap = HashMap<Long, GraphicsTextCourseView>()
    /**
     * One CourseDragMaskView per wid for windows that can be moved or scaled. addDragScaleView
     * fills it, while removeDragMaskView and onDestroyView empty it. The default board and calls
     * with isSkipped true, which callers pass for audio windows, get no mask.
     */
    val dragMaskViewMap = HashMap<Long, CourseDragMaskView>()
    /**
     * Video players embedded in PPT windows, keyed by the PPT's wid. zoomWindow sizes them inside
     * the PPT's doodle area, and hideOrShowGroupWindow uses containsKey to decide whether to
     * rebuild them.
     */
    val audioVideoPlayerMap: HashMap<Long, AudioVideoPlayer> = hashMapOf()
    /**
     * Minimum gap in ms between handled ACTION_MOVE events in moveView, read through
     * moveIntervalMillis.
     */
    val intervalMillis = 50L
    /**
     * Keyed by wid. zoomWindow falls back to this map only when courseViewMap has no view for the
     * wid.
     */
    val courseViews: HashMap<Long, BaseCourseView> = hashMapOf() //音视频课件
    /**
     * Path of the raw saved.wb written by saveWhiteBoard. onSaveSucceed compresses it and then
     * deletes it.
     */
    var cachedFocusTag: String = ""
    /**
     * Monitor for the PPT page, step, load and show callbacks and for the currentIndex increment
     * in getCourseSuccess.
     */
    val lock = Any()
    /**
     * Tool bar passed to the secondary constructor. initCourseViewTools copies its tool, colors,
     * sizes, shape and line type onto each new course view.
     */
    var toolView: VideoClassToolView? = null
    /**
     * Number of main-room course views whose writing onSaveMainClassRoomBlackboard saves.
     * checkGroupCourseReady reads it through mCourseTotalCount and needs it non-zero and equal to
     * the loaded count.
     */
    var courseTotalCount = 0
    /**
     * Text input panel. It remembers which wid's DoodleText it is editing, so that closeWindow can
     * release that text.
     */
    var inputMethodView: BaseInputmethodView? = null
    /**
     * Given by the secondary constructor. Its display metrics give the screenshot size in
     * saveAndUploadScreenshot, and while it is null no foreground screenshot is taken.
     */
    var rootView: View? = null

    /**
     * Only teaching roles clear. The method prefers currentCourseView and otherwise looks up
     * courseViewMap by currentWid; when neither view exists nothing happens.
     */
    private fun clearCurrentPage() {
        if (ConstantUtils.isTeach(roleType)) {
            val courseView = currentCourseView ?: courseViewMap[currentWid]
            courseView?.clearCurrentPageData()
        }
    }

    /**
     * Acts only when groupDataMap holds exactly groupCount entries, for example a map of 3 for a
     * count of 3. It then logs the size through runOnUIThread. Any other size, smaller or larger,
     * does nothing.
     */
    fun createGroupData(groupDataMap: HashMap<*, *>, groupCount: Int) {
        // 所有分组数据都已创建后，切换到主线程处理
        if (groupDataMap.size == groupCount) {
            ThreadUtil.runOnUIThread {
                LogUtils.i("VideoClassFragment", "createGroupData size = ${groupDataMap.size}")
            }
        }
    }

    /**
     * Maps a work-box grid position to an action by comparing it with the
     * GridViewControlWindowAdapter.INDEX ordinals. Save and open whiteboard need the TEACHER role,
     * the browser needs a teaching role, and geometry has no role check. A position that matches
     * no branch does nothing and does not dismiss the dialog.
     */
    private fun onGridViewItemClick(index: Int, container: FrameLayout, panelLayout: FrameLayout) {
        LogUtils.i(logTag, " onGridViewItemClick $index")
        if (index == GridViewControlWindowAdapter.INDEX.SAVEWB.ordinal) {
            if (ConstantUtils.isTEACHER(ClassConfigManager.roleType)) {
                ReportHandler.getInstance().sendSaveBlackboardWriteEvent()
                // Both flags are true: show the progress toasts and mark the upload as manual.
                saveWhiteBoard(true, true)
            } else {
                ToastUtils.show(AndroidApiAdapter.getString(R.string.can_not_support), 1)
            }
            if (controlWindowsDialog?.isShowIng() == true) {
                controlWindowsDialog?.dismiss(View.INVISIBLE)
            }
        } else if (index == GridViewControlWindowAdapter.INDEX.OPENWB.ordinal) {
            if (ConstantUtils.isTEACHER(ClassConfigManager.roleType)) {
                whiteBoardCallback?.openWhiteBoardCB()
            } else {
                ToastUtils.show(AndroidApiAdapter.getString(R.string.can_not_support), 1)
            }
            if (controlWindowsDialog?.isShowIng() == true) {
                controlWindowsDialog?.dismiss(View.INVISIBLE)
            }
        } else if (index == GridViewControlWindowAdapter.INDEX.BROWSER.ordinal) {
            LogUtils.i(logTag, "浏览器需要被打开！")
            if (ConstantUtils.isTeach(ClassConfigManager.roleType)) {
                // An existing browser is only brought back. A new browser is opened in the main
                // room's window data, and nothing opens when that data is missing.
                if (ControlWindowManager.getInstance().isBrowserCreated(fragmentActivity)) {
                    ControlWindowManager.getInstance().showExistedBrowser()
                } else {
                    // The configured home url gets the UI language and the app version as query
                    // parameters. An empty browserHomeUrl falls back to the environment url plus a
                    // fixed h5 route with the same parameters.
                    val url = if (ClassConfigManager.browserHomeUrl != "") {
                        ClassConfigManager.browserHomeUrl + "?language=" + AndroidApiAdapter.getLocale().language +
                            "&v=" + PhoneDataManager.getAppVersionName()
                    } else {
                        NeukoEnvironment.instance().url + "/edu_h5/#/webView?language=" +
                            AndroidApiAdapter.getLocale().language + "&v=" + PhoneDataManager.getAppVersionName()
                    }
                    // Browser windows always go to group 0, whatever group the user has entered.
                    val windowData = getDataTransformWindowDataByGroupId(0L)
                    if (windowData != null) {
                        ControlWindowManager.getInstance().openBrowser(fragmentActivity, windowData.getWid(), url)
                    }
                }
            }
            if (controlWindowsDialog?.isShowIng() == true) {
                controlWindowsDialog?.dismiss(View.INVISIBLE)
            }
        } else if (index == GridViewControlWindowAdapter.INDEX.GEOMETRY.ordinal) {
            if (controlWindowsDialog?.isShowIng() == true) {
                controlWindowsDialog?.dismiss(View.INVISIBLE)
            }
            // The first pick creates the view with a GeometryClickListener bound to both
            // containers and records geometryOpenedState 1. It then refreshes the entered group's
            // function layout and adds the view, centered, or centered only horizontally in single
            // seat mode.
            if (geometryView == null) {
                context?.let {
                    geometryView = GeometryView(it).apply {
                        mListener = GeometryClickListener(this@VideoClassFragment, panelLayout, container)
                    }
                }
                ConstantUtils.geometryOpenedState = 1
                val dataCreateManager = ClassDataManager.getInstance().mDataCreateManager
                if (dataCreateManager != null) {
                    val classData = dataCreateManager.byGroupIdFindClassData(ClassConfigManager.enterGroupId)
                    classData?.classWindowDataChangeManager?.updateFunctionLayout(ClassConfigManager.enterGroupId)
                }
                container.addView(geometryView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                (geometryView?.layoutParams as FrameLayout.LayoutParams).gravity =
                    if (!ConstantUtils.isSeatModeInSingle()) Gravity.CENTER else Gravity.CENTER_HORIZONTAL
            } else {
                // Later picks only make the existing, hidden view visible again.
                handleGeometry(1)
            }
        }
    }

    /**
     * Any tool other than the rubber first switches the rubber state off. The tool then goes to
     * every view in courseViewMap, whatever its group, and to currentCourseView. The pen tool also
     * gets the tool bar's current shape.
     */
    private fun setFunction(function: Int?) {
        // 非橡皮擦工具时关闭橡皮擦
        if (function != R.id.itemToolsRubber) {
            toolView?.updateRubberState(false)
        }
        for (courseView in courseViewMap.values) {
            courseView.setFunction(function)
            if (function == R.id.itemToolsPen) {
                courseView.setShape(toolView?.penShape)
            }
        }
        currentCourseView?.setFunction(function)
        if (function == R.id.itemToolsPen) {
            currentCourseView?.setShape(toolView?.penShape)
        }
    }

    /**
     * Writes the bitmap to cacheDir/screenshot as IMG_<timestamp>.jpg at JPEG quality 60, and a
     * thumbnail <name>_t.jpg at quality 80, then uploads both with the class ids and server time.
     * It returns early when there is no context or the folder cannot be created. A failed save is
     * only logged, and the upload still runs.
     */
    private fun saveAndUploadScreenshot2(
        capturedBitmap: Bitmap,
        isManual: Boolean,
        isLiveVideoForAudio: Boolean
    ) {
        // 构造文件名和路径
        context?.let {
            val fileDir = "${it.cacheDir?.absoluteFile}${File.separator}screenshot"
            val dir = File(fileDir)
            if (!dir.exists()) {
                // File.mkdir creates only the last folder level; the cache directory itself
                // already exists.
                if (!dir.mkdir()) {
                    LogUtils.e(logTag, "  fileDir = $fileDir" + "  dir.mkdir() failed")
                    return
                }
            }
            val fileName = "IMG_" + TimeUtils.timeYMD_HMS(System.currentTimeMillis())
            val imgAllName = "$fileName.jpg"
            val thumbnailFileName = "${fileName}_t.jpg"
            // 计算缩略图尺寸
            val thumbnailSize =
                BitmapUtils.calculateThumbnailSize(capturedBitmap.width, capturedBitmap.height)

            // 保存原图
            val compressFormat = Bitmap.CompressFormat.JPEG
            val ret = BitmapUtils.saveBitmapToFile(
                context,
                capturedBitmap,
                fileDir,
                imgAllName,
                compressFormat,
                60
            )

            LogUtils.i(logTag, " saveAndUploadScreenshot src res = $ret, isManual = $isManual")

            // 生成并保存缩略图
            val thumbnailBitmap = ThumbnailUtils.extractThumbnail(
                capturedBitmap,
                thumbnailSize?.width ?: 320,
                thumbnailSize?.height ?: 240
            )
            // The thumbnail is cut from the full bitmap at calculateThumbnailSize's size, or at
            // 320x240 when that returns null, and is saved next to the original.
            val retT = BitmapUtils.saveBitmapToFile(
                context,
                thumbnailBitmap,
                fileDir,
                thumbnailFileName,
                compressFormat,
                80
            )
            // The File.length() passed to the upload below reads the size of the just-written
            // original, which is 0 if that file was not written.
            LogUtils.i(logTag, " saveAndUploadScreenshot thumbnail res = $retT")

            // 上传原图和缩略图
            presenter?.uploadInvigilatorImage(
                File(fileDir, imgAllName),
                File(fileDir, thumbnailFileName),
                NeukoEnvironment.instance().appId,
                NeuApiUtils.getInstance().mySelfUId,
                ClassConfigManager.schoolId,
                ClassConfigManager.sessionId,
                ClassConfigManager.lessonId,
                File(fileDir, imgAllName).length(),
                NeuAccount.serversTime,
                isManual,
                isLiveVideoForAudio
            )
        }
    }

    /**
     * With isManual the bitmap goes to the gallery through BitmapUtils.savePic and the result is
     * only logged. Otherwise the same original and thumbnail pair as in saveAndUploadScreenshot2
     * is written under externalCacheDir/APP_NAME and uploaded, this time without the
     * isLiveVideoForAudio flag. Nothing happens without a context.
     */
    internal fun saveScreenshotToGallery(isManual: Boolean, bitmap: Bitmap) {
        context?.let {
            if (isManual) {
                val savePic = BitmapUtils.savePic(bitmap, context)
                LogUtils.i(
                    logTag,
                    " checkMediaLibraryPermission Manual savePic res = $savePic"
                )
                ThreadUtil.runOnUIThread {
                    LogUtils.i(logTag, " checkMediaLibraryPermission Manual savePic done, res = $savePic")
                }
            } else {
                // 构造文件名和路径
                val fileDir = "${context?.externalCacheDir?.absolutePath}${File.separator}${ConstantUtils.APP_NAME}"
                val fileName = "IMG_" + TimeUtils.timeYMD_HMS(System.currentTimeMillis())
                val imgAllName = "$fileName.jpg"
                val thumbnailFileName = "${fileName}_t.jpg"

                // 计算缩略图尺寸
                val thumbnailSize =
                    BitmapUtils.calculateThumbnailSize(bitmap.width, bitmap.height)

                // 保存原图
                val compressFormat = Bitmap.CompressFormat.JPEG
                val ret = BitmapUtils.saveBitmapToFile(
                    context,
                    bitmap,
                    fileDir,
                    imgAllName,
                    compressFormat,
                    60
                )

                LogUtils.i(logTag, " checkMediaLibraryPermission src res = $ret, isManual = $isManual")

                // 生成并保存缩略图
                val thumbnailBitmap = ThumbnailUtils.extractThumbnail(
                    bitmap,
                    thumbnailSize?.width ?: 320,
                    thumbnailSize?.height ?: 240
                )
                val retT = BitmapUtils.saveBitmapToFile(
                    context,
                    thumbnailBitmap,
                    fileDir,
                    thumbnailFileName,
                    compressFormat,
                    80
                )
                LogUtils.i(logTag, " checkMediaLibraryPermission thumbnail res = $retT")

                // 上传原图和缩略图
                presenter?.uploadInvigilatorImage(
                    File(fileDir, imgAllName),
                    File(fileDir, thumbnailFileName),
                    NeukoEnvironment.instance().appId,
                    NeuApiUtils.getInstance().mySelfUId,
                    ClassConfigManager.schoolId,
                    ClassConfigManager.sessionId,
                    ClassConfigManager.lessonId,
                    File(fileDir, imgAllName).length(),
                    NeuAccount.serversTime,
                    isManual
                )
            }
        }
    }

    /**
     * Puts a CourseDragMaskView of the window's size into videoBlackPanel. The mask is limited to
     * the palette size and reports to a DragScaleListener bound to this fragment. isSkipped and
     * the default board get no mask. isCourseScale chooses the permission flag:
     * isCourseCanDragScale for documents and isAudioOrVideoHavePermission for media.
     */
    private fun addDragScaleView(
        wid: Long,
        width: Int,
        height: Int,
        parentView: View,
        isSkipped: Boolean = false,
        isCourseScale: Boolean = false
    ) {
        if (isSkipped || ConstantUtils.isDefaultBoard(wid)) return
        val dragMaskView = CourseDragMaskView(context).apply {
            this.wid = wid
            setInitWidthAndHeight(width, height)
            val classInfo = CalculateCourseUtils.getInstance().classInfo
            setDragMaskLimit(classInfo.paletteWidth.roundToInt(), classInfo.paletteHeight.roundToInt())
            this.parentView = parentView
            if (isCourseScale) {
                setIsHavePermission(ClassConfigManager.isCourseCanDragScale)
            } else {
                setIsHavePermission(ClassConfigManager.isAudioOrVideoHavePermission)
            }
            this.listener = DragScaleListener(this@VideoClassFragment, this)
        }
        // 直接添加到 binding.videoBlackPanel
        binding.videoBlackPanel.addView(dragMaskView, width, height)
        // The mask is stored by wid so that removeDragMaskView, zoomWindow and the permission
        // updates can find it.
        dragMaskViewMap[wid] = dragMaskView
    }
    /**
     * Transparent mark view used over a shared screen (markScreen) or browser (markBrowser). It is
     * created once and reused until closeMarkScreen, or closeMarkBrowser with setNull true, nulls
     * it. Pen, text and shape picks and undo/redo reach it as well.
     */
    var mainCourseView: GraphicsTextCourseView? = null
    /**
     * Role set by the secondary constructor or by setRoleType. It chooses laser images,
     * authorization and export rights; some paths read ClassConfigManager.roleType instead.
     */
    var userRole: Int = 0
    val moveIntervalMillis = intervalMillis
    var currentPage = 0

    /**
     * Fires once both counters match the main room's pending lists; for example 4 documents and 2
     * media need maxIndex 4 and currentIndex 2. It then sets mainGroupSyncDoodleViewComplete,
     * calls createGroupCourse, and resets the counters and lists so the next round starts at zero.
     * Without main-room data both sizes are null, which never equals an Int, so nothing happens.
     */
    fun checkDoodleSyncComplete() {
        val dt = getDataTransformWindowDataByGroupId(0)
        val totalCourseSize: Int? = getDataTransformWindowDataByGroupId(0)?.enterRoomWidList?.size
        val mainDoodleSize = dt?.enterRoomAudioVideoWidList?.size
        LogPathUtils.LogIsPPT_I("pptInGroup", "syncAllDoodleViewComplete totalCourseSize=" + totalCourseSize + " mSyncCount=" + maxIndex + " mSyncVideoCount=" + mainDoodleSize + " mSyncVideoCount=" + currentIndex)
        if (totalCourseSize == maxIndex && mainDoodleSize == currentIndex) {
            GroupReceiveMessage.mainGroupSyncDoodleViewComplete = true
            // 然后创建所有子房间所有课件
            GroupReceiveMessage.createGroupCourse()
            // 清空
            maxIndex = 0
            currentIndex = 0
            getDataTransformWindowDataByGroupId(0)?.enterRoomWidList?.clear()
            getDataTransformWindowDataByGroupId(0)?.enterRoomAudioVideoWidList?.clear()
        }
    }

    /**
     * Unlocks or locks the three view kinds for one wid. Students follow isAuthorized, teaching
     * roles are always unlocked, and every other role is locked. Only an unlocked document view
     * gets the tool bar's current tool back.
     */
    fun updateCoursePermission(wid: Long) {
        LogUtils.i(logTag, "updateCoursePermission wid: $wid")
        if (ConstantUtils.isStudent(userRole)) {
            // 学生是否拥有权限
            if (isAuthorized) {
                // 授权则释放
                courseViewMap[wid]?.onHaveAuthorized()
                courseViewMap[wid]?.setFunction(toolView?.currentToolId)
                courseViews[wid]?.onHaveAuthorized() //音视频
                audioVideoPlayerMap[wid]?.onHaveAuthorized() //音视频
            } else {
                // 学生未被授权
                courseViewMap[wid]?.unAuthorized() //图文文档
                courseViews[wid]?.unAuthorized() //音视频
                audioVideoPlayerMap[wid]?.unAuthorized() //音视频
            }
        } else if (ConstantUtils.isTeach(userRole)) {
            // 是讲师，则释放
            courseViewMap[wid]?.onHaveAuthorized()
            courseViewMap[wid]?.setFunction(toolView?.currentToolId)
            courseViews[wid]?.onHaveAuthorized() //音视频
            audioVideoPlayerMap[wid]?.onHaveAuthorized() //音视频
        } else {
            courseViewMap[wid]?.unAuthorized() //图文文档
            courseViews[wid]?.unAuthorized() //音视频
            audioVideoPlayerMap[wid]?.unAuthorized() //音视频
        }
    }

    /**
     * 移动端显示或隐藏课件和拖拽条
     * groupId: 要更新的房间
     */
    fun updateCourseWindowVisibility(groupId: Long, bo: Boolean) {
        // isIgnoreGroupId 是否忽略房间号判断要更新的房间
        if(ClassConfigManager.enterGroupId != groupId){
            // With bo false, a group other than the entered one is not refreshed; with bo true any
            // group is.
            if (!bo) {
                LogUtils.w(logTag, "updateCourseWindowVisibility return groupId= %1\$d, enterGroupId=%2\$d", groupId, ClassConfigManager.enterGroupId)
                return
            }
        }
        val dataTransformWindowData = getDataTransformWindowDataByGroupId(groupId) ?: return
        // For each window, media views are shown or hidden. A document view is changed only if its
        // state differs: becoming visible refreshes a PPT's room, preloads its queued audio, fills
        // page content and refreshes the undo/redo buttons, and hiding runs onPptHide. Drag masks
        // follow isVisible but use GONE instead of INVISIBLE.
        for (data in dataTransformWindowData.mWindowDataMap.values) {
            if (FileUtils.isMultiMedia(data.type)) {
                val view = courseViews[data.wid]
                view?.let {
                    if (data.isVisible) {
                        view.showView()
                    } else {
                        view.hideView()
                    }
                }
            } else {
                val view = courseViewMap[data.wid]
                view?.let {
                    if (data.isVisible) {
                        // A view that is already visible is left alone, so repeated calls do not
                        // reload it.
                        if (view.getVisibility() == View.VISIBLE) {
                            LogUtils.i(logTag, "wid= %1\$d, type=%2\$s", data.wid, data.type)
                        } else{
                            val isEnterClassRoom = data.isEnterClassRoom
                            if (FileUtils.isPPTHtml(view.type)) {
                                val wid = view.wid
                                val page = view.getPage()
                                val step = view.getStep()
                                LogPathUtils.LogIsPPT_I(logTag, "pptInGroup pptShow " + wid + " " + page + "  " + step + " " + isEnterClassRoom)
                                // Preloading is scheduled only when pptPreloadList is not empty;
                                // onPptHide fills it from the audio manager.
                                if (view.pptPreloadList.size != 0) {
                                    ThreadUtil.runOnThread(PreloadRunnable(this, view, 1))
                                }
                                view.refreshClassRoom()
                            }
                            view.setVisibility(View.VISIBLE)
                            view.setPageViewContent()
                            toolView?.updateUndoAndRestoreState(view.isUndo(), view.isRedo())
                            val windowId: Long = data.wid
                            ThreadUtil.runOnUIThread(DispatchRunnable(this@VideoClassFragment, windowId,true, 4))
                            ThreadUtil.runOnUIThread(VideoPlayerPauseTask(this, groupId, 0))
                        }
                    } else {
                        view.setVisibility(View.INVISIBLE)
                        onPptHide(view)
                        val windowId: Long = data.wid
                        ThreadUtil.runOnUIThread(DispatchRunnable(this, windowId, false, 4))
                    }
                }
            }

            val dragView = dragMaskViewMap[data.wid]
            dragView?.setVisibility(if (data.isVisible) View.VISIBLE else View.GONE)
        }
        // Raises views in tier order, so the last wid in getTierCourseData ends up on top, with
        // its drag mask above it. Default boards are skipped and stay below.
        for (num in dataTransformWindowData.getTierCourseData()) {
            val value = num.toLong()
            if (ConstantUtils.isDefaultBoard(value)) {
                continue
            }
            courseViews[value]?.let { courseViews[value]!!.bringToFront() }
            courseViewMap[value]?.let { courseViewMap[value]!!.bringToFront() }
            dragMaskViewMap[value]?.let { dragMaskViewMap[value]!!.bringToFront() }
        }
        refreshSelectState()
    }

    /**
     * 当前所在房间的非音频课件记录 audioWid
     */
    fun setAudioVideoWid(groupId: Long,wid: Long, audioWid: Long) {
        // lastWindowId changes only for a non-audio window of the entered group; an unknown wid or
        // an audio window leaves it as it is. Callers pass the default board wid on hide and
        // close, and the window's own wid on open and show.
        val type = getDataTransformWindowDataByGroupId(groupId)?.getWindowDataByWId(wid)?.type
        if (type != null) {
            if (!FileUtils.isAudio(type)) {
                if(ClassConfigManager.enterGroupId == groupId){
                    lastWindowId = audioWid
                }
            }
        }
    }

    /**
     * speedRate is a percentage: the listeners store speed times 100, so speed 1.5 becomes 150,
     * and onPlayPPTVideo uses 100. It goes both to the media course view, cast to
     * AudioVideoCourseView, and to the PPT player with the same wid.
     */
    override fun changeCourseSpeed(wid: Long, speedRate: Int) {
        courseViews[wid]?.let {
            (courseViews[wid] as AudioVideoCourseView?)?.setPlaybackParameters(speedRate)
        }
        audioVideoPlayerMap[wid]?.setPlaybackParameters(speedRate)
    }

    /**
     * 检查并请求媒体库权限。
     *
     * @param type 权限类型（当前仅支持 1）。
     * @param isManual 是否手动触发
     */
    @SuppressLint("CheckResult")
    fun checkMediaLibraryPermission(type: Int, isManual: Boolean) {
        // Only type 1 does anything. It asks for the media and storage permissions, passing
        // ScreenshotTask(this, isManual) and MultiActionFunction(this, 0) as the two callbacks;
        // any other type is ignored.
        when (type) {
            1 -> {
                val permissionsMessage: String = getString(R.string.permission_not_save_photo)
                PermissionUtils.permissionsRequest(this@VideoClassFragment,
                    permissionsMessage, listOf(
                    "android.permission.READ_MEDIA_IMAGES",
                    "android.permission.READ_MEDIA_VIDEO",
                    "android.permission.READ_MEDIA_AUDIO",
                    "android.permission.WRITE_EXTERNAL_STORAGE"
                ), ScreenshotTask(this, isManual), MultiActionFunction(this, 0))
            }
        }
    }

    override fun checklistResult(data: StudentCheckItemData, isSuccess: Boolean) {
        super.checklistResult(data, isSuccess)
    }

    override fun checklistStateSetResult(state: Int) {
        super.checklistStateSetResult(state)
    }

    /**
     * Sets the watermark alpha of the course windows open now.
     */
    fun setWatermarkTransparency(alpha: Float) {
        // Only media windows in courseViews get the alpha; document windows are left unchanged.
        courseViews.values.forEach { it.setWatermarkAlpha(alpha) }
    }

    fun clearMarkScreen() {
        // Clears the drawing on the mark view, if one exists, and leaves the view attached.
        mainCourseView?.clearAll()
    }

    /**
     * Refreshes undo/redo for wid in the entered group; without a wid (-1) the current window is used.
     */
    fun updateCourseWindowsInEnterGroup(wid: Long = -1L) = updateCourseWindowsInEnterGroup(this, wid, 0)

    /**
     * Pushes a PPT's embedded video; the two stage flags default to false.
     */
    fun pushVideoToPpt(
        replacePath: PPTSendH5EntryParamSlide?,
        wid: Long?,
        isSync: Boolean,
        isShow: Boolean? = false,
        isMediaSendDelay: Boolean? = false
    ) = pushVideoToPpt(this, replacePath, wid, isSync, isShow, isMediaSendDelay, 0)

    /**
     * Static entry points that take the fragment as an argument. Their flags and mask parameters
     * choose which arguments are replaced by fixed values.
     */
    companion object {
        // Always passes the entered group, so refreshUndoAndRedoState never returns early when
        // called from here.
        @JvmStatic
        fun updateCourseWindowsInEnterGroup(videoClassFragment: VideoClassFragment,wid: Long, flags: Int) {
            // When bit 0 of flags is set, -1 is passed instead of wid. For example, flags = 1 gives
            // -1 and flags = 2 gives wid.
            videoClassFragment.refreshUndoAndRedoState(if ((flags and 1) != 0) -1 else wid, ClassConfigManager.enterGroupId)
        }

        // Exposes the private saveAndUploadScreenshot2 with the same arguments.
        @JvmStatic
        fun saveAndUploadScreenshot2(videoClassFragment: VideoClassFragment, capturedBitmap: Bitmap, isManual: Boolean, isLiveVideoForAudio: Boolean) =
            videoClassFragment.saveAndUploadScreenshot2(capturedBitmap, isManual, isLiveVideoForAudio)

        /**
         * A screenshot taken from the menu is saved to the album; show asks for the result toast.
         */
        @JvmStatic
        fun handleCapturedBitmap(videoClassFragment: VideoClassFragment, show: Boolean, bitmap: Bitmap?) {
            // Returns when there is no context. A null bitmap counts as a failed save, so with
            // show true the failure toast appears.
            val context = videoClassFragment.context ?: return
            val isSaved = bitmap != null && BitmapUtils.savePic(bitmap, context)
            LogUtils.i(videoClassFragment.logTag, "handleCapturedBitmap isSaved=$isSaved")
            if (show) {
                ToastUtils.show(context.getString(if (isSaved) R.string.screenshot_save_success else R.string.screenshots_fail))
            }
        }

        // Hands a GroupCourseChangeTask for the group and wid to runOnUIThread. closeWindow,
        // goPage and the close action of onControlView call it.
        @JvmStatic
        fun notifyGroupCourseChanged(groupId:Long,videoClassFragment: VideoClassFragment,wid: Long?) {
            ThreadUtil.runOnUIThread(GroupCourseChangeTask(groupId,false,videoClassFragment,wid))
        }

        /**
         * PPT 窗口推送视频
         * @param videoClassFragment
         * @param replacePath PPT 页面参数，包含视频地址和视频信息
         * @param wid
         * @param isSync
         * @param isMediaPlayControlStage 是否媒体播放控制阶段
         * @param isMediaSendDelay 是否媒体发送时延迟
         * @param mask 为 8 / 0x10 位时对应参数取 false
         */
        @JvmStatic
        fun pushVideoToPpt(videoClassFragment: VideoClassFragment, replacePath: PPTSendH5EntryParamSlide?, wid: Long?, isSync: Boolean, isMediaPlayControlStage: Boolean?, isMediaSendDelay: Boolean?, mask: Int) {
            // For example, mask 0x18 clears both flags, while mask 0 keeps the caller's values.
            val isMediaPlayControlStage = if ((mask and 8) != 0) false else isMediaPlayControlStage
            val isMediaSendDelay = if ((mask and 0x10) != 0) false else isMediaSendDelay
            // A null wid ends the call before anything is built or sent.
            if (wid == null) {
                return
            }
            val videoInfo = replacePath?.videoInfo
            // The url is first rewritten to the PPT's host. An empty result skips everything
            // below, although the list already holds it.
            val url = videoClassFragment.replacePptHost(wid, replacePath?.videoSrc)
            val videoList = arrayListOf<String>()
            videoList.add(url ?: "")
            if (!TextUtils.isEmpty(url)) {
                val oldWidth: Int = videoInfo?.width ?: 0
                val oldHeight: Int = videoInfo?.height ?: 0
                val videoX = videoInfo?.left ?: 0f
                val videoY = videoInfo?.top ?: 0f
                // Playback resumes only if the source is playing and the call is a sync or one of
                // the stage flags is true. For example, isSync false with both flags false gives
                // false even while the video plays.
                val isPlayOn = (isSync || (isMediaPlayControlStage == true) || (isMediaSendDelay == true)) && (videoInfo?.isPlaying == true)
                val data = SignalMultiMediaData(wid, videoList, url, "", videoInfo?.progress?.toInt() ?: 0, isPlayOn, "", true, oldWidth, oldHeight, videoX, videoY)
                data.speedRate = videoInfo?.speedRate ?: 100
                // Only a fresh local push, with isSync false and the stage flag exactly false
                // (null does not count), stores pptMedia in the window data and signals it. The
                // rect is kept as fractions of the PPT content size: left 100 in an 800 px wide
                // view gives 0.125. When the view is missing, the size 1 is used instead.
                if (!isSync && isMediaPlayControlStage == false) {
                    val parentWidth = videoClassFragment.courseViewMap[wid]?.courseContentView()?.getMeasuredWidth() ?: 1
                    val parentHeight = videoClassFragment.courseViewMap[wid]?.courseContentView()?.getMeasuredHeight() ?: 1
                    // PPT的视频播放窗口[0,1]取值
                    val pptVideoInfo = app.cylania.videoclass.module.VideoInfo(videoX / parentWidth, videoY / parentHeight, (oldWidth * 1.0f) / parentWidth, (oldHeight * 1.0f) / parentHeight)
                    val pptMedia = PptMedia(videoInfo?.progress, videoInfo?.isPlaying,videoInfo?.isWindowMax, videoClassFragment.courseViewMap[wid]?.getPage() ?: 1, url, videoInfo?.fileSize, pptVideoInfo, speedRate = data.speedRate)
                    videoClassFragment.getDataTransformWindowDataByGroupId(videoClassFragment.courseViewMap[wid]?.groupId ?: 0L)?.getWindowDataByWId(wid)?.pptMedia = pptMedia
                    SingnalSendHandler.getInstance().openPPTPlayer(wid, pptMedia)
                    // A ModeChangeCallback for this wid is scheduled one second later.
                    RxTimer().timer(1000L, TimeUnit.MILLISECONDS,ModeChangeCallback(4,videoClassFragment,wid))
                }
                // The built SignalMultiMediaData is handed to runOnUIThread for every non-empty
                // url, whether the call is a sync or not.
                ThreadUtil.runOnUIThread(BackgroundTaskRunnable(10,videoClassFragment, wid,data,videoInfo))
            }
        }

        // Request codes matched in onActivityResult: image pick, video result and screen mirror.
        private const val REQUEST_CODE_CHOOSE: Int = 2
        private const val REQUEST_CODE_CHOOSE_VIDEO: Int = 3
        private const val REQUEST_CODE_SCREEN_MIRROR: Int = 5
    }


    /**
     * 浏览器窗口的容器
     */
    private var mBrowserLayout: FrameLayout? = null

    /**
     * 是否有画笔使用的权限
     */

    /**
     * 标注的主view
     */

    /**
     * 标注画图主要布局
     */

    private var isPlayOrderCycle = false

    /** 控制窗口的弹框 */
    private var mControlWindowsDialog: ControlWindowsDialog?
        get() = controlWindowsDialog
        set(value) { controlWindowsDialog = value }

    /**
     * 拖拽的mask view
     */
    private val mDragMaskViewMap get() = dragMaskViewMap

    /**
     * 工具的view
     */
    private var mToolView: VideoClassToolView?
        get() = toolView
        set(value) { toolView = value }

    /**
     * Fallback wid that handlerMediaSyncData uses when it receives -1.
     */
    private var mLastShowWid: Long = -1
    private val mCourseViews get() = courseViews

    /**
     * 课件view，按wid存储
     */

    private var clickTime: Long = 0

    private var mRatio: Float = 0f

    /**
     * 当前工作箱显示的容器
     */
    private var mWorkBoxContainer: FrameLayout? = null

    private var isDragingLiveView = false

    /**
     * 几何窗口
     */
    private var mGeometryView: GeometryView?
        get() = geometryView
        set(value) { geometryView = value }

    private var mInputMethodView: BaseInputmethodView?
        get() = inputMethodView
        set(value) { inputMethodView = value }

    /**
     * Third name for audioListManager, next to mAudioListManager; all three names share one field.
     */
    private var mAudioListController: AudioListManager?
        get() = audioListManager
        set(value) { audioListManager = value }


    /**
     * 用于刷新画笔状态
     */
    fun refreshSelectState() {
        // Runs only while a bitmap item is selected on a doodle (see onSelectableItem). It
        // switches the rubber off and lets the default board draw only if this user is authorized.
        if (ConstantUtils.mIsSelectBitmap) {
            mToolView?.updateRubberState(false)
            courseViewMap[ConstantUtils.getDefaultBoardWid()]?.setDoodleViewEnableDraw(isAuthorized)
        }
    }

    /**
     * 关闭画面
     */
    fun closeForScreen() {
        // Reverses openForScreen. It shows the course panel again and clears
        // isBlackboardUnsupported so that undo returns to the course windows. It then either
        // unlocks everything or hides the tool bar, depending on authorization.
        binding.videoBlackPanel.visibility = View.VISIBLE
        isBlackboardUnsupported = false
        val toolView = mToolView
        if (isAuthorized) {
            onHaveAuthorized()
        } else { // 如果没有授权先隐藏
            if (toolView != null) {
                toolView.visibility = View.GONE
            }
        }
        toolView?.showPhotoTool()
        // Flags 3 has bit 0 set, so -1 is passed and the undo/redo refresh keeps the current
        // focus.
        updateCourseWindowsInEnterGroup(this, 0L, 3)
        mControlWindowsDialog?.updateItemList()
    }

    /**
     * 关闭座位窗口
     * @param isRefresh Boolean
     */
    override fun closeSeat(isRefresh: Boolean, data: WindowData, classInfo: ClassInfo, groupId: Long) {
        // On refresh the window is laid out again with a forced sync, the default board gets the
        // new width-to-height proportion, and the drag mask gets the new palette limits. With
        // isRefresh false the call only logs.
        LogUtils.d(logTag, "closeSeat isRefresh: $isRefresh, groupId: $groupId")
        if (isRefresh) {
            zoomWindow(data, groupId, true)
            val item = courseViewMap[data.wid]
            if (data.wid == ConstantUtils.getDefaultBoardWid()) {
                item?.proportion = classInfo.blackboardActualWidth / classInfo.paletteHeight
            }
            val itemView = mDragMaskViewMap[data.wid]
            itemView?.setDragMaskLimit(classInfo.paletteWidth.roundToInt(), classInfo.paletteHeight.roundToInt())
        }
    }

    /**
     * 关闭浏览器
     * @param setNull Boolean
     */
    fun closeMarkBrowser(container: ViewGroup?, setNull: Boolean) {
        // With setNull false only the drawing is cleared and the mark view is kept for reuse. With
        // true, rootLayout and the mark view are also detached from container and both references
        // are dropped, so markBrowser builds new ones.
        LogPathUtils.setLogIsShareBrowser_I(logTag, "closeMarkBrowser  setNull=%b", setNull)
        // 关闭标注
        val markView = mainCourseView
        if (markView != null) {
            if (setNull) {
                container?.removeView(rootLayout)
                container?.removeView(markView)
                markView.removeAll()
            }
            clearMarkScreen()
        }
        if (setNull) {
            mainCourseView = null
            rootLayout = null
        }
    }

    /**
     * 关闭标注屏幕
     * @param container ViewGroup?
     */
    fun closeMarkScreen(container: ViewGroup?) {
        // Always drops mainCourseView. With a null container, as from onDestroyView, the view is
        // cleared but stays attached to its parent.
        val markView = mainCourseView
        if (markView != null) {
            container?.removeView(markView)
            markView.removeAll()
        }
        mainCourseView = null
    }

    /**
     * 关闭窗口
     * @param wid Long 窗口id
     */
    override fun closeWindow(wid: Long, groupId: Long) {
        // Returns when the group has no data. Otherwise it records the default board as last
        // window, ends text editing bound to this wid, stops a PPT and removes both view kinds and
        // the course entry. In the entered group it then focuses the previous tier course, and
        // finally it notifies group listeners and removes the drag mask.
        LogPathUtils.setLogIsOperationCourse_I(logTag, "onCloseWindow $wid")
        val itemData = getDataTransformWindowDataByGroupId(groupId) ?: return
        val mCourseData = itemData.courseData
        setAudioVideoWid(groupId, wid, ConstantUtils.getDefaultBoardWid())
        val item = courseViewMap[wid]
        item?.let { browser ->
            if (mInputMethodView?.doodleTextCorrespondWid == wid) {
                mInputMethodView?.releaseDoodleText()
            }
            onPptClose(browser)
            browser.removeAll()
            binding.videoBlackPanel.removeView(browser)
        }
        mCourseData.remove(wid)
        courseViewMap.remove(wid)

        val videoView = mCourseViews[wid]
        videoView?.let { itemView ->
            binding.videoBlackPanel.removeView(itemView)
            itemView.release()
            mCourseViews.remove(wid)
        }

        // Focus moves only when the closed window belongs to the entered group.
        if (groupId == ClassConfigManager.enterGroupId) {
            selectPreviousCourse(wid, groupId)
        }
        notifyGroupCourseChanged(groupId, this, wid)
        // 移除拖动mask
        removeDragMaskView(wid)
    }

    /**
     * 创建直播
     * @param data String
     */
    override fun createLive(data: String) {
        super<ClassContract.ClassView>.createLive(data)
    }

    /**
     * 控制工作箱的弹出
     * @param view View
     * @param activity Activity
     * @param rect Rect
     */
    fun controlWorkBoxDialog(
        view: View, activity: Activity, rect: Rect, flMiniWindowContainer: FrameLayout, fragmentClassContainer: FrameLayout, useOldClicker: Boolean
    ) {
        // The dialog and its listener are built on the first call only. The two containers
        // captured in that listener therefore stay those of the first call, while
        // mWorkBoxContainer follows every call.
        mWorkBoxContainer = flMiniWindowContainer
        if (mControlWindowsDialog == null) {
            mControlWindowsDialog = DialogsManager.instance.getWorkBoxDialog(activity, useOldClicker, object : ControlWindowsDialog.IWorkBoxListener {
                // 点击工作箱项的监听
                override fun OnItemClickListener(position: Int) {
                    // The answer board is handled here; every other position goes to
                    // onGridViewItemClick.
                    if (position == GridViewControlWindowAdapter.INDEX.ANSWER_BOARD.ordinal) {
                        val members = ClassDataManager.instance.dataTransformUserData?.allMemberUIdList?.size ?: 0
                        val limit = AnswerLayout.DEFAULT_OPEN_LIMIT
                        // Refused when the class has DEFAULT_OPEN_LIMIT members or more. The toast
                        // names the limit, and the dialog stays open because of the early return.
                        if (members >= limit) {
                            ToastUtils.show(getString(R.string.answerboard_tip, limit.toString()))
                            return
                        }
                        val dt = getDataTransformWindowDataByGroupId(0)
                        if (dt != null) {
                            // An answer board that is already open (answerWid not -1) is only
                            // shown again and signalled. Otherwise a TEACHER opens a new one on a
                            // fresh board wid from getWbid(false); other roles get nothing.
                            if (dt.answerWid != -1L) {
                                dt.onAnswerShow(dt.answerWid)
                                SingnalSendHandler.instance.sendAnswerShow(dt.answerWid)
                            } else {
                                if (ConstantUtils.isTEACHER(ClassConfigManager.roleType)) {
                                    val wid = dt.getWbid(false)
                                    val classInfo = CalculateCourseUtils.instance.classInfo
                                    // The position is stored as fractions of blackboardActualWidth
                                    // on both axes and centers a board 0.5 wide and 0.35 high.
                                    // With board width 1000 and a 1000 x 600 palette, x = (500 -
                                    // 250) / 1000 = 0.25 and y = (300 - 175) / 1000 = 0.125.
                                    val x = (classInfo.paletteWidth / 2f - classInfo.blackboardActualWidth * 0.5f / 2) / classInfo.blackboardActualWidth
                                    val y = (classInfo.paletteHeight / 2f - classInfo.blackboardActualWidth * 0.35000002f / 2) / classInfo.blackboardActualWidth
                                    val position = AnswerPositionBean(0.5f, 0.35000002f, x, y)
                                    dt.onAnswerOpen(NeuApiUtils.instance.getMySelfUId(), wid, position)
                                    SingnalSendHandler.instance.sendAnswerOpen(wid, position)
                                }
                            }
                        }
                        if (mControlWindowsDialog?.isShowIng == true) {
                            mControlWindowsDialog?.dismiss(View.INVISIBLE)
                        }
                    } else onGridViewItemClick(position, flMiniWindowContainer, fragmentClassContainer)
                }
            }, view)
        }
        // Each call aligns the dialog to rect again and shows it.
        mControlWindowsDialog?.apply {
            setAlignmentRect(rect)
            show()
        }
    }

    /**
     * 编辑课堂公告
     * @param notice String
     */
    override fun editNotice(notice: String) {
        super<ClassContract.ClassView>.editNotice(notice)
    }

    /**
     * 结束课堂
     */
    override fun endClass() {
        super<ClassContract.ClassView>.endClass()
    }

    /**
     * 替换ppt中的host
     * @param wid Long
     * @param url String?
     * @return String
     */
    fun replacePptHost(wid: Long, url: String?): String {
        // Returns the url unchanged when offline, when the window has no pptHost, when the url has
        // no host, or when the hosts already match; a null url becomes "". Otherwise
        // String.replace swaps every occurrence of the old host text, so a path that contains the
        // same text is rewritten too.
        url ?: return ""
        if (!NeukoEnvironment.instance().isOnline()) {
            return url
        }
        val pptHost = courseViewMap[wid]?.pptHost
        if (pptHost.isNullOrEmpty()) {
            return url
        }
        val oldHost = Uri.parse(url).host
        if (oldHost.isNullOrEmpty()) {
            return url
        }
        if (pptHost == oldHost) {
            return url
        }
        LogUtils.i(logTag, "start replace ppt host:%s", url)
        val newUrl = url.replace(oldHost, pptHost)
        LogUtils.i(logTag, "end replace ppt host:%s", newUrl)
        return newUrl
    }

    /**
     * 课件获取失败
     * @param windowData 获取失败的窗口数据
     */
    override fun getCourseFail(windowData: WindowData, groupId: Long) {
        // After the toast the window is dropped from the group's data; no view is removed here.
        LogPathUtils.setLogIsOperationCourse_I(logTag, "getCourseFail get course fail by server")
        ToastUtils.show(AndroidApiAdapter.getString(R.string.vclass_getcourse_fail))
        val dt = getDataTransformWindowDataByGroupId(groupId)
        dt?.removeDataById(windowData.wid)
    }

    /**
     * 获取课件Success
     * @param queryCourseData 获取到的图片链接
     */
    override fun getCourseSuccess(groupId: Long, queryCourseData: QueryCourseData) {
        // Puts the image urls on a board: wid 1 in the main room, which is the window
        // getPaletteHeight opens in group 0, or the default board wid in any other group. Nothing
        // happens when that view does not exist.
        val imgUrls = queryCourseData.imgUrls
        if (groupId == 0L) {
            val view = courseViewMap[1L]
            view?.putCourseImageToBlackBoard(imgUrls)
        } else {
            val view = courseViewMap[ConstantUtils.getDefaultBoardWid()]
            view?.putCourseImageToBlackBoard(imgUrls)
        }
    }

    /**
     * 依据groupId获取到对应的DataTransformWindowData
     * @param groupId Long
     * @return DataTransformWindowData?
     */
    fun getDataTransformWindowDataByGroupId(groupId: Long): DataTransformWindowData? {
        // Null while ClassDataManager has no mDataCreateManager; callers treat null as nothing to
        // do.
        return ClassDataManager.instance.mDataCreateManager?.byGroupIdFindDataTransformWindowData(groupId)
    }

    /**
     * 返回mOnCancleShowCallback
     * @return OnCancleShowCallback?
     */
    fun getMOnCancleShowCallback(): OnCancleShowCallback? {
        return cancelShowCallback
    }

    /**
     * 返回mThreadListener
     * @return IThread?
     */
    fun getMThreadListener(): IThread? {
        return threadListener
    }

    /**
     * 初始化画板区域并打开白板窗口
     * @param classInfo ClassInfo
     * @param screenOrientation String?
     */
    fun getPaletteHeight(classInfo: ClassInfo, screenOrientation: String?) {
        // Sets up the palette. A null or empty orientation becomes "2", and tool state follows
        // isAuthorized. It opens window 1 in the main room and the default board in the entered
        // sub-group, then centers a board-sized browser container in the panel and hands it to
        // ControlWindowManager.
        val orientation = if (screenOrientation.isNullOrEmpty()) "2" else screenOrientation
        mInputMethodView?.setPaletteHeight(orientation)
        if (isAuthorized) {
            onHaveAuthorized()
        } else {
            unAuthorized()
        }
        val mItemData = getDataTransformWindowDataByGroupId(0)
        // The two ratios passed are paletteHeight / blackboardActualWidth, for example 600 / 1000
        // = 0.6, and blackboardActualWidth divided by itself, which is always 1.
        mItemData?.handlerOpenWindow(
            1,
            OpenFileBean(
                "",
                "",
                "",
                classInfo.paletteHeight / classInfo.blackboardActualWidth.toFloat(),
                1f * classInfo.blackboardActualWidth / classInfo.blackboardActualWidth,
                sourceList = arrayListOf()
            ),
            NeuApiUtils.instance.getMySelfUId(),
            0
        )
        // Inside a sub-group, that group's own default board is opened as well.
        if (ClassConfigManager.enterGroupId != 0L) {
            val itemData = getDataTransformWindowDataByGroupId(ClassConfigManager.enterGroupId)
            itemData?.handlerOpenWindow(
                ConstantUtils.getDefaultBoardWid(),
                OpenFileBean(
                    "",
                    "",
                    "",
                    classInfo.paletteHeight / classInfo.blackboardActualWidth.toFloat(),
                    1f * classInfo.blackboardActualWidth / classInfo.blackboardActualWidth,
                    sourceList = arrayListOf()
                ),
                NeuApiUtils.instance.getMySelfUId(),
                ClassConfigManager.enterGroupId
            )
        }
        mBrowserLayout = FrameLayout(fragmentActivity)
        val flBrowserLayoutParams = RelativeLayout.LayoutParams(classInfo.blackboardActualWidth.toInt(), classInfo.paletteHeight.toInt())
        flBrowserLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
        binding.videoBlackPanel.addView(mBrowserLayout, flBrowserLayoutParams)
        ControlWindowManager.instance.browserLayout = mBrowserLayout
    }

    /**
     * 获取白板的条目数量
     * @return Int
     */
    fun getWhiteBoardItemCount(): Int {
        // Returns 0 when no default board view exists.
        return courseViewMap[ConstantUtils.getDefaultBoardWid()]?.itemCount ?: 0
    }

    /**
     * 跳转的页数
     * @param wid Long
     * @param page Float
     * @param groupId Long
     */
    override fun goPage(wid: Long, page: Float, groupId: Long) {
        // Group listeners are notified even for an unknown view. The page is broadcast only when
        // the view has sync scrolling on.
        notifyGroupCourseChanged(groupId, this, wid)
        val view = courseViewMap[wid] ?: return
        if (view.courseSyncScroll) {
            SingnalSendHandler.instance.sendPageCourse(wid, page)
        }
    }

    /**
     * 是否有课件同步翻页关闭的
     * @return Boolean
     */
    fun hadCourseCancelSyncScroll(): Boolean {
        // Returns true as soon as one course view has sync scrolling off; an empty map gives
        // false.
        courseViewMap.forEach {
            if (!it.value.courseSyncScroll) {
                return true
            }
        }
        return false
    }

    /**
     * 处理音频时长为空的异常情况
     * @param url String
     * @param isPlay Boolean
     * @param wid Long
     */
    override fun handleDurationNullException(url: String, isPlay: Boolean, wid: Long) {
        // 时长超过5秒时显示音频播放条
        val time = mAudioListController?.getDurationByUrl(url) ?: 0L
        // The group falls back to the entered one when the wid has no document view. An unknown
        // url has duration 0 and shows nothing.
        if (time > 5000L) showAudioPlayer(url, isPlay, wid, courseViewMap[wid]?.groupId ?: ClassConfigManager.enterGroupId)
    }

    /**
     * 处理几何工具的开关状态
     * @param geometryState Int
     */
    override fun handleGeometry(geometryState: Int) {
        // State 0 removes the view through closeGeometryView, and state 1 shows it. Every value is
        // stored as the global state first, but any other value changes no view.
        val openedState = geometryState
        ConstantUtils.geometryOpenedState = openedState
        when (openedState) {
            0 -> closeGeometryView()
            1 -> mGeometryView?.visibility = View.VISIBLE
        }
    }

    /**
     * 处理音视频进度更新相关
     * @param type String
     * @param progress Int
     * @param wid Long
     */
    fun handlerMediaSyncData(type: String, progress: Int, wid: Long) {
        // wid -1 stands for mLastShowWid. The view found is cast to AudioVideoCourseView, so it
        // must be of that type.
        LogUtils.i(logTag, "  handlerMediaSyncData $type, $progress, $wid, $mLastShowWid")
        var course = mCourseViews[wid]
        if (wid == -1L) {
            course = mCourseViews[mLastShowWid]
        }
        course?.let {
            (it as AudioVideoCourseView).handlerMediaSyncData(type, progress)
        }
    }

    /**
     * 隐藏标注浏览器
     */
    fun hideMarkBrowser() {
        // Hides the mark view but keeps it; markBrowser makes it visible again.
        mainCourseView?.visibility = View.GONE
    }





    var currentText: String? = null

    var lastText: String? = null

    var isStateChanged = false

    var frameLayout: FrameLayout? = null

    var ratio = 0f

    var startTime = 0L

    var isActive = false

    var recordTime = 0L

    var currentMode = 0

    /**
     * Both flags hand the work to ThreadUtil.runOnThread. onActivityResult calls this after
     * showLoading.
     */
    fun handleCommand(flag: Int, args: String?) {
        when (flag) {
            // Flags other than 1 and 2 do nothing. 1 puts the camera photo, 2 the picked image file
            // on the default board.
            1 -> ThreadUtil.runOnThread(VideoClassRX(this, 2))
            2 -> ThreadUtil.runOnThread(DispatchRunnable7(21, args, this))
        }
    }

    /**
     * Wires the tool bar, the text and pen pickers and the input panel to the course views. Color,
     * size, line type and shape picks reach only the views listed in the entered group's
     * courseData, plus the mark view, while tool picks through setFunction reach every view. The
     * initial adapter setup is handed to a thread by initAdapter.
     */
    override fun initListener() {
        super.initListener()
        initAdapter()
        AudioListAdapter.getInstance().setH5JsToNativeListener(this)
        toolView?.setItemClickListener(object : VideoClassToolView.IItemClickListener {
            override fun hideInputView() {
                inputMethodView?.switchFunction()
            }

            override fun onItemClick(itemViewId: Int) {
                when (itemViewId) {
                    R.id.itemToolsClearScreen -> clearCurrentPage()
                    R.id.itemToolsUndo -> {
                        // Undo and redo act on the mark view while isBlackboardUnsupported is set,
                        // and otherwise on the focused course kept in currentGroupId; the buttons
                        // are refreshed afterwards.
                        val undoView = if (isBlackboardUnsupported) mainCourseView else courseViewMap[currentGroupId] as? GraphicsTextCourseView
                        undoView?.apply {
                            undo()
                            updateCourseWindowsInEnterGroup()
                        }
                    }

                    R.id.itemToolsRestore -> {
                        val undoView = if (isBlackboardUnsupported) mainCourseView else courseViewMap[currentGroupId] as? GraphicsTextCourseView
                        undoView?.apply {
                            restore()
                            updateCourseWindowsInEnterGroup()
                        }
                    }

                    R.id.itemToolsPhoto -> {
                        // The photo tool puts the default board into bitmap pen mode, whichever
                        // course is focused.
                        val textView = courseViewMap[ConstantUtils.getDefaultBoardWid()] as? GraphicsTextCourseView
                        textView?.setPen(DoodlePen.BITMAP)
                    }

                    R.id.itemToolsBack -> isEnabled = false
                    R.id.itemToolsMoveMouse -> setFunction(itemViewId)
                    R.id.itemToolsHandMove -> setFunction(itemViewId)
                    R.id.itemToolsPen -> setFunction(itemViewId)
                    R.id.itemToolsRubber -> setFunction(itemViewId)
                    R.id.itemToolsText -> setFunction(itemViewId)
                    R.id.itemToolsLaser -> setFunction(itemViewId)
                }
            }
        })
        toolView?.setTextSelectListener(object : VideoClassToolView.ITextSelectListener {
            override fun onSelectedColor(color: Int) {
                val data = getDataTransformWindowDataByGroupId(ClassConfigManager.enterGroupId)
                data?.courseData?.forEach {
                    val textView = courseViewMap[it.toLong()] as? GraphicsTextCourseView
                    // Mode 2 sets the text color and mode 1, in the pen picker below, the pen
                    // color; initCourseViewTools uses the same mapping.
                    textView?.setPenColor(color, 2)
                }
                mainCourseView?.setPenColor(color, 2)
            }

            override fun onSelectedSize(size: Float) {
                val data = getDataTransformWindowDataByGroupId(ClassConfigManager.enterGroupId)
                data?.courseData?.forEach {
                    val textView = courseViewMap[it.toLong()] as? GraphicsTextCourseView
                    textView?.setTextSize(toolView?.textSize)
                }
                mainCourseView?.setTextSize(toolView?.textSize)
            }
        })
        toolView?.setPenSelectListener(object : VideoClassToolView.IPenSelectListener {
            override fun onSelectedColor(color: Int) {
                // Students also store their pick in RandomPenUtils slot 1, which setRandomPenColor
                // reads back later.
                if (ConstantUtils.isStudent(ClassConfigManager.roleType)) {
                    RandomPenUtils.setRandomPenColor(1, color)
                }
                val data = getDataTransformWindowDataByGroupId(ClassConfigManager.enterGroupId)
                data?.courseData?.forEach {
                    val textView = courseViewMap[it.toLong()] as? GraphicsTextCourseView
                    textView?.setPenColor(color, 1)
                }
                mainCourseView?.setPenColor(color, 1)
            }

            override fun onSelectedSize(size: Float) {
                if (ConstantUtils.isStudent(ClassConfigManager.roleType)) {
                    RandomPenUtils.setRandomPenSize(1, size)
                }
                val data = getDataTransformWindowDataByGroupId(ClassConfigManager.enterGroupId)
                data?.courseData?.forEach {
                    val textView = courseViewMap[it.toLong()] as? GraphicsTextCourseView
                    // Without a tool bar the size falls back to 2.
                    textView?.setPenSize(toolView?.penSize ?: 2f)
                }
                mainCourseView?.setPenSize(toolView?.penSize ?: 2f)
            }

            override fun onLineType(lineType: Int, isFillShape: Boolean) {
                val data = getDataTransformWindowDataByGroupId(ClassConfigManager.enterGroupId)
                data?.courseData?.forEach {
                    val textView = courseViewMap[it.toLong()] as? GraphicsTextCourseView
                    textView?.setLineType(lineType, isFillShape)
                }
                mainCourseView?.setLineType(lineType, isFillShape)
            }

            override fun onSelectedShape(shapeId: Int) {
                val data = getDataTransformWindowDataByGroupId(ClassConfigManager.enterGroupId)
                data?.courseData?.forEach {
                    val textView = courseViewMap[it.toLong()] as? GraphicsTextCourseView
                    textView?.setShape(toolView?.penShape)
                }
                mainCourseView?.setShape(toolView?.penShape)
            }
        })
        inputMethodView?.completeClickListener = (object : BaseInputmethodView.ICompleteClickListener {
            override fun onCompleteClick(wid: Long, editContent: String) {
                val textView = courseViewMap[wid] as? GraphicsTextCourseView
                // Content that StringUtils.isNotNull rejects is ignored, and only a
                // GraphicsTextCourseView with that wid receives the text.
                if (textView != null && StringUtils.isNotNull(editContent)) {
                    textView.editPageCallback(editContent)
                }
            }
        })
    }

    /**
     * Immersive system bars, with the keyboard status off.
     */
    override fun initStatusNavigationBar(setting: IBarSetting) {
        super.initStatusNavigationBar(setting)
        setting.immersive()
        setting.setKeyBoardStatus(false)
    }

    /**
     * Teaching roles are authorized from the start. On a pad, a teaching role's focus starts at
     * the default board before the clear-screen item is updated.
     */
    override fun initView() {
        super.initView()
        view?.findViewById<View>(R.id.base_content_view)?.setBackgroundColor(Color.TRANSPARENT)
        if (ConstantUtils.isTeach(userRole)) {
            isAuthorized = true
        }
        toolView?.apply {
            if (PhoneDataManager.isPad(fragmentActivity) && ConstantUtils.isTeach(userRole)) {
                currentGroupId = ConstantUtils.getDefaultBoardWid()
                updateCourseWindowsInEnterGroup()
            }
            showOrHideClearScreen()
            pivotY = this.top.toFloat()
        }
        // This must exist before any course view is opened, because createCourseView hands it to
        // each view.
        downloadFile = DownloadFile()
    }

    /**
     * Raises the course view and drag mask of a window and records it as top in the group data.
     * Unknown wids (isTop null) and windows already on top are left alone. Only an authorized user
     * in control view with isControl true broadcasts the new order; onFocusWidChange passes true
     * and showWindow passes false.
     */
    fun courseBringToFront(wid: Long, groupId: Long, isControl: Boolean) {
        val data = getDataTransformWindowDataByGroupId(groupId) ?: return
        val isTop = data.isTop(wid)
        LogUtils.i(logTag, "courseBringToFront: wid: $wid, groupId: $groupId, isTop: $isTop")
        if (isTop == null || isTop) return

        // 更新内存数据为顶层窗口
        val windowData = data.getWindowDataByWId(wid) ?: return
        courseViews[wid]?.bringToFront()
        courseViewMap[wid]?.bringToFront()
        dragMaskViewMap[wid]?.bringToFront()
        data.refreshTopWindow(wid)
        if (isAuthorized) {
            if (ClassConfigManager.isControlView && isControl) {
                SingnalSendHandler.getInstance().sendTopCourse(wid, windowData)
            }
        }
    }

    fun initAdapter() {
        ThreadUtil.runOnThread(VideoClassRX(this, 1))
    }

    /**
     * Pauses the media of a course window: its embedded PPT video and an audio/video window.
     */
    private fun pauseCourse(courseId: Long) {
        audioVideoPlayerMap[courseId]?.pause()
        (courseViews[courseId] as? AudioVideoCourseView)?.handlerMediaSyncData("pause", -1)
    }

    private fun hideVideoInPpt(wid: Long) {
        audioVideoPlayerMap[wid]?.hideView()
    }

    /**
     * Pauses the window's media, refreshes the visibility of the entered group only (bo false) and
     * records the default board as last window. In the entered group it also focuses the previous
     * tier course.
     */
    override fun hideWindow(wid: Long, groupId: Long) {
        LogUtils.i(logTag, "===hideWindow===wid:$wid, groupId: $groupId")
        ThreadUtil.runOnUIThread { pauseCourse(courseId = wid) }
        updateCourseWindowVisibility(groupId, false)
        setAudioVideoWid(groupId, wid, ConstantUtils.getDefaultBoardWid())
        if (ClassConfigManager.enterGroupId == groupId) {
            selectPreviousCourse(wid, groupId)
        }
    }

    /**
     * With true, a main-room window is restored: page and step come from the main room, a PPT
     * reloads, a missing embedded player or media view is rebuilt, and visibility is refreshed
     * even for a group that is not entered. With false, the document view is hidden, focus moves
     * back, and every media view is released.
     */
    override fun hideOrShowGroupWindow(wid: Long, groupId: Long, isShowMainWindow: Boolean, isStartGroup: Boolean?) {
        if (isShowMainWindow) {
            // 找到当前显示窗口 ppt 正确的 page step 同步更新
            val mainRoomData = getDataTransformWindowDataByGroupId(0L)
            val windowData = mainRoomData?.getWindowDataByWId(wid) ?: return
            // Both the shown and the synced page and step come from the main-room data. A page
            // text of "3.0" becomes syncPage 3 through toFloat().toInt().
            courseViewMap[wid]?.setJumpPage(false)
            LogUtils.i("pptInGroup", String.format("hideOrShowGroupWindow %1\$s %2\$d", windowData.page, wid))
            courseViewMap[wid]?.setPage(windowData.page)
            courseViewMap[wid]?.setSyncPage(windowData.page.toFloat().toInt())
            courseViewMap[wid]?.setStep(windowData.step)
            courseViewMap[wid]?.setSyncStep(windowData.step)
            if (FileUtils.isPPTHtml(windowData.type)) {
                courseViewMap[wid]?.reloadWebView()
            }
            // ppt内嵌视频
            windowData.pptMedia?.videoInPptPage = windowData.page.toFloat().toInt()
            val data = getDataTransformWindowDataByGroupId(groupId)
            val windowDataByGroupId = data?.getWindowDataByWId(wid)
            if (windowDataByGroupId != null) {
                val currentVisible = windowDataByGroupId.isVisible
                // Runs only while no PPT player exists for the wid. A stored pptMedia is pushed
                // again and hidden right away if the window is hidden.
                if (!audioVideoPlayerMap.containsKey(windowDataByGroupId.wid)) {
                    windowDataByGroupId.pptMedia?.let { ppt ->
                        pushVideoToPpt(createPptSlideParam(wid, ppt), wid, false, true)
                        if (!currentVisible) {
                            ThreadUtil.runOnUIThread { hideVideoInPpt(wid) }
                        }
                    }
                    // A media window with sources and no view gets a new AudioVideoCourseView, a
                    // mask (none for audio), its size and its permissions. Hidden windows are
                    // hidden right after creation.
                    if (FileUtils.isMultiMedia(windowDataByGroupId.type) && !courseViews.keys.contains(windowDataByGroupId.wid) && windowDataByGroupId.sourceList.isNotEmpty()) {
                        LogUtils.i(logTag, "restoreMainRoomVideoAndAudio: $windowDataByGroupId")
                        val dataT = SignalMultiMediaData.windowDataToSignalMultiMediaData(windowDataByGroupId)
                        val audioVideoCourseView = AudioVideoCourseView(fragmentActivity).apply {
                            courseControlListener = this@VideoClassFragment
                            open(
                                dataT!!, groupId, RestoreMainRoomPlayerListener(
                                this@VideoClassFragment,
                                groupId,
                                this,
                                dataT,
                            )
                            )
                        }
                        binding.videoBlackPanel.addView(audioVideoCourseView)
                        addDragScaleView(
                            windowDataByGroupId.wid, dataT!!.width, dataT.height, audioVideoCourseView, FileUtils.isAudio(dataT.type)
                        )
                        courseViews[dataT.wid] = audioVideoCourseView
                        if (!currentVisible) audioVideoCourseView.hideView()
                        audioVideoCourseView.zoomView(dataT.width, dataT.height, dataT.x, dataT.y)
                        updateCoursePermission(dataT.wid)
                    }
                }
            }
            updateCourseWindowVisibility(groupId, true)
        } else {
            courseViewMap[wid]?.visibility = View.INVISIBLE
            ThreadUtil.runOnUIThread {
                selectPreviousCourse(
                    wid, groupId
                )
            }
            // Releases every media view in courseViews, not only those of this group.
            releaseAllCourseViews()
        }
    }

    val TAG: String = "VideoClassFragment"

    var isVideoClass = false


    var relativeLayout: RelativeLayout? = null

    val mainRoomWid = 0L

    /**
     * Builds a hidden document view of width x height px, registers it and adds it to the panel
     * with a drag mask. The default board uses blackboardActualWidth / paletteHeight as proportion
     * and other windows width / height, so 800 x 450 gives 1.78. Views start INVISIBLE until
     * updateCourseWindowVisibility shows them.
     */
    fun createCourseView(wid: Long, width: Int, height: Int, classInfo: ClassInfo, groupId: Long, courseType: String): GraphicsTextCourseView {
        val courseView = GraphicsTextCourseView(fragmentActivity)
        courseView.courseControlListener = this@VideoClassFragment
        courseView.open(groupId, wid, courseType, downloadFile, false, canExportCourse(groupId, wid))
        courseView.zoomTitleAndBottomView(height)

        if (ConstantUtils.isDefaultBoard(wid)) {
            courseView.setProportion(classInfo.blackboardActualWidth / classInfo.paletteHeight)
        } else {
            courseView.setProportion(width * 1f / height * 1f)
        }
        courseViewMap[wid] = courseView
        courseView.visibility = View.INVISIBLE

        binding.videoBlackPanel.addView(courseView, width, height)
        addDragScaleView(wid, width, height, courseView, isCourseScale = true)

        courseView.setDoodleViewListener(this@VideoClassFragment)
        initCourseViewTools(courseView)
        return courseView
    }

    /**
     * Students and other non-teaching roles get the green laser, teaching roles the red one and
     * unlocked drawing. The tool bar's pen and text colors, sizes, tool, shape and line type are
     * then copied, with pen size 2 when there is no tool bar. The drawable lookups must succeed
     * because of the !! operators.
     */
    fun initCourseViewTools(courseView: GraphicsTextCourseView) {
        val laserBitmap: Bitmap
        if (ConstantUtils.isStudent(userRole)) {
            laserBitmap = BitmapUtils.getBitmapFromVectorDrawable(context, R.drawable.ic_laser_green)!!
            courseView.laserBitmap = laserBitmap
            courseView.setPeerLaser("ic_k12_laser_student")
        } else if (ConstantUtils.isTeach(userRole)) {
            laserBitmap = BitmapUtils.getBitmapFromVectorDrawable(context, R.drawable.ic_laser_red)!!
            courseView.laserBitmap = laserBitmap
            courseView.setPeerLaser("ic_wb_Laser")
            courseView.onHaveAuthorized()
        } else {
            laserBitmap = BitmapUtils.getBitmapFromVectorDrawable(context, R.drawable.ic_laser_green)!!
            courseView.laserBitmap = laserBitmap
            courseView.setPeerLaser("ic_k12_laser_student")
        }
        // Non-teaching roles start locked even when authorized; loadCourse and updateWindowData
        // run updateCoursePermission afterwards.
        if (ConstantUtils.isTeach(userRole).not()) {
            courseView.unAuthorized()
        }
        val currentToolView = toolView
        courseView.setPenColor(currentToolView?.penColor, 1)
        courseView.setPenColor(currentToolView?.textColor, 2)
        courseView.setPenSize(currentToolView?.penSize ?: 2.0f)
        courseView.setTextSize(currentToolView?.textSize)
        courseView.setFunction(currentToolView?.currentToolId)
        courseView.setShape(currentToolView?.penShape)
        if (currentToolView != null) {
            courseView.setLineType(currentToolView.lineType, currentToolView.isFillShape)
        }
    }

    /**
     * Hands the course before [currentWid] in the group's tier list, or the default board
     * when there is none, to refreshUndoAndRedoState.
     */
    fun selectPreviousCourse(currentWid: Long, groupId: Long) {
        val dataTransformWindowData = getDataTransformWindowDataByGroupId(groupId) ?: return
        val tierCourseList = dataTransformWindowData.getTierCourseData()
        // indexOf gives -1 for a wid not in the tier list and 0 for the bottom one, and both fall
        // back to the default board. For tiers [5, 7, 9], closing 9 focuses 7 and closing 5
        // focuses the default board.
        val currentIndex = tierCourseList.indexOf(currentWid)
        val pervWid: Long = if (currentIndex > 0) {
            tierCourseList[currentIndex - 1]
        } else {
            ConstantUtils.getDefaultBoardWid()
        }
        refreshUndoAndRedoState(pervWid, groupId)
    }

    /**
     * Builds or refreshes the view for a window whose data is complete. Media views are built only
     * with sources and in the entered group, while documents are always built. After layout come
     * the panel data sync, page and step, and permissions. Copied blackboard writing and PPT video
     * are restored on later layout passes, then the entered group's visibility is refreshed and
     * the loading indicator dismissed.
     */
    fun loadCourse(windowData: WindowData, uid: Long, groupId: Long, isCopyMainRoomData: Boolean? = false, isSyncFromTeamLeader: Boolean? = false) {
        LogPathUtils.setLogIsOperationCourse_I(
            TAG,
            "loadCourse uid = %d, wid = %d, groupId = %d, isCopyMainRoomData = %b, isSyncFromTeamLeader = %b, sourceName = %s, page = %s",
            uid,
            windowData.wid,
            groupId,
            isCopyMainRoomData,
            isSyncFromTeamLeader,
            windowData.sourceName,
            windowData.page
        )
        val pptMedia = windowData.pptMedia
        if (pptMedia != null) {
            LogPathUtils.setLogIsOperationCourse_I(
                TAG,
                "pptMedia slide = %d, videoInPptPage = %d, isPlaying = %b",
                pptMedia.slide,
                pptMedia.videoInPptPage,
                pptMedia.isPlaying
            )
        }
        val classInfo = CalculateCourseUtils.getInstance().classInfo
        if (FileUtils.isMultiMedia(windowData.type)) {
            if (windowData.sourceList.isNotEmpty() && ClassConfigManager.enterGroupId == groupId) {
                val signalMultiMediaData: SignalMultiMediaData = SignalMultiMediaData.windowDataToSignalMultiMediaData(windowData)
                // An existing media view is reopened with the new data. Only a new one is added to
                // the panel and gets a mask (none for audio).
                val tempVideoView: BaseCourseView = courseViews[signalMultiMediaData.wid] ?: AudioVideoCourseView(fragmentActivity).also {
                    it.courseControlListener = this@VideoClassFragment
                }
                val finalVideoView: AudioVideoCourseView = tempVideoView as AudioVideoCourseView
                finalVideoView.open(
                    signalMultiMediaData,
                    groupId,
                    object : IPlayerEventListener {
                        // These callbacks keep the window data's speed, progress and play state in
                        // step with the player; speed 1.25 is stored as 125.
                        override fun changeMediaSpeed(speed: Float) {
                            val dataTransformWindowData = getDataTransformWindowDataByGroupId(groupId)
                            if (dataTransformWindowData != null) {
                                val updateWindowData = dataTransformWindowData.getWindowDataByWId(signalMultiMediaData.wid)
                                updateWindowData?.speedRate = (speed * 100).toInt()
                            }
                        }

                        override fun onStartPlay(position: Long) {
                            val dataTransformWindowData = getDataTransformWindowDataByGroupId(groupId)
                            val windowDataByWId = dataTransformWindowData?.getWindowDataByWId(
                                finalVideoView.wid
                            )
                            if (windowDataByWId != null) {
                                windowDataByWId.progress = position.toInt()
                                windowDataByWId.isPlaying = true
                            }
                        }

                        override fun onPause(position: Long) {
                            val dataTransformWindowData = getDataTransformWindowDataByGroupId(groupId)
                            val windowDataByWId = dataTransformWindowData?.getWindowDataByWId(
                                finalVideoView.wid
                            )
                            if (windowDataByWId != null) {
                                windowDataByWId.progress = position.toInt()
                                windowDataByWId.isPlaying = false
                            }
                        }

                        override fun onPlaying(position: Long, playWhenReady: Boolean) {
                            val dataTransformWindowData = getDataTransformWindowDataByGroupId(groupId)
                            val windowDataByWId = dataTransformWindowData?.getWindowDataByWId(
                                finalVideoView.wid
                            )
                            if (windowDataByWId != null) {
                                windowDataByWId.progress = position.toInt()
                                windowDataByWId.isPlaying = playWhenReady
                            }
                        }

                        override fun onPlayEnd(position: Long) {
                            val dataTransformWindowData = getDataTransformWindowDataByGroupId(groupId)
                            val windowDataByWId = dataTransformWindowData?.getWindowDataByWId(
                                finalVideoView.wid
                            )
                            if (windowDataByWId != null) {
                                windowDataByWId.progress = position.toInt()
                                windowDataByWId.isPlaying = false
                            }
                        }
                    })
                val oldView: View? = courseViews[signalMultiMediaData.wid]
                if (oldView == null) {
                    binding.videoBlackPanel.addView(tempVideoView)
                    addDragScaleView(
                        windowData.wid,
                        signalMultiMediaData.width,
                        signalMultiMediaData.height,
                        tempVideoView,
                        FileUtils.isAudio(signalMultiMediaData.type)
                    )
                }
                courseViews[signalMultiMediaData.wid] = tempVideoView
            }
        } else {
            // left and top hold the window's pixel width and height; for example, tWidth 0.5 on a
            // 1000 px board gives 500.
            val left = (classInfo.blackboardActualWidth * windowData.tWidth).roundToInt()
            val top = (classInfo.blackboardActualWidth * windowData.tHeight).roundToInt()
            var graphicsTextCourseView: GraphicsTextCourseView? = courseViewMap[windowData.wid]
            if (graphicsTextCourseView == null) {
                graphicsTextCourseView = createCourseView(windowData.wid, left, top, classInfo, groupId, windowData.type)
            }
            graphicsTextCourseView.courseSyncScroll = windowData.syncScroll

            if (windowData.sourceList.isNotEmpty()) {
                graphicsTextCourseView.setPanelPage(windowData.sourceList.size)
            }

            graphicsTextCourseView.setWorldWH()
            // A failure while filling page content is logged, and loading continues.
            try {
                graphicsTextCourseView.setPageViewContent()
            } catch (e: Exception) {
                LogUtils.e(TAG, " loadCourse:\n${ExceptionUtils.getStackTrace(e)}")
            }

            graphicsTextCourseView.sourceId = windowData.sourceId
            graphicsTextCourseView.sourceName = windowData.sourceName
            graphicsTextCourseView.courseWarePath = windowData.sourceList
        }
        zoomWindow(windowData)
        // Own operations are not synced again unless the data was copied from the main room.
        if ((uid == NeuApiUtils.getInstance().getMySelfUId() &&
                        isCopyMainRoomData != true).not() && FileUtils.isMultiMedia(windowData.type).not()) {
            // A null isCopyMainRoomData is neither true nor false. In that case panel data is
            // synced only for a team-leader sync.
            if (isCopyMainRoomData == false || isSyncFromTeamLeader == true) {
                val graphicsTextCourseView = courseViewMap[windowData.wid]
                if (graphicsTextCourseView != null) {
                    graphicsTextCourseView.synPanelData(uid)
                }
            }

            // enter room data
            val dataTransformWindowData = getDataTransformWindowDataByGroupId(groupId)
            // Inside a sub-group, windows listed in enterRoomWidList get a
            // SyncDataCallbackListener bound to this fragment.
            if (dataTransformWindowData != null && dataTransformWindowData.enterRoomWidList != null) {
                if (dataTransformWindowData.enterRoomWidList!!.contains(windowData.wid) &&
                        ClassConfigManager.enterGroupId != 0L) {
                    val graphicsTextCourseView = courseViewMap[windowData.wid]
                    if (graphicsTextCourseView != null) {
                        graphicsTextCourseView.syncDataListener = SyncDataCallbackListener(
                            this@VideoClassFragment)
                    }
                }
            }

            // Windows without source pages get 100 panel pages.
            var page: Int
            if (windowData.sourceList.isEmpty()) {
                page = 100
            } else {
                page = windowData.sourceList.size
            }

            val graphicsTextCourseView = courseViewMap[windowData.wid]
            if (graphicsTextCourseView != null) {
                val putPage = windowData.page
                val putStep = windowData.step
                graphicsTextCourseView.setPage(putPage)
                graphicsTextCourseView.setStep(putStep)
                graphicsTextCourseView.syncPage = putPage.toFloat().toInt()
                graphicsTextCourseView.syncStep = putStep
                graphicsTextCourseView.setPanelPage(page)
                // PPT windows page through their web view, so only other types jump with
                // setGoPage.
                if (FileUtils.isPPTHtml(windowData.type).not()) {
                    graphicsTextCourseView.setGoPage(windowData.page.toFloat())
                }
                graphicsTextCourseView.setPageViewContent()
                graphicsTextCourseView.setWorldWH()
            }
        }
        updateCoursePermission(windowData.wid)

        // Copied document windows that have saved writing attach two listeners instead of checking
        // readiness now. Every other case calls checkGroupCourseReady at once.
        if (FileUtils.isMultiMedia(windowData.type).not() && isCopyMainRoomData == true) {
            val content = windowData.blackboardWritingPath
            if (TextUtils.isEmpty(content).not()) {
                val graphicsTextCourseView = courseViewMap[windowData.wid]
                if (graphicsTextCourseView != null) {
                    graphicsTextCourseView.setBlackboardWritingLoadedListener(
                        BlackboardWritingLoadedListener(
                            windowData,
                            content,
                            this@VideoClassFragment
                        )
                    )
                }

                val graphicsTextCourseView1 = courseViewMap[windowData.wid]
                if (graphicsTextCourseView1 != null && graphicsTextCourseView1.doodleView != null) {
                    val viewTreeObserver = graphicsTextCourseView1.doodleView!!.viewTreeObserver
                    if (viewTreeObserver != null) {
                        viewTreeObserver.addOnGlobalLayoutListener(
                            WritingBoardLayoutListener(
                                viewTreeObserver,
                                this@VideoClassFragment,
                                windowData,
                                content))
                    }
                }
            } else {
                checkGroupCourseReady()
            }
        } else {
            checkGroupCourseReady()
        }

        // Copied or leader-synced windows with a PPT video hand it to a VideoInPptLayoutListener
        // on the content view's tree observer.
        if (isCopyMainRoomData == true || isSyncFromTeamLeader == true) {
            val pptMediaData = windowData.pptMedia
            if (pptMediaData != null) {
                val graphicsTextCourseView1 = courseViewMap[windowData.wid]
                if (graphicsTextCourseView1 != null && graphicsTextCourseView1.courseContentView() != null) {
                    val viewTreeObserver = graphicsTextCourseView1.courseContentView()!!.viewTreeObserver
                    if (viewTreeObserver != null) {
                        viewTreeObserver.addOnGlobalLayoutListener(
                            VideoInPptLayoutListener(
                                viewTreeObserver,
                                this@VideoClassFragment,
                                pptMediaData,
                                windowData))
                    }
                }
            }
        }

        // With bo false this refreshes visibility only when groupId is the entered group.
        updateCourseWindowVisibility(groupId, false)
        dismissLoading()
    }
    /**
     * Lays a transparent mark view over a shared browser. rootLayout is sized to videoScreenData,
     * and the mark view, its content and its doodle to screenData; then doodle data is synced from
     * the selected user. A null root resets the recorded mark size to 0 and stops.
     */
    fun markBrowser(browserRootView: ViewGroup?, screenData: ScreenData, videoScreenData: ScreenData, bWid: Long) {
        if (browserRootView == null) {
            (ClassDataManager.instance.mDataTransformBrowserData)?.mMarkWidth = 0
            (ClassDataManager.instance.mDataTransformBrowserData)?.mMarkHeight = 0
            LogPathUtils.setLogIsShareBrowser_I(logTag, "markBrowser  browserRootVie is Null")
            return
        }
        val screenVideoWidth = screenData.screenVideoWidth
        val screenVideoHeight = screenData.screenVideoHeight
        // rootLayout and mainCourseView are built only once, so later calls only resize and move
        // them.
        if (rootLayout == null) {
            rootLayout = RelativeLayout(fragmentActivity)
            browserRootView.addView(rootLayout)
            browserRootView.bringToFront()
        }
        if (mainCourseView == null) {
            LogPathUtils.setLogIsShareBrowser_I(logTag, "markBrowser  create PanelViewData wid=%d", bWid)
            mainCourseView = GraphicsTextCourseView(fragmentActivity)
            mainCourseView?.run{
                this.courseControlListener = this@VideoClassFragment
                this.open(ClassConfigManager.enterGroupId, bWid, "", null, true)
                this.setDoodleViewListener(this@VideoClassFragment)
                this.hideOtherView()
                rootLayout?.addView(this)
                this.defaultBlackboardColor = Color.TRANSPARENT
                this.worldWH = 1
                initCourseViewTools(this)
            }
        }
        mainCourseView?.run {
            rootLayout?.run {
                val layoutParams = if (rootLayout?.layoutParams == null) {
                    RelativeLayout.LayoutParams(videoScreenData.screenVideoWidth, videoScreenData.screenVideoHeight)
                } else {
                    rootLayout?.layoutParams
                }
                layoutParams?.width = videoScreenData.screenVideoWidth
                layoutParams?.height = videoScreenData.screenVideoHeight
                rootLayout?.layoutParams = layoutParams
                rootLayout?.x = videoScreenData.offsetX
                rootLayout?.y = videoScreenData.offsetY

            }
            // Proportion follows screenData; for example 1280 x 720 gives 1.78.
            this.proportion = screenVideoWidth * 1.0f / screenVideoHeight * 1.0f
            val doodleView: View = this.doodleView
            this@run.visibility = View.VISIBLE
            val courseContentView: View = this.courseContentView()
            var layoutParams = courseContentView.layoutParams
            if (layoutParams == null) {
                layoutParams = RelativeLayout.LayoutParams(screenVideoWidth, screenVideoHeight)
            } else {
                layoutParams.width = screenVideoWidth
                layoutParams.height = screenVideoHeight
            }
            courseContentView.layoutParams = layoutParams

            var contentLayoutParams = this.layoutParams
            if (contentLayoutParams == null) {
                contentLayoutParams = RelativeLayout.LayoutParams(screenVideoWidth, screenVideoHeight)
            }
            contentLayoutParams.width = screenVideoWidth
            contentLayoutParams.height = screenVideoHeight
            this.layoutParams = contentLayoutParams
            val paramsDoodleView: FrameLayout.LayoutParams
            if (doodleView.layoutParams != null) {
                paramsDoodleView = doodleView.layoutParams as FrameLayout.LayoutParams
            } else {
                paramsDoodleView = FrameLayout.LayoutParams(screenVideoWidth, screenVideoHeight)
            }
            paramsDoodleView.width = screenVideoWidth
            paramsDoodleView.height = screenVideoHeight
            doodleView.setLayoutParams(paramsDoodleView)
            LogPathUtils.setLogIsShareBrowser_I(logTag, "markBrowser  onSyncUid")
            // Later sync-uid events from the main room redraw the mark view from that user's data.
            getDataTransformWindowDataByGroupId(0L)?.setSyncUidListener(object : ISyncUidListener {
                override fun onSyncUid(uid: Long) {
                    LogPathUtils.setLogIsShareBrowser_I(logTag, "markBrowser  onSyncUid uid=%d", uid)
                    mainCourseView?.synPanelData(uid)
                }
            })
            val selectedUId = ClassDataManager.instance.mDataTransformBrowserData?.mSelectedUId
            if (selectedUId != null) {
                // Your own data is not synced back; another selected user's data is.
                if (selectedUId == NeuApiUtils.instance.getMySelfUId()) {
                    LogPathUtils.setLogIsShareBrowser_I(logTag, "markBrowser  synPanelData mySelf")
                } else {
                    LogPathUtils.setLogIsShareBrowser_I(logTag, "markBrowser  synPanelData selectedUId=%d", selectedUId)
                    mainCourseView?.synPanelData(selectedUId)
                }
            } else {
                LogPathUtils.setLogIsShareBrowser_I(logTag, "markBrowser  synPanelData selectedUId is Null")
            }
        }
    }

    /**
     * 创建一块透明区域 显示课件
     */
    fun markScreen(
        container: ViewGroup,
        wid: Long,
        screenData: ScreenData?,
        layoutSizeData: LayoutSizeData?,
    ) {
        // Without both size inputs, the mark area is the screen minus the tool and notch widths,
        // for example 2000 - (100 + 50) = 1850 px wide. With only one input, the size comes from
        // screenData or is 0.
        var screenWidth = screenData?.screenVideoWidth ?: 0
        var screenHeight = screenData?.screenVideoHeight ?: 0

        if (layoutSizeData == null && screenData == null) {
            val calculateCourseUtils = CalculateCourseUtils.instance
            val classInfo = calculateCourseUtils.classInfo
            screenWidth = (classInfo.sreenWidth - (classInfo.toolWidth + classInfo.notchWidth)).toInt()
            screenHeight = classInfo.sreenHeight.toInt()
        }
        if (mainCourseView == null) {
            mainCourseView = GraphicsTextCourseView(fragmentActivity)
            mainCourseView?.run {
                this.courseControlListener = this@VideoClassFragment
                this.open(ClassConfigManager.enterGroupId, wid, "")
                this.proportion = screenWidth * 1.0f / screenHeight * 1.0f
                this.setDoodleViewListener(this@VideoClassFragment)
                this.hideOtherView()
                this.defaultBlackboardColor = Color.TRANSPARENT
                this.worldWH = 1
                // Inserting at the index of MinWindowLayout keeps that layout drawn above the mark
                // view. If the layout is found deeper in the tree, the index is -1 and nothing is
                // added.
                val minWindowLayout = container.findViewById<MinWindowLayout>(R.id.min_icon_layout)
                if (minWindowLayout != null) {
                    val index = container.indexOfChild(minWindowLayout)
                    if (index != -1) {
                        container.addView(this, index)
                    }
                } else {
                    container.addView(this)
                }
                initCourseViewTools(this)
            }
        }
        mainCourseView?.run {
            val doodleView: View = this.doodleView
            val courseContentView: View = this.courseContentView()
            val layoutParams = courseContentView.layoutParams
            layoutParams.width = screenWidth
            layoutParams.height = screenHeight
            courseContentView.layoutParams = layoutParams

            // Positioned only when both inputs exist: the palette origin from margins, tool and
            // notch widths and board offset, plus the seat height in single seat mode while no
            // screen is open, plus the screen offset, the layout offset and 40 dp on y.
            if (layoutSizeData != null && screenData != null) {
                val calculateCourseUtils = CalculateCourseUtils.instance
                val classInfo = calculateCourseUtils.classInfo
                val paletteBaseX: Int =
                    (classInfo.maginLeft + classInfo.toolWidth + classInfo.notchWidth + classInfo.blackboardLeft).toInt()
                val paletteBaseY: Int =
                    if (ConstantUtils.isSeatModeInSingle() && ConstantUtils.isSeatStateInSingle() && !ClassConfigManager.isScreenOpen) {
                        (classInfo.maginTop + classInfo.titleLayoutHeight + classInfo.blackboardTop + classInfo.seatHeight).toInt()
                    } else {
                        (classInfo.maginTop + classInfo.titleLayoutHeight + classInfo.blackboardTop).toInt()
                    }
                this@run.setX((paletteBaseX + screenData.offsetX + layoutSizeData.x))
                this@run.setY(
                    paletteBaseY + screenData.offsetY + UIUtils.dp2px(
                        activity,
                        40.0f
                    ) + layoutSizeData.y
                )
            }
            val paramsDoodleView: ViewGroup.LayoutParams = doodleView.layoutParams
            paramsDoodleView.width = screenWidth
            paramsDoodleView.height = screenHeight
            doodleView.setLayoutParams(paramsDoodleView)
            getDataTransformWindowDataByGroupId(0L)?.setSyncUidListener(object : ISyncUidListener {
                override fun onSyncUid(uid: Long) {
                    mainCourseView?.synPanelData(uid)
                }
            })
        }

        // Authorized users get the pen restored and selected on the mark view. Everyone loses the
        // photo tool, and flags 3 refreshes undo/redo for the current focus.
        if (isAuthorized) {
            toolView?.restorePenTool()
            mainCourseView?.onHaveAuthorized()
            // 默认选中画笔
            mainCourseView?.setFunction(R.id.itemToolsPen)
        }
        toolView?.hidePhotoTool()
        updateCourseWindowsInEnterGroup(this@VideoClassFragment, 0L, 3)
    }

    /**
     * Only a wid with an embedded player reacts; the player is told the new state and is resized.
     */
    override fun maxOrMinPPTPlayer(wid: Long, isMax: Boolean, groupId: Long) {
        val audioVideoPlayer = audioVideoPlayerMap[wid]
        if (audioVideoPlayer != null) {
            syncPlayerWithWindow(wid, audioVideoPlayer, isMax, true)
        }
    }

    override fun membersRotation(wid: String) {
        super<ClassContract.ClassView>.membersRotation(wid)
    }

    /**
     * Writes the new fractions into the owning group's window data. The group is found through the
     * document view, then the media view, and is 0 when neither exists. Unless a drag is in
     * progress the window is laid out again, and a zoom or move signal is sent with isForceSend.
     * Unknown windows are ignored.
     */
    fun moveOrZoomView(
        wid: Long,
        width: Float,
        height: Float,
        x: Float,
        y: Float,
        isForceSend: Boolean,
        isZoom: Boolean,
        isDragMaskView: Boolean = false
    ) {
        var groupId: Long? = courseViewMap[wid]?.groupId
        if (groupId == null) {
            groupId = courseViews[wid]?.groupId
        }
        val windowTransformData = getDataTransformWindowDataByGroupId(groupId ?: 0L)
        val windowData = windowTransformData?.getWindowDataByWId(wid)
        if (windowData != null) {
            windowData.tWidth = width
            windowData.tHeight = height
            windowData.tx = x
            windowData.ty = y
            windowTransformData?.updataData(wid, windowData)
            if (!isDragging) {
                zoomWindow(windowData, isDragMaskView = isDragMaskView)
            }
            if (isZoom) {
                SingnalSendHandler.instance.sendZoomCourse(true, isForceSend, wid, windowData)
            } else {
                SingnalSendHandler.instance.sendMoveCourse(true, isForceSend, wid, windowData)
            }
        }
    }

    /**
     * Drags a course by touch in board pixels and converts the result into fractions of
     * blackboardActualWidth. The size fractions stay the view's current width and height.
     */
    override fun moveView(wid: Long, event: MotionEvent, view: View) { //课件
        val calculateCourseUtils = CalculateCourseUtils.instance
        val classInfo = calculateCourseUtils.classInfo
        val scaleX = view.width * 1.0f / classInfo.blackboardActualWidth
        val scaleY = view.height * 1.0f / classInfo.blackboardActualWidth

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                touchDownX = event.x
                touchDownY = event.y
                currentWid = System.currentTimeMillis()
            }

            MotionEvent.ACTION_MOVE -> {
                // MOVE events arriving within moveIntervalMillis (50 ms) of the ACTION_DOWN or of
                // the last handled move are dropped to limit how often positions are recomputed and
                // sent.
                if (System.currentTimeMillis() - currentWid < moveIntervalMillis) {
                    return
                }
                val moveX = event.x - touchDownX
                val moveY = event.y - touchDownY
                // A move with zero change on either axis is skipped, so purely horizontal or
                // vertical moves are not applied.
                if (moveX != 0.0f && moveY != 0.0f) {
                    isDragging = true

                    val toX = view.x + moveX
                    val toY = view.y + moveY

                    // x is clamped to [0, paletteWidth - width] and y to [0, paletteHeight -
                    // height]. With a 1000 x 600 palette and a 400 x 300 view at x 700, a move of
                    // +100 gives 800, which is clamped to 600.
                    val maxX = classInfo.paletteWidth
                    val maxY = classInfo.paletteHeight - view.height

                    val newX = if (toX < 0.0f) {
                        0.0f
                    } else if (toX > maxX - view.width) {
                        maxX - view.width
                    } else {
                        toX
                    }

                    val newY = if (toY < 0.0f) {
                        0.0f
                    } else if (toY > maxY) {
                        maxY
                    } else {
                        toY
                    }
                    view.x = newX
                    view.y = newY
                    // Not forced while dragging. isDragging keeps zoomWindow from repositioning
                    // the view, so the mask is moved here by hand.
                    moveOrZoomView(
                        wid,
                        scaleX,
                        scaleY,
                        newX / classInfo.blackboardActualWidth,
                        newY / classInfo.blackboardActualWidth,
                        false,
                        false
                    )
                    dragMaskViewMap[wid]?.moveView(newX, newY)
                    currentWid = System.currentTimeMillis()
                }
            }

            MotionEvent.ACTION_UP -> {
                // Lifting the finger after a drag sends a forced move with the final position; a
                // tap without movement sends nothing.
                if (isDragging) {
                    moveOrZoomView(
                        wid,
                        scaleX,
                        scaleY,
                        view.x * 1.0f / classInfo.blackboardActualWidth,
                        view.y * 1.0f / classInfo.blackboardActualWidth,
                        true,
                        false
                    )
                    isDragging = false
                }
            }
        }
    }

    // 是否可以导出
    fun canExportCourse(groupId: Long, wid: Long): Boolean {
        // Returns false for students or when the mechanism flag is off. Otherwise the window's
        // isCourseCanExport must be true, and an unknown window also gives false.
        if (!ClassConfigManager.isMechanismCanExportCourse || ConstantUtils.isStudent(userRole)) {
            return false
        }
        return getDataTransformWindowDataByGroupId(groupId)?.getWindowDataByWId(wid)
            ?.let {
                it.isCourseCanExport == true
            } ?: false
    }

    /**
     * @param isMax true 最大化  false 取消最大化
     * @param notifyPlayer true 时同步设置播放器的最大化状态
     */
    fun syncPlayerWithWindow(wid: Long, player: AudioVideoPlayer?, isMax: Boolean, notifyPlayer: Boolean){
        // Needs a document view with a content view. A maximized player fills the content view at
        // 0,0. A restored player returns to the pptMedia rect, for example tWidth 0.5 of 800 px
        // gives 400 px; missing fractions count as 1.0, which puts x and y at the far edge.
        val courseView = courseViewMap[wid]
        if (courseView != null) {
            courseView.courseContentView()?.let {
                if (notifyPlayer) {
                    player?.setMaxOrMinScreen(isMax)
                }
                if (isMax) {
                    player?.zoomView(it.width, it.height, 0.0f, 0.0f, true)
                } else {
                    courseViewMap[wid]?.run {
                        getDataTransformWindowDataByGroupId(groupId)
                            ?.getWindowDataByWId(wid)
                            ?.pptMedia?.run {
                                videoInfo?.run {
                                    // 重置播放器数据，恢复浮窗
                                    val w = (it.measuredWidth * (tWidth ?: 1.0f)).toInt()
                                    val h = (it.measuredHeight * (tHeight ?: 1.0f)).toInt()
                                    val offsetX = (it.measuredWidth * (tx ?: 1.0f))
                                    val offsetY = (it.measuredHeight * (ty ?: 1.0f))
                                    player?.zoomView(w, h, offsetX, offsetY, false)
                                }
                            }
                    }
                }
            }
        }
    }

    /**
     * Compared with the focused wid in onFocusWidChange to skip the undo/redo refresh.
     */
    private var mCurrentGroupId: Long = 0

    private var mAudioListManager: AudioListManager?
        get() = audioListManager
        set(value) { audioListManager = value }
    private var mCurrentPage = 0
    private var mBlackPanelLayout: FrameLayout?
        get() = blackPanelLayout
        set(value) { blackPanelLayout = value }
    private var mUserRole
        get() = userRole
        set(value) { userRole = value }

    /**
     * Type 1 closes and sends the close signal, 2 hides or shows, and 3 maximizes or restores to
     * the default size; other types do nothing. Each type updates the group data and sends the
     * matching signal.
     */
    override fun onControlView(wid: Long, type: Int, isHideOrZoom: Boolean, groupId: Long) {
        LogUtils.i(logTag, "onControlView wid=%1\$d, type=%2\$d, isHideOrZoom=%3\$b, groupId=%4\$d", wid, type, isHideOrZoom, groupId)

        when (type) {
            1 -> {
                //关闭
                val windowDataByWId =
                    getDataTransformWindowDataByGroupId(groupId)?.getWindowDataByWId(wid)
                // A window missing from the data is closed with an empty sourceId.
                val sourceId = windowDataByWId?.sourceId ?: ""
                SingnalSendHandler.getInstance().sendCloseCourse(wid, sourceId)
                getDataTransformWindowDataByGroupId(groupId)?.handlerCloseWindow(wid)
                notifyGroupCourseChanged(groupId, this, wid)
                removeDragMaskView(wid)
            }
        
            2 -> {
                if (!isHideOrZoom) {
                    getDataTransformWindowDataByGroupId(groupId)?.handlerHideWindow(wid, NeuApiUtils.getInstance().mySelfUId)
                    SingnalSendHandler.getInstance().sendHideCourse(wid)
                } else {
                    getDataTransformWindowDataByGroupId(groupId)?.let {
                        it.getWindowDataByWId(wid)?.let { it1 -> SingnalSendHandler.getInstance().sendShowCourse(it1) }
                        it.handlerShowWindow(wid, NeuApiUtils.getInstance().mySelfUId)
                    }
                }
                // View visibility is set in a separate step, with GONE for hidden.
                ThreadUtil.runOnUIThread {
                    val visibility = if (isHideOrZoom) View.VISIBLE else View.GONE
                    courseViewMap[wid]?.visibility = visibility
                    courseViews[wid]?.visibility = visibility
                }
            }
            
            3 -> {
                val data = getDataTransformWindowDataByGroupId(groupId)?.getWindowDataByWId(wid)
                val info = CalculateCourseUtils.getInstance().classInfo
                if (data != null) {
                    // Maximizing fills the palette: width paletteWidth / blackboardActualWidth and
                    // height paletteHeight / blackboardActualWidth, placed at 0,0.
                    if (isHideOrZoom) {//放大
                        data.tWidth = info.paletteWidth * 1.0f / info.blackboardActualWidth
                        data.tHeight = info.paletteHeight * 1.0f / info.blackboardActualWidth
                        data.tx = 0f
                        data.ty = 0f
                    } else {
                        // Restoring gives a centered window 0.3 board widths wide and 40% of the
                        // palette high. With a board of 1000 and a 1000 x 600 palette that is
                        // tWidth 0.3, tHeight 0.24, tx (500 - 150) / 1000 = 0.35 and ty (300 -
                        // 120) / 1000 = 0.18.
                        data.tWidth = info.blackboardActualWidth * 0.3f / info.blackboardActualWidth
                        data.tHeight = info.paletteHeight * 0.4f / info.blackboardActualWidth
                        val tx = (info.paletteWidth / 2f - info.blackboardActualWidth * 0.3f / 2f) / info.blackboardActualWidth
                        val ty = (info.paletteHeight / 2f - info.paletteHeight * 0.4f / 2f) / info.blackboardActualWidth
                        data.tx = tx
                        data.ty = ty
                    }
                    getDataTransformWindowDataByGroupId(groupId)?.updataData(wid, data)
                    zoomWindow(data)
                    SingnalSendHandler.getInstance().sendZoomCourse(false, false, wid, data)
                }
            }
            
            else -> {}
        }
    }

    /**
     * Focusing raises the window and may broadcast the new order. The undo/redo refresh is skipped
     * when mCurrentGroupId already equals wid, and flags 2 keeps wid.
     */
    override fun onFocusWidChange(wid: Long) {
        LogUtils.i(logTag, "onFocusWidChange: wid: $wid, mFocusPanelId: $mCurrentGroupId")
        courseBringToFront(wid, ClassConfigManager.enterGroupId, true)
        if (mCurrentGroupId == wid) {
            return
        }
        updateCourseWindowsInEnterGroup(this, wid, 2)
    }

    /**
     * Affects only students inside a sub-group (enterGroupId not 0). Document views of that group
     * get groupPage, and media views are unlocked for true and locked for false.
     */
    fun onGroupControl(isPage: Boolean){
        if (ConstantUtils.isStudent(mUserRole)){
            for ((_, value) in courseViewMap.entries){
                if (value.groupId == ClassConfigManager.enterGroupId && ClassConfigManager.enterGroupId != 0L) {
                    value.groupPage(isPage)
                }
            }
            for ((_, value) in courseViews.entries){
                if (value.groupId == ClassConfigManager.enterGroupId && ClassConfigManager.enterGroupId != 0L) {
                    if (isPage){
                        value.onHaveAuthorized()
                    } else {
                        value.unAuthorized()
                    }
                }
            }
        }
    }

    /**
     * Updates sync scrolling and the page on a document view; media windows are ignored.
     */
    override fun onCourseSyncScrollable(windowData: WindowData, groupId: Long) {
        val courseView = courseViewMap[windowData.wid]
        if (courseView != null) { //如果是课件
            courseView.courseSyncScroll = windowData.syncScroll
            courseView.goPage = windowData.page.toFloat()
        }
    }

    override fun onChangeUserGroupSucceed(
        tawId: Long,
        wid: Long,
        oldGroupId: Long,
        data: GroupAdJust
    ) {
        super<ClassView>.onChangeUserGroupSucceed(tawId, wid, oldGroupId, data)

    }

    override fun onChangeUserGroupError() {
        super<ClassView>.onChangeUserGroupError()

    }

    override fun onChangeGroupLeaderSucceed(adData: GroupAdJust) {
        super<ClassView>.onChangeGroupLeaderSucceed(adData)

    }

    override fun onChangeGroupLeaderError() {
        super<ClassView>.onChangeGroupLeaderError()
    }

    override fun onAllMuteFail(isMute: Boolean) {
        super<ClassView>.onAllMuteFail(isMute)

    }

    override fun onClearAudioRecordMapAndStopPlayer() {
        mAudioListManager?.clearAudioRecordMapAndStopPlayer()
    }

    /**
     * The geometry state is reset so that a later fragment starts with the tool closed.
     */
    override fun onDestroy() {
        super.onDestroy()
        ConstantUtils.geometryOpenedState = 0
    }

    /**
     * Cancels the download, clears the mark view without detaching it, releases the course views
     * and empties the maps before the base class destroys the view. The entered group is read now,
     * and onGroupControl(false) is handed to runOnUIThread.
     */
    override fun onDestroyView() {
        LogUtils.w(logTag, "onDestroyView----->")
        downloadFile?.onCancel()
        downloadFile = null
        closeMarkScreen(null)
        onLeaveCourse()
        courseViewMap.clear()
        courseViews.clear()
        val enterGroupId = ClassConfigManager.enterGroupId
        ThreadUtil.runOnUIThread {
            if (enterGroupId != 0L) {
                onGroupControl(false)
            }
        }
        mToolView?.releaseDialog()
        mBlackPanelLayout = null
        DialogUtils.removeAll()
        dragMaskViewMap.clear()
        super.onDestroyView()
    }

    /**
     * Stops audio forwarding, unhooks the H5 listener, releases the audio manager and the group
     * listeners, and drops the thread and cancel callbacks before the base detach.
     */
    override fun onDetach() {
        threadListener = null
        mAudioListManager?.controlSendAudioProcessToObserver(false)
        AudioListAdapter.instance.unH5JsToNativeListener()
        mAudioListManager?.proxyClearAllAudioPlayerAndUrl()
        mAudioListManager?.proxyReleaseAudioListManager()
        mAudioListManager = null
        GroupReceiveMessage.clearOldListenerAndData()
        cancelShowCallback = null
        super.onDetach()
    }

    /**
     * A download with a progress bar is tagged TASK_THREAD_SPECIAL and goes to the head of the
     * queue; others join the special queue. Without a thread listener the request is dropped.
     */
    override fun onDownLoad(data: ThreadData, isHintProgressBar: Boolean) {
        if (isHintProgressBar) { //如果显示进度，则该文件优先下载优先显示
            data.taskId = TaskId.TASK_THREAD_SPECIAL
            threadListener?.insertFirst(data)
        } else {
            threadListener?.addSpecial(data)
        }
    }

    override fun onDownloadStart(totalSize: Long) {
    }

    override fun onEnd() {
        LogUtils.i(logTag, "Download onEnd ")
    }

    override fun onEndDiscussSucceed() {
        super<ClassView>.onEndDiscussSucceed()

    }

    override fun onFocusModeError() {
        super<ClassView>.onFocusModeError()

    }

    override fun onDissolutionDiscussSucceed() {
        super<ClassView>.onDissolutionDiscussSucceed()

    }

    override fun onAuditionSucceed(status: Long, userId: Long, data: AuditionData) {
        super<ClassView>.onAuditionSucceed(status, userId, data)

    }

    /**
     * Any download failure shows the cloud-disk network toast; the exception itself is not logged.
     */
    override fun onFail(e: Exception?) {
        LogUtils.e(logTag, " openWriting Download onFail")
        ToastUtils.show(AndroidApiAdapter.getString(app.cylania.R.string.vclass_open_whiteboard_from_cloud_disk_network_exception), 1)
    }

    /**
     * 添加观察者
     */
    override fun onAddObserverToAudioListManager(observer: Observer?) {
        // Null observers are skipped.
        if (observer != null) {
            mAudioListManager?.addObserver(observer)
        }
    }

    /**
     * Acts only on RESULT_OK. An image pick needs data and authorization, and its uri is turned
     * into a file path for handleCommand(2); an unresolved path or an exception ends the loading
     * indicator. A video result needs only authorization and runs handleCommand(1). Both reset the
     * tool bar's photo state.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        
        if (resultCode == Activity.RESULT_OK) {
            var imagePath: String? = null
            when (requestCode) {
                REQUEST_CODE_CHOOSE -> {
                    if (data != null && isAuthorized) {
                        showLoading()
                        ConstantUtils.isShowSuspensionWindow = true
                        try {
                            val originalUri: Uri? = data.data
                            if (originalUri != null) {
                                imagePath = UriUtils.getFileAbsolutePath(context, originalUri)
                                if (imagePath != null) {
                                    handleCommand(2, imagePath)
                                } else {
                                    LogUtils.i(logTag, "uri=$originalUri")
                                    dismissLoading()
                                }
                            }
                            LogUtils.i(logTag, " onActivityResult REQUEST_CODE_CHOOSE $imagePath")
                        } catch (e: Exception) {
                            dismissLoading()
                            LogUtils.e(logTag, " onActivityResult REQUEST_CODE_CHOOSE:\n" + ExceptionUtils.getStackTrace(e))
                        }
                    }
                    mToolView?.updateToolStateAfterSelectPhoto()
                }
                REQUEST_CODE_CHOOSE_VIDEO -> {
                    ConstantUtils.isShowSuspensionWindow = true
                    if (isAuthorized) {
                        showLoading()
                        handleCommand(1, "")
                    }
                    mToolView?.updateToolStateAfterSelectPhoto()
                }
                REQUEST_CODE_SCREEN_MIRROR -> {
                    // 检查data是否为null，避免空指针异常
                    if (data != null && resultCode == Activity.RESULT_OK) {
                        val mediaProjectionManager: MediaProjectionManager =
                            Utilities.getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
                        val mediaProjection: MediaProjection =
                            mediaProjectionManager.getMediaProjection(Activity.RESULT_OK, data)
                        val imageReader =
                            ImageReader.newInstance(binding.videoBlackPanel.width, binding.videoBlackPanel.height, PixelFormat.RGBA_8888, 1)
                        
                        //屏幕镜像
                        val virtualDisplay: VirtualDisplay? =
                            mediaProjection.createVirtualDisplay(
                                "screen-mirror",
                                binding.videoBlackPanel.width,
                                binding.videoBlackPanel.height,
                                Resources.getSystem().displayMetrics.densityDpi,
                                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                                imageReader.surface,
                                null,
                                null
                            )
                        
                        virtualDisplay?.release()
                        imageReader.close()
                        mediaProjection.stop()
                    }
                }
            }
        }
    }

    /**
     * Any text edit in progress is released before the panel switches to editing this wid's page
     * text.
     */
    override fun onEditPage(page: String, wid: Long) {
        mInputMethodView?.releaseDoodleText()
        mInputMethodView?.mEditPanelWid = wid
        mInputMethodView?.refreshInput(true, page)
    }

    /**
     * Only DoodleText items are handled. Starting an edit loads the text and remembers its wid;
     * ending one switches the input panel's function.
     */
    override fun onEditSelectedItem(item: IDoodleSelectableItem?, wid: Long, isEditing: Boolean) {
        if (item != null && item is DoodleText) {
            val doodleText = item
            LogUtils.i(logTag, "onEditSelectedItem isEditing: " + isEditing + ", text: " + doodleText.getText() + ", eid: " + doodleText.unionId)
            if (isEditing) { // 编辑文字
                mInputMethodView?.mDoodleText = doodleText
                mInputMethodView?.doodleTextCorrespondWid = wid
                mInputMethodView?.refreshInput(false, doodleText.getText())
            } else {
                mInputMethodView?.switchFunction()
            }
        }
    }

    override fun onChangeGroupNameSucceed(groupId: Long, groupName: String) {
        super<ClassView>.onChangeGroupNameSucceed(groupId, groupName)

    }

    override fun onChangeClassRoomPageSucceed(indexDesk: Boolean?) {
        super<ClassView>.onChangeClassRoomPageSucceed(indexDesk)

    }

    override fun onControlSendAudioProcessToObserver(isSending: Boolean) {
        mAudioListManager?.controlSendAudioProcessToObserver(isSending)
    }

    /**
     * Every document view releases the given user's data; media views are not touched.
     */
    fun onDoodleViewRelease(userId: Long) {
        for (value in courseViewMap.values) {
            value.release(userId)
        }
    }

    /**
     * Returned by onIsNeedBroadcast.
     */
    private var isNeedBroadcast = false
    /**
     * When set, onHaveAuthorized restores the pen and selects it on the mark view.
     */
    private var isRestorePenTool = false
    /**
     * When set, onHaveAuthorized shows the tool bar, or makes it INVISIBLE while the slider
     * setting is 1.
     */
    private var isToolViewEnabled = false

    /**
     * Manual flag of the last saveWhiteBoard, sent with the upload in onSaveSucceed.
     */
    private var isManualSave = false

    /**
     * Unlocks the tool bar, the document views with their current tool, the media views and the
     * PPT players. Drag masks follow separate flags for documents and media. If isShowTools is
     * false, the tool bar is hidden last, which overrides isToolViewEnabled.
     */
    fun onHaveAuthorized() {
        toolView?.updateUndoAndRestoreVisibility()
        if (PhoneDataManager.isPad(fragmentActivity) && ConstantUtils.isTeach(userRole)) {
            updateCourseWindowsInEnterGroup(currentGroupId)
        }
        if (isToolViewEnabled && toolView != null) {
            toolView!!.visibility = if (ClassConfigManager.slider == 1) View.INVISIBLE else View.VISIBLE
        }
        if (!ClassConfigManager.isShowTools()) {
            toolView?.visibility = View.GONE
        }

        courseViewMap.values.forEach {
            it.onHaveAuthorized()
            it.setFunction(toolView?.currentToolId)
            val dragMaskView = dragMaskViewMap[it.wid]
            if (dragMaskView != null) {
                dragMaskView.setIsHavePermission(ClassConfigManager.isCourseCanDragScale)
            }
        }
        if (isRestorePenTool) {
            toolView?.restorePenTool()
            // 将画笔工具设置到主黑板上
            mainCourseView?.setFunction(R.id.itemToolsPen)
        }

        courseViews.values.forEach {
            it.onHaveAuthorized()
            val dragMaskView = dragMaskViewMap[it.wid]
            if (dragMaskView != null) {
                dragMaskView.setIsHavePermission(ClassConfigManager.isAudioOrVideoHavePermission)
            }
        }
        audioVideoPlayerMap.values.forEach {
            it?.onHaveAuthorized()
        }
    }


    override fun onIsNeedBroadcast(): Boolean {
        return isNeedBroadcast
    }

    /**
     * Any stack change refreshes the buttons for the current focus, not only for wid.
     */
    override fun onItemURStackSizeChanged(wid: Long, undoSize: Int, redoSize: Int) {
        updateCourseWindowsInEnterGroup()
    }

    /**
     * Clears the document views and releases the media views but leaves both maps filled;
     * onDestroyView empties them afterwards.
     */
    override fun onLeaveCourse() {
        for (mutableEntry in courseViewMap) {
            mutableEntry.value.removeAll()
        }
        for (mutableEntry in courseViews) {
            mutableEntry.value.release()
        }
    }

    override fun onPPTLoadSucceed(wid: Long?) {
        wid?.let { courseViewMap[wid] }?.setPPTLoad()
    }

    /**
     * A null or unknown wid counts as not shown.
     */
    override fun onPPTShowState(wid: Long?): Boolean {
        LogPathUtils.LogIsPPT_I(logTag, " onPPTShowState $wid")
        if (wid == null) {
            return false
        }

        synchronized(lock) {
            val pptFrame = courseViewMap[wid] ?: return false
            return (pptFrame.visibility == View.VISIBLE)
        }
    }

    /**
     * Stores the page in the group data only for views with sync scrolling on, and only when it
     * differs, so a repeated page triggers no update.
     */
    override fun onPage(wid: Long, page: String) {
        val courseView = courseViewMap[wid] ?: return
        if (!courseView.getCourseSyncScroll()) return
        val classRoomData = getDataTransformWindowDataByGroupId(
            courseView.groupId,
        ) ?: return
        val info = classRoomData.getWindowDataByWId(wid) ?: return
        if (info.page != page) {
            info.page = page
            classRoomData.updataData(wid, info)
        }
    }

    /**
     * Pauses each view's web view of the configured kind, system or X5, and dismisses dialogs;
     * onResume resumes the same kind.
     */
    override fun onPause() {
        super.onPause()
        courseViewMap.values.forEach {
            if (ClassConfigManager.isUseSystemWebView) {
                it.getWebView()?.onPause()
            } else {
                it.getX5WebView()?.onPause()
            }
        }
        DialogUtils.dismissDialog()
        toolView?.clearAnimation()
    }

    override fun onPlayLocalAudio(audioSrc: String?, play: Int?) {
        audioListManager?.proxyPlayLocal(audioSrc, play)
    }

    /**
     * The slide's video rect is multiplied by the display density, so 200 at density 2 gives 400
     * px. The video is then marked playing at speed 100 and pushed with isShow true, which skips
     * the open signal in pushVideoToPpt.
     */
    override fun onPlayPPTVideo(slide: PPTSendH5EntryParamSlide?, wid: Long?) {
        val density = resources.displayMetrics.density
        val videoInfo = slide?.videoInfo
        videoInfo?.width = ((videoInfo?.width ?: 0) * density).toInt()
        videoInfo?.height = ((videoInfo?.height ?: 0) * density).toInt()
        videoInfo?.left = (videoInfo?.left ?: 0f) * density
        videoInfo?.top = (videoInfo?.top ?: 0f) * density
        videoInfo?.isPlaying = true
        videoInfo?.speedRate = 100
        slide?.videoInfo = videoInfo
        val courseView = courseViewMap[wid]
        val groupId = courseView?.groupId ?: ClassConfigManager.enterGroupId
        ThreadUtil.runOnUIThread(WindowUpdateTask(this, false, groupId))
        pushVideoToPpt(slide, wid, false, isShow = true)
    }

    /**
     * Writes progress and play state to the group data only when one of them differs. The PPT
     * media play flag follows isPlayer in any case. A wid without a media view is looked up in
     * group 0.
     */
    override fun onPlayer(wid: Long, isPlayer: Boolean, progress: Int) {
        val groupId = courseViews[wid]?.groupId ?: 0L
        val dataTransformWindowData =
            getDataTransformWindowDataByGroupId(groupId)
        val windowData = dataTransformWindowData?.getWindowDataByWId(wid)
        /**
         * 判断进度和播放状态是否有差异，有差异进行修改
         */
        if (windowData != null && (windowData.progress != progress || windowData.isPlaying != isPlayer)) {
            windowData.progress = progress
            windowData.isPlaying = isPlayer
            dataTransformWindowData?.updataData(wid, windowData)
        }
        windowData?.pptMedia?.isPlaying = isPlayer
    }

    /**
     * Null urls are removed before preloading.
     */
    override fun onPreloadUrlListCmd(urlList: MutableList<String?>?) {
        audioListManager?.proxyPreLoadCmd(urlList?.filterNotNull())
    }


    override fun onRefreshCurrentPageAndStep(wid: Long) {
        LogPathUtils.LogIsPPT_I(logTag, " onRefreshCurrentPageAndStep $wid")
        synchronized(lock) {
            courseViewMap[wid]?.refreshCurrentPageAndStep()
        }
    }

    override fun onResume() {
        super.onResume()
        courseViewMap.values.forEach {
            if (ClassConfigManager.isUseSystemWebView) {
                it.getWebView()?.onResume()
            } else {
                it.getX5WebView()?.onResume()
            }
        }
    }

    override fun onSaveFailed(msg: String?) {
        LogUtils.i(logTag, " onSaveFailed WhiteBoard $msg")
        ToastUtils.show(AndroidApiAdapter.getString(R.string.save_wechat_pic_failed), 1)
    }
    /**
     * Saves the writing of every main-room document view and adds the media windows to the total.
     * For example, 3 document views and 2 media give totalSize 5, with the 2 media wids preset to
     * "" in snapshotMap. Each save reports to a SaveBlackboardResultListener that shares this map.
     */
    override fun onSaveMainClassRoomBlackboard(groupId: Long) {
        //保存主课堂黑板，只保留属于主课堂的黑板Wid
        val classRoomData = getDataTransformWindowDataByGroupId(0L)
        val mClassCourseMap = classRoomData?.mWindowDataMap
        val mainClassRoomWids: MutableSet<Long>? = mClassCourseMap?.keys
        //主课堂中的黑板
        val blackboardWids = courseViewMap.filter { mainClassRoomWids?.contains(it.key) ?: false }
        courseTotalCount = blackboardWids.size
        containerHeight = 0
        //所有多媒体,图片的WID
        val multiMediaWids =
            getDataTransformWindowDataByGroupId(0L)?.mWindowDataMap?.filter { FileUtils.isMultiMedia(it.value.type) }?.keys

        val allHasCourseWidList = mutableListOf<Long>()
        if (multiMediaWids != null) {
            allHasCourseWidList.addAll(multiMediaWids)
        }
        //总数量是上课表面黑板数量+课件和图片数量
        val totalSize = blackboardWids.size + allHasCourseWidList.size
        LogUtils.i(
            logTag,
            "onSaveMainClassRoomBlackboard mCourseTotalCount: $courseTotalCount" + ", totalSize: " + totalSize + ", wids: " + allHasCourseWidList.toTypedArray()
                .contentToString()
        )
        val snapshotMap = HashMap<Long, String>()
        allHasCourseWidList.forEach {
            snapshotMap[it] = ""
        }
        blackboardWids.forEach {
            BlackboardWritingUtil.saveBlackboardWriting(
                context, it.value, it.key, snapshotMap,
                SaveBlackboardResultListener(snapshotMap, it.key, this, totalSize))
        }
    }

    /**
     * Runs after saveWhiteBoard's saveCourse. It compresses saved.wb into <time>.NeuNote in
     * cachedWarePath, deletes the raw file and uploads the compressed one with the flags
     * saveWhiteBoard stored.
     */
    override fun onSaveSucceed() {
        LogUtils.i(logTag, " onSaveSucceed WhiteBoard")
        val timeText = TimeUtils.timeYMDHMS(System.currentTimeMillis())
        val suffix = ".NeuNote"
        val fileName = timeText + suffix

        val targetPath = cachedWarePath + File.separator + fileName

        FileUtils.gzip(File(cachedFocusTag), File(targetPath))
        val file = File(cachedFocusTag)
        if (file.exists()) {
            file.delete()
        }
        this.presenter?.uploadWhiteBoard(
            File(targetPath),
            ClassConfigManager.lessonId,
            TimeUtils.timeYMDHMS(System.currentTimeMillis()),
            isCourseLoaded, isManualSave
        )
    }

    /**
     * Grows or shrinks a window by the change in pinch span, keeping its aspect and center, clamps
     * it to the palette and sends a zoom through moveOrZoomView. With factor 1, a 400 x 300 window
     * and a span change of +100 become 500 x 375; left moves by -50 and top by -37.5.
     */
    override fun onScale(
        wid: Long,
        detector: ScaleGestureDetector,
        mViewSelectX: Float,
        mViewSelectY: Float,
        mViewSelectWidth: Float,
        mViewSelectHeight: Float,
        beginX: Float,
        isForceSend: Boolean,
    ) {
        isDragging = false
        currentWid = System.currentTimeMillis()
        val info = CalculateCourseUtils.instance.classInfo

        val spanDelta = (detector.currentSpan - detector.previousSpan)
        val factor = 1F

        // Height is then clamped to [0.4 x paletteHeight, paletteHeight] and width to [0.3 x
        // blackboardActualWidth, paletteWidth]. Each side is clamped on its own, so a clamped side
        // no longer keeps the aspect ratio.
        var viewSelectWidth = (factor * mViewSelectWidth + spanDelta) / factor
        //再通过比例计算黑板缩放的高度
        var viewSelectHeight = viewSelectWidth / (factor * mViewSelectWidth / mViewSelectHeight)

        //受高度的影响，不能超过黑板画板的最大高度，以及黑板画板的最小高度
        if (factor * viewSelectHeight >= info.paletteHeight) {
            viewSelectHeight = info.paletteHeight / factor
        } else if (factor * viewSelectHeight < info.paletteHeight * 0.4F) {
            viewSelectHeight = info.paletteHeight * 0.4F / factor
        }
        var top = mViewSelectY + (factor * mViewSelectHeight / 2 - viewSelectHeight / 2)
        //受宽度的影响，不能超过黑板画板的最大宽度，以及黑板画板的最小宽度
        if (viewSelectWidth >= info.paletteWidth) {
            viewSelectWidth = info.paletteWidth
        } else if (factor * viewSelectWidth < 0.3F * info.blackboardActualWidth) {
            viewSelectWidth = (0.3F * info.blackboardActualWidth) / factor
        }

        // The window is shifted back inside the palette instead of being shrunk.
        var left = mViewSelectX + (factor * mViewSelectWidth / 2 - viewSelectWidth / 2)
        //不能超过黑板画板的最大宽度，以及黑板画板的最小宽度
        if (left + viewSelectWidth > info.paletteWidth) {
            left -= (left + viewSelectWidth) - info.paletteWidth
        } else if (left < 0) {
            left = 0f
        }

        //不能超过黑板画板的最大高度，以及黑板画板的最小高度
        if (top + viewSelectHeight > info.paletteHeight) {
            top -= (top + viewSelectHeight - info.paletteHeight)
        } else if (top < 0) {
            top = 0f
        }

        //如果大小没有发生变化，移动不发送
        if (!isForceSend && viewSelectWidth == factor * mViewSelectWidth && viewSelectHeight == factor * mViewSelectHeight) {
            return
        }
        moveOrZoomView(
            wid,
            factor * viewSelectWidth / info.blackboardActualWidth,
            factor * viewSelectHeight / info.blackboardActualWidth,
            left / info.blackboardActualWidth,
            top / info.blackboardActualWidth,
            isForceSend, true,
        )
    }

    /**
     * Only bitmap items set mIsSelectBitmap, which refreshSelectState reads.
     */
    override fun onSelectableItem(wid: Long, iDoodleSelectableItem: IDoodleSelectableItem?, isSelected: Boolean) {
        if (iDoodleSelectableItem != null && iDoodleSelectableItem is DoodleBitmap) {
            ConstantUtils.mIsSelectBitmap = isSelected
        }
    }

    /**
     * The page change is handed to a PageChangeTask; the lock covers only handing it over.
     */
    override fun onSetPPTCurrentPage(currentPage: Int, wid: Long) {
        synchronized(lock) {
            ThreadUtil.runOnUIThread(PageChangeTask(
                this,
                wid,
                currentPage
            ))
        }
    }

    /**
     * Updates both the window data and the view's step; an unknown view or window is ignored.
     */
    override fun onSetPPTCurrentStep(step: Int, wid: Long) {
        LogPathUtils.LogIsPPT_I(logTag, String.format("onSetPPTCurrentStep %1\$d %2\$d", step, wid))

        synchronized(lock) {
            val view = courseViewMap[wid]
            if (view != null) {
                val groupId = view.groupId
                val dataTransformWindowData = getDataTransformWindowDataByGroupId(groupId)
                val wd =
                    dataTransformWindowData?.getWindowDataByWId(wid)
                if (wd != null) {
                    wd.step = step
                    val dataTransformWindowData1 = getDataTransformWindowDataByGroupId(groupId)
                    dataTransformWindowData1?.updataData(wid, wd)
                    val view1 = courseViewMap[wid]
                    view1?.step = step

                }

            }
        }
    }

    /**
     * Stores the PPT load state on the view, under lock.
     */
    override fun onSetPPTWebViewLoadEnded(wid: Long, st: Boolean) {
        LogPathUtils.LogIsPPT_I(logTag, " onSetPPTWebViewLoadEnded $wid, $st")
        synchronized(lock) {
            val bCview = courseViewMap[wid]
            if (bCview != null) {
                bCview.pptLoadEnded = st
            }
        }
    }

    override fun onTotalPageUpdate(slide: PPTSendH5EntryParamSlide, wid: Long) {
        LogUtils.i(
            logTag,
            " onTotalPageUpdate wid:$wid, slide:$slide")
        ThreadUtil.runOnUIThread(DeferredActionRunnable(slide, this, wid, 7))
    }

    /**
     * A downloaded whiteboard is unzipped to whiteboard/downloaded.wb, the archive is deleted, and
     * the default board reloads from the file, clearing what it held. A null file does nothing.
     */
    override fun onSuccess(targetFile: File?) {
        LogUtils.i(logTag, "WhiteBoard Download onSuccess ")
        if (targetFile != null) {
            val path =
                "${context?.cacheDir?.absoluteFile}${File.separator}whiteboard${File.separator}downloaded.wb"
            val defaultBoardWid = ConstantUtils.getDefaultBoardWid()
            val graphicsTextCourseView =
                courseViewMap[defaultBoardWid]
            FileUtils.ungzip(targetFile, File(path))
            targetFile.delete()
            graphicsTextCourseView?.setCourse(File(path), DoodleView.LoadCourseMode.ClearAll)
        }
    }

    /**
     * Broadcasts first, then stores the setting and page in the group data. The float page is
     * stored as text, so 3f becomes "3.0", which later reads back as 3 through toFloat().toInt().
     */
    override fun onSyncScroll(wid: Long, enable: Boolean, page: Float) {
        SingnalSendHandler.getInstance()
            .sendCourseSyncScroll(wid, enable, page)
        val pair = courseViewMap[wid]
        pair?.let {
            val dataTransformWindowData = getDataTransformWindowDataByGroupId(pair.groupId)
            val wd = dataTransformWindowData?.getWindowDataByWId(wid)
            if (wd != null) {
                wd.syncScroll = enable
                wd.page = page.toString()
                dataTransformWindowData?.updataData(wid, wd)
                ReportHandler.getInstance().courseSyncScroll(wd.sourceId, enable)
            }
        }
    }

    /**
     * Main-room copies load at once with their own page. Other opens get a default layout at 0,0:
     * width 1.0, or 0.73 while the seat is open in neither single nor float mode, and the full
     * palette height. New windows go through openWindow; existing ones are signalled and shown.
     */
    override fun openCourse(
        windowData: WindowData,
        isExist: Boolean,
        groupId: Long,
        isCopyMainRoomData: Boolean?
    ) {
        LogUtils.i(
            logTag, " openCourse ${windowData.wid}, $isExist, $currentPage")
        if (isCopyMainRoomData == true) {
            windowData.pptMedia?.videoInPptPage = windowData.page.toFloat().toInt()
            loadCourse(windowData, NeuApiUtils.getInstance().mySelfUId, groupId, isCopyMainRoomData)
        } else {
            val classInfo = CalculateCourseUtils.getInstance().classInfo
            if (isCopyMainRoomData == false) {
                ReportHandler.getInstance().sendOpenCourse(windowData.sourceId)
            }
            windowData.tWidth =
                if (ConstantUtils.isSeatModeInSingle() || ConstantUtils.isSeatModeInFloat() || !ConstantUtils.isOpenedSeat()) {
                    1.0f
                } else {
                    0.73f
                }
            windowData.tHeight = classInfo.paletteHeight / classInfo.blackboardActualWidth
            windowData.tx = 0f
            windowData.ty = 0f
            // Audio gets a centered box 0.15 by 0.1 board widths. With board 1000 and palette
            // height 600 that is 150 x 100 px at tx 0.425 and ty 0.25.
            if (FileUtils.isAudio(windowData.type)) {
                val contentWidth =
                    (classInfo.blackboardActualWidth * 0.15f).roundToInt()
                val contentHeight =
                    (classInfo.blackboardActualWidth * 0.1f).roundToInt()
                windowData.tWidth = 0.15f
                windowData.tHeight = 0.1f
                windowData.tx =
                    (classInfo.blackboardActualWidth - contentWidth) / 2.0f / classInfo.blackboardActualWidth
                windowData.ty =
                    (classInfo.paletteHeight - contentHeight) / 2.0f / classInfo.blackboardActualWidth
            }
            if (!isExist) {
                openWindow(windowData, isActiveOpen = true, NeuApiUtils.getInstance().mySelfUId, groupId, isCopyMainRoomData)
            } else {
                SingnalSendHandler.getInstance().sendShowCourse(windowData)
                showWindow(windowData.wid, groupId)
            }
        }
    }

    /**
     * Prepares for screen sharing: sets isBlackboardUnsupported, pauses the media views, stops
     * visible PPTs, hands a pause task for each embedded player to runOnUIThread, refreshes the
     * work-box items and hides the panel. closeForScreen reverses the flag and the panel.
     */
    fun openForScreen() {
        refreshSelectState()
        isBlackboardUnsupported = true
        for (baseCourseView in courseViews.values) {
            baseCourseView.pause()
        }
        for ((_, value) in courseViewMap) {
            if (FileUtils.isPPTHtml(value.type)) {
                if (value.visibility == View.VISIBLE) {
                    LogUtils.i(" openForScreen PPT stop!!!")
                    onPptHide(value)
                }
            }
        }
        for (wid in audioVideoPlayerMap.keys) {
            ThreadUtil.runOnUIThread(VideoPlayerPauseTask(this, wid, 1))
        }
        controlWindowsDialog?.updateItemList()
        binding.videoBlackPanel.visibility = View.INVISIBLE
    }

    /**
     * Only starts the query; the toast is shown at once.
     */
    override fun openImageCourse(sourceId: String, groupId: Long) {
        ToastUtils.show(AndroidApiAdapter.getString(R.string.adding_image))
        presenter.queryCourseData(sourceId, groupId)
    }


    /**
     * Rewrites the video host, hands the window update whether a player exists, and pushes the
     * video with isSync true, so only the playing state is applied and no open signal is sent.
     */
    override fun openPPTPlayer(wid: Long, pptMedia: PptMedia, groupId: Long) {
        pptMedia.videoSrc = replacePptHost(wid, pptMedia.videoSrc)
        val contain = audioVideoPlayerMap[wid] != null
        ThreadUtil.runOnUIThread(WindowUpdateTask(this, contain, groupId))
        pushVideoToPpt(createPptSlideParam(wid, pptMedia), wid, true)
    }

    /**
     * Same steps as closeSeat for the seat being opened.
     */
    override fun openSeat(isRefresh: Boolean, data: WindowData, classInfo: ClassInfo, groupId: Long) {
        LogUtils.i(logTag, "openSeat isRefresh: $isRefresh, groupId: $groupId")
        if (isRefresh) {
            zoomWindow(data, groupId, true)
            if (data.wid == ConstantUtils.getDefaultBoardWid()) {
                val wListener = courseViewMap[data.wid]
                if (wListener != null) {
                    wListener.proportion = classInfo.blackboardActualWidth / classInfo.paletteHeight
                }
            }
            val wListener = dragMaskViewMap[data.wid]
            wListener?.setDragMaskLimit(classInfo.paletteWidth.roundToInt(), classInfo.paletteHeight.roundToInt()
            )
        }
    }

    /**
     * A window with a sourceId that is not the default board first fetches course data with
     * isActiveOpen false; all other windows load directly.
     */
    override fun openSyncWidData(
        appData: WindowData,
        uid: Long,
        groupId: Long,
        isSyncFromTeamLeader: Boolean?
    ) {
        LogUtils.i(logTag, " openSyncWidData wid: ${appData.wid}, level: ${appData.level}, uid: $uid")


        if (StringUtils.isNotNull(appData.sourceId) && !ConstantUtils.isDefaultBoard(appData.wid)) {
            presenter.queryCourseData(appData, false, uid, groupId, isSyncFromTeamLeader = isSyncFromTeamLeader)
        } else {
            loadCourse(appData, uid, groupId, isSyncFromTeamLeader = isSyncFromTeamLeader)
        }
    }

    /**
     * Acts only when the slider setting is 1, using the main room's window id.
     */
    fun openVipKid() {
        if (ClassConfigManager.slider == 1) {
            val wid = getDataTransformWindowDataByGroupId(0)?.getWid()
            if (wid != null) {
                ControlWindowManager.getInstance().openVipkidWindow(fragmentActivity, wid)
            }
        }
    }

    /**
     * Refreshes the select state before, and the undo/redo focus after, but only for the entered
     * group. Records this wid as the last window, then fetches or loads like openSyncWidData,
     * passing isActiveOpen.
     */
    override fun openWindow(
        windowData: WindowData,
        isActiveOpen: Boolean,
        uid: Long,
        groupId: Long,
        isCopyMainRoomData: Boolean?
    ) {
        LogPathUtils.setLogIsOperationCourse_I(
            logTag, "openWindow ${windowData.wid}, $isActiveOpen, $uid")
        if (groupId == ClassConfigManager.enterGroupId) {
            refreshSelectState()
        }
        setAudioVideoWid(groupId, windowData.wid, windowData.wid)
        if (StringUtils.isNotNull(windowData.sourceId) && !ConstantUtils.isDefaultBoard(windowData.wid)) {
            presenter.queryCourseData(windowData, isActiveOpen, uid, groupId, isCopyMainRoomData)
        } else {
            loadCourse(windowData, uid, groupId, isCopyMainRoomData)
        }
        if (groupId == ClassConfigManager.enterGroupId) {
            refreshUndoAndRedoState(windowData.wid, groupId)
        }
    }

    /**
     * Teacher only. It makes the whiteboard cache folder and hands the folder, the window and a
     * <time>.NeuNote name to a background task; a failed mkdir or an exception is only logged.
     */
    override fun openWriting(windowData: WindowData, groupId: Long) {
        if (ConstantUtils.isTEACHER(userRole)) {
            //埋点
            ReportHandler.getInstance().sendOpenBlackboardWritingEvent()
            try {
                val filePath =
                    "${context?.cacheDir?.absoluteFile}${File.separator}whiteboard"
                val fileName = TimeUtils.timeYMDHMS(System.currentTimeMillis()) + ".NeuNote"
                val dir = File(filePath)
                if (!dir.exists()) {
                    if (!dir.mkdir()) {
                        LogUtils.e(
                            logTag,
                            " openWriting filePath = $filePath  dir.mkdir() failed")
                        return
                    }
                }
                LogUtils.i(
                    logTag, " openWriting filePath = $filePath$fileName"
                )
                ThreadUtil.runOnThread(
                    BackgroundTaskRunnable(
                        9,
                        filePath,
                        this,
                        windowData,
                        fileName
                    )
                )
            } catch (e: Exception) {
                LogPathUtils.setLogIsJoinClass_E(logTag, "openWriting mkdir error:%s", ExceptionUtils.getStackTrace(e))
            }
        } else {
            ToastUtils.show(AndroidApiAdapter.getString(R.string.can_not_support), Toast.LENGTH_LONG)
        }
    }
    /**
     * Default boards never take PPT commands. At the end of a slide transition or of playback, the
     * reported slide and step become the view's page, step and sync values; every command is then
     * passed to the view.
     */
    override fun pptCmdToWindow(
        wid: Long,
        pptH5Entry: PPTH5Entry,
        groupId: Long
    ) {
        if (ConstantUtils.isDefaultBoard(wid)) {
            return
        }
        val graphicsTextCourseView = courseViewMap[wid]
        if (graphicsTextCourseView != null) {
            if ("SLIDER_TRANSITION_END" == pptH5Entry.action || "PLAYING_END" == pptH5Entry.action) {
                pptH5Entry.parameters?.slide?.slide?.let {
                    graphicsTextCourseView.setPage(it.toString())
                    graphicsTextCourseView.syncPage = it
                }
                pptH5Entry.parameters?.slide?.step?.let {
                    graphicsTextCourseView.step = it
                    graphicsTextCourseView.syncStep = it
                }
                LogUtils.i(logTag,
                    "pptCmdToWindow page = %d, step = %d",
                    pptH5Entry.parameters?.slide?.slide,
                    pptH5Entry.parameters?.slide?.step)
            }
            graphicsTextCourseView.pptWindowSync(pptH5Entry)
        }
    }

    /**
     * Needs both geometryView and containerLayout. It removes the view, resets the state to 0 and
     * refreshes the entered group's function layout.
     */
    fun closeGeometryView() {
        geometryView?.let {
            containerLayout?.let {
                if (geometryView != null) {
                    containerLayout?.removeView(geometryView)
                }
                geometryView = null
                ConstantUtils.geometryOpenedState = 0
                ClassDataManager.getInstance().mDataCreateManager
                    ?.byGroupIdFindClassData(ClassConfigManager.enterGroupId)
                    ?.classWindowDataChangeManager
                    ?.updateFunctionLayout(ClassConfigManager.enterGroupId)
            }
        }
    }

    /**
     * Only HTML PPTs get the close preload task.
     */
    fun onPptClose(view: GraphicsTextCourseView) {
        if (FileUtils.isPPTHtml(view.type)) {
            LogPathUtils.LogIsPPT_I(logTag, "${view.wid} pptClose ")
            ThreadUtil.runOnThread(PreloadRunnable(this, view, 0))
        }
    }

    override fun removeAudioByUrl(url: String) {
        audioListManager?.removeSpecialUrlAudio(url)
    }

    /**
     * 移除窗口
     *
     * @param groupId
     */
    override fun removeGroupWindow(groupId: Long) {
        // Tears down a group. It hands a window update to runOnUIThread and releases every media
        // view, then removes each document view of the group with its mask and empties the group's
        // course list.
        ThreadUtil.runOnUIThread(WindowUpdateTask(this, false, groupId))
        LogPathUtils.LogIsPPT_I("pptInGroup", "removeGroupWindow groupId=$groupId")
        releaseAllCourseViews()
        containerHeight = 0
        getDataTransformWindowDataByGroupId(groupId)?.apply {
            courseData.forEach { wid ->
                courseViewMap[wid]?.let {
                    onPptClose(it)
                    it.removeAll()
                    binding.videoBlackPanel.removeView(it)
                }
                courseViewMap.remove(wid)
                removeDragMaskView(wid)
            }
            courseData.clear()
        }
    }

    /**
     *修改麦克风全体状态
     *
     *@param isOpen 是开麦还是禁麦，true开麦
     *@param nCode 返回状态码
     */
    override fun requestChangeAllMicOpen(isOpen: Boolean, nCode: Int) {
        super.requestChangeAllMicOpen(isOpen, nCode)
    }

    /**
     *修改默认设备返回回调
     */
    override fun requestChangeDefaultDeviceCB(result: Boolean, deviceType: Int, deviceId: Int) {
        super.requestChangeDefaultDeviceCB(result, deviceType, deviceId)
    }

    override fun requestRotationResponseCB(result: Boolean, value: Long) {
        super.requestRotationResponseCB(result, value)
    }

    /**
     * Before the hide task, an HTML PPT keeps the audio manager's preload list, which
     * updateCourseWindowVisibility uses when the PPT is shown again.
     */
    fun onPptHide(view: GraphicsTextCourseView) {
        if (FileUtils.isPPTHtml(view.type)) {
            LogPathUtils.LogIsPPT_I(logTag, "${view.wid} pptHide ")
            audioListManager?.preloadAudioUrlList?.apply {
                view.setPPTPreloadList(this)
            }
            ThreadUtil.runOnThread(VideoClassRX(this, 0))
        }
    }

    /**
     * In the background only an upload with no files and size 0 is sent. In the foreground the
     * full display is captured and BitmapThreadCallback receives the bitmap.
     */
    fun saveAndUploadScreenshot(isManual: Boolean, isBackground: Boolean) {
        LogUtils.i(logTag, " saveAndUploadScreenshot E")
        if (isBackground) {
            presenter?.apply {
                uploadInvigilatorImage(
                    null, null,
                    NeukoEnvironment.instance().appId,
                    NeuApiUtils.getInstance().mySelfUId,
                    ClassConfigManager.schoolId,
                    ClassConfigManager.sessionId,
                    ClassConfigManager.lessonId,
                    0, NeuAccount.serversTime,
                    isManual, isBackground
                )
            }
        } else {
            rootView?.let { rootView ->
                PictureUtils2.takeScreenshot(
                    fragmentActivity,
                    0,
                    0,
                    rootView.resources?.displayMetrics?.widthPixels ?: 0,
                    rootView.resources?.displayMetrics?.heightPixels ?: 0,
                    Handler(),
                    BitmapThreadCallback(this, isManual, isBackground)
                )
            }
        }
    }

    /**
     * 保存教具
     */
    fun saveWhiteBoard(isShowToast: Boolean, isManual: Boolean) {
        // An empty default board stops here, with a toast if requested. The path and flags must be
        // stored before saveCourse, because this fragment, as CourseSaveListener, gets
        // onSaveSucceed or onSaveFailed.
        LogUtils.i(logTag, " saveWhiteBoard $isShowToast")
        courseViewMap[ConstantUtils.getDefaultBoardWid()]?.apply {
            if (this.itemCount == 0) {
                if (isShowToast) ToastUtils.show(AndroidApiAdapter.getString(R.string.vclass_save_white_board_empty), 1)
                return
            }
        }
        if (isShowToast) {
            ToastUtils.show(AndroidApiAdapter.getString(R.string.vclass_save_white_board_saving), 1)
        }
        try {
            val filePath = "${context?.cacheDir?.absoluteFile}${File.separator}whiteboard"
            val dir = File(filePath)
            // mkdir creates only the last folder level; a failure is logged and the save stops.
            if (!dir.exists() && !dir.mkdir()) {
                LogUtils.e(
                    logTag,
                    " saveWhiteBoard filePath = $filePath  dir.mkdir() failed"
                )
                return
            }
            cachedWarePath = filePath
            val savedPath = "$filePath${File.separator}saved.wb"
            cachedFocusTag = savedPath
            isCourseLoaded = isShowToast
            isManualSave = isManual
            courseViewMap[ConstantUtils.getDefaultBoardWid()]?.saveCourse(
                savedPath,
                this
            )
        } catch (e: Exception) {
            LogUtils.e(logTag, " saveWhiteBoard mkdir:\n${ExceptionUtils.getStackTrace(e)}")
        }
    }

    /**
     * 返回设备类型列表
     *@param allDevicesList 设备信息列表
     */
    override fun seachDeviceType(allDevicesList: List<DeviceEntity>) {
        super.seachDeviceType(allDevicesList)
    }

    /**
     * 返回设备明细
     *@param deviceEntity 设备信息
     */
    override fun seachDeviceDetail(nLanguageId: Long, language: View, deviceEntity: DeviceEntity) {
        super.seachDeviceDetail(nLanguageId, language, deviceEntity)
    }

    /**
     * 切换鼠标按钮
     */
    fun selectedMouse() {
        // Unlocks the mark view and switches the tool bar to the mouse tool.
        mainCourseView?.onHaveAuthorized()
        toolView?.switchTool(R.id.itemToolsMoveMouse)
    }

    /**
     * isAuthorized always follows given, but the unlocked path runs only when given is true and
     * nineGrids is false; otherwise everything is locked. Players, the tool flag and each view's
     * export icon are updated afterwards.
     */
    fun setRoleType(roleType: Int, nineGrids: Boolean, given: Boolean) {
        userRole = roleType
        isAuthorized = given
        if (given && !nineGrids) {
            toolView?.restorePenTool()
            onHaveAuthorized()
        } else {
            unAuthorized()
        }
        ClassConfigManager.isUserTools = given
        audioVideoPlayerMap.values.forEach {
            it.auth(given)
        }
        courseViewMap.forEach { (key, value) ->
            value.updateExportCourseIconVisibility(
                canExportCourse(
                    ClassConfigManager.enterGroupId,
                    key
                )
            )
        }
        toolView?.showOrHideClearScreen()
    }

    /**
     * 把图片发送到黑板
     */
    fun sendBlackboard(mFileEntry: ImageToBlackboardEntry?) {
        // Refused during screen sharing. The image is loaded, compressed and placed on the default
        // board when ready, while the tool bar is reset at once, before the image arrives.
        if (isBlackboardUnsupported) {
            ToastUtils.show(AndroidApiAdapter.getString(R.string.im_support_to_blackboard))
            return
        }
        LogUtils.i(logTag, " sendBlackboard ${mFileEntry?.url}")
        ImageUtils.loadImageAsBitmap(
            this, mFileEntry?.url,
            object : CustomTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    courseViewMap[ConstantUtils.getDefaultBoardWid()]?.setBitmap(
                        BitmapUtils.ImageCompressL(resource)
                    )
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                    // Do nothing
                }
            })
        toolView?.updateToolStateAfterSelectPhoto()
    }

    fun setMOnCancleShowCallback(value: OnCancleShowCallback?) {
        this.cancelShowCallback = value
    }

    /**
     * 导入白板资源返回 调用失败
     *@param nWid 窗口ID
     */
    override fun setAssFail(nWid: Long) {
        super.setAssFail(nWid)
    }

    /**
     * Applies the global bitmap-optimize setting to every document view's doodle.
     */
    fun setBitmapOptimize() {
        courseViewMap.values.forEach {
            it.doodleView?.settings()?.setBitmapOptimize(ConstantUtils.isBitmapOptimize)
        }
    }

    fun setMThreadListener(threadListener: IThread?) {
        this.threadListener = threadListener
    }

    /**
     * 设置窗口文件回调
     *
     * @param mDataToViewManager
     */
    fun setDataToViewManager(mDataToViewManager: DataToViewManager?) {
        // Registers this fragment as the window-file callback; null does nothing.
        mDataToViewManager?.setWindFileCallback(this)
    }

    /**
     * 同步播放器状态
     * @param wid 窗口ID
     * @param type pause / play / drag
     */
    override fun syncPPTPlayer(wid: Long, type: String, progress: Int, groupId: Long) {
        // Only an existing embedded player reacts. "pause" and "play" also set the stored play
        // flag; progress -1 keeps the position, and any other value moves to it. "drag" only
        // seeks, and other types do nothing.
        LogUtils.i(
            logTag,
            "syncPPTPlayer wid = %d, type = %s, progress = %d",
            wid, type, progress
        )
        audioVideoPlayerMap[wid]?.apply {
            when (type) {
                "pause" -> {
                    getDataTransformWindowDataByGroupId(groupId)?.also {
                        it.getWindowDataByWId(wid)?.apply {
                            pptMedia?.isPlaying = false
                        }
                    }
                    if (-1 != progress) pause(progress) else pause()
                }

                "play" -> {
                    getDataTransformWindowDataByGroupId(groupId)?.also {
                        it.getWindowDataByWId(wid)?.apply {
                            pptMedia?.isPlaying = true
                        }
                    }
                    if (-1 != progress) play(progress) else play()
                }

                "drag" -> seekTo(progress)
            }
        }
    }

    /**
     * 设置随机笔的颜色和大小
     */
    fun setMainRandomPen(penColor: Int, penSize: Float, nineGrids: Boolean) {
        // Applies the color and size to the tool bar, every document view and the mark view.
        toolView?.setRandomPenColorSize(penColor, penSize)
        courseViewMap.values.forEach {
            it.setRandomPenColorAndMinPenSize(penColor, penSize, nineGrids)
        }
        mainCourseView?.setRandomPenColorAndMinPenSize(penColor, penSize, nineGrids)
    }

    /**
     * 教具页面翻页
     * @param windowData 窗口数据
     * @param groupId 分组ID
     */
    override fun setPage(windowData: WindowData, groupId: Long) {
        // PPTs set the page, refresh their content and give the doodle the page number; other
        // documents jump with setGoPage. A page text such as "2" is parsed with toFloat().
        if (FileUtils.isPPTHtml(windowData.type)) {
            courseViewMap[windowData.wid]?.setPage(windowData.page)
            courseViewMap[windowData.wid]?.apply {
                setPageViewContent()
            }
            courseViewMap[windowData.wid]?.doodleView?.setPageNum(
                windowData.page.toFloat()
            )
        } else {
            courseViewMap[windowData.wid]?.setGoPage(windowData.page.toFloat())
        }
    }

    /**
     * 笔的随机颜色和大小
     */
    fun setRandomPenColor(given: Boolean, nineGrids: Boolean) {
        // Teaching roles keep their own pen. For other roles, given true uses the stored color if
        // one was set, otherwise a random color that is stored for next time, and the stored size
        // or 2.
        if (ConstantUtils.isTeach(userRole)) return
        if (given) {
            val item = RandomPenUtils.getRandomPen(1)
            LogUtils.i(logTag, "setRandomPenColor RandomPen: ${item}")
            val colorItem = item?.let { if (it.hasSetColor) it else null }
            val rgb = colorItem?.penColor ?: AndroidApiAdapter.getColor(ColorUtil.getRandomPenColorExceptSpecial())
                .apply {
                RandomPenUtils.setRandomPenColor(1, this)
            }
            val sizeItem = item?.let { if (it.hasSetSize) it else null }
            val size = sizeItem?.penSize ?: 2.0f
            setMainRandomPen(rgb, size, nineGrids)
        }
    }

    /**
     * 设置白板回调
     * @param callback 监听事件
     */
    fun setWhiteBoardCallback(callback: IWhiteBoardCallback) {
        whiteBoardCallback = callback
    }

    /**
     * 显示窗口
     *
     * @param wid
     * @param groupId
     */
    override fun showWindow(wid: Long, groupId: Long) {
        // Refreshes the entered group's visibility, records the window as last, raises it without
        // broadcasting, focuses it and hands over a pause task.
        LogUtils.i(logTag, "===showWindow===wid:$wid, groupId: $groupId")
        updateCourseWindowVisibility(groupId, false)
        setAudioVideoWid(groupId, wid, wid)
        courseBringToFront(wid, groupId, false)
        refreshUndoAndRedoState(wid, groupId)
        ThreadUtil.runOnUIThread(VideoPlayerPauseTask(this, groupId, 0))
    }

    /**
     *打开窗口
     *@param classCourseFile 课程文件数据
     *@param uid 用户ID
     *@param groupId 分组ID
     */
    fun synClassData(classCourseFile: ClassCourseFile, uid: Long, groupId: Long) {
        // Always clears the main room's course list, whatever groupId is, before opening the
        // file's window.
        LogUtils.i(logTag, "synClassData 258852$classCourseFile")
        val dataTransformWindowData =
            ClassDataManager.getInstance().mDataCreateManager?.byGroupIdFindDataTransformWindowData(
                0L
            )
        dataTransformWindowData?.apply {
            courseData?.clear()
            openSyncWidData(classCourseFile, uid, groupId)
        }
    }

    /**
     * Reverses the fractions that pushVideoToPpt stores: each fraction is multiplied by the
     * measured content size, so tWidth 0.5 of 800 px gives 400. A missing view uses 1 as size, and
     * missing fractions give 0.
     */
    fun createPptSlideParam(wid: Long, pptVideo: PptMedia): PPTSendH5EntryParamSlide {
        val course = courseViewMap[wid]
        val width = course?.courseContentView()?.measuredWidth ?: 1
        val height = course?.courseContentView()?.measuredHeight ?: 1
        LogUtils.i(logTag, "WebView width=$width height=$height")
        val param = PPTSendH5EntryParamSlide()
        param.videoSrc = pptVideo.videoSrc
        val videoInfo = VideoInfo()
        videoInfo.fileSize = pptVideo.videoSize
        videoInfo.isPlaying = pptVideo.isPlaying
        videoInfo.progress = pptVideo.progress
        val pptVideoInfo = pptVideo.videoInfo
        videoInfo.width = ((pptVideoInfo?.tWidth ?: 0f) * width).roundToInt()
        videoInfo.height = ((pptVideoInfo?.tHeight ?: 0f) * height).roundToInt()
        videoInfo.left = ((pptVideoInfo?.tx ?: 0f) * width)
        videoInfo.top = ((pptVideoInfo?.ty ?: 0f) * height)
        videoInfo.isWindowMax = pptVideo.isWindowMax
        videoInfo.speedRate = pptVideo.speedRate
        param.slide = pptVideo.slide
        param.videoInfo = videoInfo
        return param
    }

    // 刷新ppt回退状态
    fun refreshUndoAndRedoState(focusWid: Long, groupId: Long) {
        // Calls for other groups are ignored. -1, or a wid without a document view, keeps the
        // previous focus. The buttons then reflect the mark view during screen sharing, or else
        // the focused course, and both turn off when there is none.
        LogUtils.i(logTag, "refreshUndoAndRedoBt focusId: $focusWid, groupId: $groupId, mFocusPanelId: $currentGroupId}")
        if (groupId != ClassConfigManager.enterGroupId) return
        if (focusWid != -1L && courseViewMap[focusWid] != null) {
            currentGroupId = focusWid
        }
        val course = (if (isBlackboardUnsupported) mainCourseView else courseViewMap[currentGroupId])
        if (course != null) {
            toolView?.updateUndoAndRestoreState(course.isUndo, course.isRedo)
        } else {
            toolView?.updateUndoAndRestoreState(false, false)
        }
    }

    /**
     * Locks every view and player, revokes the drag masks, switches the text input, dismisses the
     * work box and hides the tool bar.
     */
    fun unAuthorized() {
        inputMethodView?.switchFunction()
        for (courseView in courseViewMap.values) {
            ConstantUtils.isDefaultBoard(courseView.wid)
            courseView.unAuthorized()
            dragMaskViewMap[courseView.wid]?.setIsHavePermission(false)
        }
        for (courseView: BaseCourseView in courseViews.values) {
            courseView.unAuthorized()
            dragMaskViewMap[courseView.wid]?.setIsHavePermission(false)
        }
        for (audioVideoPlayer in audioVideoPlayerMap.values) {
            audioVideoPlayer.unAuthorized()
        }
        controlWindowsDialog?.dismiss(View.INVISIBLE)
        toolView?.run {
            setVisibility(View.GONE)
            unAuthorized()
        }
        mainCourseView?.unAuthorized()
    }

    /**
     * Each media view is cast to AudioVideoCourseView, and its mask follows
     * isAudioOrVideoHavePermission.
     */
    fun updatePlayerModuleAuth() {
        for (courseView: BaseCourseView in courseViews.values) {
            (courseView as AudioVideoCourseView).updatePermission()
            dragMaskViewMap[courseView.wid]?.setIsHavePermission(ClassConfigManager.isAudioOrVideoHavePermission)
        }
    }


    /**
     * Resizes the mark view, its content and its doodle to the shared video size and moves it by
     * the screen offset. The laser container takes the same size at the screen container's
     * position. Nothing happens without a mark view.
     */
    fun updateScreenSize(screenData: ScreenData, flScreenContanier: FrameLayout, nonePanelLaserContainer: FrameLayout) {
        val screenVideoWidth = screenData.screenVideoWidth
        val screenVideoHeight = screenData.screenVideoHeight
        mainCourseView?.run {
            val screenParam = layoutParams
            screenParam.width = screenVideoWidth
            screenParam.height = screenVideoHeight
            layoutParams = screenParam
            val contentView = courseContentView()
            val courseViewParam = contentView.layoutParams
            courseViewParam.width = screenVideoWidth
            courseViewParam.height = screenVideoHeight
            contentView.layoutParams = courseViewParam
            mainCourseView?.setProportion(screenVideoWidth * 1f / (screenVideoHeight * 1f))
            val doodle = doodleView
            doodle.layoutParams = doodle.layoutParams.apply {
                width = screenVideoWidth
                height = screenVideoHeight
            }
            x = screenData.offsetX.toFloat()
            y = screenData.offsetY.toFloat()
            nonePanelLaserContainer.layoutParams.width = screenVideoWidth
            nonePanelLaserContainer.layoutParams.height = screenVideoHeight
            nonePanelLaserContainer.x = flScreenContanier.x
            nonePanelLaserContainer.y = flScreenContanier.y
        }
    }

    /**
     * Media windows with sources in the entered group are created, or have their rate limit
     * refreshed. Document views are created or reused; reuse counts as a server update, which
     * keeps the panel page count and refreshes the room. Layout, page and step, permissions and
     * visibility follow, and updateType 2 forces a panel sync from uid.
     */
    override fun updateWindowData(uid: Long, windowData: WindowData, groupId: Long, updateType: Int) {
        LogPathUtils.setLogIsUpdateClass_I(logTag, "updateWindowData windowData:$windowData")
        val classInfo = CalculateCourseUtils.getInstance().classInfo
        windowData.run {
            // 已存在的画板窗口视为服务端更新
            var serverUpdate = false
            if (FileUtils.isMultiMedia(windowData.type)) {
                if (windowData.sourceList.isNotEmpty()) {
                    if (ClassConfigManager.enterGroupId == groupId) {
                        val signalMultiMediaData = SignalMultiMediaData.windowDataToSignalMultiMediaData(windowData)
                        var courseView = courseViews[signalMultiMediaData.wid]
                        if (courseView == null) {
                            courseView = AudioVideoCourseView(fragmentActivity)
                            courseView.courseControlListener = this@VideoClassFragment
                            courseView.open(signalMultiMediaData, groupId, object : IPlayerEventListener {
                                override fun onPause(progress: Long) {
                                    val classData = getDataTransformWindowDataByGroupId(groupId)
                                    classData?.getWindowDataByWId(signalMultiMediaData.wid)?.run {
                                        this.progress = progress.toInt()
                                        this.isPlaying = false
                                    }
                                }

                                override fun changeMediaSpeed(rate: Float) {
                                    (getDataTransformWindowDataByGroupId(groupId))?.run {
                                        this.getWindowDataByWId(signalMultiMediaData.wid)?.run {
                                            speedRate = (rate * 100).toInt()
                                        }
                                    }
                                }

                                override fun onPlayEnd(progress: Long) {
                                    val classData = getDataTransformWindowDataByGroupId(groupId)
                                    classData?.getWindowDataByWId(signalMultiMediaData.wid)?.run {
                                        this.progress = progress.toInt()
                                        this.isPlaying = false
                                    }
                                }

                                override fun onPlaying(progress: Long, isPlaying: Boolean) {
                                    val classData = getDataTransformWindowDataByGroupId(groupId)
                                    classData?.getWindowDataByWId(signalMultiMediaData.wid)?.run {
                                        this.progress = progress.toInt()
                                        this.isPlaying = isPlaying
                                    }
                                }

                                override fun onStartPlay(progress: Long) {
                                    val classData = getDataTransformWindowDataByGroupId(groupId)
                                    classData?.getWindowDataByWId(signalMultiMediaData.wid)?.run {
                                        this.progress = progress.toInt()
                                        this.isPlaying = true
                                    }
                                }
                            })
                            binding.videoBlackPanel.addView(courseView)
                            addDragScaleView(windowData.wid, signalMultiMediaData.width, signalMultiMediaData.height, courseView, FileUtils.isAudio(signalMultiMediaData.type))
                            courseViews[signalMultiMediaData.wid] = courseView
                        } else {
                            courseView.refreshHttpRateLimit()
                        }
                    }
                }
            } else {
                // Pixel size for a new view is each fraction times blackboardActualWidth, for
                // example 0.6 x 1000 = 600.
                val width = (tWidth * classInfo.blackboardActualWidth).roundToInt()
                val height = (tHeight * classInfo.blackboardActualWidth).roundToInt()
                var courseView = courseViewMap[windowData.wid]
                serverUpdate = courseView != null
                if (courseView == null) {
                    courseView = createCourseView(windowData.wid, width, height, classInfo, groupId, windowData.type)
                }
                courseView.setCourseSyncScroll(windowData.syncScroll)
                if (windowData.sourceList.isNotEmpty() && !serverUpdate) {
                    courseView.setPanelPage(windowData.sourceList.size)
                }
                courseView.setWorldWH()
                try {
                    courseView.setPageViewContent()
                } catch (e: Exception) {
                    LogUtils.e(logTag, "updateWindowData:${ExceptionUtils.getStackTrace(e)}")
                }
                courseView.setSourceId(windowData.sourceId)
                courseView.setSourceName(windowData.sourceName)
                courseView.setCourseWarePath(windowData.sourceList)
            }
            zoomWindow(windowData)
            if (!FileUtils.isMultiMedia(windowData.type)) {
                // Pages default to 100 when there are no sources, and the count is set only for
                // new views.
                val maxPage = if (windowData.sourceList.isEmpty()) 100 else windowData.sourceList.size
                courseViewMap[windowData.wid]?.let { courseView ->
                    courseView.setPage(windowData.page)
                    courseView.setStep(windowData.step)
                    courseView.setSyncPage(windowData.page.toFloat().toInt())
                    courseView.setSyncStep(windowData.step)
                    maxPage.let { if (!serverUpdate) courseView.setPanelPage(it) }
                    if (!FileUtils.isPPTHtml(windowData.type)) courseView.setGoPage(windowData.page.toFloat())
                    courseView.setPageViewContent()
                    courseView.setWorldWH()
                }
            }
            courseViewMap[windowData.wid]?.let { course ->
                if (serverUpdate) {
                    course.refreshHttpRateLimit()
                    course.refreshClassRoom()
                }
                if (updateType == 2) course.forcedSynPanelData(uid)
            }
            updateCoursePermission(windowData.wid)
            updateCourseWindowVisibility(groupId, false)
        }
    }

    override fun uploadWhiteBoardCB() {
        LogUtils.w(logTag, "WhiteBoard uploadWhiteBoardCB")
        whiteBoardCallback?.saveWhiteBoardCB()
    }

    private val mCourseViewMap get() = courseViewMap
    private val mAudioVideoPlayerMap get() = audioVideoPlayerMap

    private var mCourseTotalCount
        get() = courseTotalCount
        set(value) { courseTotalCount = value }
    /**
     * Compared with mCourseTotalCount in checkGroupCourseReady and reset together with it.
     */
    private var mLoadedCourseCount = 0
    private var mIsBlackboardUnsupported = false

    /**
     * Releases and detaches every media view and its mask, then empties courseViews; document
     * views stay.
     */
    fun releaseAllCourseViews() {
        LogUtils.i(TAG, "releaseAudioAndVideo")
        courseViews.forEach { contentItem ->
            val targetView = contentItem.value
            targetView.release()
            binding.videoBlackPanel.removeView(targetView)
            removeDragMaskView(targetView.wid)
        }
        courseViews.clear()
    }

    /**
     * A wid without a mask is ignored.
     */
    fun removeDragMaskView(wid: Long) {
        val dragMaskView = mDragMaskViewMap[wid] ?: return
        binding.videoBlackPanel.removeView(dragMaskView)
        mDragMaskViewMap.remove(wid)
    }

    // 检测普通高清课件是否加载完成-组长
    fun checkGroupCourseReady() {
        // Only the group leader acts, and only with a non-zero total equal to the loaded count;
        // both counters are then reset and the group signal is sent. For example, 3 of 3 sends,
        // while 0 of 0 does not.
        val isGroupLeader = SysClassDataManager.instance.isGroupFirst(NeuApiUtils.instance.getMySelfUId())
        LogPathUtils.LogIsPPT_I(
            "pptInGroup",
            "sendGroupCourseSignal " + "mCourseTotalCount=" + mCourseTotalCount +
                    " mLoadedCourseCount=" + mLoadedCourseCount + " isGroupLeader=" + isGroupLeader
        )
        if (mCourseTotalCount != 0 && mCourseTotalCount == mLoadedCourseCount && isGroupLeader) {
            mCourseTotalCount = 0
            mLoadedCourseCount = 0
            GroupReceiveMessage.generateCourseDataAndSendSignal()
        }
    }

    /**
     * Turns a window's fractions into pixels, with y also scaled by the board width, so ty 0.2 on
     * a 1000 px board is 200 px. The result goes to the document view, its doodle, content, web
     * view and any embedded player, or else to the media view, and finally to the drag mask.
     */
    override fun zoomWindow(
        windowData: WindowData,
        groupId: Long,
        isForceSync: Boolean,
        isDragMaskView: Boolean,
    ) {
        val calculateCourseUtils = CalculateCourseUtils.instance
        val classInfo = calculateCourseUtils.classInfo
        val rowWidth = classInfo.seatWidth
        val boardWidth = classInfo.blackboardActualWidth
        val layoutWidth = classInfo.paletteWidth
        LogPathUtils.setLogIsOperationCourse_I(
            TAG,
            "zoomWindow isForceSync = %b, wid=%d, sourceName=%s, seatWidth: $rowWidth, blackboardActualWidth: " +
                    "$boardWidth, paletteWidth: $layoutWidth", isForceSync, windowData.wid, windowData.sourceName
        )

        val width = windowData.tWidth * classInfo.blackboardActualWidth
        val height = windowData.tHeight * classInfo.blackboardActualWidth
        val x = windowData.tx * classInfo.blackboardActualWidth
        val y = windowData.ty * classInfo.blackboardActualWidth
        val courseView = mCourseViewMap[windowData.wid]
        // A window as wide as the palette or wider counts as zoomed.
        val isZoom = width >= classInfo.paletteWidth
        courseView?.let { courseTextView ->
            val webView =
                if (ClassConfigManager.isUseSystemWebView)
                    courseTextView.getWebView()
                else
                    courseTextView.getX5WebView()
            val originalWidth = courseTextView.measuredWidth
            val originalHeight = courseTextView.measuredHeight
            val doodleView = courseTextView.getDoodleView()
            val imgWidth = windowData.w
            val imgHeight = windowData.h
            val videoLog = " zoomWindow ${windowData.wid}, viewWidth=${courseTextView.measuredWidth}/${
                width.toInt()
            }, viewHeight=${courseTextView.measuredHeight}/${height.toInt()}" +
                    ", pptWebViewSize =${webView?.measuredWidth}/${webView?.measuredHeight}" +
                    "-${webView?.width}/${webView?.height}" +
                    ", doodle=${imgWidth}/${imgHeight}-" +
                    "${courseTextView.width}/${courseTextView.height}" +
                    ", tx=${windowData.tx}, ty=${windowData.ty},x=$x, y=$y"
            LogUtils.i(TAG, videoLog)
            // Layout is redone only when forced, when the pixel size differs from the measured
            // view, when the doodle differs from the image size, or when a PPT web view still has
            // zero size; otherwise only the position is updated.
            if (isForceSync ||
                width.roundToInt() != originalWidth ||
                height.roundToInt() != originalHeight ||
                imgHeight != doodleView.height || imgWidth != doodleView.width ||
                FileUtils.isPPTHtml(windowData.type) && (
                        webView?.width == 0 || webView?.height == 0
                )
            ) {
                courseTextView.zoomTitleAndBottomView(height.roundToInt())
                val layoutParams = courseTextView.layoutParams
                layoutParams.width = width.toInt()
                layoutParams.height = height.toInt()
                courseTextView.layoutParams = layoutParams
                courseTextView.setZoom(isZoom)

                // Fit the doodle and content area of the course view to the new window size
                val wid = windowData.wid
                val targetView = mCourseViewMap[wid]
                if (targetView != null) {
                    // Proportion comes from the image size. 0/0 gives NaN and falls back to width
                    // / height, and the default board always uses blackboardActualWidth /
                    // paletteHeight.
                    var proportion = imgWidth * 1.0f / imgHeight
                    if (proportion.isNaN()) {
                        proportion = width / height
                    }
                    if (ConstantUtils.isDefaultBoard(wid)) {
                        proportion = classInfo.blackboardActualWidth / classInfo.paletteHeight
                    }
                    LogUtils.i(
                        TAG,
                        "calculateWideHeight wid = %d, width = %f, height = %f, proportion = %f, imgWidth = %d, imgHeight = %d",
                        wid, width, height, proportion, imgWidth, imgHeight
                    )
                    targetView.setProportion(proportion)
                    val targetDoodleView = targetView.getDoodleView()
                    targetDoodleView.width
                    targetDoodleView.height
                    if (ConstantUtils.isDefaultBoard(wid)) {
                        val doodleParams = targetDoodleView.layoutParams
                        doodleParams.width = width.roundToInt()
                        doodleParams.height = height.roundToInt()
                        targetDoodleView.layoutParams = doodleParams
                        targetView.updateDefaultBoardMarginEnd(
                            max(0.0f, classInfo.blackboardActualWidth - classInfo.paletteWidth).toInt()
                        )
                    } else {
                        // Leave room for the title and bottom bars
                        var doodleHeight = height - height * 0.08f
                        val doodleWidth: Float
                        // A landscape image fits the 92% area. An 800 x 600 window gives an 800 x
                        // 552 area (ratio 1.45); a 1600 x 900 image (ratio 1.78) is wider, so it
                        // gets 800 x 450. Portrait or square images use the full width with height
                        // 552.
                        if (imgWidth > imgHeight) {
                            val areaProportion = width / doodleHeight
                            if (proportion >= areaProportion) {
                                doodleHeight = width / proportion
                                doodleWidth = width
                            } else if (proportion < areaProportion) {
                                doodleWidth = proportion * doodleHeight
                            } else {
                                doodleWidth = width
                            }
                        } else {
                            doodleWidth = width
                        }
                        LogUtils.i(
                            TAG,
                            "calculateWideHeight not default board: doodleWidth = %f, doodleHeight = %f",
                            doodleWidth, doodleHeight
                        )
                        val player = mAudioVideoPlayerMap[wid]
                        val contentView = targetView.courseContentView()
                        val contentParams = contentView.layoutParams as RelativeLayout.LayoutParams
                        val doodleParams = targetDoodleView.layoutParams
                        doodleParams.width = doodleWidth.roundToInt()
                        doodleParams.height = doodleHeight.roundToInt()
                        targetDoodleView.layoutParams = doodleParams
                        if (FileUtils.isPPTHtml(targetView.type)) {
                            if (player != null) {
                                val playerWidth = doodleWidth.roundToInt()
                                val playerHeight = doodleHeight.roundToInt()
                                val currentPlayer = mAudioVideoPlayerMap[wid]
                                val windowDataByWid =
                                    getDataTransformWindowDataByGroupId(groupId)?.getWindowDataByWId(wid)
                                if (currentPlayer != null) {
                                    // A maximized embedded video fills the doodle area; otherwise
                                    // its stored fractions are applied, so tx 0.25 of 800 px
                                    // places it at 200.
                                    if (windowDataByWid?.pptMedia?.isWindowMax == true) {
                                        currentPlayer.zoomView(playerWidth, playerHeight, isMaxScreen = true)
                                    } else {
                                        val videoInfo = windowDataByWid?.pptMedia?.videoInfo
                                        if (videoInfo != null) {
                                            val playerWidthF = playerWidth.toFloat()
                                            val videoWidth = ((videoInfo.tWidth ?: 0.0f) * playerWidthF).toInt()
                                            val playerHeightF = playerHeight.toFloat()
                                            val videoHeight = ((videoInfo.tHeight ?: 0.0f) * playerHeightF).toInt()
                                            val videoX = playerWidthF * (videoInfo.tx ?: 0.0f)
                                            val videoY = playerHeightF * (videoInfo.ty ?: 0.0f)
                                            currentPlayer.zoomView(videoWidth, videoHeight, videoX, videoY, false)
                                        }
                                    }
                                }
                            }
                            val webParams =
                                if (ClassConfigManager.isUseSystemWebView)
                                    targetView.getWebView()?.layoutParams
                                else
                                    targetView.getX5WebView()?.layoutParams
                            webParams?.width = doodleWidth.roundToInt()
                            webParams?.height = doodleHeight.roundToInt()
                        }
                        contentParams.width = doodleWidth.roundToInt()
                        contentParams.height = doodleHeight.roundToInt()
                        contentParams.addRule(RelativeLayout.CENTER_IN_PARENT)
                        contentView.layoutParams = contentParams
                    }
                }
            }
            // Position changes apply whether or not the layout was redone.
            if (x != courseTextView.x || y != courseTextView.y) {
                courseTextView.x = x
                courseTextView.y = y
            }
        } ?: let {
            courseViews[windowData.wid]?.let { courseView ->
                courseView.zoomView(width.roundToInt(), height.roundToInt(), x, y)
            }
        }
        (mDragMaskViewMap[windowData.wid])?.let { dragView ->
            if (!isDragMaskView) {
                // Skipped when the drag mask itself caused the change, since the mask already has
                // the new rect.
                dragView.updateView(x, y, width.toInt(), height.toInt())
            }
        }
    }

    override fun getBasePresenter(): ClassPresenter {
        return ClassPresenter()
    }
    /**
     * Set from platformCount in the secondary constructor.
     */
    @JvmField
    var currentPlatform = 0

    /**
     * Builds the fragment with its tool bar, input panel and root view. The no-argument
     * constructor leaves these null, and the ?. calls on them then do nothing.
     */
    constructor(mRoleType: Int, platformCount: Int, videoToolsLayout: VideoClassToolView, view: BaseInputmethodView, rootView: View) : this() {
        toolView = videoToolsLayout
        userRole = mRoleType
        currentPlatform = platformCount
        inputMethodView = view
        this.rootView = rootView
    }

    /**
     * Active opens of image courses go straight onto a board, and their window is dropped. Other
     * results fill the window data, count pending enter-room media, size fresh non-audio opens to
     * fit the palette and load the course. Only active opens that are not main-room copies are
     * broadcast.
     */
    override fun getCourseSuccess(wid: Long, queryCourseData: QueryCourseData, isActiveOpen: Boolean, uid: Long, groupId: Long, isCopyMainRoomData: Boolean?, isSyncFromTeamLeader: Boolean?) {
        if (isActiveOpen && queryCourseData.isImageCourse()) {
            getCourseSuccess(groupId, queryCourseData)
            getDataTransformWindowDataByGroupId(groupId)?.removeDataById(wid)
            ClassDataManager.instance.mDataCreateManager?.byGroupIdFindClassData(ClassConfigManager.enterGroupId)?.classWindowDataChangeManager?.updateFunctionLayout(groupId)
        } else {
            val data = getDataTransformWindowDataByGroupId(groupId)?.getWindowDataByWId(wid)
            if (data == null) {
                LogPathUtils.setLogIsOperationCourse_I(logTag, "getCourseSuccess get data fail, wid:$wid")
                return
            }
            if (!isActiveOpen) data.pptMedia?.videoInPptPage = data.page.toFloat().toInt()
            LogPathUtils.setLogIsOperationCourse_I(logTag, "getCourseSuccess wid: ${data.wid} , sourceName: ${data.sourceName}" + ", level: ${data.level}" + ", $isActiveOpen" + ", $uid")
            val list = arrayListOf<String>()
            if (FileUtils.isMultiMedia(queryCourseData.convertedType)) {
                if (ConstantUtils.isUseM3u8 && StringUtils.isNotNull(queryCourseData.m3u8Url)) {
                    list.add(queryCourseData.m3u8Url)
                } else {
                    list.add(queryCourseData.resourceUrl)
                }
            } else {
                list.addAll(queryCourseData.imgUrls)
            }
            data.w = queryCourseData.previewWidth
            data.h = queryCourseData.previewHeigth
            data.type = queryCourseData.convertedType
            data.sourceName = queryCourseData.name
            data.isCourseCanExport = queryCourseData.exportCourseware == 1
            data.courseOriginType = FileUtils.getFileSuffix(queryCourseData.name)
            data.sourceList = list

            if (getDataTransformWindowDataByGroupId(groupId)?.enterRoomAudioVideoWidList?.contains(wid) == true) {
                synchronized(lock) {
                    currentIndex++
                    checkDoodleSyncComplete()
                }
            }

            if (isActiveOpen && !FileUtils.isAudio(data.type)) {
                var classWidth: Float
                var classHeight: Float
                val calculateCourseUtils = CalculateCourseUtils.instance
                val classInfo: ClassInfo = calculateCourseUtils.classInfo
                // Without a preview size the window takes the whole palette.
                if (queryCourseData.previewWidth == 0 || queryCourseData.previewHeigth == 0) {
                    classWidth = classInfo.paletteWidth
                    classHeight = classInfo.paletteHeight
                } else {
                    val privWidth = queryCourseData.previewWidth.toFloat()
                    val ch = classInfo.paletteWidth / classInfo.paletteHeight
                    //根据屏幕宽高与课件资源宽高比对校准显示
                    val resourceHeith = queryCourseData.previewHeigth.toFloat()
                    // rh is preview width over preview height divided by 0.92, so the doodle area
                    // (92% of the window in zoomWindow) matches the preview. With a 1000 x 600
                    // palette (ch 1.67) and a 1600 x 900 preview, rh = 1600 / 978.3 = 1.64, which
                    // is not above ch, so height is 600 and width 1600 / (978.3 / 600) = 981.
                    val rh = privWidth / (resourceHeith / 0.92f)
                    if (rh > 1) {
                        if (ch < rh) {
                            classWidth = classInfo.paletteWidth
                            classHeight = classInfo.paletteWidth / rh
                            if (classHeight > classInfo.paletteHeight) {
                                classHeight = classInfo.paletteHeight
                            }
                        } else {
                            classHeight = classInfo.paletteHeight
                            classWidth = privWidth / (resourceHeith / 0.92f / classInfo.paletteHeight)
                            if (classWidth > classInfo.paletteWidth) {
                                classWidth = classInfo.paletteWidth
                            }
                        }
                    } else {
                        classWidth = classInfo.paletteWidth
                        if (classWidth > privWidth) {
                            classWidth = privWidth
                        }
                        classHeight = resourceHeith / 0.92f
                        if (classHeight > classInfo.paletteHeight) {
                            classHeight = classInfo.paletteHeight
                        }
                    }
                }
                //考虑到不能出现太小的情况，限制最小宽高
                val lastButtomBottom = classInfo.blackboardActualWidth * 0.3f
                val realWh = classInfo.paletteHeight * 0.4f
                // The minimum size is 0.3 board widths by 40% of the palette height, for example
                // 300 x 240.
                if (classWidth < lastButtomBottom) {
                    classWidth = lastButtomBottom
                }
                if (classHeight < realWh) {
                    classHeight = realWh.toFloat()
                }

                // Fractions of the board width: 981 / 1000 = 0.981 wide and 600 / 1000 = 0.6 high.
                val scale = classWidth / classInfo.blackboardActualWidth
                val screenScale = classHeight / classInfo.blackboardActualWidth

                data.tWidth = scale
                data.tHeight = screenScale
                data.w = queryCourseData.previewWidth
                data.h = queryCourseData.previewHeigth
                getDataTransformWindowDataByGroupId(groupId)?.let {
                    // Each staggered position shrinks the window by 4%. Position 2 gives
                    // shrinkFactor = 0.92, so a tWidth of 1.0 becomes 0.92. The freed 0.08 is added
                    // to tx, which moves the window by the space it gave up.
                    val offs = it.getStaggeredCoursewarePosition() * 0.04f
                    val shrinkFactor = 1 - offs
                    data.tWidth *= shrinkFactor
                    data.tHeight *= shrinkFactor
                    val dx = (classWidth - classInfo.blackboardActualWidth * data.tWidth) / classInfo.blackboardActualWidth
                    val dy = (classHeight - classInfo.blackboardActualWidth * data.tHeight) / classInfo.blackboardActualWidth
                    data.tx = data.tx + dx
                    data.ty = data.ty + dy
                }
                getDataTransformWindowDataByGroupId(groupId)?.updataData(data.wid, data)
                loadCourse(data, uid, groupId, isCopyMainRoomData, isSyncFromTeamLeader)
            } else {
                getDataTransformWindowDataByGroupId(groupId)?.updataData(data.wid, data)
                loadCourse(data, uid, groupId, isCopyMainRoomData, isSyncFromTeamLeader)
            }
            // Opens that are not active hand over a pause task. In the entered group, a window
            // that is not a copy also gets a one-shot layout listener on its content view.
            if (!isActiveOpen) {
                ThreadUtil.runOnUIThread(VideoPlayerPauseTask(this, groupId, 0))
                if (ClassConfigManager.enterGroupId == groupId && !data.isCopy) {
                    val wid = data.wid
                    if (getDataTransformWindowDataByGroupId(groupId)?.getWindowDataByWId(wid) != null) {
                        val viewTreeObserver = courseViewMap[wid]?.courseContentView()?.viewTreeObserver
                        if (viewTreeObserver != null) {
                            viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                                override fun onGlobalLayout() {
                                    // Only the first layout pass of the course content is needed
                                    if (viewTreeObserver.isAlive) {
                                        viewTreeObserver.removeOnGlobalLayoutListener(this)
                                    }
                                }
                            })
                        }
                    }
                }
            }
            // A null copy flag is not false, so such opens are not broadcast.
            if (false == isCopyMainRoomData && isActiveOpen) {
                SingnalSendHandler.instance.sendOpenCourse(data)
            }
        }
    }

    override fun onProgress(progress: Float, curLen: Long, readLength: Int) {
    }

    override fun onFileLength(contentLength: Long) {}

    override fun getContentLayoutRes() = R.layout.vclass_fragment

    override fun useBaseTitleBar() = false

    override fun showAudioPlayer(url: String, isPlay: Boolean, wid: Long, groupId: Long) {
    }

    override fun receiveTeacherBrushStroke(isOpenBrushStroke: Boolean) {
    }
}
