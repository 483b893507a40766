/*
 * A State with type code 10 and level 0, whose toData returns null in every mode.
 */
package ai.velmerel.kit.monitor.state

class RenderState : State() {
    override val type: Byte
        get() = 0b1010
    override val name: String
        get() = "renderState"
    override val level: Int
        get() = 0

    override fun toData(mode: ParseMode): ByteArray? {
        // TODO: 获取FPS吃接口
        return null
    }
}
