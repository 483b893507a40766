package app.cylania.videoclass.activity

import ai.velmerel.kit.data.doodle.DoodleInterface
import ai.velmerel.sdk.utils.ExceptionUtils
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import app.cylania.ConstantUtils
import app.cylania.R
import app.cylania.base.BaseMvpFragment
import app.cylania.course.entry.ClassConfigManager
import app.cylania.databinding.VclassFragmentBinding
import app.cylania.utils.BitmapUtils
import app.cylania.utils.FileUtils
import app.cylania.utils.LogPathUtils
import app.cylania.utils.LogUtils
import app.cylania.utils.NeuApiUtils
import app.cylania.utils.download.DownloadFile
import app.cylania.videoclass.control.audio.AudioListAdapter
import app.cylania.videoclass.control.classdata.CalculateCourseUtils
import app.cylania.videoclass.control.classdata.viewInfo.ClassInfo
import app.cylania.videoclass.module.IPanelViewListener
import app.cylania.videoclass.module.WindowData
import app.cylania.videoclass.module.signal.SignalMultiMediaData
import app.cylania.videoclass.presenter.ClassPresenter
import app.cylania.videoclass.view.AudioVideoCourseView
import app.cylania.videoclass.view.BaseCourseView
import app.cylania.videoclass.view.BaseInputmethodView
import app.cylania.videoclass.view.ClassContract
import app.cylania.videoclass.view.CourseControlListener
import app.cylania.videoclass.view.GraphicsTextCourseView
import app.cylania.videoclass.view.VideoClassToolView
import app.cylania.widget.ControlWindowsDialog
import app.cylania.widget.exo.iml.IPlayerEventListener
import kotlin.math.roundToInt

