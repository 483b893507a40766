/*
 * Relays each emission to the dialog callback's onAuth, if a callback exists.
 */
package app.cylania.widget.dialog.common

import io.reactivex.rxjava3.functions.Consumer

class AuthConsumer(private val dialog: FullControlDialog) : Consumer<Unit> {

    override fun accept(t: Unit) {
        dialog.callback?.onAuth()
    }
}
