/*
 * Opens a floating window over other apps while a class is running, and keeps an Intent in memory
 * for later callers. Callers get the object from instance(). They record class state with
 * setInClassForSuspension, which writes the process-wide ConstantUtils.isInClass.
 * openSuspensionByUidAndCamera then checks that flag, the window setting and overlay permission
 * before passing the user's uid and camera flag to SuspensionService.showWindow.
 */
package app.cylania.floatwindow

import ai.velmerel.sdk.utils.ExceptionUtils
import android.app.Activity
import android.content.Intent
import android.provider.Settings
import app.cylania.ConstantUtils
import app.cylania.R
import app.cylania.utils.LogUtils
import app.cylania.utils.PhoneAndroidVersion
import app.cylania.utils.ToastUtils
import app.cylania.videoclass.module.UserData
import unnamed.SuspensionHolder

class SuspensionAdapter {

    /**
     * Null until setVideoClassIntent is called; not persisted.
     */
    private var videoClassIntent: Intent? = null

    companion object {
        @JvmStatic
        fun instance(): SuspensionAdapter {
            // Delegates to SuspensionHolder.instance, so callers share whatever object that holder
            // provides.
            return SuspensionHolder.instance
        }
    }

    fun closeSuspensionAutoRotationDegree(mSuspenService: SuspensionService?) {
        mSuspenService?.closeRotationDegree()
    }

    fun getVideoClassIntent(): Intent? {
        LogUtils.i("get getVideoClassIntent ")
        return videoClassIntent
    }

    fun isInClassForSuspension(): Boolean {
        return ConstantUtils.isInClass
    }

    fun openSuspensionByUidAndCamera(
        activity: Activity,
        mSuspenService: SuspensionService?,
        mUserData: UserData?,
    ) {
        // A null user is a silent no-op.
        if (null == mUserData) return
        val uid = mUserData.getUid()
        val isOpenCamera: Boolean = mUserData.isOpenCamera()
        LogUtils.i("===openSuspension===uid:$uid===isInClass:" + ConstantUtils.isInClass + "===isShowSuspensionWindow:" + ConstantUtils.isShowSuspensionWindow)
        // Both flags must be true; being in class with isShowSuspensionWindow false shows nothing.
        if (ConstantUtils.isInClass && ConstantUtils.isShowSuspensionWindow) {
            try {
                if (PhoneAndroidVersion.isGreaterSix()) {
                    // Without overlay permission, a toast (text chosen by isEqualEleven) replaces
                    // the window. When isGreaterSix() is false, nothing happens.
                    if (!Settings.canDrawOverlays(activity)) {
                        if (PhoneAndroidVersion.isEqualEleven()) {
                            ToastUtils.show(R.string.float_window_note_for_11)
                        } else {
                            ToastUtils.show(R.string.float_window_note)
                        }
                        return
                    }
                    mSuspenService?.showWindow(activity, uid, isOpenCamera)
                }
            } catch (e: Exception) {
                // Any exception is logged and swallowed, so the caller never sees it.
                LogUtils.e(ExceptionUtils.getStackTrace(e))
            }
        }
    }

    fun setInClassForSuspension(st: Boolean) {
        ConstantUtils.isInClass = st
    }

    fun setVideoClassIntent(intent: Intent?) {
        LogUtils.i("set setVideoClassIntent ")
        videoClassIntent = intent
    }
}
