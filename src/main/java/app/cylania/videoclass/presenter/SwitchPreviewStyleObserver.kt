/*
 * Request start, end and success stay silent, so only failures and errors get the inherited
 * handling.
 */
package app.cylania.videoclass.presenter

import app.cylania.base.BaseDataEntity
import app.cylania.base.BaseObserver

/**
 * 直播的播放模式监听
 */
class SwitchPreviewStyleObserver : BaseObserver<BaseDataEntity<Boolean>>() {
    override fun onRequestStart() {
    }

    override fun onRequestEnd() {
    }

    override fun onSuccess(response: BaseDataEntity<Boolean>?) {
    }
}
