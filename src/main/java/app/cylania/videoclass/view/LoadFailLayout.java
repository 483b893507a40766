/*
 * Shows a load-failure panel whose retry button calls an OnRefreshCallback, and lets callers show
 * or hide the whole panel.
 */
package app.cylania.videoclass.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.cylania.R;

import com.jakewharton.rxbinding4.view.RxView;

import java.util.concurrent.TimeUnit;

public class LoadFailLayout extends LinearLayout {
    public final View failView;
    public OnRefreshCallback refreshCallback;

    public LoadFailLayout(Context context) {
        this(context, null);
    }

    public LoadFailLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadFailLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated without a parent, so the root's XML layout params are dropped and this
        // LinearLayout's defaults apply when it is added.
        failView = LayoutInflater.from(context).inflate(R.layout.acc_base_fail_layout, null);
        addView(failView);
        Button btLoadFail = failView.findViewById(R.id.btLoadFail);
        // throttleFirst passes the first tap and drops the others for one second, so taps at 0 ms,
        // 400 ms and 1200 ms call doRefresh twice. The callback is read at tap time, so it may be
        // set after construction.
        RxView.clicks(btLoadFail).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            if (refreshCallback != null) {
                refreshCallback.doRefresh();
            }
        });
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void setLoadRefresh(OnRefreshCallback refreshCallback) {
        this.refreshCallback = refreshCallback;
    }

    public interface OnRefreshCallback {
        void doRefresh();
    }
}
