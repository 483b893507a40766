/*
 * Abstract holder of listener registrations, shared by subclasses that dispatch class data events.
 * Listeners sit in a list with no duplicates. One separate single-listener slot sits beside that
 * list, along with the group id last passed when that slot was set or cleared.
 */
package app.cylania.videoclass.control.classdata.iml

import app.cylania.utils.LogUtils

/**
 * Subclasses override the open methods to change how registration works; the state itself is
 * public.
 */
abstract class OnBaseListener {
    private val logTag: String = "OnBaseListener"

    /**
     * 接口集合
     */
    val mListener: ArrayList<IBaseListener> = arrayListOf()


    /**
     * 点对点的接口
     */
    var mSingleListener: IBaseListener ? = null

    /**
     * Written by both addSingleListeners and removeSingleListener. unBindAllListener leaves it
     * unchanged.
     */
    var gourpId : Long = 0

    /**
     * 添加监听
     * @param listener IBaseListener
     */
    open fun addListeners(listener: IBaseListener) {
        // The check uses equals, so adding the same listener twice keeps a single entry.
        if (!mListener.contains(listener)) {
            mListener.add(listener)
        }
    }

    /**
     * 添加点对点监听  只能被获取
     * @param listener IBaseListener
     */
    open fun addSingleListeners(listener: IBaseListener, groupId: Long) {
        this.gourpId = groupId
        LogUtils.i(logTag, "addSingleListeners==groupId==$groupId}")
        // Replaces any earlier single listener without notice.
        mSingleListener = listener
    }

    /**
     * 移除监听
     * @param listener IBaseListener
     */
    open fun removeListener(listener: IBaseListener) {
        mListener.remove(listener)
    }

    /**
     * 移除单一接口
     */
    open fun removeSingleListener( groupId: Long) {
        this.gourpId = groupId
        LogUtils.i(logTag, "removeSingleListener==groupId=$groupId")
        // The slot is cleared whichever groupId is passed; the id is only stored and logged.
        mSingleListener = null
    }

    /**
     * 取消所有监听
     */
    open fun unBindAllListener() {
        // Empties both the list and the single slot.
        mListener.clear()
        mSingleListener = null
    }

}
