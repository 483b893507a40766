package unnamed

import androidx.lifecycle.lifecycleScope
import app.cylania.R
import app.cylania.account.guide.BeginnerGuidanceActivity
import app.cylania.account.guide.bean.BeginnerGuidanceBean.BeginnerGuidanceBasicBean
import app.cylania.account.guide.widget.BeginnerGuidanceSelectClassLayout.ClassBean
import app.cylania.account.guide.widget.BeginnerGuidanceSelectIdentityLayout.IdentityBean
import kotlinx.coroutines.launch
import kotlin.jvm.functions.Function1

/**
 * Click handler for the beginner guidance flow. Type 0 handles a class choice, and data must be a
 * ClassBean. Any other type handles an identity choice, and data must be an IdentityBean. A
 * mismatched object fails the cast with ClassCastException.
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
                // Class type 1 appends six pages and moves forward, type 2 rebuilds the basic
                // pages, and other values do nothing.
                if (bean.type == 1) {
                    val models = mutableListOf<BeginnerGuidanceBasicBean>()
                    // The closing "ok" page is not counted, so total is 5 while six pages are
                    // added.
                    val total = 5
                    // models.size + 1 is read before each add, so every page shows its own 1-based
                    // position. The first page shows 1 of 5, and the fifth shows 5 of 5 with the
                    // end text. The first page hides skip and has no prev handler.
                    models.add(BeginnerGuidanceBasicBean(
                        hasGuided = activity.hasGuided,
                        txtSkip = activity.getString(R.string.beginner_guidance_skip),
                        showSkip = false,
                        txtPrev = activity.getString(R.string.beginner_guidance_prev),
                        showPrev = true,
                        txtNext = activity.getString(R.string.beginner_guidance_next,models.size+1,total),
                        14,
                        pic = R.drawable.ic_beginner_guidance_bg_3_1,
                    ).apply {
                        setOnSkipClick(activity.onSkipClick)
                        setOnNextClick(activity.onNextClick)
                    })
                    models.add(BeginnerGuidanceBasicBean(
                        hasGuided = activity.hasGuided,
                        txtSkip = activity.getString(R.string.beginner_guidance_skip),
                        showSkip = true,
                        txtPrev = activity.getString(R.string.beginner_guidance_prev),
                        showPrev = true,
                        txtNext = activity.getString(R.string.beginner_guidance_next,models.size+1,total),
                        14,
                        pic = R.drawable.ic_beginner_guidance_bg_3_2
                    ).apply {
                        setOnSkipClick(activity.onSkipClick)
                        setOnPrevClick(activity.onPrevClick)
                        setOnNextClick(activity.onNextClick)
                    })
                    models.add(BeginnerGuidanceBasicBean(
                        hasGuided = activity.hasGuided,
                        txtSkip = activity.getString(R.string.beginner_guidance_skip),
                        showSkip = true,
                        txtPrev = activity.getString(R.string.beginner_guidance_prev),
                        showPrev = true,
                        txtNext = activity.getString(R.string.beginner_guidance_next,models.size+1,total),
                        41,
                        pic = R.drawable.ic_beginner_guidance_bg_1_4
                    ).apply {
                        setOnSkipClick(activity.onSkipClick)
                        setOnPrevClick(activity.onPrevClick)
                        setOnNextClick(activity.onNextClick)
                    })
                    models.add(BeginnerGuidanceBasicBean(
                        hasGuided = activity.hasGuided,
                        txtSkip = activity.getString(R.string.beginner_guidance_skip),
                        showSkip = true,
                        txtPrev = activity.getString(R.string.beginner_guidance_prev),
                        showPrev = true,
                        txtNext = activity.getString(R.string.beginner_guidance_next,models.size+1,total),
                        14,
                        pic = R.drawable.ic_beginner_guidance_bg_4_8
                    ).apply {
                        setOnSkipClick(activity.onSkipClick)
                        setOnPrevClick(activity.onPrevClick)
                        setOnNextClick(activity.onNextClick)
                    })
                    models.add(BeginnerGuidanceBasicBean(
                        hasGuided = activity.hasGuided,
                        txtSkip = activity.getString(R.string.beginner_guidance_skip),
                        showSkip = true,
                        txtPrev = activity.getString(R.string.beginner_guidance_prev),
                        showPrev = true,
                        txtNext = activity.getString(R.string.beginner_guidance_end,models.size+1,total),
                        14,
                        pic = R.drawable.ic_beginner_guidance_bg_3_3
                    ).apply {
                        setOnSkipClick(activity.onSkipClick)
                        setOnPrevClick(activity.onPrevClick)
                        setOnNextClick(activity.onNextClick)
                    })
                    //6.学习调度
                    models.add(BeginnerGuidanceBasicBean(
                        hasGuided = false,
                        txtSkip = activity.getString(R.string.beginner_guidance_skip),
                        showSkip = true,
                        txtPrev = activity.getString(R.string.beginner_guidance_learn_about_scheduling),
                        showPrev = true,
                        txtNext = activity.getString(R.string.beginner_guidance_ok),
                        14,
                        pic = R.drawable.ic_beginner_guidance_bg_1_6
                    ).apply {
                        // The last page is built with hasGuided false. Its prev slot carries the
                        // scheduling text and runs BeginnerGuidanceClickAction type 1 instead of
                        // going back, and next finishes the guide.
                        setOnSkipClick(activity.onSkipClick)
                        setOnPrevClick(BeginnerGuidanceClickAction(activity, 1))
                        setOnNextClick(activity.onFinishClick)
                    })


                    // Models are added before showNextPage, so the page it moves to already
                    // exists.
                    activity.adapter.addModels(models)
                    activity.showNextPage()
                } else if (bean.type == 2) {
                    activity.initBasicPages()
                }
            }
            else->{
                //选择用户身份
                val bean = data as IdentityBean
                // Drops every page except the first before the new set is built, so a repeated
                // identity choice does not stack pages. With 7 pages, positions 1 to 6 are removed
                // and reported as notifyItemRangeRemoved(1, 6). With 0 or 1 pages nothing changes.
                activity.adapter.run {
                    val count = modelCount
                    if (count > 1) {
                        val model = mutable[0]
                        mutable.clear()
                        mutable.add(model)
                        // The notification comes after the list change, so it describes the new
                        // state.
                        this.notifyItemRangeRemoved(1, count - 1)
                    }
                }
                // launch returns at once, so the page building below does not wait for
                // BeginnerGuidanceSelectCoroutine. The coroutine is cancelled with the activity's
                // lifecycle.
                activity.lifecycleScope.launch {
                   BeginnerGuidanceSelectCoroutine(activity, bean.type)
                }
                // Identity types 1 and 2 build pages here, and 3 to 5 use the guidance info. Any
                // other value gets only the trimming and the coroutine above.
                when(bean.type){
                    1, 2->{
                        var hasLead = false
                        if (bean.type == 2) {
                            hasLead = true
                        }
                        val models = mutableListOf<BeginnerGuidanceBasicBean>()
                        // The lead page exists only for type 2, which adds one to the count. With
                        // the lead, pages read 1 of 6 through 6 of 6; without it, 1 of 5 through 5
                        // of 5. The final ok page is not counted in either case.
                        val total = if(hasLead) 6 else 5
                        // The handlers are read once and shared by every numbered page.
                        val onNext = activity.onNextClick
                        val onPrev = activity.onPrevClick
                        val onSkip = activity.onSkipClick

                        // When present, the lead page becomes the first page and hides skip.
                        if (hasLead) {
                            models.add(
                                BeginnerGuidanceBasicBean(
                                    hasGuided = activity.hasGuided,
                                    txtSkip = activity.getString(R.string.beginner_guidance_skip),
                                    showSkip = false,
                                    txtPrev = activity.getString(R.string.beginner_guidance_prev),
                                    showPrev = true,
                                    txtNext = activity.getString(
                                        R.string.beginner_guidance_next,
                                        models.size + 1,
                                        total
                                    ),
                                    14,
                                    pic = R.drawable.ic_beginner_guidance_bg_2_1,
                                ).apply {
                                    setOnSkipClick(onSkip)
                                    setOnPrevClick(onPrev)
                                    setOnNextClick(onNext)
                                })
                        }

                        // showSkip follows hasLead, so the first page never offers skip, because
                        // without the lead this page comes first.
                        models.add(BeginnerGuidanceBasicBean(
                            hasGuided = activity.hasGuided,
                            txtSkip = activity.getString(R.string.beginner_guidance_skip),
                            showSkip = hasLead,
                            txtPrev = activity.getString(R.string.beginner_guidance_prev),
                            showPrev = true,
                            txtNext = activity.getString(
                                R.string.beginner_guidance_next,
                                models.size + 1,
                                total
                            ),
                            14,
                            pic = R.drawable.ic_beginner_guidance_bg_1_1
                        ).apply {
                            setOnSkipClick(onSkip)
                            setOnPrevClick(onPrev)
                            setOnNextClick(onNext)
                        })
                        models.add(BeginnerGuidanceBasicBean(
                            hasGuided = activity.hasGuided,
                            txtSkip = activity.getString(R.string.beginner_guidance_skip),
                            showSkip = true,
                            txtPrev = activity.getString(R.string.beginner_guidance_prev),
                            showPrev = true,
                            txtNext = activity.getString(
                                R.string.beginner_guidance_next,
                                models.size + 1,
                                total
                            ),
                            14,
                            pic = R.drawable.ic_beginner_guidance_bg_1_2
                        ).apply {
                            setOnSkipClick(onSkip)
                            setOnPrevClick(onPrev)
                            setOnNextClick(onNext)
                        })
                        models.add(BeginnerGuidanceBasicBean(
                            hasGuided = activity.hasGuided,
                            txtSkip = activity.getString(R.string.beginner_guidance_skip),
                            showSkip = true,
                            txtPrev = activity.getString(R.string.beginner_guidance_prev),
                            showPrev = true,
                            txtNext = activity.getString(
                                R.string.beginner_guidance_next,
                                models.size + 1,
                                total
                            ),
                            14,
                            pic = R.drawable.ic_beginner_guidance_bg_1_3
                        ).apply {
                            setOnSkipClick(onSkip)
                            setOnPrevClick(onPrev)
                            setOnNextClick(onNext)
                        })
                        models.add(BeginnerGuidanceBasicBean(
                            hasGuided = activity.hasGuided,
                            txtSkip = activity.getString(R.string.beginner_guidance_skip),
                            showSkip = true,
                            txtPrev = activity.getString(R.string.beginner_guidance_prev),
                            showPrev = true,
                            txtNext = activity.getString(
                                R.string.beginner_guidance_next,
                                models.size + 1,
                                total
                            ),
                            41,
                            pic = R.drawable.ic_beginner_guidance_bg_1_4
                        ).apply {
                            setOnSkipClick(onSkip)
                            setOnPrevClick(onPrev)
                            setOnNextClick(onNext)
                        })
                        models.add(BeginnerGuidanceBasicBean(
                            hasGuided = activity.hasGuided,
                            txtSkip = activity.getString(R.string.beginner_guidance_skip),
                            showSkip = true,
                            txtPrev = activity.getString(R.string.beginner_guidance_prev),
                            showPrev = true,
                            txtNext = activity.getString(
                                R.string.beginner_guidance_end,
                                models.size + 1,
                                total
                            ),
                            14,
                            pic = if(hasLead) R.drawable.ic_beginner_guidance_bg_4_8 else R.drawable.ic_beginner_guidance_bg_1_5
                        ).apply {
                            setOnSkipClick(onSkip)
                            setOnPrevClick(onPrev)
                            setOnNextClick(onNext)
                        })
                        // The closing page hides skip, keeps hasGuided false and wires only next,
                        // which finishes the guide.
                        models.add(BeginnerGuidanceBasicBean(
                            hasGuided = false,
                            txtSkip = activity.getString(R.string.beginner_guidance_skip),
                            showSkip = false,
                            txtPrev = activity.getString(R.string.beginner_guidance_prev),
                            showPrev = true,
                            txtNext = activity.getString(R.string.beginner_guidance_ok),
                            14,
                            pic = R.drawable.ic_beginner_guidance_bg_1_6
                        ).apply {
                            setOnNextClick(activity.onFinishClick)
                        })
                        activity.adapter.addModels(models)
                        activity.showNextPage()
                    }
                    3, 4, 5 -> {
                        val info = activity.guidanceInfo
                        // A cached guidanceInfo is used directly. Otherwise BeginnerGuidanceLoader
                        // runs in the lifecycle scope, and showNextPage is not called here.
                        if(info != null){
                            activity.initSelectPages(info)
                            activity.showNextPage()
                        } else {
                            activity.lifecycleScope.launch {
                                BeginnerGuidanceLoader(activity)
                            }
                        }

                    }
                }
            }
        }
    }

}
