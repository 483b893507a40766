/*
 * Lists the workbench apps in a four-column grid and opens the tapped one. The presenter fetches
 * the list on each resume and on network recovery. It answers through the success or failure
 * callback, which switch between the list, the empty panel and the error panel. A tap goes to
 * onWorkspaceItemClick, which picks the target screen and builds its URL with launch.
 */
package app.cylania.workspace.ui

import android.content.Intent
import android.net.Uri
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import app.cylania.ConstantUtils
import app.cylania.R
import app.cylania.account.AccountManager
import app.cylania.base.BaseMvpFragment
import app.cylania.course.ui.SubMainWebActivity
import app.cylania.databinding.HomeFragmentWorkspaceBinding
import app.cylania.utils.LanguageUtil
import app.cylania.utils.LogUtils
import app.cylania.utils.NewSpUtils
import app.cylania.utils.PhoneDataManager
import app.cylania.workspace.WorkSpaceContract
import app.cylania.workspace.WorkspacePresenter
import app.cylania.workspace.entry.WorkSpaceItemEntry
import app.cylania.workspace.entry.WorkSpaceSingleEntry

import com.velmerel.account.NeuAccount

import unnamed.ClickDispatcher

/**
 * Workspace tab: the workbench apps from application/workbench/list, opened by their open type.
 */
