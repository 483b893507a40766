package app.cylania.account.usercenter.ui.help

import android.os.Bundle
import android.view.View

import app.cylania.R
import app.cylania.account.usercenter.ui.help.bean.InitUserSupportBean
import app.cylania.base.BaseFragment
import app.cylania.databinding.AccFragmentUserHelpSubmitSuccessBinding
import app.cylania.widget.IconButton

import unnamed.ActionDispatcher
import unnamed.ClickDispatcher
import unnamed.MultiClickListener

class UserHelpSubmitSuccessFragment : BaseFragment<AccFragmentUserHelpSubmitSuccessBinding>() {

    var mUserHelpFragmentAction: UserHelpFragmentAction? = null

    /**
     * The picture dialog for a contact-us QR code, an EnlargePictureDialog built on first use
     * (ActionDispatcher kind 22); the contact-us click reads it.
     */
    val lazyBinding: Lazy<Any?> = lazy(ActionDispatcher(this, 22))

    companion object {
        @JvmStatic
        fun newInstance(bean: InitUserSupportBean): UserHelpSubmitSuccessFragment {
            val args = Bundle()
            args.putSerializable("INIT_SUPPORT_BEAN", bean)
            val fragment = UserHelpSubmitSuccessFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getContentLayoutRes(): Int {
        return R.layout.acc_fragment_user_help_submit_success
    }

    override fun useBaseStatusAndTitleBar(): Boolean {
        return false
    }

    override fun useBaseTitleBar(): Boolean {
        return false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped with the view so the fragment keeps no host reference past it. The safe calls in
        // the click handlers then do nothing.
        mUserHelpFragmentAction = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val btnContactUs: IconButton = view.findViewById(R.id.btnContactUs)
        val btnComplete: IconButton = view.findViewById(R.id.btnComplete)
        // Hard cast: throws if the fragment was created without the arguments set by newInstance.
        val initSubmitSuccessBean = arguments?.getSerializable("INIT_SUPPORT_BEAN") as InitUserSupportBean
        if (initSubmitSuccessBean.isShowContactUs) {
            btnContactUs.visibility = View.VISIBLE
        } else {
            btnContactUs.visibility = View.GONE
        }
        // Contact us opens the bean's wechatUrl: as a single picture when showContactUsWithPicture
        // is set, otherwise in a browser; a blank url does nothing (MultiClickListener kind 10).
        btnContactUs.setOnClickListener(MultiClickListener(10, initSubmitSuccessBean, this))
        // Done reports onComplete to the action, which is looked up at click time, so it may be
        // assigned after the view exists (ClickDispatcher kind 23).
        btnComplete.setOnClickListener(ClickDispatcher(this, 23))
    }
}
