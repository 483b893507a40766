/*
 * Holds the state of the current classroom session as mutable fields on a companion object, so
 * every screen and helper reads and writes the same values without an instance. initData copies a
 * ClassroomNumEntity into these fields. It also mirrors a few values outward (ConstantUtils, the
 * relay bridge, ClassInDataHelper), rebuilds the award preview list and works out which group the
 * user is in from the role. clearAll puts most fields back to their declared defaults, though
 * some, such as detail, ownGroupLeader and onlyShowHostVideo, are left as they were. The
 * permission getters combine roleType with the signal detail: students and invigilators get rights
 * only from detail flags, and other roles get true. The fields are plain vars with no locking;
 * only mJoinMap is a concurrent map.
 */
package app.cylania.course.entry

import ai.velmerel.sdk.utils.concurrentHashMap
import app.cylania.ConstantUtils
import app.cylania.account.entry.ConfigData
import app.cylania.utils.AwardResource
import app.cylania.utils.ImageResourcesUtils
import app.cylania.utils.InputStringFormatUtils
import app.cylania.utils.LogPathUtils
import app.cylania.utils.LogUtils
import app.cylania.utils.NeuApiUtils
import app.cylania.utils.NewSpUtils
import app.cylania.videoclass.ControlVideoType
import app.cylania.videoclass.control.classdata.data.ScreenData
import app.cylania.videoclass.control.message.ReminderMessageControl
import app.cylania.videoclass.helper.ClassInDataHelper
import app.cylania.videoclass.module.ClassroomNumEntity
import app.cylania.videoclass.module.ThemeInfo
import app.cylania.videoclass.module.ToolsEntry
import app.cylania.videoclass.module.browser.ShareStage
import app.cylania.videoclass.module.group.Group
import app.cylania.videoclass.module.group.GroupInfo
import app.cylania.videoclass.module.signal.SignalDrawData
import app.cylania.videoclass.view.calssVideo.manage.strategy.bean.SeatModeState
import app.cylania.widget.dialog.common.setting.PreviewData
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.max

/**
 * The type Class config manager.
 */
class ClassConfigManager {

