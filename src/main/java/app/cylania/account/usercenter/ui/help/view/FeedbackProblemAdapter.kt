/*
 * Shows selectable feedback problem names followed by one trailing "More" toggle, with item type 1
 * for problems and 2 for the toggle. A full bind goes through convert. A notifyItemChanged call
 * that carries a payload string takes the partial path in onBindViewHolder, which redraws only the
 * colors, background and arrow and leaves the text alone. setDataWithMore builds the list with the
 * toggle appended last, and setMoreExpanded flips that toggle and sends its payload. State lives
 * in the items, so callers change isSelected or isExpanded before asking for a redraw.
 */
package app.cylania.account.usercenter.ui.help.view

import android.graphics.drawable.GradientDrawable
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.graphics.toColorInt
import androidx.core.widget.TextViewCompat

import app.cylania.R
import app.cylania.widget.floatview.utils.DisplayUtils

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity

import unnamed.MoreBean

class FeedbackProblemAdapter(list: MutableList<MultiItemEntity>?) :
    BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(list) {

    companion object {
        /**
         * Payload tokens passed to notifyItemChanged; onBindViewHolder compares each payload
         * against them by equality to pick which partial redraw to run.
         */
        private const val PAYLOAD_UPDATE_PROBLEM = "PAYLOAD_UPDATE_PROBLEM"
        private const val PAYLOAD_UPDATE_MORE = "PAYLOAD_UPDATE_MORE"
    }

    /**
     * The numbers 1 and 2 must match each item's itemType, because convert and the payload branch
     * switch on these same values.
     */
    init {
        addItemType(1, R.layout.item_problem_name)
        addItemType(2, R.layout.item_more_expand)
    }

    override fun convert(holder: BaseViewHolder, item: MultiItemEntity) {
        with(holder) {
            val context = itemView.context

            when (itemViewType) {
                // Problem item
                1 -> {
                    // The cast assumes every type-1 item is a ProblemBean; any other class
                    // reporting itemType 1 would throw ClassCastException here.
                    val bean = item as FeedbackProblemTypeLayout.ProblemBean
                    val tvName = getView<TextView>(R.id.tvName)
                    tvName.text = bean.problemName
                    // A new rounded drawable is built on every bind, so a recycled view never
                    // keeps the fill of its previous item; the 8dp radius is converted to pixels
                    // for the current display.
                    tvName.background = GradientDrawable().apply {
                        this.shape = GradientDrawable.RECTANGLE
                        this.setColor(if (bean.isSelected) "#333664EC".toColorInt() else "#FFF0F2F4".toColorInt())
                        this.cornerRadius = DisplayUtils.dp2px(context, 8f).toFloat()
                    }
                    tvName.setTextColor(if (bean.isSelected) "#3664EC".toColorInt() else "#676D7D".toColorInt())
                }
                // "More" item
                2 -> {
                    val bean = item as MoreBean
                    val tvMore = getView<TextView>(R.id.tvMore)
                    tvMore.setText(R.string.acc_more)
                    tvMore.setTextColor(if (bean.isExpanded) "#3664EC".toColorInt() else "#676D7D".toColorInt())

                    val drawable = if (bean.isExpanded)
                        ContextCompat.getDrawable(context, R.drawable.ic_more_expanded)
                    else
                        ContextCompat.getDrawable(context, R.drawable.ic_more_un_expanded)

                    // Compound drawables need explicit bounds, so the icon is sized to its
                    // intrinsic dimensions; a null drawable leaves the end slot empty.
                    drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                    TextViewCompat.setCompoundDrawablesRelative(tvMore, null, null, drawable, null)
                }
            }
        }
    }

    override fun onBindViewHolder(
        holder: BaseViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        val baseHolder = holder
        // An empty payload list means a full rebind, which the base class routes to convert.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(baseHolder, position)
        } else {
            val item = getItem(position)
            val context = baseHolder.itemView.context
            // Each payload is handled on its own, and the view-type check skips a token aimed at
            // the other kind of row, so a mismatched notify leaves the view unchanged.
            payloads.forEach { payload ->
                when (payload) {
                    PAYLOAD_UPDATE_PROBLEM -> {
                        if (baseHolder.itemViewType == 1) {
                            val bean = item as FeedbackProblemTypeLayout.ProblemBean
                            val tvName = baseHolder.getView<TextView>(R.id.tvName)
                            tvName.background = GradientDrawable().apply {
                                this.shape = GradientDrawable.RECTANGLE
                                this.setColor(if (bean.isSelected) "#333664EC".toColorInt() else "#FFF0F2F4".toColorInt())
                                this.cornerRadius = DisplayUtils.dp2px(context, 8f).toFloat()
                            }
                            tvName.setTextColor(if (bean.isSelected) "#3664EC".toColorInt() else "#676D7D".toColorInt())
                        }
                    }
                    PAYLOAD_UPDATE_MORE -> {
                        if (baseHolder.itemViewType == 2) {
                            val bean = item as MoreBean
                            val tvMore = baseHolder.getView<TextView>(R.id.tvMore)
                            tvMore.setTextColor(if (bean.isExpanded) "#3664EC".toColorInt() else "#676D7D".toColorInt())
                            val drawable = if (bean.isExpanded)
                                ContextCompat.getDrawable(context, R.drawable.ic_more_expanded)
                            else
                                ContextCompat.getDrawable(context, R.drawable.ic_more_un_expanded)
                            drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                            TextViewCompat.setCompoundDrawablesRelative(tvMore, null, null, drawable, null)
                        }
                    }
                }
            }
        }
    }

    /**
     * Replaces the whole list and appends one More toggle; for example, two problems with
     * expanded=false give three items with the collapsed toggle at index 2, while null or empty
     * input yields only the toggle. The input is copied, so later edits to the caller's list do
     * not reach the adapter.
     */
    fun setDataWithMore(list: List<MultiItemEntity>?, expanded: Boolean) {
        val newList = ArrayList<MultiItemEntity>()
        if (!list.isNullOrEmpty()) {
            newList.addAll(list)
        }
        val moreBean = MoreBean().apply { this.isExpanded = expanded }
        newList.add(moreBean)
        super.setNewData(newList)
    }

    fun setMoreExpanded(expanded: Boolean) {
        // Only the first type-2 item is updated; if the list holds no toggle, the call does
        // nothing.
        val position = data.indexOfFirst { it.itemType == 2 }
        if (position != -1) {
            val item = mData[position] as MoreBean
            item.isExpanded = expanded
            // Sending the payload routes the refresh through the partial branch of
            // onBindViewHolder rather than a full convert.
            notifyItemChanged(position, PAYLOAD_UPDATE_MORE)
        }
    }
}
