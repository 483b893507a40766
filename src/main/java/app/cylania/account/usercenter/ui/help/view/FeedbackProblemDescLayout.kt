/*
 * Builds the description block of the feedback form and keeps its text counter, photo counter and
 * photo grid in step. An input filter caps the text box at MAX_TEXT_NUM characters, and a watcher
 * updates the "n/500" counter and passes each change to callback. The photos live in the items
 * list of the inner DescPhotoAdapter. addPhoto, removePhoto and the photos setter each change that
 * list, notify the adapter and then call updatePhotoNum. The add cell only signals onAddPhoto, so
 * photos enter the list only through addPhoto or the photos setter.
 */
package app.cylania.account.usercenter.ui.help.view

import android.content.Context
import android.net.Uri
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.cylania.R
import app.cylania.utils.ImageUtils

/**
 * Problem description row of the feedback form: the text (with its length) and up to
 * MAX_PHOTO_NUM photos, each removable, followed by an add cell while there is room.
 */
class FeedbackProblemDescLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var isRequired = false
        set(value) {
            field = value
            // INVISIBLE keeps the mark's space, so the title does not shift when the field becomes
            // optional.
            requiredMark.visibility = if (value) VISIBLE else INVISIBLE
        }

    /**
     * Setting it goes through the text watcher, so callback also hears the value.
     */
    var descContent: String
        get() = descInput.text.toString()
        set(value) {
            // Equal text is skipped, so no setText runs. That call would fire the watcher, report
            // a change that did not happen and move the cursor.
            if (value != descInput.text.toString()) descInput.setText(value)
        }

    /**
     * The photos shown; a copy is kept, so the caller's list is not changed here.
     */
    var photos: List<Uri>
        get() = photoAdapter.items.toList()
        set(value) {
            photoAdapter.items.clear()
            photoAdapter.items.addAll(value)
            photoAdapter.notifyDataSetChanged()
            // The photo counter is refreshed only after the grid has the new list.
            updatePhotoNum()
        }

    var callback: FeedbackProblemDescCallback? = null

    private val requiredMark: TextView
    private val descInput: EditText
    private val textNum: TextView
    private val photoNum: TextView
    private val photoAdapter = DescPhotoAdapter()

    init {
        inflate(context, R.layout.layout_feedback_problem_desc, this)
        findViewById<View>(R.id.layoutTitle).also { title ->
            requiredMark = title.findViewById(R.id.tvRequired)
            title.findViewById<TextView>(R.id.tvTitle).setText(R.string.please_input_desc)
            title.findViewById<View>(R.id.tvIllegalPrompt).visibility = GONE
            title.findViewById<View>(R.id.tvPrompt).visibility = GONE
        }
        descInput = findViewById(R.id.etDescription)
        textNum = findViewById(R.id.tvTextNum)
        photoNum = findViewById(R.id.tvPhotoNum)
        // The filter cuts pasted text as well as typed text, so the counter never passes 500/500.
        descInput.filters = arrayOf(InputFilter.LengthFilter(MAX_TEXT_NUM))
        descInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val text = s?.toString() ?: ""
                // For example, 12 characters show "12/500". An empty or null text counts as 0.
                textNum.text = "${text.length}/$MAX_TEXT_NUM"
                callback?.onProblemDescChange(text)
            }
        })
        // The starting counter is set here because the watcher runs only when the text changes.
        textNum.text = "0/$MAX_TEXT_NUM"
        findViewById<RecyclerView>(R.id.rvPhotos).apply {
            layoutManager = GridLayoutManager(context, SPAN_COUNT)
            adapter = photoAdapter
        }
        updatePhotoNum()
    }

    fun addPhoto(uri: Uri) {
        // Once MAX_PHOTO_NUM (9) photos are held, further adds are dropped and nothing is reported
        // to callback.
        if (photoAdapter.items.size >= MAX_PHOTO_NUM) return
        photoAdapter.items.add(uri)
        photoAdapter.notifyDataSetChanged()
        updatePhotoNum()
    }

    private fun removePhoto(position: Int) {
        // A holder that is being removed reports bindingAdapterPosition as
        // RecyclerView.NO_POSITION (-1). This guard drops such taps, and any other stale index.
        if (position !in photoAdapter.items.indices) return
        photoAdapter.items.removeAt(position)
        photoAdapter.notifyDataSetChanged()
        updatePhotoNum()
        // callback gets the index the photo held before removal. The photos that followed it have
        // already shifted down by one.
        callback?.onDeletePhoto(position)
    }

    private fun updatePhotoNum() {
        photoNum.text = "${photoAdapter.items.size}/$MAX_PHOTO_NUM"
    }

    /**
     * Photos first, then the add cell while fewer than MAX_PHOTO_NUM are shown.
     */
    private inner class DescPhotoAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        val items = ArrayList<Uri>()

        /**
         * One extra cell is added for "add" while there is room. For example, 3 photos give 4
         * cells, and 9 photos give 9 cells with no add cell.
         */
        override fun getItemCount() = items.size + if (items.size < MAX_PHOTO_NUM) 1 else 0

        /**
         * Only positions past the photos are the add cell, so it is always the last cell.
         */
        override fun getItemViewType(position: Int) = if (position < items.size) TYPE_PHOTO else TYPE_ADD

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            return if (viewType == TYPE_PHOTO) {
                object : RecyclerView.ViewHolder(inflater.inflate(R.layout.item_photo_view, parent, false)) {}.apply {
                    // The listeners are set once per holder and read bindingAdapterPosition at tap
                    // time, so they still point at the right photo after rows shift.
                    itemView.findViewById<View>(R.id.ibDelete).setOnClickListener {
                        removePhoto(bindingAdapterPosition)
                    }
                    itemView.setOnClickListener {
                        // The host gets a copy of the list, not the adapter's own items.
                        callback?.onPhotoClick(bindingAdapterPosition, items.toList())
                    }
                }
            } else {
                object : RecyclerView.ViewHolder(inflater.inflate(R.layout.item_add_photo_view, parent, false)) {}.apply {
                    itemView.setOnClickListener { callback?.onAddPhoto() }
                }
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (getItemViewType(position) == TYPE_PHOTO) {
                // Add cells are not bound here; their layout is fixed.
                ImageUtils.loadImage(holder.itemView.findViewById<ImageView>(R.id.ivPhoto), items[position])
            }
        }
    }

    interface FeedbackProblemDescCallback {
        fun onAddPhoto()
        fun onProblemDescChange(desc: String)
        fun onDeletePhoto(position: Int)
        fun onPhotoClick(position: Int, list: List<Any>)
    }

    companion object {
        private const val MAX_TEXT_NUM = 500
        private const val MAX_PHOTO_NUM = 9
        private const val SPAN_COUNT = 4
        private const val TYPE_PHOTO = 0
        private const val TYPE_ADD = 1
    }
}
