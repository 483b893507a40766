/*
 * Reacts to blackboard and video-layout events by syncing the function dialog, the function layout
 * and the nine-grid mode of the activity callback. currentBbNum is the central path: it reads
 * layout mode, blackboard count and video visibility from videoShowLayout and acts only when all
 * three are known. Video visibility changes update an open dialog, then reuse setVideoStateByMove;
 * mic, brush and reward events pass straight through.
 */
package app.cylania.videoclass.control

import ai.velmerel.sdk.utils.concurrentHashMap
import android.view.View
import app.cylania.course.entry.ClassConfigManager
import app.cylania.utils.LogUtils
import app.cylania.videoclass.control.classdata.ClassDataManager
import app.cylania.videoclass.module.UserData
import app.cylania.videoclass.view.calssVideo.LayoutMode
import app.cylania.videoclass.view.calssVideo.iml.OnBbResultCallback

class VideoBbResultCallback(val manager: ObjectInitManager) : OnBbResultCallback {
    override fun setVideoStateByMove(st: Boolean) {
        if (st) {
            //视频展示出来
            manager.mOnNeedActivityCallback?.onSetVideoShow()
        } else {
            //视频隐藏
            manager.mOnNeedActivityCallback?.onSetVideoHidden()
        }
    }

    /**
     * Registers the new size first, then uses the blackboard list size from videoShowLayout, not
     * the size argument, for all later checks.
     */
    override fun currentBbNum(size: Int) {
        manager.run {
            updateRegister(size)
            val layoutMode = videoShowLayout?.currentLayoutMode
            val blackboardNum = videoShowLayout?.mBlackboardList?.size
            val videoIsShow = videoShowLayout?.currentVideoIsShow
            if (layoutMode != null && blackboardNum != null && videoIsShow != null) {
                functionDialog?.setFunVideoClickState(blackboardNum > 0, videoIsShow)
                functionDialog?.setFunLayoutClickState(blackboardNum > 0, layoutMode)
                if (blackboardNum == 0) {
                    funLayout?.refreshBlackboardFun(blackboardNum)
                    mOnNeedActivityCallback?.onExitNineGrids()
                } else {
                    // Nine-grid mode is entered only when video is shown and currentLayoutMode is
                    // false; e.g. 2 blackboards with video shown and mode false enters it, while
                    // mode true exits.
                    if (videoIsShow && !layoutMode) {
                        mOnNeedActivityCallback?.onEnterNineGrids()
                    } else {
                        mOnNeedActivityCallback?.onExitNineGrids()
                    }
                    funLayout?.refreshBlackboardFun(blackboardNum)
                }
                //子黑板数与黑板数一致或没有黑板时收起功能列表
                val mainMoveData = ClassDataManager.instance.mDataCreateManager?.byGroupIdFindDataTransformMoveData(ClassConfigManager.enterGroupId)
                val transformMoveData = mainMoveData?.mSubMapList?.size ?: 0
                LogUtils.i(logTag(), "setOnBbResultCallback currentBbNum =${blackboardNum}num=${transformMoveData}PP=${functionDialog?.isShowIng()}")
                // && binds tighter than ||, so the panel collapses when the group's sub-map count
                // is positive and equals the blackboard count, e.g. 3 and 3, or when there are no
                // blackboards; missing move data counts as 0.
                if (transformMoveData > 0 && transformMoveData == blackboardNum || blackboardNum == 0) {
                    functionDialog?.updateFunStepDown(false)
                    if (functionDialog?.isShowIng() == true) {
                        functionDialog?.dismiss(View.GONE)
                    }
                } else {
                    // Otherwise an open dialog only moves its step to the current blackboard
                    // count.
                    if (functionDialog?.isShowIng() == true) {
                        LogUtils.i(logTag(), "setOnBbResultCallback setCurrentStepDown")
                        functionDialog?.setCurrentStepDown(blackboardNum)
                    }
                }
            }
        }
    }

    override fun layoutModeChange(currentLayoutMode: LayoutMode?) {
        val isFree = manager.videoShowLayout?.currentLayoutMode
        val size = manager.videoShowLayout?.mBlackboardList?.size
        if (isFree != null && size != null) {
            // Exits nine-grid when currentLayoutMode is true or no blackboards remain, and enters
            // it otherwise; mode and count come from videoShowLayout.
            if (isFree || (!isFree && size == 0)) {
                manager.mOnNeedActivityCallback?.onExitNineGrids()
            } else {
                manager.mOnNeedActivityCallback?.onEnterNineGrids()
            }
        } else {
            LogUtils.i(logTag(), "layoutModeChange isFree=$isFree" + "size=" + size)
        }
    }

    override fun autoMic(userData: UserData?) {
        manager.mOnNeedActivityCallback?.autoMic(userData)
    }

    override fun autoBrush(userData: UserData?) {
        manager.mOnNeedActivityCallback?.autoBrush(userData)
    }

    override fun autoRewardDistribution(platformDownAutoCup: Int, platformUpAutoCup: Int, userData: UserData?) {
        manager.mOnNeedActivityCallback?.autoRewardDistribution(platformDownAutoCup, platformUpAutoCup, userData)
    }

    override fun sendMsgOfBlackboardStatus(isEnable: Boolean) {
        manager.mOnNeedActivityCallback?.onSendMsgOfBlackboardStatus(isEnable)
    }

    override fun videoHideStateChange(isShow: Boolean) {
        // The dialog's video state is touched only while it is showing; the activity is notified
        // either way.
        if (manager.functionDialog?.isShowIng() == true) {
            manager.functionDialog?.setCurrentVideo(isShow)
        }
        LogUtils.i(logTag(), "setVideo=== videoHideStateChange")
        setVideoStateByMove(isShow)
    }

    // Log tag from the simple class name, cached by full class name
    private fun logTag(): String {
        val clazzName = javaClass.name
        // The shared map is cleared once it holds more than 20000 entries, bounding its growth.
        if (concurrentHashMap.size > 20000) {
            concurrentHashMap.clear()
        }
        var tag = concurrentHashMap[clazzName]
        if (tag == null) {
            val dotIndex = clazzName.lastIndexOf(".")
            // Searches for $ only after the last dot, so nested class names are cut at the first
            // $; e.g. a.b.Outer$Inner yields Outer.
            val dollarIndex = clazzName.indexOf("$", if (dotIndex < 0) 0 else dotIndex)
            // A name with neither separator at a positive index is kept whole.
            tag = if (dotIndex <= 0 && dollarIndex <= 0) {
                clazzName
            } else {
                clazzName.substring(if (dotIndex < 0) 0 else dotIndex + 1, if (dollarIndex < 0) clazzName.length else dollarIndex)
            }
            concurrentHashMap[clazzName] = tag!!
        }
        return tag!!
    }
}
