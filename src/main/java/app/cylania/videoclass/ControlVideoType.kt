/*
 * Models which single video stream is shown, as a sealed pair of objects each holding an integer
 * type and a display name read from string resources.
 */
package app.cylania.videoclass

import app.cylania.R
import app.cylania.base.AppContext

/**
 * show target（单选） video stream
 */
sealed class ControlVideoType(val type: Int) {
    data object ToBlackboard : ControlVideoType(0) {
        /**
         * Resolved through the application context on every read, not cached.
         */
        override val name: String
            get() = AppContext.getAppContext().getString(R.string.operation_text_stage_go)
    }

    data object ToSeat : ControlVideoType(1) {
        override val name: String
            get() = AppContext.getAppContext().getString(R.string.croom_showview)
    }

    /**
     * 控制的视频名称
     */
    abstract val name: String

    companion object {
        @JvmStatic
        fun createControlVideoType(type: Int) = when (type) {
            0 -> ToBlackboard
            1 -> ToSeat
            else -> ToBlackboard
        }
    }
}

val ControlVideoType.isToBlackboard: Boolean
    get() = this == ControlVideoType.ToBlackboard

val ControlVideoType.isToSeat: Boolean
    get() = this == ControlVideoType.ToSeat
