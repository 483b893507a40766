package app.cylania.base;

import android.text.TextUtils;

import app.cylania.R;
import app.cylania.http.HttpStatusKt;
import app.cylania.http.exception.InvalidTokenException;
import app.cylania.http.exception.TokenException;
import app.cylania.utils.AndroidApiAdapter;
import app.cylania.utils.LogUtils;
import app.cylania.utils.ToastUtils;

import ai.velmerel.sdk.utils.ExceptionUtils;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer of a backend call. onRequestStart runs on subscribe and onRequestEnd once the reply or
 * the error arrives. A {@link BaseDataEntity} with status 200 goes to onSuccess, any other status
 * to onFailing (which shows the server message, but for the token statuses that
 * HttpNTokenInterceptor handles); a reply of another type always goes to onSuccess. A failed
 * token refresh goes to onTokenInvalid, other errors show a network toast.
 */
public abstract class BaseObserver<T> implements Observer<T> {

    private static final String TAG = "BaseObserver";

    @Override
    public void onSubscribe(Disposable d) {
        onRequestStart();
    }

    @Override
    public void onNext(T t) {
        onRequestEnd();
        if (t instanceof BaseDataEntity) {
            BaseDataEntity<?> entity = (BaseDataEntity<?>) t;
            if (entity.responseHeader != null && entity.success()) {
                onSuccess(t);
            } else {
                onFailing(t);
            }
        } else {
            onSuccess(t);
        }
    }

    @Override
    public void onError(Throwable e) {
        onRequestEnd();
        LogUtils.e(TAG, "onError = %s", ExceptionUtils.getStackTrace(e));
        if (e instanceof TokenException || e instanceof InvalidTokenException) {
            onTokenInvalid();
        } else if (e instanceof SocketTimeoutException) {
            ToastUtils.showNoRepeatToast(ToastUtils.TOAST_TYPE_HTTP_TIMEOUT, AndroidApiAdapter.getString(R.string.error_net_bad));
        } else if (e instanceof UnknownHostException) {
            ToastUtils.showNoRepeatToast(ToastUtils.TOAST_TYPE_HTTP_BAN_NET, AndroidApiAdapter.getString(R.string.error_no_net));
        } else if (e instanceof ConnectException) {
            ToastUtils.showNoRepeatToast(ToastUtils.TOAST_TYPE_HTTP_CONNECT_ERROR, AndroidApiAdapter.getString(R.string.connect_error));
        } else {
            ToastUtils.show(AndroidApiAdapter.getString(R.string.error_net_bad));
        }
    }

    @Override
    public void onComplete() {
        onNetComplete();
    }

    protected void onRequestStart() {
    }

    protected void onRequestEnd() {
    }

    protected void onNetComplete() {
    }

    /**
     * The token could not be refreshed; the interceptors already lead the user to login.
     */
    protected void onTokenInvalid() {
    }

    protected abstract void onSuccess(T response);

    /**
     * The join answer says the host has to admit this member first; sessionId is the class whose
     * audit state is asked for next. Join observers override it.
     */
    protected void joinClassWaitAudit(String sessionId) {
    }

    protected void onFailing(T response) {
        if (response instanceof BaseDataEntity) {
            BaseDataEntity<?> entity = (BaseDataEntity<?>) response;
            ResponseHeader header = entity.responseHeader;
            LogUtils.w(TAG, "onFailing url = %s, header = %s", entity.url, header);
            // The token statuses are HttpNTokenInterceptor's: it refreshes, opens login or shows the kick dialog.
            if (header != null && !TextUtils.isEmpty(header.msg) && header.status != HttpStatusKt.HTTP_STATUS_NTOKEN_INVALID_877
                    && header.status != HttpStatusKt.HTTP_STATUS_NTOKEN_INVALID_867 && header.status != HttpStatusKt.HTTP_STATUS_CHANGE_PASSWORD_878) {
                ToastUtils.show(header.msg);
            }
        } else {
            LogUtils.w(TAG, "onFailing response = %s", response);
        }
    }
}
