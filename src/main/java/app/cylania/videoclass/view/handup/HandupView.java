/*
 * Drives a press-to-raise-hand button with a countdown ring, ignored for teacher roles. A press
 * hides the icon, shows the seconds left and a full ring, records the raised hand on the
 * BottomBtnBean and notifies the callback; release starts the ring draining over countdownSeconds
 * and posts countdownRunnable one second later. initData restores a raised hand from the bean, and
 * resetState returns everything to the idle icon and cancels pending work, which also happens on
 * detach.
 */
package app.cylania.videoclass.view.handup;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.cylania.ConstantUtils;
import app.cylania.R;
import app.cylania.base.CircularProgressView;
import app.cylania.course.entry.ClassConfigManager;
import app.cylania.videoclass.view.bottomlayout.BottomBtnBean;

import unnamed.ActivityRunnable;
import unnamed.MinuteTask;

public class HandupView extends LinearLayout {
    public final View contentView;
    public final TextView delayText;
    public final ImageView handUpIcon;
    public final CircularProgressView countDownView;
    public int countdownSeconds = 5; // 默认延迟时间
    public int remainingSeconds = 0; // 剩余秒数
    public static final long DELAY = 1000; // 间隔时间毫秒数
    public OnHandupCallback callback;
    /**
     * When set, a press writes the raised-hand flag and countdown into it, and initData reads them
     * back.
     */
    public BottomBtnBean bottomBean;

    public HandupView(Context context) {
        this(context, null);
    }

    public HandupView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Posted one second after a release or restore; it is removed from the queue by resetState and
     * by each new press.
     */
    public final MinuteTask countdownRunnable = new MinuteTask(this,12);

    public final void resetState() {
        // Removing the pending countdownRunnable first keeps a queued run from happening after the
        // view has gone idle.
        removeCallbacks(countdownRunnable);
        countDownView.stopAnimator();
        countDownView.setProgress(0);
        delayText.setText("");
        delayText.setVisibility(INVISIBLE);
        countDownView.setVisibility(INVISIBLE);
        handUpIcon.setVisibility(VISIBLE);
        remainingSeconds = 0;
        mIsHandUpState = false;
        mIsDown = false;
    }

    /**
     * mIsHandUpState marks a raised hand in progress; mIsDown marks a press not yet released and
     * guards actionUpEvent.
     */
    public boolean mIsHandUpState = false;
    public boolean mIsDown = false;

    public HandupView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        contentView = LayoutInflater.from(context).inflate(R.layout.vclass_view_handup_layout, null);
        delayText = contentView.findViewById(R.id.tvHandDelay);
        handUpIcon = contentView.findViewById(R.id.ivToolsHandUp);
        countDownView = contentView.findViewById(R.id.handCountDown);
        // The icon comes from the current class theme, so ClassConfigManager.themeInfo must be set
        // before this view is built.
        handUpIcon.setImageResource(ClassConfigManager.themeInfo.getClassWidgetTheme().getControlWidgetTheme().getHandUpIcon());
        addView(contentView);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Teacher roles get no hand-up behaviour and the event is left unconsumed.
        if (ConstantUtils.isTeach(ClassConfigManager.Companion.getRoleType())) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mIsDown = true;
                // Each press restarts from the full countdownSeconds.
                remainingSeconds = countdownSeconds;
                if (null != bottomBean) {
                    bottomBean.setHandUp(true);
                    bottomBean.setHandUpCountdownTime(remainingSeconds);
                }
                handUpIcon.setVisibility(INVISIBLE);
                delayText.setText(String.valueOf(remainingSeconds));
                delayText.setVisibility(VISIBLE);
                countDownView.setVisibility(VISIBLE);
                // Any running ring animation is stopped and the ring filled to 100, and a
                // countdownRunnable pending from an earlier release is cancelled.
                countDownView.stopAnimator();
                countDownView.setProgress(100);
                removeCallbacks(countdownRunnable);
                mIsHandUpState = true;
                if (null != callback) {
                    callback.onStartHandup(this);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                actionUpEvent();
                break;
        }
        return false;
    }
    /**
     * ACTION_UP
     */
    public void actionUpEvent() {
        // Only acts after a matching press, so repeated UP or CANCEL events, or outside calls, do
        // nothing.
        if (!mIsDown){
            return;
        }
        mIsDown = false;
        if (null != callback) {
            callback.onActionUp();
        }
        // The ring then animates from its current value to 0 over countdownSeconds seconds, 5000
        // ms with the default of 5, while countdownRunnable first runs after one second.
        postDelayed(countdownRunnable,DELAY);
        // 重新启动
        countDownView.setProgress(0, countdownSeconds * 1000L);
    }

    public void initData(@Nullable BottomBtnBean bottomBean, int delaySecond) {
        // delaySecond should be positive, since the restored progress is divided by it.
        this.countdownSeconds = delaySecond;
        if (null != bottomBean) {
            this.bottomBean = bottomBean;
            if (bottomBean.isHandUp()) {
                int countdownTime = bottomBean.getHandUpCountdownTime();
                if (countdownTime > 0) {
                    // Remaining time is clamped to between 1 and delaySecond: with delaySecond 5,
                    // a stored 3 gives 3 and a stored 9 gives 5.
                    remainingSeconds = Math.max(1, Math.min(delaySecond, countdownTime));
                    mIsHandUpState = true;
                    handUpIcon.setVisibility(INVISIBLE);
                    delayText.setText(String.valueOf(remainingSeconds));
                    delayText.setVisibility(VISIBLE);
                    countDownView.setVisibility(VISIBLE);
                    countDownView.stopAnimator();
                    // The ring is set to the remaining fraction and animated to 0 over the
                    // matching time: 3 seconds left of 5 gives 60, then a 3000 ms run.
                    float progress = (remainingSeconds * 1.0f) / delaySecond;
                    countDownView.setProgress((int) (progress*100));

                    countDownView.setProgress(0, (long) (delaySecond * DELAY * progress));

                    post(new ActivityRunnable(this,21));
                    removeCallbacks(countdownRunnable);
                    postDelayed(countdownRunnable,DELAY);
                } else {
                    // No time left, no raised hand, or no bean at all each return the view to the
                    // idle state.
                    resetState();
                }
            } else {
                resetState();
            }
        } else {
            resetState();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Resetting before detach cancels the posted countdownRunnable and the ring animation so
        // neither outlives the window.
        resetState();
        super.onDetachedFromWindow();
    }

    public void setOnHandupCallback(OnHandupCallback callback) {
        this.callback = callback;
    }

    /**
     * 设置按钮图标
     */
    public void setImg(Drawable handUpIcon, Drawable delayTextDrawable) {
        // Either drawable may be null and its target is then left unchanged.
        if (null != this.handUpIcon && null != handUpIcon) {
            this.handUpIcon.setImageDrawable(handUpIcon);
        }

        if (null != delayText && null != delayTextDrawable) {
            this.delayText.setBackground(delayTextDrawable);
        }
    }
}
