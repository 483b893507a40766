/*
 * Adds per-row timer state to a list holder: the RxTimer wait, the CountDownTimer after it, and
 * their milliseconds, which ReservationAdapter sets and cancels.
 */
package app.cylania.account.usercenter.ui;

import android.os.CountDownTimer;
import android.view.View;

import app.cylania.videoclass.view.timer.RxTimer;

import com.chad.library.adapter.base.BaseViewHolder;

public class ReservationAdapterViewHolder extends BaseViewHolder {
    public RxTimer mRxTimer = null;
    public CountDownTimer mCountDownTimer = null;
    public long mRxTimerMills = 0;
    public long mCountDownTimerMillisInFuture = 0;

    public ReservationAdapterViewHolder(View view) {
        super(view);
    }
}
