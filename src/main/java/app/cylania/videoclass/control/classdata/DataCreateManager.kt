/*
 * Builds and caches the data objects of a class session: one shared user, group, device and
 * browser transform object each, created lazily on first use, plus one ClassData per group id held
 * in mClassDataMap. Callers usually start with initGroupIdCreate, which fills every shared slot
 * and the group's ClassData. The getters and byGroupIdFind methods then return the cached objects.
 * Each new ClassData fires mOnObjectCreateCallback so listeners can refresh, and unBindAll
 * releases everything so the next call rebuilds it.
 */
package app.cylania.videoclass.control.classdata

import ai.velmerel.sdk.utils.concurrentHashMap
import app.cylania.course.entry.ClassConfigManager
import app.cylania.utils.LogUtils
import app.cylania.videoclass.control.classdata.data.ClassData
import app.cylania.videoclass.control.classdata.data.OnObjectCreateCallback
import app.cylania.videoclass.control.classdata.shareBrowser.BrowserReceiveMessage

open class DataCreateManager {
    private var userData: DataTransformUserData? = null
    private var groupData: DataTransformGroupData? = null
    private var deviceData: DataTransformDeviceData? = null
    private var browserData: DataTransformBrowserData? = null

    var mOnObjectCreateCallback: OnObjectCreateCallback? = null
    /**
     * Keyed by group id and filled only by getOrCreateClassData, so each id has one ClassData
     * until it is removed or unBindAll runs.
     */
    var mClassDataMap = hashMapOf<Long, ClassData>()

    /**
     * The change-manager getters read their managers back through userData, so they stay null
     * until this has run once.
     */
    private fun initUserData() {
        if (userData == null) {
            val classUserDataChangeManager = ClassUserDataChangeManager()
            val messageManager = MessageNotificationManager()
            userData = DataTransformUserData().apply {
                setClassUserDataChangeManager(classUserDataChangeManager)
                setMessageNotification(messageManager)
            }
        }
    }

    fun initGroupIdCreate(groupId: Long) {
        initUserData()
        if (groupData == null) groupData = DataTransformGroupData(GroupDataChangeManager())
        if (deviceData == null) deviceData = DataTransformDeviceData().apply {
            setClassDeviceDataChangeManager(ClassDeviceDataChangeManager())
        }
        // The null check registers the listener with BrowserReceiveMessage only once per
        // browserData; unBindAll removes it before dropping the reference.
        if (browserData == null) {
            browserData = DataTransformBrowserData(BrowserDataChangeManager()).apply {
                BrowserReceiveMessage.addListeners(this)// 添加通信监听
            }
        }
        getOrCreateClassData(groupId)
    }


    // Property forms of the getters below, for Kotlin callers
    @get:JvmName("dataTransformUserDataValue") val dataTransformUserData get() = getDataTransformUserData()
    /**
     * Each JvmName renames the JVM getter, since a plain property getter would compile to the same
     * signature as the matching get function and clash.
     */
    @get:JvmName("groupChangeManagerValue") val groupChangeManager get() = getGroupChangeManager()
    @get:JvmName("deviceChangeManagerValue") val deviceChangeManager get() = getDeviceChangeManager()
    @get:JvmName("userDataChangeManagerValue") val userDataChangeManager get() = getUserDataChangeManager()
    @get:JvmName("messageNotificationManagerValue") val messageNotificationManager get() = getMessageNotificationManager()
    @get:JvmName("dataTransformGroupDataValue") val dataTransformGroupData get() = getDataTransformGroupData()
    @get:JvmName("dataTransformDeviceDataValue") val dataTransformDeviceData get() = getDataTransformDeviceData()
    @get:JvmName("dataTransformBrowserDataValue") val dataTransformBrowserData get() = getDataTransformBrowserData()

    open fun getDataTransformUserData(): DataTransformUserData? {
        initUserData()
        return userData
    }

    open fun getGroupChangeManager(): GroupDataChangeManager? {
        return groupData?.mOnGroupDataIml as GroupDataChangeManager?
    }

    open fun getDeviceChangeManager(): ClassDeviceDataChangeManager? {
        return deviceData?.mOnDeviceDataChangeIml as ClassDeviceDataChangeManager?
    }

    /**
     * Unlike getDataTransformUserData this does not call initUserData, so it returns null until
     * that has run.
     */
    open fun getUserDataChangeManager(): ClassUserDataChangeManager? {
        return userData?.mDataChangeIml as ClassUserDataChangeManager?
    }

    open fun getMessageNotificationManager(): MessageNotificationManager? {
        return userData?.mMessageManager as MessageNotificationManager?
    }


    /**
     * Unlike getGroupChangeManager, this creates groupData when absent, so it never returns null
     * despite its type.
     */
    open fun getDataTransformGroupData(): DataTransformGroupData? {
        if (groupData == null) {
            val groupDataChangeManager = GroupDataChangeManager()
            groupData = DataTransformGroupData(groupDataChangeManager)
        }
        return groupData
    }

