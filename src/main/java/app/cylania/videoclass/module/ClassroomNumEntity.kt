/*
 * Models the settings of one classroom session as parsed from JSON. ClassroomNumEntity keeps one
 * property per server key through @SerializedName, and its nested data classes hold the grouped
 * sub-objects for permissions, browser-follow links, course extras and the slider. The top-level
 * watermark pair turns the integer watermarkOpacity percentage into a float alpha. Because the
 * entity is a data class, equals, hashCode and copy cover every constructor property, and copy is
 * shallow, so a copy shares its lists and nested objects with the source. The @Deprecated marks on
 * chatGroupId and watermark only raise Kotlin warnings; Gson still fills both properties.
 */
package app.cylania.videoclass.module

import app.cylania.videoclass.module.group.GroupInfo
import com.google.gson.annotations.SerializedName

/**
 * Equals getAlphaByWatermarkTransparency(10), the alpha produced by the default watermarkOpacity
 * of 10, so using it gives the same result as a session whose opacity kept that default.
 */
const val DEFAULT_WATER_MARK_ALPHA = 0.1f
/**
 * Converts to Float before dividing, which keeps the fraction that integer division would drop: 35
 * / 100 as Int would be 0, while here 35 gives 0.35, 10 gives 0.1 and 100 gives 1.0. The input is
 * not clamped, so 150 yields 1.5 and -20 yields -0.2, and any range check is left to the caller.
 * Because the parameter is an Int, a fractional percentage such as 12.5 cannot be passed in.
 */
fun getAlphaByWatermarkTransparency(watermarkTransparency: Int): Float {
    return watermarkTransparency.toFloat() / 100
}


/**
 * Many parameters have no default, so Kotlin generates no no-argument constructor. With Gson's
 * default setup, instances are then allocated without running the constructor at all. A key
 * missing from the JSON leaves its property at null, 0 or false instead of the default written
 * here: picMonitorInterval stays 0, not 30, and tools stays null, not an empty list. Non-null
 * types such as String or CourseExts can then hold null. The defaults take effect only when Kotlin
 * code calls the constructor, and each such call builds fresh empty lists, so instances never
 * share them.
 */
