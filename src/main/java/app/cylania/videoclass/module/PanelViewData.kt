package app.cylania.videoclass.module

/**
 * 图片偏移比例参数
 */
const val IMAGE_OFFSET = 0.012820513f

/**
 * 画笔昵称展示时长，两秒后隐藏
 */
const val PEN_NICK_NAME_DISPLAY_TIME = 2000L
