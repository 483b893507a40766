/*
 * Configures a BRV BindingAdapter for the beginner guidance list. When showWhat is 0 it fills
 * three InstitutionBean models, and for any other value it fills nine SubjectBean models. Because
 * the class implements the function type (BindingAdapter, RecyclerView) -> Unit, an instance can
 * be passed wherever such a setup lambda is expected; the RecyclerView argument is never used.
 * Both branches follow the same order: register the model type with its layout, attach a click
 * handler to R.id.itemView and a checked-change handler, then assign the models last.
 */
package unnamed

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import app.cylania.R
import app.cylania.account.guide.widget.BeginnerGuidanceSelectSchoolLayout
import com.drake.brv.BindingAdapter

/**
 * 新手引导列表初始化：0 为机构类型列表，其余为学科列表。
 */
class BeginnerGuidanceSetup(
    val context: Context,
    val showWhat: Int
) : (BindingAdapter, RecyclerView) -> Unit {
    override fun invoke(rv: BindingAdapter, view: RecyclerView) {
        when(showWhat) {
            0 -> {
                // addType binds InstitutionBean models to this item layout, and it comes before
                // the models assignment so every model already has a layout when the list is set.
                rv.addType<BeginnerGuidanceSelectSchoolLayout.InstitutionBean>(R.layout.item_beginner_guidance_institution)
                // Both handlers receive the same adapter, and their integer arguments are passed
                // through unchanged: 2 and 0 in this branch, 3 and 1 in the subject branch.
                rv.onClick(R.id.itemView, CheckableItemClickHandler(rv, 2))
                rv.onChecked(CheckedChangeHandler(rv, 0))
                // The last constructor argument numbers the items 1 to 3; the 1V1 entry uses a
                // literal title and an empty prompt instead of string resources.
                rv.models = listOf(
                    BeginnerGuidanceSelectSchoolLayout.InstitutionBean(R.drawable.ic_beginner_guidance_institution_1v1, "1V1", "", 1),
                    BeginnerGuidanceSelectSchoolLayout.InstitutionBean(R.drawable.ic_beginner_guidance_institution_small_classes, 
                        context.getString(R.string.beginner_guidance_institution_small_classes), context.getString(R.string.beginner_guidance_institution_small_classes_prompt), 2),
                    BeginnerGuidanceSelectSchoolLayout.InstitutionBean(R.drawable.ic_beginner_guidance_institution_large_classes, 
                        context.getString(R.string.beginner_guidance_institution_large_classes), context.getString(R.string.beginner_guidance_institution_large_classes_prompt), 3),
                )
            }
            else -> {
                rv.addType<BeginnerGuidanceSelectSchoolLayout.SubjectBean>(R.layout.item_beginner_guidance_subject)
                rv.onClick(R.id.itemView, CheckableItemClickHandler(rv, 3))
                rv.onChecked(CheckedChangeHandler(rv, 1))
                // Subjects are numbered 1 to 8 in list order, and the final "other" entry takes 0
                // rather than 9.
                rv.models = listOf(
                    BeginnerGuidanceSelectSchoolLayout.SubjectBean(context.getString(R.string.beginner_guidance_subject_chinese), 1),
                    BeginnerGuidanceSelectSchoolLayout.SubjectBean(context.getString(R.string.beginner_guidance_subject_maths), 2),
                    BeginnerGuidanceSelectSchoolLayout.SubjectBean(context.getString(R.string.beginner_guidance_subject_english), 3),
                    BeginnerGuidanceSelectSchoolLayout.SubjectBean(context.getString(R.string.beginner_guidance_subject_physics), 4),
                    BeginnerGuidanceSelectSchoolLayout.SubjectBean(context.getString(R.string.beginner_guidance_subject_biology), 5),
                    BeginnerGuidanceSelectSchoolLayout.SubjectBean(context.getString(R.string.beginner_guidance_subject_chemistry), 6),
                    BeginnerGuidanceSelectSchoolLayout.SubjectBean(context.getString(R.string.beginner_guidance_subject_history), 7),
                    BeginnerGuidanceSelectSchoolLayout.SubjectBean(context.getString(R.string.beginner_guidance_subject_minor_languages), 8),
                    BeginnerGuidanceSelectSchoolLayout.SubjectBean(context.getString(R.string.beginner_guidance_subject_other), 0),
                )
            }
        }
        
    }
}
