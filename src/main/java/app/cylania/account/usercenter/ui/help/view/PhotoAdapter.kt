/*
 * RecyclerView adapter for the photos of a CommonProblemLayout. Each entry in items is passed as
 * it is to ImageUtils to load. Tapping a photo asks the owning layout to view it by its path.
 */
package app.cylania.account.usercenter.ui.help.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.cylania.R
import app.cylania.account.usercenter.ui.help.view.CommonProblemLayout.PhotoAdapter.Holder
import app.cylania.utils.ImageUtils

class PhotoAdapter(val layout: CommonProblemLayout) : RecyclerView.Adapter<Holder>() {

    /**
     * Changing this list does not refresh the view; the adapter's notify methods must be called
     * afterwards.
     */
    val items = ArrayList<Any>()

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        // The two-argument lambda requests a new layout of the image view, so its size can follow
        // the loaded image.
        ImageUtils.loadImage(
            holder.ivPhoto,
            item
        ) { _, _ -> holder.ivPhoto.requestLayout() }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_photo_view, parent, false)
        ).apply {
            itemView.setOnClickListener {
                // Read at click time because the position can change after binding. Taps are
                // ignored while it is NO_POSITION, and also when ImageUtils returns no path for
                // the item.
                val position = adapterPosition
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                layout.viewPhoto(ImageUtils.getImagePath(items[position]) ?: return@setOnClickListener)
            }
        }
    }
}
