/*
 * Decides where a class stands relative to its scheduled start and keeps a text view ticking once
 * per second. compareTime takes the signed second gap between server time and the start time,
 * stores the durations, picks a ClassState and fires the matching OnClassStateCallback method.
 * Unless the class has ended, it then starts an RxTimer whose ticks move countdown one step toward
 * zero and switch state when it gets there. countdown, classState, timer and stateCallback are
 * shared between compareTime and the tick lambda. stop cancels the timer, removes the inflated
 * view and drops the context and callback.
 */
package app.cylania.videoclass.view.timer;

import ai.velmerel.sdk.api.NeuApi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.cylania.R;
import app.cylania.utils.LogUtils;

import java.util.concurrent.TimeUnit;

public class TimeView extends LinearLayout {

    private static final String TAG = "TimeView";

    public Context context;
    public final View rootView;
    public RxTimer timer;
    public final TextView timeTextView;
    public OnClassStateCallback stateCallback;
    public ClassState classState = ClassState.NO_START;
    /**
     * Compared as-is against countdown, which is in seconds; compareTime stores classLong without
     * rescaling.
     */
    public long classDuration;
    /**
     * These defaults are overwritten by compareTime with its millisecond arguments divided by
     * 1000, e.g. 300000 becomes 300 seconds.
     */
    public long extraTime = 1 * 1000;
    public long readyTime = 20 * 60;
    /**
     * Positive while the start is ahead, negative once it has passed (rebased to minus the overrun
     * in DELAY). The tick lambda moves it toward zero, and the view shows its absolute value.
     */
    public long countdown;

    public TimeView(Context context) {
        this(context, null);
    }

