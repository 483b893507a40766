/*
 * Shows a vertical list of action rows (download, save to cloud, download list) in a layered
 * dialog and passes taps to an IMoreBtnListener. Which rows appear, and in what order, comes from
 * buttonKeys. buttonKeys starts with all three keys and is replaced by a non-empty list from the
 * constructor or from setBtn. initView creates the adapter and builds the rows. initListener wires
 * clicks and registers with DownServiceManager, so the download-list row's red dot follows the
 * list size and unread state. dismiss unregisters and drops the keys, listener and adapter.
 */
package app.cylania.widget.dialog.common

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cylania.R
import app.cylania.base.BaseAdapter
import app.cylania.base.ViewHolder
import app.cylania.utils.loadImage
import app.cylania.widget.dialog.base.BaseLayerDialog
import com.download.service.DownServiceManager
import com.download.service.IDownloadListStatus

class FileDetailMoreDialog(context: Context, list: ArrayList<String>?) : BaseLayerDialog(context) {
	companion object {
		const val FILE_DETAIL_MORE_BTN_DOWNLOAD = "download"
		const val FILE_DETAIL_MORE_BTN_SAVECLOUD = "saveCloud"
		const val FILE_DETAIL_MORE_BTN_DOWNLOAD_LIST = "downloadList"
	}

	/**
	 * Default order is download, saveCloud, downloadList. rebuildItems skips any key that matches
	 * none of the three constants.
	 */
	private val buttonKeys = arrayListOf(FILE_DETAIL_MORE_BTN_DOWNLOAD, FILE_DETAIL_MORE_BTN_SAVECLOUD, FILE_DETAIL_MORE_BTN_DOWNLOAD_LIST)
	private var adapter: FileDetailMoreAdapter? = null

	interface IMoreBtnListener {
		fun onDownLoad()
		fun onDownLoadList()
		fun onSaveCloud()
	}

	/**
	 * Both events drive the same red dot. A list size of 0 hides it, any positive size shows it,
	 * and the unread flag sets it directly, so the latest event of either kind wins.
	 */
	private val downloadStatusListener = object : IDownloadListStatus {
		override fun onListSizeChange(size: Int) {
			updateDownloadListRed(size > 0)
		}

		override fun onReadStateChange(isUnRead: Boolean) {
			updateDownloadListRed(isUnRead)
		}
	}

	private var listener: IMoreBtnListener? = null

	init {
		// A null or empty list keeps the three default keys.
		if (!list.isNullOrEmpty()) {
			buttonKeys.clear()
			buttonKeys.addAll(list)
		}
	}

	/**
	 * Does nothing while the adapter is null, which is before initView and after dismiss; a setBtn
	 * call made then only changes the keys. Every bean starts with isShowRed false, so a rebuild
	 * hides the dot until the next status event. Duplicate keys give duplicate rows.
	 */
	private fun rebuildItems() {
		adapter?.apply {
			val list = ArrayList<FileDetailMoreBean>()
			buttonKeys.forEach {
				when (it) {
					FILE_DETAIL_MORE_BTN_DOWNLOAD -> {
						list.add(FileDetailMoreBean(R.drawable.ic_file_detail_more_download, getString(R.string.file_detail_more_dialog_download), false, FILE_DETAIL_MORE_BTN_DOWNLOAD))
					}
					FILE_DETAIL_MORE_BTN_DOWNLOAD_LIST -> {
						list.add(FileDetailMoreBean(R.drawable.ic_file_detail_more_download_list, getString(R.string.file_detail_more_dialog_catalogue), false, FILE_DETAIL_MORE_BTN_DOWNLOAD_LIST))
					}
					FILE_DETAIL_MORE_BTN_SAVECLOUD -> {
						list.add(FileDetailMoreBean(R.drawable.ic_file_detail_more_savecloud, getString(R.string.file_detail_more_dialog_savecloud), false, FILE_DETAIL_MORE_BTN_SAVECLOUD))
					}
				}
			}
			setDatas(list)
		}
	}

	/**
	 * Returns early when there is no adapter, no data or no download-list row. Only the first
	 * matching bean is changed, in place, and only that row is redrawn.
	 */
	private fun updateDownloadListRed(showDownloadListRed: Boolean) {
		val datas = adapter?.datas
		if (datas.isNullOrEmpty()) return
		val downloadListMoreBean = datas.firstOrNull { it.type == FILE_DETAIL_MORE_BTN_DOWNLOAD_LIST } ?: return
		downloadListMoreBean.isShowRed = showDownloadListRed
		adapter?.refreshItemRed(downloadListMoreBean)
	}

