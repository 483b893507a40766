/*
 * Runs one of several unrelated actions chosen by an integer case id, casting the untyped target
 * and argument to whatever that case needs. The actions include throttled toasts, wrapped tasks
 * that log their exceptions, bitmap and layout work for a class board and a share browser, a
 * JavaScript bridge call, and audio upload after recording. Three cases share a VideoEncoder's egl
 * and encodeTexture: 24 creates and binds them, 22 draws each frame with them, and 23 releases
 * them and quits the pipeline. So 24 has to run before 22, and 23 ends the sequence.
 */
package unnamed

import ai.velmerel.kit.audio.AudioEngine
import ai.velmerel.kit.video.VideoEncoder
import ai.velmerel.kit.video.VideoFrame
import ai.velmerel.kit.video.VideoRender
import ai.velmerel.kit.video.opengl.Egl
import ai.velmerel.kit.video.texture.impl.EncodeTexture
import ai.velmerel.kit.video.wrapper.EncodeTextureWrapper
import ai.velmerel.sdk.debug.NeuLog
import ai.velmerel.sdk.pipline.Pipeline
import ai.velmerel.sdk.pipline.impl.SingleLoopPipeline
import ai.velmerel.sdk.utils.ExceptionUtils
import ai.velmerel.sdk.utils.Preference
import ai.velmerel.sdk.utils.logE

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.SurfaceTexture
import android.util.Log
import android.view.Surface
import android.widget.Button
import android.widget.FrameLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import app.cylania.account.UpdateDialogFragment
import app.cylania.account.usercenter.ui.UserInfoActivity
import app.cylania.recording.RecordingUtils
import app.cylania.utils.BitmapUtils
import app.cylania.utils.FileUtils
import app.cylania.utils.LogUtils
import app.cylania.utils.NewSpUtils
import app.cylania.utils.ThreadUtil
import app.cylania.utils.ToastUtils
import app.cylania.videoclass.activity.VideoAroundClassActivity
import app.cylania.videoclass.activity.VideoClassFragment
import app.cylania.videoclass.control.classdata.CalculateCourseUtils
import app.cylania.videoclass.control.classdata.data.ScreenData
import app.cylania.videoclass.module.PanelView
import app.cylania.videoclass.module.SharedFileEvent
import app.cylania.videoclass.module.browser.SharePictureData
import app.cylania.videoclass.view.reminder.StrongReminderLayout
import app.cylania.videoclass.view.shareBrowser.ShareBrowserWindow
import app.cylania.workspace.entry.TaskPanelEditEntry
import app.cylania.workspace.ui.TaskWebActivity


import java.io.File

import kotlin.jvm.internal.Ref

import org.json.JSONObject

/**
 * caseId picks the branch in run and an unmatched id does nothing. Each branch casts target and
 * argument to its own types, so a caller that pairs an id with the wrong objects gets a
 * ClassCastException when run executes.
 */
