/*
 * Acts as one listener for three callback interfaces, and casts target to whatever the called
 * callback needs: a VipKidControlWindow for invoke, a DoodleView for onBitmapGet, and a
 * JumpActivity or AboutUsActivity for onCancelClick. The meaning of width and height changes with
 * the callback. They are logged as (x,y) in invoke, used as the sticker centre in onBitmapGet, and
 * passed on in onCancelClick. Only onCancelClick reads kind.
 */
package unnamed

import ai.velmerel.kit.data.doodle.DoodleView
import ai.velmerel.kit.data.doodle.utils.image.ImageProvider
import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import app.cylania.R
import app.cylania.account.UpdateDialogFragment
import app.cylania.account.usercenter.ui.AboutUsActivity
import app.cylania.base.BaseActivity
import app.cylania.jump.JumpActivity
import app.cylania.utils.LogUtils
import app.cylania.utils.NewSpUtils
import app.cylania.utils.UpdateUtils
import app.cylania.videoclass.control.audio.AudioListAdapter
import app.cylania.videoclass.view.vipkid.h5.VipKidAudioPlayObserver
import app.cylania.videoclass.view.vipkid.view.VipKidControlWindow
import app.cylania.videoclass.view.vipkid.view.VipKidWebView
import app.cylania.widget.floatview.interfaces.OnInvokeView

class ActionCallback(
    val width: Int,
    val height: Int,
    val kind: Int,
    val target: Any
) : UpdateDialogFragment.OnClickListener, ImageProvider.LoadListener, OnInvokeView {

    /**
     * Reorders the arguments so that the activity is stored as target.
     */
    constructor(width: Int, height: Int, activity: BaseActivity<*>, kind: Int) : this(width, height, kind, activity)

    /**
     * Wires the inflated view into the control window. It sizes the window layout to mWidth by
     * mHeight, stores the web view, refresh icon and title bar, and then loads the course URL and
     * attaches the audio observer. The web view is assigned before the observer is built because
     * the bind step needs it. If the layout has no such view, the observer is still registered but
     * left unbound.
     */
    override fun invoke(view: View) {
        val controlWindow = target as VipKidControlWindow
        controlWindow.windowLayout = view.findViewById(R.id.h5_vipkid_window)
        val layoutParams = controlWindow.windowLayout?.layoutParams
        layoutParams?.width = controlWindow.mWidth
        layoutParams?.height = controlWindow.mHeight
        LogUtils.i(
            controlWindow.tag,
            "showWindow (w,h) = (" + controlWindow.mWidth + "," + controlWindow.mHeight + ") (x,y)=(" + width + "," + height + ")"
        )
        controlWindow.windowLayout?.setLayoutParams(layoutParams)
        controlWindow.webView = view.findViewById<VipKidWebView>(R.id.vipkid_webview)
        controlWindow.imageView = view.findViewById<ImageView>(R.id.iv_refresh_vipkid)
        controlWindow.titleLayout = view.findViewById<RelativeLayout>(R.id.tv_vipkid_title_layout)
        controlWindow.imageView?.setOnClickListener(ClickDispatcher(controlWindow, 25))
        controlWindow.titleLayout?.setOnTouchListener(TouchInterceptListener(1))
        controlWindow.loadCourseUrl()
        AudioListAdapter.getInstance().controlSendProcessToObserser(true)
        controlWindow.audioObserver = VipKidAudioPlayObserver(controlWindow.wid)
        controlWindow.webView?.let { controlWindow.audioObserver?.bindWebview(it) }
        AudioListAdapter.getInstance().addObserverToAudioListManager(controlWindow.audioObserver)
    }

    override fun onBitmapGet(bitmap: Bitmap?) {
        val doodleView = target as DoodleView
        val centerX = width
        val centerY = height
        doodleView.addChartlet(bitmap, centerX, centerY)
    }

    /**
     * A non-zero kind hands the update-and-login step to JumpActivity and stops there. With kind
     * 0, the flag is saved as false and the AboutUsActivity target is finished only when updateApp
     * returns true. Otherwise the flag is saved as true and the activity stays open.
     */
    override fun onCancelClick() {
        val tag = target
        if (kind != 0) {
            JumpActivity.applyUpdateAndLogin(width, height, tag as JumpActivity)
            return
        }
        if (UpdateUtils.updateApp(width, height)) {
            NewSpUtils.saveData("has_shown_update", false)
            (tag as AboutUsActivity).finish()
        } else {
            NewSpUtils.saveData("has_shown_update", true)
        }
    }

    /**
     * Passes this whole callback on, so the handler receives its size, kind and target.
     */
    override fun onSureClick() {
        ClickDispatcher3.handleSureClick(this)
    }
}
