/*
 * Shows a fixed, non-draggable floating courseware window over the activity, loads the courseware
 * page into its web view and places native video players inside it. open() reads the palette
 * position and size and shows the float. The float's layout callback binds the child views and
 * calls loadCourseUrl(). When the page starts loading, onStartPage() fits the window to a 5:3
 * (teacher) or 4:3 (other roles) content area below the title bar. vipKidVideoPreload() creates
 * one player per source URL and keys both maps by that URL. Local play and pause are broadcast
 * through sendCmdToOthers(), and incoming commands reach onReceiveNativeCmd(). close() releases
 * the players and drops the view references.
 */
package app.cylania.videoclass.view.vipkid.view

import android.app.Activity
import android.util.ArrayMap
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout

import app.cylania.ConstantUtils
import app.cylania.R
import app.cylania.base.web.BaseJsToNative
import app.cylania.course.entry.ClassConfigManager
import app.cylania.h5upload.iml.OnLoadStateCallback
import app.cylania.utils.EyecareUtils
import app.cylania.utils.LogUtils
import app.cylania.utils.SendManagerUtils
import app.cylania.videoclass.control.audio.AudioListAdapter
import app.cylania.videoclass.control.classdata.CalculateCourseUtils
import app.cylania.videoclass.module.VipKidPlayerModule
import app.cylania.videoclass.module.signal.SignalMultiMediaData
import app.cylania.videoclass.view.vipkid.data.VipKidH5Entry
import app.cylania.videoclass.view.vipkid.data.VipKidNativeEntry
import app.cylania.videoclass.view.vipkid.data.VipKidNativeVideoSizeEntry
import app.cylania.videoclass.view.vipkid.h5.VipKidAudioPlayObserver
import app.cylania.videoclass.view.vipkid.h5.VipKidJsToNative
import app.cylania.widget.exo.iml.IPlayerEventListener
import app.cylania.widget.floatview.EasyFloat

import com.velmerel.utils.GsonUtil

/**
 * Implements OnLoadStateCallback so the web view, which gets this object as its listener in
 * loadCourseUrl(), can report page start to onStartPage().
 */
class VipKidControlWindow(activity: Activity, wid: Long) : OnLoadStateCallback {

    // 核心 View 持有
    private var activity: Activity?
    private var container : FrameLayout? = null
    /**
     * The four views below are bound inside open()'s layout callback, are null before it runs and
     * are set back to null by close().
     */
    internal var webView: VipKidWebView?=null
    internal var imageView: ImageView? =null
    internal var titleLayout: RelativeLayout? = null
    internal var windowLayout: RelativeLayout? = null
    // 宽高和位置
    var mWidth = 0
    /**
     * mHeight is the whole window height including the title bar; sizing code subtracts the title
     * height to get the content area.
     */
    var mHeight = 0
    var mLeft = 0
    var mTop = 0
    // 比例设置
    private val teacherRatio = 5.0f
    private val studentRatio = 4.0f
    /**
     * The target content aspect is ratio / baseRatio: 5/3 for the teacher and 4/3 for other roles.
     */
    private val baseRatio = 3.0f
    // 监听事件
    internal var audioObserver : VipKidAudioPlayObserver? = null
    // 记录
    val wid : Long = wid
    /**
     * Keyed by video source URL; a second preload of the same URL replaces and releases the
     * earlier player.
     */
    private var playerModules : ArrayMap<String?, VipKidPlayerModule?> = ArrayMap()
    /**
     * Holds the inline size and position computed in vipKidVideoPreload(), plus the page's
     * parameters that switchPlayerSize() reads for the enlarged box.
     */
    private var videoEntries : ArrayMap<String?, VipKidNativeVideoSizeEntry> = ArrayMap()
    internal val tag = VipKidControlWindow::class.java.simpleName
    /**
     * Identifies this window's float in every EasyFloat show, dismiss and lookup call.
     */
    private val floatViewTag = "vipkid_window"

    init {
        this.activity = activity
    }

