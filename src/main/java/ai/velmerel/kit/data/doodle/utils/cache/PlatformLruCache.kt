/*
 * Keeps bitmaps in memory under string keys, charging each entry its allocation byte count so the
 * LruCache limit acts as a byte budget. Every removal, whether eviction, remove or replacement by
 * put, passes through entryRemoved, which recycles the old bitmap unless the same instance is
 * being stored again. set rejects oversized bitmaps and, when little room is left, drops the least
 * recently used third of entries before putting.
 */
package ai.velmerel.kit.data.doodle.utils.cache

import ai.velmerel.kit.data.doodle.utils.DoodleLog
import ai.velmerel.sdk.utils.UtilsBridge
import android.graphics.Bitmap
import android.util.LruCache
import androidx.core.graphics.BitmapCompat

/**
 * Bitmap memory cache bounded by total allocation bytes rather than by entry count. A bitmap is
 * recycled whenever its entry is evicted, removed or replaced by a different bitmap.
 */
class PlatformLruCache(maxByteCount: Int) {
    class BitmapAndSize(val bitmap: Bitmap, val byteCount: Int)
    
    private var lastClearTime: Long = 0
    /**
     * LruCache rejects a max size of zero or less, so 0 becomes 1.
     */
    val cache: LruCache<String, BitmapAndSize> = object : LruCache<String, BitmapAndSize>(
            if(maxByteCount == 0) 1 else maxByteCount
    ) {
        override fun entryRemoved(
                evicted: Boolean,
                key: String?,
                oldValue: BitmapAndSize?,
                newValue: BitmapAndSize?
        ) {
            super.entryRemoved(evicted, key, oldValue, newValue)
            // Identity comparison keeps a bitmap alive when put stores the same instance under its
            // key again; eviction or remove passes a null newValue, so the old bitmap is recycled.
            if (oldValue != null && oldValue.bitmap !== newValue?.bitmap) oldValue.bitmap.recycle()
        }
        
        override fun sizeOf(key: String, value: BitmapAndSize): Int {
            return value.byteCount
        }
    }
    
    fun clear(){
        cache.evictAll()
    }

    fun clearKeyUri(uri:String){
        // Removes uri itself and keys made of uri, a newline and more text: for uri "a" it removes
        // "a" and "a\nb" but keeps "ab". The loop runs over a snapshot copy, so removing entries
        // does not disturb it.
        cache.snapshot().keys.forEach {cacheKey->
            if(cacheKey.startsWith(uri) && cacheKey.length > uri.length && cacheKey[uri.length] == '\n'  || uri ==  cacheKey ) {
                cache.remove(cacheKey)
            }
        }
    }

    operator fun contains(key: String): Boolean {
        // Reads a snapshot rather than calling get, so hit and miss counts and recency order stay
        // unchanged.
        return cache.snapshot().containsKey(key)
    }
    
    /**
     * Returns the number of times {@link #get} returned a value.
     */
    fun hitCount(): Int {
        return cache.hitCount()
    }
    
    /**
     * Returns the number of times {@link #get} returned null.
     */
    fun missCount(): Int {
        return cache.missCount()
    }
    
    /**
     * Returns the number of times {@link #put} was called.
     */
    fun putCount(): Int {
        return cache.putCount()
    }
    
    /**
     * Returns the number of values that have been evicted.
     */
    fun evictionCount(): Int {
        return cache.evictionCount()
    }
    
    operator fun get(key: String): Bitmap? {
        return cache.get(key)?.bitmap
    }
    
    fun maxSize(): Int {
        return cache.maxSize()
    }
    
    operator fun set(key: String, bitmap: Bitmap) {
        val byteCount = BitmapCompat.getAllocationByteCount(bitmap)
        if (byteCount > maxSize()) {
            DoodleLog.wTag(this, "cannot put the bitmap in cache. cause it's too big %d>%d", byteCount, maxSize())
            // An oversized bitmap is not cached, and the older entry under the key is removed so
            // get returns null rather than an earlier image.
            cache.remove(key)
            return
        }
        DoodleLog.dTag(
                "DoodleView",
                "prepare put %s in Memory, " +
                        "bitmapSize:%s  -> %s/%s", key,
                UtilsBridge.byte2FitMemorySize(byteCount.toLong()),
                UtilsBridge.byte2FitMemorySize(size().toLong()),
                UtilsBridge.byte2FitMemorySize(maxSize().toLong())
        )
        
        // With under 5 MiB of budget free, and at most once per 100 ms, the least recently used
        // third of keys is removed up front, since snapshot order runs from least to most recently
        // used; with 9 keys the first 3 go, except the key being set.
        if (maxSize() - size() < 5 * 1024 * 1024 /*5M*/) {
            if((System.currentTimeMillis() - lastClearTime)> 100){
                synchronized(this) {
                    val keys = cache.snapshot().keys.toList()
                    val clearCount = keys.size / 3
                    DoodleLog.iTag("DoodleView", "clear the image cache. remove %d items", keys.size / 4)
                    for (index in 0 until clearCount) {
                        if (keys[index] != key) cache.remove(keys[index])
                    }
                    lastClearTime = System.currentTimeMillis()
                }
            }
        }
        
        cache.put(key, BitmapAndSize(bitmap, byteCount))
    }
    
    fun size(): Int {
        return cache.size()
    }
}
