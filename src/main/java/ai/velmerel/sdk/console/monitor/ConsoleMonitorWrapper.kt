/*
 * Turns one poll's audio and video data into new row values, asking ConsoleConfig.monitorValue for
 * the value of each row id.
 */
package ai.velmerel.sdk.console.monitor

import ai.velmerel.sdk.console.config.ConsoleConfig
import ai.velmerel.sdk.sdwan.monitor.AudioInTimeData
import ai.velmerel.sdk.sdwan.monitor.VideoInTimeData
import ai.velmerel.sdk.utils.logE

class ConsoleMonitorWrapper {
    companion object

    fun convert(mAdapter: ConsoleMonitorAdapter, audio: AudioInTimeData, video: VideoInTimeData) {
        try {
            mAdapter.updateInTimeData { item ->
                item.copy(currentValue = ConsoleConfig.monitorValue(item.id, audio, video))
            }
        } catch (e: Exception) {
            logE(e)
        }
    }
}
