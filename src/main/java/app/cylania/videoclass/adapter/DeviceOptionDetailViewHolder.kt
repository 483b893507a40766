/*
 * Caches the six child views of a detailed device option row, each found by id once when the
 * holder is built, so the row can be updated later without searching its view tree again.
 */
package app.cylania.videoclass.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.cylania.R

class DeviceOptionDetailViewHolder(itemView: View) : DeviceOptionAdapter.BaseViewHolder(itemView) {
    val contentText: TextView = itemView.findViewById(R.id.contentTv)
    val tipsIcon: ImageView = itemView.findViewById(R.id.tipsIv)
    val contentDescriptionText: TextView = itemView.findViewById(R.id.contentDescriptionTv)
    val stateText: TextView = itemView.findViewById(R.id.stateTv)
    val deviceDetectingIcon: ImageView = itemView.findViewById(R.id.deviceDetectingIv)
    val deviceDetectingText: TextView = itemView.findViewById(R.id.deviceDetectingTv)
}