    /**
     * Can run again from onTeacherJoinAndSwitchMode(), which reloads the page with a new mode.
     */
    fun loadCourseUrl() {
        webView?.setWebListener(this@VipKidControlWindow)
        webView?.settingForWebview()
        val jsToNative = BaseJsToNative()
        // The bridge reaches the page under the JavaScript name "startNativeWithInfo" and forwards
        // its calls to a VipKidJsToNative instance.
        jsToNative.setListener(VipKidJsToNative(), webView)
        val web = webView
        web?.addJavascriptInterface(jsToNative, "startNativeWithInfo")
        webView?.apply {
            // A teacher always forces the shared sliderMode to 2. Other roles keep whatever mode
            // is stored, so a student in mode 1 loads mode=1&role=2.
            val mode = if (ConstantUtils.isTEACHER(ClassConfigManager.roleType)) {
                ClassConfigManager.sliderMode = 2
                2
            } else {
                ClassConfigManager.sliderMode
            }
            val role = if (ConstantUtils.isTEACHER(ClassConfigManager.roleType)) 1 else 2
            val url = "https://courseware.example/?mode=$mode&sn=${ClassConfigManager.sliderSn}&role=$role"
            LogUtils.i(this@VipKidControlWindow.tag, "[vipkid][getCurrentUrl]===vipkid Url mode is ${ClassConfigManager.sliderMode}")
            loadUrl(url)
        }
    }

    /**
     * Each player's view is removed from the window before the player is released. Both maps are
     * then emptied so no entry points at a released player.
     */
    fun clearAllPlayerModule() {
        for (key in playerModules.entries) {
            val view = key.value?.getView()
            windowLayout?.removeView(view)
            key.value?.release()
        }
        playerModules.clear()
        videoEntries.clear()
    }

    /**
     * Sends false to the audio list's observer control, then releases the players while
     * windowLayout is still set, so their views are actually removed. Only after that are the
     * float dismissed and the references cleared.
     */
    fun close(){
        LogUtils.i(tag,"ControlWindowManager  close() ")
        AudioListAdapter.instance.controlSendProcessToObserser(false)
        clearAllPlayerModule()
        // This block is skipped when activity is already null, so a second close() only repeats
        // the audio and player clearing.
        this.activity?.run{
            EasyFloat.dismiss(this, floatViewTag)
            this@VipKidControlWindow.activity = null
            container = null
            windowLayout = null
            webView = null
            imageView = null
            titleLayout = null
            audioObserver?.unBindWebview()
        }
    }

    /**
     * Hides the float with GONE, so it takes no layout space; showLayout() makes it visible again.
     */
    fun hiddenLayout() {
        EasyFloat.getFloatView(activity, floatViewTag)?.visibility = View.GONE
    }

    /**
     * Returns false when this window has been closed, because the stored activity is then null.
     */
    fun isSameActivity(activity: Activity): Boolean? {
        return activity == this.activity && activity.hashCode() == (this.activity?.hashCode() ?: 0)
    }

    fun loadJsonCmdToVipKid(jsonString: String){
        webView?.sendVipKidCmd2H5(jsonString)
    }

    fun onDestroy() {
        close()
    }

    /**
     * Only the "sync" and "refresh" actions are handled; any other action is ignored.
     */
    fun onReceiveNativeCmd(jsonString: String) {
        val fromJsonObject = GsonUtil.fromJsonObject(jsonString, VipKidNativeEntry::class.java)
        when (fromJsonObject.action) {
            "sync" -> {
                // Sync commands for a source with no local player are dropped.
                if (playerModules.containsKey(fromJsonObject.parameters?.src)) {
                    if (fromJsonObject.parameters?.type == "play") {
                        LogUtils.i(
                            tag,
                            "[vipkid][onReceiveNativeCmd]===伴随播放 ${fromJsonObject.parameters?.src}"
                        )
                        val playerModule = playerModules[fromJsonObject.parameters?.src]
                        playerModule?.play()
                        // Unlike playStatusChange(), this enlarges the player without checking the
                        // entry's fullscreen flag.
                        switchPlayerSize(fromJsonObject.parameters?.src, true)
                    } else if (fromJsonObject.parameters?.type == "pause") {
                        LogUtils.i(
                            tag,
                            "[vipkid][onReceiveNativeCmd]===伴随暂停 ${fromJsonObject.parameters?.src}"
                        )
                        val playerModule = playerModules[fromJsonObject.parameters?.src]
                        playerModule?.pause()
                        switchPlayerSize(fromJsonObject.parameters?.src, false)
                    }
                }
            }
            "refresh" -> {
                LogUtils.i(tag,"[vipkid][onReceiveNativeCmd]===vipkid 老师刷新了！")
                resetAllPlayer()
            }
        }
    }

