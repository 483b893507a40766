/*
 * Keeps decoded bitmaps in an Android LruCache that measures entries by their allocation byte
 * count. Each bitmap is recycled when its entry leaves the cache. Writes go through set, which
 * rejects oversized bitmaps. When free room falls below 5 MiB, set first trims the least recently
 * used third of the entries, at most once per 100 ms. Lookups, snapshot checks and prefix removal
 * all act on the same cache.
 */
package ai.velmerel.kit.data.doodle.util.cache

import ai.velmerel.sdk.debug.NeuLog
import ai.velmerel.sdk.utils.UtilsBridge

import android.graphics.Bitmap
import android.util.LruCache

import androidx.core.graphics.BitmapCompat

class PlatformLruCache(maxByteCount: Int) {

    val cache: LruCache<String, BitmapAndSize>
    private var lastTrimTime = 0L

    init {
        // A max size of 0 becomes 1, since LruCache rejects a non-positive maximum. Sizes are
        // counted in bytes through sizeOf.
        cache = object : LruCache<String, BitmapAndSize>(maxByteCount.takeIf { it != 0 } ?: 1) {

            // Calculate the size differently.
            override fun sizeOf(key: String, value: BitmapAndSize): Int = value.byteCount

            // Recycle the bitmap of an entry that is no longer cached.
            override fun entryRemoved(
                evicted: Boolean,
                key: String?,
                oldValue: BitmapAndSize?,
                newValue: BitmapAndSize?
            ) {
                super.entryRemoved(evicted, key, oldValue, newValue)
                // This runs on eviction, remove and replacement of a key, so a Bitmap handed out
                // by get may be recycled once its entry leaves the cache. Putting the same Bitmap
                // again under its key keeps it.
                if (oldValue?.bitmap !== newValue?.bitmap) {
                    oldValue?.bitmap?.recycle()
                }
            }
        }
    }

    fun maxSize(): Int = cache.maxSize()

    fun size(): Int = cache.size()

    operator fun set(key: String, bitmap: Bitmap) {
        val byteSize = BitmapCompat.getAllocationByteCount(bitmap)
        // A bitmap larger than the whole cache is not stored. Any older entry under the key is
        // removed, which also recycles its bitmap.
        if (byteSize > maxSize()) {
            NeuLog.wTag(
                this,
                "cannot put the bitmap in cache. cause it's too big %d>%d",
                byteSize,
                maxSize()
            )
            cache.remove(key)
            return
        }
        NeuLog.dTag("DoodleView", "prepare put %s in Memory, bitmapSize:%s  -> %s/%s", key,
            UtilsBridge.byte2FitMemorySize(byteSize.toLong()),
            UtilsBridge.byte2FitMemorySize(size().toLong()),
            UtilsBridge.byte2FitMemorySize(maxSize().toLong()),
        )
        // Trims when under 5 MiB remain and the last trim is over 100 ms old. Snapshot keys run
        // from least to most recently used, so with 9 keys indices 0 to 2 are removed, skipping
        // the key being put.
        if (maxSize() - size() < 5 * 1024 * 1024 && System.currentTimeMillis() - lastTrimTime > 100) {
            synchronized(this) {
                val allKey = ArrayList(cache.snapshot().keys)
                NeuLog.iTag("DoodleView", "clear the image cache. remove %d items",
                    allKey.size / 4)
                for (i in 0..<allKey.size / 3) {
                    if (allKey[i] != key) cache.remove(allKey[i])
                }
                lastTrimTime = System.currentTimeMillis()
            }
        }
        cache.put(key, BitmapAndSize(bitmap, byteSize))
    }

    fun contains(key: String): Boolean {
        val snapshot = cache.snapshot()
        return snapshot.containsKey(key)
    }

    operator fun get(key: String): Bitmap? {
        val bitmapAndSize = cache.get(key)
        return bitmapAndSize?.bitmap
    }

    fun clearKeyUri(uri: String) {
        val snapshot = cache.snapshot()
        val it = snapshot.keys.iterator()
        while (it.hasNext()) {
            val key = it.next()
            // && binds tighter than ||, so a key matches when it equals uri or is uri followed by
            // a newline. For uri "a", the keys "a" and "a\n1" match but "ab" does not.
            if (key.startsWith(uri) && key.length > uri.length && key[uri.length] == '\n' || uri == key) {
                cache.remove(key)
            }
        }
    }

    /**
     * For caching extra size info for bitmap.
     */
    class BitmapAndSize(
        val bitmap: Bitmap,
        val byteCount: Int
    )

    fun clear() {
        cache.evictAll()
    }

    fun hitCount(): Int = cache.hitCount()

    fun missCount(): Int = cache.missCount()

    fun putCount(): Int = cache.putCount()

    fun evictionCount(): Int = cache.evictionCount()

}