    companion object {

        /**
         * 日志标签：取类名，并按类名缓存
         */
        private val _CLASS_TAG: String
            get() {
                // Names the companion, so the tag is the simple class name:
                // "app.cylania.course.entry.ClassConfigManager$Companion" gives
                // "ClassConfigManager", the text after the last dot and before the first "$".
                val name: String = Companion::class.java.name
                // The imported map is capped by emptying it whole once it holds more than 20000
                // entries, so after a clear the tag is parsed again on the next read.
                if (concurrentHashMap.size > 20000) {
                    concurrentHashMap.clear()
                }
                // A cached entry skips the parsing below; the key is the full binary name of the
                // companion class.
                var tag = concurrentHashMap[name] as String?
                if (tag == null) {
                    val dotIndex = name.lastIndexOf(".")
                    // The "$" is searched only from the last dot onward, or from 0 when there is
                    // no dot, so the end index is never before the start index.
                    val dollarIndex = name.indexOf("\$", if (dotIndex < 0) 0 else dotIndex)
                    // The whole name is used only when neither a dot nor a "$" appears after
                    // position 0; a name with a "$" but no dot goes to the substring branch and is
                    // cut from 0.
                    tag = if (dotIndex <= 0 && dollarIndex <= 0) {
                        name
                    } else {
                        // With a dot but no "$", the substring runs to the end, so "a.b.Name"
                        // gives "Name".
                        name.substring(
                            if (dotIndex < 0) 0 else dotIndex + 1,
                            if (dollarIndex < 0) name.length else dollarIndex
                        )
                    }
                    // Later reads of _CLASS_TAG hit this entry until the size cap clears the map.
                    concurrentHashMap[name] = tag
                }
                return tag
            }

        /**
         * 倍速播放默认列表
         */
        val DEFAULT_MEDIA_SPEED_LIST: List<Pair<Int, Float>> = listOf(
            200 to 2.0f,
            150 to 1.5f,
            125 to 1.25f,
            100 to 1.0f,
            75 to 0.75f,
            50 to 0.5f
        )

        /**
         * 当前课堂房间号
         */
        var classroomNum = 0

        /**
         * 获取当前房间号
         * @return 房间号
         */
        @JvmStatic
        fun classroomNumToString(): String = InputStringFormatUtils.addSpaceByCredit(3, classroomNum.toString())

        /**
         * 研讨课
         */
        var groupDiscuss = false

        /**
         * 上台自动奖杯
         */
        var platformUpAutoCup = 0

        /**
         * 下台自动奖杯
         */
        var platformDownAutoCup = 0

        /**
         * 上麦设备开启
         */
        var micOpenMotion = 0

        /**
         * 奖杯动画ID
         */
        var cupAnimationId = ""

        /**
         * 奖杯随机开关
         */
        var isCupAnimationRandom = false

        /**
         * Only cleared by clearAll; initData does not set it.
         */
        var cupAnimationShowLimit = false
        /**
         * Reset to an empty string by clearAll alongside cupAnimationShowLimit.
         */
        var cupAnimationLimitTitle = ""

        /**
         * 展示的奖杯列表
         */
        var previewDataList = arrayListOf<PreviewData>()

        /**
         * 默认奖杯预览数据
         */
        @JvmStatic
        val DEFAULT_CUP_PREVIEW_DATA = PreviewData(
            iconRes = AwardResource.AwardResource1.iconResId,
            bgRes = AwardResource.AwardResource1.bgResId,
            isSelected = true
        )

        /**
         * 当前选中的奖杯预览数据
         */
        @JvmField
        var previewData: PreviewData = DEFAULT_CUP_PREVIEW_DATA

        /**
         * 课堂开始时间
         */
        var startTime = 0L

        /**
         * 会话ID
         */
        var sessionId = 0L

        /**
         * 平台数量
         */
        var platformCount = 0

        /**
         * 老师uid
         */
        var teacher = 0L

        /**
         * 老师名称
         */
        var teacherStr = ""

        /**
         * 签到
         */
        var cattendance = 0

        /**
         * 提前准备时间
         */
        var readyTime = 0L

        /**
         * 考勤统计额外时间
         */
        var extraTime = 0L

        /**
         * 结束时间
         */
        var lessonEndTime = 0L

        /**
         * 监考图片开关，false：关闭，true：开启
         */
        var isInvigImg = false

        /**
         * 监考图片自动发送的间隔时间
         */
        var invigImgInterval = 30L

        /**
         * 自动定时拍照开关
         */
        var isOpenPicMonitor = false

        /**
         * 自动轮换间隔时间
         */
        var autoRotationInterval = 30L

        /**
         * 是否允许邀请
         */
        var allowInvite = false

        /**
         * 课堂课程ID
         */
        var lessonId = ""

        /**
         * 加入课堂链接
         */
        var joinUrl = ""

        /**
         * 学校ID
         */
        var schoolId = ""

        /**
         * 直播间ID
         */
        var liveRoomId: String = ""

        /**
         * 云端录制
         */
        var cloudRecord = 0

        /**
         * 云录制码率
         */
        var cloudRecordBitrate = 3000000

        /**
         * 强制录制
         */
        var forceRecord = false

        /**
         * 本地录制
         */
        var localRecord = 0

        /**
         * 录制状态
         */
        var recordStatus = 0

        /**
         * 屏幕个数
         */
        var screenNumber = 0

        /**
         * 聊天讨论群
         */
        var chatGroupId = ""

        /**
         * Neither initData nor clearAll writes this value.
         */
        var chatType = 0

        /**
         * 工具
         */
        var tools: List<ToolsEntry> = ArrayList()

        /**
         * 默认关闭麦克风
         */
        var closeMic = false

        /**
         * 默认关闭摄像头
         */
        var closeCamera = false

        /**
         * Neither initData nor clearAll writes this value.
         */
        var control = 0

        /**
         * 展示邀请
         */
        var showInvite = true

        /**
         * 展示审核
         */
        var showAudit = true

        /**
         * 课堂审核
         */
        var audit = false

        /**
         * 课堂类型
         */
        var sessionType = 1

        /**
         * 私聊
         */
        var privateChat = true

        /**
         * Copied from the entity in initData; clearAll restores -1.
         */
        var packageCode = -1

        /**
         * 允许最大人数
         */
        var maxCount = -1

        /**
         * 座位模式
         */
        var seatMode = 3

        /**
         * 掉线重连标记
         */
        var isRetry = false

        /**
         * 自动课堂录制
         */
        var isOpenRecord = false

        /**
         * 角色类型
         */
        var roleType = -1

        /**
         * 背景颜色
         */
        @Deprecated("use field themeInfo", ReplaceWith("themeInfo"))
        var bgColor = -1

        /**
         * 背景图
         */
        @Deprecated("use field themeInfo", ReplaceWith("themeInfo"))
        var bgImg = ""

        /**
         * 昵称
         */
        var nickName = ""

        /**
         * 成员本地录制
         */
        var memberLocalRecord = false

        /**
         * 上报发言时长
         */
        var isReportSpeakingTime = false

        /**
         * 镜像
         */
        var isMirror = true

        /**
         *  摄像头ID
         */
        var cameraId = 0

        /**
         * 免提
         */
        var loudSpeaker = true

        /**
         * 电子教鞭
         */
        var slider = 0

        /**
         * 电子教鞭sn
         */
        var sliderSn = ""

        /**
         * 电子教鞭模式
         */
        var sliderMode = 1

        /**
         * 当前是否在黑板上麦
         */
        var blackboardMic = 0

        /**
         * Copied from the entity by initData and set back to 0 by clearAll.
         */
        var blackboardAuth = 0

        var blackboardUpMic = false

        var blackboardDownMic = false

        var isUserTools = false

        var isScreenOpen = false

        /**
         * The seat area is closed to students (the host turned seats off).
         */
        var isBanSeat = false

        /**
         * clearAll sets it back to 0; initData does not change it.
         */
        var needSeatFinishSys = 0

        /**
         * 人数上限
         */
        var maxLimit = 6

        var seatDrawerMode = 0

        var actualSeatDrawerMode = true

        /**
         * 分辨率类型
         */
        var resolutionType = ""

        var seatSingleDrawerMode = 0

        var isChangeMode = 0

        /**
         * 旧黑板宽度
         */
        var oldBlackboardWidth = 0

        var graffitiDataState = false

        var hostOnly = 0

        /**
         * 当前座位模式
         */
        var currentSeatMode = SeatModeState.SEAT_DEFAULT

        var closeToSpeaker = false

        /**
         * 黑板位置
         */
        var blackboardLocation = 2

        /**
         * 自己所在分组（0为主课堂）
         */
        var ownGroupId = 0L

        var hideRoster = false

        /**
         * 昵称修改权限
         */
        var nameModifyModel = 0

        /**
         * 当前课堂是否发生摄像异常
         */
        var isCameraError = false

        /**
         * Replaced by groupInfo.groupList when initData receives group info, otherwise left as is;
         * null after clearAll.
         */
        var groupList: List<Group>? = null
        /**
         * Uses -1 before any group info is received; 2 means groups are running and 3 means
         * reporting, as the three helpers below test. setGroupState writes it and logs the change.
         */
        var groupStatus = -1

        /**
         * 分组是否进行中
         */
        @JvmStatic
        fun isGroupStarting() = groupStatus == 2

        /**
         * 分组进行中或成果汇报中
         */
        @JvmStatic
        fun isGroupStartingOrReport() = groupStatus == 2 || groupStatus == 3

        /**
         * 是否正在成果汇报
         */
        fun isInReporting() = groupStatus == 3

        /**
         * Single backing flag behind getIsPage, isPage, groupPage, setGroupPage and setControl; of
         * the two writers, only setControl logs.
         */
        private var page = false

        /**
         * Same value as the isPage property, kept as a plain method for callers that use it.
         */
        fun getIsPage() = page

        /**
         * Writes the flag without logging, unlike setControl.
         */
        fun setGroupPage(page: Boolean) {
            this.page = page
        }

        // Property forms of setGroupPage / getIsPage.
        var groupPage: Boolean
            get() = page
            /**
             * The JVM name putGroupPage keeps this setter from clashing with the
             * setGroupPage(Boolean) method already declared, which has the same JVM signature.
             */
            @JvmName("putGroupPage") set(value) = setGroupPage(value)

        /**
         * Read-only view of the same flag returned by getIsPage.
         */
        val isPage: Boolean
            get() = page

        /**
         * Teacher group id from groupInfo; -1 means no group, and initData only enters it when it
         * is above 0.
         */
        var tgroupId = -1L
        /**
         * Assistant group id from groupInfo, with the same -1 default and the same above-0 check
         * in initData.
         */
        var agroupId = -1L
        /**
         * Every change is written to the group log with the class tag.
         */
        fun setAGroupId(groupId: Long) {
            this.agroupId = groupId
            LogPathUtils.setLogIsGroup_I(_CLASS_TAG, "setAGroupId  agroupId:%d", agroupId)
        }
        /**
         * Logs through LogPathUtils like the other group setters.
         */
        fun setTGroupId(groupId: Long) {
            this.tgroupId = groupId
            LogPathUtils.setLogIsGroup_I(_CLASS_TAG, "setTGroupId  tgroupId:%d", tgroupId)
        }
        /**
         * Writes the same page flag as setGroupPage, but also logs it.
         */
        fun setControl(isPage: Boolean) {
            page = isPage
            LogPathUtils.setLogIsGroup_I(_CLASS_TAG, "setControl  isPage:%b", isPage)
        }

        /**
         * Copied from groupInfo in initData; reset to 0 by clearAll.
         */
        var auditionAGroupId = 0L
        var auditionTGroupId = 0L

        /**
         * Only clearAll writes this value, setting it to 0.
         */
        var assistantUid = 0L
        /**
         * 0 marks the main classroom, which isMainGroup and isMyselfGroupLeader test.
         */
        fun setSelfGroupId(groupId: Long) {
            ownGroupId = groupId
            LogPathUtils.setLogIsGroup_I(_CLASS_TAG, "setSelfGroupId  ownGroupId:%d", ownGroupId)
        }

        // Property form of setSelfGroupId, as the group data code assigns it.
        var selfGroupId: Long
            get() = ownGroupId
            /**
             * Renamed on the JVM for the same reason as putGroupPage: a plain setter would share
             * the signature of setSelfGroupId.
             */
            @JvmName("putSelfGroupId") set(value) = setSelfGroupId(value)

        /**
         * Initialised from ownGroupId once, when the companion is created (0 at that point);
         * afterwards only updateEnterGroupId and clearAll change it, so it does not follow
         * ownGroupId.
         */
        var enterGroupId = ownGroupId
        fun updateEnterGroupId(groupId: Long) {
            // The id is kept only while groupStatus is 2, so setGroupState must run first. For
            // example, status 3 with groupId 7 stores 0, while status 2 stores 7. A non-zero
            // result makes maxPlatformCount report 9.
            enterGroupId = if (groupStatus == 2) groupId else 0
            LogPathUtils.setLogIsGroup_I(_CLASS_TAG, "updateEnterGroupId  EnterGroupId:%d", enterGroupId)
        }

        /**
         * Only clearAll writes this value, setting it to 0.
         */
        var audioGroupId = 0L
        fun setOwnGroupLeadersId(leaderId: Long) {
            // A leaderId of 0 or less leaves the previous leader in place, yet the log still
            // prints the argument that was passed.
            if (leaderId > 0) ownGroupLeader = leaderId
            LogPathUtils.setLogIsGroup_I(_CLASS_TAG, "setOwnGroupLeadersId  ownGroupLeader:%d", leaderId)
        }

        // Property form of setOwnGroupLeadersId.
        var ownGroupLeadersId: Long
            get() = ownGroupLeader
            /**
             * Renamed on the JVM to avoid clashing with setOwnGroupLeadersId(Long).
             */
            @JvmName("putOwnGroupLeadersId") set(value) = setOwnGroupLeadersId(value)

        /**
         * updateEnterGroupId reads this status, so initData calls this before entering any group.
         */
        fun setGroupState(status: Int) {
            groupStatus = status
            LogPathUtils.setLogIsGroup_I(_CLASS_TAG, "setGroupState====setGroupState:%d",  groupStatus)
        }

        // Property form of setGroupState.
        var groupState: Int
            get() = groupStatus
            /**
             * Renamed on the JVM to avoid clashing with setGroupState(Int).
             */
            @JvmName("putGroupState") set(value) = setGroupState(value)

        /**
         * 自己所属分组的组长
         */
        var ownGroupLeader = 0L

        var geometrySketchpad = false

        /**
         * 课堂标题
         */
        var classTitle = ""

        /**
         * 笔锋模式
         */
        var brushStroke = false

        /**
         * 笔锋模式值
         */
        var brushStrokeMode = 1

        /**
         * Copied from the entity by initData; 0 after clearAll.
         */
        var brushMode = 0

        /**
         * Copied from the entity by initData; 0 after clearAll.
         */
        var screenShareType = 0

        /**
         * 是否接收信令消息
         */
        var isReceiveSignal = true

        /**
         * 课堂页面绘制板上信令详情
         */
        var detail: SignalDrawData.Details? = null

        /**
         * clearAll sets it to false; initData does not touch it.
         */
        var isHasGoOnSignal = false

        /**
         * Keys are user ids and addJoinMap always stores 0, so only key presence carries meaning;
         * both initData and clearAll empty it.
         */
        var mJoinMap = ConcurrentHashMap<Long, Int>()

        /**
         * clearAll sets it back to false; nothing in this class sets it to true.
         */
        var isNeedRefreshPowerProgress = false

        /**
         * 低电量提示列表
         */
        var lowBatteryTipList = arrayListOf<Int>()

        /**
         * 视频区域展示纯视频
         */
        var videoHidden = false

        /**
         * Only clearAll writes it here, restoring true.
         */
        var videoLayoutAuto = true

        /**
         * 是否展示水印
         */
        var showWatermark = false

        /**
         * 水印文案
         */
        var watermarkValue: String? = ""

        /**
         * 水印透明度
         */
        var watermarkOpacity = 10

        /**
         * Pad水印字体大小
         */
        var watermarkWordSizePad = 24

        /**
         * 手机水印字体大小
         */
        var watermarkWordSizePhone = 12

        /**
         * 水印滚动速度
         */
        var watermarkDynamicSpeed = 0

        /**
         * 录制是否展示水印
         */
        var showWatermarkRecord = true

        /**
         * 手动操作
         */
        var isManualOperation = false

        /**
         * 窗口最小化
         */
        var isWindowMin = false

        /**
         * Copied from the entity in initData; 0 after clearAll.
         */
        var autoRotationAutoOpen = 0

        /**
         * 课堂详情实体类
         */
        var mConfigData: ConfigData? = null

        /**
         * clearAll sets it to null, whereas mConfigData, set by updateDisplayData, is left as it
         * was.
         */
        var mClassConfigData: ConfigData? = null

        /**
         * 是否展示礼物
         */
        var isOpenGift = false

        /**
         * 是否开启礼物
         */
        var mOpenGift = false

        /**
         * 奖励积分
         */
        var giftIntegral = 0L

        /**
         * 总积分
         */
        var totalScore = 0L

        /**
         * Taken from the entity's showDragHallTime in initData; clearAll does not reset it.
         */
        var mIsDelayTimeAdd = true

        /**
         * 上次进入的时间
         */
        var lastJoinTime = 0L

        /**
         * Neither initData nor clearAll writes this value.
         */
        var errorCode = 0

        /**
         * clearAll resets it to false; initData does not set it.
         */
        var isOpenMicGain = false

        /**
         * 课堂名称
         */
        var classroomName =""

        /**
         * 当前屏幕信息
         */
        var mScreenData = ScreenData(0, 0, 0f, 0f)

        /**
         * Read-only view of mScreenData, which updateScreenData replaces as a whole object.
         */
        val screenData: ScreenData
            get() = mScreenData

        /**
         * 锁屏模式
         */
        var mIsLockMode = false

        /**
         * 锁屏需要记录锁屏uid
         */
        var lockList = arrayListOf<Long>()

        /**
         * 参与人数
         */
        var numOfParticipants = 0

        /**
         * 摄像头被占用
         */
        var isCameraInUse = false

        /**
         * clearAll resets it to false.
         */
        var isWall = false

        /**
         * initData passes this to AwardResource.getAwardResource, so it must already be set before
         * a class is entered; clearAll does not change it.
         */
        var isPad = false

        /**
         * Neither initData nor clearAll writes this value.
         */
        var isFloatWindowOpen = false

        /**
         * Neither initData nor clearAll writes this value.
         */
        var mShareUid = 0L

        /**
         * Neither initData nor clearAll writes this value.
         */
        var mIsFirstOrLastAutoSaveWBFailed = false

        /**
         * 浏览器主页地址
         */
        var browserHomeUrl = ""

        /**
         * 是否开启浏览器
         */
        var isOpenBrowser = true

        /**
         * 浏览器同步是否打开
         */
        var mIsOpenBrowser = false

        /**
         * 浏览器同步信息
         */
        var mBrowserSyncStatus = 0
        /**
         * clearBrowserData does not clear this URL, so it keeps its last value until initData
         * writes a new one.
         */
        var mBrowserSyncUrl = ""
        /**
         * Set by initData only while browser follow is enabled and the browser is open;
         * clearBrowserData returns it to 0.
         */
        var mBrowserFollowStatus = 0

        /**
         * 跟随的uid
         */
        var mBrowserFollowUid = -1L

        /**
         * Refilled only when both enableBrowserFollow and browserStatus are 1; emptied by
         * clearBrowserData.
         */
        var mBrowserFollowRelations = arrayListOf<ClassroomNumEntity.BrowserFollowRelations>()

        /**
         * 当前浏览器共享状态
         */
        var mCurrentShareStage = ShareStage.UNSYNC_UNFOLLOW
        /**
         * Stores the stage without logging.
         */
        fun setBrowserStage(shareStage: ShareStage) {
            mCurrentShareStage = shareStage
        }

        // Property form of setBrowserStage.
        var browserStage: ShareStage
            get() = mCurrentShareStage
            /**
             * Renamed on the JVM to avoid clashing with setBrowserStage(ShareStage).
             */
            @JvmName("putBrowserStage") set(value) = setBrowserStage(value)

        /**
         * 是否使用系统WebView
         */
        var isUseSystemWebView = false

        /**
         * Emptied by clearAll; nothing in this class adds to it.
         */
        var mDecoderList = arrayListOf<Long>()

        /**
         * clearAll restores 1; initData copies it from the entity.
         */
        var allMicOpenRange = 1

        /**
         * Copied from the entity by initData; clearAll restores 5.
         */
        var raisingTime = 5

        /**
         * initData raises values below 1 to 1.
         */
        var displayedCoursewareNum = 1

        /**
         * Clamped to at least 1 by initData, like displayedCoursewareNum.
         */
        var staggeredCoursewareNum = 1

        /**
         * Whenever enterGroupId is non-zero the getter returns 9 and ignores the stored value; in
         * the main room (enterGroupId 0) it returns the stored value, 16 unless reassigned.
         * clearAll does not reset the stored value.
         */
        var maxPlatformCount = 16
            get() = if (enterGroupId == 0L) field else 9

        /**
         * 初始化课堂数据
         */
        fun initData(classroomNumEntity: ClassroomNumEntity, isRetry: Boolean) {
            //答题器新开关
            isOpenNewAnswerBoard = classroomNumEntity.answerBoardScale == 1

            // initData is meant for each entry or reconnect; isRetry controls only whether an
            // existing detail is kept. The fields are copied in order, because later steps read
            // earlier ones: roleType feeds the group branch, and sessionId, lessonId and
            // classroomNum feed ClassInDataHelper.
            startTime = classroomNumEntity.startTime
            sessionId = classroomNumEntity.sessionId
            // Mirrors the session id into ConstantUtils so code reading it there sees the same
            // session.
            ConstantUtils.sessionId = sessionId
            platformCount = classroomNumEntity.platformCount
            teacher = classroomNumEntity.teacher
            cattendance = classroomNumEntity.cattendance
            readyTime = classroomNumEntity.readyTime
            extraTime = classroomNumEntity.extraTime
            lessonEndTime = classroomNumEntity.lessonEndTime
            // Both isInvigImg and isOpenPicMonitor come from the same picMonitor flag.
            isInvigImg = classroomNumEntity.picMonitor
            invigImgInterval = classroomNumEntity.picMonitorInterval
            autoRotationInterval = classroomNumEntity.rotateInterval
            isOpenPicMonitor = classroomNumEntity.picMonitor
            allowInvite = classroomNumEntity.allowInvite
            classroomNum = classroomNumEntity.classroomNum
            lessonId = classroomNumEntity.lessonId ?: ""
            ConstantUtils.lessonId = lessonId
            schoolId = classroomNumEntity.schoolId ?: ""
            // A school in ConstantUtils.schoolIdList turns the relay bridge on; a school not in
            // the list does not turn it off here, so any earlier setting stays.
            val result = ConstantUtils.schoolIdList.contains(schoolId)
            if (result) {
                NeuApiUtils.instance.setRelayBridgeEnabled(true)
            }
            LogUtils.i(
                _CLASS_TAG,
                "RelayBridge 是否包含当前学生所在机构 =  %b",
                result
            )
            // A null id from the entity becomes an empty string, as with the other optional
            // strings here.
            liveRoomId = classroomNumEntity.liveRoomId ?: ""
            cloudRecord = classroomNumEntity.cloudRecord
            forceRecord = classroomNumEntity.forceRecord
            localRecord = classroomNumEntity.localRecord
            recordStatus = classroomNumEntity.recordStatus
            cloudRecordBitrate = classroomNumEntity.cloudRecordBitrate
            screenNumber = classroomNumEntity.screenNumber
            chatGroupId = classroomNumEntity.chatGroupId ?: ""
            tools = classroomNumEntity.tools ?: ArrayList()
            joinUrl = classroomNumEntity.joinUrl ?: ""
            // Only the value 1 means start with the mic closed; any other value leaves it open.
            // The camera uses the same rule.
            closeMic = classroomNumEntity.defaultMic == 1
            closeCamera = classroomNumEntity.defaultCamera == 1
            showInvite = classroomNumEntity.showInvite
            showAudit = classroomNumEntity.showAudit
            audit = classroomNumEntity.audit
            sessionType = classroomNumEntity.sessionType
            privateChat = classroomNumEntity.privateChat
            packageCode = classroomNumEntity.packageCode
            maxCount = classroomNumEntity.maxCount
            // The deprecated background fields are still filled, so older readers keep working
            // alongside themeInfo.
            bgColor = classroomNumEntity.bgColor
            bgImg = classroomNumEntity.bgImg
            memberLocalRecord = classroomNumEntity.memberLocalRecord
            isReportSpeakingTime = classroomNumEntity.gatherSpeech
            isOpenBrowser = classroomNumEntity.enableBrowser
            slider = classroomNumEntity.slider.slider
            sliderSn = classroomNumEntity.slider.sliderSn
            sliderMode = classroomNumEntity.slider.sliderMode
            blackboardMic = classroomNumEntity.blackboardMic
            blackboardUpMic = classroomNumEntity.blackboardUpMic
            blackboardDownMic = classroomNumEntity.blackboardDownMic
            blackboardAuth = classroomNumEntity.blackboardAuth
            banVideoOnScreenShareStage = classroomNumEntity.banVideoOnScreenShareStage
            banToolsOnScreenShare = classroomNumEntity.banToolsOnScreenShare
            maxShowTools = classroomNumEntity.maxShowTools
            // Resets the per-session flags for background state, specified recording and photo on
            // every entry.
            mIsAppToBackground = false
            isSpecifyRecord = false
            mIsPhoto = false
            // Lock mode is on only for lockScreen 1, and the locked uid list always starts empty.
            mIsLockMode = classroomNumEntity.lockScreen == 1
            lockList.clear()
            isReceiveSignal = true
            // On a reconnect the existing detail, and so the rights the permission getters read
            // from it, is kept unless it is null; a fresh join always starts from a new Details.
            if (isRetry) {
                if (detail == null) detail = SignalDrawData.Details()
            } else {
                detail = SignalDrawData.Details()
            }
            resolutionType = classroomNumEntity.resolutionType
            // Session type 5 forces role 2 whatever role the entity carries.
            roleType = if (sessionType == 5) 2 else classroomNumEntity.roleType
            isSubNeedSave = true
            isSubIsScreenJoin = false
            isNeedRefreshBlackboard = false
            hostOnly = classroomNumEntity.hostOnly
            // clearAll never empties this list, so the empty check stops the 5/10/20/30 thresholds
            // from being added again on every entry.
            if (lowBatteryTipList.isEmpty()) {
                lowBatteryTipList.add(5)
                lowBatteryTipList.add(10)
                lowBatteryTipList.add(20)
                lowBatteryTipList.add(30)
            }
            // A saved host_only preference overrides the default: -1 (never saved) falls back to
            // ConstantUtils.DEVICE_CHECK_GRADE_IS_ONLY_TEACHER, 0 and 1 force the value, and any
            // other number leaves onlyShowHostVideo unchanged.
            when (NewSpUtils.getInt(
                "host_only",
                -1
            )) {
                -1 -> onlyShowHostVideo = ConstantUtils.DEVICE_CHECK_GRADE_IS_ONLY_TEACHER
                0 -> onlyShowHostVideo = false
                1 -> onlyShowHostVideo = true
            }
            studentDragToolWindow = classroomNumEntity.studentDragToolWindow
            closeToSpeaker = classroomNumEntity.closeToSpeaker
            blackboardLocation = classroomNumEntity.blackboardLocation
            hideRoster = classroomNumEntity.hideRoster
            geometrySketchpad = classroomNumEntity.geometrySketchpad
            brushStroke = classroomNumEntity.brushStroke
            brushStrokeMode = classroomNumEntity.brushStrokeMode
            brushMode = classroomNumEntity.brushMode
            screenShareType = classroomNumEntity.screenShareType
            showWatermark = classroomNumEntity.showWatermark
            watermarkValue = classroomNumEntity.watermarkValue
            showWatermarkRecord = classroomNumEntity.showWatermarkRecord
            autoRotationAutoOpen = classroomNumEntity.autoRotationAutoOpen
            mIsDelayTimeAdd = classroomNumEntity.showDragHallTime
            lastJoinTime = classroomNumEntity.lastJoinTime
            platformDownAutoCup = classroomNumEntity.platformDownAutoCup
            platformUpAutoCup = classroomNumEntity.platformUpAutoCup
            micOpenMotion = classroomNumEntity.micOpenMotion
            cupAnimationId = classroomNumEntity.cupAnimationId
            isCupAnimationRandom = classroomNumEntity.cupAnimationRandom
            // Rebuilds the eight award previews with ids "1" to "8", so the list always ends with
            // exactly eight entries.
            previewDataList.clear()
            for (i in 1..8) {
                val id = i.toString()
                // A preview is marked selected only when its id matches cupAnimationId.
                val checked = (id == cupAnimationId)
                val imgResource = ImageResourcesUtils.getImgResource("award", id)
                val bgImgResource = ImageResourcesUtils.getImgResource(
                    "award", ImageResourcesUtils.getCodeOfAwardBg(id)
                )
                // Gives the bundled icon and background used when the image lookup finds no URL.
                val getAwardResource = AwardResource.getAwardResource(id, isPad)
                val data = PreviewData(
                    id, imgResource?.first?.url ?: getAwardResource.iconResId, bgImgResource?.first?.url
                        ?: getAwardResource.bgResId, checked
                )
                previewDataList.add(data)
                // previewData changes only when a match is found. With cupAnimationId "" or "9",
                // every entry is unchecked and previewData keeps its previous value, which is the
                // default after clearAll.
                if (checked) {
                    previewData = data
                }
            }
            isMechanismCanExportCourse = classroomNumEntity.exportCourseware == 1
            isShowGeometricFigure = classroomNumEntity.geometricFigure == 1
            isGeometricFigureEdit = classroomNumEntity.geometricFigureEdit == 1
            isElementRotation = classroomNumEntity.elementRotation == 1
            isPictureRotation = classroomNumEntity.pictureRotation == 1
            // Joined users from an earlier session are dropped before this one starts.
            mJoinMap.clear()
            isFigureFilling = classroomNumEntity.figureFilling == 1
            //更新浏览器信息
            if (classroomNumEntity.enableBrowserFollow == 1) {
                // With follow enabled but the browser closed, only mIsOpenBrowser changes and the
                // older sync values stay; with follow disabled, clearBrowserData wipes them
                // instead.
                mIsOpenBrowser = classroomNumEntity.browserStatus == 1
                if (mIsOpenBrowser) {
                    mBrowserSyncStatus = classroomNumEntity.browserSyncStatus
                    mBrowserSyncUrl = classroomNumEntity.browserSyncUrl
                    mBrowserFollowStatus = classroomNumEntity.browserFollowStatus
                    mBrowserFollowUid = classroomNumEntity.browserFollowUid
                    mBrowserFollowRelations.clear()
                    mBrowserFollowRelations.addAll(classroomNumEntity.browserFollowRelations)
                }
            } else {
                clearBrowserData()
            }
            groupDiscuss = classroomNumEntity.groupDiscuss
            val groupInfo: GroupInfo? = classroomNumEntity.groupInfo
            // Without group info, groupList, groupStatus and the group ids keep whatever they held
            // before.
            if (groupInfo != null) {
                groupList = groupInfo.groupList
                // Must come before the role branches, since updateEnterGroupId only keeps an id
                // while the status is 2.
                setGroupState(groupInfo.groupStatus)
                setGroupPage(page)
                setTGroupId(groupInfo.tgroupId)
                setAGroupId(groupInfo.agroupId)
                this.auditionAGroupId = groupInfo.auditionAgroupId
                this.auditionTGroupId = groupInfo.auditionTgroupId
                when {
                    // A teacher with tgroupId above 0 enters that group while ownGroupId is set to
                    // the main room. For example, tgroupId 12 with status 2 gives enterGroupId 12
                    // and ownGroupId 0; with status 3 it gives enterGroupId 0.
                    ConstantUtils.isTEACHER(this.roleType) -> {
                        if (groupInfo.tgroupId > 0) {
                            this.updateEnterGroupId(this.tgroupId)
                            this.setSelfGroupId(0L)
                        }
                    }

                    // Same rule for an assistant, using agroupId.
                    ConstantUtils.isAssistant(this.roleType) -> {
                        if (groupInfo.agroupId > 0) {
                            this.updateEnterGroupId(this.agroupId)
                            this.setSelfGroupId(0L)
                        }
                    }

                    // A student is placed by finding their own uid among the members of every
                    // group. If no group lists them, ownGroupId and the leader keep their earlier
                    // values; if several do, the last match wins.
                    ConstantUtils.isStudent(this.roleType) -> {
                        /* 学生 */
                        for (group in groupInfo.groupList) {
                            for (member in group.members) {
                                if (member.uid == NeuApiUtils.instance.mySelfUId) {
                                    // Assigned directly rather than through setSelfGroupId, so
                                    // this change is not logged.
                                    this.ownGroupId = group.groupId
                                    this.updateEnterGroupId(this.ownGroupId)
                                    this.setOwnGroupLeadersId(group.leaderId)
                                }
                            }
                        }
                    }
                }
            }
            this.allMicOpenRange = classroomNumEntity.allMicOpenRange
            this.watermarkOpacity = classroomNumEntity.watermarkOpacity
            this.watermarkWordSizePad = classroomNumEntity.watermarkWordSizePad
            this.watermarkWordSizePhone = classroomNumEntity.watermarkWordSizePhone
            this.watermarkDynamicSpeed = classroomNumEntity.watermarkDynamicSpeed
            // Runs after sessionId, lessonId and classroomNum are set above, so the helper
            // receives this session's values.
            ClassInDataHelper.instance.updateClassInData(this.sessionId, this.lessonId, this.classroomNum)
            this.isOpenGift = classroomNumEntity.showGift
            this.mOpenGift = classroomNumEntity.openGift
            this.raisingTime = classroomNumEntity.raisingTime
            // The video control type is derived from the handUpToSeat setting; clearAll sets it
            // back to ToBlackboard.
            this.controlVideoType = ControlVideoType.createControlVideoType(classroomNumEntity.handUpToSeat)
            this.teacherPlayCupSound = classroomNumEntity.isTeacherPlayCupSound()
            this.browserHomeUrl = classroomNumEntity.browserHomeUrl ?: ""
            // Intersecting selection is used only when the graphics select mode is 2.
            this.isIntersects = classroomNumEntity.graphicsSelectMode == 2
            this.isOpenMediaSpeedInClass = classroomNumEntity.mediaSpeedInClass == 1
            // Values of 0 or below are stored as 1, so a count of 0 from the entity becomes 1.
            this.displayedCoursewareNum = max(1, classroomNumEntity.displayedCoursewareNum)
            this.staggeredCoursewareNum = max(1, classroomNumEntity.staggeredCoursewareNum)
            this.cancelSyncCourseware = classroomNumEntity.cancelSyncCourseware == 1
            this.downSpeedLimit = classroomNumEntity.downSpeedLimit
            this.upSpeedLimit = classroomNumEntity.upSpeedLimit
            // Adds the types to the shared controller; clearAll empties it through reset().
            this.reminderMessageControl.addReminderTypes(classroomNumEntity.showMsgTypes)
            this.singlePlatformCount = classroomNumEntity.singlePlatformCount
            this.fixedPlatformCount = classroomNumEntity.fixedPlatformCount
            this.singleColumnPlatformCount = classroomNumEntity.singleColumnPlatformCount
            this.maxSharedScreenPeopleNumber = classroomNumEntity.videoNumOnScreenShare
            this.openOnlyShowHostVideoNum = classroomNumEntity.onlyHostVideoNum
            // A missing theme falls back to ThemeInfo.DEFAULT, the same value clearAll uses.
            this.themeInfo = classroomNumEntity.themeInfo ?: ThemeInfo.DEFAULT
            this.micAutoCup = classroomNumEntity.micAutoCup
        }

        /**
         * 重置课堂数据
         */
        fun clearAll() {
            // clearAll returns most session fields to the values they are declared with. It leaves
            // detail, ownGroupLeader, onlyShowHostVideo, studentDragToolWindow, mConfigData,
            // isPad, lowBatteryTipList and maxSharedScreenPeopleNumber unchanged.
            isManualOperation = false
            isWindowMin = false
            micOpenMotion = 0
            platformDownAutoCup = 0
            platformUpAutoCup = 0
            previewDataList.clear()
            previewDataList.clear()
            // Puts the award selection back to the first award resource, matching the initial
            // value.
            previewData = DEFAULT_CUP_PREVIEW_DATA
            isCupAnimationRandom = false
            cupAnimationId = ""
            startTime = 0L
            sessionId = 0L
            platformCount = 0
            teacher = 0L
            teacherStr = ""
            cattendance = 0
            readyTime = 0L
            extraTime = 0L
            lessonEndTime = 0L
            isInvigImg = false
            invigImgInterval = 30L
            autoRotationInterval = 30L
            isOpenPicMonitor = false
            allowInvite = false
            classroomNum = 0
            lessonId = ""
            schoolId = ""
            liveRoomId = ""
            cloudRecord = 0
            forceRecord = false
            localRecord = 0
            recordStatus = 0
            screenNumber = 0
            chatGroupId = ""
            tools = ArrayList()
            joinUrl = ""
            showInvite = true
            showAudit = true
            audit = false
            sessionType = 1
            privateChat = true
            packageCode = -1
            maxCount = -1
            seatMode = 3
            isRetry = false
            isOpenRecord = false
            roleType = -1
            bgColor = -1
            bgImg = ""
            nickName = ""
            memberLocalRecord = false
            isReportSpeakingTime = false
            isMirror = true
            cameraId = 0
            loudSpeaker = true
            slider = 0
            sliderSn = ""
            sliderMode = 1
            blackboardMic = 0
            blackboardAuth = 0
            blackboardUpMic = false
            blackboardDownMic = false
            isUserTools = false
            isScreenOpen = false
            needSeatFinishSys = 0
            maxLimit = 6
            seatDrawerMode = 0
            actualSeatDrawerMode = true
            resolutionType = ""
            seatSingleDrawerMode = 0
            isChangeMode = 0
            oldBlackboardWidth = 0
            graffitiDataState = false
            oldBlackboardWidth = 0
            hostOnly = 0
            currentSeatMode = SeatModeState.SEAT_DEFAULT
            closeToSpeaker = false
            blackboardLocation = 2
            ownGroupId = 0L
            hideRoster = false
            nameModifyModel = 0
            isCameraError = false
            groupList = null
            groupStatus = -1
            page = false
            tgroupId = -1L
            agroupId = -1L
            // With enterGroupId back at 0, maxPlatformCount returns its stored value again instead
            // of 9.
            enterGroupId = 0L
            audioGroupId = 0L
            groupList = null
            videoLayoutAuto = true
            videoHidden = false
            groupDiscuss = false
            auditionTGroupId = 0L
            auditionAGroupId = 0L
            assistantUid = 0L
            geometrySketchpad = false
            brushStroke = false
            brushStrokeMode = 1
            brushMode = 0
            screenShareType = 0
            showWatermark = false
            watermarkValue = ""
            showWatermarkRecord = true
            autoRotationAutoOpen = 0
            mIsOpenBrowser = false
            mCurrentShareStage = ShareStage.UNSYNC_UNFOLLOW
            // Clears the follow relations, follow state and sync status; the sync URL is kept.
            clearBrowserData()
            isCameraInUse = false
            isWall = false
            mIsAppToBackground = false
            mIsPhoto = false
            mIsLockMode = false
            lockList.clear()
            classTitle = ""
            banVideoOnScreenShareStage = 3
            banToolsOnScreenShare = 0
            maxShowTools = 2
            mJoinMap.clear()
            isNeedRefreshPowerProgress = false
            mDecoderList.clear()
            mClassConfigData = null
            allMicOpenRange = 1
            watermarkOpacity = 10
            watermarkWordSizePad = 24
            watermarkWordSizePhone = 12
            watermarkDynamicSpeed = 0
            isOpenGift = false
            giftIntegral = 0L
            totalScore = 0L
            numOfParticipants = 0
            mOpenGift = false
            isOpenMicGain = false
            raisingTime = 5
            // Same initial value as the field declaration.
            controlVideoType = ControlVideoType.ToBlackboard
            teacherPlayCupSound = false
            browserHomeUrl = ""
            cupAnimationShowLimit = false
            cupAnimationLimitTitle = ""
            isIntersects = false
            isOpenMediaSpeedInClass = false
            displayedCoursewareNum = 1
            staggeredCoursewareNum = 1
            cancelSyncCourseware = false
            downSpeedLimit = 0L
            upSpeedLimit = 0L
            // The controller is a val, so it is reset in place rather than replaced.
            reminderMessageControl.reset()
            singlePlatformCount = 0
            fixedPlatformCount = 0
            singleColumnPlatformCount = 0
            // This is the only write to this count in this class.
            currentSeatModeMaxPlatformCount = 0
            openOnlyShowHostVideoNum = 1
            themeInfo = ThemeInfo.DEFAULT
            isHasGoOnSignal = false
            micAutoCup = false
        }

        /**
         * Stores the flag without logging; initData and clearAll also write it directly.
         */
        fun setBrowserState(isOpen: Boolean) {
            this.mIsOpenBrowser = isOpen
        }

        // Property form of setBrowserState.
        var browserState: Boolean
            get() = mIsOpenBrowser
            /**
             * Renamed on the JVM to avoid clashing with setBrowserState(Boolean).
             */
            @JvmName("putBrowserState") set(value) = setBrowserState(value)

        /**
         * 清空浏览器同步信息
         */
        fun clearBrowserData() {
            // mBrowserSyncUrl and mIsOpenBrowser are not touched here; callers that need them
            // reset set them on their own, as clearAll does for mIsOpenBrowser.
            this.mBrowserFollowRelations.clear()
            this.mBrowserFollowStatus = 0
            this.mBrowserFollowUid = -1
            this.mBrowserSyncStatus = 0
        }

        /**
         * Adding a uid that is already present just overwrites its 0 with another 0.
         */
        fun addJoinMap(uid: Long) {
            LogUtils.debugI(_CLASS_TAG, "JoinMap add uid:%s", uid)
            mJoinMap[uid] = 0
        }

        /**
         * Removing a uid that is not in the map has no effect apart from the log line.
         */
        fun removeJoinMap(uid: Long) {
            LogUtils.debugI(_CLASS_TAG, "JoinMap remove uid:%s", uid)
            mJoinMap.remove(uid)
        }

        /**
         * Logs every change before storing it.
         */
        fun setActualSeatDrawerState(isOpen: Boolean) {
            LogUtils.debugI(_CLASS_TAG, "setActualSeatDrawerState=$isOpen")
            actualSeatDrawerMode = isOpen
        }

        // Property form of setActualSeatDrawerState.
        var actualSeatDrawerState: Boolean
            get() = actualSeatDrawerMode
            /**
             * Renamed on the JVM to avoid clashing with setActualSeatDrawerState(Boolean).
             */
            @JvmName("putActualSeatDrawerState") set(value) = setActualSeatDrawerState(value)

        /**
         * Writes mConfigData only; clearAll clears mClassConfigData, not this one.
         */
        fun updateDisplayData(configData: ConfigData?) {
            mConfigData = configData
        }

        /**
         * 分组内是否有播放控制权限
         * @return Boolean
         */
        fun isHaveAuthInGroup(): Boolean {
            // A null detail or courseware counts as no playback control.
            return detail?.courseware?.isPlayControl == true
        }

        /**
         * 是否可以拖动白板的音频和视频窗口
         */
        val isAudioOrVideoHavePermission: Boolean
            get() {
                // In the main room the rule for dragging courseware applies; inside a group the
                // user needs group playback control and isUserTools.
                return if (ConstantUtils.isMyselfInMainRoom()) {
                    isCourseCanDragScale
                } else {
                    isHaveAuthInGroup() && isUserTools
                }
            }

        /**
         * 获取是否能拖动/放大缩小课件
         * @return Boolean
         */
        val isCourseCanDragScale: Boolean
            get() {
                // Teaching roles always may; students need both isControlView and isUserTools;
                // roles for which neither isTeach nor isStudent holds get false.
                return ConstantUtils.isTeach(roleType) || (ConstantUtils.isStudent(roleType) && isControlView && isUserTools)
            }

        /**
         * 判断是否为分组的组长
         */
        val isMyselfGroupLeader: Boolean
            get() {
                // Compares the user's uid with ownGroupLeader only outside the main room, so a
                // leader id left over from earlier has no effect while ownGroupId is 0.
                return (!isMainGroup && NeuApiUtils.instance.mySelfUId == ownGroupLeader)
            }

        /**
         * 判断自己是否是主课堂
         */
        val isMainGroup: Boolean
            get() {
                // 0 marks the main classroom, as set by setSelfGroupId(0L) for teachers and
                // assistants who enter a group.
                return ownGroupId == 0L
            }

        val isControlView: Boolean
            /**
             * 获取是否可以控制整个页面
             */
            get() {
                // Students and invigilators depend on the signal's courseware isOthers flag, and a
                // missing detail means false; every other role gets true.
                return when {
                    ConstantUtils.isStudentOrInvigilator(this.roleType) -> {
                        detail?.courseware?.isOthers == true
                    }

                    else -> {
                        true
                    }
                }
            }
        val isControlPPTNext: Boolean
            /**
             * 获取是否可以控制课件翻页操作
             */
            get() {
                // Same pattern as isControlView, using the courseware isMouse flag for page
                // turning.
                return when {
                    ConstantUtils.isStudentOrInvigilator(this.roleType) -> {
                        detail?.courseware?.isMouse == true
                    }

                    else -> {
                        true
                    }
                }
            }
        val isScroll: Boolean

            /**
             * 获取PPT上下滑动
             */
            get() {
                // Same pattern, using the whiteboard isScroll flag; other roles can always scroll.
                return when {
                    ConstantUtils.isStudentOrInvigilator(this.roleType) -> {
                        detail?.whiteboard?.isScroll == true
                    }

                    else -> {
                        true
                    }
                }
            }

        /**
         * 是否显示白板工具
         * @return Boolean
         */
        fun isShowTools(): Boolean {
            // Students and invigilators see whiteboard tools only when the whiteboard isOthers
            // flag is true.
            return when {
                ConstantUtils.isStudentOrInvigilator(this.roleType) -> {
                    detail?.whiteboard?.isOthers == true
                }

                else -> {
                    true
                }
            }
        }

        /**
         * 聊天是否可以上传图片
         */
        fun isIMUploadImg(): Boolean {
            // This check reads isOthers directly on detail rather than on courseware or
            // whiteboard.
            return when {
                ConstantUtils.isStudentOrInvigilator(this.roleType) -> {
                    detail?.isOthers == true
                }

                else -> {
                    true
                }
            }
        }

        /**
         * 设备检测等级为3或4时返回true
         */
        val isForbidActionEndFalseState: Boolean
            get() = ConstantUtils.DEVICE_CHECK_GRADE.let {
                // True only for device check grades 3 and 4; every other grade gives false.
                it == 3 || it == 4
            }

        /**
         * Set in initData from the entity's isTeacherPlayCupSound(); false after clearAll.
         */
        var teacherPlayCupSound: Boolean = false

        /**
         * 是否允许拖动视频
         * @return Boolean
         */
        val isAllowDragVideo: Boolean
            get() {
                // Teaching roles always may; anyone else must be the leader of their group while
                // groups are running (status 2).
                return ConstantUtils.isTeach(this.roleType) || (isMyselfGroupLeader && isGroupStarting())
            }
        val isAllowModifyName: Boolean
            get() {
                // Only model 1 allows renaming; this value is set elsewhere and reset to 0 by
                // clearAll.
                return nameModifyModel == 1
            }

        /**
         * Set by initData only, where answerBoardScale must equal 1.
         */
        var isOpenNewAnswerBoard = false

        @JvmField
        var controlVideoType: ControlVideoType = ControlVideoType.ToBlackboard
        /**
         * Written only from the host_only preference in initData; clearAll leaves it unchanged.
         */
        var onlyShowHostVideo = false

        /**
         * initData sets it back to true, and isSubIsScreenJoin to false, on every entry.
         */
        var isSubNeedSave = true

        /**
         * 后台状态
         */
        var mIsAppToBackground = false

        /**
         * 是否拍照
         */
        var mIsPhoto = false

        /**
         * Cleared to false by initData; nothing here sets it to true.
         */
        var isSpecifyRecord = false

        var isSubIsScreenJoin = false

        /**
         * 是否需要刷新黑板
         */
        var isNeedRefreshBlackboard = false

        /**
         * 更新座位模式
         */
        fun updateSeatMode(mode: Int) {
            // Any value is stored as given, with no range check; clearAll restores 3.
            LogUtils.debugI(_CLASS_TAG, "updateSeatMode mode:%d", mode)
            seatMode = mode
        }

        /**
         * Copied from the entity's onlyHostVideoNum; clearAll restores 1.
         */
        var openOnlyShowHostVideoNum = 1
        /**
         * Stores the mode change after logging it.
         */
        fun updateChangeMode(changeMode: Int) {
            LogUtils.debugI(_CLASS_TAG, "updateChangeMode mode:%d", changeMode)
            this.isChangeMode = changeMode
        }

        /**
         * Logs the value and stores it without validation.
         */
        fun updateSeatSingleDrawerMode(changeMode: Int) {
            LogUtils.debugI(_CLASS_TAG, "updateSeatSingleDrawerMode mode:%d", changeMode)
            this.seatSingleDrawerMode = changeMode
        }

        /**
         * Replaces the object whole, which the screenData getter then returns.
         */
        fun updateScreenData(screenData: ScreenData) {
            mScreenData = screenData
        }

        /**
         * Replaces all six watermark values at once after initData has set them;
         * showWatermarkRecord is not part of this call and keeps its value.
         */
        @JvmStatic
        fun setWatermarkConfigure(
            showWatermark: Boolean,
            watermarkValue: String?,
            watermarkOpacity: Int,
            watermarkWordSizePad: Int,
            watermarkWordSizePhone: Int,
            watermarkDynamicSpeed: Int
        ) {
            this.showWatermark = showWatermark
            this.watermarkValue = watermarkValue
            this.watermarkOpacity = watermarkOpacity
            this.watermarkWordSizePad = watermarkWordSizePad
            this.watermarkWordSizePhone = watermarkWordSizePhone
            this.watermarkDynamicSpeed = watermarkDynamicSpeed
        }

        /**
         * Set in initData to whether the entity's geometricFigure equals 1.
         */
        var isShowGeometricFigure = false
        /**
         * The geometric figure and rotation flags below are true only when the entity value is
         * exactly 1.
         */
        var isGeometricFigureEdit = false
        /**
         * Comes from the entity's elementRotation field.
         */
        var isElementRotation = false

        /**
         * 图片是否可以旋转
         */
        var isPictureRotation = false

        /**
         * 填充样式
         */
        var isFigureFilling = false

        /**
         * 图形选择模式是否为相交
         */
        var isIntersects = false

        /**
         * 是否开启课堂内的倍速播放
         */
        var isOpenMediaSpeedInClass = false

        /**
         * 取消同步课件
         */
        var cancelSyncCourseware = false

        /**
         * Set in initData from the entity's exportCourseware field being 1.
         */
        var isMechanismCanExportCourse = false

        /**
         * Copied from the entity by initData and set to 0 by clearAll.
         */
        @JvmField
        var downSpeedLimit: Long = 0

        /**
         * Set to 0 by clearAll, like downSpeedLimit.
         */
        @JvmField
        var upSpeedLimit: Long = 0

        /**
         * One controller serves the whole process: initData adds types to it and clearAll resets
         * it.
         */
        @JvmField
        val reminderMessageControl: ReminderMessageControl = ReminderMessageControl()

        /**
         * The three platform counts below are copied from the entity and set to 0 by clearAll.
         */
        @JvmField
        var singlePlatformCount = 0

        /**
         * Taken from the entity's fixedPlatformCount.
         */
        @JvmField
        var fixedPlatformCount = 0

        /**
         * Taken from the entity's singleColumnPlatformCount.
         */
        @JvmField
        var singleColumnPlatformCount = 0

        /**
         * Only clearAll writes this here, setting it to 0.
         */
        @JvmField
        var currentSeatModeMaxPlatformCount = 0

        /**
         * 共享屏幕时视频的最大人数
         */
        var maxSharedScreenPeopleNumber = 1

        /**
         * Copied from the entity by initData; clearAll restores 3, matching the declared value.
         */
        var banVideoOnScreenShareStage = 3

        /**
         * Copied from the entity; 0 after clearAll.
         */
        var banToolsOnScreenShare: Int = 0
        /**
         * Copied from the entity; clearAll restores 2.
         */
        var maxShowTools = 2

        /**
         * Never null: initData substitutes DEFAULT for a missing theme.
         */
        @JvmField
        var themeInfo: ThemeInfo = ThemeInfo.DEFAULT

        /**
         * Copied by initData, but clearAll does not reset it.
         */
        var studentDragToolWindow = false

        /**
         * Copied from the entity at the end of initData; false after clearAll.
         */
        @JvmField
        var micAutoCup = false
    }
}
