package app.cylania.account.usercenter.ui.view.calendar;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * One day of the schedule overview: its date ("yyyy-MM-dd") and how many classes it has. The
 * status (0 none, 1 past, 2 today or ongoing, 3 upcoming) is worked out on the device for the
 * calendar dot.
 */
@Keep
public class CalendarInfo {
    @SerializedName("date")
    private String date;

    @SerializedName("num")
    private int num;

    private transient int status;

    public String getDate() {
        return date;
    }

    public int getNum() {
        return num;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "CalendarInfo{date='" + date + "', num=" + num + ", status=" + status + "}";
    }
}
