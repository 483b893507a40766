/*
 * A Runnable that picks one of many small UI, media and storage actions by kind, casting target
 * and argument to whatever that kind needs. Most kinds apply a measured size or position to a
 * view, push a JSON string into a web view through window.NVBridge.send2Js, or hand a bitmap or
 * list to a callback. Kind 0 edits the shared download task list under its lock. Kind 28 plays an
 * audio stream on the calling thread until it ends. Any kind not listed falls through to storing
 * argument as a preference.
 */
package unnamed

import ai.velmerel.kit.audio.wav.PcmStreamToWav
import ai.velmerel.kit.data.doodle.utils.image.ImageProvider
import ai.velmerel.kit.data.doodle.utils.image.ImageUtils
import ai.velmerel.kit.audio.AudioFrameShort
import android.graphics.SurfaceTexture
import ai.velmerel.kit.video.EncoderManager
import ai.velmerel.sdk.PlayTask
import ai.velmerel.sdk.debug.NeuLog
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import app.cylania.ConstantUtils
import app.cylania.account.db.entitiy.DownloadEntity
import app.cylania.account.login.ui.LoginNextActivity
import app.cylania.account.usercenter.ui.MineFragment
import app.cylania.account.usercenter.ui.help.view.FeedbackContactTimeLayout
import app.cylania.h5upload.H5UploadFileHelper
import app.cylania.home.HomeActivity
import app.cylania.im.adapter.IMAdapter
import app.cylania.umeng_push.PushUtils
import app.cylania.utils.BitmapUtils
import app.cylania.utils.LogUtils
import app.cylania.utils.Md5Utils
import app.cylania.utils.ThreadUtil
import app.cylania.utils.UIUtils
import app.cylania.videoclass.control.classdata.CalculateCourseUtils
import app.cylania.videoclass.view.GeometryView
import app.cylania.videoclass.view.pptwebview.PPTWebView
import app.cylania.videoclass.view.pptwebview.PPTX5WebView
import app.cylania.widget.dialog.common.FullControlDialog
import app.cylania.widget.dialog.common.NetStateDialog
import app.cylania.widget.dialog.common.group.drag.DragGroupLayout
import app.cylania.widget.dialog.common.group.drag.MainRoomLayout
import app.cylania.widget.dialog.common.more.MoreAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.download.service.DownloadConnection
import com.velmerel.utils.Preference
import java.io.BufferedInputStream
import java.io.File
import java.io.IOException
import java.io.InputStream

/**
 * target and argument are cast unchecked per kind, so a mismatched pair throws ClassCastException;
 * some kinds carry the receiver in argument rather than target.
 */