    /**
     * Shrinks one dimension so the content area matches the role's aspect ratio. Teacher example:
     * 1200x700 with a 100 px title gives 1200/600 = 2.0 > 5/3, so mWidth becomes 5*600/3 = 1000.
     * At 1000x700 the ratio equals 5/3, so the height branch keeps 1000/5*3+100 = 700. Before the
     * title bar is measured, its height reads as 0.
     */
    override fun onStartPage(view: WebView?, url: String?) {
        LogUtils.i(tag, "vipkid课件获取宽高 $mLeft  $mTop $mWidth  $mHeight${titleLayout?.height}")
        val titleHeight = titleLayout?.height ?: 0
        if(ConstantUtils.isTEACHER(ClassConfigManager.roleType)){
            // If mHeight equals titleHeight, the float division yields Infinity or NaN. The
            // comparison is then false, so the else branch sets mWidth to 0.
            if ((mWidth.toFloat()/(mHeight - titleHeight)) <= teacherRatio/baseRatio) {
                mHeight = (mWidth/teacherRatio*baseRatio + titleHeight).toInt()
                LogUtils.i(tag, "以宽为基准 老师宽高设置：$mWidth  ${mHeight-titleHeight}")
            }else {
                mWidth = (teacherRatio*(mHeight -titleHeight)/baseRatio).toInt()
                LogUtils.i(tag, "以高为基准 老师宽高设置：$mWidth  ${mHeight-titleHeight}")
            }
        }else{
            if ((mWidth.toFloat()/(mHeight - titleHeight)) <= studentRatio/baseRatio) {
                mHeight = (mWidth/studentRatio*baseRatio + titleHeight).toInt()
                LogUtils.i(tag, "以宽为基准 学生宽高设置：$mWidth  ${mHeight-titleHeight}")
            }else {
                mWidth = (studentRatio*(mHeight -titleHeight)/baseRatio).toInt()
                LogUtils.i(tag, "以高为基准 学生宽高设置：$mWidth  ${mHeight-titleHeight}")
            }
        }
        // Only the size changes here; the window's position stays where open() placed the float.
        val layoutParams = windowLayout?.layoutParams
        layoutParams?.width = mWidth
        layoutParams?.height = mHeight
        LogUtils.i(tag, "重置！showWindow (w,h) = ($mWidth,$mHeight)  (x,y) = ($mLeft,$mTop)")
        windowLayout?.layoutParams = layoutParams
    }

    /**
     * Teachers already load in mode 2, so they return early. Other roles reload only once, on
     * their first switch into mode 2.
     */
    fun onTeacherJoinAndSwitchMode(){
        if(ConstantUtils.isTEACHER(ClassConfigManager.roleType)){ return }
        if(ClassConfigManager.sliderMode == 2){ return }
        LogUtils.i(tag, "[vipkid][onTeacherJoinAndSwitchMode]===老师加入了，开始准备刷新到协同模式")
        ClassConfigManager.sliderMode = 2
        loadCourseUrl()
    }

