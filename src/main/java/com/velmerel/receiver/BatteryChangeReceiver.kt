/*
 * Keeps the latest battery readings in shared mutable fields, filled in by a broadcast receiver.
 * Start it with register and release it with unregister. onReceive turns raw intent extras into a
 * temperature in degrees, a rounded percentage and a charging flag, and BatteryState reads these
 * when it exports data.
 */
package com.velmerel.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import kotlin.math.roundToInt

/**
 * <p>Description: 手机电池状态变更广播</p>
 */
object BatteryChangeReceiver : BroadcastReceiver() {

    /**手机电池是否正在充电*/
    var isCharging = false;

    /**电池温度*/
    var batteryTemperature: Float = -1f

    /**电池当前电量*/
    var batteryLevel: Int = -1

    /**电池比例*/
    var batteryScale = -1;

    /**电池电量百分比*/
    var batteryPct: Int = 0

    /**电池状态*/
    var batteryStatus: Int = -1;

    /**读取电池广播中的状态**/
    override fun onReceive(context: Context?, intent: Intent?) {

        // Power connect and disconnect broadcasts return early, so they never overwrite the stored
        // readings with the -1 defaults.
        if (intent?.action == Intent.ACTION_POWER_CONNECTED
                || intent?.action == Intent.ACTION_POWER_DISCONNECTED) return

        // The extra is in tenths of a degree, so 365 becomes 36.5.
        batteryTemperature = (intent?.getIntExtra("temperature", -1) ?: -1) / 10f

        batteryLevel = intent?.getIntExtra("level", -1) ?: -1
        batteryScale = intent?.getIntExtra("scale", -1) ?: -1
        // Example: level 45 with scale 50 gives 0.9 times 100, which is 90.
        batteryPct = (batteryLevel.toFloat() / batteryScale * 100).roundToInt();

        //电池状态切换
        batteryStatus = intent?.getIntExtra("status", -1) ?: -1
        // 2: 充电中, 5: 已充满
        isCharging = batteryStatus == BatteryManager.BATTERY_STATUS_CHARGING
                || batteryStatus == BatteryManager.BATTERY_STATUS_FULL;

        intent?.getIntExtra("plugged", -1);
    }

    fun register(context: Context) {
        //注册电池广播接收器
        val filter: IntentFilter = IntentFilter().also {
            @Suppress("DEPRECATION")
            it.addAction(Intent.ACTION_BATTERY_CHANGED);
            it.addAction(Intent.ACTION_POWER_CONNECTED);
            it.addAction(Intent.ACTION_POWER_DISCONNECTED);
        };

        // Registers on the application context, so registration is not tied to any single
        // activity; unregister releases it on the same context.
        context.applicationContext.registerReceiver(this, filter);
    }

    fun unregister(context: Context) {
        context.applicationContext.unregisterReceiver(this);
    }
}
