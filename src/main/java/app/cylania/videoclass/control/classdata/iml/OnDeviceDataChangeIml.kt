package app.cylania.videoclass.control.classdata.iml

import app.cylania.videoclass.module.DeviceEntity

/**
 * 设备改变
 */
interface OnDeviceDataChangeIml {
    /**
     * 当用户移除当前的设备
     *
     * @param uID Long
     */
    fun remove(uID: Long)

    /**
     * 当前设备发生改变
     *
     * @param uID Long
     * @param info DeviceEntity
     */
    fun changeInfo(uID: Long, info: DeviceEntity)
}