    /**
     * The window is placed at the palette's left and top margins with dragging and animation
     * disabled. The float is shown with the bounds left, top, left+width and top+height inside the
     * given container.
     */
    fun open(container : FrameLayout?) {
        this.container = container
        CalculateCourseUtils.instance.classInfo.let { bean ->
            mLeft = bean.maginLeft.toInt()
            mTop = bean.maginTop.toInt()
            mWidth = bean.paletteWidth.toInt()
            mHeight = bean.paletteHeight.toInt()
            LogUtils.i(tag, "vipkid课件获取宽高 $mLeft  $mTop $mWidth  $mHeight")
            val left = mLeft
            val top = mTop
            activity?.let { ct ->
                LogUtils.i(tag,"Vipkid 开始初始化一个  ")
                EasyFloat.with(ct).let {
                    it.setTag(floatViewTag)
                    it.setLocation(left, top)
                    it.setDragEnable(false)
                    it.setAnimator(null)
                    // The web view exists only once this callback has bound it, so the URL is
                    // loaded from inside the callback.
                    it.setLayout(R.layout.vclass_vipkid_window) { view ->
                        // 绑定浮窗内的子 View 并加载课件
                        windowLayout = view.findViewById(R.id.vipkid_window_layout)
                        titleLayout = view.findViewById(R.id.vipkid_title_layout)
                        imageView = view.findViewById(R.id.vipkid_close)
                        webView = view.findViewById(R.id.vipkid_web_view)
                        loadCourseUrl()
                    }
                }?.show(mLeft,mTop,mLeft+mWidth,mTop+mHeight,this.container,-1)
                EyecareUtils.refreshEyeCareView(windowLayout, ct, 2)
            }
        }
    }

    /**
     * Every command is broadcast with the player's wid, or with -1 when no player exists for the
     * URL. The player is resized only when the page marked this video fullscreen and the command
     * is "play" or "pause".
     */
    fun playStatusChange(url: String?, isFullScreen: Boolean?, videoCmd: String) {
        val playerModule = playerModules[url]
        sendCmdToOthers(playerModule?.wid, url, videoCmd)
        if(isFullScreen == true){
            if(videoCmd == "play"){
                switchPlayerSize(url, true)
            }else if(videoCmd == "pause"){
                switchPlayerSize(url, false)
            }
        }
    }

    /**
     * Sets a new window width but keeps the current height. The aspect ratio is not re-fitted
     * here.
     */
    fun refreshWindowWidth(width: Int) {
        val layoutParams = windowLayout?.layoutParams
        layoutParams?.width = width
        this.mWidth = width
        layoutParams?.height = mHeight
        windowLayout?.layoutParams = layoutParams
    }

    /**
     * Clears the audio players, then seeks every video to 0 and pauses it. Videos flagged
     * fullscreen are returned to their inline size. Both maps are left intact.
     */
    fun resetAllPlayer(){
        LogUtils.i(tag, "[vipkid][resetAllPlayer]===老师退出了，复位所有播放器")
        AudioListAdapter.instance.clearAudioRecordMapAndStopPlayer()
        for (key in playerModules.entries) {
            key.value?.drag(0)
            key.value?.pause()
        }
        for (key in videoEntries.entries) {
            if(key.value.videoParams?.fullscreen == true){
                switchPlayerSize(key.key, false)
            }
        }
    }

    /**
     * Builds the message shape c/a/wid/p{src,type}. A null wid is sent as -1 and a null source as
     * an empty string.
     */
    fun sendCmdToOthers(wid: Long?, srcUrl: String?, action: String) {
        val jsonData = HashMap<String, Any>().apply{
            put("c", "vipkid_native")
            put("a", "sync")
            put("wid", wid?:-1L)
            put("p", HashMap<String, Any>().apply {
                put("src", srcUrl?:"")
                put("type", action)
            })
        }
        SendManagerUtils.sendAppCommand(jsonData)
    }

    /**
     * Uses the same shape as sendCmdToOthers() with action "refresh" and an empty parameter map.
     */
    fun sendTeacherRefreshCmdToOthers(wid: Long?) {
        val map: HashMap<String, Any> = hashMapOf("c" to "vipkid_native", "a" to "refresh")
        map["wid"] = wid ?: -1L
        map["p"] = HashMap<String, Any>()
        SendManagerUtils.sendAppCommand (map)
    }

