package app.cylania.account.usercenter.ui.view.adapter

import android.content.res.Resources
import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import app.cylania.R

import com.drake.brv.BindingAdapter
import com.drake.brv.utils.models

import unnamed.MineMenuAdapterBinder

/**
 * The Mine tab menu: a group of recommended entries (shown only while there is one) and the group
 * of common entries, each group a list of its own.
 */
class MineMenuAdapter : BindingAdapter() {

    /**
     * Gap around each recommended entry; shared by every recommend list this adapter creates.
     */
    val itemDecoration: RecyclerView.ItemDecoration = object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val gap = (RECOMMEND_GAP_DP * Resources.getSystem().displayMetrics.density).toInt()
            outRect.set(gap, gap, gap, gap)
        }
    }

    init {
        addType<MineMenuCommonListEntity>(R.layout.layout_mine_menu_common)
        addType<MineMenuRecommendListEntity>(R.layout.layout_mine_menu_recommend)
        // Each group list gets its adapter once, when its holder is made.
        onCreate(MineMenuAdapterBinder(this, 0))
        onBind {
            when (val model = getModel<Any>()) {
                is MineMenuCommonListEntity -> findView<RecyclerView>(R.id.rvCommon).models = model.list
                is MineMenuRecommendListEntity -> findView<RecyclerView>(R.id.rvRecommend).models = model.list
            }
        }
    }

    companion object {
        private const val RECOMMEND_GAP_DP = 4
    }
}
