/*
 * Handles FunctionLayout events: keeps the tools layout at the same y, opens the function dialog,
 * and builds then shows the courseware list dialog.
 */
package app.cylania.videoclass.control

import android.widget.ImageView
import app.cylania.videoclass.view.FunctionLayout

class FunctionLayoutCallback(val manager: ObjectInitManager) : FunctionLayout.OnFunctionCallback {
    override fun needMove(y: Float) {
        manager.videoToolsLayout?.run {
            this.y = y
        }
    }

    override fun clickFunction() {//底部弹出功能窗
        manager.showFunDialog()
    }

    override fun onCourseWare(mIvCourseWare: ImageView?) {//显示课件列表
        if (mIvCourseWare == null) {
            return
        }
        // The list dialog is created once, anchored to funLayout, and reused on later clicks.
        if (manager.openListDialog == null) {
            manager.getOpenListDialog(manager.funLayout)
        }
        manager.openListDialog?.show()
    }
}
