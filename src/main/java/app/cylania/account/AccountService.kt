/*
 * Builds request parameters for the account, login, classroom, device and app-update endpoints and
 * passes them to a Retrofit NeukoApi proxy, returning its Observable, or in one case a Call,
 * unchanged. Each method fills a fresh map from its arguments plus values read at call time:
 * millisecond timestamps, the channel from ConstantUtils, country or locale, the logged-in uid
 * from NeuApiUtils, and device details from PhoneDataManager. Login and registration methods first
 * store a new "rid" in NewSpUtils and then read it back into the request. The validate methods
 * return an AuthKeyEntity, while the bind, unbind, delete and reset methods each send an authKey,
 * so callers obtain a key first. Every password sent here is StringUtils.md5 of the input, never
 * the input itself.
 */
package app.cylania.account

import android.os.Build
import android.util.ArrayMap

import androidx.appcompat.app.AppCompatActivity

import app.cylania.ConstantUtils
import app.cylania.account.entry.AuthKeyEntity
import app.cylania.account.entry.DeviceCheckGradeEntry
import app.cylania.account.entry.PortalProfileEntry
import app.cylania.account.entry.PortraitEntityList
import app.cylania.account.entry.ReservationItemEntityList
import app.cylania.account.entry.UpdateInfo
import app.cylania.account.entry.UserInfoEntity
import app.cylania.base.BaseDataEntity
import app.cylania.course.entry.ATokenData
import app.cylania.course.entry.NTokenData
import app.cylania.http.NeukoApi
import app.cylania.http.RetrofitManager
import app.cylania.utils.AndroidApiAdapter
import app.cylania.utils.CountryUtils
import app.cylania.utils.LogUtils
import app.cylania.utils.NeuApiUtils
import app.cylania.utils.NewSpUtils
import app.cylania.utils.PhoneDataManager
import app.cylania.utils.Rom
import app.cylania.utils.StringUtils
import app.cylania.videoclass.module.AppraisalTemplateBean
import app.cylania.videoclass.module.BaseBooleanBean
import app.cylania.videoclass.module.CheckInClassroomEntity
import app.cylania.videoclass.module.ConfigDeviceDataEntity
import app.cylania.videoclass.module.DNSEntry
import app.cylania.videoclass.module.GeoBean
import app.cylania.videoclass.module.LessonHoursStatisticsBean
import app.cylania.videoclass.module.OutClassDeviceCheckGradeEntry
import app.cylania.videoclass.module.QueryCalendarBean
import app.cylania.videoclass.module.QueryRoomBean
import app.cylania.videoclass.module.QuerySchoolListBean
import app.cylania.videoclass.module.WorkTaskFormData
import app.cylania.workspace.entry.CheckOOSEntry
import app.cylania.workspace.entry.CheckOOSRequestBody
import app.cylania.workspace.entry.OOSEntry

import io.reactivex.Observable

import java.io.File
import java.util.HashMap
import java.util.TimeZone

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Call

/**
 *
 *     用户账号相关网络请求
 */
object AccountService {
    /**
     * Created once, when the object is first touched. Every method except saveToMyCloudDisk and
     * uploadFile sends through this shared proxy.
     */
    val apiService = RetrofitManager.instance().create(NeukoApi::class.java)
    /**
     * Built from RetrofitManager.upLoadInstance rather than instance. Only saveToMyCloudDisk and
     * uploadFile send through it.
     */
    val uploadApiService = RetrofitManager.upLoadInstance().create(NeukoApi::class.java)


    //登录信息
    /**获取手机号验证码*/
    fun getVerifyCodeData(
        countryCode: String,
        phoneNum: String,
        type: Int,
    ): Observable<BaseDataEntity<Boolean>> {
        // All values are read when this method runs, so the timestamp is the moment the map is
        // built.
        val params: MutableMap<String, Any> = ArrayMap()
        params["phone"] = phoneNum
        params["countryCode"] = countryCode
        // loc and language always end up equal. A device country of "CN" gives "zh_CN" for both.
        // Any other code, such as "US", is sent as is for both, so loc = "US" and language = "US".
        if (CountryUtils.getCountryCode().equals("CN")) {
            params["loc"] = "zh_CN"
        } else {
            params["loc"] = CountryUtils.getCountryCode()
        }
        if (!CountryUtils.getCountryCode().equals("CN")) {
            params["language"] = CountryUtils.getCountryCode()
        } else {
            params["language"] = "zh_CN"
        }
        params["timestamp"] = System.currentTimeMillis()
        params["channel"] = ConstantUtils.getChannel()
        // The type key is sent only for 1 or 2. Any other value, such as 0, leaves the key out of
        // the map entirely.
        if (type == 1 || type == 2) {
            params["type"] = type
        }
        return apiService.verifyCodeData(params)
    }

