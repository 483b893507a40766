/*
 * Declares lookup, update and removal of WindowData, keyed by a nullable window id.
 */
package app.cylania.videoclass.control.classdata.iml

import app.cylania.videoclass.module.WindowData

interface OnWindowDataIml {
    fun getWindowDataByWId(wId: Long?): WindowData?
    fun updataData(wId: Long?, windowData: WindowData)
    fun removeData()
    fun removeDataById(wId: Long?)
}
