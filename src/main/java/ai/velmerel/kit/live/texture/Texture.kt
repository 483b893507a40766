package ai.velmerel.kit.live.texture

/**
 * Both methods issue GL calls, so they need a current GL context on the calling thread.
 */
interface Texture {
    /**
     * 初始化GPU 创建Program vao vbo ebo等
     * */
    fun init()

    /**
     * 使用GPU渲染画面
     * */
    fun draw(transformMatrix: FloatArray?)
}
