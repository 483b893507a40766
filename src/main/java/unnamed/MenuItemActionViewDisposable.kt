/*
 * Bridges a menu item's action-view expand and collapse callbacks to an RxJava observer. The same
 * instance is both the listener on the item and the disposable the observer holds, and disposing
 * it removes the listener.
 */
package unnamed

import android.view.MenuItem
import com.jakewharton.rxbinding4.view.MenuItemActionViewCollapseEvent
import com.jakewharton.rxbinding4.view.MenuItemActionViewEvent
import com.jakewharton.rxbinding4.view.MenuItemActionViewExpandEvent
import io.reactivex.rxjava3.android.MainThreadDisposable
import io.reactivex.rxjava3.core.Observer

class MenuItemActionViewDisposable(
  private val menuItem: MenuItem,
  private val handled: (MenuItemActionViewEvent) -> Boolean,
  private val observer: Observer<in MenuItemActionViewEvent>
) : MainThreadDisposable(), MenuItem.OnActionExpandListener {
  override fun onDispose() {
    menuItem.setOnActionExpandListener(null)
  }

  override fun onMenuItemActionExpand(item: MenuItem): Boolean =
      dispatchEvent(MenuItemActionViewExpandEvent(item))

  override fun onMenuItemActionCollapse(item: MenuItem): Boolean =
      dispatchEvent(MenuItemActionViewCollapseEvent(item))

  /**
   * Returns true only while not disposed and when handled accepts the event; the menu item uses
   * this result to decide whether the expand or collapse goes ahead.
   */
  fun dispatchEvent(event: MenuItemActionViewEvent): Boolean {
    val observer = observer
    if (!isDisposed) {
      try {
        if (handled(event)) {
          observer.onNext(event)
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
