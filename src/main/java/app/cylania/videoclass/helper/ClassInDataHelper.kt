/*
 * Keeps the classroom session state as one JSON object in key-value storage and turns a
 * server-supplied list of config entries into settings held in ConstantUtils, NeukoEnvironment and
 * the SDK. Each update method loads the stored ClassInData, changes some fields and writes the
 * whole object back, so fields it does not touch keep their stored values. Device check grades are
 * copied into ConstantUtils both when persisted and through setDeviceCheckGrade alone.
 * replaceDomain walks the ConfigBean list key by key, rewriting domain lists, setting flags and
 * thresholds, saving a few values and pushing some to the SDK, with interval and log-level keys
 * passed to two private helpers. One shared instance is reached through the companion object.
 */
package app.cylania.videoclass.helper

import ai.velmerel.sdk.utils.ExceptionUtils
import ai.velmerel.sdk.utils.concurrentHashMap

import app.cylania.ConstantUtils
import app.cylania.account.entry.BitmapOptimizeEntity
import app.cylania.account.entry.ClassHttpLimitEntity
import app.cylania.account.entry.CodecEnableEntity
import app.cylania.account.entry.DeviceCheckGradeEntry
import app.cylania.account.entry.IntervalDataEntity
import app.cylania.account.entry.LayerTypeEntity
import app.cylania.account.entry.LogLevelDataEntity
import app.cylania.account.entry.LogWriteEntity
import app.cylania.account.entry.MechanismRelayBridgeEntity
import app.cylania.account.entry.OsDataEntity
import app.cylania.account.entry.P2pRelayEntity
import app.cylania.account.entry.RelayBridgeEntity
import app.cylania.base.NeukoEnvironment
import app.cylania.base.eventbus.RxBus
import app.cylania.config.ConfigBean
import app.cylania.course.entry.ClassConfigManager
import app.cylania.course.entry.UpdateAppConfigEvent
import app.cylania.utils.GsonUtils
import app.cylania.utils.LogUtils
import app.cylania.utils.NeuApiUtils
import app.cylania.utils.NewSpUtils
import app.cylania.utils.PhoneDataManager
import app.cylania.utils.Rom
import app.cylania.utils.StringUtils
import app.cylania.videoclass.module.ClassInData

/**
 * Holds no fields of its own: all state lives in storage under DATA_KEY or in the ConstantUtils
 * and NeukoEnvironment globals, so every instance sees the same data.
 */
class ClassInDataHelper {
    /**
     * Parses storage on every call, so the returned object is a new one; changes made to it are
     * not stored unless they go through an update method.
     */
    fun getClassInData(): ClassInData {
        return loadClassInData()
    }

    /**
     * Sets the three session identifiers in one load-and-save, so they are written together while
     * the other stored fields stay as they were.
     */
    fun updateClassInData(sessionId: Long, lessonId: String, classroomNum: Int) {
        val classInData = loadClassInData()
        classInData.classroomNum = classroomNum
        classInData.sessionId = sessionId
        classInData.lessonId = lessonId
        saveClassInData(classInData)
    }

    /**
     * Like the other single-field updates below, this reloads the stored object before writing, so
     * fields set by earlier updates are kept rather than overwritten.
     */
    fun updateIsLock(isLock: Boolean) {
        val classInData = loadClassInData()
        classInData.isLock = isLock
        saveClassInData(classInData)
    }

    fun updateHostOnly(hostOnly: Int) {
        val classInData = loadClassInData()
        classInData.hostOnly = hostOnly
        saveClassInData(classInData)
    }

    fun updateIsVideoDisplay(isVideoDisplay: Boolean) {
        val classInData = loadClassInData()
        classInData.isVideoDisplay = isVideoDisplay
        saveClassInData(classInData)
    }

    fun updateIsHandEffect(isHandEffect: Boolean) {
        val classInData = loadClassInData()
        classInData.isHandEffect = isHandEffect
        saveClassInData(classInData)
    }

    fun updateConfigList(list: List<ConfigBean>) {
        val classInData = loadClassInData()
        classInData.configList = list
        saveClassInData(classInData)
    }

