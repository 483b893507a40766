/*
 * Drives the screen-share area inside a ScreenContainerLayout. showScreenUId builds a background
 * view and a CustomNeuVideoView when they are first needed and starts display for a user id. It
 * then covers them with a MinWindowLayout that is either minimized or loading, depending on
 * ClassConfigManager.isWindowMin. updateWindowMin switches between those states later, and
 * hideScreen resets the overlay, clears the screen data and hides the container. updateLayout
 * compares the video aspect ratio with the space left for it and can change the seat mode.
 */
package app.cylania.videoclass.view.srceen;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import app.cylania.ConstantUtils;
import app.cylania.R;
import app.cylania.course.entry.ClassConfigManager;
import app.cylania.utils.AndroidApiAdapter;
import app.cylania.utils.LogUtils;
import app.cylania.utils.ThreadUtil;
import app.cylania.videoclass.control.classdata.CalculateCourseUtils;
import app.cylania.videoclass.control.classdata.data.ScreenData;
import app.cylania.videoclass.view.CustomNeuVideoView;
import app.cylania.videoclass.view.timer.RxTimer;

import java.util.concurrent.TimeUnit;

import unnamed.ArgDispatchRunnable;
import unnamed.EventDispatcher;
import unnamed.ScreenRenderListener;
import unnamed.ScreenRunnable;

public class ScreenLayout implements OnScreenCallback {
    public final String tag = "ScreenLayout";
    /**
     * Set to true by checkLayout when it schedules its five-second check.
     */
    public boolean checkingLayout = false;
    public CustomNeuVideoView videoView;
    public View backgroundView;
    public Activity activity;
    public ScreenContainerLayout mRootView;
    public MinWindowLayout minWindowLayout;
    public OnScreenCallback screenCallback;
    /**
     * Only the ratio of these two values matters to updateLayout; the defaults give 16:10, a ratio
     * of 1.6.
     */
    public int mCurrentWidth = 16;
    public int mCurrentHeight = 10;
    public RxTimer timer;
    /**
     * Result of the last updateLayout: true only when it requested a different seat mode while in
     * row or column mode.
     */
    public boolean layoutChanged = false;

    public ScreenLayout(Activity activity, ScreenContainerLayout container) {
        this.activity = activity;
        this.mRootView = container;
        // This is the only place that registers with the container, so once hideScreen or destroy
        // clears the callback, size changes stop reaching onLayoutContainerUpdateUI even if the
        // screen is shown again.
        container.setOnScreenCallback(this);

    }

    public void setOnScreenCallback(OnScreenCallback screenCallback) {
        this.screenCallback = screenCallback;
    }

    /**
     * 更新屏幕宽高
     */
    public void updateScreenWH(boolean videoSizeChange) {
        LogUtils.debugI(tag, "updateScreenWH== mCurrentWidth=" + mCurrentWidth + " mCurrentHeight=" + mCurrentHeight);
        ThreadUtil.runOnUIThread(new ArgDispatchRunnable(this, videoSizeChange, 7));
    }

    // 按需创建最小化窗口布局，并让它铺满容器
    public final void ensureMinWindowLayout() {
        if (minWindowLayout == null) {
            minWindowLayout = new MinWindowLayout(activity);
            minWindowLayout.setId(R.id.min_icon_layout);
            mRootView.addView(minWindowLayout);
        }
        minWindowLayout.setLayoutParams(new FrameLayout.LayoutParams(mRootView.getWidth(), mRootView.getHeight()));
    }

    public final void updateLayout() {
        LogUtils.debugI(tag, "updateLayout");
        // Example: with the 16:10 defaults videoP is 1.6; if the space left is 1,800 by 900, viewP
        // is 2.0 and isTemRow is false; equal ratios also give false, because the test is strict.
        float videoP = mCurrentWidth / (mCurrentHeight * 1f);
        CalculateCourseUtils.Companion courseUtils = CalculateCourseUtils.Companion;
        float viewWidth = (courseUtils.getInstance().getMSreenWidth()
                // 劉海寬度
                - courseUtils.getInstance().getMNotchWidth()
                // 距離左右margin
                - courseUtils.getInstance().getMMaginLeft() * 2.0F
                // 老師工具箱width
                - courseUtils.getInstance().getMToolWidth());
        // 距離上下margin
        float viewHeight = (courseUtils.getInstance().getMSreenHeight() - courseUtils.getInstance().getMMaginTop() * 2.0F
                // 老師title 的高度
                - courseUtils.getInstance().getMTemTitleHeight()
                // 底部操作欄高度
                - courseUtils.getInstance().getMBottomOperationBarHeight());
        float viewP = viewWidth / viewHeight;


        LogUtils.debugI(tag, "updateLayout 前 videoP:%f viewP:%f ,viewHeight:%f ,viewWidth:%f", videoP, viewP, viewHeight, viewWidth);
        boolean isTemRow;
        if (videoP > viewP) {
            isTemRow = true;
        } else {
            isTemRow = false;
        }
        ClassConfigManager.Companion classConfig = ClassConfigManager.Companion;
        LogUtils.debugI(tag, "updateLayout 前 isTemRow:%b, isRow:%b ,SeatMode:%d", isTemRow,
                courseUtils.getInstance().isRow(), classConfig.getSeatMode());
        // Nothing changes when the computed orientation already matches the row flag. Otherwise
        // row or column seat mode requests a new seat mode chosen by isTemRow and sets
        // layoutChanged; float mode only updates the row flag; any other mode keeps layoutChanged
        // as it was.
        if (isTemRow != courseUtils.getInstance().isRow()) {
            if (ConstantUtils.isSeatModeInColumn() || ConstantUtils.isSeatModeInRow()) {
                layoutChanged = true;
                if (isTemRow) {
                    classConfig.updateSeatMode(10000);
                } else {
                    classConfig.updateSeatMode(10001);
                }
            } else if (ConstantUtils.isSeatModeInFloat()) {
                layoutChanged = false;
                courseUtils.getInstance().setRow(isTemRow);
            }
        } else {
            layoutChanged = false;
        }
        LogUtils.debugI(tag, "updateLayout 后:SeatMode:%d", classConfig.getSeatMode());
    }

