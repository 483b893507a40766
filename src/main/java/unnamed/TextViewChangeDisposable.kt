/*
 * Forwards text changes from a TextView to an RxJava observer as a TextWatcher, and k picks which
 * callback emits. With 0 it emits after-change events, with 1 before-change events, with 2
 * text-change events, and with any other value the bare text from onTextChanged. Disposing it
 * removes the watcher from the view.
 */
package unnamed

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import com.jakewharton.rxbinding4.widget.TextViewAfterTextChangeEvent
import com.jakewharton.rxbinding4.widget.TextViewBeforeTextChangeEvent
import com.jakewharton.rxbinding4.widget.TextViewTextChangeEvent
import io.reactivex.rxjava3.android.MainThreadDisposable
import io.reactivex.rxjava3.core.Observer

internal class TextViewChangeDisposable(private val view: TextView, private val observer: Observer<Any>, private val k: Int) : MainThreadDisposable(), TextWatcher {
    /**
     * MainThreadDisposable runs this on the main thread, which is where the view's listeners have
     * to be changed.
     */
    override fun onDispose() {
        this.view.removeTextChangedListener(this)
    }

    override fun afterTextChanged(s: Editable?) {
        when (k) {
            0 -> {
                this.observer.onNext(TextViewAfterTextChangeEvent(this.view, s))
            }

            else -> {}
        }
    }

    /**
     * With k 0 or with 2 and above this callback does nothing, so only the watcher built with k 1
     * reports before-changes.
     */
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        when (k) {
            0 -> {}
            1 -> {
                // Events stop at disposal even if the listener has not yet been removed from the
                // view.
                if (!isDisposed) {
                    this.observer.onNext(TextViewBeforeTextChangeEvent(this.view, s, start, count, after))
                }
            }

            else -> {}
        }
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        when (k) {
            0 -> {}
            1 -> {}
            2 -> {
                if (!isDisposed) {
                    this.observer.onNext(TextViewTextChangeEvent(this.view, s, start, before, count))
                }
            }

            else -> {
                if (!isDisposed) {
                    // This sends the CharSequence itself, not an event wrapper, which is why the
                    // observer is typed as Any.
                    this.observer.onNext(s)
                }
            }
        }
    }
}
