package app.cylania.videoclass.view.equipmentdetection

import androidx.annotation.ColorRes
import androidx.annotation.StringRes

/**
 * @Description 设备检测结果Bean
 * @property resultResId Int 检测结果文字资源id
 * @property resultColorResId Int 检测结果颜色
 * @property type Int 检测类型：系统信息-0   相机-2   音频-3   网络-1   麦克风-4 课件-5
 */
open class DetectResultBean(
    @StringRes var resultResId: Int,
    @ColorRes var resultColorResId: Int,
    val type: Int,
    var startTime: String = "",
    var endTime: String = ""
)
