/*
 * Reports battery status as the State with type code 2, reading the static fields of
 * BatteryChangeReceiver fresh on each call.
 */
package ai.velmerel.kit.monitor.state

import ai.velmerel.sdk.debug.LoggerBase
import com.velmerel.receiver.BatteryChangeReceiver
import java.nio.ByteBuffer

class BatteryState : State() {
    override val type: Byte
        get() = 0b10
    override val name: String
        get() = "Battery"
    override val level: Int
        get() = BatteryChangeReceiver.batteryPct

    override fun toData(mode: ParseMode): ByteArray? {
        return when (mode) {
            ParseMode.BINARY -> {
                // In logger byte mode this gives three raw bytes: the charging flag, the
                // percentage, and the temperature cut to Int and then to its low 8 bits. Otherwise
                // it gives dash-separated text, e.g. charging at 85% gives 2-1-85- followed by the
                // temperature.
                when (LoggerBase.instance.isByteWrite()) {
                    true -> ByteBuffer.allocate(3).run {
                        put((if (BatteryChangeReceiver.isCharging) 0b1 else 0b0).toByte())
                        put(BatteryChangeReceiver.batteryPct.toByte())
                        put(BatteryChangeReceiver.batteryTemperature.toInt().toByte())
                        array()
                    }

                    else -> "$type-${if (BatteryChangeReceiver.isCharging) 1 else 0}-${BatteryChangeReceiver.batteryPct}-${BatteryChangeReceiver.batteryTemperature}".toByteArray()
                }
            }

            // This is a Chinese sentence, encoded as UTF-8 because that is Kotlin's default for
            // toByteArray.
            ParseMode.TEXT -> {
                ("当前电池电量为" + BatteryChangeReceiver.batteryPct + " 温度为" + BatteryChangeReceiver.batteryTemperature + " 是否充电?" + BatteryChangeReceiver.isCharging).toByteArray()
            }
        }
    }


}
