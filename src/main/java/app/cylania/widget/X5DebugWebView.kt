/*
 * X5 WebView that watches the child views being added to it. When a child's class is exactly the
 * debug plugin's DebugView, it posts a DecoderReleaseTask for that child with the code 2. The task
 * is queued on the UI thread instead of running inside onViewAdded.
 */
package app.cylania.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.tencent.smtt.sdk.WebView
import unnamed.DecoderReleaseTask

class X5DebugWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : WebView(context, attrs, defStyleAttr) {

    override fun onViewAdded(child: View) {
        super.onViewAdded(child)
        // The check is an exact qualified-name match, so subclasses and anonymous classes of
        // DebugView do not trigger the task.
        val isDebugView = child::class.qualifiedName == "com.tencent.tbs.debug.plugin.DebugView"
        if (isDebugView) {
            post(DecoderReleaseTask(child, 2))
        }
    }

    companion object {
        @JvmField
        val debugPluginClassNames = listOf(
            "com.tencent.tbs.debug.plugin.DebugView\$17",
            "com.tencent.tbs.debug.plugin.InstallOnlineCoreView",
            "com.tencent.tbs.debug.plugin.sdk.SwitchEnableX5View",
            "com.tencent.tbs.debug.plugin.DebugView\$26"
        )
    }
}
