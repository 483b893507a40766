/*
 * Receives WeChat login and share results. The SDK handle parses each incoming intent in onCreate
 * or onNewIntent and calls back onResp. onResp logs the response, forwards it to WechatUtils keyed
 * by its transaction, then finishes the activity. Requests started from WeChat are ignored.
 */
package app.cylania.wechat.wxapi

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.cylania.wechat.WechatUtils
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

/**
 * WeChat 回调入口
 *
 * 微信登录/分享结果在此回调。
 */
class WXEntryActivity : AppCompatActivity(), IWXAPIEventHandler {

    companion object{
        const val NO_ERROR_CODE = 0
    }

    /**
     * Built lazily on first access, which is the handleIntent call in onCreate.
     */
    private val wxApi: IWXAPI by lazy { WechatUtils.createWXAPI(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        wxApi.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        wxApi.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) {
        // 不处理微信发起的请求
    }

    /**
     * A null transaction becomes an empty string, and only errCode 0 counts as success. A login
     * code is forwarded only on success; otherwise null is sent. Other response types are only
     * logged, but the activity finishes in every case.
     */
    override fun onResp(resp: BaseResp) {
        WechatUtils.initWechatConfig.logI(
            "WXEntryActivity",
            "onResp errCode: ${resp.errCode}, errStr: ${resp.errStr}, transaction: ${resp.transaction}, resp: ${resp::class.java}"
        )
        val transaction = resp.transaction.orEmpty()
        val success = resp.errCode == NO_ERROR_CODE
        when (resp) {
            is SendAuth.Resp -> {
                WechatUtils.dispatchAuthCodeResult(transaction, success, (resp as SendAuth.Resp).code.takeIf { success })
            }
            is SendMessageToWX.Resp -> {
                WechatUtils.dispatchSendMessageResult(transaction, success)
            }
        }
        finish()
    }
}
