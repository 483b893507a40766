/*
 * Declares the Retrofit HTTP endpoints the classroom client calls, covering classroom state and
 * members, group discussion, audit, gifts, courseware, devices and file uploads. Retrofit builds
 * each request from the method's annotations. It fills path segments from @Path arguments, query
 * strings from @Query and @QueryMap, and the request body from @Body maps or multipart parts, and
 * it decodes every reply into BaseDataEntity. All methods but the two suspend ones return a cold
 * RxJava Observable, so nothing is sent until something subscribes, and each new subscription
 * issues the request again. Paths starting with a slash resolve against the host root, while paths
 * without one are appended to the base URL's path, so the two forms reach the same endpoint only
 * when the base URL has no path.
 */
package app.cylania.videoclass.http

import androidx.annotation.Keep

import app.cylania.base.BaseDataEntity
import app.cylania.cloudstorage.outclass.databean.PreviewCourseBean
import app.cylania.course.SchoolEntity
import app.cylania.http.annotation.RetryWhenError
import app.cylania.videoclass.control.small.gift.data.GiftListData
import app.cylania.videoclass.control.small.gift.data.ReceiveGiftData
import app.cylania.videoclass.module.AllPermissionEntity
import app.cylania.videoclass.module.AuditStateBean
import app.cylania.videoclass.module.ClassDetails
import app.cylania.videoclass.module.ClassMembersEntity
import app.cylania.videoclass.module.Classroom
import app.cylania.videoclass.module.ClassroomNumEntity
import app.cylania.videoclass.module.CourseConvertResultBean
import app.cylania.videoclass.module.CourseHandEntity
import app.cylania.videoclass.module.CourseStateEntity
import app.cylania.videoclass.module.CourseVideoEntity
import app.cylania.videoclass.module.CourseWareData
import app.cylania.videoclass.module.DefaultDeviceBean
import app.cylania.videoclass.module.DeviceEntity
import app.cylania.videoclass.module.InvigilatorImgResp
import app.cylania.videoclass.module.MemberInfoEntity
import app.cylania.videoclass.module.QueryCourseData
import app.cylania.videoclass.module.QueryHomePageInfoBean
import app.cylania.videoclass.module.RequestRotationResponseEntity
import app.cylania.videoclass.module.SchoolStatusEntity
import app.cylania.videoclass.module.group.AuditionData
import app.cylania.videoclass.module.group.GroupAdJust
import app.cylania.videoclass.module.group.GroupList
import app.cylania.videoclass.module.group.GroupResult

import io.reactivex.Observable

import okhttp3.MultipartBody

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

@Keep
@JvmSuppressWildcards
interface NeuClassApi {

    /**
     * 点击跳转第三方班级接口
     */
    @GET("/edu_appserver/classroom/joinUrl")
    fun getThirdClassEntry(@Query("joinCode") courseNumber: String): Observable<BaseDataEntity<String>>

    /**
     * 创建直播教室
     */
    @POST("/edu_appserver/classroom/createLive/{sessionId}")
    fun createLive(@Path("sessionId") sessionId: Long): Observable<BaseDataEntity<String>>

    /**
     * 发奖杯
     */
    @POST("/edu_appserver/classroom/awardCup/{sessionId}")
    fun requestAward(@Path("sessionId") sessionId: Long?, @Body params: Map<String, Any?>): Observable<BaseDataEntity<Any>>

    /**
     * 下发奖杯
     */
    @POST("/edu_appserver/classroom/cup/{sessionId}")
    fun giveCourseCup(@Path("sessionId") sessionId: Long?, @Body params: Map<String, Any?>): Observable<BaseDataEntity<Any>>

    /**
     * 查询教室状态
     */
    @RetryWhenError(retryWhenInvalidToken = true)
    @GET("/edu_appserver/classroom/state/{sessionId}")
    fun getCourseState(@Path("sessionId") sessionId: Long?): Observable<BaseDataEntity<CourseStateEntity>>

    /**
     * 轮播
     */
    @POST("/edu_appserver/classroom/carousel")
    fun requestRotation(@Body params: Map<String, Any?>): Observable<BaseDataEntity<RequestRotationResponseEntity>>

    /**
     * 开始分组讨论
     */
    @POST("/edu_appserver/classroom/startGroupDiscussion/{sessionId}")
    fun startGroupDiscussion(@Path("sessionId") sessionId: Long, @Body params: Map<String, Any?>): Observable<BaseDataEntity<GroupResult>>

