/*
 * Turns classroom actions into calls on a NeuClassApi instance that Koin supplies, through one
 * singleton. Each method packs its arguments into a map or passes them as separate parameters. It
 * returns the api's Observable without subscribing, so the caller decides threading, subscription
 * and error handling; the two suspend functions return the api's result directly. Several methods
 * read the session id from ClassConfigManager.sessionId or the own uid from NeuApiUtils at call
 * time, so that state must be set before they are used. The upload methods wrap files as multipart
 * parts, picking a MIME type from substrings of the file name.
 */
package app.cylania.videoclass.http

import android.util.ArrayMap

import app.cylania.base.BaseDataEntity
import app.cylania.cloudstorage.outclass.databean.PreviewCourseBean
import app.cylania.course.SchoolEntity
import app.cylania.course.entry.ClassConfigManager
import app.cylania.utils.NeuApiUtils
import app.cylania.videoclass.ControlVideoType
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

import java.io.File

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.koin.java.KoinJavaComponent

/**
 * Http Manager For Classroom
 */
object HttpClass {
    /**
     * The api is resolved from Koin only on first access, not when the object loads, so Koin must
     * have NeuClassApi registered before any method here runs. Kotlin's default lazy is
     * synchronized, so concurrent first calls still resolve it once.
     */
    private val apiLazy = lazy { KoinJavaComponent.get<NeuClassApi>(NeuClassApi::class.java) }
    /**
     * Public, so callers can also reach endpoints directly without the map building done below.
     */
    val api: NeuClassApi by apiLazy

    /**
     * The map key names are what the api receives, so renaming a key changes the request, not just
     * this code. The ArrayMap capacity argument is only an initial size and grows as entries are
     * added.
     */
    fun assistantSetting(sessionId: Long, uid: Long): Observable<BaseDataEntity<Boolean>> {
        val map: ArrayMap<String, Any> = ArrayMap(2)
        map["sessionId"] = sessionId
        map["uid"] = uid
        return api.assistantSetting(map)
    }

    fun auditCancel(sessionId: Long): Observable<BaseDataEntity<Boolean>> {
        return api.auditCancel(sessionId)
    }

    fun auditState(sessionId: Long): Observable<BaseDataEntity<AuditStateBean>> {
        return api.auditState(sessionId)
    }

    fun auditionGroup(groupId: Long): Observable<BaseDataEntity<AuditionData>> {
        // The session id comes from ClassConfigManager when this is called, not from the caller.
        return api.auditionGroup(ClassConfigManager.sessionId, groupId)
    }

    fun changeAllMicOpen(sessionId: Long, control: Int): Observable<BaseDataEntity<Boolean>> {
        val map: ArrayMap<String, Any> = ArrayMap(3)
        map["sessionId"] = sessionId
        map["control"] = control
        return api.changeAllMicOpen(map)
    }

    /**
     * The map allows null values, so a null sessionId is stored as an entry rather than left out.
     * The status argument is sent under the key control.
     */
    fun changeCheckState(sessionId: Long?, status: Int): Observable<BaseDataEntity<Boolean>> {
        val map: ArrayMap<String, Any?> = ArrayMap(2)
        map["sessionId"] = sessionId
        map["control"] = status
        return api.changeCheckState(map)
    }

    /**
     * Only isPage goes in the map; the session id from ClassConfigManager is passed to the api as
     * a separate argument.
     */
    fun changeClassRoomPage(isPage: Boolean): Observable<BaseDataEntity<Boolean>> {
        val map: ArrayMap<String, Any> = ArrayMap(1)
        map["isPage"] = isPage
        return api.changeClassRoomPage(ClassConfigManager.sessionId, map)
    }

    fun changeDefaultDevice(sessionId: Long, device: Int, status: Int): Observable<BaseDataEntity<DefaultDeviceBean>> {
        val map: ArrayMap<String, Any> = ArrayMap(3)
        map["sessionId"] = sessionId
        map["device"] = device
        map["status"] = status
        return api.changeDefaultDevice(map)
    }

