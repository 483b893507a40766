/*
 * Click handler for MainFragment picked by type: 0 and 1 disable the create or subscribe layout,
 * show loading and request the invite check with 1 or 2; 2 disables the prepare layout, unbinds
 * ReportHandler, stores the current time in mTime0 and joins as CLASS_TYPE_PREPARE_CREATE; 3 and
 * others call the fragment's static handlers.
 */
package unnamed

import android.view.View
import app.cylania.course.ui.MainFragment
import app.cylania.course.util.ClassRoomInfoUtils
import app.cylania.videoclass.helper.ReportHandler

class MainFragmentClickListener(
  private val fragment: MainFragment,
  private val type: Int
) : View.OnClickListener {
  public override fun onClick(v: View?) {
    when (type) {
      0 -> {
        // Disabling the layout first stops repeat taps while loading.
        this.fragment.binding.mainCreateRoomLayout.setClickable(false)
        this.fragment.showLoading()
        this.fragment.requestInviteStudentCheck(1)
      }
      1 -> {
        this.fragment.binding.mainSubscribeRoomLayout.setClickable(false)
        this.fragment.showLoading()
        this.fragment.requestInviteStudentCheck(2)
      }
      2 -> {
        this.fragment.binding.mainPrepareRoomLayout.setClickable(false)
        ReportHandler.instance.unBinder()
        ReportHandler.instance.mTime0 = System.currentTimeMillis()
        this.fragment.showLoading()
        this.fragment.checkPermissionsAndJoin(ClassRoomInfoUtils.CLASS_TYPE.CLASS_TYPE_PREPARE_CREATE.ordinal, 1, "")
      }
      3 -> MainFragment.onEntryClicked(this.fragment)
      else -> MainFragment.onActionClicked(this.fragment)
    }
  }
}
