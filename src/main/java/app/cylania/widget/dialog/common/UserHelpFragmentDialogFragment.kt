/*
 * Hosts the user help flow in a fixed-size dialog that can't be cancelled, with each page shown as
 * a child fragment in R.id.flRoot. When the view is created, it fetches support data for the
 * current school on an IO thread, stores it in userSupportBean and shows the main help page. The
 * help button reopens that page, but only after the data has arrived. Child pages call back
 * through UserHelpFragmentAction: a submitted report swaps in the success page, and onComplete
 * closes the dialog.
 */
package app.cylania.widget.dialog.common

import android.app.Dialog
import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import app.cylania.R
import app.cylania.account.usercenter.ui.help.UserHelpFragmentAction
import app.cylania.account.usercenter.ui.help.UserHelpMainFragment
import app.cylania.account.usercenter.ui.help.UserHelpService
import app.cylania.account.usercenter.ui.help.UserHelpSubmitSuccessFragment
import app.cylania.account.usercenter.ui.help.bean.InitUserSupportBean
import app.cylania.base.BaseDataEntity
import app.cylania.base.BaseObserver
import app.cylania.base.dialog.BaseEyeProtectionDialogFragment
import app.cylania.course.entry.ClassConfigManager
import app.cylania.utils.PhoneDataManager

import com.trello.rxlifecycle3.android.lifecycle.kotlin.bindToLifecycle

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlin.math.roundToInt

class UserHelpFragmentDialogFragment : BaseEyeProtectionDialogFragment(), UserHelpFragmentAction {
    private lateinit var closeButton: ImageButton
    private lateinit var helpButton: ImageButton

    /**
     * Set from the support-data response; it stays null until that response arrives, and
     * onSubmitReportSuccess's !! depends on it.
     */
    internal var userSupportBean: InitUserSupportBean? = null

    /**
     * Uses the system display metrics, not this fragment's context; for example, 350 dp at density
     * 2.0 gives 700 px.
     */
    fun dpToPx(dp: Float): Int {
        val px = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp,
            Resources.getSystem().displayMetrics
        )
        return px.roundToInt()
    }

    fun showChildFragment(fragment: Fragment) {
        val transaction = childFragmentManager.beginTransaction()

        // The class name serves as the tag, so each page type has one tag.
        val tag = fragment::class.java.name
        var targetFragment = childFragmentManager.findFragmentByTag(tag)
        if (targetFragment != null) {
            transaction.remove(targetFragment)
        }

        // replace swaps out whatever page is in flRoot; commitAllowingStateLoss lets this run
        // after state has been saved, though the change can then be lost when state is restored.
        childFragmentManager
            .beginTransaction()
            .replace(R.id.flRoot, fragment, tag)
            .commitAllowingStateLoss()
    }

    /**
     * A child page calls this when the flow is done, and it closes the whole dialog.
     */
    override fun onComplete() {
        dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The style has to be set before super builds the dialog, or it won't take effect.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BaseDialog)
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.dialog_fragment_user_help, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Sizing runs on every resume; if there is no window, there is nothing to size.
        val window = dialog?.window ?: return

        val isPad = PhoneDataManager.isPad(requireContext())
        // Sizes are in dp: 600 by 460 on a tablet and 350 by 300 on a phone.
        val dialogWidth = if (isPad) 600f else 350f
        val dialogHeight = if (isPad) 460f else 300f
        window.setLayout(dpToPx(dialogWidth), dpToPx(dialogHeight))
        window.setGravity(Gravity.CENTER)
    }

    override fun onSubmitReportSuccess() {
        // Throws if it is called before the support data has loaded.
        val fragment = UserHelpSubmitSuccessFragment.newInstance(userSupportBean!!)
        // Each child page holds this dialog as its action handler so it can call back into it.
        fragment.mUserHelpFragmentAction = this
        showChildFragment(fragment)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        closeButton = view.findViewById(R.id.ibClose)
        helpButton = view.findViewById(R.id.ibHelp)
        val flRoot = view.findViewById<FrameLayout>(R.id.flRoot)

        closeButton.setOnClickListener {
            dismiss()
        }
        helpButton.setOnClickListener {
            // Ignores taps until the support data has loaded.
            val bean = userSupportBean ?: return@setOnClickListener
            val fragment = UserHelpMainFragment.newInstance(bean)
            fragment.mUserHelpFragmentAction = this
            showChildFragment(fragment)
        }

        // Loads support data for the school, keeps it, and opens the main page. The subscription
        // follows this fragment's view lifecycle. A null response throws at !!.
        UserHelpService.initUserSupport(ClassConfigManager.schoolId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .bindToLifecycle(viewLifecycleOwner)
            .subscribe(object : BaseObserver<BaseDataEntity<InitUserSupportBean>>() {
                override fun onSuccess(t: BaseDataEntity<InitUserSupportBean>) {
                    // Stored before the page is shown, so the help button and the success page can
                    // use it later.
                    this@UserHelpFragmentDialogFragment.userSupportBean = t.response
                    val fragment = UserHelpMainFragment.newInstance(t.response!!)
                    fragment.mUserHelpFragmentAction = this@UserHelpFragmentDialogFragment
                    showChildFragment(fragment)
                }
            })

        // Back presses and taps outside the dialog don't close it; closing always goes through
        // dismiss.
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
    }

    fun show(manager: FragmentManager) {
        // Uses a fixed tag for the fragment transaction.
        show(manager, "UserHelpFragmentDialog")
    }

    companion object {
        @JvmStatic
        fun newInstance(): UserHelpFragmentDialogFragment {
            // The arguments bundle stays empty.
            val args = Bundle()
            val fragment = UserHelpFragmentDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
