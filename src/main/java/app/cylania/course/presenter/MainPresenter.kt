package app.cylania.course.presenter

/**
 * 操作课程操作
 */
/** 快速创建课堂 */
const val QUICK_CREATE_CLASS_ROOM = 1 //教室
/** 日历课堂（列表课堂） */
const val CALENDAR_CLASS_SCHEDULE = 2 // 日程
/** 邀请码 */
const val INVITATION_CODE = 3
/** 邀请链接 */
const val INVITE_LINK = 4 // 邀请链接
/** 第三方应用链接 */
const val THIRD_PARTY_LINK = 5 // 第三方应用拉起：
/** 断连重连当前课堂 */
const val DISCONNECT_AND_RECONNECT = 6 //断网重连
/** 预约课堂 */
const val BOOK_CLASS = -1
