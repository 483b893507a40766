/*
 * Hosts a calendar strip above a pull-to-refresh list of classrooms and passes user actions to a
 * host through an OnCalenDarCallback. The constructor inflates the layout, installs the
 * ClassInfoPainter and adapter, and attaches the click and refresh listeners. After that the host
 * pushes data in: setCalendarList marks days through the painter, refreshData or loadListNextData
 * fill the list, and setTotalNum or setNoNetWork switch between the list and the failure view.
 * Adapter item events come back through the IScheduleListener methods and reach the host only
 * while a callback is set. The static showClassDetails copies a ClassDetails into an
 * AllPermissionEntity and opens an activity with it.
 */
package app.cylania.account.usercenter.ui.view.calendar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cylania.ConstantUtils;
import app.cylania.R;
import app.cylania.account.usercenter.ui.view.adapter.ExhibtionItemAdapter;
import app.cylania.account.usercenter.ui.view.calendar.painter.ClassInfoPainter;
import app.cylania.course.entry.OTActionBean;
import app.cylania.course.util.ClassRoomInfoUtils;
import app.cylania.utils.DateTimeUtils;
import app.cylania.utils.LogUtils;
import app.cylania.utils.PhoneDataManager;
import app.cylania.videoclass.module.AllPermissionEntity;
import app.cylania.videoclass.module.ClassDetails;
import app.cylania.videoclass.module.Classroom;
import app.cylania.videoclass.module.CurrentClassSettingEntity;
import app.cylania.videoclass.module.CurrentUserPermissionEntity;
import app.cylania.videoclass.module.SchoolStatusEntity;
import app.cylania.videoclass.view.LoadFailLayout;

import com.jakewharton.rxbinding4.view.RxView;
import com.necer.calendar.Miui9Calendar;
import com.necer.enumeration.CheckModel;
import com.necer.view.WeekBar;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.joda.time.LocalDate;

import unnamed.CalendarLayoutListener;
import unnamed.CalendarClickListener;
import unnamed.CommonUtils;
import unnamed.ObserverSlot;

public class CalendarListLayout extends FrameLayout implements ExhibtionItemAdapter.IScheduleListener {
    private static final String TAG = "CalendarListLayout";
    public final ClassInfoPainter painter;
    public final Miui9Calendar calendar;

    public final RecyclerView recyclerView;
    public final TextView titleText;
    public final Button lastButton;
    public final Button nextButton;
    public final TextView dateText;
    public final TextView totalNumText;
    public final ImageView openImage;
    public final WeekBar weekBar;
    public final SmartRefreshLayout refreshLayout;
    public final Context context;
    public final ExhibtionItemAdapter adapter;
    public final View rootView;
    public final TextView goTodayButton;
    public OnCalenDarCallback callback;
    /**
     * Written only by setShow here; passing true also triggers refreshFirst.
     */
    public boolean isShown;
    public final LoadFailLayout loadFailLayout;
    /**
     * Indexed with Sunday at 0 through Saturday at 6, the order refreshTitleDate relies on. Field
     * initializers run after the superclass constructor, so getContext is already available here.
     */
    public final String[] weekNames = {getStringRes(R.string.sunday), getStringRes(R.string.monday),
            getStringRes(R.string.tuesday), getStringRes(R.string.wednesday),
            getStringRes(R.string.thursday), getStringRes(R.string.friday), getStringRes(R.string.saturday)
    };
    /**
     * refreshFirst calls back only while this is non-null.
     */
    public LocalDate startDate;
    /**
     * Defaults to today in the device's default time zone; setInitDate replaces it.
     */
    public LocalDate mCurrentDate = new LocalDate(System.currentTimeMillis());

    public final String getStringRes(int tid) {
        return getContext().getString(tid);
    }

    public ImageView mIvExhibitionAdd;

    public static final int defaultIndex = 0;

    public CalendarListLayout(@NonNull Context context) {
        this(context, null);
    }

