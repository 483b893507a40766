/*
 * Reports CPU usage as the State with type code 1. The value from CpuManager is cached only when
 * level is read, so toData encodes whatever the last level read stored, or 0 before any read.
 */
package ai.velmerel.kit.monitor.state

import ai.velmerel.sdk.debug.LoggerBase
import ai.velmerel.sdk.utils.CpuManager
import java.nio.ByteBuffer
import java.nio.charset.StandardCharsets

class CpuState(val coreNum: Int) : State() {
    override val type: Byte
        get() = 0b01
    override val name: String
        get() = "cpuState"
    override val level: Int
        get() {
            cpuUsage = CpuManager.cpuUsage.toInt()
            return cpuUsage
        }


    private var cpuUsage = 0
    override fun toData(mode: ParseMode): ByteArray? {
        return when (mode) {
            ParseMode.BINARY -> {
                when (LoggerBase.instance.isByteWrite()) {
                    // This is one byte holding the low 8 bits of the cached usage. The text form
                    // is 1- followed by the usage, e.g. 1-37 for 37.
                    true -> ByteBuffer.allocate(1).run {
                        put(cpuUsage.toByte())
                        array()
                    }

                    else -> "$type-$cpuUsage".toByteArray()
                }
            }

            ParseMode.TEXT -> {
                "当前CPU占用为$cpuUsage".toByteArray(StandardCharsets.UTF_8)
            }
        }
    }
}
