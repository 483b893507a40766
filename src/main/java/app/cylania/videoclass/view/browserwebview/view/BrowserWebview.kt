/*
 * Hosts a web page in the class view through the bridge base class, and changes its settings,
 * measured size and touch handling. When the base class calls onSupport, the view sends the page
 * one map that holds account tokens, the lesson id and the local user's class details, all read at
 * that moment. The setters and public fields only change later behaviour: specialSizeLogin is read
 * on the next measure, cusClickable on the next touch, and wid when onSupport runs.
 */
package app.cylania.videoclass.view.browserwebview.view

import ai.velmerel.sdk.api.NeuApi
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import app.cylania.account.AccountManager
import app.cylania.base.NeukoEnvironment
import app.cylania.course.entry.ClassConfigManager
import app.cylania.utils.LanguageUtil
import app.cylania.utils.NeuApiUtils
import app.cylania.videoclass.control.classdata.ClassDataManager
import app.cylania.web.entry.H5UserEntry
import app.cylania.widget.webview.BridgeWebView
import com.velmerel.account.NeuAccount

class BrowserWebview : BridgeWebView {
    var wid: Long = 0
    var isInnerClass = false
    private var cusClickable: Boolean = false
    private var specialSizeLogin: Boolean = false
    private var measureMode = -1
    private var widthSize = -1

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        settings.userAgentString
        cusClickable = true
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        settings.userAgentString
        cusClickable = true
    }

    /**
     * The tag is computed on every read, so changing isInnerClass later also changes the tag.
     */
    override val logTag: String get() {
        return "BrowserBridgeWebView" + (if (isInnerClass) "-Inner" else "-Outer")
    }

    override fun initWebView() {
        super.initWebView()
        val webSettings = settings
        // A zoom of 100 keeps page text at its own size instead of following the system font
        // scale.
        webSettings.textZoom = 100
        webSettings.savePassword = false
        requestFocusFromTouch()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        measureMode = MeasureSpec.getMode(widthMeasureSpec)
        MeasureSpec.getMode(heightMeasureSpec)
        widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        // Only an exact width can be narrowed: with specialSizeLogin set, a width of 1200 is
        // reported as 700. The height is passed through unchanged in both branches.
        if (measureMode == MeasureSpec.EXACTLY) {
            if (this.specialSizeLogin) {
                setMeasuredDimension(widthSize - 500, heightSize)
                return
            }
        }
        setMeasuredDimension(widthSize, heightSize)
    }

    override fun onSupport() {
        super.onSupport()
        val entry = HashMap<String, Any?>()
        val params = HashMap<String, Any?>()
        params["ntoken"] = AccountManager.instance.nToken
        params["token"] = NeuAccount.getAliveToken()
        params["classroomid"] = ClassConfigManager.lessonId
        entry["c"] = "browser"
        entry["a"] = "mem"
        entry["wid"] = wid
        entry["p"] = params
        entry["b"] = 0

        val userEntry = H5UserEntry()
        userEntry.sid = ClassConfigManager.sessionId.toString()
        userEntry.serverTs = NeuApi.account().serverTime
        userEntry.nickname = ClassConfigManager.nickName
        userEntry.role = ClassConfigManager.roleType.toShort()
        userEntry.uid = NeuApiUtils.instance.mySelfUId.toString()
        val dataTransformUserData = ClassDataManager.instance.mDataTransformUserData
        // The count falls back to 0 when no user data or no student list is held yet.
        userEntry.userCount =
            dataTransformUserData?.studentList?.size ?: 0
        userEntry.net = NeukoEnvironment.instance().url
        // lts comes from the device clock, while serverTs comes from the account's server time.
        userEntry.lts = System.currentTimeMillis()
        userEntry.lang = LanguageUtil.getCurrentLanguage()
        entry["local"] = userEntry

        send2Js(entry)
    }

    /**
     * With cusClickable false, the event never reaches the web view's own handling, so the page
     * gets no taps or scrolls.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return if (cusClickable) {
            super.onTouchEvent(event)
        } else false
    }

    fun setCusClickable(st: Boolean) {
        cusClickable = st
    }

    fun setSpecialSizeLogin(st: Boolean) {
        specialSizeLogin = st
    }

    companion object
}
