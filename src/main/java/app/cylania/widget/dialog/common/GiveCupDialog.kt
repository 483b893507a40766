/*
 * Shows a list of selectable entries through MoreAdapter, in a RecyclerView inside a container
 * whose background and measured height callers can use to place the dialog. The entries depend on
 * listType, which setCurrentDialogListType must set before initView for it to take effect. The
 * give-cup type builds two reward entries, the more type builds two default entries, and any other
 * type leaves items as it is. The selection callback is handed to the adapter on every initView.
 */
package app.cylania.widget.dialog.common

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cylania.R
import app.cylania.utils.LogUtils
import app.cylania.widget.dialog.base.BaseLayerDialog
import app.cylania.widget.dialog.common.iml.OnSelectedResultCallback
import app.cylania.widget.dialog.common.more.DialogItemData
import app.cylania.widget.dialog.common.more.DialogListType
import app.cylania.widget.dialog.common.more.MoreAdapter

class GiveCupDialog(context: Context, private val callback: OnSelectedResultCallback?) : BaseLayerDialog(context) {

    companion object

    private var recyclerView: RecyclerView? = null
    private var moreContainer: LinearLayout? = null

    private var adapter: MoreAdapter? = null
    /**
     * Set only by setUId; this class stores it but never reads it.
     */
    var mCurrentUId: Long = 0
    private val items = ArrayList<DialogItemData>()
    /**
     * Null until setCurrentDialogListType is called; in that case initView fills neither branch
     * and items stays as it was.
     */
    private var listType: DialogListType? = null

    override fun getLayoutId(): Int {
        return R.layout.dialog_give_cupinfo_layout
    }
    override fun dismiss(visibility: Int) {
        super.dismiss(visibility)
        LogUtils.i("DeviceInfoDialog", "dismiss====")
    }
    override fun initListener() {
    }

    override fun initView(view: View) {
        moreContainer = view.findViewById(R.id.llMoreContainer)
        recyclerView = view.findViewById(R.id.rvGiveCupInfo)
        recyclerView?.layoutManager = LinearLayoutManager(mContext)

        // Example: the give-cup type adds entries with values 5 and 10, labelled with the reward
        // text followed by "+5" and "+10".
        if (listType == DialogListType.REGISTER_LIST_GIVE_CUP) {
            items.clear()
            items.add(DialogItemData(5, "${getString(R.string.operation_text_reward)} +5", false))
            items.add(DialogItemData(10, "${getString(R.string.operation_text_reward)} +10", false))
        } else if (listType == DialogListType.REGISTER_LIST_MORE) {
            items.clear()
            items.add(DialogItemData())
            items.add(DialogItemData())
        }

        // The adapter is created only once and given this same items list. Later initView calls
        // change the list in place rather than creating a new adapter.
        if (adapter == null) {
            adapter = MoreAdapter(this, moreContainer, items)
        }
        adapter?.setOnSelectedResultCallback(callback)
        recyclerView?.adapter = adapter
    }

    override fun show() {
        super.show()
        getChildView()?.let {
            LogUtils.i("DeviceInfoDialog", "show====----visibility=${it.visibility}")
        }?:run {
            LogUtils.i("DeviceInfoDialog", "show====----childView isNUll")
        }
    }

    /**
     * Measures with UNSPECIFIED specs, so the result is the container's natural height, free of
     * parent limits. It is 0 before initView has found the container.
     */
    val height: Int
        get() {
            var height = 0
            moreContainer?.let {
                // 测量View的尺寸
                val widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                moreContainer?.measure(widthSpec, heightSpec)
                // 获取测量结果
                height = moreContainer?.measuredHeight?:0
            }
            return height
        }

    fun setBackgroundTopOrBottom(isTop: Boolean) {
        moreContainer?.setBackgroundResource(if (isTop)  R.drawable.dialog_more_top_bg else R.drawable.dialog_more_bottom_bg)
    }

    /**
     * The new type reaches items only at the next initView; an existing adapter is told at once.
     */
    fun setCurrentDialogListType(currentDialogListType: DialogListType) {
        listType = currentDialogListType
        adapter?.setCurrentDialogListType(currentDialogListType)
    }

    fun setUId(uId: Long) {
        mCurrentUId = uId
    }
}
