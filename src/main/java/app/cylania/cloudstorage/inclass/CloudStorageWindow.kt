/*
 * Shows the in-class cloud storage page as a floating window. The constructor builds a
 * CsBridgeWebView and precomputes the page URL from the lesson id and account values. The web view
 * is attached and loaded only when openCloudStorage finds no float yet and calls showH5; later
 * calls re-show the existing float. When the page opens a file, the file goes to
 * CloudStorageAdapter and the window hides itself. close hides the float and notifies the
 * listener. destroyCloudWindow also dismisses the float and drops the activity and listener
 * references.
 */
package app.cylania.cloudstorage.inclass

import ai.velmerel.sdk.utils.ExceptionUtils

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import app.cylania.BuildConfig
import app.cylania.ConstantUtils
import app.cylania.R
import app.cylania.account.AccountManager
import app.cylania.cloudstorage.CloudStorageAdapter
import app.cylania.utils.EyecareUtils
import app.cylania.utils.LanguageUtil
import app.cylania.utils.LocalWebUtil
import app.cylania.utils.LogUtils
import app.cylania.utils.PhoneDataManager
import app.cylania.videoclass.control.ControlWindow
import app.cylania.videoclass.control.classdata.CalculateCourseUtils
import app.cylania.videoclass.module.OpenFileBean
import app.cylania.widget.floatview.EasyFloat
import app.cylania.widget.webview.cs.CsBridgeWebView

import com.velmerel.account.NeuAccount

import java.net.URLEncoder

import org.json.JSONObject

