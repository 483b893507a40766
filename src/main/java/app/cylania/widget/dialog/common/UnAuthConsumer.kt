/*
 * Relays each emission to the dialog callback's onUnAuth, if a callback exists.
 */
package app.cylania.widget.dialog.common

import io.reactivex.rxjava3.functions.Consumer

class UnAuthConsumer(private val dialog: FullControlDialog) : Consumer<Unit> {

    override fun accept(t: Unit) {
        dialog.callback?.onUnAuth()
    }
}