    /** 获取手机号验证码（测试接口） */
    fun getVerifyCodeDataTest(
        countryCode: String,
        phoneNum: String,
        type: Int,
    ): Observable<BaseDataEntity<String>> {
        // Fills the same map as getVerifyCodeData. Only the endpoint differs, and the response
        // data is a String instead of a Boolean.
        val params: MutableMap<String, Any> = ArrayMap()
        params["phone"] = phoneNum
        params["countryCode"] = countryCode
        if (CountryUtils.getCountryCode().equals("CN")) {
            params["loc"] = "zh_CN"
        } else {
            params["loc"] = CountryUtils.getCountryCode()
        }
        if (!CountryUtils.getCountryCode().equals("CN")) {
            params["language"] = CountryUtils.getCountryCode()
        } else {
            params["language"] = "zh_CN"
        }
        params["timestamp"] = System.currentTimeMillis()
        params["channel"] = ConstantUtils.getChannel()
        if (type == 1 || type == 2) {
            params["type"] = type
        }
        return apiService.verifyCodeDataTest(params)
    }

    /**
     * 验证码登录
     */
    fun postLogin(
        countryCode: String,
        phoneNum: String,
        code: String,
    ): Observable<BaseDataEntity<UserInfoEntity>> {
        val params: MutableMap<String, Any> = ArrayMap(5)
        // The new rid is written to preferences before the request is built and then read back, so
        // the persisted value and the sent value come from the same store. ctimestamp is a
        // separate clock read and can be a few milliseconds later than rid.
        NewSpUtils.saveData("rid", System.currentTimeMillis())
        params["rid"] = NewSpUtils.getLong("rid")
        params["phone"] = phoneNum
        params["smscode"] = code
        params["version"] = 1
        params["countryCode"] = countryCode
        params["ctimestamp"] = System.currentTimeMillis()
        return apiService.postLogin(params)
    }

    /**手机号密码登录*/
    fun phonePassLogin(countryCode: String, phoneNum: String, passWord: String): Observable<BaseDataEntity<UserInfoEntity>> {
        val params: MutableMap<String, Any> = ArrayMap(5)
        // Same rid pattern as postLogin. A password login replaces each earlier rid with a fresh
        // one.
        NewSpUtils.saveData("rid", System.currentTimeMillis())
        params["rid"] = NewSpUtils.getLong("rid")
        params["phone"] = phoneNum
        // The password is hashed here, so callers pass the plain text the user typed.
        params["pwd"] = StringUtils.md5(passWord)
        params["countryCode"] = countryCode
        params["ctimestamp"] = System.currentTimeMillis()
        return apiService.phonePassLogin(params)
    }

    /** 邮箱密码登录*/
    fun emailPassLogin(mail: String, passWord: String): Observable<BaseDataEntity<UserInfoEntity>> {
        // Sends the mail address under "account" and sends no countryCode, unlike the phone
        // variants.
        val params: MutableMap<String, Any> = ArrayMap(4)
        NewSpUtils.saveData("rid", System.currentTimeMillis())
        params["rid"] = NewSpUtils.getLong("rid")
        params["account"] = mail
        params["pwd"] = StringUtils.md5(passWord)
        params["ctimestamp"] = System.currentTimeMillis()
        return apiService.emailPassLogin(params)
    }

    /**设置昵称和密码*/
    fun postNickNameAndPwdSet(
        nickname: String,
        passWord: String,
    ): Observable<BaseDataEntity<Boolean>> {
        val param: MutableMap<String, Any> = ArrayMap(2)
        param["nickname"] = nickname
        // Nickname and password go in one request, and the password is hashed as at login.
        param["pwd"] = StringUtils.md5(passWord)
        return apiService.postNickNameAndPwdSet(param)
    }

