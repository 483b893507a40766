/*
 * Turns a list view's scroll callbacks into AbsListViewScrollEvent values for an RxJava observer,
 * sending nothing once disposed. Disposing clears the list's scroll listener.
 */
package unnamed

import android.widget.AbsListView

import com.jakewharton.rxbinding4.widget.AbsListViewScrollEvent

import io.reactivex.rxjava3.android.MainThreadDisposable
import io.reactivex.rxjava3.core.Observer

class AbsListViewScrollDisposable(
    val view: AbsListView,
    val observer: Observer<in AbsListViewScrollEvent>,
) : MainThreadDisposable(), AbsListView.OnScrollListener {

    /**
     * This is the last state given to onScrollStateChanged. It starts at 0 and is reused by
     * onScroll, whose callback carries no state.
     */
    var scrollState: Int = 0

    override fun onDispose() = view.setOnScrollListener(null)

    override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
        if (!isDisposed) {
            observer.onNext(
                AbsListViewScrollEvent(
                    this.view, scrollState, firstVisibleItem, visibleItemCount,
                    totalItemCount,
                ),
            )
        }
    }

    override fun onScrollStateChanged(absListView: AbsListView, scrollState: Int) {
        this.scrollState = scrollState
        if (!isDisposed) {
            val total = view.count
            // This callback supplies no positions or counts, so they are read from the list
            // itself.
            observer.onNext(
                AbsListViewScrollEvent(
                    view, scrollState, view.firstVisiblePosition, view.childCount,
                    total,
                ),
            )
        }
    }
}
