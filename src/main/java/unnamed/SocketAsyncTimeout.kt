/*
 * Acts as an Okio timeout for a socket. When the watchdog fires, timedOut closes the socket, which
 * unblocks pending reads and writes. newTimeoutException reports the timeout as a
 * SocketTimeoutException and chains the given cause. Close failures are logged, and an
 * AssertionError is rethrown unless it is the Android getsockname error.
 */
package unnamed

import java.io.IOException
import java.net.Socket
import java.net.SocketTimeoutException
import java.util.logging.Level
import okio.AsyncTimeout
import okio.isAndroidGetsocknameError

class SocketAsyncTimeout(
    val socket: Socket
) : AsyncTimeout() {
    override fun newTimeoutException(cause: IOException?): IOException {
        val ioe = SocketTimeoutException("timeout")
        if (cause != null) {
            ioe.initCause(cause)
        }
        return ioe
    }

    override fun timedOut() {
        try {
            this.socket.close()
        } catch (e: Exception) {
            OkioLog.logger.log(Level.WARNING, "Failed to close timed out socket $socket", e)
        } catch (ae: AssertionError) {
            if (!isAndroidGetsocknameError(ae)) throw ae
            OkioLog.logger.log(Level.WARNING, "Failed to close timed out socket $socket", ae)
        }
    }
}
