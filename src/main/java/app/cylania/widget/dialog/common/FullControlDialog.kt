/*
 * Shows three buttons in a layered dialog (reward all, authorize, revoke authorization) and
 * forwards each to OnFullControlCallback. Each button's clicks are throttled to the first one per
 * second. initView must run before initListener, because the buttons are lateinit and reading them
 * earlier throws. checkChildViewFullDisplay centres the child horizontally over the target view
 * and lifts it by 3dp.
 */
package app.cylania.widget.dialog.common

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.widget.Button
import app.cylania.R
import app.cylania.widget.dialog.base.BaseLayerDialog
import app.cylania.widget.floatview.utils.DisplayUtils
import com.jakewharton.rxbinding4.view.clicks
import unnamed.DispatchRunnable4
import java.util.concurrent.TimeUnit

class FullControlDialog(context: Context) : BaseLayerDialog(context) {
    private lateinit var btnAllReward: Button
    private lateinit var btnAuthorize: Button
    private lateinit var btnRecycleAuthorize: Button

    /**
     * Read at click time, so a callback set after initListener still receives clicks. Null means
     * clicks are ignored.
     */
    internal var callback: OnFullControlCallback? = null

    override fun getLayoutId(): Int = R.layout.dialog_ui_full_control_layout

    override fun isAutoCheckChildViewFullDisplay(): Boolean {
        return true
    }

    /**
     * Example: if the target's centre x is 500 and the child's is 420, the child's x grows by 80.
     * The 3dp lift is taken from the child's current y, not from a fixed base.
     */
    override fun checkChildViewFullDisplay() {
        super.checkChildViewFullDisplay()
        val targetView = getTargetView() ?: return
        val childView = getChildView() ?: return

        val targetViewPop = Rect()
        val childViewPop = Rect()

        // getGlobalVisibleRect returns false when a view has no visible area on screen, so no move
        // happens unless both views are visible.
        if (targetView.getGlobalVisibleRect(targetViewPop) && childView.getGlobalVisibleRect(childViewPop)) {
            childView.x = childView.x + (targetViewPop.centerX() - childViewPop.centerX())
            childView.y = childView.y - DisplayUtils.dp2px(mContext, 3f)
        }
    }

    override fun initListener() {
        super.initListener()
        // throttleFirst passes the first click and drops any more that arrive within the next
        // second.
        btnAllReward.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
            callback?.onReward()
        }
        btnAuthorize.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
            callback?.onAuth()
        }
        btnRecycleAuthorize.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
            callback?.onUnAuth()
        }
    }

    override fun initView(view: View) {
        super.initView(view)
        setIsMeasureSize(false)
        // The runnable runs later on the view's message queue, after initView has returned.
        view.post(DispatchRunnable4(10, this, view))
        btnAllReward = view.findViewById(R.id.btnAllReward)
        btnAuthorize = view.findViewById(R.id.btnAuthorize)
        btnRecycleAuthorize = view.findViewById(R.id.btnRecycleAuthorize)
    }

    fun setOnFullControlCallback(callback: OnFullControlCallback?) {
        this.callback = callback
    }

    interface OnFullControlCallback {
        fun onReward()
        fun onAuth()
        fun onUnAuth()
    }
}
