/*
 * Shows ChangeGroupBean rows in a RecyclerView, each labelled with its room name and user count,
 * and lets DiffUtil compute list updates through the callback it is given. Each holder gets a
 * click listener at creation that receives the holder and this adapter. getItem is widened to
 * public so code outside ListAdapter subclasses can read rows.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.cylania.R
import app.cylania.widget.dialog.common.group.drag.ChangeGroupPopupWindow.ChangeGroupAdapter.Holder
import app.cylania.widget.dialog.common.group.drag.ChangeGroupPopupWindow.ChangeGroupAdapter.OnItemClickListener

class ChangeGroupAdapter(diffCallback: DiffUtil.ItemCallback<ChangeGroupBean>) :
    ListAdapter<ChangeGroupBean, RecyclerView.ViewHolder>(diffCallback) {

    var itemClickListener: OnItemClickListener? = null

    public override fun getItem(position: Int): ChangeGroupBean = super.getItem(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_change_group, parent, false)
        val holder = Holder(itemView)
        // The listener is attached once when the holder is created, not in onBindViewHolder, so it
        // is not set again when the holder is rebound to another row.
        holder.itemView.setOnClickListener(DispatchClickListener(8, holder, this))
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        // This cast holds only because onCreateViewHolder always returns a Holder.
        val holderReal = holder as Holder
        // Example: roomName "A" with usersNum 3 gives "A(3)".
        holderReal.tvGroup.text = StringUtils2.builderOf(item.roomName, "(").append(item.usersNum).append(")").toString()
        // The check mark is shown only for rows that cannot be checked. Those same rows have their
        // item view disabled, so they do not take clicks.
        holderReal.ivChecked.visibility = if (!item.canChecked) View.VISIBLE else View.INVISIBLE
        holderReal.itemView.isEnabled = item.canChecked
    }
}
