/*
 * Turns audio playback notifications into a "changeAudioStatus" command for the H5 page and pushes
 * it into whichever VipKidWebView is currently bound. An observable audio source calls update with
 * an AudioInfoEntry, and the observer builds a nested map of the form {c, a, wid, p:{code, data}}.
 * It serialises the map with Gson and hands the string to sendVipKidCmd2H5. Binding and unbinding
 * only swap the held view reference, so updates that arrive while nothing is bound are built and
 * logged but go nowhere.
 */
package app.cylania.videoclass.view.vipkid.h5

import app.cylania.base.web.BaseWebChromeClient
import app.cylania.utils.GsonUtils
import app.cylania.utils.LogUtils
import app.cylania.videoclass.control.audio.AudioInfoEntry
import app.cylania.videoclass.control.audio.AudioListPlayerStatus
import app.cylania.videoclass.view.vipkid.view.VipKidWebView
import java.util.HashMap
import java.util.Observable
import java.util.Observer

class VipKidAudioPlayObserver(private val wid: Long) : Observer {

    private var webView: VipKidWebView? = null
    private val logTag = VipKidAudioPlayObserver::class.java.simpleName

    fun bindWebview(webView: VipKidWebView) {
        this.webView = webView
        // Binding also replaces the view's chrome client, so any client set earlier on that view
        // is discarded.
        this.webView?.webChromeClient = BaseWebChromeClient()
    }

    fun unBindWebview() {
        // After this, the safe call in update skips the send, but the log line still runs.
        this.webView = null
    }

    override fun update(o: Observable?, arg: Any?) {
        // Notifications with any other argument type, including null, are ignored.
        if (arg is AudioInfoEntry) {
            val vipKidH5Entry: MutableMap<String, Any> = mutableMapOf("c" to "vipkid", "a" to "changeAudioStatus")
            vipKidH5Entry["wid"] = wid
            val pEntity: MutableMap<String, Any> = HashMap()
            pEntity["code"] = 0
            val dataEntity: MutableMap<String, Any> = HashMap()
            // A null URL is sent as an empty string so the map never holds null.
            dataEntity["src"] = arg.audioUrl ?: ""
            dataEntity["current"] = arg.audioProcess
            dataEntity["total"] = arg.audioWholeLength
            // Player states map to H5 codes 0 to 4, for example PlayerPausePlay becomes status 1.
            // Any other state leaves "status" out of data entirely.
            when (arg.audioListPlayerStatus) {
                AudioListPlayerStatus.PlayerStartPlay -> dataEntity["status"] = 0
                AudioListPlayerStatus.PlayerPausePlay -> dataEntity["status"] = 1
                AudioListPlayerStatus.PlayerAutoFinishPlay -> dataEntity["status"] = 2
                AudioListPlayerStatus.PlayerUpdatePlay -> dataEntity["status"] = 3
                AudioListPlayerStatus.PlayerResumePlay -> dataEntity["status"] = 4
                else -> {}
            }

            pEntity["data"] = dataEntity
            vipKidH5Entry["p"] = pEntity
            webView?.sendVipKidCmd2H5(GsonUtils.toJSONString(vipKidH5Entry))
            LogUtils.i(logTag, "[vipkid][audioprocess]===往H5刷新进度：${GsonUtils.toJSONString(vipKidH5Entry)}")
        }
    }
}
