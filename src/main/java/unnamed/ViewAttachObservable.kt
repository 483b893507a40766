/*
 * RxJava Observable that subscribes an AttachStateDisposable to a view's attach-state changes and
 * passes emitInitial on to it.
 */
package unnamed

import android.view.View
import com.jakewharton.rxbinding4.internal.checkMainThread
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer

internal class ViewAttachObservable(
    private val view: View,
    private val emitInitial: Boolean
) : Observable<Unit>() {

  override fun subscribeActual(observer: Observer<in Unit>) {
    // Off the main thread, checkMainThread sends the observer an error and returns false, so no
    // listener is added.
    if (!checkMainThread(observer)) {
      return
    }
    val listener = AttachStateDisposable(view, emitInitial, observer)
    // onSubscribe comes before registration, so the observer holds the disposable before any event
    // can arrive.
    observer.onSubscribe(listener)
    view.addOnAttachStateChangeListener(listener)
  }
}