    /**发送邮箱验证码*/
    fun sendEmailVerifyCode(emailNo: String?): Observable<BaseDataEntity<String>> {
        // Passes 0, so the single-argument form never adds a type key.
        return sendEmailVerifyCode(emailNo, 0)
    }

    /**
     * 发送邮箱验证码，按 code_environment 选择测试或真实环境
     */
    fun sendEmailVerifyCode(emailNo: String?, type: Int): Observable<BaseDataEntity<String>> {
        val param: MutableMap<String, Any?> = ArrayMap()
        param["mail"] = emailNo
        param["ctimestamp"] = System.currentTimeMillis()
        param["language"] = AndroidApiAdapter.getLocale().toString()
        // Only type 1 is added to the map. Every other value omits the key.
        if (type == 1) {
            param["type"] = type
        }
        param["channel"] = ConstantUtils.getChannel()
        // The preference defaults to false, so the real endpoint is used unless code_environment
        // has been set to true. Each branch logs which endpoint it chose.
        return if (NewSpUtils.getBoolean("code_environment", false)) {
            LogUtils.i("AccountService", "sendEmailVerifyCode 测试环境--发送邮箱验证码")
            apiService.sendEmailVerifyCodeTest(param)
        } else {
            LogUtils.i("AccountService", "sendEmailVerifyCode 真实环境--发送邮箱验证码")
            apiService.sendEmailVerifyCode(param)
        }
    }

    /**
     * 注册邮箱
     */
    fun registerEmail(
        mail: String?, mailCode: String?, phone: String?, countryCode: String?, smscode: String?, pwd: String?,
    ): Observable<BaseDataEntity<UserInfoEntity>> {
        val params: MutableMap<String, Any> = ArrayMap()
        // Stores a fresh rid before the optional fields are checked, so even an email-only
        // registration replaces the stored rid.
        NewSpUtils.saveData("rid", System.currentTimeMillis())
        if (!mail.isNullOrEmpty() && mail != "null") {
            params["mail"] = mail
        }
        if (!mailCode.isNullOrEmpty() && mailCode != "null") {
            params["mailCode"] = mailCode
        }
        if (!phone.isNullOrEmpty() && phone != "null") {
            params["phone"] = phone
            LogUtils.i("AccountService", "手机号$phone")
        }
        if (!countryCode.isNullOrEmpty() && countryCode != "null") {
            params["countryCode"] = countryCode
        }
        if (!smscode.isNullOrEmpty() && smscode != "null") {
            // Logs a masked placeholder instead of the code.
            LogUtils.i("AccountService", "验证码***")
            params["smscode"] = smscode
        }
        params["ctimestamp"] = System.currentTimeMillis()
        params["rid"] = NewSpUtils.getLong("rid")
        // The password, rid, timestamp and channel are added on every path, whichever optional
        // fields were kept.
        params["pwd"] = StringUtils.md5(pwd)
        params["channel"] = ConstantUtils.getChannel()
        return apiService.registerEmail(params)
    }

    /**
     * 注册手机号
     */
    fun registerPhone(
        phoneStr: String?, countryCode: String?, smscode: String?, pwd: String?,
    ): Observable<BaseDataEntity<UserInfoEntity>> {
        // Unlike registerEmail, this puts every argument in the map, null or not. The map's value
        // type is Any? so that this compiles.
        val params: MutableMap<String, Any?> = ArrayMap()
        // Same rid refresh as the login methods.
        NewSpUtils.saveData("rid", System.currentTimeMillis())
        params["phone"] = phoneStr
        params["countryCode"] = countryCode
        params["ctimestamp"] = System.currentTimeMillis()
        params["smscode"] = smscode
        params["rid"] = NewSpUtils.getLong("rid")
        params["pwd"] = StringUtils.md5(pwd)
        return apiService.registerPhone(params)
    }


