/*
 * A classroom title bar that inflates its own layout, skins it from the current theme and relays
 * clicks to an OnTitleResultCallback. Network, settings, feedback, mode and course-name taps are
 * forwarded, apart from two cases: in open-screen mode a course-name tap copies course info to the
 * clipboard, and sync taps go through an enable flag plus the sync icon's selected state. Position
 * changes of the battery area and vertical moves of the bar are also reported to the callback.
 * removeTitle moves the title container into a separate vertical container with a divider,
 * returned by getBottomTopView, and addTitle mounts a replacement title view back into this
 * layout. The event-bus subscription made at construction and the record timer stay live until
 * release is called.
 */
package app.cylania.videoclass.view.title;

import ai.velmerel.sdk.utils.ExceptionUtils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.cylania.ConstantUtils;
import app.cylania.R;
import app.cylania.base.eventbus.RxBus;
import app.cylania.course.entry.ClassConfigManager;
import app.cylania.course.entry.theme.TitleWidgetTheme;
import app.cylania.utils.AndroidApiAdapter;
import app.cylania.utils.ClipBoardUtils;
import app.cylania.utils.LanguageUtil;
import app.cylania.utils.LogUtils;
import app.cylania.utils.NewSpUtils;
import app.cylania.utils.PhoneDataManager;
import app.cylania.utils.ToastUtils;
import app.cylania.utils.UIUtils;
import app.cylania.videoclass.control.classdata.CalculateCourseUtils;
import app.cylania.videoclass.module.UpdateTeacherInfoEvent;
import app.cylania.videoclass.view.NetStateLayout;
import app.cylania.videoclass.view.RecordLinearLayout;
import app.cylania.videoclass.view.timer.RxTimer;
import app.cylania.widget.dialog.common.TitleCourseDialog;

import io.reactivex.rxjava3.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.concurrent.TimeUnit;

import unnamed.RecordLeftChangeTask;
import unnamed.ArgDispatchRunnable;
import unnamed.TeacherInfoEventConsumer;
import unnamed.MinuteTask;

public class TitleLayout extends LinearLayout implements View.OnClickListener {
    private static final String TAG = "TitleLayout";

    /**
     * Milliseconds (30 seconds) between a sync click and the run of mSyncResetRunnable posted on
     * this view.
     */
    public static final long SYNC_RESET_DELAY = 30000;

    /**
     * Created in the constructor, so every instance listens for UpdateTeacherInfoEvent until
     * release disposes it.
     */
    public final Disposable mSubscription;
    public final ViewGroup  mRootView;
    public final Context    mContext;

    public final RelativeLayout mPowerLayout;
    /**
     * Last seen position of mPowerLayout. Starting at 0,0 means the first measure with the battery
     * area anywhere else triggers changeSize.
     */
    public       float          mPowerLayoutX = 0F;
    public       float          mPowerLayoutY = 0F;

    public       boolean mIsMultiCourse     = false;
    public       boolean mIsOpenScreen      = false;
    public final TextView mTvUnderDiscussionPrompt;
    /**
     * Read by the sync click to choose which toast to show, and re-applied by enableSync.
     */
    public       boolean  mIsUnderDiscussion = false;

    public final NetStateLayout mNetStateLayout;
    public final LinearLayout   mLlTitleNetState;
    public final TextView       mTvTitleCourseName;
    public final TextView       mTvTitleCourseTime;
    public       TextView       mTvTitleTimeNote;
    public final ProgressBar    mPowerProgress;
    public final ImageView      mIvPowerProgressCharging;
    public       ImageView      mIvTitleSetting;
    public final ImageView      mIvFeedback;
    public final ImageView      mIvSync;
    public final ImageView      mIvTitleCourseArrow;
    public final ImageView      mIvTitleMode;
    public       View           mViewLineMode;
    public final ImageView      mIvTitleModeInfo;
    public final TextView       mTvRecording;
    /**
     * Created lazily by removeTitle; it stays null until then.
     */
    public       LinearLayout   mLlBottomTop;

    public View               mLineView;
    public LinearLayout       mLlTitleContainer;
    public LinearLayout.LayoutParams mLineParams;
    public LinearLayout.LayoutParams mLlBottomTopParams;

