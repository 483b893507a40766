/*
 * Shows twelve pen color swatches and keeps one selected, which is red by default. Three parallel
 * lists share one index order: resolved color values, normal images and selected images. The
 * selection changes either by a tap, which reports the color value to the listener, or by
 * setSelectedColor, which maps a color value back to its index. Both paths rebind all rows so the
 * old highlight clears.
 */
package app.cylania.videoclass.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.cylania.R
import app.cylania.databinding.VclassItemPenColorViewBindingImpl
import app.cylania.utils.AndroidApiAdapter
import app.cylania.utils.LogUtils

class VClassToolsPenListAdapter : RecyclerView.Adapter<VClassToolsPenListAdapter.PenToolsViewHolder>() {

    /**
     * Tag for the index log in setSelectedColor.
     */
    companion object {
        private val TAG = "VClassToolsPenListAdapter"
    }

    /**
     * Holds the color values returned by AndroidApiAdapter.getColor, built once when the adapter
     * is created. setSelectedColor and the click callback compare and report these values, so the
     * entry order must stay aligned with both image lists.
     */
    internal val penColorList = listOf(
        AndroidApiAdapter.getColor(R.color.color_pen_white),
        AndroidApiAdapter.getColor(R.color.color_pen_light_gray),
        AndroidApiAdapter.getColor(R.color.color_pen_dark_gray),
        AndroidApiAdapter.getColor(R.color.color_pen_black),
        AndroidApiAdapter.getColor(R.color.color_pen_blue),
        AndroidApiAdapter.getColor(R.color.color_pen_cyan),
        AndroidApiAdapter.getColor(R.color.color_pen_green2),
        AndroidApiAdapter.getColor(R.color.color_pen_yellow),
        AndroidApiAdapter.getColor(R.color.color_pen_red),
        AndroidApiAdapter.getColor(R.color.color_pen_pink),
        AndroidApiAdapter.getColor(R.color.color_pen_orange),
        AndroidApiAdapter.getColor(R.color.color_pen_purple)
    )

    private val penColorImageList = listOf(
        R.mipmap.vclass_color_pen_white,
        R.mipmap.vclass_color_pen_light_gray,
        R.mipmap.vclass_color_pen_dark_gray,
        R.mipmap.vclass_color_pen_black,
        R.mipmap.vclass_color_pen_blue,
        R.mipmap.vclass_color_pen_cyan,
        R.mipmap.vclass_color_pen_green,
        R.mipmap.vclass_color_pen_yellow,
        R.mipmap.vclass_color_pen_red,
        R.mipmap.vclass_color_pen_pink,
        R.mipmap.vclass_color_pen_orange,
        R.mipmap.vclass_color_pen_purple
    )

    private val penColorImageSelectedList = listOf(
        R.mipmap.vclass_color_pen_white_selected,
        R.mipmap.vclass_color_pen_light_gray_selected,
        R.mipmap.vclass_color_pen_dark_gray_selected,
        R.mipmap.vclass_color_pen_black_selected,
        R.mipmap.vclass_color_pen_blue_selected,
        R.mipmap.vclass_color_pen_cyan_selected,
        R.mipmap.vclass_color_pen_green_selected,
        R.mipmap.vclass_color_pen_yellow_selected,
        R.mipmap.vclass_color_pen_red_selected,
        R.mipmap.vclass_color_pen_pink_selected,
        R.mipmap.vclass_color_pen_orange_selected,
        R.mipmap.vclass_color_pen_purple_selected
    )

    internal var penColorListener: PenColorListener? = null

    val binding: VclassItemPenColorViewBindingImpl? = null

    class PenToolsViewHolder(itemView: View, type: Int) : RecyclerView.ViewHolder(itemView) {
        var mPenColor: ImageView = itemView.findViewById(R.id.pen_color)
    }

    /**
     * Index 8 is the red entry in all three lists, so red is highlighted until the selection
     * changes.
     */
    var mSelectedItem = 8

    override fun getItemCount(): Int {
        return penColorList.size
    }

    interface PenColorListener {
        fun onPenColorClick(color: Int)
    }

    fun setPenColorListener(penColorListener: PenColorListener) {
        this.penColorListener = penColorListener
    }

    fun setSelectedColor(penColor: Int) {
        // indexOf returns the first match, so passing penColorList[4] selects index 4. An unknown
        // color gives -1 and leaves both the selection and the rows untouched. If two resources
        // resolve to the same value, the earlier index wins.
        val index = penColorList.indexOf(penColor)
        LogUtils.d(TAG, "index=%d", index)
        if (-1 != index) {
            mSelectedItem = index
            notifyDataSetChanged()
        }
    }

    fun unPenColorListener() {
        penColorListener = null
    }

    /**
     * Chooses the selected or normal image by comparing the position with mSelectedItem. The click
     * handler is attached again on each bind with this position.
     */
    override fun onBindViewHolder(holder: PenToolsViewHolder, position: Int) {
        if (position < penColorList.size) {
            if (position == mSelectedItem) {
                holder.mPenColor.apply {
                    setImageResource(penColorImageSelectedList[position])
                }
            } else {
                holder.mPenColor.apply {
                    setImageResource(penColorImageList[position])
                }
            }
            holder.itemView.setOnClickListener {
                mSelectedItem = position
                // Reports the color value, not the position, unlike the text and highlighter
                // adapters.
                penColorList[position].let {
                    penColorListener?.onPenColorClick(it)
                }
                notifyDataSetChanged()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PenToolsViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.vclass_item_pen_color_view, parent, false)
        return PenToolsViewHolder(itemView, viewType)
    }

    /**
     * Every row uses the same layout, so one constant view type is enough.
     */
    override fun getItemViewType(position: Int): Int {
        return 1
    }
}
