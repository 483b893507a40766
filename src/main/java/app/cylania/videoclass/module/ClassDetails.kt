/*
 * Holds the details of one video class session as an immutable data class, gathering times,
 * counts, URLs, display flags, watermark settings and billing mode in one object. Properties
 * marked @SerializedName map to JSON keys spelled the same as the property names, so renaming
 * those Kotlin properties leaves the Gson key unchanged. The only derived value is the
 * billing-mode visibility check, which reads showBillingMode.
 */
package app.cylania.videoclass.module

import com.google.gson.annotations.SerializedName

/**
 * Every property is non-nullable except watermarkValue, so callers must handle missing watermark
 * text. Data class equality compares all listed properties, including the nested classInfo.
 */
data class ClassDetails(
    val assistantName: String,
    val classroomNum: String,
    val coursewareUrl: String,
    val creator: Int,
    val currentTime: Long,
    val delete: Boolean,
    val duration: Int,
    /**
     * 是否修改
     */
    val editor: Boolean,
    /**
     * 延长时长
     */
    val extraTime: Int,
    val id: String,

    /**
     * 是否积分申请
     */
    val integralStatus: Boolean,

    val integralUrl: String,
    val invite: Boolean,
    val joinUrl: String,
    val maxCount: Int,
    val music: String,
    val noLimit: Int,
    val orgName: String,
    val packageCode: Int,
    val platformCount: Int,
    val playbackUrl: String,
    val playerPlaybackUrl: String,
    /**
     * 提前进入时间
     */
    val readyTime: Int,
    val realEndTime: Long,
    val realStartTime: Long,
    val recordStatus: Int,
    /**
     * 是否显示评分
     */
    val reportStatus: Boolean,
    val reportUrl: String,
    val resolutionType: String,
    val scene: String,
    val screen: String,
    val sessionType: Int,
    val showUserList: Boolean,
    val startTime: Long,
    val studentNames: List<String>,
    val teaEvaluation: Int,
    val teacher: String,
    val title: String,
    val classInfo: ClassInfo,

    /** 上课时间统计 */
    val lessonHoursStatistics: Boolean,
    /** 上课时间统计地址 */
    val lessonHoursUrl: String,

    @SerializedName("showWatermark")
    val showWatermark: Boolean,
    @SerializedName("watermarkValue")
    val watermarkValue: String?,
    @SerializedName("watermarkTransparency")
    val watermarkTransparency: Int,
    @SerializedName("watermarkDynamicSpeed")
    val watermarkDynamicSpeed: Int,
    /** 是否上课回放显示 */
    @SerializedName("lessonPreviewResourceEnable")
    val lessonPreviewResourceEnable: Boolean,
    /** 是否显示延长时间 */
    @SerializedName("lessonShowExtraTime")
    val lessonShowExtraTime: Boolean,
    /** 是否课后复习显示 */
    @SerializedName("lessonReviewResourceEnable")
    val lessonReviewResourceEnable: Boolean,
    /** 计费模式 */
    @SerializedName("billingMode")
    val billingMode: Int,
    /** 是否显示计费模式 1显示 其他不显示 */
    @SerializedName("showBillingMode")
    val showBillingMode: Int,
){
    // Treats showBillingMode as a code rather than a flag: 1 gives true, while 0, 2 or any other
    // number, including negative ones, gives false.
    fun isShowBillingMode(): Boolean {
        return showBillingMode == 1
    }
}