    fun showLayout() {
        EasyFloat.getFloatView(activity, floatViewTag)?.visibility = View.VISIBLE
    }

    /**
     * Does nothing for a URL with no stored size entry. Enlarged example: a 1000x700 window with a
     * 100 px title and outer box 0.5 by 0.5 at (0.25, 0.1) gives 500x300 at x 250, y 100+60 = 160.
     */
    fun switchPlayerSize(srcUrl: String?, isNeedFull: Boolean) {
        val titleHeight = titleLayout?.height ?: 0
        val videoSizeEntry = videoEntries[srcUrl]
        if (videoSizeEntry == null) {
            return
        }
        if(isNeedFull){
            // A missing outer width or height defaults to the whole content area, and a missing
            // left or top defaults to the content origin.
            val full_width = (mWidth*(videoSizeEntry.videoParams?.outerWidth?:1f)).toInt()
            val full_height = ((mHeight - titleHeight)*(videoSizeEntry.videoParams?.outerHeight?:1f)).toInt()
            val full_x = mWidth * (videoSizeEntry.videoParams?.outerLeft?:0f)
            val full_y = (mHeight- titleHeight)*(videoSizeEntry.videoParams?.outerTop?:0f)
            playerModules[srcUrl]?.zoomView(full_width, full_height, full_x, titleHeight+full_y)
        } else {
            // Restores the inline geometry stored by vipKidVideoPreload().
            playerModules[srcUrl]?.zoomView(
                videoSizeEntry.width,
                videoSizeEntry.height,
                videoSizeEntry.xLocation,
                videoSizeEntry.yLocation
            )
        }
    }

