/*
 * Shows the gift-send history under a fixed header. The init block puts a plain GiftSendData at
 * index 0. Position 0 is given view type 1 and inflated from the top layout, which shows
 * participant and score totals from ClassConfigManager. The other rows bind GiftSendListData
 * entries. New entries go in at index 1, so the newest entry sits just below the header.
 * notifyItemTop rebinds only the header, so it re-reads the totals.
 */
package app.cylania.videoclass.control.small.gift.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.cylania.R
import app.cylania.base.BaseAdapter
import app.cylania.base.ViewHolder
import app.cylania.course.entry.ClassConfigManager
import app.cylania.utils.ImageUtils

class GiftSendListAdapter(context: Context) : BaseAdapter<GiftSendData>(context, R.layout.vclass_view_giftsendlist_item,ArrayList<GiftSendData>()) {
    private var listener: IGiftSendListListener? = null
    init {
        datas.add(GiftSendData())

    }
    override fun getItemViewType(position: Int): Int {
        // The type depends only on position, so whatever item is at index 0 gets the header
        // layout.
        return if (position== 0){
            1
         }else{
             super.getItemViewType(position)
         }
    }

    fun notifyItemTop() {
        notifyItemChanged(0)
    }

    fun setListener(listener: IGiftSendListListener?) {
        this.listener = listener
    }

    override fun convert(holder: ViewHolder?, data: GiftSendData?) {
        val context = this.context ?: return
        if (holder == null) return
        // Entries are recognised by their subclass. Any other non-null item is bound as the
        // header.
        if (data is GiftSendListData) {
            val itemSendImg = holder.getView<ImageView>(R.id.giftSendImg)
            val itemSendName = holder.getView<TextView>(R.id.giftSendName)
            val itemSendScoreImg = holder.getView<ImageView>(R.id.giftSendScoreImg)
            val itemgiftNum = holder.getView<TextView>(R.id.giftSendScoreNum)
            itemSendName.text = data.fromName

            //礼物icon
            ImageUtils.loadImage(itemSendScoreImg,data.giftIcon, { _, _ -> false })
            //发礼物用户的头像
            ImageUtils.loadImage(itemSendImg,data.fromIcon, { _, _ -> false })

            // Example: gifNum 3 is shown as "x3".
            val str = String.format("x%s",data.gifNum)
            itemgiftNum.text = str
        } else if (data != null) {
            val mTopParticipants = holder.getView<TextView>(R.id.giftSendTopParticipants)
            val mTopGiftNum = holder.getView<TextView>(R.id.giftSendTopGiftNum)

            // Both texts are resource format strings, filled in with the current
            // ClassConfigManager counts at bind time.
            mTopParticipants.text = String.format(context.getString(R.string.gift_sendlist_top_participants_msg), ClassConfigManager.numOfParticipants)
            mTopGiftNum.text = String.format(context.getString(R.string.gift_sendlist_top_numgift_msg), ClassConfigManager.totalScore)
        }
    }

    //第0项是顶部统计栏,新数据插到它下面
    override fun insertDataAtTop(newData: GiftSendData?) {
        val datas = this.datas
        // If the header is missing (empty datas), nothing is inserted, but the list is still
        // refreshed. Example: [header, A] plus B gives [header, B, A].
        if (datas != null && datas.size >= 1) {
            this.datas.add(1, newData)
        }
        // The whole list is redrawn, not just the inserted row, so the header is rebound as well.
        notifyDataSetChanged()

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return if (viewType == 1) {
            ViewHolder.get(context, parent, R.layout.vclass_view_giftsendlist_top)
        } else  super.onCreateViewHolder(parent, viewType)
    }

    interface IGiftSendListListener {
        fun onItemClick(data: GiftSendListData)
    }


}
