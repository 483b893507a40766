/*
 * Reports battery charging state, charge level and temperature as a State. It reads every value
 * from the shared fields that BatteryChangeReceiver fills in from broadcasts. toData renders a
 * readable sentence in TEXT mode. In binary mode it renders either three raw bytes or a
 * dash-separated string, depending on LoggerBase's byte-write setting.
 */
package com.velmerel.monitor.state

import ai.velmerel.sdk.debug.LoggerBase
import com.velmerel.receiver.BatteryChangeReceiver
import java.nio.ByteBuffer

/**
 * <p>Description: 电池状态，电量状态，电量是否充电</p>
 */
class BatteryState : State {

    override val type: Byte = 0x02;
    override val name: String = "Battery";
    override val level: Int
        get() {
            return BatteryChangeReceiver.batteryPct
        }

    override fun toData(mode: State.ParseMode): ByteArray? {
        var bs: ByteArray?;

        if (mode == State.ParseMode.TEXT) {
            bs = "当前电池电量为${BatteryChangeReceiver.batteryPct} 温度为${BatteryChangeReceiver.batteryTemperature} 是否充电?${BatteryChangeReceiver.isCharging}".toByteArray()
        } else {
            if (LoggerBase.getInstance().isByteWrite()) {
                // The bytes are the charging flag, then the percent, then the temperature cut down
                // to whole degrees, so 36.7 becomes 36.
                val bb = ByteBuffer.allocate(3)
                bb.put(if (BatteryChangeReceiver.isCharging) 1.toByte() else 0.toByte())
                bb.put(BatteryChangeReceiver.batteryPct.toByte())
                bb.put(BatteryChangeReceiver.batteryTemperature.toInt().toByte())
                bs = bb.array()
            } else {
                // Example: type 2, charging, 85 percent and 36.5 degrees give "2-1-85-36.5".
                bs = "$type-${if (BatteryChangeReceiver.isCharging) 1 else 0}-${BatteryChangeReceiver.batteryPct}-${
                    BatteryChangeReceiver.batteryTemperature}".toByteArray()
            }
        }

        return bs;
    }
}