    /**
     * A null argument does nothing. Otherwise the grade is applied to the ConstantUtils globals
     * first and then stored inside ClassInData.
     */
    fun updateDeviceCheckGrade(deviceCheckGrade: DeviceCheckGradeEntry?) {
        deviceCheckGrade?.let {
            setDeviceCheckGrade(deviceCheckGrade)
            val classInData = loadClassInData()
            classInData.deviceCheckGradeEntry = deviceCheckGrade
            saveClassInData(classInData)
        }
    }

    /**
     * Copies the grade, the per-role video maximums and the role into ConstantUtils, then derives
     * the mode flags: grade 2 clears lower mode, 3 sets it, 4 sets it plus the teacher-only flag,
     * and any other grade leaves both flags as they were. Grades 2 and 3 do not clear the
     * teacher-only flag, so a grade 2 applied after a grade 4 still leaves it true.
     */
    fun setDeviceCheckGrade(deviceCheckGrade: DeviceCheckGradeEntry?) {
        deviceCheckGrade?.let {
            ConstantUtils.DEVICE_CHECK_GRADE = deviceCheckGrade.grade
            ConstantUtils.DEVICE_CHECK_GRADE_MAX_OF_TEACHER = deviceCheckGrade.teacherVideoMax
            ConstantUtils.DEVICE_CHECK_GRADE_MAX_OF_STUDENT = deviceCheckGrade.studentVideoMax
            ConstantUtils.DEVICE_CHECK_GRADE_ROLE_TYPE = deviceCheckGrade.roleEnum
            when (ConstantUtils.DEVICE_CHECK_GRADE) {
                2 -> {
                    ConstantUtils.DEVICE_CHECK_GRADE_LOWER_MODE = false
                }

                3 -> {
                    ConstantUtils.DEVICE_CHECK_GRADE_LOWER_MODE = true
                }

                4 -> {
                    ConstantUtils.DEVICE_CHECK_GRADE_LOWER_MODE = true
                    ConstantUtils.DEVICE_CHECK_GRADE_IS_ONLY_TEACHER = true
                }

                else -> {}
            }
        }
    }

    /**
     * The !! means a null from storage throws; an empty stored string, or JSON that GsonUtils
     * turns into null, gives a default ClassInData instead.
     */
    private fun loadClassInData(): ClassInData {
        val jsonString = NewSpUtils.getString(DATA_KEY)!!
        return if (jsonString.isNotEmpty()) {
            GsonUtils.toBean(jsonString, ClassInData::class.java) ?: ClassInData()
        } else {
            ClassInData()
        }
    }

    /**
     * Serialises the whole object and replaces whatever was stored under DATA_KEY.
     */
    private fun saveClassInData(classInData: ClassInData) {
        NewSpUtils.saveData(DATA_KEY, GsonUtils.toJSONString(classInData))
    }

    /**
     * 由类名生成日志标签，并缓存起来
     */
    private fun logTag(): String {
        // The map imported from the SDK utils serves as a cache keyed by full class name; once it
        // holds more than 20000 entries it is emptied, which also drops entries put there by any
        // other code using it.
        val clazzName = ClassInDataHelper::class.java.name
        if (concurrentHashMap.size > 20000) {
            concurrentHashMap.clear()
        }
        var tag = concurrentHashMap[clazzName]
        if (tag == null) {
            val dotIndex = clazzName.lastIndexOf(".")
            // The '$' search starts at the last dot, so a nested class name ends at its outer
            // class: 'a.b.Outer$Inner' gives 'Outer', and
            // 'app.cylania.videoclass.helper.ClassInDataHelper' gives 'ClassInDataHelper'.
            val dollarIndex = clazzName.indexOf("\$", if (dotIndex < 0) 0 else dotIndex)
            // When neither separator lies past index 0, the full name is used unchanged.
            tag = if (dotIndex <= 0 && dollarIndex <= 0) {
                clazzName
            } else {
                clazzName.substring(
                    if (dotIndex < 0) 0 else dotIndex + 1,
                    if (dollarIndex < 0) clazzName.length else dollarIndex
                )
            }
            concurrentHashMap[clazzName] = tag!!
        }
        return tag!!
    }

