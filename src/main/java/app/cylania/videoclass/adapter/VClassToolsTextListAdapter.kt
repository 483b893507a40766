/*
 * Shows twelve text color swatches and tracks the selected one, which is red at index 8 by
 * default. When isOutClass is true, only the white swatch switches to task-panel drawables, and
 * the rest match the pen swatches. A tap stores the position, reports that index to the listener
 * and rebinds all rows so only the new pick looks selected.
 */
package app.cylania.videoclass.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.cylania.R

class VClassToolsTextListAdapter(val isOutClass: Boolean = false) : RecyclerView.Adapter<VClassToolsTextListAdapter.TextToolsViewHolder>() {
    /**
     * Color resource ids, not resolved values. Only the size is read here, and it gives the item
     * count, so the image lists must keep the same length and order.
     */
    var mTextColorList = listOf(
        R.color.color_pen_white,
        R.color.color_pen_light_gray,
        R.color.color_pen_dark_gray,
        R.color.color_pen_black,
        R.color.color_pen_blue,
        R.color.color_pen_cyan,
        R.color.color_pen_green2,
        R.color.color_pen_yellow,
        R.color.color_pen_red,
        R.color.color_pen_pink,
        R.color.color_pen_orange,
        R.color.color_pen_purple
    )

    // Outside of class the white swatch uses the task panel drawable
    var mTextColorImageList = listOf(
        if (isOutClass) R.drawable.svg_task_panel_white_color else R.mipmap.vclass_color_pen_white,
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

    /**
     * Chosen once at construction from isOutClass, like the normal list, so switching modes needs
     * a new adapter.
     */
    var mTextColorImageSelectedList = listOf(
        if (isOutClass) R.drawable.svg_task_panel_white_color_selected else R.mipmap.vclass_color_pen_white_selected,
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

    /**
     * Index 8 is red, selected by default. It is internal so code in the module can read or preset
     * it, but a preset appears only after the rows are rebound.
     */
    internal var selectedItem = 8

    override fun getItemCount(): Int {
        return mTextColorList.size
    }

    interface TextColorListener {
        fun onTextColorClick(color: Int)
    }

    /**
     * Renaming the property setter for the JVM stops it from clashing with setTextColorListener
     * below, which has the same JVM signature.
     */
    @set:JvmName("assignTextColorListener")
    var textColorListener: TextColorListener? = null

    class TextToolsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mPenColor: ImageView = itemView.findViewById(R.id.pen_color)
    }

    fun setTextColorListener(textColorListener: TextColorListener) {
        this.textColorListener = textColorListener
    }

    fun unTextColorListener() {
        textColorListener = null
    }

    override fun onBindViewHolder(holder: TextToolsViewHolder, position: Int) {
        if (position < mTextColorList.size) {
            if (position == selectedItem) {
                holder.mPenColor.apply {
                    setImageResource(mTextColorImageSelectedList[position])
                }
            } else {
                holder.mPenColor.apply {
                    setImageResource(mTextColorImageList[position])
                }
            }

            holder.itemView.setOnClickListener {
                selectedItem = position
                // The listener gets the position, which callers can map through mTextColorList.
                textColorListener?.onTextColorClick(position)
                notifyDataSetChanged()
            }
        }
    }

    /**
     * There is no getItemViewType override, so every row has the default view type and the same
     * layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TextToolsViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.vclass_item_pen_color_view, parent, false)
        return TextToolsViewHolder(itemView)
    }
}
