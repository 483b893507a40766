/*
 * Shows one drawing board per image of the entry passed in, and returns the saved pages as
 * uploaded images. The entry is read from a binder in the launch intent, but the boards are built
 * only once the thread service connects, and computeImageEntity fits each board to the container.
 * Tool settings go to every board, while paging, undo/redo and rotation act on
 * panelViews[currentPage - 1]. Saving runs saveFile on each board whose isItemEmpty() is true and
 * fills pageImageUrls; uploadFile then sends each file and, once every response is in, returns the
 * beans in sortEditImages order as the activity result.
 */
package app.cylania.workspace.ui

import ai.velmerel.kit.data.doodle.DoodleInterface
import ai.velmerel.kit.data.doodle.core.IDoodleSelectableItem
import ai.velmerel.kit.data.doodle.effect.DoodlePen
import ai.velmerel.kit.data.doodle.items.DoodleText
import ai.velmerel.kit.data.doodle.utils.image.ImageUtils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.view.View

import androidx.lifecycle.lifecycleScope

import app.cylania.R
import app.cylania.account.AccountContract
import app.cylania.account.AccountPresenter
import app.cylania.base.BaseBinder
import app.cylania.base.BaseDataEntity
import app.cylania.base.BaseMvpActivity
import app.cylania.base.dialog.BaseTipDialog
import app.cylania.databinding.ActivityTaskPanelBinding
import app.cylania.orientation.DeviceOrientationManager
import app.cylania.orientation.IOrientationListener
import app.cylania.thread.IBindThreadService
import app.cylania.thread.IThread
import app.cylania.thread.TaskId
import app.cylania.thread.ThreadData
import app.cylania.thread.ThreadServiceConnection
import app.cylania.utils.LogUtils
import app.cylania.utils.NetworkUtils
import app.cylania.utils.ToastUtils
import app.cylania.utils.download.DownloadFile
import app.cylania.videoclass.IOperateNormalCourseListener
import app.cylania.videoclass.module.IPanelViewListener
import app.cylania.videoclass.module.ImageEntity
import app.cylania.videoclass.module.PanelView
import app.cylania.videoclass.module.WorkTaskFormDataResult
import app.cylania.widget.dialog.base.LayerManger
import app.cylania.widget.dialog.common.PanelTaskSaveDialog
import app.cylania.workspace.entry.TaskPanelEditEntry

import com.google.common.reflect.TypeToken
import com.google.gson.Gson

import java.io.File
import java.io.Serializable
import java.util.Arrays

import kotlin.coroutines.resume
import kotlin.math.abs

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Three roles: the view of the account MVP pair, the listener for every board's events (wid tells
 * the boards apart), and the orientation listener, which initView registers and onDestroy removes.
 */