    public RxTimer                 mRecordTimer;
    /**
     * 录制/直播状态提示
     */
    public RecordLinearLayout      mllRecordState;
    public LinearLayout            mllMode;
    /**
     * Integer-truncated Y from the last setY that changed it, so sub-pixel moves within the same
     * whole pixel do not notify the callback.
     */
    public int                     mLastY             = 0;
    public OnTitleResultCallback   mCallback;
    /**
     * Set to true when a sync click is accepted.
     */
    public boolean                 mIsSyncing         = false;
    /**
     * 进入教室的同步过程是否已完成
     */
    public boolean                 mIsSyncEnabled     = false;
    /**
     * Posted with SYNC_RESET_DELAY each time a sync click is accepted.
     */
    public final MinuteTask mSyncResetRunnable;

    public TitleLayout(Context context) {
        this(context, null);
    }

    public TitleLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mSubscription = RxBus.toObservable(UpdateTeacherInfoEvent.class).subscribe(new TeacherInfoEventConsumer(this, 2));
        mSyncResetRunnable = new MinuteTask(this, 26);
        // The theme is read before inflation; every themed color and icon below comes from this
        // one object.
        TitleWidgetTheme titleWidgetTheme = ClassConfigManager.themeInfo.getClassWidgetTheme().getTitleWidgetTheme();
        mContext = context;
        mRootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.vclass_view_title_layout, this, true);
        mLlTitleContainer = mRootView.findViewById(R.id.llTitleContainer);
        // A non-empty classroom background means a skin is active, so the container keeps the
        // background from its layout.
        if (TextUtils.isEmpty(ClassConfigManager.themeInfo.getClassroomBg())) {
            mLlTitleContainer.setBackgroundColor(AndroidApiAdapter.getColor(R.color.color_212121));
        }// 不换肤时，设置默认背景色
        mPowerLayout = mRootView.findViewById(R.id.rlPowerLayout);
        mTvUnderDiscussionPrompt = mRootView.findViewById(R.id.tvUnderDiscussionPrompt);
        mNetStateLayout = mRootView.findViewById(R.id.nslTitleNetState);
        mLlTitleNetState = mRootView.findViewById(R.id.llTitleNetState);
        mTvTitleCourseName = mRootView.findViewById(R.id.tvTitleCourseName);
        mIvTitleCourseArrow = mRootView.findViewById(R.id.ivTitleCourseArrow);
        mTvTitleCourseTime = mRootView.findViewById(R.id.tvTitleCourseTime);
        mTvTitleTimeNote = mRootView.findViewById(R.id.tvTitleTimeNote);
        mPowerProgress = mRootView.findViewById(R.id.power_progress);
        mIvPowerProgressCharging = mRootView.findViewById(R.id.power_progress_charging);
        mIvFeedback = mRootView.findViewById(R.id.ivFeedback);
        mIvTitleSetting = mRootView.findViewById(R.id.ivTitleSetting);
        // Forced visible regardless of the layout's default, since isOpenScreen later adjusts this
        // icon's end margin.
        mIvTitleSetting.setVisibility(VISIBLE);
        mllRecordState = mRootView.findViewById(R.id.llRecordState);
        mTvRecording = mRootView.findViewById(R.id.tvRecording);
        mIvTitleMode = mRootView.findViewById(R.id.ivTitleMode);
        mViewLineMode = mRootView.findViewById(R.id.viewLineMode);
        mIvTitleModeInfo = mRootView.findViewById(R.id.ivTitleModeInfo);
        mllMode = mRootView.findViewById(R.id.llMode);
        mIvSync = mRootView.findViewById(R.id.ivSync);

        mTvTitleCourseName.setTextColor(titleWidgetTheme.getTextColor());//修改名字显示的颜色
        mTvRecording.setTextColor(titleWidgetTheme.getTextColor());//修改录制文字的颜色
        mIvTitleSetting.setImageResource(titleWidgetTheme.getSettingIcon());
        mIvFeedback.setImageResource(titleWidgetTheme.getFeedbackIcon());
        mIvSync.setImageResource(titleWidgetTheme.getRefreshIcon());

        mllRecordState.setOnLayoutLeftChangeCallback(new RecordLeftChangeTask(this));
        // The sync icon is shown only for non-teacher roles and when the session type is not 5;
        // setOpenScreen repeats this same rule.
        boolean isVisibility = !ConstantUtils.isTEACHER(ClassConfigManager.Companion.getRoleType()) && ClassConfigManager.Companion.getSessionType() != 5;
        mIvSync.setVisibility(isVisibility?VISIBLE:GONE);
        // The icon starts unselected, and onClick starts a sync only while it is selected, so a
        // click right after construction shows a toast instead.
        mIvSync.setSelected(false);
        mLlTitleNetState.setOnClickListener(this);
        mIvTitleSetting.setOnClickListener(this);
        mIvFeedback.setOnClickListener(this);
        mTvTitleCourseName.setOnClickListener(this);
        mIvTitleCourseArrow.setOnClickListener(this);
        mIvTitleMode.setOnClickListener(this);
        mllMode.setOnClickListener(this);
        mIvSync.setOnClickListener(this);
        // 480P sets the SD icon but hides it. Any resolution string other than these three leaves
        // the icon as the layout defines it.
        switch (ClassConfigManager.Companion.getResolutionType()) {
            case "RESOLUTION_480P":
                mIvTitleMode.setImageResource(R.drawable.title_room_mode_sd);
                mIvTitleMode.setVisibility(GONE);
                break;
            case "RESOLUTION_720P":
                mIvTitleMode.setImageResource(R.drawable.title_room_mode_hd);
                mIvTitleMode.setVisibility(VISIBLE);
                break;
            case "RESOLUTION_1080P":
                mIvTitleMode.setImageResource(R.drawable.title_room_mode_fhd);
                mIvTitleMode.setVisibility(VISIBLE);
                break;
        }
        //是否是低性能模式
        boolean isLowMode = NewSpUtils.getBoolean("is_lower_mode") || ConstantUtils.DEVICE_CHECK_GRADE_LOWER_MODE
                || ConstantUtils.DEVICE_CHECK_GRADE == 99;
        // Any one of the stored preference or the two device-check flags is enough to show the
        // low-performance icon instead of the standard one.
        mIvTitleModeInfo.setImageResource(isLowMode ? titleWidgetTheme.getLowPerformanceModeIcon() : titleWidgetTheme.getStandardIcon());
    }



    /**
     * Safe to call more than once: every view and params object is created only if null, and each
     * addView is guarded by a parent check, so nothing is added twice.
     */
    public void removeTitle() {
        // 移除标题栏
        if (mLlTitleContainer != null && mLlTitleContainer.getParent() != null) {
            ((ViewGroup) mLlTitleContainer.getParent()).removeView(mLlTitleContainer);
        }
        mllMode.setVisibility(View.GONE);
        LogUtils.i(TAG, "assemblyView");
        // getBottomTopView relies on this method having run first, because mLlBottomTop is created
        // only here.
        if (mLlBottomTop == null) {
            mLlBottomTop = new LinearLayout(mContext);
            mLlBottomTop.setOrientation(VERTICAL);
        }
        if (mLineView == null) {
            mLineView = new View(mContext);
        }
        if (mLineParams == null) {
            mLineParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, UIUtils.dp2px(mContext, 1.0F));
            mLineView.setLayoutParams(mLineParams);
            mLineView.setBackgroundColor(AndroidApiAdapter.getColor(R.color.color_2C2C2C));
        }
        if (mLlBottomTopParams == null) {
            mLlBottomTopParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            mLlBottomTop.setLayoutParams(mLlBottomTopParams);
        }

        LogUtils.i(TAG, "assemblyView mLlTitleContainer=" + mLlTitleContainer + "mLineView=" + mLineView);
