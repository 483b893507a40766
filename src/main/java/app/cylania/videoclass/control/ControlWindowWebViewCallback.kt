/*
 * Web view callback for control windows; it declares no members of its own.
 */
package app.cylania.videoclass.control

import app.cylania.widget.webview.BridgeWebViewCallback

class ControlWindowWebViewCallback : BridgeWebViewCallback