    /**
     * 根据手机号、验证码获取权限key
     */
    fun validatePhone(
        phoneNum: String,
        countryCode: String,
        smscode: String,
        activity: AppCompatActivity,
    ): Observable<BaseDataEntity<AuthKeyEntity>> {
        // Sends the phone, country code and SMS code. The server's answer carries the
        // AuthKeyEntity that later account changes send back as authKey.
        val params: MutableMap<String, Any> = ArrayMap(3)
        params["phone"] = phoneNum
        params["countryCode"] = countryCode
        params["smscode"] = smscode
        return apiService.validatePhone(params)
    }

    /**邮箱验证码校验，获取权限key*/
    fun validateMail(mail: String, mailCode: String, activity: AppCompatActivity): Observable<BaseDataEntity<AuthKeyEntity>> {
        // The mail counterpart of validatePhone, sending the address and the mail code.
        val params: MutableMap<String, Any> = ArrayMap(2)
        params["mail"] = mail
        params["mailCode"] = mailCode
        return apiService.validateMail(params)
    }

    /**key的获取*/
    fun validatePwd(pwd: String, activity: AppCompatActivity): Observable<BaseDataEntity<AuthKeyEntity>> {
        val params: MutableMap<String, Any> = ArrayMap(1)
        // Hashed the same way as at login, so the password the user types here goes through the
        // same md5 step.
        params["pwd"] = StringUtils.md5(pwd)
        return apiService.validatePwd(params)
    }

    //修改
    /**修改邮箱*/
    fun bindMail(authKey: String, mail: String, mailCode: String, activity: AppCompatActivity): Observable<BaseDataEntity<Boolean>> {
        // authKey goes with the new address and its mail code in a single request.
        val params: MutableMap<String, Any> = ArrayMap(3)
        params["authKey"] = authKey
        params["mail"] = mail
        params["mailCode"] = mailCode
        return apiService.bindMail(params)
    }

    /**修改手机号*/
    fun bindPhone(authKey: String, countryCode: String, phoneNum: String, code: String): Observable<BaseDataEntity<Boolean>> {
        // Unlike bindMail, this also sends the channel, and it posts to the bindingPhone endpoint.
        val params: MutableMap<String, Any> = ArrayMap(4)
        params["authKey"] = authKey
        params["phone"] = phoneNum
        params["countryCode"] = countryCode
        params["smscode"] = code
        params["channel"] = ConstantUtils.getChannel()
        return apiService.bindingPhone(params)
    }

    /**
     * 取消邮箱绑定
     */
    fun unbindMail(authKey: String, activity: AppCompatActivity): Observable<BaseDataEntity<Boolean>> {
        // Only the key is sent. No address is given, so the request names no mail to unbind.
        val params: MutableMap<String, Any> = ArrayMap(1)
        params["authKey"] = authKey
        return apiService.unbindMail(params)
    }

    /**注销*/
    fun deleteAccount(authKey: String): Observable<BaseDataEntity<Boolean>> {
        // Sends only the authKey.
        val param: MutableMap<String, Any> = ArrayMap(1)
        param["authKey"] = authKey
        return apiService.deleteAccount(param)
    }

    /**重置登录密码*/
    fun resetPassWord(authKey: String, pwd: String): Observable<BaseDataEntity<Boolean>> {
        // The new password is hashed before it is sent, and the key goes alongside it.
        val params: MutableMap<String, Any> = ArrayMap(4)
        params["authKey"] = authKey
        params["pwd"] = StringUtils.md5(pwd)
        return apiService.resetPassWord(params)
    }

