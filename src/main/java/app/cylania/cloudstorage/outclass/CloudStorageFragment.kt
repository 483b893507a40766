/*
 * Shows a bundled local cloud-storage web page inside a bridge WebView and connects the page to
 * native features. initView can zero the view's margins, sends file-chooser picks to a native
 * upload bottom sheet, and turns the page's "ou" command into native media playback. It then loads
 * a URL built from the current token, ntoken, school id, language, app version and device type.
 * loadCloudUrl reloads only when the remembered school id differs from
 * ConstantUtils.currentSchoolId, and it runs again from getNicknameSuccess. onResume asks the
 * presenter to update login status, and the network callbacks toggle the no-network banner and
 * reload the page.
 */
package app.cylania.cloudstorage.outclass

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.annotation.Keep
import app.cylania.ConstantUtils
import app.cylania.R
import app.cylania.account.AccountContract
import app.cylania.account.AccountManager
import app.cylania.account.AccountPresenter
import app.cylania.base.BaseMvpFragment
import app.cylania.base.bar.interf.ITitleBarSetting
import app.cylania.cloudstorage.entry.SourceListEntry
import app.cylania.databinding.HomeFragmentCloudStorageBinding
import app.cylania.utils.LanguageUtil
import app.cylania.utils.LocalWebUtil
import app.cylania.utils.LogUtils
import app.cylania.utils.NeuApiUtils
import app.cylania.utils.PhoneDataManager
import app.cylania.utils.UriUtils
import app.cylania.widget.webview.BridgeWebView
import app.cylania.widget.webview.BridgeWebViewCallback
import app.cylania.workspace.ui.UploadFileBottomDialog
import app.cylania.workspace.ui.UploadFileView
import com.velmerel.account.NeuAccount
import com.velmerel.utils.GsonUtil
import java.io.File
import java.net.URLEncoder
import org.json.JSONObject

@Keep
class CloudStorageFragment : BaseMvpFragment<AccountPresenter, HomeFragmentCloudStorageBinding>(), AccountContract.AccountView {

    /**
     * The school id the page was last loaded for. It is null until the first load and lets
     * loadCloudUrl skip reloads for the same school.
     */
    private var currentSchoolId: String? = null
    override fun getBasePresenter(): AccountPresenter {
        return AccountPresenter()
    }

    override fun initBaseTitleBar(mTitleBarSettingIn: ITitleBarSetting) {
        super.initBaseTitleBar(mTitleBarSettingIn)
        mTitleBarSettingIn.apply {
            setTitleVisible(false)
            setLeftIconVisible(false)
            setRightIconVisible(false)
            setRightTextVisible(false)
        }
    }

    override fun useBaseTitleBar(): Boolean = false
    override fun useBaseStatusAndTitleBar(): Boolean = false

    override fun getContentLayoutRes(): Int {
        return R.layout.home_fragment_cloud_storage
    }

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    override fun initView() {
        super.initView()
        // This applies only when newInstance was given removeMarginTop = true. Otherwise the
        // layout params from the XML stay in place.
        if (arguments?.getBoolean(KEY_REMOVE_MARGIN_TOP, false) == true) {
            val lp = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            lp.setMargins(0, 0, 0, 0) // 设置左、上、右、下的 margin 为 0
            binding.cloudStorageWebView.layoutParams = lp
        }

        binding.cloudStorageWebView.webViewCallback = object : BridgeWebViewCallback {
            override fun onRetryEnded(errorUrl: String) {
            }

            // A file picked in the page's upload input goes to the upload dialog, not back to the page.
            override fun onCheckFileChooserReceiveValue(uris: Array<Uri>, isCaptureEnabled: Boolean): Array<Uri>? {
                // Only the first picked Uri is used. If no absolute path can be resolved, no
                // dialog opens.
                UriUtils.getFileAbsolutePath(requireContext(), uris.firstOrNull())?.let { showUploadSharedFileDialog(it) }
                return null
            }
        }
        // The page's "ou" opens a file in the native preview, as the workbench pages' listener does.
        binding.cloudStorageWebView.jsCommandListener = object : BridgeWebView.JsCommandListener {
            override fun handleJsCommand(json: String, jsonObject: JSONObject, action: String, category: String, paramObject: JSONObject?) {
                // Any other action, or an "ou" command without params, is ignored.
                if (action != "ou" || paramObject == null) return
                // Params that Gson cannot map to SourceListEntry end the handling silently.
                val entry = GsonUtil.fromJsonObject(paramObject.toString(), SourceListEntry::class.java) ?: return
                binding.cloudStorageWebView.startPlayMedia(category, entry, ConstantUtils.SP_CLOUD_PLAYERTYPE)
            }
        }
        loadCloudUrl()
    }

    private fun loadCloudUrl() {
        // Example: on the first call the field is null, so it takes the global id "12" and loads.
        // A later call with "12" again does nothing. If the global id becomes "34", the field is
        // updated and the page reloads. A null or blank global id reloads on every call.
        if (currentSchoolId.isNullOrBlank() || currentSchoolId != ConstantUtils.currentSchoolId) {
            currentSchoolId = ConstantUtils.currentSchoolId
            binding.cloudStorageWebView.loadUrl(spliceOuterCloudWebUrl())
        }
    }

    /**
     * Runs the school check again, so a school change seen after account data arrives reloads the
     * page.
     */
    override fun getNicknameSuccess(nickname: String) {
        loadCloudUrl()
    }

