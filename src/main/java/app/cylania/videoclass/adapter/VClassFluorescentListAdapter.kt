/*
 * Shows four highlighter color swatches in a RecyclerView and tracks which one is picked. Each
 * swatch takes its normal or selected image from parallel lists indexed by position, and is tinted
 * by the matching color resource. A click stores the position as the selection, reports that index
 * to the listener, and rebinds every row so only the new pick shows its selected image. The
 * listener is set with setFluorescentListener and cleared with unFluorescentListener.
 */
package app.cylania.videoclass.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.cylania.R

class VClassFluorescentListAdapter : RecyclerView.Adapter<VClassFluorescentListAdapter.FluorescentViewHolder>() {
    /**
     * Color resource ids, not resolved colors. Their order must match the two image lists, and
     * their size sets the item count.
     */
    var mFluorescentColorList = listOf(
        R.color.color_4DFF0000,
        R.color.color_4DFAC800,
        R.color.color_4D0066FF,
        R.color.color_4D47C8F0
    )

    var mFluorescentColorImageList = listOf(
        R.mipmap.vclass_color_pen_fluorescent_red,
        R.mipmap.vclass_color_pen_fluorescent_yellow,
        R.mipmap.vclass_color_pen_fluorescent_blue,
        R.mipmap.vclass_color_pen_fluorescent_green
    )

    var mFluorescentColorImageSelectedList = listOf(
        R.mipmap.vclass_color_pen_fluorescent_red_selected,
        R.mipmap.vclass_color_pen_fluorescent_yellow_selected,
        R.mipmap.vclass_color_pen_fluorescent_blue_selected,
        R.mipmap.vclass_color_pen_fluorescent_green_selected
    )

    internal var fluorescentListener: FluorescentColorListener? = null

    class FluorescentViewHolder(itemView: View, type: Int) : RecyclerView.ViewHolder(itemView) {
        var mPenColor: ImageView = itemView.findViewById(R.id.pen_color)
    }

    /**
     * Starts at 4, past the last index of 3, so no swatch shows its selected image until the first
     * click.
     */
    var mSelectedItem = 4

    override fun getItemCount(): Int {
        return mFluorescentColorList.size
    }

    interface FluorescentColorListener {
        fun onFluorescentColorClick(color: Int)
    }

    fun setFluorescentListener(fluorescentColorListener: FluorescentColorListener) {
        fluorescentListener = fluorescentColorListener
    }

    fun unFluorescentListener() {
        fluorescentListener = null
    }

    override fun onBindViewHolder(holder: FluorescentViewHolder, position: Int) {
        if (position < mFluorescentColorList.size) {
            holder.mPenColor.apply {
                // The tint is set on every bind before the image is chosen, so a recycled view
                // always gets the tint for its current position.
                setColorFilter(holder.itemView.resources.getColor(mFluorescentColorList[position]))
            }
            if (position == mSelectedItem) {
                holder.mPenColor.apply {
                    setImageResource(mFluorescentColorImageSelectedList[position])
                }
            } else {
                holder.mPenColor.apply {
                    setImageResource(mFluorescentColorImageList[position])
                }
            }

            holder.itemView.setOnClickListener {
                mSelectedItem = position
                // The listener receives the position, from 0 to 3, not a color value.
                fluorescentListener?.onFluorescentColorClick(position)
                notifyDataSetChanged()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FluorescentViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.vclass_item_pen_color_view, parent, false)
        return FluorescentViewHolder(itemView, viewType)
    }

    override fun getItemViewType(position: Int): Int {
        return 1
    }
}
