package unnamed

import android.view.View
import io.reactivex.rxjava3.android.MainThreadDisposable
import io.reactivex.rxjava3.core.Observer

/**
 * 监听 View 与 window 窗口的绑定状态
 *
 * @property view View
 * @property attachedOnCreate Boolean
 * @property observer Observer<in Unit?>
 * @constructor 初始化 AttachStateDisposable 对象
 */
internal class AttachStateDisposable(
    private val view: View,
    private val attachedOnCreate: Boolean, // true: 绑定时通知, false: 解绑时通知
    private val observer: Observer<in Unit>
) : MainThreadDisposable(), View.OnAttachStateChangeListener {

    /**
     * Removing the listener on dispose stops the view from keeping this object after the
     * subscription ends.
     */
    override fun onDispose() {
        view.removeOnAttachStateChangeListener(this)
    }

    override fun onViewAttachedToWindow(view: View) {
        // The isDisposed check keeps events from reaching the observer after dispose. Every attach
        // emits, not only the first.
        if (attachedOnCreate && !isDisposed) {
            observer.onNext(Unit)
        }
    }

    override fun onViewDetachedFromWindow(view: View) {
        if (!attachedOnCreate && !isDisposed) {
            observer.onNext(Unit)
        }
    }
}
