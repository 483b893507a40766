/*
 * Drives the course home screen's network work. This covers home, calendar, schedule, school and
 * profile data; creating and joining classrooms; device checks; school switching; and the
 * join-audit wait. Each method builds one request through HttpClass or AccountService, subscribes
 * on io and observes on the main thread. It then turns the reply into calls on the attached view,
 * often ending with view.onComplete. Some subscriptions are bound to an activity's lifecycle.
 * Failure code 927 makes several join and create calls resend themselves, and stopWaitJoinClass
 * retries itself up to a counter. Some results are also stored in NewSpUtils, AccountManager,
 * ClassInDataHelper and ConstantUtils.
 */
package app.cylania.course.presenter

import ai.velmerel.sdk.utils.ExceptionUtils

import android.app.Activity
import android.content.Context
import android.os.Build

import androidx.appcompat.app.AppCompatActivity

import app.cylania.ConstantUtils
import app.cylania.R
import app.cylania.account.AccountManager
import app.cylania.account.AccountService
import app.cylania.account.entry.DeviceCheckGradeEntry
import app.cylania.account.entry.PortalProfileEntry
import app.cylania.account.entry.PortraitEntityList
import app.cylania.base.BaseDataEntity
import app.cylania.base.BaseObserver
import app.cylania.base.BasePresenter
import app.cylania.base.eventbus.RxBus
import app.cylania.course.entry.ATokenData
import app.cylania.utils.AndroidApiAdapter
import app.cylania.utils.DialogUtils
import app.cylania.utils.LogUtils
import app.cylania.utils.NewSpUtils
import app.cylania.utils.PhoneDataManager
import app.cylania.utils.ThreadUtil
import app.cylania.utils.ToastUtils
import app.cylania.videoclass.activity.RetryActivity
import app.cylania.videoclass.helper.ClassInDataHelper
import app.cylania.videoclass.http.HttpClass
import app.cylania.videoclass.module.AllPermissionEntity
import app.cylania.videoclass.module.AuditStateBean
import app.cylania.videoclass.module.CheckInClassroomEntity
import app.cylania.videoclass.module.ClassDetails
import app.cylania.videoclass.module.Classroom
import app.cylania.videoclass.module.ClassroomNumEntity
import app.cylania.videoclass.module.ConfigDeviceDataEntity
import app.cylania.videoclass.module.QueryCalendarBean
import app.cylania.videoclass.module.QueryHomePageInfoBean
import app.cylania.videoclass.module.QueryRoomBean
import app.cylania.videoclass.module.QuerySchoolListBean
import app.cylania.videoclass.module.RefreshMainPageEvent

import com.trello.rxlifecycle3.android.lifecycle.kotlin.bindToLifecycle

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.HashMap
import java.util.Locale

/**
 * 操作课程操作
 */
/** 快速创建课堂 */
const val QUICK_CREATE_CLASS_ROOM = 1 //教室
/** 日历课堂（列表课堂） */
const val CALENDAR_CLASS_SCHEDULE = 2 // 日程
/** 邀请码 */
const val INVITATION_CODE = 3
/** 邀请链接 */
const val INVITE_LINK = 4 // 邀请链接
/** 第三方应用链接 */
const val THIRD_PARTY_LINK = 5 // 第三方应用拉起：
/** 断连重连当前课堂 */
const val DISCONNECT_AND_RECONNECT = 6 //断网重连
/** 预约课堂 */
const val BOOK_CLASS = -1

/**
 * Holds no per-request state. Any values a callback needs, such as homeId, roomId or sessionId,
 * are captured from the method's own parameters.
 */
class MainPresenter : BasePresenter<CourseContract.MainPresenter>() {

    @JvmField
    val logTag = "MainPresenter"

    /**
     * Silent on every path except success with a body. A null reply or a null body makes no view
     * call, and failures fall to BaseObserver.
     */
    fun findById(id: String) {
        HttpClass.findById(id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<BaseDataEntity<ClassDetails>>() {
                override fun onSuccess(response: BaseDataEntity<ClassDetails>?) {
                    if (null != response) {
                        if (null != response.response) {
                            view.findByIdSuccess(response.response)
                        }
                    }
                }
            })
    }