    /**
     * 分组讨论预览
     */
    @POST("/edu_appserver/classroom/previewGroupDiscussion/{sessionId}")
    fun previewGroupDiscussion(@Path("sessionId") sessionId: Long, @Body params: Map<String, Any?>): Observable<BaseDataEntity<GroupList>>

    /**
     * 查询房间成员
     */
    @RetryWhenError(retryWhenInvalidToken = true)
    @GET("edu_appserver/classroom/member-list/{sessionId}")
    fun getClassMembers(@Path("sessionId") sessionId: Long?): Observable<BaseDataEntity<ClassMembersEntity>>

    /**
     * 设备初始化
     */
    @POST("/edu_appserver/classroom/device")
    fun setCourseDevice(@Body params: Map<String, Any?>): Observable<BaseDataEntity<String>>

    /**
     * 获取单个教室成员信息
     */
    @RetryWhenError(maxRetries = 3, retryWhenInvalidToken = true)
    @GET("/edu_appserver/classroom/members/{sessionId}/{uid}")
    fun getSingleMember(@Path("sessionId") sessionId: Long?, @Path("uid") uid: Long?): Observable<BaseDataEntity<MemberInfoEntity>>

    /**
     * 上台
     */
    @POST("/edu_appserver/classroom/platform-top")
    fun givePlatform(@Body params: Map<String, Any?>): Observable<BaseDataEntity<String>>

    @POST("/edu_appserver/classroom/leave")
    fun setCourseLeave(@Body params: Map<String, Any?>): Observable<BaseDataEntity<String>>

    /**
     * 举手状态
     */
    @POST("/edu_appserver/classroom/hand")
    fun courseHand(@Body params: Map<String, Any?>): Observable<BaseDataEntity<CourseHandEntity>>

    /**
     * 点播状态
     */
    @POST("/edu_appserver/classroom/video")
    fun setCourseVideo(@Body params: Map<String, Any?>): Observable<BaseDataEntity<CourseVideoEntity>>

    /**
     * 开始录制
     */
    @POST("/edu_appserver/classroom/record")
    fun record(@Body params: Map<String, Any?>): Observable<BaseDataEntity<Boolean>>

    /**
     * 开启/关闭老师模式
     */
    @POST("/edu_appserver/classroom/host-only")
    fun setHostOnly(@Body params: Map<String, Any?>): Observable<BaseDataEntity<Boolean>>

    /**
     * 锁屏
     */
    @POST("/edu_appserver/classroom/lockScreen")
    fun lockScreen(@Body params: Map<String, Any?>): Observable<BaseDataEntity<Boolean>>

    /**
     * 删除分组
     */
    @POST("/edu_appserver/classroom/dissolutionDiscuss/{sessionId}")
    fun dissolutionDiscuss(@Path("sessionId") sessionId: Long): Observable<BaseDataEntity<Boolean>>

    /**
     * 分组结束
     */
    @POST("/edu_appserver/classroom/endDiscuss/{sessionId}")
    fun endDiscuss(@Path("sessionId") sessionId: Long): Observable<BaseDataEntity<Boolean>>

    /**
     * 重新开始讨论
     */
    @POST("/edu_appserver/classroom/restartDiscuss/{sessionId}")
    fun restartDiscuss(@Path("sessionId") sessionId: Long, @Body params: Map<String, Any?>): Observable<BaseDataEntity<Boolean>>

    /**
     * 分组置顶
     */
    @POST("/edu_appserver/classroom/groupToSeat/{sessionId}/{groupId}")
    fun groupToSeat(@Path("sessionId") sessionId: Long, @Path("groupId") groupId: Long): Observable<BaseDataEntity<Boolean>>

    /**
     * 切换挂奖杯样式
     */
    @POST("/edu_appserver/classroom/cupAnimation")
    fun switchPreviewStyle(@Body params: Map<String, Any?>): Observable<BaseDataEntity<Boolean>>

    /**
     * 设置轮播
     */
    @POST("/edu_appserver/classroom/rotation/next")
    fun getMembersRotation(@Body params: Map<String, Any?>): Observable<BaseDataEntity<List<Long>>>

