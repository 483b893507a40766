/*
 * Base for monitored values: each subtype supplies a type code, a name, a level and a byte
 * encoding.
 */
package ai.velmerel.kit.monitor.state

/**
 * 维护一个状态调用接口，存储状态值信息
 * */
abstract class State {
    abstract val type: Byte
    abstract val name: String
    abstract val level: Int
    /**
     * BINARY is the mode used when the caller passes none.
     */
    abstract fun toData(mode: ParseMode = ParseMode.BINARY): ByteArray?


    enum class ParseMode {
        TEXT,
        BINARY
    }

}
