/*
 * Shows a list of classrooms, or a single empty-state row, and keeps each row's join, playback and
 * status controls in step with a per-classroom clock. A 5000 ms RxTimer is started by the
 * constructor, setNewData and addData whenever none is running. refreshClassroomTimes advances the
 * clock of each unfinished classroom by 5000 and sends an "update_time" payload to rows between
 * firstVisiblePosition and lastVisiblePosition, then cancels the timer once no classroom is
 * unfinished. The payload path in onBindViewHolder reruns only updateItemState, while a full bind
 * goes through convert. destroy drops the listener, the context and the timer.
 */
package app.cylania.account.usercenter.ui.view.adapter;

import android.annotation.SuppressLint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.cylania.R;
import app.cylania.utils.AndroidApiAdapter;
import app.cylania.utils.ImageUtils;
import app.cylania.utils.LogUtils;
import app.cylania.utils.UIUtils;
import app.cylania.videoclass.module.Classroom;
import app.cylania.videoclass.view.timer.RxTimer;
import app.cylania.videoclass.view.timer.TimeUtils;
import app.cylania.widget.RoundBackgroundColorSpan;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import unnamed.CallbackDispatcher;
import unnamed.ClassroomClickListener;
import unnamed.ExhibitionScrollListener;
import unnamed.LogMessageBuilder;
import unnamed.ReportUtils;
import unnamed.RequestActionHandler;

/**
 * 课程列表 Adapter
 */
public class ExhibtionItemAdapter extends BaseMultiItemQuickAdapter<Classroom, BaseViewHolder> {

    /**
     * This is the inclusive range of positions that get timed refreshes and payload state updates;
     * both bounds start at 0, so only position 0 qualifies until they change.
     */
    public int firstVisiblePosition = 0;
    public int lastVisiblePosition = 0;
    public IScheduleListener scheduleListener;
    public RxTimer refreshTimer;
    /**
     * When this is null or empty, no logo is loaded; usingDefaultEmptyImage takes precedence over
     * it in convert.
     */
    public String emptyLogoUrl = "";
    public boolean usingDefaultEmptyImage = false;

    public ExhibtionItemAdapter(List<Classroom> list, IScheduleListener scheduleListener) {
        super(list);
        // 1：课程数据项
        addItemType(1, R.layout.acc_item_classroom_exhibition);
        // 0：空数据项
        addItemType(0, R.layout.acc_item_empty_layout);
        // The timer starts even for an initial empty list; in that case the first
        // refreshClassroomTimes pass finds nothing unfinished and cancels it.
        ensureTimer();
        this.scheduleListener = scheduleListener;
    }


    /**
     * 确保课程时间刷新定时器正在运行
     * 当数据集合设置或添加时调用，以启动定时器
     */
    public final void ensureTimer() {
        // The null check keeps repeated calls from stacking timers; refreshClassroomTimes and
        // destroy set the field back to null, which lets a later setNewData or addData start a
        // fresh one.
        if (refreshTimer == null) {
            refreshTimer = new RxTimer();
            // The 5000 ms period matches the 5000 that refreshClassroomTimes adds to each
            // unfinished classroom's current time.
            refreshTimer.interval(5000, TimeUnit.MILLISECONDS, new CallbackDispatcher(this, 19));
        }
    }

    /**
     * 添加数据集合，并确保定时器正在运行
     *
     * @param collection 课程信息集合
     */
    @Override
    public void addData(@NonNull Collection<? extends Classroom> collection) {
        super.addData(collection);
        ensureTimer();
    }

    @Override
    public void bindToRecyclerView(RecyclerView recyclerView) {
        // The scroll listener is attached before the base class binds the adapter to the view.
        recyclerView.addOnScrollListener(new ExhibitionScrollListener(this));
        super.bindToRecyclerView(recyclerView);
    }

