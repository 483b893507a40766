package unnamed

import ai.velmerel.sdk.sdwan.transport.fec.DataQueueIn
import ai.velmerel.sdk.utils.logD

import android.graphics.Bitmap
import android.graphics.BitmapFactory

import app.cylania.R
import app.cylania.base.NeukoEnvironment
import app.cylania.im.ChatInteractionManager
import app.cylania.utils.BitmapUtils
import app.cylania.utils.NewSpUtils
import app.cylania.utils.ThreadUtil
import app.cylania.utils.ToastUtils
import app.cylania.utils.UriUtils
import app.cylania.videoclass.activity.VideoClassFragment
import app.cylania.videoclass.view.AudioVideoPlayer
import app.cylania.videoclass.view.answer.AnswerLayout

import com.velmerel.http.NeuEnvironment

import java.io.File
import java.nio.ByteBuffer

/**
 * kind fixes the types of instance and payload, and what value means for that kind.
 */
public class DispatchRunnable(val kind: Int, val instance: Any?, val payload: Any?, val value: Boolean) :
    Runnable {

    /**
     * This constructor takes the same arguments in a different order, with kind last.
     */
    constructor(instance: Any?, payload: Comparable<*>?, value: Boolean, kind: Int) : this(kind, instance, payload, value)

    public override fun run() {
        when (kind) {
            0 -> {
                val callback = instance as PickImageCallback
                val absolutePath = (payload as File).absolutePath
                val submitState = AnswerLayout.ANSWER_STATE_SUBMIT
                val layout = callback.owner as AnswerLayout
                // images above 5 MB are rejected
                if (BitmapUtils.getImageLocalSize(absolutePath) > 5242880) {
                    ToastUtils.show(layout.context.getString(R.string.answser_sheet_image_max_data))
                } else {
                    var bitmap: Bitmap?
                    if (value) {
                        val context = layout.mContext
                        bitmap = BitmapUtils.uriToBitmap(context, UriUtils.pathToUri(absolutePath, context))
                        if (bitmap != null) {
                            bitmap = BitmapUtils.rotaingImageView(BitmapUtils.readPictureDegree(absolutePath), bitmap)
                        }
                    } else {
                        bitmap = BitmapFactory.decodeFile(absolutePath)
                    }
                    // The view update is posted to the UI thread, and bitmap may be null when
                    // decoding failed.
                    ThreadUtil.runOnUIThread(MainThreadTask(2, layout, bitmap))
                }
            }
            1 -> {
                (instance as ChatInteractionManager).updateUiCallback.banSpeak(value, payload as List<*>?)
            }
            2 -> {
                val companion = DataQueueIn.Companion
                val queue = instance as DataQueueIn
                val data = payload as ByteBuffer
                queue.logD("processDataPayload isUnicast after 200ms")
                queue.processPayload(data, value)
            }
            3 -> {
                val environment = instance as NeukoEnvironment
                val online = value
                val callBack = payload as NeukoEnvironment.ICallBack?
                NeukoEnvironment.log("start setMode " + (if (environment.useOnline) "Online" else "Offline"))
                // Two runs of this block on the same environment can't interleave the field, the
                // saved setting and the NeuEnvironment mode.
                synchronized(environment) {
                    environment.useOnline = online
                    NewSpUtils.saveData("KEY_ENVIRONMENT_IF_USE_ONLINE", online)
                    NeuEnvironment.instance().setMode(environment.useOnline)
                }
                NeukoEnvironment.log("setMode " + (if (environment.useOnline) "Online" else "Offline") + " complete")
                // The callback is optional and runs after the lock is released.
                callBack?.onComplete()
            }
            4 -> {
                val fragment = instance as VideoClassFragment
                // payload is the key into playerMap. An unknown key does nothing.
                val player = fragment.playerMap[payload as Long?] as AudioVideoPlayer?
                if (player != null) {
                    if (value) {
                        player.showView()
                    } else {
                        player.hideViewAndPause()
                    }
                }
            }
            else -> {
                // value is the show flag, and the bitmap may be null.
                val show = value
                val bitmap = payload as Bitmap?
                VideoClassFragment.handleCapturedBitmap(instance as VideoClassFragment, show, bitmap)
            }
        }
    }
}
