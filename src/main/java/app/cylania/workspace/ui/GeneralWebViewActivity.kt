package app.cylania.workspace.ui

/**
 * These values are case-sensitive. SUPPORT is upper case while the others are not.
 */
const val APPOINT_CLASS = "appointClass"//预约上课
const val OPEN_INSTITUTION_VIEW = "openInstitutionView"
const val LOOK_PLAY_BACK = "playback"//回放查看
const val ACTION_SHARE = "share"//分享
const val ACTION_CLOSE_WINDOW = "cw"//关闭窗口
const val ACTION_SUPPORT = "SUPPORT"//支持
const val CHAT_GPT = "chatGPT"
const val ENTER_CLASSROOM_BY_JOIN_NUM = "joinByNum"
