package app.cylania.utils

/**
 * 异步下载文件
 *
 * @param url    下载地址
 * @param filePath   本地存储地址
 *
 */
fun downloadFile(
    url: String,
    filePath: String,
    md5: String = "",
    block: DownloadFile.() -> Unit
) = DownloadFile(url, filePath, md5).apply(block)
