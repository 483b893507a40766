package app.cylania.videoclass.view.calssVideo.factory

import app.cylania.videoclass.view.video.VideoItemView

/**
 * 视频item View池子
 */
interface Pool {
    /**
     * 创建一个指定id的View
     */
    fun create(uId: Long): VideoItemView

    /**
     * 释放一个View
     */
    fun release(uId: Long)

    /**
     * 重用一个View
     */
    fun reset(oUId: Long, nUId: Long): VideoItemView?

    /**
     * 统一获取一个item view
     */
    fun acquire(uId: Long): VideoItemView?

    /**
     * 根据uId获取对应item view
     */
    operator fun get(uid: Long): VideoItemView?

    /**
     * 清除
     */
    fun clearAll()
}
