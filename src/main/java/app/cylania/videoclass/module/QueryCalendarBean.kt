/*
 * Gson-mapped wrapper whose "data" array deserializes into a list of CalendarInfo entries.
 */
package app.cylania.videoclass.module

import app.cylania.account.usercenter.ui.view.calendar.CalendarInfo

import com.google.gson.annotations.SerializedName

data class QueryCalendarBean(
    @SerializedName("data")
    var `data`: List<CalendarInfo>
)
