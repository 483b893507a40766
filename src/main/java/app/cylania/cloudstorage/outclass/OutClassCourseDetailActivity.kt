/*
 * Shows a swipeable preview of a file's pages or images in one of three modes chosen by an intent
 * extra: a course file loaded by id, a homework picture set passed through a binder, or a
 * resource-library file. The companion starters build the intent. initView reads the mode and
 * fills the pager, either from the server through CourseDataObserver or straight from the passed
 * entity. refreshPreviewList, updatePageTip and the thumbnail strip keep the counter, title and
 * buttons in step. Download and orientation listeners are removed in onDestroy, and a rotation may
 * close the screen.
 */
package app.cylania.cloudstorage.outclass

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import app.cylania.R
import app.cylania.base.BaseBinder
import app.cylania.base.BaseMvpActivity
import app.cylania.base.bar.interf.ITitleBarSetting
import app.cylania.cloudstorage.entry.SourceListEntry
import app.cylania.cloudstorage.outclass.databean.PreviewCourseBean
import app.cylania.course.presenter.CourseContract
import app.cylania.course.presenter.MainPresenter
import app.cylania.databinding.ActivityOutClassCourseDetailBinding
import app.cylania.ext.clickWithTrigger
import app.cylania.orientation.DeviceOrientationManager
import app.cylania.orientation.IOrientationListener
import app.cylania.utils.FileUtils
import app.cylania.videoclass.http.HttpClass
import app.cylania.widget.dialog.base.LayerManger
import app.cylania.widget.dialog.common.FileDetailMoreDialog
import app.cylania.workspace.entry.TaskPanelEditEntry
import com.download.service.DownServiceManager
import com.download.service.IDownloadListStatus
import com.trello.rxlifecycle3.android.lifecycle.kotlin.bindToLifecycle
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Describe : 议课文件详情
 */
class OutClassCourseDetailActivity: BaseMvpActivity<MainPresenter, ActivityOutClassCourseDetailBinding>(), IOrientationListener, CourseContract.MainPresenter {
    /**
     * Assigned in initBaseTitleBar; the download listener and updatePageTip both use it, so they
     * rely on that call having run first.
     */
    lateinit var titleBarSetting                    : ITitleBarSetting
    /**
     * Owns the layer container whose child count onOrientationChange reads to tell whether a
     * dialog is showing.
     */
    private var layerManager                                : LayerManger? = null
    /**
     * Built lazily by showMoreDialog and then reused; MoreDialogListener and onDestroy set it back
     * to null whenever it is dismissed.
     */
    internal var moreDialog                                 : FileDetailMoreDialog? = null
    /**
     * Whether the current file may be downloaded: set from the entity in picture mode, from the
     * resource URL in resource mode, and refreshed by CourseDataObserver.
     */
    internal var showDownload                               : Boolean = false

    /**
     * Denominator of the page counter; first set from the intent or the source list, then
     * overwritten by refreshPreviewList with the real item count.
     */
    private var pageCount                                   : Int = 0
    /**
     * Resource entry unpacked from the binder extra in initView; supplies the source id for
     * loading, for saving to the cloud and for the more-menu buttons.
     */
    internal var sourceEntry                                : SourceListEntry? = null
    val adapter = OutClassCourseAdapter(this)
    private val pageTypeLazy by lazy {  ///  1:议课文件课件预览  2:作业图片预览  3:资源库文件预览
        intent.getIntExtra("KEY_PREVIEW_TYPE", 1)
    }

    /**
     * Starts at -1, the value of SCREEN_ORIENTATION_UNSPECIFIED, so the first real orientation
     * reading is only recorded and does not close the screen.
     */
    private var lastOrientation                             = -1
    /**
     * Keeps the title-bar badges in step with the download service: the count badge changes only
     * in picture mode, while the unread dot changes in any mode that registered the listener.
     */
    private val downloadStatusListener = object : IDownloadListStatus {
        override fun onListSizeChange(count: Int) {
            if (getPageType() != 2) return
            titleBarSetting.apply {
                setRightRedBtnVisible(count > 0)
                // Caps the badge text: a count of 150 shows "99+", while 42 shows "42".
                setTitleRedText(if (count > 99) "99+" else count.toString())
            }
        }

        override fun onReadStateChange(isUnRead: Boolean) {
            titleBarSetting.setRightMinRedBtnVisible(isUnRead)
        }
    }
    /**
     * One listener instance is shared by every more-menu the activity builds.
     */
    val moreBtnListener                             by lazy { MoreDialogListener(this) }
    private val moreClickListener                           by lazy { View.OnClickListener { showMoreDialog() } }
    override fun getContentLayoutRes(): Int = R.layout.activity_out_class_course_detail

