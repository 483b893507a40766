package app.cylania.videoclass.view.calssVideo.factory

/**
 * 全局上问用户视频自定义View工厂接口
 */
interface OnVideoFactoryIml {
    /**
     * 根据uid移除View
     */
    fun removeView(uId: Long) {}
}
