/*
 * Runs audio recording through RecordAudioUtils as a bound and started service, holding a
 * foreground notification with id 1102 while recording. Clients get a CommonBind wrapping mConfig
 * and send string commands through configRecordAudio, which configAudioRecord dispatches. Starting
 * or re-recording raises the foreground notification. Cancelling, or unbinding while a recording
 * is active, stops foreground mode, cancels that notification and clears the stored notification
 * and listener.
 */
package com.common

import android.app.Notification
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.IBinder
import app.cylania.utils.LogUtils
import app.cylania.utils.NotificationUtil
import app.cylania.utils.PhoneAndroidVersion
import app.cylania.vga.IAudioCallBack
import app.cylania.vga.RecordAudioUtils
import unnamed.ForegroundStartCompat
import unnamed.ForegroundStopCompat

class CommonService : Service() {
    companion object {
        val TAG = CommonService::class.java.simpleName
    }
    /**
     * Created on first bind, so every CommonBind handed out wraps this same instance, which is
     * backed by this service's fields.
     */
    val mConfig: ICommonConfig by lazy {
        object : ICommonConfig {
            override fun addCallBack(callBack: ICommonCallBack) {
                callBacks.add(callBack)
            }

            override fun removeCallBack(callBack: ICommonCallBack) {
                callBacks.remove(callBack)
            }

            override fun configRecordAudio(configType: String, listener: IAudioCallBack?) {
                configAudioRecord(configType, listener)
            }
        }
    }
    /**
     * Callbacks registered through mConfig; onUnbind empties the list.
     */
    val callBacks = ArrayList<ICommonCallBack>()
    var notification: Notification? = null
    var audioCallBack: IAudioCallBack? = null

    override fun onBind(intent: Intent?): IBinder {
        LogUtils.i(TAG, "onBind")
        return CommonBind(mConfig)
    }

    override fun onCreate() {
        super.onCreate()
        LogUtils.i(TAG, "onCreate")
    }

    override fun onDestroy() {
        LogUtils.i(TAG, "onDestroy")
        super.onDestroy()
    }

    override fun onRebind(intent: Intent?) {
        LogUtils.i(TAG, "onRebind")
        super.onRebind(intent)

    }

    override fun onUnbind(intent: Intent?): Boolean {
        LogUtils.i(TAG, "onUnbind")
        callBacks.clear()
        val recordAudioUtils = RecordAudioUtils
        // Teardown runs only when a recording is in progress; otherwise the stored notification
        // and listener are left as they are.
        if (recordAudioUtils.checkRecording()) {
            // Cancels with the listener from the most recent command.
            recordAudioUtils.cancelRecord(audioCallBack)
            if (PhoneAndroidVersion.isGreaterSeven()) {
                ForegroundStopCompat.stopForeground(this)
            } else {
                stopForeground(true)
            }
            NotificationUtil.cancelNotification(this, 1102)
            notification = null
            audioCallBack = null
        }
        return super.onUnbind(intent)
    }

    private fun configAudioRecord(configType: String, listener: IAudioCallBack?) {
        // Stored before dispatch for every command, including unrecognised ones, so onUnbind can
        // later cancel with it.
        audioCallBack = listener
        // A command string that matches no branch does nothing beyond replacing audioCallBack.
        when(configType) {
            "st-Record" -> {
                RecordAudioUtils.startRecord(RecordAudioUtils.AUDIOTYPE_MP3)
                showAudioMicNotification()
            }

            "again-Record" -> {
                RecordAudioUtils.reRecording(listener)
                // Raises the notification only when none is stored, so re-recording after a start
                // does not post it again.
                if (null == notification) {
                    showAudioMicNotification()
                }
            }
            "stop-Record" -> {
                // Stopping leaves the foreground notification and the stored listener in place;
                // only cancel-Record or onUnbind removes them.
                RecordAudioUtils.stopRecord()
            }
            "keep-Record" -> {
                // Calls startRecord without a type, unlike st-Record, which passes AUDIOTYPE_MP3.
                RecordAudioUtils.startRecord()
            }
            "cancel-Record" -> {
                RecordAudioUtils.cancelRecord(listener)
                if (PhoneAndroidVersion.isGreaterSeven()) {
                    ForegroundStopCompat.stopForeground(this)
                } else {
                    stopForeground(true)
                }
                NotificationUtil.cancelNotification(this, 1102)
                notification = null
                audioCallBack = null
            }
        }
    }

    /**
     * Builds the notification and enters foreground with it, through the compat helper when
     * isGreaterTen holds or directly with id 1102 otherwise. It then also posts the notification
     * under 1102 and stores it, so again-Record can see that one exists.
     */
    fun showAudioMicNotification() {
        val notification = NotificationUtil.createAudioMicNotification(this)
        if (PhoneAndroidVersion.isGreaterTen()) {
            ForegroundStartCompat.startForeground(this, notification)
        } else {
            startForeground(1102, notification)
        }
        val notificationManager = getSystemService(NotificationManager::class.java)

        notificationManager?.notify(1102, notification)

        this.notification = notification
    }
}