    /**
     * 举手动画是否展示
     */
    @POST("/edu_appserver/classroom/raiseHandAnimation")
    fun setRaiseHandAnimation(@Body params: Map<String, Any?>): Observable<BaseDataEntity<Boolean>>

    /**
     * 查看回放
     */
    @POST("edu_appserver/classTable/viewPlayback")
    fun getPlayback(@Body params: Map<String, Any?>): Observable<BaseDataEntity<Classroom>>

    /**
     * 查询举手状态
     */
    @GET("/edu_appserver/classroom/hand/{sessionId}")
    fun searchCourseHand(@Path("sessionId") sessionId: Long?): Observable<BaseDataEntity<String>>

    /**
     * 开启暂离举手功能
     */
    @POST("edu_appserver/classroom/handUpToSeat")
    suspend fun controlVideo(@Body params: Map<String, Any?>): BaseDataEntity<Boolean>

    /**
     * 浏览器分享提示
     */
    @POST("/edu_appserver/classroom/browser/share")
    fun shareBrowser(@Body params: Map<String, Any?>): Observable<BaseDataEntity<Boolean>>

    /**
     * 上传文件提示
     */
    @Multipart
    @POST("/screenrecorder/upload/fileUpload")
    fun uploadFileUpload(@QueryMap params: Map<String, Any?>, @Part file: MultipartBody.Part): Observable<BaseDataEntity<String>>

    /**
     * 分页查询课件缩略图
     */
    @GET("/edu_netdisk/courseware/v2/listThumbnail")
    fun coursewaresQueryThumbnail(
        @Query("coursewareId") id: String,
        @Query("thumbnailWidth") thumbnailWidth: Int,
        @Query("thumbnailHeight") thumbnailHeight: Int,
        @Query("pageNum") pageNum: Int = 1,
        @Query("pageSize") pageSize: Int = 500
    ): Observable<BaseDataEntity<List<PreviewCourseBean>>>

    /**
     * This is the GET counterpart of the POST to cup/{sessionId} used by giveCourseCup. Retrofit
     * expands the list into one repeated parameter per element, so uids = [7, 9] yields
     * ?uids=7&uids=9, and an empty list sends no uids parameter at all. Retrofit rejects a null
     * sessionId when it builds the request, so the call fails through onError instead of reaching
     * the server.
     */
    @GET("/edu_appserver/classroom/cup/{sessionId}")
    fun courseCup(@Path("sessionId") sessionId: Long?, @Query("uids") uids: List<Long>): Observable<BaseDataEntity<String>>

    /**
     * 踢出
     */
    @POST("/edu_appserver/classroom/kick")
    fun giveKick(@Body params: Map<String, Any?>): Observable<BaseDataEntity<Any>>

    /**
     * 授权画笔
     */
    @POST("/edu_appserver/classroom/brush")
    fun giveBrush(@Body params: Map<String, Any?>): Observable<BaseDataEntity<String>>

    /**
     * 调用三方后台
     */
    @POST("/screenrecorder/upload/prepare")
    fun uploadPrepare(@Body params: Map<String, Any?>): Observable<BaseDataEntity<String>>

    /**
     * PPT 转静态图片
     */
    @POST("/edu_netdisk/coursewares/convertPptStaticImg")
    fun convertPptStaticImg(@Body params: Map<String, Any?>): Observable<BaseDataEntity<CourseConvertResultBean>>

    /**
     * 调用飞书上传
     */
    @Multipart
    @POST("/edu_file/file/feishuUpload")
    fun feishuUpload(@Part part: MutableList<MultipartBody.Part>): Observable<BaseDataEntity<List<String?>>>

    /**
     * 调用三方后台
     */
    @POST("/screenrecorder/upload/merge")
    fun uploadMerge(@Body params: Map<String, Any?>): Observable<BaseDataEntity<String>>

    /**
     * 查询首页的信息
     */
    @POST("/edu_appserver/userSetting/findInfoInHome")
    fun findHomeInfo(@Body params: Map<String, Any?>): Observable<BaseDataEntity<QueryHomePageInfoBean>>

    /**
     * 查询班级-时间表界面数据
     */
    @POST("/edu_appserver/classTable/find")
    fun findById(@Body params: Map<String, Any?>): Observable<BaseDataEntity<ClassDetails>>

