/*
 * Shows a horizontal strip of courseware page thumbnails, fetched once per source id and kept in
 * previewList, which is handed to the adapter. showPreview makes the view visible and frames the
 * page. It then either just scrolls to that page or starts a request on the IO scheduler whose
 * reply, on the main thread, refills the list and installs a new adapter. A thumbnail click comes
 * back through onItemClick, which turns the position into a 1-based page, reframes it and tells
 * itemSelectedListener. A new request disposes the one still pending, and detaching from the
 * window disposes it too.
 */
package app.cylania.videoclass.view

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cylania.R
import app.cylania.base.BaseDataEntity
import app.cylania.base.BaseObserver
import app.cylania.cloudstorage.outclass.databean.PreviewCourseBean
import app.cylania.utils.AndroidApiAdapter
import app.cylania.utils.LogUtils
import app.cylania.videoclass.http.HttpClass
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import unnamed.CoursewarePreviewAdapter

/**
 * Strip of page thumbnails of a courseware in class; the shown page is framed, and picking a
 * thumbnail tells the listener its 1-based page.
 */
class CoursewarePreviewView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    fun interface OnItemSelectedListener {
        fun onItemSelected(page: Int)
    }

    var itemSelectedListener: OnItemSelectedListener? = null

    /** 1-based page that is framed. */
    var selectedPage: Int = 1
        set(value) {
            // Setting the same page does nothing, so clicking the framed thumbnail again causes no
            // rebind or scroll.
            if (field == value) return
            field = value
            // Every row is rebound so the old frame goes and the new one shows; before the first
            // load there is no adapter and this is skipped.
            adapter?.notifyDataSetChanged()
            scrollToSelected()
        }

    private val recyclerView: RecyclerView
    private var adapter: CoursewarePreviewAdapter? = null
    /**
     * The one list given to every adapter; each load empties and refills it in place.
     */
    private val previewList = ArrayList<PreviewCourseBean>()
    /**
     * Set only after a non-empty reply, so a failed or empty load is asked for again on the next
     * call.
     */
    private var loadedSourceId: String? = null
    /**
     * Pending thumbnail request, kept so it can be disposed.
     */
    private var request: Disposable? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_courseware_preview, this, true)
        recyclerView = findViewById<RecyclerView>(R.id.coursewarePreviewRv)!!
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    }

    /** A spinning loading picture, started by the adapter and ended by the image listener. */
    fun getAnimator(loadingView: ImageView): ObjectAnimator {
        // Shown here; the image listener hides it once the page has loaded.
        loadingView.visibility = View.VISIBLE
        return ObjectAnimator.ofFloat(loadingView, View.ROTATION, 0f, 360f).apply {
            // One turn per second at even speed, repeating until cancelled.
            duration = 1000L
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
        }
    }

    /** Called with the adapter position of a picked thumbnail. */
    fun onItemClick(position: Int) {
        // Position 0 is page 1, so position 4 gives page 5.
        val page = position + 1
        selectedPage = page
        itemSelectedListener?.onItemSelected(page)
    }

    /**
     * Shows the strip with page framed; the thumbnails of a courseware are asked for once.
     */
    fun showPreview(sourceId: String, page: Int) {
        visibility = View.VISIBLE
        selectedPage = page
        // Same source already loaded: only the framed page changes, e.g. page 3 scrolls to
        // position 2 without a new request.
        if (sourceId == loadedSourceId && previewList.isNotEmpty()) {
            scrollToSelected()
            return
        }
        // Drops an earlier request so its late reply cannot overwrite this one.
        request?.dispose()
        // Thumbnail size in pixels from dimens, passed as height then width.
        val height = AndroidApiAdapter.getDimens(R.dimen.dp_42).toInt()
        val width = AndroidApiAdapter.getDimens(R.dimen.dp_60).toInt()
        HttpClass.coursewaresQueryThumbnail(sourceId, height, width).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<BaseDataEntity<List<PreviewCourseBean>>>() {
                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    // Saved so the next showPreview or detaching can dispose it.
                    request = d
                }

                override fun onSuccess(response: BaseDataEntity<List<PreviewCourseBean>>?) {
                    val list = response?.response
                    // An empty or missing list keeps the old thumbnails and loadedSourceId, so the
                    // next call asks again.
                    if (list.isNullOrEmpty()) {
                        LogUtils.w(TAG, "preview of %s is empty", sourceId)
                        return
                    }
                    loadedSourceId = sourceId
                    previewList.clear()
                    previewList.addAll(list)
                    // A new adapter per load, given this view for clicks and loading animators.
                    val newAdapter = CoursewarePreviewAdapter(this@CoursewarePreviewView, context, previewList)
                    adapter = newAdapter
                    recyclerView.adapter = newAdapter
                    scrollToSelected()
                }

                // Failures only log; the strip keeps what it showed and nothing is cached, so the
                // next showPreview retries.
                override fun onFailing(response: BaseDataEntity<List<PreviewCourseBean>>?) {
                    super.onFailing(response)
                    LogUtils.w(TAG, "preview failing: code: ${response?.code}")
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    LogUtils.e(TAG, "preview error = %s", e.toString())
                }
            })
    }

    private fun scrollToSelected() {
        val position = selectedPage - 1
        // A page outside 1..size is not scrolled to, e.g. page 7 in a 5-page list or any page
        // before the list arrives.
        if (position in 0 until previewList.size) {
            recyclerView.scrollToPosition(position)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops a pending reply from updating a view that is off the window.
        request?.dispose()
        request = null
    }

    companion object {
        private const val TAG = "CoursewarePreviewView"
    }
}