    fun changeGroupLeader(groupId: Long, leaderId: Long): Observable<BaseDataEntity<GroupAdJust>> {
        val map: ArrayMap<String, Any> = ArrayMap(2)
        map["groupId"] = groupId
        map["leaderId"] = leaderId
        return api.changeGroupLeader(ClassConfigManager.sessionId, map)
    }

    fun changeGroupName(groupId: Long, groupName: String): Observable<BaseDataEntity<Boolean>> {
        val map: ArrayMap<String, Any> = ArrayMap(2)
        map["groupId"] = groupId
        map["groupName"] = groupName
        return api.changeGroupName(ClassConfigManager.sessionId, map)
    }

    /**
     * Five entries go into a map sized for four; the map simply grows. The session id is again
     * taken from ClassConfigManager.
     */
    fun changeUserGroup(originGroupId: Long, toGroupId: Long, uid: Long, toUid: Long, userSeq: Int): Observable<BaseDataEntity<GroupAdJust>> {
        val map: ArrayMap<String, Any> = ArrayMap(4)
        map["originGroupId"] = originGroupId
        map["toGroupId"] = toGroupId
        map["toUid"] = toUid
        map["uid"] = uid
        map["userSeq"] = userSeq
        return api.changeUserGroup(ClassConfigManager.sessionId, map)
    }

    /**
     * stuId is sent under the key uid and status under control, so the key names differ from the
     * parameter names.
     */
    fun checklistAllowOrRefuse(sessionId: Long?, stuId: Long, status: Int): Observable<BaseDataEntity<Boolean>> {
        val map: ArrayMap<String, Any?> = ArrayMap(3)
        map["sessionId"] = sessionId
        map["uid"] = stuId
        map["control"] = status
        return api.checklistAllowOrRefuse(map)
    }

    fun closeAnswer(sessionId: Long): Observable<BaseDataEntity<Boolean>> {
        return api.closeAnswer(sessionId)
    }

    fun closeMultiAnswer(sessionId: Long): Observable<BaseDataEntity<Boolean>> {
        return api.closeMultiAnswer(sessionId)
    }

    fun closeResponse(sessionId: Long): Observable<BaseDataEntity<Boolean>> {
        return api.closeResponse(sessionId)
    }

    /**
     * Suspends instead of returning an Observable. The read-only map sends the enum's type value
     * under handUpToSeat.
     */
    suspend fun controlVideo(controlVideoType: ControlVideoType, sessionId: Long): BaseDataEntity<Boolean> {
        val map = mapOf("handUpToSeat" to controlVideoType.type, "sessionId" to sessionId)
        return api.controlVideo(map)
    }

    fun convertPptStaticImg(coursewareId: String): Observable<BaseDataEntity<CourseConvertResultBean>> {
        val map = ArrayMap<String, Any>()
        map["coursewareId"] = coursewareId
        return api.convertPptStaticImg(map)
    }

    fun courseCup(sessionId: Long?, uids: List<Long>): Observable<BaseDataEntity<String>> {
        return api.courseCup(sessionId, uids)
    }

    /**
     * The caller's own uid may be null and is sent under stuId; the map type allows the null
     * entry.
     */
    fun courseHand(mSessionId: Long, myUId: Long?, status: Boolean): Observable<BaseDataEntity<app.cylania.videoclass.module.CourseHandEntity>> {
        val map: ArrayMap<String, Any?> = ArrayMap(3)
        map["sessionId"] = mSessionId
        map["stuId"] = myUId
        map["status"] = status
        return api.courseHand(map)
    }

    fun coursewaresQueryThumbnail(coursewareId: String, thumbnailHeight: Int, thumbnailWidth: Int): Observable<BaseDataEntity<List<PreviewCourseBean>>> {
        // The api receives width before height, the reverse of this method's parameter order, so
        // the mapping is done here.
        return api.coursewaresQueryThumbnail(coursewareId, thumbnailWidth, thumbnailHeight)
    }

    /**
     * Despite the create prefix, this builds no map and forwards straight to getClassMembers.
     */
    fun createClassMembers(sessionId: Long): Observable<BaseDataEntity<ClassMembersEntity>> {
        return api.getClassMembers(sessionId)
    }

