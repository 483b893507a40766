package app.cylania.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.cylania.ConstantUtils
import app.cylania.base.NeukoEnvironment
import app.cylania.workspace.ui.GeneralWebViewActivity

/**
 * Opens an H5 page of the backend (edu_h5) with the account query, in the app's web screen.
 */
class Jump2WebViewHelper {

    fun sendWebViewConfig(context: Context, page: String) {
        val url = ConstantUtils.splicingH5BaseParameters(NeukoEnvironment.instance().h5URL + "/edu_h5/#/" + page)
        val intent = Intent(context, GeneralWebViewActivity::class.java)
        intent.putExtra("workspace_url", url)
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
}
