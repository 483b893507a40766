/*
 * Keeps VideoItemView objects keyed by uid and hands out only views whose uid is in the active set
 * uIds. Views of dropped uids are parked and later renamed to serve new uids. updateUIds rebuilds
 * the active set. acquire then returns the uid's existing view, recycles the first parked one
 * through reset, or creates one through the factory. release parks a uid while the free list has
 * room and destroys its view otherwise. setVideoItemFactory must run before any call that creates
 * or detaches a view, because the factory field is lateinit.
 */
package app.cylania.videoclass.view.calssVideo.factory

import android.view.ViewGroup
import app.cylania.utils.LogUtils
import app.cylania.utils.NeuApiUtils
import app.cylania.videoclass.view.video.VideoItemView

/**
 * 视频布局对象池
 */
class VideoPool : Pool {
    /**
     * Holds every live view, parked ones included; freeList records only their uids.
     */
    private val viewMap = HashMap<Long, VideoItemView>()
    private val freeList = mutableListOf<Long>() // 存储未使用的uid

    /**
     * Buffer reused by lists, so a list returned earlier changes on the next read.
     */
    private val viewList = mutableListOf<VideoItemView>()

    /**
     * Caps how many uids may be parked, not how many views exist.
     */
    private var maxPoolSize: Int = 3

    private lateinit var mVideoItemFactory: VideoItemFactory

    private val uIds = mutableListOf<Long>()

    fun setVideoItemFactory(videoItemFactory: VideoItemFactory) {
        mVideoItemFactory = videoItemFactory
    }

    fun setMaxPoolSize(maxPoolSize: Int) {
        this.maxPoolSize = maxPoolSize
    }

    /**
     * Parked views stay in viewMap, but this returns null for them because their uid is not in
     * uIds.
     */
    override fun get(uid: Long): VideoItemView? = if (uIds.contains(uid)) viewMap[uid] else null

    /**
     * Follows the order of uIds and skips uids that have no view yet.
     */
    val lists: MutableList<VideoItemView>
        get() {
            viewList.clear()
            uIds.forEach {
                viewMap[it]?.let { it1 ->
                    viewList.add(it1)
                }
            }
            return viewList
        }

    override fun create(uId: Long): VideoItemView {
        val view = mVideoItemFactory.byIdCreateView(uId)
        viewMap[uId] = view
        LogUtils.debugI(TAG, "create uId:%s", uId)
        return view!!
    }

    override fun release(uId: Long) {
        LogUtils.debugI(TAG, "release uId:%s", uId)
        // With the default of 3 and three uids already parked, a fourth release destroys that view
        // and drops it from viewMap.
        if (freeList.size < maxPoolSize) {
            // 添加视图到freeList
            freeList.add(uId)
        } else {
            // 池已满，移除该视图
            viewMap.remove(uId)?.destroyView()
        }
    }

    /**
     * Moves oUId's view to key nUId and renames it; oUId leaves the map and freeList even when it
     * had no view, in which case null is returned.
     */
    override fun reset(oUId: Long, nUId: Long): VideoItemView? {
        LogUtils.debugI(TAG, "reset oUId:%s,nUId:%s", oUId, nUId)
        val view = viewMap[oUId]
        view?.setUId(nUId)
        view?.let { viewMap[nUId] = it }
        viewMap.remove(oUId)
        freeList.remove(oUId)
        return view
    }

    fun updateUId(speakerId: Long) {
        if (speakerId > 0) {
            if (!uIds.contains(speakerId)) {
                uIds.add(speakerId)
            }
        }
    }

    /**
     * Speakers come first, then blackboard, then seats, then the local user, each added once;
     * listed uids leave freeList so their parked views are not recycled.
     */
    fun updateUIds(
        speakerList: List<Long>,
        blackboardList: List<Long>,
        seatList: List<Long>
    ) {
        uIds.clear()
        speakerList.forEach {
            if (!uIds.contains(it)) {
                uIds.add(it)
            }
            freeList.remove(it)
        }
        blackboardList.forEach {
            if (!uIds.contains(it)) {
                uIds.add(it)
            }
            freeList.remove(it)
        }
        seatList.forEach {
            if (!uIds.contains(it)) {
                uIds.add(it)
            }
            freeList.remove(it)
        }
        if (!uIds.contains(NeuApiUtils.instance.getMySelfUId())) {
            uIds.add(NeuApiUtils.instance.getMySelfUId())
        }
        LogUtils.debugI(TAG, "updateUIds uIds:%s,freeList:%s", uIds, freeList)
    }

    /**
     * Example: with uIds [5, 7], freeList [9] and no view for 7, acquire(7) turns view 9 into view
     * 7, while acquire(8) detaches and releases 8 and returns null.
     */
    override fun acquire(newUId: Long): VideoItemView? {
        // uid为-2时不受uIds限制
        if (newUId <= 0 && newUId != -2L) return null
        LogUtils.debugI(TAG, "acquire newUId:%s,size:%s,map:%s", newUId, viewMap.size, viewMap)
        if (!uIds.contains(newUId) && newUId != -2L) {
            val videoItem = viewMap[newUId]
            val vItemViewRoot = videoItem?.parent
            vItemViewRoot?.let { mVideoItemFactory.removeViewItem(videoItem, it as ViewGroup) }
            release(newUId)
            return null
        }

        val userView = viewMap[newUId]
        return if (userView == null) {
            if (freeList.isEmpty()) {
                // 如果池中没有对象，创建一个新的
                create(newUId)
            } else {
                // Only the first free uid is tried. A valid one has its view moved to newUId; a
                // negative one, or one without a view, leads to a fresh view.
                for (freeUid in freeList) {
                    return if (freeUid >= 0) {
                        reset(freeUid, newUId) ?: create(newUId)
                    } else {
                        // 无效的uid，创建新对象
                        create(newUId)
                    }
                }
                userView
            }
        } else {
            LogUtils.debugI(TAG, "acquire getUid:%s", newUId)
            // A returning uid is unparked so its view cannot be handed to another uid.
            freeList.remove(newUId)
            userView
        }
    }

    /**
     * Destroys parked views too, since they are still in viewMap.
     */
    override fun clearAll() {
        viewMap.forEach { (_, value) -> value.destroyView() }
        viewMap.clear()
        viewList.clear()
        uIds.clear()
    }

    companion object {
        const val TAG = "VideoPool"
    }
}
