/*
 * Holds fixed button identifiers for the bottom bar and its toolkit: two Int codes and a set of
 * String keys. Each String key equals its property name in lower case, for example
 * BTN_CONSTANT_HIDE gives "btn_constant_hide", and no two keys share a value, so one key matches
 * one button.
 */
package app.cylania.videoclass.view.bottomlayout

/**
 * Properties with a getter return the same literal on every read but are not compile-time
 * constants. Only the const val entries can appear where Kotlin requires a constant expression,
 * such as an annotation argument.
 */
object BtnConstant {
    /**
     * Int codes, kept apart from the String keys; the two values must stay different so they can
     * be told apart.
     */
    const val ANSWER_BOARD_MORE_TOOLS = 0
    const val BLACK_BOARD_MORE_TOOLS = 1

    //设置
    val BTN_CONSTANT_ALLSETTING: String
        get() = "btn_constant_allsetting"

    //设置 全员禁麦/解麦
    val BTN_CONSTANT_ALLMIC: String
        get() = "btn_constant_allmic"

    //设置 举手发言
    val BTN_CONSTANT_HAND: String
        get() = "btn_constant_hand"

    //设置 审核
    val BTN_CONSTANT_AUDIT: String
        get() = "btn_constant_audit"

    //退出课堂
    val BTN_CONSTANT_EXITCLASS: String
        get() = "btn_constant_exitclass"

    //隐藏
    val BTN_CONSTANT_HIDE: String
        get() = "btn_constant_hide"


    //工具箱
    val BTN_CONSTANT_TOOLKIT: String
        get() = "btn_constant_toolkit"

    //视频
    val BTN_CONSTANT_CAMERA: String
        get() = "btn_constant_camera"

    //IM窗口
    val BTN_CONSTANT_IM: String
        get() = "btn_constant_im"

    //麦克风
    val BTN_CONSTANT_MIC: String
        get() = "btn_constant_mic"

    //用户列表
    val BTN_CONSTANT_USERLIST: String
        get() = "btn_constant_userlist"

    //课件库 云盘
    val BTN_CONSTANT_CLOUD: String
        get() = "btn_constant_cloud"

    //邀请用户
    val BTN_CONSTANT_INVITATION: String
        get() = "btn_constant_invitation"

    //Web
    val BTN_CONSTANT_WEB: String
        get() = "btn_constant_web"


    //录制
    val BTN_CONSTANT_RECORD: String
        get() = "btn_constant_record"

    //更多
    val BTN_CONSTANT_MORE: String
        get() = "btn_constant_more"

    /*Toolkit*/
    //截图
    val BTN_CONSTANT_SCREENSHOT: String
        get() = "btn_constant_screenshot"

    //选择图片
    const val BTN_CONSTANT_SELECTOR_PHOTO = "btn_constant_selector_photo"

    //屏幕
    val BTN_CONSTANT_SCREEN: String
        get() = "btn_constant_screen"

    //文字
    const val BTN_CONSTANT_TEXT = "btn_constant_text"

    //画线
    val BTN_CONSTANT_LINE: String
        get() = "btn_constant_line"

    /**
     * A const key with the same lower-case naming rule as the rest, including the spelling
     * "singal".
     */
    const val BTN_CONSTANT_SINGAL_CONFIG = "btn_constant_singal_config"

    //激光笔
    const val BTN_CONSTANT_LASER = "btn_constant_laser"

    //橡皮擦
    const val BTN_CONSTANT_ERASE = "btn_constant_erase"

    //清空
    const val BTN_CONSTANT_CLEAR_SCREEN = "btn_constant_clear_screen"

    /**
     * The only key that uses the "btn_group_" prefix instead of "btn_constant_".
     */
    const val BTN_GROUP_DISCUSSION = "btn_group_discussion"
}
