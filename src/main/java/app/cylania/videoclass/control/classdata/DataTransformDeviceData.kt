/*
 * Keeps one DeviceEntity per user id and tells mOnDeviceDataChangeIml about replacements and
 * removals. The LinkedHashMap iterates in first-insertion order, since putting an existing key
 * again leaves its place.
 */
package app.cylania.videoclass.control.classdata

import app.cylania.utils.StringUtils
import app.cylania.videoclass.control.classdata.iml.OnDeviceDataChangeIml
import app.cylania.videoclass.module.DeviceEntity
import app.cylania.videoclass.module.MemberInfoEntity

class DataTransformDeviceData {
    var mMembersMap: HashMap<Long, DeviceEntity> = LinkedHashMap()
    var mOnDeviceDataChangeIml: OnDeviceDataChangeIml? = null

    fun byIdFindData(uId: Long): DeviceEntity? {
        return mMembersMap[uId]
    }

    /**
     * Runs only when the deviceId passes StringUtils.isNotNull; an existing entity is updated in
     * place, deviceType is set only at creation, and no listener is told.
     */
    fun updateDeviceInfo(uId: Long, info: MemberInfoEntity) {
        if (StringUtils.isNotNull(info.deviceId)) {
            var mDeviceEntity = byIdFindData(uId)
            if (mDeviceEntity == null) {
                mDeviceEntity = DeviceEntity(uId, info.deviceType)
            }
            mDeviceEntity.deviceId = info.deviceId
            mDeviceEntity.appVersion = info.appVersion
            mMembersMap[uId] = mDeviceEntity
        }
    }

    /**
     * Identity fields already stored win over the incoming ones, which are overwritten on info
     * itself before it replaces the entry.
     */
    fun updateDeviceInfo(uId: Long, info: DeviceEntity) {
        val preDataDevice = byIdFindData(uId)
        if (preDataDevice != null) {
            info.deviceType = preDataDevice.deviceType
            info.deviceId = preDataDevice.deviceId
            info.uid = preDataDevice.uid
            info.appVersion = preDataDevice.appVersion
        }
        mMembersMap[uId] = info
        mOnDeviceDataChangeIml?.changeInfo(uId, info)
    }

    fun removeDeviceInfo(uId: Long) {
        mMembersMap.remove(uId)
        mOnDeviceDataChangeIml?.remove(uId)
    }

    fun setClassDeviceDataChangeManager(callback: OnDeviceDataChangeIml?) {
        this.mOnDeviceDataChangeIml = callback
    }

    /**
     * Clears without notifying the listener.
     */
    fun unBinder() {
        mMembersMap.clear()
    }
}
