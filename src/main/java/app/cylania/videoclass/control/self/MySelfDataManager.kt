/*
 * Process-wide singleton that sends the local user's camera, mic, speaker, lock-mode and Mir
 * updates to java.util.Observer listeners. Each update method posts only when its isMySelf flag is
 * true. Camera and mic updates first pass the UserData to OperationManager, whatever the flag.
 * Every post reuses one SelfDataEvent object, so observers receive the same instance each time.
 */
package app.cylania.videoclass.control.self

import app.cylania.utils.LogUtils
import app.cylania.videoclass.control.operation.OperationManager
import app.cylania.videoclass.module.UserData
import java.util.Observable
import java.util.Observer
import kotlin.LazyThreadSafetyMode

class MySelfDataManager : Observable() {
    var mUserData: UserData? = null
    /**
     * Created on the first post and then overwritten in place, so an observer that keeps this
     * reference will see later values.
     */
    var mSelfDataEvent: SelfDataEvent? = null

    companion object {
        /**
         * SYNCHRONIZED lazy means concurrent first calls build only one instance.
         */
        val instance: MySelfDataManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { MySelfDataManager() }
        /**
         * The property above already compiles to a JVM getter named getInstance, so this function
         * needs a different JVM name; Java callers use obtainInstance().
         */
        @JvmName("obtainInstance")
        fun getInstance(): MySelfDataManager = instance
    }

    fun binderObserver(observer: Observer) {
        addObserver(observer)
    }

    fun removeObserver(observer: Observer) {
        deleteObserver(observer)
    }

    private fun postSelfDataEvent(type: MySelfDataType, userData: UserData?) {
        if (mSelfDataEvent == null) mSelfDataEvent = SelfDataEvent()
        mSelfDataEvent?.mySelfDataType = type
        mSelfDataEvent?.userData = userData
        mSelfDataEvent?.let {
            // setChanged must come first, because Observable.notifyObservers does nothing unless
            // the changed flag is set.
            setChanged()
            notifyObservers(it)
        }
    }

    fun updateCamera(isMySelf: Boolean, mySelfDataType: MySelfDataType, userData: UserData?) {
        LogUtils.i("MySelfDataManager", "updateCamera===${userData?.isOpenCamera}")
        OperationManager.getInstance().updateCamera(userData)
        if (isMySelf) {
            postSelfDataEvent(mySelfDataType, userData)
        }
    }

    fun updateCameraForthOrBack(isMySelf: Boolean, mySelfDataType: MySelfDataType, userData: UserData?) {
        if (isMySelf) {
            postSelfDataEvent(mySelfDataType, userData)
        }
    }

    /**
     * Sets only the type, so the event still carries the userData from the previous post, or null
     * if there was none.
     */
    fun updateLockMode() {
        if (mSelfDataEvent == null) mSelfDataEvent = SelfDataEvent()
        mSelfDataEvent?.mySelfDataType = MySelfDataType.LOCK_MODE
        mSelfDataEvent?.let {
            setChanged()
            notifyObservers(it)
        }
    }

    fun updateMic(isMySelf: Boolean, mySelfDataType: MySelfDataType, userData: UserData?) {
        LogUtils.i("MySelfDataManager", "前 ="+userData?.isOpenMic)
        OperationManager.getInstance().updateMic(userData)
        LogUtils.i("MySelfDataManager", "后 ="+userData?.isOpenMic)
        if (isMySelf) {
            postSelfDataEvent(mySelfDataType, userData)
        }
    }

    fun updateMir(isMySelf: Boolean, mySelfDataType: MySelfDataType, userData: UserData?) {
        if (isMySelf) {
            postSelfDataEvent(mySelfDataType, userData)
        }
    }

    fun updateSpeaker(isMySelf: Boolean, mySelfDataType: MySelfDataType, userData: UserData?) {
        if (isMySelf) {
            postSelfDataEvent(mySelfDataType, userData)
        }
    }
}
