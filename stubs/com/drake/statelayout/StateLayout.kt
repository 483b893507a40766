// Stand-in for StateLayout (com.drake.statelayout, JitPack only), which no registry serves.
package com.drake.statelayout

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar

/**
 * Layout that shows either its content or a loading indicator over it.
 */
open class StateLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    var status = Status.CONTENT
        private set

    private val loadingView: ProgressBar by lazy {
        ProgressBar(context).also { addView(it, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER)) }
    }

    /** Hides the content and shows the loading indicator; tag is kept on the indicator. */
    fun showLoading(tag: Any? = null) {
        val loading = loadingView
        loading.tag = tag
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            child.visibility = if (child === loading) View.VISIBLE else View.GONE
        }
        status = Status.LOADING
    }
}
