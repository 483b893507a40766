/*
 * Binds download records to list rows and runs a selection mode for bulk deletion. Each row shows
 * an icon, name, size and time, plus a button whose look follows the download state. Tapping a row
 * opens a finished file or retries a failed one through DownServiceManager. A long press or
 * enterSelected sets isCheck, which swaps every row's button for a check box, and selectedList
 * holds the checked records. ISelectedListener hears whether all rows are checked, and
 * IDirectoryListListener hears when rows are replaced or removed so the screen can update its
 * empty state.
 */
package app.cylania.utils.download

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import app.cylania.R
import app.cylania.account.db.entitiy.DownloadEntity
import app.cylania.base.BaseAdapter
import app.cylania.base.ViewHolder
import app.cylania.utils.FileUtils
import app.cylania.utils.LanguageUtil
import app.cylania.videoclass.view.timer.TimeUtils
import app.cylania.widget.FloatAudioPlayerWindow

import com.download.service.DownServiceManager

import java.io.File
import java.text.DecimalFormat
import java.util.Objects

class DirectoryListAdapter(context: Context, layoutId: Int) : BaseAdapter<DownloadEntity>(context, layoutId, ArrayList()) {
    /**
     * True while in selection mode. Every bind reads it to choose between the check box and the
     * button, so each change is followed by notifyDataSetChanged.
     */
    var isCheck = false
        private set
    private var selectListener: ISelectedListener? = null
    /**
     * Checked records. They are matched against rows with contains and remove, so membership
     * follows DownloadEntity equality.
     */
    private val selectedList: MutableList<DownloadEntity> = ArrayList()
    private var directoryListener: IDirectoryListListener? = null
    /**
     * Does nothing if the holder or the record is null. Click listeners are set again on every
     * bind, so a recycled row always acts on the record it currently shows.
     */
    override fun convert(holder: ViewHolder?, bean: DownloadEntity?) {
        if (Objects.nonNull(holder) && Objects.nonNull(bean)) {
            val dirImg = holder!!.getView<ImageView>(R.id.item_directory_img)
            val dirName = holder.getView<TextView>(R.id.item_directory_name)
            val dirMsg = holder.getView<TextView>(R.id.item_directory_msg)
            val dirCheck = holder.getView<CheckBox>(R.id.item_directory_check)
            val dirBtn = holder.getView<View>(R.id.item_directory_btn)
            val dirBtnImg = holder.getView<ImageView>(R.id.item_directory_btn_img)
            val dirBtnMsg = holder.getView<TextView>(R.id.item_directory_btn_msg)
            val dirLoadFail = holder.getView<ImageView>(R.id.item_directory_load_fail)
            dirImg.setImageResource(FileUtils.getViewIcon(bean!!.fileName))
            dirName.text = bean.fileName
            //8000000B && 12h23m ---  下载大小 && 下载时间
            dirMsg.text = context.getString(R.string.download_size_time, FileUtils.getFileSizeDescription(bean.fileLength), TimeUtils.timeYMDEHMLocale(bean.createTime, "yyyy/MM/dd HH:mm", LanguageUtil.getCurrentLocale()))
            // In selection mode the check box replaces the action button; outside it the button
            // shows and the box is hidden.
            dirCheck.visibility = if (isCheck) View.VISIBLE else View.GONE
            dirCheck.isChecked = selectedList.contains(bean)
            dirBtn.visibility = if (isCheck) View.GONE else View.VISIBLE

            //下载状态  0等待下载 1下载中 2,完成  3下载失败
            when (bean.loadState) {
                0 -> {
                    dirLoadFail.visibility = View.GONE
                    dirBtnImg.visibility = View.VISIBLE
                    dirBtnMsg.textSize = 12f
                    dirBtnMsg.text = this.context.getString(R.string.down_wait)
                }

                1 -> {
                    dirLoadFail.visibility = View.GONE
                    dirBtnImg.visibility = View.VISIBLE
                    dirBtnMsg.textSize = 12f
                    // The pattern pads to at least two digits: progress 5 shows "05%" and 100
                    // shows "100%".
                    dirBtnMsg.text = DecimalFormat("00").format(bean.loadProgress) + "%"
                }

                2 -> {
                    dirLoadFail.visibility = View.GONE
                    dirBtnImg.visibility = View.GONE
                    dirBtnMsg.textSize = 16f
                    dirBtnMsg.text = context.getString(R.string.open)
                }

                3 -> {
                    dirLoadFail.visibility = View.VISIBLE
                    dirBtnImg.visibility = View.GONE
                    dirBtnMsg.textSize = 16f
                    dirBtnMsg.text = context.getString(R.string.updata_apk_retry)
                }

                else -> {}
            }
            // Row taps run onItemClick even in selection mode; only the check box toggles
            // selection.
            holder.itemView.setOnClickListener { onItemClick(bean) }
            holder.itemView.setOnLongClickListener {
                onLongPressSelect(bean)
                true
            }
            dirCheck.setOnClickListener { onCheckClick(bean) }
        }
    }

    /**
     * Enters selection mode and selects the pressed row. A full refresh is needed because every
     * row must show its check box. In a one-row list the press selects that row, so 1 == 1 and the
     * listener gets true.
     */
    private fun onLongPressSelect(bean: DownloadEntity) {
        isCheck = true
        if (!selectedList.contains(bean)) selectedList.add(bean)
        notifyDataSetChanged()
        if (selectListener != null) {
            selectListener!!.onEnterSelected(datas.size > 0 && datas.size == selectedList.size)
        }
    }

