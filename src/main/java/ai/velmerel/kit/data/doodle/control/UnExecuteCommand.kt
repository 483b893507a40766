package ai.velmerel.kit.data.doodle.control

/**
 *
 * 未执行的命令:
 *
 * [isUndo] true:是否是一个撤销操作 false:否则是重做操作
 * [from] 来自id
 * [ts] 操作时间
 */
data class UnExecuteCommand(
        val isUndo: Boolean,
        val from: Long,
        val ts: Long
)
