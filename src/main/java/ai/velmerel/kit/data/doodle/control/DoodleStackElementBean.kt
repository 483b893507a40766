package ai.velmerel.kit.data.doodle.control

/**
 * 单个元素的缓存数据
 *
 */
internal data class DoodleStackElementBean(
        val eid: Int,
        val uid: Long,
        var timeStamp: Long
)