    fun findHomeInfo() {
        // Any non-null reply goes to homePageInfo, even one whose body is null. Failure and error
        // both end loading and report the network as unavailable; only failure also passes the
        // server's msg to fail.
        HttpClass.findHomeInfo().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<BaseDataEntity<QueryHomePageInfoBean>>() {
                override fun onSuccess(response: BaseDataEntity<QueryHomePageInfoBean>?) {
                    LogUtils.i(logTag, "===findHomeInfo===onSuccess===response${response}")
                    if (null != response) {
                        view.homePageInfo(response.response)
                    } else {
                        view.fail("")
                        view.onComplete()
                    }
                }

                override fun onFailing(response: BaseDataEntity<QueryHomePageInfoBean>?) {
                    super.onFailing(response)
                    LogUtils.e(logTag, "===findHomeInfo===onFailing===response${response}")
                    view.fail(response?.msg ?: "")
                    view.onComplete()
                    view.netWorkUnavailable()
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    view.onComplete()
                    view.netWorkUnavailable()
                }
            })
    }

    fun setExchangeNToken(activity: AppCompatActivity) {
        // bindToLifecycle ties the subscription to the activity, so it is disposed with the
        // activity's lifecycle. A success with a reply passes its body, which may be null, to
        // setExchangeNTokenSuccess.
        AccountService.exchangeNtoken().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).bindToLifecycle(activity)
            .subscribe(object : BaseObserver<BaseDataEntity<ATokenData>>() {
                override fun onSuccess(response: BaseDataEntity<ATokenData>?) {
                    view?.apply {
                        response?.let { setExchangeNTokenSuccess(it.response) }
                    }
                }

                // An error always resets the view's token state and re-enables cancel, whatever
                // the cause.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    view?.apply {
                        setExchangeNTokenError()
                        setCancelBtnEnable()
                    }
                }

                override fun onFailing(response: BaseDataEntity<ATokenData>?) {
                    super.onFailing(response)
                    // A failure without a msg leaves the view untouched, so the cancel button
                    // keeps its current state.
                    if (view != null && response?.msg != null) {
                        view.setExchangeNTokenError()
                        view.setCancelBtnEnable()
                    }
                }

                // Replaces the default request-end handling without calling super.
                override fun onRequestEnd() {
                }
            })
    }

    /**
     * Joins a room by number. The type of the activity chooses the failure path: a RetryActivity
     * gets its own code handling, and any other screen gets dialogs or the code-based report. The
     * joinRole, interactiveClass and openClass values are sent unchanged.
     */
    fun joinNumClassRoom(homeId: String, activity: Activity, joinRole: Int, interactiveClass: Int = 1, openClass: Int = 1, isNewReportApi: Boolean = false) {
        // homeId must parse as an Int; otherwise toInt throws before anything is subscribed. Only
        // exceptions thrown while building and subscribing reach this catch, because the callbacks
        // run later on the main thread.
        try {
            HttpClass.joinTemporaryRoom(homeId.toInt(), joinRole, interactiveClass, openClass).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<BaseDataEntity<ClassroomNumEntity>>() {
                    // Every success branch re-enables the cancel button before it either joins or
                    // fails.
                    override fun onSuccess(response: BaseDataEntity<ClassroomNumEntity>?) {
                        if (response != null) {
                            if (response.response != null) {
                                view.setCancelBtnEnable()
                                view.joinClassRoom(response.response)
                            } else {
                                view.setCancelBtnEnable()
                                view.fail(response.msg)
                            }
                        } else {
                            view.setCancelBtnEnable()
                            view.fail("")
                        }
                    }

                    override fun onFailing(response: BaseDataEntity<ClassroomNumEntity>?) {
                        // A null failure reply is ignored, with no button reset and no message.
                        response ?: return
                        // From a RetryActivity, 927 is not resent; it just fails with an empty
                        // message. 901 asks the view to show a retry failure.
                        if (activity is RetryActivity) {
                            view.setCancelBtnEnable()
                            when (response.code) {
                                927 -> {
                                    view?.fail("")
                                }
                                901 -> {
                                    view?.retryConnectionFail()
                                }
                                6004 -> {
                                    // The header message carries the remaining wait time, -1 means entry is not allowed
                                    val waitTime = response.responseHeader?.msg?.toLongOrNull() ?: return
                                    if (waitTime == -1L) {
                                        DialogUtils.showOutInfoDialog(activity, activity.getString(R.string.not_allowed_to_enter_this_class), null)
                                    } else {
                                        // waitTime is in milliseconds. Minutes are waitTime /
                                        // 60000 and seconds are waitTime / 1000 % 60, so 125000
                                        // shows as "02:05". Minutes are not capped: 3700000 shows
                                        // as "61:40". Locale.ENGLISH keeps the digits ASCII
                                        // whatever the device locale.
                                        DialogUtils.showOutInfoDialog(
                                            activity,
                                            activity.getString(
                                                R.string.can_enter_class_in_a_few_minutes,
                                                String.format(Locale.ENGLISH, "%02d:%02d", waitTime / 60000, waitTime / 1000 % 60)
                                            ),
                                            null
                                        )
                                    }
                                }
                                else -> {
                                    // Codes not listed above get the base failure handling, then
                                    // fail with an empty message.
                                    super.onFailing(response)
                                    view?.fail("")
                                }
                            }
                        } else {
                            // 927: the request is sent again
                            if (response.code == 927) {
                                // The resend keeps every original argument and does not re-enable
                                // the cancel button. This continues for as long as the server
                                // keeps answering 927.
                                LogUtils.i(logTag, "===joinNumClassRoom===onFailing===927")
                                // isNewReportApi is kept on the repeat, so a later failure is
                                // reported the same way as on the first attempt.
                                joinNumClassRoom(homeId, activity, joinRole, interactiveClass, openClass, isNewReportApi)
                            } else {
                                view.setCancelBtnEnable()
                                // With isNewReportApi set, the view gets the raw code and msg. No
                                // dialog or base handling runs here.
                                if (isNewReportApi) {
                                    view.failCode(response.code, response.msg)
                                } else {
                                    LogUtils.e(logTag, "KPI_PERF ===joinClassRoom===onFailing===response$response")
                                    // 709 and 935 each show a one-button dialog with fixed text.
                                    // 6004 shows the same wait-time dialog as the RetryActivity
                                    // path. Any other code gets base handling plus the server's
                                    // msg.
                                    when (response.code) {
                                        709 -> {
                                            DialogUtils.showOneButtonDialog(
                                                activity,
                                                AndroidApiAdapter.getString(R.string.vclass_setting_item_close),
                                                AndroidApiAdapter.getString(R.string.http_response_status_709),
                                                ""
                                            )
                                        }
                                        935 -> {
                                            DialogUtils.showOneButtonDialog(
                                                activity,
                                                AndroidApiAdapter.getString(R.string.vclass_setting_item_close),
                                                AndroidApiAdapter.getString(R.string.jclass_fail_no_support_935),
                                                ""
                                            )
                                        }
                                        6004 -> {
                                            // As in the RetryActivity path, an unreadable header
                                            // msg returns without a dialog.
                                            val waitTime = response.responseHeader?.msg?.toLongOrNull() ?: return
                                            if (waitTime == -1L) {
                                                DialogUtils.showOutInfoDialog(activity, activity.getString(R.string.not_allowed_to_enter_this_class), null)
                                            } else {
                                                DialogUtils.showOutInfoDialog(
                                                    activity,
                                                    activity.getString(
                                                        R.string.can_enter_class_in_a_few_minutes,
                                                        String.format(Locale.ENGLISH, "%02d:%02d", waitTime / 60000, waitTime / 1000 % 60)
                                                    ),
                                                    null
                                                )
                                            }
                                        }
                                        else -> {
                                            super.onFailing(response)
                                            view.fail(response.msg ?: "")
                                        }
                                    }
                                }
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        view.setCancelBtnEnable()
                        view.fail("")
                    }

                    // When the join is held for audit, the view receives the session id together
                    // with the original homeId. This pair matches the parameters of auditState.
                    override fun joinClassWaitAudit(sessionId: String) {
                        view.joinWait(sessionId, homeId)
                    }

                    override fun onNetComplete() {
                        super.onNetComplete()
                        view.onComplete()
                    }
                })
        } catch (e: Exception) {
            LogUtils.e(logTag, "joinNumClassRoom: error:${ExceptionUtils.getStackTrace(e)}")
            // On this path the view is only told that loading ended; no fail message is shown.
            view.onComplete()
        }
    }

    /**
     * Joins with homeId sent as a string, so no Int parsing happens. A non-empty body string goes
     * to startThirdClassRoom and returns before the explicit onComplete. An empty or null body
     * fails with msg and ends loading.
     */
    fun joinCharNumClassRoom(homeId: String) {
        LogUtils.i(logTag, "KPI_PERF ===joinCharNumClassRoom===CharNum$homeId")
        try {
            HttpClass.joinThirdPlanRoom(homeId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<BaseDataEntity<String>>() {
                    override fun onSuccess(response: BaseDataEntity<String>?) {
                        LogUtils.i(logTag, "KPI_PERF ===joinCharNumClassRoom===onSuccess===response${response}")
                        if (null != response) {
                            if (!response.response.isNullOrEmpty()) {
                                view.startThirdClassRoom(response.response)
                                return
                            }
                            view.fail(response.msg)
                            view.onComplete()
                        } else {
                            view.fail("")
                            view.onComplete()
                        }
                    }

                    override fun onFailing(response: BaseDataEntity<String>?) {
                        // 927: the request is sent again
                        if (response != null && response.code == 927) {
                            LogUtils.i(logTag, "===joinCharNumClassRoom===onFailing===927")
                            joinCharNumClassRoom(homeId)
                        } else {
                            super.onFailing(response)
                            LogUtils.i(logTag, "KPI_PERF ===joinCharNumClassRoom===onFailing===response${response}")
                            view.fail(response?.msg ?: "")
                            view.onComplete()
                        }
                    }

                    override fun joinClassWaitAudit(sessionId: String) {
                        view.joinWait(sessionId, homeId)
                    }

                    override fun onNetComplete() {
                        super.onNetComplete()
                        view.onComplete()
                    }
                })
        } catch (e: Exception) {
            LogUtils.e(ExceptionUtils.getStackTrace(e))
            view.onComplete()
        }
    }

    /**
     * Sends the same permission request as startCreateClassRoom. The two differ in which view
     * callback gets the body, and this one ends loading from onError instead of onNetComplete.
     */
    fun checkIsAllowToInviteStudent(roomId: Int) {
        HttpClass.createClassPermissionCheck(roomId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<BaseDataEntity<AllPermissionEntity>>() {
                override fun onSuccess(response: BaseDataEntity<AllPermissionEntity>?) {
                    LogUtils.i(logTag, "===checkIsAllowToInviteStudent===onSuccess===response${response}")
                    if (null != response && response.response != null) {
                        view.checkIsAllowToInviteStudent(response.response, roomId)
                    } else {
                        view.fail("")
                        view.onComplete()
                    }
                }

                override fun onFailing(response: BaseDataEntity<AllPermissionEntity>?) {
                    super.onFailing(response)
                    LogUtils.e(logTag, "===checkIsAllowToInviteStudent===onFailing===response${response}")
                    view.fail(response?.msg ?: "")
                    view.onComplete()
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    view.onComplete()
                }
            })
    }

    fun startCreateClassRoom(roomId: Int) {
        HttpClass.createClassPermissionCheck(roomId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<BaseDataEntity<AllPermissionEntity>>() {
                override fun onSuccess(response: BaseDataEntity<AllPermissionEntity>?) {
                    LogUtils.i(logTag, "===startCreateClassRoom===onSuccess===response${response}")
                    if (null != response && response.response != null) {
                        view.startCreateClassRoom(response.response, roomId)
                    } else {
                        view.fail("")
                        view.onComplete()
                    }
                }

                override fun onFailing(response: BaseDataEntity<AllPermissionEntity>?) {
                    super.onFailing(response)
                    LogUtils.e(logTag, "===startCreateClassRoom===onFailing===response${response}")
                    view.fail(response?.msg ?: "")
                    view.onComplete()
                }

                override fun onNetComplete() {
                    super.onNetComplete()
                    view.onComplete()
                }
            })
    }

    /**
     * Creates a temporary room from two integer codes. Each success branch re-enables the cancel
     * button first. On 927 it resends the same two values without touching the button, for as long
     * as 927 keeps coming back.
     */
    fun createClassRoom(roomType: Int, timeLenType: Int) {
        HttpClass.createTemporaryRoom(roomType, timeLenType).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<BaseDataEntity<ClassroomNumEntity>>() {
                override fun onSuccess(response: BaseDataEntity<ClassroomNumEntity>?) {
                    if (response != null) {
                        if (response.response != null) {
                            view.setCancelBtnEnable()
                            view.createClassRoom(response.response)
                        } else {
                            view.setCancelBtnEnable()
                            view.fail(response.msg)
                            view.onComplete()
                        }
                    } else {
                        view.setCancelBtnEnable()
                        view.fail("")
                        view.onComplete()
                    }
                }

                override fun onFailing(response: BaseDataEntity<ClassroomNumEntity>?) {
                    // 927: the request is sent again
                    if (response != null && response.code == 927) {
                        LogUtils.i(logTag, "===createClassRoom===onFailing===927")
                        createClassRoom(roomType, timeLenType)
                    } else {
                        super.onFailing(response)
                        view.setCancelBtnEnable()
                        LogUtils.e(logTag, "===createClassRoom===onFailing===response${response}")
                        view.fail(response?.msg ?: "")
                        view.onComplete()
                    }
                }

                override fun onNetComplete() {
                    super.onNetComplete()
                    view.onComplete()
                }
            })
    }

    /**
     * This map-based overload has no 927 resend, never re-enables the cancel button and has no
     * onNetComplete override.
     */
    fun createClassRoom(roomData: HashMap<String, Any>) {
        HttpClass.createTemporaryRoom(roomData).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<BaseDataEntity<ClassroomNumEntity>>() {
                override fun onSuccess(response: BaseDataEntity<ClassroomNumEntity>?) {
                    if (response != null) {
                        if (response.response != null) {
                            view.createClassRoom(response.response)
                        } else {
                            view.fail(response.msg)
                            view.onComplete()
                        }
                    } else {
                        view.fail("")
                        view.onComplete()
                    }
                }

                override fun onFailing(response: BaseDataEntity<ClassroomNumEntity>?) {
                    super.onFailing(response)
                    LogUtils.e(logTag, "===createClassRoom===onFailing===response${response}")
                    view.fail(response?.msg ?: "")
                    view.onComplete()
                }
            })
    }

    /**
     * Any non-null reply passes its Boolean body, which may be null, to checkClassRoomIsExists. A
     * null reply fails and ends loading.
     */
    fun checkClassRoomIsExists() {
        HttpClass.existAliveSession().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<BaseDataEntity<Boolean>>() {
                override fun onSuccess(response: BaseDataEntity<Boolean>?) {
                    LogUtils.i(logTag, "===checkClassRoomIsExists===onSuccess===response${response}")
                    if (null != response) {
                        view.checkClassRoomIsExists(response.response)
                    } else {
                        view.fail("")
                        view.onComplete()
                    }
                }

                override fun onFailing(response: BaseDataEntity<Boolean>?) {
                    super.onFailing(response)
                    LogUtils.e(logTag, "===checkClassRoomIsExists===onFailing===response${response}")
                    view.fail(response?.msg ?: "")
                    view.onComplete()
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    view.onComplete()
                }
            })
    }

    /**
     * 查询班级日历信息
     */
    fun queryCalendarList(startDate: String, endData: String, context: Context) {
        // Only a body reaches setCalendarList. A missing body or reply fails with an empty
        // message, and failures are left to BaseObserver.
        AccountService.queryCalendarList(startDate, endData).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<BaseDataEntity<QueryCalendarBean>>() {
                override fun onSuccess(response: BaseDataEntity<QueryCalendarBean>?) {
                    if (response?.response != null) {
                        view.setCalendarList(response.response)
                    } else {
                        view.fail("")
                    }
                }
            })
    }

    fun queryClassRoomList(startDate: String, endData: String, pageSize: Int, id: String?, context: Context) {
        // id is passed back to setClassRoomList with the results, while pageSize and both dates go
        // into the request. Error and failure show the same load-fail toast under one shared key
        // and report the network as unavailable. onFailing skips super.
        AccountService.queryClassRoomList(startDate, endData, pageSize, id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : BaseObserver<BaseDataEntity<QueryRoomBean>>() {
            override fun onSuccess(response: BaseDataEntity<QueryRoomBean>?) {
                if (response?.response != null) {
                    view.setClassRoomList(response.response, id)
                } else {
                    view.fail("")
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                ToastUtils.showNoRepeatToast("toast_type_load_fail", AndroidApiAdapter.getString(R.string.schedule_load_fail))
                view.netWorkUnavailable()
            }

            override fun onFailing(response: BaseDataEntity<QueryRoomBean>?) {
                ToastUtils.showNoRepeatToast("toast_type_load_fail", AndroidApiAdapter.getString(R.string.schedule_load_fail))
                view.netWorkUnavailable()
            }
        })
    }


    /**
     * 获取学校列表数据
     */
    fun querySchoolListInHome() {
        // onError, onComplete and onFailing all end loading. A success without a body shows
        // nothing.
        AccountService.querySchoolList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<BaseDataEntity<QuerySchoolListBean>>() {
                override fun onSuccess(response: BaseDataEntity<QuerySchoolListBean>?) {
                    if (response?.response != null) {
                        view.showSchoolList(response.response)
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    view?.apply { onComplete() }
                }

                override fun onComplete() {
                    super.onComplete()
                    view?.apply { onComplete() }
                }

                override fun onFailing(response: BaseDataEntity<QuerySchoolListBean>?) {
                    super.onFailing(response)
                    view?.apply { onComplete() }
                }
            })
    }

    fun getPlayback(id: String, activity: AppCompatActivity, back: (playbackClassroom: Classroom) -> Unit, error: () -> Unit) {
        // A result is delivered to the caller's back lambda only when the reply reports success()
        // and has a body; otherwise it is just logged. The subscription is bound to the activity's
        // lifecycle.
        HttpClass.getPlayback(id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).bindToLifecycle(activity)
            .subscribe(object : BaseObserver<BaseDataEntity<Classroom>>() {
                override fun onSuccess(response: BaseDataEntity<Classroom>?) {
                    if (null != response && response.success() && response.response != null) {
                        back.invoke(response.response!!)
                    } else {
                        LogUtils.w(logTag, "get play data is null")
                    }
                }

                override fun onFailing(response: BaseDataEntity<Classroom>?) {
                    // Header status 6002 also calls the caller's error lambda. super.onFailing
                    // runs after that for every failure.
                    if (response?.responseHeader?.status == 6002) {
                        error.invoke()
                    }
                    super.onFailing(response)
                }
            })
    }

    fun getPortalProfile(activity: AppCompatActivity) {
        // Any reply, even one with a null body, goes to getPortalProfileSuccess. Failures replace
        // the base handling with getPortalProfileFail.
        AccountService.getPortalProfile().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).bindToLifecycle(activity)
            .subscribe(object : BaseObserver<BaseDataEntity<PortalProfileEntry>>() {
                override fun onSuccess(response: BaseDataEntity<PortalProfileEntry>?) {
                    response?.let { view.getPortalProfileSuccess(it.response) }
                }

                override fun onFailing(response: BaseDataEntity<PortalProfileEntry>?) {
                    view.getPortalProfileFail()
                }
            })
    }

    fun getNickName(uid: Long) {
        AccountService.getNickName(uid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<BaseDataEntity<String>>() {
                // A null reply is ignored, and so is a null nickname inside a reply.
                override fun onSuccess(response: BaseDataEntity<String>?) {
                    if (null != response) {
                        val nickName = response.response
                        view.getNickName(nickName ?: return)
                    }
                }
            })
    }

    /**
     * Either classroomId or classroomNum may be left as its empty-string default; both are sent as
     * given. Error and failure both report the error and re-enable the cancel button when a view
     * is attached.
     */
    fun checkIsInClassroom(classroomId: String = "", classroomNum: String = "", activity: AppCompatActivity) {
        AccountService.checkIsInClassroom(classroomId, classroomNum).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).bindToLifecycle(activity)
            .subscribe(object : BaseObserver<BaseDataEntity<CheckInClassroomEntity?>>() {
                override fun onSuccess(response: BaseDataEntity<CheckInClassroomEntity?>?) {
                    // A reply without a body reaches the view as nothing; only a real entity is
                    // handed on.
                    view?.apply {
                        response?.response?.let { setCheckIsInClassroomSuccess(it) }
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    LogUtils.e(logTag, "checkIsInClassroom===onError")
                    if (view != null) {
                        view.setCheckIsInClassroomError()
                        view.setCancelBtnEnable()
                    }
                }

                override fun onFailing(response: BaseDataEntity<CheckInClassroomEntity?>?) {
                    super.onFailing(response)
                    LogUtils.e(logTag, "checkIsInClassroom===onFailing")
                    if (view != null) {
                        view.setCheckIsInClassroomError()
                        view.setCancelBtnEnable()
                    }
                }

                // Replaces the default request-end handling without calling super.
                override fun onRequestEnd() {
                }
            })
    }

    fun deviceConfig() {
        // No request is made when the CPU name is null or empty.
        val cpuName = PhoneDataManager.getCpuName()
        if (cpuName.isNullOrEmpty()) {
            return
        }
        AccountService.deviceConfig(cpuName).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<BaseDataEntity<ConfigDeviceDataEntity>>() {
                override fun onSuccess(response: BaseDataEntity<ConfigDeviceDataEntity>?) {
                    if (null != response) {
                        val dataEntity = response.response
                        if (null != dataEntity && !dataEntity.value.isNullOrEmpty()) {
                            // Only a non-empty value is stored under "config_device"; anything
                            // else is just logged.
                            NewSpUtils.saveData("config_device", dataEntity.value)
                        } else {
                            LogUtils.i(logTag, "deviceConfig--NULL")
                        }
                    }
                }

                // Both overrides are empty and skip super, so an error or failure produces no
                // output at all.
                override fun onError(e: Throwable) {
                }

                override fun onFailing(response: BaseDataEntity<ConfigDeviceDataEntity>?) {
                }
            })
    }

    fun deviceCheckGrade(context: Context, classRoomNum: String, mode: Int) {
        // 3 is sent as the device type on a tablet and 2 otherwise.
        val deviceType = if (PhoneDataManager.isPad(context)) 3 else 2
        // These three globals are reset before each check, and this method never sets them again.
        ConstantUtils.DEVICE_CHECK_GRADE = 0
        ConstantUtils.DEVICE_CHECK_GRADE_LOWER_MODE = false
        ConstantUtils.DEVICE_CHECK_GRADE_IS_ONLY_TEACHER = false
        // API level 24 and above send the real CPU name. Level 23 and below send the fixed name
        // "ANDROID60".
        val cpuName: String = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            PhoneDataManager.getCpuName()
        } else {
            "ANDROID60"
        }
        // For mode 1 or -1 no room number is sent, but the original classRoomNum is still handed
        // back to deviceCheckGradeCb.
        val roomNum = if (mode == 1 || mode == -1) null else classRoomNum
        AccountService.deviceCheckGrade(roomNum, deviceType, Build.VERSION.RELEASE, PhoneDataManager.getSystemModel(), cpuName).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<BaseDataEntity<DeviceCheckGradeEntry>>() {
                // Every outcome except the listed failure codes ends in deviceCheckGradeCb with
                // the caller's classRoomNum and mode, so the flow continues whether or not a grade
                // arrived. Success first stores the body, which may be null, in ClassInDataHelper.
                override fun onSuccess(response: BaseDataEntity<DeviceCheckGradeEntry>?) {
                    response?.apply {
                        ClassInDataHelper.getInstance().updateDeviceCheckGrade(this.response)
                    }
                    view?.deviceCheckGradeCb(classRoomNum, mode)
                }

                // After the base token handling, an invalid token still lets the flow continue.
                override fun onTokenInvalid() {
                    super.onTokenInvalid()
                    view?.deviceCheckGradeCb(classRoomNum, mode)
                }

                override fun onFailing(response: BaseDataEntity<DeviceCheckGradeEntry>?) {
                    LogUtils.i("onFailing response?.code = ${response?.code}")
                    // These codes get the default failure handling and refresh the home page
                    if ((response?.code == 733 || response?.code == 901) || (response?.code == 993) || (response?.code == 994) || (response?.code == 1053) || (response?.code == 1055)) {
                        super.onFailing(response)
                        view?.onComplete()
                        RxBus.send(RefreshMainPageEvent())
                    } else {
                        view?.deviceCheckGradeCb(classRoomNum, mode)
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    view?.deviceCheckGradeCb(classRoomNum, mode)
                }
            })
    }

    fun getPortraitForSchoolSwitch(sAuth: Long, activity: AppCompatActivity, isSwitch: Boolean) {
        // Only the first portrait entity is used. An empty list leaves preferences, AccountManager
        // and the view untouched.
        AccountService.getPortrait(sAuth, isSwitch).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).bindToLifecycle(activity).subscribe(object : BaseObserver<BaseDataEntity<PortraitEntityList>>() {
                override fun onSuccess(response: BaseDataEntity<PortraitEntityList>?) {
                    response ?: return
                    val portraitEntities = response.response.portraitEntities
                    val portraitEntity: PortraitEntityList.PortraitEntity? = portraitEntities.getOrNull(0)
                    portraitEntity?.let {
                        // Preferences and AccountManager are written before getPortraitSuccess, so
                        // the view already sees the updated values.
                        NewSpUtils.saveData("HOME_PAGE_TYPE", it.homePageType)
                        NewSpUtils.saveData("HOME_PAGE_URL", it.homePageUrl)
                        NewSpUtils.saveData("SHOW_FEEDBACK_QUESTION", it.isFeedbackQuestion)
                        NewSpUtils.saveData("school_id", it.schoolId)
                        AccountManager.getInstance().nickNameSet = it.nickNameSet
                        AccountManager.getInstance().passWordSet = it.passWordSet
                        AccountManager.getInstance().nicknameModify = it.nicknameModify
                        view.getPortraitSuccess(it)
                    }
                }

                override fun onFailing(response: BaseDataEntity<PortraitEntityList>?) {
                    view.getPortraitFailed()
                }
            })
    }

    fun switchSchool(schoolId: String) {
        // The new schoolId is written to AccountManager only when the reply has a body, and before
        // switchSchoolDone is called.
        AccountService.switchSchool(schoolId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<BaseDataEntity<Boolean>>() {
                override fun onSuccess(response: BaseDataEntity<Boolean>?) {
                    if (null != response) {
                        if (null != response.response) {
                            AccountManager.getInstance().schoolId = schoolId
                            view.switchSchoolDone(response.response)
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    view?.apply { onComplete() }
                }

                override fun onComplete() {
                    super.onComplete()
                    view?.apply { onComplete() }
                }

                override fun onFailing(response: BaseDataEntity<Boolean>?) {
                    super.onFailing(response)
                    view?.apply { onComplete() }
                }
            })
    }

    fun saveToMyCloudDisk(coursewareId: String) {
        // The success toast shows for any reply, even one with a false or null body. Only onError
        // shows the failure toast, and onFailing is left to BaseObserver.
        AccountService.saveToMyCloudDisk(coursewareId).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object : BaseObserver<BaseDataEntity<Boolean?>>() {
                override fun onSuccess(response: BaseDataEntity<Boolean?>?) {
                    ToastUtils.show(R.string.save_to_my_cloud_disk_tip)
                    LogUtils.i(logTag, "save success:${response?.response}" + " coursewareId:$coursewareId")
                }

                override fun onError(e: Throwable) {
                    ToastUtils.show(R.string.save_to_my_cloud_disk_fail_tip)
                    super.onError(e)
                }
            })
    }

    /**
     * index counts attempts. A reply that is not true, or a failure, schedules another cancel one
     * second later with index + 1 while index is below 3. Starting from 0, that allows at most
     * three resends, with indexes 1, 2 and 3. An error stops the retries and only ends loading.
     */
    fun stopWaitJoinClass(sessionId: Long, index: Int) {
        HttpClass.auditCancel(sessionId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<BaseDataEntity<Boolean>>() {

                override fun onSuccess(response: BaseDataEntity<Boolean>?) {
                    if (response?.response != true) {
                        retryReport(response, index)
                    }
                    LogUtils.i(logTag, "===stopWaitJoinClass===:$response")
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    view.onComplete()
                }

                override fun onFailing(response: BaseDataEntity<Boolean>?) {
                    super.onFailing(response)
                    retryReport(response, index)
                }

                // Retries the cancellation after one second, at most while retry is below 3
                fun retryReport(response: BaseDataEntity<Boolean>?, retry: Int) {
                    if (retry < 3) {
                        // ThreadUtil runs the retry after 1000 ms. It starts a fresh request with
                        // its own observer and its own counter check.
                        val runnable = Runnable { stopWaitJoinClass(sessionId, retry + 1) }
                        ThreadUtil.runDelayThread(runnable, 1000L)
                    }
                }
            })
    }

    /**
     * The whole reply, not just its body, goes to view.auditState together with the session id and
     * homeId. Error and failure report auditStateFail and end loading.
     */
    fun auditState(sessionId: Long, homeId: String) {
        HttpClass.auditState(sessionId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<BaseDataEntity<AuditStateBean>>() {
                override fun onSuccess(response: BaseDataEntity<AuditStateBean>?) {
                    response?.let {
                        view.auditState(response, sessionId, homeId)
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    view.auditStateFail()
                    view.onComplete()
                }

                override fun onFailing(response: BaseDataEntity<AuditStateBean>?) {
                    super.onFailing(response)
                    view.auditStateFail()
                    view.onComplete()
                }
            })
    }

}
