/*
 * Turns the actions of a video classroom screen into server calls and sends each answer back to
 * the bound ClassContract view, to a toast, or to the log. Most methods take an Rx call from
 * HttpClass, run it on the IO scheduler, deliver the result on the main thread and, when an
 * activity is passed, tie the subscription to that activity's lifecycle. A BaseObserver subclass
 * then splits each outcome into onSuccess for a reply, onFailing for a server error code and
 * onError for a thrown exception. A few suspend methods call HttpClass directly and fold the
 * result into a Boolean. courseHand and onNotifyReloadClassSession send JSON commands instead of
 * HTTP requests, and methods that call showLoading rely on their observer's onNetComplete to hide
 * the loader again.
 */
package app.cylania.videoclass.presenter

import com.trello.rxlifecycle3.android.lifecycle.kotlin.bindToLifecycle
import ai.velmerel.sdk.api.NeuApi
import ai.velmerel.sdk.utils.ExceptionUtils

import android.util.ArrayMap
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import app.cylania.R
import app.cylania.account.AccountService
import app.cylania.base.BaseDataEntity
import app.cylania.base.BaseObserver
import app.cylania.base.BasePresenter
import app.cylania.base.eventbus.RxBus
import app.cylania.course.entry.ClassConfigManager
import app.cylania.utils.AndroidApiAdapter
import app.cylania.utils.GsonUtils
import app.cylania.utils.LogPathUtils
import app.cylania.utils.LogUtils
import app.cylania.utils.SendManagerUtils
import app.cylania.utils.ToastUtils
import app.cylania.videoclass.ControlVideoType
import app.cylania.videoclass.helper.ClassManager
import app.cylania.videoclass.http.HttpClass
import app.cylania.videoclass.module.ClassMembersEntity
import app.cylania.videoclass.module.CourseStateEntity
import app.cylania.videoclass.module.DefaultDeviceBean
import app.cylania.videoclass.module.DeviceEntity
import app.cylania.videoclass.module.InvigilatorImgResp
import app.cylania.videoclass.module.MemberInfoEntity
import app.cylania.videoclass.module.QueryCourseData
import app.cylania.videoclass.module.RequestRotationResponseEntity
import app.cylania.videoclass.module.StudentCheckItemData
import app.cylania.videoclass.module.UploadImageResponseEvent
import app.cylania.videoclass.module.WindowData
import app.cylania.videoclass.module.group.AuditionData
import app.cylania.videoclass.module.group.GroupAdJust
import app.cylania.videoclass.module.group.GroupList
import app.cylania.videoclass.module.group.GroupResult
import app.cylania.videoclass.module.signal.BaseSignalEvent
import app.cylania.videoclass.module.signal.ReloadClassSessionEvent
import app.cylania.videoclass.module.signal.RemoteData
import app.cylania.videoclass.module.signal.SignalHandUp
import app.cylania.videoclass.view.ClassContract

import com.trello.rxlifecycle3.android.ActivityEvent
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File

/**
 * Keeps almost no request state of its own. Each call builds a new anonymous observer that
 * captures the method's arguments, so a callback reports the values that were passed in, not later
 * ones. The inherited view may be absent, which is why most callbacks reach it with a safe call.
 * Callbacks that use a plain view access assume the view is still attached when the reply arrives.
 */
class ClassPresenter : BasePresenter<ClassContract.ClassView>(), ClassContract.ClassPresenter {

    /**
     * Log tag passed to LogUtils and LogPathUtils. A few calls, such as those in
     * changeDefaultDevice and membersRotation, log without it.
     */
    var TAG: String = "ClassPresenter"

    var mIsReTry = true

    @JvmField
    val version = 1

    /**
     * Asks the view to show its loading indicator. Every method that calls this hides the loader
     * again from its observer's onNetComplete, so the two calls must stay together when a request
     * is added or changed.
     */
    fun showLoading() {
        view?.onStartRequestShowLoading()
    }

    /**
     * Sends a roster refresh as an app command through SendManagerUtils, not as an HTTP request.
     * The map carries the keys c and a, the event itself under p, and the fixed values b = 2 and
     * wid = 0, all passed as written.
     */
    override fun onNotifyReloadClassSession(sessionId: Long, event: ReloadClassSessionEvent, activity: AppCompatActivity) {
        val map = HashMap<String, Any>().apply {
            put("c", "roster")
            put("a", "refresh")
            put("p", event)
            put("b", 2)
            put("wid", 0)
        }
        // The cast to Map<String?, Any?> is unchecked, but it holds at runtime because generic
        // type arguments are erased. The logged text is the same map that was sent.
        SendManagerUtils.sendAppCommand(map as Map<String?, Any?>)
        LogUtils.i("sendAppCommand-onReloadClassSession, data: $map")
    }

