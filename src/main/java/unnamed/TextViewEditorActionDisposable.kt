/*
 * Bridges a TextView's editor actions to an RxJava observer, acting as both the listener and its
 * disposable. Mode 0 wraps each action in a TextViewEditorActionEvent, and mode 1 passes the raw
 * action id. In both modes, the handled predicate decides whether the value is emitted and whether
 * the action counts as consumed. The casts of observer and handled depend on their types matching
 * the mode.
 */
package unnamed

import android.view.KeyEvent
import android.widget.TextView
import com.jakewharton.rxbinding4.widget.TextViewEditorActionEvent
import io.reactivex.rxjava3.android.MainThreadDisposable
import io.reactivex.rxjava3.core.Observer

class TextViewEditorActionDisposable(
    private val view: TextView,
    private val observer: Observer<*>,
    private val handled: Function1<*, Boolean>,
    private val mode: Int,
) : MainThreadDisposable(), TextView.OnEditorActionListener {

    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        when (mode) {
            0 -> {
                val e =
                TextViewEditorActionEvent(view, actionId, event)
                try {

                    // After disposal nothing is emitted, and the action is left unconsumed by
                    // falling through to return false.
                    if (!isDisposed() && (handled as (TextViewEditorActionEvent) -> Boolean).invoke(e)) {
                        (observer as Observer<TextViewEditorActionEvent>).onNext(e)
                        return true
                    }
                } catch (ex: Exception) {
                    (observer as Observer<TextViewEditorActionEvent>).onError(ex)
                    // A throwing predicate ends the stream: the error goes to the observer, and
                    // dispose leads to onDispose removing the listener.
                    dispose()
                }
                // Returning false when the predicate rejects the event tells the TextView the
                // action was not handled here.
                return false
            }

            else -> {
                val e =
                    actionId
                try {

                    if (!isDisposed() && (handled as (Int) -> Boolean).invoke(e)) {
                        (observer as Observer<Int>).onNext(e)
                        return true
                    }
                } catch (ex: Exception) {
                    (observer as Observer<Int>).onError(ex)
                    dispose()
                }
                return false
            }
        }
    }

    override fun onDispose() {
        when (mode) {
            0 -> {
                // Clearing the listener on dispose stops further editor actions from reaching this
                // object.
                view.setOnEditorActionListener(null)
            }

            else -> {
                view.setOnEditorActionListener(null)
            }
        }
    }
}
