package unnamed

import com.drake.brv.BindingAdapter

/**
 * The page strip of the out-of-class preview: single-checked pages.
 */
class PreviewCourseAdapter : BindingAdapter() {
    /** The checked page, or -1 while none is checked. */
    val allCheckedPosition: Int
        get() = checkedPosition.firstOrNull() ?: -1
}
