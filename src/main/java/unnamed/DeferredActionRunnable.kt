/*
 * Carries one deferred action. An integer type picks which of eight branches runs, and each branch
 * reads the same three values in its own way. The target is cast to that branch's receiver: an
 * account manager, an activity, a doodle view, a URL string, a share window, a data receiver or a
 * slide message. The payload is cast to the branch's data. The Long timestamp serves as a user ID,
 * a time, a file length or a course window key, depending on the branch. A cast that doesn't match
 * the chosen type throws when run, and no branch catches a failed cast.
 */
package unnamed

import ai.velmerel.kit.data.doodle.DoodleView
import ai.velmerel.kit.data.doodle.bean.WhiteboardCommand
import ai.velmerel.sdk.utils.ExceptionUtils
import android.graphics.Bitmap
import app.cylania.account.AccountManager
import app.cylania.account.db.datapool.DownDataPool
import app.cylania.account.db.entitiy.DownloadEntity
import app.cylania.account.db.entitiy.UserEntity
import app.cylania.account.entry.PortraitEntityList
import app.cylania.account.entry.UserInfoEntity
import app.cylania.course.entry.ClassConfigManager
import app.cylania.utils.BitmapUtils
import app.cylania.utils.LogUtils
import app.cylania.utils.StringUtils
import app.cylania.videoclass.activity.CommonDataGroupReceiver
import app.cylania.videoclass.activity.DeviceDetectionActivity
import app.cylania.videoclass.activity.VideoClassFragment
import app.cylania.videoclass.helper.SingnalSendHandler
import app.cylania.videoclass.module.browser.SharePictureData
import app.cylania.videoclass.view.GraphicsTextCourseView
import app.cylania.videoclass.view.pptwebview.PPTSendH5EntryParamSlide
import app.cylania.videoclass.view.shareBrowser.ShareBrowserWindow
import com.download.service.DownServiceManager
import kotlin.jvm.internal.Ref

