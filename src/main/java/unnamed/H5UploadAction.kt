/*
 * Runs one of two web view actions from untyped arguments, each cast to the type its branch needs.
 * Arguments in the wrong positions therefore fail with a ClassCastException. Kind 0 hands the
 * photo source to BitmapUtils.savePhoto along with two SaveFileStatusNotifier callbacks. The other
 * branch launches photo or video capture, or cancels the pending upload callback.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.provider.MediaStore
import android.webkit.WebChromeClient
import androidx.fragment.app.FragmentActivity
import app.cylania.cloudstorage.CloudStorageAdapter
import app.cylania.h5upload.H5UploadFileHelper
import app.cylania.utils.BitmapUtils
import app.cylania.utils.UriUtils
import app.cylania.widget.webview.BridgeWebView

// kind 0 saves a photo from the web view, any other kind answers a file chooser request
class H5UploadAction(
    private val kind: Int,
    private val owner: Any?,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
) : () -> Any? {
    /**
     * Both branches return Unit, and the Any? result type only fits the function type.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> op0()
        else -> op1()
    }

    private fun op0() {
        owner as BridgeWebView
        val context = owner.context
        // The two notifiers share the web view and both strings and differ only in their last
        // argument, 1 and then 0.
        BitmapUtils.savePhoto(
            context,
            first as String,
            SaveFileStatusNotifier(owner, second as String, third as String, 1),
            SaveFileStatusNotifier(owner, second, third, 0),
        )
    }

    private fun op1() {
        owner as H5UploadFileHelper
        val fileChooserParams = first as WebChromeClient.FileChooserParams
        second as FragmentActivity
        third as Context
        // Only the first accepted type is checked, and an empty acceptTypes array throws here.
        if (owner.isCamera(fileChooserParams.acceptTypes[0])) {
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            val photoFile = CloudStorageAdapter.getInstance().createImageFile(second)
            // If no image file can be created, no camera is started and uploadMessage stays
            // pending.
            if (photoFile != null) {
                val mUri = UriUtils.pathToUri(photoFile.absolutePath, third)
                // The same URI is recorded on CloudStorageAdapter and passed as EXTRA_OUTPUT, so
                // the camera writes where the app expects the picture. The !! throws if pathToUri
                // returns null.
                CloudStorageAdapter.getInstance().setCurrentPictureUri(mUri!!)
                intent.putExtra(MediaStore.EXTRA_OUTPUT, mUri)
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1)
                second.startActivityForResult(intent, 101)
            }
        } else if (owner.isVideo(fileChooserParams.acceptTypes[0])) {
            val videoIntent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
            // EXTRA_DURATION_LIMIT is in seconds, so recording stops at 30 seconds.
            videoIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 30)
            second.startActivityForResult(videoIntent, 103)
        } else {
            // Any other type answers the chooser with null, which cancels the request. The
            // callback is then cleared so it cannot be answered twice.
            owner.uploadMessage?.onReceiveValue(null)
            owner.uploadMessage = null
        }
    }
}