    override fun getPresenter(): MainPresenter = MainPresenter()

    override fun fail(msg: String) { }

    override fun initBaseTitleBar(titleBarSetting: ITitleBarSetting) {
        super.initBaseTitleBar(titleBarSetting)
        // Keeps the title bar for later badge and title updates, then sets the right button by
        // mode. Picture mode gets a direct download button with the queue size as its badge;
        // resource mode gets the more-menu with only the unread dot.
        this.titleBarSetting = titleBarSetting
        titleBarSetting.apply {
            setTitle(intent.getStringExtra("course_name") ?: "")
            if (getPageType() == 2) {
                setBtnRightIcon(R.drawable.ic_download)
                setRightBtnIconVisible(true)
                setTitleRightBtnClickListener { downloadCurrent() }
                DownServiceManager.getDownloadSize().let {
                    setRightRedBtnVisible(it > 0)
                    setTitleRedText(if (it > 99) "99+" else it.toString())
                }
            } else if (getPageType() == 3) {
                setBtnRightIcon(R.mipmap.workspace_normal_web_more_normal)
                setRightBtnIconVisible(true)
                setTitleRightBtnClickListener(moreClickListener)
                setRightMinRedBtnVisible(DownServiceManager.getDownloadUnRead())
                setRightRedBtnVisible(false)
            }
        }
    }

    override fun initListener() {
        super.initListener()
        // 下载状态监听
        if (getPageType() == 2 || getPageType() == 3) {
            DownServiceManager.addDownloadStatus(downloadStatusListener)
        }
        // 底部缩略图点击事件
        binding.previewV.itemPreviewSelectedListener = { position ->
            binding.viewPager2.setCurrentItem(position, false)
            updatePageTip(position)
        }
        // ViewPager 滚动监听
        binding.viewPager2.registerOnPageChangeCallback(object: ViewPager2.OnPageChangeCallback(){
            // Swiping keeps the page counter and the selected thumbnail in step; a thumbnail tap
            // does the reverse, moving the pager without animation.
            override fun onPageSelected(position: Int) {
                updatePageTip(position)
                binding.previewV.updateState(position)
            }
        })

        // 下载按钮
        binding.ibDownload.clickWithTrigger {
            downloadCurrent()
        }
        // 编辑按钮
        binding.ibEdit.clickWithTrigger {
            // Editing applies only to picture mode and does nothing if the binder extra is missing
            // or holds another type.
            if (getPageType() != 2) return@clickWithTrigger
            val bundle = intent.getBundleExtra(KEY_TASK_PICTURE) ?: return@clickWithTrigger
            val binder = bundle.getBinder(KEY_TASK_PICTURE) ?: return@clickWithTrigger
            if (binder !is BaseBinder<*>) return@clickWithTrigger
            val entity = binder.data
            if (entity is TaskPanelEditEntry) {
                DrawActivityManger.startTaskPictureEditingActivity(this, entity, actionBugly = ActionType07.DENGEDIT_URL.value)
            }
        }
    }

