/*
 * Builds SignalVideoMoveData records for video drag, zoom, table placement, return-to-seat, hide
 * and layout actions, keeps them in the inherited move-data map and sort list, and sends them
 * through SingnalSendHandler. Most sending methods do nothing unless
 * ClassConfigManager.isAllowDragVideo is set and the caller passes isContrl true. In column, row
 * and float seat modes, records are stored under "videoOnScreen" instead of "video", and table and
 * move coordinates are shifted by the screen offsets first. The go-back, sub-camera and
 * updateTableViewItem paths only change local state and send no signal.
 */
package app.cylania.videoclass.control.classdata

import app.cylania.ConstantUtils
import app.cylania.course.entry.ClassConfigManager
import app.cylania.utils.LogUtils
import app.cylania.videoclass.control.classdata.iml.OnMoveDataChangeIml
import app.cylania.videoclass.helper.SingnalSendHandler
import app.cylania.videoclass.module.signal.SignalVideoMoveData

class DataTransformMoveData : BaseDataTransformMoveData(){

    /**
     * Applies the hide state locally through handlerVideoHide before signalling it.
     */
    fun sendVideoHidden(isContrl: Boolean, isHidden: Boolean) {
        if (ClassConfigManager.isAllowDragVideo && isContrl) {
            handlerVideoHide(isContrl, isHidden)
            SingnalSendHandler.getInstance().sendVideoHidden(isHidden)
        }
    }
    /**
     * In seat modes, offsets are subtracted before clamping. For example, with x = 30 and offsetX
     * = 40, ux is -10, which is stored as 0. In row drawer mode the seat height is also
     * subtracted: y = 200, offsetY = 50 and seat height 100 give 50.
     */
    fun sendTableInfo(isContrl: Boolean, uId: Long,w : Int, h : Int, x : Float, y : Float, uIds : List<String>?, videoLayoutAuto : Boolean) {
        if (ClassConfigManager.isAllowDragVideo && isContrl) {
            val item = getVideoMoveById(uId)
            var ux = x
            var uy = y
            if (ConstantUtils.isSeatModeInColumn()||ConstantUtils.isSeatModeInRow()||ConstantUtils.isSeatModeInFloat()) {
                val mScreenData = ClassConfigManager.screenData
                if (ConstantUtils.isSeatModeInRow() && ClassConfigManager.actualSeatDrawerMode) {
                    uy = uy - mScreenData.offsetY - CalculateCourseUtils.getInstance().mSeatHeight
                } else {
                    uy -= mScreenData.offsetY
                }
                ux -= mScreenData.offsetX
            }
            // positions never go below zero
            val clampedX = if (ux < 0f) 0f else ux
            val clampedY = if (uy < 0f) 0f else uy
            val data = CalculateCourseUtils.getInstance().createVideoMoveData(item, 1, uId, w,h, clampedX, clampedY)
            data.isVideoLayoutAuto = videoLayoutAuto
            data.isVisible = true
            data.isMax = true
            data.uids = uIds
            // Only an id with no stored record is stored and appended to the sort list; an
            // existing record is not re-stored here.
            if (item == null) {
                if(ConstantUtils.isSeatModeInColumn()||ConstantUtils.isSeatModeInRow()||ConstantUtils.isSeatModeInFloat()){
                    updateData("videoOnScreen", uId, data)
                }else{
                    updateData("video",uId,data)
                }
                updateSortList(uId)
            }
            // Sent without the frequency-control flag, unlike move and zoom.
            SingnalSendHandler.getInstance().sendMoveData(moveData = data)
        }
    }
    /**
     * Unlike sendTableInfo, the shifted coordinates are not clamped, so they can go negative.
     */
    fun sendMoveInfo(isContrl: Boolean, uId: Long, w: Int, h: Int, x: Float, y: Float, videoLayoutAuto : Boolean,isForceAllowSend : Boolean) {
        if (ClassConfigManager.isAllowDragVideo && isContrl) {
            val item = getVideoMoveById(uId)
            val data: SignalVideoMoveData
            if(ConstantUtils.isSeatModeInRow() || ConstantUtils.isSeatModeInColumn() || ConstantUtils.isSeatModeInFloat()){
                val mScreenData = ClassConfigManager.mScreenData
                // When screenVideoWidth is 0, the raw x and y are used with the overload that
                // takes no width, so no offset is applied.
                if(mScreenData.screenVideoWidth == 0){
                    data = CalculateCourseUtils.getInstance().createVideoMoveData(item, 3, uId, w, h, x, y)
                }else{
                    data = if(ClassConfigManager.actualSeatDrawerMode && ConstantUtils.isSeatModeInRow()){
                        CalculateCourseUtils.getInstance().createVideoMoveData(item, mScreenData.screenVideoWidth, 3, uId, w, h, x - mScreenData.offsetX, y - mScreenData.offsetY - CalculateCourseUtils.getInstance().mSeatHeight)
                    }else{
                        CalculateCourseUtils.getInstance().createVideoMoveData(item, mScreenData.screenVideoWidth, 3, uId, w, h, x - mScreenData.offsetX, y - mScreenData.offsetY)
                    }
                }
            }else{
                data = CalculateCourseUtils.getInstance().createVideoMoveData(item, 3, uId, w, h, x, y)
            }
            data.isVideoLayoutAuto = videoLayoutAuto
            data.isVisible = true
            if (item == null) {
                if(ConstantUtils.isSeatModeInColumn()||ConstantUtils.isSeatModeInRow()||ConstantUtils.isSeatModeInFloat()){
                    updateData("videoOnScreen", uId, data)
                }else{
                    updateData("video",uId,data)
                }
                updateSortList(uId)
            }
            // The same force flag goes to setActionEnd on the record and to sendMoveData, which
            // runs with frequency control on.
            data.setActionEnd(isForceAllowSend)
            SingnalSendHandler.getInstance().sendMoveData(isNeedControlFrequency = true, isForceAllowSend = isForceAllowSend, moveData = data)
        }
    }
    /**
     * Coordinates are passed as received, with no seat-mode offset conversion.
     */
    fun sendZoomInfo(isContrl: Boolean, uId: Long, w : Int, h : Int, x : Float, y : Float, videoLayoutAuto : Boolean,isForceAllowSend : Boolean) {
        if (ClassConfigManager.isAllowDragVideo && isContrl) {
            val item = getVideoMoveById(uId)
            val data = CalculateCourseUtils.getInstance().createVideoMoveData(item, 2, uId,w,h ,x, y)
            data.isVideoLayoutAuto = videoLayoutAuto
            data.isVisible = true
            if (item == null) {
                if(ConstantUtils.isSeatModeInColumn()||ConstantUtils.isSeatModeInRow()||ConstantUtils.isSeatModeInFloat()){
                    updateData("videoOnScreen", uId, data)
                }else{
                    updateData("video",uId,data)
                }
                updateSortList(uId)
            }
            data.setActionEnd(isForceAllowSend)
            SingnalSendHandler.getInstance().sendMoveData(isNeedControlFrequency = true, isForceAllowSend = isForceAllowSend, moveData = data)
        }
    }
    /**
     * There is no permission gate and no signal. The record is applied locally with isContrl
     * false, and the stored data is not removed here.
     */
    fun sendGoBackInfo(uId: Long) {
        val existingData = getVideoMoveById(uId)
        val data = CalculateCourseUtils.getInstance().createVideoMoveData(existingData, 4, uId, 0, 0, 0f, 0f)
        data.isVisible = true
        handlerDragVideo(false, data)
    }
    /**
     * Local-only reset for all videos, using id 0. Sub cameras are hidden before the drag handler
     * runs.
     */
    fun sendAllGoBackInfo(){
        val data : SignalVideoMoveData = CalculateCourseUtils.getInstance().createVideoMoveData(null, 5, 0, 0, 0, 0f, 0f);
        data.isVisible = true
        hideSub()
        handlerDragVideo(false, data)
    }
    /**
     * Its name differs from sendAllGoBackInfo only in letter case. This gated version applies the
     * reset locally and also signals it.
     */
    fun sendAllGobackInfo(isContrl: Boolean){
        if (ClassConfigManager.isAllowDragVideo && isContrl) {
            val data : SignalVideoMoveData = CalculateCourseUtils.getInstance().createVideoMoveData(null, 5, 0, 0, 0, 0f, 0f);
            data.isVisible = true
            handlerDragVideo(isContrl, data)
            SingnalSendHandler.getInstance().sendMoveData(moveData = data)
        }
    }
    /**
     * The signal carries the given uid list and is sent before the local record and sort entry are
     * removed.
     */
    fun sendGoSeatInfo(isContrl: Boolean, uId: Long, list : List<String>, videoLayoutAuto : Boolean) {
        if (ClassConfigManager.isAllowDragVideo && isContrl) {
            val existingData = getVideoMoveById(uId)
            val data = CalculateCourseUtils.getInstance().createVideoMoveData(existingData, 4, uId, 0, 0, 0f, 0f)
            data.isVideoLayoutAuto = videoLayoutAuto
            data.isVisible = true
            data.uids = list
            SingnalSendHandler.getInstance().sendMoveData(moveData = data)
            removeDataById(uId)
            removeSortList(uId)
        }
    }
    /**
     * Sends an empty uid list, and removes the local record and sort entry before sending.
     */
    fun sendGoSeatInfo(isContrl: Boolean, uId: Long, videoLayoutAuto : Boolean) {
        if (ClassConfigManager.isAllowDragVideo && isContrl) {
            val existingData = getVideoMoveById(uId)
            val data = CalculateCourseUtils.getInstance().createVideoMoveData(existingData, 4, uId, 0, 0, 0f, 0f)
            data.isVideoLayoutAuto = videoLayoutAuto
            data.isVisible = true
            data.uids = emptyList()
            removeDataById(uId)
            removeSortList(uId)
            SingnalSendHandler.getInstance().sendMoveData(moveData = data)
        }
    }

