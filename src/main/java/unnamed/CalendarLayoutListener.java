/*
 * Routes the calendar widget, the pull-to-refresh list and the load-failure view into a single
 * CalendarListLayout, reading and writing that layout's fields directly. A date change stores the
 * chosen day as mCurrentDate and startDate and passes it to the layout's callback so data can
 * load. Retry, refresh and load-more events then reuse those stored values. Date changes reach the
 * callback only while the layout's isShown flag is set.
 */
package unnamed;

import app.cylania.R;
import app.cylania.account.usercenter.ui.view.calendar.CalendarListLayout;
import app.cylania.utils.LogUtils;
import app.cylania.utils.NetworkUtils;
import app.cylania.utils.ToastUtils;
import app.cylania.videoclass.module.Classroom;
import app.cylania.videoclass.view.LoadFailLayout;

import com.necer.calendar.BaseCalendar;
import com.necer.enumeration.CalendarState;
import com.necer.enumeration.DateChangeBehavior;
import com.necer.listener.OnCalendarChangedListener;
import com.necer.listener.OnCalendarStateChangedListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

import org.joda.time.LocalDate;

public final class CalendarLayoutListener implements OnCalendarChangedListener, OnCalendarStateChangedListener, LoadFailLayout.OnRefreshCallback, OnRefreshListener, OnLoadMoreListener {
    public final CalendarListLayout layout;

    /**
     * 构造器
     *
     * @param calendarListLayout 日历列表布局
     */
    public CalendarLayoutListener(CalendarListLayout calendarListLayout) {
        this.layout = calendarListLayout;
    }

    /**
     * Retry from the failure view. With no context, nothing happens. When offline, a
     * network-unavailable toast is shown and the callback is not called. When online, data is
     * requested again for mCurrentDate.
     */
    @Override
    public void doRefresh() {
        // 获取数据
        if (this.layout.context != null) {
            if (NetworkUtils.isConnected(this.layout.context)) {
                // calendarLisLayout 需要请求接口，重新刷新数据
                if (this.layout.callback != null) {
                    this.layout.callback.selectedData(this.layout.mCurrentDate);
                }
            } else {
                ToastUtils.show(this.layout.getStringRes(R.string.vclass_base_net_unavailable));
            }
        }
    }

    @Override
    public void onCalendarChange(BaseCalendar baseCalendar, int year, int month, LocalDate localDate, DateChangeBehavior dateChangeBehavior) {
        LogUtils.i("CalendarListLayout", "localDate selected=" + localDate + "year=" + year + "month=" + month);
        // The header text is the year, then " / ", then the month, exactly as the calendar reports
        // them.
        this.layout.updateCalemdarDay(year + " / " + month);
        // A null date still updates the header above, but the stored dates, the title and the
        // highlighted day stay unchanged.
        if (localDate != null) {
            LogUtils.i("CalendarListLayout", "localDate selected=" + localDate + "mOnCalenDarCallback=" + this.layout.callback);
            this.layout.mCurrentDate = localDate;
            // The callback is asked for data only while the layout is shown, so a change made
            // while hidden only records the date.
            if (this.layout.callback != null && this.layout.isShown) {
                this.layout.callback.selectedData(localDate);
            }
            this.layout.refreshTitleDate(localDate);
            this.layout.startDate = localDate;
            this.layout.painter.setSelectedDay(localDate);
        }
        // The range reload runs even when the date is null, as long as the layout is shown.
        if (this.layout.isShown) {
            this.layout.getDataRang();
        }
    }

    @Override
    public void onCalendarStateChange(CalendarState calendarState) {
        LogUtils.i("日历", "---状态=" + calendarState);
        // The image turns to 180 degrees in week view and back to 0 in month view; any other state
        // keeps its current rotation.
        if (calendarState == CalendarState.WEEK) {
            this.layout.openImage.setRotation(180.0F);
        }
        if (calendarState == CalendarState.MONTH) {
            this.layout.openImage.setRotation(0.0F);
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // 更多数据
        List<Classroom> data = this.layout.adapter.getData();
        // An empty list makes data.get(-1) throw; that exception and any other thrown here are
        // only logged.
        try {
            Classroom classroom = data.get(data.size() - 1);
            if (classroom != null) {
                LocalDate startDate = this.layout.startDate;
                if (startDate != null) {
                    this.layout.callback.onLoadNext(startDate, classroom);
                }
            }
        } catch (Exception e) {
            LogUtils.e("CalendarListLayout", e.getMessage());
        }
        // Reached on every path, so the load-more state ends even when no request was sent.
        this.layout.refreshLayout.finishLoadMore();
    }

    @Override
    // 下拉刷新
    public void onRefresh(RefreshLayout refreshLayout) {
        int index = CalendarListLayout.defaultIndex;
        this.layout.refreshFirst();
    }
}
