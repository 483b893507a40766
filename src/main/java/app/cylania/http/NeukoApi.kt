/*
 * Declares the Retrofit service for the app's back end: each method maps one HTTP endpoint to a
 * result wrapped in BaseDataEntity, and a Retrofit instance turns the interface into a working
 * client. Most calls return an RxJava Observable, so a request starts only when the Observable is
 * subscribed, and failures, including non-2xx responses, arrive through onError. The suspend
 * methods instead return the body directly inside a coroutine and throw on failure, and
 * getNewNToken alone returns a Call. Request data goes in as a Map that the configured converter
 * serializes as the body, as query parameters or headers, or as multipart parts, so the keys a
 * call expects are set by its callers and the server, not by these signatures.
 */
package app.cylania.http

import app.cylania.account.entry.AuthKeyEntity
import app.cylania.account.entry.DeviceCheckGradeEntry
import app.cylania.account.entry.PortalProfileEntry
import app.cylania.account.entry.PortraitEntityList
import app.cylania.account.entry.ReservationItemEntityList
import app.cylania.account.entry.UpdateInfo
import app.cylania.account.entry.UserInfoEntity
import app.cylania.account.usercenter.ui.help.bean.CommonProblemListBean
import app.cylania.account.usercenter.ui.help.bean.InitUserSupportBean
import app.cylania.account.usercenter.ui.help.bean.QuestionCategoryBean
import app.cylania.account.usercenter.ui.help.bean.SubmitFeedbackBean
import app.cylania.base.BaseDataEntity
import app.cylania.course.entry.ATokenData
import app.cylania.course.entry.NTokenData
import app.cylania.videoclass.module.AppraisalTemplateBean
import app.cylania.videoclass.module.BaseBooleanBean
import app.cylania.videoclass.module.BeginnerGuidanceInfoBean
import app.cylania.videoclass.module.CheckInClassroomEntity
import app.cylania.videoclass.module.ConfigDeviceDataEntity
import app.cylania.videoclass.module.DNSEntry
import app.cylania.videoclass.module.GeoBean
import app.cylania.videoclass.module.ImageCompressParams
import app.cylania.videoclass.module.LessonHoursStatisticsBean
import app.cylania.videoclass.module.OutClassDeviceCheckGradeEntry
import app.cylania.videoclass.module.QueryCalendarBean
import app.cylania.videoclass.module.QueryRoomBean
import app.cylania.videoclass.module.QuerySchoolListBean
import app.cylania.videoclass.module.ResourcesBean
import app.cylania.videoclass.module.WorkTaskFormData
import app.cylania.workspace.entry.CheckOOSEntry
import app.cylania.workspace.entry.CheckOOSRequestBody
import app.cylania.workspace.entry.OOSEntry
import app.cylania.workspace.entry.WorkSpaceItemEntry

import io.reactivex.Observable

import okhttp3.MultipartBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * Without this annotation Kotlin would expose Map<String, Any?> parameters to Java reflection as
 * Map<String, ? extends Object> and similar wildcard types, which Retrofit and its converters then
 * have to interpret; suppressing the wildcards gives every parameter and return type in the
 * interface its exact generic type.
 */
@JvmSuppressWildcards
interface NeukoApi {
    /**
     * 账号注销
     */
    @POST("/edu_appserver/validate/cancelAccount")
    fun deleteAccount(@Body map: Map<String, Any?>): Observable<BaseDataEntity<Boolean>>

    /**
     * 解绑邮箱
     */
    @POST("/edu_appserver/validate/unbindMail")
    fun unbindMail(@Body map: Map<String, Any?>): Observable<BaseDataEntity<Boolean>>

    /**
     * 账户登录接口
     */
    @POST("edu_appserver/account/accountLoginV2")
    fun accountLogin(@Body map: Map<String, Any?>): Observable<BaseDataEntity<UserInfoEntity>>

    /**
     * 获取Nickname
     */
    @GET("edu_appserver/userprofile/getNickname")
    fun getNickName(@QueryMap map: Map<String, Any?>): Observable<BaseDataEntity<String>>

    /**
     * 获取验证码接口
     */
    @POST("edu_appserver/sms/sendVerifyCode")
    fun verifyCodeData(@Body map: Map<String, Any?>): Observable<BaseDataEntity<Boolean>>

    /**
     * 测试用获取验证码
     */
    @POST("edu_appserver/sms/sendVerifyCodeForTest")
    fun verifyCodeDataTest(@Body map: Map<String, Any?>): Observable<BaseDataEntity<String>>

