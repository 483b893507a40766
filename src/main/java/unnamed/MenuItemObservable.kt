/*
 * Emits MenuItem events to a subscriber. Kind 0 installs a MenuItemActionViewDisposable as the
 * action-expand listener, and any other kind installs a MenuItemClickDisposable as the click
 * listener. Each listener receives the handled predicate.
 */
package unnamed

import android.view.MenuItem
import com.jakewharton.rxbinding4.internal.checkMainThread
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer

class MenuItemObservable(
    private val menuItem: MenuItem,
    private val handled: (MenuItem) -> Boolean,
    private val kind: Int
) : Observable<Any>() {

    public override fun subscribeActual(observer: Observer<in Any>) {
        if (kind == 0) { // Action
            // checkMainThread returns false off the main thread, and nothing is installed then.
            // onSubscribe comes before registration, so the subscriber holds the disposable before
            // any event arrives.
            if (!checkMainThread(observer)) return
            val listener = MenuItemActionViewDisposable(menuItem, handled, observer)
            observer.onSubscribe(listener)
            menuItem.setOnActionExpandListener(listener)
        } else {
            if (!checkMainThread(observer)) return
            val listener = MenuItemClickDisposable(menuItem, handled, observer)
            observer.onSubscribe(listener)
            menuItem.setOnMenuItemClickListener(listener)
        }
    }
}
