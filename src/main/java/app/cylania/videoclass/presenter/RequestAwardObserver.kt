/*
 * Does nothing on request start, end or success, while failures and errors fall through to
 * BaseObserver.
 */
package app.cylania.videoclass.presenter

import app.cylania.base.BaseDataEntity
import app.cylania.base.BaseObserver

/**
 * 颁发奖杯监听
 */
class RequestAwardObserver : BaseObserver<BaseDataEntity<Any>>() {
    override fun onRequestStart() {
    }

    override fun onRequestEnd() {
    }

    override fun onSuccess(response: BaseDataEntity<Any>?) {}
}