    override fun initView() {
        super.initView()
        // The same binder extra carries a TaskPanelEditEntry in picture mode and a SourceListEntry
        // in resource mode; only the latter is kept here.
        @Suppress("DEPRECATION")
        val bundle = intent.getBundleExtra(KEY_TASK_PICTURE)
        val binder = bundle?.getBinder(KEY_TASK_PICTURE)
        binder?.let { b ->
            if (b !is BaseBinder<*>) return@let
            val entity = b.data
            if (entity is SourceListEntry) {
                this.sourceEntry = entity
            }
        }

        layerManager = LayerManger().apply {
            createLayerContainer(this@OutClassCourseDetailActivity)
        }

        binding.viewPager2.adapter = this.adapter
        // Keeps up to five pages on each side of the current one alive, so nearby pages are
        // already laid out when the user swipes to them.
        binding.viewPager2.offscreenPageLimit = 5

        DeviceOrientationManager.instance().registerOrientationListener(this)

        when(getPageType()) {  // 预览类型
            1 -> {  // 议课资源文件预览
                binding.ibDownload.visibility = View.GONE
                binding.ibEdit.visibility = View.GONE
                // Course mode starts the counter with the page total from the intent;
                // refreshPreviewList replaces it once the server returns the images.
                intent.getIntExtra("course_total_page", 1).let {
                    pageCount = it
                }
                intent.getStringExtra("course_id")?.let {
                    binding.previewV.showThumb(it)
                    // Without a course id nothing is loaded and the pager stays empty.
                    loadCourseData(it)
                }
            }
            2 -> {  // 作业图片文件预览
                intent.getBundleExtra(KEY_TASK_PICTURE)?.getBinder(KEY_TASK_PICTURE)?.let { b ->
                    if (b !is BaseBinder<*>) return@let
                    val entity = b.data
                    if (entity is TaskPanelEditEntry) {
                        this.showDownload = entity.isShowDownload
                        binding.ibEdit.visibility = if (entity.appCanEdit) View.VISIBLE else View.GONE

                        // 处理缩略图选中默认值
                        val index = entity.list.indexOfFirst { it.imgId == entity.currentImgId }.coerceAtLeast(0)
                        binding.previewV.updateState(index)
                        // 转换 OutClassItemBean
                        val items = entity.list.map {
                            OutClassCourseAdapter.OutClassItemBean(it.imgUrl, fileName = it.fileName ?: "", fileType = it.fileType ?: "")
                        }
                        refreshPreviewList(items)

                        // Thumbnails are numbered from 1, so the third image gets page number 3; a
                        // missing thumbnail URL becomes an empty string.
                        binding.previewV.setPreviewList(entity.list.mapIndexed { index, it -> PreviewCourseBean(it.thumbnailUrl ?: "", index + 1) })
                    }
                }
            }
            3 -> {  // 资源库文件预览
                binding.ibDownload.visibility = View.GONE
                binding.ibEdit.visibility = View.GONE
                sourceEntry?.let {
                    // The counter starts from the size of the source list and is replaced when the
                    // server reply arrives.
                    pageCount = it.sourceList.size
                    showDownload = !it.resourceUrl.isNullOrEmpty()
                    binding.previewV.showThumb(it.sourceId)
                    loadCourseData(it.sourceId)
                }
            }
        }
    }

    /**
     * Picture mode queues the image at the pager's current position, skipping it if that index is
     * past the list. Resource mode queues the whole resource, using an empty URL when none is set.
     * Course mode queues nothing.
     */
    internal fun downloadCurrent() {
        if (getPageType() == 2) {
            intent.getBundleExtra(KEY_TASK_PICTURE)?.getBinder(KEY_TASK_PICTURE)?.let { b ->
                if (b !is BaseBinder<*>) return
                val entity = b.data
                if (entity is TaskPanelEditEntry) {
                    if (binding.viewPager2.currentItem < entity.list.size) {
                        entity.list[binding.viewPager2.currentItem].run {
                            DownServiceManager.addDownloadData(imgUrl, getFullFileName())
                        }
                    }
                }
            }
        } else if (getPageType() == 3) {
            sourceEntry?.let {
                DownServiceManager.addDownloadData(it.resourceUrl ?: "", it.sourceName)
            }
        }
    }