    companion object {
        const val DATA_KEY = "classInData"
        /**
         * Java callers reach the same lazily built, synchronized singleton through
         * obtainInstance().
         */
        @JvmName("obtainInstance")
        fun getInstance(): ClassInDataHelper = instance
        val instance: ClassInDataHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ClassInDataHelper()
        }
    }

    /**
     * 频率操作数据设置
     */
    private fun applyFrequencyOpInterval(list: IntervalDataEntity) {
        // Each of the four intervals takes its own value when this device id or model is in that
        // kind's lists, and the shared interval otherwise; e.g. a device listed only in
        // videoDeviceIdList gets videoInterval for video and interval for gadget, courseware and
        // laser pointer.
        val systemModel = PhoneDataManager.getSystemModel()
        val deviceId = ConstantUtils.deviceId
        LogUtils.debugI(logTag(), "updateFrequencyOpInterval systemModel:%s ,deviceId:%s", systemModel, deviceId)
        if (list.videoDeviceIdList.contains(deviceId) || list.videoSystemModelList.contains(systemModel)) {
            ConstantUtils.videoInterval = list.videoInterval
        } else {
            ConstantUtils.videoInterval = list.interval
        }
        if (list.gadgetDeviceIdList.contains(deviceId) || list.gadgetSystemModelList.contains(systemModel)) {
            ConstantUtils.gadgetInterval = list.gadgetInterval
        } else {
            ConstantUtils.gadgetInterval = list.interval
        }
        if (list.coursewareDeviceIdList.contains(deviceId) || list.coursewaretSystemModelList.contains(systemModel)) {
            ConstantUtils.coursewareInterval = list.coursewareInterval
        } else {
            ConstantUtils.coursewareInterval = list.interval
        }
        if (list.laserPotDeviceIdList.contains(deviceId) || list.laserPoSystemModelList.contains(systemModel)) {
            ConstantUtils.laserPotInterval = list.laserPotInterval
        } else {
            ConstantUtils.laserPotInterval = list.interval
        }
        LogUtils.i(
            logTag(),
            "updateFrequencyOpInterval videoInterval:%d ,gadgetInterval:%d ,coursewareInterval:%d ,laserPotInterval:%d",
            ConstantUtils.videoInterval,
            ConstantUtils.gadgetInterval,
            ConstantUtils.coursewareInterval,
            ConstantUtils.laserPotInterval,
        )
    }

    private fun applyLogLevel(logLevelDataEntity: LogLevelDataEntity) {
        val systemModel = PhoneDataManager.getSystemModel()
        val deviceId = ConstantUtils.deviceId
        LogUtils.debugI(logTag(), "updateLogLevel systemModel:%s ,deviceId:%s", systemModel, deviceId)
        // Branches are tested in order and the first match wins, so a device in both the verbose
        // and the error lists gets 2; the close lists give 7, the same as the assert lists, and a
        // device in no list gets defaultLevel.
        val updatePrintLevel: Int = when {
            logLevelDataEntity.closeLevelSystemModels.contains(systemModel) || logLevelDataEntity.closeLevelDeviceIds.contains(deviceId) -> {
                7
            }

            logLevelDataEntity.verboseLevelSystemModels.contains(systemModel) || logLevelDataEntity.verboseLevelDeviceIds.contains(deviceId) -> {
                2
            }

            logLevelDataEntity.debugLevelSystemModels.contains(systemModel) || logLevelDataEntity.debugLevelDeviceIds.contains(deviceId) -> {
                3
            }

            logLevelDataEntity.infoLevelSystemModels.contains(systemModel) || logLevelDataEntity.infoLevelDeviceIds.contains(deviceId) -> {
                4
            }

            logLevelDataEntity.warnLevelSystemModels.contains(systemModel) || logLevelDataEntity.warnLevelDeviceIds.contains(deviceId) -> {
                5
            }

            logLevelDataEntity.errorLevelSystemModels.contains(systemModel) || logLevelDataEntity.errorLevelDeviceIds.contains(deviceId) -> {
                6
            }

            logLevelDataEntity.assertLevelSystemModels.contains(systemModel) || logLevelDataEntity.assertLevelDeviceIds.contains(deviceId) -> {
                7
            }

            else -> {
                logLevelDataEntity.defaultLevel
            }
        }
        // The chosen level is kept in storage as well as applied to LogUtils at once.
        NewSpUtils.saveData("logWriteLevel", updatePrintLevel)
        LogUtils.updatePrintLevel(updatePrintLevel)
    }

    /**  替换域名，并应用配置列表中的其他配置项
     */
    fun replaceDomain(list: List<ConfigBean>) {
        // Reset before the loop so that, without a valid p2pRatio entry, the ratio ends as -1
        // instead of keeping a value from an earlier call.
        ConstantUtils.p2pRatio = -1
        // Each entry is matched against the keys below by exact string equality, and unknown keys
        // are ignored. Several branches can only turn a flag on, so a switch set by one call stays
        // set even if a later list drops it or gives 0.
        list.forEach {
            if (it.key == "coursewareDomain") {
                // String.split always returns at least one element, so the isNotEmpty checks in
                // these branches always pass; an empty value replaces the list with a single empty
                // domain.
                val list = it.value.split(",")
                if (list.isNotEmpty()) {
                    // The index goes back to 0 before the lists change, and this happens even when
                    // type is neither 'ch' nor 'en' and no list is replaced.
                    if (NeukoEnvironment.pptIndex != 0) {
                        NeukoEnvironment.pptIndex = 0
                    }
                    if (it.type == "ch") {
                        NeukoEnvironment.pptChOnlineList.let { onlineList ->
                            onlineList.clear()
                            onlineList.addAll(list)
                        }
                    }
                    if (it.type == "en") {
                        NeukoEnvironment.pptEnOnlineList.let { onlineList ->
                            onlineList.clear()
                            onlineList.addAll(list)
                        }
                    }
                }
            } else if (it.key == "pageDomain") {
                val list = it.value.split(",")
                if (list.isNotEmpty()) {
                    if (NeukoEnvironment.h5Index != 0) {
                        NeukoEnvironment.h5Index = 0
                    }
                    NeukoEnvironment.h5OnlineList.let { onlineList ->
                        onlineList.clear()
                        onlineList.addAll(list)
                    }
                }
            } else if (it.key == "m3u8Switch") {
                val list = it.value.split(",")
                if (list.isNotEmpty()) {
                    // Only the first item counts, and only the value 1 turns M3U8 on; 0 or any
                    // other number leaves the current setting.
                    if (StringUtils.isNumeric(list[0])) {
                        if (list[0].toInt() == 1) {
                            ConstantUtils.isUseM3u8 = true
                        }
                    }
                }
            } else if (it.key == "sdkSpecifiedDid") {
                val list = it.value.split(",")
                if (list.isNotEmpty()) {
                    // The value is a comma list of device ids; native log saving turns on only
                    // when this device's id is listed exactly.
                    if (list.contains(ConstantUtils.deviceId)) {
                        ConstantUtils.isSaveNativeLog = true
                    }
                }
            } else if (it.key == "memUsageThreshold") {
                val list = it.value.split(",")
                if (list.isNotEmpty()) {
                    if (StringUtils.isNumeric(list[0])) {
                        // The first item sets the usage threshold; a second item, if present, is
                        // parsed without a numeric check, so a non-integer there throws out of
                        // replaceDomain and the entries after it are not applied.
                        ConstantUtils.memUsageThreshold = list[0].toInt()
                        if (list.size > 1) {
                            ConstantUtils.memAvailThreshold = list[1].toInt()
                        }
                    }
                }
            } else if (it.key == "logSwitch") {
                val list = it.value.split(",")
                if (list.isNotEmpty()) {
                    if (list.contains(ConstantUtils.deviceId)) {
                        ConstantUtils.isLogSwitch = true
                    }
                }
            } else if (it.key == "generalSwitch") {
                val list = it.value.split(",")
                if (list.isNotEmpty()) {
                    if (StringUtils.isNumeric(list[0])) {
                        if (list[0].toInt() == 1) {
                            ConstantUtils.isGeneralSwitch = true
                        }
                    }
                }
            } else if (it.key == "mixAudioMinSize") {
                val list = it.value.split(",")
                if (list.isNotEmpty()) {
                    if (StringUtils.isNumeric(list[0])) {
                        ConstantUtils.mixAudioMinSize = list[0].toInt()
                    }
                }
            } else if (it.key == "backgroundKillApp") {
                val list = it.value.split(",")
                if (list.isNotEmpty()) {
                    if (StringUtils.isNumeric(list[0])) {
                        // Both items must be numeric before either time is set: '30,60' sets the
                        // in-time to 30 and the out-time to 60, while '30' alone changes nothing.
                        if (list.size > 1 && StringUtils.isNumeric(list[1])) {
                            ConstantUtils.killAppTime_in = list[0].toLong()
                            ConstantUtils.killAppTime_out = list[1].toLong()
                        }
                    }
                }
            } else if (it.key == "p2pRatio") {
                val value = it.value
                if (value.isNotEmpty()) {
                    try {
                        val entity = GsonUtils.toBean(value, P2pRelayEntity::class.java)
                        val deviceIdList = entity.deviceIdList
                        // A listed device gets entity.p2pRatio; an unlisted device or a missing
                        // list gets globalRatio. A parse error is logged and leaves the -1 set
                        // before the loop.
                        ConstantUtils.p2pRatio = deviceIdList?.let {
                            if (deviceIdList.contains(ConstantUtils.deviceId)) {
                                entity.p2pRatio
                            } else {
                                entity.globalRatio
                            }
                        } ?: run { entity.globalRatio }
                    } catch (e: Exception) {
                        LogUtils.e(logTag(), "P2P_RATIO Error = %s", ExceptionUtils.getStackTrace(e))
                    }
                }
            } else if (it.key == "isByteWrite") {
                val value = it.value
                if (value.isNotEmpty()) {
                    try {
                        val entity = GsonUtils.toBean(value, LogWriteEntity::class.java)
                        val global = entity.global
                        // Byte writing is on only when global is -1 and this device is not listed,
                        // with a null list counting as not listed; any other global turns it off.
                        // E.g. global -1 with list [A]: device A gets false, device B gets true.
                        val isByteWrite = if (global == -1) {
                            entity.deviceIdList?.contains(ConstantUtils.deviceId) != true
                        } else {
                            false
                        }
                        // The stored flag defaults to true; storage and the SDK are updated only
                        // when the new value differs from it.
                        if (NewSpUtils.getBoolean("isByteWrite", true) != isByteWrite) {
                            NewSpUtils.saveData("isByteWrite", isByteWrite)
                            NeuApiUtils.instance.setLogIsByteWrite(isByteWrite)
                        }
                    } catch (e: Exception) {
                        LogUtils.e(logTag(), "LOG_ISBYTEWRITE Error = %s", ExceptionUtils.getStackTrace(e))
                    }
                }
            } else if (it.key == "webViewLayerType") {
                // Reset to 1 before parsing, so a parse error or a device that matches no list
                // ends with 1.
                ConstantUtils.webViewLayerType = 1
                val value = it.value
                if (value.isNotEmpty()) {
                    try {
                        val entity = GsonUtils.toBean(value, LayerTypeEntity::class.java)
                        val deviceIdList = entity.deviceIdList
                        // Precedence is device id, then system model, then system version; only
                        // the first list containing this device's value is used.
                        if (deviceIdList != null && deviceIdList.contains(ConstantUtils.deviceId)) {
                            ConstantUtils.webViewLayerType = entity.deviceIdValue
                        } else {
                            val systemModelList = entity.systemModelList
                            if (systemModelList != null && systemModelList.contains(PhoneDataManager.getSystemModel())) {
                                ConstantUtils.webViewLayerType = entity.systemModelValue
                            } else {
                                val versionList = entity.versionList
                                versionList?.let {
                                    if (versionList.contains(PhoneDataManager.getSystemVersion())) {
                                        ConstantUtils.webViewLayerType = entity.versionValue
                                    }
                                }
                            }
                        }
                    } catch (e: Exception) {
                        LogUtils.e(logTag(), "webViewLayerType Error = %s", ExceptionUtils.getStackTrace(e))
                    }
                    // The event is sent and the value saved whenever the config value is
                    // non-empty, including after a parse error.
                    RxBus.send(UpdateAppConfigEvent())
                    NewSpUtils.saveData("webViewLayerType", ConstantUtils.webViewLayerType)
                    LogUtils.i(logTag(), "webViewLayerType = %d", ConstantUtils.webViewLayerType)
                }
            } else if (it.key == "codecEnable") {
                val value = it.value
                if (value.isNotEmpty()) {
                    try {
                        val codecEnableEntity = GsonUtils.toBean(value, CodecEnableEntity::class.java)
                        val decoderList = codecEnableEntity.decoderList
                        decoderList?.let {
                            // Decoder and encoder each change only for devices in their own list,
                            // becoming true when the matching field is 1 and false otherwise;
                            // unlisted devices keep their current setting.
                            if (decoderList.contains(ConstantUtils.deviceId)) {
                                ConstantUtils.isAllowDecoder = codecEnableEntity.decoder == 1
                            }
                        }
                        val encoderList = codecEnableEntity.encoderList
                        encoderList?.let {
                            if (encoderList.contains(ConstantUtils.deviceId)) {
                                ConstantUtils.isAllowEncoder = codecEnableEntity.encoder == 1
                            }
                        }
                    } catch (e: Exception) {
                        LogUtils.e(logTag(), "codecEnableEntity Error = %s", ExceptionUtils.getStackTrace(e))
                    }
                    LogUtils.i(logTag(), "codecEnableEntity decoder = %b, encoder = %b",
                        ConstantUtils.isAllowDecoder,
                        ConstantUtils.isAllowEncoder
                    )
                }
            } else if (it.key == "frequencyOpInterval") {
                val value = it.value
                if (value.isNotEmpty()) {
                    try {
                        val entity = GsonUtils.toBean(value, IntervalDataEntity::class.java)
                        // The !! sends a null parse result into the catch block, where it is
                        // logged like malformed JSON.
                        applyFrequencyOpInterval(entity!!)
                    } catch (e: Exception) {
                        LogUtils.e(logTag(), "frequencyOpInterval Error = %s", ExceptionUtils.getStackTrace(e))
                    }
                }
            } else if (it.key == "logLevel") {
                val value = it.value
                if (value.isNotEmpty()) {
                    try {
                        val entity = GsonUtils.toBean(value, LogLevelDataEntity::class.java)
                        applyLogLevel(entity!!)
                    } catch (e: Exception) {
                        LogUtils.e(logTag(), "logLevel Error = %s", ExceptionUtils.getStackTrace(e))
                    }
                }
            } else if (it.key == "recordDomain") {
                val list = it.value.split(",")
                if (list.isNotEmpty()) {
                    // Handled like coursewareDomain, with a third list for type 'germany'.
                    if (NeukoEnvironment.recordIndex != 0) {
                        NeukoEnvironment.recordIndex = 0
                    }
                    if (it.type == "ch") {
                        NeukoEnvironment.recordChOnlineList.let { onlineList ->
                            onlineList.clear()
                            onlineList.addAll(list)
                        }
                    }
                    if (it.type == "en") {
                        NeukoEnvironment.recordEnOnlineList.let { onlineList ->
                            onlineList.clear()
                            onlineList.addAll(list)
                        }
                    }
                    if (it.type == "germany") {
                        NeukoEnvironment.recordGermanyOnlineList.let { onlineList ->
                            onlineList.clear()
                            onlineList.addAll(list)
                        }
                    }
                }
            } else if (it.key == "systemOs") {
                val value = it.value
                if (value.isNotEmpty()) {
                    try {
                        val entity = GsonUtils.toBean(value, OsDataEntity::class.java)
                        // Landscape support turns off when the display id contains any listed
                        // entry as a substring, e.g. entry 'abc' matches id 'xabcz'; nothing here
                        // turns it back on. A null display id, list or entry throws into the catch
                        // and is logged.
                        val displayId = Rom.getDisplayID()
                        val list = entity.list!!
                        list.forEach {
                            if (displayId!!.contains(it!!)) {
                                ConstantUtils.isSupportLandscape = false
                                LogUtils.i(logTag(), "systemOs == isSupportLandscape:%s", ConstantUtils.isSupportLandscape)
                            }
                        }
                    } catch (e: Exception) {
                        LogUtils.e(logTag(), "systemOs Error = %s", ExceptionUtils.getStackTrace(e))
                    }
                }
            } else if (it.key == "setBitmapOptimize") {
                val value = it.value
                if (value.isNotEmpty()) {
                    try {
                        val entity = GsonUtils.toBean(value, BitmapOptimizeEntity::class.java)
                        val deviceIdList = entity.deviceIdList
                        // A null or empty device list applies the setting to every device;
                        // otherwise only listed devices change.
                        if (deviceIdList.isNullOrEmpty() || deviceIdList.contains(ConstantUtils.deviceId)) {
                            ConstantUtils.isBitmapOptimize = entity.bitmapOptimize4_9
                        }
                        LogUtils.i(logTag(), "isBitmapOptimize=%s", ConstantUtils.isBitmapOptimize)
                    } catch (e: Exception) {
                        LogUtils.e(logTag(), "systemOs Error = %s", ExceptionUtils.getStackTrace(e))
                    }
                }
            } else if (it.key == "setRelayBridge") {
                val value = it.value
                if (value.isNotEmpty()) {
                    try {
                        val entity = GsonUtils.toBean(value, RelayBridgeEntity::class.java)
                        val deviceIdList = entity.deviceIdList
                        if (deviceIdList.isNullOrEmpty() || deviceIdList.contains(ConstantUtils.deviceId)) {
                            ConstantUtils.isRelayBridge = entity.relayBridge
                            // The same value goes to the SDK, so the global and the SDK setting
                            // change together.
                            NeuApiUtils.instance.setRelayBridgeEnabled(entity.relayBridge)
                        }
                        LogUtils.i(logTag(), "isRelayBridge=%s", ConstantUtils.isRelayBridge)
                    } catch (e: Exception) {
                        LogUtils.e(logTag(), "systemOs Error = %s", ExceptionUtils.getStackTrace(e))
                    }
                }
            } else if (it.key == "RelayBridge") {
                // Unlike the other JSON keys there is no empty-value check, so an empty value goes
                // straight to the parser and any error is logged.
                try {
                    val entity = GsonUtils.toBean(it.value, MechanismRelayBridgeEntity::class.java)
                    // Range 0 disables and 2 enables the relay bridge in the SDK without changing
                    // ConstantUtils.isRelayBridge; 1 replaces the school id list when schools is
                    // non-null; any other range does nothing.
                    when (entity.range) {
                        0 -> {
                            NeuApiUtils.instance.setRelayBridgeEnabled(false)
                            LogUtils.i(logTag(), "RelayBridge 机构全关")
                        }

                        1 -> {
                            entity.schools?.let {
                                ConstantUtils.schoolIdList.clear()
                                ConstantUtils.schoolIdList.addAll(it)
                            }
                        }

                        2 -> {
                            NeuApiUtils.instance.setRelayBridgeEnabled(true)
                            LogUtils.i(logTag(), "RelayBridge 机构全开")
                        }
                    }
                } catch (e: Exception) {
                    LogUtils.e(logTag(), "systemOs Error = %s", ExceptionUtils.getStackTrace(e))
                }
            } else if (it.key == PhoneDataManager.getDisplayId()) {
                // 与当前设备 displayId 相同的配置项不做处理
            } else if (it.key == "lowBatteryTip") {
                // Items are appended without clearing, so '20,10' sent twice gives [20, 10, 20,
                // 10]; a non-integer item throws part way through, leaving the items before it
                // added.
                try {
                    val temList = it.value.split(",")
                    if (temList.isNotEmpty()) {
                        temList.forEach { net ->
                            ClassConfigManager.lowBatteryTipList.add(net.toInt())
                        }
                    }
                    LogUtils.i(logTag(), "lowBatteryTipList:%s", ClassConfigManager.lowBatteryTipList)
                } catch (e: Exception) {
                    LogUtils.e(logTag(), "low battery Error = %s", ExceptionUtils.getStackTrace(e))
                }
            } else if (it.key == "HttpLimit") {
                // A value that parses to null still replaces the limit, with
                // ClassHttpLimitEntity.DEFAULT.
                var entity = GsonUtils.toBean(it.value, ClassHttpLimitEntity::class.java)
                if (entity == null) {
                    entity = ClassHttpLimitEntity.DEFAULT
                }
                ConstantUtils.classHttpLimit = entity
            }
        }
    }
}
