package app.cylania.videoclass.activity

import ai.velmerel.kit.data.doodle.DoodleInterface
import ai.velmerel.kit.data.doodle.effect.DoodlePen
import android.view.View
import android.widget.FrameLayout
import app.cylania.ConstantUtils
import app.cylania.R
import app.cylania.base.BaseMvpFragment
import app.cylania.base.bar.interf.IBarSetting
import app.cylania.course.entry.ClassConfigManager
import app.cylania.databinding.VclassFragmentBinding
import app.cylania.utils.FileUtils
import app.cylania.utils.LogUtils
import app.cylania.utils.PhoneDataManager
import app.cylania.utils.RandomPenUtils
import app.cylania.utils.StringUtils
import app.cylania.utils.ThreadUtil
import app.cylania.utils.download.DownloadFile
import app.cylania.videoclass.control.audio.AudioListAdapter
import app.cylania.videoclass.helper.SingnalSendHandler
import app.cylania.videoclass.module.IPanelViewListener
import app.cylania.videoclass.module.signal.SignalMultiMediaData
import app.cylania.videoclass.presenter.ClassPresenter
import app.cylania.videoclass.view.AudioVideoCourseView
import app.cylania.videoclass.view.BaseCourseView
import app.cylania.videoclass.view.BaseInputmethodView
import app.cylania.videoclass.view.ClassContract
import app.cylania.videoclass.view.CourseControlListener
import app.cylania.videoclass.view.GraphicsTextCourseView
import app.cylania.videoclass.view.VideoClassToolView
import app.cylania.videoclass.view.dragview.CourseDragMaskView
import app.cylania.widget.ControlWindowsDialog

/**
 * Hosts the class board: it routes toolbar picks to course views and keeps views, masks and
 * players keyed by window id.
 */
