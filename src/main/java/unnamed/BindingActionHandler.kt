/*
 * A two-argument callback whose behavior is picked by `kind`: `arg1` and `arg2` are fixed at
 * construction, `p1` and `p2` arrive at call time, and each branch casts all four to the types it
 * needs, so a mismatched pairing throws ClassCastException. Kind 0 sets up a single-select
 * class-choice list, kind 1 reacts to a failed organization creation, kind 2 stores a new bitmap
 * before forwarding it, and every other kind forwards a tapped share item and closes its dialog.
 * Branches share no state beyond the captured arguments.
 */
package unnamed

import ai.velmerel.kit.data.doodle.utils.ElementManger

import android.content.Context
import android.graphics.Bitmap

import androidx.recyclerview.widget.RecyclerView

import app.cylania.account.guide.widget.BeginnerGuidanceSelectClassLayout
import app.cylania.account.login.ui.plg.CreateOrganizationActivity
import app.cylania.utils.LogUtils
import app.cylania.utils.ToastUtils
import app.cylania.videoclass.helper.ReportHandler
import app.cylania.widget.ShareBottomSheetDialog
import app.cylania.R

import com.drake.brv.BindingAdapter

import kotlin.jvm.internal.Ref

/**
 * Every kind other than 0, 1 and 2 falls into the share-item branch.
 */
class BindingActionHandler(private val kind: Int, private val arg1: Any?, private val arg2: Any?) :
    Function2<Any?, Any?, Unit> {
    /**
     * Returns Unit in all branches, and its work is done only through side effects on the cast
     * arguments.
     */
    override fun invoke(p1: Any?, p2: Any?) {
        when (kind) {
            0 -> {
                val adapter = p1 as BindingAdapter
                p2 as RecyclerView
                val context = arg1 as Context
                val layout = arg2 as BeginnerGuidanceSelectClassLayout
                // Single mode lets only one item be checked at a time.
                adapter.singleMode = true
                // Models of type ClassBean are rendered with this item layout.
                adapter.addType<BeginnerGuidanceSelectClassLayout.ClassBean>(R.layout.item_beginner_guidance_class)
                adapter.onClick(
                    R.id.itemView,
                    CheckableItemClickHandler(adapter, 0),
                )
                // Check-state changes are forwarded together with the guidance layout, so it can
                // react to the selection.
                adapter.onChecked(CheckedChangeAction(0, adapter, layout))
                // Exactly two choices are shown, with ids 1 and 2, and their titles and prompts
                // are read from the context's string resources.
                adapter.models = listOf(
                    BeginnerGuidanceSelectClassLayout.ClassBean(
                        R.drawable.ic_beginner_guidance_classes_conference_software,
                        context.getString(R.string.beginner_guidance_classes_conference_software),
                        context.getString(R.string.beginner_guidance_classes_conference_software_prompt),
                        1,
                    ),
                    BeginnerGuidanceSelectClassLayout.ClassBean(
                        R.drawable.ic_beginner_guidance_classes_learning_software,
                        context.getString(R.string.beginner_guidance_classes_learning_software),
                        context.getString(R.string.beginner_guidance_classes_learning_software_prompt),
                        2,
                    ),
                )
            }

            1 -> {
                val code = p1 as Int
                val msg = p2 as String
                val name = arg1 as String
                val activity = arg2 as CreateOrganizationActivity

                // The failure is logged and reported for every code, before any toast is chosen.
                LogUtils.w("CreateOrganization failure code: $code, msg: $msg")
                ReportHandler.getInstance().reportPlgCreateOrganizationFailure(name, code, msg)

                // Only codes 9006 and 9007 show a toast, and any other code is only logged and
                // reported.
                when (code) {
                    9006 -> {
                        ToastUtils.show(activity.getString(R.string.only_one_organization_can_be_created))
                    }
                    9007 -> {
                        ToastUtils.show(activity.getString(R.string.create_organization_failure))
                    }
                }
            }

            2 -> {
                val bitmap = p1 as Bitmap
                val finish = p2 as Boolean
                val drawingBitmap = arg1 as Ref.ObjectRef<ElementManger.DrawingBitmap>
                val block = arg2 as Function3<Any?, Any?, Any?, Any?>
                // The bitmap is stored in the shared reference before the block runs, so the block
                // receives an element that already holds it.
                drawingBitmap.element.mBitmap = bitmap
                block.invoke(drawingBitmap.element, bitmap, finish)
            }

            else -> {
                (p1 as BindingAdapter.BindingViewHolder).run {
                    // The cast only checks the type, because the position is read from
                    // bindingAdapterPosition.
                    p2 as Int
                    val adapter = arg1 as BindingAdapter
                    val dialog = arg2 as ShareBottomSheetDialog
                    val data = adapter.getModel<ShareBottomSheetDialog.ShareItem>(bindingAdapterPosition)
                    dialog.onShareCallback?.onShare(data)
                    // The dialog is cancelled only after the share callback, if one is set, has
                    // received the item.
                    dialog.cancel()
                }
            }
        }
    }
}
