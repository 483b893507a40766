/*
 * Sends the room-creation screen's requests and reports each outcome to the attached view. The
 * requests cover permission checks, temporary rooms, scheduled (subscribe) rooms and appraisal
 * templates. Each request comes from HttpClass or AccountService, runs on the io scheduler and
 * delivers its callbacks on the Android main thread through an anonymous BaseObserver. A reply
 * with a body goes to a dedicated view callback. A missing body or a failure mostly ends in
 * view.fail, but the subscribe-room calls show a dialog keyed by the header status.
 * createClassroom does not send a request: it hands the quick-start click to the activity held in
 * weakReference.
 */
package app.cylania.course.presenter

import app.cylania.account.AccountService
import app.cylania.base.BaseDataEntity
import app.cylania.base.BaseObserver
import app.cylania.base.BasePresenter
import app.cylania.course.ui.QuickStartCourseActivity
import app.cylania.utils.LogUtils
import app.cylania.videoclass.http.HttpClass
import app.cylania.videoclass.module.AllPermissionEntity
import app.cylania.videoclass.module.AppraisalTemplateBean
import app.cylania.videoclass.module.ClassroomNumEntity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.HashMap
import unnamed.ClickDispatcher

/**
 * Holds no per-request state. Each public method starts one independent subscription, so calls may
 * overlap and their results reach the view as the replies arrive.
 */
class CreateRoomPresenter : BasePresenter<CourseContract.CreateRoomPresenter>() {
    /**
     * Read from the runtime class, so a subclass logs under its own simple name.
     */
    private val logTag = this::class.java.simpleName

