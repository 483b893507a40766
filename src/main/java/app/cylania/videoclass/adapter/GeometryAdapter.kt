/*
 * Shows a list of shape icons in a RecyclerView and draws a highlight background behind each entry
 * whose state is 1, leaving the others transparent. Every icon tap goes to ClickDispatcher2 with
 * this adapter, the entry, its position and the code 4. selectedPosition starts at -1 and
 * mItemClickListener at null; the highlight itself is read only from each entry's state.
 */
package app.cylania.videoclass.adapter

import ai.velmerel.kit.data.doodle.effect.DoodleShape

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import app.cylania.R
import app.cylania.videoclass.view.GeometryData

import unnamed.ClickDispatcher2

class GeometryAdapter(val context: Context, internal val graphicsList: ArrayList<GeometryData>) :
    RecyclerView.Adapter<GeometryAdapter.GeometryViewHolder>() {

    /**
     * Starts at -1, which matches no list index.
     */
    internal var selectedPosition = -1
    var mItemClickListener: IGeometryItemClickListener? = null

    interface IGeometryItemClickListener {
        fun onItemClick(type: DoodleShape)
    }

    override fun getItemCount(): Int {
        return graphicsList.size
    }

    override fun onBindViewHolder(holder: GeometryViewHolder, position: Int) {
        val geometryData = graphicsList[position]
        holder.graphicsIv.setImageResource(geometryData.drawableResId)
        // The highlight follows the entry's state field, not selectedPosition, so it changes on
        // screen only after the state changes and the row is rebound.
        if (geometryData.state == 1) {
            holder.graphicsLl.setBackgroundResource(R.drawable.shape_solid_1affffff_corner_4)
        } else {
            holder.graphicsLl.setBackgroundColor(Color.TRANSPARENT)
        }
        holder.graphicsIv.setOnClickListener(ClickDispatcher2(this, geometryData, position, 4))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GeometryViewHolder {
        val view: View =
            LayoutInflater.from(context).inflate(R.layout.view_geometry_item, parent, false)
        return GeometryViewHolder(view)
    }

    /**
     * Looks the two views up once per holder so binds do not search the layout again.
     */
    class GeometryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val graphicsIv: ImageView = itemView.findViewById(R.id.graphicsIv)
        val graphicsLl: LinearLayout = itemView.findViewById(R.id.graphicsLl)
    }

    companion object

}
