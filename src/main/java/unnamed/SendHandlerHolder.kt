package unnamed

import app.cylania.videoclass.helper.SingnalSendHandler

/**
 * Holds the single SingnalSendHandler, created on first use of this holder.
 */
object SendHandlerHolder {
    @JvmField
    val HANDLER = SingnalSendHandler()
}