    /**
     * 释放监听和上下文，并取消刷新定时器
     */
    public void destroy() {
        if (scheduleListener != null) {
            scheduleListener = null;
        }
        // mContext is the base adapter's context, which convert reads for strings and colors.
        if (mContext != null) {
            mContext = null;
        }
        if (refreshTimer != null) {
            // Cancelling stops further ticks; nulling the field lets ensureTimer create a new
            // timer if data is set again.
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }


    /**
     * 更新子项的状态
     * @param helper      子项的 ViewHolder
     * @param mClassroomInfo      课程信息对象
     * @param position    子项的位置
     */
    public final void updateItemState(BaseViewHolder helper, Classroom mClassroomInfo, int position) {
        // 获取子项中的 View 控件
        View joinBtn = helper.getView(R.id.clsJoinBtn);
        TextView joinTitle = helper.getView(R.id.clsJoinTitle);
        TextView joinMsg = helper.getView(R.id.clsJoinMsg);
        ImageView classRoomPlayback = helper.getView(R.id.clsRoomPlayback);
        View classRoomMore = helper.getView(R.id.clsRoomMoreInfo);
        View classRoomState = helper.getView(R.id.clsRoomState);
        TextView classRoomDuration = helper.getView(R.id.clsRoomDuration);
        // This has the same id as joinBtn, so it is the same view; its alpha is dimmed to 0.5 only
        // in the not-yet-open case.
        View arriveRoomBtn = helper.getView(R.id.clsJoinBtn);
        // Alpha and visibility are reset first because row views are reused; each branch below
        // turns on only what it needs.
        arriveRoomBtn.setAlpha(1f);
        // 获取统计按钮
        TextView statisticsButton = helper.getView(R.id.statisticsState);
        // 隐藏各个控件
        classRoomState.setVisibility(View.GONE);
        // 隐藏加入直接，加入提醒
        joinBtn.setVisibility(View.GONE);
        // 隐藏回放
        classRoomPlayback.setVisibility(View.GONE);
        // 隐藏更多
        classRoomMore.setVisibility(View.GONE);
        // 隐藏统计
        statisticsButton.setVisibility(View.GONE);
        // 设置时长
        classRoomDuration.setText(TimeUtils.formatTimeHour(mClassroomInfo.getDuration()));
        // 根据课程状态设置子项状态
        LogUtils.i("ExhibtionItemAdapter", "updateItemState====" + mClassroomInfo + ", position: " + position);
        // Branch order matters. Record status 5 wins over any time check; otherwise current time
        // is compared with startTime minus readyTime, then realEndTime, then startTime. For a
        // start of 10:00 and a readyTime of 15 minutes, 9:40 is not yet open, 9:50 counts down 10
        // minutes, and 10:05 is in progress until realEndTime passes.
        if (mClassroomInfo.getRecordStatus() == 5) {
            // 等待转码
            classRoomPlayback.setImageDrawable(AndroidApiAdapter.getDrawable(R.drawable.item_player_waiting_record));
            classRoomPlayback.setVisibility(View.VISIBLE);
        } else {
            joinTitle.setMaxLines(1);
            if (mClassroomInfo.getCurrentTime() < (mClassroomInfo.getStartTime() - mClassroomInfo.getReadyTime())) {
                //未到允许进入课堂的时间，课程还未开始
                joinTitle.setText(AndroidApiAdapter.getString(R.string.cls_item_room_no_start));
                arriveRoomBtn.setAlpha(0.5f);
                joinMsg.setVisibility(View.VISIBLE);
                // requireNonNull throws if no locale is returned; only the language code is
                // compared, so every Chinese region takes this path.
                if (Objects.requireNonNull(AndroidApiAdapter.getLocale()).getLanguage().equals("zh")) {
                    joinMsg.setTextSize(10);
                    joinMsg.setText(TimeUtils.timeHMChinese(mClassroomInfo.getStartTime() - mClassroomInfo.getReadyTime()) + AndroidApiAdapter.getString(R.string.exhibtion_item_can_enter));
                } else {
                    // The base size is 9 sp; the span below enlarges the leading part to 10 sp
                    // converted to pixels.
                    joinMsg.setTextSize(9);
                    String begin = AndroidApiAdapter.getString(R.string.exhibtion_item_open_at) + TimeUtils.timeHMChinese(mClassroomInfo.getStartTime() - mClassroomInfo.getReadyTime());
                    SpannableString string = new SpannableString(begin);
                    AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(UIUtils.sp2px(mContext, 10f));
                    // The span runs from index 0 through the first 'n' in begin; with no 'n',
                    // indexOf gives -1, the end is 0 and the span covers nothing.
                    string.setSpan(absoluteSizeSpan, 0, begin.indexOf("n") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    joinMsg.setText(string);
                    joinMsg.setMovementMethod(LinkMovementMethod.getInstance());
                }
                joinBtn.setVisibility(View.VISIBLE);
            } else if (mClassroomInfo.getCurrentTime() > (mClassroomInfo.getRealEndTime())) {
                // 课程结束
                //如果后台还没录制完毕，显示生成录像中等状态
                if (mClassroomInfo.getRecordStatus() != 0) {
                    //录像默认状态 0，隐藏回放视图
                    int status = mClassroomInfo.getRecordStatus();
                    // Statuses 1 to 4 pick a drawable; any other nonzero value shows the playback
                    // view with whatever drawable it already held.
                    switch (status) {
                        case 1: //录像中 1
                            classRoomPlayback.setImageDrawable(AndroidApiAdapter.getDrawable(R.drawable.item_player_recording));
                            break;
                        case 2: //录像转码中 2
                            classRoomPlayback.setImageDrawable(AndroidApiAdapter.getDrawable(R.drawable.item_generate_recording));
                            break;
                        case 3://录像失败 3
                            classRoomPlayback.setImageDrawable(AndroidApiAdapter.getDrawable(R.drawable.item_failure_recording));
                            break;
                        case 4://录像生成失败 ,4
                            classRoomPlayback.setImageDrawable(AndroidApiAdapter.getDrawable(R.drawable.item_fail_recording));
                            break;
                    }
                    classRoomPlayback.setVisibility(View.VISIBLE);
                }
                // classRoomMore was set to GONE above and is never shown in this method, so the
                // state label appears exactly when no playback icon is shown, that is, when record
                // status is 0.
                if (classRoomMore.getVisibility() == View.GONE && classRoomPlayback.getVisibility() == View.GONE) {
                    classRoomState.setVisibility(View.VISIBLE);
                }
                // Statistics show only for a classroom that is not a reduced lesson and has
                // lesson-hour statistics turned on.
                statisticsButton.setVisibility(mClassroomInfo.isReduceLesson() || !mClassroomInfo.isLessonHoursStatistics() ? View.GONE : View.VISIBLE);
            } else if (mClassroomInfo.getCurrentTime() < (mClassroomInfo.getStartTime())) {
                //未到上课时间
                joinTitle.setText(AndroidApiAdapter.getString(R.string.reservation_item_goto_class));
                // This is always positive, because this branch requires current time before
                // startTime.
                long distance = mClassroomInfo.getStartTime() - mClassroomInfo.getCurrentTime();
                LogUtils.i("ExhibtionItemAdapter", ReportUtils.concatLong(distance ,"distance="));
                joinMsg.setText(AndroidApiAdapter.getString(R.string.acc_from_class) + TimeUtils.formatTimeHour(distance));
                joinBtn.setVisibility(View.VISIBLE);
                joinMsg.setVisibility(View.VISIBLE);
                joinTitle.setAlpha(1.0f);
            } else {
                // Reached when startTime <= current time <= realEndTime.
                joinTitle.setText(AndroidApiAdapter.getString(R.string.reservation_item_state_going));
                joinBtn.setVisibility(View.VISIBLE);
                joinTitle.setAlpha(1.0f);
                joinMsg.setVisibility(View.GONE);
            }
        }
        // 设置点击事件监听器
        //加入课堂
        joinBtn.setOnClickListener(new ClassroomClickListener(this, mClassroomInfo, 0));
        //播放
        classRoomPlayback.setOnClickListener(new ClassroomClickListener(this, mClassroomInfo, 1));
        //更多信息
        classRoomMore.setOnClickListener(new ClassroomClickListener(this, mClassroomInfo, 2));
    }



    /**
     * 刷新未结束课程的当前时间
     * 定时器刷新时调用，并刷新可见范围内的课程
     * @param adapter ExhibtionItemAdapter对象
     */
    public static void refreshClassroomTimes(ExhibtionItemAdapter adapter) {
        // isAllEnd stays true when the list is empty or every classroom is past its end, which
        // cancels the timer below.
        boolean isAllEnd = true; // 假设所有课程都已结束
        if (!adapter.mData.isEmpty()) {
            for (int i = 0; i < adapter.mData.size(); i++) {
                Classroom classroom = adapter.mData.get(i);
                long nowTime = classroom.getCurrentTime();
                long start = classroom.getStartTime();
                long end = start + classroom.getDuration();
                // A classroom stays active while current time <= startTime + duration + extraTime;
                // for a start of 1,000,000, a duration of 3,600,000 and an extra of 600,000, it
                // keeps ticking until current time passes 5,200,000.
                if (nowTime <= end + classroom.getExtraTime()) {
                    // Each classroom's own clock advances by one 5000 step rather than being read
                    // from the device clock.
                    classroom.setCurrentTime(classroom.getCurrentTime() + 5000);
                    // 检查是否在可见范围内
                    if (i >= adapter.firstVisiblePosition && i <= adapter.lastVisiblePosition) {
                        // The payload makes onBindViewHolder skip the full rebind and rerun only
                        // updateItemState; rows outside the visible range keep their advanced time
                        // and show it on their next bind.
                        adapter.notifyItemChanged(i,"update_time");
                    }
                    isAllEnd = false; // 还有未结束的课程
                }
            }
        }
        // 如果所有课程都已结束，取消定时器
        if (isAllEnd) {
            LogUtils.i("ExhibtionItemAdapter", LogMessageBuilder.concatBoolean("刷新--isAllEnd=",isAllEnd));
            // Nulling the field lets ensureTimer start a new timer when data is later set or
            // added.
            if (adapter.refreshTimer != null) {
                adapter.refreshTimer.cancel();
                adapter.refreshTimer = null;
            }
        }
    }


    /**
     * 设置显示的课程信息集合
     *
     * @param data 课程信息集合
     */
    @Override
    public void setNewData(@Nullable List<Classroom> data) {
        super.setNewData(data);
        // Replacing the data restarts the timer if an earlier pass cancelled it after every
        // classroom ended.
        ensureTimer();
    }


    /**
     * 显示空视图
     *
     */
    public void setEmpty() {
        // The data is replaced with a single Classroom built from 0, and setNewData is used so the
        // timer is ensured as well.
        Classroom classroom = new Classroom(0);
        List<Classroom> data = new ArrayList<>();
        data.clear();
        data.add(classroom);
        setNewData(data);
    }

    /**
     * @param using true 默认空图片  false 网络图片
     */
    public void setUsingDefaultEmptyImage(boolean using) {
        usingDefaultEmptyImage = using;
    }

    @Override
    @SuppressLint("CheckResult")
    public void convert(BaseViewHolder helper, Classroom item) {
        switch (helper.getItemViewType()) {
            case 0:
                ImageView emptyImageView = helper.getView(R.id.no_class_list_logo);
                TextView emptyTextView = helper.getView(R.id.no_class_list_text);
                // The default image takes precedence over emptyLogoUrl; with neither set, the
                // image view keeps whatever drawable it had.
                if (usingDefaultEmptyImage) {
                    if (emptyImageView != null) {
                        emptyImageView.setImageResource(R.drawable.ic_common_empty);
                    }
                } else if (emptyLogoUrl != null && !emptyLogoUrl.isEmpty()) {
                    if (emptyImageView != null) {
                        ImageUtils.loadImage(emptyImageView, emptyLogoUrl,new RequestActionHandler(13));
                    }
                }
                if (emptyTextView != null) {
                    emptyTextView.setText(AndroidApiAdapter.getString(R.string.acc_no_class));
                }
                break;
            case 1:
                LogUtils.i("ExhibtionItemAdapter", "convert---" + item.toString());
                // 获取子项中的 TextView 控件
                TextView startTime = helper.getView(R.id.clsStartTime);
                TextView title = helper.getView(R.id.clsRoomName);
                TextView teachName = helper.getView(R.id.clsTeachName);
                TextView schoolName = helper.getView(R.id.clsSchoolName);
                // 设置开始时间文本
                startTime.setText(TimeUtils.timeHMChinese(item.getStartTime()));
                // 设置课堂名称文本
                String titleString = item.getTitle();
                String noAttendanceString = mContext.getString(R.string.no_attendance);

                boolean attendance = item.isAttendance();
                // The title comes first; for an absent student, a tab and a badge follow, with 12
                // dip text and a rounded two-colour background.
                SpannableStringBuilder builder = new SpannableStringBuilder();
                //课堂名称
                builder.append(titleString == null ? "" : titleString);
                //出勤状态
                if (!attendance) {
                    if (noAttendanceString == null) {
                        noAttendanceString = "";
                    }
                    SpannableString attendaceSpannable = new SpannableString(noAttendanceString);
                    AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(12, true);
                    attendaceSpannable.setSpan(sizeSpan, 0, noAttendanceString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    RoundBackgroundColorSpan roundSpan = new RoundBackgroundColorSpan(
                            mContext.getColor(R.color.color_1AFF902D),
                            mContext.getColor(R.color.color_FFFF902D));
                    attendaceSpannable.setSpan(roundSpan, 0, noAttendanceString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    builder.append("\t");
                    builder.append(attendaceSpannable);
                }
                title.setText(builder);
                // 设置教师姓名文本
                teachName.setText(AndroidApiAdapter.getString(R.string.cls_item_teach_name, item.getTeacher()));
                // 设置学校名称文本
                schoolName.setText(AndroidApiAdapter.getString(R.string.cls_item_school_name, item.getOrgName()));
                // 更新子项状态
                updateItemState(helper, item, helper.getAdapterPosition());
                // 设置子项点击事件监听器
                helper.itemView.setOnClickListener(new ClassroomClickListener(this, item, 3));
                break;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        // With no payload, both view types get a full bind, and for type 1 updateItemState then
        // runs again if the position is visible. That visible-only call is the whole handling of
        // the "update_time" payload. A type-0 row with a payload is left as it is.
        switch (holder.getItemViewType()) {
            case 0:
                if (payloads.isEmpty()) {
                    onBindViewHolder(holder, position);
                }
                break;
            case 1:
                if (payloads.isEmpty()) {
                    onBindViewHolder(holder, position);
                }
                if (position >= firstVisiblePosition && position <= lastVisiblePosition) {
                    // mData is indexed directly by the bound position.
                    Classroom item = mData.get(position);
                    updateItemState(holder, item, position);
                }
                break;
        }

    }

    /**
     * 设置空视图的logo
     *
     */
    public void setEmptylogoUrl(String logoUrl) {
        // A null logoUrl is accepted; convert treats it like an empty address.
        emptyLogoUrl = logoUrl;
    }

    /**
     * No method in this class calls these directly; the instance is only held in scheduleListener.
     */
    public interface IScheduleListener {
        void lookPlayback(Classroom item);

        void lookClassMoreInfInCloud(String classId);

        void joinClass(Classroom item);

        void showClassDetails(Classroom item);
    }

    /**
     * 获取 ScheduleListener
     *
     * @return ScheduleListener 对象
     */
    public IScheduleListener unBindScheduleListener() {
        // Returns the listener without clearing it; it is null after destroy.
        return scheduleListener;
    }
}
