/*
 * Shows a translucent vertical panel with one list of live call statistics for one uid. A
 * ConsoleInfoCatcher polls the data once a second into the shared ConsoleMonitorAdapter. Polling
 * restarts when the panel is built, attached, made visible or switched to a new uid, and stops on
 * detach or any other visibility. Callers choose the uid through showMonitor or toggle.
 */
package ai.velmerel.sdk.console

import ai.velmerel.kit.call.CallManager
import ai.velmerel.sdk.console.monitor.ConsoleInfoCatcher
import ai.velmerel.sdk.console.monitor.ConsoleMonitorAdapter
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.Toast
import com.velmerel.account.NeuAccount
import com.velmerel.base.App
import kotlin.math.min

class MonitorView(val mContext: Context) : LinearLayout(mContext),
    AdapterView.OnItemClickListener {
    /**
     * 0 means no uid has been chosen yet, and toggle uses that to choose between the toast and
     * flipping visibility.
     */
    private var monitorUid = 0L
    private val mListView by lazy {
        ListView(mContext).apply {
            adapter = mMonitorAdapter
            onItemClickListener = this@MonitorView
        }
    }
    val mMonitorAdapter by lazy { ConsoleMonitorAdapter(mContext) }
    private val mConsoleInfoCatcher by lazy { ConsoleInfoCatcher(mMonitorAdapter) }

    init {
        orientation = VERTICAL
        setBackgroundColor(Color.parseColor("#B3ffffff"))
        addView(mListView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        mConsoleInfoCatcher.resetShowInfoUID(monitorUid)
    }

    fun attachToParent(parent: ViewGroup) {
        val displayMetrics = App.getAppContext().resources.displayMetrics
        // Two thirds of the shorter screen side, divided before multiplying: 1080 x 2340 gives
        // 1080 / 3 * 2 = 720, while 1000 gives 333 * 2 = 666.
        val width = ((min(displayMetrics.widthPixels, displayMetrics.heightPixels) / 3) * 2)
        parent.addView(this, LayoutParams(width, LayoutParams.WRAP_CONTENT))
    }

    fun hide() {
        visibility = View.GONE
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        mConsoleInfoCatcher.resetShowInfoUID(monitorUid)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mConsoleInfoCatcher.stopSchedule()
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        mMonitorAdapter.getItem(position)
    }

    /**
     * hide and toggle also land here, so hiding halts the one-second refresh and showing restarts
     * it with the current monitorUid.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility == View.VISIBLE) {
            mConsoleInfoCatcher.resetShowInfoUID(monitorUid)
        } else {
            mConsoleInfoCatcher.stopSchedule()
        }
    }

    /**
     * Restarts polling for the new uid and rebuilds the rows, using the own-account set when uid
     * equals NeuAccount.getUid().
     */
    fun showMonitor(uid: Long) {
        monitorUid = uid
        mConsoleInfoCatcher.resetShowInfoUID(uid)
        mMonitorAdapter.setSelf(uid == NeuAccount.getUid())
    }

    /**
     * A missing or 0 uid is not a switch request: with no uid watched it only toasts when no call
     * is running, otherwise it flips between shown and hidden.
     */
    fun toggle(bundle: Bundle?) {
        val uid = bundle?.getLong("uid") ?: 0L
        if (uid != 0L) {
            // 显示的uid和当前显示的不一样 切换监视uid
            if (uid != monitorUid) {
                showMonitor(uid)
            }
            visibility = View.VISIBLE
        } else if (monitorUid == 0L) {
            if (!CallManager.instance.mIsInCall) {
                Toast.makeText(App.getAppContext(), "尚未开启通话", Toast.LENGTH_SHORT).show()
            }
        } else if (visibility == View.VISIBLE) {
            hide()
        } else {
            visibility = View.VISIBLE
        }
    }

    fun getUnionCode(): Int = 1

}