class TaskPanelActivity : BaseMvpActivity<AccountPresenter, ActivityTaskPanelBinding>(),
    AccountContract.AccountView, IPanelViewListener, IOrientationListener {
    companion object {
        const val TAG: String = "TaskPanelActivity"
        const val KEY_ENTRY: String = "KEY_ENTRY"

        @JvmStatic
        fun startActivity(context: Activity, entry: TaskPanelEditEntry) {
            val intent = Intent(context, TaskPanelActivity::class.java)
            val binder = BaseBinder(entry)
            val bundle = Bundle()
            bundle.putBinder(KEY_ENTRY, binder)
            intent.putExtra(KEY_ENTRY, bundle)
            context.startActivityForResult(intent, 104)
        }
    }

    /**
     * One uploaded page. The first five fields come from the upload response, and originImgId is
     * the imgId of the source list item for that page. sortEditImages uses originImgId to put the
     * beans back in list order.
     */
    data class PanelImageBean(
        val coursewareId: String,
        val fileName: String,
        val fileType: String,
        val imgUrl: String,
        val imgId: String,
        val originImgId: String,
    ) : Serializable

    /**
     * Set only when onConnected gets a non-null service. onDownLoad calls it through ?., so
     * download requests made before the service connects are dropped.
     */
    private var threadService: IThread? = null

    /**
     * Read once in initView; when it is null, initPanelView builds no boards.
     */
    private var editEntry: TaskPanelEditEntry? = null

    private var tipDialog: BaseTipDialog? = null

    // 图片上传数量
    private var uploadedCount = 0

    // 上传的文件集合
    private val uploadedImages = ArrayList<PanelImageBean>()

    /**
     * k: page, v: 保存后的图片路径
     */
    val pageImageUrls = HashMap<Int, String>()

    /**
     * k: page, v: ImageEntity
     */
    private val imageEntities = HashMap<Int, ImageEntity>()

    /**
     * -1 means no reading yet. onOrientationChange updates it only on the first reading or on a
     * 180-degree flip.
     */
    private var lastOrientation: Int = -1
    /**
     * Runs the delayed relayouts from onOrientationChange; onDestroy empties its queue.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Its containers are created in initView and unbound in onDestroy.
     */
    private val layerManager = LayerManger()

    /**
     * A connected service triggers the board build. A null service leaves the screen with no
     * boards. Disconnects are ignored, so threadService keeps the last instance.
     */
    override fun getThreadServiceConnection(): ThreadServiceConnection =
        ThreadServiceConnection(object : IBindThreadService {
            override fun onConnected(service: IThread?) {
                if (service == null) return
                threadService = service
                initPanelView()
            }

            override fun onDisconnected() {

            }
        })

    override fun getPresenter(): AccountPresenter = AccountPresenter()

    override fun getContentLayoutRes(): Int = R.layout.activity_task_panel

    @SuppressLint("ClickableViewAccessibility")
    override fun initListener() {
        super.initListener()
        binding.closePanelIv.setOnClickListener {
            onBackPressed()
        }

        // Shows the reset button whenever the container is scaled or the current board has been
        // dragged away from the origin. For example, scale 1.5 or board x = 20 makes it visible.
        binding.taskPanelContainer.setListener { scaleFactor ->
            val panelView = panelViews.getOrNull(currentPage - 1) ?: return@setListener
            val visibility = if (1F == scaleFactor && panelView.x == 0F && panelView.y == 0F) View.INVISIBLE else View.VISIBLE
            binding.resetIv.visibility = visibility
        }
        binding.taskPanelContainer.setHorizontalListener {

        }
        binding.taskPanelContainer.setVerticalListener {

        }
        binding.resetIv.setOnClickListener {
            resetScale()
        }

        // Starts saving and uploading at once, the same path as confirming the dialog in
        // onBackPressed.
        binding.saveTaskPanelTv.setOnClickListener {
            uploadEmptyPanels()
        }

        binding.taskPanelToolV.taskPanelToolbarListener = object : TaskPanelToolbarView.ITaskPanelToolBarListener {
            override fun onPrevImage(page: Int) {
                // resetScale runs before the page changes, so it resets the board being left. The
                // page argument is ignored: the page moves by one from currentPage, then
                // visibility, container size and undo/redo state follow the new page.
                resetScale()
                // 上一张
                currentPage -= 1

                updatePanelVisibility()
                updateLayoutForPage(currentPage)
                updateToolbarState()
            }

            override fun onNextImage(page: Int) {
                // Same order as onPrevImage, one page forward.
                resetScale()
                // 下一张
                currentPage += 1

                updatePanelVisibility()
                updateLayoutForPage(currentPage)
                updateToolbarState()
            }

            // Colour changes reach every board, not just the current one, so all pages share the
            // pen and text settings. Other ids are ignored.
            override fun onColor(id: Int, color: Int, shape: Int) {
                panelViews.forEach {
                    when (id) {
                        R.id.itemToolsText -> {
                            it.mTextColor = color
                            it.setFunction(id)
                        }
                        R.id.itemToolsPen -> {
                            it.mPenColor = color
                            it.setFunction(id)
                            it.setShape(shape)
                        }
                    }
                }
            }

            // Size changes reach every board. For the pen, only size and shape change and
            // setFunction is not called, so the active tool stays as it was.
            override fun onSize(id: Int, size: Float, shape: Int) {
                panelViews.forEach {
                    when (id) {
                        R.id.itemToolsText -> {
                            it.mTextSize = size
                            it.setFunction(id)
                        }
                        R.id.itemToolsPen -> {
                            it.setPenSize(size)
                            it.setShape(shape)
                        }
                    }
                }
            }

            // Runs once per board, so the two guarded calls below repeat for each board.
            // Clear-screen is the one tool that acts only on the current page's board.
            override fun setFunction(id: Int, size: Float, color: Int, shape: Int) {
                panelViews.forEachIndexed { index, panelView ->
                    val page = index + 1
                    // Any tool other than clear-screen drops the icon set by addImage.
                    if (id != R.id.itemToolsClearScreen) {
                        panelView.setIconBitmap(null)
                    }
                    // Choosing a tool other than text hands the input view back with
                    // switchFunction, as onEditSelectedItem does when editing ends.
                    if (id != R.id.itemToolsText) {
                        binding.inputmethodV.switchFunction()
                    }

                    when (id) {
                        R.id.itemToolsRubber -> panelView.setFunction(id)
                        R.id.itemToolsHandMove -> panelView.setFunction(id)
                        R.id.itemToolsClearScreen -> {
                            if (page == currentPage)
                                panelView.clearCurrentPageElements()
                        }
                        R.id.itemToolsPen -> {
                            panelView.setShape(shape)
                            panelView.setPenSize(size)
                            panelView.mPenColor = color
                            panelView.setFunction(id)
                        }
                        R.id.itemToolsText -> {
                            panelView.mTextSize = size
                            panelView.mTextColor = color
                            panelView.setFunction(id)
                        }
                    }
                }
            }

            // A bitmap is fetched separately for each board, so no two boards share an instance.
            // After that, each board is switched to the move-mouse function.
            override fun addImage(resId: Int) {
                panelViews.forEach {
                    val bitmap = ImageUtils.getBitmap(resId)
                    it.setIconBitmap(bitmap)
                    it.setFunction(R.id.itemToolsMoveMouse)
                }
            }
        }

        binding.redoPanelIv.setOnClickListener {
            // 重做
            panelViews.getOrNull(currentPage - 1)?.redo()
        }
        binding.undoPanelIv.setOnClickListener {
            // 撤销
            panelViews.getOrNull(currentPage - 1)?.undo()
        }
        binding.rotateTask.setOnClickListener {
            // 旋转
            val panelView = panelViews.getOrNull(currentPage - 1) ?: return@setOnClickListener
            // rotate holds the angle before rotatePanel and courseRotate the angle after it. If
            // rotatePanel returned early, the two are equal.
            val rotate = panelView.getCourseRotate()
            rotatePanel(panelView, currentPage)

            val courseRotate = panelView.getCourseRotate()
            // The old angle is put back only for reset(). Then every cached page transform is
            // stamped with the new angle, and the new angle is applied again, so the cache and the
            // board end on the same rotation.
            panelView.setCourseRotate(rotate, true)
            panelView.reset()

            panelView.pageTransformCache.forEach { entry ->
                val value = entry.value
                value.imgPageRotate = courseRotate
            }
            panelView.setCourseRotate(courseRotate, true)

            updateToolbarState()
        }
    }

    // 标注画板
    private val panelViews = ArrayList<PanelView>()
    /**
     * Set from currentImgId in initView. It is the only board visible when the boards are built,
     * and the only page whose container size onNeedRefreshPanel sets.
     */
    private var initialPage = 1
    /**
     * 1-based: every lookup of the current board uses panelViews index currentPage - 1.
     */
    var currentPage = 1

    override fun initView() {
        super.initView()

        DeviceOrientationManager.instance().registerOrientationListener(this)

        layerManager.createLayerContainer(this)
        layerManager.createRewardContainer(this)

        // Mirrors startActivity: a bundle under KEY_ENTRY with a binder under KEY_ENTRY inside it.
        // Anything else leaves editEntry null.
        val extras = intent.getBundleExtra(KEY_ENTRY)
        val binder = extras?.getBinder(KEY_ENTRY)
        if (binder is BaseBinder<*>) {
            val data = binder.data
            if (data is TaskPanelEditEntry) {
                editEntry = data
            }
        }
        LogUtils.i(TAG, "initView: $editEntry")
        val entry = editEntry

        entry?.let {
            // When no item matches currentImgId, the index is -1 and both pages stay at 1.
            val index = it.list.indexOfFirst { imageItem ->
                imageItem.imgId == it.currentImgId
            }
            if (-1 != index) {
                initialPage = index + 1
                currentPage = initialPage
            }
            binding.taskPanelToolV.setTotalPageAndCurrentPage(it.list.size, initialPage)
        }
        binding.inputmethodV.isNeedCalculateWidth = false
    }

    /**
     * Called from onConnected, after initView has read the entry. It builds boards in list order,
     * so panelViews index i is page i + 1, and all boards share one DownloadFile.
     */
    private fun initPanelView() {
        val entry = editEntry ?: return
        val downloadFile = DownloadFile()
        entry.list.forEachIndexed { index, item ->
            val ePage = index + 1
            val panelView = PanelView(this)
            panelView.visibility = if (ePage == initialPage) View.VISIBLE else View.INVISIBLE
            panelViews.add(panelView)
            // The wid for page p is p + 10 (index 0 gives 11), the same id that
            // updateLayoutForPage and rotatePanel pass to setBoardId.
            panelView.wid = index + 11L
            panelView.taskPanelSetting()
            // 标注开启
            panelView.setOutClassPanel(true)
            // Every board gets the same sourceId: the entry's currentImgId, or the current time in
            // milliseconds when that is null.
            val sourceId = editEntry?.currentImgId ?: System.currentTimeMillis().toString()
            panelView.sourceId = sourceId
            panelView.normalCourseListener = object : IOperateNormalCourseListener {
                override fun setPageViewContent() {

                }

                // Each board captures its own ePage, so each callback refits its own page. The
                // board size is always set, but the container is resized only for the initial
                // page.
                override fun onNeedRefreshPanel(isNeed: Boolean, page: Int) {
                    if (isNeed) {
                        val imageEntity = panelView.indexToImageEntityMap[page] ?: return
                        val targetPage = ePage

                        val imageWidth = imageEntity.width
                        val imageHeight = imageEntity.height
                        val computedImageEntity = computeImageEntity(targetPage, imageWidth, imageHeight)
                        val w = computedImageEntity.width
                        val h = computedImageEntity.height
                        panelView.setBoardId(index + 11L, computedImageEntity.proportion)
                        panelView.setWHInBackground(w, h, w, h)

                        if (initialPage == targetPage) {
                            val layoutParams = binding.taskPanelContainer.layoutParams
                            layoutParams.width = w
                            layoutParams.height = h
                            binding.taskPanelContainer.layoutParams = layoutParams
                        }
                    }
                }

                override fun onDownloadSuccess(isSuccess: Boolean) {

                }
            }
            // -1, -1 are match-parent width and height, so each board fills the container.
            binding.taskPanelContainer.addView(panelView, -1, -1)
            panelView.panelViewListener = this
            // 初始化下载文件
            panelView.downloadFile = downloadFile
            // 需要等待view绘制完成后执行
            binding.taskPanelContainer.post {
                // The second argument is false only for the first page.
                panelView.initImage(item, ePage > 1)
            }
        }
    }

    /**
     * Fits an image inside taskPanelContent while keeping its ratio k = width/height. It first
     * sizes to full width, then clamps by width and by height. With content 1000x800, a 2000x1000
     * image gives k = 2 and 1000x500. A 1000x2000 image gives k = 0.5 and 1000x2000, then 400x800
     * after the height clamp. Only the first result for each page is cached in imageEntities,
     * without k, and rotatePanel always starts from it. The returned entity carries k.
     */
    private fun computeImageEntity(
        page: Int,
        imageWidth: Int,
        imageHeight: Int,
    ): ImageEntity {
        var puWidth = binding.taskPanelContent.width
        var puHeight = binding.taskPanelContent.height
        val k = imageWidth * 1f / imageHeight
        var w = 1
        var h = 1
        if (k > 0) {
            h = (puWidth * 1f / k).toInt()
            w = puWidth
        } else {
            w = (puHeight * k).toInt()
            h = puHeight
        }
        if (w > puWidth) {
            w = puWidth
            h = (puWidth / k).toInt()
        }
        if (h > puHeight) {
            h = puHeight
            w = (puHeight * k).toInt()
        }
        val iEntity = imageEntities[page]
        if (null == iEntity) {
            imageEntities[page] = ImageEntity(w, h)
        }
        return ImageEntity(w, h, k)
    }

    /**
     * ePage is 1-based and must be within panelViews, or the lookup throws. The page's image is
     * refitted from the entity under key 1 of indexToImageEntityMap, with width and height swapped
     * at -90 or -270, and the container is sized to match. Without that entity, nothing changes.
     */
    fun updateLayoutForPage(ePage: Int) {
        // Despite its name, this local is the zero-based board index, and it shadows the field.
        val currentPage = ePage - 1
        val panelView = panelViews[currentPage]
        val entity = panelView.indexToImageEntityMap[1]

        entity?.let {
            val imageRotate = panelView.getCourseRotate()
            var imageWidth = it.width
            var imageHeight = it.height
            if (-imageRotate == 90F || -imageRotate == 270F) {
                val temp = imageWidth
                imageWidth = imageHeight
                imageHeight = temp
            }
            val imageEntity = computeImageEntity(ePage, imageWidth, imageHeight)
            panelView.setBoardId(ePage + 10L, imageEntity.proportion)
            panelView.setWHRInBackground(imageEntity.width, imageEntity.height, imageRotate)

            val layoutParams = binding.taskPanelContainer.layoutParams
            layoutParams.width = imageEntity.width
            layoutParams.height = imageEntity.height
            binding.taskPanelContainer.layoutParams = layoutParams
        }
    }

    private fun updatePanelVisibility() {
        panelViews.forEachIndexed { index, panelView ->
            val page = index + 1
            // Only the current page's board is visible; the others are INVISIBLE, so they keep
            // their layout.
            val visibility = if (page == currentPage) View.VISIBLE else View.INVISIBLE
            panelView.visibility = visibility
        }
    }

    /**
     * 重置拖拽和缩放
     */
    private fun resetScale() {
        // Acts on the current page's board, which is why the page switches call it before changing
        // currentPage.
        val panelView = panelViews[currentPage - 1]
        panelView.x = 0F
        panelView.y = 0F
        // A board left in selector mode goes to move-mouse and then to hand-move, in that order,
        // so it ends on hand-move.
        if (panelView.mDoodlePen == DoodlePen.SELECTOR) {
            panelView.setFunction(R.id.itemToolsMoveMouse)
            panelView.setFunction(R.id.itemToolsHandMove)
        }
        binding.taskPanelContainer.scaleY = 1F
        binding.taskPanelContainer.scaleX = 1F
        binding.taskPanelContainer.scaleFactor = 1F
        binding.resetIv.visibility = View.INVISIBLE
    }

    /**
     * Turns the board another 90 degrees in the negative direction: 0, -90, -180, -270, and -360
     * wraps back to 0. Does nothing until currentPage has a cached fitted size. The cache is read
     * by currentPage and the board id comes from page; the one caller passes currentPage for both.
     */
    private fun rotatePanel(
        panelView: PanelView,
        page: Int,
    ) {
        if (!imageEntities.containsKey(currentPage)) return
        binding.taskPanelContainer.scaleY = 1F
        binding.taskPanelContainer.scaleX = 1F
        binding.taskPanelContainer.scaleFactor = 1F
        binding.resetIv.visibility = View.INVISIBLE
        val iEntity = imageEntities[currentPage] ?: return
        var originalRotate = panelView.getCourseRotate()
        originalRotate -= 90f
        if (-originalRotate >= 360f) {
            originalRotate = 0f
        }

        LogUtils.i(TAG, "rotatePanel originalRotate: ${panelView.getCourseRotate()}, rotate: $originalRotate")

        var imageWidth = iEntity.width
        var imageHeight = iEntity.height
        if (-originalRotate == 90F || -originalRotate == 270F) {
            // The also-idiom swaps the values: imageWidth takes the old height and imageHeight the
            // old width.
            imageWidth = imageHeight.also { imageHeight = imageWidth }
        }
        val imageEntity = computeImageEntity(page, imageWidth, imageHeight)

        // The board is reset before it gets the new id, size and angle, and the container follows
        // the refitted size.
        panelView.reset()
        panelView.setBoardId(page + 10L, imageEntity.proportion)
        panelView.setWHRInBackground(imageEntity.width, imageEntity.height, originalRotate)

        val layoutParams = binding.taskPanelContainer.layoutParams
        layoutParams.width = imageEntity.width
        layoutParams.height = imageEntity.height
        binding.taskPanelContainer.layoutParams = layoutParams

        updateToolbarState()
    }

    /**
     * The undo/redo buttons show the current board only, while saving is enabled once any board
     * has history. onBackPressed uses the same any-board test.
     */
    private fun updateToolbarState() {
        binding.redoPanelIv.isChecked = panelViews[currentPage - 1].canRedo()
        binding.undoPanelIv.isChecked = panelViews[currentPage - 1].canUndo()

        binding.saveTaskPanelTv.isEnabled =
            panelViews.find { it.canUndo() || it.canRedo() } != null
    }

    override fun useBaseTitleBar(): Boolean = false

    /**
     * Leaves at once when no board has history. Otherwise the dialog either saves and uploads,
     * finishing only after the uploads complete, or finishes with RESULT_CANCELED.
     */
    override fun onBackPressed() {
        val findView = panelViews.find { it.canRedo() || it.canUndo() }
        if (null == findView) {
            super.onBackPressed()
        } else {
            PanelTaskSaveDialog(this).apply {
                saveListener = { confirm ->
                    if (confirm) {
                        uploadEmptyPanels()
                    } else {
                        setResult(Activity.RESULT_CANCELED)
                        finish()
                    }
                }
            }.show()
        }
    }

    override fun onDestroy() {
        tipDialog?.dismiss()
        tipDialog = null

        // Pending relayouts are removed before the boards are cleared, because updateLayoutForPage
        // indexes panelViews and would throw on an empty list.
        mainHandler.removeCallbacksAndMessages(null)

        panelViews.forEach {
            it.removeAll()
        }
        panelViews.clear()
        pageImageUrls.clear()
        binding.taskPanelToolV.initialSelectedColor()

        super.onDestroy()
        DeviceOrientationManager.instance().unRegisterOrientationListener(this)
        layerManager.unBindView()
    }

    override fun goPage(
        wid: Long,
        page: Float,
        groupId: Long,
    ) {
    }

    override fun onPage(
        wid: Long,
        page: String,
    ) {

    }

    /**
     * Downloads for visible boards get TASK_THREAD_SPECIAL and go through insertFirst. The others
     * go through addSpecial with their taskId unchanged.
     */
    override fun onDownLoad(
        threadData: ThreadData,
        isVisibility: Boolean,
    ) {
        LogUtils.i(TAG, "isVisibility = %b, threadData = %s", isVisibility, threadData)
        if (isVisibility) {
            threadData.taskId = TaskId.TASK_THREAD_SPECIAL
            threadService?.insertFirst(threadData)
        } else {
            threadService?.addSpecial(threadData)
        }
    }

    /**
     * Only text items matter. While editing, the input view is bound to the item and its board's
     * wid and refilled with its text; when editing ends, the input view switches back. Null and
     * other item types are ignored.
     */
    override fun onEditSelectedItem(
        doodleSelectableItem: IDoodleSelectableItem?,
        wid: Long,
        isEditing: Boolean,
    ) {
        if (null == doodleSelectableItem) return
        if (doodleSelectableItem is DoodleText) {
            if (isEditing) {
                // 将选中的文本框交给输入框编辑
                binding.inputmethodV.mDoodleText = doodleSelectableItem
                binding.inputmethodV.doodleTextCorrespondWid = wid
                binding.inputmethodV.refreshInput(false, doodleSelectableItem.getText())
            } else {
                binding.inputmethodV.switchFunction()
            }
        }
    }

    override fun onItemURStackSizeChanged(
        wid: Long,
        undoSize: Int,
        redoSize: Int,
    ) {
        // A stack change on any board refreshes the toolbar, but the undo/redo buttons read the
        // current board, so other boards only affect the save button.
        updateToolbarState()
    }

    /**
     * Readings of -1 are ignored. The first reading, and a 180-degree flip such as 90 to 270, only
     * update lastOrientation. Any other change, such as 0 to 90 or 0 to 270 (a difference of 270),
     * schedules a relayout of the current page 1.5 s later and leaves lastOrientation as it was.
     */
    override fun onOrientationChange(orientation: Int) {
        LogUtils.i(TAG, "lastOrientation = %d, orientation = %d", lastOrientation, orientation)
        if (orientation == -1) {
            return
        }

        if (-1 == lastOrientation) {
            lastOrientation = orientation
        } else if (abs(lastOrientation - orientation) == 180) {
            lastOrientation = orientation
        } else {
            mainHandler.postDelayed({
                updateLayoutForPage(currentPage)
            }, 1500L)
        }
    }

    /**
     * Stops with a toast when offline. Otherwise it shows loading, saves each board whose
     * isItemEmpty() is true one after another on the IO dispatcher, then uploads the collected
     * paths. With no such board it only hides loading, and the activity stays open.
     */
    private fun uploadEmptyPanels() {
        if (!NetworkUtils.isConnected(this)) {
            ToastUtils.showNoRepeatToast(
                "toast_type_http_connect_error",
                getString(R.string.connect_error)
            )
            return
        }
        showLoading()

        val emptyPanels = panelViews.filter { it.isItemEmpty() }

        val count = emptyPanels.size
        if (count <= 0) {
            dismissLoading()
            return
        }

        uploadedCount = 0
        uploadedImages.clear()
        var savedCount = 0
        lifecycleScope.launch(Dispatchers.IO) {
            // 保存空白页
            emptyPanels.forEach {
                // indexOf gives the zero-based board index, which names the folder. savedCount
                // adds up the 1 or 0 that saveFile returns.
                savedCount += saveFile(it, panelViews.indexOf(it))
            }
            LogUtils.i(TAG, "finishJob %d", savedCount)

            // Works on a copy of pageImageUrls; saveFile adds an entry only on success.
            val map = pageImageUrls.toMap()

            // 上传空白页到阿里云
            uploadFile(HashMap(map))
        }
    }

    suspend fun saveFile(
        panelView: PanelView,
        index: Int,
    ): Int {
        // Turns the callback-based saveAsImages into a suspension that resumes with 1 on success
        // and 0 on failure, so the caller's loop waits for each board in turn. Each call writes to
        // a new folder in the app's external Pictures directory, named by the current time
        // followed by the index.
        return suspendCancellableCoroutine { continuation ->
            val folder = File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "${System.currentTimeMillis()}${index}")
            if (!folder.exists()) {
                folder.mkdirs()
            }

            LogUtils.i(TAG, "saveFile rotate: ${panelView.getCourseRotate()}, index: $index")

            panelView.saveAsImages(folder, true, Bitmap.CompressFormat.PNG, 1, true, object : DoodleInterface.ImageSaveListener {
                override fun onSaveFailed(e: Exception) {
                    LogUtils.e(TAG, "onSaveFailed = %s", e.toString())
                    // A failure hides loading, but the caller still goes on with the remaining
                    // boards and the upload.
                    dismissLoading()
                    continuation.resume(0)
                }

                override fun onSaveSucceed(saveFiles: HashMap<Int, String>) {
                    val keys = Arrays.toString(saveFiles.keys.toTypedArray())
                    val values = Arrays.toString(saveFiles.values.toTypedArray())
                    LogUtils.i(TAG, "pages = %s, images = %s", keys, values)
                    // The page key comes from the board's position in panelViews at callback time,
                    // not from index. A board no longer in the list records nothing but still
                    // resumes with 1.
                    val idx = panelViews.indexOf(panelView)
                    LogUtils.i(TAG, "index = %d", idx)
                    if (-1 != idx) {
                        // 取第一个保存的文件作为该页的图片
                        pageImageUrls[idx + 1] = saveFiles.values.toTypedArray()[0]
                    }
                    continuation.resume(1)
                }

                // Only the per-page map above is used; the list form and progress add nothing.
                override fun onSaveSucceed(files: List<String>) {}

                override fun onProgress(currentPage: Int, total: Int) {}

                // false: the board draws its own background under each saved page.
                override fun drawBackground(canvas: Canvas, page: Int): Boolean = false
            })
        }
    }

    /**
     * Keys are 1-based pages and values are file paths. Each entry starts its own UploadFileView.
     * uploadedCount goes up on every response, including a null body, so the activity finishes
     * after total responses in any order. For example, with 3 paths the third response builds the
     * sorted list and finishes with RESULT_OK.
     */
    fun uploadFile(request: HashMap<Int, String>) {
        val total = request.size

        request.forEach { (index, path) ->
            val file = File(path)

            val uploadFileView = UploadFileView(this)
            uploadFileView.setListener(object : UploadFileView.IUploadViewListener {
                override fun onClose() {}

                override fun onUploadSuccess(jsonString: String?) {
                    uploadedCount += 1
                    if (jsonString == null) {
                        LogUtils.e(TAG, "upload file to aliyun failure")
                    } else {
                        val type = object : TypeToken<BaseDataEntity<WorkTaskFormDataResult>>() {}.type
                        val result: BaseDataEntity<WorkTaskFormDataResult> = Gson().fromJson(jsonString, type)

                        val data = result.response

                        val coursewareId = data.coursewareId
                        val fileName = data.fileName
                        val fileType = data.fileType
                        val resourceUrl = data.resourceUrl
                        val imgId = data.imgId
                        // Keys are 1-based, so page p maps to list item p - 1; page 3 maps to the
                        // third item.
                        val originImgId: String = editEntry?.list?.get(index - 1)?.imgId ?: ""
                        val imageBean = PanelImageBean(coursewareId, fileName, fileType, resourceUrl, imgId, originImgId)
                        uploadedImages.add(imageBean)
                    }

                    //  total == uploadedCount 说明已经上传完成了
                    if (total == uploadedCount) {
                        dismissLoading()
                        val list = sortEditImages()
                        val intent = Intent()
                        intent.putExtra("result_edit_course", list)
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    }
                }
            })
            uploadFileView.setDataSource(file, false, file.name)
            uploadFileView.getObjectInfoWithCheck(true, editEntry?.schoolId ?: "", file.name)
        }
    }

    // 按原图列表顺序重新排列, 使用 k-v 存储
    private fun sortEditImages(): ArrayList<PanelImageBean> {
        // k: index, v: bean
        val indexToImageBeans = HashMap<Int, PanelImageBean>()
        // Each uploaded bean is keyed by the list index of the item whose imgId equals its
        // originImgId. Beans with no match are dropped, and when two beans match the same item,
        // the later one is kept. For example, beans for items 2 and 0 come out ordered 0, 2.
        editEntry?.list?.let { list ->
            uploadedImages.forEach { uploadedImage ->
                list.find {
                    uploadedImage.originImgId == it.imgId
                }?.let { img ->
                    val index = list.indexOf(img)
                    indexToImageBeans[index] = uploadedImage
                }
            }
        }

        // 排序list下标
        val sorted: List<Int> = indexToImageBeans.keys.sorted()
        LogUtils.i(TAG, "sorted index = %s", Arrays.toString(sorted.toTypedArray()))

        // 根据顺序list下标取值 List<PanelImageBean>
        val result = ArrayList<PanelImageBean>()
        sorted.forEach { index ->
            val bean = indexToImageBeans[index]
            if (bean != null) result.add(bean)
        }

        return result
    }
}
