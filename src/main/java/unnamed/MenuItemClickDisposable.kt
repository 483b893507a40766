/*
 * Bridges menu item clicks to an RxJava observer: each click the handled predicate accepts becomes
 * one onNext, and disposing clears the item's click listener.
 */
package unnamed

import android.view.MenuItem
import io.reactivex.rxjava3.android.MainThreadDisposable
import io.reactivex.rxjava3.core.Observer

class MenuItemClickDisposable(val menuItem: MenuItem, val handled: (MenuItem) -> Boolean, val observer: Observer<in Unit>) : MainThreadDisposable(), MenuItem.OnMenuItemClickListener {

    public override fun onDispose() {
        menuItem.setOnMenuItemClickListener(null)
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        // Returning false after disposal, rejection or an error leaves the click to default
        // handling; an exception ends the subscription through onError and dispose.
        if (!isDisposed) {
            try {
                if (handled.invoke(menuItem)) {
                    observer.onNext(Unit)
                    return true
                }
            } catch (e: Exception) {
                observer.onError(e)
                dispose()
            }
        }
        return false
    }
}
