/*
 * Hooks the host supplies for uploading a string and looking up values by key.
 */
package ai.velmerel.sdk.debug

interface NeuLogUploadCallback {
    /**
     * 通过该回调上传到服务端.
     */
    fun uploadToServer(extractInfo: String)

    /**
     * 根据key获取对应数据
     */
    fun getDeviceValue(key: String): Any
}
