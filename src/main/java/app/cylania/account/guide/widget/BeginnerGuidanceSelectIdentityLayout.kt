/*
 * Shows a two-list identity picker over the background supplied by BeginnerGuidanceBgLayout. On
 * construction it inflates the panel, gives each RecyclerView its own adapter and fixed
 * IdentityBean entries, and keeps Next disabled. When either adapter reports a check change, the
 * last checked bean from that adapter is stored in the button's tag, both lists redraw, and Next
 * is enabled only while a bean is stored. Clicking Next passes that bean to onNextClick. When the
 * base class reports content bounds, the panel is sized and moved to match them.
 */
package app.cylania.account.guide.widget

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import androidx.databinding.BaseObservable
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cylania.R
import app.cylania.ext.clickWithTrigger
import app.cylania.utils.AndroidHelper
import com.drake.brv.utils.models
import unnamed.SwitchRunnable

class BeginnerGuidanceSelectIdentityLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BeginnerGuidanceBgLayout(context, attrs, defStyleAttr) {
    /**
     * Type codes stored in IdentityBean.type and handed out with the chosen bean; the first list
     * uses 1 and 2, the second uses 3 to 5.
     */
    companion object {
        const val BEGINNER_GUIDANCE_IDENTITY_PARTICIPANT = 1
        const val BEGINNER_GUIDANCE_IDENTITY_TEACHER = 2
        const val BEGINNER_GUIDANCE_IDENTITY_INDEPENDENT_TEACHER = 3
        const val BEGINNER_GUIDANCE_IDENTITY_TEAM = 4
        const val BEGINNER_GUIDANCE_IDENTITY_INSTITUTION_HEADER = 5
    }

    // Adds a 12dp gap above every item except the first in vertical lists
    private val itemDecoration = object: RecyclerView.ItemDecoration() {
        // Horizontal lists and other layout managers leave outRect unchanged, so their items get
        // no gap.
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val layoutManager = parent.layoutManager
            if (layoutManager is LinearLayoutManager && layoutManager.orientation == RecyclerView.VERTICAL) {
                if (layoutManager.getPosition(view) != 0) outRect.top = AndroidHelper.dp2px(this@BeginnerGuidanceSelectIdentityLayout, 12f)
            }
        }
    }

    /**
     * checked is declared in the body, so the generated equals, hashCode and copy ignore it; two
     * beans with the same icon, name and type are equal whatever their checked state.
     */
    data class IdentityBean(@DrawableRes val icon: Int, val name: String, val type: Int): BaseObservable() {
        var checked = false
    }

    val selectIdentityLayout: ViewGroup
    val onlyClassesRecycler: RecyclerView
    val managementClassesRecycler: RecyclerView
    val nextButton: Button

    init {
        View.inflate(context, R.layout.item_layout_beginner_guidance_select_identity, this)
        selectIdentityLayout = findViewById(R.id.selectIdentityLayout)
        selectIdentityLayout.visibility = INVISIBLE
        onlyClassesRecycler = selectIdentityLayout.findViewById(R.id.rvOnlyClasses)
        managementClassesRecycler = selectIdentityLayout.findViewById(R.id.rvManagementClasses)
        nextButton = selectIdentityLayout.findViewById(R.id.btnNext)
        onlyClassesRecycler.addItemDecoration(itemDecoration)
        managementClassesRecycler.addItemDecoration(itemDecoration)
        onlyClassesRecycler.adapter = BeginnerGuidanceIdentityAdapter().apply {
            onCheckedChanged = this@BeginnerGuidanceSelectIdentityLayout.onCheckedChanged(0)
        }
        managementClassesRecycler.adapter = BeginnerGuidanceIdentityAdapter().apply {
            onCheckedChanged = this@BeginnerGuidanceSelectIdentityLayout.onCheckedChanged(1)
        }
        // The tag is cast without a null check; onCheckedChanged is the only place that sets it,
        // and it keeps the button disabled whenever the tag is null.
        nextButton.clickWithTrigger { onNextClick?.invoke(nextButton.tag as IdentityBean) }
        nextButton.isEnabled = false
        onlyClassesRecycler.models = listOf(
            IdentityBean(R.drawable.ic_beginner_guidance_identity_participant, context.getString(R.string.beginner_guidance_identity_participant), BEGINNER_GUIDANCE_IDENTITY_PARTICIPANT),
            IdentityBean(R.drawable.ic_beginner_guidance_identity_teacher, context.getString(R.string.beginner_guidance_identity_teacher), BEGINNER_GUIDANCE_IDENTITY_TEACHER)
        )
        managementClassesRecycler.models = listOf(
            IdentityBean(R.drawable.ic_beginner_guidance_identity_independent_teacher, context.getString(R.string.beginner_guidance_identity_independent_teacher), BEGINNER_GUIDANCE_IDENTITY_INDEPENDENT_TEACHER),
            IdentityBean(R.drawable.ic_beginner_guidance_identity_team, context.getString(R.string.beginner_guidance_identity_team), BEGINNER_GUIDANCE_IDENTITY_TEAM),
            IdentityBean(R.drawable.ic_beginner_guidance_identity_institution_header, context.getString(R.string.beginner_guidance_identity_institution_header), BEGINNER_GUIDANCE_IDENTITY_INSTITUTION_HEADER)
        )
    }

    /**
     * Reads only the adapter that fired: its last checked bean becomes the selection, so checking
     * the teacher entry stores that bean and enables Next, while an empty checked list clears the
     * tag and disables Next. Both adapters are refreshed so each list redraws its rows.
     */
    private fun onCheckedChanged(index: Int): (BeginnerGuidanceIdentityAdapter, Int, IdentityBean, Boolean) -> Unit = { adapter, _, _, _ ->
        nextButton.tag = adapter.checkedDataList.lastOrNull()
        onlyClassesRecycler.adapter?.notifyDataSetChanged()
        managementClassesRecycler.adapter?.notifyDataSetChanged()
        nextButton.isEnabled = nextButton.tag != null
    }

    /**
     * Receives the selected bean when Next is clicked; while it is null, clicks do nothing.
     */
    var onNextClick: ((IdentityBean) -> Unit)? = null

    override fun onContentBoundsChange(bounds: Rect) {
        // Assumes the panel's parent is a FrameLayout; the cast throws otherwise.
        val lp = selectIdentityLayout.layoutParams as FrameLayout.LayoutParams
        lp.width = bounds.width()
        lp.height = bounds.height()
        lp.topMargin = bounds.top
        lp.marginStart = bounds.left
        // Reassigning the params makes the panel lay out again with the new size and offsets, so
        // it covers exactly the reported content bounds.
        selectIdentityLayout.layoutParams = lp
        // Posted rather than run inline, so it runs on a later turn of the main thread's message
        // queue.
        post(SwitchRunnable(this, 15))
    }
}