    /**
     * The layout change is applied locally before it is signalled.
     */
    fun sendChangeLayout(isContrl: Boolean, currentLayoutMode: Boolean) {
        if (ClassConfigManager.isAllowDragVideo && isContrl) {
            handlerVideoLayout(isContrl, currentLayoutMode)
            SingnalSendHandler.getInstance().sendChangeLayout(currentLayoutMode)
        }
    }
    /**
     * Delegates to ClassDataManager with 0 as the first argument.
     */
    fun refreshSys(isGroup:Boolean) {
        LogUtils.debugI(TAG,"testBB refreshSys11")
        ClassDataManager.getInstance().refreshSys(0, isGroup)
    }
    /**
     * Re-adds a camera for each key in mSubMapList by calling the single-id overload.
     */
    fun addSubCamera() {
        for (key in mSubMapList.keys) {
            addSubCamera(key)
        }
    }
    /**
     * Keeps the stored record's f, or uses 1 when there is none. It always stores the record and
     * updates the sort list, ignores the permission gate, and sends nothing.
     */
    fun updateTableViewItem(uId: Long, w : Int, h : Int, x : Float, y : Float) {
        val item = getVideoMoveById(uId)
        val f =item?.f ?: 1
        val data = CalculateCourseUtils.getInstance().createVideoMoveData(item, f, uId,w,h ,x,y)
        if (ConstantUtils.isSeatModeInColumn()||ConstantUtils.isSeatModeInRow()||ConstantUtils.isSeatModeInFloat()) {
            updateData("videoOnScreen", uId, data)
        }else{
            updateData("video", uId, data)
        }
        updateSortList(uId)
    }
    /**
     * Exits when there is no listener or no sub entries. It hides cameras only while a group is
     * starting and enterGroupId is nonzero.
     */
    fun hideSub() {
        if (mSingleListener == null) {
            return
        }
        if(mSubMapList.size == 0){
            return
        }
        if (ClassConfigManager.isGroupStarting() && ClassConfigManager.enterGroupId != 0L) {
            for (key in mSubMapList.keys) {
                (mSingleListener as OnMoveDataChangeIml).hideSubCamera(key)
            }
        }
    }
    /**
     * Sub cameras are hidden before the listener removes the blackboard view.
     */
    fun onlyRemoveBlackboardView(){
        if (mSingleListener == null) {
            return
        }
        hideSub()
        (mSingleListener as OnMoveDataChangeIml).onOnlyRemoveBlackboardView()
    }
    /**
     * Falls back to a new record with f = 6 when none is stored, then applies it locally without
     * signalling.
     */
    fun addSubCamera(uid: Long) {
        var data = getVideoMoveById(uid)
        if(data == null){
            data = CalculateCourseUtils.getInstance().createVideoMoveData(null, 6, uid, 0, 0, 0f, 0f)
        }
        LogUtils.i(TAG,"addSubCamera=====uid=$uid& data=$data& groupId=$gourpId")
        handlerDragVideo(isContrl = false, data)
    }
    /**
     * Builds a new list on each read from records whose f is 1, 2, 3 or 6, so records with f 4 or
     * 5 are left out. It also overwrites isVisible on the stored records themselves.
     */
    val videoStatus : MutableList<SignalVideoMoveData>
        get() {
            val videoStatusList: MutableList<SignalVideoMoveData> = ArrayList()
            videoStatusList.clear()
            for ((_, value) in mMoveDataMap) {
                if (value.f == 1 || value.f == 2 || value.f == 3 || value.f == 6) {
                    value.isVisible = !ClassConfigManager.videoHidden
                    videoStatusList.add(value)
                }
            }
            return videoStatusList
        }
    val videoLayoutAuto: Boolean
        get() = ClassConfigManager.videoLayoutAuto
    /**
     * Returns mSortList itself, so callers see the live list rather than a copy.
     */
    val videoUIdsByOrder: List<Long>
        get() {
            LogUtils.debugI(TAG,"getVideoUIdsByOrder==$mSortList,gourpId=$gourpId")
            return mSortList
        }
}
