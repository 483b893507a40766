/*
 * Contract the service exposes to bound clients for callback registration and recording commands.
 */
package com.common

import app.cylania.vga.IAudioCallBack

interface ICommonConfig {
    fun addCallBack(callBack: ICommonCallBack)
    fun removeCallBack(callBack: ICommonCallBack)

    fun configRecordAudio(configType: String, listener: IAudioCallBack?)
}
