/*
 * Runs a floating in-class browser window whose toolbar follows the user's role and the page-sync
 * state. open() sizes the window from the class layout, then either reuses the built float or
 * creates one through EasyFloat, whose layout callback binds the view fields. WebView callbacks
 * keep the address bar, arrows, loading icon and start/stop/thumb controls in step with each page.
 * mUrl, isEngrying and lastEngryUrl decide the start button: the synced page is highlighted, a
 * home page disables it, other pages show start or restart. close() dismisses the float and nulls
 * every view.
 */
package app.cylania.videoclass.view.browserwebview.view

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import app.cylania.ConstantUtils
import app.cylania.R
import app.cylania.base.NeukoEnvironment
import app.cylania.course.entry.ClassConfigManager
import app.cylania.utils.AndroidApiAdapter
import app.cylania.utils.EyecareUtils
import app.cylania.utils.LogUtils
import app.cylania.videoclass.control.ControlWindowManager
import app.cylania.videoclass.control.classdata.CalculateCourseUtils
import app.cylania.videoclass.view.browserwebview.impl.BrowserView
import app.cylania.videoclass.view.browserwebview.presenter.BrowserPresenterImpl
import app.cylania.widget.floatview.EasyFloat
import app.cylania.widget.webview.BridgeWebViewCallback
import app.cylania.widget.webview.BridgeWebViewClientCallback

import unnamed.BrowserControlClickListener
import unnamed.FloatLayoutCallback

class BrowserControlWindow(activity: Activity, var wid: Long) : BrowserView, BridgeWebViewClientCallback, BridgeWebViewCallback {

    /**
     * Nullable because close() clears it. Its null value is the guard that makes a repeated close
     * a no-op, and it makes open() do nothing afterwards, so a closed window needs a new instance.
     */
    private var activity: Activity? = activity

    internal val tag = BrowserControlWindow::class.java.simpleName
    private val floatTag = "browser_window"

    /**
     * The presenter is built with this window as its view, and close() releases it through
     * detachAll().
     */
    internal val presenter = BrowserPresenterImpl(this)
    var toolbarLayout: LinearLayout? = null

    var extraLayout: LinearLayout? = null

    var startLayout: LinearLayout? = null
    var startIcon: ImageView? = null
    var startText: TextView? = null

    var stopLayout: LinearLayout? = null
    var stopIcon: ImageView? = null
    var stopText: TextView? = null

    var uaLayout: LinearLayout? = null
    var uaIcon: ImageView? = null
    var uaText: TextView? = null

    internal var isEngrying = false // 老师助教是否正在同屏
    private var container: FrameLayout? = null
    /**
     * The URL currently shared by sync, or empty when nothing is shared. onPageStarted and
     * onRoleChange compare it with mUrl to decide whether to show the highlighted start state and
     * the green thumb.
     */
    private var lastEngryUrl = ""
    /**
     * The page being shown. onPageStarted overwrites it as soon as a navigation begins, before the
     * page has loaded.
     */
    var mUrl : String = ""

    /**
     * Window bounds in pixels, kept so that right = left + width and bottom = top + height.
     */
    var mWidth = 0
    var mHeight = 0
    var mLeft = 0
    var mTop = 0
    var mRight = 0
    var mBottom = 0

    var isCmdToOpenOrShow = false // true 是有自动同步，需要同步完成，改变状态

    /**
     * Set when an existing float is reopened, so that the next onPageStarted treats its URL as new
     * even if it equals mUrl and recomputes the start button.
     */
    private var refreshStartOnNextPage = false

    private var isTeacherOrAssistant = false
    private var isInvigilator = false

    /**
     * Substring match against the environment base URL plus BROWSER_HOME_KEY_URI, so a home
     * address followed by query text or a deeper route also counts as home.
     */
    fun isBrowserHomeUrl() : Boolean {
        if(mUrl.contains(NeukoEnvironment.instance().url + BROWSER_HOME_KEY_URI)){
            return true
        }
        return false
    }

    var rootLayout: RelativeLayout? = null
    var urlInput: EditText? = null
    var webView: BrowserWebview? = null

    var homeIcon: ImageView? = null
    var closeIcon: ImageView? = null
    var syncIcon: ImageView? = null
    var settingIcon: ImageView? = null
    var fullscreenIcon: ImageView? = null
    var thumbIcon: ImageView? = null
    var editIcon: ImageView? = null
    var loadingIcon: ImageView? = null
    var confirmIcon: ImageView? = null
    var clearView: TextView? = null

