/*
 * Builds the floating gift window over the class blackboard and keeps it in sync with the shared
 * class state. Construction inflates the layout and places it inside the container, recording its
 * position and size as fractions of the blackboard width in WindowData. It then sets up the
 * teacher or student variant and wires the listeners. Finally it loads data through
 * ClassDataManager, whose results arrive through addGiftList, refreshGiftMessageList and the
 * message-add methods. The send button is enabled only when the selected gift times giftNum fits
 * in ClassConfigManager.giftIntegral. onDetach tears everything down, after which the nullable
 * fields make later calls do nothing on the views.
 */
package app.cylania.videoclass.control.small.gift.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.doAfterTextChanged
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import app.cylania.ConstantUtils
import app.cylania.R
import app.cylania.base.BaseDataEntity
import app.cylania.base.BaseObserver
import app.cylania.base.BaseOnTouchListener
import app.cylania.base.IBaseOnTouchListener
import app.cylania.course.entry.ClassConfigManager
import app.cylania.databinding.VclassViewGiftLayoutBinding
import app.cylania.utils.PhoneDataManager
import app.cylania.videoclass.control.classdata.CalculateCourseUtils
import app.cylania.videoclass.control.classdata.ClassDataManager
import app.cylania.videoclass.control.small.gift.adapter.GiftItemData
import app.cylania.videoclass.control.small.gift.adapter.GiftListAdapter
import app.cylania.videoclass.control.small.gift.adapter.GiftSendData
import app.cylania.videoclass.control.small.gift.adapter.GiftSendListAdapter
import app.cylania.videoclass.control.small.gift.adapter.GiftSendListData
import app.cylania.videoclass.http.HttpClass
import app.cylania.videoclass.module.WindowData
import app.cylania.videoclass.view.calssVideo.manage.strategy.bean.SeatModeState
import com.trello.rxlifecycle3.kotlin.bindToLifecycle
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import unnamed.ActionDispatcher
import unnamed.CallbackDispatcher
import unnamed.DispatchClickListener
import unnamed.GiftButtonClickListener
import unnamed.GiftNumCheckedListener

/**
 * Creating an instance immediately adds the window to the container and starts a data load, so
 * onDetach must be called to remove it and drop its references.
 */
class GiftViewManager(container: FrameLayout) {
    companion object {
        const val GIFT_CLOSE_TYPE_1 = 1
        const val GIFT_CLOSE_TYPE_2 = 2
    }

    /**
     * Nullable so that onDetach can release the container; refreshData does nothing once it is
     * null.
     */
    var container: FrameLayout? = container
    var binding: VclassViewGiftLayoutBinding? = null
    var rootView:View? = null
    var windowData:WindowData? = null
    var giftAdapter: GiftListAdapter? = null
    var sendListAdapter: GiftSendListAdapter? = null
    var touchListener:BaseOnTouchListener? = null
    /**
     * Set to true in refreshData when the sent-message list is loaded instead of the gift list.
     */
    var messageMode = false
    var requesting = false
    /**
     * Cleared by GiftSendObserver when a send request completes or fails.
     */
    var sending = false
    /**
     * The number of gifts per send, 1 by default; the text watcher only stores values from 1 to
     * 99.
     */
    var giftNum: Long = 1
    /**
     * Null disables the send button in updateSendEnabled.
     */
    var selectedGift: GiftItemData? = null

    fun getGiftView(): View?{
        return rootView
    }
    /**
     * The JvmName keeps this property's getter from clashing with the explicit getGiftView()
     * method on the JVM.
     */
    @get:JvmName("giftViewValue") val giftView get() = getGiftView()
    fun getGiftViewManager(): GiftViewManager{
        return this
    }