    //修改个人头像
    fun setPortrait(file: File, md5: String): Observable<BaseDataEntity<Boolean>> {
        // Picks a content type from the file name, then uploads the file as a multipart part named
        // "file" with the uid, md5 and timestamp as extra parameters.
        val fileName: String = file.name
        var mediaType = "multipart/form-data"
        // The three checks run in order and the last match wins. They test for the text anywhere
        // in the name, not only as the extension. So "avatar.png" gives image/png, "png_copy.jpg"
        // gives image/jpg, and "a.webp" keeps multipart/form-data.
        if (fileName.contains("png") || fileName.contains("PNG")) {
            mediaType = "image/png"
        }
        if (fileName.contains("jpg") || fileName.contains("JPG")) {
            mediaType = "image/jpg"
        }
        if (fileName.contains("jpeg") || fileName.contains("JPEG")) {
            mediaType = "image/jpeg"
        }
        // The request body is built from the File itself, so the file must still exist and be
        // readable when the request is sent.
        val requestBody: RequestBody = RequestBody.create(mediaType.toMediaTypeOrNull(), file)
        val part: MultipartBody.Part = MultipartBody.Part.createFormData("file", fileName, requestBody)
        val params: MutableMap<String, Any> = ArrayMap(3)
        // The uid is always the logged-in user's, and md5 is taken from the caller as given, not
        // computed from the file here.
        params["uid"] = NeuApiUtils.getInstance().mySelfUId
        params["md5"] = md5
        params["ctimestamp"] = System.currentTimeMillis()
        return apiService.postPortrait(part, params)
    }

    //修改个人头像
    fun modifyPortrait(file: File, md5: String): Observable<BaseDataEntity<Boolean>> {
        // Builds the same request as setPortrait, with the same type detection and part name, and
        // posts to the same postPortrait endpoint.
        val fileName: String = file.name
        var mediaType = "multipart/form-data"
        if (fileName.contains("png") || fileName.contains("PNG")) {
            mediaType = "image/png"
        }
        if (fileName.contains("jpg") || fileName.contains("JPG")) {
            mediaType = "image/jpg"
        }
        if (fileName.contains("jpeg") || fileName.contains("JPEG")) {
            mediaType = "image/jpeg"
        }
        val requestBody: RequestBody = RequestBody.create(mediaType.toMediaTypeOrNull(), file)
        // MultipartBody.Part 和后端约定好Key，这里的 partName 是 file
        val part: MultipartBody.Part = MultipartBody.Part.createFormData("file", fileName, requestBody)
        val params: MutableMap<String, Any> = ArrayMap(3)
        params["uid"] = NeuApiUtils.getInstance().mySelfUId
        params["md5"] = md5
        params["ctimestamp"] = System.currentTimeMillis()
        return apiService.postPortrait(part, params)
    }

    //获取头像
    fun getPortrait(uid: Long, profilePage: Boolean = false): Observable<BaseDataEntity<PortraitEntityList>> {
        // One Long uid is sent under the plural key "uids". profilePage defaults to false.
        val params: MutableMap<String, Any> = ArrayMap(2)
        params["uids"] = uid
        params["profilePage"] = profilePage
        return apiService.getPortrait(params)
    }

    //昵称相关
    /**修改昵称*/
    fun setNickName(nickName: String): Observable<BaseDataEntity<Boolean>> {
        val params: MutableMap<String, Any> = ArrayMap(2)
        // Always targets the logged-in user and has no zero-uid check, unlike modifyNickName.
        params["uid"] = NeuApiUtils.getInstance().mySelfUId
        params["nickname"] = nickName
        return apiService.postNickName(params)
    }

    /**修改昵称*/
    fun modifyNickName(nickName: String, sessionId: Long?): Observable<BaseDataEntity<Boolean>> {
        // A null sessionId renames the logged-in user by uid. A non-null sessionId uses the
        // in-class endpoint, keyed by the session and sending no uid.
        return if (sessionId == null) {
            //修改自己的昵称
            val params: MutableMap<String, Any> = ArrayMap(2)
            val uid = NeuApiUtils.getInstance().mySelfUId
            // A uid of 0 is only logged. The request is still sent with uid 0.
            if (uid == 0L) LogUtils.e("===modifyNickName uid == 0L")
            params["uid"] = uid  //修改那个用户的就传那个用户的UID
            params["nickname"] = nickName
            apiService.postNickName(params)
        } else {
            //上课时修改昵称
            val params: MutableMap<String, Any> = ArrayMap(2)
            params["sessionId"] = sessionId
            params["nickname"] = nickName
            apiService.postOnClassNickName(params)
        }
    }

    /**获取昵称*/
    fun getNickName(uid: Long): Observable<BaseDataEntity<String>> {
        val params: MutableMap<String, Any> = ArrayMap(1)
        params["uid"] = uid
        return apiService.getNickName(params)
    }

