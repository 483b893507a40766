/*
 * Groups the interfaces that link the video class screen to its logic: a presenter for classroom
 * operations keyed by session id, a screen view whose callbacks all have empty defaults, a
 * fragment presenter and view for course windows, a temporary-room view and an answer view. Every
 * presenter method returns Unit, so any outcome has to reach the screen through separate calls,
 * such as those declared on the view interfaces. Most presenter operations also take an activity.
 * Three of the view interfaces extend BaseView, while the answer view and the fragment presenter
 * do not.
 */
package app.cylania.videoclass.view

import android.view.View

import androidx.appcompat.app.AppCompatActivity

import app.cylania.base.BaseView
import app.cylania.course.entry.ClassConfigManager
import app.cylania.videoclass.control.classdata.viewInfo.ClassInfo
import app.cylania.videoclass.module.ClassMembersEntity
import app.cylania.videoclass.module.ClassroomNumEntity
import app.cylania.videoclass.module.CourseStateEntity
import app.cylania.videoclass.module.DeviceEntity
import app.cylania.videoclass.module.MemberInfoEntity
import app.cylania.videoclass.module.PptMedia
import app.cylania.videoclass.module.QueryCourseData
import app.cylania.videoclass.module.StudentCheckItemData
import app.cylania.videoclass.module.WindowData
import app.cylania.videoclass.module.group.AuditionData
import app.cylania.videoclass.module.group.GroupAdJust
import app.cylania.videoclass.module.group.GroupList
import app.cylania.videoclass.module.signal.ReloadClassSessionEvent
import app.cylania.videoclass.view.pptwebview.PPTH5Entry

import com.trello.rxlifecycle3.components.support.RxAppCompatActivity

import java.io.File

interface ClassContract {

    /**
     * Every method except membersRotation is abstract, so an implementation must supply all of
     * them; membersRotation has an empty default body and does nothing unless overridden. Some
     * methods take a nullable sessionId while others require a non-null one, so implementations
     * decide for themselves what a null session means.
     */
    interface ClassPresenter {

        fun createLive(sessionId: Long)

        /**
         * This is the only presenter method that requires an RxAppCompatActivity rather than a
         * plain AppCompatActivity; because the former extends the latter, a caller holding only an
         * AppCompatActivity cannot call it without a cast.
         */
        fun createClassMembers(
            isUpdate: Boolean,
            isUp: Boolean,
            sessionId: Long,
            uid: Long,
            activity: RxAppCompatActivity
        )

        fun endClass(sessionId: Long?)

        fun courseHand(mSessionId: Long, myUId: Long?, status: Int, activity: AppCompatActivity)

        fun changeAllMicOpen(sessionId: Long, control: Int, activity: AppCompatActivity)

        fun createCourseVideo(sessionId: Long, control: Boolean, activity: AppCompatActivity)

        fun searchCourseHand(mSessionId: Long, activity: AppCompatActivity)

        fun createCourseDevice(
            type: Int,
            sessionId: Long,
            allowSelfOpen: Boolean,
            selfOps: Boolean,
            members: List<Long>,
            opsAll: Boolean,
            control: Boolean,
            device: Int,
            activity: AppCompatActivity
        )

        fun changeDefaultDevice(
            sessionId: Long,
            device: Int,
            status: Int,
            activity: AppCompatActivity
        )

        fun createClassState(sessionId: Long, activity: AppCompatActivity)

        fun onNotifyReloadClassSession(
            sessionId: Long,
            event: ReloadClassSessionEvent,
            activity: AppCompatActivity
        )

        fun membersRotation(
            sessionId: Long,
            isManual: Boolean,
            blackboardUids: List<Long>,
            activity: AppCompatActivity
        ){}

        fun requestRotation(sessionId: Long?, status: Int, activity: AppCompatActivity)

        fun editNotice(groupId: String?, notice: String?, activity: AppCompatActivity)

        fun courseCup(sessionId: Long?, ids: List<Long>, activity: AppCompatActivity)

        /**
         * uids and nums are separate lists, and nothing in the signature forces them to have the
         * same length.
         */
        fun requestAward(
            sessionId: Long?,
            uids: List<Long>,
            nums: List<Int>,
            opsAll: Boolean,
            displayMode: Int,
            requestAward: Int,
            activity: AppCompatActivity
        )

        fun switchPreviewStyle(
            sessionId: Long?,
            newCupAnimationId: String,
            isCupAnimationRandom: Boolean,
            activity: AppCompatActivity
        )

        fun giveCourseCup(
            sessionId: Long?,
            uids: List<Long>,
            number: Int,
            opsAll: Boolean,
            displayMode: Int,
            from: Int,
            activity: AppCompatActivity
        )

