package unnamed

import app.cylania.videoclass.control.audio.AudioListAdapter

/**
 * Holds the single AudioListAdapter, created on first use of this holder.
 */
object AudioListAdapterHolder {
    @JvmField
    val holder = AudioListAdapter()
}
