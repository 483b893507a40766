/*
 * Runs one of three startup jobs, chosen by a task code fixed at construction. Code 0 cleans up
 * old or oversized files. Code 1 resolves the device identifier into ConstantUtils.deviceId. Any
 * other code writes the Chinese and English load-course images as PNG files under the app's
 * external pictures directory. Each job reads the application context from AppContext when it
 * runs.
 */
package unnamed

import android.os.Environment
import app.cylania.ConstantUtils
import app.cylania.CylaNiaApp
import app.cylania.R
import app.cylania.base.AppContext
import app.cylania.utils.BitmapUtils
import app.cylania.utils.FileUtils
import app.cylania.utils.LogUtils
import app.cylania.utils.NewSpUtils
import app.cylania.utils.PhoneAndroidVersion
import app.cylania.utils.PhoneDataManager
import app.cylania.utils.StringUtils
import java.io.File

class AppStartupTask(private val task: Int) : Runnable {
    override fun run() {
        val app = AppContext.getAppContext()
        when (task) {
            0 -> {
                FileUtils.deleteTimeoutOrMaxSizeFile(app)
            }

            1 -> {
                // 读取已保存的设备唯一标识
                val externalDeviceId = FileUtils.readDeviceID(app)
                // A stored identifier is used when found, and a new one is generated only when
                // none is found.
                if (externalDeviceId != null) {
                    ConstantUtils.deviceId = externalDeviceId
                } else {
                    // On versions matched by isGreaterEleven the generated ID is only logged and
                    // is never saved with saveDeviceID; older versions save it.
                    if (PhoneAndroidVersion.isGreaterEleven()) {
                        val deviceCode = PhoneDataManager.deviceUid(app)
                        ConstantUtils.deviceId = deviceCode
                        LogUtils.w(CylaNiaApp::class.java.simpleName, "deviceCode:$deviceCode")
                    } else {
                        val deviceId = PhoneDataManager.deviceUid(app)
                        ConstantUtils.deviceId = deviceId
                        FileUtils.saveDeviceID(deviceId, app)
                    }
                }
            }

            else -> {
                val externalFilesDir = app.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                val loadCourseBasePath = externalFilesDir?.absolutePath?.plus("/baseLoadCourse")
                // getExternalFilesDir can return null when external storage is unavailable, and in
                // that case the whole image job is skipped.
                if (loadCourseBasePath != null && StringUtils.isNotNull(loadCourseBasePath)) {
                    val folder = File(loadCourseBasePath)

                    // The baseLoadCourse preference flag makes the folder be cleared only once, on
                    // the first run that reaches this point. The flag is saved before the delete
                    // happens.
                    if (!NewSpUtils.getBoolean("baseLoadCourse", false)) {
                        NewSpUtils.saveData("baseLoadCourse", true)
                        FileUtils.deleteFile(folder, false)
                    }
                    if (!folder.exists()) {
                        folder.mkdirs()
                    }

                    // cn
                    val courseFileCn = File("$loadCourseBasePath/loadCourseCn.png")
                    // Each image is rendered from its vector drawable and saved only when its PNG
                    // is missing, so an existing file is never rewritten.
                    if (!courseFileCn.exists()) {
                        val cnBitmap = BitmapUtils.getBitmapFromVectorDrawable(
                            app,
                            R.drawable.ic_load_course_cn
                        )
                        courseFileCn.createNewFile()
                        BitmapUtils.saveBitmap(cnBitmap, courseFileCn)
                    }

                    // en
                    val courseFileEn = File("$loadCourseBasePath/loadCourseEn.png")
                    if (!courseFileEn.exists()) {
                        val enBitmap = BitmapUtils.getBitmapFromVectorDrawable(
                            app,
                            R.drawable.ic_load_course_en
                        )
                        courseFileEn.createNewFile()
                        BitmapUtils.saveBitmap(enBitmap, courseFileEn)
                    }
                }
            }
        }
    }

    /**
     * Shared instances, one per task code: Init runs 0, UUID runs 1 and Lang runs 2.
     */
    companion object {
        @JvmField
        val Init = AppStartupTask(0)

        @JvmField
        val UUID = AppStartupTask(1)

        @JvmField
        val Lang = AppStartupTask(2)
    }
}