    fun createClassPermissionCheck(classType: Int): Observable<BaseDataEntity<AllPermissionEntity>> {
        val map: ArrayMap<String, Any> = ArrayMap(1)
        map["sessionType"] = classType
        return api.createClassPermissionCheck(map)
    }

    fun createClassState(sessionId: Long): Observable<BaseDataEntity<CourseStateEntity>> {
        return api.getCourseState(sessionId)
    }

    fun createCourseDevice(type: Int, sessionId: Long, allowSelfOpen: Boolean, selfOps: Boolean, members: List<Long>, opsAll: Boolean, control: Boolean, device: Int): Observable<BaseDataEntity<String>> {
        // Only type 1 takes the short form: sessionId, selfOps, device and control, while
        // allowSelfOpen, members and opsAll are dropped. Any other type sends all seven keys.
        // Example: type 1, device 2 sends four keys; type 0 with the same device also sends
        // members and the two extra flags.
        return if (type == 1) {
            val map: ArrayMap<String, Any> = ArrayMap(4)
            map["sessionId"] = sessionId
            map["selfOps"] = selfOps
            map["device"] = device
            map["control"] = control
            api.setCourseDevice(map)
        } else {
            val map: ArrayMap<String, Any> = ArrayMap(7)
            map["sessionId"] = sessionId
            map["allowSelfOpen"] = allowSelfOpen
            map["selfOps"] = selfOps
            map["members"] = members
            map["opsAll"] = opsAll
            map["control"] = control
            map["device"] = device
            api.setCourseDevice(map)
        }
    }

    /**
     * Both defaults are always written, so leaveReason and lastJoinTime are present even when the
     * caller leaves them out; lastJoinTime is -1 unless given.
     */
    fun createCourseLeave(sessionId: Long, leaveReason: Int = 1, lastJoinTime: Long = -1): Observable<BaseDataEntity<String>> {
        val map: ArrayMap<String, Any> = ArrayMap(3)
        map["sessionId"] = sessionId
        map["leaveReason"] = leaveReason
        map["lastJoinTime"] = lastJoinTime
        return api.setCourseLeave(map)
    }

    fun createCourseVideo(sessionId: Long, control: Boolean): Observable<BaseDataEntity<CourseVideoEntity>> {
        val map: ArrayMap<String, Any> = ArrayMap(2)
        map["sessionId"] = sessionId
        map["control"] = control
        return api.setCourseVideo(map)
    }

    fun createJoinClass(courseNum: String, sessionId: Long): Observable<BaseDataEntity<ClassroomNumEntity>> {
        // A sessionId of exactly 0 means lessonId is sent alone. Example: ("A1", 0) sends only
        // lessonId, while ("A1", 42) also sends sessionId 42. Both branches call the same api
        // method.
        return if (sessionId == 0L) {
            val map: ArrayMap<String, Any> = ArrayMap(1)
            map["lessonId"] = courseNum
            api.setJoinClass(map)
        } else {
            val map: ArrayMap<String, Any> = ArrayMap(2)
            map["lessonId"] = courseNum
            map["sessionId"] = sessionId
            api.setJoinClass(map)
        }
    }

    fun createLive(sessionId: Long): Observable<BaseDataEntity<String>> {
        return api.createLive(sessionId)
    }

    /**
     * Both values default to 1. The overload at the end of this object passes a caller-built map
     * to the same endpoint instead.
     */
    fun createTemporaryRoom(mic: Int = 1, camera: Int = 1): Observable<BaseDataEntity<ClassroomNumEntity>> {
        val map: HashMap<String, Any> = hashMapOf()
        map["mic"] = mic
        map["camera"] = camera
        return api.createByNum(map)
    }

    fun dissolutionDiscuss(): Observable<BaseDataEntity<Boolean>> {
        return api.dissolutionDiscuss(ClassConfigManager.sessionId)
    }

    fun editClassPermissionCheck(id: String): Observable<BaseDataEntity<AllPermissionEntity>> {
        val map: ArrayMap<String, Any> = ArrayMap(1)
        map["id"] = id
        return api.editClassPermissionCheck(map)
    }