    /**
     * 云存储上传文件
     */
    @POST("/edu_appserver/classroom/uploadLocal/{sessionId}")
    @Multipart
    fun uploadImage(@Part file: MultipartBody.Part, @Path("sessionId") sessionId: Long, @Query("examId") typeId: Int): Observable<BaseDataEntity<String>>

    /**
     * 修改默认设备
     */
    @POST("/edu_appserver/classroom/default-device")
    fun changeDefaultDevice(@Body map: Map<String, Any?>): Observable<BaseDataEntity<DefaultDeviceBean>>

    /**
     * 学校的id集合
     */
    @GET("/edu_appserver/schools")
    fun getSchools(): Observable<BaseDataEntity<List<SchoolEntity>>>

    /**
     * As a suspend method, it makes Retrofit return the decoded body directly and throw
     * HttpException for non-2xx replies, so callers handle errors with try/catch rather than an
     * onError handler. The path has no leading slash, so it is appended to the base URL's path
     * rather than replacing it.
     */
    @POST("edu_appserver/classroom/showMsgTypes")
    suspend fun reminderMsgTypes(@Body map: Map<String, Any?>): BaseDataEntity<Boolean>

    /**
     * 查询权限
     */
    @POST("/edu_appserver/classroom/findUserPermission")
    fun getPermissionCheckOfResolution(@Body map: Map<String, Any?>): Observable<BaseDataEntity<AllPermissionEntity>>

    /**
     * 查询是否可创建直播
     */
    @GET("/edu_appserver/classTable/checkSchoolStatus")
    fun isAllowToCreateClass(@Query("id") lessionId: String): Observable<BaseDataEntity<SchoolStatusEntity>>

    /**
     * 查询设备类型
     */
    @RetryWhenError(retryWhenInvalidToken = true)
    @GET("/edu_appserver/classroom/device-typeV2")
    fun searchDeviceType(@Query("uids") list: List<Long>, @Query("sessionId") sessionId: Long): Observable<BaseDataEntity<List<DeviceEntity>>>

    /**
     * 查询设备详情
     */
    @RetryWhenError(retryWhenInvalidToken = true)
    @GET("/edu_appserver/classroom/device-details")
    fun seachDeviceDetail(@Query("uid") uid: Long, @Query("deviceId") deviceId: String, @Query("deviceType") deviceType: Int): Observable<BaseDataEntity<DeviceEntity>>

    /**
     * 根据课程id查询课件
     */
    @RetryWhenError(retryWhenInvalidToken = true)
    @GET("/edu_netdisk/coursewares/{coursewareId}")
    fun queryCourseWares(@Path("coursewareId") id: String): Observable<BaseDataEntity<QueryCourseData>>

    /**
     * Unlike the other courseware calls, this path has no service prefix, and because it starts
     * with a slash it resolves at the host root. Each map entry becomes one query parameter
     * through Retrofit's string converter. A null value makes Retrofit throw while building the
     * request, so callers must leave such keys out. coursewaresQueryThumbnail differs: its pageNum
     * and pageSize default to 1 and 500 in Kotlin, so a call that omits them still sends
     * pageNum=1&pageSize=500.
     */
    @GET("/coursewares/list")
    fun getCourseWareList(@QueryMap map: Map<String, Any?>): Observable<BaseDataEntity<CourseWareData>>

    /**
     * 获取扫码进入教室的码值
     */
    @POST("/edu_appserver/classroom/join")
    fun setJoinClass(@Body map: Map<String, Any?>): Observable<BaseDataEntity<ClassroomNumEntity>>

    @POST("/edu_appserver/classroom/platformState/{sessionId}")
    fun platformState(@Path("sessionId") sessionId: Long?): Observable<BaseDataEntity<Boolean>>

    /**
     * 创建教室
     */
    @POST("/edu_appserver/classroom/create")
    fun createByNum(@Body map: Map<String, Any?>): Observable<BaseDataEntity<ClassroomNumEntity>>

    /**
     * The path has no leading slash, so it resolves under the base URL's path, like controlVideo
     * and reminderMsgTypes. The reply's data is a List<Long>, the same shape getMembersRotation
     * returns.
     */
    @POST("edu_appserver/classroom/platform-model")
    fun platformModel(@Body map: Map<String, Any?>): Observable<BaseDataEntity<List<Long>>>