    /**
     * Toggles one record and redraws only its row, since the mode itself does not change. With
     * three rows and two checked, checking the third makes 3 == 3, so all selected is reported.
     */
    private fun onCheckClick(bean: DownloadEntity) {
        if (selectedList.contains(bean)) {
            selectedList.remove(bean)
        } else {
            selectedList.add(bean)
        }
        val indexOf = datas.indexOf(bean)
        if (indexOf >= 0) {
            notifyItemChanged(indexOf)
        }
        val isSelectedAll = datas.size > 0 && datas.size == selectedList.size
        if (selectListener != null) {
            selectListener!!.onSelectedState(isSelectedAll)
        }
    }

    /**
     * Only states 2 and 3 react to a tap; waiting or running downloads ignore it.
     */
    private fun onItemClick(bean: DownloadEntity) {
        if (bean.loadState == 2) {
            val path = bean.filePath
            val filePath: File = File(path)
            if (filePath.exists()) {
                val fileType = FileUtils.getFileType(bean.filePath)
                if ("video" == fileType || "audio" == fileType) {
                    FloatAudioPlayerWindow.allWindowPausePlay()
                }
                FileUtils.openFile(bean.filePath, context)
            } else {
                // The record says finished but the file is gone. Mark it failed, redraw its row
                // and store the new state.
                bean.loadState = 3
                updateData(bean)
                DownServiceManager.upDateDownloadData(bean) //文件被删除 更新数据库下载状态
            }
        } else if (bean.loadState == 3) {
            // Set back to waiting before the retry is requested, so the redrawn row shows the
            // waiting text.
            bean.loadState = 0
            DownServiceManager.retryDownloadData(bean)
            updateData(bean)
        }
    }

    /**
     * Replaces all rows and leaves selection mode, then tells the directory listener so the empty
     * view can be updated.
     */
    fun refreshData(list: ArrayList<DownloadEntity>) {
        if (Objects.isNull(datas)) return
        isCheck = false
        selectedList.clear()
        datas.clear()
        datas.addAll(list)
        notifyDataSetChanged()
        if (Objects.nonNull(directoryListener)) {
            directoryListener!!.onDataNotify()
        }
    }

    fun setSelectListener(selectListener: ISelectedListener?) {
        this.selectListener = selectListener
    }

    /**
     * Replaces every row whose id matches with the given record and redraws that row. A record
     * with no matching row is ignored.
     */
    fun updateData(bean: DownloadEntity) {
        if (Objects.isNull(datas)) return
        for (item in datas) {
            if (item.id == bean.id) {
                val indexOf = datas.indexOf(item)
                datas[indexOf] = bean
                notifyItemChanged(indexOf)
            }
        }
    }

    /**
     * Leaves selection mode and unchecks everything. clearSelected differs in that it keeps the
     * mode and only unchecks.
     */
    fun cancelSelected() {
        isCheck = false
        selectedList.clear()
        notifyDataSetChanged()
    }

    fun clearSelected() {
        selectedList.clear()
        notifyDataSetChanged()
    }

    /**
     * Removes the checked rows and hands a copy of them to DownServiceManager. The copy stays
     * intact after cancelSelected empties selectedList on the next step. Then selection mode ends
     * and the directory listener is notified.
     */
    fun deleteSelected() {
        if (Objects.nonNull(datas)) {
            datas.removeAll(selectedList)
        }
        DownServiceManager.removeDownloadData(ArrayList(selectedList))
        cancelSelected()
        if (Objects.nonNull(directoryListener)) {
            directoryListener!!.onDataNotify()
        }
    }

    /**
     * Enters selection mode without checking any row. The all-selected flag is false here unless
     * selectedList already matches a non-empty list.
     */
    fun enterSelected() {
        isCheck = true
        notifyDataSetChanged()
        if (Objects.nonNull(selectListener)) {
            selectListener!!.onEnterSelected(datas.size > 0 && datas.size == selectedList.size)
        }
    }

    /**
     * True only for a non-empty list with every row checked. An empty list gives false even though
     * both sizes are 0.
     */
    val selectState: Boolean
        get() = datas.size > 0 && datas.size == selectedList.size

    /**
     * Checks every row. Unlike onCheckClick it does not notify selectListener, so the caller must
     * update any all/none label.
     */
    fun selectedAll() {
        selectedList.clear()
        selectedList.addAll(datas)
        notifyDataSetChanged()
    }

    fun setDirectoryListener(directoryListener: IDirectoryListListener?) {
        this.directoryListener = directoryListener
    }

    val selectedNum: Int
        get() = selectedList.size

    /**
     * Empties the rows and the download manager's data. It leaves isCheck as it is and does not
     * notify the directory listener.
     */
    fun clearAll() {
        selectedList.clear()
        datas.clear()
        notifyDataSetChanged()
        DownServiceManager.clear()
    }

    /**
     * onEnterSelected fires when selection mode is entered, and onSelectedState fires after each
     * check box toggle. Both pass whether every row is checked.
     */
    interface ISelectedListener {
        fun onEnterSelected(isSelectedAll: Boolean)
        fun onSelectedState(isSelectedAll: Boolean)
    }

    /**
     * Fires after refreshData and deleteSelected change the row list.
     */
    interface IDirectoryListListener {
        fun onDataNotify()
    }

    companion object {
        /** The row long-press, for listeners that hold the adapter and the row. */
        fun handleLongClick(bean: DownloadEntity, adapter: DirectoryListAdapter) = adapter.onLongPressSelect(bean)
    }
}