    var lastPageIcon: ImageView? = null
    var nextPageIcon: ImageView? = null

    var errorLayout: FrameLayout? = null

    /**
     * Null until the first open() and again after close(). open() uses it to choose between
     * reusing the float and building a new one.
     */
    private var floatBuilder: EasyFloat.Builder? = null

    fun getBrowserWid(): Long {
        return wid
    }

    fun getIsEngrying(): Boolean {
        return isEngrying
    }

    fun getLastEngryUrl(): String {
        return lastEngryUrl
    }

    fun setLastEngryUrl(url: String) {
        lastEngryUrl = url
    }

    /**
     * Ends sync from outside: it clears the shared URL, greys out stop and the thumb, and resets
     * the start button for the current page (disabled on the home page).
     */
    fun stopEngryByCmd() {
        isEngrying = false
        lastEngryUrl = ""
        updateStopButton(StopBtStatus.DISABLE_STOP)
        if (isBrowserHomeUrl()) {
            updateStartButton(StartBtStatus.DISABLE_START)
        } else if (isEngrying) {
            updateStartButton(StartBtStatus.RESTART_START)
        } else {
            updateStartButton(StartBtStatus.NORMAL_START)
        }
        updateThumbIcon(false)
    }

    private fun updateNavigationIcons() {
        // Comparing with true also covers a null webView, before binding or after close, so both
        // arrows then show their disabled images.
        if (webView?.canGoBack() != null && webView?.canGoBack() == true) {
            lastPageIcon?.setImageResource(R.mipmap.vclass_browser_last_page)
        } else {
            lastPageIcon?.setImageResource(R.mipmap.vclass_browser_last_page_disable)
        }
        if (webView?.canGoForward() != null && webView?.canGoForward() == true) {
            nextPageIcon?.setImageResource(R.mipmap.vclass_browser_next_page)
        } else {
            nextPageIcon?.setImageResource(R.mipmap.vclass_browser_next_page_disable)
        }
    }

    /**
     * Despite its name, this drives syncIcon. Only teachers and assistants see it, and only away
     * from the home page. The click listener is attached only while the icon is visible.
     */
    private fun updateHomeIcon() {
        if (isTeacherOrAssistant) {
            syncIcon?.visibility = if (isBrowserHomeUrl()) View.GONE else View.VISIBLE
            if (syncIcon?.visibility == View.VISIBLE) {
                syncIcon?.setOnClickListener(BrowserControlClickListener(this, 0))
            }
        } else {
            syncIcon?.visibility = View.GONE
        }
    }

    fun goToUrlPage() {
        onLoadingUrl(false)
        val inputUrl = urlInput?.text.toString()
        if (inputUrl.startsWith("https://")
            || inputUrl.startsWith("http://")
        ) {
            LogUtils.i(tag, "goToUrlPage----have https")
            webView?.loadUrl(inputUrl)
        } else {
            LogUtils.i(tag, "goToUrlPage----don't have:    https://$inputUrl")
            webView?.loadUrl("https://$inputUrl")
        }
    }

