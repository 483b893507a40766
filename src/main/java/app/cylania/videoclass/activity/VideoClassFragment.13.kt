package app.cylania.videoclass.activity

import ai.velmerel.kit.data.doodle.DoodleInterface
import android.view.View
import android.view.ViewTreeObserver
import app.cylania.ConstantUtils
import app.cylania.R
import app.cylania.base.BaseMvpFragment
import app.cylania.course.entry.ClassConfigManager
import app.cylania.databinding.VclassFragmentBinding
import app.cylania.utils.FileUtils
import app.cylania.utils.LogPathUtils
import app.cylania.utils.StringUtils
import app.cylania.utils.ThreadUtil
import app.cylania.utils.download.DownloadFile
import app.cylania.videoclass.control.audio.AudioListAdapter
import app.cylania.videoclass.control.classdata.CalculateCourseUtils
import app.cylania.videoclass.control.classdata.ClassDataManager
import app.cylania.videoclass.control.classdata.viewInfo.ClassInfo
import app.cylania.videoclass.helper.SingnalSendHandler
import app.cylania.videoclass.helper.interf.IWhiteBoardCallback
import app.cylania.videoclass.module.IPanelViewListener
import app.cylania.videoclass.module.QueryCourseData
import app.cylania.videoclass.presenter.ClassPresenter
import app.cylania.videoclass.view.BaseInputmethodView
import app.cylania.videoclass.view.ClassContract
import app.cylania.videoclass.view.CourseControlListener
import app.cylania.videoclass.view.GraphicsTextCourseView
import app.cylania.videoclass.view.VideoClassToolView
import unnamed.VideoPlayerPauseTask

