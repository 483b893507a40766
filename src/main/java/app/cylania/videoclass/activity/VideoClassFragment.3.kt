package app.cylania.videoclass.activity

import ai.velmerel.kit.data.doodle.DoodleInterface
import android.app.Activity
import android.graphics.Rect
import android.net.Uri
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
import app.cylania.utils.LogPathUtils
import app.cylania.utils.LogUtils
import app.cylania.utils.NeuApiUtils
import app.cylania.utils.ToastUtils
import app.cylania.utils.download.DownloadFile
import app.cylania.videoclass.adapter.GridViewControlWindowAdapter
import app.cylania.videoclass.control.ControlWindowManager
import app.cylania.videoclass.control.audio.AudioListAdapter
import app.cylania.videoclass.control.audio.AudioListManager
import app.cylania.videoclass.control.classdata.CalculateCourseUtils
import app.cylania.videoclass.control.classdata.ClassDataManager
import app.cylania.videoclass.control.classdata.DataTransformWindowData
import app.cylania.videoclass.control.classdata.viewInfo.ClassInfo
import app.cylania.videoclass.helper.SingnalSendHandler
import app.cylania.videoclass.module.IPanelViewListener
import app.cylania.videoclass.module.OpenFileBean
import app.cylania.videoclass.module.QueryCourseData
import app.cylania.videoclass.module.WindowData
import app.cylania.videoclass.presenter.ClassPresenter
import app.cylania.videoclass.view.AudioVideoCourseView
import app.cylania.videoclass.view.BaseCourseView
import app.cylania.videoclass.view.BaseInputmethodView
import app.cylania.videoclass.view.ClassContract
import app.cylania.videoclass.view.CourseControlListener
import app.cylania.videoclass.view.GeometryView
import app.cylania.videoclass.view.GraphicsTextCourseView
import app.cylania.videoclass.view.VideoClassToolView
import app.cylania.videoclass.view.answer.AnswerLayout
import app.cylania.videoclass.view.answer.AnswerPositionBean
import app.cylania.videoclass.view.calssVideo.OnCancleShowCallback
import app.cylania.videoclass.view.dragview.CourseDragMaskView
import app.cylania.widget.ControlWindowsDialog
import app.cylania.widget.dialog.common.DialogsManager
import kotlin.math.roundToInt

/**
 * 视频课的主类
 */
class VideoClassFragment : BaseMvpFragment<ClassPresenter, VclassFragmentBinding>(), ClassContract.ClassFragmentView, AudioListAdapter.AudioListFuncListener, DownloadFile.IDownLoadFile, IPanelViewListener, CourseControlListener, DoodleInterface.CourseSaveListener, ClassContract.ClassView {
    /** 日志来源 */
    private val logTag: String = VideoClassFragment::class.java.simpleName

    private var mThreadListener: IThread? = null

    /**
     * 浏览器窗口的容器
     */
    private var mBrowserLayout: FrameLayout? = null

    /**
     * 是否有画笔使用的权限
     */
    private var isAuthorized = false

    /**
     * 标注的主view
     */
    private var mainCourseView: GraphicsTextCourseView? = null

    /**
     * 标注画图主要布局
     */
    private var rootLayout: RelativeLayout? = null

    private var isPlayOrderCycle = false

    /** 控制窗口的弹框 */
    private var mControlWindowsDialog: ControlWindowsDialog? = null

    /**
     * 拖拽的mask view
     */
    private val mDragMaskViewMap = hashMapOf<Long, CourseDragMaskView>()

    /**
     * 工具的view
     */
    private var mToolView: VideoClassToolView? = null

    private var mLastShowWid: Long = -1
    private val mCourseViews = hashMapOf<Long, BaseCourseView>()

    /**
     * 课件view，按wid存储
     */
    private val courseViewMap = hashMapOf<Long, GraphicsTextCourseView>()

    private var currentPage: Int = 0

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
    private var mGeometryView: GeometryView? = null

    private var isBlackboardUnsupported: Boolean = false

    private var mInputMethodView: BaseInputmethodView? = null

    private var mAudioListController: AudioListManager? = null

    private var mOnCancleShowCallback: OnCancleShowCallback? = null

