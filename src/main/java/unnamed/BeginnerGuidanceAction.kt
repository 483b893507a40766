/*
 * Builds the page sequence for a beginner guide, as a callback that the guide activity can invoke
 * with a selection. The constructor type picks the handler: 0 expects a ClassBean and appends a
 * fixed class walkthrough, while any other value expects an IdentityBean and rebuilds every page
 * after the first one. Each page is a BeginnerGuidanceBasicBean made from activity strings and
 * drawables and wired to the activity's skip, previous, next or finish handlers. The batch is then
 * appended to activity.adapter, and activity.showNextPage() moves into it. Identity choices 3 to 5
 * instead reuse activity.guidanceInfo, or launch BeginnerGuidanceLoader when it is missing.
 */
package unnamed

import androidx.lifecycle.lifecycleScope
import app.cylania.R
import app.cylania.account.guide.BeginnerGuidanceActivity
import app.cylania.account.guide.bean.BeginnerGuidanceBean.BeginnerGuidanceBasicBean
import app.cylania.account.guide.widget.BeginnerGuidanceSelectClassLayout.ClassBean
import app.cylania.account.guide.widget.BeginnerGuidanceSelectIdentityLayout.IdentityBean
import kotlinx.coroutines.launch

/**
 * Implementing Function1<Any, Unit> lets an instance be passed wherever a plain (Any) -> Unit
 * callback is expected; type is fixed at construction and decides how invoke casts data, so a data
 * object of the other kind fails with ClassCastException.
 */