    public CalendarListLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarListLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Sunday comes first so the week bar's columns match the Sunday-first order used by
        // weekNames.
        String[] shortWeekNames = {getStringRes(R.string.s_sunday),
                getStringRes(R.string.s_monday),
                getStringRes(R.string.s_tuesday),
                getStringRes(R.string.s_wednesday),
                getStringRes(R.string.s_thursday),
                getStringRes(R.string.s_friday),
                getStringRes(R.string.s_saturday)};
        isShown = false;
        this.context = context;
        // Inflated without a parent, so the root element's own layout attributes are not applied.
        // addView below gives it FrameLayout's default match_parent size instead.
        rootView = LayoutInflater.from(context).inflate(R.layout.vclass_view_calendarlist_layout, null);
        weekBar = rootView.findViewById(R.id.wbCalendarTitle);
        calendar = rootView.findViewById(R.id.mcCalendar);
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        recyclerView = rootView.findViewById(R.id.rvRecordList);
        lastButton = rootView.findViewById(R.id.btCalemdarLast);
        nextButton = rootView.findViewById(R.id.btCalemdarNext);
        openImage = rootView.findViewById(R.id.ivCalendarOpen);
        titleText = rootView.findViewById(R.id.tvExhibitionText);
        dateText = rootView.findViewById(R.id.tvCalemdarDay);
        mIvExhibitionAdd = rootView.findViewById(R.id.ivExhibitionAdd);
        goTodayButton = rootView.findViewById(R.id.tvCalemdarGoToday);
        totalNumText = rootView.findViewById(R.id.tvExhibitionNum);
        loadFailLayout = rootView.findViewById(R.id.scheduleNoNetWork);
        addView(rootView);

        // setCalendarList writes day data into this same painter, so it must be installed before
        // any data arrives.
        painter = new ClassInfoPainter(context);
        calendar.setCalendarPainter(painter);
        calendar.setDefaultCheckedFirstDate(false);
        calendar.setCheckMode(CheckModel.SINGLE_DEFAULT_CHECKED);
        calendar.setWeekHoldEnable(true);//周模式下是否保持换行

        weekBar.setWeekData(shortWeekNames);
        // On tablets the calendar starts collapsed to a single week.
        if (PhoneDataManager.isPad(context)) {
            calendar.toWeek();
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The list starts empty; refreshData replaces its rows and loadListNextData appends to
        // them.
        List<Classroom> adapterList = new ArrayList<>();
        adapter = new ExhibtionItemAdapter(adapterList, this);
        recyclerView.setAdapter(adapter);


        refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        refreshLayout.setRefreshFooter(new ClassicsFooter(context));
        // The refresh listener, load-more listener and the calendar listeners below each get their
        // own CalendarLayoutListener instance bound to this layout.
        refreshLayout.setOnRefreshListener(new CalendarLayoutListener(this));
        refreshLayout.setOnLoadMoreListener(new CalendarLayoutListener(this));
        adapter.bindToRecyclerView(recyclerView);

        calendar.setOnCalendarChangedListener(new CalendarLayoutListener(this));
        calendar.setOnCalendarStateChangedListener(new CalendarLayoutListener(this));
        // The second argument, 0 to 4, tells the shared CalendarClickListener which of the five
        // click targets fired.
        lastButton.setOnClickListener(new CalendarClickListener(this, 0));
        nextButton.setOnClickListener(new CalendarClickListener(this, 1));
        dateText.setOnClickListener(new CalendarClickListener(this, 2));

        rootView.findViewById(R.id.llCalendarOpen).setOnClickListener(new CalendarClickListener(this, 3));
        goTodayButton.setOnClickListener(new CalendarClickListener(this, 4));
        // throttleFirst passes only the first click in each one-second window to ObserverSlot;
        // further taps inside that window are dropped.
        RxView.clicks(mIvExhibitionAdd)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new ObserverSlot(this, 0));