    init {
        // Inflated without a parent, so the layout params come from addView below.
        rootView = LayoutInflater.from(container?.context).inflate(
            R.layout.vclass_view_gift_layout, null
        )
        binding = DataBindingUtil.bind(rootView!!)
        rootView?.let {
            container?.apply {
                if (windowData == null) {
                    windowData = WindowData()
                }
                val classInfoData = CalculateCourseUtils.getInstance().classInfo
                // Both sides scale with the blackboard width; a 1000-wide blackboard gives a 410 x
                // 420 window.
                val defaultWidth = (classInfoData.blackboardActualWidth * 0.41f).toInt()
                val defaultHeight = (classInfoData.blackboardActualWidth * 0.42f).toInt()
                val layoutParams = LinearLayout.LayoutParams(defaultWidth, defaultHeight)
                // offsetX right-aligns the window inside the palette; with a palette 1000 wide and
                // a window 410 wide, the offset is 590.
                val offsetX = classInfoData.paletteWidth - defaultWidth.toFloat()
                val offsetY = classInfoData.paletteHeight - defaultHeight.toFloat()
                // The blackboard origin is the left margin, notch and tool bar horizontally, and
                // the top margin and title bar vertically, plus the seat row in SINGLE_OPEN mode.
                // refreshXY repeats the same computation.
                var x = classInfoData.maginLeft + classInfoData.notchWidth + classInfoData.toolWidth
                var y = classInfoData.maginTop + classInfoData.titleLayoutHeight
                if (ClassConfigManager.currentSeatMode == SeatModeState.SINGLE_OPEN){
                    y += classInfoData.seatHeight
                }
                x += offsetX
                it.x = x
                // Only on pads is the window moved down to the bottom of the palette
                it.y = if (PhoneDataManager.isPad(context)) {
                    y + offsetY
                } else {
                    y
                }
                // Position and size are stored relative to the blackboard width
                windowData?.tx = offsetX / classInfoData.blackboardActualWidth
                // This is offsetY over the blackboard width on pads and 0 on phones, because it.y
                // equals y there.
                windowData?.ty = (it.y - y) / classInfoData.blackboardActualWidth
                windowData?.tWidth = defaultWidth.toFloat() / classInfoData.blackboardActualWidth
                windowData?.tHeight = defaultHeight.toFloat() / classInfoData.blackboardActualWidth
                addView(it, layoutParams)
            }
        }
        binding?.apply {
            giftTotalPointsNum.text = "0"
            // Teachers see the sent-message list with load-more and no gift list or bottom send
            // area; invigilators additionally get no close or config button.
            if (ConstantUtils.isTeach(ClassConfigManager.roleType)){
                giftList.visibility = View.GONE
                giftCloseBtn.visibility = if (ConstantUtils.isInvigilator()) View.GONE else View.VISIBLE
                giftConfigBtn.visibility = if (ConstantUtils.isInvigilator()) View.GONE else View.VISIBLE
                giftConfigBtn.isChecked = ClassConfigManager.isOpenGift
                giftSendListRefresh.visibility = View.VISIBLE
                giftBottomLayout.visibility = View.GONE
            }else{
                giftList.visibility = View.VISIBLE
                giftCloseBtn.visibility = View.GONE
                giftConfigBtn.visibility = View.GONE
                giftSendListRefresh.visibility = View.GONE
                giftBottomLayout.visibility = View.VISIBLE
            }
            container?.run {
                val context = this.context
                giftAdapter = GiftListAdapter(context)
                giftList.adapter = giftAdapter
                val manager = LinearLayoutManager(context)
                manager.orientation = LinearLayoutManager.VERTICAL
                giftSendList.layoutManager = manager
                sendListAdapter = GiftSendListAdapter(context)
                giftSendList.adapter = sendListAdapter
            }
        }
        rootView?.let { giftView ->
            binding?.apply {
                giftConfigBtn.setOnClickListener(DispatchClickListener(22, this, this@GiftViewManager))
                giftCloseBtn.setOnClickListener(GiftButtonClickListener(this@GiftViewManager, 0))
                giftSendListRefresh.setOnLoadMoreListener(CallbackDispatcher(this@GiftViewManager, 21))
                giftSendBtn.setOnClickListener(GiftButtonClickListener(this@GiftViewManager, 1))
                // Tapping a gift makes it the selection and rechecks whether the current count is
                // affordable.
                giftAdapter?.setListener(object : GiftListAdapter.IGiftListListener {
                    override fun onItemClick(data: GiftItemData) {
                        selectedGift = data
                        updateSendEnabled(giftNum)
                    }
                })
                // Dragging the title bar moves the whole window. onMove reports absolute
                // coordinates, so refreshXY is called with isOffset false.
                touchListener = BaseOnTouchListener(giftView, true)
                giftTitleLayout.setOnTouchListener(touchListener)
                touchListener?.setOnTouchListener(object :IBaseOnTouchListener{
                    override fun onMove(x: Float, y: Float) {
                        refreshXY(x, y, false)
                    }
                })
                // One listener instance is shared by both preset count buttons.
                val giftNumListener = GiftNumCheckedListener(this, this@GiftViewManager)
                giftNumSelected1.setOnCheckedChangeListener(giftNumListener)
                giftNumSelected5.setOnCheckedChangeListener(giftNumListener)
                // Out-of-range input is rewritten to 99 or 1, which fires this watcher again and
                // stores the clamped value. For example, typing 150 becomes "99", giving giftNum
                // 99. Empty text is ignored, so giftNum keeps its previous value.
                giftNumDefinition?.doAfterTextChanged {
                    val etNum = it?.toString()
                    if (etNum.isNullOrEmpty()) return@doAfterTextChanged
                    val num = etNum.toLong()
                    if (num > 99L) {
                        giftNumDefinition.setText(String.format("%s", 99))
                    } else
                        if (num <= 0L) {
                            giftNumDefinition.setText(String.format("%s", 1))
                        } else {
                            giftNum = num
                            updateSendEnabled(giftNum)
                        }
                }
            }
        }
        // Runs last, so the bindings and adapters it uses already exist.
        refreshData()
    }
    /**
     * Returns early if the view has no layout params yet. Otherwise it resizes the window and
     * stores the size as a fraction of the blackboard width.
     */
    fun refreshWidthHeight(width: Int, height: Int) {
        rootView?.let {
            val layoutParams = it.layoutParams ?: return
            layoutParams.width = width
            layoutParams.height = height
            it.layoutParams = layoutParams
            val classInfoData = CalculateCourseUtils.getInstance().classInfo
            windowData?.tWidth = width / classInfoData.blackboardActualWidth
            windowData?.tHeight = height / classInfoData.blackboardActualWidth
        }
    }
    // With isOffset the coordinates are relative to the blackboard origin, otherwise absolute
    fun refreshXY(x: Float, y: Float, isOffset: Boolean = true) {
        // Example with origin (100, 60) and blackboard width 1000: dragging to absolute (400, 260)
        // places the view there and stores tx 0.3, ty 0.2. Calling it with (300, 200) and isOffset
        // true restores the same spot.
        val classInfoData = CalculateCourseUtils.getInstance().classInfo
        var originalX = classInfoData.maginLeft + classInfoData.notchWidth + classInfoData.toolWidth
        var originalY = classInfoData.maginTop + classInfoData.titleLayoutHeight
        if (ClassConfigManager.currentSeatMode == SeatModeState.SINGLE_OPEN){
            originalY += classInfoData.seatHeight
        }
        if (isOffset) {
            rootView?.x = originalX + x
            rootView?.y = originalY + y
            windowData?.tx = x / classInfoData.blackboardActualWidth
            windowData?.ty = y / classInfoData.blackboardActualWidth
        } else {
            rootView?.x = x
            rootView?.y = y
            windowData?.tx = (x - originalX) / classInfoData.blackboardActualWidth
            windowData?.ty = (y - originalY) / classInfoData.blackboardActualWidth
        }
    }
    /**
     * The parameter shadows the field, so callers pass the count to test. For example, 5 gifts of
     * 20 points against an integral of 80 disables the button.
     */
    fun updateSendEnabled(giftNum: Long) {
        if (selectedGift == null) {
            binding?.giftSendBtn?.isEnabled = false
            return
        }
        val curTotal = giftNum * (selectedGift?.num ?: 0)
        binding?.giftSendBtn?.isEnabled = curTotal <= ClassConfigManager.giftIntegral
    }
    /**
     * Removes the window from its parent and clears listeners before unbinding the binding.
     * Because binding becomes null, late callbacks such as GiftSendObserver.onSuccess no longer
     * touch any view.
     */
    fun onDetach() {
        rootView?.run {
            (this.parent as? ViewGroup)?.removeView(this)
        }
        windowData = null
        rootView = null
        binding?.apply {
            giftNumSelected1.setOnCheckedChangeListener(null)
            giftNumSelected5.setOnCheckedChangeListener(null)
            giftRootLayout.setOnTouchListener(null)
            giftConfigBtn.setOnCheckedChangeListener(null)
            giftCloseBtn.setOnClickListener(null)
            unbind()
            binding = null
        }
        container = null
        giftAdapter?.setListener(null)
        giftAdapter?.clearDatas()
        giftAdapter = null
        sendListAdapter?.setListener(null)
        sendListAdapter?.clearDatas()
        sendListAdapter = null
    }
    /**
     * Does nothing after onDetach or while the gift data source is not yet available. The
     * container's context must be an AppCompatActivity, or the casts below throw.
     */
    fun refreshData() {
        container?.apply {
            val mDataTransformGiftData =
                ClassDataManager.getInstance().mDataTransformGiftData ?: return
            binding?.giftConfigBtn?.isChecked = ClassConfigManager.isOpenGift
            if (ConstantUtils.isTeach(ClassConfigManager.roleType) || ConstantUtils.isInvigilator()) {
                messageMode = true
                // Teachers and invigilators load the sent-message list; ActionDispatcher receives
                // the result with this manager.
                mDataTransformGiftData.getGiftMessageList(context as AppCompatActivity, callback = ActionDispatcher(this@GiftViewManager, 13))
            }else{
                // Students request the gift list and see their current integral straight away.
                mDataTransformGiftData.getGiftList(context as AppCompatActivity)
                updateSendEnabled(giftNum)
                binding?.giftTotalPointsNum?.text = ClassConfigManager.giftIntegral.toString()
            }
        }
    }
    fun refreshGiftMessageList(list: List<GiftSendListData>) {
        sendListAdapter?.setDatas(list)
    }
    /**
     * The first batch replaces the adapter's data and later batches append to it. The selection is
     * reset to the first item flagged isSelected in the incoming list, or to null if none is
     * flagged, which disables the send button.
     */
    fun addGiftList(list: List<GiftItemData>) {
        val adapter = giftAdapter ?: return
        val datas = adapter.datas
        if (datas.isNullOrEmpty()) {
            adapter.setDatas(list)
        } else {
            adapter.addDatas(list)
        }
        selectedGift = list.firstOrNull { it.isSelected }
        binding?.giftTotalPointsNum?.text = "${ClassConfigManager.giftIntegral}"
        updateSendEnabled(giftNum)
    }
    /**
     * New messages go to the top of the list, newest first.
     */
    fun addGiftMessage(data: GiftSendListData) {
        val adapter = sendListAdapter ?: return
        adapter.notifyItemTop()
        adapter.insertDataAtTop(data)
    }
    fun addGiftMessageList(list: List<GiftSendListData>) {
        val adapter = sendListAdapter ?: return
        adapter.notifyItemTop()
        adapter.addDatas(list as List<GiftSendData>)
    }
    /**
     * Sends the close request on the IO scheduler and handles the result on the main thread, tied
     * to the window view's lifecycle. Without a rootView no request is made. Success changes
     * nothing here, and requesting is cleared when the request completes or fails.
     */
    fun closeGift(closeMode:Int) {
        rootView?.run {
            val observable = HttpClass.giftClose(closeMode).subscribeOn(
                Schedulers.io()
            ).observeOn(AndroidSchedulers.mainThread())
            observable.bindToLifecycle(this).subscribe(object:BaseObserver<BaseDataEntity<Boolean>>(){
                override fun onError(e: Throwable) {
                    requesting = false
                    super.onError(e)
                }
                override fun onComplete() {
                    requesting = false
                }
                override fun onSuccess(response: BaseDataEntity<Boolean>) {

                }

            })
        }
    }
    /**
     * Mirrors closeGift for the open request, following the same threading, lifecycle binding and
     * flag handling.
     */
    fun openGift() {
        rootView?.run {
            val observable = HttpClass.giftOpen().subscribeOn(
                Schedulers.io()
            ).observeOn(AndroidSchedulers.mainThread())
            observable.bindToLifecycle(this).subscribe(object:BaseObserver<BaseDataEntity<Boolean>>(){
                override fun onError(e: Throwable) {
                    requesting = false
                    super.onError(e)
                }
                override fun onComplete() {
                    requesting = false
                }
                override fun onSuccess(response: BaseDataEntity<Boolean>) {

                }

            })
        }
    }
    /**
     * Brings the config switch back in line with the shared ClassConfigManager.isOpenGift flag.
     */
    fun onGiftConfigState() {
        binding?.giftConfigBtn?.isChecked = ClassConfigManager.isOpenGift
    }

}
