/*
 * Shows the download list and lets the user select and delete records. initView builds
 * DirectoryListAdapter, loads the records from DownServiceManager and shows either the list or the
 * no-data view. initListener registers downloadListener, whose status callbacks push each changed
 * record into the adapter, and it wires the selection and delete listeners. In selection mode the
 * title bar swaps its back icon for a cancel text and shows the delete view; cancelling or
 * confirming a delete restores both. onDestroy detaches the adapter listeners, dismisses any open
 * dialog and unregisters downloadListener, pairing the registration made in initListener.
 */
package app.cylania.utils.download

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.cylania.R
import app.cylania.account.db.entitiy.DownloadEntity
import app.cylania.base.BaseMvpActivity
import app.cylania.base.DefaultPresenter
import app.cylania.base.bar.interf.ITitleBarSetting
import app.cylania.base.dialog.BaseMessageDialog
import app.cylania.databinding.ActivityDownLoadBinding
import app.cylania.utils.DialogUtils
import app.cylania.utils.LogUtils

import com.download.service.DownServiceManager
import com.download.service.IDownloadStatusListener

import java.util.Objects

import unnamed.DispatchClickListener

class DownloadActivity : BaseMvpActivity<DefaultPresenter, ActivityDownLoadBinding>() {
    private var recyclerView: RecyclerView? = null
    /**
     * Stays null if the list view is not found, and every later use is then skipped.
     */
    internal var adapter: DirectoryListAdapter? = null
    private val logTag = DownloadActivity::class.java.simpleName
    /**
     * All four callbacks do the same thing: updateData redraws the row whose id matches. File
     * length, progress, success and failure all reach the screen the same way.
     */
    private val downloadListener: IDownloadStatusListener = object : IDownloadStatusListener {
        override fun onUpdateFileLength(downloadEntity: DownloadEntity) {
            if (Objects.nonNull(adapter)) {
                adapter!!.updateData(downloadEntity)
            }
        }

        override fun onDownloadProgress(downloadEntity: DownloadEntity, curLen: Long, readLength: Int) {
            if (Objects.nonNull(adapter)) {
                adapter!!.updateData(downloadEntity)
            }
        }

        override fun onDownloadSuccess(downloadEntity: DownloadEntity) {
            if (Objects.nonNull(adapter)) {
                adapter!!.updateData(downloadEntity)
            }
        }

        override fun onDownloadFail(downloadEntity: DownloadEntity) {
            if (Objects.nonNull(adapter)) {
                adapter!!.updateData(downloadEntity)
            }
        }
    }
    /**
     * Kept from initBaseTitleBar so that initView and the selection callbacks can change the title
     * bar later. Cleared in onDestroy.
     */
    private var titleBarSetting: ITitleBarSetting? = null
    private var deletedView: View? = null
    private var noDataView: View? = null
    /**
     * Non-null while the delete confirmation is open. It blocks a second dialog and is reset when
     * either button is pressed.
     */
    private var messageDialog: BaseMessageDialog? = null

    // <editor-fold desc="生命周期">
    // ===========================================================
    // 生命周期
    // ===========================================================
    public override fun getPresenter(): DefaultPresenter {
        return DefaultPresenter()
    }

    override fun initParams() {}
    /**
     * Sets up the normal, non-selection look. The selection callbacks switch away from it and
     * later restore these same values.
     */
    override fun initBaseTitleBar(setting: ITitleBarSetting) {
        titleBarSetting = setting
        setting.setRightTextVisible(true)
        setting.setRightIconVisible(false)
        setting.setLeftIconVisible(true)
        setting.setTitleVisible(true)
        setting.setTitle(getString(R.string.download_activity_title_msg))
        setting.setTitleRightText(getString(R.string.download_activity_right_title_msg))
        setting.setLeftTitleColor(getColor(R.color.color_3664EC))
        setting.setRightTitleColor(getColor(R.color.color_3664EC))
        setting.setTitleLeftIconClickListener {
            onBackPressed()
        }
        // Enters selection mode without selecting anything; in selection mode it selects all or none.
        setting.setTitleRightTextClickListener(DispatchClickListener(17, this, setting))
    }

    override fun initView() {
        recyclerView = findViewById(R.id.download_directory_list)
        deletedView = findViewById(R.id.download_directory_deleted)
        noDataView = findViewById(R.id.workspace_no_data_error)
        if (Objects.nonNull(recyclerView)) {
            val layoutManager = LinearLayoutManager(this)
            layoutManager.orientation = LinearLayoutManager.VERTICAL
            recyclerView!!.layoutManager = layoutManager
            adapter = DirectoryListAdapter(this, R.layout.item_directory_list)
            recyclerView!!.adapter = adapter
        }
        // The record count decides the first layout. With no records, the title bar's right text
        // and the list are hidden and the no-data view shows.
        val downloadList = DownServiceManager.getDownloadList()
        LogUtils.debugI(logTag, "initData:" + downloadList.size)
        if (Objects.nonNull(adapter)) {
            adapter!!.refreshData(downloadList)
        }
        if (Objects.nonNull(titleBarSetting)) {
            titleBarSetting!!.setRightTextVisible(downloadList.size > 0)
        }
        if (Objects.nonNull(recyclerView)) {
            recyclerView!!.visibility = if (downloadList.size > 0) View.VISIBLE else View.GONE
        }
        if (Objects.nonNull(noDataView)) {
            noDataView!!.visibility = if (downloadList.size > 0) View.GONE else View.VISIBLE
        }
        DownServiceManager.checkoutDownloadList()
        DownServiceManager.setCanReadState()
    }

