/*
 * An RxJava Observable over a PopupMenu. It emits through a dismiss listener when kind is 0 and
 * through an item-click listener for any other kind.
 */
package unnamed

import android.widget.PopupMenu
import com.jakewharton.rxbinding4.internal.Preconditions
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer

class PopupMenuObservable : Observable<Any> {
    @JvmField
    val kind: Int

    @JvmField
    val menu: PopupMenu

    constructor(menu: PopupMenu, kind: Int) : super() {
        this.kind = kind
        this.menu = menu
    }

    override fun subscribeActual(observer: Observer<in Any>) {
        when (kind) {
            0 -> {
                // When checkMainThread returns false, no listener is attached.
                if (Preconditions.checkMainThread<Any?>(observer)) {
                    // The listener is also handed to onSubscribe as the observer's Disposable.
                    val listener = PopupMenuDismissListener(this.menu, observer)
                    // This replaces any dismiss listener set earlier on the menu, so the latest
                    // subscription takes over its events.
                    this.menu.setOnDismissListener(listener)
                    observer.onSubscribe(listener)
                }
            }

            else -> {
                if (Preconditions.checkMainThread<Any?>(observer)) {
                    val listener = PopupMenuItemClickListener(this.menu, observer)
                    this.menu.setOnMenuItemClickListener(listener)
                    observer.onSubscribe(listener)
                }
            }
        }
    }
}
