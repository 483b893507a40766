/*
 * Keeps the video-window state for one class group and turns incoming move signals into stored
 * state and listener callbacks. handlerDragVideo, handlerAutoLayout and the handlerSysVideoStatus
 * overloads write records keyed by uid into the board map, the screen map and the sub map.
 * updateSortList keeps an ordered uid list alongside them. Each handler then casts the inherited
 * mSingleListener to OnMoveDataChangeIml and reports the change. Hide and layout switches also
 * write the global flags in ClassConfigManager before they touch the per-video records.
 */
package app.cylania.videoclass.control.classdata

import app.cylania.course.entry.ClassConfigManager
import app.cylania.utils.LogPathUtils
import app.cylania.utils.LogUtils
import app.cylania.utils.StringUtils
import app.cylania.videoclass.control.classdata.iml.OnBaseListener
import app.cylania.videoclass.control.classdata.iml.OnMoveDataChangeIml
import app.cylania.videoclass.control.classdata.iml.OnMoveDataIml
import app.cylania.videoclass.module.ClassCourseFile
import app.cylania.videoclass.module.ClassGroupData
import app.cylania.videoclass.module.signal.SignalVideoMoveData

/**
 * Base data transform class
 */
open class BaseDataTransformMoveData : OnBaseListener(), OnMoveDataIml {
    val TAG: String = "BaseDataTransformMoveData"
    /**
     * Board-video records keyed by uid. The instance is a LinkedHashMap, so iteration follows
     * first-insertion order even though the declared type is HashMap.
     */
    var mMoveDataMap: HashMap<Long, SignalVideoMoveData> = LinkedHashMap()
    /**
     * Uids whose record was given f = 6. A back-seat action and handlerAutoLayout check this map
     * to decide which videos keep their place.
     */
    var mSubMapList: HashMap<Long, SignalVideoMoveData> = HashMap()
    /**
     * Records for the "videoOnScreen" category, kept apart from mMoveDataMap and filled only
     * through updateData.
     */
    var mMoveScreenDataMap: HashMap<Long, SignalVideoMoveData> = LinkedHashMap()
    /**
     * Uids in first-seen order, without duplicates, as long as every add goes through
     * updateSortList.
     */
    var mSortList: ArrayList<Long> = ArrayList()
    
    init {
        mMoveScreenDataMap.clear()
        mMoveDataMap.clear()
        mSubMapList.clear()
    }
    
    /**
     * Clears the board and sub maps and unbinds the listeners. mMoveScreenDataMap and mSortList
     * are left as they are.
     */
    override fun removeData() {
        mMoveDataMap.clear()
        mSubMapList.clear()
        unBindAllListener()
    }
    
    override fun removeDataById(uId: Long?) {
        // checkNotNull throws IllegalStateException for a null uid, so callers must pass a real
        // id.
        checkNotNull(uId)
        LogUtils.i(TAG, "removeDataById uId;%s", uId)
        if (mMoveDataMap.isNotEmpty()) {
            mMoveDataMap.remove(uId)
        }
        // The screen record is dropped only while the screen mode flag is on. Otherwise it stays.
        if (ClassConfigManager.isScreenOpen) {
            mMoveScreenDataMap.remove(uId)
        }
        if (mSubMapList.isNotEmpty()) {
            mSubMapList.remove(uId)
        }
        removeSortList(uId)
    }
    
    fun removeSortList(uId: Long) {
        LogUtils.debugI(TAG, "removeSortList==$uId，gourpId=$gourpId")
        mSortList.remove(uId)
    }
    
    /**
     * Routes a record by category: "videoOnScreen" goes to the screen map and every other string
     * goes to mMoveDataMap. Uid 0 is never stored, for example updateData("video", 0L, d) does
     * nothing.
     */
    override fun updateData(category: String, uId: Long?, moveData: SignalVideoMoveData) {
        checkNotNull(uId)
        if (category == "videoOnScreen") {
            if (uId != 0L) {
                mMoveScreenDataMap[uId] = moveData
            }
            return
        }
        if (uId != 0L) {
            mMoveDataMap[uId] = moveData
        }
    }
    
