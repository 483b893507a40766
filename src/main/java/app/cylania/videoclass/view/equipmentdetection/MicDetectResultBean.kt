/*
 * Microphone check result that adds headset, Bluetooth, result code, failure detail, user choice
 * and volume to the shared result fields, and turns them into a JSON-style string through
 * toString.
 */
package app.cylania.videoclass.view.equipmentdetection

import androidx.annotation.ColorRes
import androidx.annotation.StringRes

class MicDetectResultBean(@StringRes resultResId:Int,@ColorRes resultColorResId:Int,type:Int
,startTime:String="",endTime:String="")
    : DetectResultBean(resultResId, resultColorResId,type,startTime,endTime){
    var isHeadset = 0
    var bluetooth = false//蓝牙信号
    var result = 1//测试结果
    var detail = ""//异常原因
    var userSelect = 1
    var volume = 100

    /**
     * Built by string concatenation: detail and the times are quoted, the other fields are written
     * bare, and keys follow a fixed order.
     */
    override fun toString(): String {
        return "{\"bluetooth\":$bluetooth" +
                ",\"detail\":\"$detail\"" +
                ",\"isHeadset\":$isHeadset" +
                ",\"result\":$result" +
                ",\"userSelect\":$userSelect" +
                ",\"volume\":$volume" +
                ",\"endTime\":\"$endTime\"" +
                ",\"startTime\":\"$startTime\"}"
    }

}
