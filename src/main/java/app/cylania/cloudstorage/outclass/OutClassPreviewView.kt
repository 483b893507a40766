/*
 * Shows a horizontal strip of numbered course previews in which one item is selected at a time,
 * and loads that list from a thumbnail query. showThumb fetches the list off the main thread and
 * hands it to setPreviewList. updateState selects a position and scrolls to it. While the list is
 * still empty, updateState stores the position in currentPosition, and setPreviewList applies it
 * once items arrive. Each newly checked position is reported through itemPreviewSelectedListener.
 */
package app.cylania.cloudstorage.outclass

import ai.velmerel.sdk.utils.concurrentHashMap
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import app.cylania.R
import app.cylania.base.BaseDataEntity
import app.cylania.base.BaseObserver
import app.cylania.base.IBaseView
import app.cylania.cloudstorage.outclass.databean.PreviewCourseBean
import app.cylania.databinding.ViewItemOutClassPreviewBinding
import app.cylania.databinding.ViewOutClassPreviewBinding
import app.cylania.utils.AndroidApiAdapter
import app.cylania.utils.LogUtils
import app.cylania.videoclass.http.HttpClass
import app.cylania.widget.VerticalRecyclerViewDividerItem
import com.trello.rxlifecycle3.android.lifecycle.kotlin.bindToLifecycle
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import unnamed.PreviewCourseAdapter

class OutClassPreviewView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    IBaseView<ViewOutClassPreviewBinding>(context, attrs, defStyleAttr) {
    /**
     * Receives the adapter position of an item whenever it becomes checked, whether by a tap or
     * through updateState.
     */
    var itemPreviewSelectedListener: ((Int) -> Unit)? = null
    private val adapter: PreviewCourseAdapter = PreviewCourseAdapter().apply {
        singleMode = true
        addType<PreviewCourseBean>(R.layout.view_item_out_class_preview)
        onClick(R.id.itemView) {
            // A tap on the item that is already checked does nothing, so the listener is not
            // called again for the same selection.
            if (allCheckedPosition != modelPosition) {
                setChecked(modelPosition, true)
            }
        }
        onChecked { position, checked, _ ->
            notifyItemChanged(position, checked)
            if (checked) {
                itemPreviewSelectedListener?.invoke(position)
            }
        }
        onPayload { // 局部刷新
            val bean = getModelOrNull<PreviewCourseBean>(modelPosition)
            if (bean != null) {
                // Numbering is 1-based, so position 0 shows "1".
                val index = modelPosition + 1
                findView<TextView>(R.id.tvIndex).text = index.toString()
            }
        }
        onBind {
            val bean = getModelOrNull<PreviewCourseBean>(modelPosition)
            if (bean != null) {
                val index = modelPosition + 1
                getBinding<ViewItemOutClassPreviewBinding>().tvIndex.text = index.toString()
            }
        }
    }
    /**
     * Position to select once items exist; it is written only while the list is empty.
     */
    var currentPosition: Int = 0

    init {
        binding.outclassRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.outclassRecyclerView.adapter = adapter
        binding.outclassRecyclerView.addItemDecoration(VerticalRecyclerViewDividerItem.Builder(context).size(AndroidApiAdapter.getDimens(R.dimen.dp_6).toInt()).color(Color.WHITE).build())
    }

    override fun getLayoutResId(): Int {
        return R.layout.view_out_class_preview
    }

    fun setPreviewList(list: List<PreviewCourseBean>) {
        // An empty list is ignored, so the items and selection already shown stay in place.
        if (list.isNotEmpty()) {
            adapter.models = list
            updateState(currentPosition)
        }
    }

    fun showThumb(coursewareId: String) {
        // Thumbnails are requested at the pixel sizes of dp_60 wide by dp_42 high.
        val height = AndroidApiAdapter.getDimens(R.dimen.dp_42).toInt()
        val width = AndroidApiAdapter.getDimens(R.dimen.dp_60).toInt()
        val show = HttpClass.coursewaresQueryThumbnail(coursewareId, height, width).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).bindToLifecycle(context as FragmentActivity)
        show.subscribe(object : BaseObserver<BaseDataEntity<List<PreviewCourseBean>>>() {
            override fun onSuccess(response: BaseDataEntity<List<PreviewCourseBean>>?) {
                // Only code 200 with a list applies it; otherwise the current items stay.
                if (response != null && response.code == 200 && response.response != null) {
                    LogUtils.i(logTag(javaClass.name), "preview image size = %d", response.response!!.size)
                    setPreviewList(response.response!!)
                } else {
                    LogUtils.i(logTag(javaClass.name), "code = %d", response?.code)
                }
            }

            override fun onFailing(response: BaseDataEntity<List<PreviewCourseBean>>?) {
                super.onFailing(response)
                LogUtils.w(logTag(javaClass.name), "onFailing: code: ${response?.code}, msg: ${response?.msg}")
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                LogUtils.e(logTag(javaClass.name), "onError = %s", e.toString())
            }
        })
    }

    fun updateState(checkedPosition: Int) {
        if (adapter.mutable.isNotEmpty()) {
            // With items present, the position is selected and scrolled to, and currentPosition is
            // left unchanged.
            adapter.setChecked(checkedPosition, true)
            binding.outclassRecyclerView.smoothScrollToPosition(checkedPosition)
        } else {
            // Kept so that setPreviewList can select this position after the list loads.
            currentPosition = checkedPosition
        }
    }
}

/** Short class name (without package and inner-class suffix) used as log tag, cached in the shared map. */
private fun logTag(name: String): String {
    // Clearing the whole map once it exceeds 20000 entries keeps the cache from growing without
    // bound; tags are then computed again on demand.
    if (concurrentHashMap.size > 20000) {
        concurrentHashMap.clear()
    }
    var tag = concurrentHashMap[name] as String?
    if (tag == null) {
        val dot = name.lastIndexOf(".")
        val dollar = name.indexOf("\$", if (dot < 0) 0 else dot)
        tag = if (dot <= 0 && dollar <= 0) {
            name
        } else {
            // For "a.b.Foo$1", dot is 3 and dollar is 7, which gives substring(4, 7) = "Foo"; a
            // name with no dot and no dollar is returned unchanged.
            name.substring(if (dot < 0) 0 else dot + 1, if (dollar < 0) name.length else dollar)
        }
        concurrentHashMap[name] = tag
    }
    return tag
}