    /**
     * 用于刷新画笔状态
     */
    fun refreshSelectState() {
        // This only acts while a bitmap is selected: the rubber is turned off and drawing on the
        // default board follows the authorization.
        if (ConstantUtils.mIsSelectBitmap) {
            mToolView?.updateRubberState(false)
            courseViewMap[ConstantUtils.defaultBoardWid]?.setDoodleViewEnableDraw(isAuthorized)
        }
    }

    /**
     * 关闭画面
     */
    fun closeForScreen() {
        binding.videoBlackPanel.visibility = View.VISIBLE
        isBlackboardUnsupported = false
        val toolView = mToolView
        // Without authorization the tool view is hidden. showPhotoTool below still runs on the
        // hidden view.
        if (isAuthorized) {
            onHaveAuthorized()
        } else { // 如果没有授权先隐藏
            if (toolView != null) {
                toolView.visibility = View.GONE
            }
        }
        toolView?.showPhotoTool()
        updateCourseWindowsInEnterGroup(this, 0L, 3)
        mControlWindowsDialog?.updateItemList()
    }

    /**
     * 关闭座位窗口
     * @param isRefresh Boolean
     */
    override fun closeSeat(isRefresh: Boolean, data: WindowData, classInfo: ClassInfo, groupId: Long) {
        LogUtils.d(logTag, "closeSeat isRefresh: $isRefresh, groupId: $groupId")
        if (isRefresh) {
            zoomWindow(data, groupId, true)
            val item = courseViewMap[data.wid]
            if (data.wid == ConstantUtils.defaultBoardWid) {
                // Only the default board gets a new proportion, width over height, for example
                // 1000 / 600 ≈ 1.67.
                item?.proportion = classInfo.blackboardActualWidth / classInfo.paletteHeight
            }
            val itemView = mDragMaskViewMap[data.wid]
            // The drag mask is limited to the palette size rounded to whole pixels.
            itemView?.setDragMaskLimit(classInfo.paletteWidth.roundToInt(), classInfo.paletteHeight.roundToInt())
        }
    }

