package ai.velmerel.kit.data.doodle

import ai.velmerel.kit.data.doodle.core.IDoodle

/**
 * 涂鸦生命周期
 */
interface DoodleLifeCycle {
    /**
     * 画板绑定到容器中
     * @param doodleView 会传入画板本身的句柄
     * @param wbid 对该画板的唯一id
     */
    fun onAttach(doodleView: IDoodle, wbid: Long)


    /**
     * 画板被容器解绑
     * @param doodleView 会传入画板本身的句柄
     * @param wbid 对该画板的唯一id
     */
    fun onDetach(doodleView: IDoodle, wbid: Long)


    /**
     * 画板被启动，即可见
     * @param doodleView 会传入画板本身的句柄
     * @param wbid 对该画板的唯一id
     */
    fun onStart(doodleView: IDoodle, wbid: Long)

    /**
     * 画板被停止，即不可见
     * @param doodleView 会传入画板本身的句柄
     */
    fun onPause(doodleView: IDoodle)


    /**
     * 画板被恢复，即恢复可见
     * @param doodleView 会传入画板本身的句柄
     */
    fun onResume(doodleView: IDoodle)


    /**
     * 画板销毁
     * @param doodleView 会传入画板本身的句柄
     * @param wbid 对该画板的唯一id
     */
    fun onDestroy(doodleView: IDoodle, wbid: Long)
}
