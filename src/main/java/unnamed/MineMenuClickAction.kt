/*
 * Click handler for MineFragment menu entries, where type picks the action run in the fragment's
 * scope: opening the help or version-update web pages, the about, account, settings or equipment
 * screens, the beginner guide, or the school list query. Only type 3 returns a value of its own;
 * every other path returns Unit.
 */
package unnamed

import android.content.Intent

import app.cylania.R
import app.cylania.account.guide.BeginnerGuidanceActivity
import app.cylania.account.usercenter.ui.AboutUsActivity
import app.cylania.account.usercenter.ui.AccountAndSecurityActivity
import app.cylania.account.usercenter.ui.GeneralSettingsActivity
import app.cylania.account.usercenter.ui.MineFragment
import app.cylania.account.usercenter.ui.view.adapter.MineMenuCommonEntity
import app.cylania.utils.NewSpUtils
import app.cylania.videoclass.activity.EquipmentDetectionActivity
import app.cylania.workspace.ui.GeneralWebViewActivity

class MineMenuClickAction(val fragment: MineFragment, val type: Int) :
    (MineMenuCommonEntity) -> Any {

    override fun invoke(entity: MineMenuCommonEntity): Any {
        with(fragment) {
            when (type) {
                0 -> {
                    // A null or blank HELP_URL means the click opens nothing.
                    val argument = NewSpUtils.getString("HELP_URL")
                    if (!argument.isNullOrBlank()) {
                        // The web view receives the URL and a localized page title as extras.
                        Intent(requireContext(), GeneralWebViewActivity::class.java).run {
                            putExtra("workspace_url", argument)
                            putExtra("workspace_name", getString(R.string.help_center))
                            startActivity(this)
                        }
                    } }
                1 -> {
                    startActivity(Intent(fragmentActivity, AboutUsActivity::class.java)) }
                2 -> {
                    BeginnerGuidanceActivity.startActivity(requireContext(), false) }
                3 -> {
                    // Returns querySchoolListClick's result directly and skips the Unit return
                    // below.
                    return MineFragment.querySchoolListClick(fragment, entity) }
                4 -> {
                    startActivity(Intent(fragmentActivity, AccountAndSecurityActivity::class.java)) }
                5 -> {
                    startActivity(Intent(fragmentActivity, GeneralSettingsActivity::class.java)) }
                6 -> {
                    startActivity(Intent(fragmentActivity, EquipmentDetectionActivity::class.java)) }
                else -> {
                    val argument = NewSpUtils.getString("VERSION_UPDATE_URL")
                    if (!argument.isNullOrBlank()) {
                        Intent(requireContext(), GeneralWebViewActivity::class.java).run {
                            putExtra("workspace_url", argument)
                            putExtra("workspace_name", getString(R.string.functional_updates))
                            startActivity(this)
                        }
                    }
                }
            }
        }
        return Unit
    }
}
