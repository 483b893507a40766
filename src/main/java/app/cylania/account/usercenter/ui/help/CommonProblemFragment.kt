/*
 * Shows the common-problem help page, where the InitUserSupportBean passed in the arguments
 * decides whether the contact button is shown and which URL the web view loads. A progress bar
 * tracks the load and is hidden once it reaches 100. A problem-list adapter is also set on a
 * RecyclerView that starts hidden, and getCommonProblem fills it from a CommonProblemListBean
 * using only titles and contents. Feedback and contact taps go to a parent UserHelpMainFragment
 * when there is one, while photo taps open an enlarge-picture dialog created in initView.
 */
package app.cylania.account.usercenter.ui.help

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import app.cylania.R
import app.cylania.account.usercenter.ui.help.bean.CommonProblemListBean
import app.cylania.account.usercenter.ui.help.bean.InitUserSupportBean
import app.cylania.base.BaseMvpFragment
import app.cylania.databinding.AccFragmentCommonProblemBinding
import app.cylania.widget.EnlargePictureDialog
import app.cylania.widget.IconButton
import app.cylania.widget.webview.BridgeWebView
import app.cylania.widget.webview.BridgeWebViewCallback

class CommonProblemFragment : BaseMvpFragment<UserHelpPresenter, AccFragmentCommonProblemBinding>(), UserHelpContract.UserHelpView {
    /**
     * Created in initView and read by onPhotoClick; reading it before initView has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mEnlargePictureDialog: EnlargePictureDialog
    private lateinit var commonWebView: BridgeWebView
    internal var initSupportBean: InitUserSupportBean? = null
    private val adapter: CommonProblemAdapter = CommonProblemAdapter().apply {
        callback = object : CommonProblemAdapter.CommonProblemCallback {
            // The safe cast gives null when the fragment is not hosted inside a
            // UserHelpMainFragment, and in that case the tap does nothing.
            override fun onHelpFeedbackClick(itemPosition: Int, bean: CommonProblemBean) {
                (parentFragment as? UserHelpMainFragment)?.onHelpFeedbackClick(
                    itemPosition,
                    bean
                )
            }

            override fun onPhotoClick(
                itemPosition: Int,
                bean: CommonProblemBean,
                photoPosition: Int,
                list: List<Any>
            ) {
                // Passes the whole photo list together with the tapped index, so the dialog gets
                // both the set of images and the one that was tapped.
                mEnlargePictureDialog.setImageList(list, photoPosition)
                mEnlargePictureDialog.showPrevAndNextBtn(true)
                mEnlargePictureDialog.show()
            }

        }
    }

    override fun initView() {
        super.initView()

        mEnlargePictureDialog = EnlargePictureDialog(requireContext())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val rv: RecyclerView = view.findViewById(R.id.rv)
        rv.visibility = View.GONE
        val btnContactUs: IconButton = view.findViewById(R.id.btnContactUs)

        rv.adapter = adapter

        val arg = arguments
        if (arg != null) {
            // The key must match the one written by newInstance, and a missing value leaves
            // initSupportBean null.
            val serializable = arg.getSerializable("INIT_SUPPORT_BEAN")
            if (serializable != null) {
                this.initSupportBean = serializable as InitUserSupportBean
            }
        }

        // A null bean or a null flag counts as false, which hides the button.
        btnContactUs.visibility = if (initSupportBean?.isShowContactUs ?: false) View.VISIBLE else View.GONE

        val progressBar: ProgressBar = view.findViewById(R.id.progressBar)
        commonWebView = view.findViewById(R.id.commonWebView)

        commonWebView.setLifecycleOwner(viewLifecycleOwner)

        commonWebView.retryTaskEnable = false
        commonWebView.webViewCallback = object : BridgeWebViewCallback {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                // Hides the bar once loading completes, but the progress value is still written on
                // every call.
                if (newProgress == 100) {
                    progressBar.visibility = View.GONE
                }
                progressBar.progress = newProgress
            }
        }

        val temp = initSupportBean?.commonAqsUrl
        // Falls back to about:blank when there is no bean or the bean has no URL.
        val initUrl = temp.let { temp }?:"about:blank"
        commonWebView.loadUrl(initUrl)


        btnContactUs.setOnClickListener {
            (parentFragment as? UserHelpMainFragment)?.onContactUsClick()
        }
    }

    override fun getContentLayoutRes(): Int = R.layout.acc_fragment_common_problem

    override fun getBasePresenter(): UserHelpPresenter = UserHelpPresenter()

    override fun useBaseTitleBar(): Boolean = false

    override fun useBaseStatusAndTitleBar(): Boolean = false


    override fun getCommonProblem(bean: CommonProblemListBean) {
        // New beans are built on every call, so photos stay at their null default and every row
        // starts collapsed.
        adapter.setList(bean.problems.map { initBean ->
            CommonProblemBean(
                title = initBean.title,
                detail = initBean.content,
            )
        })
    }

    companion object {
        @JvmStatic
        fun newInstance(bean: InitUserSupportBean): CommonProblemFragment {
            val arg = Bundle()
            // Stored under the same key that onViewCreated reads back.
            arg.putSerializable("INIT_SUPPORT_BEAN", bean)
            return CommonProblemFragment().also {
                it.arguments = arg
            }
        }
    }
}
