/*
 * Prepares camera captures and opens cloud-storage files in a class. openImageChooser asks
 * createImageFile for a new JPEG file in the app's external pictures directory. It turns the file
 * path into a Uri, stores that Uri as the current picture, and launches the camera with the Uri as
 * its output target, so the Uri can be read back later through getCurrentPictureUri or
 * currentPictureUri. openCloudFileInClass looks up the course-data window for the entered group
 * and opens the file there unless the course limit is reached. The shared instance comes from
 * CloudStorageAdapterHolder through the companion.
 */
package app.cylania.cloudstorage

import ai.velmerel.sdk.utils.ExceptionUtils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore

import app.cylania.R
import app.cylania.course.entry.ClassConfigManager
import app.cylania.utils.AndroidApiAdapter
import app.cylania.utils.LogUtils
import app.cylania.utils.PhoneAndroidVersion
import app.cylania.utils.ToastUtils
import app.cylania.utils.UriUtils
import app.cylania.videoclass.control.classdata.ClassDataManager
import app.cylania.videoclass.module.OpenFileBean

import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

import unnamed.CloudStorageAdapterHolder
import unnamed.MediaScanListener

class CloudStorageAdapter {
    val logTag="CloudStorageFragment"
    /**
     * Written only through setCurrentPictureUri or the property setter; it stays null until a
     * capture is prepared, and each new capture replaces it.
     */
    private var pictureUri: Uri? = null

    fun getCurrentPictureUri(): Uri? {
        return pictureUri
    }

    fun setCurrentPictureUri(filePath: Uri) {
        pictureUri = filePath
    }

    // Property form of getCurrentPictureUri/setCurrentPictureUri.
    var currentPictureUri: Uri?
        @JvmName("readCurrentPictureUri") get() = pictureUri
        /**
         * The JvmName annotations give these accessors their own JVM names, because
         * getCurrentPictureUri and setCurrentPictureUri already take the default accessor
         * signatures.
         */
        @JvmName("writeCurrentPictureUri") set(value) {
            pictureUri = value
        }

    /**
     * Takes a photo for an upload: the camera writes into a new picture file, which is kept as
     * the current picture for the result (request code 101).
     */
    fun openImageChooser(activity: Activity) {
        // Either early return launches no camera and keeps whatever Uri was stored before.
        val photoFile = createImageFile(activity) ?: return
        val photoUri = UriUtils.pathToUri(photoFile.absolutePath, activity) ?: return
        // Stored before the camera starts, so the target file can be found again once the capture
        // returns.
        setCurrentPictureUri(photoUri)
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
        activity.startActivityForResult(intent, 101)
    }

    @Suppress("DEPRECATION")
    fun createImageFile(context: Context): File? {
        // At 14:05:09 the prefix becomes JPEG_<date>_140509_. createTempFile then appends its own
        // unique part and .jpg, so two calls in the same second still get different files.
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val imageFileName = "JPEG_$timeStamp" + "_"
        // getExternalFilesDir can return null when external storage is unavailable; createTempFile
        // then uses the default temporary directory instead.
        val storageDir: File? = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        var imageFile: File?
        try {
            imageFile = File.createTempFile(imageFileName, ".jpg", storageDir)
        } catch (e: IOException) {
            // On failure the method returns null, and openImageChooser stops there.
            LogUtils.e(logTag, "===createImageFile===error:" + ExceptionUtils.getStackTrace(e))
            imageFile = null
        }
        if (imageFile != null) {
            LogUtils.d(logTag, "======createImageFile===imageFile.exists():" + imageFile.exists())
            if (imageFile.exists()) {
                LogUtils.d(logTag, "======createImageFile:" + imageFile.absolutePath)
                // On versions where isGreaterFour is true, the new file is scanned directly with a
                // MediaScanListener callback. Otherwise a media-mounted broadcast is sent for the
                // parent of the pictures directory.
                if (PhoneAndroidVersion.isGreaterFour()) {
                    MediaScannerConnection.scanFile(
                        context, arrayOf(imageFile.absolutePath), null,
                        MediaScanListener(this, context)
                    )
                } else if (storageDir != null) {
                    // For a storage directory ending in files/Pictures, the parent is the files
                    // directory, so that whole folder is announced.
                    val parent = storageDir.parent
                    val file = File(parent)
                    context.sendBroadcast(
                        Intent(
                            Intent.ACTION_MEDIA_MOUNTED,
                            Uri.fromFile(file.absoluteFile)
                        )
                    )
                }
            }
        }
        LogUtils.d(logTag, "======createImageFile===imageFile:$imageFile")
        return imageFile
    }

    /**
     * 打开云存储文件到课件
     */
    fun openCloudFileInClass(openFileBean: OpenFileBean) {
        val classDataManager = ClassDataManager.instance
        val mDataCreateManager = classDataManager.mDataCreateManager
        val dataTransformWindowData =
            mDataCreateManager?.byGroupIdFindDataTransformWindowData(ClassConfigManager.enterGroupId)
        // A missing data manager or missing window counts as zero courses; the limit check then
        // passes, and the safe call below does nothing.
        val dataSize = dataTransformWindowData?.getCourseDataSize() ?: 0
        // 最多6个课件
        if (dataSize < 6) {
            dataTransformWindowData?.openCourse(openFileBean)
        } else {
            ToastUtils.show(AndroidApiAdapter.getString(R.string.vclass_opencourse_max))
        }
    }
    companion object {
        /**
         * Read once when the companion initialises, so every access returns the same
         * holder-provided object.
         */
        val instance= CloudStorageAdapterHolder.instance

        // Function form of instance, as Kotlin callers write it.
        @JvmName("obtainInstance")
        fun getInstance() = instance
    }
}