    /**
     * 关闭浏览器
     * @param setNull Boolean
     */
    fun closeMarkBrowser(container: ViewGroup?, setNull: Boolean) {
        LogPathUtils.setLogIsShareBrowser_I(logTag, "closeMarkBrowser  setNull=%b", setNull)
        // 关闭标注
        val markView = mainCourseView
        if (markView != null) {
            // With setNull the views are detached and their references dropped. Without it the
            // view stays attached and only its marks are cleared.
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
        val markView = mainCourseView
        if (markView != null) {
            container?.removeView(markView)
            markView.removeAll()
        }
        // The reference is dropped even when no view existed, but rootLayout is kept.
        mainCourseView = null
    }

    /**
     * 关闭窗口
     * @param wid Long 窗口id
     */
    override fun closeWindow(wid: Long, groupId: Long) {
        LogPathUtils.setLogIsOperationCourse_I(logTag, "onCloseWindow $wid")
        val itemData = getDataTransformWindowDataByGroupId(groupId) ?: return
        val mCourseData = itemData.courseData
        setAudioVideoWid(groupId, wid, ConstantUtils.defaultBoardWid)
        val item = courseViewMap[wid]
        item?.let { browser ->
            if (mInputMethodView?.doodleTextCorrespondWid == wid) {
                mInputMethodView?.releaseDoodleText()
            }
            onPptClose(browser)
            browser.removeAll()
            binding.videoBlackPanel.removeView(browser)
        }
        // The course data and the map entry are removed even when no view existed for this wid.
        mCourseData.remove(wid)
        courseViewMap.remove(wid)

        val videoView = mCourseViews[wid]
        videoView?.let { itemView ->
            binding.videoBlackPanel.removeView(itemView)
            itemView.release()
            mCourseViews.remove(wid)
        }

        // The previous course is selected only when the closed window belongs to the group the
        // user is in.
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
        mWorkBoxContainer = flMiniWindowContainer
        // The dialog and its listener are built once. The listener keeps the containers from this
        // first call, so later calls only update mWorkBoxContainer, the alignment rect and the
        // visibility.
        if (mControlWindowsDialog == null) {
            mControlWindowsDialog = DialogsManager.instance.getWorkBoxDialog(activity, useOldClicker, object : ControlWindowsDialog.IWorkBoxListener {
                // 点击工作箱项的监听
                override fun OnItemClickListener(position: Int) {
                    if (position == GridViewControlWindowAdapter.INDEX.ANSWER_BOARD.ordinal) {
                        val members = ClassDataManager.instance.dataTransformUserData?.allMemberUIdList?.size ?: 0
                        val limit = AnswerLayout.DEFAULT_OPEN_LIMIT
                        // Opening is refused once the member count reaches the limit. A missing
                        // member list counts as zero members.
                        if (members >= limit) {
                            ToastUtils.show(getString(R.string.answerboard_tip, limit.toString()))
                            return
                        }
                        val dt = getDataTransformWindowDataByGroupId(0)
                        if (dt != null) {
                            // -1 means no answer board exists, so an existing board is shown again
                            // instead of a second one being opened.
                            if (dt.answerWid != -1L) {
                                dt.onAnswerShow(dt.answerWid)
                                SingnalSendHandler.instance.sendAnswerShow(dt.answerWid)
                            } else {
                                // Only a teacher can open a new answer board. For other roles the
                                // click only closes the dialog.
                                if (ConstantUtils.isTEACHER(ClassConfigManager.roleType)) {
                                    val wid = dt.getWbid(false)
                                    val classInfo = CalculateCourseUtils.instance.getClassInfo()
                                    // The answer board is centred on the palette and every
                                    // coordinate is divided by blackboardActualWidth. For a
                                    // palette of 1000x600 and a board width of 1000: x = (500 -
                                    // 250) / 1000 = 0.25 and y = (300 - 175) / 1000 = 0.125.
                                    val x = (classInfo.paletteWidth / 2f - classInfo.blackboardActualWidth * 0.5f / 2) / classInfo.blackboardActualWidth
                                    val y = (classInfo.paletteHeight / 2f - classInfo.blackboardActualWidth * 0.35000002f / 2) / classInfo.blackboardActualWidth
                                    // The width 0.5 and height 0.35000002 must match the factors
                                    // used for x and y above, or the board will not be centred.
                                    val position = AnswerPositionBean(0.5f, 0.35000002f, x, y)
                                    dt.onAnswerOpen(NeuApiUtils.instance.getMySelfUId(), wid, position)
                                    SingnalSendHandler.instance.sendAnswerOpen(wid, position)
                                }
                            }
                        }
                        if (mControlWindowsDialog?.isShowIng == true) {
                            mControlWindowsDialog?.dismiss(4)
                        }
                    } else onGridViewItemClick(position, flMiniWindowContainer, fragmentClassContainer)
                }
            }, view)
        }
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
        // A null url gives an empty string. Offline mode, a view with no pptHost, a URL with no
        // host, or a host that already matches all return the url unchanged.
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
        // replace swaps every occurrence of the host text anywhere in the URL string, not only the
        // authority part.
        val newUrl = url.replace(oldHost, pptHost)
        LogUtils.i(logTag, "end replace ppt host:%s", newUrl)
        return newUrl
    }

    /**
     * 课件获取失败
     * @param windowData 获取失败的窗口数据
     */
    override fun getCourseFail(windowData: WindowData, groupId: Long) {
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
        val imgUrls = queryCourseData.imgUrls
        // Group 0 uses the board with wid 1 and every other group uses defaultBoardWid, matching
        // the windows opened in getPaletteHeight.
        if (groupId == 0L) {
            val view = courseViewMap[1L]
            view?.putCourseImageToBlackBoard(imgUrls)
        } else {
            val view = courseViewMap[ConstantUtils.defaultBoardWid]
            view?.putCourseImageToBlackBoard(imgUrls)
        }
    }

    /**
     * 依据groupId获取到对应的DataTransformWindowData
     * @param groupId Long
     * @return DataTransformWindowData?
     */
    fun getDataTransformWindowDataByGroupId(groupId: Long): DataTransformWindowData? {
        return ClassDataManager.instance.mDataCreateManager?.byGroupIdFindDataTransformWindowData(groupId)
    }

    /**
     * 返回mOnCancleShowCallback
     * @return OnCancleShowCallback?
     */
    fun getMOnCancleShowCallback(): OnCancleShowCallback? {
        return mOnCancleShowCallback
    }

    /**
     * 返回mThreadListener
     * @return IThread?
     */
    fun getMThreadListener(): IThread? {
        return mThreadListener
    }

    /**
     * 初始化画板区域并打开白板窗口
     * @param classInfo ClassInfo
     * @param screenOrientation String?
     */
    fun getPaletteHeight(classInfo: ClassInfo, screenOrientation: String?) {
        // A null or empty orientation falls back to "2".
        val str = if (screenOrientation.isNullOrEmpty()) "2" else screenOrientation
        mInputMethodView?.setPaletteHeight(str)
        if (isAuthorized) {
            onHaveAuthorized()
        } else {
            unAuthorized()
        }
        val mItemData = getDataTransformWindowDataByGroupId(0)
        // The group 0 board with wid 1 is opened on every call. Its first ratio is paletteHeight /
        // blackboardActualWidth, for example 600 / 1000 = 0.6. The second is always 1, except that
        // a zero width gives NaN.
        mItemData?.handlerOpenWindow(
            1,
            OpenFileBean(
                "",
                "",
                "",
                classInfo.paletteHeight / classInfo.blackboardActualWidth.toFloat(),
                1f * classInfo.blackboardActualWidth / classInfo.blackboardActualWidth,
                imgUrls = arrayListOf()
            ),
            NeuApiUtils.instance.getMySelfUId(),
            0
        )
        // A second board with defaultBoardWid is opened only when the user has entered a non-zero
        // group.
        if (ClassConfigManager.enterGroupId != 0L) {
            val itemData = getDataTransformWindowDataByGroupId(ClassConfigManager.enterGroupId)
            itemData?.handlerOpenWindow(
                ConstantUtils.defaultBoardWid,
                OpenFileBean(
                    "",
                    "",
                    "",
                    classInfo.paletteHeight / classInfo.blackboardActualWidth.toFloat(),
                    1f * classInfo.blackboardActualWidth / classInfo.blackboardActualWidth,
                    imgUrls = arrayListOf()
                ),
                NeuApiUtils.instance.getMySelfUId(),
                ClassConfigManager.enterGroupId
            )
        }
        // Each call creates a new browser container, sized to the blackboard width by the palette
        // height and centred in the panel. It is also shared through ControlWindowManager.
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
        return courseViewMap[ConstantUtils.defaultBoardWid]?.itemCount ?: 0
    }

    /**
     * 跳转的页数
     * @param wid Long
     * @param page Float
     * @param groupId Long
     */
    override fun goPage(wid: Long, page: Float, groupId: Long) {
        // Listeners are notified even when no view exists for this wid.
        notifyGroupCourseChanged(groupId, this, wid)
        val view = courseViewMap[wid] ?: return
        // The page is broadcast only for views that have synchronized scrolling on.
        if (view.courseSyncScroll) {
            SingnalSendHandler.instance.sendPageCourse(wid, page)
        }
    }

    /**
     * 是否有课件同步翻页关闭的
     * @return Boolean
     */
    fun hadCourseCancelSyncScroll(): Boolean {
        // Returns true at the first view with sync off. An empty map returns false.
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
        // The player bar appears only for audio longer than 5000 ms, so an unknown duration (0)
        // shows nothing. Without a view, the entered group is used.
        if (time > 5000L) showAudioPlayer(url, isPlay, wid, courseViewMap[wid]?.groupId ?: ClassConfigManager.enterGroupId)
    }

    /**
     * 处理几何工具的开关状态
     * @param geometryState Int
     */
    override fun handleGeometry(geometryState: Int) {
        val openedState = geometryState
        ConstantUtils.geometryOpenedState = openedState
        // Values other than 0 and 1 are stored but change no view.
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
        LogUtils.i(logTag, "  handlerMediaSyncData $type, $progress, $wid, $mLastShowWid")
        var course = mCourseViews[wid]
        // -1 means the window that was shown last.
        if (wid == -1L) {
            course = mCourseViews[mLastShowWid]
        }
        // Entries reached here must be AudioVideoCourseView. Any other type throws
        // ClassCastException.
        course?.let {
            (it as AudioVideoCourseView).handlerMediaSyncData(type, progress)
        }
    }

    /**
     * 隐藏标注浏览器
     */
    fun hideMarkBrowser() {
        mainCourseView?.visibility = View.GONE
    }


}
