/*
 * Runs one of several unrelated jobs picked by an integer type code. Each job casts the four
 * untyped slots to the types that code expects, and which slot holds what changes from branch to
 * branch. The jobs are a portrait upload, logging of view positions, image cache writes, a task
 * file upload, a document download, setting up a slide video player, and a log upload for every
 * other code. A slot of the wrong type fails only when run is called, not at construction.
 */
package unnamed

import ai.velmerel.kit.data.doodle.utils.image.ImageProvider
import ai.velmerel.sdk.debug.NeuLog
import ai.velmerel.sdk.log.UploadProcessCallback
import ai.velmerel.sdk.log.YCKLogger

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.net.Uri
import android.widget.FrameLayout
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity

import app.cylania.account.AccountPresenter
import app.cylania.account.AccountService
import app.cylania.base.BaseDataEntity
import app.cylania.base.BaseObserver
import app.cylania.videoclass.module.WorkTaskFormData
import app.cylania.utils.LogUtils
import app.cylania.videoclass.activity.PptVideoPlayerListener
import app.cylania.videoclass.activity.VideoClassFragment
import app.cylania.videoclass.module.WindowData
import app.cylania.videoclass.module.signal.SignalMultiMediaData
import app.cylania.videoclass.view.AudioVideoPlayer
import app.cylania.videoclass.view.pptwebview.VideoInfo
import app.cylania.workspace.ui.TaskWebActivity

import com.trello.rxlifecycle3.android.lifecycle.kotlin.bindToLifecycle

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.IOException

import kotlin.jvm.internal.Ref

