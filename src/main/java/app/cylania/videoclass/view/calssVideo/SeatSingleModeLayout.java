/*
 * Builds the seat-area top bar for single mode: a settings strip with close and more buttons, with
 * a thin divider below it. Its open or closed state is judged by getY(): 0 counts as open, and
 * minus the seat height counts as closed. openSeatLayout and closeSeatLayout either start a short
 * ValueAnimator through startMove or, when the bar already sits at the target, report onMove and
 * the finish event at once. When an animation ends, SeatSingleModeAnimatorListener reports the
 * finish through the same OnSingleModeSetCallback. Button taps and group-state changes also go to
 * that callback or to the more button's enabled state. startMove reaches videoShowLayout in single
 * seat mode, so addVideoShowLayout must come before it.
 */
package app.cylania.videoclass.view.calssVideo;

import ai.velmerel.sdk.utils.ExceptionUtils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.cylania.ConstantUtils;
import app.cylania.R;
import app.cylania.course.entry.ClassConfigManager;
import app.cylania.course.entry.theme.SeatAreaWidgetTheme;
import app.cylania.utils.AndroidApiAdapter;
import app.cylania.utils.LogPathUtils;
import app.cylania.utils.LogUtils;
import app.cylania.utils.PhoneDataManager;
import app.cylania.utils.UIUtils;
import app.cylania.videoclass.control.classdata.CalculateCourseUtils;
import app.cylania.videoclass.control.classdata.ClassDataManager;
import app.cylania.videoclass.control.classdata.group.OnGroupStateChangeListener;
import app.cylania.videoclass.control.classdata.iml.OnBaseListener;
import app.cylania.widget.dialog.base.BaseLayerDialog;
import app.cylania.widget.dialog.common.DialogsManager;

import unnamed.AnimatorUpdateAdapter;