    /**
     * 手机号验证码登录
     */
    @POST("edu_appserver/account/phoneLoginV2")
    fun postLogin(@Body map: Map<String, Any?>): Observable<BaseDataEntity<UserInfoEntity>>

    /**
     * 昵称设置
     */
    @POST("edu_appserver/userprofile/modifyNickname")
    fun postNickName(@Body map: Map<String, Any?>): Observable<BaseDataEntity<Boolean>>

    /**
     * 课堂内昵称设置
     */
    @POST("edu_appserver/classroom/modifyNickname")
    fun postOnClassNickName(@Body map: Map<String, Any?>): Observable<BaseDataEntity<Boolean>>

    /**
     * 昵称与密码设置
     */
    @POST("edu_appserver/userprofile/nickNameAndPwdSet")
    fun postNickNameAndPwdSet(@Body map: Map<String, Any?>): Observable<BaseDataEntity<Boolean>>

    /**
     * 上传头像接口
     */
    @Multipart
    @POST("edu_appserver/portrait/uploadPortrait")
    fun postPortrait(
        @Part portrait: MultipartBody.Part,
        @QueryMap map: Map<String, Any?>
    ): Observable<BaseDataEntity<Boolean>>

    /**
     * 获取头像信息接口
     */
    @GET("edu_appserver/userprofile/getUserProfiles")
    fun getPortrait(@QueryMap map: Map<String, Any?>): Observable<BaseDataEntity<PortraitEntityList>>

    /**
     * 获取应用信息接口
     */
    @GET("edu_appserver/system/app/conf/getConfAfterLogin?")
    fun getUpdateInfoInHome(
        @Query("appType") appType: String,
        @Query("channel") channel: String,
        @Query("version") version: String,
        @Query("uid") uid: Long,
        @Query("deviceId") deviceId: String,
        @Query("deviceSystem") deviceSystem: String,
        @Query("deviceSystemVersion") deviceSystemVersion: String,
        @Query("deviceBrand") deviceBrand: String,
        @Query("systemModel") systemModel: String,
        @Query("cpu") cpu: String,
    ): Observable<BaseDataEntity<UpdateInfo>>

    /**
     * 登陆前
     * 获取版本更新信息
     */
    @GET("edu_appserver/system/app/conf/getConfBeforeLogin?")
    fun getUpdateApp(
        @Query("appType") appType: String,
        @Query("channel") channel: String,
        @Query("version") version: String,
        @Query("uid") uid: Long,
        @Query("deviceId") deviceId: String,
        @Query("deviceSystem") deviceSystem: String,
        @Query("deviceSystemVersion") deviceSystemVersion: String,
        @Query("deviceBrand") deviceBrand: String,
        @Query("systemModel") systemModel: String,
        @Query("cpu") cpu: String,
    ): Observable<BaseDataEntity<UpdateInfo>>

    /**
     * 注册接口
     */
    @POST("edu_appserver/account/phoneRegisterV2")
    fun registerPhone(@Body map: Map<String, Any?>): Observable<BaseDataEntity<UserInfoEntity>>

    /**
     * 课堂设备能力检测
     */
    @GET("edu_appserver/classroom/device-check?")
    fun isSupportDevice(
        @Query("classroomNum") classroomNum: String,
        @Query("deviceType") deviceType: Int,
        @Query("systemVersion") systemVersion: String
    ): Observable<BaseDataEntity<Boolean>>

    /**
     * 课堂设备能力检测及分级
     */
    @GET("edu_appserver/classroom/device-check-grade?")
    fun deviceCheckGrade(
        @Query("classroomNum") classroomNum: String?,
        @Query("deviceType") deviceType: Int,
        @Query("systemVersion") systemVersion: String,
        @Query("deviceMark") deviceMark: String,
        @Query("cpu") cpu: String,
    ): Observable<BaseDataEntity<DeviceCheckGradeEntry>>

    /**
     * 获取设备配置
     */
    @POST("/edu_appserver/classroom/device-config")
    fun deviceConfig(@Body map: Map<String, Any?>): Observable<BaseDataEntity<ConfigDeviceDataEntity>>

    /**
     * 获取图片资源
     */
    @GET("edu_appserver/system/images")
    suspend fun getImageResources(): BaseDataEntity<ResourcesBean?>?

    /**
     * 预约课堂
     */
    @POST("/edu_appserver/prearrange/create")
    fun createReservation(@Body map: Map<String, Any?>): Observable<BaseDataEntity<Boolean?>>