    fun editNotice(groupId: String, notice: String): Observable<BaseDataEntity<Boolean>> {
        val map: ArrayMap<String, Any> = ArrayMap(2)
        map["groupId"] = groupId
        map["notice"] = notice
        return api.editNotice(map)
    }

    fun endClass(sessionId: Long?): Observable<BaseDataEntity<String>> {
        val map: ArrayMap<String, Any?> = ArrayMap(2)
        map["sessionId"] = sessionId
        return api.endClass(map)
    }

    fun endDiscuss(): Observable<BaseDataEntity<Boolean>> {
        return api.endDiscuss(ClassConfigManager.sessionId)
    }

    /**
     * A speaker of -1 marks no speaker, and the key is then left out. uidX and uidY are always
     * sent, unlike in exchangeByList.
     */
    fun exchange(sessionId: Long, uidX: Long, uidY: Long, speaker: Long): Observable<BaseDataEntity<Boolean>> {
        val map = ArrayMap<String, Any>()
        map["sessionId"] = sessionId
        map["uidX"] = uidX
        map["uidY"] = uidY
        if (speaker != -1L) map["speaker"] = speaker
        return api.exchange(map)
    }

    /**
     * Sends either the speaker or the pair of uids, never both. Example: speaker 7 sends sessionId
     * and speaker only, dropping uidX and uidY; the default -1 sends sessionId, uidX and uidY.
     * Both paths call the same api.exchange as the method above.
     */
    fun exchangeByList(sessionId: Long, uidX: Long, uidY: Long, speaker: Long = -1): Observable<BaseDataEntity<Boolean>> {
        val map: ArrayMap<String, Any> = ArrayMap()
        map["sessionId"] = sessionId
        if (speaker != -1L) map["speaker"] = speaker
        else {
            map["uidX"] = uidX
            map["uidY"] = uidY
        }
        return api.exchange(map)
    }

    fun existAliveSession(): Observable<BaseDataEntity<Boolean>> {
        return api.existAliveSession()
    }

    fun findById(id: String): Observable<BaseDataEntity<ClassDetails>> {
        val map: ArrayMap<String, Any> = ArrayMap()
        map["id"] = id
        return api.findById(map)
    }

    fun findHomeInfo(): Observable<BaseDataEntity<QueryHomePageInfoBean>> {
        // The map stays empty; the request carries no parameters of its own.
        val map: HashMap<String, Any> = hashMapOf()
        return api.findHomeInfo(map)
    }

    fun getCourseWareList(schoolId: String, time: Long, pageSize: Int): Observable<BaseDataEntity<CourseWareData>> {
        val map: ArrayMap<String, Any> = ArrayMap()
        map["schoolId"] = schoolId
        map["time"] = time
        map["pageSize"] = pageSize
        return api.getCourseWareList(map)
    }

    fun getGiftList(pageSize: Int, pageNumber: Int): Observable<BaseDataEntity<GiftListData>> {
        // Paging values and the config session id go to the api as separate arguments, whereas
        // getGiftMessageList below puts the paging values in a map.
        return api.getGiftList(ClassConfigManager.sessionId, pageSize, pageNumber)
    }

    fun getGiftMessageList(pageSize: Int, pageNumber: Int): Observable<BaseDataEntity<ReceiveGiftData>> {
        val map: ArrayMap<String, Any> = ArrayMap()
        map["pageSize"] = pageSize
        map["pageNumber"] = pageNumber
        return api.getGiftMessageList(ClassConfigManager.sessionId, map)
    }

    fun getMemberInfo(sessionId: Long, uid: Long): Observable<BaseDataEntity<MemberInfoEntity>> {
        return api.getSingleMember(sessionId, uid)
    }

    fun getMembersRotation(sessionId: Long?, mode: Int, blackboardUids: List<Long>): Observable<BaseDataEntity<List<Long>>> {
        val map: ArrayMap<String, Any?> = ArrayMap(3)
        map["mode"] = mode
        map["sessionId"] = sessionId
        // The list is stored in the map as a list object, not joined into a string here.
        map["blackboardUids"] = blackboardUids
        return api.getMembersRotation(map)
    }