    /**
     * 加入班级标准入口
     */
    @POST("/edu_appserver/classroom/joinByNum")
    fun joinByNum(
        @Query("classroomNum") classroomNum: Int,
        @Query("mic") mic: Int,
        @Query("camera") camera: Int,
        @Query("joinMode") joinMode: Int
    ): Observable<BaseDataEntity<ClassroomNumEntity>>

    /**
     * 创建班级-权限校验
     */
    @POST("/edu_appserver/classroom/findUserSetting")
    fun createClassPermissionCheck(@Body map: Map<String, Any?>): Observable<BaseDataEntity<AllPermissionEntity>>

    /**
     * 编辑班级-权限校验
     */
    @POST("/edu_appserver/prearrange/findForEdit")
    fun editClassPermissionCheck(@Body map: Map<String, Any?>): Observable<BaseDataEntity<AllPermissionEntity>>

    /**
     * 查询是否存在进行中的教室
     */
    @GET("/edu_appserver/classroom/existAliveSession")
    fun existAliveSession(): Observable<BaseDataEntity<Boolean>>

    /**
     * 切换设备
     */
    @POST("edu_appserver/classroom/exchange")
    fun exchange(@Body map: Map<String, Any?>): Observable<BaseDataEntity<Boolean>>

    /**
     * 编辑公告
     */
    @POST("/edu_imserver/chat-group/editNotice")
    fun editNotice(@Body map: Map<String, Any?>): Observable<BaseDataEntity<Boolean>>

    /**
     * The session id goes into the URL, and everything else the caller puts in the map travels in
     * the body.
     */
    @POST("/edu_appserver/classroom/changeClassRoomPage/{sessionId}")
    fun changeClassRoomPage(@Path("sessionId") sessionId: Long, @Body map: Map<String, Any?>): Observable<BaseDataEntity<Boolean>>

    /**
     * 上传监考图片
     */
    @Multipart
    @POST("/edu_file/screenRecordeUpload/monitor/upload")
    fun uploadInvigilatorImage(@Part srcImg: MultipartBody.Part?, @Part thumbnail: MultipartBody.Part?, @QueryMap map: Map<String, Any?>): Observable<BaseDataEntity<InvigilatorImgResp>>

    /**
     * 小助手的设置
     */
    @POST("/edu_appserver/classroom/assistantSetting")
    fun assistantSetting(@Body map: Map<String, Any?>): Observable<BaseDataEntity<Boolean>>

    /**
     * END 请求事件
     */
    @POST("/edu_appserver/classroom/end")
    fun endClass(@Body map: Map<String, Any?>): Observable<BaseDataEntity<String>>

    @POST("/edu_appserver/classroom/auditionGroup/{sessionId}/{groupId}")
    fun auditionGroup(@Path("sessionId") sessionId: Long, @Path("groupId") groupId: Long): Observable<BaseDataEntity<AuditionData>>

    /**
     * 调整小组成员
     */
    @POST("/edu_appserver/classroom/changeUserGroup/{sessionId}")
    fun changeUserGroup(@Path("sessionId") sessionId: Long, @Body map: Map<String, Any?>): Observable<BaseDataEntity<GroupAdJust>>

    /**
     * 设置小组组长
     */
    @POST("/edu_appserver/classroom/changeGroupLeader/{sessionId}")
    fun changeGroupLeader(@Path("sessionId") sessionId: Long, @Body map: Map<String, Any?>): Observable<BaseDataEntity<GroupAdJust>>

    /**
     * This method posts to classroom/audit. Together with auditStateChange, auditState and
     * auditCancel below, it makes up the audit endpoints, and each replies with a Boolean except
     * auditState, which returns an AuditStateBean.
     */
    @POST("/edu_appserver/classroom/audit")
    fun checklistAllowOrRefuse(@Body map: Map<String, Any?>): Observable<BaseDataEntity<Boolean>>

    /**
     * It has the same shape as changeUserGroup and changeGroupLeader, with the session id in the
     * path and the change in the body map. This one replies with a Boolean instead of a
     * GroupAdJust.
     */
    @POST("/edu_appserver/classroom/changeGroupName/{sessionId}")
    fun changeGroupName(@Path("sessionId") sessionId: Long, @Body map: Map<String, Any?>): Observable<BaseDataEntity<Boolean>>

