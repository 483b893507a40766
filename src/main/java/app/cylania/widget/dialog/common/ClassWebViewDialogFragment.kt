/*
 * Shows a centered dialog with a title bar, a close button and an embedded web view that loads a
 * URL passed in through fragment arguments. newInstance stores the title and URL under string
 * keys, and onViewCreated reads them back under the same keys, binds the inflated layout and loads
 * the URL. Back-press and outside-touch cancelling are turned off, so the close button, which
 * calls dismiss, is the in-dialog way out. onResume sizes the window each time the fragment
 * resumes, with a larger box on tablets.
 */
package app.cylania.widget.dialog.common

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import app.cylania.R
import app.cylania.base.dialog.BaseEyeProtectionDialogFragment
import app.cylania.databinding.DialogFragmentClassWebViewBinding
import app.cylania.utils.AndroidHelper
import app.cylania.utils.PhoneDataManager

/**
 * 通用的 WebView 控制类的 Dialog 显示。
 */
class ClassWebViewDialogFragment : BaseEyeProtectionDialogFragment() {

    companion object {
        @JvmStatic
        fun newInstance(title: String, url: String): ClassWebViewDialogFragment {
            // The keys written here must match the ones read in onViewCreated; arguments are
            // restored with the fragment, so the title and URL survive recreation.
            val args = Bundle()
            args.putString("KEY_TITLE", title)
            args.putString("KEY_URL", url)
            val fragment = ClassWebViewDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var binding: DialogFragmentClassWebViewBinding

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The style must be set before super.onCreateDialog builds the dialog, or it would not
        // apply to it.
        setStyle(STYLE_NO_TITLE, R.style.BaseDialog)
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_fragment_class_web_view, container, false)
    }

    override fun onResume() {
        super.onResume()
        dialog?.window?.let {
            val isPad = PhoneDataManager.isPad(requireContext())
            // The window exists only once the dialog is showing, so its size is set here: 600 by
            // 460 dp on a tablet, otherwise 350 by 300 dp, each converted to pixels.
            it.setLayout(AndroidHelper.dp2px(this, if (isPad) 600f else 350f), AndroidHelper.dp2px(this, if (isPad) 460f else 300f))
            it.setGravity(Gravity.CENTER)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = DialogFragmentClassWebViewBinding.bind(view)
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
        binding.tvTitle.text = arguments?.getString("KEY_TITLE")
        binding.ibClose.setOnClickListener {
            dismiss()
        }
        binding.webView.setLifecycleOwner(viewLifecycleOwner)
        // A missing or blank URL leaves the web view empty rather than loading anything.
        arguments?.getString("KEY_URL")?.let { url ->
            if (url.isNotBlank()) {
                binding.webView.loadUrl(url)
            }
        }
    }

    fun show(manager: FragmentManager) {
        show(manager, "ClassWebViewDialogFragment")
    }

}
