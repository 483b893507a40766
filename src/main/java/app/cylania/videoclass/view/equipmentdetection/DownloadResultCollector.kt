/*
 * Handles one download's outcome within a batch. Each Success or Error bumps a completion count
 * held in a Ref box, and successes compete for the shortest duration measured from their own start
 * time. When the count reaches totalCount, onComplete receives the fastest duration and its URL.
 */
package app.cylania.videoclass.view.equipmentdetection

import app.cylania.utils.LogUtils

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.flow.FlowCollector

// 收集结果的 FlowCollector
class DownloadResultCollector(private val completedCount: Ref.IntRef, private val url: String,
                              private val fastestDuration: Ref.LongRef, private val fastestUrl: Ref.ObjectRef<String?>,
                              private val totalCount: Int, private val onComplete: (Long, String?) -> Unit) :
    FlowCollector<DownloadState> {
    override suspend fun emit(value: DownloadState) {
        when (value) {
            is DownloadState.Success -> {
                completedCount.element++

                val endTime = System.currentTimeMillis()
                val duration = endTime - value.startTime

                LogUtils.i(NetOptionView.TAG, "success url=%s, duration=%d", url, duration)

                // A stored 0 means no success yet, so the first success is taken as is. For
                // example, 120 ms then 80 ms leaves 80 ms and the second URL.
                if (0L == fastestDuration.element) {
                    fastestDuration.element = duration
                    fastestUrl.element = url
                } else if (duration < fastestDuration.element) {
                    fastestDuration.element = duration
                    fastestUrl.element = url
                }

                // Errors count too, so onComplete fires when the last download ends even if some
                // of them failed.
                if (completedCount.element == totalCount) {
                    onComplete(fastestDuration.element, fastestUrl.element)
                }
            }

            is DownloadState.Error -> {
                completedCount.element++

                LogUtils.i(NetOptionView.TAG, "error url=%s", url)

                if (completedCount.element == totalCount) {
                    onComplete(fastestDuration.element, fastestUrl.element)
                }
            }
        }
    }
}