class VideoClassFragment : BaseMvpFragment<ClassPresenter, VclassFragmentBinding>(), ClassContract.ClassFragmentView, AudioListAdapter.AudioListFuncListener, DownloadFile.IDownLoadFile, IPanelViewListener, CourseControlListener,
                           DoodleInterface.CourseSaveListener, ClassContract.ClassView {
    var downloadFile: DownloadFile? = null

    /**
     * Controls whether top-window changes are sent out.
     */
    var isAuthorized = false

    val logTag: String

    var isEnabled = false

    // user role
    var userRole = 0

    // map for cache CourseView
    val courseViewMap = HashMap<Long, GraphicsTextCourseView>()

    /**
     * Holds every kind of course view by wid, while courseViewMap holds only graphics/text views.
     */
    val courseViews = HashMap<Long, BaseCourseView<*, *>>()

    var mainCourseView: GraphicsTextCourseView? = null

    /**
     * The presence of a wid here stops restoring media for it.
     */
    val audioVideoPlayerMap = HashMap<Long, Any>()

    // tool view
    var toolView: VideoClassToolView? = null

    // 输入视图
    var inputMethodView: BaseInputmethodView? = null

    /**
     * Drag masks are kept by wid so they can be raised together with their course.
     */
    val dragMaskViewMap = HashMap<Long, CourseDragMaskView>()

    var isBlackboardUnsupported = false

    var currentGroupId = 0L

    var currentText: String? = null

    var lastText: String? = null

    var isStateChanged = false

    var controlWindowsDialog: ControlWindowsDialog? = null

    var frameLayout: FrameLayout? = null

    var ratio = 0f

    var startTime = 0L

    var isActive = false

    var recordTime = 0L

    var currentMode = 0

    fun handleCommand(flag: Int, args: String?) {
        when (flag) {
            // Flags other than 1 and 2 do nothing. The second block handles the result of the
            // presenter call.
            1 -> ThreadUtil.runOnThread({ getPresenter().updateBoardConfig() }, { onBoardConfigUpdated() })
            2 -> ThreadUtil.runOnThread({ getPresenter().updateSysnRoomData(args) }, { onRoomDataSynced() })
        }
    }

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
                        // Undo uses the main course view when the blackboard is unsupported, and
                        // the current group's view otherwise. If no view is found, nothing
                        // happens.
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
                        // The bitmap pen is applied only to the default board.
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
                // The text colour goes to every course in the entered group and to the main view.
                // If there is no group data, only the main view changes.
                val data = getDataTransformWindowDataByGroupId(ClassConfigManager.getEnterGroupId())
                data?.courseData?.forEach {
                    val textView = courseViewMap[it.toLong()] as? GraphicsTextCourseView
                    textView?.setPenColor(color, 2)
                }
                mainCourseView?.setPenColor(color, 2)
            }

            override fun onSelectedSize(size: Float) {
                val data = getDataTransformWindowDataByGroupId(ClassConfigManager.getEnterGroupId())
                data?.courseData?.forEach {
                    val textView = courseViewMap[it.toLong()] as? GraphicsTextCourseView
                    textView?.setTextSize(toolView?.textSize)
                }
                mainCourseView?.setTextSize(toolView?.textSize)
            }
        })
        toolView?.setPenSelectListener(object : VideoClassToolView.IPenSelectListener {
            override fun onSelectedColor(color: Int) {
                // For students the pen colour is also stored through RandomPenUtils.
                if (ConstantUtils.isStudent(ClassConfigManager.getRoleType())) {
                    RandomPenUtils.setRandomPenColor(1, color)
                }
                val data = getDataTransformWindowDataByGroupId(ClassConfigManager.getEnterGroupId())
                data?.courseData?.forEach {
                    val textView = courseViewMap[it.toLong()] as? GraphicsTextCourseView
                    textView?.setPenColor(color, 1)
                }
                mainCourseView?.setPenColor(color, 1)
            }

            override fun onSelectedSize(size: Float) {
                if (ConstantUtils.isStudent(ClassConfigManager.getRoleType())) {
                    RandomPenUtils.setRandomPenSize(1, size)
                }
                val data = getDataTransformWindowDataByGroupId(ClassConfigManager.getEnterGroupId())
                data?.courseData?.forEach {
                    val textView = courseViewMap[it.toLong()] as? GraphicsTextCourseView
                    // If the tool view is gone, the pen size falls back to 2f.
                    textView?.setPenSize(toolView?.penSize ?: 2f)
                }
                mainCourseView?.setPenSize(toolView?.penSize ?: 2f)
            }

            override fun onLineType(lineType: Int, isFillShape: Boolean) {
                val data = getDataTransformWindowDataByGroupId(ClassConfigManager.getEnterGroupId())
                data?.courseData?.forEach {
                    val textView = courseViewMap[it.toLong()] as? GraphicsTextCourseView
                    textView?.setLineType(lineType, isFillShape)
                }
                mainCourseView?.setLineType(lineType, isFillShape)
            }

            override fun onSelectedShape(shapeId: Int) {
                val data = getDataTransformWindowDataByGroupId(ClassConfigManager.getEnterGroupId())
                data?.courseData?.forEach {
                    val textView = courseViewMap[it.toLong()] as? GraphicsTextCourseView
                    textView?.setShape(toolView?.penShape)
                }
                mainCourseView?.setShape(toolView?.penShape)
            }
        })
        inputMethodView?.setCompleteClickListener(object : BaseInputmethodView.ICompleteClickListener {
            override fun onCompleteClick(wid: Long, editContent: String) {
                val textView = courseViewMap[wid] as? GraphicsTextCourseView
                // Unknown wids and empty edit content are ignored.
                if (textView != null && StringUtils.isNotNull(editContent)) {
                    textView.editPageCallback(editContent)
                }
            }
        })
    }

    override fun initStatusNavigationBar(setting: IBarSetting) {
        super.initStatusNavigationBar(setting)
        setting.immersive()
        setting.setKeyBoardStatus(false)
    }

    override fun initView() {
        super.initView()
        // A colour of 0 is fully transparent, so whatever lies behind the fragment shows through.
        view?.findViewById<View>(R.id.base_content_view)?.setBackgroundColor(0)
        // Only a teaching role is authorized here, and other roles keep false.
        if (ConstantUtils.isTeach(userRole)) {
            isAuthorized = true
        }
        toolView?.apply {
            // On a pad, a teacher starts on the default board.
            if (PhoneDataManager.isPad(getFragmentActivity()) && ConstantUtils.isTeach(userRole)) {
                currentGroupId = ConstantUtils.getDefaultBoardWid()
                updateCourseWindowsInEnterGroup()
            }
            showOrHideClearScreen()
            pivotY = this.top.toFloat()
        }
        downloadFile = DownloadFile()
    }

    fun courseBringToFront(wid: Long, groupId: Long, isControl: Boolean) {
        // Without data for the group, nothing is reordered.
        val data = getDataTransformWindowDataByGroupId(groupId) ?: return
        val isTop = data.isTop(wid)
        LogUtils.i(logTag, "courseBringToFront: wid: $wid, groupId: $groupId, isTop: $isTop")
        // A null result means the group data has no window for this wid. A window that is already
        // on top needs no reorder and no signal.
        if (isTop == null || isTop) return

        // 更新内存数据为顶层窗口
        val windowData = data.getWindowDataByWId(wid) ?: return
        // The course view, cached text view and drag mask are raised in this order. Where they
        // share a parent, the mask ends up above the content it covers.
        courseViews[wid]?.bringToFront()
        courseViewMap[wid]?.bringToFront()
        dragMaskViewMap[wid]?.bringToFront()
        // Updates the in-memory window order only after the views have moved, so the data matches
        // what is drawn.
        data.refreshTopWindow(wid)
        // Only an authorized user in control view broadcasts the new top window, and only when the
        // caller passes isControl. Otherwise the reorder stays local.
        if (isAuthorized) {
            if (ClassConfigManager.isControlView() && isControl) {
                SingnalSendHandler.getInstance().sendTopCourse(wid, windowData)
            }
        }
    }

    fun initAdapter() {
        ThreadUtil.runOnThread({
            AudioListAdapter.getInstance().setAdapter(binding.lvMedia)
        })
    }

    override fun hideWindow(wid: Long, groupId: Long) {
        LogUtils.i(logTag, "===hideWindow===wid:$wid, groupId: $groupId")
        // The pause is posted to the UI thread, so it may run after the calls below.
        ThreadUtil.runOnUIThread { pauseCourse(courseId = wid) }
        updateCourseWindowVisibility(groupId, false)
        // Audio and video for the hidden window are moved to the default board.
        setAudioVideoWid(groupId, wid, ConstantUtils.getDefaultBoardWid())
        // The previous course is selected again only when the hidden window belongs to the group
        // the user is in.
        if (ClassConfigManager.getEnterGroupId() == groupId) {
            selectPreviousCourse(wid, groupId)
        }
    }

    override fun hideOrShowGroupWindow(wid: Long, groupId: Long, isShowMainWindow: Boolean, isStartGroup: Boolean?) {
        if (isShowMainWindow) {
            // 找到当前显示窗口 ppt 正确的 page step 同步更新
            val mainRoomData = getDataTransformWindowDataByGroupId(0L)
            // An unknown wid returns early, so group visibility is left unchanged.
            val windowData = mainRoomData?.getWindowDataByWId(wid) ?: return
            courseViewMap[wid]?.setJumpPage(false)
            LogUtils.i("pptInGroup", String.format("hideOrShowGroupWindow %1\$s %2\$d", windowData.page, wid))
            courseViewMap[wid]?.setPage(windowData.page)
            // The page is cut to a whole number, for example 2.5 becomes 2.
            courseViewMap[wid]?.setSyncPage(windowData.page.toFloat().toInt())
            courseViewMap[wid]?.setStep(windowData.step)
            courseViewMap[wid]?.setSyncStep(windowData.step)
            if (FileUtils.isPPTHtml(windowData.type)) {
                courseViewMap[wid]?.reloadWebView()
            }
            // ppt内嵌视频
            windowData.pptMedia?.setVideoInPptPage(windowData.page.toFloat().toInt())
            val data = getDataTransformWindowDataByGroupId(groupId)
            val windowDataByGroupId = data?.getWindowDataByWId(wid)
            if (windowDataByGroupId != null) {
                val currentVisible = windowDataByGroupId.isVisible
                // A wid that already has a player is not restored again, which keeps media from
                // being duplicated.
                if (!audioVideoPlayerMap.containsKey(windowDataByGroupId.wid)) {
                    windowDataByGroupId.pptMedia?.let { ppt ->
                        pushVideoToPpt(createPptSlideParam(wid, ppt), wid, false, true)
                        if (!currentVisible) {
                            ThreadUtil.runOnUIThread { hideVideoInPpt(wid) }
                        }
                    }
                    // Media is rebuilt only for multimedia windows that have sources and no course
                    // view yet.
                    if (FileUtils.isMultiMedia(windowDataByGroupId.type) && !courseViews.keys.contains(windowDataByGroupId.wid) && windowDataByGroupId.sourceList.isNotEmpty()) {
                        LogUtils.i(logTag, "restoreMainRoomVideoAndAudio: $windowDataByGroupId")
                        val dataT = SignalMultiMediaData.windowDataToSignalMultiMediaData(windowDataByGroupId)
                        val audioVideoCourseView = AudioVideoCourseView(getFragmentActivity()).apply {
                            setCourseControlListener(this@VideoClassFragment)
                            open(
                                dataT!!, groupId, RestoreMainRoomVideoAndAudioCallback(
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
                        // Caching under the wid keeps the check above from rebuilding this view
                        // next time.
                        courseViews[dataT.wid] = audioVideoCourseView
                        if (!currentVisible) audioVideoCourseView.hideView()
                        // The view is sized and placed from the stored geometry after being added
                        // and wrapped.
                        audioVideoCourseView.zoomView(dataT.width, dataT.height, dataT.x, dataT.y)
                        updateCoursePermission(dataT.wid)
                    }
                }
            }
            // The group's windows are shown only after page, step and media have been restored.
            updateCourseWindowVisibility(groupId, true)
        } else {
            // INVISIBLE hides the view but keeps its place in the layout.
            courseViewMap[wid]?.visibility = View.INVISIBLE
            ThreadUtil.runOnUIThread {
                selectPreviousCourse(
                    wid, groupId
                )
            }
            releaseAllCourseViews()
        }
    }
}
