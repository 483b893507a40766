/*
 * Places and moves the seat drawer beside the classroom blackboard. Hosts hand in the video area,
 * a container, a switch checkbox and the bulletin view through addView. That call must come before
 * initLayout, isScreenSwitch or setParams, because those methods use the views. Sizes come from
 * the shared ClassInfo in CalculateCourseUtils, while the drawer state is kept in
 * ClassConfigManager, so other code reading the seat drawer mode sees the changes made here.
 * openDrawer and closeDrawer either animate through startMove or snap into place through the
 * classic methods, and slideDrawer turns a scale from 0 to 1 into translations. unBinder cancels
 * the timer and animator and drops the listener and context.
 */
package app.cylania.videoclass.view.calssVideo;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.cylania.ConstantUtils;
import app.cylania.course.entry.ClassConfigManager;
import app.cylania.utils.LogPathUtils;
import app.cylania.utils.LogUtils;
import app.cylania.utils.UIUtils;
import app.cylania.videoclass.control.classdata.CalculateCourseUtils;
import app.cylania.videoclass.control.classdata.viewInfo.ClassInfo;
import app.cylania.videoclass.view.calssVideo.factory.OnDrawerListener;
import app.cylania.videoclass.view.timer.RxTimer;

import java.util.concurrent.TimeUnit;

import unnamed.EventDispatcher;
import unnamed.SeatDrawerUpdateListener;

public class SeatLayout extends RelativeLayout {
    public OnDrawerListener drawerListener;
    /**
     * Set by openDrawer and closeDrawer before an animation starts. While it is true, calls to
     * open or close that are not forced return at once, and refreshDrawer only records that a
     * refresh is pending.
     */
    public boolean mIsMoveIng = false;

    public RxTimer timer;
    public ValueAnimator animator;
    public CheckBox box;
    public RelativeLayout bulletin;
    public Context context;

    /**
     * Seat width taken from ClassInfo by setParams and used for the drawer's X positions.
     */
    public int mSeatWidth;

    /**
     * Drawer states written to ClassConfigManager through setSeatDrawer: settled open, settled
     * closed, or moving between the two.
     */
    public static final int OPEN = 0;
    public static final int CLOSE = 1;
    public static final int OPEN_TO_CLOSE = 2;
    public static final int CLOSE_TO_OPEN = 3;


    /**
     * Compared with OPEN and CLOSE to decide whether an open or close that is not forced can snap
     * instead of animate; it starts at -1, which matches neither.
     */
    public int mCurrentSeat = -1;

    public boolean isClassic = false;

    public SeatLayout(@NonNull Context context) {
        this(context, null);
    }

