package app.cylania.web

/**
 * H5 相关日志统一前缀。
 */
internal const val H5_TAG = "[H5_DEBUG] "