	fun setListener(listener: IMoreBtnListener?) {
		this.listener = listener
	}

	/**
	 * Unregisters before the adapter is dropped, so late status events find a null adapter and
	 * return early. Because buttonKeys is cleared, any later rebuild has no rows until setBtn
	 * supplies keys.
	 */
	override fun dismiss(visibility: Int) {
		DownServiceManager.removeDownloadStatus(downloadStatusListener)
		buttonKeys.clear()
		listener = null
		adapter = null
		super.dismiss(visibility)
	}

	override fun getLayoutId(): Int = R.layout.dialog_file_detail_more_layout

	/**
	 * If this runs before initView creates the adapter, the click wiring is skipped because of
	 * adapter?. The dot is synced at once from getDownloadUnRead, because registering alone does
	 * not report the current state.
	 */
	override fun initListener() {
		adapter?.setListener(object : FileDetailMoreAdapter.IFileDetailMoreBtnListener {
			override fun onItemClick(bean: FileDetailMoreBean) {
				when (bean.type) {
					FILE_DETAIL_MORE_BTN_DOWNLOAD -> {
						listener?.onDownLoad()
					}

					FILE_DETAIL_MORE_BTN_DOWNLOAD_LIST -> {
						listener?.onDownLoadList()
					}

					FILE_DETAIL_MORE_BTN_SAVECLOUD -> {
						listener?.onSaveCloud()
					}
				}
			}
		})
		// 注册下载监听
		DownServiceManager.addDownloadStatus(downloadStatusListener)
		// 立即同步一次状态
		updateDownloadListRed(DownServiceManager.getDownloadUnRead())
	}

	override fun initView(view: View?) {
		view?.apply {
			val fileDetailMoreList = findViewById<RecyclerView>(R.id.file_detail_more_list)
			adapter = FileDetailMoreAdapter(context)
			fileDetailMoreList.adapter = adapter
			fileDetailMoreList.layoutManager = LinearLayoutManager(context).apply {
				orientation = RecyclerView.VERTICAL
			}
			rebuildItems()
		}
	}

	/**
	 * An empty list is ignored and the current rows stay. A non-empty one replaces the keys and
	 * rebuilds straight away when the adapter exists.
	 */
	fun setBtn(list: ArrayList<String>) {
		if (list.isNotEmpty()) {
			buttonKeys.clear()
			buttonKeys.addAll(list)
			rebuildItems()
		}
	}

	class FileDetailMoreAdapter(context: Context) : BaseAdapter<FileDetailMoreBean>(context, R.layout.item_file_detail_more_layout, ArrayList()) {
		internal var listener: IFileDetailMoreBtnListener? = null

		fun setListener(listener: IFileDetailMoreBtnListener?) {
			this.listener = listener
		}

		/**
		 * FileDetailMoreBean does not override equals, so indexOf matches only the same object
		 * instance that is held in datas.
		 */
		fun refreshItemRed(bean: FileDetailMoreBean) {
			val index = datas?.indexOf(bean) ?: return
			if (index < 0) return
			notifyItemChanged(index)
		}

		/**
		 * The click listener is set again on every bind and captures that bind's bean, so a
		 * recycled holder reports the row it now shows.
		 */
		override fun convert(
			holder: ViewHolder?,
			t: FileDetailMoreBean?
		) {
			holder ?: return
			t ?: return
			val itemFileDetailIcon = holder.getView<View>(R.id.item_file_detail_icon)as ImageView
			itemFileDetailIcon.loadImage(t.icon)
			val itemFileDetailName = holder.getView<View>(R.id.item_file_detail_name)as TextView
			itemFileDetailName.text = t.name
			val itemFileDetailRed = holder.getView<View>(R.id.item_file_detail_red)
			itemFileDetailRed.visibility = if (t.isShowRed) View.VISIBLE else View.GONE
			holder.itemView.setOnClickListener { listener?.onItemClick(t) }
		}

		interface IFileDetailMoreBtnListener {
			fun onItemClick(bean: FileDetailMoreBean)
		}
	}

	/**
	 * isShowRed is the only mutable field; updateDownloadListRed changes it in place before
	 * refreshing the row.
	 */
	class FileDetailMoreBean(val icon: Int, val name: String, var isShowRed: Boolean,val type:String)
}
