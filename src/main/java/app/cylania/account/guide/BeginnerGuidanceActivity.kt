/*
 * Runs a first-use guide as a ViewPager2 of pages that the user moves through with on-screen
 * buttons. onCreate records whether the current user had already been guided and seeds a single
 * identity page. initPages and initSelectPages then append more page models to the shared adapter,
 * and each model's click lambdas route back to showNextPage, onPrevClick, onSkipClick or
 * onFinishClick. showNextPage restarts one of two lazily built ExoPlayer instances as the pager
 * advances, and onDestroy releases both. initPages ends by advancing the pager itself, while
 * initSelectPages only appends pages.
 */
package app.cylania.account.guide

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.media3.exoplayer.ExoPlayer
import androidx.viewpager2.widget.ViewPager2
import app.cylania.R
import app.cylania.account.guide.adapter.BeginnerGuidanceAdapter
import app.cylania.account.guide.bean.BeginnerGuidanceBean
import app.cylania.base.BaseActivity
import app.cylania.base.dialog.LoadingDialog
import app.cylania.databinding.ActivityBeginnerGuidanceBinding
import app.cylania.ext.addModel
import app.cylania.http.NeukoApi
import app.cylania.http.RetrofitManager
import app.cylania.utils.BeginnerGuidanceUtils
import app.cylania.utils.NeuApiUtils
import app.cylania.videoclass.module.BeginnerGuidanceInfoBean
import kotlinx.coroutines.launch
import unnamed.BeginnerGuidanceAction
import unnamed.BeginnerGuidanceAction2
import unnamed.SelectInstitutionSubjectCoroutine

@SuppressLint("UnsafeOptInUsageError")
class BeginnerGuidanceActivity : BaseActivity<ActivityBeginnerGuidanceBinding>() {
    /**
     * Built on first access by invoking the action object with code 2. showNextPage restarts it on
     * every page move except a move that lands on the adapter's last page.
     */
    private val introPlayer by lazy { BeginnerGuidanceAction2(this, 2)() as ExoPlayer }
    /**
     * Restarted instead of introPlayer when a move lands on the final page of the adapter.
     */
    val outroPlayer by lazy { BeginnerGuidanceAction2(this, 3)() as ExoPlayer }

    /**
     * Created once per activity instance, from the shared Retrofit manager, when the activity
     * object is constructed.
     */
    val api: NeukoApi = RetrofitManager.instance().create(NeukoApi::class.java)
    var guidanceInfo: BeginnerGuidanceInfoBean? = null

    val adapter = BeginnerGuidanceAdapter()
    val loadingDialog: LoadingDialog by lazy { initLoadingDialog() }
    /**
     * Starts true and is overwritten in onCreate before any page model reads it. initPages passes
     * it as the first flag of each of the eleven counted pages.
     */
    var hasGuided = true

    /**
     * Builds the page's loading dialog on first use of [loadingDialog]; it can be dismissed with
     * back, so a stalled request never traps the user on the guide.
     */
    private fun initLoadingDialog(): LoadingDialog {
        return LoadingDialog(this).apply {
            setCancelable(true)
        }
    }

    /**
     * Back press is swallowed without calling super, so the system back button never leaves the
     * guide. The user leaves only through the page buttons.
     */
    override fun onBackPressed() {

    }

    override fun getContentLayoutRes(): Int = R.layout.activity_beginner_guidance

    override fun useBaseStatusAndTitleBar(): Boolean = false

