/*
 * A State whose level is always 0 and whose toData returns one zero byte in every mode.
 */
package com.velmerel.monitor.state

class GCState : State {
    override val type: Byte
        get() = TODO("Not yet implemented")
    override val name: String
        get() = TODO("Not yet implemented")

    override fun toData(mode: State.ParseMode): ByteArray? {
        return ByteArray(1)
    }

    override val level: Int
        get() = 0
}
