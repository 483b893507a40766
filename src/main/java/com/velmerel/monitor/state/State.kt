/*
 * Describes a monitored state as a type byte, a name, a level and a toData export in TEXT or
 * BINARY mode. Every member has a default, and implementors override only what they need.
 */
package com.velmerel.monitor.state

interface State {


    /**
     * 数据输出模式
     */
    enum class ParseMode {
        TEXT,
        BINARY,
    }

    class Type {
        companion object {
            val TYPE_METRIX_MEMBER: Byte = 0x14
        }
    }

    val type: Byte
        get() = 0x00

    val name: String
        get() = "state"

    /**
     * 主体状态值
     */
    val level: Int
        get() = 0

    /**
     * 主体状态数据输出
     */
    fun toData(mode: ParseMode = ParseMode.BINARY): ByteArray? {
        return null
    }
}
