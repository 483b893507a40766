/*
 * Handles a checked-state callback of index, checked state and a second flag. It picks one of
 * three behaviours by kind, and each behaviour casts target and payload to the types it needs.
 */
package unnamed

import app.cylania.account.guide.widget.BeginnerGuidanceSelectClassLayout
import app.cylania.account.guide.widget.BeginnerGuidanceSelectSchoolLayout
import app.cylania.cloudstorage.outclass.OutClassPreviewView
import app.cylania.videoclass.module.BeginnerGuidanceInfoBean
import com.drake.brv.BindingAdapter

class CheckedChangeAction(
    private val kind: Int,
    private val target: Any,
    private val payload: Any?,
) : Function3<Int, Boolean, Boolean, Unit> {

    override fun invoke(index: Int, isChecked: Boolean, iSChange: Boolean) {
        when (kind) {
            0 -> {
                val adapter = target as BindingAdapter
                val layout = payload as BeginnerGuidanceSelectClassLayout
                val classBean = adapter.getModel<BeginnerGuidanceSelectClassLayout.ClassBean>(index)
                // The item is only updated and notified when its state differs, so a repeat call
                // with the same state does nothing. Unchecking never disables the next button
                // here.
                if (classBean.checked != isChecked) {
                    classBean.checked = isChecked
                    classBean.notifyChange()
                    if (isChecked) {
                        layout.nextButton.isEnabled = true
                    }
                }
            }

            // School source items are written and notified on every call, even when their state is
            // unchanged.
            1 -> {
                val adapter = target as BindingAdapter
                val layout = payload as BeginnerGuidanceSelectSchoolLayout
                val item = adapter.getModel<BeginnerGuidanceInfoBean.SourceItem>(index)
                item.checked = isChecked
                item.notifyChange()
                if (isChecked) {
                    // Checking a listed source clears the free-text input for another source.
                    layout.sourceOtherInput.setText("")
                }
            }

            else -> {
                // Any other kind treats target as the preview view and payload as its adapter.
                val view = target as OutClassPreviewView
                val adapter = payload as PreviewCourseAdapter
                if (isChecked) {
                    view.currentPosition = index
                    view.itemPreviewSelectedListener?.invoke(index)
                }
                // This runs on both check and uncheck, with a payload so the adapter can do a
                // partial rebind of that one item.
                adapter.notifyItemChanged(index, "PAYLOAD_ITEM_CHECKED")
            }
        }
    }
}
