package app.cylania.videoclass.view.calssVideo.iml

import android.view.ScaleGestureDetector
import app.cylania.videoclass.control.classdata.viewInfo.ClassInfo
import app.cylania.videoclass.view.calssVideo.factory.VideoItemAdapter
import app.cylania.videoclass.view.video.VideoItemView

/**
 * 视频item view 点击回调
 */
interface OnSingleModeTouchCallback {
    /**
     * 滑动监听
     * @param isControl 是否有控制权限
     * @param videoItemView 被操作的itemView
     * @param viewLeft 当前view最新左边坐标
     * @param viewTop 当前view最新顶部坐标
     * @param width  宽
     * @param height  高
     * @param classInfo 课堂数据
     */
    fun onActionMove(
        isControl: Boolean,
        videoItemView: VideoItemView,
        viewLeft: Float,
        viewTop: Float,
        width: Int,
        height: Int,
        classInfo: ClassInfo
    ): Boolean

    /**
     * 松手Up事件
     * @param isControl 是否有控制权限
     * @param videoItemView 被操作的itemView
     * @param classInfo 课堂数据
     */
    fun onActionUp(isControl: Boolean, videoItemView: VideoItemView, classInfo: ClassInfo): Boolean

    /**
     * 缩放监听
     * @param isControl 是否有控制权限
     * @param videoItemView 被操作的itemView
     * @param detector 缩放手势监听detector
     * @param uId 被操作的ITEM uid
     * @param classInfo 课堂数据
     * @param isForceAllowSend 是否强制允许发送
     */
    fun onActionScale(
        isControl: Boolean,
        videoItemView: VideoItemView,
        detector: ScaleGestureDetector,
        uId: Long,
        classInfo: ClassInfo,
        isForceAllowSend: Boolean
    )

    /**
     *  切换视频方法
     */
    fun onNeedExChangeView(
        adapter: VideoItemAdapter,
        selectItemView: VideoItemView,
        rawX: Float,
        rawY: Float,
        classInfo: ClassInfo
    ): VideoItemView?
}
