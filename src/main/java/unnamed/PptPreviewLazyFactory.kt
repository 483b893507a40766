package unnamed

import app.cylania.cloudstorage.outclass.pptpreview.PptMoreBtnListener
import app.cylania.cloudstorage.outclass.pptpreview.PPTPreviewActivity

/**
 * Lazy initializer for [PPTPreviewActivity]; [mode] selects which object is created.
 */
internal class PptPreviewLazyFactory(
    private val activity: PPTPreviewActivity,
    private val mode: Int
) : kotlin.jvm.functions.Function0<Any?> {
    /**
     * Mode 0 builds the more-button listener. Any other mode builds a click dispatcher for the
     * same activity.
     */
    override fun invoke(): Any? = when (mode) {
        0 -> PptMoreBtnListener(activity)
        else -> ClickDispatcher(activity, 13)
    }
}
