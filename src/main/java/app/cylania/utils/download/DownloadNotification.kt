/*
 * Shows one ongoing, non-dismissable download notification and keeps it current from three inputs:
 * per-file byte counts from addDownloadSize, task count and total size from updateTaskNum, and a
 * one-second timer that turns counted bytes into a speed line. Every update edits the single
 * shared builder and reposts it under the same notification id, so the last writer's title, text
 * and progress are what the user sees. The timer starts in the constructor and runs until
 * cancelNotification or downloadEnd cancels it, so one of them must be called when downloads stop.
 */
package app.cylania.utils.download

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import app.cylania.R
import app.cylania.utils.notificationManagerCompat
import com.google.common.util.concurrent.AtomicLongMap
import java.util.Timer
import java.util.concurrent.atomic.AtomicInteger
import kotlin.concurrent.fixedRateTimer
import kotlin.math.max
import kotlin.math.roundToInt

class DownloadNotification(private val context: Context) {
    @Volatile
    private var taskCount = 0

    @Volatile
    private var totalSize: Long = 0L

    // Bytes read since the last speed update
    private val speedCounter = AtomicInteger()

    /**
     * Latest cumulative byte count per file path; summing it gives the overall downloaded size
     * used for the percentage.
     */
    private val downloadedSizes = AtomicLongMap.create<String>()

    private val builder: NotificationCompat.Builder
    private val speedTimer: Timer

    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val notificationChannel = NotificationChannel(CHANNEL_ID, CHANNEL_ID, importance)
            notificationChannel.apply {
                enableVibration(false)
                setSound(null, null)
            }
            context.notificationManagerCompat.createNotificationChannel(notificationChannel)
        }
        val title = context.getString(R.string.single_tasks_are_downloading, 0)
        val content = context.getString(R.string.download_speed_kb, 0)

        builder = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(title)
            .setContentText(content)
            .setOngoing(true)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
        // Evaluates to max 100 and progress 0 with the indeterminate flag, so the bar animates
        // until a real percentage is known.
        builder.setProgress(max(0, 100), max(0, -1), true)
        val notifyIntent = Intent(context, DownloadActivity::class.java)
        // FLAG_CANCEL_CURRENT drops any earlier pending intent with the same request code, so
        // tapping opens DownloadActivity through the newest one.
        val notifyPendingIntent = PendingIntent.getActivity(
            context, DOWNLOAD_NOTIFICATION_ID, notifyIntent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_CANCEL_CURRENT
        )
        builder.setContentIntent(notifyPendingIntent)
        builder.build().also {
            // Flags are set on the built notification because a swipe must not clear it while
            // downloads run.
            it.flags = Notification.FLAG_NO_CLEAR
            context.notificationManagerCompat.notify(DOWNLOAD_NOTIFICATION_ID, it)
        }
        // A non-daemon timer thread keeps running until cancel is called. With a 1000 ms period,
        // the bytes counted per tick equal bytes per second.
        speedTimer = fixedRateTimer(daemon = false, period = 1000L) {
            // getAndSet reads and resets in one step, so bytes added between the read and the
            // reset are not lost. Integer division gives 1500 bytes as 1 KB and anything under
            // 1024 as 0.
            val speedSize = speedCounter.getAndSet(0)
            val speedKB = speedSize / 1024
            updateSpeed(speedKB)
        }
    }

    private fun updateSpeed(speedKB: Int) {
        builder.setContentText(context.getString(R.string.download_speed_kb, speedKB))
        builder.build().also {
            it.flags = Notification.FLAG_NO_CLEAR
            context.notificationManagerCompat.notify(DOWNLOAD_NOTIFICATION_ID, it)
        }
    }

    @Volatile
    private var lastProgress: Int = 0
    /**
     * With no known total it shows 0 on a determinate bar. Otherwise 512 of 2048 bytes rounds to
     * 25; the notification is reposted only when the rounded percent changes, except that an exact
     * match of sum and total always posts the completed title.
     */
    fun updateProgress() {
        if (totalSize <= 0) {
            showProgress(0, false)
        } else {
            val downloadedTotalSize = downloadedSizes.sum()
            val isComplete = downloadedTotalSize == totalSize
            val percent = ((downloadedTotalSize * 1f / totalSize) * 100F).roundToInt()
            if (isComplete) {
                showProgress(percent, true)
            } else if (percent != lastProgress) {
                lastProgress = percent
                showProgress(percent, false)
            }
        }
    }

    /**
     * downloadedSize replaces the file's previous total, while readLength is only the newly read
     * chunk and feeds the speed counter. A repeated path overwrites its entry.
     */
    fun addDownloadSize(filePath: String, downloadedSize: Long, readLength: Int) {
        downloadedSizes.put(filePath, downloadedSize)
        speedCounter.addAndGet(readLength)
        updateProgress()
    }

    /**
     * A taskCount above 1 selects the plural strings; 0 or 1 uses the singular ones.
     */
    fun showProgress(percent: Int, isComplete: Boolean) {
        builder.setProgress(100, percent, false)
        if (isComplete) {
            val title =
                context.getString(if (taskCount > 1) R.string.many_tasks_download_completed else R.string.single_tasks_download_completed, taskCount)
            builder.setContentTitle(title)
        } else {
            val title =
                context.getString(if (taskCount > 1) R.string.many_tasks_are_downloading else R.string.single_tasks_are_downloading, taskCount)
            builder.setContentTitle(title)
        }

        builder.build().also {
            it.flags = Notification.FLAG_NO_CLEAR
            context.notificationManagerCompat.notify(DOWNLOAD_NOTIFICATION_ID, it)
        }
    }

    fun cancelNotification() {
        speedTimer.cancel()
        context.notificationManagerCompat.cancel(DOWNLOAD_NOTIFICATION_ID)
    }

    /**
     * Fills the bar to 100 but keeps the downloading title and leaves the notification posted;
     * only the speed timer stops.
     */
    fun downloadEnd() {
        showProgress(100, false)
        speedTimer.cancel()
    }

    /**
     * Entries whose path is not in the given list are dropped, so stale files stop counting toward
     * the sum. A null or empty list keeps every entry. The map is copied before filtering so
     * removal does not touch the map being iterated.
     */
    fun updateTaskNum(taskNum: Int, totalSize: Long, downloadFilePathKeyList: List<String>? = null) {
        taskCount = taskNum
        this.totalSize = totalSize
        if (!downloadFilePathKeyList.isNullOrEmpty()) {
            val keys =
                downloadedSizes.asMap().toMutableMap().filterKeys { !downloadFilePathKeyList.contains(it) }
            keys.forEach {
                downloadedSizes.remove(it.key)
            }
        }
        updateProgress()
    }

    private companion object {
        /**
         * Also used as the channel's user-visible name.
         */
        const val CHANNEL_ID = "Channel_DownloadNotification"
        /**
         * Shared by notify, cancel and the pending intent request code, so all of them act on one
         * notification.
         */
        const val DOWNLOAD_NOTIFICATION_ID = 12305
    }
}
