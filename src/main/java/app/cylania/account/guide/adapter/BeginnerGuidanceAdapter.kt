/*
 * Supplies the pages of a beginner guidance flow to a RecyclerView, using one layout for each
 * guidance bean subtype. On bind, every item view is cast to BeginnerGuidanceBgLayout and given
 * its background. It is then cast to the custom view registered for that bean, which receives the
 * bean's items, titles and click handlers. A layout whose root view does not match these casts
 * fails at bind time.
 */
package app.cylania.account.guide.adapter

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import app.cylania.R
import app.cylania.account.guide.bean.BeginnerGuidanceBean
import app.cylania.account.guide.widget.BeginnerGuidanceBasicLayout
import app.cylania.account.guide.widget.BeginnerGuidanceBgLayout
import app.cylania.account.guide.widget.BeginnerGuidanceSelectClassLayout
import app.cylania.account.guide.widget.BeginnerGuidanceSelectIdentityLayout
import app.cylania.account.guide.widget.BeginnerGuidanceSelectSchoolLayout
import com.drake.brv.BindingAdapter

class BeginnerGuidanceAdapter : BindingAdapter() {

    init {
        // The model's class picks the layout, so each bean subtype handled in onBind must be
        // registered here.
        addType<BeginnerGuidanceBean.BeginnerGuidanceSelectIdentityBean> { R.layout.layout_beginner_guidance_select_identity }
        addType<BeginnerGuidanceBean.BeginnerGuidanceSelectSchoolBean> { R.layout.layout_beginner_guidance_select_school }
        addType<BeginnerGuidanceBean.BeginnerGuidanceSelectClassBean> { R.layout.layout_beginner_guidance_select_class }
        addType<BeginnerGuidanceBean.BeginnerGuidanceBasicBean> { R.layout.layout_beginner_guidance_basic }

        // Each page's view gets its bean's background, texts and handlers.
        onBind {
            // Every item is read as BeginnerGuidanceBean, and the background is set for all four
            // page kinds before the per-type branch.
            val bean = getModel<BeginnerGuidanceBean>()
            (itemView as BeginnerGuidanceBgLayout).setBg(bgResource = bean.bgRes)
            // With no else branch, any other bean subtype gets only its background.
            when (bean) {
                is BeginnerGuidanceBean.BeginnerGuidanceSelectIdentityBean -> {
                    (itemView as BeginnerGuidanceSelectIdentityLayout).onNextClick = bean.onNextClick
                }
                is BeginnerGuidanceBean.BeginnerGuidanceSelectSchoolBean -> {
                    (itemView as BeginnerGuidanceSelectSchoolLayout).apply {
                        knowSourceItems = bean.sourceItems
                        onNextClick = bean.onNextClick
                    }
                }
                is BeginnerGuidanceBean.BeginnerGuidanceSelectClassBean -> {
                    (itemView as BeginnerGuidanceSelectClassLayout).onNextClick = bean.onNextClick
                }

                is BeginnerGuidanceBean.BeginnerGuidanceBasicBean -> {
                    (itemView as BeginnerGuidanceBasicLayout).apply {
                        // Every bind overwrites each flag and title, so a recycled view never
                        // keeps a value from an earlier page.
                        isShowSkip = bean.showSkip
                        skipTitle = bean.skipTitle
                        isShowPrev = bean.showPrev
                        prevTitle = bean.prevTitle
                        isShowNext = bean.showNext
                        nextTitle = bean.nextTitle
                        setPrevNextLocation(bean.bottomMarginPercent)
                        // Handlers are reassigned on each bind for the same reason.
                        onSkipClick = bean.onSkipClick
                        onPrevClick = bean.onPrevClick
                        onNextClick = bean.onNextClick
                    }
                }
            }
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        val itemAnimator = recyclerView.itemAnimator
        // Only a DefaultItemAnimator is changed; another animator, or a null one, is left
        // untouched because the check fails.
        if (itemAnimator is DefaultItemAnimator) {
            // Disable item animations so list changes apply instantly
            val defItemAnimator: DefaultItemAnimator = itemAnimator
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
