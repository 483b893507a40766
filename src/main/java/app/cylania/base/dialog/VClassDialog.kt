/*
 * Generic dialog built around a caller-supplied layout: the constructors inflate it, record
 * optional width and height, then attach the activity and run init. getLayoutParams turns a zero
 * width or height into WRAP_CONTENT, and getView looks up child views in the inflated layout,
 * remembering results per id. clearAll drops the view and the cache, after which getView returns
 * null.
 */
package app.cylania.base.dialog

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.annotation.LayoutRes

/**
 * @describe 自定义
 */
class VClassDialog : BaseDialog {
    private val viewCache = HashMap<Int, View?>()

    private var contentView: View? = null

    fun clearAll() {
        super.removeAll()
        contentView = null
        viewCache.clear()
    }

    var width = 0
    var height = 0

    constructor(activity: Activity, @LayoutRes layoutId: Int) : super() {
        contentView = LayoutInflater.from(context).inflate(layoutId, null)
        setActivity(activity)
        init()
    }

    constructor(
        activity: Activity, @LayoutRes layoutId: Int, width: Int
    ) : this(activity, layoutId) {
        this.width = width
    }

    constructor(
        activity: Activity, @LayoutRes layoutId: Int, width: Int, height: Int
    ) : this(activity, layoutId, width) {
        this.width = width
        this.height = height
    }

    override fun getContentView(): View? {
        return contentView
    }

    override fun initView() {
        setCancelable(false)
    }

    /**
     * For example, width 600 and height 0 give a 600 px wide, WRAP_CONTENT tall dialog.
     */
    override fun getLayoutParams(): ViewGroup.LayoutParams {
        return FrameLayout.LayoutParams(
            if (width != 0) width else ViewGroup.LayoutParams.WRAP_CONTENT,
            if (height != 0) height else ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun getLayoutRes(): Int {
        return 0
    }

    fun getView(id: Int): View? {
        if (contentView == null) return null
        // A missing id stores null, so the next call searches again instead of reusing the miss.
        if (viewCache[id] == null) {
            viewCache[id] = contentView?.findViewById(id)
        }
        return viewCache[id]
    }

    fun setBackground(id: Int) {
        mDialog.window?.setBackgroundDrawableResource(id)
    }
}
