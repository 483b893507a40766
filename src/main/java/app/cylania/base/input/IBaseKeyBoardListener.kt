/*
 * Callbacks from BaseKeyboardFragment, all empty by default, so a subclass overrides only the
 * events it needs.
 */
package app.cylania.base.input

abstract class IBaseKeyBoardListener {

    open fun onInputTextChange(textData: String){

    }

    open fun onDismiss() {

    }

    open fun onOk(textData: String) {

    }

    open fun onGo(textData: String) {

    }

    open fun onNext(textData: String) {

    }

    open fun onSearch(textData: String) {

    }

    open fun onSend(textData: String) {

    }
}