data class ClassroomNumEntity(

        @SerializedName("allBanMic")            var allBanMic: Boolean,                            //全体是否禁麦
        @SerializedName("allowInvite")          var allowInvite: Boolean,                          //是否允许邀请
        @SerializedName("bannedCamera")         var bannedCamera: Boolean,                         //是否禁用摄像头
        @SerializedName("bannedMic")            var bannedMic: Boolean,                            //是否禁用麦克风
        @SerializedName("bitrate")              var bitrate: Int,                                  //码率

        @SerializedName("cattendance")          var cattendance: Int,                              // 考勤状态
        @SerializedName("classRecord")          var classRecord: Int,                              // 课堂录制

        @SerializedName("classroomNum")         var classroomNum: Int,                             // 课堂
        @SerializedName("classroomTypeEnum")    var classroomTypeEnum: Int,                        // 课堂类型
        @SerializedName("courseExts")           var courseExts: CourseExts,

        @SerializedName("decodeMode")           var decodeMode: String,                            //解码模式
        @SerializedName("extraTime")            var extraTime: Long,                               //延时时间
        @SerializedName("lessonEndTime")        var lessonEndTime: Long,                           //下课时间
        @SerializedName("lessonStartTime")      var lessonStartTime: Long,                         //上课时间

        @SerializedName("picMonitor")           var picMonitor: Boolean = false,                   //定时拍照开关
        @SerializedName("picMonitorInterval")   var picMonitorInterval: Long = 30,                 //多久拍一次
        @SerializedName("rotateInterval")       var rotateInterval: Long = 30,                     //多久轮巡一次

        @SerializedName("platformCount")        var platformCount: Int,                            // 平台数量
        @SerializedName("readyTime")            var readyTime: Long,                               // 等待时间
        @SerializedName("resolutionType")       var resolutionType: String,                        //分辨率类型
        @SerializedName("sessionId")            var sessionId: Long,                               // 教室id
        @SerializedName("startTime")            var startTime: Long,                               //开始时间
        @SerializedName("teacher")              var teacher: Long,                                 //老师id

        @SerializedName("schoolId")             var schoolId: String,                              //学校id
        @SerializedName("lessonId")             var lessonId: String,                              //课程号
        @Deprecated("已弃用，服务端不返回")
        @SerializedName("chatGroupId")          var chatGroupId: String,                           //课程群组号
        @SerializedName("recordStatus")         var recordStatus: Int,                             //录制模式
        @SerializedName("cloudRecord")          var cloudRecord: Int,                              //云录制开关
        @SerializedName("cloudRecordBitrate")   var cloudRecordBitrate: Int,                       //云录制编码码率
        @SerializedName("cloudRecordBitrateMac")var cloudRecordBitrateMac: Int,                       //mac云录制编码码率
        @SerializedName("localRecord")          var localRecord: Int,                              //本地录制开关
        @SerializedName("subERUratio")          var subERUratio: Int,                              //订阅流的分辨率
        @SerializedName("tools")                var tools: MutableList<ToolsEntry> = mutableListOf(),   //工具列表
        @SerializedName("screenNumber")         var screenNumber: Int,                             //占屏人数设置
        @SerializedName("liveRoomId")           var liveRoomId: String,                            //直播房间号

        @SerializedName("showInvite")           var showInvite: Boolean,                    // 是否显示邀请按钮
        @SerializedName("joinUrl")              var joinUrl: String,                        // 加入链接
        @SerializedName("shareBitrate")         var shareBitrate: Long,                     // 共享码率
        @SerializedName("defaultMic")           var defaultMic: Int,                        // 默认打开麦克风
        @SerializedName("defaultCamera")        var defaultCamera: Int,                     // 默认打开摄像头
        @SerializedName("showAudit")            var showAudit: Boolean,                     // 是否显示学员审核
        @SerializedName("audit")                var audit: Boolean,                         // 审核
        @SerializedName("auditMembers")         var auditMembers: ArrayList<StudentCheckItemData> = arrayListOf(),  // 审核名单
        @SerializedName("privateChat")          var privateChat: Boolean,                   // 私聊是否开启 true：开启 false：关闭
        @SerializedName("forceRecord")          var forceRecord: Boolean,                   // 强制录制
        @SerializedName("permission")           var permission: Permission,                 // 权限控制
        @SerializedName("packageCode")          var packageCode: Int,                       // 套餐编码
        @SerializedName("maxCount")             var maxCount: Int,                          // 课堂可进入最大人数
        @SerializedName("roleType")             var roleType: Int,                          // 角色
        @SerializedName("bgColor")              var bgColor: Int = 0,                       // 背景色
        @SerializedName("bgImg")                var bgImg: String = "",                     // 背景图
        @SerializedName("sessionType")          var sessionType: Int,                       // 课程类型
        @Deprecated("use showWatermark", ReplaceWith("showWatermark"))
        @SerializedName("watermark")            var watermark: Int = 0,                     // 是否开启水印
        @SerializedName("memberLocalRecord")    var memberLocalRecord: Boolean = false,     // 控制学生是否本地录制
        @SerializedName("gatherSpeech")         var gatherSpeech: Boolean = false,          // 集中发言权限控制
        @SerializedName("enableBrowser")        var enableBrowser: Boolean = false,         // 网页权限控制
        @SerializedName("slider")               var slider: Slider,                         // 翻页器
        @SerializedName("blackboardMic")        var blackboardMic: Int = 0,                 // 麦克风课堂设置回显
        @SerializedName("blackboardAuth")       var blackboardAuth: Int = 0,                // 麦克风课堂设置回显
        @SerializedName("coursewareCacheMaxSize") var coursewareCacheMaxSize: Int,          // 课件的最大缓存值
        @SerializedName("blackboardUpMic")      var blackboardUpMic: Boolean = false,       // 老师是否允许学生上麦
        @SerializedName("blackboardDownMic")    var blackboardDownMic: Boolean = false,     // 老师是否允许学生下麦
        @SerializedName("hostOnly")             var hostOnly: Int = 0,                      // 老师权限配置
        @SerializedName("studentDragToolWindow") var studentDragToolWindow: Boolean = false,// 学生是否可拖动工具窗口
        @SerializedName("closeToSpeaker")       var closeToSpeaker: Boolean,                   // 关闭扬声器
        @SerializedName("blackboardLocation")   var blackboardLocation: Int,                // 电子白板课件课件位置信息
        @SerializedName("hideRoster")           var hideRoster: Boolean,                    // 学生隐藏名单
        @SerializedName("groupInfo")            var groupInfo: GroupInfo? = null,           // 组队信息
        @SerializedName("groupDiscuss")         var groupDiscuss: Boolean,                  // 开启小组讨论
        @SerializedName("geometrySketchpad")    var geometrySketchpad: Boolean = false,     // 开启几何画板
        @SerializedName("brushStroke")          var brushStroke: Boolean = false,           // 开启画笔
        @SerializedName("brushStrokeMode")      var brushStrokeMode: Int = 1,               // 画笔模式
        @SerializedName("brushMode")            var brushMode: Int = 0,                     // 画笔展示模式
        @SerializedName("screenShareType")      var screenShareType: Int = 0,               // 屏幕分享类型
        @SerializedName("showWatermark")        var showWatermark: Boolean = false,         // 是否开启水印
        @SerializedName("watermarkValue")       var watermarkValue: String = "",            // 水印内容配置
        @SerializedName("showWatermarkRecord")  var showWatermarkRecord: Boolean = true,    // 录制视频中是否带水印
        @SerializedName("autoRotationAutoOpen") var autoRotationAutoOpen: Int = 0,          // 自动轮巡是否开启
        @SerializedName("micAutoCup")           var micAutoCup: Boolean = false,            // 上麦是否自动发奖杯
        @SerializedName("showDragHallTime")     var showDragHallTime: Boolean = true,       // 拖动控制栏显示大厅时间
        @SerializedName("enableBrowserFollow")  var enableBrowserFollow: Int = 0,           // 网页跟随
        @SerializedName("browserStatus")        var browserStatus: Int = 0,                 // 浏览器状态
        @SerializedName("browserSyncStatus")    var browserSyncStatus: Int = 0,             // 浏览器跟踪状态
        @SerializedName("browserSyncUrl")       var browserSyncUrl: String = "",            // 浏览器跟踪状态链接
        @SerializedName("browserFollowStatus")  var browserFollowStatus: Int = 0,           // 浏览器跟随状态
        @SerializedName("browserFollowUid")     var browserFollowUid: Long = -1,            // 浏览器跟随UID
        @SerializedName("browserFollowRelations") var browserFollowRelations: ArrayList<BrowserFollowRelations> = arrayListOf(), // 浏览器跟随关系
        @SerializedName("watermarkOpacity")     var watermarkOpacity: Int = 10,             // 水印透明度
        @SerializedName("watermarkWordSizePad") var watermarkWordSizePad: Int = 24,         // pad段水印文字大小
        @SerializedName("watermarkWordSizePhone") var watermarkWordSizePhone: Int = 12,     // 手机端水印文字大小
        @SerializedName("lastJoinTime")         var lastJoinTime: Long = -1,                // 课堂最后一次加入时间
        @SerializedName("geometricFigure")      var geometricFigure: Int = 0,               // 几何图形
        @SerializedName("lockScreen")           var lockScreen: Int = 0,                    // 锁屏状态
        @SerializedName("banVideoOnScreenShareStage") var banVideoOnScreenShareStage: Int = 3, // 屏幕共享时是否禁用台上视频
        @SerializedName("banToolsOnScreenShare") var banToolsOnScreenShare: Int,            // 屏幕共享时是否禁用工具
        @SerializedName("maxShowTools")         var maxShowTools: Int,                      // 屏幕共享时工具的最大数量
        @SerializedName("geometricFigureEdit")  var geometricFigureEdit: Int = 0,           // 画板可否编辑状态
        @SerializedName("elementRotation")      var elementRotation: Int = 0,               // 是否开启元素框旋转
        @SerializedName("pictureRotation")      var pictureRotation: Int = 0,               // 是否开启图片旋转
        @SerializedName("figureFilling")        var figureFilling: Int = 0,                 // 画板图形填充状态
        @SerializedName("useOldClicker")        var useOldClicker: Boolean = false,         // 是否使用旧版翻页器
        @SerializedName("exportCourseware")     var exportCourseware: Int = 0,         // 是否能导出课件
        @SerializedName("cupAnimationRandom")   var cupAnimationRandom: Boolean = false,    // 动画是否随机打开
        @SerializedName("cupAnimationAll")      var cupAnimationAll: List<String>,          // 动画集合配置
        @SerializedName("cupAnimationId")       var cupAnimationId: String = "1",           // 当前选中动画样式id
        @SerializedName("platformUpAutoCup")    var platformUpAutoCup: Int,                 // 上讲台自动发奖杯
        @SerializedName("platformDownAutoCup")  var platformDownAutoCup: Int,               // 下讲台自动发奖杯
        @SerializedName("micOpenMotion")        var micOpenMotion: Int,                     // 开麦动效
        @SerializedName("answerBoardScale")     var answerBoardScale: Int = 0,              // 答题板缩放状态
        @SerializedName("mediaSpeedInClass")     var mediaSpeedInClass: Int = 0,              // 课堂媒体倍速
        @SerializedName("answerBoardPersonNum") var answerBoardPersonNum: Int = 30,         // 人数限制
        @SerializedName("answerBoardPageNum")   var answerBoardPageNum: Int = 5,            // 页数限制
        @SerializedName("answerBoardPageImageNum") var answerBoardPageImageNum: Int = 5,    // 页内图片限制
        @SerializedName("allMicOpenRange")      var allMicOpenRange: Int = 1,               // 全部开麦范围
        @SerializedName("watermarkDynamicSpeed")var watermarkDynamicSpeed: Int,             // 水印运动速度
        @SerializedName("showGift")             var showGift: Boolean,                      // 礼物
        @SerializedName("openGift")             var openGift: Boolean,                      // 礼物
        @SerializedName("raisingTime")          var raisingTime: Int,                       // 举手时间
        @SerializedName("handUpToSeat")          var handUpToSeat: Int,                       // 举手是否可入座
        @SerializedName("teacherPlayCupSound")  var teacherPlayCupSound: Int,               // 奖杯音效是否开启（1为开启）
        @SerializedName("browserHomeUrl")       var browserHomeUrl: String? = "",             // 浏览器主页地址
        @SerializedName("cupAnimationShowLimit") var cupAnimationShowLimit: Boolean = false,     // 文字是否有上限限制
        @SerializedName("cupAnimationLimitZh")   var cupAnimationLimitZh: String = "",              // 中文上限
        @SerializedName("cupAnimationLimitEn")   var cupAnimationLimitEn: String = "",              // 英文上限
        @SerializedName("graphicsSelectMode")      var graphicsSelectMode: Int = 1,             // 图形选择模式
        @SerializedName("displayedCoursewareNum")  var displayedCoursewareNum: Int,             // 展示课件数量
        @SerializedName("staggeredCoursewareNum")  var staggeredCoursewareNum: Int,             // 交错展示课件数量
        @SerializedName("cancelSyncCourseware")  var cancelSyncCourseware: Int,             // 取消课件同步
        @SerializedName("downSpeedLimit")           var downSpeedLimit: Long,                   // 下载速度限制
        @SerializedName("upSpeedLimit")           var upSpeedLimit: Long,                        // 上传速度限制
        @SerializedName("showMsgTypes")           var showMsgTypes: List<String>,              // 展示的消息类型
        @SerializedName("singlePlatformCount") var singlePlatformCount: Int,                  // 单讲台数量
        @SerializedName("fixedPlatformCount") var fixedPlatformCount: Int,                  // 固定讲台数量
        @SerializedName("singleColumnPlatformCount") var singleColumnPlatformCount: Int,    // 单列讲台数量
        @SerializedName("videoNumOnScreenShare") var videoNumOnScreenShare: Int = 1,                     // 共享屏幕时视频数量
        @SerializedName("onlyHostVideoNum") var onlyHostVideoNum: Int = 1,                               // 仅老师视频模式 视频数量
        @SerializedName("themeInfo") val themeInfo: ThemeInfo?,                                          // 主题色配置

) {
        // Groups the per-feature entries read from the "permission" key. Both record and
        // screenShare are non-null PermissionSub values with no default, so a JSON object that
        // omits one of them still leaves that property null after Gson parsing. Permission is
        // nested, not inner, so it holds no reference to the enclosing entity and can be built,
        // copied or compared on its own.
        data class Permission(
                @SerializedName("record")       var record: PermissionSub,
                @SerializedName("screenShare")  var screenShare: PermissionSub,
        )

        // available and visible are independent booleans, so all four combinations can arrive from
        // the server, and code reading an entry has to check both rather than infer one from the
        // other. iconType is kept as the raw Int from the "iconType" key with no mapping applied
        // here.
        data class PermissionSub(
                @SerializedName("available")    var available: Boolean,
                @SerializedName("iconType")    var iconType: Int,
                @SerializedName("visible")      var visible: Boolean,
        )

        // One element of the outer browserFollowRelations list, linking uid to relativeUid
        // together with a deviceType code. Nothing in the class prevents the same uid from
        // appearing in several elements, so code that looks up a relation must decide how to treat
        // repeats. The outer list defaults to a new empty ArrayList on each Kotlin constructor
        // call.
        data class BrowserFollowRelations(
                @SerializedName("uid")          var uid: Long,                           // 浏览器跟随UID
                @SerializedName("deviceType")   var deviceType: Int,                     // 设备类型
                @SerializedName("relativeUid")  var relativeUid: Long,                   // 浏览器跟随关系
        )

        // Only the exact value 1 counts as on: 1 returns true, while 0, 2 or -1 all return false.
        // If Gson finds no "teacherPlayCupSound" key, the field stays 0 and the sound reads as
        // off. The stored field remains an Int, so switching it means writing 1 or 0 rather than a
        // Boolean.
        fun isTeacherPlayCupSound(): Boolean {
                return teacherPlayCupSound == 1
        }

        // Holds the "courseExts" sub-object, with music as an Int code and screen as a String. Its
        // constructor has no defaults, so a parsed object missing either key leaves music at 0 or
        // screen null.
        data class CourseExts(
                @SerializedName("music")    var music: Int,
                @SerializedName("screen")   var screen: String,
        )

        // Every parameter has a default, so the JVM class also gets a no-argument constructor.
        // Gson uses it, which means a missing key here really does keep slider 0, sliderSn "" and
        // sliderMode 1, unlike in the outer entity. The sliderMode property is read from the JSON
        // key "mode", so renaming the property is harmless, but the key string must stay as
        // written.
        data class Slider(
                @SerializedName("slider")       var slider: Int = 0,            // 翻页器
                @SerializedName("sliderSn")     var sliderSn: String = "",      // 翻页器SN号
                @SerializedName("mode")         var sliderMode: Int = 1,        // 翻页器模式
        )
}