    /**
     * Unlike createReservation, which yields only a nullable Boolean, the V2 call returns an
     * untyped map, so callers look up keys and cast values themselves, and a key renamed on the
     * server shows up only at run time.
     */
    @POST("/edu_appserver/prearrange/createV2")
    fun createReservationV2(@Body map: Map<String, Any?>): Observable<BaseDataEntity<Map<String, Any?>>>

    /**
     * 更新预约课堂
     */
    @POST("/edu_appserver/prearrange/update")
    fun updateReservation(@Body map: Map<String, Any?>): Observable<BaseDataEntity<Boolean>>

/**
 * 开始预约课堂
 */
    @POST("/edu_appserver/prearrange/start")
    fun startReservation(@Body map: Map<String, Any?>): Observable<BaseDataEntity<Boolean>>

    /**
     * 删除预约课堂
     */
    @POST("/edu_appserver/prearrange/delete")
    fun deleteReservation(@Body map: Map<String, Any?>): Observable<BaseDataEntity<Boolean>>

    /**
     * 查询预约的课堂列表信息
     */
    @POST("/edu_appserver/prearrange/list")
    fun listReservation(@Body map: Map<String, Any?>): Observable<BaseDataEntity<ReservationItemEntityList>>

    /**
     * 获取邮箱验证码
     */
    @POST("/edu_appserver/mail/sendVerifyCode")
    fun sendEmailVerifyCode(@Body map: Map<String, Any?>): Observable<BaseDataEntity<String>>

    /**
     * 测试获取邮箱验证码
     */
    @POST("/edu_appserver/mail/sendVerifyCodeForTest")
    fun sendEmailVerifyCodeTest(@Body map: Map<String, Any?>): Observable<BaseDataEntity<String>>

    /**
     * 邮箱注册
     */
    @POST("/edu_appserver/account/mailRegisterV2")
    fun registerEmail(@Body map: Map<String, Any?>): Observable<BaseDataEntity<UserInfoEntity>>

    /**
     * 校验手机号
     */
    @POST("/edu_appserver/account/validatePhone")
    fun validatePhone(@Body map: Map<String, Any?>): Observable<BaseDataEntity<AuthKeyEntity>>

    /**
     * 通过手机、密码登录
     */
    @POST("/edu_appserver/account/phonePwdLoginV2")
    fun phonePassLogin(@Body map: Map<String, Any?>): Observable<BaseDataEntity<UserInfoEntity>>

    /**
     * Mail counterpart of validatePhone, with the same Map body and the same AuthKeyEntity result
     * type, so code that handles one result can handle the other.
     */
    @POST("/edu_appserver/account/validateMail")
    fun validateMail(@Body map: Map<String, Any?>): Observable<BaseDataEntity<AuthKeyEntity>>

    /**
     * 通过邮箱、密码登录
     */
    @POST("/edu_appserver/account/accountPwdLoginV2")
    fun emailPassLogin(@Body map: Map<String, Any?>): Observable<BaseDataEntity<UserInfoEntity>>

    /**
     * Checks a password and, like validatePhone and validateMail, answers with an AuthKeyEntity
     * rather than a Boolean.
     */
    @POST("/edu_appserver/validate/pwd")
    fun validatePwd(@Body map: Map<String, Any?>): Observable<BaseDataEntity<AuthKeyEntity>>

    /**
     * 重置密码
     */
    @POST("/edu_appserver/account/resetPwd")
    fun resetPassWord(@Body map: Map<String, Any?>): Observable<BaseDataEntity<Boolean>>

    /**
     * 获取用户地理位置
     */
    @POST("/edu_appserver/validate/geo")
    fun getGeo(@Body map: Map<String, Any?>): Observable<BaseDataEntity<GeoBean>>

    /**
     * 更换绑定邮箱
     */
    @POST("/edu_appserver/validate/bindMail")
    fun bindMail(@Body map: Map<String, Any?>): Observable<BaseDataEntity<Boolean>>

    /**
     * 查询日历列表
     */
    @POST("/edu_appserver/classTable/overview")
    fun queryCalendarList(@Body map: Map<String, Any?>): Observable<BaseDataEntity<QueryCalendarBean>>

    /**
     * 获取Token直播秘钥接口
     */
    @POST("edu_appserver/classroom/acquiredAtokenSecret")
    fun exchangeNtoken(): Observable<BaseDataEntity<ATokenData>>

    /**
     * 刷新Token接口
     */
    @POST("edu_appserver/account/refreshNtoken")
    fun getNewNToken(@Body hashMap: Map<String, Any>): Call<BaseDataEntity<NTokenData>>

    /**
     * 获取STS凭证
     */
    @GET("edu_netdisk/file/getSts")
    fun getSts(): Observable<BaseDataEntity<OOSEntry>>

