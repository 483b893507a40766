/*
 * Sends analytics events through the Sensors Data SDK. sendSensorDataTrack maps a numeric event id
 * to an event-name constant and turns an optional map into the event properties. track sends a
 * caller-chosen name with a caller-built JSONObject. Both first remove the key named by
 * ReportHandler's memberTag, so that property is never sent.
 */
package app.cylania.sensorhelper

import ai.velmerel.sdk.utils.ExceptionUtils

import app.cylania.utils.LogUtils
import app.cylania.videoclass.helper.ReportHandler

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI

import kotlin.jvm.JvmStatic

import org.json.JSONObject

object PrinetecSensorsDataUtils {
    const val SELECT_ROLE_URL_11020 = "SELECT_ROLE_URL"
    const val SELECT_ROLE_NEXT_11021 = "SELECT_ROLE_NEXT"
    const val CREATE_ORGANIZATION_URL_11022 = "CREATE_ORGANIZATION_URL"
    const val CREATE_ORGANIZATION_CONFIRM_11023 = "CREATE_ORGANIZATION_CONFIRM"
    const val CREATE_ORGANIZATION_Back_11024 = "CREATE_ORGANIZATION_Back"
    const val CLICK_LOGIN_CONFIRM_11043 = "CLICK_LOGIN_CONFIRM_11043"
    const val CLICK_REGISTER_CONFIRM_11044 = "CLICK_REGISTER_CONFIRM_11044"
    const val OPEN_MOBILE_APP_11048 = "OPEN_MOBILE_APP_11048"
    const val JOIN_5001 = "JOIN_5001"
    @JvmStatic
    fun sendSensorDataTrack(eventId: Int, map: HashMap<String, Any>?) {
        try {
            var jsonObject: JSONObject? = null
            if (map != null) {
                jsonObject = JSONObject(map)
                if (jsonObject.has(ReportHandler.getInstance().memberTag)) {
                    jsonObject.remove(ReportHandler.getInstance().memberTag)
                }
            }
            when (eventId) {
                5001 -> SensorsDataAPI.sharedInstance().track(JOIN_5001, jsonObject)
                10606 -> SensorsDataAPI.sharedInstance().track(SELECT_ROLE_URL_11020, jsonObject)
                10607 -> SensorsDataAPI.sharedInstance().track(SELECT_ROLE_NEXT_11021, jsonObject)
                10608 ->                     //创建机构-点击机构URL
                    SensorsDataAPI.sharedInstance().track(CREATE_ORGANIZATION_URL_11022, jsonObject)

                10609 ->                     //创建机构-点击确认
                    SensorsDataAPI.sharedInstance().track(CREATE_ORGANIZATION_CONFIRM_11023, jsonObject)

                10610 ->                     //创建机构-返回
                    SensorsDataAPI.sharedInstance().track(CREATE_ORGANIZATION_Back_11024, jsonObject)


            }
        } catch (e: Exception) {
            LogUtils.e("PrinetecSensorsDataUtils", "===sendSensorDataTrack=== " + ExceptionUtils.getStackTrace(e))
        }
    }

    /**
     * 事件记录
     *
     * @param jsonObject
     */
    @JvmStatic
    fun track(eventName: String, jsonObject: JSONObject) {
        // The key is removed from the caller's own object, which stays changed after the call.
        // Unlike sendSensorDataTrack, this has no try block, so SDK exceptions propagate.
        if (jsonObject.has(ReportHandler.getInstance().memberTag)) {
            jsonObject.remove(ReportHandler.getInstance().memberTag)
        }
        SensorsDataAPI.sharedInstance().track(eventName, jsonObject)
    }
}
