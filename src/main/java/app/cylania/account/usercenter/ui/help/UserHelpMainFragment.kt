/*
 * Hosts a help screen that shows one or two pages in a ViewPager2, with tab titles from a
 * TabLayout. onViewCreated reads an InitUserSupportBean from the arguments. It fills
 * fragmentKeyList with "COMMON_PROBLEM" only when isShowAqs is set, then always adds
 * "HELP_FEEDBACK". The adapter and the tab-title callback both map positions through that list.
 * onHelpFeedbackClick finds a page by its key, and onDestroyView relies on the lateinit fields
 * that onViewCreated sets.
 */
package app.cylania.account.usercenter.ui.help

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import app.cylania.R
import app.cylania.account.usercenter.ui.help.bean.InitUserSupportBean
import app.cylania.base.BaseFragment
import app.cylania.databinding.AccFragmentUserHelpMainBinding

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

class UserHelpMainFragment : BaseFragment<AccFragmentUserHelpMainBinding>() {

    companion object {

        @JvmStatic
        fun newInstance(bean:InitUserSupportBean): UserHelpMainFragment {
            val bundle = Bundle()
            // The key must match the one read back in onViewCreated, and the bean must be
            // Serializable.
            bundle.putSerializable("INIT_SUPPORT_BEAN",bean)
            val fragment = UserHelpMainFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    private lateinit var tabLayout: TabLayout
    private lateinit var viewPager2: ViewPager2
    private lateinit var mediator: TabLayoutMediator
    var mUserHelpFragmentAction: UserHelpFragmentAction? = null

    override fun getContentLayoutRes(): Int {
        return R.layout.acc_fragment_user_help_main
    }

    override fun useBaseTitleBar(): Boolean {
        return false
    }

    override fun useBaseStatusAndTitleBar(): Boolean {
        return false
    }



    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the mediator first, then removes the tabs and drops the adapter, so the pager
        // keeps no adapter once the view is gone.
        mediator.detach()
        tabLayout.removeAllTabs()
        viewPager2.adapter = null
        mUserHelpFragmentAction = null
    }

    /**
     * List order sets page positions. With isShowAqs false the list is ["HELP_FEEDBACK"], so
     * feedback is at position 0. With isShowAqs true, feedback is at position 1.
     */
    val fragmentKeyList = ArrayList<String>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tabLayout = view.findViewById(R.id.tabLayout)
        viewPager2 = view.findViewById(R.id.viewPager2)
        // The cast throws if the arguments or the bean are missing, so this fragment must be built
        // through newInstance.
        val supportBean = arguments?.getSerializable("INIT_SUPPORT_BEAN") as InitUserSupportBean
        val data = fragmentKeyList
        data.clear()
        if (supportBean.isShowAqs) {
            data.add("COMMON_PROBLEM")
        }
        data.add("HELP_FEEDBACK")
        // Swiping is off, so pages change only by tab clicks or setCurrentItem.
        viewPager2.isUserInputEnabled = false
        // The limit equals the page count, so every page stays created.
        viewPager2.offscreenPageLimit = data.size
        viewPager2.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int {
                return fragmentKeyList.size
            }

            override fun createFragment(position: Int): Fragment {
                return when (val key = fragmentKeyList[position]) {
                    "COMMON_PROBLEM" -> CommonProblemFragment.newInstance(supportBean)
                    "HELP_FEEDBACK" -> HelpFeedbackFragment.newInstance(supportBean)
                    else -> throw IllegalArgumentException("unknown key: $key")
                }
            }
        }
        // With autoRefresh true, tabs are rebuilt when the adapter's data changes. With
        // smoothScroll false, a tab click jumps to its page without animation.
        mediator = TabLayoutMediator(tabLayout, viewPager2, true, false
        ) { tab: TabLayout.Tab, position: Int ->
            tab.text = when (fragmentKeyList[position]) {
                "COMMON_PROBLEM" -> getString(R.string.acc_help_tab_common_problem)
                "HELP_FEEDBACK" -> getString(R.string.acc_help_tab_feedback)
                else -> null
            }
        }
        mediator.attach()
    }
    fun onHelpFeedbackClick(itemPosition: Int,bean: CommonProblemBean) {
    var targetIndex = -1;
    // targetIndex stays -1 when the key is absent, and then the page does not change.
    for ((index, key) in fragmentKeyList.withIndex()) {
        if (key == "HELP_FEEDBACK") {
            targetIndex = index
            break // 找到后立即跳出循环
        }
    }
    if (targetIndex != -1) {
        viewPager2.setCurrentItem(targetIndex, true)
    }
    }

    /**
     * Forwards to the listener. Nothing happens when the listener is null, as it is after
     * onDestroyView.
     */
    fun onSubmitReportSuccess() {
        mUserHelpFragmentAction?.onSubmitReportSuccess()
    }

    /**
     * Opens the help page named by tag in place of the tabs; ContactUsFragment.TAG is the contact
     * page.
     */
    fun nextFragment(tag: String) {
        when (tag) {
            // Other tags do nothing. If the activity is not a FeedbackActivity, the as? cast
            // yields null and no replacement happens.
            ContactUsFragment.TAG -> (activity as? FeedbackActivity)?.replaceFragment(ContactUsFragment.newInstance())
        }
    }

    fun onContactUsClick() {
        nextFragment(ContactUsFragment.TAG)
    }

}
