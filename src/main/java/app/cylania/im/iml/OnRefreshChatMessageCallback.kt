/*
 * These are the callbacks NetWorkCallbackIml invokes on reconnect and after a long loss.
 */
package app.cylania.im.iml

interface OnRefreshChatMessageCallback {
    /**
     * 重新刷新消息
     */
    fun refreshChatMessage()

    /**
     * 网络异常时提醒退出
     */
    fun onNetworkUnavailableSuggestExit()
}
