/*
 * Handles three kinds of callback with one object: a timer tick, a captured bitmap and a new
 * camera texture frame. What target and value mean depends on which callback fires and, for the
 * timer, on type. action casts target to a class chosen by type. callback sends each non-null
 * bitmap to another thread through DispatchRunnable with code 6. onFrameAvailable treats target as
 * a video session and draws the frame into its view.
 */
package unnamed

import ai.velmerel.kit.video.YCKVideoSessionIn
import ai.velmerel.kit.video.wrapper.TextureWrapper

import android.graphics.Bitmap
import android.graphics.SurfaceTexture


import app.cylania.utils.BitmapUtils
import app.cylania.utils.ThreadUtil
import app.cylania.videoclass.control.classdata.ClassUserDataChangeManager
import app.cylania.videoclass.helper.SingnalSendHandler
import app.cylania.videoclass.module.UserData
import app.cylania.videoclass.view.register.RegisterListLayout
import app.cylania.videoclass.view.shareBrowser.ShareBrowserWindow
import app.cylania.videoclass.view.timer.RxTimer


class CallbackHandler : RxTimer.RxAction,
    BitmapUtils.IBitmapCallback, TextureWrapper.Callback {
    /**
     * Only read in action, where it chooses the branch and so also decides the class target is
     * cast to.
     */
    val type: Int
    val value: Long
    /**
     * Each branch casts this with a hard cast, so a type and target that do not match throw
     * ClassCastException when the callback fires.
     */
    val target: Any?

    constructor(target: Any?, value: Long, type: Int) {
        this.type = type
        this.target = target
        this.value = value
    }

    /**
     * Types 0, 1 and 2 have their own branches; other types do nothing here.
     */
    override fun action(aLong: Long) {
        when (type) {
            0 -> {
                val manager = target as ClassUserDataChangeManager
                SingnalSendHandler.instance.sendStartPrivateChat(manager.dataTransformUserData.mPrivateChatList, value)
            }

            1 -> {
                val layout = target as RegisterListLayout
                layout.mRegisterListAdapter.findMeSelected(false)
                // value is used as the key into userMap; a missing key yields null, which the
                // nullable cast accepts and passes to setData.
                layout.setData(layout.userMap[value] as UserData?, false)
                layout.findMeTimer?.cancel()
            }

            2 -> {
                val window = target as ShareBrowserWindow
                window.onTimerAction(value)
            }
        }
    }

    override fun callback(bitmap: Bitmap?) {
        // target is the class fragment that takes the captured picture; value != 0 shows it.
        val listener = target
        if (bitmap != null) {
            // value is turned into a flag, so 0 gives false and any other value, such as 1 or -3,
            // gives true; a null bitmap is dropped and nothing is dispatched.
            ThreadUtil.runOnThread(DispatchRunnable(6, listener, bitmap, value != 0L))
        }
    }

    override fun onFrameAvailable(texture: SurfaceTexture): Boolean {
        val session = target as YCKVideoSessionIn
        val view = session.getView()
        // Returns false without drawing when there is no view or it refuses to draw; otherwise it
        // draws, notifies the listener if one is set, and returns true.
        return if (view != null && view.canDraw()) {
            view.draw(texture)
            session.listener?.decoderOutputVideoData(null, value)
            true
        } else {
            false
        }
    }
}
