/*
 * Emits AdapterView item clicks to an RxJava observer by installing an AdapterItemClickDisposable
 * as the view's item click listener, so one object both receives the clicks and serves as the
 * observer's disposable. Type 0 passes 0 to that object and any other type passes 1; the two paths
 * are otherwise identical.
 */
package unnamed

import android.widget.AdapterView
import com.jakewharton.rxbinding4.internal.Preconditions
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer

class AdapterItemClickObservable(
    private val view: AdapterView<*>,
    private val type: Int,
) : Observable<Any>() {
    override fun subscribeActual(observer: Observer<in Any>) {
        when (type) {
            0 -> {
                // A subscription made off the main thread stops here, and no listener is
                // installed.
                if (!Preconditions.checkMainThread(observer)) {
                    return
                }
                // onSubscribe is called before the listener is set, so the observer holds its
                // disposable before any click can reach it.
                AdapterItemClickDisposable(view, observer, 0).also { disposable ->
                    observer.onSubscribe(disposable)
                    view.onItemClickListener = disposable
                }
            }

            else -> {
                if (!Preconditions.checkMainThread(observer)) {
                    return
                }
                AdapterItemClickDisposable(view, observer, 1).also { disposable ->
                    observer.onSubscribe(disposable)
                    view.onItemClickListener = disposable
                }
            }
        }

    }
}