    /**
     * Fetches on the IO scheduler and delivers to CourseDataObserver on the main thread;
     * bindToLifecycle ends the subscription with the activity's lifecycle.
     */
    private fun loadCourseData(courseId: String) {
        HttpClass.queryCourseData(courseId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .bindToLifecycle(this)
            .subscribe(CourseDataObserver(this))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 104 matches the one used when an editable picture set is opened; the edit
        // result is passed on to that caller and this screen closes.
        if (requestCode == 104) {
            setResult(resultCode, data)
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses the menu, then releases the layer, the presenter and both listeners so the
        // managers holding them no longer reference this activity.
        moreDialog?.dismiss(View.GONE)
        moreDialog = null
        layerManager?.unBindView()
        presenter.detach()
        // This runs for every page type, although the listener is only added for types 2 and 3.
        DownServiceManager.removeDownloadStatus(downloadStatusListener)
        DeviceOrientationManager.instance().unRegisterOrientationListener(this)
    }

    override fun onOrientationChange(orientation: Int) {
        // An unspecified reading is ignored and does not update lastOrientation.
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            return
        }
        // After the first real reading, any later one, even a repeat of the same value, schedules
        // a check 1.5 seconds later. For example, with portrait then landscape, the first reading
        // only stores portrait and the second schedules the check.
        if (ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED != lastOrientation) {
            binding.viewPager2.postDelayed({
                // A dialog is showing while the layer container holds any child view.
                val isShowingDialog = (layerManager?.rootView?.childCount ?: 0) > 0
                // The screen closes unless a dialog is up or it is in picture mode.
                if (!isShowingDialog && getPageType() != 2) {
                    finish()
                }
            }, 1500)
        }
        lastOrientation = orientation
    }

    private fun getPageType(): Int {
        return pageTypeLazy
    }

    /**
     * Writes a 1-based counter: position 2 of 5 pages shows "3/5". Picture mode also shows that
     * image's file name as the title, and shows the download button only when showDownload is true
     * and the file is an image. Other modes hide both buttons.
     */
    fun updatePageTip(position: Int) {
        binding.pageTipTv.text = "${position + 1}/${pageCount}"
        if (getPageType() == 2) {
            adapter.list[position].let {
                titleBarSetting.setTitle(it.fileName)
                binding.ibDownload.visibility = if (!showDownload.not() && FileUtils.isImage(it.fileType)) View.VISIBLE else View.GONE
            }
        } else {
            binding.ibDownload.visibility = View.GONE
            binding.ibEdit.visibility = View.GONE
        }
    }

    internal fun refreshPreviewList(list: List<OutClassCourseAdapter.OutClassItemBean>) {
        // Shared entry for the server reply and the picture list. It replaces the pager items,
        // passing the pager's current size to the adapter. It then moves to the thumbnail strip's
        // position without animation and refreshes the counter.
        pageCount = list.size
        binding.viewPager2.apply {
            val weight = width
            val height = height
            this@OutClassCourseDetailActivity.adapter.update(list, weight, height)
            setCurrentItem(binding.previewV.currentPosition, false)
            updatePageTip(binding.previewV.currentPosition)
        }
    }

    /**
     * Builds the menu once with download, save-to-cloud (only for a non-empty source id) and
     * download list, then shows it if it is hidden; CourseDataObserver rebuilds the buttons while
     * it is open.
     */
    private fun showMoreDialog() {
        if (moreDialog == null) {
            val btns = arrayListOf("download")
            sourceEntry?.sourceId?.let {
                if (it.isNotEmpty()) {
                    btns.add("saveCloud")
                }
            }
            btns.add("downloadList")
            moreDialog = FileDetailMoreDialog(this, btns)
            moreDialog?.setListener(moreBtnListener)
        }
        // Comparing with false also skips show when the dialog is null.
        if (moreDialog?.isShowIng() == false) {
            moreDialog?.show()
        }
    }

    companion object {
        private const val KEY_TASK_PICTURE = "KEY_TASK_PICTURE"

        /**
         * Passes the entity in-process as a binder inside a bundle. Editable sets start for a
         * result with code 104, so onActivityResult can pass on the edit outcome.
         */
        @JvmStatic
        fun startActivityWithTaskPicture(context: Activity, entity: TaskPanelEditEntry) {
            val intent = Intent(context, OutClassCourseDetailActivity::class.java)
            intent.putExtra("KEY_PREVIEW_TYPE", 2)
            intent.putExtra(KEY_TASK_PICTURE, Bundle().apply {
                putBinder(KEY_TASK_PICTURE, BaseBinder(entity))
            })
            if (entity.appCanEdit) {
                context.startActivityForResult(intent, 104)
            } else {
                context.startActivity(intent)
            }
        }

        /**
         * Opens resource mode; a non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an
         * activity.
         */
        @JvmStatic
        fun startActivityWithIMFile(context: Context, sourceListEntry: SourceListEntry) {
            val intent = Intent(context, OutClassCourseDetailActivity::class.java)
            intent.putExtra("KEY_PREVIEW_TYPE", 3)
            intent.putExtra(KEY_TASK_PICTURE, Bundle().apply {
                putBinder(KEY_TASK_PICTURE, BaseBinder(sourceListEntry))
            })
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        /**
         *
         * Desc: 启动议课文件预览
         * @param [context]
         * @param [sourceId]       - 议课文件ID
         * @param [sourceName]     - 议课文件名称
         * @param [totalPage]      - 议课文件总页数
         * @return Unit
         */
        @JvmStatic
        fun startActivityWithPreviewCourse(context: Context, sourceId: String, sourceName: String, totalPage: Int) {
            // Course mode uses plain extras: initView reads course_id and course_total_page, and
            // initBaseTitleBar shows course_name as the title.
            val intent = Intent(context, OutClassCourseDetailActivity::class.java)
            intent.putExtra("course_name", sourceName)
            intent.putExtra("course_id", sourceId)
            intent.putExtra("course_total_page", totalPage)
            intent.putExtra("KEY_PREVIEW_TYPE", 1)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