        loadFailLayout.setLoadRefresh(new CalendarLayoutListener(this));
    }

    /**
     * A null callback is accepted; each forwarding method below checks for null before calling it.
     */
    public void setOnCalenDarCallback(OnCalenDarCallback callback) {
        this.callback = callback;
    }

    public void updateCalemdarDay(String date) {
        if (dateText != null) {
            dateText.setText(date);
        }
    }

    /**
     * After this, adapter item events no longer reach the host, because callback is null.
     */
    public void destroy() {
        if (adapter != null) {
            adapter.destroy();
        }
        if (callback != null) {
            callback = null;
        }
    }

    /**
     * Reports the date range of the page the calendar currently shows. The first bound is element
     * 0, and the second comes from CommonUtils.getFromEnd(1, localDates). Nothing happens if the
     * page list or the callback is null.
     */
    public void getDataRang() {
        List<LocalDate> localDates = calendar.getCurrPagerDateList();
        if (localDates != null && callback != null) {
            LogUtils.i(TAG, "getDataRang--" + localDates.toString());
            callback.onTimeRang(localDates.get(0), (LocalDate) CommonUtils.getFromEnd(1, localDates));
        }
    }

    /**
     * Days with a positive count get a status from DateTimeUtils.getState for their date, and
     * other days get 0. Each entry is handed to the painter under the LocalDate parsed from its
     * date string. notifyCalendar redraws even when the list is empty.
     */
    public void setCalendarList(List<CalendarInfo> list) {
        LogUtils.i(TAG, "setCalendarList--" + list.toString());
        if (!list.isEmpty()) {
            for (CalendarInfo info : list) {
                if (info.getNum() > 0) {
                    info.setStatus(DateTimeUtils.getState(DateTimeUtils.toDate(info.getDate())));
                } else {
                    info.setStatus(0);
                }
                painter.setDayInfo(new LocalDate(info.getDate()), info);
            }
        }
        calendar.notifyCalendar();
    }

    /**
     * LocalDate.toString gives the ISO yyyy-MM-dd form that is passed to the calendar.
     */
    public void setInitDate(LocalDate currentDate) {
        this.mCurrentDate = currentDate;
        calendar.setInitializeDate(currentDate.toString());
    }

    /**
     * Shows the failure view, hides the list and collapses to week view; setTotalNum reverses the
     * two visibility changes.
     */
    public void setNoNetWork() {
        if (loadFailLayout != null) {
            loadFailLayout.setVisibility(VISIBLE);
        }
        if (refreshLayout != null) {
            refreshLayout.setVisibility(GONE);
        }
        if (calendar != null) {
            calendar.toWeek();
        }
    }

    /**
     * Called by the adapter when an item's join action is used; it only forwards when a callback
     * is set.
     */
    @Override
    public void joinClass(Classroom item) {
        LogUtils.i(TAG, "===joinClass===" + ("item:" + item.toString()));
        if (callback != null) {
            callback.joinClass(item);
        }
    }

    /**
     * Appends after the existing rows, unlike refreshData, which replaces them.
     */
    public void loadListNextData(List<Classroom> list) {
        adapter.addData(list);
    }

    /**
     * Only the classroom's id is passed on.
     */
    @Override
    public void lookPlayback(Classroom item) {
        if (callback != null) {
            callback.getPlayback(item.getId());
        }
    }

    /**
     * Writes the title as day/month, unpadded, then three spaces and the weekday name. Joda
     * numbers weekdays 1 for Monday through 7 for Sunday, so 7 is mapped to 0 to fit the
     * Sunday-first weekNames. For example, a Wednesday gives 3 and weekNames[3].
     */
    @SuppressLint("SetTextI18n")
    public void refreshTitleDate(LocalDate localDate) {
        if (localDate == null) {
            return;
        }
        int dayOfWeek = localDate.getDayOfWeek();
        if (dayOfWeek == 7) {
            dayOfWeek = 0;
        }
        try {
            String titme = localDate.getDayOfMonth() + "/" + localDate.getMonthOfYear() + "   " + weekNames[dayOfWeek];
            titleText.setText(titme);
        } catch (Exception e) {
            LogUtils.e(TAG, "date error localdate" + localDate + "e=" + e);
        }
    }

    /**
     * finishRefresh runs even when no callback fires, so the pull-to-refresh indicator is always
     * stopped.
     */
    public void refreshFirst() {
        if (callback != null && startDate != null) {
            callback.startRefresh(startDate);
        }
        refreshLayout.finishRefresh();
    }

    public void setShow(boolean isShow) {
        isShown = isShow;
        if (isShow) {
            refreshFirst();
        }
    }

    /**
     * Also brings the list back and hides the failure view, undoing setNoNetWork. A num above 1
     * uses the plural string. For example, 3 picks acc_total_num_s, while 0 or 1 picks
     * acc_total_num.
     */
    @SuppressLint("SetTextI18n")
    public void setTotalNum(int num) {
        TextView textView = totalNumText;
        if (loadFailLayout != null) {
            loadFailLayout.setVisibility(GONE);
        }
        if (refreshLayout != null) {
            refreshLayout.setVisibility(VISIBLE);
        }
        if (num > 1) {
            textView.setText(getContext().getString(R.string.acc_total_num_s, num));
        } else {
            textView.setText(getContext().getString(R.string.acc_total_num, num));
        }
    }

    /**
     * Chooses the adapter's built-in empty-state image; the overload below gives it an image URL
     * instead.
     */
    public void setEmpLogo(boolean isUsedDefaultImg) {
        adapter.setUsingDefaultEmptyImage(isUsedDefaultImg);
    }

    public void setEmpLogo(String logoUrl) {
        adapter.setEmptylogoUrl(logoUrl);
    }

    /**
     * A null or empty list shows the adapter's empty state instead of rows. Otherwise the data is
     * first cleared with null and then replaced with the new list.
     */
    public void refreshData(List<Classroom> classroomList) {
        LogUtils.i(TAG, ("加载下一页---list=" + classroomList));
        if (classroomList == null) {
            adapter.setEmpty();
        } else {
            if (classroomList.isEmpty()) {
                adapter.setEmpty();
            } else {

                adapter.setNewData(null);
                adapter.setNewData(classroomList);
            }
        }
    }

    public void showAddBtn(boolean isShow) {
        if (isShow) {
            mIvExhibitionAdd.setVisibility(VISIBLE);
        } else {
            mIvExhibitionAdd.setVisibility(GONE);
        }
    }

    /**
     * A null classroom is ignored. Otherwise only its id goes to the host, which is expected to
     * fetch the details.
     */
    @Override
    public void showClassDetails(Classroom classroom) {
        if (callback != null) {
            if (classroom != null) {
                callback.getClassDetails(classroom.getId());
            }
        }
    }

    /**
     * context is cast to Activity, so any other Context type throws ClassCastException. The class
     * state is 1 before the ready window opens, 3 after the real end time, and 2 otherwise. For
     * example, with startTime 1000, readyTime 100, realEndTime 2000 and currentTime 950, 950 is
     * not below 900 and not above 2000, which gives 2. The permission's billing list holds only
     * this class's billing mode. classInfoName is set only when both the class info and its name
     * are non-null.
     */
    public static void showClassDetails(Context context, ClassDetails item, @Nullable OTActionBean otAction) {
        AllPermissionEntity entity = new AllPermissionEntity();
        entity.setId(item.getId());
        entity.setTitle(item.getTitle());
        entity.setStartTime(item.getStartTime());
        entity.setWebsite(ConstantUtils.website);
        entity.setTeacherName(item.getTeacher());
        entity.setReadyTime(item.getReadyTime());
        entity.setExtraTime(item.getExtraTime());
        entity.setEditor(item.getEditor());
        entity.setDelete(item.getDelete());
        entity.setInvite(item.getInvite());
        entity.setPackageCode(item.getPackageCode());
        entity.setMaxCount(item.getMaxCount());
        entity.setJoinUrl(item.getJoinUrl());
        entity.setClassroomNum(item.getClassroomNum());

        entity.setRealStartTime(item.getRealStartTime());
        entity.setRealEndTime(item.getRealEndTime());
        entity.setCreator(item.getCreator());
        if (item.getCurrentTime() < item.getStartTime() - item.getReadyTime()){
            entity.setClassState(1);
        }else if(item.getCurrentTime() > item.getRealEndTime()){
            entity.setClassState(3);
        }else{
            entity.setClassState(2);
        }
        entity.setDuration(item.getDuration());
        entity.setTeaEvaluation(item.getTeaEvaluation());
        entity.setAssistantName(item.getAssistantName());
        entity.setStudentNames(item.getStudentNames());
        entity.setShowUserList(item.getShowUserList());

        SchoolStatusEntity school = new SchoolStatusEntity();
        school.setOrgName(item.getOrgName());
        entity.setSchool(school);

        CurrentClassSettingEntity setting = new CurrentClassSettingEntity();
        setting.setResolutionType(item.getResolutionType());
        setting.setDuration(item.getDuration());
        setting.setMusic(item.getMusic());
        setting.setScene(item.getScene());
        setting.setNoLimit(item.getNoLimit());
        setting.setTitle(item.getTitle());
        setting.setScreen(item.getScreen());
        setting.setBillingMode(item.getBillingMode());
        entity.setSetting(setting);

        CurrentUserPermissionEntity permission = new CurrentUserPermissionEntity();
        permission.setShowBillingMode(item.getShowBillingMode());
        permission.setBillingModeList(Collections.singletonList(item.getBillingMode()));
        entity.setPermission(permission);

        entity.setIntegralUrl(item.getIntegralUrl());
        entity.setReportUrl(item.getReportUrl());
        entity.setIntegralStatus(item.getIntegralStatus());
        entity.setReportStatus(item.getReportStatus());

        entity.setStatisticStatus(item.getLessonHoursStatistics());
        entity.setStatisticUrl(item.getLessonHoursUrl());

        entity.setLessonPreviewResourceEnable(item.getLessonPreviewResourceEnable());
        entity.setLessonShowExtraTime(item.getLessonShowExtraTime());
        entity.setLessonReviewResourceEnable(item.getLessonReviewResourceEnable());

        if(item.getClassInfo()!=null && item.getClassInfo().getName()!=null){
            entity.setClassInfoName(item.getClassInfo().getName());
        }

        ClassRoomInfoUtils.startCreateRoomActivity((Activity) context, entity, 4, otAction);
    }

    /**
     * A null URL is dropped, as is any call made while no callback is set.
     */
    @Override
    public void lookClassMoreInfInCloud(String resurl) {
        LogUtils.i(TAG, "lookClassMoreInfInCloud is " + resurl);
        if (callback != null && resurl != null) {
            callback.jumpMoreClassInfoInCloud(resurl);
        }
    }
}
