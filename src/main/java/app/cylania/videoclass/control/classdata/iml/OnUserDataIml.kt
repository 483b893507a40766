package app.cylania.videoclass.control.classdata.iml

import app.cylania.videoclass.module.UserData

/**
 *  description : 一般操作使用
 */
interface OnUserDataIml {

    /**
     * Both the id and the result are nullable; callers must handle a missing user.
     */
    fun getUserDataById(uId: Long?) : UserData?
    /**
     * 初始化更新，老师登录
     * @param uId Long
     * @param userData UserData
     */
    fun updataData(uId: Long?, userData: UserData)

    /**
     * 清除数据
     * @param uId Long
     */
    fun removeDataById(uId: Long?, reasonCode: Int)


    /**
     * 清除数据
     */
    fun removeData()
}