    public TimeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent and then added, so the XML root's own layout_ attributes are
        // not applied and it gets LinearLayout's default params.
        rootView = inflater.inflate(R.layout.vclass_showtime_layout, null);
        timeTextView = rootView.findViewById(R.id.tvShowTime);
        addView(rootView);
    }

    /**
     * @param openClassTime 上课时间
     * @param classLong     课堂时长
     */
    public void compareTimeGetState(String openClassTime, long classLong, long readyTime, long extraTime) {

        // Plain delegate: readyTime and extraTime are divided by 1000 in compareTime, while
        // classLong is used as given.
        compareTime(openClassTime, classLong, readyTime, extraTime);
    }

    public void compareTime(String openClassTime, long classLong, long readyTime, long extraTime) {
        // The current time string is built from the account's server time, not from the device
        // clock.
        String currentTime = TimeUtils.getCurrentTime(NeuApi.account().getServerTime());
        classDuration = classLong;
        this.readyTime = readyTime / 1000;
        this.extraTime = extraTime / 1000;
        LogUtils.i(TAG, "===compareTimeGetState==="+"openClassTime:"+openClassTime+"===classLong:"+classLong+"===readyTime"+readyTime+"===extraTime:"+extraTime);
        // A null result from dateDiff leads to ERROR below, with no callback and no timer.
        Day differenceDay = TimeUtils.dateDiff(currentTime, openClassTime, "yyyy-MM-dd HH:mm:ss");
        LogUtils.i(TAG, "===compareTimeGetState==="+"currentTime:"+currentTime+"===differenceDay:"+differenceDay);
        if (differenceDay != null) {
            // Positive means the start is still ahead: a gap of 900 with readyTime 600 gives
            // NO_START, and the ticks count 900 down to 0 before switching to SATRTING.
            countdown = differenceDay.getDifferenceSecond();
            if (countdown > 0) {
                //大于0 分两种状态
                //大于准备时长 未开始
                if (countdown > this.readyTime) {
                    classState = ClassState.NO_START;
                    if (stateCallback != null) {
                        stateCallback.onClassNoStart();
                    }
                } else {
                    //不超过准备时长 快速开始
                    classState = ClassState.QUICK_START;
                    // Rewrites countdown as readyTime minus the gap: 200 seconds before start with
                    // readyTime 600 gives 400, which the ticks then count down to 0.
                    countdown = this.readyTime - countdown;//将课前准备一并展示
                    if (stateCallback != null) {
                        stateCallback.onClassPrepare();
                    }
                }
            }

            // Also reached after the QUICK_START rewrite when the gap equalled readyTime exactly,
            // so both onClassPrepare and onClassStart fire.
            if (countdown == 0) {
                //等于0  上课中
                classState = ClassState.SATRTING;
                if (stateCallback != null) {
                    stateCallback.onClassStart();
                }
            }

            if (countdown < 0) {
                //小于0 分三种状态
                if (Math.abs(countdown) <= classDuration) {
                    // 绝对值 没超过设定的课时长  上课中
                    classState = ClassState.SATRTING;
                    if (stateCallback != null) {
                        stateCallback.onClassStartIng();
                    }
                } else {
                    // The overrun past classDuration picks END or DELAY: classDuration 2700 and a
                    // gap of -3000 give an overrun of 300, so extraTime 600 gives DELAY and
                    // extraTime 300 or less gives END.
                    if ((Math.abs(countdown) - classDuration) >= this.extraTime) {
                        // 绝对值  超过=设定的课时长+额外时长，算作结束了
                        classState = ClassState.END;
                        if (stateCallback != null) {
                            stateCallback.onClassEnd();
                        }
                    } else {
                        // 绝对值  超过=设定的课时长 未超过额外时长  课堂延时
                        classState = ClassState.DELAY;
                        // Rebases to minus the overrun: -3000 + 2700 = -300, which the ticks raise
                        // to 0, where DELAY turns into END.
                        countdown = countdown + classDuration;
                        if (stateCallback != null) {
                            stateCallback.onClassDelay();
                        }
                    }
                }
            }
            // An ended class runs no timer; any running one is stopped and dropped.
            if (classState == ClassState.END) {
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                return;
            }
            // An existing RxTimer object is reused, and interval is called on it again each time
            // compareTime runs.
            if (timer == null) {
                timer = new RxTimer();
            }
            // Each tick runs at most one of the two steps: a decrement or an increment can bring
            // the sign to 0 but never flip it.
            timer.interval(1, TimeUnit.SECONDS, number -> {
                if (countdown > 0) {
                    // 课前 准备、未开始倒计时
                    countdown--;
                }
                if (countdown < 0) {
                    // 课中 上课中、延时正计时
                    countdown++;
                }
                // Once countdown sits at 0 it stays there, so in SATRTING every later tick takes
                // the else branch and calls onClassDuration again.
                if (countdown == 0) {
                    if (classState == ClassState.QUICK_START || classState == ClassState.NO_START) {//快速开始结束
                        classState = ClassState.SATRTING;
                        if (stateCallback != null) {
                            stateCallback.onClassStart();
                        }

                    } else if (classState == ClassState.DELAY) {//延时课堂结束
                        countdown = 0;
                        classState = ClassState.END;
                        if (stateCallback != null) {
                            stateCallback.onClassEnd();
                        }
                    } else {
                        // 课中正计时
                        if (stateCallback != null) {
                            stateCallback.onClassDuration();
                        }
                    }
                    // Only the DELAY path reaches END inside a tick, and the timer is then
                    // cancelled and dropped from within its own callback.
                    if (classState == ClassState.END && timer != null) {
                        timer.cancel();
                        timer = null;
                    }

                }
                // The absolute value is shown, so countdowns before start and counts after it both
                // appear as positive durations.
                timeTextView.setText(String.format("%s", TimeUtils.getUiTimeStr(Math.abs(countdown))));
            });
        } else {
            // For a null gap no state callback fires and no timer is started.
            classState = ClassState.ERROR;
        }
    }

    public TextView getTextView() {
        return timeTextView;
    }

    public void setOnClassStateCallback(OnClassStateCallback stateCallback) {
        this.stateCallback = stateCallback;
    }

    public void stop() {
        // The timer is cancelled but the field is kept, so a later compareTime reuses the same
        // RxTimer. By then stateCallback is null and the children have been removed.
        if (timer != null) {
            timer.cancel();
        }
        removeAllViews();
        context = null;
        if (stateCallback != null) {
            stateCallback = null;
        }
    }
}
