/*
 * Shows a workspace's cloud storage screen inside the base title bar, with a right-side icon and
 * an optional title taken from the intent. The content area is filled by a CloudStorageFragment.
 * Clicks on the title icon and on two layout views go to CloudWebClickListener instances, each
 * built with this activity and its own number.
 */
package app.cylania.workspace.ui

import android.annotation.SuppressLint

import app.cylania.R
import app.cylania.account.AccountContract
import app.cylania.account.AccountPresenter
import app.cylania.base.BaseMvpActivity
import app.cylania.base.bar.interf.ITitleBarSetting
import app.cylania.cloudstorage.outclass.CloudStorageFragment
import app.cylania.databinding.HomeWorkspaceCloudWebBinding
import app.cylania.utils.PhoneDataManager

import unnamed.CloudWebClickListener

class CloudWebActivity : BaseMvpActivity<AccountPresenter, HomeWorkspaceCloudWebBinding>(),
    AccountContract.AccountView {
    override fun useBaseStatusAndTitleBar(): Boolean = true
    override fun useBaseTitleBar(): Boolean = true

    override fun initBaseTitleBar(setting: ITitleBarSetting) {
        super.initBaseTitleBar(setting)
        setting.setTitleRightIcon(R.mipmap.workspace_normal_web_more_normal)
        // The title changes only when the intent carries "workspace_name". Without that extra, the
        // base title bar keeps its default title.
        intent.getStringExtra("workspace_name")?.run {
            setting.setTitle(this)
        }
        setting.setTitleRightIconClickListener(CloudWebClickListener(this,0))
    }

    override fun useBaseOpenSensor(): Boolean = PhoneDataManager.isPad(this)

    override fun getPresenter(): AccountPresenter = AccountPresenter()

    override fun getContentLayoutRes(): Int =  R.layout.home_workspace_cloud_web

    override fun initListener() {
        super.initListener()
        // These binding fields are nullable, which view binding produces when a view exists in
        // only some layout variants. The safe calls skip wiring a listener wherever the view is
        // absent.
        binding.workspaceCloudAllsettinglinear?.setOnClickListener(CloudWebClickListener(this,1))
        binding.workspaceCloudActionStartSynergy?.setOnClickListener(CloudWebClickListener(this,2))
    }
    var cloudStorageFragment: CloudStorageFragment? = null

    @SuppressLint("CheckResult")
    override fun initView() {
        super.initView()
        intent.getStringExtra("workspace_url")
        // The transaction runs only when newInstance returns a fragment. The same instance is kept
        // in cloudStorageFragment, and commit() applies the replace asynchronously, not at once.
        cloudStorageFragment = CloudStorageFragment.newInstance(true)?.also {
            supportFragmentManager.beginTransaction()
                .replace(R.id.worksapce_cloud_fragment,it)
                .commit()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
    }
    companion object {
        const val initialMode = 0
    }

}
