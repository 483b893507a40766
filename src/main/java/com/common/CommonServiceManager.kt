/*
 * Process-wide entry point that starts and binds CommonService once, through a single
 * CommonConnection. Each public method maps one recording action to its command string. Commands
 * sent before the connection completes are dropped, because the connection has no config yet.
 */
package com.common

import android.content.Context
import android.content.Intent
import app.cylania.vga.IAudioCallBack

object CommonServiceManager {
    private val connection = CommonConnection()

    fun init(context: Context) {
        val intent = Intent(context, CommonService::class.java)
        context.startService(intent)
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE)

    }

    fun startAudioRecord() {
        connection.configRecordAudio("st-Record", null)
    }

    fun rerecordAudio(listener: IAudioCallBack?) {
        connection.configRecordAudio("again-Record", listener)
    }

    fun cancelAudioRecord(listener: IAudioCallBack?) {
        connection.configRecordAudio("cancel-Record", listener)
    }

    fun stopAudioRecord() {
        connection.configRecordAudio("stop-Record", null)
    }

    fun continueAudioRecording() {
        connection.configRecordAudio("keep-Record", null)
    }
}
