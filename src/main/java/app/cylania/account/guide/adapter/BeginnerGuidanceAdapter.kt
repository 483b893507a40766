package app.cylania.account.guide.adapter

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import app.cylania.R
import app.cylania.account.guide.bean.BeginnerGuidanceBean
import com.drake.brv.BindingAdapter

class BeginnerGuidanceAdapter : BindingAdapter() {

    init {
        // Each guidance bean subtype is bound to its own layout, so a model of an unregistered
        // type has no layout to inflate.
        addType<BeginnerGuidanceBean.BeginnerGuidanceSelectIdentityBean> { R.layout.layout_beginner_guidance_select_identity }
        addType<BeginnerGuidanceBean.BeginnerGuidanceSelectSchoolBean> { R.layout.layout_beginner_guidance_select_school }
        addType<BeginnerGuidanceBean.BeginnerGuidanceSelectClassBean> { R.layout.layout_beginner_guidance_select_class }
        addType<BeginnerGuidanceBean.BeginnerGuidanceBasicBean> { R.layout.layout_beginner_guidance_basic }

        onBind {
            when (getModel<Any>()) {
                is BeginnerGuidanceBean.BeginnerGuidanceSelectIdentityBean -> {

                }
                is BeginnerGuidanceBean.BeginnerGuidanceSelectSchoolBean -> {

                }

                else -> {

                }
            }
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        val itemAnimator = recyclerView.itemAnimator
        // Only a DefaultItemAnimator is adjusted, so a null or custom animator set on the
        // RecyclerView keeps its own timings.
        if (itemAnimator is DefaultItemAnimator) {
            // Disable item animations so list changes apply instantly
            val defItemAnimator: DefaultItemAnimator = itemAnimator
            // Zeroing all four durations covers inserts, removals, moves and in-place changes
            // alike.
            defItemAnimator.addDuration = 0
            defItemAnimator.removeDuration = 0
            defItemAnimator.moveDuration = 0
            defItemAnimator.changeDuration = 0
        }
    }

    companion object {
        const val ZERO = 0
    }
}