    /**
     * Records role and command flags before anything is built. When isCmdOpen is true, the window
     * counts as syncing from the start, with url as the shared page, and onPageStarted later
     * confirms it.
     */
    fun open(url: String, isTeachOrAssit: Boolean, container: FrameLayout?, isCmdOpen: Boolean = false, isInvigilator: Boolean = false) {
        this.mUrl = url
        this.isTeacherOrAssistant = isTeachOrAssit
        this.container = container
        this.isInvigilator = isInvigilator
        this.isCmdToOpenOrShow = isCmdOpen
        if (isCmdOpen) {
            this.isEngrying = true
            this.lastEngryUrl = url
        }
        val mClassInfo = CalculateCourseUtils.getInstance().classInfo
        LogUtils.i(tag, "浏览器课件获取宽高")

        mLeft = 0
        mTop = 0

        // Seat-drawer mode uses the palette size and otherwise the classroom size. With the origin
        // fixed at 0,0 a 1200x800 palette gives bounds (0, 0, 1200, 800).
        if (ClassConfigManager.actualSeatDrawerMode) {
            mWidth = mClassInfo.paletteWidth.toInt()
            mHeight = mClassInfo.paletteHeight.toInt()
        } else {
            mWidth = mClassInfo.classroomWidth.toInt()
            mHeight = mClassInfo.classroomHeight.toInt()
        }


        mRight = mLeft + mWidth
        mBottom = mTop + mHeight

        this.activity?.let { content ->
            if (floatBuilder != null) {
                LogUtils.i(tag, "Browser 显示已经显示过的浏览器内容  $mUrl")
                refreshStartOnNextPage = true
                webView?.loadUrl(mUrl)
                urlInput?.setText(mUrl)
                refreshIconStatusByRole()
                showLayout()
            } else {
                LogUtils.i(tag, "Browser 开始初始化一个  ")
                // 浮窗布局加载后由回调绑定控件
                floatBuilder = EasyFloat.with(content).setTag(floatTag).setLocation(mLeft, mTop).setDragEnable(false).setAnimator(null).setLayout(R.layout.vclass_browser_window, FloatLayoutCallback(this, mLeft, mTop, content, 0))
                floatBuilder?.show(mLeft, mTop, mRight, mBottom, container, -1)
                EyecareUtils.refreshEyeCareView(rootLayout, content, 2)
            }
        }
    }

    /**
     * In classic seat mode with the seat shown, the width is the blackboard width minus the seat
     * width, e.g. 1920 - 400 = 1520. Otherwise it is the palette width. The height is always the
     * palette height. Only the root layout params change; mLeft, mTop, mRight and mBottom are not
     * recomputed here.
     */
    fun refreshWindowSize() {
        val classInfo = CalculateCourseUtils.getInstance().classInfo
        val paletteWidth = classInfo.paletteWidth
        mWidth = (if (ConstantUtils.isSeatModeInClassic() && ConstantUtils.isSeatStateInClassic()) {
            classInfo.blackboardActualWidth - classInfo.seatWidth
        } else {
            paletteWidth
        }).toInt()
        mHeight = classInfo.paletteHeight.toInt()
        val layoutParams = rootLayout?.layoutParams
        layoutParams?.width = mWidth
        layoutParams?.height = mHeight
        rootLayout?.layoutParams = layoutParams
    }

    /**
     * Both modes keep the same label and differ only in text colour and icon.
     */
    fun updateUaButton(status: UABtStatus) {
        when (status) {
            UABtStatus.PC_MODE -> {
                uaText?.setText(R.string.vclass_browser_setting_switch_ua)
                uaText?.setTextColor(AndroidApiAdapter.getColor(R.color.color_0551FF))
                uaIcon?.setImageResource(R.mipmap.vclass_browser_setting_pc_mode_img)
            }

            UABtStatus.MOBILE_MODE -> {
                uaText?.setText(R.string.vclass_browser_setting_switch_ua)
                uaText?.setTextColor(AndroidApiAdapter.getColor(R.color.color_36363A))
                uaIcon?.setImageResource(R.mipmap.vclass_browser_setting_mobile_mode_img)
            }
        }
    }

    fun updateStopButton(status: StopBtStatus) {
        when (status) {
            StopBtStatus.NORMAL_STOP -> {
                stopText?.setText(R.string.vclass_browser_setting_stop)
                stopText?.setTextColor(AndroidApiAdapter.getColor(R.color.color_36363A))
                stopIcon?.setImageResource(R.mipmap.vclass_browser_setting_synengry_enable_img)
            }

            StopBtStatus.DISABLE_STOP -> {
                stopText?.setText(R.string.vclass_browser_setting_stop)
                stopText?.setTextColor(AndroidApiAdapter.getColor(R.color.color_CFD1D8))
                stopIcon?.setImageResource(R.mipmap.vclass_browser_setting_synengry_disable_img)
            }
        }
    }

