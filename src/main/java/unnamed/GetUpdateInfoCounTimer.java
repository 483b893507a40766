package unnamed;

import android.os.CountDownTimer;

import app.cylania.account.AccountService;
import app.cylania.account.entry.UpdateInfo;
import app.cylania.base.BaseDataEntity;
import app.cylania.base.BaseObserver;
import app.cylania.base.BasePresenter;
import app.cylania.utils.LogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The update check of a presenter: it asks the server for update info at the start, after 30 s
 * and after 90 s (BasePresenter's First/Second/ThirdExecInFuturn) and hands each reply to the
 * view while it is still attached.
 */
public final class GetUpdateInfoCounTimer extends CountDownTimer {
    private final BasePresenter<?> presenter;
    private final long millisInFuture;
    private final long countDownInterval;

    public GetUpdateInfoCounTimer(BasePresenter<?> presenter, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.presenter = presenter;
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Ticks come every interval, a little late; round the elapsed time to whole intervals.
        long elapsed = (millisInFuture - millisUntilFinished + countDownInterval / 2) / countDownInterval * countDownInterval;
        if (elapsed == BasePresenter.FirstExecInFuturn || elapsed == BasePresenter.SecondExecInFuturn
                || elapsed == BasePresenter.ThirdExecInFuturn) {
            requestUpdateInfo();
        }
    }

    @Override
    public void onFinish() {
        LogUtils.i("BasePresenter", "update info timer finished");
    }

    private void requestUpdateInfo() {
        AccountService.INSTANCE.getUpdateInfoInHome().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseDataEntity<UpdateInfo>>() {
                    @Override
                    protected void onSuccess(BaseDataEntity<UpdateInfo> response) {
                        if (response != null && presenter.isUnbind() && presenter.getView() != null) {
                            presenter.getView().getUpdateInfoSuccess(response.response);
                        }
                    }
                });
    }
}
