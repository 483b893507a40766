/*
 * Holds effect-level constants ranging from -1 to 3, and a Trigger record that links a name and
 * pipeline with an integer possibility and before/after time ranges defaulting to -1.
 */
package ai.velmerel.sdk.debug.prod

class Node {
    companion object {
        const val EFFECT_LEVEL_NOTHING = -1
        const val EFFECT_LEVEL_RETURN = 0
        const val EFFECT_LEVEL_ELSE = 1
        const val EFFECT_LEVEL_WARNING = 2
        const val EFFECT_LEVEL_FATAL = 3
    }

    data class Trigger(
        var name: String ="",
        var possibility: Int = 0,
        var timeRangeBefore: Long = -1L,
        var timeRangeAfter: Long = -1L,
        var pipeline: Pipeline? = null
    )

}
