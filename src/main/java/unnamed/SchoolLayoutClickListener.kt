/*
 * Handles clicks in the school-selection layout. Type 0 expands the source section, and any other
 * type gathers the checked selections and passes them to the layout's next-step callback.
 */
package unnamed

import android.view.View
import android.widget.Button
import android.widget.TextView
import app.cylania.account.guide.widget.BeginnerGuidanceSelectSchoolLayout
import app.cylania.videoclass.module.BeginnerGuidanceInfoBean
import com.drake.brv.utils.bindingAdapter

class SchoolLayoutClickListener(val layout: BeginnerGuidanceSelectSchoolLayout,val type:Int):Function1<Any?,Unit>{
    override fun invoke(v: Any?)  {
        when (type) {
            0 -> {
                // The cast throws if the clicked object is not a TextView; the same holds for the
                // Button cast below.
                v as TextView
                layout.sourceMoreText.visibility = View.GONE
                layout.sourceList.visibility = View.VISIBLE
                layout.sourceOtherInput.visibility = View.VISIBLE
            }

            else -> {
                v as Button
                val schoolAdapter = layout.schoolList.bindingAdapter
                val subjectAdapter = layout.subjectList.bindingAdapter
                val sourceAdapter = layout.sourceList.bindingAdapter
                val sourceOtherCustom = layout.sourceOtherInput.text.toString().trim()
                // Gives one type entry for each checked position.
                val institutionTypeData = schoolAdapter.checkedPosition.map { position ->
                    val data = schoolAdapter.getModel<BeginnerGuidanceSelectSchoolLayout.InstitutionBean>(position)
                    data.type
                }
                val subjectTypeData = subjectAdapter.checkedPosition.map { position ->
                    val data = subjectAdapter.getModel<BeginnerGuidanceSelectSchoolLayout.SubjectBean>(position)
                    data.type
                }
                var sourcePairData: Pair<Int, String>? = null
                val sourceCount = sourceAdapter.checkedCount
                // A checked source item takes precedence over typed text, and only the first
                // checked position is used.
                if (sourceCount > 0) {
                    val position = sourceAdapter.checkedPosition[0]
                    val data = sourceAdapter.getModel<BeginnerGuidanceInfoBean.SourceItem>(position)
                    sourcePairData = data.value to data.label
                } else if (sourceOtherCustom.isNotBlank()) {
                    // Typed text such as " friend " is trimmed first, giving 0 to "friend".
                    sourcePairData = 0 to sourceOtherCustom
                }
                // The third argument is never null: with nothing checked and blank input, it is 0
                // paired with the trimmed, blank text.
                layout.onNextClick?.invoke(institutionTypeData, subjectTypeData, sourcePairData ?: (0 to sourceOtherCustom))
            }
        }
    }
}