class BackgroundTaskRunnable(
    val type: Int,
    val fileParam: Any?,
    val presenterParam: Any?,
    val lifecycleParam: Any?,
    val accountParam: Any?,
) : Runnable {

    /**
     * The string comes second and the file value third, and both are forwarded to presenterParam
     * and fileParam. The String parameter keeps this signature distinct from the primary one.
     */
    constructor(
        type: Int,
        presenterParam: String,
        fileParam: Any?,
        lifecycleParam: Any?,
        accountParam: Any?,
    ) : this(
        type, fileParam, presenterParam, lifecycleParam,
        accountParam
    )

    override fun run() {
        when (type) {
            // 修改头像上传
            0 -> {
                val file = fileParam as File
                val md5 = presenterParam as String
                val activity = lifecycleParam as AppCompatActivity
                val presenter = accountParam as AccountPresenter
                // The upload runs on the IO scheduler and its result arrives on the main thread,
                // where the observer touches the view. Binding to the activity's lifecycle
                // disposes the subscription at the matching end event.
                AccountService
                    .modifyPortrait(file, md5)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .bindToLifecycle(activity)
                    .subscribe(modifyPortraitSubscriber(presenter))
            }

            // 打印课件区域位置
            1 -> {
                val fragmentContainer = fileParam as FrameLayout
                val miniWindowContainer = presenterParam as FrameLayout
                val fragmentLayoutParams = accountParam as Ref.ObjectRef<*>

                // Both rects are in the same global coordinates, so the logged values can be set
                // against the fragment's layout margins.
                val fragmentRect = Rect()
                fragmentContainer.getGlobalVisibleRect(fragmentRect)
                val miniRect = Rect()
                miniWindowContainer.getGlobalVisibleRect(miniRect)

                // The ObjectRef must hold RelativeLayout.LayoutParams; marginStart follows layout
                // direction, while topMargin does not.
                val fragmentMarginStart = (fragmentLayoutParams.element as RelativeLayout.LayoutParams).marginStart
                val fragmentMarginTop = (fragmentLayoutParams.element as RelativeLayout.LayoutParams).topMargin
                LogUtils.i(
                    "CalculateCourseUtils",
                    "setView fragmentRect: -> $fragmentRect, fragmentMarginStart: $fragmentMarginStart, fragmentMarginTop: $fragmentMarginTop, miniRect: $miniRect",
                )
            }

            // 写入bitmap
            2 -> {
                val cacheClass = fileParam as ImageProvider
                val bitmapName = presenterParam as String
                val bitmap = lifecycleParam as Bitmap
                // The provider picks PNG or JPEG itself, so the format in accountParam is not used.
                cacheClass.put(bitmapName, bitmap)
            }

            // 写入字节数据
            3 -> {
                // Unlike type 5, the listener goes into the provider, and this branch calls
                // nothing on it.
                val imageCache = fileParam as ImageProvider
                val url = presenterParam as String
                val data = lifecycleParam as ByteArray
                val callback = accountParam as ImageProvider.LoadListener
                imageCache.putAsync(url, data, callback)
            }

            // 缓存字节数组
            5 -> {
                // Here fileParam holds the listener and lifecycleParam the provider, the reverse
                // of type 6. Whatever put returns for the bytes goes straight to onBitmapGet, on
                // the thread running this task.
                val url = presenterParam as String
                val data = accountParam as ByteArray
                (fileParam as ImageProvider.LoadListener).onBitmapGet((lifecycleParam as ImageProvider).put(url, data))
            }

            // 缓存bitmap
            6 -> {
                val url = presenterParam as String
                val bitmap = lifecycleParam as Bitmap
                val loadListener = accountParam as ImageProvider.LoadListener
                (fileParam as ImageProvider).put(url, bitmap)
                loadListener.onBitmapGet(bitmap)
            }


            // 上传文件
            8 -> {
                val taskWebActivity = fileParam as TaskWebActivity
                @Suppress("UNCHECKED_CAST")
                val dataEntity = lifecycleParam as BaseDataEntity<WorkTaskFormData>?
                val type = presenterParam as String
                val schoolId = accountParam as String
                taskWebActivity.uploadFile(dataEntity, true, type, schoolId)
            }

            // 下载文档
            9 -> {
                val fragment = fileParam as VideoClassFragment
                val windowData = lifecycleParam as WindowData
                val downloadDirPath = presenterParam as String
                val downloadFileName = accountParam as String
                // sourceList needs at least one element, and its first element is cast to String.
                // The file lands at downloadDirPath/downloadFileName. When the fragment has no
                // downloadFile, nothing happens.
                fragment.downloadFile?.downLoad(
                    windowData.sourceList[0] as String,
                    File(downloadDirPath, downloadFileName),
                    fragment,
                    0,
                    0,
                    false,
                )
            }

            // ppt视频播放器
            10 -> {
                val fragment = fileParam as VideoClassFragment
                val data = lifecycleParam as SignalMultiMediaData
                val activityId = presenterParam as Long
                val mGraphicsTextCourseViewMap = fragment.courseViewMap
                // Both the group id and the course view must be found for activityId, or no player
                // is built.
                val groupId = mGraphicsTextCourseViewMap[activityId]?.groupId
                if (groupId != null) {
                    val courseView = mGraphicsTextCourseViewMap[activityId]
                    if (courseView != null) {
                        courseView.page
                        // The player view is added to the course view's video container before
                        // setAuth and setVideoInPPT. The player is stored in audioVideoPlayerMap
                        // only after the window sync, so an entry from this branch has gone
                        // through every setup step.
                        val audioVideoPlayer = AudioVideoPlayer(
                            fragment.fragmentActivity,
                            data,
                            true,
                            PptVideoPlayerListener(groupId, fragment, activityId),
                        )
                        mGraphicsTextCourseViewMap[activityId]?.videoContainer?.addView(audioVideoPlayer.playerView)
                        audioVideoPlayer.setAuth()
                        audioVideoPlayer.setVideoInPPT(true)
                        // A null VideoInfo and a false flag both take the non-maximised sync. Only
                        // true syncs as maximised and also calls setMaxOrMinScreen(true).
                        val isWindowMax = accountParam as VideoInfo?
                        when (isWindowMax?.isWindowMax) {
                            true -> {
                                fragment.syncPlayerWithWindow(
                                    activityId,
                                    audioVideoPlayer,
                                    true,
                                    true,
                                )
                                audioVideoPlayer.setMaxOrMinScreen(true)
                            }

                            false, null -> fragment.syncPlayerWithWindow(
                                activityId,
                                audioVideoPlayer,
                                false,
                                true,
                            )
                        }
                        // The map is keyed by activityId, so a later player for the same id
                        // replaces this entry.
                        fragment.audioVideoPlayerMap[activityId] = audioVideoPlayer // 保存多媒体控制器
                    }
                }
            }

            // 上传日志
            else -> {
                val accountId = presenterParam as String
                val logFiles = accountParam as Array<String>
                val logger = fileParam as YCKLogger
                // When upload is refused, the listener gets onFailed with codes 0, 0 and then
                // onComplete. A caller waiting on onComplete is released here too, not just on the
                // exception path.
                val canUpload = logger.canUpload()
                val listener = lifecycleParam as UploadProcessCallback?
                if (!canUpload) {
                    listener?.onFailed(0, 0, "user has not login")
                    listener?.onComplete()
                } else {
                    try {
                        logger._internalUploadLogs(accountId, logFiles, false, listener)
                    } catch (e: Throwable) {
                        NeuLog.iTag(logger.tag, "handler log exception:%s", e)
                        listener?.onFailed(0, 0, e.message)
                        listener?.onComplete()
                    }
                }
            }
        }
    }
}

/**
 * Result of the portrait upload: the account view hears success or failure.
 */
private fun modifyPortraitSubscriber(presenter: AccountPresenter) = object : BaseObserver<BaseDataEntity<Boolean>>() {
    override fun onSuccess(response: BaseDataEntity<Boolean>?) {
        // The view is nullable; if the presenter has no view, the result is dropped.
        presenter.view?.modifyPortraitSuccess()
    }

    override fun onFailing(response: BaseDataEntity<Boolean>?) {
        presenter.view?.modifyPortraitFail()
    }

    override fun onError(e: Throwable) {
        // The base observer's error handling runs first, then the view hears of failure just as
        // for a failed response.
        super.onError(e)
        presenter.view?.modifyPortraitFail()
    }
}