    fun getPermissionCheckOfResolution(classType: Int): Observable<BaseDataEntity<AllPermissionEntity>> {
        val map: ArrayMap<String, Any> = ArrayMap(1)
        map["sessionType"] = classType
        return api.getPermissionCheckOfResolution(map)
    }

    fun getPlayback(id: String): Observable<BaseDataEntity<Classroom>> {
        // A read-only map with a single id entry.
        val map = mapOf("id" to id)
        return api.getPlayback(map)
    }

    fun getSchool(): Observable<BaseDataEntity<List<SchoolEntity>>> {
        return api.getSchools()
    }

    fun giftClose(closeMode: Int): Observable<BaseDataEntity<Boolean>> {
        val map: ArrayMap<String, Any> = ArrayMap()
        map["closeMode"] = closeMode
        // Both the config session id and the caller's own uid from NeuApiUtils are read at call
        // time and passed beside the map.
        return api.giftClose(ClassConfigManager.sessionId, NeuApiUtils.instance.mySelfUId, map)
    }

    fun giftOpen(): Observable<BaseDataEntity<Boolean>> {
        return api.giftOpen(ClassConfigManager.sessionId, NeuApiUtils.instance.mySelfUId)
    }

    fun giveBrush(sessionId: Long?, stuIds: List<Long>, status: Boolean): Observable<BaseDataEntity<String>> {
        val map: ArrayMap<String, Any?> = ArrayMap(3)
        map["stuIds"] = stuIds
        map["status"] = status
        map["sessionId"] = sessionId
        return api.giveBrush(map)
    }

    /**
     * sessionId goes to the api as a separate argument and is not part of the map. The map holds
     * five entries although it is sized for four.
     */
    fun giveCourseCup(sessionId: Long?, uids: List<Long>, number: Int, opsAll: Boolean, displayMode: Int, from: Int): Observable<BaseDataEntity<Any>> {
        val map: ArrayMap<String, Any> = ArrayMap(4)
        map["number"] = number
        map["uids"] = uids
        map["opsAll"] = opsAll
        map["displayMode"] = displayMode
        map["from"] = from
        return api.giveCourseCup(sessionId, map)
    }

    fun giveKick(sessionId: Long?, stuId: Long, kickMinutes: Int): Observable<BaseDataEntity<Any>> {
        val map: ArrayMap<String, Any?> = ArrayMap(2)
        map["stuId"] = stuId
        map["sessionId"] = sessionId
        // kickMinutes is a third entry even though the map starts sized for two.
        map["kickMinutes"] = kickMinutes
        return api.giveKick(map)
    }

    /**
     * stuIds and blackboardUids are passed as lists; rotation and status are independent flags
     * sent side by side.
     */
    fun givePlatform(sessionId: Long?, stuIds: List<Long>, status: Boolean, rotation: Boolean, blackboardUids: List<Long>): Observable<BaseDataEntity<String>> {
        val map: ArrayMap<String, Any?> = ArrayMap(4)
        map["stuIds"] = stuIds
        map["status"] = status
        map["rotation"] = rotation
        map["sessionId"] = sessionId
        map["blackboardUids"] = blackboardUids
        return api.givePlatform(map)
    }

    fun groupToSeat(groupId: Long): Observable<BaseDataEntity<Boolean>> {
        return api.groupToSeat(ClassConfigManager.sessionId, groupId)
    }

    fun isAllowToCreateClass(lessionId: String): Observable<BaseDataEntity<SchoolStatusEntity>> {
        return api.isAllowToCreateClass(lessionId)
    }

    fun joinTemporaryRoom(homeId: Int, joinMode: Int, mic: Int = 1, camera: Int = 1): Observable<BaseDataEntity<ClassroomNumEntity>> {
        // The api takes the arguments in the order homeId, mic, camera, joinMode, which differs
        // from this method's parameter order. mic and camera default to 1.
        return api.joinByNum(homeId, mic, camera, joinMode)
    }

    fun joinThirdPlanRoom(homeId: String): Observable<BaseDataEntity<String>> {
        return api.getThirdClassEntry(homeId)
    }

