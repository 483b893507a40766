/*
 * Turns AdapterView item clicks into RxJava emissions. The one object is both the click listener
 * and the Disposable given to the subscriber. Kinds 0 and 2 emit an AdapterViewItemClickEvent, and
 * kind 1 emits the bare position. Nothing is emitted once the object is disposed. onDispose then
 * removes the view's listener, on the main thread.
 */
package unnamed

import android.view.View
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import com.jakewharton.rxbinding4.widget.AdapterViewItemClickEvent
import io.reactivex.rxjava3.android.MainThreadDisposable
import io.reactivex.rxjava3.core.Observer

class AdapterItemClickDisposable private constructor(
    private val view: View,
    private val observer: Observer<in Any>,
    private val kind: Int
) : MainThreadDisposable(), AdapterView.OnItemClickListener {

    /**
     * This constructor fixes kind to 2, so onDispose casts the view to AutoCompleteTextView rather
     * than AdapterView.
     */
    constructor(autoCompleteTextView: AutoCompleteTextView, observer: Observer<in Any>) : this(
        autoCompleteTextView as View,
        observer,
        2
    )

    constructor(adapterView: AdapterView<*>, observer: Observer<in Any>, kind: Int) : this(
        adapterView as View,
        observer,
        kind
    )

    override fun onItemClick(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        if (kind == 0) { // AdapterViewItemClickEvent
            if (!isDisposed) {
                observer.onNext(AdapterViewItemClickEvent(parent, view, position, id))
            }
        } else if (kind == 1) { // Item position
            if (!isDisposed) {
                // The position is boxed to Any because every kind shares the same Observer<in
                // Any>.
                observer.onNext(position as Any)
            }
        } else { // AutoCompleteTextView
            if (!isDisposed) {
                observer.onNext(AdapterViewItemClickEvent(parent, view, position, id))
            }
        }
    }

    public override fun onDispose() {
        // The cast follows the kind: kinds 0 and 1 need an AdapterView, and any other kind needs
        // an AutoCompleteTextView.
        if (kind == 0) {
            (view as AdapterView<*>).onItemClickListener = null
        } else if (kind == 1) {
            (view as AdapterView<*>).onItemClickListener = null
        } else {
            (view as AutoCompleteTextView).onItemClickListener = null
        }
    }
}