class CloudStorageWindow(
    activity: FragmentActivity, wid: String, lessonId: String,
    mCloudListener: CloudStorageWindowListener
) :
    ControlWindow(activity, wid) {
    private val logTag = "CloudStorageWindow"
    /**
     * Nullable so destroyCloudWindow can release it. The float-building and eye-care steps check
     * it for null, while EasyFloat show, hide and dismiss use getActivity() from ControlWindow.
     */
    private var activity2: FragmentActivity? = activity
    val webView2: CsBridgeWebView
    /**
     * Also the EasyFloat tag, so every show, hide, dismiss and getFloatView call here addresses
     * the float built in showH5.
     */
    private val windowId = wid
    private var windowWidth = 0
    private var windowHeight = 0
    private var containerLayout: LinearLayout? = null
    private var titleView2: TextView? = null
    private var listener: CloudStorageWindowListener? = mCloudListener

    interface CloudStorageWindowListener {
        fun onCloudDismissWindow()
    }


    init {
        webView2 = CsBridgeWebView(activity)
        webView2.setInnerClassCloud(true)
        webView2.setLifecycleOwner(activity)
        webView2.setBackgroundColor(Color.TRANSPARENT)
        // Only onInnerClassOpenFile acts; handleJsCommand ignores every other command from the
        // page.
        webView2.setJsCommandListener(object : CsBridgeWebView.CsJsCommandListener {
            override fun onInnerClassOpenFile(bean: OpenFileBean) {
                CloudStorageAdapter.instance.openCloudFileInClass(bean)
                // Hides the window once the file is handed over, which also fires
                // onCloudDismissWindow.
                close()
            }
            override fun handleJsCommand(
                jsCommand: String,
                jsObject: JSONObject,
                action: String,
                category: String,
                parameters: JSONObject?
            ) {
            }
        })
        val url = spliceInnerCloudWebUrl(lessonId)
        // mUrl and mTitle are inherited from ControlWindow, and showH5 later loads mUrl.
        mUrl = url
        mTitle = activity.getString(R.string.cloud_storage)
    }

    /**
     * Hides rather than dismisses, so the float and its loaded page survive and can be shown again
     * through showCloudStorage.
     */
    override fun close() {
        listener?.onCloudDismissWindow()
        EasyFloat.hide(getActivity(), windowId)
    }

    fun destroyCloudWindow() {
        close()
        // close runs first so the listener hears of the closing before its reference is cleared
        // below.
        EasyFloat.dismiss(getActivity(), windowId)
        activity2 = null
        listener = null
    }

    fun openCloudStorage() {
        val view = EasyFloat.getFloatView(getActivity(), windowId)
        // A null float view leads to showH5, which builds the window and loads the page. Otherwise
        // the existing float is shown again without reloading.
        if (view == null) {
            LogUtils.i(logTag, "openCloudStorage-showH5")
            showH5()
        } else {
            LogUtils.i(logTag, "openCloudStorage-showCloudStorage")
            showCloudStorage()
        }
    }

    fun reloadCsWebView() {
        // Reloads whatever page the web view currently holds, which may differ from mUrl after
        // in-page navigation.
        webView2.reload()
    }

    @Suppress("DEPRECATION")
    fun showCloudStorage() {
        EasyFloat.show(getActivity(), windowId)
        val fragmentActivity = activity2
        if (null != fragmentActivity) {
            val view = fragmentActivity.findViewById<ViewGroup>(R.id.h5_window)
            // The eye-care view is refreshed on every re-show, not only when the float is first
            // built.
            EyecareUtils.refreshEyeCareView(view, activity2, 2)
        }
    }


    @SuppressLint("SetJavaScriptEnabled")
    @Suppress("DEPRECATION")
    fun showH5() {
        // Any exception while building the float, including reading classInfo, is logged and
        // swallowed, and no window appears.
        try {
            val classInfo = CalculateCourseUtils.instance.classInfo
            // The window takes 90% of the palette width, truncated: a palette 1001 wide gives 900.
            windowWidth = (classInfo.paletteWidth * 0.9F).toInt()
            windowHeight = classInfo.paletteHeight.toInt()
            val fragmentActivity = activity2
            if (null != fragmentActivity) {
                EasyFloat.with(fragmentActivity).setTag(windowId).setGravity(Gravity.CENTER, 0, 0)
                    .setDragEnable(false).setAnimator(null)
                    .setLayout(R.layout.vclass_cloud_storage) {
                        // Bridge setup, attaching and loading run in the layout callback, which
                        // receives the inflated vclass_cloud_storage view as it.
                        webView2.initBridgeWebView(BuildConfig.DEBUG)
                        val csBridgeWebView = it.findViewById<LinearLayout>(R.id.fc_web_view)
                        csBridgeWebView.addView(
                            webView2,
                            LayoutParams.MATCH_PARENT,
                            LayoutParams.MATCH_PARENT
                        )
                        webView2.loadWebUrl(mUrl)
                        titleView2 = it.findViewById(R.id.fc_window_title)
                        containerLayout = it.findViewById(R.id.vclass_cloud_storage)
                        containerLayout?.setBackgroundResource(R.drawable.fc_win_shape)
                        titleView2?.text = fragmentActivity.getString(R.string.cloud_storage)

                    }
                    ?.show()
                val view = fragmentActivity.findViewById<ViewGroup>(R.id.h5_window)
                EyecareUtils.refreshEyeCareView(view, activity2, 2)
            }
        } catch (e: Exception) {
            LogUtils.e(ExceptionUtils.getStackTrace(e))
        }
    }

    companion object {
        const val WID = "CloudStorageWindow"
        /**
         * Builds a local asset URL whose hash route carries the tokens, school id, language, app
         * version and device type as raw query values. The lesson id enters only through q.
         */
        private fun spliceInnerCloudWebUrl(hashPath: String): String {
            val aliveToken = NeuAccount.getAliveToken()
            val authToken = AccountManager.instance.nToken
            val schoolId = AccountManager.instance.schoolId
            val currentLanguage = LanguageUtil.getCurrentLanguage()
            val version = PhoneDataManager.getAppVersionName()
            val clientType = ConstantUtils.deviceType
            val destUrl = LocalWebUtil.transformInnerCloudAppCommand(hashPath)
            // Encoded as UTF-8 so characters such as & or # in the destination stay inside q and
            // do not start new parameters or a new fragment.
            val encodeString = URLEncoder.encode(destUrl, "UTF-8")
            return "file:///android_asset/web/webapp/mobileCloud/index.html#/" +
                    "inner?token=${aliveToken}&ntoken=${authToken}&schoolId=$schoolId&language=$currentLanguage&v=$version&d=$clientType&q=$encodeString"
        }
    }
}
