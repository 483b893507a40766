/*
 * Text view that counts down once per second by posting itself as a Runnable. start saves the
 * text, disables the view and seeds remainingTime. Each run decrements the count, dims the view
 * and shows the formatted number. The run that finds zero calls stop, which restores opacity, sets
 * a label and re-enables the view.
 */
package app.cylania.widget.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import app.cylania.R;
import app.cylania.utils.AndroidApiAdapter;
import app.cylania.utils.LogUtils;
import app.cylania.utils.NewSpUtils;

public final class CountdownView extends AppCompatTextView implements Runnable {

    public CountdownView(Context context) {
        super(context);
    }

    public CountdownView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CountdownView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // 总时间，倒计时开始时直接赋值给remainingTime
    public int totalTime = 61;
    // 剩余时间，用于控件的减运算
    public int remainingTime;
    // 控件原有的文本
    public CharSequence originalText;
    /**
     * When true, stop shows the verification-code label whatever the login_type preference holds.
     */
    public boolean isGetCod = false;

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the pending tick so no run fires after the view leaves the window.
        removeCallbacks(this);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void run() {
        if (remainingTime == 0) {
            // 倒计时完成了
            stop();
            return;
        }

        // The count drops before it is shown, so the default 61 shows 60 down to 0, and stop runs
        // on the next tick, about 61 seconds after start.
        remainingTime -= 1;
        // 修改文本并且重新绘制
        if (CountdownView.this.getAlpha() != 0.4f) {
            CountdownView.this.setAlpha(0.4f);
        }
        CountdownView.this.setText(String.format(AndroidApiAdapter.getString(R.string.verification_countdown), remainingTime));
        postDelayed(this, 1000);
    }

    public void setIsGetCod(boolean isGetCod) {
        this.isGetCod = isGetCod;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public void start() {
        LogUtils.i("定时器--开始");
        originalText = getText();
        setEnabled(false);
        remainingTime = totalTime;
        // The first tick runs as soon as the UI thread handles it, not after a one-second delay.
        post(this);
    }

    public void stop() {
        // With the count at zero, a tick still queued after an outside stop call only calls stop
        // again.
        remainingTime = 0;
        if (CountdownView.this.getAlpha() != 1f) {
            CountdownView.this.setAlpha(1f);
        }
        if (NewSpUtils.getInt("login_type") == 0 || isGetCod) {
            originalText = AndroidApiAdapter.getString(R.string.get_verify_code);
        } else {
            originalText = AndroidApiAdapter.getString(R.string.login_forgot_password);
        }
        setText(originalText);
        setEnabled(true);
    }
}
