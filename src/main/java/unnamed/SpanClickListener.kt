/*
 * Opens ConstantUtils.website in a browser from the application context. When no scheme is given,
 * https is put in front, and the link is drawn without an underline by the shared defaults.
 */
package unnamed

import android.content.Intent
import android.net.Uri
import android.text.TextPaint
import app.cylania.ConstantUtils
import app.cylania.base.AppContext
import app.cylania.utils.LogUtils
import app.cylania.utils.StringUtils

/**
 * The website link in the "more information" tip: opens the website in the browser.
 */
class SpanClickListener : StringUtils.ISpannableStringListener {
    override fun onClick(index: Int) {
        val website = ConstantUtils.website
        // With no website set, the tap does nothing.
        if (website.isNullOrEmpty()) {
            return
        }
        val url = if (website.startsWith("http://") || website.startsWith("https://")) website else "https://$website"
        try {
            // NEW_TASK is needed because the activity is started from the application context
            // rather than from an activity.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            AppContext.getAppContext().startActivity(intent)
        } catch (e: Exception) {
            LogUtils.e("SpanClickListener", "open website error:" + e.message)
        }
    }

    override fun updateDrawState(ds: TextPaint, Index: Int) {
        SpannableStringListenerDefaults.updateDrawState(this, ds, Index)
    }
}
