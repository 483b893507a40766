/*
 * Holds app-wide analytics state. init only sets initialized and ignores the context, while unBind
 * logs the Sensors Data user out.
 */
package app.cylania.sensorhelper

import android.content.Context

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI

object SensorHelper {
    var isFirstEnterApp = true
    private var initialized: Boolean = false
    fun init(context: Context?) {
        initialized = true
    }
    fun unBind() {
        SensorsDataAPI.sharedInstance().logout()
    }
}
