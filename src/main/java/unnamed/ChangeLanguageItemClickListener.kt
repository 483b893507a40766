package unnamed

import android.view.View
import app.cylania.account.usercenter.ui.AccChangeLanguageActivity
import app.cylania.utils.LanguageUtil
import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * A row of the language list: the position is the stored language type (0 follows the system), so
 * picking another one saves it, applies it and shows the dialog whose button restarts the app.
 */
class ChangeLanguageItemClickListener(private val activity: AccChangeLanguageActivity) :
    BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        if (position == LanguageUtil.getLanguageType()) {
            activity.finish()
            return
        }
        LanguageUtil.putLanguageType(position)
        LanguageUtil.setLocale(activity, position)
        activity.exitDialog?.show()
    }
}
