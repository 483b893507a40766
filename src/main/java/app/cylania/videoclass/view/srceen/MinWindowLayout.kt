/*
 * Inflates a container with a minimise image and text plus a loading text, and uses two flags so
 * the container stays visible while either part is showing. Each hide call hides only its own
 * children. It hides the whole layout only when the other flag is clear. For example, calling
 * hideMinWindow during loading keeps the loading text on screen.
 */
package app.cylania.videoclass.view.srceen

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import app.cylania.R
import app.cylania.utils.LogUtils

class MinWindowLayout @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private val shareMinText: TextView?
    private val shareMinImage: ImageView?
    private val shareLoadingText: TextView?
    private var minWindowShown = false
    /**
     * hideMinWindow reads this flag to decide whether the whole layout may be hidden.
     */
    private var loading = false

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.view_min_window_layout, this)
        shareMinImage = view.findViewById(R.id.ivShareMin)
        shareMinText = view.findViewById(R.id.tvShareMin)
        shareLoadingText = view.findViewById(R.id.tvShareLoading)
    }

    fun showMinWindow() {
        minWindowShown = true
        shareMinImage?.visibility = VISIBLE
        shareMinText?.visibility = VISIBLE
        visibility = VISIBLE
        LogUtils.i("MinWindowLayout", "showMinWindow")
        // Showing the minimised window ends the loading state. minWindowShown is already true, so
        // the layout stays visible.
        hideLoading()
    }

    fun hideMinWindow() {
        minWindowShown = false
        shareMinImage?.visibility = GONE
        shareMinText?.visibility = GONE
        if (!loading) {
            LogUtils.i("MinWindowLayout", "hideMinWindow")
            visibility = GONE
        }
    }


    fun showLoading() {
        LogUtils.i("MinWindowLayout", "showLoading")
        loading = true
        shareLoadingText?.visibility = VISIBLE
        visibility = VISIBLE
    }

    fun hideLoading() {
        loading = false
        shareLoadingText?.visibility = GONE
        if (!minWindowShown) {
            LogUtils.i("MinWindowLayout", "hideLoading")
            visibility = GONE
        }
    }
}
