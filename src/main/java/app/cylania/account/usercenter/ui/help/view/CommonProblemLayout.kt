/*
 * Shows one help question and opens or closes its answer by the isExpanded flag. The init block
 * inflates the layout, binds the views and gives the title, the arrow and the feedback button each
 * a CommonProblemClickListener with this view and the code 0, 1 or 2. setContent refills the photo
 * adapter, and updateExpanded then works out which parts are visible, so the photo grid shows only
 * when the entry is expanded and has photos. The host sets an OnCommonProblemItemCallback, and
 * viewPhoto turns a tapped path into an index for that callback.
 */
package app.cylania.account.usercenter.ui.help.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.cylania.R
import app.cylania.utils.ImageUtils

import unnamed.CommonProblemClickListener

/**
 * One entry of the common problems list: the question, and when expanded its answer, the answer's
 * photos and a button that leads to the feedback form.
 */
class CommonProblemLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Java would otherwise see two setExpanded(boolean) methods, the property setter and the
     * function below. Renaming the setter to putExpanded removes that clash.
     */
    @set:JvmName("putExpanded")
    var isExpanded = false
        set(value) {
            field = value
            // Every assignment redraws the expanded state, even when it repeats the current value.
            updateExpanded()
        }

    private var itemCallback: OnCommonProblemItemCallback? = null
    val callback: OnCommonProblemItemCallback?
        get() = itemCallback

    private val titleText: TextView
    private val detailText: TextView
    private val arrow: ImageView
    private val photoList: RecyclerView
    private val helpFeedback: View
    /**
     * The fully qualified name picks the package-level PhotoAdapter class, which takes this view.
     * The nested object of the same name below only holds the row type, and inside this class it
     * would shadow that class.
     */
    private val photoAdapter = app.cylania.account.usercenter.ui.help.view.PhotoAdapter(this)

    init {
        inflate(context, R.layout.layout_common_problem, this)
        titleText = findViewById(R.id.tvTitle)
        detailText = findViewById(R.id.tvDetail)
        arrow = findViewById(R.id.ivArrow)
        photoList = findViewById(R.id.rvPhoto)
        helpFeedback = findViewById(R.id.btnHelpFeedback)
        photoList.layoutManager = GridLayoutManager(context, SPAN_COUNT)
        photoList.adapter = photoAdapter
        titleText.setOnClickListener(CommonProblemClickListener(this, 0))
        arrow.setOnClickListener(CommonProblemClickListener(this, 1))
        helpFeedback.setOnClickListener(CommonProblemClickListener(this, 2))
        // Runs once so that a new view starts closed: the answer, photos and feedback button are
        // gone and the arrow is not rotated.
        updateExpanded()
    }

    fun setCallback(callback: OnCommonProblemItemCallback?) {
        itemCallback = callback
    }

    fun setContent(title: String?, detail: String?, photos: List<String>?) {
        titleText.text = title
        detailText.text = detail
        // The list is cleared before anything is added, so a null photos argument leaves the grid
        // empty rather than keeping the old photos.
        photoAdapter.items.clear()
        photos?.let { photoAdapter.items.addAll(it) }
        photoAdapter.notifyDataSetChanged()
        updateExpanded()
    }

    fun setExpanded(expanded: Boolean) {
        isExpanded = expanded
    }

    /**
     * A tapped photo, given by its path: the callback gets its place among all photos.
     */
    fun viewPhoto(path: String) {
        // Each stored item is passed through ImageUtils.getImagePath and compared with path, and
        // the first match wins. Duplicate entries therefore report the lower index, and a path
        // that matches nothing is ignored.
        val position = photoAdapter.items.indexOfFirst { ImageUtils.getImagePath(it) == path }
        if (position >= 0) {
            // toList hands the callback a new list, so the host cannot change the adapter's items
            // through it.
            itemCallback?.onPhotoClick(position, photoAdapter.items.toList())
        }
    }

    private fun updateExpanded() {
        val visibility = if (isExpanded) VISIBLE else GONE
        detailText.visibility = visibility
        helpFeedback.visibility = visibility
        // The grid needs both conditions. An expanded entry with no photos hides the grid, so it
        // takes no empty space.
        photoList.visibility = if (isExpanded && photoAdapter.items.isNotEmpty()) VISIBLE else GONE
        // A 180 degree turn flips the arrow while the entry is open.
        arrow.rotation = if (isExpanded) 180F else 0F
    }

    /**
     * Holds the row type of the photo list (the adapter itself is PhotoAdapter).
     */
    object PhotoAdapter {
        class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val ivPhoto: ImageView = itemView.findViewById(R.id.ivPhoto)
        }
    }

    interface OnCommonProblemItemCallback {
        fun onExpandChange(expanded: Boolean)
        fun onPhotoClick(position: Int, list: List<Any>)
        fun onHelpFeedbackClick()
    }

    companion object {
        private const val SPAN_COUNT = 3
    }
}
