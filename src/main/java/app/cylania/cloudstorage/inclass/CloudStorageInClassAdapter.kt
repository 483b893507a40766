/*
 * Takes command strings from the H5 page, parses their "p" object into an OpenFileBean and, on the
 * UI thread, asks CloudStorageAdapter to open that file in class before telling the registered
 * callback to close the cloud window. One shared instance is created by InstanceHolder and exposed
 * as instance. The callback is set through the setter or the public field and cleared by unBinder.
 * Parse failures are logged and swallowed, so a bad command does nothing.
 */
package app.cylania.cloudstorage.inclass

import ai.velmerel.sdk.utils.ExceptionUtils

import app.cylania.cloudstorage.CloudStorageAdapter
import app.cylania.h5upload.iml.JsToNativeCallback
import app.cylania.utils.GsonUtils
import app.cylania.utils.LogUtils
import app.cylania.utils.ThreadUtil
import app.cylania.videoclass.module.OpenFileBean

import org.json.JSONObject


/**
 * 课内云盘适配器
 */
@Suppress("FieldCanBeLocal")
class CloudStorageInClassAdapter  : JsToNativeCallback{
    var resultCallback:OnCloudInClassResultCallback ? = null
    private val tag = CloudStorageInClassAdapter::class.java.simpleName

    companion object {
        val instance: CloudStorageInClassAdapter = InstanceHolder.INSTANCE
    }

    object InstanceHolder {
        val INSTANCE = CloudStorageInClassAdapter()
    }

    /**
     * 处理H5命令消息
     *
     * @param commandJson  The command json
     */
    override fun handleJsCmd(commandJson:String) {
        LogUtils.d("CloudStorage adapter in$commandJson")

        if (commandJson.isBlank()) {
            LogUtils.e(tag,"课内云盘commandJson is blank")
            return
        }

        try {
            // A command with no "p" object makes getJSONObject throw, and the catch below logs it,
            // so no file is opened.
            val dataJson = JSONObject(commandJson).getJSONObject("p") ?: JSONObject()
            LogUtils.i(tag,"===handleH5Command===commandJson:$commandJson")
            // A null result means the payload did not map to a bean; the command is then dropped
            // silently.
            val openFileBean = GsonUtils.toBean(dataJson.toString(), OpenFileBean::class.java)
            if (openFileBean != null) {
                // Only a non-null bean is passed on, and that handoff always runs on the UI
                // thread: the file joins the class courseware and the cloud window closes.
                ThreadUtil.runOnUIThread {
                    CloudStorageAdapter.instance.openCloudFileInClass(openFileBean)
                    resultCallback?.closeCloudFromH5Helper()
                }
            }
        } catch (e: Throwable) {
            LogUtils.e("[H5_DEBUG]  handleH5Command parse json failed ${ExceptionUtils.getStackTrace(e)}")
        }

    }

    /**
     * 在班级云盘 设置回调
     */
    fun setOnCloudInClassResultCallback(callbak:OnCloudInClassResultCallback?) {
        resultCallback = callbak
        LogUtils.i(tag,"In class cloud sendMessage--OnCloudInClassResultCallback=$callbak")
    }

    /**
     * This clears the callback only when one is set; otherwise it has no effect.
     */
    fun unBinder() {
        resultCallback?.apply {
            resultCallback = null
        }
    }
}
