/*
 * Passes a click to the GeometryView's listener: kind 0 calls hideGeometry, any other kind
 * closeGeometry; with no listener set, nothing happens.
 */
package unnamed

import android.view.View
import app.cylania.videoclass.view.GeometryView

class GeometryViewClickListener(private val view: GeometryView,private val kind: Int):View.OnClickListener{
    override fun onClick(clickedView: View?) {
        when(kind){
            0->{
                view.mListener?.hideGeometry()
            }

            else->{
                view.mListener?.closeGeometry()
            }
        }
    }

}
