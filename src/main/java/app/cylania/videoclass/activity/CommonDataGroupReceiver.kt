/*
 * Answers group preview requests by sending a thumbnail of the activity's video container to the
 * requesting uid, but only while the activity is in the foreground. A new screenshot is started at
 * most once per 10 seconds, and stored bytes are resent in between.
 */
package app.cylania.videoclass.activity

import app.cylania.course.entry.ClassConfigManager
import app.cylania.utils.BitmapUtils
import app.cylania.videoclass.control.classdata.group.IGroupReceiveListener
import app.cylania.videoclass.helper.SingnalSendHandler

import unnamed.ThumbnailCallback

class CommonDataGroupReceiver(private val activity: VideoAroundClassActivity) : IGroupReceiveListener {
    /**
     * Holds the last thumbnail bytes and is empty until some are stored; bitmapBytes reads and
     * writes this same field.
     */
    var previewData = byteArrayOf()
    var bitmapBytes: ByteArray
        get() = previewData
        set(value) { previewData = value }
    var lastScreenshotTime: Long = 0
    override fun onSyncPreview(uid: Long) {
        val currentTime = System.currentTimeMillis()
        if (activity.isForeground()) {
            // Take a fresh thumbnail at most every 10 s, otherwise resend the last one
            if (currentTime - lastScreenshotTime > 10000L) {
                // The time is recorded before the capture is started, so requests within the next
                // 10 s take the resend branch, whether or not this capture has stored bytes yet.
                lastScreenshotTime = currentTime
                BitmapUtils.getScreenshotThumbnail(activity, activity.binding.llAroundVideoContainer, ThumbnailCallback(this, uid))
            } else {
                // The resend is skipped when no thumbnail is stored or enterGroupId is 0.
                if (previewData.isNotEmpty() && ClassConfigManager.enterGroupId != 0L) SingnalSendHandler.getInstance().sendResponsePreview(previewData, uid)
            }
        }
    }
}
