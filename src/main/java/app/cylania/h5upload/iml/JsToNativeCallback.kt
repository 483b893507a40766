/*
 * Receives one command from JavaScript as a raw JSON string.
 */
package app.cylania.h5upload.iml

interface JsToNativeCallback {
    fun handleJsCmd(commandJson: String)
}
