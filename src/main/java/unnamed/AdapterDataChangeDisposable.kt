/*
 * Forwards adapter data-set changes to an RxJava observer, pushing the adapter itself on each
 * change; disposal unregisters the listener from the adapter.
 */
package unnamed

import android.database.DataSetObserver
import android.widget.Adapter
import io.reactivex.rxjava3.android.MainThreadDisposable
import io.reactivex.rxjava3.core.Observer

public class AdapterDataChangeDisposable(
    private val adapter: Adapter,
    observer: Observer<in Adapter>
) : MainThreadDisposable() {

    val dataSetObserver = object : DataSetObserver() {
        override fun onChanged() {
            // Changes that arrive after disposal are dropped, so the observer gets no events once
            // disposed.
            if (!isDisposed) {
                observer.onNext(adapter)
            }
        }
    }

    override fun onDispose() {
        adapter.unregisterDataSetObserver(dataSetObserver)
    }
}