    @JvmOverloads
    fun platformModel(sessionId: Long, model: Int, platformCount: Int = 9, blackboardUids: List<Long> = emptyList()) {
        HttpClass.platformModel(sessionId, model, platformCount, blackboardUids).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object : BaseObserver<BaseDataEntity<*>>() {
                override fun onSuccess(response: BaseDataEntity<*>?) {
                }
            })
    }

    /**
     * Sends the platform state request for the session and ignores the body. Only the server-side
     * effect and BaseObserver's default failing and error paths matter here.
     */
    override fun platformState(sessionId: Long?, activity: AppCompatActivity) {
        HttpClass.platformState(sessionId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .bindToLifecycle(activity).subscribe(object : BaseObserver<BaseDataEntity<*>>() {
                override fun onSuccess(response: BaseDataEntity<*>?) {
                }
            })
    }

    fun seachDeviceDetail(uId: Long, deviceId: String?, deviceType: Int, appVersion: String?, tagView: View, activity: AppCompatActivity) {
        // A null deviceId returns at once, so no request is sent. appVersion and tagView are not
        // part of the request; they only appear in the success log line.
        deviceId ?: return
        HttpClass.seachDeviceDetail(uId, deviceId, deviceType).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .bindToLifecycle(activity).subscribe(object : BaseObserver<BaseDataEntity<*>>() {
                override fun onSuccess(response: BaseDataEntity<*>?) {
                    LogUtils.i(TAG, "seachDeviceDetail onSuccess uId = $uId deviceId = $deviceId deviceType = $deviceType appVersion = $appVersion view = $tagView")
                }
            })
    }

    /**
     * Loads member state for a session and hands it to the view on the main thread. The empty
     * onRequestStart and onRequestEnd overrides replace BaseObserver's versions, so their start
     * and end steps do not run for this request.
     */
    override fun createClassState(sessionId: Long, activity: AppCompatActivity) {
        HttpClass.createClassState(sessionId).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .bindToLifecycle(activity).subscribe(object : BaseObserver<BaseDataEntity<CourseStateEntity>>() {
                override fun onSuccess(response: BaseDataEntity<CourseStateEntity>?) {
                    // A null wrapper ends the callback here. Otherwise the body, which may itself
                    // be null, goes to the view together with the session id it was requested for.
                    response ?: return
                    LogUtils.i(TAG, "定位名字不显示$response")
                    view?.updateMemberState(response.response, sessionId)
                }

                override fun onRequestEnd() {
                }

                override fun onRequestStart() {
                }
            })
    }

    /**
     * Shows the loader, sends the restart request with isPage, and tells the view only when the
     * body is exactly true. A false or null body falls through silently, and onNetComplete hides
     * the loader in either case.
     */
    fun restartDiscuss(activity: AppCompatActivity, isPage: Boolean) {
        showLoading()
        HttpClass.restartDiscuss(isPage).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).bindToLifecycle(activity).subscribe(object : BaseObserver<BaseDataEntity<Boolean>>() {
            override fun onSuccess(response: BaseDataEntity<Boolean>?) {
                // Writing true == response?.response treats a null wrapper and a null body the
                // same as false, with no separate null check.
                if (true == response?.response) {
                    view.onRestartDiscussSucceed()
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
            }

            override fun onFailing(response: BaseDataEntity<Boolean>?) {
                super.onFailing(response)
            }

            override fun onNetComplete() {
                view?.onNetCompleteHideLoading()
            }
        })
    }

    /**
     * Same flow as restartDiscuss without a parameter. The loader comes on, the request is sent,
     * onDissolutionDiscussSucceed runs only for a true body, and onNetComplete hides the loader.
     */
    fun dissolutionDiscuss(activity: AppCompatActivity) {
        showLoading()
        HttpClass.dissolutionDiscuss().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).bindToLifecycle(activity).subscribe(object : BaseObserver<BaseDataEntity<Boolean>>() {
            override fun onSuccess(response: BaseDataEntity<Boolean>?) {
                if (true == response?.response) {
                    view.onDissolutionDiscussSucceed()
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
            }

            override fun onFailing(response: BaseDataEntity<Boolean>?) {
                super.onFailing(response)
            }

            override fun onNetComplete() {
                view?.onNetCompleteHideLoading()
            }
        })
    }

    /**
     * Suspends on HttpClass.controlVideo and folds every outcome into one Boolean. A thrown
     * exception is logged and becomes false, a reply whose success() is false becomes false, and
     * otherwise the body is used, with a null body also giving false. For example, a successful
     * reply with body true gives onResult(true), while a request that throws gives
     * onResult(false).
     */
    suspend fun controlVideo(controlVideoType: ControlVideoType, sessionId: Long, onResult: (Boolean) -> Unit) {
        showLoading()
        val result = runCatching { HttpClass.controlVideo(controlVideoType, sessionId) }.onFailure {
            LogUtils.w(TAG, "controlVideo error: ${it.message}")
        }.getOrNull()?.takeIf { it.success() }?.response ?: false
        // The loader is hidden before onResult runs, so the callback always sees the indicator
        // already gone.
        view?.onNetCompleteHideLoading()
        onResult(result)
    }

    //创建会议成员列表
    override fun createClassMembers(isUpdata: Boolean, isUp: Boolean, sessionId: Long, uid: Long, activity: RxAppCompatActivity) {
        // bindUntilEvent(DESTROY) keeps this subscription alive through pause and stop and ends it
        // only when the activity is destroyed. The bindToLifecycle calls elsewhere instead end at
        // the event that matches the state the owner is in when they subscribe.
        HttpClass.createClassMembers(sessionId).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : BaseObserver<BaseDataEntity<ClassMembersEntity>>() {

                override fun onSuccess(response: BaseDataEntity<ClassMembersEntity>?) {
                    // Logged before the null check, so the join log records every success
                    // callback, even one with a null wrapper.
                    LogPathUtils.setLogIsJoinClass_I(TAG, "createClassMembers onSuccess")
                    response ?: return
                    val members = response.response
                    // The body must be non-null here, because !! throws on a null body before
                    // ClassManager is updated. The view is updated first, and then the same
                    // members object is stored in ClassManager.
                    view?.updateMembers(uid, members!!)
                    ClassManager.instance.setClassMembers(members)
                }

                override fun onError(e: Throwable) {
                    LogPathUtils.setLogIsJoinClass_I(TAG, "createClassMembers onError:%s", ExceptionUtils.getStackTrace(e))
                    view?.updateMembersFail()
                }

                override fun onFailing(response: BaseDataEntity<ClassMembersEntity>?) {
                    // Code 907 is only logged and the view is not told of a failure. Every other
                    // failing code, and any thrown error, reports updateMembersFail. Neither
                    // branch calls BaseObserver's default onFailing.
                    if (response?.code == 907) {
                        LogPathUtils.setLogIsJoinClass_I(TAG, "createClassMembers onFailing code:%d", 907)
                    } else {
                        LogPathUtils.setLogIsJoinClass_I(TAG, "createClassMembers onFailing")
                        view?.updateMembersFail()
                    }
                }

                override fun onRequestEnd() {
                }

                override fun onRequestStart() {
                }
            })
    }

    override fun createCourseVideo(sessionId: Long, control: Boolean, activity: AppCompatActivity) {
        // Sends the video control flag for the session; the reply body is ignored.
        HttpClass.createCourseVideo(sessionId, control).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .bindToLifecycle(activity).subscribe(object : BaseObserver<BaseDataEntity<*>>() {
                override fun onSuccess(response: BaseDataEntity<*>?) {
                }
            })
    }

    // 设备开关
    override fun createCourseDevice(
        type: Int,
        sessionId: Long,
        allowSelfOpen: Boolean,
        selfOps: Boolean,
        members: List<Long>,
        opsAll: Boolean,
        control: Boolean,
        device: Int,
        activity: AppCompatActivity
    ) {
        // The observer gets opsAll, device, this presenter, control and selfOps in that order,
        // which is not the request's argument order. Both lists need updating together when a
        // parameter is added.
        LogUtils.i(TAG, "createCourseDevice opsAll = $opsAll device = $device control = $control selfOps = $selfOps")
        // The result goes back to the view: own mic/camera success or failure, or all-mute failure.
        HttpClass.createCourseDevice(type, sessionId, allowSelfOpen, selfOps, members, opsAll, control, device).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .bindToLifecycle(activity).subscribe(CreateCourseDeviceObserver(opsAll, device, this, control, selfOps))
    }

    /**
     * Sends where raised hands go (blackboard or seat). A failed request is only logged.
     */
    suspend fun pauseOrPlayVideo(sessionId: Long, controlVideoType: ControlVideoType, activity: AppCompatActivity) {
        // Calls the same endpoint as controlVideo but shows no loader and returns nothing. The
        // type and body are only logged, and any Exception from the suspend call is caught and
        // logged instead of reaching the caller.
        try {
            val result = HttpClass.controlVideo(controlVideoType, sessionId)
            LogUtils.i(TAG, "pauseOrPlayVideo type = ${controlVideoType.type} result = ${result.response}")
        } catch (e: Exception) {
            LogUtils.e(TAG, "pauseOrPlayVideo error = ${e.message}")
        }
    }

    /**
     * Sends the message types the teacher wants reminders for. A failed request is only logged.
     */
    suspend fun reminderMsgTypes(types: List<String>) {
        try {
            // Only logs the outcome. The overload that also takes onResult reports a Boolean back
            // to its caller instead.
            val result = HttpClass.reminderMsgTypes(types)
            LogUtils.i(TAG, "reminderMsgTypes $types result = ${result.response}")
        } catch (e: Exception) {
            LogUtils.e(TAG, "reminderMsgTypes error = ${e.message}")
        }
    }

    /**
     * The camera's device code in createCourseDevice (the mic is 0); its results are the video
     * results.
     */
    val mode = 1

    override fun createCourseLeave(sessionId: Long, leaveReason: Int, lastJoinTime: Long) {
        // Not tied to a lifecycle, so a leave report sent while the screen is closing still
        // completes. Only success is logged; failing codes take BaseObserver's default path.
        HttpClass.createCourseLeave(sessionId, leaveReason, lastJoinTime).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(
                object : BaseObserver<BaseDataEntity<String>>() {
                    override fun onSuccess(response: BaseDataEntity<String>?) {
                        LogUtils.i(TAG, "-------------->>createCourseLeave success.")
                    }

                    override fun onFailing(response: BaseDataEntity<String>?) {
                        super.onFailing(response)
                    }

                    override fun onRequestEnd() {
                    }

                    override fun onRequestStart() {
                    }
                }
            )
    }

    override fun requestAward(sessionId: Long?, uids: List<Long>, nums: List<Int>, opsAll: Boolean, displayMode: Int, from: Int, activity: AppCompatActivity) {
        // uids and nums reach HttpClass unchanged as two separate lists, along with opsAll,
        // displayMode and from. The reply body is ignored.
        HttpClass.requestAward(sessionId, uids, nums, opsAll, displayMode, from).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .bindToLifecycle(activity).subscribe(object : BaseObserver<BaseDataEntity<*>>() {
                override fun onSuccess(response: BaseDataEntity<*>?) {
                }
            })
    }

    override fun giveCourseCup(
        sessionId: Long?,
        uids: List<Long>,
        number: Int,
        opsAll: Boolean,
        displayMode: Int,
        from: Int,
        activity: AppCompatActivity
    ) {
        // Unlike requestAward, this sends one number for all uids instead of a per-uid list. The
        // reply body is ignored.
        HttpClass.giveCourseCup(sessionId, uids, number, opsAll, displayMode, from).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .bindToLifecycle(activity).subscribe(object : BaseObserver<BaseDataEntity<*>>() {
                override fun onSuccess(response: BaseDataEntity<*>?) {
                }
            })
    }

    /**
     * Kick confirmed without choosing a ban time.
     */
    fun giveKick(sessionId: Long?, stuId: Long, activity: AppCompatActivity) = giveKick(sessionId, stuId, 0, activity)

    override fun giveKick(sessionId: Long?, stuId: Long, kickMinutes: Int, activity: AppCompatActivity) {
        // kickMinutes reaches HttpClass unchanged, and the shorter overload above passes 0 for it.
        // The success body is ignored.
        HttpClass.giveKick(sessionId, stuId, kickMinutes).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .bindToLifecycle(activity).subscribe(object : BaseObserver<BaseDataEntity<*>>() {
                override fun onSuccess(response: BaseDataEntity<*>?) {
                }
            })
    }

    override fun courseHand(mSessionId: Long, myUId: Long?, status: Int, activity: AppCompatActivity) {
        // A null myUId returns without sending anything. The hand state is not sent over HTTP: a
        // BaseSignalEvent is turned into JSON with GsonUtils and sent through NeuApi's message
        // channel as an app command.
        myUId ?: return
        // The fixed string and number literals go to BaseSignalEvent and RemoteData exactly as
        // written. RemoteData also gets the session id, the send time in epoch milliseconds and
        // the user id, each turned into a String.
        val etMsg = BaseSignalEvent(
            "rh",
            "rh",
            "123",
            1,
            SignalHandUp(status, myUId),
            RemoteData(
                mSessionId.toString() + "", System.currentTimeMillis().toString() + "", "1",
                "2", myUId.toString() + "", "abv"
            )
        )
        val data = GsonUtils.toJSONString(etMsg)
        NeuApi.message().sendAppCommand(data)
    }

    override fun searchCourseHand(mSessionId: Long, activity: AppCompatActivity) {
        // Queries raised hands for the session; the reply body is not read here.
        HttpClass.searchCourseHand(mSessionId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .bindToLifecycle(activity).subscribe(object : BaseObserver<BaseDataEntity<*>>() {
                override fun onSuccess(response: BaseDataEntity<*>?) {
                }
            })
    }

    override fun changeCheckState(sessionId: Long?, state: Int, activity: AppCompatActivity) {
        // Sends the new check state. Only a reply with code 200 reports it to the view, and the
        // view gets back the state that was requested, not a value read from the body.
        HttpClass.changeCheckState(sessionId, state).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).bindToLifecycle(activity)
            .subscribe(object : BaseObserver<BaseDataEntity<Boolean>>() {
                override fun onRequestStart() {
                }

                override fun onSuccess(response: BaseDataEntity<Boolean>?) {
                    if (200 == response?.code) {
                        view?.checklistStateSetResult(state)
                    }
                }

                // super runs first, then view.onComplete, so the view hears about completion after
                // BaseObserver's own completion step.
                override fun onNetComplete() {
                    super.onNetComplete()
                    view?.onComplete()
                }

                // Empty override: failing codes give no toast and no view callback, and
                // BaseObserver's default failing handling does not run.
                override fun onFailing(response: BaseDataEntity<Boolean>?) {
                }

                override fun onRequestEnd() {
                }
            })
    }

    override fun exchangeByExchangeList(sessionId: Long, uidX: Long, uidY: Long, speaker: Long, activity: AppCompatActivity) {
        // Handles results exactly like exchange but calls the list-based endpoint. Success is only
        // logged, and a thrown error shows the device-error toast with the seat-exchange label.
        HttpClass.exchangeByList(sessionId, uidX, uidY, speaker).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .bindToLifecycle(activity).subscribe(object : BaseObserver<BaseDataEntity<Boolean>>() {
                override fun onSuccess(response: BaseDataEntity<Boolean>?) {
                    LogUtils.i(TAG, "交换列表交换成功")
                }

                override fun onError(e: Throwable) {
                    ToastUtils.show(AndroidApiAdapter.getString(R.string.vclass_device_error, AndroidApiAdapter.getString(R.string.seat_exchange)))
                }

                override fun onFailing(response: BaseDataEntity<Boolean>?) {
                    // Codes listed in checkUseBase fall back to BaseObserver. Any other code shows
                    // the seat-exchange failure toast, and so does a null reply, because
                    // checkUseBase(null) returns false.
                    checkUseBase(response?.code).let {
                        if (it) {
                            super.onFailing(response)
                        } else {
                            ToastUtils.show(AndroidApiAdapter.getString(R.string.vclass_device_fail, AndroidApiAdapter.getString(R.string.seat_exchange)))
                        }
                    }
                }

                override fun onRequestEnd() {
                }

                override fun onRequestStart() {
                }
            })
    }

    // 交换
    override fun exchange(sessionId: Long, uidX: Long, uidY: Long, speaker: Long, activity: AppCompatActivity) {
        // Sends uidX, uidY and speaker to the exchange endpoint. The outcome handling is the same
        // as in exchangeByExchangeList.
        HttpClass.exchange(sessionId, uidX, uidY, speaker).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .bindToLifecycle(activity).subscribe(object : BaseObserver<BaseDataEntity<Boolean>>() {
                override fun onSuccess(response: BaseDataEntity<Boolean>?) {
                    LogUtils.i(TAG, "交换成功")
                }

                override fun onError(e: Throwable) {
                    ToastUtils.show(AndroidApiAdapter.getString(R.string.vclass_device_error, AndroidApiAdapter.getString(R.string.seat_exchange)))
                }

                override fun onFailing(response: BaseDataEntity<Boolean>?) {
                    checkUseBase(response?.code).let {
                        if (it) {
                            super.onFailing(response)
                        } else {
                            ToastUtils.show(AndroidApiAdapter.getString(R.string.vclass_device_fail, AndroidApiAdapter.getString(R.string.seat_exchange)))
                        }
                    }
                }

                override fun onRequestEnd() {
                }

                override fun onRequestStart() {
                }
            })
    }

    // 获取成员信息
    override fun getSingleMember(sessionId: Long, uid: Long, activity: AppCompatActivity) {
        HttpClass.getMemberInfo(sessionId, uid).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .bindToLifecycle(activity).subscribe(object : BaseObserver<BaseDataEntity<MemberInfoEntity>>() {
                override fun onSuccess(response: BaseDataEntity<MemberInfoEntity>?) {
                    // Only a reply whose success() is true reaches the view. A non-null reply
                    // whose success() is false is dropped with no toast.
                    if (response?.success() == true) {
                        view?.updateMemberInfo(response.response)
                    }
                }

                override fun onError(e: Throwable) {
                    ToastUtils.show(AndroidApiAdapter.getString(R.string.vclass_device_error, AndroidApiAdapter.getString(R.string.vclass_user_load)))
                }

                override fun onFailing(response: BaseDataEntity<MemberInfoEntity>?) {
                    // Codes listed in checkUseBase get the default handling; other codes show the
                    // user-load failure toast.
                    checkUseBase(response?.code).let {
                        if (it) {
                            super.onFailing(response)
                        } else {
                            ToastUtils.show(AndroidApiAdapter.getString(R.string.vclass_device_fail, AndroidApiAdapter.getString(R.string.vclass_user_load)))
                        }
                    }
                }

                override fun onRequestEnd() {
                }

                override fun onRequestStart() {
                }
            })
    }

    override fun giveBrush(isAll: Boolean, sessionId: Long?, stuIds: List<Long>, status: Boolean, activity: AppCompatActivity) {
        // isAll is not sent to the server; it only decides whether a class-wide toast follows a
        // successful reply. stuIds and status are sent as given.
        HttpClass.giveBrush(sessionId, stuIds, status).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .bindToLifecycle(activity).subscribe(object : BaseObserver<BaseDataEntity<String>>() {
                override fun onSuccess(response: BaseDataEntity<String>?) {
                    LogUtils.i(TAG, "授予权限结果:${response?.response}")
                    // A null wrapper counts as failure. The give-fail toast is shown with the
                    // authorize or cancel label picked by status, and the callback returns before
                    // the isAll toasts.
                    response ?: run {
                        ToastUtils.show(
                            AndroidApiAdapter.getString(
                                R.string.vclass_give_fail,
                                if (status == true) {
                                    AndroidApiAdapter.getString(R.string.classroom_authorization)
                                } else {
                                    AndroidApiAdapter.getString(R.string.vclass_setting_brush_cancel)
                                }
                            )
                        )
                        return
                    }
                    // With a non-null reply, only a whole-class change gets a confirmation toast,
                    // chosen by status. A change for single students succeeds silently.
                    if (isAll) {
                        if (status == true) {
                            ToastUtils.show(AndroidApiAdapter.getString(R.string.roster_giveAllBrush_tip))
                        } else {
                            ToastUtils.show(AndroidApiAdapter.getString(R.string.roster_cancelAllBrush_tip))
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    // A thrown error uses the give-error string. onFailing below uses give-fail,
                    // with the same label picked by status.
                    ToastUtils.show(
                        AndroidApiAdapter.getString(
                            R.string.vclass_give_error,
                            if (status == true) {
                                AndroidApiAdapter.getString(R.string.classroom_authorization)
                            } else {
                                AndroidApiAdapter.getString(R.string.vclass_setting_brush_cancel)
                            }
                        )
                    )
                }

                override fun onFailing(response: BaseDataEntity<String>?) {
                    checkUseBase(response?.code).let {
                        if (it) {
                            super.onFailing(response)
                        } else {
                            ToastUtils.show(
                                AndroidApiAdapter.getString(
                                    R.string.vclass_give_fail,
                                    if (status == true) {
                                        AndroidApiAdapter.getString(R.string.classroom_authorization)
                                    } else {
                                        AndroidApiAdapter.getString(R.string.vclass_setting_brush_cancel)
                                    }
                                )
                            )
                        }
                    }
                }
            })
    }

    // 一键上下台
    override fun givePlatform(sessionId: Long?, stuIds: List<Long>, status: Boolean, rotation: Boolean, blackboardUids: List<Long>, activity: AppCompatActivity) {
        // stuIds, status, rotation and blackboardUids are sent unchanged.
        HttpClass.givePlatform(sessionId, stuIds, status, rotation, blackboardUids).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .bindToLifecycle(activity).subscribe(object : BaseObserver<BaseDataEntity<String>>() {
                override fun onSuccess(response: BaseDataEntity<String>?) {
                    // A null wrapper shows the platform failure toast but does not return, so the
                    // log line below runs for both outcomes.
                    response ?: ToastUtils.show(AndroidApiAdapter.getString(R.string.vclass_base_fail, AndroidApiAdapter.getString(R.string.vclass_platform_fail)))
                    LogUtils.i(TAG, "授予上下台结果:$response")
                }

                override fun onError(e: Throwable) {
                    ToastUtils.show(AndroidApiAdapter.getString(R.string.vclass_base_error, AndroidApiAdapter.getString(R.string.vclass_platform_fail)))
                }

                override fun onFailing(response: BaseDataEntity<String>?) {
                    checkUseBase(response?.code).let {
                        if (it) {
                            super.onFailing(response)
                        } else {
                            ToastUtils.show(AndroidApiAdapter.getString(R.string.vclass_base_fail, AndroidApiAdapter.getString(R.string.vclass_platform_fail)))
                        }
                    }
                }
            })
    }

    // 获取当前课堂设备列表
    fun searchDeviceType(list: MutableList<Long>, activity: AppCompatActivity) {
        HttpClass.searchDeviceType(list).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .bindToLifecycle(activity).subscribe(object : BaseObserver<BaseDataEntity<*>>() {
                override fun onSuccess(response: BaseDataEntity<*>?) {
                    // A null response only toasts. A non-null body is handed to the view as the
                    // device list.
                    response ?: ToastUtils.show(AndroidApiAdapter.getString(R.string.vclass_base_fail, AndroidApiAdapter.getString(R.string.vclass_searchdevice_fail)))
                    response?.let {
                        // The cast to List<DeviceEntity> is unchecked. Because generics are
                        // erased, a body with another element type passes here and only fails
                        // where an element is read as a DeviceEntity.
                        view?.seachDeviceType(it.response as List<DeviceEntity>)
                    }
                }

                override fun onError(e: Throwable) {
                    // Errors use the base-error string and non-base failing codes use base-fail,
                    // both labelled as a device search failure.
                    ToastUtils.show(AndroidApiAdapter.getString(R.string.vclass_base_error, AndroidApiAdapter.getString(R.string.vclass_searchdevice_fail)))
                }

                override fun onFailing(response: BaseDataEntity<*>?) {
                    checkUseBase(response?.code).let {
                        if (it) {
                            super.onFailing(response)
                        } else {
                            ToastUtils.show(AndroidApiAdapter.getString(R.string.vclass_base_fail, AndroidApiAdapter.getString(R.string.vclass_searchdevice_fail)))
                        }
                    }
                }
            })
    }

    override fun changeDefaultDevice(sessionId: Long, device: Int, status: Int, activity: AppCompatActivity) {
        HttpClass.changeDefaultDevice(sessionId, device, status).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .bindToLifecycle(activity).subscribe(object : BaseObserver<BaseDataEntity<DefaultDeviceBean>>() {
                override fun onRequestStart() {
                }

                override fun onSuccess(response: BaseDataEntity<DefaultDeviceBean>?) {
                    // Needs a non-null reply with code 200 and an attached view. device and status
                    // fall back to -1 when the body or the field is missing, so -1 marks a missing
                    // value.
                    if (response != null && response.code == 200 && view != null) {
                        LogUtils.i("changeDefaultDevice() onSuccess ")
                        view?.requestChangeDefaultDeviceCB(
                            true,
                            response.response?.device ?: -1,
                            response.response?.status ?: -1
                        )
                    }
                }

                override fun onFailing(response: BaseDataEntity<DefaultDeviceBean>?) {
                    LogUtils.e("changeDefaultDevice() onFailing response = " + response?.response.toString())
                    response?.let {
                        val code = it.code
                        // On failing, the third argument carries the server's error code rather
                        // than a status, and device is -1. A null reply makes no callback at all.
                        view?.requestChangeDefaultDeviceCB(false, -1, code)
                    }
                }

                override fun onNetComplete() {
                    super.onNetComplete()
                    // view.onComplete runs after BaseObserver's own completion step.
                    view?.onComplete()
                }

                override fun onRequestEnd() {
                }
            })
    }

    override fun createLive(sessionId: Long) {
        // Not tied to a lifecycle. A non-null reply hands its body, which may be null, to
        // view.createLive.
        HttpClass.createLive(sessionId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<BaseDataEntity<String>>() {
                override fun onSuccess(response: BaseDataEntity<String>?) {
                    response ?: return
                    view?.createLive(response.response)
                }

                override fun onFailing(response: BaseDataEntity<String>?) {
                    // BaseObserver's failing handling runs first, and the reply is logged
                    // afterwards.
                    super.onFailing(response)
                    LogUtils.i(TAG, "===createLive===error:$response")
                }

                override fun onRequestEnd() {
                }

                override fun onRequestStart() {
                }
            })
    }

    // 切换全体麦克风开关
    override fun changeAllMicOpen(sessionId: Long, status: Int, activity: AppCompatActivity) {
        HttpClass.changeAllMicOpen(sessionId, status).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).bindToLifecycle(activity)
            .subscribe(object : BaseObserver<BaseDataEntity<Boolean>>() {
                override fun onSuccess(response: BaseDataEntity<Boolean>?) {
                    response ?: return
                    // The view gets the server's Boolean together with the status that was
                    // requested. A null wrapper makes no callback.
                    view?.requestChangeAllMicOpen(response.response, status)
                }

                override fun onFailing(response: BaseDataEntity<Boolean>?) {
                    super.onFailing(response)
                    // After the default handling, failing codes report false with the same
                    // requested status.
                    view?.requestChangeAllMicOpen(false, status)
                }
            })
    }

    /**
     * 授予权限接口
     */
    override fun checklistAllowOrRefuseStudent(sessionId: Long?, data: StudentCheckItemData, activity: AppCompatActivity, st: Int) {
        HttpClass.checklistAllowOrRefuse(sessionId, data.uid, st).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).bindToLifecycle(activity).subscribe(object : BaseObserver<BaseDataEntity<Boolean>>() {
            override fun onSuccess(response: BaseDataEntity<Boolean>?) {
                // Only code 200 reports that the student was accepted, and the view gets back the
                // original item.
                if (200 == response?.code) {
                    view?.checklistResult(data, true)
                }
            }

            override fun onFailing(response: BaseDataEntity<Boolean>?) {
                // Only failing code 976 reports a refusal. Other failing codes and thrown errors
                // make no checklist callback, and this override replaces BaseObserver's default
                // failing handling.
                if (response?.code == 976) {
                    view?.checklistResult(data, false)
                }
            }

            override fun onRequestEnd() {
            }

            override fun onRequestStart() {
            }
        })
    }

    override fun courseCup(sessionId: Long?, ids: List<Long>, activity: AppCompatActivity) {
        // Sends the cup request for ids and only logs the reply. Failing codes and errors take
        // BaseObserver's default path.
        HttpClass.courseCup(sessionId, ids).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).bindToLifecycle(activity).subscribe(object : BaseObserver<BaseDataEntity<String>>() {
            override fun onSuccess(response: BaseDataEntity<String>?) {
                LogUtils.i(TAG, "授予奖杯结果:$response")
            }

            override fun onRequestStart() {
            }

            override fun onRequestEnd() {
            }
        })
    }

    /**
     * 设置课堂实录
     */
    fun record(sessionId: Long, control: Int, closeReason: Int = 0) {
        // Capacity 3 matches the three keys, so the ArrayMap does not need to grow. closeReason is
        // 0 when the caller leaves it out.
        val reqParams = ArrayMap<String, Any>(3).apply {
            this["sessionId"] = sessionId
            this["control"] = control
            this["closeReason"] = closeReason
        }
        // Sent without a lifecycle binding, and the reply body is ignored.
        HttpClass.record(reqParams)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<BaseDataEntity<*>>() {
                override fun onSuccess(response: BaseDataEntity<*>?) {
                }
            })
    }

    /**
     * 提醒
     */
    suspend fun reminderMsgTypes(types: List<String>, onResult: (Boolean) -> Unit) {
        // Folds the result the same way controlVideo does: an exception, a reply whose success()
        // is false, or a null body each give false. No loader is shown. Kotlin picks this overload
        // over the logging-only one because of the extra onResult argument.
        val result = runCatching { HttpClass.reminderMsgTypes(types) }.onFailure {
            LogUtils.w(TAG, "reminderMsgTypes error: ${it.message}")
        }.getOrNull()?.takeIf { it.success() }?.response ?: false
        onResult(result)
    }

    override fun switchPreviewStyle(sessionId: Long?, newCupAnimationId: String, isCupAnimationRandom: Boolean, activity: AppCompatActivity) {
        // newCupAnimationId and the random flag are sent as given; the reply body is ignored.
        HttpClass.switchPreviewStyle(sessionId, newCupAnimationId, isCupAnimationRandom).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .bindToLifecycle(activity).subscribe(object : BaseObserver<BaseDataEntity<*>>() {
                override fun onSuccess(response: BaseDataEntity<*>?) {
                }
            })
    }

    override fun membersRotation(sessionId: Long, isManual: Boolean, blackboardUids: List<Long>, activity: AppCompatActivity) {
        // isManual is sent as 1 for manual and 0 for automatic, together with blackboardUids. A
        // successful reply gives no feedback.
        HttpClass.getMembersRotation(sessionId, if (isManual) 1 else 0, blackboardUids).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .bindToLifecycle(activity).subscribe(object : BaseObserver<BaseDataEntity<*>>() {
                override fun onSuccess(response: BaseDataEntity<*>?) {
                }

                override fun onError(e: Throwable) {
                    LogUtils.e("membersRotation onError()  isManual = $isManual")
                    // The toast names the manual or automatic mode chosen by isManual. The extra
                    // argument 1 is passed to ToastUtils.show as written.
                    ToastUtils.show(
                        AndroidApiAdapter.getString(
                            R.string.vclass_member_rotation_network_exception,
                            AndroidApiAdapter.getString(if (isManual) R.string.vclass_setting_manual_rotate else R.string.vclass_setting_auto_rotate)
                        ), 1
                    )
                }

                override fun onFailing(response: BaseDataEntity<*>?) {
                    LogUtils.e("membersRotation onFailing()  isManual = $isManual")
                    // Codes listed in checkUseBase get the default handling; other codes show the
                    // system-error toast with the same mode label.
                    checkUseBase(response?.code).let {
                        if (it) {
                            super.onFailing(response)
                        } else {
                            ToastUtils.show(
                                AndroidApiAdapter.getString(
                                    R.string.vclass_member_rotation_system_error,
                                    AndroidApiAdapter.getString(if (isManual) R.string.vclass_setting_manual_rotate else R.string.vclass_setting_auto_rotate)
                                ), 1
                            )
                        }
                    }
                }

                override fun onRequestStart() {
                }

                override fun onRequestEnd() {
                }
            })
    }

    /**
     * Returns true only for the eight listed server codes. Callers then send those codes to
     * BaseObserver's default onFailing, while any other code, and null, returns false and gets the
     * caller's own toast or view callback. For example, 927 gives true and super.onFailing runs,
     * while 500 or null gives false.
     */
    fun checkUseBase(code: Int?): Boolean {
        return when (code) {
            927, 915, 979, 980, 981, 984, 985, 988 -> true
            else -> false
        }
    }

    override fun editNotice(groupId: String?, notice: String?, activity: AppCompatActivity) {
        // A null groupId sends nothing.
        groupId ?: return
        // A null notice is sent as an empty string, and the view gets the same empty string when
        // the server answers true.
        HttpClass.editNotice(groupId, notice ?: "").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .bindToLifecycle(activity).subscribe(object : BaseObserver<BaseDataEntity<Boolean>>() {
                override fun onSuccess(response: BaseDataEntity<Boolean>?) {
                    if (response?.response == true) {
                        view?.editNotice(notice ?: "")
                    }
                }

                override fun onRequestEnd() {
                }

                override fun onRequestStart() {
                }
            })
    }

    override fun endClass(sessionId: Long?) {
        // Not tied to a lifecycle. Success, failing and error each call view.endClass, so the view
        // leaves the class whatever the server answers, and the reply body is never read.
        HttpClass.endClass(sessionId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<BaseDataEntity<String>>() {
                override fun onError(e: Throwable) {
                    view?.endClass()
                }

                override fun onFailing(response: BaseDataEntity<String>?) {
                    view?.endClass()
                }

                override fun onSuccess(response: BaseDataEntity<String>?) {
                    view?.endClass()
                }

                override fun onRequestEnd() {
                }

                override fun onRequestStart() {
                }
            })
    }

    fun modifyNickName(nickName: String, sessionId: Long, activity: AppCompatActivity) {
        // Goes through AccountService rather than HttpClass; the reply body is ignored.
        AccountService.modifyNickName(nickName, sessionId).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .bindToLifecycle(activity).subscribe(object : BaseObserver<BaseDataEntity<*>>() {
                override fun onSuccess(response: BaseDataEntity<*>?) {
                }
            })
    }

    /**
     * 设置只听老师
     */
    fun setHostOnly(hostOnly: Int, activity: AppCompatActivity) {
        // The session comes from ClassConfigManager.sessionId, read when this is called, not from
        // a parameter. Success changes nothing in the view. Error and failing both run the default
        // handling and then onFocusModeError.
        HttpClass.setHostOnly(ClassConfigManager.sessionId, hostOnly)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .bindToLifecycle(activity).subscribe(object : BaseObserver<BaseDataEntity<Boolean>>() {
                override fun onSuccess(response: BaseDataEntity<Boolean>?) {

                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    view?.onFocusModeError()
                }

                override fun onFailing(response: BaseDataEntity<Boolean>?) {
                    super.onFailing(response)
                    view?.onFocusModeError()
                }

            })
    }

    fun setLockScreen(activity: AppCompatActivity) {
        // isLockMode is read once and captured, so every error callback reports the mode that was
        // requested even if the config changes before the reply. It is sent as 1 or 0.
        val isLockMode = ClassConfigManager.mIsLockMode
        val stats = if (isLockMode) 1 else 0
        HttpClass.lockScreen(stats).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .bindToLifecycle(activity).subscribe(object : BaseObserver<BaseDataEntity<Boolean>>() {
                override fun onSuccess(response: BaseDataEntity<Boolean>?) {
                    // A success reply without code 200, or a null reply, is treated the same as an
                    // error.
                    if (response != null && response.code == 200) {
                        view.onLockScreenSuccess()
                    } else {
                        view.onLockScreenError(isLockMode)
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    view.onLockScreenError(isLockMode)
                }

                override fun onFailing(response: BaseDataEntity<Boolean>?) {
                    super.onFailing(response)
                    view.onLockScreenError(isLockMode)
                }

                // Empty override, so BaseObserver's own onNetComplete does not run for this
                // request.
                override fun onNetComplete() {

                }
            })

    }

    fun setRaiseHandAnimation(isControl: Boolean, activity: AppCompatActivity) {
        // isControl becomes 1 or 0. The session is read from ClassConfigManager, and the reply
        // body is ignored.
        val raiseHandStatus = if (isControl) 1 else 0

        HttpClass.setRaiseHandAnimation(ClassConfigManager.sessionId, raiseHandStatus).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .bindToLifecycle(activity).subscribe(object : BaseObserver<BaseDataEntity<*>>() {
                override fun onSuccess(response: BaseDataEntity<*>?) {
                }
            })

    }

    fun shareBrowser(roomId: Long, activity: AppCompatActivity) {
        HttpClass.shareBrowser(roomId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).bindToLifecycle(activity).subscribe(object : BaseObserver<BaseDataEntity<Boolean>>() {
            override fun onSuccess(response: BaseDataEntity<Boolean>?) {
                // Only code 200 reports success; any other success reply is silent. Error and
                // failing run the default handling and then onShareBrowserError with the same
                // roomId.
                if (response != null && response.code == 200) {
                    view.onShareBrowserSuccess(roomId)
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                view?.onShareBrowserError(roomId)
            }

            override fun onFailing(response: BaseDataEntity<Boolean>?) {
                super.onFailing(response)
                view?.onShareBrowserError(roomId)
            }

            // Empty override, so BaseObserver's own completion step is skipped.
            override fun onNetComplete() {
            }
        })

    }

    /**
     * Looks up the course by windowData.sourceId and passes the window id, page, four and every
     * caller flag back through getCourseSuccess, so the view can match the reply to its window and
     * page. Not tied to a lifecycle.
     */
    fun queryCourseData(windowData: WindowData, isRetryRequest: Boolean, four: Long, page: Long, isLoadFormDb: Boolean? = false, isSyncFromTeamLeader: Boolean? = false) {
        val baseObserver = object : BaseObserver<BaseDataEntity<QueryCourseData>>() {
            override fun onSuccess(response: BaseDataEntity<QueryCourseData>?) {
                // A non-null wrapper counts as success even when its body is null; only a null
                // wrapper calls getCourseFail.
                if (response != null) {
                    view?.getCourseSuccess(windowData.wid, response.response, isRetryRequest, four, page, isLoadFormDb, isSyncFromTeamLeader)
                } else {
                    view?.getCourseFail(windowData, page)
                }
            }

            override fun onError(e: Throwable) {
                // A thrown error only shows a toast. getCourseFail is not called, so the view
                // hears nothing for this page.
                ToastUtils.show(AndroidApiAdapter.getString(R.string.vclass_getcourse_error))
            }

            override fun onFailing(response: BaseDataEntity<QueryCourseData>?) {
                // Codes listed in checkUseBase get the default handling; any other code calls
                // getCourseFail for this window and page.
                checkUseBase(response?.code).let {
                    if (it) {
                        super.onFailing(response)
                    } else {
                        view.getCourseFail(windowData, page)
                    }
                }
            }
        }
        HttpClass.queryCourseData(windowData.sourceId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(baseObserver)
    }

    /**
     * Shorter variant for one source and window. Success passes only wid and the body, while a
     * null wrapper or a non-base failing code shows the add-image failure toast instead of calling
     * the view.
     */
    fun queryCourseData(sourceId: String, wid: Long) {
        val baseObserver = object : BaseObserver<BaseDataEntity<QueryCourseData>>() {
            override fun onSuccess(response: BaseDataEntity<QueryCourseData>?) {
                if (response != null) {
                    view?.getCourseSuccess(wid, response.response)
                } else {
                    ToastUtils.show(AndroidApiAdapter.getString(R.string.add_image_failure))
                }
            }

            override fun onError(e: Throwable) {
                ToastUtils.show(AndroidApiAdapter.getString(R.string.vclass_getcourse_error))
            }

            override fun onFailing(response: BaseDataEntity<QueryCourseData>?) {
                checkUseBase(response?.code).let {
                    if (it) {
                        super.onFailing(response)
                    } else {
                        ToastUtils.show(AndroidApiAdapter.getString(R.string.add_image_failure))
                    }
                }
            }
        }
        HttpClass.queryCourseData(sourceId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(baseObserver)
    }

    /**
     * 群学设置自动切换或手动切换
     */
    fun changeClassRoomPage(activity: AppCompatActivity, isPage: Boolean) {
        showLoading()
        HttpClass.changeClassRoomPage(isPage)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .bindToLifecycle(activity).subscribe(object : BaseObserver<BaseDataEntity<Boolean>>() {
                override fun onSuccess(response: BaseDataEntity<Boolean>) {
                    // The view is told only when the body is true, and it gets the requested
                    // isPage rather than a value from the reply.
                    if (response.response) {
                        view?.onChangeClassRoomPageSucceed(isPage)
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                }

                override fun onFailing(response: BaseDataEntity<Boolean>?) {
                    super.onFailing(response)
                }

                override fun onNetComplete() {
                    view?.onNetCompleteHideLoading()
                }
            })
    }

    /**
     * 群学结束讨论
     */
    fun endDiscuss(activity: AppCompatActivity) {
        showLoading()
        // Same pattern as dissolutionDiscuss: loader on, onEndDiscussSucceed only for a true body,
        // loader off in onNetComplete.
        HttpClass.endDiscuss().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).bindToLifecycle(activity).subscribe(object : BaseObserver<BaseDataEntity<Boolean>>() {
            override fun onSuccess(response: BaseDataEntity<Boolean>?) {
                if (true == response?.response) {
                    view.onEndDiscussSucceed()
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
            }

            override fun onFailing(response: BaseDataEntity<Boolean>?) {
                super.onFailing(response)
            }

            override fun onNetComplete() {
                view?.onNetCompleteHideLoading()
            }
        })
    }

    fun startGroupDiscussion(isPage: Boolean, activity: AppCompatActivity) {
        showLoading()
        HttpClass.startGroupDiscussion(isPage)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .bindToLifecycle(activity).subscribe(object : BaseObserver<BaseDataEntity<GroupResult>>() {
                override fun onSuccess(response: BaseDataEntity<GroupResult>?) {
                    // Unlike the other group calls, the view gets isPage from the returned
                    // GroupResult, not from the argument.
                    response?.response?.let {
                        view.onStartGroupDiscussionSucceed(it.isPage)
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                }

                override fun onFailing(response: BaseDataEntity<GroupResult>?) {
                    super.onFailing(response)
                }

                override fun onNetComplete() {
                    view?.onNetCompleteHideLoading()
                }
            })
    }

    fun previewGroupDiscussion(groupCnt: Int, activity: AppCompatActivity) {
        showLoading()
        // groupCnt is sent as given. A non-null GroupList body is written to the group log and
        // handed to the view, while a null wrapper or body gives no callback.
        HttpClass.previewGroupDiscussion(groupCnt)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .bindToLifecycle(activity).subscribe(object : BaseObserver<BaseDataEntity<GroupList>>() {
                override fun onSuccess(response: BaseDataEntity<GroupList>?) {
                    response?.response?.let {
                        LogPathUtils.setLogIsGroup_I(TAG, "onPreviewGroupDiscussionSucceed")
                        view.onPreviewGroupDiscussionSucceed(it)
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                }

                override fun onFailing(response: BaseDataEntity<GroupList>?) {
                    super.onFailing(response)
                }

                override fun onNetComplete() {
                    view?.onNetCompleteHideLoading()
                }
            })
    }

    fun changeGroupName(activity: AppCompatActivity, groupId: Long, groupName: String) {
        showLoading()
        HttpClass.changeGroupName(groupId, groupName)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .bindToLifecycle(activity).subscribe(object : BaseObserver<BaseDataEntity<Boolean>>() {
                override fun onSuccess(response: BaseDataEntity<Boolean>?) {
                    // takeIf keeps only a true body, so false and null are both silent. The view
                    // gets the id and name that were sent.
                    response?.response?.takeIf { it }?.let {
                        view.onChangeGroupNameSucceed(groupId, groupName)
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                }

                override fun onFailing(response: BaseDataEntity<Boolean>?) {
                    super.onFailing(response)
                }

                override fun onNetComplete() {
                    view?.onNetCompleteHideLoading()
                }
            })
    }

    fun changeGroupLeader(activity: AppCompatActivity, groupId: Long, leaderId: Long) {
        showLoading()
        HttpClass.changeGroupLeader(groupId, leaderId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .bindToLifecycle(activity).subscribe(object : BaseObserver<BaseDataEntity<GroupAdJust>>() {
                override fun onSuccess(response: BaseDataEntity<GroupAdJust>?) {
                    response?.response?.let {
                        view.onChangeGroupLeaderSucceed(it)
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // Error and failing both call onChangeGroupLeaderError after the default
                    // handling, and onNetComplete hides the loader.
                    view?.onChangeGroupLeaderError()
                }

                override fun onFailing(response: BaseDataEntity<GroupAdJust>?) {
                    super.onFailing(response)
                    view?.onChangeGroupLeaderError()
                }

                override fun onNetComplete() {
                    view?.onNetCompleteHideLoading()
                }
            })
    }

    fun changeUserGroup(activity: AppCompatActivity, sessionId: Long, groupId: Long, toGroupId: Long, toUid: Long, userSeq: Int) {
        showLoading()
        // sessionId, groupId and toGroupId are passed back to the view with the GroupAdJust body;
        // toUid and userSeq are only sent.
        HttpClass.changeUserGroup(sessionId, groupId, toGroupId, toUid, userSeq)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .bindToLifecycle(activity).subscribe(object : BaseObserver<BaseDataEntity<GroupAdJust>>() {
                override fun onSuccess(response: BaseDataEntity<GroupAdJust>?) {
                    response?.response?.let {
                        view.onChangeUserGroupSucceed(sessionId, groupId, toGroupId, it)
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    view?.onChangeUserGroupError()
                }

                override fun onFailing(response: BaseDataEntity<GroupAdJust>?) {
                    super.onFailing(response)
                    view?.onChangeUserGroupError()
                }

                override fun onNetComplete() {
                    view?.onNetCompleteHideLoading()
                }
            })
    }


    fun groupToSeat(roomId: Long, activity: AppCompatActivity) {
        showLoading()
        // Only the loader reacts to this request. Success does nothing, and failures take
        // BaseObserver's default path.
        HttpClass.groupToSeat(roomId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .bindToLifecycle(activity).subscribe(object : BaseObserver<BaseDataEntity<Boolean>>() {
                override fun onSuccess(response: BaseDataEntity<Boolean>?) {

                }

                override fun onError(e: Throwable) {
                    super.onError(e)

                }

                override fun onFailing(response: BaseDataEntity<Boolean>?) {
                    super.onFailing(response)

                }

                override fun onNetComplete() {
                    view?.onNetCompleteHideLoading()
                }
            })
    }

    fun auditionGroup(roomId: Long, groupId: Long, activity: AppCompatActivity) {
        showLoading()
        // Only groupId is sent. roomId is held in the closure and returned to the view beside
        // groupId and the AuditionData body.
        HttpClass.auditionGroup(groupId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .bindToLifecycle(activity).subscribe(object : BaseObserver<BaseDataEntity<AuditionData>>() {
                override fun onSuccess(response: BaseDataEntity<AuditionData>?) {
                    response?.response?.let {
                        view.onAuditionSucceed(roomId, groupId, it)
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                }

                override fun onFailing(response: BaseDataEntity<AuditionData>?) {
                    super.onFailing(response)
                }

                override fun onNetComplete() {
                    view?.onNetCompleteHideLoading()
                }
            })
    }

    override fun requestRotation(sessionId: Long?, status: Int, activity: AppCompatActivity) {
        HttpClass.requestRotation(sessionId, status)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .bindToLifecycle(activity)
            .subscribe(object : BaseObserver<BaseDataEntity<RequestRotationResponseEntity>>() {
                override fun onSuccess(response: BaseDataEntity<RequestRotationResponseEntity>?) {
                    // Requires code 200 and an attached view. The body's success flag and uid are
                    // forwarded as they are.
                    if (200 == response?.code && view != null) {
                        response?.let {
                            LogUtils.i(TAG, "requestRotation onSuccess success = ${it.response.success}  uid = ${it.response.uid}")
                            view?.requestRotationResponseCB(it.response.success, it.response.uid)
                        }

                    }
                }

                override fun onError(e: Throwable) {
                    // A thrown error shows the network toast and then reports (false, -1), so the
                    // view still gets a definite answer.
                    ToastUtils.show(AndroidApiAdapter.getString(R.string.vclass_toggle_auto_member_rotation_network_exception))
                    view?.requestRotationResponseCB(false, -1)
                }

                override fun onFailing(response: BaseDataEntity<RequestRotationResponseEntity>?) {
                    // Codes listed in checkUseBase get the default handling, and other codes show
                    // the system-error toast.
                    checkUseBase(response?.code).let {
                        if (it) {
                            super.onFailing(response)
                        } else {
                            ToastUtils.show(AndroidApiAdapter.getString(R.string.vclass_toggle_auto_member_rotation_system_error))
                        }
                    }
                    // Every failing code ends with (false, -1), whichever branch ran above.
                    view?.requestRotationResponseCB(false, -1)
                }

                override fun onRequestStart() {
                }

                override fun onRequestEnd() {
                }
            })
    }

    fun assistantSetting(sessionId: Long, uid: Long, activity: AppCompatActivity) {
        HttpClass.assistantSetting(sessionId, uid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .bindToLifecycle(activity).subscribe(object : BaseObserver<BaseDataEntity<*>>() {
                override fun onSuccess(response: BaseDataEntity<*>?) {
                    // Returns early when the activity is finishing, so nothing is logged for a
                    // screen that is closing.
                    if (activity.isFinishing) return
                    LogUtils.i(TAG, "assistantSetting onSuccess uid = $uid")
                }
            })
    }

    fun uploadWhiteBoard(file: File, lessonId: String, timeStr: String, isShowToast: Boolean, isManual: Boolean) {
        // isManual is sent as 1 or 0, and isShowToast only reaches the success log. Not tied to a
        // lifecycle, so the upload finishes even if the screen closes.
        HttpClass.uploadWhiteBoard(file, lessonId, timeStr, if (isManual) 1 else 0).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<BaseDataEntity<*>>() {
                override fun onSuccess(response: BaseDataEntity<*>?) {
                    LogUtils.i(TAG, "uploadWhiteBoard onSuccess file = ${file.name} isManual = $isManual isShowToast = $isShowToast")
                }
            })
    }

    fun uploadFileUpload(file: File, taskId: String, length: Long, startPos: Long, endPos: Long, piece: Int, pieces: Int, activity: AppCompatActivity) {
        // file, taskId, length, startPos, endPos, piece and pieces reach HttpClass unchanged.
        HttpClass.uploadFileUpload(file, taskId, length, startPos, endPos, piece, pieces).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .bindToLifecycle(activity).subscribe(object : BaseObserver<BaseDataEntity<String>>() {
                override fun onRequestStart() {

                }

                override fun onSuccess(response: BaseDataEntity<String>?) {
                    // Success and failing both publish UploadImageResponseEvent with the reply
                    // code on RxBus, so subscribers judge the outcome by that code. The event
                    // carries only the code, not which upload step it came from.
                    response?.let {
                        RxBus.send(UploadImageResponseEvent(it.code))
                        LogUtils.i(TAG, "----------> onSuccess = $it")
                    }

                }

                override fun onFailing(response: BaseDataEntity<String>?) {
                    response?.let {
                        RxBus.send(UploadImageResponseEvent(it.code))
                        LogUtils.i(TAG, "----------> onFailing code = ${it.code}")
                    }
                    // Default failing handling runs after the event is published. A null reply
                    // publishes nothing.
                    super.onFailing(response)
                }

                override fun onRequestEnd() {
                }
            })
    }

    fun uploadPrepare(appId: String, orgId: String, uid: Long, sessionId: String, lessonId: String, recordTime: Long, totalSize: Long, startTime: Long, endTime: Long, activity: AppCompatActivity) {
        // Reports results the same way as uploadFileUpload: the reply code is published on RxBus
        // for success and failing alike.
        HttpClass.uploadPrepare(appId, orgId, uid, sessionId, lessonId, recordTime, totalSize, startTime, endTime).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .bindToLifecycle(activity).subscribe(object : BaseObserver<BaseDataEntity<String>>() {
                override fun onRequestStart() {
                }

                override fun onSuccess(response: BaseDataEntity<String>?) {
                    response?.let {
                        RxBus.send(UploadImageResponseEvent(it.code))
                        LogUtils.i(TAG, " ----------> onSuccess = $it")
                    }

                }

                override fun onFailing(response: BaseDataEntity<String>?) {
                    response?.let {
                        RxBus.send(UploadImageResponseEvent(it.code))
                        LogUtils.i(TAG, " ----------> onFailing code = ${it.code}")
                    }
                    super.onFailing(response)
                }

                override fun onRequestEnd() {
                }
            })
    }

    fun uploadMerge(taskId: String, activity: AppCompatActivity) {
        // The merge reply is reported the same way, by its code on RxBus, followed by the default
        // handling on failing.
        HttpClass.uploadMerge(taskId).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .bindToLifecycle(activity).subscribe(object : BaseObserver<BaseDataEntity<String>>() {
                override fun onRequestStart() {
                }

                override fun onSuccess(response: BaseDataEntity<String>?) {
                    response?.let {
                        RxBus.send(UploadImageResponseEvent(it.code))
                        LogUtils.i(TAG, " ----------> onSuccess = $it")
                    }

                }

                override fun onFailing(response: BaseDataEntity<String>?) {
                    response?.let {
                        RxBus.send(UploadImageResponseEvent(it.code))
                        LogUtils.i(TAG, " ----------> onFailing code = ${it.code}")
                    }
                    super.onFailing(response)
                }

                override fun onRequestEnd() {
                }
            })
    }

    override fun uploadImage(file: File, sessionId: Long, examId: Int, activity: AppCompatActivity) {
        // Sends the image with the session and exam id; the reply body is ignored.
        HttpClass.uploadImage(file, sessionId, examId).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .bindToLifecycle(activity).subscribe(object : BaseObserver<BaseDataEntity<*>>() {
                override fun onSuccess(response: BaseDataEntity<*>?) {
                }
            })
    }

    fun uploadInvigilatorImage(
        imageFile: File?,
        otherImageFile: File?,
        appId: String,
        uid: Long,
        schoolId: String,
        sessionId: Long,
        lessonId: String,
        totalSize: Long,
        createTime: Long,
        isManual: Boolean,
        isBackground: Boolean = false
    ) {
        // Not tied to a lifecycle, so the upload can finish after the screen closes. isBackground
        // is passed on to HttpClass.
        HttpClass.uploadInvigilatorImage(imageFile, otherImageFile, appId, uid, schoolId, sessionId, lessonId, totalSize, createTime, isBackground)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<BaseDataEntity<InvigilatorImgResp>>() {
                override fun onError(e: Throwable) {
                    // A thrown error is only logged, and both files stay on disk.
                    LogUtils.e(TAG, "uploadInvigilatorImage onError")
                }

                override fun onSuccess(response: BaseDataEntity<InvigilatorImgResp>?) {
                    LogUtils.i(TAG, "uploadInvigilatorImage onSuccess()")
                    // uploaded images are no longer needed locally
                    imageFile?.delete()
                    otherImageFile?.delete()
                }

                // Empty override: failing codes are not logged, the default handling does not run,
                // and the files are kept, so only a success deletes them.
                override fun onFailing(response: BaseDataEntity<InvigilatorImgResp>?) {
                }
            })
    }

}
