/*
 * Listener for a clickable span. A click copies the website constant to the clipboard and shows a
 * confirmation toast, and drawing is left to the shared defaults.
 */
package unnamed

import android.text.TextPaint
import app.cylania.ConstantUtils
import app.cylania.R
import app.cylania.utils.ClipBoardUtils
import app.cylania.utils.StringUtils
import app.cylania.utils.ToastUtils

/**
 * The website link of a clickable span: a click copies the link.
 */
class MultiInterfaceAdapter(private val kind: Int) :
    StringUtils.ISpannableStringListener {

    /**
     * The position is ignored, so every span copies the same link.
     */
    override fun onClick(position: Int) {
        ClipBoardUtils.copyClipData("link", ConstantUtils.website)
        ToastUtils.show(R.string.trial_class_copy_ok)
    }

    /**
     * Delegates to the shared defaults, passing this listener along.
     */
    override fun updateDrawState(ds: TextPaint, Index: Int) {
        SpannableStringListenerDefaults.updateDrawState(this, ds, Index)
    }
}
