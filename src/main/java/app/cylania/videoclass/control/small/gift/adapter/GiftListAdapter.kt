/*
 * Binds GiftItemData rows with single-selection behaviour. Selected rows get a highlighted
 * background and a visible check icon. Clicking an unselected row clears the selected item, marks
 * the clicked one, redraws the list and then notifies the listener.
 */
package app.cylania.videoclass.control.small.gift.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.cylania.R
import app.cylania.base.BaseAdapter
import app.cylania.base.ViewHolder
import app.cylania.utils.ImageUtils

class GiftListAdapter(context: Context) : BaseAdapter<GiftItemData>(context, R.layout.vclass_view_giftlist_item, ArrayList<GiftItemData>()) {
    internal var listener: IGiftListListener? = null

    fun setListener(listener: IGiftListListener?) {
        this.listener = listener
    }

    override fun convert(holder: ViewHolder?, data: GiftItemData?) {
        // With no context, or with a null holder or data, the row is left unbound.
        val context = this.context ?: return
        if (holder == null || data == null) return

        val itemCheckImg = holder.getView<ImageView>(R.id.giftListItemCheck)
        val itemgiftImg = holder.getView<ImageView>(R.id.giftListImg)
        val giftName = holder.getView<TextView>(R.id.giftListName)
        val giftNum = holder.getView<TextView>(R.id.giftListScoreNum)
        if (data.isSelected) {
            holder.itemView.background = context.getDrawable(R.drawable.ic_giftlist_item_bg_selector)
            itemCheckImg.visibility = View.VISIBLE
        } else {
            holder.itemView.background = null
            itemCheckImg.visibility = View.GONE
        }



        ImageUtils.loadImage(itemgiftImg, data.icon, { _, _ -> false })

        giftName.text = data.name
        giftNum.text = data.num.toString()

        holder.itemView.setOnClickListener {
            // Clicking the row that is already selected does nothing, and the listener is not
            // called again.
            if (!data.isSelected) {
                val datas = this.datas
                if (datas != null) {
                    // Only the first selected item is cleared, which keeps the one-selected-item
                    // rule only if that rule already held. Example: A is selected and B is
                    // clicked, so A becomes false, B becomes true, and every row is rebound.
                    val firstSelect = datas.firstOrNull { it.isSelected  }
                    firstSelect?.apply { isSelected = false }

                    // GiftItemData does not override equals, so indexOf matches this same object.
                    // A row that is missing from datas stays unselected.
                    val index = datas.indexOf(data)
                    if (index >= 0) {
                        val item = datas[index]
                        item.apply {
                            isSelected = true
                        }
                    }

                    notifyDataSetChanged()
                }
                // Runs even when datas is null, so the listener can fire without any selection
                // change.
                listener?.onItemClick(data)
            }
        }
    }

    interface IGiftListListener {
        fun onItemClick(data: GiftItemData)
    }
}