    fun updateSortList(uId: Long) {
        // contains is a linear scan, which keeps each uid once and keeps its first position.
        if (!mSortList.contains(uId)) {
            mSortList.add(uId)
            LogUtils.debugI(TAG, "updateSortList==$uId,mSortList=$mSortList，gourpId=$gourpId")
        }
    }
    
    /**
     * Looks only in mMoveDataMap and never in the screen map. It returns null, with a log line,
     * for uid 0 or an unknown uid.
     */
    override fun getVideoMoveById(uId: Long?): SignalVideoMoveData? {
        checkNotNull(uId)
        if (uId != 0L && mMoveDataMap.isNotEmpty()) {
            val signalVideoMoveData = mMoveDataMap[uId]
            if (signalVideoMoveData != null) {
                return signalVideoMoveData
            }
        }
        LogUtils.i(TAG, "getVideoMoveById uId=" + uId + "is NUll")
        return null
    }
    
    fun handlerDragVideo(isContrl: Boolean, data: SignalVideoMoveData) {
        handlerDragVideo(isContrl, "video", data)
    }
    
    fun handlerDragVideo(isContrl: Boolean, category: String, data: SignalVideoMoveData) {
        // An f of 5 affects every video at once, and the uid in data is not read on this path.
        if (data.f == 5) {
            //Back-seat action
            LogUtils.i(TAG, "handlerDragVideo ====ACTION_MOVE_F_5")
            // The order is rebuilt from scratch, so only the survivors re-added below remain in
            // it.
            mSortList.clear()
            if (category == "video") {
                val iterator: MutableIterator<Map.Entry<Long, SignalVideoMoveData>> =
                    mMoveDataMap.entries.iterator()
                while (iterator.hasNext()) {
                    val entry: Map.Entry<Long, SignalVideoMoveData> = iterator.next()
                    val key: Long = entry.key
                    val signalVideoMoveData: SignalVideoMoveData = entry.value
                    // Survivors are the uids also in mSubMapList. They are forced to f = 6 and
                    // re-added to the order in the map's iteration order.
                    if (mSubMapList.containsKey(key)) {
                        signalVideoMoveData.f = 6
                        mSubMapList[key] = signalVideoMoveData
                        updateSortList(key)
                        continue
                    } else {
                        // Removing through the iterator avoids a ConcurrentModificationException
                        // while walking the map.
                        iterator.remove()
                    }
                }
            } else {
                // For any category other than "video", all screen records are dropped with no
                // sub-map exception.
                mMoveScreenDataMap.clear()
            }
            LogPathUtils.setLogIsVideo_I(TAG, "handlerDragVideo f:%d,size:%d", data.f, mMoveDataMap.size)
            if (mSingleListener != null) {
                // The cast with as throws ClassCastException if the bound listener does not
                // implement OnMoveDataChangeIml. The same holds for every cast below.
                val moveDataChangeIml: OnMoveDataChangeIml = mSingleListener as OnMoveDataChangeIml
                moveDataChangeIml.onAllBackSeat(category)
            }
        } else {
            val uid = data.uid
            // toLong throws NumberFormatException for a non-numeric uid string, and a missing uid
            // becomes 0, which skips all handling.
            val uidLong = if (StringUtils.isNotNull(uid)) uid!!.toLong() else 0L
            if (0L != uidLong) {
                // Every action code, including ones not listed below, first stores the record and
                // appends the uid to the order.
                updateData(category, uidLong, data)
                updateSortList(uidLong)
                when (data.f) {
                    1 -> {
                        //1--传台中
                        if (mSingleListener != null) {
                            val moveDataChangeIml: OnMoveDataChangeIml =
                                mSingleListener as OnMoveDataChangeIml
                            moveDataChangeIml.onTable(category, uidLong, data)
                        }
                    }

                    2 -> {
                        //2--缩放
                        if (mSingleListener != null) {
                            val moveDataChangeIml: OnMoveDataChangeIml =
                                mSingleListener as OnMoveDataChangeIml
                            moveDataChangeIml.onScale(category, uidLong, data)
                        }
                    }

                    3 -> {
                        //3--开机板书
                        if (mSingleListener != null) {
                            LogUtils.debugI(TAG, "handlerDragVideo=onMoveBlackboard=data=$data")
                            val moveDataChangeIml: OnMoveDataChangeIml =
                                mSingleListener as OnMoveDataChangeIml
                            moveDataChangeIml.onMoveBlackboard(category, uidLong, data)
                        }
                    }

                    4 -> {
                        //4--传座位
                        removeSortList(uidLong)
                        removeDataById(uidLong)
                        if (mSingleListener != null) {
                            val moveDataChangeIml: OnMoveDataChangeIml =
                                mSingleListener as OnMoveDataChangeIml
                            moveDataChangeIml.onSeat(category, uidLong)
                        }
                    }

                    // Repeats the store and append, which change nothing the second time. It then
                    // records the uid in mSubMapList so that a later back-seat action keeps it.
                    // Unlike the other branches, this one passes gourpId to the listener instead
                    // of category.
                    6 -> {
                        updateData(category, uidLong, data)
                        updateSortList(uidLong)
                        mSubMapList[uidLong] = data
                        if (mSingleListener != null) {
                            val moveDataChangeIml: OnMoveDataChangeIml =
                                mSingleListener as OnMoveDataChangeIml
                            moveDataChangeIml.onSub(gourpId, uidLong, data)
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Hides or shows all videos and notifies the listener.
     * @param isContral Whether to control
     * @param hidden    Whether to hide
     */
    fun handlerVideoHide(isContral: Boolean, hidden: Boolean) {
        // The global flag is written before any listener call, so callbacks already see the new
        // value.
        ClassConfigManager.videoHidden = hidden
        if (mSingleListener != null) {
            val moveDataChangeIml = mSingleListener as OnMoveDataChangeIml
            moveDataChangeIml.handlerVideoHide(hidden)
        }
        // Each stored video's visibility becomes the opposite of hidden, and the listener is told
        // per uid after the global call.
        if (mMoveDataMap.isNotEmpty()) {
            val iterator: MutableIterator<Map.Entry<Long, SignalVideoMoveData>> =
                mMoveDataMap.entries.iterator()
            while (iterator.hasNext()) {
                val entry = iterator.next()
                val signalVideoMoveData = entry.value
                signalVideoMoveData.isVisible = !hidden
                if (mSingleListener != null) {
                    val moveDataChangeIml: OnMoveDataChangeIml =
                        mSingleListener as OnMoveDataChangeIml
                    moveDataChangeIml.handlerVideoHide(entry.key, hidden)
                }
            }
        }
    }
    
    /**
     * Sets automatic video layout for all videos and notifies the listener.
     *
     * @param isContral       Whether to control
     * @param videoLayoutAuto Whether the video layout is automatic
     */
    fun handlerVideoLayout(isContral: Boolean, videoLayoutAuto: Boolean) {
        ClassConfigManager.videoLayoutAuto = videoLayoutAuto
        if (mMoveDataMap.isNotEmpty()) {
            val iterator: MutableIterator<Map.Entry<Long, SignalVideoMoveData>> =
                mMoveDataMap.entries.iterator()
            while (iterator.hasNext()) {
                val entry = iterator.next()
                val signalVideoMoveData = entry.value
                signalVideoMoveData.isVideoLayoutAuto = videoLayoutAuto
                // This call sits inside the loop, so with three records the full show pass and its
                // listener calls run three times. Each video ends up visible.
                handlerVideoHide(isContral, false)
            }
        }
        if (mSingleListener != null) {
            val moveDataChangeIml = mSingleListener as OnMoveDataChangeIml
            moveDataChangeIml.handlerVideoLayout(videoLayoutAuto)
        }
    }
    
    /**
     * Screen mode comes first and uses the videoOnScreen list. Otherwise auto layout applies the
     * videoStatus list, and manual layout hands the ordered uid list to the listener without
     * touching stored records.
     */
    fun handlerSysVideoStatus(groupId: Long, classCourseFile: ClassCourseFile) {
        LogUtils.i(TAG, "handlerSysVideoStatus--$classCourseFile")
        ClassConfigManager.videoLayoutAuto = classCourseFile.videoLayoutAuto
        if (ClassConfigManager.isScreenOpen) {
            handlerAutoLayout(
                "videoOnScreen",
                classCourseFile.videosShowInWhiteboard,
                classCourseFile.videoOnScreen
            )
        } else {
            if (classCourseFile.videoLayoutAuto) {
                handlerAutoLayout(
                    "video",
                    classCourseFile.videosShowInWhiteboard,
                    classCourseFile.videoStatus
                )
            } else {
                if (mSingleListener != null) {
                    val moveDataChangeIml = mSingleListener as OnMoveDataChangeIml
                    moveDataChangeIml.onSysTableLayout(
                        classCourseFile.videoLayoutAuto,
                        classCourseFile.videosShowInWhiteboard, classCourseFile.videoUidsByOrder
                    )
                }
            }
        }
    }
    
    /**
     * Same decision as the ClassCourseFile overload, here taken from group data and without the
     * log line.
     */
    fun handlerSysVideoStatus(groupId: Long, classGroupData: ClassGroupData) {
        ClassConfigManager.videoLayoutAuto = classGroupData.videoLayoutAuto
        if (ClassConfigManager.isScreenOpen) {
            handlerAutoLayout(
                "videoOnScreen",
                classGroupData.videosShowInWhiteboard,
                classGroupData.videoOnScreen
            )
        } else {
            if (classGroupData.videoLayoutAuto) {
                handlerAutoLayout(
                    "video",
                    classGroupData.videosShowInWhiteboard,
                    classGroupData.videoStatus
                )
            } else {
                if (mSingleListener != null) {
                    val moveDataChangeIml = mSingleListener as OnMoveDataChangeIml
                    moveDataChangeIml.onSysTableLayout(
                        classGroupData.videoLayoutAuto,
                        classGroupData.videosShowInWhiteboard, classGroupData.videoUidsByOrder
                    )
                }
            }
        }
    }
    
    fun onAllBackSeat() {
        // Builds a move record with 5, the value handlerDragVideo treats as a back-seat action.
        val moveData =
            CalculateCourseUtils.getInstance().createVideoMoveData(null, 5, 0L, 0, 0, 0.0f, 0.0f)
        val classDataManager: ClassDataManager = ClassDataManager.getInstance()
        val dataCreateManager = classDataManager.mDataCreateManager
        if (dataCreateManager != null) {
            val dataTransformMoveData: BaseDataTransformMoveData? =
                dataCreateManager.byGroupIdFindDataTransformMoveData(0L)
            dataTransformMoveData?.handlerDragVideo(false, moveData)
        }
    }
    
    fun handlerAutoLayout(
        type: String,
        showInWhiteboard: Boolean,
        videoStatus: List<SignalVideoMoveData>?
    ) {
        // A null or empty list only logs a warning, and the stored state and listener stay
        // untouched.
        if (videoStatus.isNullOrEmpty()) {
            LogUtils.w(TAG, "handlerAutoLayout videoStatus isEmpty")
            return
        }
        for (signalVideoMoveData in videoStatus) {
            val uid = signalVideoMoveData.uid
            val uidLong = uid?.toLongOrNull()
            // Uids that are non-numeric or equal to -1 are skipped. Uid 0 passes this check but is
            // then dropped by updateData unless it is in mSubMapList.
            if (uidLong == null || uidLong == -1L) {
                LogUtils.e(TAG, "handlerAutoLayout uid is invalid: ${signalVideoMoveData.uid}")
                continue
            }
            // These fields are set on the caller's objects themselves, and the same objects are
            // what get stored.
            signalVideoMoveData.isVideoLayoutAuto = true
            signalVideoMoveData.isVisible = showInWhiteboard
            // A uid already in the sub map is written to mMoveDataMap with f = 6 whatever the
            // type, even "videoOnScreen". Sort order is not updated here.
            if (mSubMapList.containsKey(uidLong)) {
                signalVideoMoveData.f = 6
                mMoveDataMap[uidLong] = signalVideoMoveData
            } else {
                updateData(type, uidLong, signalVideoMoveData)
            }
            if (mSingleListener != null) {
                val moveDataChangeIml = mSingleListener as OnMoveDataChangeIml
                moveDataChangeIml.onSysAutoLayout(
                    type, uidLong,
                    signalVideoMoveData.isVideoLayoutAuto, showInWhiteboard, signalVideoMoveData
                )
            }
        }
    }
}
