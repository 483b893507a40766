/*
 * Caches the two tip icons of a device tips row, each found by id once when the holder is created.
 */
package app.cylania.videoclass.adapter

import android.view.View
import android.widget.ImageView
import app.cylania.R

class DeviceTipsViewHolder(itemView: View) : DeviceOptionAdapter.BaseViewHolder(itemView) {
    val specificationsTipsIcon: ImageView = itemView.findViewById(R.id.specificationsTipsIv)
    val studentsUseTipsIcon: ImageView = itemView.findViewById(R.id.studentsUseTipsIv)
}
