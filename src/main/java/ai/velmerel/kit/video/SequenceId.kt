/*
 * Counter whose plus pre-increments id and returns the new value; the Short wraps after 32767.
 */
package ai.velmerel.kit.video

class SequenceId {

    var id: Short = 0

    fun plus(): Short = ++id

    fun reset() {
        id = 0
    }
}
