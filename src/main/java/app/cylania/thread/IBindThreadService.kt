package app.cylania.thread

/**
 * listener is null when the bound binder isn't a ThreadBinder.
 */
interface IBindThreadService {
    /**
     * 服务绑定成功
     * @param listener IThread
     */
    fun onConnected(listener: IThread?)

    /**
     * 服务被断开连接
     */
    fun onDisconnected()
}