        /**
         * exchange and exchangeByExchangeList have identical parameter lists, so only the method
         * name tells the two apart.
         */
        fun exchange(
            sessionId: Long,
            uidX: Long,
            uidY: Long,
            speaker: Long,
            activity: AppCompatActivity
        )

        fun exchangeByExchangeList(
            sessionId: Long,
            uidX: Long,
            uidY: Long,
            speaker: Long,
            activity: AppCompatActivity
        )

        fun checklistAllowOrRefuseStudent(
            sessionId: Long?,
            data: StudentCheckItemData,
            activity: AppCompatActivity,
            st: Int
        )

        fun changeCheckState(sessionId: Long?, status: Int, activity: AppCompatActivity)

        fun getSingleMember(sessionId: Long, uid: Long, activity: AppCompatActivity)

        fun givePlatform(
            sessionId: Long?,
            stuIds: List<Long>,
            status: Boolean,
            rotation: Boolean,
            blackboardUids:List<Long>,
            activity: AppCompatActivity
        )

        fun giveBrush(
            isAll: Boolean,
            sessionId: Long?,
            stuIds: List<Long>,
            status: Boolean,
            activity: AppCompatActivity
        )

        fun giveKick(sessionId: Long?, stuId: Long, kickMinutes: Int, activity: AppCompatActivity)

        fun platformState(sessionId: Long?, activity: AppCompatActivity)

        fun createCourseLeave(sessionId: Long, leaveReason: Int, lastJoinTime:Long)

        fun uploadImage(file: File, sessionId: Long, examId: Int, activity: AppCompatActivity)
    }

    /**
     * Every member has an empty default body, so an implementation overrides only the callbacks it
     * needs; any callback it leaves alone is silently ignored when called.
     */
    interface ClassView : BaseView {

        fun createLive(url: String) {}

        fun updateMemberInfo(info: MemberInfoEntity) {}

        fun updateMembers(uid: Long, classMembersEntity: ClassMembersEntity) {}

        fun updateMembersFail() {}

        fun endClass() {}

        fun leaveCourse(isNet: Boolean, isCloseClass: Boolean, isFinish: Boolean, leaveReason: Int) {}

        fun onNetCompleteHideLoading() {}

        fun onStartRequestShowLoading() {}

        fun onMySelfMuteSuccess() {}

        fun onMySelfMuteFail(control: Boolean) {}

        fun onAllMuteFail(control: Boolean) {}

        fun onMySelfVideoSuccess() {}

        fun onMySelfVideoFail(control: Boolean) {}

        /**
         * Of the two getCourseSuccess overloads, a call with just a Long and a QueryCourseData
         * resolves to this one, because Kotlin prefers the candidate that needs no default
         * arguments over the seven-parameter version.
         */
        fun getCourseSuccess(groupId: Long, queryCourseData: QueryCourseData){

        }

        /**
         * The last two flags are nullable with a default of false, so callers can still pass null
         * explicitly and an override must treat null separately from false.
         */
        fun getCourseSuccess( wid: Long, queryCourseData: QueryCourseData, isActiveOpen: Boolean, uid: Long, groupId: Long, isCopyMainRoomData: Boolean? =false , isSyncFromTeamLeader : Boolean? =false){

        }

        fun getCourseFail(windowData: WindowData,groupId: Long){

        }

        fun uploadWhiteBoardCB() {}

        fun requestRotationResponseCB(success: Boolean,uid: Long) {}

        fun seachDeviceType(list:List<DeviceEntity>){}

        fun seachDeviceDetail(uId:Long,view: View, data: DeviceEntity){}

        fun requestChangeDefaultDeviceCB(success: Boolean, device: Int, status: Int){}

        fun requestChangeAllMicOpen(success: Boolean, control: Int){}

        fun membersRotation(result:String){}

        fun updateMemberState(state:CourseStateEntity,sessionId:Long){}

        fun onStartGroupDiscussionSucceed( isPage: Boolean){}

        fun onDissolutionDiscussSucceed(){}

        fun onEndDiscussSucceed(){}

        fun onRestartDiscussSucceed(){}

        fun onPreviewGroupDiscussionSucceed(groupList: GroupList){}

        fun onChangeClassRoomPageSucceed(response: Boolean?){}

        fun onChangeGroupNameSucceed(groupId: Long, groupName: String){}

        fun onChangeUserGroupSucceed(originGroupId: Long, toGroupId: Long, uid: Long, groupAdJust: GroupAdJust){}

        fun onChangeUserGroupError(){}

        fun onChangeGroupLeaderSucceed(groupAdJust: GroupAdJust){}

