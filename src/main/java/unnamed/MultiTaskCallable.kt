/*
 * Lambda with three untyped slots whose meaning depends on caseIndex: writing an audio config JSON
 * file, opening a camera or gallery picker, uploading logs under a user-tagged header, or handing
 * a bitmap to a save task. Each branch casts first, second and third to the types it needs, so
 * callers must fill the slots in the order that branch expects, or a ClassCastException follows.
 * The secondary constructor fixes case 2 and puts logPaths, uploadInfo and callback into the
 * matching slots.
 */
package unnamed

import ai.velmerel.sdk.api.NeuApi
import ai.velmerel.sdk.log.UploadProcessCallback
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.provider.MediaStore
import android.webkit.WebChromeClient
import androidx.fragment.app.FragmentActivity
import app.cylania.ConstantUtils
import app.cylania.account.AccountManager
import app.cylania.account.db.entitiy.UserEntity
import app.cylania.cloudstorage.CloudStorageAdapter
import app.cylania.im.view.ShowPhotoView
import app.cylania.log.UploadLogCallback
import app.cylania.test.AudioConfigActivity
import app.cylania.utils.LogUtils
import app.cylania.utils.NeuApiUtils
import app.cylania.utils.StringUtils
import app.cylania.utils.ThreadUtil
import app.cylania.utils.UriUtils
import app.cylania.widget.ViewLargerImageLayout
import com.velmerel.account.NeuAccount
import java.io.File

class MultiTaskCallable(val first: Any?, val second: Any?, val caseIndex: Int, val third: Any?) : () -> Any? {

    constructor(uploadInfo: String, callback: UploadProcessCallback, logPaths: Array<String>) : this(
        logPaths,
        uploadInfo,
        2,
        callback
    )

    override fun invoke(): Any? {
        var prefix: String? = null
        when (caseIndex) {
            0 -> {
                val activity = first as AudioConfigActivity
                val json = third as String
                val path = second as String
                // Case 0 returns the result of writeText, which is Unit, and replaces any existing
                // config.json under path.
                return activity.logTag.let { logTag ->
                    LogUtils.d(logTag, "path = $path")
                    val f = File(path, "config.json")
                    if (f.exists()) {
                        f.delete()
                    }
                    f.createNewFile()
                    f.writeText(json)
                }
            }
            1 -> {
                val fileChooserParams = first as WebChromeClient.FileChooserParams
                val activity = second as FragmentActivity
                val context = third as Context
                // With capture enabled, the camera writes to a new image file whose URI is kept in
                // CloudStorageAdapter, using request code 101. If no file can be created, nothing
                // is launched. Otherwise the gallery picker opens with request code 100.
                if (fileChooserParams.isCaptureEnabled) {
                    val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    val photoFile: File? = CloudStorageAdapter.getInstance().createImageFile(activity)
                    if (photoFile != null) {
                        val photoUri = UriUtils.pathToUri(photoFile.absolutePath, context)
                        CloudStorageAdapter.getInstance().currentPictureUri = photoUri!!
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,photoUri) // 设置图片输出的位置
                        takePictureIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1) // 0:低画质 1：高画质
                        activity.startActivityForResult(takePictureIntent,101)
                    }
                } else {
                    val intent = Intent(Intent.ACTION_PICK, null)
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
                    activity.startActivityForResult(intent,100)
                }
            }
            2 -> {
                val uploadInfo = second as String
                val entity: UserEntity? = AccountManager.getInstance().currentUser()
                // The user tag prefers the phone number, then the part of the email before the @,
                // then the virtual account, then the logged-in uid, and is empty otherwise.
                val user: String = if (StringUtils.isNotNull(entity?.phoneNO)) {
                    entity?.phoneNO.toString()
                } else if (StringUtils.isNotNull(entity?.email)) {
                    prefix = entity?.email?.split("@")?.get(0)
                    prefix.toString()
                } else if (StringUtils.isNotNull(ConstantUtils.virtualAccount)) {
                    ConstantUtils.virtualAccount.toString()
                } else if (NeuAccount.isLoginSuccess()) {
                    NeuApiUtils.getInstance().getMySelfUId().toString()
                }else{
                    ""
                }
                val info = "NC" + user + "@4.18.8\n" + uploadInfo
                val callback = third as UploadProcessCallback
                @Suppress("UNCHECKED_CAST")
                val logPaths = first as Array<String>
                NeuApi.log().uploadLog(info, logPaths, UploadLogCallback(info, callback, logPaths))
            }
            3 -> {
                val context = second as Context
                val view = third as ShowPhotoView
                val bitmap = first as Bitmap
                // Case 3 passes the bitmap, context and photo view to a BitmapSaveTask started
                // through ThreadUtil.runOnThread.
                ThreadUtil.runOnThread(
                    BitmapSaveTask(
                        bitmap,
                        context,
                        24,
                        view
                    )
                )
            }
            else -> {
                // Every other caseIndex is handled as an image save.
                val context = second as Context
                val layout = third as ViewLargerImageLayout
                val bitmap = first as Bitmap
                // The larger-image layout gets the same treatment through an ImageSaveTask.
                ThreadUtil.runOnThread(ImageSaveTask(bitmap, context, 2, layout))
            }
        }
        // Cases 1 and above all reach this Unit result.
        return Unit
    }
}
