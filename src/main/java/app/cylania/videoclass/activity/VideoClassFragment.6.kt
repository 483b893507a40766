package app.cylania.videoclass.activity

import ai.velmerel.kit.data.doodle.DoodleInterface
import android.graphics.Color
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout

import app.cylania.ConstantUtils
import app.cylania.R
import app.cylania.base.BaseMvpFragment
import app.cylania.course.entry.ClassConfigManager
import app.cylania.databinding.VclassFragmentBinding
import app.cylania.utils.LogPathUtils
import app.cylania.utils.NeuApiUtils
import app.cylania.utils.UIUtils
import app.cylania.utils.download.DownloadFile
import app.cylania.videoclass.control.audio.AudioListAdapter
import app.cylania.videoclass.control.classdata.CalculateCourseUtils
import app.cylania.videoclass.control.classdata.ClassDataManager
import app.cylania.videoclass.control.classdata.data.ScreenData
import app.cylania.videoclass.helper.SingnalSendHandler
import app.cylania.videoclass.listener.ISyncUidListener
import app.cylania.videoclass.module.IPanelViewListener
import app.cylania.videoclass.presenter.ClassPresenter
import app.cylania.videoclass.view.AudioVideoPlayer
import app.cylania.videoclass.view.BaseCourseView
import app.cylania.videoclass.view.ClassContract
import app.cylania.videoclass.view.CourseControlListener
import app.cylania.videoclass.view.GraphicsTextCourseView
import app.cylania.videoclass.view.VideoClassToolView
import app.cylania.videoclass.view.calssVideo.manage.strategy.bean.LayoutSizeData
import app.cylania.videoclass.view.dragview.CourseDragMaskView
import app.cylania.videoclass.view.srceen.MinWindowLayout
import app.cylania.widget.ControlWindowsDialog

