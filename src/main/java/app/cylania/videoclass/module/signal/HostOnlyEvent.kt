/*
 * Holds a trigger value and an integer hostOnly flag, kept by @Keep, with a readable toString.
 */
package app.cylania.videoclass.module.signal

import androidx.annotation.Keep

@Keep
class HostOnlyEvent(var trigger: Long, var hostOnly: Int) {

    override fun toString(): String {
        return "HostOnlyEvent{" +
                "trigger=" + trigger +
                ", hostOnly=" + hostOnly +
                '}'
    }
}
