// Stand-in for BRV (com.drake.brv, a JitPack-only RecyclerView library), which no registry serves.
package com.drake.brv

import android.content.Context
import android.util.AttributeSet
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

/**
 * SmartRefreshLayout that counts pages: a refresh goes back to page 1, each load-more moves to
 * the next page. With nobody loading data the pull is finished at once.
 */
open class PageRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SmartRefreshLayout(context, attrs), OnRefreshLoadMoreListener {

    var index = 1

    init {
        setOnRefreshLoadMoreListener(this)
    }

    public override fun notifyStateChanged(state: RefreshState) {
        super.notifyStateChanged(state)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        index = 1
        finishRefresh()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        index++
        finishLoadMore()
    }
}
