/*
 * Fullscreen dialog with a ViewPager2 whose adapter shows one Glide-loaded picture per page,
 * fitted to the screen. Call setImageList before show, because onStart refreshes the adapter,
 * jumps without animation to the start position and sets the buttons. The prev and next buttons
 * move the pager one page at a time within range. Their visibility follows the current page
 * through the page-change callback: each is hidden at its end of the list, and both are hidden
 * when showPrevAndNextBtn is false.
 */
package app.cylania.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.cylania.GlideApp
import app.cylania.R

/**
 * Full-screen pager over a list of pictures (URLs, files or resources Glide can load). The prev and
 * next buttons page through them; a tap on a picture closes the dialog.
 */
class EnlargePictureDialog(context: Context) :
    Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen) {

    /**
     * Holds only non-null models, because setImageList drops nulls, so positions refer to this
     * filtered list.
     */
    private val images = mutableListOf<Any>()

    private var startPosition = 0

    private var showButtons = false

    private var pager: ViewPager2? = null

    private var prevView: View? = null

    private var nextView: View? = null

    private val adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_enlarge_picture, parent, false)
            // ViewPager2 requires its pages to fill it, so both directions are forced to
            // MATCH_PARENT whatever the layout file says.
            view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            view.findViewById<ImageView>(R.id.iv)?.apply {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                scaleType = ImageView.ScaleType.FIT_CENTER
            }
            // The page and the picture both close the dialog on a tap, so a tap on the empty space
            // around a fitted picture also closes it.
            view.setOnClickListener { dismiss() }
            return object : RecyclerView.ViewHolder(view) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val imageView = holder.itemView.findViewById<ImageView>(R.id.iv) ?: return
            imageView.setOnClickListener { dismiss() }
            GlideApp.with(imageView).load(images[position]).into(imageView)
        }

        override fun getItemCount(): Int = images.size
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_enlarge_picture)
        pager = findViewById<ViewPager2>(R.id.vpImages)?.also {
            it.adapter = adapter
            it.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    updateButtons()
                }
            })
        }
        prevView = findViewById<View>(R.id.ibPrev)?.also { it.setOnClickListener { move(-1) } }
        nextView = findViewById<View>(R.id.ibNext)?.also { it.setOnClickListener { move(1) } }
    }

    override fun onStart() {
        super.onStart()
        adapter.notifyDataSetChanged()
        // Runs after the data refresh. The false argument jumps without a scroll animation.
        pager?.setCurrentItem(startPosition, false)
        updateButtons()
    }

    fun setImageList(list: List<Any?>, position: Int) {
        images.clear()
        list.filterNotNullTo(images)
        // Clamped to the filtered list: with 3 pictures, a position of 7 becomes 2 and -1 becomes
        // 0. An empty list gives 0.
        startPosition = position.coerceIn(0, (images.size - 1).coerceAtLeast(0))
    }

    fun showPrevAndNextBtn(show: Boolean) {
        showButtons = show
        // Before onCreate the button views are null and nothing changes; onStart applies the flag
        // later.
        updateButtons()
    }

    private fun move(step: Int) {
        val pager = pager ?: return
        val target = pager.currentItem + step
        // Steps past either end are ignored, for example next on the last page.
        if (target in images.indices) pager.currentItem = target
    }

    private fun updateButtons() {
        // Until the pager exists, startPosition is used as the current page.
        val current = pager?.currentItem ?: startPosition
        prevView?.visibility = if (showButtons && current > 0) View.VISIBLE else View.GONE
        nextView?.visibility = if (showButtons && current < images.size - 1) View.VISIBLE else View.GONE
    }
}
