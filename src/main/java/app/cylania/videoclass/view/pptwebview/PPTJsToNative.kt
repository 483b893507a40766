/*
 * Turns JSON messages from the slide web page into native actions. onJsInfo parses each message
 * into a PPTH5Entry. When the broadcast flag is 1, it forwards the message as a map through
 * SendManagerUtils. It then logs the message and dispatches on the action to the AudioListAdapter
 * singleton, keyed by wid. Two helpers copy the slide step and page into the adapter.
 */
package app.cylania.videoclass.view.pptwebview

import ai.velmerel.sdk.utils.ExceptionUtils
import androidx.annotation.Keep
import app.cylania.base.web.IBaseJsToNative
import app.cylania.course.entry.ClassConfigManager
import app.cylania.utils.LogPathUtils
import app.cylania.utils.LogUtils
import app.cylania.utils.SendManagerUtils
import app.cylania.videoclass.control.audio.AudioListAdapter
import com.velmerel.utils.GsonUtil

@Keep
class PPTJsToNative : IBaseJsToNative {
    private val TAG = "PPTJsToNative"

    override fun onWebViewRefreshToken() {
    }


    override fun onJsInfo(json: String) {
        try {
            // A message that parses to null is dropped before broadcasting or logging; a parse
            // exception goes to the outer catch.
            val bean = GsonUtil.fromJsonObject(json, PPTH5Entry::class.java)
                ?:return
            if(bean.broadCast == 1) {
                // The map reuses the short JSON keys, so the forwarded command carries the same
                // field names the page sent.
                val map = HashMap<String, Any?>()
                map["c"] = bean.category
                map["a"] = bean.action
                map["p"] = bean.parameters
                map["b"] = bean.broadCast
                map["wid"] = bean.wid
                SendManagerUtils.sendAppCommand(map)
            }
            LogPathUtils.LogIsPPT_I(TAG, json)
            // The nested try logs action-handling errors apart from parse errors. A return inside
            // it ends onJsInfo after the message was already broadcast and logged.
            try {
                when (bean.action) {
                    //ppt开始音视频播放
                    "AUDIO_PLAY_LOCAL" -> {
                        // Audio plays only when the adapter reports this wid's slides as visible
                        // and no large screen is open.
                        if (!AudioListAdapter.getInstance().pptVisiableState(bean.wid)) return
                        val classInfoBig = ClassConfigManager.isScreenOpen
                        if (classInfoBig){
                            //存在大屏
                            return
                        }
                        if(bean.parameters?.slide?.play == null) return
                        // A play value of true passes 0 and false passes 3; a missing play flag
                        // already returned above.
                        AudioListAdapter.getInstance().playLocal(bean.parameters?.slide?.audioSrc,
                            if (bean.parameters?.slide?.play == true) {
                                0
                            } else {
                                3
                            })

                    }
                    "AUDIO_PLAY_WINDOW_LOCAL" -> {
                    }
                    "VIDEO_PLAY_LOCAL"->{
                        AudioListAdapter.getInstance().playPPTVideo(bean.parameters?.slide, bean.wid)
                    }
                    "PPT_SUPPORT" -> {
                        AudioListAdapter.getInstance().onPPTLoadSucceed(bean.wid)
                    }
                    "LOADING_END" -> {
                        // Total pages need both slide data and a wid. With a slide present but no
                        // wid, the return leaves onJsInfo and skips the refresh calls below.
                        if (bean.parameters?.slide != null) {
                            val slide = bean.parameters?.slide
                            if (slide != null) {
                                val wid: Long = bean.wid?.toLong() ?: return
                                AudioListAdapter.getInstance().setPPTTotalPage(slide, wid)
                            } else {
                                LogUtils.w(TAG, "===getJsInfo===slide is null")
                            }
                        }


                        if (bean.wid != null) {
                            AudioListAdapter.getInstance().refreshCurrentPageAndStep(bean.wid!!)
                        }
                        if (bean.wid != null) {
                            AudioListAdapter.getInstance().setPPTWebViewLoadEnded(bean.wid!!, true)
                        }
                    }

                    "SLIDER_TRANSITION_END"->{
                        // The step is stored before the page; recorded audio is cleared and the
                        // player stopped once the slide change completes.
                        setStepByNative(bean)
                        setCurrentPageByCmd(bean)
                        AudioListAdapter.getInstance().clearAudioRecordMapAndStopPlayer()
                    }

                    //主要获取音频播放结束的位置
                    "PLAYING_END" -> {
                        // Only the step is stored here, recording where playback ended.
                        setStepByNative(bean)
                    }

                    "PRELOAD_MEDIA" -> {

                    }
                    "IMG_LOAD_ERROR"->{
                    }
                }
            } catch (e: Exception) {
                LogUtils.e(TAG, "PPT 信令异常信令" + ExceptionUtils.getStackTrace(e))
            }
        } catch (e: Exception) {
            LogUtils.e(TAG, "===getJsInfo===error:" + ExceptionUtils.getStackTrace(e))
        }
    }

    /**
     * 将当前步数同步给 AudioListAdapter
     */
    private fun setStepByNative(bean: PPTH5Entry) {
        val wid = bean.wid
        // Nothing is stored unless both a step and a wid are present.
        val step = bean.parameters?.slide?.step ?: return
        if (wid != null) {
            AudioListAdapter.getInstance().setPPTCurrentStep(step, wid )
        }
    }

    /**
     * 根据信令设置当前页
     */
    private fun setCurrentPageByCmd(bean: PPTH5Entry) {
        if (bean.wid == null || bean.parameters?.slide?.slide == null) {
            return
        }
        // The slide number is converted with toInt before it reaches the adapter.
        val currentPage = bean.parameters?.slide?.slide?.toInt()
        if (currentPage != null) {
            AudioListAdapter.getInstance().setPPTCurrentPage(currentPage, bean.wid!!)
        }

    }
}
