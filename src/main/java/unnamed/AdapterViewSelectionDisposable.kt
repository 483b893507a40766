/*
 * Forwards an AdapterView's selection callbacks to an RxJava Observer until disposed. With mode 0
 * a selection emits its position and a cleared selection emits INVALID_POSITION. Any other mode
 * emits item-selection and nothing-selection event objects instead. Each callback checks
 * isDisposed before emitting, and disposal detaches the listener from the view.
 */
package unnamed

import android.view.View
import android.widget.AdapterView
import com.jakewharton.rxbinding4.widget.AdapterViewItemSelectionEvent
import com.jakewharton.rxbinding4.widget.AdapterViewNothingSelectionEvent
import io.reactivex.rxjava3.android.MainThreadDisposable
import io.reactivex.rxjava3.core.Observer

class AdapterViewSelectionDisposable(
  val view: AdapterView<*>,
  val observer: Observer<in Any>,
  val mode: Int
) : MainThreadDisposable(), AdapterView.OnItemSelectedListener {

  override fun onDispose() {
    when(mode){
      // Both branches clear the listener, so mode does not change how teardown works.
      0 -> view.onItemSelectedListener = null
      else -> view.onItemSelectedListener = null
    }
  }

  override fun onItemSelected(
    parent: AdapterView<*>,
    view: View?,
    position: Int,
    id: Long
  ) {
    when(mode){
      0 -> if (!isDisposed) {
        observer.onNext(position)
      }
      else -> if (!isDisposed) {
        observer.onNext(AdapterViewItemSelectionEvent(parent, view, position, id))
      }
    }

  }

  override fun onNothingSelected(parent: AdapterView<*>) {
    when(mode){
      0 -> if (!isDisposed) {
        observer.onNext(AdapterView.INVALID_POSITION)
      }
      else -> if (!isDisposed) {
        observer.onNext(AdapterViewNothingSelectionEvent(parent))
      }
    }
  }
}
