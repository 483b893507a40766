/*
 * Forwards a view's attach and detach callbacks to an RxJava observer as events built from the
 * stored view; the caller must register this as the view's listener.
 */
package unnamed

import android.view.View

import com.jakewharton.rxbinding4.view.ViewAttachAttachedEvent
import com.jakewharton.rxbinding4.view.ViewAttachDetachedEvent
import com.jakewharton.rxbinding4.view.ViewAttachEvent

import io.reactivex.rxjava3.android.MainThreadDisposable
import io.reactivex.rxjava3.core.Observer

/**
 * Forwards attach and detach events of [view] to [observer] until disposed.
 */
class ViewAttachDisposable(
    private val view: View,
    private val observer: Observer<in ViewAttachEvent>
) : MainThreadDisposable(), View.OnAttachStateChangeListener {

    /**
     * Unregisters the listener so the view stops calling back after disposal.
     */
    override fun onDispose() {
        view.removeOnAttachStateChangeListener(this)
    }

    override fun onViewAttachedToWindow(v: View) {
        // Events arriving after disposal but before removal are dropped.
        if (!isDisposed) {
            observer.onNext(ViewAttachAttachedEvent(view))
        }
    }

    override fun onViewDetachedFromWindow(v: View) {
        if (!isDisposed) {
            observer.onNext(ViewAttachDetachedEvent(view))
        }
    }
}