    override fun initView() {
        // 透明状态栏与导航栏，内容延伸到系统栏下方
        val window = window
        // The current flags are read first and OR-ed with the new ones, so flags already set on
        // the decor view are kept.
        val systemUiVisibility = getWindow().decorView.systemUiVisibility
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.statusBarColor = Color.TRANSPARENT
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        window.navigationBarColor = Color.TRANSPARENT
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR asks for dark status bar icons over the transparent bar.
        // The layout flags let content draw under both system bars.
        window.decorView.systemUiVisibility = systemUiVisibility or
            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        binding.vp2.apply {
            adapter = this@BeginnerGuidanceActivity.adapter
            // Swiping is disabled, so the page changes only through showNextPage and onPrevClick.
            isUserInputEnabled = false
            registerOnPageChangeCallback(onPageChangeCallback)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // hadGuided reads the mark before addGuided writes it, so hasGuided reflects an earlier
        // visit. Swapping these two calls would make it reflect this visit.
        val myself = NeuApiUtils.getInstance().mySelfUId
        hasGuided = BeginnerGuidanceUtils.hadGuided(myself)
        BeginnerGuidanceUtils.addGuided(myself)

        // Only the identity page exists at first. Its next action is BeginnerGuidanceAction with
        // code 1.
        val model = BeginnerGuidanceBean.BeginnerGuidanceSelectIdentityBean()
        model.onNextClick = BeginnerGuidanceAction(this, 1)
        adapter.addModel(model)
    }

    internal fun initPages() {
        // totalSize matches the eleven counted pages built below. The twelfth, closing page shows
        // no counter.
        val totalSize = 11

        // Inside buildList, size is the builder's current count. It is read while the arguments
        // are evaluated, before add runs. So the first page gets 1 of 11, the second 2 of 11, and
        // the eleventh gets the end text with 11 of 11. Inserting a page renumbers the ones after
        // it automatically, but totalSize must be changed by hand.
        val models = buildList {
            // The first counted page has its previous flag false and no onPrevClick. The two
            // numbers after the texts are the bottom margin percent (14 or 41 here) and the
            // background drawable, as the named arguments in initSelectPages show.
            this.add(BeginnerGuidanceBean.BeginnerGuidanceBasicBean(hasGuided, getString(R.string.beginner_guidance_skip), false, getString(
                R.string.beginner_guidance_prev), true, getString(
                R.string.beginner_guidance_next, size + 1, totalSize), 14, R.drawable.ic_beginner_guidance_bg_4_1).apply {
                onSkipClick = this@BeginnerGuidanceActivity.onSkipClick
                onNextClick = this@BeginnerGuidanceActivity.onNextClick
            })

            this.add(BeginnerGuidanceBean.BeginnerGuidanceBasicBean(hasGuided, getString(R.string.beginner_guidance_skip), true, getString(
                R.string.beginner_guidance_prev), true, getString(
                R.string.beginner_guidance_next, size + 1, totalSize), 14, R.drawable.ic_beginner_guidance_bg_4_2).apply {
                onSkipClick = this@BeginnerGuidanceActivity.onSkipClick
                onPrevClick = this@BeginnerGuidanceActivity.onPrevClick
                onNextClick = this@BeginnerGuidanceActivity.onNextClick
            })

            this.add(BeginnerGuidanceBean.BeginnerGuidanceBasicBean(hasGuided, getString(R.string.beginner_guidance_skip), true, getString(
                R.string.beginner_guidance_prev), true, getString(
                R.string.beginner_guidance_next, size + 1, totalSize), 41, R.drawable.ic_beginner_guidance_bg_4_3).apply {
                onSkipClick = this@BeginnerGuidanceActivity.onSkipClick
                onPrevClick = this@BeginnerGuidanceActivity.onPrevClick
                onNextClick = this@BeginnerGuidanceActivity.onNextClick
            })

            this.add(BeginnerGuidanceBean.BeginnerGuidanceBasicBean(hasGuided, getString(R.string.beginner_guidance_skip), true, getString(
                R.string.beginner_guidance_prev), true, getString(
                R.string.beginner_guidance_next, size + 1, totalSize), 41, R.drawable.ic_beginner_guidance_bg_4_4).apply {
                onSkipClick = this@BeginnerGuidanceActivity.onSkipClick
                onPrevClick = this@BeginnerGuidanceActivity.onPrevClick
                onNextClick = this@BeginnerGuidanceActivity.onNextClick
            })

            this.add(BeginnerGuidanceBean.BeginnerGuidanceBasicBean(hasGuided, getString(R.string.beginner_guidance_skip), true, getString(
                R.string.beginner_guidance_prev), true, getString(
                R.string.beginner_guidance_next, size + 1, totalSize), 14, R.drawable.ic_beginner_guidance_bg_4_5).apply {
                onSkipClick = this@BeginnerGuidanceActivity.onSkipClick
                onPrevClick = this@BeginnerGuidanceActivity.onPrevClick
                onNextClick = this@BeginnerGuidanceActivity.onNextClick
            })

            this.add(BeginnerGuidanceBean.BeginnerGuidanceBasicBean(hasGuided, getString(R.string.beginner_guidance_skip), true, getString(
                R.string.beginner_guidance_prev), true, getString(
                R.string.beginner_guidance_next, size + 1, totalSize), 14, R.drawable.ic_beginner_guidance_bg_4_6).apply {
                onSkipClick = this@BeginnerGuidanceActivity.onSkipClick
                onPrevClick = this@BeginnerGuidanceActivity.onPrevClick
                onNextClick = this@BeginnerGuidanceActivity.onNextClick
            })

            this.add(BeginnerGuidanceBean.BeginnerGuidanceBasicBean(hasGuided, getString(R.string.beginner_guidance_skip), true, getString(
                R.string.beginner_guidance_prev), true, getString(
                R.string.beginner_guidance_next, size + 1, totalSize), 14, R.drawable.ic_beginner_guidance_bg_4_7).apply {
                onSkipClick = this@BeginnerGuidanceActivity.onSkipClick
                onPrevClick = this@BeginnerGuidanceActivity.onPrevClick
                onNextClick = this@BeginnerGuidanceActivity.onNextClick
            })

            this.add(BeginnerGuidanceBean.BeginnerGuidanceBasicBean(hasGuided, getString(R.string.beginner_guidance_skip), true, getString(
                R.string.beginner_guidance_prev), true, getString(
                R.string.beginner_guidance_next, size + 1, totalSize), 14, R.drawable.ic_beginner_guidance_bg_3_2).apply {
                onSkipClick = this@BeginnerGuidanceActivity.onSkipClick
                onPrevClick = this@BeginnerGuidanceActivity.onPrevClick
                onNextClick = this@BeginnerGuidanceActivity.onNextClick
            })

            this.add(BeginnerGuidanceBean.BeginnerGuidanceBasicBean(hasGuided, getString(R.string.beginner_guidance_skip), true, getString(
                R.string.beginner_guidance_prev), true, getString(
                R.string.beginner_guidance_next, size+1, totalSize), 41, R.drawable.ic_beginner_guidance_bg_1_4).apply {
                onSkipClick = this@BeginnerGuidanceActivity.onSkipClick
                onPrevClick = this@BeginnerGuidanceActivity.onPrevClick
                onNextClick = this@BeginnerGuidanceActivity.onNextClick
            })

            this.add(BeginnerGuidanceBean.BeginnerGuidanceBasicBean(hasGuided, getString(R.string.beginner_guidance_skip), true, getString(
                R.string.beginner_guidance_prev), true, getString(
                R.string.beginner_guidance_next, size+1, totalSize), 14, R.drawable.ic_beginner_guidance_bg_4_8).apply {
                onSkipClick = this@BeginnerGuidanceActivity.onSkipClick
                onPrevClick = this@BeginnerGuidanceActivity.onPrevClick
                onNextClick = this@BeginnerGuidanceActivity.onNextClick
            })

            this.add(BeginnerGuidanceBean.BeginnerGuidanceBasicBean(hasGuided, getString(R.string.beginner_guidance_skip), true, getString(
                R.string.beginner_guidance_prev), true, getString(
                R.string.beginner_guidance_end, size+1, totalSize), 14, R.drawable.ic_beginner_guidance_bg_3_3).apply {
                onSkipClick = this@BeginnerGuidanceActivity.onSkipClick
                onPrevClick = this@BeginnerGuidanceActivity.onPrevClick
                onNextClick = this@BeginnerGuidanceActivity.onNextClick
            })

            // The closing page passes false instead of hasGuided and sets no skip or previous
            // action. Its button runs onFinishClick.
            this.add(BeginnerGuidanceBean.BeginnerGuidanceBasicBean(false, getString(R.string.beginner_guidance_skip), false, getString(
                R.string.beginner_guidance_prev), true, getString(
                R.string.beginner_guidance_ok), 14, R.drawable.ic_beginner_guidance_bg_1_6).apply {
                onNextClick = onFinishClick
            })
        }
        // Models are appended after any pages already in the adapter, such as the identity page,
        // so the counted pages follow them.
        adapter.addModels(models)
        // Advances one page from the current one. For a pager still on the identity page at index
        // 0, that is the first counted page.
        showNextPage()
    }

    fun initSelectPages(bean: BeginnerGuidanceInfoBean?) {
        // A null bean counts as not recharged and as having no subject step, so it yields only the
        // two basic pages.
        val hasRecharged = bean?.hasRecharged ?: false
        val showSelectSubjectStep = bean?.showSelectSubjectStep ?: false
        val list = mutableListOf<Any>()
        // Recharged users get the class selection page alone. Users who are not recharged and have
        // showSelectSubjectStep true get three pages: school selection, then the two basic pages.
        if (hasRecharged) {
            list.add(BeginnerGuidanceBean.BeginnerGuidanceSelectClassBean().apply {
                this.onNextClick = BeginnerGuidanceAction(this@BeginnerGuidanceActivity, 0)
            })
        } else {
            if (showSelectSubjectStep) {
                list.add(BeginnerGuidanceBean.BeginnerGuidanceSelectSchoolBean(sourceItems = bean?.sourceItems ?: listOf()).apply {
                    // The source position picked in the list is sent as that source's value; none picked is 0 (other).
                    this.onNextClick = { institutions, subjects, source ->
                        val sourceValue = sourceItems.getOrNull(source.first)?.value ?: 0
                        lifecycleScope.launch(block = SelectInstitutionSubjectCoroutine(institutions.toMutableList(),
                            subjects.toMutableList(), sourceValue to source.second, this@BeginnerGuidanceActivity))
                        showNextPage()
                    }
                })
            }

            list.add(BeginnerGuidanceBean.BeginnerGuidanceBasicBean(false, getString(
                R.string.beginner_guidance_skip), false, getString(
                R.string.beginner_guidance_prev), true, getString(
                R.string.next), 14, R.drawable.ic_beginner_guidance_bg_2_1).apply {
                onSkipClick = this@BeginnerGuidanceActivity.onSkipClick
                onPrevClick = this@BeginnerGuidanceActivity.onPrevClick
                onNextClick = this@BeginnerGuidanceActivity.onNextClick
            })

            // The contact-sales page swaps roles. Its skip button, labelled as think about later,
            // finishes through onFinishClick, and its next button invokes the action object with
            // code 0.
            list.add(BeginnerGuidanceBean.BeginnerGuidanceBasicBean(true, getString(
                R.string.beginner_guidance_think_about_later), true, getString(
                R.string.beginner_guidance_prev), true, getString(
                R.string.beginner_guidance_think_about_contact_sales), bottomMarginPercent = 14, bgRes = R.drawable.ic_beginner_guidance_bg_2_2).apply {
                onSkipClick = onFinishClick
                onPrevClick = this@BeginnerGuidanceActivity.onPrevClick
                onNextClick = { BeginnerGuidanceAction2(this@BeginnerGuidanceActivity, 0)() }
            })
        }
        // Unlike initPages, this does not advance the pager. The caller or a page action must call
        // showNextPage.
        adapter.addModels(list)
    }

    // 下一个page
    fun showNextPage() {
        // Example: with 5 items and current page 3, toIndex is 4, which equals maxSize - 1, so the
        // outro restarts. From page 2, toIndex is 3, so the intro restarts. maxSize is read at
        // call time, so pages appended just before the call are counted.
        binding.vp2.apply {
            val maxSize = this@BeginnerGuidanceActivity.adapter.itemCount
            val toIndex = currentItem + 1

            // 翻到最后一页时播放 outroPlayer，否则播放 introPlayer
            if (toIndex == maxSize - 1) {
                outroPlayer.apply {
                    // Pausing and seeking to 0 restarts the sound from its start, even when it is
                    // still playing from the previous move.
                    if (isPlaying) pause()
                    seekTo(0)
                    playWhenReady = true
                }
            } else {
                introPlayer.apply {
                    if (isPlaying) pause()
                    seekTo(0)
                    playWhenReady = true
                }
            }
            // The page change is posted to the pager's message queue, so it runs after this call
            // returns. The sound starts first, and models added just before the call are already
            // in the adapter.
            post { currentItem = toIndex }
        }
    }

    /**
     * Removes the mark that onCreate set for the same user id, then closes the guide.
     */
    val onSkipClick: () -> Unit = {
        BeginnerGuidanceUtils.removeGuided(NeuApiUtils.getInstance().mySelfUId)
        finishAfterTransition()
    }

    /**
     * Steps back one page directly, without the sound restart that showNextPage does.
     */
    val onPrevClick: () -> Unit = {
        binding.vp2.currentItem = binding.vp2.currentItem - 1
    }

    val onNextClick: () -> Unit = {
        showNextPage()
    }

    /**
     * Serves as the next action of the closing page and the skip action of the contact-sales page.
     * Unlike onSkipClick, it leaves the guided mark in place.
     */
    val onFinishClick: () -> Unit = {
        BeginnerGuidanceAction2(this, 8)()
    }

    private val onPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
        }
    }

    override fun onDestroy() {
        // Unregistered before super.onDestroy, so the pager keeps no reference to this activity's
        // callback.
        binding.vp2.unregisterOnPageChangeCallback(onPageChangeCallback)
        super.onDestroy()
        // Accessing a lazy player here builds it if no page move did earlier, and then releases
        // it.
        introPlayer.apply {
            stop()
            release()
        }
        outroPlayer.apply {
            stop()
            release()
        }
    }
    /**
     * Registered in a property initializer, which runs during construction, before the activity is
     * started, as the activity result API requires.
     */
    val resultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->

    }

    companion object {
        @JvmStatic
        @JvmOverloads
        fun startActivity(context: Context, isFromLogin: Boolean, isAutoLogin: Boolean = false) {
            val intent = Intent(context, BeginnerGuidanceActivity::class.java)
            intent.putExtra("KEY_IS_FROM_LOGIN", isFromLogin)
            intent.putExtra("KEY_IS_AUTO_LOGIN", isAutoLogin)

            // Starting an activity from a non-activity context, such as the application, needs
            // FLAG_ACTIVITY_NEW_TASK. From an activity, the guide joins the caller's task.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
