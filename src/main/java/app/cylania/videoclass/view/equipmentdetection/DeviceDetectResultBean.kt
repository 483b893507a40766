package app.cylania.videoclass.view.equipmentdetection

import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import org.json.JSONObject

/**
 * @Description 系统信息检测结果Bean
 * @property resultResId Int
 * @property resultColorResId Int
 * @property type Int
 * @property system 操作系统
 * @property systemModel 系统型号
 * @property cpu 处理器
 * @property memory 设备内存
 * @property isPad 平板
 * @property screenSize 屏幕大小
 * @property deviceBrand 设备品牌
 * @property result Int 能否上课：支持-0    检测结果偏低-1 不支持或未检测到-2
 */
class DeviceDetectResultBean(
    @StringRes resultResId: Int,
    @ColorRes resultColorResId: Int,
    type: Int,
    startTime: String = "",
    endTime: String = ""
) : DetectResultBean(
    resultResId,
    resultColorResId,
    type,
    startTime,
    endTime
) {
    var student = 0
    var system = ""
    var cpu = ""
    var memory = ""
    var isPad = false
    var screenSize = ""
    var deviceBrand = ""
    var systemModel = ""
    /**
     * teacher starts at 2 and student at 0. Both are written as bare numbers in toString().
     */
    var teacher = 2

    /**
     * 检测的结果信息
     */
    var detail = ""


    /**
     * 能否上课：支持-0    检测结果偏低-1 不支持或未检测到-2
     */
    var result = 2
    /**
     * This output is placed unquoted into the "hardware" field of the result JSON. String values
     * are written as escaped JSON strings, so a quote or backslash in any of them keeps that JSON valid.
     */
    override fun toString(): String {
        return "{\"cpu\": ${JSONObject.quote(cpu)},\"detail\":${JSONObject.quote(detail)},\"deviceBrand\":${JSONObject.quote(deviceBrand)},\"isPad\":$isPad,\"memory\":${JSONObject.quote(memory)},\"result\":$result,\"screenSize\":${JSONObject.quote(screenSize)},\"student\":$student,\"system\":${JSONObject.quote(system)},\"systemModel\":${JSONObject.quote(systemModel)},\"teacher\":$teacher,\"endTime\":${JSONObject.quote(endTime)},\"startTime\":${JSONObject.quote(startTime)}}"
    }
}