    /**
     * NORMAL and RESTART both look enabled but carry different labels. DISABLE is greyed out.
     * HIGH_BLUE uses the syncing label, blue text and the syncing icon, marking that the current
     * page is the shared one.
     */
    fun updateStartButton(status: StartBtStatus) {
        when (status) {
            StartBtStatus.NORMAL_START -> {
                startText?.setText(R.string.vclass_browser_setting_start)
                startText?.setTextColor(AndroidApiAdapter.getColor(R.color.color_36363A))
                startIcon?.setImageResource(R.mipmap.vclass_browser_setting_synengry_enable_img)
            }

            StartBtStatus.DISABLE_START -> {
                startText?.setText(R.string.vclass_browser_setting_start)
                startText?.setTextColor(AndroidApiAdapter.getColor(R.color.color_CFD1D8))
                startIcon?.setImageResource(R.mipmap.vclass_browser_setting_synengry_disable_img)
            }

            StartBtStatus.RESTART_START -> {
                startText?.setText(R.string.vclass_browser_setting_restart)
                startText?.setTextColor(AndroidApiAdapter.getColor(R.color.color_36363A))
                startIcon?.setImageResource(R.mipmap.vclass_browser_setting_synengry_enable_img)
            }

            StartBtStatus.HIGH_BLUE_START -> {
                startText?.setText(R.string.vclass_browser_setting_engrying)
                startText?.setTextColor(AndroidApiAdapter.getColor(R.color.color_0551FF))
                startIcon?.setImageResource(R.mipmap.vclass_browser_setting_synengrying_img)
            }
        }
    }

    /**
     * The float is found by tag inside the activity. If there is no float or no activity, nothing
     * happens.
     */
    fun showLayout() {
        EasyFloat.getFloatView(activity, floatTag)?.visibility = View.VISIBLE
    }

    /**
     * The parameter shadows the field of the same name, so the icon follows the argument rather
     * than the stored sync state.
     */
    internal fun updateThumbIcon(isEngrying: Boolean) {
        thumbIcon?.setImageResource(if (isEngrying) R.drawable.browser_green_thumb else R.drawable.browser_gray_thumb)
    }

    /**
     * Teacher or assistant takes precedence over invigilator. The invigilator branch hides every
     * control and also blocks clicks inside the page, while students keep page clicks.
     */
    override fun refreshIconStatusByRole() {
        if (isTeacherOrAssistant) {
            onTeacherOpenRefreshUI()
        } else if (isInvigilator) {
            // 监课角色，浏览器的交互是不能的
            urlInput?.isFocusable = false
            urlInput?.isFocusableInTouchMode = false
            homeIcon?.visibility = View.GONE
            closeIcon?.visibility = View.GONE
            LogUtils.i(tag, "监课角色，设置前后按钮不可见")
            lastPageIcon?.visibility = View.GONE
            nextPageIcon?.visibility = View.GONE
            syncIcon?.visibility = View.GONE
            fullscreenIcon?.visibility = View.GONE
            startLayout?.visibility = View.GONE
            stopLayout?.visibility = View.GONE
            settingIcon?.visibility = View.GONE
            updateUaButton(UABtStatus.PC_MODE)
            thumbIcon?.visibility = View.GONE
            webView?.setCusClickable(false)
        } else {
            onStudentOpenRefreshUI()
        }
    }

    override fun testSuccess() {
    }

    override fun testFialed() {
    }

    /**
     * A role change is applied only while syncing. A promoted user sees the highlighted state if
     * the current page is the shared one, otherwise restart. A demoted user is sent to the shared
     * URL and loses the toolbar. When not syncing, a demotion closes the browser through the
     * manager, while a promotion changes nothing, not even isTeacherOrAssistant.
     */
    fun onRoleChange(isTeachOrAssit: Boolean) {
        if (isEngrying) {
            isTeacherOrAssistant = isTeachOrAssit
            refreshIconStatusByRole()
            if (isTeachOrAssit) {
                if (lastEngryUrl == mUrl) {
                    updateStopButton(StopBtStatus.NORMAL_STOP)
                    updateStartButton(StartBtStatus.HIGH_BLUE_START)
                    updateThumbIcon(true)
                } else {
                    updateStopButton(StopBtStatus.NORMAL_STOP)
                    updateStartButton(StartBtStatus.RESTART_START)
                    updateThumbIcon(false)
                }
            } else {
                if (mUrl != lastEngryUrl) {
                    webView?.loadUrl(lastEngryUrl)
                }
                toolbarLayout?.visibility = View.GONE
            }
        } else if (!isTeachOrAssit) {
            ControlWindowManager.getInstance().closeBrowser()
        }
    }

    fun isSameActivity(activity: Activity): Boolean? {
        return activity == this.activity && activity.hashCode() == this.activity.hashCode()
    }

