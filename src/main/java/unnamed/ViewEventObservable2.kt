/*
 * Wraps one of five event sources in a single RxJava Observable. The public constructors all
 * delegate to the private one, which stores the source with a kind number from 0 to 4.
 * subscribeActual switches on that number to cast the source back and attach the matching listener
 * disposable. For view sources, the observer gets onSubscribe before the listener is set on the
 * view.
 */
package unnamed

import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.AutoCompleteTextView
import android.widget.Toolbar

import com.jakewharton.rxbinding4.InitialValueObservable
import com.jakewharton.rxbinding4.internal.checkMainThread

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer

/**
 * 多种view事件Observable的封装
 *
 */
class ViewEventObservable2 : Observable<Any> {
    /**
     * [InitialValueObservable] 封装
     *
     */
    constructor(observable: InitialValueObservable<*>?) : this(2, observable) {
    }

    /**
     * [ViewGroup] 封装
     *
     */
    constructor(viewGroup: ViewGroup) : this(4, viewGroup) {
    }

    /**
     * [AutoCompleteTextView] 封装
     *
     */
    constructor(view: AutoCompleteTextView) : this(1, view) {
    }

    /**
     * [Toolbar] 封装
     *
     */
    constructor(view: Toolbar) : this(3, view) {
    }

    /**
     * [AbsListView] 封装
     *
     */
    constructor(view: AbsListView) : this(0, view) {
    }

    /**
     * Typed Any so one field can hold any of the five sources; kind decides the cast.
     */
    private val view: Any?
    private val kind: Int
    /**
     * 推送事件
     *
     */
    override fun subscribeActual(observer: Observer<in Any>) {
        if (kind == 0) {
            // When checkMainThread returns false, the subscription ends here with no listener
            // attached.
            if (!checkMainThread(observer)) {
                return
            }
            val view = view as AbsListView
            val listener = AbsListViewScrollDisposable(view, observer)
            // onSubscribe comes first so the observer already holds the disposable before the
            // listener can deliver an event.
            observer.onSubscribe(listener)
            view.setOnScrollListener(listener)
        } else if (kind == 1) {
            if (!checkMainThread(observer)) {
                return
            }
            val view = view as AutoCompleteTextView
            val listener = AdapterItemClickDisposable(view, observer)
            observer.onSubscribe(listener)
            view.onItemClickListener = listener
        } else if (kind == 2) {
            (view as InitialValueObservable<*>).subscribeListener(observer)
        } else if (kind == 3) {
            if (!checkMainThread(observer)) {
                return
            }
            val view = view as Toolbar
            val listener = ToolbarMenuItemDisposable(view, observer)
            observer.onSubscribe(listener)
            view.setOnMenuItemClickListener(listener)
        } else {
            if (!checkMainThread(observer)) {
                return
            }
            val view = view as ViewGroup
            val listener = ViewGroupHierarchyDisposable(view, observer)
            observer.onSubscribe(listener)
            view.setOnHierarchyChangeListener(listener)
        }
    }

    /**
     * 构造函数
     *
     */
    private constructor(type: Int, view: Any?) {
        kind = type
        this.view = view
    }
}
