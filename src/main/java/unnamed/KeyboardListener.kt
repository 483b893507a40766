package unnamed

import app.cylania.base.input.IBaseKeyBoardListener
import app.cylania.im.adapter.IMAdapter

/**
 * The class chat's input dialog (ChatInteractionManager.showInput): the typed text, sent by the
 * send button or the keyboard's send key, goes to the chat page as a message.
 */
class KeyboardListener : IBaseKeyBoardListener() {
    override fun onOk(textData: String) {
        IMAdapter.instance.sendMessage(textData)
    }

    override fun onSend(textData: String) {
        IMAdapter.instance.sendMessage(textData)
    }
}