    /**
     * Nothing in this signature identifies a session, so the caller supplies every parameter
     * through the body map.
     */
    @POST("/edu_appserver/classroom/changeAllMicOpen")
    fun changeAllMicOpen(@Body map: Map<String, Any?>): Observable<BaseDataEntity<Boolean>>

    /**
     * The Kotlin name and the path differ: this hits the auditStateChange endpoint, not the audit
     * endpoint that checklistAllowOrRefuse posts to.
     */
    @POST("/edu_appserver/classroom/auditStateChange")
    fun changeCheckState(@Body map: Map<String, Any?>): Observable<BaseDataEntity<Boolean>>

    /**
     * This read is done as a POST with an empty body and returns an AuditStateBean. Each
     * subscription sends a fresh request, so subscribing again queries the server again.
     */
    @POST("/edu_appserver/classroom/auditState/{sessionId}")
    fun auditState(@Path("sessionId") sessionId: Long): Observable<BaseDataEntity<AuditStateBean>>

    /**
     * This is a bodyless POST keyed only by the session id in the path, the same as auditState.
     */
    @POST("/edu_appserver/classroom/auditCancel/{sessionId}")
    fun auditCancel(@Path("sessionId") sessionId: Long): Observable<BaseDataEntity<Boolean>>


    /**
     * The three closeAll calls differ only in the classroomTools segment: multipleChoice,
     * multiQuestion or responder. Each is a bodyless POST for one session, so closing every tool
     * type takes three separate requests.
     */
    @POST("/edu_appserver/classroomTools/multipleChoice/closeAll/{sessionId}")
    fun closeAnswer(@Path("sessionId") sessionId: Long): Observable<BaseDataEntity<Boolean>>

    /**
     * This one targets multiQuestion, the sibling of the multipleChoice path above, and swapping
     * the two would close the other tool type.
     */
    @POST("/edu_appserver/classroomTools/multiQuestion/closeAll/{sessionId}")
    fun closeMultiAnswer(@Path("sessionId") sessionId: Long): Observable<BaseDataEntity<Boolean>>


    /**
     * This is the responder counterpart of the two closeAll calls above, with the same request
     * keyed only by the session and sent with an empty body.
     */
    @POST("/edu_appserver/classroomTools/responder/closeAll/{sessionId}")
    fun closeResponse(@Path("sessionId") sessionId: Long): Observable<BaseDataEntity<Boolean>>

    /**
     * 领取礼物列表
     */
    @GET("edu_appserver/classroomTools/gift/getList/{sessionId}")
    fun getGiftList(
        @Path("sessionId") id: Long,
        @Query("pageSize") pageSize: Int,
        @Query("pageNumber") pageNumber: Int
    ): Observable<BaseDataEntity<GiftListData>>

    /**
     * Records are fetched by a POST with a caller-built body map, unlike getGiftList, which takes
     * its pageSize and pageNumber as query parameters. The path has no leading slash, so it
     * resolves under the base URL's path, as do the other gift endpoints.
     */
    @POST("edu_appserver/classroomTools/gift/getRecords/{sessionId}")
    fun getGiftMessageList(@Path("sessionId") id: Long, @Body map: Map<String, Any?>): Observable<BaseDataEntity<ReceiveGiftData>>

    /**
     * 发送礼物
     */
    @POST("edu_appserver/classroomTools/gift/send/{sessionId}")
    fun sendGift(@Path("sessionId") id: Long, @Body paramsMap: Map<String, Any?>): Observable<BaseDataEntity<Boolean>>

    /**
     * 关闭礼物开关
     */
    @POST("edu_appserver/classroomTools/gift/close/{sessionId}/{creator}")
    fun giftClose(
        @Path("sessionId") sessionId: Long,
        @Path("creator") uid: Long,
        @Body requestMap: Map<String, Any?>
    ): Observable<BaseDataEntity<Boolean>>

    /**
     * 打开礼物开关
     */
    @POST("edu_appserver/classroomTools/gift/open/{sessionId}/{creator}")
    fun giftOpen(@Path("sessionId") sessionId: Long, @Path("creator") uid: Long): Observable<BaseDataEntity<Boolean>>

    /**
     * 白板文件上传
     */
    @Multipart
    @POST("/edu_file/file/upload")
    fun uploadWhiteBoard(@Part file: MultipartBody.Part, @QueryMap requestBody: MutableMap<String, Any?>): Observable<BaseDataEntity<Boolean>>
}
