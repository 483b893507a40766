/*
 * Bottom sheet dialog whose window is the screen height minus the status bar, and which opens
 * fully expanded each time it starts.
 */
package app.cylania.base.dialog

import android.content.Context
import android.os.Bundle
import android.view.ViewGroup

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

import app.cylania.widget.floatview.utils.DisplayUtils

class CustomBottomSheetDialog(context: Context) : BottomSheetDialog(context) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 获取当前设备的屏幕高度
        val screenHeight = DisplayUtils.getScreenHeight(context)
        // 计算 BottomSheetDialog 的内容区域高度
        val contentHeight = screenHeight - DisplayUtils.getStatusBarHeight(context)
        // 手动设置 BottomSheetDialog 的内容区域高度
        if (window != null) {
            // For a 2400 px screen with an 80 px status bar the window gets 2320 px; a computed 0
            // falls back to MATCH_PARENT.
            window!!.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                if (contentHeight == 0) ViewGroup.LayoutParams.MATCH_PARENT else contentHeight
            )
        }
    }

    /**
     * Setting STATE_EXPANDED on each start opens the sheet at full height instead of its collapsed
     * peek state.
     */
    override fun onStart() {
        super.onStart()
        // 获取 BottomSheetBehavior
        val behavior = behavior
        // 设置展开模式
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }
}