    override fun initListener() {
        // Registered here and removed in onDestroy.
        DownServiceManager.addDownloadCallback(downloadListener)
        if (Objects.nonNull(adapter)) {
            adapter!!.setSelectListener(object : DirectoryListAdapter.ISelectedListener {
                // Runs on each entry to selection mode, so the cancel click listener below is
                // installed again every time.
                override fun onEnterSelected(isSelectedAll: Boolean) {
                    if (Objects.isNull(titleBarSetting)) return
                    titleBarSetting!!.setLeftIconVisible(false)
                    titleBarSetting!!.setLeftTextVisible(true)
                    titleBarSetting!!.setTitleLeftText(getString(R.string.cancel))
                    titleBarSetting!!.setTitleRightText(getString(if (isSelectedAll) R.string.select_no_all else R.string.select_all))
                    if (Objects.nonNull(deletedView)) {
                        deletedView!!.visibility = View.VISIBLE
                    }
                    // Cancel leaves selection mode, puts back the back icon and the original right
                    // text, then hides the delete view.
                    titleBarSetting!!.setTitleLeftTextClickListener {
                        if (Objects.nonNull(adapter)) {
                            adapter!!.cancelSelected()
                        }
                        titleBarSetting!!.setLeftIconVisible(true)
                        titleBarSetting!!.setLeftTextVisible(false)
                        titleBarSetting!!.setTitleRightText(getString(R.string.download_activity_right_title_msg))
                        if (Objects.nonNull(deletedView)) {
                            deletedView!!.visibility = View.GONE
                        }
                    }
                }

                // Only the right label changes, switching between select all and select none.
                override fun onSelectedState(isSelectedAll: Boolean) {
                    if (Objects.isNull(titleBarSetting)) return
                    titleBarSetting!!.setTitleRightText(getString(if (isSelectedAll) R.string.select_no_all else R.string.select_all))
                }
            })
        }
        if (Objects.nonNull(deletedView)) {
            deletedView!!.setOnClickListener {
                // A dialog is already showing, so repeated taps are ignored.
                if (Objects.nonNull(messageDialog)) return@setOnClickListener
                messageDialog = DialogUtils.getInstance().showMessageDialog(this, getString(R.string.video_circle_user_del_tips), object : DialogUtils.IDialogBtnListener {
                    override fun onCancel() {
                        messageDialog = null
                    }

                    // deleteSelected also leaves selection mode and fires onDataNotify. This
                    // handler then restores the title bar and picks the list or the no-data view
                    // by the remaining rows, but that part runs only while titleBarSetting is set.
                    override fun onSure() {
                        if (Objects.nonNull(adapter)) {
                            adapter!!.deleteSelected()
                        }
                        if (Objects.nonNull(titleBarSetting)) {
                            titleBarSetting!!.setLeftIconVisible(true)
                            titleBarSetting!!.setLeftTextVisible(false)
                            titleBarSetting!!.setTitleRightText(getString(R.string.download_activity_right_title_msg))
                            if (Objects.nonNull(deletedView)) {
                                deletedView!!.visibility = View.GONE
                            }
                            if (Objects.nonNull(adapter)) {
                                adapter!!.cancelSelected()
                            }
                            if (Objects.nonNull(adapter) && Objects.nonNull(adapter!!.datas) && !adapter!!.datas.isEmpty()) {
                                if (Objects.nonNull(recyclerView)) {
                                    recyclerView!!.visibility = View.VISIBLE
                                }
                                if (Objects.nonNull(noDataView)) {
                                    noDataView!!.visibility = View.GONE
                                }
                            } else {
                                if (Objects.nonNull(recyclerView)) {
                                    recyclerView!!.visibility = View.GONE
                                }
                                if (Objects.nonNull(noDataView)) {
                                    noDataView!!.visibility = View.VISIBLE
                                }
                            }
                        }
                        messageDialog = null
                    }
                })
            } //移除
        }
        if (Objects.nonNull(adapter)) {
            adapter!!.setDirectoryListener(object : DirectoryListAdapter.IDirectoryListListener {
                // Shows the list when the adapter has rows and the no-data view when it has none.
                override fun onDataNotify() {
                    if (Objects.nonNull(adapter) && Objects.nonNull(adapter!!.datas) && !adapter!!.datas.isEmpty()) {
                        if (Objects.nonNull(recyclerView)) {
                            recyclerView!!.visibility = View.VISIBLE
                        }
                        if (Objects.nonNull(noDataView)) {
                            noDataView!!.visibility = View.GONE
                        }
                    } else {
                        if (Objects.nonNull(recyclerView)) {
                            recyclerView!!.visibility = View.GONE
                        }
                        if (Objects.nonNull(noDataView)) {
                            noDataView!!.visibility = View.VISIBLE
                        }
                    }
                }
            })
        }
    }

    override fun onResume() {
        super.onResume()
    }

    public override fun onPause() {
        super.onPause()
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    /**
     * Clears the listeners so the adapter holds no callbacks into this activity, and unregisters
     * downloadListener so status updates stop reaching it.
     */
    public override fun onDestroy() {
        super.onDestroy()
        if (Objects.nonNull(adapter)) {
            adapter!!.setSelectListener(null)
        }
        if (Objects.nonNull(adapter)) {
            adapter!!.setDirectoryListener(null)
        }
        if (Objects.nonNull(messageDialog)) {
            messageDialog!!.dismiss()
        }
        titleBarSetting = null
        DownServiceManager.removeDownloadCallback(downloadListener)
    }
    // ===========================================================
    // </editor-fold>
    public override fun useBaseTitleBar(): Boolean {
        return true
    }

    public override fun getContentLayoutRes(): Int {
        return R.layout.activity_down_load
    }

    companion object {
        private const val defaultFlag2 = 0
    }
}