    /**
     * Being a suspend call, this must run inside a coroutine, and failures are thrown instead of
     * delivered through onError; the wrapper, the list and each list element are all nullable, so
     * callers need null checks at every level before reading the parameters.
     */
    @GET("edu_work/work/findImageCompressParams")
    suspend fun findImageCompressParams(
        @Query("type") type: Int,
        @Query("schoolId") schoolId: String // 校园ID
    ): BaseDataEntity<List<ImageCompressParams?>?>?

    /**
     * 获取给老师评价模板列表(单选、多选)
     */
    @POST("/edu_appserver/classroom/findTeaEvaluation")
    fun getAppraisalTemplate(@Body map: Map<String, Any?>): Observable<BaseDataEntity<AppraisalTemplateBean>>

    /**
     * 提交给老师评价
     */
    @POST("/edu_appserver/classroom/submitTeaEvaluation")
    fun submitAppraisalTemplate(@Body map: Map<String, Any?>): Observable<BaseDataEntity<Boolean>>

    /**
     * 课程列表查询
     */
    @POST("/edu_appserver/classTable/list")
    fun queryClassRoomList(@Body map: Map<String, Any?>): Observable<BaseDataEntity<QueryRoomBean>>

    /**
     * Posts the map and returns a String payload whose meaning is defined by the server, not by
     * this signature.
     */
    @POST("/edu_appserver/school/abroadAddSchool")
    fun abroadAddSchool(@Body map: Map<String, Any?>): Observable<BaseDataEntity<String>>

    @POST("/edu_appserver/userprofile/getUserSchools")
    fun querySchoolList(): Observable<BaseDataEntity<QuerySchoolListBean>>

    /**
     * The Boolean inside the wrapper is the only success signal, so a false value has to be
     * handled separately from an onError failure.
     */
    @POST("/edu_appserver/userprofile/switchUserSchool")
    fun switchSchool(@Body map: Map<String, Any?>): Observable<BaseDataEntity<Boolean>>

    /**
     * 课外设备检测分级
     */
    @GET("edu_appserver/deviceCheck/checkGrade")
    fun outClassCheckGrade(
        @Query("deviceType") deviceType: Int,
        @Query("systemVersion") systemVersion: String,
        @Query("deviceMark") deviceMark: String,
        @Query("cpu") cpu: String,
    ): Observable<BaseDataEntity<OutClassDeviceCheckGradeEntry>>

    /**
     * 查询课时统计
     */
    @POST("/edu_appserver/classroom/checkLessonHoursStatistics")
    fun getLessonHoursStatistics(@Body map: Map<String, Any?>): Observable<BaseDataEntity<LessonHoursStatisticsBean>>

    /**
     * 网络检测api
     */
    @POST("edu_appserver/classroom/getNetworkCheckResource")
    fun getNetworkCheckResource(): Observable<BaseDataEntity<DNSEntry>>

    /**
     * The body is Map<String, Int>, so only integer values can be sent here, unlike the
     * Map<String, Any?> bodies elsewhere; the Boolean result is nullable and must be checked
     * before use.
     */
    @POST("/edu_appserver/userprofile/processAfterLogin")
    fun processAfterLogin(@Body map: Map<String, Int>): Observable<BaseDataEntity<Boolean?>>

    /**
     * schoolId is nullable; when it is null, Retrofit leaves the schoolId parameter out of the URL
     * instead of sending an empty value.
     */
    @GET("/edu_appserver/userReport/initSupport")
    fun initUserSupport(@Query("schoolId") schoolId: String?): Observable<BaseDataEntity<InitUserSupportBean>>

    /**
     * appType travels as an HTTP header here, while getQuestionCategory sends the same name as a
     * query parameter. The default of "0" is filled in only for Kotlin callers; Retrofit itself
     * still sees a header argument that must be supplied.
     */
    @GET("/edu_appserver/userReport/commonProblem")
    fun getCommonProblem(@Header("appType") appType : String ="0"): Observable<BaseDataEntity<CommonProblemListBean>>

    /**
     * Same appType default of "0" as getCommonProblem, but sent as appType in the query string.
     */
    @GET("/edu_appserver/userReport/getQuestionCategory")
    fun getQuestionCategory(@Query( "appType") appType : String ="0") : Observable<BaseDataEntity<QuestionCategoryBean>>

    /**
     * Sends a typed SubmitFeedbackBean rather than a map, so the field names in the body come from
     * that class as the converter serializes it.
     */
    @POST("/edu_appserver/userReport/reportSubmit")
    fun reportSubmit(@Body bean: SubmitFeedbackBean): Observable<BaseDataEntity<Boolean>>

