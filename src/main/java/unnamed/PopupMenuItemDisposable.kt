/*
 * Bridges PopupMenu item clicks to an Rx observer: until disposal each click goes to onNext and
 * counts as handled; afterwards clicks return false, and onDispose clears the menu's listener.
 */
package unnamed

import android.view.MenuItem
import android.widget.PopupMenu
import io.reactivex.rxjava3.android.MainThreadDisposable
import io.reactivex.rxjava3.core.Observer

class PopupMenuItemDisposable(
  private val view: PopupMenu,
  private val observer: Observer<in MenuItem>
) : MainThreadDisposable(), PopupMenu.OnMenuItemClickListener {
  public override fun onDispose() {
    this.view.setOnMenuItemClickListener(null)
  }

  public override fun onMenuItemClick(menuItem: MenuItem): Boolean {
    if (!(this.isDisposed())) {
      this.observer.onNext(menuItem)
      return true
    }

    return false
  }
}
