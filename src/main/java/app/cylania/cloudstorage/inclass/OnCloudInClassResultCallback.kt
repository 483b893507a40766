package app.cylania.cloudstorage.inclass

/**
 * 课内云盘数据回调
 */
interface OnCloudInClassResultCallback {
    /**
     * 关闭班级云盘界面
     */
    fun closeCloudFromH5Helper()
}
