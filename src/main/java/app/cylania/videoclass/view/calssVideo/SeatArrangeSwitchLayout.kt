package app.cylania.videoclass.view.calssVideo

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.recyclerview.widget.GridLayoutManager

import app.cylania.R
import app.cylania.databinding.VcalssSeatArrangeSwitchLayoutBinding

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import unnamed.EventDispatcher

/**
 * The seat arrangements the seat dialog offers (classic, single row, single column), one card each.
 * At most one is checked; every change of the checked card, by a tap or by code, goes to the callback
 * with the mode and whether the user tapped it.
 */
class SeatArrangeSwitchLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = VcalssSeatArrangeSwitchLayoutBinding.inflate(LayoutInflater.from(context), this, true)
    private val adapter = SeatSwitchAdapter(this)
    private var checkedCallback: ((SeatArrangeMode, Boolean) -> Any?)? = null

    init {
        binding.tvSwitchTitle.setText(R.string.vclass_seat_arrange_change_view)
        binding.rvSwitch.layoutManager = GridLayoutManager(context, SeatArrangeMode.values().size)
        binding.rvSwitch.adapter = adapter
        adapter.setOnItemClickListener(EventDispatcher(adapter, 4))
    }

    fun setSeatArrangeSwitchCheckedCallback(callback: ((SeatArrangeMode, Boolean) -> Any?)?) {
        checkedCallback = callback
    }

    /** Shows these modes in the given order; checkMode, if among them, is checked. */
    fun setSeatArrangeModeList(list: List<SeatArrangeMode>?, checkMode: SeatArrangeMode? = null) {
        adapter.setNewData(list.orEmpty().map { createBean(it) }.toMutableList())
        if (checkMode != null) checkSeatArrangeMode(checkMode)
    }

    /** A disabled card is dimmed and ignores taps. */
    fun setSeatSwitchEnabled(isEnabled: Boolean) {
        adapter.data.forEach { it.isEnable = isEnabled }
        adapter.notifyDataSetChanged()
    }

    /** Adds the mode's card if it is not shown yet. */
    fun addSeatArrangeMode(mode: SeatArrangeMode, isChecked: Boolean = false) {
        if (adapter.data.none { it.mode == mode }) {
            adapter.addData(createBean(mode))
        }
        if (isChecked) checkSeatArrangeMode(mode)
    }

    /** Removes the mode's card; false when it was not shown. */
    fun removeSeatArrangeMode(mode: SeatArrangeMode): Boolean {
        val index = adapter.data.indexOfFirst { it.mode == mode }
        if (index < 0) return false
        adapter.remove(index)
        return true
    }

    /** Checks the mode's card as if chosen by code; false when it is not shown or already checked. */
    fun checkSeatArrangeMode(mode: SeatArrangeMode): Boolean {
        val index = adapter.data.indexOfFirst { it.mode == mode }
        return index >= 0 && adapter.checkPosition(index, true, false)
    }

    fun getCheckedSeatArrangeMode(): SeatArrangeMode? = adapter.data.firstOrNull { it.isChecked }?.mode

    private fun createBean(mode: SeatArrangeMode): SeatSwitchBean = when (mode) {
        SeatArrangeMode.CLASSIC -> SeatSwitchBean(
            context.getString(R.string.vclass_seat_arrange_classic),
            context.getString(R.string.vclass_seat_arrange_classic_prompt),
            R.mipmap.seat_arrange_mode_classic,
            mode
        )
        SeatArrangeMode.SINGLE_LINE -> SeatSwitchBean(
            context.getString(R.string.vclass_seat_arrange_single_line),
            context.getString(R.string.vclass_seat_arrange_single_line_prompt),
            R.mipmap.seat_arrange_mode_single_line,
            mode
        )
        SeatArrangeMode.SINGLE_COLUMN -> SeatSwitchBean(
            context.getString(R.string.vclass_seat_arrange_single_column),
            context.getString(R.string.vclass_seat_arrange_single_column_prompt),
            R.mipmap.seat_arrange_mode_single_column,
            mode
        )
    }

    /** Cards of item_seat_arrange_switch; a tap reaches checkPosition through EventDispatcher kind 4. */
    class SeatSwitchAdapter(private val layout: SeatArrangeSwitchLayout) :
        BaseQuickAdapter<SeatSwitchBean, BaseViewHolder>(R.layout.item_seat_arrange_switch) {

        override fun convert(helper: BaseViewHolder, item: SeatSwitchBean) {
            helper.setText(R.id.tvTitle, item.title)
            helper.setText(R.id.tvPrompt, item.prompt)
            helper.setImageResource(R.id.ivIcon, item.iconDrawable)
            helper.setImageResource(R.id.ivCheckedStatus, R.mipmap.seat_arrange_switch_checked)
            helper.getView<View>(R.id.ivCheckedStatus).visibility = if (item.isChecked) View.VISIBLE else View.INVISIBLE
            helper.itemView.isSelected = item.isChecked
            helper.itemView.isEnabled = item.isEnable
            helper.itemView.alpha = if (item.isEnable) 1f else 0.4f
        }

        /**
         * Makes the card at position the only checked one and tells the layout's callback. A disabled
         * or already checked card changes nothing and gives false.
         */
        fun checkPosition(position: Int, isNotify: Boolean, isUser: Boolean): Boolean {
            val item = getItem(position) ?: return false
            if (!item.isEnable || item.isChecked) return false
            data.forEach { it.isChecked = it === item }
            if (isNotify) notifyDataSetChanged()
            layout.checkedCallback?.invoke(item.mode, isUser)
            return true
        }
    }
}
