/*
 * Hosts the help-and-feedback flow: initView asks the presenter for the current school's support
 * settings, and on success shows a UserHelpMainFragment built from them. Each fragment shown here
 * gets this activity as its action handler. A successful submission then swaps in the success
 * fragment, and completion acts like a back press. Fragments are placed into flRoot and tagged
 * with their class name.
 */
package app.cylania.account.usercenter.ui.help

import androidx.fragment.app.FragmentManager
import app.cylania.ConstantUtils
import app.cylania.R
import app.cylania.account.usercenter.ui.help.bean.InitUserSupportBean
import app.cylania.base.BaseFragment
import app.cylania.base.BaseMvpActivity
import app.cylania.base.bar.interf.ITitleBarSetting
import app.cylania.databinding.AccActivityFeedbackBinding
import app.cylania.utils.PhoneDataManager

class FeedbackActivity : BaseMvpActivity<UserHelpPresenter, AccActivityFeedbackBinding>(), UserHelpContract.UserHelpView, UserHelpFragmentAction {
    internal var initUserSupportBean: InitUserSupportBean? = null

    override fun useBaseOpenSensor(): Boolean = PhoneDataManager.isPad(this)

    override fun getContentLayoutRes(): Int = R.layout.acc_activity_feedback

    override fun getPresenter(): UserHelpPresenter = UserHelpPresenter()

    override fun initBaseTitleBar(setting: ITitleBarSetting) {
        super.initBaseTitleBar(setting)
        setting.setTitle(getString(R.string.problem_feedback))
        setting.setRightIconVisible(true)
        setting.setTitleRightIcon(R.drawable.ic_acc_user_help)
        // The right title icon closes the activity.
        setting.setTitleRightIconClickListener {
            finish()
        }
    }

    override fun initView() {
        super.initView()
        presenter.initUserSupport(this, ConstantUtils.currentSchoolId)
    }

    override fun initUserSupportSuccess(bean: InitUserSupportBean) {
        initUserSupportBean = bean

        val fragment = UserHelpMainFragment.newInstance(bean).also {
            it.mUserHelpFragmentAction = this
        }
        replaceFragment(fragment)
    }

    fun replaceFragment(fragment: BaseFragment<*>) {
        val fm: FragmentManager = supportFragmentManager
        val ft = fm.beginTransaction()
        val name = fragment.javaClass.name

        // A fragment already added under the same class-name tag is removed in its own commit
        // before the replace runs.
        fm.findFragmentByTag(name)?.let {
            ft.remove(it).commit()
        }
        val transaction = fm.beginTransaction()

        // Committing allowing state loss lets this run after the state has been saved, but the
        // change can be lost if that state is later restored.
        transaction.replace(R.id.flRoot, fragment, name).commitAllowingStateLoss()
    }

    override fun onSubmitReportSuccess() {
        // Requires initUserSupportSuccess to have run first; otherwise the !! throws a
        // NullPointerException.
        val fragment = UserHelpSubmitSuccessFragment.newInstance(initUserSupportBean!!).also {
            it.mUserHelpFragmentAction = this
        }
        replaceFragment(fragment)
    }

    override fun onComplete() {
        onBackPressed()
    }

    companion object {
        const val initialFlagIsFinish = 0
    }
}