class VideoClassFragment() : BaseMvpFragment<ClassPresenter, VclassFragmentBinding>(), ClassContract.ClassFragmentView,
    AudioListAdapter.AudioListFuncListener, DownloadFile.IDownLoadFile, IPanelViewListener, CourseControlListener, DoodleInterface.CourseSaveListener, ClassContract.ClassView {
    @JvmField
    val logTag: String = "VideoClassFragment"
    @JvmField
    val lock = Any()
    @JvmField
    val courseViewMap = HashMap<Long, GraphicsTextCourseView>()

    @JvmField
    var userRole = 0
    @JvmField
    var currentPlatform = 0
    @JvmField
    var whiteBoardCallback: IWhiteBoardCallback? = null
    @JvmField
    var currentIndex = 0
    lateinit var toolView: VideoClassToolView
    lateinit var rootView: View
    lateinit var inputMethodView: BaseInputmethodView

    /**
     * Only this constructor sets the lateinit views. After the no-argument constructor, reading
     * them throws.
     */
    constructor(mRoleType: Int, platformCount: Int, videoToolsLayout: VideoClassToolView, view: BaseInputmethodView, rootView: View) : this() {
        toolView = videoToolsLayout
        userRole = mRoleType
        currentPlatform = platformCount
        inputMethodView = view
        this.rootView = rootView
    }

    override fun getCourseSuccess(wid: Long, queryCourseData: QueryCourseData, isActiveOpen: Boolean, uid: Long, groupId: Long, isCopyMainRoomData: Boolean?, isSyncFromTeamLeader: Boolean?) {
        // An actively opened image course goes to the two-argument overload. Its window data is
        // then dropped by wid and the entered group's function layout is refreshed.
        if (isActiveOpen && queryCourseData.isImageCourse) {
            getCourseSuccess(groupId, queryCourseData)
            getDataTransformWindowDataByGroupId(groupId)?.removeDataById(wid)
            ClassDataManager.instance.mDataCreateManager?.byGroupIdFindClassData(ClassConfigManager.enterGroupId)?.classWindowDataChangeManager?.updateFunctionLayout(groupId)
        } else {
            val data = getDataTransformWindowDataByGroupId(groupId)?.getWindowDataByWId(wid)
            // Without window data for this wid, nothing is updated or loaded.
            if (data == null) {
                LogPathUtils.setLogIsOperationCourse_I(logTag, "getCourseSuccess get data fail, wid:$wid")
                return
            }
            // Passively restored windows copy the page number into the PPT media.
            if (!isActiveOpen) data.pptMedia?.videoInPptPage = data.page.toFloat().toInt()
            LogPathUtils.setLogIsOperationCourse_I(logTag, "getCourseSuccess wid: ${data.wid} , sourceName: ${data.sourceName}" + ", level: ${data.level}" + ", $isActiveOpen" + ", $uid")
            val list = arrayListOf<String>()
            // Multimedia uses a single URL, preferring m3u8 when it is enabled and not empty.
            // Other types use every image URL.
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
            data.courseCanExport = queryCourseData.exportCourseware == 1
            data.courseOriginType = FileUtils.getFileSuffix(queryCourseData.name)
            data.sourceList = list

            // The increment and the sync check share the lock, so concurrent callbacks for
            // entry-time windows each see a consistent count.
            if (getDataTransformWindowDataByGroupId(groupId)?.enterRoomAudioVideoWidList?.contains(wid) == true) {
                synchronized(lock) {
                    currentIndex++
                    checkDoodleSyncComplete()
                }
            }

            // Audio windows are loaded without any sizing.
            if (isActiveOpen && !FileUtils.isAudio(data.type)) {
                var classWidth: Float
                var classHeight: Float
                val calculateCourseUtils = CalculateCourseUtils.instance
                val classInfo: ClassInfo = calculateCourseUtils.classInfo
                // A zero preview size falls back to the full palette, which also keeps rh from
                // dividing by zero.
                if (queryCourseData.previewWidth == 0 || queryCourseData.previewHeigth == 0) {
                    classWidth = classInfo.paletteWidth
                    classHeight = classInfo.paletteHeight
                } else {
                    val privWidth = queryCourseData.previewWidth.toFloat()
                    val ch = classInfo.paletteWidth / classInfo.paletteHeight
                    //根据屏幕宽高与课件资源宽高比对校准显示
                    val resourceHeith = queryCourseData.previewHeigth.toFloat()
                    // Aspect ratio with the preview height first divided by 0.92. For a 1600x900
                    // preview the height becomes about 978.3, so rh is about 1.636.
                    val rh = privWidth / (resourceHeith / 0.92f)
                    if (rh > 1) {
                        // The resource is wider than the palette, so it fills the palette width.
                        // With a 1000x800 palette (ch 1.25) and rh 1.636, the size is 1000 x about
                        // 611.
                        if (ch < rh) {
                            classWidth = classInfo.paletteWidth
                            classHeight = classInfo.paletteWidth / rh
                            if (classHeight > classInfo.paletteHeight) {
                                classHeight = classInfo.paletteHeight
                            }
                        } else {
                            classHeight = classInfo.paletteHeight
                            // This equals paletteHeight * rh, so the height fills the palette and
                            // the width follows the ratio, capped at the palette width.
                            classWidth = privWidth / (resourceHeith / 0.92f / classInfo.paletteHeight)
                            if (classWidth > classInfo.paletteWidth) {
                                classWidth = classInfo.paletteWidth
                            }
                        }
                    } else {
                        // When rh <= 1 the width is capped by both the palette and the preview
                        // width. The height is the enlarged preview height, capped at the palette
                        // height.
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
                // The minimum clamps run after the maximum clamps, so the floor of 30% of
                // blackboardActualWidth and 40% of paletteHeight always wins.
                if (classWidth < lastButtomBottom) {
                    classWidth = lastButtomBottom
                }
                if (classHeight < realWh) {
                    classHeight = realWh.toFloat()
                }

                // Both sizes are stored as fractions of blackboardActualWidth, including the
                // height.
                val scale = classWidth / classInfo.blackboardActualWidth
                val screenScale = classHeight / classInfo.blackboardActualWidth

                data.tWidth = scale
                data.tHeight = screenScale
                data.w = queryCourseData.previewWidth
                data.h = queryCourseData.previewHeigth
                getDataTransformWindowDataByGroupId(groupId)?.let {
                    // Each staggered position shrinks the window by 4%. Position 2 gives s = 0.92,
                    // so a tWidth of 1.0 becomes 0.92. The freed 0.08 is added to tx, which moves
                    // the window by the space it gave up.
                    val offs = it.staggeredCoursewarePosition * 0.04f
                    val s = 1 - offs
                    data.tWidth *= s
                    data.tHeight *= s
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
            if (!isActiveOpen) {
                // Restored opens pause video playback on the UI thread.
                ThreadUtil.runOnUIThread(VideoPlayerPauseTask(this, groupId, 0))
                if (ClassConfigManager.enterGroupId == groupId && !data.isCopy) {
                    val wid = data.wid
                    if (getDataTransformWindowDataByGroupId(groupId)?.getWindowDataByWId(wid) != null) {
                        val viewTreeObserver = courseViewMap[wid]?.courseContentView()?.viewTreeObserver
                        if (viewTreeObserver != null) {
                            // The listener removes itself on its first layout pass.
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
            // Only active opens that are not copied from the main room are signalled. A null
            // isCopyMainRoomData sends nothing.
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
