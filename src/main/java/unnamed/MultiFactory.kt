/*
 * Implements four callback interfaces in one class: SmartRefreshLayout header and footer creators,
 * a push alias result callback and a clickable span listener. Only onMessage reads kind. The other
 * methods act the same for every instance, so any instance can be passed where any of these
 * interfaces is expected.
 */
package unnamed

import android.content.Context
import android.text.TextPaint
import app.cylania.ConstantUtils
import app.cylania.R
import app.cylania.utils.ClipBoardUtils
import app.cylania.utils.LogUtils
import app.cylania.utils.StringUtils
import app.cylania.utils.ToastUtils
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator
import com.umeng.message.UTrack

// 统一工厂：合并多个小工厂实现，通过 kind 区分逻辑
class MultiFactory(@JvmField val kind: Int) :
    StringUtils.ISpannableStringListener,
    DefaultRefreshHeaderCreator,
    DefaultRefreshFooterCreator,
    UTrack.ICallBack {
    /**
     * Each call builds a new MaterialHeader for the given context. layout is not used.
     */
    override fun createRefreshHeader(context: Context, layout: RefreshLayout): RefreshHeader {
        return MaterialHeader(context)
    }

    /**
     * Passes this instance to SpannableStringListenerDefaults, so the span's look is set there.
     */
    override fun updateDrawState(tp: TextPaint, index: Int) {
        SpannableStringListenerDefaults.updateDrawState(this, tp, index)
    }

    override fun onMessage(isSuccess: Boolean, message: String?) {
        // keep differentiation by kind
        when (kind) {
            // Kind 20 is logged as the delete-alias result. Every other kind, including 11 and 12,
            // is logged as the set-alias result. A failure is only logged.
            20 -> LogUtils.i(
                "PushHelper",
                "deleteAlias() onMessage: isSuccess =  $isSuccess, message = $message"
            )

            else -> LogUtils.i(
                "PushHelper",
                "setAlias() onMessage: isSuccess =  $isSuccess, message = $message"
            )
        }
    }

    override fun createRefreshFooter(context: Context, layout: RefreshLayout): RefreshFooter {
        return ClassicsFooter(context)
    }

    /**
     * Ignores position. Any click passes "link" and ConstantUtils.website to ClipBoardUtils, then
     * shows the copy-done toast.
     */
    override fun onClick(position: Int) {
        ClipBoardUtils.copyClipData("link", ConstantUtils.website)
        ToastUtils.show(R.string.trial_class_copy_ok)
    }

    companion object {
        /** Kinds CylaNiaApp passes for the default refresh header and footer creators. */
        const val MultiTypeHeader = 11
        /**
         * Neither constant is read in this class, and onMessage only singles out 20.
         */
        const val MultiTypeFooter = 12
    }
}
