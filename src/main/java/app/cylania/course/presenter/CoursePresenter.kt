/*
 * Sends four course requests through HttpClass and forwards their results to the attached
 * CourseView. Each request runs on the IO scheduler, is observed on the Android main thread and is
 * bound to the given activity's lifecycle. Success callbacks reach the view only after null and
 * status checks. Only getSchool reports failures. The leave, join and member requests ignore
 * failures, and the leave request ignores its response entirely.
 */
package app.cylania.course.presenter

import ai.velmerel.sdk.utils.ExceptionUtils

import androidx.appcompat.app.AppCompatActivity

import app.cylania.base.BaseDataEntity
import app.cylania.base.BaseObserver
import app.cylania.base.BasePresenter
import app.cylania.course.SchoolEntity
import app.cylania.utils.LogUtils
import app.cylania.videoclass.http.HttpClass
import app.cylania.videoclass.module.ClassroomNumEntity
import app.cylania.videoclass.module.MemberInfoEntity

import com.trello.rxlifecycle3.android.lifecycle.kotlin.bindToLifecycle

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * view is inherited from BasePresenter, and every callback below reads it on the main thread.
 */
open class CoursePresenter : BasePresenter<CourseContract.CourseView>(), CourseContract.CoursePresenter {

    /**
     * This tag is used only by the getSchool logging below.
     */
    private val logTag = "CoursePresenter"

    /**
     * 创建课程请假
     */
    override fun createCourseLeave(sessionId: Long, activity: AppCompatActivity) {
        // All three overrides are empty. The caller gets no signal of success or failure, and the
        // string in the response is discarded.
        HttpClass.createCourseLeave(sessionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .bindToLifecycle(activity)
                .subscribe(object : BaseObserver<BaseDataEntity<String>>() {
                    override fun onRequestStart() {
                    }

                    override fun onRequestEnd() {
                    }

                    override fun onSuccess(response: BaseDataEntity<String>?) {
                    }
                })
    }

    /**
     * 进入视频课堂
     */
    override fun createVideoCourse(courseNum: String, sessionId: Long, activity: AppCompatActivity) {
        // The observer overrides only the success path. Errors and failing responses get whatever
        // BaseObserver does by default and never reach the view here.
        HttpClass.createJoinClass(courseNum, sessionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .bindToLifecycle(activity)
                .subscribe(object : BaseObserver<BaseDataEntity<ClassroomNumEntity>>() {
                    override fun onRequestStart() {
                    }

                    override fun onRequestEnd() {

                    }

                    override fun onSuccess(response: BaseDataEntity<ClassroomNumEntity>?) {
                        // goIntent needs five conditions together: a body, a header, status 200, a
                        // sessionId other than 0 and non-null courseExts. For example, status 200
                        // with sessionId 0 produces no callback at all, so the screen simply stays
                        // put.
                        response?.response?.let { responseData ->
                            response.responseHeader?.let { header ->
                                if (header.status == 200 && 0L != responseData.sessionId) {
                                    responseData.courseExts?.let {
                                        view.goIntent(responseData, it.screen, it.music)
                                    }
                                }
                            }

                        }
                    }
                })
    }

    /**
     * 根据session查询成员信息
     */
    override fun getSingleMember(sessionId: Long, uid: Long, activity: AppCompatActivity) {
        // Like createVideoCourse, this request reports only successes to the view.
        HttpClass.getMemberInfo(sessionId, uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .bindToLifecycle(activity)
                .subscribe(object : BaseObserver<BaseDataEntity<MemberInfoEntity>>() {
                    override fun onRequestStart() {
                    }

                    override fun onRequestEnd() {
                    }

                    override fun onSuccess(response: BaseDataEntity<MemberInfoEntity>?) {
                        // The view is called only for header status 200 with a non-null body. Any
                        // other status, or a missing header or body, is dropped without a
                        // callback.
                        response?.let { responseData ->
                            responseData.responseHeader?.let { header ->
                                if (header.status == 200) {
                                    responseData.response?.let { view.singleMemberInfo(it) }
                                }
                            }
                        }
                    }
                })
    }

    /**
     * 查询学校列表
     */
    override fun getSchool(activity: AppCompatActivity) {
        HttpClass.getSchool()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .bindToLifecycle(activity)
                .subscribe(object : BaseObserver<BaseDataEntity<*>>() {
                    override fun onSuccess(response: BaseDataEntity<*>?) {
                        // Because of generic type erasure, only the List type is checked at this
                        // cast. Each element is checked as a SchoolEntity only when the view reads
                        // it.
                        @Suppress("UNCHECKED_CAST")
                        val result = response?.response as List<SchoolEntity>?
                        if (result != null && result.isNotEmpty()) {
                            view.getSchool(result)
                        } else {
                            LogUtils.w(logTag, "===getSchool===response:$response")
                            view.getSchoolFail()
                        }
                    }

                    override fun onFailing(response: BaseDataEntity<*>?) {
                        // The base failing handling runs first. The response is then logged and
                        // the view is told, so the screen gets the same getSchoolFail callback as
                        // for an empty list.
                        super.onFailing(response)
                        LogUtils.e(logTag, "===getSchool===onFailing:$response")
                        view.getSchoolFail()
                    }

                    override fun onError(e: Throwable) {
                        // Transport and parsing errors end the same way as a failing response: an
                        // error log with the full stack trace, then getSchoolFail.
                        super.onError(e)
                        LogUtils.e(logTag, "===getSchool===onError:" + ExceptionUtils.getStackTrace(e))
                        view.getSchoolFail()
                    }
                })


    }

}
