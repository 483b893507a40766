package app.cylania.utils

/**
 * 白板数据为空
 */
const val EMPTY_BLACKBOARD = "empty_blackboard"

/**
 * 白板存储文件夹创建失败
 */
const val MAKE_BLACKBOARD_DIR_FAILURE = "make_blackboard_dir_failure"