// 添加标题容器到底部布局（如果尚未添加）
        if (mLlTitleContainer != null && mLlTitleContainer.getParent() == null) {
            // Index 0 keeps the title above the divider added below.
            mLlBottomTop.addView(mLlTitleContainer, 0);
            LogUtils.i(TAG, "assemblyView addview mLlTitleContainer");
        }

// 添加水平分隔线（如果尚未添加）
        if (mLineView.getParent() == null) {
            LogUtils.i(TAG, "assemblyView addView mLineView");
            // Passing these params to addView replaces the mLineParams set earlier, so the divider
            // ends up 1dp high and full width with a 6dp start margin.
            LayoutParams lineParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, UIUtils.dp2px(mContext, 1.0F));
            lineParams.setMarginStart(UIUtils.dp2px(mContext, 6.0F));
            mLlBottomTop.addView(mLineView, lineParams);
        }
    }

    /**
     * 添加标题容器
     */
    public void addTitle(View view) {
        // The view must be a ViewGroup, or the cast throws. Only its first child is taken, and all
        // its children are detached so that child can take a new parent.
        View newView = null;
        if (view != null) {
            ViewGroup viewGroup = (ViewGroup) view;
            newView = viewGroup.getChildAt(0);
            viewGroup.removeAllViews();
        }
        // A null view or an empty group adds nothing; only the mode area is made visible again.
        if (newView != null && newView.getParent() == null) {
            // The height comes from CalculateCourseUtils rather than the child's own params, so
            // the mounted title matches the computed title height.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, CalculateCourseUtils.Companion.getInstance().getMTitleLayoutHeight());
            addView(newView, params);
            newView.setX(0); // 确保标题栏位置正确
        }
        mllMode.setVisibility(View.VISIBLE);
    }

    /**
     * 进入教室同步完成，允许同步
     */
    public void enableSync() {
        // Runs only once: later calls are ignored. It also re-posts the discussion prompt with the
        // flag stored before sync was enabled.
        if (!mIsSyncEnabled) {
            mIsSyncEnabled = true;
            showUnderDiscussionPromptView(mIsUnderDiscussion);
        }
    }

    public View getBottomTopView() {
        // A zero measured height means the container has not been measured yet, for example before
        // it is attached. Measuring with UNSPECIFIED gives callers its natural size.
        if (mLlBottomTop.getMeasuredHeight() == 0) {
            mLlBottomTop.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
        return mLlBottomTop;
    }

    public ImageView getIvFeedback() {
        return mIvFeedback;
    }

    public LinearLayout getLlTitleNetState() {
        return mLlTitleNetState;
    }

    public View getNetView() {
        return mNetStateLayout;
    }

    public View getPowerLayout() {
        return mPowerLayout;
    }

    public TextView getTvTitleCourseName() {
        return mTvTitleCourseName;
    }

    /**
     * Open-screen mode hides the course arrow. On phones it also hides the time note and removes
     * the settings icon's end margin; on pads the note stays and the margin is 8dp.
     */
    public void isOpenScreen(boolean isOpenScreen) {
        mIsOpenScreen = isOpenScreen;
        mIvTitleCourseArrow.setVisibility(isOpenScreen ? GONE : VISIBLE);
        // The time note is looked up in the constructor; if the layout lacks it, only the arrow
        // visibility is applied.
        if (mTvTitleTimeNote == null) {
            return;
        }

        LinearLayout.LayoutParams ivParams = (LinearLayout.LayoutParams) mIvTitleSetting.getLayoutParams();
        if (isOpenScreen && !PhoneDataManager.isPad(mContext)) {
            mTvTitleTimeNote.setVisibility(GONE);
            ivParams.setMarginEnd(UIUtils.dp2px(mContext, 0.0F));
        } else {
            mTvTitleTimeNote.setVisibility(VISIBLE);
            ivParams.setMarginEnd(UIUtils.dp2px(mContext, 8.0F));
        }
    }

    @Override
    public void onClick(View view) {
        ImageView ivSync = mIvSync;
        switch (view.getId()) {
            case R.id.llTitleNetState:
                if (mCallback != null) {
                    LogUtils.i(TAG, "click showNetDialog");
                    mCallback.showNetDialog();
                }
                break;
            case R.id.ivFeedback:
                LogUtils.i(TAG, "click showFeedbackDialog");
                if (mCallback != null) {
                    mCallback.showFeedbackDialog();
                }
                break;
            case R.id.ivTitleCourseArrow:
            case R.id.tvTitleCourseName:
                // In open-screen mode the text is copied instead of showing the dialog: name,
                // teacher, start time as year/month/day hour:minute, and a clarity label.
                if (mIsOpenScreen) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm", LanguageUtil.SYSTEM_LOCAL);
                    String date = sdf.format(ClassConfigManager.Companion.getStartTime());
                    String resolutionType = ClassConfigManager.Companion.getResolutionType();
                    // Stays empty for any resolution string other than the three listed, so the
                    // copied text has no clarity label in that case.
                    String sdMode = "";
                    switch (resolutionType) {
                        case "RESOLUTION_480P":
                            sdMode = getResources().getString(R.string.clarity_mode_480);
                            break;
                        case "RESOLUTION_720P":
                            sdMode = getResources().getString(R.string.clarity_mode_720);
                            break;
                        case "RESOLUTION_1080P":
                            sdMode = getResources().getString(R.string.clarity_mode_1080);
                            break;
                    }
                    ClipBoardUtils.copyClipData("CourseInfo", TitleCourseDialog.buildCopyString(mContext, mTvTitleCourseName.getText().toString(), ClassConfigManager.Companion.getTeacherStr(), date, sdMode));
                    ToastUtils.show(mContext.getString(R.string.class_info_copy_success));
                } else {
                    if (mCallback != null) {
                        mCallback.showTitleCourseDialog(mTvTitleCourseName.getText().toString());
                    }
                }
                break;
            case R.id.ivTitleSetting:
                if (mCallback != null) {
                    LogUtils.i(TAG, "click showSetDialog");
                    mCallback.showSetDialog();
                }
                break;
            case R.id.ivSync:
                // Before enableSync runs, clicks are only logged; the selected-state check below
                // is not reached.
                if (!mIsSyncEnabled) {
                    LogUtils.w(TAG, "click sync data, 进入教室同步过程未完成，当前不可同步。");
                    return;
                }
                LogUtils.i(TAG, "click sync data");
                // The selected state works as a one-shot permission: an accepted click clears it
                // at once, so a second click before it is set again shows a toast instead.
                if (ivSync.isSelected()) {
                    mIsSyncing = true;
                    // Posted before the callback runs, so the delayed runnable is scheduled even
                    // if onSyncClassData takes a long time.
                    postDelayed(mSyncResetRunnable, SYNC_RESET_DELAY);
                    ivSync.setSelected(false);
                    if (mCallback != null) {
                        mCallback.onSyncClassData();
                    }
                } else {
                    // When sync is not allowed, the toast depends on the discussion flag: a
                    // group-discussion message, otherwise a too-frequent message.
                    if (mIsUnderDiscussion) {
                        ToastUtils.show(getContext().getString(R.string.vclass_refresh_room_not_support_in_group));
                    } else {
                        ToastUtils.show(getContext().getString(R.string.vclass_refresh_frequent));
                    }
                }
                break;
            case R.id.llMode:
                LogUtils.i(TAG, "click onShowModeDialog");
                if (mCallback != null) {
                    mCallback.onShowModeDialog();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // getX and getY reflect the last layout pass, so this compares where the battery area sat
        // then with the cached values. changeSize fires only when one of them differs.
        if (mCallback != null && mPowerLayout != null
                && (mPowerLayoutX != mPowerLayout.getX()
                || mPowerLayoutY != mPowerLayout.getY())) {
            // The cache is updated before the callback, so a measure caused by changeSize does not
            // fire it again for the same position.
            mPowerLayoutX = mPowerLayout.getX();
            mPowerLayoutY = mPowerLayout.getY();
            mCallback.changeSize();
        }
    }

    /**
     * 4秒后处理录制状态布局左侧位置的变化
     */
    public void recordLeftChange() {
        // The timer is created once and reused on later calls.
        if (mRecordTimer == null) {
            mRecordTimer = new RxTimer();
        }
        // After 4 seconds it runs the same task type that the record-state layout uses as its
        // left-change callback.
        mRecordTimer.timer(4, TimeUnit.SECONDS, new RecordLeftChangeTask(this));
    }

    public void release() {
        // Checking isDisposed lets release be called more than once.
        if (!mSubscription.isDisposed()) {
            mSubscription.dispose();
        }
        if (mRecordTimer != null) {
            mRecordTimer.cancel();
        }
    }

    public void setCourseName(String courseName, boolean isMultiCourse) {
        mIsMultiCourse = isMultiCourse;
        mTvTitleCourseName.setText(courseName);
        // The name is also written to ClassConfigManager, so other readers of the classroom name
        // see the same text as the title.
        ClassConfigManager.Companion.setClassroomName(courseName);
    }

    public void setIsTrans(boolean isTrans) {
        // Without a classroom skin, the container switches between transparent and the default
        // dark color; with a skin, this method changes nothing.
        if (TextUtils.isEmpty(ClassConfigManager.themeInfo.getClassroomBg())) {
            if (mLlTitleContainer != null) {
                if (isTrans) {
                    mLlTitleContainer.setBackgroundColor(Color.TRANSPARENT);
                } else {
                    mLlTitleContainer.setBackgroundColor(AndroidApiAdapter.getColor(R.color.color_212121));
                }
            }
        }
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        if (mLlTitleContainer != null) {
            // Only width and height are copied; margins and weight from params are not passed to
            // the title container, even after removeTitle has moved it into mLlBottomTop.
            mLlTitleContainer.setLayoutParams(new LayoutParams(params.width, params.height));
        }
    }

    public void setNetQuality(NetStateLayout.NetState state) {
        mNetStateLayout.updata(state);
    }

    public void setOnTitleResultCallback(OnTitleResultCallback callback) {
        mCallback = callback;
    }

    public void setOpenScreen(boolean openScreen) {
        boolean isVisibility = !ConstantUtils.isTEACHER(ClassConfigManager.Companion.getRoleType()) && ClassConfigManager.Companion.getSessionType() != 5;
        // Open-screen mode hides the icon even for roles and session types that would otherwise
        // show it.
        mIvSync.setVisibility(!openScreen && isVisibility ? VISIBLE : GONE);
    }

    public void setPowerProgress(int progress) {
        mPowerProgress.setProgress(progress);
    }

    /**
     * 设置电池是否在充电
     *
     */
    public void setPowerProgressCharging(boolean powerProgressCharging) {
        if (powerProgressCharging) {
            mIvPowerProgressCharging.setVisibility(VISIBLE);
        } else {
            mIvPowerProgressCharging.setVisibility(GONE);
        }
    }

    /**
     * 设置电池颜色
     *
     */
    public void setPowerProgressColor(int color, PorterDuff.Mode mode) {
        // The filter is set on the progress drawable itself, so it replaces any earlier filter on
        // that drawable.
        mPowerProgress.getProgressDrawable().setColorFilter(color, mode);
    }

    /**
     * 更新课程时间展示
     */
    public void setTimeView(int color, String time, String timeNote) {
        mTvTitleCourseTime.setTextColor(color);
        mTvTitleCourseTime.setText(time);
        // The note's text and color change only when the text differs. A new color with the same
        // note text updates only the course time's color.
        if (!mTvTitleTimeNote.getText().toString().equals(timeNote)){
            mTvTitleTimeNote.setText(timeNote);
            mTvTitleTimeNote.setTextColor(color);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Each change is logged together with the caller's stack trace.
        LogUtils.debugI(TAG, "setVisibility===visibility:%s ,log:%s", visibility, ExceptionUtils.getStackTrace(new Exception()));
    }

    @Override
    public void setX(float x) {
        // Only delegates to the parent class; unlike setY, horizontal moves do not notify the
        // callback.
        super.setX(x);
    }

    @Override
    public void setY(float y) {
        super.setY(y);

        // 当Y轴位置变化时，通知回调
        if (mLastY != (int) y) {
            mLastY = (int) y;
            if (mCallback != null) {
                mCallback.onLayoutChange();
            }
        }
    }

    /**
     * 显示录制、直播状态
     *
     */
    public void showRecordState(boolean showRecordState) {
        if (showRecordState) {
            mllRecordState.setVisibility(VISIBLE);
        } else {
            mllRecordState.setVisibility(GONE);
        }
    }

    public void showUnderDiscussionPromptView(boolean visible) {
        // The flag is stored at once, so onClick sees the new value right away. The view update is
        // posted to this view's message queue and runs later on the UI thread.
        mIsUnderDiscussion = visible;
        post(new ArgDispatchRunnable(this, visible, 9));
    }

    public void updateTitleCourseArrow(boolean showArrowUp) {
        // Chooses between the up and down arrow icons only; the arrow's visibility is set by
        // isOpenScreen.
        mIvTitleCourseArrow.setImageResource(showArrowUp ? R.mipmap.ic_title_arrow_up : R.mipmap.ic_title_arrow_down);
    }
}