        fun onChangeGroupLeaderError(){}

        fun setAssFail(uid: Long){}

        fun editNotice(text: String){}

        fun onFocusModeError(){}

        fun onLockScreenSuccess(){}

        fun onLockScreenError(lockMode: Boolean){}

        fun onAuditionSucceed(exitRoomId: Long, enterRoomId: Long, extauditionData: AuditionData){}

        fun onShareBrowserError(uid: Long){}

        fun onShareBrowserSuccess(uid: Long){}

        fun checklistResult(data: StudentCheckItemData, isNormal: Boolean){}

        fun checklistStateSetResult(st: Int){}
    }

    /**
     * Unlike the view interfaces, this does not extend BaseView; its single method takes the
     * course ware id as a String, while windows elsewhere use Long ids.
     */
    interface IClassFragmentPresenter {
        fun getCourseWareDescription(courseWareId: String, activity: AppCompatActivity)
    }

    /**
     * Unlike ClassView, no member here has a body, so each implementation must provide all of
     * them.
     */
    interface ClassFragmentView : BaseView{
        fun setPage(windowData: WindowData,groupId: Long)

        fun hideWindow(wid: Long,groupId: Long)

        fun showWindow(wid: Long,groupId: Long)

        fun openWindow(windowData:WindowData, isActiveOpen:Boolean,uid:Long, groupId: Long, isCopyMainRoomData: Boolean? =false )

        fun closeWindow(wid: Long,groupId: Long)

        fun changeCourseSpeed(wid: Long, speed: Int)

        fun openPPTPlayer(wid: Long, videoInfo: PptMedia, groupId: Long)

        fun syncPPTPlayer(wid: Long, type: String, progress: Int, groupId: Long)

        /**
         * Default arguments declared in an interface are evaluated at each call and cannot be
         * redeclared by an override, so omitting groupId always reads
         * ClassConfigManager.enterGroupId as it stands at call time.
         */
        fun zoomWindow(windowData: WindowData, groupId: Long = ClassConfigManager.enterGroupId, isForceSync:Boolean = false, isDragMaskView:Boolean = false)

        fun pptCmdToWindow(wid: Long, pptH5Entry: PPTH5Entry, groupId: Long)

        fun maxOrMinPPTPlayer(wid: Long, isMax: Boolean, groupId: Long)

        /**
         * Because the defaulted isRefresh comes first, skipping it means naming the later
         * arguments, for example closeSeat(data = w, classInfo = c, groupId = g); a positional
         * call must supply isRefresh.
         */
        fun closeSeat(isRefresh: Boolean = true, data: WindowData, classInfo: ClassInfo, groupId: Long)

        fun openSeat(isRefresh: Boolean = true, data: WindowData, classInfo: ClassInfo, groupId: Long)

        /**
         * groupId has a default but the required groupType follows it, so relying on that default
         * means passing groupType by name.
         */
        fun updateWindowData(uid: Long, windowData: WindowData, groupId: Long = ClassConfigManager.enterGroupId,groupType:Int)

        fun onCourseSyncScrollable(windowData: WindowData, groupId: Long)

        fun openImageCourse(sourceId: String, groupId: Long)

        fun openCourse(windowData: WindowData, isExist: Boolean, groupId: Long, isCopyMainRoomData: Boolean? = false)

        fun openWriting(windowData: WindowData, groupId: Long)

        fun receiveTeacherBrushStroke(isOpenBrushStroke: Boolean)

        fun onLeaveCourse()

        fun handleGeometry(geometryState: Int)

        fun onSaveMainClassRoomBlackboard(groupId: Long)

        fun removeGroupWindow(groupId: Long)

        fun hideOrShowGroupWindow(wid: Long, groupId: Long, isShowMainWindow:Boolean, isStartGroup: Boolean? = false)

        fun openSyncWidData(windowData: WindowData, uid:Long, groupId: Long,isSyncFromTeamLeader:Boolean? = false)
    }

    /**
     * All three members are abstract, and fail carries only a message string, with no sign of
     * which of the two room operations failed.
     */
    interface TemporaryRoomView: BaseView {
        fun createTemporaryRoom(classroomNumEntity: ClassroomNumEntity)
        fun joinTemporaryRoom(classroomNumEntity: ClassroomNumEntity)
        fun fail(msg: String)
    }

    interface IAnswerView {
        /**
         * displayShowUid is nullable with a default, so implementations must handle an explicit
         * null as well as an omitted argument.
         */
        fun openAnswer(uid:Long, wid: Long, windowData: WindowData,displayShowUid:String? = "")

        fun closeAllAnswer()

        fun removeAnswer(uid: Long, wbid: Long)
    }
}
