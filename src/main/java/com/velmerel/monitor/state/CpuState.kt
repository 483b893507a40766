/*
 * Reports CPU usage as a State. It samples CpuManager each time level is read and caches the
 * result in lastLevel. toData only formats that cached value. Read level before calling toData, or
 * the output shows the previous sample, which starts at 0.
 */
package com.velmerel.monitor.state

import ai.velmerel.sdk.debug.LoggerBase
import ai.velmerel.sdk.utils.CpuManager
import java.nio.ByteBuffer
import java.nio.charset.StandardCharsets

/**
 * <p>Description: CPU占用状态</p>
 */

class CpuState(val coreNum: Int) : State {
    /** 最近一次读取的CPU占用 */
    private var lastLevel: Int = 0

    override val level: Int
        get() {
            lastLevel = CpuManager.cpuUsage.toInt();
            return lastLevel
        }
    override val type: Byte = 0x01;
    override val name: String = "cpuState";

    override fun toData(mode: State.ParseMode): ByteArray? {
        var bs: ByteArray?;

        if (mode == State.ParseMode.TEXT) {
            bs = "当前CPU占用为$lastLevel".toByteArray(StandardCharsets.UTF_8);
        } else {
            if (LoggerBase.getInstance().isByteWrite()) {
                val bb = ByteBuffer.allocate(1)
                // One byte holds the percentage; without byte writing, the string form is, for
                // example, "1-37".
                bb.put(lastLevel.toByte())
                bs = bb.array()
            } else {
                bs = "$type-$lastLevel".toByteArray()
            }
        }

        return bs;
    }

}
