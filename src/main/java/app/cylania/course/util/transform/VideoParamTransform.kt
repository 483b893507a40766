/*
 * Maps text settings to video kit enum values: only the exact string "FORCE_H264" becomes the AVC
 * mime type, and each of eight fixed resolution strings becomes its matching Resolution, with any
 * other text giving null. One lazily created instance is shared through getInstance() or the
 * instance property, built under double-checked locking on the class object.
 */
package app.cylania.course.util.transform

import ai.velmerel.kit.video.MimeType
import ai.velmerel.kit.video.Resolution
import app.cylania.utils.StringUtils

class VideoParamTransform : OnTransformInterface {

    companion object {
        /**
         * Volatile so that a thread reading a non-null reference outside the lock sees a fully
         * constructed object.
         */
        @Volatile
        var mVideoParamTransform: VideoParamTransform? = null
        fun getInstance(): VideoParamTransform? {
            if (mVideoParamTransform == null) {
                synchronized(VideoParamTransform::class.java) {
                    // Checked again inside the lock so two threads racing past the first check
                    // create only one instance.
                    if (mVideoParamTransform == null) {
                        mVideoParamTransform = VideoParamTransform()
                    }
                }
            }
            return mVideoParamTransform
        }

        // Property form of getInstance(), as Kotlin callers write it.
        val instance: VideoParamTransform?
            @JvmName("instanceValue") get() = getInstance()
    }

    override fun transformMimeType(text: String): MimeType? {
        // The match is exact and case-sensitive, so "force_h264" returns null.
        if (text == "" || "FORCE_H264" != text) {
            return null
        }
        return MimeType.AVC
    }

    override fun transformResolution(text: String): Resolution? {
        if (StringUtils.isEmpty(text)) {
            return null
        } else {
            return if ("RESOLUTION_180P" == text) {
                Resolution.R180P
            } else if ("RESOLUTION_240P" == text) {
                Resolution.R240P
            } else if ("RESOLUTION_360P" == text) {
                Resolution.R360P
            } else if ("RESOLUTION_480P" == text) {
                Resolution.R480P
            } else if ("RESOLUTION_720P" == text) {
                Resolution.R720P
            } else if ("RESOLUTION_1080P" == text) {
                Resolution.R1080P
            } else if ("RESOLUTION_R2K" == text) {
                Resolution.R2K
            } else if ("RESOLUTION_4K" == text) {
                Resolution.R4K
            } else {
                // Unlisted text, including one that differs only in case, gives null.
                null
            }
        }
    }
}
