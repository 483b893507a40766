/*
 * Handles a click on a BindingAdapter row by updating that row's checked state, with kind choosing
 * which model type is read. Kind 0 always marks the row checked. Kinds 1, 2 and any other value
 * read the row's model and set checked to the opposite of its current checked field, so a checked
 * row becomes unchecked.
 */
package unnamed

import app.cylania.account.guide.widget.BeginnerGuidanceSelectSchoolLayout
import app.cylania.videoclass.module.BeginnerGuidanceInfoBean
import com.drake.brv.BindingAdapter

class CheckableItemClickHandler(
  private val adapter: BindingAdapter,
  private val kind: Int
) : Function2<Any, Any, Unit> {
  override fun invoke(viewHolder: Any, position: Any) {
    // The first argument must be a BindingViewHolder or the cast throws; the position argument is
    // ignored in favour of bindingAdapterPosition.
    val holder = viewHolder as BindingAdapter.BindingViewHolder

    when (kind) {
      0 -> adapter.setChecked(holder.bindingAdapterPosition, true)
      1 -> {
        val index = holder.bindingAdapterPosition
        val item = adapter.getModel<BeginnerGuidanceInfoBean.SourceItem>(index)
        adapter.setChecked(index, !item.checked)
      }
      2 -> {
        val index = holder.bindingAdapterPosition
        val item = adapter.getModel<BeginnerGuidanceSelectSchoolLayout.InstitutionBean>(index)
        adapter.setChecked(index, !item.checked)
      }
      else -> {
        val index = holder.bindingAdapterPosition
        val item = adapter.getModel<BeginnerGuidanceSelectSchoolLayout.SubjectBean>(index)
        adapter.setChecked(index, !item.checked)
      }
    }
  }
}
