/*
 * Ignores the reply: start and end are empty, and success reads the code without using it.
 */
package app.cylania.videoclass.presenter

import app.cylania.base.BaseDataEntity
import app.cylania.base.BaseObserver

/**
 * 踢出课堂用户监听
 */
class GiveKickObserver : BaseObserver<BaseDataEntity<Any>>() {
    override fun onRequestStart() {
    }

    override fun onRequestEnd() {
    }

    override fun onSuccess(response: BaseDataEntity<Any>?) {
        response?.code
    }
}
