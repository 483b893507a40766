/*
 * Receives JSON messages from the H5 page and routes them to native handlers by action: forwarding
 * to other call members, clearing players on page turn, audio preload and playback, and video
 * preload. A message is parsed into VipKidH5Entry, and broadCast 1 forwards the raw JSON right
 * away whatever the action. Only messages whose category is "vipkid" then reach the action switch.
 * The "follow" action picks its target with getFirstPersonUid, which reads the in-call uid list.
 * Every failure is caught and logged, so a bad message never propagates to the caller.
 */
package app.cylania.videoclass.view.vipkid.h5

import ai.velmerel.sdk.utils.ExceptionUtils
import app.cylania.base.web.IBaseJsToNative
import app.cylania.course.entry.ClassConfigManager
import app.cylania.utils.LogUtils
import app.cylania.utils.NeuApiUtils
import app.cylania.utils.SendManagerUtils
import app.cylania.videoclass.control.ControlWindowManager
import app.cylania.videoclass.control.audio.AudioListAdapter
import app.cylania.videoclass.view.vipkid.data.VipKidH5Entry
import com.velmerel.utils.GsonUtil

class VipKidJsToNative : IBaseJsToNative {

    private val logTag = VipKidJsToNative::class.java.simpleName

    override fun onJsInfo(json: String) {
        try {
            // Unparseable or null results end processing silently.
            val entry = GsonUtil.fromJsonObject(json, VipKidH5Entry::class.java) ?: return
            if (entry.broadCast != null && entry.broadCast == 1) {
                // Forwarded without a target uid, unlike broadCast 2, which passes an explicit uid
                // below.
                SendManagerUtils.sendAppCommand(json)
            }

            when {
                entry.category.equals("vipkid") -> {
                    when (entry.action) {
                        "start" -> {
                            if (entry.broadCast == 2) {
                                // -1 marks a command that must not be forwarded
                                if (entry.uid != -1L) {
                                    SendManagerUtils.sendAppCommand(json, entry.uid)
                                }
                            }
                        }
                        "turnPage" -> {
                            // A page turn stops and clears both the video player and the audio
                            // records, so media from the previous page does not keep playing.
                            ControlWindowManager.getInstance().clearVideoPlayer()
                            AudioListAdapter.getInstance().clearAudioRecordMapAndStopPlayer()
                        }
                        "audioPreload" -> {
                            AudioListAdapter.getInstance()
                                .preloadCmd(entry.parameters?.audioList)
                        }
                        "audioPlayerEvent" -> {
                            // H5 status codes map to playLocal modes 0 to 0, 1 to 1 and 4 to 2.
                            // Codes 2, 3, other values and a missing parameters object do nothing.
                            when (entry.parameters?.status) {
                                0 -> {
                                    AudioListAdapter.getInstance()
                                        .playLocal(entry.parameters?.src, 0)
                                }
                                1 -> {
                                    AudioListAdapter.getInstance()
                                        .playLocal(entry.parameters?.src, 1)
                                }
                                4 -> {
                                    AudioListAdapter.getInstance()
                                        .playLocal(entry.parameters?.src, 2)
                                }
                            }
                        }
                        "videoPreload" -> {
                            ControlWindowManager.getInstance().videoPlayReady(entry)
                        }
                        "follow" -> {
                            // Follow commands are only forwarded when sliderMode is not 1, and
                            // only for broadCast 2.
                            if (ClassConfigManager.sliderMode != 1) {
                                if (entry.broadCast == 2) {
                                    LogUtils.i(logTag,"准备往外发送follow信令！！！$json")
                                    val firstPersonUid = getFirstPersonUid()
                                    // -1 means no other participant was found, so nothing is sent.
                                    if (firstPersonUid != -1L) {
                                        SendManagerUtils.sendAppCommand(json, firstPersonUid)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Parse errors, runtime errors and errors thrown by any handler all end here.
            LogUtils.e(logTag,"===getJsInfo===error:${ExceptionUtils.getStackTrace(e)}")
        }
    }

    /**
     * Intentionally does nothing; the token refresh callback has no effect in this bridge.
     */
    override fun onWebViewRefreshToken() {
    }

    /** Returns the first in-call uid other than our own, or -1 if there is none. */
    private fun getFirstPersonUid(): Long {
        try {
            val uidList = NeuApiUtils.getInstance().inCallUidList
            if (uidList.isEmpty()) {
                LogUtils.i(logTag, "getFirstPersonUid--uidList is empty!!!" )
                return -1
            }
            LogUtils.i(logTag, "getFirstPersonUid--uidList=${uidList}" )
            // Only the first two entries are examined. For example, a list [self, 7, 9] returns 7,
            // and a list containing only self returns -1.
            val tempId = uidList[0].toLong()
            val uid = NeuApiUtils.getInstance().mySelfUId
            LogUtils.i(logTag, "getFirstPersonUid--myUId=${uid}toLong=${tempId}" )
            if (uid != tempId) {
                LogUtils.i(logTag, "getFirstPersonUid--sendRequest" )

                return tempId
            } else if (uidList.size>=2) {
                LogUtils.i(logTag, "getFirstPersonUid--sendRequest 往第二人同步 "+uidList[1] )
                return uidList[1].toLong()
            }
        } catch (e: Exception) {
            // Any exception, such as a failed uid conversion, falls through to the final -1.
            LogUtils.e(logTag, "vipkid getFirstPerson failed ${ExceptionUtils.getStackTrace(e)}")
        }
        return -1
    }

}