class WorkSpaceFragment : BaseMvpFragment<WorkspacePresenter, HomeFragmentWorkspaceBinding>(),
    WorkSpaceContract.WorkspaceView, WorkSpaceFuncListAdapter.WorkspaceItemListener {
    private val tag = "WorkSpaceFragment"
    private val adapter = WorkSpaceFuncListAdapter()

    override fun getBasePresenter(): WorkspacePresenter = WorkspacePresenter()

    override fun getContentLayoutRes(): Int = R.layout.home_fragment_workspace

    override fun useBaseStatusAndTitleBar(): Boolean = false

    override fun useBaseTitleBar(): Boolean = false

    override fun initView() {
        super.initView()
        binding.workspaceEntryList.layoutManager = GridLayoutManager(fragmentActivity, SPAN_COUNT)
        binding.workspaceEntryList.adapter = adapter
        adapter.setWorkSpaceListener(this)
        binding.loadDataFailedReload.setOnClickListener(ClickDispatcher(this, 27))
    }

    override fun onResume() {
        super.onResume()
        // Red points change while other screens are used, so the list is fetched on every resume.
        loadData()
    }

    override fun onDestroyView() {
        // Clears the item listener set in initView before the views are destroyed.
        adapter.unWorkSpaceListener()
        super.onDestroyView()
    }

    private fun loadData() {
        presenter.getWorkSpaceList(this)
    }

    override fun getWorkspaceListSuccess(retList: List<WorkSpaceItemEntry>?) {
        // Every group's apps go into one list, in the order the server sends them.
        val all = WorkSpaceItemEntry()
        // A null list or null group content counts as empty; groups [a, b] and [c] give [a, b, c].
        all.content = retList.orEmpty().flatMap { it.content.orEmpty() }.toMutableList()
        adapter.setItemList(all)
        adapter.notifyDataSetChanged()
        binding.workspaceDataLoadingError.visibility = View.GONE
        // Zero items show the no-data panel in place of the grid.
        binding.workspaceNoDataError.visibility = if (adapter.itemCount == 0) View.VISIBLE else View.GONE
        binding.workspaceEntryList.visibility = if (adapter.itemCount == 0) View.GONE else View.VISIBLE
    }

    override fun getWorkspaceListFailed() {
        LogUtils.w(tag, "getWorkspaceListFailed")
        // Hides the list as well, so stale items are not left under the error panel.
        binding.workspaceNoDataError.visibility = View.GONE
        binding.workspaceEntryList.visibility = View.GONE
        binding.workspaceDataLoadingError.visibility = View.VISIBLE
    }

    override fun onNetworkUnavailable() {
        // Shown over the current content; the list is left as it is.
        binding.layoutNoNet.llNoNetError.visibility = View.VISIBLE
        binding.layoutNoNet.tvNetWarning.text = getString(R.string.error_no_net)
    }

    override fun onNetworkRestored() {
        binding.layoutNoNet.llNoNetError.visibility = View.GONE
        loadData()
    }

    /**
     * Same routing as the web bridge's "ot" action: open type 1 stays in the app, by paramType
     * (0 general web, 1 cloud web, 2 browser, 3 by appType with the account parameters); any
     * other open type goes to the system browser.
     */
    override fun onWorkspaceItemClick(workspaceEntry: WorkSpaceSingleEntry) {
        val context = fragmentActivity
        // A missing murl becomes an empty string, so the browser or launch gets an empty address
        // rather than null.
        val murl = workspaceEntry.murl ?: ""
        if (workspaceEntry.appOpenType != 1) {
            // runCatching keeps a failed start, such as no app for the address, from crashing; the
            // failure is only logged.
            runCatching { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(murl))) }
                .onFailure { LogUtils.w(tag, "open in browser error: ${it.message}") }
            return
        }
        // A paramType outside 0 to 3, or null, opens nothing.
        when (workspaceEntry.paramType) {
            0 -> launch(workspaceEntry, Intent(context, GeneralWebViewActivity::class.java), "")
            1 -> launch(workspaceEntry, Intent(context, CloudWebActivity::class.java), "")
            2 -> launch(workspaceEntry, Intent(context, OutClassBrowserActivity::class.java), "")
            3 -> {
                // Account query shared by appType 3 and the general case; appType 0 does not use
                // it.
                val query = "atoken=${NeuAccount.getAliveToken()}" +
                    "&ntoken=${AccountManager.instance.nToken}" +
                    "&v=${PhoneDataManager.getAppVersionName()}"
                when (workspaceEntry.appType) {
                    0 -> {
                        // appType 0 passes the stored home page URL and murl to
                        // SubMainWebActivity, and nothing opens if no URL is stored. The last
                        // argument is true unless headerType is 1.
                        val url = NewSpUtils.getString("HOME_PAGE_URL") ?: ""
                        if (url.isNotBlank()) {
                            SubMainWebActivity.startActivity(context, url, murl, workspaceEntry.name,
                                workspaceEntry.headerType != 1)
                        }
                    }

                    // The task page gets the account query plus the language, but no school
                    // parameters.
                    3 -> launch(workspaceEntry, Intent(context, TaskWebActivity::class.java),
                        query + "&language=${LanguageUtil.getCurrentLanguage()}")

                    null -> {}

                    else -> {
                        // Any other appType opens the general web page. SWITCH_DOMAIN is set only
                        // for appType 6, and the school name is URI-encoded because it may contain
                        // spaces or reserved characters.
                        val intent = Intent(context, GeneralWebViewActivity::class.java)
                        intent.putExtra("SWITCH_DOMAIN", workspaceEntry.appType == 6)
                        intent.putExtra("workspace_show_head", workspaceEntry.headerType != 1)
                        launch(workspaceEntry, intent, query +
                            "&schoolId=${ConstantUtils.currentSchoolId}" +
                            "&schoolName=${Uri.encode(ConstantUtils.currentSchoolName)}" +
                            "&language=${LanguageUtil.getCurrentLanguage()}")
                    }
                }
            }
        }
    }

    /**
     * Joins murl and query with the right separator: page with query atoken=T gives page?atoken=T,
     * page?a=1 gives page?a=1&atoken=T, and an empty query leaves murl unchanged.
     */
    private fun launch(entry: WorkSpaceSingleEntry, intent: Intent, query: String) {
        val murl = entry.murl ?: ""
        val url = when {
            query.isEmpty() -> murl
            murl.contains("?") -> "$murl&$query"
            else -> "$murl?$query"
        }
        intent.putExtra("workspace_url", url)
        intent.putExtra("workspace_name", entry.name)
        startActivity(intent)
    }

    companion object {
        private const val SPAN_COUNT = 4

        @JvmStatic
        fun newInstance(): WorkSpaceFragment = WorkSpaceFragment()

        /**
         * The reload button of the loading-error panel.
         */
        @JvmStatic
        fun reloadData(fragment: WorkSpaceFragment) {
            // The companion can call the private loadData.
            fragment.loadData()
        }
    }
}