    //课程邀请
    /**检查是否在教室中*/
    fun checkIsInClassroom(classroomId: String = "", classroomNum: String = ""): Observable<BaseDataEntity<CheckInClassroomEntity?>> {
        // Both keys are always sent. An argument the caller omits goes out as an empty string, not
        // as a missing key.
        val params: MutableMap<String, Any> = ArrayMap(2)
        params["classroomId"] = classroomId  //选填--教室真实id
        params["classroomNum"] = classroomNum //选填--教室数字Id
        return apiService.checkIsInClassroom(params)
    }

    //课程预约
    /**在线教室--预约教室列表*/
    fun listReservation(pageSize: Int, id: String?, title: String?, activity: AppCompatActivity): Observable<BaseDataEntity<ReservationItemEntityList>> {
        // title and id may be null and are still placed in the map, which is why its value type is
        // Any?.
        val params: MutableMap<String, Any?> = ArrayMap(3)
        params["pageSize"] = pageSize
        params["title"] = title
        params["id"] = id
        return apiService.listReservation(params)
    }

    /**创建在线教室预约信息（V2）*/
    fun createSubscribeRoom(roomData: HashMap<String, Any>): Observable<BaseDataEntity<Map<String, Any?>>> {
        // The caller's map is forwarded untouched, so the caller builds all the fields. Creation
        // returns a map of values, while update and delete below return a Boolean.
        return apiService.createReservationV2(roomData)
    }

    fun updateSubscribeRoom(roomData: HashMap<String, Any>): Observable<BaseDataEntity<Boolean>> {
        // Forwards the caller's map as is.
        return apiService.updateReservation(roomData)
    }

    fun deleteSubscribeRoom(roomData: HashMap<String, Any>): Observable<BaseDataEntity<Boolean>> {
        // Forwards the caller's map as is.
        return apiService.deleteReservation(roomData)
    }

    /**获取网络检测资源（DNS 信息）*/
    fun getNetworkCheckResource(): Observable<BaseDataEntity<DNSEntry>> {
        // Takes no parameters.
        return apiService.getNetworkCheckResource()
    }

    fun getSts(): Observable<BaseDataEntity<OOSEntry>> {
        // Takes no parameters.
        return apiService.getSts()
    }

    fun getObjectInfoWithCheck(requestBody: CheckOOSRequestBody): Observable<BaseDataEntity<MutableList<CheckOOSEntry>?>> {
        // Forwards a typed request body instead of a parameter map.
        return apiService.getObjectInfoWithCheck(requestBody)
    }

    /**切换学校*/
    fun switchSchool(schoolId: String): Observable<BaseDataEntity<Boolean>> {
        // Uses a HashMap here, where most methods use ArrayMap. Only schoolId is sent.
        val params: MutableMap<String, Any> = HashMap()
        params["schoolId"] = schoolId
        return apiService.switchSchool(params)
    }

    fun unbindSchool(): Observable<BaseDataEntity<BaseBooleanBean>> {
        // Takes no parameters.
        return apiService.unbindSchool()
    }

    /**课程时长统计*/
    fun getLessonHoursStatistics(lessonId: String): Observable<BaseDataEntity<LessonHoursStatisticsBean>> {
        val params: MutableMap<String, Any> = ArrayMap(1)
        // Sends only lessonId.
        params["lessonId"] = lessonId
        return apiService.getLessonHoursStatistics(params)
    }

