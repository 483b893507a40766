/*
 * Reads user, session, context and cache information from DoodleManager's optional
 * infoProviderCallback. It falls back to empty or zero values when no callback is set, except for
 * context, which must have been initialised.
 */
package ai.velmerel.kit.data.doodle

import android.content.Context

import java.io.File

@Suppress("MemberVisibilityCanBePrivate")
object InternalProvider {

    @JvmStatic
    fun getInCallUids(): Collection<Long> {
        val inCallUids =
            DoodleManager.instance().infoProviderCallback?.getInCallUids() ?: emptyList()
        return inCallUids
    }

    @JvmStatic
    fun getSelfUid(): Long {
        // When no callback is registered, 0L is returned, so callers cannot tell that case apart
        // from a real uid of zero.
        return DoodleManager.instance().infoProviderCallback?.getSelfUid() ?: 0L
    }

    @JvmStatic
    fun getSessionID(): Long {
        return DoodleManager.instance().infoProviderCallback?.getSessionID() ?: 0L
    }

    /**
     * Throws instead of returning null, so any doodle code reading context fails fast before
     * initialisation.
     */
    val context: Context
        get() = DoodleManager.instance().context
            ?: throw RuntimeException("must init context before use doodle")

    /**
     * Without a callback-supplied directory, images go to a doodle-image folder inside the app
     * cache directory.
     */
    val doodleImageCacheDir: File
        get() = DoodleManager.instance().infoProviderCallback?.getImageCacheDir()
            ?: File(context.cacheDir, "doodle-image")

    /**
     * When no callback is registered, the log call is silently dropped.
     */
    fun log(priority: Int, tag: Any, vararg args: Any) {
        DoodleManager.instance().infoProviderCallback?.log(priority, tag, *args)
    }
}
