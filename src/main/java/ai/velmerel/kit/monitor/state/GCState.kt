/*
 * A State whose level is always 0 and whose toData returns one zero byte for every mode.
 */
package ai.velmerel.kit.monitor.state

class GCState : State(){
    override val name: String
        get() = TODO("Not yet implemented")
    override val type: Byte
        get() = TODO("Not yet implemented")
    override val level: Int
        get() = 0

    override fun toData(mode: ParseMode): ByteArray? {
        return ByteArray(1)
    }
}