class DispatchRunnable4(val kind: Int, val target: Any?, val argument: Any?) : Runnable {

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (kind) {
            0 -> {
                val downloadConnection = target as DownloadConnection
                val downloadingList = argument as ArrayList<DownloadEntity>
                // Other code synchronized on activeTasks cannot interleave with this batch of
                // removals.
                synchronized(downloadConnection.activeTasks) {
                    for (next in downloadingList) {
                        val size = downloadConnection.activeTasks.size
                        // size is read before the scan, and it stays in range only because the
                        // loop breaks right after a removal. The callback gets the index the entry
                        // had, so removing the entry at 2 of 5 reports 2. Ids that are not found
                        // are skipped.
                        for (i in 0 until size) {
                            if ((downloadConnection.activeTasks[i] as DownloadEntity).id == next.id) {
                                downloadConnection.activeTasks.removeAt(i)
                                val callback = downloadConnection.callback
                                if (callback != null) {
                                    callback.removeData(next, i)
                                }
                                break
                            }
                        }
                    }
                    // Queued once per batch, after the last removal and while the lock is still
                    // held.
                    ThreadUtil.runOnUIThread(DownloadDispatchRunnable(downloadConnection, 3))
                }
            }



            3 -> {
                val mainRoom = target as MainRoomLayout
                val dragGroupLayout = argument as DragGroupLayout
                // Fills the drag layout's stored rect with the view's visible bounds in global
                // coordinates, then hands that same rect to toLayoutCoordinates; the boolean that
                // getGlobalVisibleRect returns is ignored.
                mainRoom.getGlobalVisibleRect(dragGroupLayout.mainRoomRect)
                dragGroupLayout.toLayoutCoordinates(dragGroupLayout.mainRoomRect)
            }

            4 -> {
                // Same as kind 3, for the group list and its rect.
                val mGroupRoom = target as RecyclerView
                val dragGroupLayout = argument as DragGroupLayout
                mGroupRoom.getGlobalVisibleRect(dragGroupLayout.groupRoomRect)
                dragGroupLayout.toLayoutCoordinates(dragGroupLayout.groupRoomRect)
            }

            5 -> {
                val arrayList = argument as ArrayList<*>
                // A null callback makes this a no-op; the list is cast unchecked to SurfaceTexture
                // elements.
                val surfaceTextureCallback = target as EncoderManager.SurfaceTextureCallback?
                if (surfaceTextureCallback != null) {
                    @Suppress("UNCHECKED_CAST")
                    surfaceTextureCallback.onSurfaceCreate(arrayList as List<SurfaceTexture>)
                }
            }

            6 -> {
                val viewGroup = target as ViewGroup?
                if (viewGroup != null) {
                    val frameLayout = argument as FrameLayout?
                    if (frameLayout != null) {
                        // Copies the container's current size; before the container is laid out,
                        // both values are 0.
                        val width = viewGroup.width
                        val height = viewGroup.height
                        LogUtils.i("EyecareUtils", "refreshEyeCareView=width=" + width + "height=" + height)
                        frameLayout.layoutParams = RelativeLayout.LayoutParams(width, height)
                    }
                }
            }

            7 -> {
                val timeLayout = argument as FeedbackContactTimeLayout
                // target is a flag, and the callback hears about the select layout only when it is
                // false.
                if (!(target as Boolean)) {
                    val callback = timeLayout.callback
                    if (callback != null) {
                        callback.onWhenTimeSelectLayoutShow(timeLayout.selectLayout)
                    }
                }
            }



            10 -> {
                val dialog = target as FullControlDialog
                val view = argument as View
                dialog.setLayoutWidthHeight(view.width, view.height)
            }

            11 -> {
                val geometryView = target as GeometryView
                val linearLayout = argument as LinearLayout
                val heightPixels = UIUtils.getScreen(geometryView.context).heightPixels
                // Integer math caps the panel at two thirds of the screen, so 1920 px gives 1280.
                // Only the layout params change, so the new height takes effect on the next layout
                // pass.
                val maxHeight = heightPixels * 2 / 3
                val height = linearLayout.height
                LogUtils.i(
                    GeometryView.TAG,
                    "$heightPixels $height " +
                        "${CalculateCourseUtils.getInstance().mTitleLayoutHeight} " +
                        "${CalculateCourseUtils.getInstance().mSeatHeight}"
                )
                if (linearLayout.height > maxHeight) {
                    val layoutParams = linearLayout.layoutParams
                    layoutParams.height = maxHeight
                    linearLayout.layoutParams = layoutParams
                }
                if (ConstantUtils.isSeatModeInSingle()) {
                    val titleLayoutHeight = CalculateCourseUtils.getInstance().mTitleLayoutHeight.toFloat()
                    val topHeight = CalculateCourseUtils.getInstance().mSeatHeight + titleLayoutHeight
                    // centre the geometry panel in the space below the title and seat area
                    val y = (heightPixels - linearLayout.layoutParams.height - topHeight) / 2 + topHeight
                    LogUtils.i(GeometryView.TAG, "$y  ${linearLayout.layoutParams.height}")
                    geometryView.y = y
                }
            }

            12 -> {
                val h5UploadFileHelper = target as H5UploadFileHelper
                val json = argument as String
                LogUtils.i(h5UploadFileHelper.tag, "callJs json = %s", json)
                val webView = h5UploadFileHelper.mWebView
                if (webView != null) {
                    // json is pasted verbatim into the script, so it must already be a valid
                    // JavaScript expression such as an object literal; JSON.stringify then turns
                    // it into a string for send2Js. A null web view drops the message.
                    webView.loadUrl("javascript:window.NVBridge.send2Js(JSON.stringify(" + json + "));")
                }
            }

            13 -> {
                val homeActivity = target as HomeActivity
                val url = argument as String
                PushUtils.toTaskWebActivity(homeActivity, url)
            }

            14 -> {
                // Same bridge call as kind 12, but here the JSON comes in target and the adapter
                // in argument.
                val json = target as String
                val imAdapter = argument as IMAdapter
                LogUtils.i("IMAdapter", "callJs json = %s", json)
                val webView = imAdapter.webView
                if (webView != null) {
                    webView.loadUrl("javascript:window.NVBridge.send2Js(JSON.stringify(" + json + "));")
                }
            }

            15 -> (target as ImageProvider).execute(argument as Runnable)

            16 -> (argument as ImageProvider.LoadListener).onBitmapGet(target as Bitmap)

            // If compression yields null, the original bitmap is delivered instead.
            17 -> (argument as ImageProvider.LoadListener).onBitmapGet(ImageUtils.compress(target as Bitmap) ?: target)


            19 -> {
                val loginActivity = argument as LoginNextActivity
                val file = target as File?
                if (file != null && file.length() > 0L) {
                    val compressedFile = BitmapUtils.compressBitmapToFile(
                        BitmapFactory.decodeFile(file.absolutePath),
                        loginActivity
                    )
                    loginActivity.portraitFile = compressedFile
                    // If compression returns null, portraitFile becomes null and getBytes2String
                    // receives null.
                    loginActivity.portraitToken = Md5Utils.getBytes2String(compressedFile?.readBytes())
                }
            }

            20 -> {
                val mineFragment = target as MineFragment
                val nickName = argument as String
                mineFragment.binding.tvUserName.setText(nickName)
            }

            21 -> MoreAdapter.refreshHolder(target as MoreAdapter, argument as BaseViewHolder)

            22 -> (target as NetStateDialog).dealDate(argument)



            25 -> {
                // Kinds 25 and 26 send the same bridge script as kind 12, with the web view cast
                // as non-null.
                val pptWebView = target as PPTWebView
                val json = argument as String
                pptWebView.loadUrl("javascript:window.NVBridge.send2Js(JSON.stringify(" + json + "));")
            }

            26 -> {
                val pptX5WebView = target as PPTX5WebView
                val json = argument as String
                pptX5WebView.loadUrl("javascript:window.NVBridge.send2Js(JSON.stringify(" + json + "));")
            }

            27 -> {
                val list = argument as List<*>
                val pcmStreamToWav = target as PcmStreamToWav
                // A failed write is logged against the converter and not rethrown.
                try {
                    @Suppress("UNCHECKED_CAST")
                    pcmStreamToWav.writeFrames(list as List<AudioFrameShort>)
                } catch (e: IOException) {
                    NeuLog.wTag(pcmStreamToWav, e)
                }
            }

            28 -> {
                val playTask = target as PlayTask
                val inputStream = argument as InputStream
                // Starts the track before the first write; the whole loop below runs on the
                // calling thread until the stream ends or playback stops.
                playTask.audioTrack.play()
                playTask.isPlaying = true
                val input = BufferedInputStream(inputStream)
                val output = ByteArray(playTask.bufferSize)
                var read = input.read(output)
                var audioTrack = playTask.audioTrack
                // Reads up to bufferSize bytes at a time and writes only the count read. isPlaying
                // and audioTrack are read again on each pass, so clearing the flag ends the loop
                // after the current chunk, and a replaced track is used for later chunks.
                while (read != -1 && playTask.isPlaying) {
                    audioTrack.write(output, 0, read)
                    read = input.read(output)
                    audioTrack = playTask.audioTrack
                }
                // Only a natural end, with isPlaying still true, reports completion and then stops
                // and releases the track and closes both streams. If the flag was cleared, none of
                // that happens here.
                if (playTask.isPlaying) {
                    val listener = playTask.listener
                    if (listener != null) {
                        listener.onCompere()
                    }
                    audioTrack.stop()
                    audioTrack.release()
                    input.close()
                    inputStream.close()
                }
            }

            else -> {
                // Every kind not matched above lands here, and argument is stored under the
                // preference's key.
                val preference = target as Preference<*>
                val key = preference.key
                Preference.putPreference(argument, key)
            }
        }
    }
}