    public void checkLayout() {
        // Each call makes a new RxTimer and overwrites the field, so destroy and hideScreen can
        // cancel only the latest one.
        checkingLayout = true;
        timer = new RxTimer();
        timer.timer(5L, TimeUnit.SECONDS, new EventDispatcher(this, 3));
    }

    public void destroy() {
        activity = null;
        if (timer != null) {
            timer.cancel();
        }
        mRootView.setOnScreenCallback(null);
    }

    public void hideScreen() {
        ClassConfigManager.Companion.setManualOperation(false);
        ClassConfigManager.Companion.setWindowMin(false);
        // backgroundView and videoView are created only by showScreenUId, so showScreenUId must
        // have run before this.
        backgroundView.setVisibility(View.GONE);
        if (minWindowLayout != null) {
            minWindowLayout.hideMinWindow();
        }
        ensureMinWindowLayout();
        minWindowLayout.setBackgroundColor(AndroidApiAdapter.getColor(R.color.color_4D4D4D));
        minWindowLayout.showLoading();
        videoView.setVisibility(View.VISIBLE);
        LogUtils.debugI(tag, "hideMinWindow== VISIBLE");
        // ensureMinWindowLayout has just made the overlay non-null, so only its visibility decides
        // whether ScreenRunnable is posted.
        if (minWindowLayout != null && minWindowLayout.getVisibility() == View.VISIBLE) {
            ThreadUtil.runOnUIThread(new ScreenRunnable(this, 0));
        }
        ClassConfigManager.Companion.updateScreenData(new ScreenData(0, 0, 0, 0));
        mRootView.setVisibility(View.GONE);
        if (timer != null) {
            timer.cancel();
        }
        mRootView.setOnScreenCallback(null);
    }

    public void showScreenUId(long uId) {
        mRootView.setVisibility(View.VISIBLE);
        // On the first call the background is added before the video, so the video is drawn above
        // it, and the overlay added later by ensureMinWindowLayout sits on top of both.
        if (videoView == null) {
            videoView = new CustomNeuVideoView(activity);
        }
        if (backgroundView == null) {
            backgroundView = new View(activity);
            mRootView.addView(backgroundView);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            backgroundView.setLayoutParams(lp);
        }
        // Attaching only when there is no parent avoids ViewGroup.addView, which throws for a
        // child that already has a parent.
        if (videoView.getParent() == null) {
            mRootView.addView(videoView);
        }
        CalculateCourseUtils.Companion.getInstance().setViewScreenUi(videoView, backgroundView);
        videoView.setRenderMode(ConstantUtils.mRenderMode);
        videoView.setAutoRotate(false);
        videoView.setOnRenderListener(new ScreenRenderListener(this));
        if (videoView != null) {
            LogUtils.i(tag,  "投屏 view Available=" + videoView.isAvailable() + "AttachedToWindow="+
                    videoView.isAttachedToWindow() + "uId=" + uId);
            videoView.updateIsDisplay(true);
            videoView.onDisplayVideo(uId);
        }
        // Minimized mode hides the video behind a transparent minimized overlay. Unlike
        // updateWindowMin, the other branch here neither calls hideMinWindow nor changes the
        // video's visibility.
        if(ClassConfigManager.Companion.isWindowMin()) {
            ensureMinWindowLayout();
            minWindowLayout.setBackgroundColor(Color.TRANSPARENT);
            minWindowLayout.showMinWindow();
            videoView.setVisibility(View.GONE);
        } else {
            // Otherwise the overlay ends with the gray background and the loading state.
            ensureMinWindowLayout();
            minWindowLayout.setBackgroundColor(AndroidApiAdapter.getColor(R.color.color_4D4D4D));
            minWindowLayout.showLoading();
        }
    }

    @Override
    public void onVideoSizeChange(@NonNull ScreenData screenData) {
    }

    @Override
    public void onLayoutChangeUpdateUI() {

    }

    @Override
    public void onLayoutContainerUpdateUI(int width, int height) {
        // Keeps the overlay the same size as the container; this is ignored until the overlay
        // exists.
        if (minWindowLayout != null) {
            minWindowLayout.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        }
    }

    public void updateWindowMin() {
        // Both branches need videoView from showScreenUId. Restoring calls hideMinWindow before
        // showLoading and makes the video visible again.
        if(ClassConfigManager.Companion.isWindowMin()) {
            ensureMinWindowLayout();
            minWindowLayout.setBackgroundColor(Color.TRANSPARENT);
            minWindowLayout.showMinWindow();
            videoView.setVisibility(View.GONE);
        } else {
            if (minWindowLayout != null) {
                minWindowLayout.hideMinWindow();
            }
            ensureMinWindowLayout();
            minWindowLayout.setBackgroundColor(AndroidApiAdapter.getColor(R.color.color_4D4D4D));
            minWindowLayout.showLoading();
            videoView.setVisibility(View.VISIBLE);
            LogUtils.debugI(tag, "hideMinWindow== VISIBLE");
        }
    }
}
