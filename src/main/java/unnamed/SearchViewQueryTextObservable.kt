/*
 * An RxBinding observable over a SearchView's query. Each subscriber first receives the current
 * value, then updates from a SearchViewQueryTextDisposable installed as the view's query listener.
 */
package unnamed

import android.widget.SearchView
import com.jakewharton.rxbinding4.InitialValueObservable
import com.jakewharton.rxbinding4.internal.checkMainThread
import com.jakewharton.rxbinding4.widget.SearchViewQueryTextEvent
import io.reactivex.rxjava3.core.Observer

class SearchViewQueryTextObservable(private val searchView: SearchView, private val type: Int) : InitialValueObservable<Any>() {
    // type 0 emits query text events, any other type emits the query text
    override val initialValue: Any
        get() = when (type) {
            // The initial event marks the query as not submitted.
            0 -> SearchViewQueryTextEvent(searchView, searchView.query, false)
            else -> searchView.query
        }

    override fun subscribeListener(observer: Observer<in Any>) {
        // Off the main thread, checkMainThread sends an error to the observer and no listener is
        // installed.
        if (checkMainThread(observer)) {
            val listener = SearchViewQueryTextDisposable(searchView, observer, if (type == 0) 0 else 1)
            // This replaces any query listener set earlier on the view.
            searchView.setOnQueryTextListener(listener)
            observer.onSubscribe(listener)
        }
    }
}
