package unnamed

import app.cylania.utils.ToastUtils
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

/**
 * Shows the text as a toast when subscribed, then completes.
 */
class ToastEmitter(private val text: String) : ObservableOnSubscribe<Any> {
    override fun subscribe(emitter: ObservableEmitter<Any>) {
        ToastUtils.show(text)
        emitter.onComplete()
    }
}
