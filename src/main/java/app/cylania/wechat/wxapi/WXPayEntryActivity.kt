/*
 * Receives WeChat payment results. The SDK handle parses each incoming intent in onCreate or
 * onNewIntent and calls back onResp, which logs the response and reports payment outcomes to
 * WechatUtils before finishing.
 */
package app.cylania.wechat.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.cylania.wechat.WechatUtils
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

/**
 * WeChat 支付回调入口
 */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {

    companion object {
        const val NO_ERROR_CODE = 0
    }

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
    }

    /**
     * Success means errCode equals 0, and a null transaction is passed on as an empty string. Only
     * PayResp is dispatched; any other type is just logged. The activity finishes either way.
     */
    override fun onResp(resp: BaseResp) {
        WechatUtils.initWechatConfig.logI(
            "WXPayEntryActivity",
            "onResp errCode: ${resp.errCode}, errStr: ${resp.errStr}, transaction: ${resp.transaction}, resp: ${resp::class.java}"
        )
        val success = resp.errCode == NO_ERROR_CODE
        val transaction = resp.transaction.orEmpty()
        if (resp is PayResp) {
            WechatUtils.dispatchPayResult(transaction, success)
        }
        finish()
    }
}