    open fun getDataTransformDeviceData(): DataTransformDeviceData? {
        if (deviceData == null) {
            val classDeviceDataChangeManager = ClassDeviceDataChangeManager()
            deviceData = DataTransformDeviceData().apply {
                setClassDeviceDataChangeManager(classDeviceDataChangeManager)
            }
        }
        return deviceData
    }

    open fun getDataTransformBrowserData(): DataTransformBrowserData? {
        if (browserData == null) {
            val mBrowserDataChangeManager = BrowserDataChangeManager()
            browserData = DataTransformBrowserData(mBrowserDataChangeManager).apply {
                BrowserReceiveMessage.addListeners(this)// 添加通信监听
            }
        }
        return browserData
    }

    /**
     * An unknown groupId creates and stores a new ClassData and fires the callback; the
     * byGroupIdFind methods below all go through here.
     */
    open fun byGroupIdFindClassData(groupId: Long): ClassData {
        return getOrCreateClassData(groupId)
    }

    open fun byGroupIdFindDataTransformWindowData(groupId: Long): DataTransformWindowData {
        return byGroupIdFindClassData(groupId).dataTransformWindowData
    }

    open fun byGroupIdFindMoveChangeManager(groupId: Long): VideoMoveChangeManager {
        return byGroupIdFindClassData(groupId).videoMoveChangeManager
    }

    open fun byGroupIdFindWindowChangeManager(groupId: Long): ClassWindowDataChangeManager {
        return byGroupIdFindClassData(groupId).classWindowDataChangeManager
    }

    open fun byGroupIdFindDataTransformMoveData(groupId: Long): DataTransformMoveData {
        return byGroupIdFindClassData(groupId).dataTransformMoveData
    }

    /**
     * Drops only the map entry, with no callback, so a later lookup of the same id creates a fresh
     * ClassData.
     */
    fun byGroupIdRemoveClassData(oldGroupId: Long) {
        mClassDataMap.remove(oldGroupId)
    }

    private fun getOrCreateClassData(groupId: Long): ClassData {
        var data = mClassDataMap[groupId]
        if (data == null) {
            // 由类名得出日志标签，并缓存
            val clazzName = javaClass.name
            // The tag cache is shared; past 20000 names it is emptied whole rather than trimmed.
            if (concurrentHashMap.size > 20000) {
                concurrentHashMap.clear()
            }
            var tag = concurrentHashMap[clazzName]
            if (tag == null) {
                // javaClass gives the runtime class, so a subclass logs its own name. For
                // app.cylania.videoclass.control.classdata.DataCreateManager no dollar follows the
                // last dot, so the tag is DataCreateManager; a.b.Foo$1 gives Foo; a name with no
                // dot and no dollar stays whole.
                val dotIndex = clazzName.lastIndexOf(".")
                val dollarIndex = clazzName.indexOf("\$", if (dotIndex < 0) 0 else dotIndex)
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
            LogUtils.i(
                tag,
                "createClassData new groupId:%s，enterGroupId:%s",
                groupId,
                ClassConfigManager.enterGroupId
            )
            val windowChangeManager = ClassWindowDataChangeManager()
            val windowData = DataTransformWindowData(windowChangeManager, groupId)
            val moveChangeManager = VideoMoveChangeManager()
            val moveData = DataTransformMoveData().also {
                // Unless groupStatus is 2, every group gets the move listener; at status 2 only
                // enterGroupId does, so with enterGroupId 5 the ClassData for group 7 has move
                // data without it.
                if (ClassConfigManager.groupStatus != 2) {
                    it.addSingleListeners(moveChangeManager, groupId)
                } else {
                    if (ClassConfigManager.enterGroupId == groupId) {
                        it.addSingleListeners(moveChangeManager, groupId)
                    }
                }
            }
            data = ClassData(
                windowData,
                windowChangeManager,
                moveData,
                moveChangeManager
            )
            // Stored before the callback runs, so a callback that looks this group up again finds
            // it instead of creating another.
            mClassDataMap[groupId] = data
            mOnObjectCreateCallback?.onNewObject()
        }
        return data
    }

    fun refreshView() {
        mOnObjectCreateCallback?.onNewObject()
    }

    fun setOnObjectCreateCallback(onObjectCreateCallback: OnObjectCreateCallback) {
        this.mOnObjectCreateCallback = onObjectCreateCallback
    }

    /**
     * Each shared object is released through its own teardown before its field is nulled, so the
     * lazy getters build fresh ones afterwards; the callback stays set.
     */
    open fun unBindAll() {
        browserData?.let {
            BrowserReceiveMessage.removeListener(it)
        }
        browserData = null
        groupData?.removeALl()
        groupData = null
        deviceData?.unBinder()
        deviceData = null
        userData?.unBinder()
        userData = null
        mClassDataMap.clear()
    }
}