    /**
     * False when no float is found, since null never equals VISIBLE.
     */
    fun isShow(): Boolean {
        return EasyFloat.getFloatView(activity, floatTag)?.visibility == View.VISIBLE
    }

    /**
     * Makes the address bar editable and shows the full control set. syncIcon is left to
     * updateHomeIcon, which hides it on the home page.
     */
    override fun onTeacherOpenRefreshUI() {
        LogUtils.i(tag, "将权限设置成老师或者助教")
        urlInput?.isFocusableInTouchMode = true
        urlInput?.isFocusable = true
        homeIcon?.visibility = View.VISIBLE
        closeIcon?.visibility = View.VISIBLE
        updateHomeIcon()
        fullscreenIcon?.visibility = View.VISIBLE
        startLayout?.visibility = View.VISIBLE
        stopLayout?.visibility = View.VISIBLE
        settingIcon?.visibility = View.VISIBLE
        updateUaButton(UABtStatus.PC_MODE)
        thumbIcon?.visibility = View.VISIBLE
        webView?.setCusClickable(true)
    }

    /**
     * Like the invigilator view, the address bar is read-only and the controls are hidden, but
     * clicks inside the page stay enabled.
     */
    override fun onStudentOpenRefreshUI() {
        urlInput?.isFocusable = false
        urlInput?.isFocusableInTouchMode = false
        homeIcon?.visibility = View.GONE
        closeIcon?.visibility = View.GONE
        updateHomeIcon()
        fullscreenIcon?.visibility = View.GONE
        startLayout?.visibility = View.GONE
        stopLayout?.visibility = View.GONE
        settingIcon?.visibility = View.GONE
        updateUaButton(UABtStatus.PC_MODE)
        thumbIcon?.visibility = View.GONE
        webView?.setCusClickable(true)
    }

    /**
     * While loading, only the loading icon shows. When loading finishes, the edit icon returns and
     * the thumb shows only for teachers and assistants. Confirm and clear are hidden in both
     * cases, which also ends any edit mode.
     */
    override fun onLoadingUrl(isLoadFinished: Boolean) {
        loadingIcon?.visibility = if (isLoadFinished) View.GONE else View.VISIBLE
        thumbIcon?.visibility = if (isLoadFinished) {
            if (isTeacherOrAssistant) {
                View.VISIBLE
            } else {
                View.GONE
            }
        } else {
            View.GONE
        }
        editIcon?.visibility = if (isLoadFinished) View.VISIBLE else View.GONE
        confirmIcon?.visibility = View.GONE
        clearView?.visibility = View.GONE
    }

    /**
     * Switches the address bar between edit mode, with confirm and clear, and view mode, with the
     * edit icon and the thumb for teachers and assistants.
     */
    override fun onEditInputUrl(isEdit: Boolean) {
        thumbIcon?.visibility = if (isEdit) View.GONE else {
            if (isTeacherOrAssistant) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
        editIcon?.visibility = if (isEdit) View.GONE else View.VISIBLE
        confirmIcon?.visibility = if (isEdit) View.VISIBLE else View.GONE
        clearView?.visibility = if (isEdit) View.VISIBLE else View.GONE
    }

    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        // Two specific hosted document pages, a login page and an access-request page, get the
        // special login sizing. Every other page turns it off again.
        if(url.contains("doc.weixin.qq.com/disklogin/login_page") || url.contains("doc.weixin.qq.com/txdoc/apply_page")){
            webView?.setSpecialSizeLogin(true)
        }else{
            webView?.setSpecialSizeLogin(false)
        }
        LogUtils.i(tag, "onPageStarted----$url")
        // Any error view from a failed earlier load is cleared as soon as a new navigation starts.
        if (errorLayout?.visibility != View.GONE) {
            errorLayout?.visibility = View.GONE
        }
        onLoadingUrl(false)
        // Compared before mUrl is overwritten, so reloading the same URL keeps the current
        // start/thumb state, except for the first page after the window is reopened.
        val sameUrl = mUrl == url && !refreshStartOnNextPage
        refreshStartOnNextPage = false
        this.mUrl = url
        urlInput?.setText(mUrl)
        updateNavigationIcons()
        updateHomeIcon()
        // Example: with lastEngryUrl "A", moving to "A" shows the highlighted state and the green
        // thumb. Moving to "B" while syncing shows restart, and moving to "B" while not syncing
        // shows normal start.
        if (!sameUrl) {
            if (lastEngryUrl == mUrl) {
                updateStartButton(StartBtStatus.HIGH_BLUE_START)
                updateThumbIcon(true)
            } else {
                if (isBrowserHomeUrl()) {
                    updateStartButton(StartBtStatus.DISABLE_START)
                } else if (isEngrying) {
                    updateStartButton(StartBtStatus.RESTART_START)
                } else {
                    updateStartButton(StartBtStatus.NORMAL_START)
                }
                updateThumbIcon(false)
            }
        }
        // One-shot: the first page start after a command open makes that page the shared one and
        // clears the flag, so later navigation follows the normal rules above.
        if (isCmdToOpenOrShow) {
            isCmdToOpenOrShow = false
            isEngrying = true
            lastEngryUrl = mUrl
            updateStopButton(StopBtStatus.NORMAL_STOP)
            updateStartButton(StartBtStatus.HIGH_BLUE_START)
            updateThumbIcon(true)
        }
    }