    fun lockScreen(control: Int): Observable<BaseDataEntity<Boolean>> {
        val map: ArrayMap<String, Any> = ArrayMap(2)
        // The session id is put inside the body map here, not passed as a separate argument.
        map["sessionId"] = ClassConfigManager.sessionId
        map["control"] = control
        return api.lockScreen(map)
    }

    fun platformModel(sessionId: Long, model: Int, platformCount: Int, blackboardUids: List<Long>): Observable<BaseDataEntity<List<Long>>> {
        val map = ArrayMap<String, Any>()
        map["sessionId"] = sessionId
        map["model"] = model
        map["platformCount"] = platformCount
        map["blackboardUids"] = blackboardUids
        return api.platformModel(map)
    }

    fun platformState(sessionId: Long?): Observable<BaseDataEntity<Boolean>> {
        return api.platformState(sessionId)
    }

    fun previewGroupDiscussion(groupCnt: Int): Observable<BaseDataEntity<GroupList>> {
        val map: ArrayMap<String, Any> = ArrayMap(1)
        map["groupCnt"] = groupCnt
        return api.previewGroupDiscussion(ClassConfigManager.sessionId, map)
    }

    fun queryCourseData(coursewareId: String): Observable<BaseDataEntity<QueryCourseData>> {
        return api.queryCourseWares(coursewareId)
    }

    /**
     * Forwards the caller's map unchanged, so the caller chooses every key.
     */
    fun record(map: Map<String, Any>): Observable<BaseDataEntity<Boolean>> {
        return api.record(map)
    }

    /**
     * Suspends and returns the api result directly; the type list is sent as one entry under
     * msgTypes.
     */
    suspend fun reminderMsgTypes(types: List<String>): BaseDataEntity<Boolean> {
        val map = mapOf("msgTypes" to types)
        return api.reminderMsgTypes(map)
    }

    /**
     * uids are sent under members and nums under count. The two lists are passed as given, with no
     * check here that their lengths match.
     */
    fun requestAward(sessionId: Long?, uids: List<Long>, nums: List<Int>, opsAll: Boolean, displayMode: Int, from: Int): Observable<BaseDataEntity<Any>> {
        val map: ArrayMap<String, Any> = ArrayMap(5)
        map["members"] = uids
        map["count"] = nums
        map["opsAll"] = opsAll
        map["displayMode"] = displayMode
        map["from"] = from
        return api.requestAward(sessionId, map)
    }

    fun requestRotation(sessionId: Long?, status: Int): Observable<BaseDataEntity<RequestRotationResponseEntity>> {
        val map: ArrayMap<String, Any?> = ArrayMap(2)
        map["sessionId"] = sessionId
        // status is sent under control.
        map["control"] = status
        return api.requestRotation(map)
    }

    fun restartDiscuss(isPage: Boolean): Observable<BaseDataEntity<Boolean>> {
        val map: ArrayMap<String, Any> = ArrayMap(1)
        map["isPage"] = isPage
        return api.restartDiscuss(ClassConfigManager.sessionId, map)
    }

    fun seachDeviceDetail(uid: Long, deviceId: String, deviceType: Int): Observable<BaseDataEntity<DeviceEntity>> {
        return api.seachDeviceDetail(uid, deviceId, deviceType)
    }

    fun searchCourseHand(sessionId: Long?): Observable<BaseDataEntity<String>> {
        return api.searchCourseHand(sessionId)
    }

    fun searchDeviceType(uids: List<Long>): Observable<BaseDataEntity<List<DeviceEntity>>> {
        return api.searchDeviceType(uids, ClassConfigManager.sessionId)
    }

    /**
     * The caller builds the whole body; only the session id is added, as a separate argument taken
     * from ClassConfigManager.
     */
    fun sendGift(map: ArrayMap<String, Any>): Observable<BaseDataEntity<Boolean>> {
        return api.sendGift(ClassConfigManager.sessionId, map)
    }

