package app.cylania.videoclass.view.srceen

import app.cylania.videoclass.control.classdata.data.ScreenData

/**
 * Screen layout events whose default bodies are empty, so implementers override only what they
 * need.
 */
interface OnScreenCallback {
    fun onLayoutChangeUpdateUI() {}
    fun onVideoSizeChange(screenData: ScreenData) {}
    fun onLayoutContainerUpdateUI(width: Int, height: Int) {}
}
