/*
 * Fragment that shows a vertical list of course ware entries in a RecyclerView. In initView it
 * creates the adapter over the courseWares list and attaches it with a LinearLayoutManager. It
 * then fills the list with ten generated entries and tells the adapter the data changed.
 */
package app.cylania.courseware.ui

import androidx.recyclerview.widget.LinearLayoutManager

import app.cylania.R
import app.cylania.base.BaseFragment
import app.cylania.courseware.adapter.CourseWareAdapter
import app.cylania.courseware.entity.CourseWareEntity
import app.cylania.databinding.HomeFragmentCourseWareBinding

class CourseWareFragment : BaseFragment<HomeFragmentCourseWareBinding>() {

    private val courseWares = arrayListOf<CourseWareEntity>()
    private lateinit var courseWareAdapter: CourseWareAdapter
    override fun getContentLayoutRes(): Int = R.layout.home_fragment_course_ware

    override fun initView() {
        super.initView()
        courseWareAdapter =
            CourseWareAdapter(fragmentActivity, courseWares)
        binding.rvCourseWare.layoutManager = LinearLayoutManager(fragmentActivity)
        // operate clicks are not handled here
        courseWareAdapter.setOnOperateClickListener { }
        binding.rvCourseWare.adapter = courseWareAdapter
        // Clearing first keeps a repeated initView from appending a second batch of ten entries to
        // the same list.
        courseWares.clear()
        // fill the list with sample entries
        for (index in 0..9) {
            val courseWareEntity = CourseWareEntity()
            courseWareEntity.courseWareId = index.toLong()
            // The type alternates with the index: index 3 gives 3 % 2 = 1, and index 4 gives 0.
            courseWareEntity.courseWareType = index % 2
            courseWareEntity.courseWareName = "贝加尔湖畔的唱诗人在唱歌,他唱道，童话里都是骗人的。"
            courseWareEntity.courseWareTime = "2020-07-09 12:45"
            courseWareEntity.courseWareSize = "12.6M"
            courseWares.add(courseWareEntity)
        }
        // The entries were added after the adapter was attached, so the RecyclerView only shows
        // them after this full refresh.
        courseWareAdapter.notifyDataSetChanged()
    }
}