    fun queryCalendarList(startDate: String, endData: String): Observable<BaseDataEntity<QueryCalendarBean>> {
        // The endData argument is sent under the key "endDate".
        val params: MutableMap<String, Any> = HashMap()
        params["startDate"] = startDate
        params["endDate"] = endData
        // Sends the short standard-time name of the device's default zone. Daylight saving is
        // ignored even while it is in effect, so the same name is sent all year.
        params["timeZone"] = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT)
        return apiService.queryCalendarList(params)
    }

    fun querySchoolList(): Observable<BaseDataEntity<QuerySchoolListBean>> {
        return apiService.querySchoolList()
    }

    fun queryClassRoomList(startDate: String, endData: String, pageSize: Int, id: String?): Observable<BaseDataEntity<QueryRoomBean>> {
        // Uses the same date range and time-zone rule as queryCalendarList, and adds pageSize and
        // a nullable id.
        val params: MutableMap<String, Any?> = HashMap()
        params["startDate"] = startDate
        params["endDate"] = endData
        params["timeZone"] = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT)
        params["pageSize"] = pageSize
        params["id"] = id
        return apiService.queryClassRoomList(params)
    }

    fun deviceCheckGrade(
        classroomNum: String?,
        deviceType: Int,
        systemVersion: String,
        deviceMark: String,
        cpu: String,
    ): Observable<BaseDataEntity<DeviceCheckGradeEntry>> {
        // Passes the five values as separate arguments rather than in a map.
        return apiService.deviceCheckGrade(classroomNum, deviceType, systemVersion, deviceMark, cpu)
    }

    fun outClassCheckGrade(deviceType: Int): Observable<BaseDataEntity<OutClassDeviceCheckGradeEntry>> {
        // Fills the system version, model and CPU itself. On SDK 23 (M) and below, the literal
        // "ANDROID60" goes in place of the CPU name, so API 23 sends "ANDROID60" and API 24 sends
        // PhoneDataManager.getCpuName().
        return apiService.outClassCheckGrade(
            deviceType,
            Build.VERSION.RELEASE, PhoneDataManager.getSystemModel(),
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) PhoneDataManager.getCpuName() else "ANDROID60"
        )
    }

    fun deviceConfig(cupText: String): Observable<BaseDataEntity<ConfigDeviceDataEntity>> {
        val params: MutableMap<String, Any> = ArrayMap(4)
        params["cpu"] = cupText
        // A null model or device id becomes "" because the map does not accept null values.
        params["systemModel"] = PhoneDataManager.getSystemModel() ?: ""
        params["deviceId"] = ConstantUtils.deviceId ?: ""
        params["systemVersion"] = PhoneDataManager.getSystemVersion()
        // Also sends the display id, so the server gets the CPU, model, device id, system version
        // and display together.
        params["classDisplayId"] = PhoneDataManager.getDisplayId()
        return apiService.deviceConfig(params)
    }

    fun upLoadDevice(map: Map<String, Any>): Observable<BaseDataEntity<Boolean>> {
        // Forwards the caller's map unchanged.
        return apiService.upLoadDevice(map)
    }

    fun getPortalProfile(): Observable<BaseDataEntity<PortalProfileEntry>> {
        // Takes no parameters.
        return apiService.getPortalProfile()
    }

    fun isSupportDevice(classroomNum: String, deviceType: Int, systemVersion: String): Observable<BaseDataEntity<Boolean>> {
        // Passes the arguments separately, with no map.
        return apiService.isSupportDevice(classroomNum, deviceType, systemVersion)
    }

    fun processAfterLogin(): Observable<BaseDataEntity<Boolean?>> {
        // Always sends processAfterLogin = 0, and the map cannot be changed.
        val params: Map<String, Int> = mapOf("processAfterLogin" to 0)
        return apiService.processAfterLogin(params)
    }

    fun abroadAddSchool(schoolName: String): Observable<BaseDataEntity<String>> {
        // verifyDomestic is always true. Only the school name varies.
        val params: Map<String, Any> = mapOf("name" to schoolName, "verifyDomestic" to true)
        return apiService.abroadAddSchool(params)
    }

    fun getGeo(): Observable<BaseDataEntity<GeoBean>> {
        // Sends an empty map.
        val params: MutableMap<String, Any> = ArrayMap(0)
        return apiService.getGeo(params)
    }

    fun getUpdateApp(): Observable<BaseDataEntity<UpdateInfo>> {
        // The OS name and version come from Rom when Rom.isHarmonyOS() is true, giving "HarmonyOS"
        // and the Harmony version. Otherwise they are "Android" and the system version. Platform
        // "android" and the app version string are fixed literals.
        return apiService.getUpdateApp(
            "android",
            ConstantUtils.getChannel(),
            "4.18.8",
            NeuApiUtils.getInstance().mySelfUId,
            ConstantUtils.deviceId,
            if (Rom.isHarmonyOS()) "HarmonyOS" else "Android",
            if (Rom.isHarmonyOS()) Rom.getHarmonyVersion() else PhoneDataManager.getSystemVersion(),
            PhoneDataManager.getDeviceBrand(),
            PhoneDataManager.getSystemModel(),
            PhoneDataManager.getCpuName()
        )
    }

    fun getUpdateInfoInHome(): Observable<BaseDataEntity<UpdateInfo>> {
        // Sends exactly the same values as getUpdateApp. Only the endpoint differs.
        return apiService.getUpdateInfoInHome(
            "android",
            ConstantUtils.getChannel(),
            "4.18.8",
            NeuApiUtils.getInstance().mySelfUId,
            ConstantUtils.deviceId,
            if (Rom.isHarmonyOS()) "HarmonyOS" else "Android",
            if (Rom.isHarmonyOS()) Rom.getHarmonyVersion() else PhoneDataManager.getSystemVersion(),
            PhoneDataManager.getDeviceBrand(),
            PhoneDataManager.getSystemModel(),
            PhoneDataManager.getCpuName()
        )
    }

    fun getAppraisalTemplate(lessonId: String, apiCallScene: Int = 0): Observable<BaseDataEntity<AppraisalTemplateBean>> {
        // apiCallScene defaults to 0 when the caller omits it.
        val params: MutableMap<String, Any> = ArrayMap(2)
        params["lessonId"] = lessonId
        params["apiCallScene"] = apiCallScene
        return apiService.getAppraisalTemplate(params)
    }

    fun submitAppraisalTemplate(
        lessonId: String,
        content: List<AppraisalTemplateBean.AppraisalItem>,
    ): Observable<BaseDataEntity<Boolean>> {
        val params: MutableMap<String, Any> = ArrayMap(2)
        params["lessonId"] = lessonId
        // The list of items is placed in the map as one value.
        params["content"] = content
        return apiService.submitAppraisalTemplate(params)
    }

    fun saveToMyCloudDisk(coursewareId: String): Observable<BaseDataEntity<Boolean?>> {
        // Goes through the upload client, not apiService.
        val params: MutableMap<String, Any> = ArrayMap()
        params["coursewareId"] = coursewareId
        return uploadApiService.saveToMyCloudDisk(params)
    }

    /**上传作业文件*/
    fun uploadFile(file: File, name: String, schoolId: String): Observable<BaseDataEntity<WorkTaskFormData>> {
        // Always uses multipart/form-data whatever the file is. The part's file name is the name
        // argument, not file.name. schoolId is passed as a separate argument.
        val requestBody: RequestBody = RequestBody.create("multipart/form-data".toMediaTypeOrNull(), file)
        val part: MultipartBody.Part = MultipartBody.Part.createFormData("file", name, requestBody)
        return uploadApiService.uploadWork(part, schoolId)
    }

    /**
     * 直接向后台拿NToken
     *
     * @return Call<BaseDataEntity<NTokenData>>
     */
    fun getNewNToken(): Call<BaseDataEntity<NTokenData>> {
        // Returns a Retrofit Call instead of an Observable, so the caller decides whether to
        // execute or enqueue it, and it can be run only once. The current nToken is read from
        // AccountManager when this method is called.
        val param: MutableMap<String, Any> = ArrayMap(1)
        val accountManager = AccountManager.getInstance()
        param["ntoken"] = accountManager.nToken
        return apiService.getNewNToken(param)
    }

    /**
     * 交换token
     * @return Observable<BaseDataEntity<ATokenData>>
     */
    fun exchangeNtoken(): Observable<BaseDataEntity<ATokenData>> {
        // Sends no parameters of its own.
        return apiService.exchangeNtoken()
    }

    /**
     * 刷新NToken
     * @return Observable<BaseDataEntity<NTokenData>>
     */
    fun refreshNToken(): Observable<BaseDataEntity<NTokenData>> {
        // Sends the same single ntoken value as getNewNToken, but wraps it in an Observable and
        // posts to the refresh endpoint.
        val param: MutableMap<String, Any?> = ArrayMap(1)
        val accountManager = AccountManager.getInstance()
        param["ntoken"] = accountManager.nToken
        return apiService.refreshNToken(param)
    }

}
