package app.cylania.videoclass.control.classdata.group

import app.cylania.videoclass.control.classdata.iml.IBaseListener

/**
 * description ： 分组数据变化的接口
 */
interface OnGroupStateChangeListener: IBaseListener {
    /**
     * 调整到新组的Id  oldGroupId老组id newGroupId新组id uId  需要调整组的uid
     */
    fun onAdjustGroupId(oldGroupId: Long, newGroupId: Long, uId: Long) {}

    /**
     * 分组状态变化
     */
    fun onGroupStateChange(oldGroupState: Int, newGroupState: Int){}

    /**
     * 分组名称改变
     */
    fun onGroupNameChange(groupId: Long, groupName: String){}

}