    /**
     * No player is created once the window is closed, because activity is then null.
     */
    fun vipKidVideoPreload(vipKidH5Entry: VipKidH5Entry) {
        LogUtils.i(tag, "[vipkid][vipKidVideoPreload]===video data is $vipKidH5Entry")
        val videoItem = vipKidH5Entry.parameters?.src
        val urls = mutableListOf<String>()
        videoItem?.let { url -> urls.add(url) }
        val signMultiMediaData = SignalMultiMediaData(
            vipKidH5Entry.wid?:-1,
            urls, videoItem, "", 0, false, "",
            true, 0, 0, 0f, 0f
        )
        val vipKidPlayerModule = activity?.let { VipKidPlayerModule(it,0) }
        vipKidPlayerModule?.open(signMultiMediaData, object : IPlayerEventListener{
            // The ready event toggles state. If the stored entry says playing, it reports "pause";
            // otherwise it reports "play". If no entry exists yet, the flag cannot be set and
            // "play" is reported.
            override fun onPlayRead() {
                LogUtils.i(tag,"[vipkid][vipKidVideoPreload]===开始播放！${vipKidH5Entry.parameters?.src}")
                if (videoEntries[vipKidH5Entry.parameters?.src]?.isNowPlayStarted == true) {
                    videoEntries[vipKidH5Entry.parameters?.src]?.isNowPlayStarted = false
                    playStatusChange(vipKidH5Entry.parameters?.src, vipKidH5Entry.parameters?.fullscreen, "pause")
                }else{
                    videoEntries[vipKidH5Entry.parameters?.src]?.isNowPlayStarted = true
                    playStatusChange(vipKidH5Entry.parameters?.src, vipKidH5Entry.parameters?.fullscreen, "play")
                }
            }

            override fun onPause(currentPosition: Long) {
                LogUtils.i(tag,"[vipkid][vipKidVideoPreload]===暂停播放！${vipKidH5Entry.parameters?.src}")
                videoEntries[vipKidH5Entry.parameters?.src]?.isNowPlayStarted = false
                playStatusChange(vipKidH5Entry.parameters?.src, vipKidH5Entry.parameters?.fullscreen, "pause")
            }

            override fun onPlayEnd(position: Long) {
                LogUtils.i(tag,"[vipkid][vipKidVideoPreload]===video Player.STATE_ENDED 播放完成")
                if (vipKidH5Entry.parameters?.fullscreen == true) {
                    switchPlayerSize(vipKidH5Entry.parameters?.src, false)
                }
            }

            override fun onPlayerError(type: Int) {
                LogUtils.i(tag,"[vipkid][vipKidVideoPreload]===onPlayerError!!")
                if (vipKidH5Entry.parameters?.fullscreen == true) {
                    switchPlayerSize(vipKidH5Entry.parameters?.src, false)
                }
            }
        })
        // An older player for the same source is detached and released before the new one is
        // added.
        playerModules[vipKidH5Entry.parameters?.src]?.let { old ->
            windowLayout?.removeView(old.getView())
            old.release()
        }
        windowLayout?.addView(vipKidPlayerModule?.getView())
        playerModules[vipKidH5Entry.parameters?.src] = vipKidPlayerModule
        // The teacher, or anyone in sliderMode 1, gets player control; everyone else is
        // unauthorized.
        if(ConstantUtils.isTEACHER(ClassConfigManager.roleType) || ClassConfigManager.sliderMode == 1){
            playerModules[vipKidH5Entry.parameters?.src]?.onHaveAuthorized()
        }else{
            playerModules[vipKidH5Entry.parameters?.src]?.unAuthorized()
        }
        val videoHeight = vipKidH5Entry.parameters?.height
        val videoWidth = vipKidH5Entry.parameters?.width
        val videoTop = vipKidH5Entry.parameters?.top
        val videoLeft = vipKidH5Entry.parameters?.left
        val videoOuterTop = vipKidH5Entry.parameters?.outerTop
        val videoOuterLeft = vipKidH5Entry.parameters?.outerLeft
        val videoOuterHeight = vipKidH5Entry.parameters?.outerHeight
        val videoOuterWidth = vipKidH5Entry.parameters?.outerWidth
        val titleHeight = titleLayout?.height ?: 0
        // On missing geometry, the player stays added and registered but is neither sized nor
        // given an entry. switchPlayerSize() then ignores it.
        if (videoHeight == null || videoWidth == null || videoTop == null || videoLeft == null || videoOuterTop == null || videoOuterLeft == null || videoOuterHeight == null || videoOuterWidth == null) {
            LogUtils.i(tag,"[vipkid][vipKidVideoPreload]===存在为null的数据，不显示视频")
            return
        }
        // Inner sizes are fractions of the outer box, which is itself a fraction of the content
        // area. Example: a 1000x700 window with a 100 px title, outer (0.25, 0.1, 0.5, 0.5) and
        // inner (0.1, 0.2, 0.8, 0.6) give w=500, wMax=400, h=300 and hMax=180.
        val w = mWidth * videoOuterWidth
        val wMax = w * videoWidth
        val h = (mHeight - titleHeight) * videoOuterHeight
        val hMax = h * videoHeight

        // Continuing the example, x = 500*0.1 + 1000*0.25 = 300 and y = 300*0.2 + 600*0.1 + 100 =
        // 220. The title height is added so y is measured from the window top.
        val xMax = w * videoLeft + mWidth * videoOuterLeft
        val yMax = h * videoTop + ((mHeight-titleHeight) * videoOuterTop + titleHeight)

        playerModules[vipKidH5Entry.parameters?.src]?.zoomView(wMax.toInt(), hMax.toInt(), xMax, yMax)
        // The entry starts with isNowPlayStarted false, so the first ready event reports "play".
        videoEntries[vipKidH5Entry.parameters?.src] = VipKidNativeVideoSizeEntry(wMax.toInt(), hMax.toInt(), xMax, yMax, vipKidH5Entry.parameters, false)
        LogUtils.i(tag,"[vipkid][vipKidVideoPreload]===ready_open_player w:${wMax.toInt()} h:${hMax.toInt()} x:$xMax y:$yMax window width $mWidth window height ${mHeight - titleHeight} titleHeight ${titleLayout?.height}")
    }
}
