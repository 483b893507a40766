/*
 * Provides one InitialValueObservable for five widget sources, and the constructor used fixes
 * which source applies. initialValue reads the widget's current state for the first emission.
 * subscribeListener then attaches a listener that also serves as the Disposable handed to the
 * observer, so disposing it ends the updates.
 */
package unnamed

import android.view.View
import android.widget.Adapter
import android.widget.CompoundButton
import android.widget.RadioGroup
import android.widget.SeekBar
import com.jakewharton.rxbinding4.InitialValueObservable
import com.jakewharton.rxbinding4.internal.checkMainThread
import com.jakewharton.rxbinding4.widget.SeekBarProgressChangeEvent
import io.reactivex.rxjava3.core.Observer

class ViewInitialValueObservable private constructor(private val kind: Int, private val view: Any) : InitialValueObservable<Any>() {

    /**
     * The public constructors map adapter, compound button, radio group, seek bar and plain view
     * to kinds 0 through 4.
     */
    constructor(adapter: Adapter) : this(0, adapter)

    constructor(view: CompoundButton) : this(1, view)

    constructor(view: RadioGroup) : this(2, view)

    constructor(view: SeekBar) : this(3, view)

    constructor(view: View) : this(4, view)

    override val initialValue: Any
        get() = when(kind) {
            // The adapter itself is the initial value, not any value derived from it.
            0 -> (view as Adapter)
            1 -> (view as CompoundButton).isChecked
            2 -> (view as RadioGroup).checkedRadioButtonId
            3 -> {
                val seekBar = view as SeekBar
                // The first seek bar event reports the current progress with fromUser set to
                // false.
                SeekBarProgressChangeEvent(seekBar, seekBar.progress, false)
            }
            else -> (view as View).hasFocus()
        }

    override fun subscribeListener(observer: Observer<in Any>) {
        when(kind) {
            1 -> {
                // checkMainThread returns false off the main thread, and in that case no listener
                // is attached.
                if (!checkMainThread(observer)) return
                val listener = CompoundButtonCheckedListener(view as CompoundButton, observer)
                (observer as Observer<Boolean>).onSubscribe(listener)
                (view as CompoundButton).setOnCheckedChangeListener(listener)
            }
            2 -> {
                if (!checkMainThread(observer)) return
                val listener = RadioGroupCheckedDisposable(view as RadioGroup, observer)
                (view as RadioGroup).setOnCheckedChangeListener(listener)
                (observer as Observer<Int>).onSubscribe(listener)
            }
            3 -> {
                if (!checkMainThread(observer)) return
                val listener = SeekBarChangeDisposable(view as SeekBar, observer)
                (view as SeekBar).setOnSeekBarChangeListener(listener)
                (observer as Observer<SeekBarProgressChangeEvent>).onSubscribe(listener)
            }
            0 -> {
                if (!checkMainThread(observer)) return
                // It is the listener's dataSetObserver, not the listener itself, that is
                // registered with the adapter.
                val listener = AdapterDataChangeDisposable(view as Adapter, observer)
                (view as Adapter).registerDataSetObserver(listener.dataSetObserver)
                (observer as Observer<Adapter>).onSubscribe(listener)
            }
            else -> {
                // Unlike the other kinds, the focus case attaches its listener without a
                // main-thread check, and it replaces any onFocusChangeListener already set on the
                // view.
                val listener = ViewFocusDisposable(view as View, observer)
                (observer as Observer<Boolean>).onSubscribe(listener)
                (view as View).onFocusChangeListener = listener
            }
        }
    }

}