    /**
     * Passes a JSON string from native code to the page through the bridge, and logs it first.
     */
    fun callJs(json: String) {
        LogUtils.i("[H5_DEBUG]  callJs param:${json}")
        binding.cloudStorageWebView.send2Js(json)
    }


    /**
     * desc: 网络恢复时刷新WebView显示
     */
    override fun onNetworkRestored() {
        binding.layoutNoNet.llNoNetError.visibility = View.GONE
        binding.cloudStorageWebView.reload()
        LogUtils.debugI(TAG,"onNetworkUnavailable  cloudStorage 网络恢复")
    }

    /**
     * desc: 当网络不可用时显示无网络提示
     */
    override fun onNetworkUnavailable() {
        binding.layoutNoNet.llNoNetError.visibility = View.VISIBLE
        binding.layoutNoNet.tvNetWarning.text = getString(R.string.error_no_net)
        LogUtils.debugI(TAG,"onNetworkUnavailable  cloudStorage 网络不可用")
    }

    override fun onResume() {
        super.onResume()
        val mySelfUId = NeuApiUtils.getInstance().mySelfUId
        // A uid of 0 counts as not logged in, so no login-status update is requested.
        if (mySelfUId == 0L) return
        presenter.updateLoginStatus(fragmentActivity, mySelfUId)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 绑定LifecycleOwner并注入ActivityResultLauncher
        binding.cloudStorageWebView.apply {
            setLifecycleOwner(viewLifecycleOwner)
            injectActivityResultLauncher(this@CloudStorageFragment)
        }
    }

    /**
     * Reloads the page currently shown rather than a newly built URL, so a changed token or school
     * is not picked up here.
     */
    fun reloadDefaultCloudUrl() {
        binding.cloudStorageWebView.reload()
    }

    fun showUploadSharedFileDialog(filePath: String) {
        // This null check is what the later context!! calls rely on.
        if (context == null) return
        val uploadFileView = UploadFileView(context!!)
        val uploadFileBottomDialog = UploadFileBottomDialog(context!!)
        uploadFileView.setListener(object : UploadFileView.IUploadViewListener {
            // Both close paths clear the global sharing flag. A successful upload also reloads the
            // page so the new file shows up.
            override fun onClose() {
                ConstantUtils.isSharingFile = false
                uploadFileBottomDialog.dismiss()
            }

            override fun onUploadSuccess(objectKey: String) {
                uploadFileBottomDialog.dismiss()
                ConstantUtils.isSharingFile = false
                binding.cloudStorageWebView.reload()
            }
        })
        val file = File(filePath)
        // The file name is used as the uid passed to setDataSource and getObjectInfoWithCheck.
        val uid = file.name
        uploadFileBottomDialog.setContentView(uploadFileView)
        // Touching outside does not dismiss the sheet.
        uploadFileBottomDialog.setCanceledOnTouchOutside(false)
        val dialogWindow = uploadFileBottomDialog.window
        // Looks up the bottom sheet container by its design id to give it a white background. If
        // the window or view is missing, this step is skipped.
        val design_bottom_sheet =
            dialogWindow?.findViewById<FrameLayout?>(
                androidx.navigation.ui.R.id.design_bottom_sheet
            )
        design_bottom_sheet?.setBackgroundResource(R.color.color_FFFFFF)
        uploadFileBottomDialog.show()
        uploadFileView.setDataSource(file, false, uid)
        uploadFileView.getObjectInfoWithCheck(false, "", uid)
    }

    companion object {
        private const val TAG = "CloudStorageFragment"

// ---------- 外链配置 ----------
        private const val LOCAL_ASSET_OUTER_CLOUD_PATH =
            "file:///android_asset/web/webapp/mobileCloud/index.html#/outer"

        /** 拼接完整 URL（token、ntoken 等就地获取） */
        private fun spliceOuterCloudWebUrl(): String {
            val tokenDesc = NeuAccount.getAliveToken()
            val ntoken = AccountManager.getInstance().nToken
            val schoolId = AccountManager.getInstance().schoolId
            val language = LanguageUtil.getCurrentLanguage()
            val currentVersion = PhoneDataManager.getAppVersionName()
            val deviceType = ConstantUtils.deviceType
            // 把 command 字符串 URL 编码
            val encodedCmd = URLEncoder.encode(
                LocalWebUtil.transformOuterCloudAppCommand(), "UTF-8"
            )
            // Only the command value is URL-encoded. Token, ntoken, school id and the other values
            // go in as they are. Because the asset path ends in "#/outer", this whole query lies
            // inside the hash fragment, where the page's route reads it.
            return "$LOCAL_ASSET_OUTER_CLOUD_PATH?token=$tokenDesc&ntoken=$ntoken&schoolId=$schoolId&language=$language&v=$currentVersion&d=$deviceType&q=$encodedCmd"
        }

        // ---------- 其它常量 ----------
        private const val KEY_REMOVE_MARGIN_TOP = "KEY_REMOVE_MARGIN_TOP"
        /**
         * The margin flag is stored in the arguments Bundle, so it survives fragment recreation.
         * JvmOverloads gives Java callers a no-argument overload that defaults to false.
         */
        @JvmStatic
        @JvmOverloads
        fun newInstance(removeMarginTop: Boolean = false): CloudStorageFragment =
            CloudStorageFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(KEY_REMOVE_MARGIN_TOP, removeMarginTop)
                }
            }
    }
}
