/*
 * A State with type 0x0A and level 0, whose toData always returns null.
 */
package com.velmerel.monitor.state

class RenderState : State {
    override val type: Byte = 0x0A;

    override fun toData(mode: State.ParseMode): ByteArray? {
        return null
    }
    override val name: String = "renderState"
    override val level: Int = 0
}