class VideoClassFragment : BaseMvpFragment<ClassPresenter, VclassFragmentBinding>(), ClassContract.ClassFragmentView,
    AudioListAdapter.AudioListFuncListener, DownloadFile.IDownLoadFile, IPanelViewListener, CourseControlListener,
    DoodleInterface.CourseSaveListener, ClassContract.ClassView {

    val TAG: String = "VideoClassFragment"

    lateinit var rootView: View

    lateinit var controlWindowsDialog: ControlWindowsDialog

    var cachedWarePath: String? = null
    var cachedFocusTag: String? = null

    var isVideoClass = false

    var userRole = 0

    lateinit var inputMethodView: BaseInputmethodView

    lateinit var downloadFile: DownloadFile

    /**
     * The maps are keyed by wid. courseViewMap holds board and document views, and courseViews
     * holds multimedia views.
     */
    val courseViewMap = HashMap<Long, GraphicsTextCourseView>()
    val courseViews = HashMap<Long, BaseCourseView>()
    val dragMaskViewMap = HashMap<Long, View>()

    lateinit var mainCourseView: GraphicsTextCourseView
    var currentPage = -1

    var relativeLayout: RelativeLayout? = null

    var toolView: VideoClassToolView? = null

    val mainRoomWid = 0L

    /**
     * Creates a board or document view for wid, registers it in courseViewMap and adds it to the
     * panel hidden. The listener is set before open, and the tools are initialized last.
     */
    fun createCourseView(wid: Long, width: Int, height: Int, classInfo: ClassInfo, groupId: Long, courseType: String): GraphicsTextCourseView {
        val courseView = GraphicsTextCourseView(fragmentActivity)
        courseView.courseControlListener = this@VideoClassFragment
        courseView.open(groupId, wid, courseType, downloadFile, false, canExportCourse(groupId, wid))
        courseView.zoomTitleAndBottomView(height)

        // The default board takes its proportion from the class info. Every other window uses the
        // given width and height.
        if (ConstantUtils.isDefaultBoard(wid)) {
            courseView.setProportion(classInfo.blackboardActualWidth / classInfo.paletteHeight)
        } else {
            // The division is done in floats, for example 500 / 300 gives about 1.667. A height of
            // zero yields Infinity instead of throwing.
            courseView.setProportion(width * 1f / height * 1f)
        }
        courseViewMap[wid] = courseView
        // The view starts hidden. loadCourse ends with updateCourseWindowVisibility for the group.
        courseView.visibility = View.INVISIBLE

        binding.videoBlackPanel.addView(courseView, width, height)
        addDragScaleView(
            this@VideoClassFragment,
            wid,
            width,
            height,
            courseView,
            false,
            true,
            16
        )

        courseView.doodleViewListener = this@VideoClassFragment
        initCourseViewTools(courseView)
        return courseView
    }

    /**
     * Students and any role that is neither student nor teacher get the green laser. Teachers get
     * the red one and are authorized. Every non-teacher is explicitly unauthorized. The !! throws
     * if the vector drawable cannot be turned into a bitmap.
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
        if (ConstantUtils.isTeach(userRole).not()) {
            courseView.unAuthorized()
        }
        val currentToolView = toolView
        // Without a tool view, pen size falls back to 2.0f while the other tool settings receive
        // null. The line type is then left unset.
        courseView.setPenColor(currentToolView?.penColor, 1)
        courseView.setPenColor(currentToolView?.textColor, 2)
        courseView.penSize = currentToolView?.penSize ?: 2.0f
        courseView.textSize = currentToolView?.textSize
        courseView.function = currentToolView?.currentToolId
        courseView.shape = currentToolView?.penShape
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
        val currentIndex = tierCourseList.indexOf(currentWid)
        // indexOf returns -1 when currentWid is not in the list. Like index 0, that falls back to
        // the default board.
        val pervWid: Long = if (currentIndex > 0) {
            tierCourseList[currentIndex - 1]
        } else {
            ConstantUtils.getDefaultBoardWid()
        }
        refreshUndoAndRedoState(pervWid, groupId)
    }

    fun loadCourse(windowData: WindowData, uid: Long, groupId: Long, isCopyMainRoomData: Boolean?, isSyncFromTeamLeader: Boolean?) {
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
                pptMedia.isPlaying()
            )
        }
        val classInfo = CalculateCourseUtils.getInstance().getClassInfo()
        if (FileUtils.isMultiMedia(windowData.type)) {
            // Multimedia windows only get a view when they have sources and belong to the group
            // the user has entered. Otherwise nothing is created for them.
            if (windowData.sourceList.isNotEmpty() && ClassConfigManager.getEnterGroupId() == groupId) {
                val signalMultiMediaData: SignalMultiMediaData = SignalMultiMediaData.windowDataToSignalMultiMediaData(windowData)
                val tempVideoView: BaseCourseView = courseViews[signalMultiMediaData.wid] ?: AudioVideoCourseView(fragmentActivity).also {
                    it.setCourseControlListener(this@VideoClassFragment)
                }
                // This cast throws ClassCastException if courseViews already holds a view for this
                // wid that is not an AudioVideoCourseView.
                val finalVideoView: AudioVideoCourseView = tempVideoView as AudioVideoCourseView
                finalVideoView.open(
                    signalMultiMediaData,
                    groupId,
                    object : IPlayerEventListener {
                        override fun changeMediaSpeed(speed: Float) {
                            val dataTransformWindowData = getDataTransformWindowDataByGroupId(groupId)
                            if (dataTransformWindowData != null) {
                                val updateWindowData = dataTransformWindowData.getWindowDataByWId(signalMultiMediaData.wid)
                                // The speed is stored as a percentage truncated to Int. For
                                // example, 1.5 becomes 150 and 1.255 becomes 125.
                                updateWindowData?.speedRate = (speed * 100).toInt()
                            }
                        }

                        override fun onStartPlay(position: Long) {
                            val dataTransformWindowData = getDataTransformWindowDataByGroupId(groupId)
                            val windowDataByWId = dataTransformWindowData?.getWindowDataByWId(
                                finalVideoView.getWid()
                            )
                            if (windowDataByWId != null) {
                                // toInt keeps only the low 32 bits of the Long position, so values
                                // beyond Int.MAX_VALUE wrap around.
                                windowDataByWId.progress = position.toInt()
                                windowDataByWId.isPlaying = true
                            }
                        }

                        override fun onPause(position: Long) {
                            val dataTransformWindowData = getDataTransformWindowDataByGroupId(groupId)
                            val windowDataByWId = dataTransformWindowData?.getWindowDataByWId(
                                finalVideoView.getWid()
                            )
                            if (windowDataByWId != null) {
                                windowDataByWId.progress = position.toInt()
                                windowDataByWId.isPlaying = false
                            }
                        }

                        // isPlaying follows playWhenReady, so a buffering player that will resume
                        // still counts as playing.
                        override fun onPlaying(position: Long, playWhenReady: Boolean) {
                            val dataTransformWindowData = getDataTransformWindowDataByGroupId(groupId)
                            val windowDataByWId = dataTransformWindowData?.getWindowDataByWId(
                                finalVideoView.getWid()
                            )
                            if (windowDataByWId != null) {
                                windowDataByWId.progress = position.toInt()
                                windowDataByWId.isPlaying = playWhenReady
                            }
                        }

                        override fun onPlayEnd(position: Long) {
                            val dataTransformWindowData = getDataTransformWindowDataByGroupId(groupId)
                            val windowDataByWId = dataTransformWindowData?.getWindowDataByWId(
                                finalVideoView.getWid()
                            )
                            if (windowDataByWId != null) {
                                windowDataByWId.progress = position.toInt()
                                windowDataByWId.isPlaying = false
                            }
                        }
                    })
                // This check must come before courseViews is written below. Only a newly created
                // view is added to the panel and wrapped for drag and scale, so a reopened view
                // keeps its existing place.
                val oldView: View? = courseViews[signalMultiMediaData.wid]
                if (oldView == null) {
                    binding.videoBlackPanel.addView(tempVideoView)
                    addDragScaleView(
                        this@VideoClassFragment,
                        windowData.wid,
                        signalMultiMediaData.width,
                        signalMultiMediaData.height,
                        tempVideoView,
                        FileUtils.isAudio(signalMultiMediaData.type),
                        false,
                        32
                    )
                }
                courseViews[signalMultiMediaData.wid] = tempVideoView
            }
        } else {
            // Both offsets scale by blackboardActualWidth, so tHeight is a fraction of the board
            // width as well. For example, a width of 1000 with tWidth 0.5 and tHeight 0.3 gives
            // 500 and 300. These values become the new view's width and height.
            val left = (classInfo.blackboardActualWidth * windowData.tWidth).roundToInt()
            val top = (classInfo.blackboardActualWidth * windowData.tHeight).roundToInt()
            var graphicsTextCourseView: GraphicsTextCourseView? = courseViewMap[windowData.wid]
            // At most one GraphicsTextCourseView is created per wid. Later loads reuse it.
            if (graphicsTextCourseView == null) {
                graphicsTextCourseView = createCourseView(windowData.wid, left, top, classInfo, groupId, windowData.type)
            }
            graphicsTextCourseView.courseSyncScroll = windowData.syncScroll

            if (windowData.sourceList.isNotEmpty()) {
                graphicsTextCourseView.setPanelPage(windowData.sourceList.size)
            }

            graphicsTextCourseView.setWorldWH()
            // A failure here is logged, not rethrown, so the source id, name and path below are
            // still assigned.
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
            // A null isCopyMainRoomData does not trigger a panel sync on its own. Only an explicit
            // false, or a sync from the team leader, does.
            if (isCopyMainRoomData == false || isSyncFromTeamLeader == true) {
                val graphicsTextCourseView = courseViewMap[windowData.wid]
                if (graphicsTextCourseView != null) {
                    graphicsTextCourseView.synPanelData(uid)
                }
            }

            // enter room data
            val dataTransformWindowData = getDataTransformWindowDataByGroupId(groupId)
            if (dataTransformWindowData != null && dataTransformWindowData.enterRoomWidList != null) {
                // An entered group id of 0L skips the sync listener even when the wid is in
                // enterRoomWidList.
                if (dataTransformWindowData.enterRoomWidList!!.contains(windowData.wid) &&
                        ClassConfigManager.getEnterGroupId() != 0L) {
                    val graphicsTextCourseView = courseViewMap[windowData.wid]
                    if (graphicsTextCourseView != null) {
                        graphicsTextCourseView.syncDataListener = SyncDataCallbackListener(
                            this@VideoClassFragment)
                    }
                }
            }

            var page: Int
            // With no sources, the panel page count falls back to 100. Otherwise it matches the
            // number of sources.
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
                // PPT HTML windows only get setPage and setStep. They are never sent to a page
                // with setGoPage.
                if (FileUtils.isPPTHtml(windowData.type).not()) {
                    graphicsTextCourseView.setGoPage(windowData.page.toFloat())
                }
                // Content and world size are refreshed after the page, step and page count have
                // been applied.
                graphicsTextCourseView.setPageViewContent()
                graphicsTextCourseView.setWorldWH()
            }
        }
        updateCoursePermission(windowData.wid)

        // With a non-empty writing path, checkGroupCourseReady is not called here and the two
        // listeners are only registered. Every other path calls it directly.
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
                        // The writing is applied from a global layout callback, which runs once
                        // the doodle view has been laid out. The observer is passed along with it.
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

        // PPT media state is restored only for data copied from the main room or synced from the
        // team leader. It waits for the content view's layout.
        if (isCopyMainRoomData == true || isSyncFromTeamLeader == true) {
            val pptMediaData = windowData.pptMedia
            if (pptMediaData != null) {
                val graphicsTextCourseView1 = courseViewMap[windowData.wid]
                if (graphicsTextCourseView1 != null && graphicsTextCourseView1.courseContentView() != null) {
                    val viewTreeObserver = graphicsTextCourseView1.courseContentView()!!.viewTreeObserver
                    if (viewTreeObserver != null) {
                        viewTreeObserver.addOnGlobalLayoutListener(
                            PptVideoLayoutListener(
                                viewTreeObserver,
                                this@VideoClassFragment,
                                pptMediaData,
                                windowData))
                    }
                }
            }
        }

        // Visibility is updated and loading dismissed only after every branch above has created or
        // refreshed its view.
        updateCourseWindowVisibility(groupId, false)
        dismissLoading()
    }
}