    fun setHostOnly(sessionId: Long, hostOnly: Int): Observable<BaseDataEntity<Boolean>> {
        val map: ArrayMap<String, Any> = ArrayMap(2)
        map["hostOnly"] = hostOnly
        map["sessionId"] = sessionId
        return api.setHostOnly(map)
    }

    fun setRaiseHandAnimation(sessionId: Long, control: Int): Observable<BaseDataEntity<Boolean>> {
        val map: ArrayMap<String, Any> = ArrayMap(2)
        map["control"] = control
        map["sessionId"] = sessionId
        return api.setRaiseHandAnimation(map)
    }

    /**
     * relativeUid and shareType are fixed constants, so every call sends the same values for them.
     * Only uid varies.
     */
    fun shareBrowser(uid: Long): Observable<BaseDataEntity<Boolean>> {
        val map: ArrayMap<String, Any> = ArrayMap(4)
        map["sessionId"] = ClassConfigManager.sessionId
        map["uid"] = uid
        map["relativeUid"] = 0
        map["shareType"] = 2
        return api.shareBrowser(map)
    }

    fun startGroupDiscussion(isPage: Boolean): Observable<BaseDataEntity<GroupResult>> {
        val map: ArrayMap<String, Any> = ArrayMap(1)
        map["isPage"] = isPage
        return api.startGroupDiscussion(ClassConfigManager.sessionId, map)
    }

    /**
     * The keys are cupAnimationId and cupAnimationRandom, not the parameter names.
     */
    fun switchPreviewStyle(sessionId: Long?, newCupAnimationId: String, isCupAnimationRandom: Boolean): Observable<BaseDataEntity<Boolean>> {
        val map: ArrayMap<String, Any?> = ArrayMap(3)
        map["sessionId"] = sessionId
        map["cupAnimationId"] = newCupAnimationId
        map["cupAnimationRandom"] = isCupAnimationRandom
        return api.switchPreviewStyle(map)
    }

    /**
     * Sends one piece of a split upload, keyed by taskId, which uploadMerge also takes. The part
     * carries the whole of the given file, so length, startPos, endPos, piece and pieces describe
     * that piece rather than cut bytes out of it.
     */
    fun uploadFileUpload(file: File, taskId: String, length: Long, startPos: Long, endPos: Long, piece: Int, pieces: Int): Observable<BaseDataEntity<String>> {
        val map: ArrayMap<String, Any> = ArrayMap(1)
        map["taskId"] = taskId
        map["length"] = length
        map["startPos"] = startPos
        map["endPos"] = endPos
        map["piece"] = piece
        map["pieces"] = pieces
        // Matches mp4 anywhere in the name, in all lower or all upper case only. Example: clip.mp4
        // and CLIP.MP4 get video/mp4, while clip.Mp4 falls back to multipart/form-data.
        val mimeType = if (file.name.contains("mp4") || file.name.contains("MP4")) {
            "video/mp4"
        } else {
            "multipart/form-data"
        }
        // The MIME strings here are fixed and parse, so toMediaTypeOrNull does not yield null for
        // them.
        val part = RequestBody.create(mimeType.toMediaTypeOrNull(), file)
        // The form field is named image even when the file is a video.
        val filePart = MultipartBody.Part.createFormData("image", file.name, part)
        return api.uploadFileUpload(map, filePart)
    }

    fun uploadImage(file: File, sessionId: Long, examId: Int): Observable<BaseDataEntity<String>> {
        // The type is chosen by substring checks applied in order, and later matches overwrite
        // earlier ones. Example: a.png.jpg first gets image/png and then image/jpg; any name with
        // none of the three substrings is sent as multipart/form-data.
        var mimeType: String =
            if (file.name.contains("png") || file.name.contains("PNG")) {
                "image/png"
            } else {
                "multipart/form-data"
            }
        if (file.name.contains("jpg") || file.name.contains("JPG")) mimeType = "image/jpg"
        // This check runs last, so jpeg wins over both png and jpg. A name such as photo.jpeg does
        // not contain jpg, so only this line matches it.
        if (file.name.contains("jpeg") || file.name.contains("JPEG")) mimeType = "image/jpeg"
        val part = RequestBody.create(mimeType.toMediaTypeOrNull(), file)
        val filePart = MultipartBody.Part.createFormData("image", file.name, part)
        // sessionId and examId go to the api as separate arguments beside the file part.
        return api.uploadImage(filePart, sessionId, examId)
    }