class VideoClassFragment() : BaseMvpFragment<ClassPresenter, VclassFragmentBinding>(),
    ClassContract.ClassFragmentView, AudioListAdapter.AudioListFuncListener,
    DownloadFile.IDownLoadFile, IPanelViewListener, CourseControlListener, DoodleInterface.CourseSaveListener,
     ClassContract.ClassView {

    private val logTag: String = "VideoClassFragment"
    /**
     * Touch x at ACTION_DOWN, used as the drag reference.
     */
    private var paletteScale: Float = 0.0f
    /**
     * Touch y at ACTION_DOWN, used as the drag reference.
     */
    private var scale: Float = 0.0f
    /**
     * Time of ACTION_DOWN or of the last handled move, used for throttling.
     */
    private var currentWid: Long = 0L
    // 拖动课件时两次移动处理之间的最小间隔（毫秒）
    private val currentWid2: Long = 50L
    /**
     * True between the first applied move and ACTION_UP.
     */
    private var isDragging: Boolean = false
    private var isAuthorized: Boolean = false
    private var userRole = -1
    /**
     * All of these maps are keyed by window id (wid).
     */
    private val courseViews: HashMap<Long, BaseCourseView> = HashMap()
    private val courseViewMap: HashMap<Long, GraphicsTextCourseView> = HashMap() //文本、图片课件详情
    private val dragMaskViewMap: HashMap<Long, CourseDragMaskView> = HashMap() //拖动管理view
    private val audioVideoPlayerMap: HashMap<Long, AudioVideoPlayer> = HashMap() // 音视频课件详情
    private var toolView: VideoClassToolView? = null
    private var mainCourseView: GraphicsTextCourseView? = null
    private var currentPage = 1
    private var rootLayout: RelativeLayout? = null
    private var controlWindowsDialog: ControlWindowsDialog? = null
    fun markBrowser(browserRootView: ViewGroup?, screenData: ScreenData, videoScreenData: ScreenData, bWid: Long) {
        // With no browser root, the mark size is reset to 0 and nothing is created or laid out.
        if (browserRootView == null) {
            (ClassDataManager.instance.mDataTransformBrowserData)?.mMarkWidth = 0
            (ClassDataManager.instance.mDataTransformBrowserData)?.mMarkHeight = 0
            LogPathUtils.setLogIsShareBrowser_I(logTag, "markBrowser  browserRootVie is Null")
            return
        }
        val screenVideoWidth = screenData.screenVideoWidth
        val screenVideoHeight = screenData.screenVideoHeight
        // The root layout and course view are created only once. Later calls only resize and
        // reposition them.
        if (rootLayout == null) {
            rootLayout = RelativeLayout(getFragmentActivity())
            browserRootView.addView(rootLayout)
            browserRootView.bringToFront()
        }
        if (mainCourseView == null) {
            LogPathUtils.setLogIsShareBrowser_I(logTag, "markBrowser  create PanelViewData wid=%d", bWid)
            mainCourseView = GraphicsTextCourseView(getFragmentActivity())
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
            // Width/height ratio, e.g. 1280/720 ≈ 1.78. In float arithmetic a zero height gives
            // Infinity or NaN, not an exception.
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
                // This cast assumes the doodle view sits in a FrameLayout. Params of another type
                // throw ClassCastException.
                paramsDoodleView = doodleView.layoutParams as FrameLayout.LayoutParams
            } else {
                paramsDoodleView = FrameLayout.LayoutParams(screenVideoWidth, screenVideoHeight)
            }
            paramsDoodleView.width = screenVideoWidth
            paramsDoodleView.height = screenVideoHeight
            doodleView.setLayoutParams(paramsDoodleView)
            LogPathUtils.setLogIsShareBrowser_I(logTag, "markBrowser  onSyncUid")
            // This listener is set again on every call to markBrowser.
            getDataTransformWindowDataByGroupId(0L)?.setSyncUidListener(object : ISyncUidListener {
                override fun onSyncUid(uid: Long) {
                    LogPathUtils.setLogIsShareBrowser_I(logTag, "markBrowser  onSyncUid uid=%d", uid)
                    mainCourseView?.synPanelData(uid)
                }
            })
            // The panel is pulled from another user only when one is selected. Selecting oneself
            // needs no sync.
            val selectedUId = ClassDataManager.instance.mDataTransformBrowserData?.mSelectedUId
            if (selectedUId != null) {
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
        var screenWidth = screenData?.screenVideoWidth ?: 0
        var screenHeight = screenData?.screenVideoHeight ?: 0

        // When neither size source is given, the area is the class screen width minus tool and
        // notch widths. For example, 2400 - (120 + 80) = 2200.
        if (layoutSizeData == null && screenData == null) {
            val calculateCourseUtils = CalculateCourseUtils.instance
            val classInfo = calculateCourseUtils.classInfo
            screenWidth = (classInfo.sreenWidth - (classInfo.toolWidth + classInfo.notchWidth)).toInt()
            screenHeight = classInfo.sreenHeight.toInt()
        }
        if (mainCourseView == null) {
            mainCourseView = GraphicsTextCourseView(getFragmentActivity())
            mainCourseView?.run {
                this.courseControlListener = this@VideoClassFragment
                this.open(ClassConfigManager.enterGroupId, wid, "")
                this.proportion = screenWidth * 1.0f / screenHeight * 1.0f
                this.setDoodleViewListener(this@VideoClassFragment)
                this.hideOtherView()
                this.defaultBlackboardColor = Color.TRANSPARENT
                this.worldWH = 1
                // The course view is inserted at the index of min_icon_layout so that layout is
                // drawn above it. findViewById also searches descendants, so if the layout is not
                // a direct child, indexOfChild returns -1 and the view is not added.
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

            // The view is positioned only when both layout and screen data are provided. Otherwise
            // it keeps its current x and y.
            if (layoutSizeData != null && screenData != null) {
                val calculateCourseUtils = CalculateCourseUtils.instance
                val classInfo = calculateCourseUtils.classInfo
                val paletteBaseX: Int =
                    (classInfo.maginLeft + classInfo.toolWidth + classInfo.notchWidth + classInfo.blackboardLeft).toInt()
                // In single-seat mode with the seat row shown and screen sharing off, the seat
                // height is added so the course view sits below the seats.
                val paletteBaseY: Int =
                    if (ConstantUtils.isSeatModeInSingle() && ConstantUtils.isSeatStateInSingle() && !ClassConfigManager.isScreenOpen) {
                        (classInfo.maginTop + classInfo.titleLayoutHeight + classInfo.blackboardTop + classInfo.seatHeight).toInt()
                    } else {
                        (classInfo.maginTop + classInfo.titleLayoutHeight + classInfo.blackboardTop).toInt()
                    }
                this@run.setX((paletteBaseX + screenData.offsetX + layoutSizeData.x))
                this@run.setY(
                    paletteBaseY + screenData.offsetY + UIUtils.dp2px(
                        getLifecycleActivity(),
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

        // Authorized users get the pen tool restored and preselected.
        if (isAuthorized) {
            toolView?.restorePenTool()
            mainCourseView?.onHaveAuthorized()
            // 默认选中画笔
            mainCourseView?.setFunction(R.id.itemToolsPen)
        }
        toolView?.hidePhotoTool()
        updateCourseWindowsInEnterGroup(this@VideoClassFragment, 0L, 3)
    }

    override fun maxOrMinPPTPlayer(wid: Long, isMax: Boolean, groupId: Long) {
        // Only windows with a registered audio or video player are affected.
        val audioVideoPlayer = audioVideoPlayerMap[wid]
        if (audioVideoPlayer != null) {
            syncPlayerWithWindow(wid, audioVideoPlayer, isMax, true)
        }
    }

    override fun membersRotation(wid: String) {
        super<ClassContract.ClassView>.membersRotation(wid)
    }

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
        // The group is looked up first among text and image course views, then among all course
        // views, with 0L as the fallback.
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
            // While a drag is in progress the view has already been placed locally in moveView, so
            // zoomWindow is skipped.
            if (!isDragging) {
                zoomWindow(windowData, isDragMaskView = isDragMaskView)
            }
            // Zoom and move send the same window data and differ only in the signal type.
            if (isZoom) {
                SingnalSendHandler.instance.sendZoomCourse(true, isForceSend, wid, windowData)
            } else {
                SingnalSendHandler.instance.sendMoveCourse(true, isForceSend, wid, windowData)
            }
        }
    }

    override fun moveView(wid: Long, event: MotionEvent, view: View) { //课件
        val calculateCourseUtils = CalculateCourseUtils.instance
        val classInfo = calculateCourseUtils.classInfo
        // Both factors are divided by blackboardActualWidth, so height is also expressed in width
        // units. For example, a 480x270 view on a 1200 blackboard gives 0.4 and 0.225.
        val scaleX = view.width * 1.0f / classInfo.blackboardActualWidth
        val scaleY = view.height * 1.0f / classInfo.blackboardActualWidth

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                paletteScale = event.x
                scale = event.y
                currentWid = System.currentTimeMillis()
            }

            MotionEvent.ACTION_MOVE -> {
                // MOVE events arriving within currentWid2 (50 ms) of the ACTION_DOWN or of the
                // last handled move are dropped to limit how often positions are recomputed and
                // sent.
                if (System.currentTimeMillis() - currentWid < currentWid2) {
                    return
                }
                val moveX = event.x - paletteScale
                val moveY = event.y - scale
                // A move along only one axis, where moveX or moveY is exactly 0, is not applied.
                // The touch offset is measured from the ACTION_DOWN point and stays valid because
                // the view moves with the finger.
                if (moveX != 0.0f && moveY != 0.0f) {
                    isDragging = true

                    val toX = view.x + moveX
                    val toY = view.y + moveY

                    // newX is clamped to [0, paletteWidth - view.width] and newY to [0,
                    // paletteHeight - view.height], keeping the course view inside the palette.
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
                if (isDragging) {
                    // The final position is sent with isForceSend true, while intermediate moves
                    // use false. isDragging is cleared only after this call, so the final update
                    // also skips zoomWindow.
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
        // Export is refused for students or when the institution disallows it. Otherwise the
        // window's flag must be exactly true, and a missing window or null flag means false.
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
        // Nothing happens unless a text or image course view exists for this wid.
        val courseView = courseViewMap[wid]
        if (courseView != null) {
            courseView.courseContentView()?.let {
                if (notifyPlayer) {
                    player?.setMaxOrMinScreen(isMax)
                }
                if (isMax) {
                    // When maximized, the player fills the whole content view from its origin.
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
}