    /**
     * isLoadWebError is not used here. The error view is handled only in onReceivedError.
     */
    override fun onPageFinished(view: WebView, url: String, isLoadWebError: Boolean) {
        onLoadingUrl(true)
        updateNavigationIcons()
        webView?.requestFocus() // 页面加载完成后获取焦点
    }

    /**
     * Only timeout and connection errors show the error view. Other errors just end the loading
     * state. The view stays up until the next onPageStarted hides it.
     */
    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        val errorCode = error.errorCode
        val description = error.description
        val failingUrl = request.url
        LogUtils.i(tag, "onReceivedError---- errorCode = $errorCode, description = $description, url = $failingUrl")
        when (errorCode) {
            WebViewClient.ERROR_TIMEOUT -> {
                // 连接超时
                if (errorLayout?.visibility != View.VISIBLE) {
                    errorLayout?.visibility = View.VISIBLE
                }
            }

            WebViewClient.ERROR_CONNECT -> {
                // 网络连接错误
                if (errorLayout?.visibility != View.VISIBLE) {
                    errorLayout?.visibility = View.VISIBLE
                }
            }
        }
        onLoadingUrl(true)
        updateNavigationIcons()

    }

    /**
     * Dismiss runs before activity is nulled because both the lookup and the dismiss need it. The
     * WebView is destroyed before its reference is dropped, and the view fields are then cleared
     * so that later ?. calls do nothing.
     */
    fun close() {
        LogUtils.i(tag, "ControlWindowManager  close() ")
        if (activity == null) {
            return
        }
        EasyFloat.dismiss(activity, floatTag)
        activity = null
        floatBuilder = null
        isEngrying = false
        lastEngryUrl = ""
        webView?.destroy()
        presenter.detachAll()
        container = null
        rootLayout = null
        urlInput = null
        webView = null
        errorLayout = null
        homeIcon = null
        closeIcon = null
        syncIcon = null
        settingIcon = null
        fullscreenIcon = null
        thumbIcon = null
        editIcon = null
        loadingIcon = null
        confirmIcon = null
        clearView = null
        lastPageIcon = null
        nextPageIcon = null
        toolbarLayout = null
        extraLayout = null
        startLayout = null
        startIcon = null
        startText = null
        stopLayout = null
        stopIcon = null
        stopText = null
        uaLayout = null
        uaIcon = null
        uaText = null
    }

    /**
     * Same teardown as close(), so calling both is harmless because of the activity guard.
     */
    fun onDestroy() {
        close()
    }

    /**
     * GONE hides the float without destroying it, so showLayout() or open() can bring back the
     * same WebView and its history.
     */
    fun hiddenLayout() {
        EasyFloat.getFloatView(activity, floatTag)?.visibility = View.GONE
    }

    enum class UABtStatus {
        PC_MODE,
        MOBILE_MODE
    }

    enum class StopBtStatus {
        NORMAL_STOP,
        DISABLE_STOP
    }

    enum class StartBtStatus {
        NORMAL_START,
        DISABLE_START,
        RESTART_START,
        HIGH_BLUE_START
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
    }
    companion object{
        const val BROWSER_UA_MODE = "browser_ua_mode"
        /**
         * Appended to the environment base URL in isBrowserHomeUrl to recognise the home page.
         */
        const val BROWSER_HOME_KEY_URI = "/edu_h5/#/webView"
    }
}
