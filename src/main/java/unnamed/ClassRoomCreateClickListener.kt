/*
 * Click handler that shows the fragment's loading state and then asks it to check permissions and
 * join a classroom, passing the CLASS_TYPE_NUM_CREATE ordinal, type and classRoomNum. Every
 * listType value leads to the same two calls.
 */
package unnamed

import android.view.View
import app.cylania.course.ui.MainFragment
import app.cylania.course.util.ClassRoomInfoUtils

class ClassRoomCreateClickListener(
    private val type: Int,
    private val listType: Int,
    private val fragment: MainFragment,
    private val classRoomNum: String
) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (listType) {
            0 -> {
                // showLoading runs before checkPermissionsAndJoin, so loading is already visible
                // while the permission check and join go on.
                fragment.showLoading()
                fragment.checkPermissionsAndJoin(
                    ClassRoomInfoUtils.CLASS_TYPE.CLASS_TYPE_NUM_CREATE.ordinal,
                    type,
                    classRoomNum
                )
            }

            1 -> {
                fragment.showLoading()
                fragment.checkPermissionsAndJoin(
                    ClassRoomInfoUtils.CLASS_TYPE.CLASS_TYPE_NUM_CREATE.ordinal,
                    type,
                    classRoomNum
                )
            }

            else -> {
                fragment.showLoading()
                fragment.checkPermissionsAndJoin(
                    ClassRoomInfoUtils.CLASS_TYPE.CLASS_TYPE_NUM_CREATE.ordinal,
                    type,
                    classRoomNum
                )
            }
        }
    }

}
