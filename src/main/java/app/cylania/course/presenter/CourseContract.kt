/*
 * Declares the view and callback interfaces for the course screens. CoursePresenter sends
 * requests, and the results come back through CourseView. MainPresenter and CreateRoomPresenter
 * are named as presenters but extend BaseView. They work as result receivers, so a screen
 * implements them to get the outcome of room, school, device, token and subscription work. Most of
 * their methods have empty default bodies, so an implementer overrides only the callbacks it
 * needs.
 */
package app.cylania.course.presenter

import androidx.appcompat.app.AppCompatActivity

import app.cylania.account.entry.PortalProfileEntry
import app.cylania.account.entry.PortraitEntityList
import app.cylania.base.BaseDataEntity
import app.cylania.base.BaseView
import app.cylania.course.SchoolEntity
import app.cylania.course.entry.ATokenData
import app.cylania.course.entry.NTokenData
import app.cylania.videoclass.module.AllPermissionEntity
import app.cylania.videoclass.module.AppraisalTemplateBean
import app.cylania.videoclass.module.AuditStateBean
import app.cylania.videoclass.module.CheckInClassroomEntity
import app.cylania.videoclass.module.ClassDetails
import app.cylania.videoclass.module.ClassroomNumEntity
import app.cylania.videoclass.module.MemberInfoEntity
import app.cylania.videoclass.module.QueryCalendarBean
import app.cylania.videoclass.module.QueryHomePageInfoBean
import app.cylania.videoclass.module.QueryRoomBean
import app.cylania.videoclass.module.QuerySchoolListBean
import app.cylania.videoclass.module.SchoolStatusEntity

interface CourseContract {
    /**
     * CoursePresenter drives this callback set. getSchool receives only a non-empty list.
     * getSchoolFail covers an empty result, a failing response and a transport error alike.
     */
    interface CourseView : BaseView {
        /**
         * createVideoCourse in CoursePresenter calls this only after header status 200, a non-zero
         * session id and non-null course extras. There, joinClassEntity is always non-null, and
         * screenOrientation and music are that entity's courseExts.screen and courseExts.music
         * passed through unchanged.
         */
        fun goIntent(joinClassEntity: ClassroomNumEntity?, screenOrientation: String, music: Int)
        fun singleMemberInfo(memberInfo: MemberInfoEntity)
        fun getSchool(schoolList: List<SchoolEntity>)
        fun getSchoolFail()
    }

    /**
     * Each request takes the activity so that its subscription is bound to that activity's
     * lifecycle rather than outliving it.
     */
    interface CoursePresenter {
        fun createVideoCourse(courseNum: String, sessionId: Long, activity: AppCompatActivity)
        fun createCourseLeave(sessionId: Long, activity: AppCompatActivity)
        fun getSingleMember(sessionId: Long, uid: Long, activity: AppCompatActivity)
        fun getSchool(activity: AppCompatActivity)
    }

    /**
     * fail is the only member here without a default body, so every implementer must supply it.
     * All other callbacks do nothing unless overridden.
     */
    interface MainPresenter : BaseView {
        fun getPortraitSuccess(portrait: PortraitEntityList.PortraitEntity) {}
        fun getPortraitFailed() {}
        fun getNickName(nickName: String) {}
        fun setClassRoomList(response: QueryRoomBean, id: String?) {}
        fun setCalendarList(response: QueryCalendarBean) {}
        fun showSchoolList(response: QuerySchoolListBean) {}
        fun switchSchoolDone(response: Boolean) {}
        fun getPortalProfileSuccess(entity: PortalProfileEntry?) {}
        fun getPortalProfileFail() {}
        fun fail(msg: String)
        fun findByIdSuccess(classRoom: ClassDetails) {}
        fun startCreateClassRoom(allPermissionEntity: AllPermissionEntity?, nkcType: Int) {}

        //创建课堂
        fun createClassRoom(classroomNumEntity: ClassroomNumEntity) {}

        //加入课堂
        fun joinClassRoom(classroomNumEntity: ClassroomNumEntity) {}

        //判断学生是否可以被邀请加入课堂
        fun checkIsAllowToInviteStudent(allPermissionEntity: AllPermissionEntity?, nkcType: Int) {}

        //判断是否允许创建课堂
        fun isAllowToCreateClass(classroomStatus: SchoolStatusEntity?, nkcType: Int) {}

        //判断是否开启三方能力
        fun startThirdClassRoom(entry: String) {}

        // 等待老师进入房间
        fun joinWait(sessionId: String, homeId: String) {}

        //首页信息
        fun homePageInfo(homeInfo: QueryHomePageInfoBean) {}

        //校验是否继续进入课堂
        fun auditState(response: BaseDataEntity<AuditStateBean>, sessionId: Long, homeId: String) {}

        //校验课堂是否存在（判断是否可以加入）
        fun checkClassRoomIsExists(existAliveSession: Boolean) {}

        // 判断是否支持该设备
        fun notSupportDevice(classRoomNum: String) {}

        // 支持该设备
        fun supportDeviceSuccess(classRoomNum: String) {}

        /**
         * Like the two device callbacks above it, this one carries the room number, plus an
         * integer join mode whose values are not defined in this interface.
         */
        fun deviceCheckGradeCb(classRoomNum: String, joinMode: Int) {}

        //设备配置
        fun deviceConfigSuccess() {}

        // 失败弹窗
        fun failCode(errorCode: Int?, msg: String?) {}

        /**
         * This callback carries no error code or message, unlike failCode.
         */
        fun retryConnectionFail() {}

        // 取消按钮可用
        fun setCancelBtnEnable() {}
        // 重新拿token
        fun setRefreshTokenSuccess(data: NTokenData) {}
        /**
         * The refresh and exchange error callbacks take no arguments. Callers learn only that the
         * step failed, not why.
         */
        fun setRefreshTokenError() {}
        /**
         * The exchange success delivers ATokenData, while the refresh success above delivers
         * NTokenData.
         */
        fun setExchangeNTokenSuccess(data: ATokenData) {}
        fun setExchangeNTokenError() {}
        //判断是否在课堂中
        fun setCheckIsInClassroomSuccess(data: CheckInClassroomEntity) {}
        /**
         * This is the argument-less error counterpart of setCheckIsInClassroomSuccess.
         */
        fun setCheckIsInClassroomError() {}
    }

    /**
     * Unlike MainPresenter, all members here except the two appraisal callbacks are abstract, so
     * every implementer must handle permissions, failures and subscription results.
     */
    interface CreateRoomPresenter : BaseView {
        fun editClassPermissionCheck(allPermissionEntity: AllPermissionEntity)
        fun fail(msg: String)
        fun createClassRoom(classroomNumEntity: ClassroomNumEntity)
        /**
         * The second entity is nullable, so implementers must handle the case where only the
         * edit-permission entity is present.
         */
        fun inviteStudentPermissionResult(allPermissionEntity: AllPermissionEntity, inviteAllPermissionEntity: AllPermissionEntity?)
        /**
         * This failure callback gets only an integer code, whereas fail gets a text message.
         */
        fun failShowDialog(errorCode: Int)
        //创建订阅
        fun createSubscribeResult(result: String, startTime: Long)
        //删除订阅
        fun deleteSubscribeResult(result: Boolean)
        //修改订阅
        fun updateSubscribeResult(result: Boolean)

        //获取评价课堂模板数据
        fun getAppraisalTemplateCallback(response: AppraisalTemplateBean) {}

        //提交课堂评分
        fun submitAppraisalTemplateCallback(response: Boolean) {}
    }
}
