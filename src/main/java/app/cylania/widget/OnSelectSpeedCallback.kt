/*
 * Callback that receives the speed picked from the speed list.
 */
package app.cylania.widget

fun interface OnSelectSpeedCallback {

    fun onSelectSpeed(speed: FloatAudioPlayerWindow.PlaybackSpeed)
}
