/*
 * A single Function1 behaves as one of thirty small functions, selected by kind, and the companion
 * holds one shared instance per kind. Kinds 0 to 16 and 28 ignore the argument and return Unit.
 * The other kinds cast, unwrap or test their argument. Of all the kinds, only kind 20 has side
 * effects, which come from a screen-capture permission result.
 */
package unnamed

import ai.velmerel.kit.live.NeuLive
import ai.velmerel.kit.live.codec.video.ScreenRecorder
import kotlin.collections.IndexedValue

class NeuLambda(private val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> return Unit
            1 -> return Unit
            2 -> return Unit
            3 -> return Unit
            4 -> return Unit
            5 -> return Unit
            6 -> return Unit
            7 -> return Unit
            8 -> return Unit
            9 -> return Unit
            10 -> return Unit
            11 -> return Unit
            12 -> return Unit
            13 -> return Unit
            14 -> return Unit
            15 -> return Unit
            16 -> return Unit
            17 -> {
                // The cast throws when p1 is null or not a Throwable. Otherwise the value is
                // dropped and null is returned.
                val throwable: Throwable? = p1 as Throwable
                return null
            }
            18 -> return p1
            19 -> {
                val throwable: Throwable? = p1 as Throwable
                // Applies the same cast check as kind 17, but a Throwable argument always yields
                // true.
                return true
            }
            20 -> {
                val intValue: Int = p1 as Int
                // REQUEST_SUCCESS means the screen capture permission was granted
                if (intValue == ScreenRecorder.REQUEST_SUCCESS) {
                    // Sets videoPrepared before calling startRtmp(false). Any other result code
                    // reports error 103 instead.
                    NeuLive.videoPrepared = true
                    NeuLive.startRtmp(false)
                } else {
                    NeuLive.reportError(103, "get screen capture permission failed")
                }
                return Unit
            }
            21 -> return true
            22 -> {
                // Kinds 22 and 23 return the iterator of a Sequence or an Iterable. The unchecked
                // cast checks only the outer type, not the element type.
                val sequence: Sequence<Any?> = p1 as Sequence<Any?>
                return sequence.iterator()
            }
            23 -> {
                val iterable: Iterable<Any?> = p1 as Iterable<Any?>
                return iterable.iterator()
            }
            24 -> return p1
            25 -> return p1
            26 -> {
                val indexedValue: IndexedValue<Any?> = p1 as IndexedValue<Any?>
                // component2 is the value, so IndexedValue(3, "a") yields "a" and drops the index.
                return indexedValue.component2()
            }
            // Returns true only for a null argument.
            27 -> return p1 == null
            28 -> return Unit
            else -> {
                // Kind 29 and any kind not listed cast to String, which throws for null or for a
                // non-String.
                return p1 as String
            }
        }
    }

    /**
     * There is one instance for each kind from 0 to 29. NeuLambda holds only kind, so callers can
     * share these instances.
     */
    companion object {
        val KIND_0 = NeuLambda(0)
        val KIND_1 = NeuLambda(1)
        val KIND_2 = NeuLambda(2)
        val KIND_3 = NeuLambda(3)
        val KIND_4 = NeuLambda(4)
        val KIND_5 = NeuLambda(5)
        val KIND_6 = NeuLambda(6)
        val KIND_7 = NeuLambda(7)
        val KIND_8 = NeuLambda(8)
        val KIND_9 = NeuLambda(9)
        val KIND_10 = NeuLambda(10)
        val KIND_11 = NeuLambda(11)
        val KIND_12 = NeuLambda(12)
        val KIND_13 = NeuLambda(13)
        val KIND_14 = NeuLambda(14)
        val KIND_15 = NeuLambda(15)
        val KIND_16 = NeuLambda(16)
        val KIND_17 = NeuLambda(17)
        val KIND_18 = NeuLambda(18)
        val KIND_19 = NeuLambda(19)
        val KIND_20 = NeuLambda(20)
        val KIND_21 = NeuLambda(21)
        val KIND_22 = NeuLambda(22)
        val KIND_23 = NeuLambda(23)
        val KIND_24 = NeuLambda(24)
        val KIND_25 = NeuLambda(25)
        val KIND_26 = NeuLambda(26)
        val KIND_27 = NeuLambda(27)
        val KIND_28 = NeuLambda(28)
        val KIND_29 = NeuLambda(29)
    }
}
