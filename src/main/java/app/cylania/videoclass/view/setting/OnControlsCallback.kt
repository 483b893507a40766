/*
 * Callbacks for three control actions: returning to seat, muting all, and cancelling all pens.
 */
package app.cylania.videoclass.view.setting

interface OnControlsCallback {
    fun onBackToSeat()
    fun onAllMute()
    fun onCancelAllPen()
}
