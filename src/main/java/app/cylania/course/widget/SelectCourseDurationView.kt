/*
 * A clickable row that holds a course duration in milliseconds, starting at 45 minutes, and opens
 * an hours-and-minutes picker in 15-minute steps. The picker works on times of day on a fixed
 * reference date, and the chosen time minus that date's midnight becomes the duration. The
 * experience and limit setters fix the value, hide the arrow icon and stop the picker from
 * opening. getCourseDurationTime returns whatever the last pick or setter stored.
 */
package app.cylania.course.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentActivity
import app.cylania.R
import app.cylania.base.IBaseView
import app.cylania.databinding.ViewSelectCourseDurationBinding
import app.cylania.utils.DateTimeUtils
import app.cylania.utils.NewSpUtils
import app.cylania.videoclass.view.timer.TimeUtils
import cn.pickerview.TimePickerDialog
import cn.pickerview.data.Type
import cn.pickerview.listener.OnDateSetListener
import java.sql.Timestamp
import java.util.Date

class SelectCourseDurationView(context: Context, attrs: AttributeSet) : IBaseView<ViewSelectCourseDurationBinding>(context, attrs) {
    /**
     * Set to false by the experience and limit setters; nothing sets it back to true.
     */
    private var durationPickable: Boolean = true
    private var durationMillis = 45 * 60 * 1000L // 45 min in milliseconds

    override fun getLayoutResId(): Int {
        return R.layout.view_select_course_duration
    }

    override fun initData() {
        // The label starts at 0 h 45 min to match the initial durationMillis; the format takes the
        // hour first, then the minute.
        binding.timeTv.text = String.format(context.getString(R.string.croom_mode_class_duration_time_content), 0, 45)
    }

    override fun initListener() {
        // The listener is on the whole view, so a tap anywhere on the row opens the picker.
        setOnClickListener { showDurationDialog() }
    }

    fun getCourseDurationTime(): Long {
        return durationMillis
    }

    private fun showDurationDialog() {
        if (durationPickable) {
            // The minimum of 00:15 and the preset of 00:45 on the reference date make the picker
            // start at a 15-minute length and open at 45 minutes.
            val timePickerView = TimePickerDialog.Builder()
                .setTitleStringId("")
                .setType(Type.HOURS_MINS)
                .setCyclic(false)
                .setInterval(true)
                .setIntervalNum(15)
                .setYearText(context.getString(R.string.croom_picker_year))
                .setMonthText(context.getString(R.string.croom_picker_month))
                .setDayText(context.getString(R.string.croom_picker_day))
                .setHourText(context.getString(R.string.croom_picker_duration_hour))
                .setMinuteText(context.getString(R.string.croom_picker_duration_minute))
                .setSureStringId(context.getString(R.string.sure))
                .setCancelStringId(context.getString(R.string.cancel))
                .setMinMillseconds(DateTimeUtils.dateToCTime("2015/01/01 00:15").toLong())
                .setCurrentMillseconds(DateTimeUtils.dateToCTime("2015/01/01 00:45").toLong())
                .setCallBack(object : OnDateSetListener {
                    override fun onDateSet(timePickerView: TimePickerDialog, millseconds: Long) {
                        val date = Date(millseconds)
                        // Subtracting the reference midnight turns a time of day into a length:
                        // picking 01:30 gives 5,400,000 ms.
                        val time = Timestamp(date.time).time - DateTimeUtils.dateToCTime("2015/01/01 00:00")
                            .toLong()
                        val sec = time / 1000
                        val minute = sec / 60
                        val hour = minute / 60
                        // For 5,400,000 ms: sec is 5,400, minute is 90, hour is 90 / 60 = 1 and
                        // min is 90 % 60 = 30.
                        val min = minute % 60
                        setCourseDurationTime(time)
                        binding.timeTv.text =
                            String.format(context.getString(R.string.croom_mode_class_duration_time_content), hour, min)
                    }

                    // The year-month callback does nothing here.
                    override fun onDataSet(timePickerView: TimePickerDialog, y: Int, m: Int) {}
                })
                .build()

            timePickerView.setEyeCare(NewSpUtils.getBoolean("is_eye_care"))
            // The cast throws ClassCastException unless the view's context is a FragmentActivity.
            timePickerView.show((mContext as FragmentActivity).supportFragmentManager, "hour_minute")
        }
    }

    fun setCourseRightIcon(@DrawableRes resId: Int) {
        binding.rightIv.setImageResource(resId)
    }

    fun setCourseDuration(@StringRes resId: Int) {
        binding.timeTv.text = context.getString(resId)
    }

    fun setCourseDuration(durationStr: String) {
        binding.timeTv.text = durationStr
    }

    fun setCourseDurationTime(duration: Long) {
        durationMillis = duration
    }

    /**
     * The default of 900,000 ms shows as 15 followed by the minute unit; whole minutes only, so
     * any seconds are dropped from the label.
     */
    fun setExperienceDuration(experienceDuration: Int = 15 * 60 * 1000) {
        durationMillis = experienceDuration.toLong()
        binding.timeTv.text = "${experienceDuration / (60 * 1000)}${context.getString(R.string.time_minute)}"
        binding.rightIv.visibility = View.GONE
        durationPickable = false
    }

    fun limitExperienceDuration(maxHour: Int?, maxMinute: Int?) {
        // Runs only when maxHour is non-null and at least 0. Otherwise the duration, label and
        // picker stay unchanged.
        if ((maxHour ?: -1) >= 0) {
            // A null minute counts as 0. For 1 h 30 min: 30 × 60,000 + 1 × 3,600,000 = 5,400,000
            // ms.
            durationMillis = ((maxMinute ?: 0) * 60 * 1000 + (maxHour ?: 0) * 60 * 60 * 1000).toLong()
            binding.timeTv.text = String.format(
                context.getString(R.string.croom_mode_class_duration_time_content), maxHour, maxMinute ?: 0
            )
            binding.rightIv.visibility = View.GONE
            durationPickable = false
        }
    }

    fun limitExperienceDuration(duration: Long) {
        durationMillis = duration
        // Elements 0 and 1 of the result fill the hour and minute slots of the label.
        val durationTimeProperty = TimeUtils.getHourAndMinute(duration)
        binding.timeTv.text = String.format(
            context.getString(R.string.croom_mode_class_duration_time_content),
            durationTimeProperty[0],
            durationTimeProperty[1]
        )
        binding.rightIv.visibility = View.GONE
        durationPickable = false
    }

    companion object {
        /**
         * Opens the duration picker, for listeners that hold only the view.
         */
        fun showDurationDialog(view: SelectCourseDurationView) {
            // Delegates to the private method, so a fixed duration still blocks the picker.
            view.showDurationDialog()
        }
    }
}
