package app.cylania.config

/**
 * Config identifiers matched against entries sent by the server. Each value must equal the server
 * string exactly, case included. "RelayBridge" and "setRelayBridge" are separate entries, and
 * "HttpLimit" starts uppercase while most start lowercase. Renaming a constant changes nothing
 * outside this code, but editing its string value stops that entry from matching.
 */
object ConfigConstant {
    /**
     * 是否开启日志上传
     */
    const val CONFIGTYPE_LOG_SWITCH_DID = "logSwitch"

    /**
     * 日志上传级别 - 是否全量上传
     */
    const val CONFIGTYPE_LOG_ISBYTEWRITE = "isByteWrite"

    /**
     * 日志上传级别 - 日志级别
     */
    const val CONFIGTYPE_LOG_LEVEL = "logLevel"

    /**
     * 自定义 SDK sdkOptions
     */
    const val CONFIGTYPE_SDK_SPECIFIED_DID = "sdkSpecifiedDid"

    /**
     * 无通道中继桥
     */
    const val CONFIGTYPE_MECHANISM_RELAY_BRIDGE = "RelayBridge"

    /**
     * API请求频控
     */
    const val CONFIGTYPE_HTTP_LIMIT = "HttpLimit"

    /**
     * RecordDomain 服务地址
     */
    const val CONFIGTYPE_RECORD_DOMAIN = "recordDomain"

    /**
     * courseware domain 服务地址
     */
    const val CONFIGTYPE_COURSEWARE_DOMAIN = "coursewareDomain"

    /**
     * pageDomain 服务地址
     */
    const val CONFIGTYPE_PAGE_DOMAIN = "pageDomain"

    /**
     * 通用配置 类型
     */
    const val CONFIGTYPE_GENERAL_SWITCH = "generalSwitch"

    /**
     * 通用配置 kill_app
     */
    const val CONFIGTYPE_GENERAL_KILL_APP = "backgroundKillApp"

    /**
     * Android 全功能配置 - 橡皮擦优化
     */
    const val CONFIGTYPE_PANEL_OPTIMIZATION = "setBitmapOptimize"

    /**
     * Android 全功能配置 - 特定类型打开flag
     */
    const val CONFIGTYPE_RELAY_BRIDGE = "setRelayBridge"

    /**
     * Android 全功能配置 - 特定类型p2p开启比例
     */
    const val CONFIGTYPE_GENERAL_P2P_RATIO = "p2pRatio"

    /**
     * 音量提示配置开启
     */
    const val CONFIGTYPE_GENERAL_VOLUME_SWITCH = "generalVolumeSwitch"

    /**
     * Android 全功能配置 - 低电量提示
     */
    const val CONFIGTYPE_LOW_BATTERY_TIP = "lowBatteryTip"

    /**
     *  MemUsageThreshold
     */
    const val CONFIGTYPE_MEM_USAGE_THRESHOLD = "memUsageThreshold"

    /**
     *  m3u8 switch
     */
    const val CONFIGTYPE_M3U8_SWITCH = "m3u8Switch"

    /**
     * RTM 频控调用频率
     */
    const val CONFIGTYPE_FREQUENCY_OPINTERVAL = "frequencyOpInterval"

    /**
     * 最小混音流时长
     */
    const val CONFIGTYPE_MIX_AUDIO_MIN_SIZE = "mixAudioMinSize"

    /**
     * 重连、硬解相关配置开关
     */
    const val CONFIGTYPE_CODEC_ENABLE = "codecEnable"

    /**
     * 系统打印log 开关
     */
    const val CONFIGTYPE_SYSTEM_OS = "systemOs"

    /**
     * webView 特殊处理
     */
    const val CONFIGTYPE_WEB_VIEW_LAYER_TYPE = "webViewLayerType"
}
