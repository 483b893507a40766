/*
 * Shows a device-check list (a header row, then CPU, OS, class effect, memory and storage rows) in
 * a RecyclerView, then asks the server for a device grade to fill in the class-effect row.
 * initData builds mDataList through loadDeviceInfo, binds the adapter, and only then runs
 * checkGrade, because the grade callbacks index mDataList and notify mAdapter. The error, failure
 * and successful grade paths each rewrite the row at detectItemIndex, refresh it, and report to
 * headerView and the shared detectResult. The grade and studentVideoMax saved on success pick the
 * toast shown when that row is tapped.
 */
package app.cylania.videoclass.view.equipmentdetection

import android.content.Context
import android.os.Build
import android.text.TextUtils

import androidx.recyclerview.widget.LinearLayoutManager

import app.cylania.ConstantUtils
import app.cylania.R
import app.cylania.account.AccountService
import app.cylania.base.BaseDataEntity
import app.cylania.base.BaseObserver
import app.cylania.databinding.ViewDeviceOptionBinding
import app.cylania.utils.NewSpUtils
import app.cylania.utils.PhoneDataManager
import app.cylania.utils.Rom
import app.cylania.utils.ToastUtils
import app.cylania.utils.UIUtils
import app.cylania.videoclass.adapter.DeviceOptionAdapter
import app.cylania.videoclass.module.OutClassDeviceCheckGradeEntry
import app.cylania.videoclass.view.timer.TimeUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlin.math.ceil

class DeviceOptionView(context: Context) : BaseOptionView<ViewDeviceOptionBinding>(context) {


    /**
     * Rows in display order; the class-effect row is the fourth one added, index 3.
     */
    private lateinit var mDataList: ArrayList<DeviceOptionBean>
    internal lateinit var mAdapter: DeviceOptionAdapter
    /**
     * Stays 0 until a successful grade check; becomes -1 when the response has no studentGrade.
     */
    private var grade = 0
    /**
     * Falls back to 16 when the server omits it; it is formatted into the grade 3 and grade 99
     * toasts.
     */
    private var studentVideoMax:Int = 0
    private var mStuTeaVideoMax:Int = 0

    /**
     * Must match the position of the class-effect row in loadDeviceInfo; every grade callback
     * writes mDataList at this index.
     */
    private val detectItemIndex:Int = 3


    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun getLayoutResId(): Int {
        return R.layout.view_device_option
    }

    /**
     * Starting result is "not detected" in grey, stamped with the current time.
     */
    override fun setDetectResultBean(): DeviceDetectResultBean {
        val currentTime = TimeUtils.getCurrentTime(System.currentTimeMillis())
        return DeviceDetectResultBean(R.string.not_detect, R.color.color_676D7D, 0, currentTime)
    }

    override fun initData() {
        super.initData()
        mDataList = ArrayList()
        // Fills the list before the adapter is built around it.
        loadDeviceInfo()

        mAdapter = DeviceOptionAdapter(context, mDataList)
        mAdapter.setIOnItemClickListener(object : DeviceOptionAdapter.IOnItemClickListener {
            override fun onItemClick(position: Int) {
                // Only the class-effect row reacts. For example, grade 3 with studentVideoMax 16
                // formats 16 into the message. Grade 0 (no success yet), -1 and any other unlisted
                // grade fall to the else branch, which uses the stored lower-mode flag.
                if (position == detectItemIndex) {
                    // 按检测等级提示上课效果
                    val detailsString = when (grade) {
                        1 -> context.getString(R.string.base_device_info_updated_forbidden_msg)
                        2 -> context.getString(R.string.class_effect_in_class_level0)
                        3 -> context.getString(R.string.class_effect_in_class_level2_3_99, studentVideoMax)
                        4 -> context.getString(R.string.class_effect_in_class_level4)
                        // For grade 99 the message depends on ConstantUtils.isMaxChannel().
                        99 -> if (ConstantUtils.isMaxChannel()) context.getString(R.string.class_effect_in_class_level2_and_99)
                        else context.getString(R.string.class_effect_in_class_level2_3_99, studentVideoMax)
                        else -> {
                            if (NewSpUtils.getBoolean("is_lower_mode")) {
                                context.getString(R.string.class_effect_in_class_level2_and_99)
                            } else {
                                context.getString(R.string.class_effect_in_class_level0)
                            }
                        }
                    }
                    ToastUtils.show(detailsString)
                }
            }
        })
        binding.recyclerView.adapter = mAdapter
        binding.recyclerView.layoutManager = LinearLayoutManager(binding.recyclerView.context)


        checkGrade()
    }

    override fun initListener() {
        binding.deviceNextTv.setOnClickListener { nextOption() }
        // Restart repeats only the server grade check; the locally read rows keep their values.
        binding.restartDeviceRb.setOnClickListener { checkGrade() }
    }

    override fun optionSelected() {
        headerView?.detectComplete()
    }


