/*
 * Presenter base that keeps a weak reference to the view and exposes a dynamic proxy over the
 * view's interfaces, with calls routed through PresenterInvocationHandler. getUpdateInfoSuccess
 * starts at most one countdown, running 90000 + 10000 = 100000 ms with a tick every 10000 ms.
 * detach cancels that timer and clears the reference.
 */
package app.cylania.base;

import android.os.CountDownTimer;

import app.cylania.account.AccountService;
import app.cylania.utils.LogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.lang.reflect.Proxy;

import unnamed.GetUpdateInfoCounTimer;

public abstract class BasePresenter<V extends BaseView> extends DefaultPresenter {
	
	public CountDownTimer countDownTimer = null;
	
	public static int FirstExecInFuturn = 0;
	public static int SecondExecInFuturn = 1000 * 30;
	public static int ThirdExecInFuturn = 1000 * 90;

	public static int CountDownInterval = 1000 * 10;
	public static int CountDownInFuture = ThirdExecInFuturn;
	
	public V view;
	protected WeakReference<V> weakReference;

	public void attach(V view) {
		LogUtils.i("BasePresenter +++++ attach()");
		weakReference = new WeakReference<V>(view);
		// The proxy implements only the interfaces returned by getInterfaces on the view's
		// concrete class.
		this.view = (V) Proxy.newProxyInstance(view.getClass().getClassLoader(), view.getClass().getInterfaces(), new PresenterInvocationHandler(this));
	}

	public void detach() {
		LogUtils.i("KPI_PERF BasePresenter ----- detach()");
		if(weakReference != null) {
			weakReference.clear();
			weakReference = null;
		}
		if(countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
	}

	/**
	 * 获取用户地理位置
	 */
	public void getGeo() {
		AccountService.INSTANCE.getGeo().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new GeoObserver(this));
	}

	public void getUpdateInfoSuccess() {
		// The null check stops repeated calls from starting a second timer until detach clears the
		// field.
		if(countDownTimer == null) {
			countDownTimer = new GetUpdateInfoCounTimer(this, CountDownInFuture + CountDownInterval, CountDownInterval);
			countDownTimer.start();
		}
	}

	public V getView() {
		return view;
	}

	public boolean isUnbind() {
		// True while the attached view is still referenced.
		boolean isUnbind = weakReference != null && weakReference.get() != null;
		return isUnbind;
	}
}
