/*
 * Supplies one of three values chosen by kind: the intent's preview type, a MoreDialogListener, or
 * a CourseDetailMoreClickListener.
 */
package unnamed

import app.cylania.cloudstorage.outclass.MoreDialogListener
import app.cylania.cloudstorage.outclass.OutClassCourseDetailActivity

class OutClassCourseDetailLambda(private val activity: OutClassCourseDetailActivity, private val kind: Int) : Function0<Any?> {
	override operator fun invoke(): Any? {
		return when (kind) {
			// Yields 0 when the extra is absent.
			0 -> activity.intent.getIntExtra("KEY_PREVIEW_TYPE", 0)
			1 -> MoreDialogListener(activity)
			else -> CourseDetailMoreClickListener(activity, 1)
		}
	}
}
