/*
 * Launches a prepared file-chooser intent unchanged and turns its result into an array of URIs for
 * a WebView file chooser, or null when the chooser is cancelled or returns nothing.
 */
package app.cylania.widget.webview

import android.app.Activity
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.WebChromeClient

import androidx.activity.result.contract.ActivityResultContract

class WebViewFileChooserContract : ActivityResultContract<Intent, Array<Uri>?>() {

    override fun createIntent(context: Context, input: Intent): Intent {
        return input
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Array<Uri>? {
        // Any result code other than OK, such as a cancel, yields null.
        if (resultCode != Activity.RESULT_OK) {
            return null
        }
        val uri: Uri? = intent?.data
        val clipData: ClipData? = intent?.clipData
        // A single pick in data takes priority and is parsed by the platform helper. Clip data is
        // used only when data is null.
        return if (uri != null) {
            WebChromeClient.FileChooserParams.parseResult(resultCode, intent)
        } else if (clipData != null) {
            // Multiple selection comes back as clip data
            val uris = mutableListOf<Uri>()
            for (i in 0 until clipData.itemCount) {
                uris.add(clipData.getItemAt(i).uri)
            }
            uris.toTypedArray()
        } else {
            null
        }
    }
}