public class SeatSingleModeLayout extends LinearLayout implements View.OnClickListener,
        OnGroupStateChangeListener {
    private static final String TAG = "SeatSingleModeLayout";
    /**
     * This is the Y of the fully open position. startMove gets it as the end value when opening
     * and as the start value when closing.
     */
    public static final int INITIAL_VALUE = 0;
    /**
     * 关闭座位区按钮
     */
    public final ImageView closeSeatImage;
    /**
     * 更多操作按钮
     */
    public final ImageView moreSeatImage;
    /**
     * 视频显示布局
     */
    public VideoShowLayout videoShowLayout;
    /**
     * 设置显示布局
     */
    public final View settingLayout;
    /**
     * 上下文
     */
    public final Context context;
    /**
     * This receives taps, moves and finish events. It may be null, and every caller checks it
     * except updateStateChange.
     */
    public OnSingleModeSetCallback callback;
    /**
     * 上层控件与下层视频显示的一条线
     */
    public View divider;

    public SeatSingleModeLayout(Context context) {
        this(context, null);
    }

    public SeatSingleModeLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SeatSingleModeLayout(final Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The theme is read first because its icons are applied to the buttons as soon as they are
        // found in the inflated layout.
        SeatAreaWidgetTheme seatAreaWidgetTheme = ClassConfigManager.themeInfo
                .getClassWidgetTheme().getSeatAreaWidgetTheme();
        setOrientation(VERTICAL);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.vclass_seat_single_top_layout, this);
        settingLayout = findViewById(R.id.llSetting);
        closeSeatImage = settingLayout.findViewById(R.id.ivCloseSeatLayout);
        moreSeatImage = settingLayout.findViewById(R.id.ivCloseSeatMore);
        closeSeatImage.setImageResource(seatAreaWidgetTheme.getCloseSeatIcon());
        moreSeatImage.setImageResource(seatAreaWidgetTheme.getSeatMoreIcon());
        if (divider == null) {
            divider = new View(context);
            LinearLayout.LayoutParams linParam = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, UIUtils.dp2px(context, 2));
            divider.setLayoutParams(linParam);
            divider.setBackgroundColor(AndroidApiAdapter.getColor(R.color.color_1AFFFFFF));
            // The divider is added after the inflated content, so in this vertical layout it sits
            // below the settings strip: full width and 2dp high.
            addView(divider);
        }
        closeSeatImage.setOnClickListener(this);
        moreSeatImage.setOnClickListener(this);
        // updateRole needs both image views, so it must run after findViewById has set them.
        updateRole();
    }

    public void addVideoShowLayout(VideoShowLayout layout) {
        this.videoShowLayout = layout;
    }

    public void closeSeatLayout() {
        LogPathUtils.setLogIsJoinClass_I(TAG, "closeSeatLayout===close Single Seat");
        // 执行关闭操作
        int seatHeight = (int) CalculateCourseUtils.Companion.getInstance().getClassInfo().getSeatHeight();
        // This is an exact float comparison. Any Y other than exactly -seatHeight starts an
        // animation, and that animation always begins at 0, not at the current Y.
        if (getY() != -seatHeight) {
            startMove(false, INITIAL_VALUE, -seatHeight);
        } else {
            if (null != callback) {
                // onMove is sent on this already-closed path only in single seat mode.
                // onCloseFinish is sent whenever a callback exists.
                if (ConstantUtils.isSeatModeInSingle()) {
                    callback.onMove(-seatHeight);
                }
                callback.onCloseFinish();
            }
            LogUtils.i(TAG,
                    "closeSeatLayout 当前已经处于坐席区关闭状态，不需要重新执行关闭操作" + " Y=" +
                            getY() + "seatHeight=" + seatHeight);
        }
        LogPathUtils.setLogIsJoinClass_I(TAG, "closeSeatLayout===close end in Single");
    }

    @Override
    public void onClick(View view) {
        // With no callback set, taps are dropped.
        if (null == callback) {
            LogUtils.i(TAG, "onClick  mOnSingleModeSetCallback is NUll");
            return;
        }
        switch (view.getId()) {
            case R.id.ivCloseSeatLayout:
                callback.onCloseSeat();
                break;
            case R.id.ivCloseSeatMore:
                // The more button sends the callback this view's visible bounds in screen
                // coordinates, taken from getGlobalVisibleRect, together with the view itself.
                Rect rect = new Rect();
                getGlobalVisibleRect(rect);
                callback.onShowSetting(this, rect);
                break;
            default:
                break;
        }
    }

    /**
     * This reacts only while the more button is visible, which is the teacher role. The arguments
     * are unused; the status is read from ClassConfigManager. Status 2
     * disables the button and dismisses an open seat arrangement edit dialog; any other status
     * enables it.
     */
    @Override
    public void onGroupStateChange(int oldGroupState, int newGroupState) {
        if (moreSeatImage.getVisibility() == VISIBLE) {
            if (ClassConfigManager.Companion.getGroupStatus() == 2) {
                moreSeatImage.setEnabled(false);
                BaseLayerDialog seatArrangeEditDialog =
                        DialogsManager.Companion.getInstance().getSeatArrangeEditDialog(context);
                if (null != seatArrangeEditDialog && seatArrangeEditDialog.isShowIng()) {
                    seatArrangeEditDialog.dismiss(View.INVISIBLE);
                }
            } else {
                moreSeatImage.setEnabled(true);
            }
        }
    }

    public void openSeatLayout() {
        LogPathUtils.setLogIsJoinClass_I(TAG, "openSeatLayout===open Single Seat");
        // 执行打开操作
        if (this.getVisibility() != View.VISIBLE) {
            // Visibility is set before getHeight is read, and that height becomes the start offset
            // of the open animation.
            this.setVisibility(VISIBLE);
        }
        int height = getHeight();
        // The opening start is minus this view's own height, not the seat height used for closing.
        // For example, with height 120 and Y at -120, onReadyOpen fires first and the bar then
        // animates from -120 to 0. If the view has no height yet, the animation runs from 0 to 0.
        if (getY() != 0) {
            if (null != callback) {
                callback.onReadyOpen();
            }
            startMove(true, -height, INITIAL_VALUE);
        } else {
            // When the bar is already open, onMove(0) and onOpenFinish are sent directly. Unlike
            // the close path, this does not depend on seat mode.
            if (null != callback) {
                callback.onMove(0);
                callback.onOpenFinish();
            }
            LogUtils.i(TAG, "startSeatLayout 当前已经处于坐席区打开状态，不需要重新执行打开操作" + "Y=" +
                    getY()
                    + "seatHeight=" + height);
        }
        LogPathUtils.setLogIsJoinClass_I(TAG, "openSeatLayout===open end in Single");
    }

    /**
     * This registers the bar with the group data held by ClassDataManager so it receives
     * onGroupStateChange. If that data is null, nothing is registered and only a log line is
     * written.
     */
    public void setBindGroupListeners() {
        OnBaseListener data = ClassDataManager.getInstance().getMDataTransformGroupData();
        if (null != data) {
            LogUtils.i(TAG, "setBindGroupListeners== addListeners");
            data.addListeners(this);
        } else {
            LogUtils.i(TAG, "setBindGroupListeners== DataTransformGroupData is Null");
        }
    }

    public void setOnSingleModeSetCallback(OnSingleModeSetCallback cb) {
        this.callback = cb;
    }

    @Override
    public void setY(float y) {
        super.setY(y);
        // Every Y change is logged at debug level together with a stack trace of the calling path.
        LogUtils.debugI(TAG, "setY==" + y + "log=" + ExceptionUtils.getStackTrace(new Exception()));
    }

    /**
     * 动画执行
     *
     * @param isOpen     打开为true
     * @param startValue 开始值
     * @param endValue   结束值
     */
    public void startMove(boolean isOpen, int startValue, int endValue) {
        LogUtils.debugI(TAG, "startMove===startValue=" + startValue + "endValue=" + endValue);
        // Each call builds a new animator, and earlier animators are not cancelled here. The 10 ms
        // duration with a linear interpolator makes the move almost instant.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(startValue, endValue);
        valueAnimator.setDuration(10);
        LinearInterpolator interpolator = new LinearInterpolator();
        valueAnimator.setInterpolator(interpolator);
        if (ConstantUtils.isSeatModeInSingle()) {
            // In single seat mode the video layout is told the drawer is starting before the
            // animator runs. This dereferences videoShowLayout.
            videoShowLayout.setDrawerStart();
        }
        valueAnimator.addUpdateListener(new AnimatorUpdateAdapter(this, 4));
        // The listener captures isOpen, so when the animation ends the listener picks onOpenFinish
        // or onCloseFinish.
        valueAnimator.addListener(new SeatSingleModeAnimatorListener(this, isOpen));
        valueAnimator.start();
    }

    public void updateRole() {
        // A teacher always gets the more button, and gets the close button only on a pad. Every
        // other role gets neither button, and then onGroupStateChange has no effect.
        if (ConstantUtils.isTeach(ClassConfigManager.Companion.getRoleType())) {
            if (PhoneDataManager.isPad(context)) {
                closeSeatImage.setVisibility(VISIBLE);
            } else {
                closeSeatImage.setVisibility(GONE);
            }
            moreSeatImage.setVisibility(VISIBLE);
        } else {
            closeSeatImage.setVisibility(GONE);
            moreSeatImage.setVisibility(GONE);
        }
    }

    public void updateSize(int width, int height) {
        // The outer size is set with RelativeLayout params. The settings strip is 32dp wide and
        // 1dp shorter than the given height. For example, with height 100 and 1dp equal to 2px,
        // the strip is 98 tall.
        this.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
                UIUtils.dp2px(context, 32), height - UIUtils.dp2px(context, 1));
        settingLayout.setLayoutParams(linearLayoutParams);
        linearLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, UIUtils.dp2px(context, 1));
        // Here the divider is resized to wrap-content width and 1dp height, replacing the
        // full-width 2dp params set in the constructor.
        divider.setLayoutParams(linearLayoutParams);
        // END gravity pushes the narrow strip and the divider to the end edge of the bar.
        this.setGravity(Gravity.END);
    }

    public void updateStateChange() {
        // Unlike the other entry points, this has no null check, so a callback must be set before
        // calling it.
        callback.onSeatStateChange();
    }

    @Override
    public void onGroupNameChange(long groupId, @NonNull String groupName) {
    }

    @Override
    public void onAdjustGroupId(long oldGroupId, long newGroupId, long uId) {
    }

    /**
     * Events from the bar arrive in three groups. Taps give onCloseSeat and onShowSetting.
     * Movement gives onReadyOpen before an open animation and onMove with the target Y on the
     * already-in-place paths. Completion gives onOpenFinish and onCloseFinish, and
     * updateStateChange gives onSeatStateChange.
     */
    public interface OnSingleModeSetCallback {
        void onCloseSeat();

        void onShowSetting(View view, Rect rect);

        void onReadyOpen();

        void onMove(float y);

        void onOpenFinish();

        void onCloseFinish();

        void onSeatStateChange();
    }
}
