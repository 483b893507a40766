/*
 * Shows a bottom sheet with four share targets in a RecyclerView: chat friends, moments, copy link
 * and more. onCreate opens the sheet fully expanded, inflates the layout and wires Cancel to
 * dismiss. It then binds each ShareItem's icon and title through the setup DSL. The type constants
 * tell which target an item stands for, and onShareCallback is the public hook that receives a
 * ShareItem.
 */
package app.cylania.widget

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.cylania.R
import app.cylania.ext.clickWithTrigger
import com.drake.brv.utils.setup
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

class ShareBottomSheetDialog(
    context: Context
) : BottomSheetDialog(context, R.style.BottomSheetDialogStyle) {

    companion object {
        const val SHARE_TYPE_WECHAT_SESSION = 1
        const val SHARE_TYPE_WECHAT_TIMELINE = 2
        const val SHARE_TYPE_COPY_URL = 3
        const val SHARE_TYPE_MORE = 4
    }

    private lateinit var rv: RecyclerView
    var onShareCallback: OnShareCallback? = null

    /**
     * The lookup is non-null asserted and cast to T without a check. A missing id throws
     * NullPointerException, and a wrong view type fails with ClassCastException where the result
     * is used.
     */
    override fun <T : View?> findViewById(id: Int): T {
        return super.findViewById<View>(id)!! as T
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This opens the sheet at full height rather than at its peek height.
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        setContentView(R.layout.dialog_bottom_sheet_share)

        rv = findViewById(R.id.rv)
        findViewById<View>(R.id.tvCancel).clickWithTrigger {
            dismiss()
        }

        // The order of this list is the order in which the targets appear in the sheet.
        val shareItems = listOf(
            ShareItem(context.getString(R.string.wechat_friends), R.drawable.ic_share_wechat_session, SHARE_TYPE_WECHAT_SESSION),
            ShareItem(context.getString(R.string.wechat_moments), R.drawable.ic_share_wechat_timeline, SHARE_TYPE_WECHAT_TIMELINE),
            ShareItem(context.getString(R.string.copy_link), R.drawable.ic_share_copy_url, SHARE_TYPE_COPY_URL),
            ShareItem(context.getString(R.string.acc_more), R.drawable.ic_share_more, SHARE_TYPE_MORE)
        )

        // The models are assigned after setup, and onBind reads each position's ShareItem to fill
        // the icon and title views of item_share.
        rv.setup {
            addType<ShareItem>(R.layout.item_share)
            onBind {
                val item = getModel<ShareItem>()
                findView<ImageView>(R.id.iv).setImageResource(item.icon)
                findView<TextView>(R.id.tv).text = item.title
            }
        }.models = shareItems
    }

    interface OnShareCallback {
        fun onShare(item: ShareItem)
    }

    /**
     * type holds one of the SHARE_TYPE constants above.
     */
    class ShareItem(val title: String, val icon: Int, val type: Int)

}