    /**
     * schoolId is sent under the key orgId. imgType is 1 when isBackground is set and 0 otherwise,
     * matching which parts are attached.
     */
    fun uploadInvigilatorImage(srcImg: File?, thumbnail: File?, appId: String, uid: Long, schoolId: String, sessionId: Long, lessonId: String, totalSize: Long, createTime: Long, isBackground: Boolean): Observable<BaseDataEntity<InvigilatorImgResp>> {
        val sourceBody = srcImg?.run { RequestBody.create("multipart/form-data".toMediaTypeOrNull(), this) }
        // In background mode both file parts become placeholders with a blank name and value.
        // Otherwise a null srcImg gives a null part instead of a placeholder.
        val sourcePartFile =
            if (isBackground)
                MultipartBody.Part.createFormData("", "")
            else sourceBody?.let {
                MultipartBody.Part.createFormData("neuko_file_1", srcImg?.name, it)
            }
        val thumbnailBody = thumbnail?.run { RequestBody.create("multipart/form-data".toMediaTypeOrNull(), this) }
        // Follows the same rules as the source part, under the second named field.
        val thumbnailPartFile =
            if (isBackground)
                MultipartBody.Part.createFormData("", "")
            else thumbnailBody?.let {
                MultipartBody.Part.createFormData("neuko_file_2", thumbnail?.name, it)
            }
        val map: ArrayMap<String, Any> = ArrayMap(8)
        map["appId"] = appId
        map["uid"] = uid
        map["orgId"] = schoolId
        map["sessionId"] = sessionId
        map["lessonId"] = lessonId
        map["totalSize"] = totalSize
        map["createTime"] = createTime
        map["imgType"] = if (isBackground) 1 else 0
        return api.uploadInvigilatorImage(sourcePartFile, thumbnailPartFile, map)
    }

    fun uploadMerge(taskId: String): Observable<BaseDataEntity<String>> {
        val map: ArrayMap<String, Any> = ArrayMap(1)
        map["taskId"] = taskId
        return api.uploadMerge(map)
    }

    fun uploadPrepare(appId: String, orgId: String, uid: Long, sessionId: String, lessonId: String, recordTime: Long, totalSize: Long, startTime: Long, endTime: Long): Observable<BaseDataEntity<String>> {
        // Nine entries go into a map sized for one; ArrayMap grows as needed. sessionId is a
        // String here, unlike the Long used elsewhere in this object.
        val map: ArrayMap<String, Any> = ArrayMap(1)
        map["appId"] = appId
        map["orgId"] = orgId
        map["uid"] = uid
        map["sessionId"] = sessionId
        map["lessonId"] = lessonId
        map["recordTime"] = recordTime
        map["totalSize"] = totalSize
        map["startTime"] = startTime
        map["endTime"] = endTime
        return api.uploadPrepare(map)
    }

    /**
     * The file is sent under the form field file, and the uid comes from NeuApiUtils at call time
     * rather than from the caller.
     */
    fun uploadWhiteBoard(file: File, classroomId: String, timeStr: String, handWritingMode: Int): Observable<BaseDataEntity<Boolean>> {
        val part = RequestBody.create("multipart/form-data".toMediaTypeOrNull(), file)
        val filePart = MultipartBody.Part.createFormData("file", file.name, part)
        val map: ArrayMap<String, Any> = ArrayMap(3)
        map["uid"] = NeuApiUtils.instance.mySelfUId
        map["classroomId"] = classroomId
        map["timeStr"] = timeStr
        map["handWritingMode"] = handWritingMode
        return api.uploadWhiteBoard(filePart, map)
    }

    /**
     * Sends the caller's map as the whole body, with no mic or camera defaults added as in the
     * overload above.
     */
    fun createTemporaryRoom(roomData: HashMap<String, Any>): Observable<BaseDataEntity<ClassroomNumEntity>> {
        return api.createByNum(roomData)
    }

}
