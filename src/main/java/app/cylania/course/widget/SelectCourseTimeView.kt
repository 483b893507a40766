/*
 * A clickable row for choosing a course start time with a date-and-time picker in 5-minute steps.
 * The earliest time offered is five minutes after the server time when the picker opens. Until the
 * user picks a time or one is set, getCourseSelectedStartTime returns the current server time
 * rounded up to the next whole minute; after that it returns the stored value. The stored value
 * also sets where the picker opens.
 */
package app.cylania.course.widget

import ai.velmerel.sdk.api.NeuApi
import android.content.Context
import android.util.AttributeSet
import androidx.fragment.app.FragmentActivity
import app.cylania.R
import app.cylania.base.IBaseView
import app.cylania.databinding.ViewSelectCourseTimeBinding
import app.cylania.utils.DateTimeUtils
import app.cylania.utils.NewSpUtils
import cn.pickerview.TimePickerDialog
import cn.pickerview.data.Type
import cn.pickerview.listener.OnDateSetListener
import java.sql.Timestamp
import java.util.Date

class SelectCourseTimeView(context: Context, attrs: AttributeSet) : IBaseView<ViewSelectCourseTimeBinding>(context, attrs) {
    private var startTimePicked: Boolean = false
    /**
     * Read once when the view is built. It is where the picker opens until a pick or setter
     * replaces it.
     */
    private var selectedStartTime = NeuApi.account().serverTime

    override fun getLayoutResId(): Int {
        return R.layout.view_select_course_time
    }

    /**
     * The label is not filled here; it changes only after a pick or setBookClassRoomStartTime.
     */
    override fun initData() {
    }

    override fun initListener() {
        setOnClickListener { showStartTimeDialog() }
    }

    fun getCourseSelectedStartTime(): Long {
        // Server time 125,000 ms gives 125,000 / 60,000 = 2, plus 1, so 180,000. An exact minute
        // such as 120,000 also moves up to 180,000.
        return if (startTimePicked) selectedStartTime else (NeuApi.account().serverTime / 60000 + 1) * 60000
    }

    private fun showStartTimeDialog() {
        val timePickerView = TimePickerDialog.Builder()
            .setTitleStringId("")
            .setType(Type.ALL)
            .setCyclic(false)
            .setInterval(true)
            .setIntervalNum(5)
            .setYearText(context.getString(R.string.croom_picker_year))
            .setMonthText(context.getString(R.string.croom_picker_month))
            .setDayText(context.getString(R.string.croom_picker_day))
            .setHourText(context.getString(R.string.croom_picker_hour))
            .setMinuteText(context.getString(R.string.croom_picker_minute))
            .setSureStringId(context.getString(R.string.sure))
            .setCancelStringId(context.getString(R.string.cancel))
            .setMinMillseconds(NeuApi.account().serverTime + 60 * 1000 * 5)
            .setCurrentMillseconds(selectedStartTime)
            .setCallBack(object : OnDateSetListener {
                override fun onDateSet(timePickerView: TimePickerDialog, millseconds: Long) {
                    startTimePicked = true
                    val date = Date(millseconds)
                    // The Timestamp round trip returns the picked milliseconds unchanged.
                    selectedStartTime = Timestamp(date.time).time
                    binding.timeTv.text = DateTimeUtils.date2StringForBookConference(date)
                }

                override fun onDataSet(timePickerView: TimePickerDialog, y: Int, m: Int) {}
            })
            .build()
        timePickerView.setEyeCare(NewSpUtils.getBoolean("is_eye_care"))
        // The cast throws ClassCastException unless the view's context is a FragmentActivity.
        timePickerView.show((mContext as FragmentActivity).supportFragmentManager, "month_day_hour_minute")
    }

    /**
     * A null start time is ignored. A non-null one updates the label and the picker's preselected
     * time, and counts as picked, so an edit that keeps it saves it.
     */
    fun setBookClassRoomStartTime(startTime: Long?) {
        startTime?.let {
            startTimePicked = true
            selectedStartTime = it
            binding.timeTv.text =
                DateTimeUtils.date2StringForBookConference(Date(selectedStartTime))
        }
    }

    companion object {
        /**
         * Opens the start-time picker, for listeners that hold only the view.
         */
        fun showStartTimeDialog(view: SelectCourseTimeView) {
            // Delegates to the private method, which opens the picker whether or not a time was
            // already set.
            view.showStartTimeDialog()
        }
    }
}
