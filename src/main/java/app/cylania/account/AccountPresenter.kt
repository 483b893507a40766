/*
 * Runs the account screens' server requests and turns each outcome into view callbacks and shared
 * state. Each public method builds one request through AccountService, or ConfigServer for
 * configuration. The request runs on the RxJava io scheduler, and its result is delivered on the
 * Android main thread to an anonymous BaseObserver, whose onSuccess, onFailing and onError
 * overrides map server codes to view calls or caller lambdas. Most methods that receive an
 * activity bind the subscription to it with bindToLifecycle, while methods without one, such as
 * deleteAccount or switchSchool, are not bound. Besides the view, results are written to
 * NewSpUtils keys, AccountManager fields, ConstantUtils values and ClassInDataHelper's config
 * list. Verification-code, login and registration failures are also passed to
 * ReportServer.reportHttp.
 */
package app.cylania.account

import ai.velmerel.sdk.utils.concurrentHashMap

import androidx.appcompat.app.AppCompatActivity

import app.cylania.ConstantUtils
import app.cylania.R
import app.cylania.account.entry.AuthKeyEntity
import app.cylania.account.entry.PortraitEntityList
import app.cylania.account.entry.ReservationItemEntityList
import app.cylania.account.entry.UserInfoEntity
import app.cylania.base.BaseDataEntity
import app.cylania.base.BaseObserver
import app.cylania.base.BasePresenter
import app.cylania.config.ConfigBean
import app.cylania.config.ConfigServer
import app.cylania.course.entry.ATokenData
import app.cylania.course.entry.NTokenData
import app.cylania.log.LogUploader
import app.cylania.report.ReportServer
import app.cylania.utils.AndroidApiAdapter
import app.cylania.utils.GsonUtils
import app.cylania.utils.LogUtils
import app.cylania.utils.NeuApiUtils
import app.cylania.utils.NewSpUtils
import app.cylania.utils.PhoneDataManager
import app.cylania.utils.StringUtils
import app.cylania.utils.ThreadUtil
import app.cylania.utils.ToastUtils
import app.cylania.videoclass.helper.ClassInDataHelper
import app.cylania.videoclass.module.AppraisalTemplateBean
import app.cylania.videoclass.module.BaseBooleanBean
import app.cylania.videoclass.module.LessonHoursStatisticsBean
import app.cylania.videoclass.module.QuerySchoolListBean
import app.cylania.videoclass.module.ReportBean
import app.cylania.videoclass.module.WorkTaskFormData

import com.trello.rxlifecycle3.android.lifecycle.kotlin.bindToLifecycle

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File

import unnamed.BackgroundTaskRunnable

/**
 * 账号业务逻辑Presenter
 */
class AccountPresenter : BasePresenter<AccountContract.AccountView>(), AccountContract.AccountPresenter {

