/*
 * Forwards audio-list and slide commands to one registered AudioListFuncListener through a single
 * shared instance. Callers reach it via getInstance or instance. A screen registers its listener
 * with setH5JsToNativeListener and drops it with unH5JsToNativeListener. Every forwarding method
 * checks for a listener first, so with none registered each call does nothing, getIsNeedBroadcast
 * returns null and pptVisiableState returns false. Arguments pass through unchanged, nulls
 * included.
 */
package app.cylania.videoclass.control.audio

import app.cylania.videoclass.view.pptwebview.PPTSendH5EntryParamSlide
import java.util.Observer
import unnamed.AudioListAdapterHolder

class AudioListAdapter {
    /**
     * Callbacks the registered listener implements; each forwarding method below calls exactly one
     * of them with its own arguments.
     */
    interface AudioListFuncListener {
        fun onTotalPageUpdate(slide: PPTSendH5EntryParamSlide, wid: Long)
        fun onRefreshCurrentPageAndStep(wid: Long)
        fun onClearAudioRecordMapAndStopPlayer()
        fun onIsNeedBroadcast(): Boolean
        fun onAddObserverToAudioListManager(observer: Observer?)
        fun onPreloadUrlListCmd(urlList: MutableList<String?>?)
        fun onControlSendAudioProcessToObserver(init: Boolean)
        fun onPlayPPTVideo(slide: PPTSendH5EntryParamSlide?, wid: Long?)
        fun onSetPPTCurrentPage(currentPage: Int, wid: Long)
        fun onSetPPTCurrentStep(currentStep: Int, wid: Long)
        fun onPPTShowState(wid: Long?): Boolean
        fun onPlayLocalAudio(audioSrc: String?, comefrom: Int?)
        fun showAudioPlayer(url: String, isPlay: Boolean, wid: Long, fromPos: Long)
        fun handleDurationNullException(url: String, isPlay: Boolean, wid: Long)
        fun removeAudioByUrl(url: String)
        fun onSetPPTWebViewLoadEnded(wid: Long, isOutTime: Boolean)
        fun onPPTLoadSucceed(wid: Long?)
    }

    /**
     * The only receiver; it is null before registration and after unH5JsToNativeListener, which
     * turns every forwarding call into a no-op.
     */
    private var listener: AudioListFuncListener? = null


    companion object {
        /**
         * JvmName makes Java callers see this function as obtainInstance, which avoids a clash
         * with the getInstance getter generated for the instance property; both return the same
         * object.
         */
        @JvmName("obtainInstance")
        fun getInstance(): AudioListAdapter = instance

        // Shared instance, taken from the holder when the class is initialized
        val instance: AudioListAdapter = AudioListAdapterHolder.holder
    }

    fun removeAudioByUrl(url: String) {
        if (listener != null) {
            listener!!.removeAudioByUrl(url)
        }
    }

    fun showAudioPlayer(url: String, isPlay: Boolean, wid: Long, fromPos: Long) {
        if (listener != null) {
            listener!!.showAudioPlayer(url, isPlay, wid, fromPos)
        }
    }

    fun handleDurationNullException(url: String, isPlay: Boolean, wid: Long) {
        if (listener != null) {
            listener!!.handleDurationNullException(url, isPlay, wid)
        }
    }

    /**
     * Replaces any earlier listener; only the latest registered one receives calls.
     */
    fun setH5JsToNativeListener(listener: AudioListFuncListener) {
        this.listener = listener
    }

    /**
     * Clears the listener unconditionally, even if another listener has replaced the caller's in
     * the meantime.
     */
    fun unH5JsToNativeListener() {
        this.listener = null
    }

    fun setPPTTotalPage(slide: PPTSendH5EntryParamSlide, wid: Long) {
        if (listener != null) {
            listener!!.onTotalPageUpdate(slide, wid)
        }
    }

    fun refreshCurrentPageAndStep(wid: Long) {
        if (listener != null) {
            listener!!.onRefreshCurrentPageAndStep(wid)
        }
    }

    fun clearAudioRecordMapAndStopPlayer() {
        if (listener != null) {
            listener!!.onClearAudioRecordMapAndStopPlayer()
        }
    }

    /**
     * Null tells the caller that no listener is registered, as opposed to the listener answering
     * false.
     */
    fun getIsNeedBroadcast(): Boolean? {
        return if (listener != null) {
            listener!!.onIsNeedBroadcast()
        } else {
            null
        }
    }

    fun addObserverToAudioListManager(observer: Observer?) {
        if (listener != null) {
            listener!!.onAddObserverToAudioListManager(observer)
        }
    }

    fun preloadCmd(urlList: MutableList<String?>?) {
        if (listener != null) {
            listener!!.onPreloadUrlListCmd(urlList)
        }
    }

    fun controlSendProcessToObserser(init: Boolean) {
        if (listener != null) {
            listener!!.onControlSendAudioProcessToObserver(init)
        }
    }

    fun setPPTCurrentPage(currentPage: Int, wid: Long) {
        if (listener != null) {
            listener!!.onSetPPTCurrentPage(currentPage, wid)
        }
    }

    fun setPPTCurrentStep(currentStep: Int, wid: Long) {
        if (listener != null) {
            listener!!.onSetPPTCurrentStep(currentStep, wid)
        }
    }

    /**
     * Both arguments may be null and are passed on as they are.
     */
    fun playPPTVideo(slide: PPTSendH5EntryParamSlide?, wid: Long?) {
        if (listener != null) {
            listener!!.onPlayPPTVideo(slide, wid)
        }
    }

    /**
     * Defaults to false when no listener is registered, so callers treat it as not visible.
     */
    fun pptVisiableState(wid: Long?): Boolean {
        return if (listener != null) {
            listener!!.onPPTShowState(wid)
        } else false
    }

    fun playLocal(audioSrc: String?, comefrom: Int?) {
        if (listener != null) {
            listener!!.onPlayLocalAudio(audioSrc, comefrom)
        }
    }

    fun setPPTWebViewLoadEnded(wid: Long, isOutTime: Boolean) {
        if (listener != null) {
            listener!!.onSetPPTWebViewLoadEnded(wid, isOutTime)
        }
    }

    fun onPPTLoadSucceed(wid: Long?) {
        if (listener != null) {
            listener!!.onPPTLoadSucceed(wid)
        }
    }
}