class DispatchRunnable7(val caseId: Int, val target: Any?, val argument: Any?) : Runnable {
    override fun run() {
        when(caseId) {
            // Shows at most one toast per key string every 3000 ms. For example, a show at t=10000
            // blocks a call at 12000 (2000 < 3000), but a call at 13500 shows it again.
            16 -> {
                val message = argument as String?
                val toastMap = ToastUtils.toastMap
                val key = target as String?
                var cacheData = toastMap[key] as ToastHolder?
                if (cacheData == null) {
                    // Only a new holder gets a toast built from message. Later calls for the same
                    // key reuse that Toast with the text it was built with.
                    cacheData = ToastHolder()
                    cacheData.toast = null
                    cacheData.lastShownTime = 0L
                    try {
                        cacheData.toast = ToastUtils.makeToast(message, 0, true)
                    } catch (e: Exception) {
                        // If creation fails, the toast stays null and the branch below leaves no
                        // entry, so the next call for the key tries again.
                        LogUtils.w("ToastUtils", "showNoRepeatToast show fail:%s", ExceptionUtils.getStackTrace(e))
                    }
                } else if (System.currentTimeMillis() - cacheData.lastShownTime < 3000L) {
                    return
                }
                val toast: Toast? = cacheData.toast
                if (toast == null) {
                    toastMap.remove(key)
                } else {
                    toast.show()
                    cacheData.lastShownTime = System.currentTimeMillis()
                    toastMap[key] = cacheData
                }
            }
            // Teardown runs only while egl is non-null, so a repeat call or a call before case 24
            // does nothing and does not quit the pipeline.
            23 -> {
                val encoder = target as VideoEncoder
                val egl = encoder.egl
                if (egl != null) {
                    egl.release()
                    encoder.egl = null
                    if (encoder.encodeTexture != null) {
                        encoder.encodeTexture!!.release()
                    }
                    encoder.encodeTexture = null
                    (argument as Pipeline).quit()
                }
            }
            // Catches Exception so a failing task is logged instead of escaping the executor
            // thread; Errors are not caught.
            9 -> {
                val runnable: Runnable = argument as Runnable
                try {
                    runnable.run()
                } catch (e: Exception) {
                    NeuLog.wTag("SingleThreadExecutors", e)
                }
            }
            // Shows the item's single image as a one-page, 1x1 board.
            13 -> {
                val item: TaskPanelEditEntry.PanelItem = target as TaskPanelEditEntry.PanelItem
                val panelView: PanelView = argument as PanelView
                val paths: MutableList<String> = ArrayList()
                paths.add(item.imgUrl)
                panelView.setCourseWarePath(paths)
                panelView.setWorldWH(1, 1)
                panelView.totalPage = 1
            }
            18 -> UserInfoActivity.uploadCompressedPortrait(target as File?, argument as UserInfoActivity?)
            0 -> {
                val save = target as Preference<*>
                Preference.saveToPrefs(argument, save.name)
            }
            // Fits the picture into the browser area minus the title bar. A null ScreenData leaves
            // the preview and the stored lastScreenData unchanged.
            5 -> {
                val browserWindow: ShareBrowserWindow = target as ShareBrowserWindow
                val data: SharePictureData = argument as SharePictureData
                // 处理宽高比例
                val screenData: ScreenData? = CalculateCourseUtils.getInstance().calculateScreenWH(
                    browserWindow.browserWidth,
                    browserWindow.browserHeight - browserWindow.titleBarHeight,
                    data.picWidth.toInt(),
                    data.picHeight.toInt(),
                )
                if (screenData != null) {
                    browserWindow.lastScreenData = screenData
                    val screenWidth = screenData.screenVideoWidth
                    val screenHeight = screenData.screenVideoHeight
                    val layoutParams: FrameLayout.LayoutParams = FrameLayout.LayoutParams(screenWidth, screenHeight)
                    browserWindow.previewImage?.layoutParams = layoutParams
                    browserWindow.previewImage?.y = screenData.offsetY.toFloat()
                    browserWindow.previewImage?.x = screenData.offsetX.toFloat()
                    browserWindow.applyBrowserScale(screenData)
                }
            }
            6 -> {
                val windows: ShareBrowserWindow = target as ShareBrowserWindow
                val param: String? = argument as String?
                LogUtils.i(windows.logTag, "callJs param:$param")
                // JSONObject.quote wraps the text in double quotes and escapes it, so it becomes
                // one JavaScript string literal. A null param turns into the string "null".
                val quotedParam: String = JSONObject.quote(param.toString())
                windows.webView?.evaluateJavascript("window.NVBridge.send2Js($quotedParam);", null)
            }
            11 -> (target as StrongReminderLayout).handleEvent(argument)
            // Decoding as RGB_565 uses 2 bytes per pixel instead of 4. The original is recycled
            // after compression, and only the compressed bitmap is posted to the UI thread.
            21 -> {
                val path: String = target as String
                val fragment: VideoClassFragment = argument as VideoClassFragment
                val options: BitmapFactory.Options = BitmapFactory.Options()
                options.inPreferredConfig = Bitmap.Config.RGB_565
                val orgBitmap: Bitmap? = BitmapFactory.decodeFile(path, options)
                val bitmap: Bitmap? = BitmapUtils.ImageCompressL(orgBitmap)
                if (orgBitmap != null && !orgBitmap.isRecycled) {
                    orgBitmap.recycle()
                }
                ThreadUtil.runOnUIThread(BoardBitmapUpdater(fragment, bitmap, 1))
            }
            // The pipeline is used only to log an Exception thrown by the event.
            8 -> {
                val event : () -> Unit = target as () -> Unit
                val pipeline : SingleLoopPipeline = argument as SingleLoopPipeline
                try {
                    event()
                } catch (e: Exception) {
                    pipeline.logE(e)
                }
            }
            // A new Egl is always assigned to encoder.egl. It is initialised, made current and
            // given a texture only when the encoder has an input surface.
            24-> {
                val encoder = target as VideoEncoder
                encoder.egl = Egl("encoder")
                val surface: Surface? = encoder.inputSurface
                if (surface != null) {
                    val wrapper : EncodeTextureWrapper = argument as EncodeTextureWrapper
                    // Sharing the wrapper's EGL context lets the texture id from the wrapper be
                    // bound in the encoder's context.
                    encoder.egl!!.initEgl(surface, wrapper.egl.eglContext)
                    encoder.egl!!.makeCurrent()
                    // The texture is created after makeCurrent, so its GL work happens in the
                    // encoder context.
                    encoder.encodeTexture = EncodeTexture("encoder")
                    encoder.encodeTexture!!.bindTextureId(wrapper.textureId)
                }
            }
            // Per-frame draw into the encoder surface: the target is the VideoEncoder, and the
            // argument, named timestamp, is the SurfaceTexture whose transform is used.
            22 -> {
                val timestamp: SurfaceTexture = argument as SurfaceTexture
                val encoder : VideoEncoder = target as VideoEncoder
                val matrix : FloatArray = encoder.identityMatrix
                try {
                    encoder.egl!!.makeCurrent()
                    // update encode texture
                    val nowMs : Long = System.currentTimeMillis()
                    // The SurfaceTexture's transform is written into the reused encoder.identityMatrix.
                    timestamp.getTransformMatrix(matrix)
                    encoder.encodeTexture!!.drawFrame(matrix)
                    // cast covers only getTransformMatrix and drawFrame. A draw of 1200 ms logs a
                    // warning; exactly 1000 ms does not.
                    val cast : Long = System.currentTimeMillis() - nowMs
                    if (cast > 1000){
                        Log.w("GLDraw", "encoder draw cast $cast" + "ms");
                    }
                    // timer.record runs before presentationTimeUs is read, and both run before
                    // swapBuffers submits the frame.
                    encoder.timer.record()
                    encoder.egl!!.setPresentationTime(encoder.timer.presentationTimeUs)
                    encoder.egl!!.swapBuffers()
                    encoder.metrics.codecInput.addValue(1)
                    encoder.releaseLatch()
                } catch (e: Exception) {
                    // An exception at any step skips the rest of the steps, including the
                    // codecInput count and releaseLatch.
                    NeuLog.wTag("VideoEncoder", "encode draw failed %s", e)
                }
            }
            25->{
                val runnable: Runnable = argument as Runnable
                try {
                    runnable.run()
                } catch (e: Exception) {
                    NeuLog.wTag("VideoExecutors", e)
                }
            }
            // With a null result, schoolId and name become empty strings. With a result missing
            // either key, getString throws and the exception is not caught here.
            14 -> {
                val result: JSONObject? = target as JSONObject?
                val windows = argument as TaskWebActivity

                val schoolId = result?.getString("schoolId").orEmpty()
                var testName : String = result?.getString("name").orEmpty()

                uploadRecordedAudio(
                    windows = windows,
                    file = File(windows.audioPath),
                    schoolId = schoolId,
                    testName = testName,
                )
            }
            2 -> {
                val act = argument as AppCompatActivity
                (target as RecordingUtils).live.startPushStream(act)
            }
            // frameRef is a shared holder for the latest frame. scheduleRender runs whether or not
            // there is a frame, so rendering keeps being scheduled.
            26 -> {
                val frameRef : Ref.ObjectRef<VideoFrame?> = target as Ref.ObjectRef<VideoFrame?>
                val r : VideoRender = argument as VideoRender
                if (frameRef.element != null) {
                    r.startTime = System.currentTimeMillis()
                    r.listener?.readyToRenderVideoFrame(frameRef.element!!)
                }
                r.scheduleRender()
            }
            // The log line runs whenever the flag is on, even if there is no external files
            // directory and the saver was not enabled.
            15 -> {
                val playerSaverOpen = NewSpUtils.getBoolean("key_player_saver")
                if (playerSaverOpen) {
                    (target as Context).getExternalFilesDir(null)?.let {
                        AudioEngine.getInstance().withPlayerSaver(it.absolutePath, 2)
                    }
                    LogUtils.i("[NeukoTest]", " has open player saver")
                }
                val button : Button? = argument as Button?
                if (button != null) {
                    // The button is updated on the UI thread with the same flag value read above.
                    ThreadUtil.runOnUIThread(ArgDispatchRunnable(playerSaverOpen, button, 8))
                }
            }
            // Shows the argument followed by a percent sign, e.g. "45" becomes "45%"; a null value
            // shows "null%".
            17 -> {
                val value : String? = argument as String?
                (target as UpdateDialogFragment).progressMessage.text = "$value%"
            }
            20 -> {
                val activity: VideoAroundClassActivity = target as VideoAroundClassActivity
                // 显示分享文件信息
                activity.showUploadSharedFileDialog((argument as SharedFileEvent).filePath)
            }
        }
    }

    /**
     * Called only from case 14. An existing file opens the upload sheet under testName plus the
     * file's suffix; a missing file calls uploadFile with a null file and the same "audio" type
     * and schoolId.
     */
    private fun uploadRecordedAudio(
        windows: TaskWebActivity,
        file: File,
        schoolId: String,
        testName: String
    ) {
        val fileExists = file.exists()
        val fileName = file.name

        LogUtils.i(
            "TaskWebActivity",
            "音频录制结束:$fileExists,schoolId:$schoolId,name:$testName,fileName:$fileName"
        )

        if (file.exists()) {
            val suffix = FileUtils.getFileSuffix(fileName)
            val displayName = "$testName.$suffix"
            windows.showUploadSheet(
                file,
                displayName,
                schoolId,
                "audio",
                false
            )
        } else {
            windows.uploadFile(null, false, "audio", schoolId)
        }
    }
}