    /**
     * Fetches the appraisal template for a lesson and forwards apiCallScene (default 0) unchanged
     * to AccountService. No lifecycle binding is used here, and the view is reached with a safe
     * call.
     */
    fun getAppraisalTemplate(lessonId: String, apiCallScene: Int = 0) {
        AccountService.getAppraisalTemplate(lessonId, apiCallScene)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<BaseDataEntity<AppraisalTemplateBean>>() {
                override fun onSuccess(response: BaseDataEntity<AppraisalTemplateBean>?) {
                    // A null response or a null payload returns at this point, so the view gets no
                    // callback in that case. The lines after it read response.response again
                    // rather than using template.
                    val template = response?.response ?: return
                    LogUtils.i("Appraise get onSuccess =${response.response}")
                    view?.getAppraisalTemplateCallback(response.response)
                }
            })
    }

    /**
     * Adds a school by name and reports through three caller-supplied lambdas instead of the view.
     * success gets no data, failure gets the server code and message, and error gets the
     * throwable. The request is not bound to a lifecycle, so a lambda can run after the object
     * that supplied it is gone.
     */
    fun abroadAddSchool(schoolName : String , success : ()-> Any? , failure : (Int?,String)-> Any? , error : (Throwable)-> Any?){
        AccountService.abroadAddSchool(schoolName).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : BaseObserver<BaseDataEntity<String>>(){
            override fun onSuccess(response: BaseDataEntity<String>?) {
                success()
            }

            override fun onFailing(response: BaseDataEntity<String>) {
                // BaseObserver's default failure handling runs first and the caller's failure
                // lambda second. onError below keeps the same order: super first, then the lambda.
                super.onFailing(response)
                failure(response.code,response.msg)

            }

            override fun onError(e: Throwable) {
                super.onError(e)
                error(e)

            }
        })

    }

    /**
     * Binds a mail address under an authKey. The activity is passed to AccountService.bindMail as
     * well as to bindToLifecycle. Failures get only BaseObserver's default handling, because no
     * onFailing override exists.
     */
    override fun bindMail(authKey: String, mail: String, mailCode: String, activity : AppCompatActivity) {
        AccountService.bindMail(authKey, mail, mailCode, activity).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).bindToLifecycle(activity).subscribe(object : BaseObserver<BaseDataEntity<Boolean>>() {
            override fun onSuccess(response: BaseDataEntity<Boolean>?) {
                LogUtils.d("bindMail() onSuccess")
                // A null response is reported as false, so every success event produces exactly
                // one bindMailCallback.
                if (response != null) {
                    view.bindMailCallback(response.response)
                } else {
                    view.bindMailCallback(false)
                }
            }
        })
    }

    /**
     * Binds a phone number with an SMS code. Unlike bindMail, a null success response produces no
     * callback, and the server code is passed along with the Boolean payload.
     */
    override fun bindPhone(authKey: String, countryCode: String, phoneNum: String, smscode: String, activity : AppCompatActivity) {
        AccountService.bindPhone(authKey, countryCode, phoneNum, smscode).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).bindToLifecycle(activity).subscribe(object : BaseObserver<BaseDataEntity<Boolean>>() {
            override fun onSuccess(response: BaseDataEntity<Boolean>?) {
                LogUtils.d("bindPhone() onSuccess")
                if (response != null) {
                    view.bindPhoneCallback(response.response, response.code)
                }
            }

            // Only codes 211 and 802 get their own reaction. Every other code falls back to
            // BaseObserver's default, and a null response does nothing at all, not even the
            // default.
            override fun onFailing(response: BaseDataEntity<Boolean>?) {
                if (response != null) {
                    when (response.code) {
                        211 -> {
                            // The second showMsg argument is true here, while the login and
                            // register methods pass false for the same 211 message.
                            view.showMsg(AndroidApiAdapter.getString(R.string.http_response_status_211), true)
                        }

                        802 -> {
                            view.verifyCodeError()
                        }

                        else -> {
                            super.onFailing(response)
                        }
                    }
                }
            }
        })
    }

    /**
     * Deletes the account and reports the outcome through deleteAccountCallback. The request is
     * not lifecycle-bound, and the view is reached with safe calls.
     */
    fun deleteAccount(authKey: String) {
        AccountService.deleteAccount(authKey).subscribeOn(Schedulers.io()).
            observeOn(AndroidSchedulers.mainThread()).subscribe(object : BaseObserver<BaseDataEntity<Boolean>>() {
            override fun onSuccess(response: BaseDataEntity<Boolean>?) {
                // A null response or null payload returns with no callback. Any non-null payload
                // leads to deleteAccountCallback(true); the payload value itself only goes to the
                // log.
                val isSuccess = response?.response?:return
                LogUtils.i("deleteAccount  onSuccess() = $isSuccess")
                view?.deleteAccountCallback(true)
            }

            override fun onFailing(response: BaseDataEntity<Boolean>?) {
                super.onFailing(response)
                LogUtils.i("deleteAccount onFailing() ")
                view?.deleteAccountCallback(false)
            }

            // Unlike onFailing, this override does not call the BaseObserver version before
            // notifying the view with false.
            override fun onError(e: Throwable) {
                LogUtils.i("deleteAccount onError() ")
                view?.deleteAccountCallback(false)
            }
        })
    }

    /**
     * Requests a fixed set of config keys for this device type and applies the result to
     * ClassInDataHelper. When the request errors, the config list already held there is reused for
     * domain replacement.
     */
    fun getConfigServer() {
        val requestBody = hashMapOf<String, Any>().apply {
            // Only the keys named here are requested. Every entry is a literal string except
            // PhoneDataManager.getDisplayId(), whose value is computed at call time.
            put("keys", arrayListOf(
                "coursewareDomain",                 // 课件域名
                "pageDomain",                       // 页面域名
                "m3u8Switch",                       // M3U8开关
                "sdkSpecifiedDid",                  // SDK指定设备ID
                "logSwitch",
                "generalSwitch",                    // 通用开关
                "mixAudioMinSize",                  // 混流最小阈值
                "memUsageThreshold",
                "backgroundKillApp",
                "p2pRatio",
                "webViewLayerType",                 // WebView渲染层级
                "isByteWrite",
                "codecEnable",
                "frequencyOpInterval",              // 高频操作时间间隔
                "logLevel",                         // 日志等级
                "recordDomain",
                "systemOs",                         // 系统OS
                "setBitmapOptimize",                // 优化Bitmap创建
                "setRelayBridge",
                "RelayBridge",
                PhoneDataManager.getDisplayId(),    // DisplayId
                "lowBatteryTip",                    // 电量低提示信息
                "HttpLimit"                         // Http限制
            ))
            // deviceTypes is a one-element list holding ConstantUtils.deviceType.
            put("deviceTypes", arrayListOf(ConstantUtils.deviceType))
        }
        ConfigServer
            .getConfig(requestBody)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<BaseDataEntity<List<ConfigBean>>>() {
            override fun onSuccess(response: BaseDataEntity<List<ConfigBean>>?) {
                response?.let {
                    // The list is stored first, then domains are replaced from that same list. A
                    // null response or null payload leaves both the stored config and the domains
                    // as they were.
                    if (it.response != null){
                        // 更新配置列表
                        ClassInDataHelper.instance.updateConfigList(it.response)
                        // 替换域名
                        ClassInDataHelper.instance.replaceDomain(it.response)
                    }
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                // Fallback path after BaseObserver's default error handling. For example, with 5
                // cached entries the log shows size 5 and replaceDomain runs on them. With a null
                // cache the log shows null, and with an empty cache it shows 0; in both cases
                // nothing is replaced.
                val instance = ClassInDataHelper.instance
                val configList = instance.getClassInData().configList
                LogUtils.w(
                    classTag(javaClass),
                    "getConfigServer error, use cache, size: ${configList?.size}"
                )
                if (configList != null && configList.isNotEmpty()) {
                    instance.replaceDomain(configList)
                }
            }
        })
    }

    /**
     * Requests an email verification code. type is forwarded unchanged to sendEmailVerifyCode.
     */
    override fun getEmailVerifyCode(emailNo: String?, type: Int, activity : AppCompatActivity) {
        AccountService.sendEmailVerifyCode(emailNo, type)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .bindToLifecycle(activity)
            .subscribe(object : BaseObserver<BaseDataEntity<String>>() {
                override fun onSuccess(response: BaseDataEntity<String>?) {
                    LogUtils.i("获取邮箱注册码 成功${response?.response}")
                    // When the code_environment flag (default false) is set, the payload is shown
                    // as a message instead of calling getVerifySuccess. A null response is shown
                    // as the text null. getPhoneVerifyCode uses the same flag to choose the test
                    // request.
                    if (NewSpUtils.getBoolean("code_environment", false))
                        view.showMsg(response?.response.toString(), false)
                    else view.getVerifySuccess()
                }

                override fun onFailing(response: BaseDataEntity<String>?) {
                    LogUtils.i("获取邮箱注册码 失败")
                    // BaseObserver's default handling runs before the code-specific reactions. 211
                    // and 1002 both go to phoneError, 803 shows a message, and any other code gets
                    // only the default.
                    super.onFailing(response)
                    when (response?.code) {
                        211, 1002 -> {
                            view.phoneError()
                        }

                        803 ->
                            view.showMsg(AndroidApiAdapter.getString(R.string.http_response_status_803), true)
                    }
                }
            })
    }

    /**
     * Loads lesson-hour statistics with the same pattern as getAppraisalTemplate: no lifecycle
     * binding, and a null response or payload means no callback.
     */
    fun getLessonHoursStatistics(lessonId: String) {
        AccountService.getLessonHoursStatistics(lessonId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<BaseDataEntity<LessonHoursStatisticsBean>>() {
                override fun onSuccess(response: BaseDataEntity<LessonHoursStatisticsBean>?) {
                    // The early return leaves statisticsBean unused past this check. The log and
                    // the callback read response.response directly.
                    val statisticsBean = response?.response?:return
                    LogUtils.i(classTag(javaClass), "getLessonHoursStatistics onSuccess = %s", response.response)
                    view?.getLessonHoursStatisticsCb(response.response)
                }
            })
    }

    /**
     * Loads the signed-in user's nickname. A uid of 0 from NeuApiUtils returns before any request
     * is made.
     */
    override fun getNickNameForUserCenter(activity : AppCompatActivity) {
        val uid = NeuApiUtils.instance.mySelfUId
        if (uid == 0L) {
            return
        }
        AccountService.getNickName(uid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .bindToLifecycle(activity)
            .subscribe(object : BaseObserver<BaseDataEntity<String>>() {
                /**
                 * 操作执行成功
                 */
                override fun onSuccess(response: BaseDataEntity<String>?) {
                    val entity = response?:return
                    // Only a nickname accepted by StringUtils.isNotNull reaches the view.
                    // updateLoginStatus, by contrast, forwards the payload unchecked.
                    if (StringUtils.isNotNull(entity.response)) {
                        view.getNicknameSuccess(entity.response)
                    }
                }
            })
    }

    /**
     * Chooses between the test and the real phone code request using the code_environment flag. A
     * null phone makes no request and produces no callback.
     */
    fun getPhoneVerifyCode(countryCode: String, phone: String?, type: Int, activity : AppCompatActivity) {
        if (phone != null) {
            if (NewSpUtils.getBoolean("code_environment", false)) getVerifyCodeTest(countryCode, phone, type, activity)
            else getVerifyCode(countryCode, phone, type, activity)
        }
    }

    /**
     * Loads portrait data with false as the second getPortrait argument. When an entry exists, its
     * settings are written to global state before the entry goes to setPortrait. Every failure
     * path, and an empty list, ends in gotoNextPager.
     */
    override fun getPortrait(uid: Long, activity : AppCompatActivity) {
        AccountService.getPortrait(uid, false)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .bindToLifecycle(activity)
            .subscribe(object : BaseObserver<BaseDataEntity<PortraitEntityList>>() {
                override fun onSuccess(response: BaseDataEntity<PortraitEntityList>?) {
                    response?.let {
                        // The try covers the whole block. An exception anywhere inside, including
                        // while saving state, is only logged with the current uid, and the view
                        // gets neither setPortrait nor gotoNextPager for that response.
                        try {
                            val portraitEntities = response.response.portraitEntities
                            // An empty list is treated like a failure and moves on to the next
                            // page.
                            if (portraitEntities.isNotEmpty()) {
                                val uBean = portraitEntities[0]
                                // The server timestamp of the first entry is handed to
                                // ConstantUtils.setDifferTime.
                                ConstantUtils.setDifferTime(uBean.timestamp)
                                // A server value of 0 keeps the current interval. For example, if
                                // the current value is 30, a server value of 0 leaves 30 and a
                                // server value of 60 sets 60.
                                ConstantUtils.verifyLocalTimeInterval =
                                    if (uBean.verifyLocalTimeInterval == 0) ConstantUtils.verifyLocalTimeInterval else uBean.verifyLocalTimeInterval
                                /** 保存首页类型。 */
                                NewSpUtils.saveData("HOME_PAGE_TYPE", uBean.homePageType)
                                /** 设置首页URL */
                                NewSpUtils.saveData("HOME_PAGE_URL", uBean.homePageUrl)
                                /** 保存关联学校Id */
                                NewSpUtils.saveData("school_id", uBean.schoolId)
                                /** 设置日志自动上报开关。 */
                                LogUploader.setAutoUpload(uBean.isLogReportAutoEnable, uBean.isLogReportAutoEnable)
                                // getPortraitForUserCenter writes these same three AccountManager
                                // fields, so whichever response is handled last decides their
                                // values.
                                AccountManager.instance.nickNameSet = uBean.nickNameSet
                                AccountManager.instance.passWordSet = uBean.passWordSet
                                AccountManager.instance.nicknameModify = uBean.nicknameModify
                                // setPortrait is called only after every save above has completed
                                // on this thread.
                                view.setPortrait(uBean)
                            } else {
                                view.gotoNextPager()
                            }
                        } catch (e: Exception) {
                            LogUtils.e(classTag(javaClass), "getPortrait error uId=${NeuApiUtils.instance.mySelfUId}")
                        }
                    }
                }

                /**
                 * 操作执行失败
                 */
                override fun onFailing(response: BaseDataEntity<PortraitEntityList>?) {
                    // Any server failure moves on without showing a message.
                    view.gotoNextPager()
                }

                /**
                 * 操作执行异常
                 */
                override fun onError(e: Throwable) {
                    // onRequestEnd is called before moving on. This override does not call the
                    // BaseObserver version of onError.
                    onRequestEnd()
                    view.gotoNextPager()
                }
            })
    }

    /**
     * Reloads portrait data with true as the second getPortrait argument and passes the whole
     * PortraitEntityList to showPortraitInfo. No global state is updated here, and failures use
     * only BaseObserver's default handling.
     */
    override fun getPortraitAfterModify(uid: Long, activity : AppCompatActivity) {
        AccountService.getPortrait(uid, true)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .bindToLifecycle(activity)
            .subscribe(object : BaseObserver<BaseDataEntity<PortraitEntityList>>() {
                override fun onSuccess(response: BaseDataEntity<PortraitEntityList>?) {
                    response?.let { view.showPortraitInfo(response.response) }
                }
            })
    }

    /**
     * Loads portrait data for the user center with the caller's profilePage flag. It stores only
     * the school id and the three AccountManager flags, whereas getPortrait also saves the
     * home-page, clock and log-upload settings.
     */
    override fun getPortraitForUserCenter(uid: Long, activity : AppCompatActivity, profilePage: Boolean) {
        AccountService.getPortrait(uid, profilePage)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .bindToLifecycle(activity)
            .subscribe(object : BaseObserver<BaseDataEntity<PortraitEntityList>>() {
                override fun onSuccess(response: BaseDataEntity<PortraitEntityList>?) {
                    response?.let {
                        // getOrNull(0) turns an empty list into a silent no-op with no state
                        // change and no callback. A server failure, by contrast, calls
                        // getPortraitFailed.
                        val uBean = it.response.portraitEntities.getOrNull(0)
                        uBean?.let {
                            /** 保存关联学校Id */
                            NewSpUtils.saveData("school_id", uBean.schoolId)
                            AccountManager.instance.nickNameSet = uBean.nickNameSet
                            AccountManager.instance.passWordSet = uBean.passWordSet
                            AccountManager.instance.nicknameModify = uBean.nicknameModify
                            view.getPortraitSuccess(uBean)
                        }
                    }
                }

                /**
                 * 操作执行失败
                 */
                override fun onFailing(response: BaseDataEntity<PortraitEntityList>?) {
                    view.getPortraitFailed()
                }
            })
    }

    /**
     * Requests an SMS verification code. temStap is read before the request is made, so every
     * report from this method carries the request start time.
     */
    override fun getVerifyCode(countryCode: String, phoneNum: String, type: Int, activity : AppCompatActivity) {
        val temStap = System.currentTimeMillis()
        AccountService.getVerifyCodeData(countryCode, phoneNum, type)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .bindToLifecycle(activity)
            .subscribe(object : BaseObserver<BaseDataEntity<Boolean>>() {
                override fun onSuccess(response: BaseDataEntity<Boolean>?) {
                    // A success event still counts as a failure unless the response is non-null
                    // and its code is exactly 200. For example, code 201 is reported with type
                    // 1002 and the view gets getVerifyFail.
                    if (response != null && response.code == 200)
                        view.getVerifySuccess()
                    else {
                        // serverCode falls back to 0 and url to an empty string when the response
                        // is null. message is the JSON of a ReportBean pairing the phone number
                        // with the response JSON, or with an empty string if that serialisation
                        // yields null.
                        val map = hashMapOf<String, Any>(
                            "timestamp" to temStap,
                            "serverCode" to (response?.code ?: 0),
                            "url" to (response?.url ?: ""),
                            "message" to GsonUtils.toJSONString(ReportBean(phoneNum, GsonUtils.toJSONString(response) ?: "")) )
                        ReportServer.reportHttp(map, 1002)
                        view.getVerifyFail()
                    }
                }

                /**
                 * 操作执行失败
                 */
                override fun onFailing(response: BaseDataEntity<Boolean>?) {
                    // Default handling runs first. Then 211 and 1002 go to phoneError, 803 shows a
                    // message, 978 opens the unregistered-phone dialog, and other codes get only
                    // the default. The report below is sent for every code.
                    super.onFailing(response)
                    when (response?.code) {
                        211, 1002 ->
                            view.phoneError()

                        803 ->
                            view.showMsg(AndroidApiAdapter.getString(R.string.http_response_status_803), true)
                        978 -> {
                            view.showUnregistPhoneDialog()
                        }
                    }
                    // The combined +country code and number string is only logged. The report uses
                    // the bare number.
                    val phoneStr = "+$countryCode$phoneNum"
                    LogUtils.i("国家码和手机号打印 phoneStr =$phoneStr")
                    val map = hashMapOf<String, Any>(
                        "timestamp" to temStap,
                        "serverCode" to (response?.code ?: 0),
                        "url" to (response?.url ?: ""),
                        "message" to GsonUtils.toJSONString(ReportBean(phoneNum, GsonUtils.toJSONString(response) ?: "")) )
                    ReportServer.reportHttp(map, 1002)
                }
            })
    }

    /**
     * Test variant of getVerifyCode, used when code_environment is set. The payload is a string
     * that the view shows as a message.
     */
    override fun getVerifyCodeTest(countryCode: String, phoneNum: String, type: Int, activity : AppCompatActivity) {
        AccountService.getVerifyCodeDataTest(countryCode, phoneNum, type)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .bindToLifecycle(activity)
            .subscribe(object : BaseObserver<BaseDataEntity<String>>() {
                override fun onSuccess(response: BaseDataEntity<String>?) {
                    response?.let {
                        view.showMsg(it.response, false)
                    }
                }

                /**
                 * 操作执行失败
                 */
                override fun onFailing(response: BaseDataEntity<String>?) {
                    // Here the timestamp is read when the failure arrives, not when the request
                    // started as in getVerifyCode.
                    val temStap = System.currentTimeMillis()
                    // BaseObserver's default is not called in this override. A null response or an
                    // unmatched code gets no message, only the report below.
                    response?.let {
                        when (it.code) {
                            211, 1002 ->
                                view.phoneError()

                            803 ->
                                view.showMsg(AndroidApiAdapter.getString(R.string.http_response_status_803), true)

                            945 ->
                                ToastUtils.show(AndroidApiAdapter.getString(R.string.msg_phone_registered))

                            948 ->
                                ToastUtils.show(AndroidApiAdapter.getString(R.string.msg_email_registered))

                            802 ->
                                ToastUtils.show(AndroidApiAdapter.getString(R.string.login_number_fail))
                            978 -> {
                                view.showUnregistPhoneDialog()
                            }
                        }
                    }
                    val map = hashMapOf<String, Any>(
                        "timestamp" to temStap,
                        "serverCode" to (response?.code ?: 0),
                        "url" to (response?.url ?: ""),
                        "message" to GsonUtils.toJSONString(ReportBean(phoneNum, GsonUtils.toJSONString(response) ?: "")) )
                    ReportServer.reportHttp(map, 1002)
                }
            })
    }

    /**
     * Loads a page of reservations, passing pageSize, id, title and the activity through. Only a
     * response with a non-null payload reaches the view.
     */
    override fun listReservation(pageSize: Int, id: String?, title: String?, activity : AppCompatActivity) {
        AccountService.listReservation(pageSize, id, title, activity)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .bindToLifecycle(activity)
            .subscribe(object : BaseObserver<BaseDataEntity<ReservationItemEntityList>>() {
                override fun onSuccess(response: BaseDataEntity<ReservationItemEntityList>?) {
                    LogUtils.d("listReservation() onSuccess ")
                    if (response != null && response.response != null)
                        view.getReservationListCallback(response.response)
                }
            })
    }

    /**
     * Logs in with a phone number and SMS code. On success the UserInfoEntity goes to
     * showLoginInfo, the same callback the password, email and registration flows use.
     */
    override fun login(countryCode: String, phoneNum: String, code: String, activity : AppCompatActivity) {
        val temStap = System.currentTimeMillis()
        AccountService.postLogin(countryCode, phoneNum, code)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .bindToLifecycle(activity)
            .subscribe(object : BaseObserver<BaseDataEntity<UserInfoEntity>>() {
                override fun onSuccess(response: BaseDataEntity<UserInfoEntity>?) {
                    if (response != null) {
                        view.showLoginInfo(response.response)
                    }
                }

                /**
                 * 操作执行失败
                 */
                override fun onFailing(response: BaseDataEntity<UserInfoEntity>?) {
                    // BaseObserver's default is not called here. Each non-null failure gets
                    // exactly one reaction: 802 and 211 go through the view, 944 and 945 show
                    // toasts, and any other code shows the server's own msg.
                    if (response != null) {
                        when (response.code) {
                            802 -> {
                                view.verifyCodeError()
                            }

                            211 ->
                                view.showMsg(AndroidApiAdapter.getString(R.string.http_response_status_211), false)

                            944 -> {
                                ToastUtils.show(AndroidApiAdapter.getString(R.string.msg_phone_unregistered))
                            }

                            945 -> {
                                ToastUtils.show(AndroidApiAdapter.getString(R.string.msg_phone_registered))
                            }

                            else -> view.showMsg(response.msg, false)
                        }
                    }
                    val writtenPhone = "+$countryCode$phoneNum"
                    LogUtils.i("国家码和手机号打印 phoneStr = $writtenPhone")
                    // The report is sent even when the response is null. Type 1003 is used by
                    // every login and register method in this class, and 1002 by the
                    // verification-code requests.
                    val map = hashMapOf<String, Any>(
                        "timestamp" to temStap,
                        "serverCode" to (response?.code ?: 0),
                        "url" to (response?.url ?: ""),
                        "message" to GsonUtils.toJSONString(ReportBean(phoneNum, GsonUtils.toJSONString(response) ?: "")) )
                    ReportServer.reportHttp(map, 1003)
                }
            })
    }

    /**
     * Logs in with email and password. Failure handling matches login except for the codes: 947
     * and 950 share one wrong-account toast, and 948 toasts that the email is registered.
     */
    override fun loginEmailWord(mail: String, passWord: String, activity : AppCompatActivity) {
        val temStap = System.currentTimeMillis()
        AccountService.emailPassLogin(mail, passWord)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .bindToLifecycle(activity)
            .subscribe(object : BaseObserver<BaseDataEntity<UserInfoEntity>>() {
                override fun onSuccess(response: BaseDataEntity<UserInfoEntity>?) {
                    if (response != null) {
                        view.showLoginInfo(response.response)
                    }
                }

                /**
                 * 操作执行失败
                 */
                override fun onFailing(response: BaseDataEntity<UserInfoEntity>?) {
                    if (response != null) {
                        when (response.code) {
                            802 -> view.verifyCodeError()
                            947, 950 -> {
                                ToastUtils.show(AndroidApiAdapter.getString(R.string.wrong_account_or_password))
                            }

                            948 -> {
                                ToastUtils.show(AndroidApiAdapter.getString(R.string.msg_email_registered))
                            }

                            211 ->
                                view.showMsg(AndroidApiAdapter.getString(R.string.http_response_status_211), false)

                            else -> view.showMsg(response.msg, false)
                        }
                    }
                    LogUtils.i("邮箱=$mail")
                    val map = hashMapOf<String, Any>(
                        "timestamp" to temStap,
                        "serverCode" to (response?.code ?: 0),
                        "url" to (response?.url ?: ""),
                        "message" to GsonUtils.toJSONString(ReportBean(mail, GsonUtils.toJSONString(response) ?: "")) )
                    ReportServer.reportHttp(map, 1003)
                }
            })
    }

    /**
     * Logs in with a phone number and password. 944 and 950 show the wrong-account message through
     * the view's showMsg rather than a toast, unlike loginEmailWord.
     */
    override fun loginPassWord(countryCode: String, phoneNum: String, passWord: String, activity : AppCompatActivity) {
        val temStap = System.currentTimeMillis()
        AccountService.phonePassLogin(countryCode, phoneNum, passWord)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .bindToLifecycle(activity)
            .subscribe(object : BaseObserver<BaseDataEntity<UserInfoEntity>>() {
                override fun onSuccess(response: BaseDataEntity<UserInfoEntity>?) {
                    if (response != null) {
                        view.showLoginInfo(response.response)
                    }
                }

                /**
                 * 操作执行失败
                 */
                override fun onFailing(response: BaseDataEntity<UserInfoEntity>?) {
                    if (response != null) {
                        when (response.code) {
                            802 -> {
                                view.verifyCodeError()
                            }

                            944 ,
                            950 -> {
                                view.showMsg(AndroidApiAdapter.getString(R.string.wrong_account_or_password), false)
                            }

                            945 -> {
                                view.showMsg(AndroidApiAdapter.getString(R.string.msg_phone_registered), false)
                            }

                            211 ->
                                view.showMsg(AndroidApiAdapter.getString(R.string.http_response_status_211), false)

                            else -> view.showMsg(response.msg, false)
                        }
                    }
                    val phoneStr = "+$countryCode$phoneNum"
                    LogUtils.i("国家码和手机号打印 phoneStr =$phoneStr")
                    val map = hashMapOf<String, Any>(
                        "timestamp" to temStap,
                        "serverCode" to (response?.code ?: 0),
                        "url" to (response?.url ?: ""),
                        "message" to GsonUtils.toJSONString(ReportBean(phoneNum, GsonUtils.toJSONString(response) ?: "")) )
                    ReportServer.reportHttp(map, 1003)
                }
            })
    }

    /**
     * Changes the nickname, passing null as the second service argument. Any non-null response
     * counts as success, whatever its payload.
     */
    override fun modifyNickName(nickName: String, activity : AppCompatActivity) {
        AccountService.modifyNickName(nickName, null)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .bindToLifecycle(activity)
            .subscribe(object : BaseObserver<BaseDataEntity<Boolean>>() {
                override fun onSuccess(response: BaseDataEntity<Boolean>?) {
                    if (response != null) {
                        view.modifyNickNameSuccess()
                    }
                }
            })
    }

    /**
     * No request is made here. The file, md5, activity and this presenter are handed, after a
     * leading 0, to a BackgroundTaskRunnable posted through ThreadUtil.runOnUIThread.
     */
    override fun modifyPortrait(file: File, md5: String, activity : AppCompatActivity) {
        ThreadUtil.runOnUIThread (BackgroundTaskRunnable (0, file, md5, activity, this))
    }

    /**
     * Runs the post-login step and reports through lambdas. Only a payload of exactly true calls
     * success. A false payload, a null payload or a null response all call error(null), so the
     * error lambda must accept a null Throwable.
     */
    fun processAfterLogin(success : ()-> Any? , failure : (Int?,String)-> Any? , error : (Throwable?)-> Any?){
        AccountService.processAfterLogin().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : BaseObserver<BaseDataEntity<Boolean?>>(){
            override fun onSuccess(response: BaseDataEntity<Boolean?>?) {
                if(response?.response == true){
                    success()
                }else{
                    error(null)
                }
            }

            override fun onFailing(response: BaseDataEntity<Boolean?>) {
                super.onFailing(response)
               // BaseObserver's default runs before the caller's failure lambda, as in
               // abroadAddSchool.
               failure(response.code,response.msg)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                error(e)
            }
        })

    }

    /**
     * Loads the school list. Only a non-null payload reaches showSchoolList; failures get only
     * BaseObserver's default handling.
     */
    fun querySchoolList(){
        AccountService.querySchoolList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : BaseObserver<BaseDataEntity<QuerySchoolListBean>>(){
            override fun onSuccess(response: BaseDataEntity<QuerySchoolListBean>?) {
                response?.response?.let {  view.showSchoolList(it) }
            }

        })
    }
    /**
     * Registers by email. The phone, country code, SMS code and password are passed through
     * exactly as given, and any of them may be null.
     */
    fun registerEmail(email: String?, mailCode: String?, phone: String?, countryCode: String?, smscode: String?, pwd: String?, activity : AppCompatActivity) {
        val temStap = System.currentTimeMillis()
        AccountService.registerEmail(email, mailCode, phone, countryCode, smscode, pwd)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .bindToLifecycle(activity)
            .subscribe(object : BaseObserver<BaseDataEntity<UserInfoEntity>>() {
                override fun onSuccess(response: BaseDataEntity<UserInfoEntity>?) {
                    LogUtils.i("邮箱注册 成功")
                    if (response != null) {
                        view.showLoginInfo(response.response)
                    }
                }

                /**
                 * 操作执行失败
                 */
                override fun onFailing(response: BaseDataEntity<UserInfoEntity>?) {
                    // The log text covers both email and phone registration, but this path is
                    // reached only from registerEmail.
                    LogUtils.i("邮箱注册/手机号注册 失败")
                    if (response != null) {
                        when (response.code) {
                            802 ->
                                view.verifyCodeError()

                            211 ->
                                view.showMsg(AndroidApiAdapter.getString(R.string.http_response_status_211), false)

                            else -> view.showMsg(response.msg, false)
                        }
                    }
                    LogUtils.i("邮箱=$email")
                    val map = hashMapOf<String, Any>(
                        "timestamp" to temStap,
                        "serverCode" to (response?.code ?: 0),
                        "url" to (response?.url ?: ""),
                        "message" to GsonUtils.toJSONString(ReportBean(email ?: "", GsonUtils.toJSONString(response) ?: "")) )
                    ReportServer.reportHttp(map, 1003)
                }

                // The BaseObserver version runs first, then the view's onRequestEnd, through a
                // safe call.
                override fun onRequestEnd() {
                    super.onRequestEnd()
                    view?.onRequestEnd()
                }
            })
    }

    /**
     * Registers by phone, mirroring registerEmail. It calls the phone service, and the report
     * pairs phoneStr (empty if null) with the response JSON.
     */
    fun registerPhone(phoneStr: String?, countryCode: String?, smscode: String?, pwd: String?, activity : AppCompatActivity) {
        val temStap = System.currentTimeMillis()
        AccountService.registerPhone(phoneStr, countryCode, smscode, pwd)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .bindToLifecycle(activity)
            .subscribe(object : BaseObserver<BaseDataEntity<UserInfoEntity>>() {
                override fun onSuccess(response: BaseDataEntity<UserInfoEntity>?) {
                    if (response != null) {
                        view.showLoginInfo(response.response)
                    }
                }

                /**
                 * 操作执行失败
                 */
                override fun onFailing(response: BaseDataEntity<UserInfoEntity>?) {
                    LogUtils.i("手机号注册---失败")
                    if (response != null) {
                        when (response.code) {
                            802 ->
                                view.verifyCodeError()

                            211 ->
                                view.showMsg(AndroidApiAdapter.getString(R.string.http_response_status_211), false)

                            else -> view.showMsg(response.msg, false)
                        }
                    }
                    // A null countryCode or phoneStr appears as the text null in this logged
                    // string, because Kotlin string templates print null that way.
                    val phone = "+$countryCode$phoneStr"
                    LogUtils.i("国家码和手机号打印 phone= $phone")
                    val map = hashMapOf<String, Any>(
                        "timestamp" to temStap,
                        "serverCode" to (response?.code ?: 0),
                        "url" to (response?.url ?: ""),
                        "message" to GsonUtils.toJSONString(ReportBean(phoneStr ?: "", GsonUtils.toJSONString(response) ?: "")) )
                    ReportServer.reportHttp(map, 1003)
                }

                override fun onRequestEnd() {
                    super.onRequestEnd()
                    view?.onRequestEnd()
                }
            })
    }

    /**
     * Sets a new password under an authKey. The Boolean payload goes to resetPassWord, and a null
     * response calls resetPassWordFail instead.
     */
    override fun resetPassWord(authKey: String, pwd: String, activity : AppCompatActivity) {
        AccountService.resetPassWord(authKey, pwd)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .bindToLifecycle(activity)
            .subscribe(object : BaseObserver<BaseDataEntity<Boolean>>() {
                override fun onSuccess(response: BaseDataEntity<Boolean>?) {
                    LogUtils.d("resetPassWord() onSuccess")
                    if (response != null) {
                        view.resetPassWord(response.response)
                    } else {
                        view.resetPassWordFail()
                    }
                }
            })
    }

    /**
     * Exchanges for an ATokenData and hands it to setExchangeNTokenSuccess when the response is
     * non-null.
     */
    override fun setExchangeNtoken(activity : AppCompatActivity) {
        AccountService.exchangeNtoken()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .bindToLifecycle(activity)
            .subscribe(object : BaseObserver<BaseDataEntity<ATokenData>>() {
                override fun onSuccess(response: BaseDataEntity<ATokenData>?) {
                    if (null != response && null != view) {
                        view?.setExchangeNTokenSuccess(response.response)
                    }
                }

                /**
                 * 请求执行结束回调
                 */
                override fun onRequestEnd() {
                    // This override does not call the BaseObserver version; only the view's
                    // onRequestEnd runs. setNickNameAndPwdSet and setRefreshNtoken follow the same
                    // pattern.
                    if (null != view) {
                        view?.onRequestEnd()
                    }
                }

                /**
                 * 操作执行失败
                 */
                override fun onFailing(response: BaseDataEntity<ATokenData>?) {
                    super.onFailing(response)
                    if (null != response && null != view) {
                        response.msg
                    }
                }
            })
    }

    /**
     * Sets the nickname through setNickName. Any non-null response triggers setNickNameSuccess.
     */
    override fun setNickName(nickName: String, activity : AppCompatActivity) {
        AccountService.setNickName(nickName)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .bindToLifecycle(activity)
            .subscribe(object : BaseObserver<BaseDataEntity<Boolean>>() {
                override fun onSuccess(response: BaseDataEntity<Boolean>?) {
                    if (response != null) {
                        view.setNickNameSuccess()
                    }
                }
            })
    }

    /**
     * Sets the nickname and password in one request and reports success or the server message to
     * dedicated view methods.
     */
    override fun setNickNameAndPwdSet(name: String, passWord: String, activity : AppCompatActivity) {
        AccountService.postNickNameAndPwdSet(name, passWord)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .bindToLifecycle(activity)
            .subscribe(object : BaseObserver<BaseDataEntity<Boolean>>() {
                override fun onSuccess(response: BaseDataEntity<Boolean>?) {
                    if (null != response && null != view) {
                        view?.setNickNameAndPwdSuccessView()
                    }
                }

                /**
                 * 请求执行结束回调
                 */
                override fun onRequestEnd() {
                    if (null != view) {
                        view?.onRequestEnd()
                    }
                }

                /**
                 * 操作执行失败
                 */
                override fun onFailing(response: BaseDataEntity<Boolean>?) {
                    super.onFailing(response)
                    if (null != response && null != view) {
                        // The error view is shown only when the server message is non-null.
                        // Otherwise only the BaseObserver default called above applies.
                        response.msg?.let { view?.setNickNameAndPwdErrorView(it) }
                    }
                }
            })
    }

    /**
     * Uploads the portrait file with its md5 value. setPortraitSuccess runs for every success
     * event, even when the response is null or the payload is false.
     */
    override fun setPortrait(file: File, md5: String, activity: AppCompatActivity) {
        AccountService.setPortrait(file, md5)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .bindToLifecycle(activity)
            .subscribe(object : BaseObserver<BaseDataEntity<Boolean>>() {
                override fun onSuccess(response: BaseDataEntity<Boolean>?) {
                    view.setPortraitSuccess()
                }
            })
    }

    /**
     * Refreshes the token and passes NTokenData to setRefreshTokenSuccess when the response is
     * non-null.
     */
    override fun setRefreshNtoken(activity: AppCompatActivity) {
        AccountService.refreshNToken()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .bindToLifecycle(activity)
            .subscribe(object : BaseObserver<BaseDataEntity<NTokenData>>() {
                override fun onSuccess(response: BaseDataEntity<NTokenData>?) {
                    if (null != response && null != view) {
                        view?.setRefreshTokenSuccess(response.response)
                    }
                }

                /**
                 * 请求执行结束回调
                 */
                override fun onRequestEnd() {
                    if (null != view) {
                        view?.onRequestEnd()
                    }
                }

                /**
                 * 操作执行失败
                 */
                override fun onFailing(response: BaseDataEntity<NTokenData>?) {
                    super.onFailing(response)
                    if (null != response && null != view) {
                        response.msg
                    }
                }
            })
    }

    /**
     * Submits the filled appraisal items for a lesson. On success, a null response or payload
     * gives no callback. Failure and error both report false without calling the BaseObserver
     * versions.
     */
    fun submitAppraisalTemplate(lessonId: String, content: List<AppraisalTemplateBean.AppraisalItem>) {
        AccountService.submitAppraisalTemplate(lessonId, content)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<BaseDataEntity<Boolean>>() {
                override fun onSuccess(response: BaseDataEntity<Boolean>?) {
                    val isSuccess = response?.response?:return
                    LogUtils.i("Appraise submit onSuccess() = $isSuccess")
                    view?.submitAppraisalTemplateCallback(true)
                }

                override fun onFailing(response: BaseDataEntity<Boolean>?) {
                    LogUtils.i("Appraise submit onFailing() ")
                    view?.submitAppraisalTemplateCallback(false)
                }

                override fun onError(e: Throwable) {
                    LogUtils.i("Appraise submit onError() ")
                    view?.submitAppraisalTemplateCallback(false)
                }
            })
    }

    /**
     * Switches the active school. The request is not bound to a lifecycle.
     */
    fun switchSchool(schoolId: String) {
        AccountService.switchSchool(schoolId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<BaseDataEntity<Boolean>>() {
                override fun onSuccess(response: BaseDataEntity<Boolean>?) {
                    // schoolId is written to AccountManager only when the payload is true,
                    // before switchSchoolDone.
                    val isSuccess = response?.response?:return
                    if (isSuccess) AccountManager.instance.schoolId = schoolId
                    view.switchSchoolDone(isSuccess)
                }
            })
    }

    /**
     * Unbinds the mail address. As in bindMail, a null response is reported as false.
     */
    override fun unbindMail(authKey: String, activity : AppCompatActivity) {
        AccountService.unbindMail(authKey, activity)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .bindToLifecycle(activity)
            .subscribe(object : BaseObserver<BaseDataEntity<Boolean>>() {
                override fun onSuccess(response: BaseDataEntity<Boolean>?) {
                    LogUtils.d("unbindMail() onSuccess")
                    if (response != null) {
                        view.unbindMailCallback(response.response)
                    } else {
                        view.unbindMailCallback(false)
                    }
                }
            })
    }

    /**
     * Unbinds the school. The BaseBooleanBean payload reaches the view only when both the response
     * and the payload are non-null.
     */
    override fun unbindSchool(activity : AppCompatActivity) {
        AccountService.unbindSchool()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .bindToLifecycle(activity)
            .subscribe(object : BaseObserver<BaseDataEntity<BaseBooleanBean>>() {
                override fun onSuccess(response: BaseDataEntity<BaseBooleanBean>?) {
                    LogUtils.d("listReservation onSuccess ")
                    if (response != null && response.response != null)
                        view.unbindSchool(response.response)
                }
            })
    }

    /**
     * Fetches the nickname for the given uid and passes it to getNicknameSuccess. Unlike
     * getNickNameForUserCenter, it does not check for uid 0 and does not check the payload.
     */
    override fun updateLoginStatus(activity : AppCompatActivity, uid: Long) {
        AccountService.getNickName(uid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .bindToLifecycle(activity)
            .subscribe(object : BaseObserver<BaseDataEntity<String>>() {
                /**
                 * 操作执行成功
                 */
                override fun onSuccess(response: BaseDataEntity<String>?) {
                    LogUtils.d("update login status")
                    if (response != null) {
                        view.getNicknameSuccess(response.response)
                    }
                }
            })
    }

    /**
     * Uploads a file under a name and school id. type is not sent by this method; it and schoolId
     * are passed back to the view's uploadFile with the result.
     */
    fun uploadFile(file: File?, name: String, schoolId: String, type: String) {
        // A null file is only logged; the view gets no uploadFile call.
        if (file == null) {
            LogUtils.w(classTag(AccountPresenter::class.java), "Failed to upload the audio file because it is null")
            return
        }
        AccountService.uploadFile(file, name, schoolId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<BaseDataEntity<WorkTaskFormData>>(){
                // The Boolean argument is true for any server answer, success or failure, and
                // false only in onError, where the data is null. A success and a failure therefore
                // differ only in the entity passed.
                override fun onSuccess(mData: BaseDataEntity<WorkTaskFormData>?) {
                    view.uploadFile(mData,true,type,schoolId)
                }

                override fun onFailing(response: BaseDataEntity<WorkTaskFormData>?) {
                    super.onFailing(response)
                    view.uploadFile(response,true,type,schoolId)
                }

                override fun onError(e: Throwable) {
                    view.uploadFile(null,false,type,schoolId)
                    // Here the view is notified before the BaseObserver version runs, the reverse
                    // of the order in onFailing.
                    super.onError(e)
                }
            })
    }

    /**
     * Validates a mail code. On success it passes the response code and the authKey converted to
     * text to validateCallback, the same callback validatePhone and validatePwd use.
     */
    override fun validateMail(mail: String, mailCode: String, activity: AppCompatActivity) {
        AccountService.validateMail(mail, mailCode, activity).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).bindToLifecycle(activity).subscribe(object : BaseObserver<BaseDataEntity<AuthKeyEntity>>() {
            override fun onSuccess(response: BaseDataEntity<AuthKeyEntity>?) {
                if (response != null) {
                    view.validateCallback(response.code, response.response.authKey.toString())
                }
            }

            // 211 and 802 get specific reactions, and other codes use the BaseObserver default. A
            // null response does nothing.
            override fun onFailing(response: BaseDataEntity<AuthKeyEntity>?) {
                if (response != null) {
                    when (response.code) {
                        211 ->
                            view.showMsg(AndroidApiAdapter.getString(R.string.http_response_status_211), true)

                        802 ->
                            view.verifyCodeError()

                        else ->
                            super.onFailing(response)
                    }
                }
            }
        })
    }

    /**
     * Validates a phone number and SMS code, with the same success and failure handling as
     * validateMail.
     */
    override fun validatePhone(phoneNum: String, countryCode: String, smscode: String, activity: AppCompatActivity) {
        AccountService.validatePhone(phoneNum, countryCode, smscode, activity)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .bindToLifecycle(activity)
            .subscribe(object : BaseObserver<BaseDataEntity<AuthKeyEntity>>() {
                override fun onSuccess(response: BaseDataEntity<AuthKeyEntity>?) {
                    if (response != null) {
                        view.validateCallback(response.code, response.response.authKey.toString())
                    }
                }

                override fun onFailing(response: BaseDataEntity<AuthKeyEntity>?) {
                    if (response != null) {
                        when (response.code) {
                            211 ->
                                view.showMsg(AndroidApiAdapter.getString(R.string.http_response_status_211), true)

                            802 ->
                                view.verifyCodeError()

                            else ->
                                super.onFailing(response)
                        }
                    }
                }
            })
    }

    /**
     * Validates the current password. Failures are left to BaseObserver's default handling, since
     * no onFailing override exists.
     */
    override fun validatePwd(pwd: String, activity: AppCompatActivity) {
        AccountService.validatePwd(pwd, activity)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .bindToLifecycle(activity)
            .subscribe(object : BaseObserver<BaseDataEntity<AuthKeyEntity>>() {
                override fun onSuccess(response: BaseDataEntity<AuthKeyEntity>?) {
                    if (response != null) {
                        view.validateCallback(response.code, response.response.authKey.toString())
                    }
                }
            })
    }

    /**
     * 由类名得到日志标签（去掉包名和内部类后缀），结果缓存在共享表中
     */
    private fun classTag(clazz: Class<*>): String {
        // The tag is the text after the last dot, cut at the first '$' after that dot. For
        // example, "app.cylania.account.AccountPresenter$getConfigServer$1" gives
        // "AccountPresenter". The anonymous observers here pass their own javaClass, so they log
        // under the enclosing class name.
        val name: String = clazz.name
        // The map is emptied once it holds more than 20000 entries, which bounds its growth. After
        // a clear, tags are recomputed on demand.
        if (concurrentHashMap.size > 20000) {
            concurrentHashMap.clear()
        }
        // Stored values are cast to String?, so a missing key yields null and triggers the
        // computation below.
        var tag = concurrentHashMap[name] as String?
        if (tag == null) {
            val dotIndex = name.lastIndexOf(".")
            // The '$' search starts at the last dot, or at 0 when there is no dot, so a '$' before
            // the simple name is not found.
            val dollarIndex = name.indexOf("\$", if (dotIndex < 0) 0 else dotIndex)
            // Without a package, "Foo$1" has dotIndex -1 and dollarIndex 3, giving substring(0, 3)
            // = "Foo". "Foo" alone has both indexes at -1 and is returned whole.
            tag = if (dotIndex <= 0 && dollarIndex <= 0) {
                name
            } else {
                name.substring(if (dotIndex < 0) 0 else dotIndex + 1, if (dollarIndex < 0) name.length else dollarIndex)
            }
            // Two threads may compute the same tag at once. The later put writes an equal value,
            // so the result does not change.
            concurrentHashMap[name] = tag
        }
        return tag
    }

}
