/*
 * A three-argument callback whose behaviour depends on kind. 1 handles a change to an item's
 * checked state in the beginner guidance identity adapter. Any other value handles a finished X5
 * core download. The arguments arrive untyped and are cast by position, so passing the wrong types
 * for a kind throws a ClassCastException. Every path returns Unit.
 */
package unnamed

import android.content.Context
import app.cylania.R
import app.cylania.account.guide.widget.BeginnerGuidanceIdentityAdapter
import app.cylania.account.guide.widget.BeginnerGuidanceSelectIdentityLayout
import app.cylania.base.AppContext
import app.cylania.utils.AndroidApiAdapter
import app.cylania.utils.LogUtils
import app.cylania.utils.ToastUtils
import app.cylania.utils.x5.TbsX5DownloadUtils
import app.cylania.utils.x5.X5Core
import app.cylania.utils.x5.X5WebViewInitUtil
import com.tencent.smtt.sdk.QbSdk
import java.io.File

class MultiActionFunction2(
    private val target: Any,
    private val kind: Int,
) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(first: Any?, second: Any?, third: Any?): Any? = when (kind) {
        1 -> {
            // For kind 1, first is the item position and second is the new checked state.
            val position = first as Int
            val checked = second as Boolean
            val adapter = target as BeginnerGuidanceIdentityAdapter
            val model = adapter.getModel<BeginnerGuidanceSelectIdentityLayout.IdentityBean>(position)
            // If the state is unchanged, nothing happens, so repeated calls with the same value do
            // not notify or call back again.
            if (model.checked == checked) {
                Unit
            } else {
                model.checked = checked
                model.notifyChange()
                // Only checking an item, not unchecking it, is reported to onItemChecked.
                if (checked) {
                    adapter.onItemChecked?.invoke(position, model)
                }
                Unit
            }
        }
        else -> {
            val core = target as X5Core
            // For other kinds, first is the downloaded file, second is its MD5 string and third
            // tells whether MD5 verification passed.
            val file = first as File
            val fileMd5 = second as String
            val md5VerifySuccess = third as Boolean
            LogUtils.i(
                "TbsDownloadUtils",
                "startDownloadCore: success fileMd5: $fileMd5, md5VerifySuccess: $md5VerifySuccess",
            )
            // The download callback is told of every finished download, verified or not, before
            // any install is tried.
            TbsX5DownloadUtils.callback?.onSuccess(file, fileMd5, md5VerifySuccess)
            if (md5VerifySuccess) {
                // Any failure in the reflective install, such as a missing method, is only logged.
                // installCoreVersion and the toast are set only if the call returns normally.
                runCatching {
                    // Installs the downloaded core through reflection
                    QbSdk::class.java
                        .getMethod("installLocalTbsCore", Context::class.java, Int::class.java, String::class.java)
                        .invoke(null, AppContext.getAppContext(), core.coreVersion, file.absolutePath)
                    TbsX5DownloadUtils.installCoreVersion = core.coreVersion
                    ToastUtils.show(AndroidApiAdapter.getString(R.string.installing_resource_pack))
                }.onFailure {
                    LogUtils.w("TbsDownloadUtils", "no method installLocalTbsCore: " + it.message)
                }
            } else {
                // A failed MD5 check marks the download as failed and nothing is installed.
                X5WebViewInitUtil.x5DownloadFailed = true
            }
            Unit
        }
    }
}