    /**
     * This path has no leading slash, so Retrofit resolves it against the base URL's own path. If
     * the base URL's path were /api/, this request would go to
     * /api/edu_netdisk/coursewares/saveToMyCloudDisk, while a path starting with a slash, such as
     * /edu_appserver/..., drops the /api/ prefix and resolves from the host root. Both styles are
     * mixed in this interface, so moving the base URL under a sub-path changes only the relative
     * ones.
     */
    @POST("edu_netdisk/coursewares/saveToMyCloudDisk")
    fun saveToMyCloudDisk(@Body map: Map<String, Any?>): Observable<BaseDataEntity<Boolean?>>

    /**
     * Targets edu_monitor_server rather than edu_appserver; the leading slash resolves it from the
     * host root of the base URL.
     */
    @POST("/edu_monitor_server/userSetting/device")
    fun upLoadDevice(@Body map: Map<String, Any?>): Observable<BaseDataEntity<Boolean>>

    /**
     * A GET with no parameters whose result is wrapped in BaseBooleanBean instead of the plain
     * Boolean that the neighbouring binding calls return, so its success value is read through
     * that class.
     */
    @GET("/edu_appserver/userSetting/unbindSchool")
    fun unbindSchool(): Observable<BaseDataEntity<BaseBooleanBean>>

    /**
     * Phone counterpart of bindMail, taking a Map body and returning a plain Boolean.
     */
    @POST("/edu_appserver/validate/bindPhone")
    fun bindingPhone(@Body map: Map<String, Any?>): Observable<BaseDataEntity<Boolean>>
    /**
     * Takes a typed CheckOOSRequestBody and returns a mutable list that may itself be null, so
     * callers must handle both a null list and an empty one.
     */
    @POST("edu_netdisk/file/v2/getObjectInfoWithCheck")
    fun getObjectInfoWithCheck(@Body body: CheckOOSRequestBody): Observable<BaseDataEntity<MutableList<CheckOOSEntry>?>>
    @Multipart
    @POST("/edu_file/file/workUpload")
    fun uploadWork(@Part file: MultipartBody.Part,@Query("schoolId") schoolId:String):Observable<BaseDataEntity<WorkTaskFormData>>

    /**
     * Same endpoint as getNewNToken, but returned as an Observable for reactive callers, whereas
     * getNewNToken gives a Call that can be executed synchronously; this one also accepts null map
     * values, while getNewNToken's map does not.
     */
    @POST("edu_appserver/account/refreshNtoken")
    fun refreshNToken(@Body bean:Map<String, Any?>):Observable<BaseDataEntity<NTokenData>>

    /**
     * Starts three beginner-guidance suspend calls that each post a map and get back a nullable
     * wrapper; they must be called from a coroutine and report failures by throwing.
     */
    @POST("edu_appserver/userprofile/selectIdentity")
    suspend fun beginnerGuidanceSelectIdentity(@Body param:Map<String, Any?>):BaseDataEntity<Boolean?>?

    @POST("edu_appserver/userprofile/selectInstitutionAndSubject")
    suspend fun beginnerGuidanceSelectInstitutionAndSubject(@Body param:Map<String, Any?>):BaseDataEntity<Boolean?>?

    @POST("edu_appserver/userprofile/getAdminNoviceGuideInfo")
    suspend fun getBeginnerGuidanceInfo(@Body param:Map<String, Any?>):BaseDataEntity<BeginnerGuidanceInfoBean?>?

    @POST("edu_appserver/classroom/checkIsInClassroom")
    fun checkIsInClassroom(@Body param:Map<String, Any?>):Observable<BaseDataEntity<CheckInClassroomEntity?>>

    /**
     * schoolId fills the {schoolId} segment, and Retrofit percent-encodes the value, so a slash
     * inside it stays within that one segment instead of adding a path level.
     */
    @GET("/edu_imserver/chat-group/token/{schoolId}")
    fun getIMToken(@Path("schoolId") schoolId: String): Observable<BaseDataEntity<String>>

    /**
     * A POST without a body, like querySchoolList, returning a PortalProfileEntry.
     */
    @POST("edu_appserver/userprofile/portalProfile")
    fun getPortalProfile(): Observable<BaseDataEntity<PortalProfileEntry>>

    /**
     * The list is declared non-null, unlike the list returned by getObjectInfoWithCheck.
     */
    @GET("/edu_appserver/application/workbench/list")
    fun getWorkspaceList() : Observable<BaseDataEntity<MutableList<WorkSpaceItemEntry>>>


}
