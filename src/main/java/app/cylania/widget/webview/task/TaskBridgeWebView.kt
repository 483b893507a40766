package app.cylania.widget.webview.task

import android.content.Context
import android.util.AttributeSet
import app.cylania.widget.FloatAudioPlayerWindow
import app.cylania.widget.webview.BridgeWebChromeClient
import app.cylania.widget.webview.BridgeWebView
import unnamed.ActionDispatcher

/**
 * Web view of the task pages. Its chrome client compresses pictures with the school's server-side
 * settings, and audio playing in the float player is paused while a picker or the camera is open.
 */
open class TaskBridgeWebView : BridgeWebView, TaskBridgeWebChromeClient.OnFileChooserCallback {

    private val floatAudioPlayer = lazy { ActionDispatcher(this, 20).invoke() as FloatAudioPlayerWindow }

    /**
     * Created on first use; its context must be an AppCompatActivity.
     */
    val floatAudioPlayerWindow by floatAudioPlayer

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    override fun generateBridgeWebChromeClient(): BridgeWebChromeClient = TaskBridgeWebChromeClient(this, this)

    override fun onFileChooser() = pauseAudio()

    override fun onTakePhoto() = pauseAudio()

    override fun onTakeVideo() = pauseAudio()

    private fun pauseAudio() = FloatAudioPlayerWindow.allWindowPausePlay()

    override fun destroy() {
        if (floatAudioPlayer.isInitialized()) floatAudioPlayerWindow.release()
        super.destroy()
    }
}
