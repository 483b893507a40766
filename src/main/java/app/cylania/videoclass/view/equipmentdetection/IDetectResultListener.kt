/*
 * Contract for reporting a finished detection result, or a restart.
 */
package app.cylania.videoclass.view.equipmentdetection

interface IDetectResultListener {
    fun onFinishDetect(detectResult:String)
    fun onRestartDetect()
}
