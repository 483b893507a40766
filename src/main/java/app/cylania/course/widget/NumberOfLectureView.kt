/*
 * Shows a lecturer-count limit in one text view; the layout comes from getLayoutResId for the
 * IBaseView base class.
 */
package app.cylania.course.widget

import android.content.Context
import android.util.AttributeSet
import app.cylania.R
import app.cylania.base.IBaseView
import app.cylania.databinding.ViewSelectCoursePeopleCountBinding

class NumberOfLectureView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : IBaseView<ViewSelectCoursePeopleCountBinding>(context, attrs) {
    override fun getLayoutResId(): Int {
        return R.layout.view_select_course_people_count
    }

    fun limitNumberOfLecture(limitNum: Int?) {
        // A null limit shows the text "null", since Kotlin's toString on a null receiver returns
        // that string.
        binding.numOfLecturerTv.text = limitNum.toString()
    }
}
