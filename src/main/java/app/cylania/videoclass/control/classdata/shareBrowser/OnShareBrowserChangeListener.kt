/*
 * Receives mark-screen events. Every callback except onUpdateMarkSize defaults to doing nothing.
 */
package app.cylania.videoclass.control.classdata.shareBrowser

import app.cylania.videoclass.control.classdata.data.ScreenData
import app.cylania.videoclass.control.classdata.iml.IBaseListener

interface OnShareBrowserChangeListener : IBaseListener {
    fun onOpenMarkScreen() = Unit
    fun onCloseMarkScreen() = Unit
    fun onHideMark() = Unit
    fun onClearMark() = Unit
    /**
     * This callback has no default body, so each implementer must handle size updates.
     */
    fun onUpdateMarkSize(
        mBWid: Long, screenData: ScreenData,
        videoScreenData: ScreenData
    )
}
