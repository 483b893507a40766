/*
 * Builds the beginner-guidance page where the user picks institutions, subjects and how they heard
 * of the app, then hands those picks to onNextClick. The init block inflates the layout and keeps
 * the three RecyclerViews and the source input. It gives all three lists one shared grid-spacing
 * decoration and wires their adapters and listeners. Typing a non-blank source answer clears the
 * listed source pick. The page stays invisible until the background layout reports its content
 * bounds, which size and place it before it is switched on.
 */
package app.cylania.account.guide.widget

import android.content.Context
import android.graphics.Rect
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.view.updateLayoutParams
import androidx.databinding.BaseObservable
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cylania.R
import app.cylania.ext.clickWithTrigger
import app.cylania.utils.AndroidHelper
import app.cylania.videoclass.module.BeginnerGuidanceInfoBean
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.setup

import unnamed.BeginnerGuidanceSetup
import unnamed.MultiActionHandler
import unnamed.SwitchRunnable

class BeginnerGuidanceSelectSchoolLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = defaultValue
) : BeginnerGuidanceBgLayout(context, attrs, defStyleAttr) {
    companion object {
        /**
         * Passed as defStyleAttr when the caller gives none; 0 means no default style attribute is
         * looked up.
         */
        const val defaultValue = 0
    }

    val selectSchoolLayout: ViewGroup
    val schoolList: RecyclerView
    val subjectList: RecyclerView
    val sourceList: RecyclerView
    val sourceOtherInput: EditText
    val sourceMoreText: TextView
    /**
     * Receives, in order, the checked institution types, the checked subject types, and a pair of
     * the chosen source position with the typed source text.
     */
    var onNextClick: ((List<Int>, List<Int>, Pair<Int, String>) -> Unit)? = null

    init {
        // Spacing between grid cells, without spacing on the outer edges
        val decoration = object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
            ) {
                // Lists with a non-grid or horizontal manager get no offsets from here, so the
                // same decoration can be added to all three lists.
                if (parent.layoutManager !is GridLayoutManager) return
                val layoutManager = parent.layoutManager as GridLayoutManager
                if (layoutManager.orientation != LinearLayoutManager.VERTICAL) return

                val spanCount = layoutManager.spanCount
                // Each cell first gets 4dp on every side, so two neighbours end up 8dp apart; the
                // checks below then zero the sides that touch the list's border.
                val margin = AndroidHelper.dp2px(this@BeginnerGuidanceSelectSchoolLayout, 4f)
                outRect.set(margin, margin, margin, margin)

                // Example with spanCount 3 and 7 items: positions 0-2 lose top, 0, 3 and 6 lose
                // left, 2 and 5 lose right, and since (7-1)/3 is 2, only position 6 loses bottom.
                val position = layoutManager.getPosition(view)
                if (position / spanCount == 0) {
                    outRect.top = 0
                }
                if (position % spanCount == 0) {
                    outRect.left = 0
                }
                if (position % spanCount == spanCount - 1) {
                    outRect.right = 0
                }
                // The last row is found from the last item's index, so a part-filled final row
                // still counts as the bottom edge.
                if (position / spanCount == (layoutManager.itemCount - 1) / spanCount) {
                    outRect.bottom = 0
                }

            }
        }
        View.inflate(context, R.layout.item_layout_beginner_guidance_select_school, this)
        selectSchoolLayout = findViewById(R.id.selectSchoolLayout)
        // Invisible rather than gone, so it still takes part in layout before
        // onContentBoundsChange has sized it.
        selectSchoolLayout.visibility = View.INVISIBLE
        schoolList = findViewById(R.id.rvSchool)
        subjectList = findViewById(R.id.rvSubject)
        sourceList = findViewById(R.id.rvKnowPrinetec)
        sourceOtherInput = findViewById(R.id.etKnowPrinetecOther)
        sourceMoreText = findViewById(R.id.tvKnowPrinetecMore)
        val btnNext = findViewById<Button>(R.id.btnNext)
        schoolList.addItemDecoration(decoration)
        subjectList.addItemDecoration(decoration)
        sourceList.addItemDecoration(decoration)

        // Expands the source list to full width and a fixed 100dp height that scrolls on its own,
        // then hides the more link so it cannot be tapped again.
        sourceMoreText.clickWithTrigger {
            val layoutParams: ViewGroup.LayoutParams =
                sourceList.layoutParams
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = AndroidHelper.dp2px(this@BeginnerGuidanceSelectSchoolLayout, 100f)
            sourceList.layoutParams = layoutParams
            sourceList.isNestedScrollingEnabled = true
            sourceMoreText.visibility = View.GONE
            sourceList.requestLayout()
        }
        // The institution and subject lists bring their own items, bound rows and check handling
        // (BeginnerGuidanceSetup 0 and 1); a tap toggles the row.
        schoolList.setup(BeginnerGuidanceSetup(context, 0))
        subjectList.setup(BeginnerGuidanceSetup(context, 1))
        // Single choice of a listed source; picking one clears the free-text answer
        // (MultiActionHandler kind 2). Its items come from knowSourceItems.
        sourceList.setup { rv -> MultiActionHandler(this@BeginnerGuidanceSelectSchoolLayout, 2).invoke(this, rv) }
        sourceOtherInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                // Only non-blank text clears the checks; emptying the input afterwards leaves the
                // list with no pick rather than restoring the old one.
                if (text.isNullOrBlank().not()) sourceList.bindingAdapter.checkedAll(false)
            }

        })
        btnNext.clickWithTrigger {
            // Only the type codes of the checked models are passed on, not the beans themselves.
            val gradeList = schoolList.bindingAdapter.getCheckedModels<InstitutionBean>().map { bean -> bean.type }
            val subjectTypes = subjectList.bindingAdapter.getCheckedModels<SubjectBean>().map { bean -> bean.type }
            // Only the first checked source position is used, or -1 with none checked; the typed
            // text is sent as well, even when empty.
            val knowSourcePosition = sourceList.bindingAdapter.checkedPosition.firstOrNull() ?: -1
            // With no listener set, the tap does nothing.
            onNextClick?.invoke(
                gradeList, subjectTypes, Pair(knowSourcePosition, sourceOtherInput.text.toString())
            )
        }
    }

    override fun onContentBoundsChange(bounds: Rect) {
        super.onContentBoundsChange(bounds)
        // Places the page on the content rectangle: the same size as bounds, offset by its left
        // and top through the start and top margins.
        selectSchoolLayout.updateLayoutParams<FrameLayout.LayoutParams> {
            width = bounds.width()
            height = bounds.height()
            marginStart = bounds.left
            topMargin = bounds.top
        }
        // Posted so that layout is requested again after this callback has returned.
        post(::requestLayout)
        // Shown once sized and placed, as the identity page shows its own (15).
        post(SwitchRunnable(this, 16))
    }

    /**
     * The "how did you hear of us" choices shown in sourceList.
     */
    var knowSourceItems: List<BeginnerGuidanceInfoBean.SourceItem>
        get() = sourceList.bindingAdapter.models?.filterIsInstance<BeginnerGuidanceInfoBean.SourceItem>() ?: emptyList()
        set(value) {
            // Replaces the adapter's models; the getter reads them back, drops anything that is
            // not a SourceItem, and gives an empty list when there are no models.
            sourceList.bindingAdapter.models = value
        }

    /**
     * checked is declared in the class body, so it is left out of equals, hashCode, copy and
     * toString; two beans with the same fields are equal whatever their check state.
     */
    data class InstitutionBean(
        @DrawableRes val icon: Int, val name: String, val prompt: String, val type: Int
    ) : BaseObservable() {
        var checked: Boolean = false
    }

    /**
     * As with InstitutionBean, only name and type take part in equality, not checked.
     */
    data class SubjectBean(val name: String, val type: Int) : BaseObservable() {
        var checked: Boolean = false
    }
}
