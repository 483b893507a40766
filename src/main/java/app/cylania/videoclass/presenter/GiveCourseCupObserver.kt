/*
 * Acts on no part of the reply: start and end are empty, and success only reads the code.
 */
package app.cylania.videoclass.presenter

import app.cylania.base.BaseDataEntity
import app.cylania.base.BaseObserver

/**
 * 发送奖杯
 */
class GiveCourseCupObserver : BaseObserver<BaseDataEntity<Any>>() {
    override fun onRequestStart() {
    }

    override fun onRequestEnd() {
    }

    override fun onSuccess(response: BaseDataEntity<Any>?) {
        response?.code
    }
}