    /**
     *检测是否允许邀请学生
     */
    fun checkInviteStudentPermission(classType: Int, permission: AllPermissionEntity?) {
        // The caller's permission object is not sent. It is carried along unchanged and handed
        // back to inviteStudentPermissionResult next to the server's answer. A reply with no body
        // reports fail with an empty message, and ending the loading state is left to
        // onNetComplete.
        HttpClass.createClassPermissionCheck(classType)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<BaseDataEntity<AllPermissionEntity>>() {
                override fun onSuccess(response: BaseDataEntity<AllPermissionEntity>?) {
                    LogUtils.i(logTag, "===checkIsAllowToInviteStudent===onSuccess===response${response.toString()}")
                    response?.response?.let { view.inviteStudentPermissionResult(it, permission) } ?: view.fail("")
                }

                override fun onFailing(response: BaseDataEntity<AllPermissionEntity>?) {
                    LogUtils.e(logTag, "===checkIsAllowToInviteStudent===onFailing===response${response.toString()}")
                    view.fail(response?.msg ?: "")
                }

                override fun onNetComplete() {
                    view.onComplete()
                }
            })
    }

    /**
     * 修改权限
     */
    fun editInviteStudentPermission(id: String) {
        // Follows the same flow as checkInviteStudentPermission, but the body goes to
        // editClassPermissionCheck alone, with nothing carried along from the caller.
        HttpClass.editClassPermissionCheck(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<BaseDataEntity<AllPermissionEntity>>() {
                override fun onSuccess(response: BaseDataEntity<AllPermissionEntity>?) {
                    LogUtils.i(logTag, "===checkIsAllowToInviteStudent===onSuccess===response${response.toString()}")
                    response?.response?.let { view.editClassPermissionCheck(it) } ?: view.fail("")
                }

                override fun onFailing(response: BaseDataEntity<AllPermissionEntity>?) {
                    LogUtils.e(logTag, "===checkIsAllowToInviteStudent===onFailing===response${response.toString()}")
                    view.fail(response?.msg ?: "")
                }

                override fun onNetComplete() {
                    view.onComplete()
                }
            })
    }

    /**
     * Quick start: the screen's own start (name check, camera and microphone permissions, then the
     * device check with this screen's room settings, which creates the class).
     */
    fun createClassroom() {
        (weakReference?.get() as? QuickStartCourseActivity)?.let { ClickDispatcher(it, 15).onClick(it.window.decorView) }
    }

    /**
     * Creates a temporary room from a parameter map built by the caller. Unlike the permission
     * checks, it has no onNetComplete override, so this method never calls view.onComplete itself.
     */
    fun createClassRoom(roomData: HashMap<String, Any>) {
        LogUtils.i(logTag, "===createClassRoom===roomData${roomData}")
        HttpClass.createTemporaryRoom(roomData)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<BaseDataEntity<ClassroomNumEntity>>() {
                override fun onSuccess(response: BaseDataEntity<ClassroomNumEntity>?) {
                    LogUtils.i(logTag, "===createClassRoom===onSuccess===response${response.toString()}")
                    // There are three outcomes. A body goes to createClassRoom, a reply without a
                    // body fails with the server's msg, and no reply at all fails with an empty
                    // message.
                    response?.let { res ->
                        res.response?.let {
                            view.createClassRoom(it)
                        } ?: view.fail(res.msg)
                    } ?: view.fail("")
                }

                override fun onFailing(response: BaseDataEntity<ClassroomNumEntity>?) {
                    // super runs first, so the base observer's own failure handling happens before
                    // the view sees fail.
                    super.onFailing(response)
                    LogUtils.e(logTag, "===createClassRoom===onFailing===response${response.toString()}")
                    view.fail(response?.msg ?: "")
                }
            })
    }

    /**
     * The reply body is untyped here. It is read as a map, and only its id entry is used.
     */
    fun createSubscribeClassRoom(roomData: HashMap<String, Any>) {
        LogUtils.i(logTag, "===createSubscribeClassRoom===roomData${roomData}")
        AccountService.createSubscribeRoom(roomData)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<BaseDataEntity<*>>() {
                override fun onSuccess(response: BaseDataEntity<*>?) {
                    LogUtils.i(logTag, "===createSubscribeClassRoom===onSuccess===response${response.toString()}")
                    response?.let { res ->
                        val payload = res.response as? Map<*, *>
                        if (payload == null) {
                            view.fail(res.msg)
                            return@let
                        }
                        val id = payload["id"]
                        // Numeric ids pass through Long, so 123456789.0 becomes "123456789"
                        // instead of "1.23456789E8", and 12.7 becomes "12". A non-numeric id uses
                        // toString, and a missing id gives an empty string.
                        val realClassId = (id as? Number)?.toLong()?.toString() ?: id?.toString() ?: ""
                        // The start time comes from the caller's own request map, not from the
                        // reply. roomData must hold a non-null Long under startTime; otherwise
                        // this cast throws inside onSuccess.
                        val start = roomData["startTime"] as Long
                        view.createSubscribeResult(realClassId, start)
                    } ?: view.fail("")
                }

                override fun onFailing(response: BaseDataEntity<*>?) {
                    LogUtils.e(
                        logTag,
                        "===createSubscribeClassRoom===onFailing===response${response.toString()}"
                    )
                    // With a reply, the view shows a dialog chosen by the header status and super
                    // is skipped. Only a null reply falls back to the base failure handling.
                    response?.let { view.failShowDialog(it.responseHeader.status) } ?: super.onFailing(response)
                }
            })
    }

    /**
     * Mirrors createSubscribeClassRoom, but the Boolean body goes straight to
     * updateSubscribeResult. A null body fails with msg, and failures use the same status dialog.
     */
    fun updateSubscribeClassRoom(roomData: HashMap<String, Any>) {
        LogUtils.i(logTag, "===updateSubscribeClassRoom===roomData$roomData")
        AccountService.updateSubscribeRoom(roomData)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<BaseDataEntity<Boolean>>() {
                override fun onSuccess(response: BaseDataEntity<Boolean>?) {
                    LogUtils.i(logTag, "===updateSubscribeClassRoom===onSuccess===response${response.toString()}")
                    response?.let { res ->
                        res.response?.let { data ->
                            view.updateSubscribeResult(data)
                        } ?: view.fail(res.msg)
                    } ?: view.fail("")
                }

                override fun onFailing(response: BaseDataEntity<Boolean>?) {
                    LogUtils.e(
                        logTag,
                        "===updateSubscribeClassRoom===onFailing===response${response.toString()}"
                    )
                    response?.let { view.failShowDialog(it.responseHeader.status) } ?: super.onFailing(response)
                }
            })
    }

    /**
     * Has the same structure as updateSubscribeClassRoom but reports through
     * deleteSubscribeResult.
     */
    fun deleteSubscribeClassRoom(roomData: HashMap<String, Any>) {
        LogUtils.i(logTag, "===deleteSubscribeClassRoom===roomData$roomData")
        AccountService.deleteSubscribeRoom(roomData)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<BaseDataEntity<Boolean>>() {
                override fun onSuccess(response: BaseDataEntity<Boolean>?) {
                    LogUtils.i(logTag, "===deleteSubscribeClassRoom===onSuccess===response${response.toString()}")
                    response?.let { res ->
                        res.response?.let { data ->
                            view.deleteSubscribeResult(data)
                        } ?: view.fail(res.msg)
                    } ?: view.fail("")
                }

                override fun onFailing(response: BaseDataEntity<Boolean>?) {
                    LogUtils.e(
                        logTag,
                        "===deleteSubscribeClassRoom===onFailing===response${response.toString()}"
                    )
                    response?.let { view.failShowDialog(it.responseHeader.status) } ?: super.onFailing(response)
                }
            })
    }

    /** 获取点评内容 */
    fun getAppraisalTemplate(lessonId: String, apiCallScene: Int = 0) {
        // Only a reply with a body reaches the view. A null body is dropped without any view call,
        // and failures and errors are left entirely to BaseObserver's own handling.
        AccountService.getAppraisalTemplate(lessonId = lessonId, apiCallScene = apiCallScene)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<BaseDataEntity<AppraisalTemplateBean>>() {
                override fun onSuccess(response: BaseDataEntity<AppraisalTemplateBean>?) {
                    if (response?.response != null) {
                        val bean = response.response
                        LogUtils.i("Appraise get onSuccess =$bean")
                        view?.getAppraisalTemplateCallback(bean)
                    }
                }

            })
    }

    /** 提交点评内容 */
    fun submitAppraisalTemplate(lessonId: String, content: MutableList<AppraisalTemplateBean.AppraisalItem>) {
        // The view learns only a Boolean. It gets true when the reply has any body, even a false
        // one, and false on failure or error. A reply with no body triggers no callback.
        AccountService.submitAppraisalTemplate(lessonId = lessonId, content = content)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<BaseDataEntity<Boolean>>() {
                override fun onSuccess(response: BaseDataEntity<Boolean>?) {
                    if (response?.response != null) {
                        val bean = response.response
                        LogUtils.i("Appraise submit onSuccess() = $bean")
                        view?.submitAppraisalTemplateCallback(true)
                    }
                }

                // Neither onFailing nor onError calls super, so here the base handling is replaced
                // by a single false callback.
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
}
