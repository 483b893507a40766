/*
 * Receives an incoming share or view intent and pulls a content URI out of it. Once the three
 * media-read permissions are granted, it forwards that URI to another screen. Every path ends by
 * finishing this activity. First launch (onCreate) and reuse of the running instance (onNewIntent)
 * both feed the same handler, and the only difference between them is the logged flag.
 */
package app.cylania.account

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import app.cylania.R
import app.cylania.base.AppManager
import app.cylania.base.BaseActivity
import app.cylania.databinding.ActivityAcceptSharedFileBinding
import app.cylania.utils.ActivityJumpUtils
import app.cylania.utils.LogUtils
import app.cylania.utils.PermissionUtils

const val SHARED_FILE_PATH = "shared_file_path"

class AcceptSharedFileActivity : BaseActivity<ActivityAcceptSharedFileBinding>() {

    override fun getContentLayoutRes(): Int {
        return R.layout.activity_accept_shared_file
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent?.let { handleShareIntent(it, false) }
    }

    /**
     * 处理分享[intent]
     */
    fun handleShareIntent(intent: Intent, isFromNewIntent: Boolean) {
        val action = intent.action
        val type = intent.type
        val isAppBackground = AppManager.getInstance().isAppBackground
        LogUtils.i("AcceptSharedFileActivity", "receiveActionSend-" +
                "action: $action, type: $type, isAppBackground: $isAppBackground, isFromNewIntent: $isFromNewIntent")
        // && binds tighter than ||, so this finishes when the MIME type is missing or when the
        // action is neither VIEW nor SEND; for example, SEND with type image/png passes through.
        if (type == null || action != Intent.ACTION_VIEW && action != Intent.ACTION_SEND) {
            finish()
            return
        }

        // Plain text shares are only logged and are never forwarded.
        if (type == "text/plain") {
            LogUtils.i(
                "AcceptSharedFileActivity",
                "receiveActionSend-text subject: ${intent.getStringExtra(Intent.EXTRA_SUBJECT)}, " +
                        "content: ${intent.getStringExtra(Intent.EXTRA_TEXT)}"
            )
            finish()
            return
        }

        // By Android convention a VIEW intent carries its URI in data and a SEND intent carries it
        // in EXTRA_STREAM, so data is tried first and EXTRA_STREAM is the fallback.
        val uri = intent.data ?: intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)
        if (uri == null) {
            finish()
            return
        }

        val desc = getString(R.string.permission_not_upload_file)
        PermissionUtils.permissionsRequest(this, desc, listOf("android.permission.READ_MEDIA_IMAGES",
            "android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_AUDIO"), {
            // The activity finishes before the jump here, and it also finishes in the refusal
            // branch, so it never stays on screen after the permission prompt.
            finish()
            ActivityJumpUtils.pushAcceptSharedFile(this, uri)
        }, { finish() })
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.let { handleShareIntent(it, true) }
    }

    override fun useBaseStatusAndTitleBar(): Boolean {
        return false
    }
}
