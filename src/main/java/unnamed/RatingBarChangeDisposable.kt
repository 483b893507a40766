/*
 * Two bridges act as a RatingBar change listener and pass each change on to an RxJava Observer.
 * One sends a full RatingBarChangeEvent and the other only the new rating. Disposing either one
 * clears the bar's listener in onDispose.
 */
package unnamed

import android.widget.RatingBar

import com.jakewharton.rxbinding4.widget.RatingBarChangeEvent

import io.reactivex.rxjava3.android.MainThreadDisposable
import io.reactivex.rxjava3.core.Observer

/** Emits a [RatingBarChangeEvent] for every rating change until disposed. */
class RatingBarChangeDisposable(
    private val view: RatingBar,
    private val observer: Observer<RatingBarChangeEvent>
) : MainThreadDisposable(), RatingBar.OnRatingBarChangeListener {
    override fun onRatingChanged(ratingBar: RatingBar, rating: Float, fromUser: Boolean) {
        // Disposal and listener removal can happen at different times, so this check drops
        // callbacks that arrive in between.
        if (!isDisposed) {
            val event = RatingBarChangeEvent(ratingBar, rating, fromUser)
            observer.onNext(event)
        }
    }

    override fun onDispose() {
        // This clears whatever listener the bar holds, which assumes this object is still the
        // registered one.
        view.onRatingBarChangeListener = null
    }
}

/** Emits the new rating value for every rating change until disposed. */
class RatingChangeDisposable(
    private val view: RatingBar,
    private val observer: Observer<Float>
) : MainThreadDisposable(), RatingBar.OnRatingBarChangeListener {
    override fun onRatingChanged(ratingBar: RatingBar, rating: Float, fromUser: Boolean) {
        if (!isDisposed) {
            observer.onNext(rating)
        }
    }

    override fun onDispose() {
        view.onRatingBarChangeListener = null
    }
}
