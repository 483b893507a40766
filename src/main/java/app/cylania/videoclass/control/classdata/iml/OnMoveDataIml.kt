package app.cylania.videoclass.control.classdata.iml

import app.cylania.videoclass.module.signal.SignalVideoMoveData

/**
 *  description : 发消息后本地操作使用,不再收信息使用
 */
interface OnMoveDataIml {
    /**
     * uId may be null; implementers must define what a null id updates.
     */
    fun updateData(category: String, uId: Long?, moveData: SignalVideoMoveData)

    /**
     * 数据测试使用--获取数据
     * @param uId Long
     */
    fun getVideoMoveById(uId: Long?) : SignalVideoMoveData?

    /**
     * 数据测试使用--移除数据
     * @param uId Long
     */
    fun removeDataById(uId: Long?)

    fun removeData()
}