class DeferredActionRunnable(private val target: Any, private val timestamp: Long, private val signalData: Any, private val type: Int) :
    Runnable {
    // Same as the primary constructor with the payload and the timestamp given in swapped order.
    constructor(target: Any, signalData: Any, timestamp: Long, type: Int) : this(target, timestamp, signalData, type)

    override fun run() {
        when (type) {
            // Upserts a user row looked up by the timestamp as its UID. isAdd is true only when no
            // row exists. The stored uid is taken from data.uid, not from the lookup key.
            0 -> {
                val accountManager: AccountManager = target as AccountManager
                val data = signalData as UserInfoEntity
                val userDao = accountManager.userDao
                val uid = timestamp
                var users: UserEntity? = userDao.queryUsersByUID(uid)
                val isAdd = users == null
                if (users == null) {
                    users = UserEntity()
                }
                users.uid = data.uid.toLong()
                users.name = if (StringUtils.isNotNull(data.nickname)) data.nickname else ""
                val builder = StringBuilder()
                // The phone field is "+" followed by the country code and then the number, so
                // countryCode "86" and phone "123456" give "+86123456".
                builder.append("+")
                builder.append(data.countryCode)
                builder.append(data.phone)
                users.phoneNO = builder.toString()
                users.email = if (StringUtils.isNotNull(data.mail)) data.mail else ""
                users.avatarUrl = if (StringUtils.isNotNull(data.url)) data.url else ""
                users.countryCode = if (StringUtils.isNotNull(data.countryCode)) data.countryCode else ""
                users.nickName = if (StringUtils.isNotNull(data.nickname)) data.nickname else ""
                users.userType = data.userType
                accountManager.updateDateInDb(isAdd, users)
            }

            // Same upsert from a portrait entry, except that the uid stored is the lookup key
            // itself and userType is not set.
            1 -> {
                val accountManager: AccountManager = target as AccountManager
                val data = signalData as PortraitEntityList.PortraitEntity
                val userDao = accountManager.userDao
                val safeUid = timestamp
                var user: UserEntity? = userDao.queryUsersByUID(safeUid)
                // 存储必须数据
                val isAdd = user == null
                if (user == null) {
                    user = UserEntity()
                }
                user.uid = safeUid
                user.name = if (StringUtils.isNotNull(data.nickname)) data.nickname else ""
                val builder = StringBuilder()
                builder.append("+")
                builder.append(data.countryCode)
                builder.append(data.phone)
                user.phoneNO = builder.toString()
                user.email = if (StringUtils.isNotNull(data.mail)) data.mail else ""
                user.avatarUrl = if (StringUtils.isNotNull(data.url)) data.url else ""
                user.countryCode =
                    if (StringUtils.isNotNull(data.countryCode)) data.countryCode else ""
                user.nickName = if (StringUtils.isNotNull(data.nickname)) data.nickname else ""
                accountManager.updateDateInDb(isAdd, user)
            }

            // The timestamp and the string payload are passed on to the activity's static
            // auditStateDelayed.
            2 -> {
                val activity: DeviceDetectionActivity = target as DeviceDetectionActivity
                val time = timestamp
                DeviceDetectionActivity.auditStateDelayed(activity, time, signalData as String)
            }

            // The timestamp goes to sendCommand as its second argument, next to the whiteboard
            // command.
            3 -> {
                val doodleView: DoodleView = target as DoodleView
                val commandObj = signalData as WhiteboardCommand
                doodleView.sendCommand(commandObj, timestamp)
            }

            // Queues a download. The target is the URL and the payload is the requested file name.
            // The timestamp is a known file length, which is used only when it is positive.
            4 -> {
                val url = target as String
                val fileName = signalData as String
                try {
                    // Locking on the DownServiceManager object serializes entry creation, pool
                    // insertion and task submission among callers that lock the same object.
                    synchronized(DownServiceManager) {
                        val downloadData = DownloadEntity()
                        downloadData.downUrl = url
                        downloadData.fileName = fileName
                        // getFileName receives the entity with the requested name already set, and
                        // its result replaces that name; filePath below uses the resolved name.
                        downloadData.fileName = DownDataPool.getFileName(downloadData)
                        LogUtils.i(DownServiceManager.TAG, "fileName:" + downloadData.fileName)
                        // fileType is the text after the last dot of the requested name. For
                        // example, "report.v2.pdf" gives "pdf", and a name with no dot gives the
                        // whole name.
                        val lastTemp = fileName.split(".")
                        val index = lastTemp.size - 1
                        downloadData.fileType = lastTemp[index]
                        downloadData.createTime = System.currentTimeMillis()
                        if (timestamp > 0L) {
                            downloadData.fileLength = timestamp
                        }
                        downloadData.filePath = DownServiceManager.downloadPath + "/" + downloadData.fileName
                        downloadData.loadState = 0
                        DownDataPool.addData(downloadData)
                        DownServiceManager.connection.addTask(downloadData)
                    }
                } catch (e: Exception) {
                    LogUtils.e(
                        DownServiceManager.TAG,
                        "download fail" + ExceptionUtils.getStackTrace(e),
                    )
                }
            }

            5 -> {
                val browserWindow: ShareBrowserWindow = target as ShareBrowserWindow
                val dataRef = signalData as Ref.ObjectRef<*>
                val sendTime = timestamp
                // 分享预览
                if (browserWindow.placeholderImage.isNotEmpty()) {
                    SingnalSendHandler.getInstance()
                        .sendSharePreview(sendTime, browserWindow.placeholderImage, dataRef.element as SharePictureData)
                }
                LogUtils.debugI(
                    browserWindow.logTag, "_sb_ startSendPic size=%d,sharePictureData = " + dataRef.element,
                    browserWindow.placeholderImage.size
                )
            }

            6 -> {
                val callback: CommonDataGroupReceiver = target as CommonDataGroupReceiver
                val bitmap = signalData as Bitmap
                val preViewTime = timestamp
                // The gzip-compressed bitmap is kept on the receiver. It is sent only when it is
                // non-empty and a group has been entered, meaning enterGroupId is not 0.
                callback.bitmapBytes = BitmapUtils.bitmapToGzipBuffer(bitmap)
                if (callback.bitmapBytes.isNotEmpty() && ClassConfigManager.enterGroupId != 0L) {
                    SingnalSendHandler.getInstance()
                        .sendResponsePreview(callback.bitmapBytes, preViewTime)
                }
            }

            // The timestamp is the key for both the course view in courseViewMap and its window
            // data. Nothing happens when the view is missing. A missing slide count, width or
            // height falls back to 0.
            7 -> {
                val entryParamMessage: PPTSendH5EntryParamSlide = target as PPTSendH5EntryParamSlide
                val videoClassFragment: VideoClassFragment = signalData as VideoClassFragment
                val totalPage = entryParamMessage.totalSlides ?: 0
                val courseView: GraphicsTextCourseView? = videoClassFragment.courseViewMap[timestamp]
                if (courseView != null) {
                    courseView.setPanelPage(totalPage)
                    courseView.setWorldWH()
                    courseView.setPageViewContent()
                    val dataTransform =
                        videoClassFragment.getDataTransformWindowDataByGroupId(courseView.groupId)
                    val windowData = dataTransform?.getWindowDataByWId(timestamp)
                    if (windowData != null) {
                        windowData.w = entryParamMessage.width ?: 0
                        windowData.h = entryParamMessage.height ?: 0
                        // Only slide 1 zooms the window.
                        if (entryParamMessage.slide == 1) {
                            videoClassFragment.zoomWindow(windowData)
                        }
                    }
                }
            }

        }
    }
}
