/*
 * Shows a guide screen for picking one class entry from a list, on top of the background layout.
 * The inflated block starts hidden, then is sized to the content bounds that the background
 * reports and shown on the next frame. The next button starts disabled and, when clicked, hands
 * the first checked ClassBean to onNextClick.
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
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.databinding.BaseObservable
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cylania.R
import app.cylania.ext.clickWithTrigger
import app.cylania.utils.AndroidHelper
import com.drake.brv.utils.models
import com.drake.brv.utils.setup

import unnamed.BindingActionHandler

class BeginnerGuidanceSelectClassLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : BeginnerGuidanceBgLayout(context, attrs, defStyleAttr) {
    var onNextClick: ((ClassBean) -> Unit)? = null

    /**
     * Stays INVISIBLE until the first content bounds arrive.
     */
    val selectClassLayout: ViewGroup = inflate(context, R.layout.item_layout_beginner_guidance_select_class, this).findViewById(R.id.selectClassLayout)

    val classList: RecyclerView = selectClassLayout.findViewById(R.id.rvClass)

    val nextButton: Button = selectClassLayout.findViewById(R.id.btnNext)

    init {
        selectClassLayout.isInvisible = true

        nextButton.isEnabled = false

        classList.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                val layoutManager = parent.layoutManager
                // Adds 40 dp above every row except the first when the list uses a vertical
                // LinearLayoutManager; any other layout manager gets no gap.
                if (layoutManager is LinearLayoutManager && layoutManager.orientation == LinearLayoutManager.VERTICAL && layoutManager.getPosition(view) != 0) {
                    outRect.top = AndroidHelper.dp2px(this@BeginnerGuidanceSelectClassLayout, 40f)
                }
            }
        })

        // Single choice between the two class kinds, with bound rows; checking one enables next
        // (BindingActionHandler kind 0).
        classList.setup { rv -> BindingActionHandler(0, context, this@BeginnerGuidanceSelectClassLayout).invoke(this, rv) }

        nextButton.clickWithTrigger {
            // If no entry is checked, nothing is passed on.
            classList.models!!.filterIsInstance<ClassBean>().firstOrNull { it.checked }?.let { onNextClick?.invoke(it) }
        }
    }

    override fun onContentBoundsChange(bounds: Rect) {
        // The base implementation does nothing.
        super.onContentBoundsChange(bounds)

        val selectClassLp = selectClassLayout.layoutParams as FrameLayout.LayoutParams
        selectClassLp.apply {
            this.width = bounds.width()
            this.height = bounds.height()
            this.topMargin = bounds.top
            this.marginStart = bounds.left
        }
        selectClassLayout.layoutParams = selectClassLp

        // Posted so the new size is applied before the block is shown.
        post {
            selectClassLayout.clipChildren = false
            selectClassLayout.isVisible = true
        }
    }

    data class ClassBean(
        @DrawableRes
        val icon: Int,
        val name: String,
        val prompt: String,
        val type: Int,
    ) : BaseObservable() {
        /**
         * Because it is declared in the body, checked is left out of equals, hashCode, copy and
         * toString, so two beans that differ only in it compare equal.
         */
        var checked = false
    }

    companion object {
        const val BEGINNER_GUIDANCE_CLASSES_LEARNING_SOFTWARE = 2

        const val BEGINNER_GUIDANCE_CLASSES_CONFERENCE_SOFTWARE = 1

    }
}
