/*
 * Routes clicks on an invite review row to the adapter's callback, looking up the row's item from
 * the holder's current binding position.
 */
package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView

import app.cylania.widget.dialog.common.InviteReviewFragment

class InviteReviewClickListener(
    private val holder: InviteReviewFragment.InviteReviewAdapter.Holder,
    private val adapter: InviteReviewFragment.InviteReviewAdapter,
    private val typeTag: Int
): View.OnClickListener {

    override fun onClick(view: View) {
        // NO_POSITION (-1) means the holder is not bound to an item, so returning avoids indexing
        // currentList with it.
        if (holder.bindingAdapterPosition == RecyclerView.NO_POSITION) return
        // Tag 0 agrees and any other tag rejects; a null callback drops the click.
        when (typeTag) {
            0 -> {
                val data = adapter.currentList[holder.bindingAdapterPosition]
                adapter.callback?.onAgree(data)
            }
            else -> {
                val data = adapter.currentList[holder.bindingAdapterPosition]
                adapter.callback?.onReject(data)
            }
        }
    }
}
