/*
 * Forwards SearchView query-text callbacks to an RxJava Observer until disposed, and disposal
 * removes the listener. In mode 0, submits and text changes both emit SearchViewQueryTextEvent,
 * with the submitted flag set to match. Other modes ignore submits and emit the raw changed text.
 */
package unnamed

import android.widget.SearchView
import com.jakewharton.rxbinding4.widget.SearchViewQueryTextEvent
import io.reactivex.rxjava3.android.MainThreadDisposable
import io.reactivex.rxjava3.core.Observer

class SearchViewQueryTextDisposable(
  val view: SearchView,
  val observer: Observer<in Any>,
  val mode: Int,
) : MainThreadDisposable(), SearchView.OnQueryTextListener {

  override fun onDispose() {
    when (mode) {
      0 -> view.setOnQueryTextListener(null)
      else -> view.setOnQueryTextListener(null)
    }
  }

  /**
   * Returning true marks the submit as handled, and false lets the SearchView run its default
   * action.
   */
  override fun onQueryTextSubmit(query: String): Boolean = when (mode) {
    0 -> run {
      if (!isDisposed) {
        observer.onNext(SearchViewQueryTextEvent(view, query, true))
        true
      } else {
        false
      }
    }
    else -> false
  }

  override fun onQueryTextChange(newText: String): Boolean = when (mode) {
    0 -> run {
      if (!isDisposed) {
        observer.onNext(SearchViewQueryTextEvent(view, newText, false))
        true
      } else {
        false
      }
    }
    else -> run {
      if (!isDisposed) {
        observer.onNext(newText)
        true
      } else {
        false
      }
    }
  }
}
