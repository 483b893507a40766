/*
 * Handles three actions for OutClassCourseDetailActivity, chosen by kind, and always returns Unit.
 * Kind 0 moves the pager to a page and refreshes the page tip, and kind 1 downloads the current
 * item. Any other kind opens TaskPanelActivity for the picture on the current page. That path
 * reads a TaskPanelEditEntry carried in the intent as a BaseBinder inside a bundle, and it does
 * nothing if any link in that chain is missing or of another type.
 */
package unnamed

import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import androidx.viewpager2.widget.ViewPager2
import app.cylania.base.BaseBinder
import app.cylania.cloudstorage.outclass.OutClassCourseDetailActivity
import app.cylania.workspace.entry.TaskPanelEditEntry
import app.cylania.workspace.ui.TaskPanelActivity
import kotlin.math.abs

class OutClassCourseDetailAction(private val activity: OutClassCourseDetailActivity, private val kind: Int) : Function1<Any, Any> {
    override fun invoke(p1: Any): Any {
        when (kind) {
            0 -> {
                val intValue: Int = p1 as Int
                // currentItem is read before setCurrentItem runs, so the distance counts from the
                // old page: going from 3 to 4 gives 1 and animates, while going from 3 to 6 gives
                // 3 and jumps.
                val viewPager2: ViewPager2 = activity.binding.viewPager2
                // Animate only when moving to an adjacent page
                viewPager2.setCurrentItem(intValue, abs(intValue - viewPager2.currentItem) < 2)
                // The tip is updated with the requested index, not with a value read back from the
                // pager.
                activity.updatePageTip(intValue)
            }
            1 -> activity.downloadCurrent()
            else -> {
                val intent: Intent = activity.intent
                // The bundle and the binder inside it are both looked up under KEY_TASK_PICTURE.
                val bundle: Bundle? = intent.getBundleExtra("KEY_TASK_PICTURE")
                if (bundle != null) {
                    val binder: IBinder? = bundle.getBinder("KEY_TASK_PICTURE")
                    if (binder != null) {
                        // A binder that is not a BaseBinder yields null, which fails the type
                        // check below and ends the action.
                        val data: Any? = if (binder is BaseBinder<*>) binder.data else null
                        if (data is TaskPanelEditEntry) {
                            // With three items, a currentItem of 3 or more opens nothing.
                            if (activity.binding.viewPager2.currentItem < data.list.size) {
                                TaskPanelActivity.startActivity(
                                    activity, TaskPanelEditEntry(
                                        data.appCanEdit,
                                        (data.list.get(activity.binding.viewPager2.currentItem) as TaskPanelEditEntry.PanelItem).imgId,
                                        data.isShowDownload,
                                        data.list,
                                        data.schoolId,
                                    )
                                )
                            }
                        }
                    }
                }
            }
        }
        return Unit
    }
}
