package app.cylania.videoclass.module

/**
 * Only imgId has a default, so the other four must always be passed.
 */
data class WorkTaskFormDataResult(
    val coursewareId: String, // 文件id
    val fileName: String, // 文件名
    val fileType: String, // 文件类型
    val resourceUrl: String, // 文件地址
    val imgId: String = "" // 白板id
)
