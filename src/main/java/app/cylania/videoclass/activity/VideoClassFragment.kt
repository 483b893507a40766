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

class VideoClassFragment : BaseMvpFragment<ClassPresenter, VclassFragmentBinding>(),
    ClassContract.ClassFragmentView, AudioListAdapter.AudioListFuncListener, DownloadFile.IDownLoadFile,
    IPanelViewListener, CourseControlListener, DoodleInterface.CourseSaveListener,
    ClassContract.ClassView {

    var whiteBoardCallback: IWhiteBoardCallback? = null
    var cachedWarePath: String? = null
    var isCourseLoaded = false
    var isDragging = false
    var blackPanelLayout: FrameLayout? = null
    var containerHeight = 0
    var currentIndex = 0
    var geometryView: GeometryView? = null
    var downloadFile: DownloadFile? = null
    var threadListener: IThread? = null
    var maxIndex = 0
    var totalMinutes = 0
    var isAuthorized = false
    var isBlackboardUnsupported = false
    var controlWindowsDialog: ControlWindowsDialog? = null
    var currentCourseView: GraphicsTextCourseView? = null
    var rootLayout: RelativeLayout? = null
    var audioListManager: AudioListManager? = null
    var containerLayout: FrameLayout? = null
    var paletteScale = 0f
    var scale = 0f
    var lastWindowId: Long = 0
    var listenSucceed = false
    var currentGroupId: Long = 0
    var cancelShowCallback: OnCancleShowCallback? = null
    var currentWid: Long = 0

    // log输出TAG
    val logTag = "VideoClassFragment"
    var isEnabled = true

    // 当前角色类型，-1 表示未设置
    var roleType = -1

    // 课件id -> 课件视图
    val courseViewMap = HashMap<Long, GraphicsTextCourseView>()
    val dragMaskViewMap = HashMap<Long, CourseDragMaskView>()
    val audioVideoPlayerMap = HashMap<Long, Any>()
    val intervalMillis = 50L
    val courseViews = HashMap<Long, Any>()
    var cachedFocusTag: String = ""
    val lock = Any()
    var toolView: VideoClassToolView? = null
    var courseTotalCount = 0
    var inputMethodView: BaseInputmethodView? = null
    var rootView: View? = null

    private fun clearCurrentPage() {
        if (ConstantUtils.isTeach(roleType)) {
            // Prefers the view already in focus; falls back to looking up currentWid in
            // courseViewMap. Non-teaching roles never clear anything.
            val courseView = currentCourseView ?: courseViewMap[currentWid]
            courseView?.clearCurrentPageData()
        }
    }

    private fun createGroupData(groupDataMap: HashMap<*, *>, groupCount: Int) {
        // 所有分组数据都已创建后，切换到主线程处理
        if (groupDataMap.size == groupCount) {
            ThreadUtil.runOnUIThread {
                LogUtils.i("VideoClassFragment", "createGroupData size = ${groupDataMap.size}")
            }
        }
    }

    private fun onGridViewItemClick(index: Int, container: FrameLayout, panelLayout: FrameLayout) {
        LogUtils.i(logTag, " onGridViewItemClick $index")
        // Items are matched by enum ordinal, so the adapter's item order must stay in step with
        // the declaration order of INDEX.
        if (index == GridViewControlWindowAdapter.INDEX.SAVEWB.ordinal) {
            // Saving and opening the whiteboard check isTEACHER and show a toast otherwise. The
            // browser branch checks isTeach and ignores other roles without a toast.
            if (ConstantUtils.isTEACHER(ClassConfigManager.roleType)) {
                ReportHandler.getInstance().sendSaveBlackboardWriteEvent()
                saveWhiteBoard(true, true)
            } else {
                ToastUtils.show(AndroidApiAdapter.getString(R.string.can_not_support), 1)
            }
            if (controlWindowsDialog?.isShowIng() == true) {
                controlWindowsDialog?.dismiss(4)
            }
        } else if (index == GridViewControlWindowAdapter.INDEX.OPENWB.ordinal) {
            if (ConstantUtils.isTEACHER(ClassConfigManager.roleType)) {
                whiteBoardCallback?.openWhiteBoardCB()
            } else {
                ToastUtils.show(AndroidApiAdapter.getString(R.string.can_not_support), 1)
            }
            if (controlWindowsDialog?.isShowIng() == true) {
                controlWindowsDialog?.dismiss(4)
            }
        } else if (index == GridViewControlWindowAdapter.INDEX.BROWSER.ordinal) {
            LogUtils.i(logTag, "浏览器需要被打开！")
            if (ConstantUtils.isTeach(ClassConfigManager.roleType)) {
                if (ControlWindowManager.getInstance().isBrowserCreated(fragmentActivity)) {
                    ControlWindowManager.getInstance().showExistedBrowser()
                } else {
                    // With a configured home URL H, the result is H?language=<locale
                    // language>&v=<app version>. Otherwise the environment URL plus
                    // /edu_h5/#/webView gets the same two parameters.
                    val url = if (ClassConfigManager.browserHomeUrl != "") {
                        ClassConfigManager.browserHomeUrl + "?language=" + AndroidApiAdapter.getLocale().language +
                            "&v=" + PhoneDataManager.getAppVersionName()
                    } else {
                        NeukoEnvironment.instance().url + "/edu_h5/#/webView?language=" +
                            AndroidApiAdapter.getLocale().language + "&v=" + PhoneDataManager.getAppVersionName()
                    }
                    // The browser opens only when group 0 has window data. Without it the click
                    // just closes the dialog.
                    val windowData = getDataTransformWindowDataByGroupId(0L)
                    if (windowData != null) {
                        ControlWindowManager.getInstance().openBrowser(fragmentActivity, windowData.wid, url)
                    }
                }
            }
            if (controlWindowsDialog?.isShowIng() == true) {
                controlWindowsDialog?.dismiss(4)
            }
        } else if (index == GridViewControlWindowAdapter.INDEX.GEOMETRY.ordinal) {
            if (controlWindowsDialog?.isShowIng() == true) {
                controlWindowsDialog?.dismiss(4)
            }
            // The view is created once. onClose removes it and clears the field, so the next click
            // builds a new one. While it exists, a click goes to handleGeometry(1).
            if (geometryView == null) {
                context?.let {
                    geometryView = GeometryView(it).apply {
                        mListener = object : GeometryView.GeometryListener {
                            override fun onClose() {
                                container.removeView(geometryView)
                                panelLayout.requestLayout()
                                geometryView = null
                            }
                        }
                    }
                }
                // The opened state is set before the entered group's function layout is refreshed.
                ConstantUtils.geometryOpenedState = 1
                val dataCreateManager = ClassDataManager.getInstance().mDataCreateManager
                if (dataCreateManager != null) {
                    val classData = dataCreateManager.byGroupIdFindClassData(ClassConfigManager.enterGroupId)
                    classData?.classWindowDataChangeManager?.updateFunctionLayout(ClassConfigManager.enterGroupId)
                }
                // The gravity cast runs after addView, because FrameLayout fills in its own
                // LayoutParams when adding with a width and height. Single seat mode centres
                // horizontally only.
                container.addView(geometryView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                (geometryView?.layoutParams as FrameLayout.LayoutParams).gravity =
                    if (!ConstantUtils.isSeatModeInSingle()) Gravity.CENTER else Gravity.CENTER_HORIZONTAL
            } else {
                handleGeometry(1)
            }
        }
    }

    private fun setFunction(function: Int?) {
        // 非橡皮擦工具时关闭橡皮擦
        if (function != R.id.itemToolsRubber) {
            closeRubber()
        }
        // The tool is pushed to every mapped course view and also to currentCourseView, which may
        // not be in the map. The pen shape is re-applied only when the pen is chosen.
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
                // mkdir creates only the last directory level. If it fails, nothing is saved or
                // uploaded.
                if (!dir.mkdir()) {
                    LogUtils.e(logTag, "  fileDir = $fileDir" + "  dir.mkdir() failed")
                    return
                }
            }
            // Names have second resolution. The thumbnail shares the base name, e.g.
            // IMG_<time>.jpg and IMG_<time>_t.jpg.
            val fileName = "IMG_" + TimeUtils.timeYMD_HMS(System.currentTimeMillis())
            val imgAllName = "$fileName.jpg"
            val thumbnailFileName = "${fileName}_t.jpg"
            // 计算缩略图尺寸
            val thumbnailSize =
                BitmapUtils.calculateThumbnailSize(capturedBitmap.width, capturedBitmap.height)

            // 保存原图
            val compressFormat = Bitmap.CompressFormat.JPEG
            // The original is saved at JPEG quality 60 and the thumbnail at 80. Both save results
            // are only logged; the upload below is attempted either way.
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
            val retT = BitmapUtils.saveBitmapToFile(
                context,
                thumbnailBitmap,
                fileDir,
                thumbnailFileName,
                compressFormat,
                80
            )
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
     * A manual capture is only saved to the gallery and never uploaded. Otherwise the files go
     * under externalCacheDir/APP_NAME and are uploaded without the live-video-for-audio flag.
     */
    private fun saveScreenshotToGallery(isManual: Boolean, bitmap: Bitmap) {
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
     * This puts a drag/zoom mask over a window. Skipped windows and the default board get no mask.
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
        // The mask is bounded by the palette size rounded to whole pixels, e.g. 1279.6 x 719.4
        // becomes 1280 x 719.
        val dragMaskView = CourseDragMaskView(context).apply {
            this.wid = wid
            setInitWidthAndHeight(width, height)
            val classInfo = CalculateCourseUtils.getInstance().classInfo
            setDragMaskLimit(classInfo.paletteWidth.roundToInt(), classInfo.paletteHeight.roundToInt())
            this.parentView = parentView
            // Course windows use the course drag-scale permission. Audio and video windows use the
            // audio/video permission.
            if (isCourseScale) {
                setIsHavePermission(ClassConfigManager.isCourseCanDragScale())
            } else {
                setIsHavePermission(ClassConfigManager.isAudioOrVideoHavePermission())
            }
            this.listener = object : CourseDragMaskView.DragMaskListener {
                // The mask's current wid is read on each move, not the wid passed in, so the sync
                // follows the mask if its wid changes.
                override fun onMoveOrZoom(width: Float, height: Float, x: Float, y: Float, isZoom: Boolean) {
                    // 拖动或缩放遮罩时同步课件的位置和大小
                    moveOrZoomView(this@apply.wid, width, height, x, y, isZoom = isZoom, isDragMaskView = true)
                }
            }
        }
        // 直接添加到 binding.videoBlackPanel
        binding.videoBlackPanel.addView(dragMaskView, width, height)
        // A second mask for the same wid replaces the map entry. The earlier view stays in the
        // panel.
        dragMaskViewMap[wid] = dragMaskView
    }

}