    /**
     * 加载字段 , 部分字段用接口返回 , 拼接字符串
     */
    internal fun loadDeviceInfo() {
        // Clearing first means a repeated call rebuilds the rows instead of appending duplicates.
        mDataList.clear()

        //设备规格
        val equipmentSpecifications = resources.getString(R.string.equipment_detection_equipment_specifications)
        mDataList.add(DeviceOptionBean(equipmentSpecifications, R.string.equipment_detection_students_use, true))

        //CPU型号
        var cpuType = PhoneDataManager.getCpuName()
        cpuType = cpuType.trim()
        mDataList.add(
            DeviceOptionBean(cpuType, R.string.equipment_detection_cpu_type)
        )
        //操作系统
        var operateSystem:String
        if(Rom.isHarmonyOS()){
            operateSystem = "HarmonyOS " + Rom.getHarmonyVersion()
        }else{
            operateSystem = "Android " + PhoneDataManager.getSystemVersion()
        }

        mDataList.add(DeviceOptionBean(operateSystem, R.string.equipment_detection_operate_system))
        //上课效果
        var lowerMode = NewSpUtils.getBoolean("is_lower_mode")
        // The global lower-mode flag overrides the stored preference, but only for this row's
        // initial text.
        if(ConstantUtils.DEVICE_CHECK_GRADE_LOWER_MODE){
            lowerMode = true
        }

        val classEffect = resources.getString(R.string.equipment_detection_class_effect)
        // Starts at state 2; the grade callbacks later replace it with 0 or 1.
        mDataList.add(DeviceOptionBean(classEffect, if(lowerMode) R.string.room_mode_lower else R.string.room_mode_standard, state = 2, isShowTips = true))


        //可用/总内存
        var state = 0
        // Total memory rounded up to whole GB as a Double. For example, 3.5 GB gives 4.0, which is
        // not below 4, so state stays 0; 2.9 GB gives 3.0, so state becomes 1.
        val availStorageBytes = ceil((PhoneDataManager.getTotalMemoryBytes(context)*1.0/ONE_GB))
        if(availStorageBytes < AT_LEAST_MEMORY){
            state = 1
        }
        // The shown text is the available-memory string plus the rounded total, such as
        // ".../4.0GB".
        val totalMemory = PhoneDataManager.getAvailableMem(context) + "/" + availStorageBytes + "GB"
        mDataList.add(
            DeviceOptionBean(totalMemory, R.string.available_total_memory, state = state)
        )

        //剩余存储空间
        //剩余空间要大于4G
        state = 0
        // AT_LEAST_STORAGE is 4 GiB in bytes; less free space marks the storage row with state 1.
        if( PhoneDataManager.getSystemAvailStorageBytes() < AT_LEAST_STORAGE){
            state = 1
        }

        // Device facts go into detectResult only when it is a DeviceDetectResultBean, which
        // setDetectResultBean creates.
        if (detectResult is DeviceDetectResultBean) {
            val bean = detectResult as DeviceDetectResultBean
            bean.system = operateSystem
            bean.cpu = cpuType
            bean.memory = PhoneDataManager.getMemory(context)
            val screen = UIUtils.getScreen(context)
            bean.screenSize = screen.widthPixels.toString() + "*" + screen.heightPixels
            bean.deviceBrand = Build.BRAND
            bean.systemModel = PhoneDataManager.getSystemModel()
            bean.isPad = PhoneDataManager.isPad(context)
        }


        //可用/总的空间
        var totalSpace = PhoneDataManager.getSystemAvailStorage(context)
        totalSpace = totalSpace.trim()
        mDataList.add(
            DeviceOptionBean(totalSpace, R.string.equipment_detection_left_storage,state = state)
        )

    }
    /**
     * 班级效果检测
     */
    fun checkGrade() {
        // The request type is 3 for a pad and 2 otherwise.
        val type = if(PhoneDataManager.isPad(context)){
            3
        }else{
            2
        }


        // Each check restamps startTime; the callbacks below set endTime.
        detectResult.startTime = TimeUtils.getCurrentTime(System.currentTimeMillis())
        // The request runs on the io scheduler and results come back on the main thread, because
        // the callbacks touch the adapter and the header view.
        AccountService.outClassCheckGrade(type)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<BaseDataEntity<OutClassDeviceCheckGradeEntry>>() {
                // A request error falls back to the stored lower-mode preference: state 1 for
                // lower, 0 for standard. setDetectDetail then repeats that row update and sets the
                // result text.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    detectResult.endTime = TimeUtils.getCurrentTime(System.currentTimeMillis())
                    val lowerMode = NewSpUtils.getBoolean("is_lower_mode")
                    var ret = mDataList[detectItemIndex]
                    ret.contentDescriptionResId = if (lowerMode){
                        R.string.room_mode_lower
                    }else{
                        R.string.room_mode_standard
                    }
                    ret.state = if (lowerMode) 1 else 0
                    mAdapter.notifyItemChanged(detectItemIndex)
                    headerView?.detectComplete()
                    headerView?.setDetectResult(false, 0, false)
                    setDetectDetail(e.message ?: "")
                }

                // The server answered with a failure. This uses the same fallback as onError, with
                // the response message as the detail.
                override fun onFailing(response: BaseDataEntity<OutClassDeviceCheckGradeEntry>?) {
                    super.onFailing(response)
                    detectResult.endTime = TimeUtils.getCurrentTime(System.currentTimeMillis())
                    val lowerMode = NewSpUtils.getBoolean("is_lower_mode")
                    var ret = mDataList[detectItemIndex]
                    ret.contentDescriptionResId = if (lowerMode){
                        R.string.room_mode_lower
                    }else{
                        R.string.room_mode_standard
                    }
                    ret.state = if (lowerMode) 1 else 0
                    mAdapter.notifyItemChanged(detectItemIndex)
                    headerView?.detectComplete()
                    headerView?.setDetectResult(false, 0, false)
                    setDetectDetail(response?.msg ?: "")
                }

                override fun onSuccess(response: BaseDataEntity<OutClassDeviceCheckGradeEntry>?) {
                    // A non-success response returns early without touching the row, endTime or
                    // headerView.
                    if (response != null && !response.success()) {
                        return
                    }
                    // Lower mode is kept if it was already stored. Otherwise grades 1, 3 and 4
                    // switch to lower mode; for example, grade 2 stays standard with state 0.
                    var state:Boolean = NewSpUtils.getBoolean("is_lower_mode")
                    response?.response?.let {
                        grade = it.studentGrade?.grade ?: -1
                        studentVideoMax = it.studentGrade?.studentVideoMax ?: 16
                        mStuTeaVideoMax = it.studentGrade?.teacherVideoMax ?: 16
                        // Publishes the student video limit to ConstantUtils for other code to
                        // read.
                        ConstantUtils.DEVICE_CHECK_GRADE_MAX_OF_STUDENT = studentVideoMax
                        if(!state){
                            state = it.studentGrade?.grade == 1 || it.studentGrade?.grade == 4 || it.studentGrade?.grade == 3
                        }else{
                            state = true
                        }
                    }
                    // If the response or its body is null, grade keeps its previous value and
                    // state equals the stored preference.
                    var ret = mDataList[detectItemIndex]
                    ret.contentDescriptionResId = if (state) R.string.room_mode_lower
                    else R.string.room_mode_standard
                    // Grade 1 always ends with state true and the "not supported" text, which
                    // replaces the lower-mode text.
                    if(grade == 1){
                        ret.contentDescriptionResId = R.string.not_support_students_attend_class
                    }
                    ret.state = if (state) 1 else 0
                    mAdapter.notifyItemChanged(detectItemIndex)

                    headerView?.detectComplete()
                    // Only grade 1 is reported to the header as a failed check.
                    if(grade == 1){
                        headerView?.setDetectResult(false, 0, false)
                    }else{
                        headerView?.setDetectResult(true, 0, false)
                    }

                    // The result colour is red for grade 1, orange for any other lower-mode
                    // result, and green for standard mode.
                    if(state){
                        if(grade == 1){
                            detectResult.resultResId = R.string.not_support_students_attend_class
                            detectResult.resultColorResId  = R.color.color_FC4C4C
                        }else {
                            detectResult.resultResId = R.string.detect_mode_lower
                            detectResult.resultColorResId = R.color.color_FF902D
                        }
                    }else{
                        detectResult.resultResId = R.string.support_students_attend_class
                        detectResult.resultColorResId = R.color.color_1CCD9D
                    }
                    detectResult.endTime = TimeUtils.getCurrentTime(System.currentTimeMillis())
                }
            })
    }

    /**
     * Next goes on to the network check. The device result was already set when the grade check
     * ended.
     */
    private fun nextOption() {
        // Moves the header to the network check.
        headerView?.switchOption(OPTION_NET)
    }

    /**
     * 设置检测结果
     */
    private fun setDetectDetail(msg: String) {
        // An empty message leaves any earlier detail in place.
        if (detectResult is DeviceDetectResultBean && !TextUtils.isEmpty(msg)) {
            (detectResult as DeviceDetectResultBean).detail = msg
        }

        val lowerMode = NewSpUtils.getBoolean("is_lower_mode")
        var ret = mDataList[detectItemIndex]
        ret.contentDescriptionResId = if (lowerMode){
            R.string.room_mode_lower
        }else{
            R.string.room_mode_standard
        }
        ret.state = if (lowerMode) 1 else 0
        mAdapter.notifyItemChanged(detectItemIndex)


        headerView?.detectComplete()

        // Without lower mode, the result goes back to grey "not detected".
        if (lowerMode) {
            detectResult.resultResId = R.string.detect_mode_lower
            detectResult.resultColorResId = R.color.color_FF902D
        } else {
            detectResult.resultResId = R.string.not_detect
            detectResult.resultColorResId = R.color.color_676D7D
        }
        // This path always reports the check as not passed.
        headerView?.setDetectResult(false, 0, false)

        detectResult.endTime = TimeUtils.getCurrentTime(System.currentTimeMillis())
    }
}