    public SeatLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SeatLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        CalculateCourseUtils.Companion.getInstance().getClassInfo();
    }

    public VideoShowLayout videoShowLayout;
    public LinearLayout view;

    /**
     * Only stores the views the other methods work on; it does not attach them as children.
     */
    public void addView(VideoShowLayout videoShowLayout, LinearLayout v, CheckBox box, RelativeLayout r) {
        this.videoShowLayout = videoShowLayout;
        view = v;
        this.box = box;
        this.bulletin = r;
    }

    public void initLayout() {
        // Lines the container up with the classroom's top margin, so addView must have run first.
        ClassInfo info = CalculateCourseUtils.Companion.getInstance().getClassInfo();
        view.setY(info.getMaginTop());
    }

    public void isScreenSwitch() {
        int teacherRole = ClassConfigManager.Companion.getRoleType();
        // The switch checkbox is shown only for a teacher role outside single seat mode.
        if (ConstantUtils.isTeach(teacherRole) && !ConstantUtils.isSeatModeInSingle()) {
            box.setVisibility(View.VISIBLE);
        } else {
            box.setVisibility(View.GONE);
        }
    }

    public View line_v;

    /**
     * 初始化参数信息 这里的距离都是相对于Seat View
     */
    public void setParams(View line, long startShowTime) {
        // The line view is stored and later shown or hidden. In classic mode, startShowTime
        // decides whether it appears now or after a 3-second timer.
        this.line_v = line;
        ClassInfo info = CalculateCourseUtils.Companion.getInstance().getClassInfo();
        mSeatWidth = (int) info.getSeatWidth();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) info.getClassroomWidth(), (int) info.getClassroomHeight());
        bulletin.setLayoutParams(params);
        // The bulletin sits to the right of the left margin, the tool column and the notch. In
        // single seat mode its vertical position leaves out the blackboard top offset.
        bulletin.setX(info.getMaginLeft() + info.getToolWidth() + info.getNotchWidth());
        if (ConstantUtils.isSeatModeInSingle()) {
            bulletin.setY(info.getMaginTop() + info.getTitleLayoutHeight());
        } else {
            bulletin.setY(info.getMaginTop() + info.getTitleLayoutHeight() + info.getBlackboardTop());
        }
        bulletin.setVisibility(VISIBLE);

        if (ConstantUtils.isSeatModeInClassic()) {
            isClassic = true;
            // If more than 3000 ms have passed since startShowTime, the divider is shown now.
            // Otherwise an EventDispatcher fires after 3 seconds, and the same RxTimer is reused
            // across calls.
            if (System.currentTimeMillis() - startShowTime > 3000) {
                line_v.setVisibility(VISIBLE);
            } else {
                if (timer == null) {
                    timer = new RxTimer();
                }
                timer.timer(3, TimeUnit.SECONDS, new EventDispatcher(this, 5));
            }
            RelativeLayout.LayoutParams params_line = new RelativeLayout.LayoutParams((int) info.getSeatWidth(), (int) info.getPaletteHeight());
            // An open drawer has its left edge one seat width inside the blackboard's actual
            // width; a closed one sits at that width, with the divider 1 dp to the left of the
            // edge. Example: a width of 1000 and a seat width of 200 put an open drawer at x 800
            // and a closed one at 1000.
            if (ClassConfigManager.Companion.getActualSeatDrawerMode()) {
                LogUtils.i("SeatLayout", "setParams==openDrawer lineWidth=" + line.getMeasuredWidth());
                setX(info.getBlackboardActualWidth() - mSeatWidth);
                if (line != null) {
                    line.setX(info.getBlackboardActualWidth() - mSeatWidth - UIUtils.dp2px(context, 1));
                }
                openDrawer(false);
            } else {
                LogUtils.i("SeatLayout", "setParams==closeDrawer");
                setX(info.getBlackboardActualWidth());
                if (line != null) {
                    line.setX(info.getBlackboardActualWidth() - UIUtils.dp2px(context, 1));
                }
                closeDrawer(false);
            }
            // The drawer takes the seat width and the palette height.
            setLayoutParams(params_line);
        } else {
            isClassic = false;
            line_v.setVisibility(GONE);
        }
    }

    public boolean refreshPending = false;

    /**
     * 刷新位置
     */
    public void refreshDrawer() {
        // Outside single mode, the blackboard width is first updated to match the configured
        // drawer mode, and then the drawer is moved. During a move nothing changes; the request is
        // only noted in refreshPending.
        boolean actualMode = ClassConfigManager.Companion.getActualSeatDrawerMode();
        LogUtils.i("SeatLayout", "actualSeatDrawerMode=" + actualMode + ", mIsMoveIng: " + mIsMoveIng);
        if (!mIsMoveIng) {
            if (ConstantUtils.isSeatModeInSingle()) {
                closeDrawer(false);
            } else {
                if (actualMode) {
                    CalculateCourseUtils.Companion.getInstance().updateBlackboardWidth(true);
                    openDrawer(false);
                } else {
                    CalculateCourseUtils.Companion.getInstance().updateBlackboardWidth(false);
                    closeDrawer(false);
                }
            }
        } else {
            refreshPending = true;
        }
    }

    public void closeDrawer(boolean isForcedRefresh) {
        LogUtils.i("SeatLayout", "closeDrawer==mIsMoveIng==" + mIsMoveIng + "mCurrentSeat=" + mCurrentSeat);
        // Calls that are not forced return during a move, and they snap closed without animation
        // if the drawer already counts as closed. Forced calls always animate.
        if (!isForcedRefresh) {
            if (mIsMoveIng) {
                return;
            }
            if (mCurrentSeat == CLOSE) {
                LogUtils.w("SeatLayout", "closeDrawer return");
                closeDrawerClassic();
                return;
            }
        }
        // The flag and the OPEN_TO_CLOSE state are set before the animation so that overlapping
        // calls are turned away.
        mIsMoveIng = true;
        setSeatDrawer(OPEN_TO_CLOSE);
        LogPathUtils.setLogIsJoinClass_I("SeatLayout", "closeDrawer");
        startMove(1f, 0f);
    }

    public void openDrawer(boolean isForcedRefresh) {
        LogUtils.i("SeatLayout", "openDrawer==isForcedRefresh===" + isForcedRefresh + ", mIsMoveIng=" + mIsMoveIng + ", seatMode=" + ClassConfigManager.Companion.getSeatMode() + ", mCurrentSeat=" + mCurrentSeat);
        if (!isForcedRefresh) {
            if (mIsMoveIng) {
                return;
            }
            // The drawer animates only in seat mode 3. In any other mode, or when it is already
            // open, it snaps open instead.
            if (mCurrentSeat == OPEN || ClassConfigManager.Companion.getSeatMode() != 3) {
                LogUtils.w("SeatLayout", "openDrawer return");
                openDrawerClassic();
                return;
            }
        }
        mIsMoveIng = true;
        setSeatDrawer(CLOSE_TO_OPEN);
        LogPathUtils.setLogIsJoinClass_I("SeatLayout", "openDrawer");
        startMove(0f, 1f);
    }

    /**
     * Closes the drawer with no animation by moving the container and box back to minus the left
     * margin, the same point slideDrawer reaches at scale 0.
     */
    public final void closeDrawerClassic() {
        CalculateCourseUtils.Companion.getInstance().updateBlackboardWidth(false);
        ClassInfo info = CalculateCourseUtils.Companion.getInstance().getClassInfo();
        // The state becomes CLOSE here, while openDrawerClassic writes no state at all.
        setSeatDrawer(CLOSE);
        if (drawerListener != null) {
            drawerListener.onDrawerClosed();
        }
        float x = -info.getMaginLeft();
        if (view != null) {
            view.setTranslationX((x));
        }
        if (box != null) {
            box.setTranslationX((x));
        }

        LogPathUtils.setLogIsJoinClass_I("SeatLayout", "drawerClosed end in classic");
    }

    public final void openDrawerClassic() {
        // The blackboard width is updated even if ClassInfo turns out to be null and the method
        // returns early.
        CalculateCourseUtils.Companion.getInstance().updateBlackboardWidth(true);
        ClassInfo info = CalculateCourseUtils.Companion.getInstance().getClassInfo();
        if (info == null) {
            return;
        }

        if (drawerListener != null) {
            drawerListener.onDrawerOpened();
        }
        // Example: a seat width of 200 and a left margin of 20 give -220, the same value
        // slideDrawer reaches at scale 1.
        float x = -info.getSeatWidth() - info.getMaginLeft();

        if (view != null) {
            view.setTranslationX((x));
        }
        if (box != null) {
            box.setTranslationX((x));
        }
        LogPathUtils.setLogIsJoinClass_I("SeatLayout", "drawerOpen  end in classic");
    }

    /**
     * 设置抽屉移动开始和结束
     *
     * @param start
     * @param end
     */
    public void startMove(float start, float end) {
        // Any running animator is cancelled first, so two animations never move the views at the
        // same time.
        ClassInfo info = CalculateCourseUtils.Companion.getInstance().getClassInfo();
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(start, end);
        // A 10 ms duration makes the move almost instant. The update listener gets this layout,
        // the ClassInfo read at the start and the end value.
        animator.setDuration(10);
        animator.setInterpolator(new LinearInterpolator());
        if (drawerListener != null) {
            drawerListener.onStartDrawer();
        }

        if (ClassConfigManager.Companion.getSeatMode() == 3) {
            videoShowLayout.setDrawerStart();
        }
        animator.addUpdateListener(new SeatDrawerUpdateListener(this, info, end));
        animator.start();
    }

    public int getSeatDrawer() {
        return ClassConfigManager.Companion.getSeatDrawerMode();
    }

    public void setSeatDrawer(int mode) {
        // The state is kept in ClassConfigManager rather than in this view, so other readers share
        // it.
        ClassConfigManager.Companion.setSeatDrawerMode(mode);
    }

    /**
     * 抽屉坐标转变
     *
     * @param scale 偏移量比例
     */
    public final void slideDrawer(float scale) {
        // A scale of 0 means closed and 1 means open. In seat mode 3, videoShowLayout receives
        // seatWidth * (1 - scale) together with the current drawer state: a full seat width when
        // closed and zero when open.
        ClassInfo info = CalculateCourseUtils.Companion.getInstance().getClassInfo();
        if (info == null) {
            return;
        }
        if (ClassConfigManager.Companion.getSeatMode() == 3) {
            videoShowLayout.setMoveAllView(info.getSeatWidth() * (1 - scale), getSeatDrawer());
        }
        if (drawerListener != null) {
            drawerListener.onDrawerSlide(scale);
        }
        //没打开一点移动的距离
        float x = -info.getSeatWidth() * scale - info.getMaginLeft();
        if (view != null) {
            view.setTranslationX(x);
        }
        if (box != null) {
            box.setTranslationX(x);
        }
    }

    public void setScreenSwitchVisibility(int visibility) {
        // box must already have been set through addView.
        box.setVisibility(visibility);
    }

    public void setOnDrawerListener(OnDrawerListener listener) {
        drawerListener = listener;
    }

    /**
     * Afterwards the context is null, so setParams, which uses it to convert dp, must not run
     * again.
     */
    public void unBinder() {
        if (drawerListener != null) {
            drawerListener = null;
        }
        if (context != null) {
            context = null;
        }
        if (timer != null) {
            timer.cancel();
        }
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }
}
