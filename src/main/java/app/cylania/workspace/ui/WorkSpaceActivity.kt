/*
 * Shows the workspace fragment under the base title bar, titled from the home_workspace string.
 */
package app.cylania.workspace.ui

import app.cylania.R
import app.cylania.base.BaseActivity
import app.cylania.base.bar.interf.ITitleBarSetting
import app.cylania.databinding.HomeActivityWorkSpaceBinding
import app.cylania.utils.PhoneDataManager

/**
 * The Workspace tab on a page of its own, opened by the web home's "workbench" action.
 */
class WorkSpaceActivity : BaseActivity<HomeActivityWorkSpaceBinding>() {
    override fun useBaseStatusAndTitleBar(): Boolean = true
    override fun useBaseTitleBar(): Boolean = true

    override fun initBaseTitleBar(setting: ITitleBarSetting) {
        super.initBaseTitleBar(setting)
        setting.setTitle(getString(R.string.home_workspace))
    }

    /**
     * Asks the base class for its sensor handling only when PhoneDataManager reports a pad.
     */
    override fun useBaseOpenSensor(): Boolean = PhoneDataManager.isPad(this)

    override fun getContentLayoutRes(): Int = R.layout.home_activity_work_space

    override fun initView() {
        super.initView()
        // replace swaps out any fragment already in flRoot, so initView leaves one workspace
        // fragment there.
        supportFragmentManager.beginTransaction()
            .replace(R.id.flRoot, WorkSpaceFragment.newInstance())
            .commit()
    }
}
