/*
 * Takes a checked-state change for an adapter row, writes it onto that row's model and notifies
 * the model; kind 0 reads the row as an InstitutionBean, any other kind as a SubjectBean.
 */
package unnamed

import app.cylania.account.guide.widget.BeginnerGuidanceSelectSchoolLayout

import com.drake.brv.BindingAdapter

public class CheckedChangeHandler(val binding: BindingAdapter, val kind: Int) : (Int, Boolean, Boolean) -> Unit {
    public override fun invoke(position: Int, isChecked: Boolean, isFromUser: Boolean) {
        // isFromUser is not consulted, so changes made in code and changes made by the user are
        // handled alike.
        when (kind) {
            0 -> {
                val model = binding.getModel<BeginnerGuidanceSelectSchoolLayout.InstitutionBean>(position)
                model.checked = isChecked
                // notifyChange lets the bound views pick up the new checked flag.
                model.notifyChange()
            }
            else -> {
                val model = binding.getModel<BeginnerGuidanceSelectSchoolLayout.SubjectBean>(position)
                model.checked = isChecked
                model.notifyChange()
            }
        }
    }
}
