/*
 * Callback for denied permissions from a bridge web view: actionType 0 reports the camera
 * permission as refused to the H5 command, any other value reports storage as refused, and each
 * then shows a dialog naming the needed permissions.
 */
package unnamed

import app.cylania.R
import app.cylania.h5upload.H5CmdEntry
import app.cylania.widget.webview.cs.CsBridgeWebView


class PermissionResultHandler(private val webView: CsBridgeWebView, private val cmd: H5CmdEntry, private val actionType: Int) : Function1<List<String>, Unit>
{
    override fun invoke(deniedPermissions: List<String>)
    {

        when (actionType)
        {
            0                 ->
            {
                webView.callbackCameraPermission(cmd, false)
                webView.showJurisdictionDialog(webView.getString(R.string.camera_and_audio_permission))
            }
            else              ->
            {
                deniedPermissions.contains("android.permission.CAMERA")
                webView.callbackStoragePermission(cmd, false)
                webView.showJurisdictionDialog(webView.getString(R.string.picture_and_storage_permission))
            }
        }
    }
}
