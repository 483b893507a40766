/*
 * Builds an Observable whose behaviour depends on which constructor created it. Two forms report
 * item long-clicks of an AdapterView through a ProgressListener. One asks a factory for a
 * connectable source, passes it through a selector and connects it after subscribing. One forwards
 * subscribers to a UnicastSubject and raises a shared flag. The kind field and the untyped source
 * and payload fields carry all the state, and payload is an AtomicBoolean only in the subject
 * form, which is the only form tryDispose can be called on.
 */
package unnamed

import android.widget.AdapterView

import com.jakewharton.rxbinding4.internal.checkMainThread

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.exceptions.Exceptions
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.functions.Supplier
import io.reactivex.rxjava3.internal.disposables.EmptyDisposable
import io.reactivex.rxjava3.internal.operators.observable.ObserverResourceWrapper
import io.reactivex.rxjava3.observables.ConnectableObservable
import io.reactivex.rxjava3.subjects.Subject
import io.reactivex.rxjava3.subjects.UnicastSubject

import java.util.Objects
import java.util.concurrent.atomic.AtomicBoolean

class SourceObservable<T> : Observable<T> {
    /**
     * Only the constructors set this: 0 for a one-argument handler, 1 for a no-argument handler, 2
     * for factory and selector, 3 for the subject. The subject form is handled after the when
     * rather than inside it.
     */
    @JvmField
    val kind: Int
    @JvmField
    val source: Any
    /**
     * Holds a long-click handler, a selector function or the subject's flag, depending on kind.
     */
    @JvmField
    val payload: Any

    constructor(source: UnicastSubject<T>) : super() {
        this.kind = 3
        this.source = source
        // The flag starts false and turns true either on subscription or when tryDispose claims
        // it.
        this.payload = AtomicBoolean()
    }

    constructor(listView: AdapterView<*>, handled: Function0<Boolean>) : super() {
        this.kind = 1
        this.source = listView
        this.payload = handled
    }

    /**
     * Returns true only to the caller that flips the flag from false to true, so at most one call
     * succeeds. Once a subscription has set the flag, every call returns false. On any form other
     * than the subject, the cast throws.
     */
    fun tryDispose(): Boolean {
        val token = payload as AtomicBoolean
        return if (token.get()) {
            false
        } else {
            token.compareAndSet(false, true)
        }
    }

    constructor(listView: AdapterView<*>, handled: Function1<*, Boolean>) : super() {
        this.kind = 0
        this.source = listView
        this.payload = handled
    }

    constructor(factory: Supplier<*>, selector: Function<*, *>) : super() {
        this.kind = 2
        this.source = factory
        this.payload = selector
    }

    public override fun subscribeActual(observer: Observer<in T>) {
        when (kind) {
            0 -> {
                // Off the main thread, checkMainThread reports an error to the observer and no
                // listener is installed.
                if (checkMainThread(observer)) {
                    val handled: Function1<*, Boolean> =
                        payload as Function1<*, Boolean>
                    val listView: AdapterView<*> =
                        source as AdapterView<*>
                    val listener: ProgressListener =
                        ProgressListener(listView, observer, handled)
                    // onSubscribe runs before the listener is attached, so the observer can
                    // dispose before any click arrives. Assigning the listener replaces any
                    // earlier long-click listener on the view.
                    observer.onSubscribe(listener)
                    listView.onItemLongClickListener = listener
                }
                return
            }

            1 -> {
                if (checkMainThread(observer)) {
                    @Suppress("UNCHECKED_CAST")
                    val handled: Function0<Boolean> =
                        payload as Function0<Boolean>
                    val listView: AdapterView<*> =
                        source as AdapterView<*>
                    val listener: ProgressListener =
                        ProgressListener(listView, observer, handled)
                    observer.onSubscribe(listener)
                    listView.onItemLongClickListener = listener
                }
                return
            }

            2 -> {
                var connectable: ConnectableObservable<*>
                var source: ObservableSource<T>
                try {
                    val factory: Supplier<*> =
                        this.source as Supplier<*>
                    var maybeConnectable: Any? = factory.get()
                    Objects.requireNonNull(maybeConnectable, "The connectableFactory returned a null ConnectableObservable")
                    connectable =
                        maybeConnectable as ConnectableObservable<*>
                    @Suppress("UNCHECKED_CAST")
                    val transformer: Function<Any, Any?> =
                        this.payload as Function<Any, Any?>
                    maybeConnectable = transformer.apply(connectable)
                    Objects.requireNonNull(maybeConnectable, "The selector returned a null ObservableSource")
                    @Suppress("UNCHECKED_CAST")
                    source = maybeConnectable as ObservableSource<T>
                } catch (e: Throwable) {
                    // Fatal errors are rethrown. Anything else from the factory, the selector, the
                    // null checks or the casts reaches the observer as onError, and nothing is
                    // subscribed or connected.
                    Exceptions.throwIfFatal(e)
                    EmptyDisposable.error(e, observer)
                    return
                }

                // The selected source is subscribed before connect() so the observer is attached
                // before the connectable starts emitting. The connection's disposable is handed to
                // DisposableConsumer together with this wrapper.
                val wrappedObserver = ObserverResourceWrapper<T>(observer)
                source.subscribe(wrappedObserver)
                connectable.connect(DisposableConsumer(wrappedObserver, 9))
                return
            }
        }

        @Suppress("UNCHECKED_CAST")
        val source = this.source as Subject<T>
        source.subscribe(observer)
        val token = this.payload as AtomicBoolean
        token.set(true)
    }

}
