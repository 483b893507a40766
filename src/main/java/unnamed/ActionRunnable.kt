/*
 * A Runnable whose kind picks one of several unrelated actions, with target cast to the type that
 * action needs and value read as a wait time, a user id or a bitrate. Kinds 1 and 2 block on an
 * event pipeline's lock. Kind 3 switches the current account and refreshes its token, and kind 5
 * changes a video encoder's bitrate. Every other kind updates a video tile's camera cover.
 */
package unnamed

import ai.velmerel.kit.data.doodle.utils.pipline.impl.EventPipeline as DoodleEventPipeline
import ai.velmerel.kit.video.VideoEncoder
import ai.velmerel.sdk.debug.NeuLog
import ai.velmerel.sdk.pipline.impl.EventPipeline
import ai.velmerel.sdk.utils.logI
import android.os.Bundle
import android.view.View
import app.cylania.utils.LogUtils
import app.cylania.videoclass.module.signal.CameraCoverData
import app.cylania.videoclass.view.video.VideoItemView
import com.velmerel.account.NeuAccount
import com.velmerel.account.SwitchUserCallback
import com.velmerel.account.entity.AccountEntry
import com.velmerel.account.interf.IRefreshTokenStatus

/**
 * Each kind must be paired with a target of the matching type, because the branches cast target
 * unchecked and a mismatch throws ClassCastException.
 */
class ActionRunnable(val target: Any?, val value: Long, val kind: Int) : Runnable {

    /**
     * Builds a kind 3 action, where value is the uid to switch to and the status callback becomes
     * the target.
     */
    constructor(value: Long, statusCallback: IRefreshTokenStatus) : this(statusCallback, value, 3)

    override fun run() {
        when (kind) {
            1 -> {
                val pipeline = target as EventPipeline
                // Object.wait needs the lock's monitor held or it throws
                // IllegalMonitorStateException. It returns on a notify or after value
                // milliseconds, and a value of 0 waits until notified.
                synchronized(pipeline.lock) {
                    (pipeline.lock as java.lang.Object).wait(value)
                }
            }

            2 -> {
                // Same wait as kind 1, on the doodle pipeline's lock.
                val pipeline = target as DoodleEventPipeline
                synchronized(pipeline.lock) {
                    (pipeline.lock as java.lang.Object).wait(value)
                }
            }

            3 -> {
                // Scans the local users in order and stops at the first entry whose uid equals
                // value; if the users run out, accountEntry is left null.
                val iterator = NeuAccount.localUsers.iterator()
                var accountEntry: AccountEntry?
                do {
                    if (!iterator.hasNext()) {
                        accountEntry = null
                        break
                    }
                    accountEntry = iterator.next() as AccountEntry
                } while (accountEntry!!.uid != value)
                if (accountEntry == null) {
                    NeuAccount.logI("cannot find the user that uid == %d", value)
                } else {
                    NeuAccount.mCurrentUser = accountEntry
                    NeuAccount.refreshToken(SwitchUserCallback(target as IRefreshTokenStatus), true)
                }
            }


            5 -> {
                val videoEncoder = target as VideoEncoder
                val bundle = Bundle()
                // value is narrowed with toInt, keeping only its low 32 bits. "video-bitrate" is
                // the MediaCodec key for changing bitrate on a running codec through
                // setParameters.
                bundle.putInt("video-bitrate", value.toInt())
                val mediaCodec = videoEncoder.codec
                if (mediaCodec != null) {
                    try {
                        mediaCodec.setParameters(bundle)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        NeuLog.wTag("VideoEncoder", "encode codec set bitrate failed.%s", e)
                    }
                }
            }

            else -> {
                // Here value is a user id; for example 42 is looked up in the cover list as the
                // string "42".
                val videoItemView = target as VideoItemView
                val cameraCloseView = videoItemView.cameraCloseView
                // Nothing happens unless the close view is showing.
                if (cameraCloseView != null && cameraCloseView.visibility == View.VISIBLE) {
                    val userData = videoItemView.userData
                    if (userData != null) {
                        val cameraCoverList = userData.mCameraCoverList
                        if (cameraCoverList.contains(value.toString())) {
                            LogUtils.i("VideoItemView", "hideFixedItemView==")
                            cameraCoverList.remove(value.toString())
                            videoItemView.setCameraCover(CameraCoverData(CommonUtils.concatLongAndString(value, ""), false))
                        }
                        val userDataById = userData.getUserDataById(value)
                        if (userDataById != null && userDataById.isOpenCamera) {
                            val cameraCloseView2 = videoItemView.cameraCloseView
                            if (cameraCloseView2 != null) {
                                // Set only when that user's camera is open.
                                cameraCloseView2.visibility = View.GONE
                            }
                        }
                    }
                }
            }
        }
    }
}
