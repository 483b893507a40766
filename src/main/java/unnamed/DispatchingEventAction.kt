package unnamed

import android.view.View
import app.cylania.videoclass.control.title.TitleManager
import app.cylania.videoclass.view.timer.RxTimer

/**
 * Recording tip timer of the title bar: target must be a TitleManager; isShow shows the tip,
 * otherwise it is hidden.
 */
class DispatchingEventAction(val target: Any, val isShow: Boolean, val mode: Int) : RxTimer.RxAction {

    override fun action(aLong: Long) {
        val titleManager = target as TitleManager
        if (isShow) titleManager.createRecordTipDialog() else titleManager.mRecordTipDialog?.dismiss(View.GONE)
    }
}