class BeginnerGuidanceAction(
    private val activity: BeginnerGuidanceActivity,
    private val type:Int
): Function1<Any,Unit> {

    override fun invoke(data: Any) {
        when(type) {
            0->{
                //选择课堂
                val bean = data as ClassBean
                // Class type 1 appends six pages after the current ones, class type 2 hands page
                // setup back to activity.initPages(), and any other class type does nothing.
                if (bean.type == 1) {
                    val models = mutableListOf<BeginnerGuidanceBasicBean>()
                    // total counts only the five numbered pages; the sixth page shows the ok text
                    // and carries no page number.
                    val total = 5
                    // Each numbered page passes models.size + 1 and total as format arguments, and
                    // the size is read before that page is added, so the third page sees size 2
                    // and gets 3 and 5. Reordering or inserting an add shifts every later number.
                    models.add(BeginnerGuidanceBasicBean(
                        activity.hasGuided,
                        activity.getString(R.string.beginner_guidance_skip),
                        false,
                        activity.getString(R.string.beginner_guidance_prev),
                        true,
                        activity.getString(R.string.beginner_guidance_next,models.size+1,total),
                        14,
                        R.drawable.ic_beginner_guidance_bg_3_1,
                    ).apply {
                        // The first page leaves onPrevClick unset and passes false as its third
                        // argument, while every later page passes true and sets onPrevClick.
                        onSkipClick = activity.onSkipClick
                        onNextClick = activity.onNextClick
                    })
                    models.add(BeginnerGuidanceBasicBean(
                        activity.hasGuided,
                        activity.getString(R.string.beginner_guidance_skip),
                        true,
                        activity.getString(R.string.beginner_guidance_prev),
                        true,
                        activity.getString(R.string.beginner_guidance_next,models.size+1,total),
                        14,
                        R.drawable.ic_beginner_guidance_bg_3_2
                    ).apply {
                        onSkipClick = activity.onSkipClick
                        onPrevClick = activity.onPrevClick
                        onNextClick = activity.onNextClick
                    })
                    models.add(BeginnerGuidanceBasicBean(
                        activity.hasGuided,
                        activity.getString(R.string.beginner_guidance_skip),
                        true,
                        activity.getString(R.string.beginner_guidance_prev),
                        true,
                        activity.getString(R.string.beginner_guidance_next,models.size+1,total),
                        41,
                        R.drawable.ic_beginner_guidance_bg_1_4
                    ).apply {
                        onSkipClick = activity.onSkipClick
                        onPrevClick = activity.onPrevClick
                        onNextClick = activity.onNextClick
                    })
                    models.add(BeginnerGuidanceBasicBean(
                        activity.hasGuided,
                        activity.getString(R.string.beginner_guidance_skip),
                        true,
                        activity.getString(R.string.beginner_guidance_prev),
                        true,
                        activity.getString(R.string.beginner_guidance_next,models.size+1,total),
                        14,
                        R.drawable.ic_beginner_guidance_bg_4_8
                    ).apply {
                        onSkipClick = activity.onSkipClick
                        onPrevClick = activity.onPrevClick
                        onNextClick = activity.onNextClick
                    })
                    // The fifth page swaps in the beginner_guidance_end string, still with 5 and 5
                    // as its arguments.
                    models.add(BeginnerGuidanceBasicBean(
                        activity.hasGuided,
                        activity.getString(R.string.beginner_guidance_skip),
                        true,
                        activity.getString(R.string.beginner_guidance_prev),
                        true,
                        activity.getString(R.string.beginner_guidance_end,models.size+1,total),
                        14,
                        R.drawable.ic_beginner_guidance_bg_3_3
                    ).apply {
                        onSkipClick = activity.onSkipClick
                        onPrevClick = activity.onPrevClick
                        onNextClick = activity.onNextClick
                    })
                    //6.学习调度
                    models.add(BeginnerGuidanceBasicBean(
                        false,
                        activity.getString(R.string.beginner_guidance_skip),
                        true,
                        activity.getString(R.string.beginner_guidance_learn_about_scheduling),
                        true,
                        activity.getString(R.string.beginner_guidance_ok),
                        14,
                        R.drawable.ic_beginner_guidance_bg_1_6
                    ).apply {
                        // Unlike the five pages above, this page passes false rather than
                        // activity.hasGuided as its first argument and uses the scheduling text as
                        // its previous label.
                        onSkipClick = activity.onSkipClick
                        // Going back from this page does not call activity.onPrevClick; it builds
                        // a BeginnerGuidanceAction2 with type 1 and invokes it at once.
                        onPrevClick = { BeginnerGuidanceAction2(activity, 1)() }
                        onNextClick = activity.onFinishClick
                    })


                    // The whole batch is appended in one call after building, and only then does
                    // showNextPage move forward, so the pages exist before navigation reaches
                    // them.
                    activity.adapter.addModels(models)
                    activity.showNextPage()
                } else if (bean.type == 2) {
                    activity.initPages()
                }
            }
            else->{
                //选择用户身份
                val bean = data as IdentityBean
                // Trims the adapter to its first page before new pages are added, so choosing an
                // identity again replaces the earlier choice's pages instead of appending a second
                // set after them.
                activity.adapter.run {
                    val count = modelCount
                    if (count > 1) {
                        val model = mutable[0]
                        mutable.clear()
                        mutable.add(model)
                        // The removed range starts at position 1 and spans count - 1 items: with 4
                        // pages, positions 1 to 3 go and only the first stays.
                        this.notifyItemRangeRemoved(1, count - 1)
                    }
                }
                // Starts BeginnerGuidanceSelectCoroutine with the chosen identity type in the
                // activity's lifecycle scope without waiting for it, for every identity type; the
                // page building below continues in the same call.
                activity.lifecycleScope.launch(block = BeginnerGuidanceSelectCoroutine(activity, bean.type))
                when(bean.type){
                    1, 2->{
                        // Identity type 2 adds a leading page, so total becomes 6 and each later
                        // page number moves up by one; type 1 yields five numbered pages.
                        var hasLead = false
                        if (bean.type == 2) {
                            hasLead = true
                        }
                        val models = mutableListOf<BeginnerGuidanceBasicBean>()
                        val total = if(hasLead) 6 else 5
                        // The three handlers are read from the activity once here, so every page
                        // built in this call keeps the values held at this moment, even if the
                        // activity's properties change later.
                        val onNext = activity.onNextClick
                        val onPrev = activity.onPrevClick
                        val onSkip = activity.onSkipClick

                        if (hasLead) {
                            // The extra leading page for type 2 passes false as its third
                            // argument, like the first class walkthrough page, yet still sets
                            // onPrevClick.
                            models.add(
                                BeginnerGuidanceBasicBean(
                                    activity.hasGuided,
                                    activity.getString(R.string.beginner_guidance_skip),
                                    false,
                                    activity.getString(R.string.beginner_guidance_prev),
                                    true,
                                    activity.getString(
                                        R.string.beginner_guidance_next,
                                        models.size + 1,
                                        total
                                    ),
                                    14,
                                    R.drawable.ic_beginner_guidance_bg_2_1,
                                ).apply {
                                    onSkipClick = onSkip
                                    onPrevClick = onPrev
                                    onNextClick = onNext
                                })
                        }

                        // Passing hasLead as the third argument gives this page the first-page
                        // value false for type 1 and the later-page value true for type 2.
                        models.add(BeginnerGuidanceBasicBean(
                            activity.hasGuided,
                            activity.getString(R.string.beginner_guidance_skip),
                            hasLead,
                            activity.getString(R.string.beginner_guidance_prev),
                            true,
                            activity.getString(
                                R.string.beginner_guidance_next,
                                models.size + 1,
                                total
                            ),
                            14,
                            R.drawable.ic_beginner_guidance_bg_1_1
                        ).apply {
                            onSkipClick = onSkip
                            onPrevClick = onPrev
                            onNextClick = onNext
                        })
                        models.add(BeginnerGuidanceBasicBean(
                            activity.hasGuided,
                            activity.getString(R.string.beginner_guidance_skip),
                            true,
                            activity.getString(R.string.beginner_guidance_prev),
                            true,
                            activity.getString(
                                R.string.beginner_guidance_next,
                                models.size + 1,
                                total
                            ),
                            14,
                            R.drawable.ic_beginner_guidance_bg_1_2
                        ).apply {
                            onSkipClick = onSkip
                            onPrevClick = onPrev
                            onNextClick = onNext
                        })
                        models.add(BeginnerGuidanceBasicBean(
                            activity.hasGuided,
                            activity.getString(R.string.beginner_guidance_skip),
                            true,
                            activity.getString(R.string.beginner_guidance_prev),
                            true,
                            activity.getString(
                                R.string.beginner_guidance_next,
                                models.size + 1,
                                total
                            ),
                            14,
                            R.drawable.ic_beginner_guidance_bg_1_3
                        ).apply {
                            onSkipClick = onSkip
                            onPrevClick = onPrev
                            onNextClick = onNext
                        })
                        models.add(BeginnerGuidanceBasicBean(
                            activity.hasGuided,
                            activity.getString(R.string.beginner_guidance_skip),
                            true,
                            activity.getString(R.string.beginner_guidance_prev),
                            true,
                            activity.getString(
                                R.string.beginner_guidance_next,
                                models.size + 1,
                                total
                            ),
                            41,
                            R.drawable.ic_beginner_guidance_bg_1_4
                        ).apply {
                            onSkipClick = onSkip
                            onPrevClick = onPrev
                            onNextClick = onNext
                        })
                        // The last numbered page uses the end string, numbered 5 of 5 for type 1
                        // or 6 of 6 for type 2, and its image depends on hasLead.
                        models.add(BeginnerGuidanceBasicBean(
                            activity.hasGuided,
                            activity.getString(R.string.beginner_guidance_skip),
                            true,
                            activity.getString(R.string.beginner_guidance_prev),
                            true,
                            activity.getString(
                                R.string.beginner_guidance_end,
                                models.size + 1,
                                total
                            ),
                            14,
                            if(hasLead) R.drawable.ic_beginner_guidance_bg_4_8 else R.drawable.ic_beginner_guidance_bg_1_5
                        ).apply {
                            onSkipClick = onSkip
                            onPrevClick = onPrev
                            onNextClick = onNext
                        })
                        // The closing page has no number, passes false for both its first and
                        // third arguments, and assigns only onNextClick, to
                        // activity.onFinishClick; no skip or previous handler is set on it.
                        models.add(BeginnerGuidanceBasicBean(
                            false,
                            activity.getString(R.string.beginner_guidance_skip),
                            false,
                            activity.getString(R.string.beginner_guidance_prev),
                            true,
                            activity.getString(R.string.beginner_guidance_ok),
                            14,
                            R.drawable.ic_beginner_guidance_bg_1_6
                        ).apply {
                            onNextClick = activity.onFinishClick
                        })
                        activity.adapter.addModels(models)
                        activity.showNextPage()
                    }
                    // Types 3, 4 and 5 build selection pages from activity.guidanceInfo and
                    // advance when it is present; when it is null,
                    // BeginnerGuidanceLoader(activity).load() runs in a coroutine and showNextPage
                    // is not called here. Any other identity type gets only the trim and the
                    // select coroutine above.
                    3, 4, 5 -> {
                        val info = activity.guidanceInfo
                        if(info != null){
                            activity.initSelectPages(info)
                            activity.showNextPage()
                        } else {
                            activity.lifecycleScope.launch {
                                BeginnerGuidanceLoader(activity).load()
                            }
                        }

                    }
                }
            }
        }
    }

}
