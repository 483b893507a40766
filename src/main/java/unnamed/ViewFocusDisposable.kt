/*
 * Forwards a view's focus changes to an RxJava observer. Disposing removes the view's focus
 * listener.
 */
package unnamed

import android.view.View
import io.reactivex.rxjava3.android.MainThreadDisposable
import io.reactivex.rxjava3.core.Observer

class ViewFocusDisposable(
  private val view: View,
  private val observer: Observer<in Boolean>
) : MainThreadDisposable(), View.OnFocusChangeListener {
  override fun onFocusChange(v: View, hasFocus: Boolean) {
    // Drops focus events that arrive after disposal but before onDispose has cleared the listener.
    if (!isDisposed) {
      observer.onNext(hasFocus)
    }
  }

  override fun onDispose() {
    view.onFocusChangeListener = null
  }
}
