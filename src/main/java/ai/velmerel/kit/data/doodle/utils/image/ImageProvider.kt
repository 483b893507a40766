/*
 * Caches bitmaps in two tiers: an in-memory LRU sized from the app's heap limit and a disk LRU of
 * up to 500 MB in the image cache directory. Loads, saves and compression can run on a background
 * pool. A reference count gates the memory tier and writes: put, putInMemory and loadFromMemory do
 * nothing until addCount has run. When decreaseCount brings the count to zero, memory is emptied,
 * the disk journal is flushed and the pool is shut down. Lookups try memory first, then decode
 * from disk, and one shared instance is built lazily.
 */
package ai.velmerel.kit.data.doodle.utils.image

import ai.velmerel.kit.data.doodle.InternalProvider
import ai.velmerel.kit.data.doodle.utils.DoodleLog
import ai.velmerel.kit.data.doodle.utils.cache.DiskLruCache
import ai.velmerel.kit.data.doodle.utils.cache.PlatformLruCache
import ai.velmerel.kit.data.doodle.utils.common.FileUtils
import ai.velmerel.sdk.utils.UtilsBridge
import ai.velmerel.kit.data.doodle.utils.pipline.DefaultThreadFactory

import android.app.ActivityManager
import android.content.Context
import android.graphics.Bitmap

import androidx.core.content.ContextCompat

import java.io.Closeable
import java.io.File
import java.io.InputStream
import java.io.OutputStream
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class ImageProvider {
    private val cache: PlatformLruCache
    /**
     * Stays null when the directory cannot be created or the cache cannot be opened; every disk
     * path checks for null and then acts as a miss or does nothing.
     */
    var diskCache: DiskLruCache? = null
    /**
     * Built on demand by requireExecutor and dropped by decreaseCount, so it can be replaced
     * several times during the instance's life.
     */
    var executor: ThreadPoolExecutor? = null

    /**
     * Volatile so put and loadFromMemory, which read it without a lock, see the latest value;
     * changes go through the synchronized addCount and decreaseCount.
     */
    @Volatile
    var count: Int = 0
    /**
     * Shared by every pool requireExecutor builds, so its size in execute counts pending work
     * across pool restarts.
     */
    val taskQueue = LinkedBlockingQueue<Runnable>()

    /**
     * Results arrive on the pool thread that ran the task, not on the caller's thread.
     */
    fun interface LoadListener {
        fun onBitmapGet(bitmap: Bitmap?)
    }

    init {
        val context = InternalProvider.context
        val systemService: ActivityManager =
            ContextCompat.getSystemService(context, ActivityManager::class.java)!!
        // The larger heap class is used when the flag bit tested here is set. For example, a
        // memoryClass of 256 on a normal device gives 256*1048576/7 = 38347922 bytes, about 36.6
        // MB.
        val memoryClass: Int = if ((context.applicationInfo.flags and 1048576) != 0) {
            systemService.largeMemoryClass
        } else {
            systemService.memoryClass
        }
        // The memory cache gets a fraction of the app's heap limit, a smaller one on low-RAM devices
        val memorySize: Long = memoryClass.toLong() * 1048576 / (if (systemService.isLowRamDevice) 10 else 7)
        DoodleLog.iTag(
            "ImageProvider",
            "初始内存设置为" + UtilsBridge.byte2FitMemorySize(memorySize.toInt().toLong())
        )
        cache = PlatformLruCache(
            memorySize.toInt()
        )
        initDiskCache(InternalProvider.doodleImageCacheDir)
    }

    /**
     * Tries to create the directory twice, deleting whatever is at the path between attempts; if
     * both fail, diskCache stays null.
     */
    private fun initDiskCache(dir: File?) {
        if (!UtilsBridge.createOrExistsDir(dir)) {
            DoodleLog.wTag(this, "create cache file failed.try again ->%s", dir?.absolutePath)
            FileUtils.delete(dir)
            if (!UtilsBridge.createOrExistsDir(dir)) {
                DoodleLog.wTag(this, "create cache file try again failed.return")
                DoodleLog.wTag("ImageProvider", "cannot use the disk of device. please check !!")
                return
            }
        }
        try {
            // Opens with the app version code as cache version and one value per entry, which is
            // read and written at index 0 below.
            diskCache = DiskLruCache.open(
                dir, this.getAppVersionCode(InternalProvider.context), 1, (500 * 1024 * 1024).toLong()
            )
        } catch (e: Exception) {
            DoodleLog.wTag(this, e)
            DoodleLog.wTag("ImageProvider", "cannot use the disk of device. please check !!")
            return
        }
    }

    @Synchronized
    fun addCount() {
        count++
    }

    fun clear(key: String) {
        cache.clearKeyUri(key)
    }

    fun compressLocalBitmap(bitmap: Bitmap, listener: LoadListener) {
        // Falls back to the original bitmap when compression yields null, so the listener gets a
        // non-null bitmap.
        this.execute { listener.onBitmapGet(ImageUtils.compress(bitmap) ?: bitmap) }
    }

    /**
     * A memory entry counts only while its bitmap is unrecycled; otherwise the disk cache decides,
     * giving false when there is no disk cache. This check ignores count.
     */
    operator fun contains(key: String): Boolean {
        if (cache.contains(key)) {
            val bitmap = cache.get(key)
            if (bitmap != null && !bitmap.isRecycled) {
                return true
            }
        }
        if (diskCache == null || !diskCache!!.contains(key)) {
            return false
        }
        return true
    }

    @Synchronized
    fun decreaseCount() {
        count--
        if (count <= 0) {
            // Clamped so that extra calls also end at 0: a count of 1 goes to 0, and 0 goes to -1
            // and back to 0, both running the cleanup.
            count = 0
            this.clear()
            if (diskCache != null) {
                diskCache!!.flush()
            }
            DoodleLog.iTag(this, "doodle image has cleared !")
            // Shuts down and drops only a pool that exists and is running; the next execute builds
            // a fresh one.
            if (executor == null || !executor!!.isShutdown) {
                if (executor != null) {
                    executor!!.shutdown()
                    executor = null
                }
            }
        }
    }

    fun execute(runnable: Runnable) {
        // Only warns when more than 10 tasks are queued; nothing is refused here.
        if (taskQueue.size > 10) {
            DoodleLog.wTag(
                "DoodleView",
                "doodle-image 当前图片处理线程堆积了过多的任务 - %d",
                taskQueue.size
            )
        }
        requireExecutor().execute(runnable)
    }

    fun getAppVersionCode(context: Context): Int {
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionCode
        } catch (e: Exception) {
            DoodleLog.iTag("AppUtils", "getAppVersion exception:%s", e)
            // When the version cannot be read, 0 becomes the disk cache version.
            0
        }
    }

    /**
     * Empty keys give null. On a memory miss, value 0 of the disk snapshot is decoded; with
     * onlyLoad true, the result is returned but not stored in memory. Exceptions are logged, and
     * the input stream is closed in finally.
     */
    fun load(key: String, onlyLoad: Boolean): Bitmap? {
        if (key.isEmpty()) {
            return null
        }
        var bitmap = cache.get(key)
        if (bitmap == null) {
            var inputStream: InputStream? = null
            try {
                var snapshot: DiskLruCache.Snapshot? = null
                if (diskCache != null) {
                    snapshot = diskCache!!.get(key)
                }
                if (snapshot != null) {
                    inputStream = snapshot.getInputStream(0)
                    bitmap = ImageUtils.getBitmap(inputStream)
                    if (bitmap == null) {
                        DoodleLog.dTag(
                            "DoodleView",
                            "明明diskCache里有,但是取不到%s",
                            key
                        )
                    }
                }
                if (bitmap != null && !onlyLoad) {
                    cache.set(key, bitmap)
                }
            } catch (e: Exception) {
                DoodleLog.wTag(this, e)
            } finally {
                closeQuietly(inputStream)
            }
        }
        return bitmap
    }

    /**
     * Returns the raw stored bytes without decoding. Exceptions and OutOfMemoryError are logged
     * and give null after the stream and snapshot are closed; any other Throwable is rethrown
     * after the same cleanup.
     */
    fun loadArray(key: String): ByteArray? {
        var snapshot: DiskLruCache.Snapshot? = null
        var inputStream: InputStream? = null
        try {
            snapshot = if (diskCache != null) diskCache!!.get(key) else null
            if (snapshot == null) {
                return null
            }
            inputStream = snapshot.getInputStream(0)
            val byteArray = ByteArray(inputStream.available())
            inputStream.read(byteArray)
            closeQuietly(inputStream)
            snapshot.close()
            return byteArray
        } catch (th: Throwable) {
            if (th is OutOfMemoryError || th is Exception) {
                DoodleLog.wTag(this, th)
                closeQuietly(inputStream)
                snapshot?.close()
            } else {
                closeQuietly(inputStream)
                snapshot?.close()
                throw th
            }
        }
        return null
    }

    fun loadAsync(key: String, listener: LoadListener) {
        // Goes through load(key), so a disk hit is also copied into memory.
        this.execute { listener.onBitmapGet(load(key)) }
    }

    fun loadFromMemory(key: String): Bitmap? {
        // With no users this gives null even if entries remain.
        if (count <= 0) {
            return null
        }
        return cache.get(key)
    }

    fun memoryFreeSapce(): Int {
        return cache.maxSize() - cache.size()
    }

    fun put(key: String, bitmap: Bitmap): Bitmap {
        // With no active users, nothing is cached and the bitmap is returned unchanged.
        if (count <= 0) {
            return bitmap
        }
        cache.set(key, bitmap)
        // The disk write runs on the calling thread; putAsync moves the work to the pool.
        this.saveDiskCache(key, bitmap)
        DoodleLog.dTag(this, "save Image to cache! key:" + key + " ->" + bitmap)
        return bitmap
    }

    fun putAsync(key: String, bitmap: Bitmap, listener: LoadListener) {
        this.execute {
            put(key, bitmap)
            listener.onBitmapGet(bitmap)
        }
    }

    fun putInMemory(key: String, bitmap: Bitmap): Bitmap {
        if (count <= 0) {
            return bitmap
        }
        cache.set(key, bitmap)
        return bitmap
    }

    fun removeFromDisk(key: String) {
        if (diskCache != null && diskCache!!.contains(key)) {
            diskCache!!.remove(key)
        }
    }

    /**
     * Reuses the current pool unless it is absent or shut down. With zero core threads and an
     * unbounded queue, ThreadPoolExecutor adds threads only when the queue is full, so tasks run
     * in order on one worker that exits after 8 idle seconds.
     */
    fun requireExecutor(): ThreadPoolExecutor {
        if (executor != null && !executor!!.isShutdown) {
            return executor!!
        }
        val threadPoolExecutor = ThreadPoolExecutor(
            0,
            Runtime.getRuntime().availableProcessors(),
            8L,
            TimeUnit.SECONDS,
            taskQueue,
            DefaultThreadFactory("doodle-image"),
            ThreadPoolExecutor.DiscardPolicy()
        )
        executor = threadPoolExecutor
        return threadPoolExecutor
    }

    /**
     * Nothing is written when there is no disk cache or edit returns null. Bitmaps with alpha are
     * stored as PNG, others as JPEG at quality 100. On an exception the edit is aborted so no
     * partial entry is committed.
     */
    fun saveDiskCache(key: String, bitmap: Bitmap) {
        var editor: DiskLruCache.Editor? = null
        var outputStream: OutputStream? = null
        try {
            editor = if (diskCache != null) diskCache!!.edit(key) else null
            if (editor != null) {
                outputStream = editor.newOutputStream(0)
                bitmap.compress(
                    if (bitmap.hasAlpha()) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG,
                    100,
                    outputStream
                )
                editor.commit()
            }
        } catch (e: Exception) {
            DoodleLog.wTag(this, e)
            try {
                editor?.abort()
            } catch (ignored: Exception) {
            }
        } finally {
            closeQuietly(outputStream)
        }
    }

    /**
     * Close errors are logged instead of rethrown, so cleanup in finally blocks cannot replace a
     * result or an earlier exception.
     */
    private fun closeQuietly(closeable: Closeable?) {
        if (closeable != null) {
            try {
                closeable.close()
            } catch (e: Exception) {
                DoodleLog.wTag(this, e)
            }
        }
    }

    /**
     * Empties only the memory tier; disk entries remain.
     */
    fun clear() {
        cache.clear()
    }

    fun putAsync(key: String, data: ByteArray, listener: LoadListener) {
        DoodleLog.dTag(
            this,
            "开始存储图片size:%s key:%s",
            UtilsBridge.byte2FitMemorySize(data.size.toLong()),
            key
        )
        this.execute { listener.onBitmapGet(put(key, data)) }
    }

    /**
     * Removes each key from memory only; an empty list does nothing.
     */
    fun clear(keys: List<String>) {
        val iterator = keys.iterator()
        while (iterator.hasNext()) {
            cache.clearKeyUri(iterator.next())
        }
    }

    /**
     * Reads the rotation stored in the data and, when it is nonzero, caches a rotated copy
     * instead, so both tiers hold the turned image.
     */
    fun put(key: String, data: ByteArray): Bitmap {
        val bitmap = ImageUtils.bytes2Bitmap(data)
        val rotateDegree = ImageUtils.getRotateDegree(data)
        if (rotateDegree != 0) {
            return this.put(key, ImageUtils.rotate(bitmap, rotateDegree, true)!!)
        }
        return this.put(key, bitmap!!)
    }

    fun load(key: String): Bitmap? {
        return load(key, false)
    }

    companion object {
        /**
         * Kotlin's lazy is synchronized by default, so concurrent first accesses build a single
         * instance.
         */
        private val instanceLazy: Lazy<ImageProvider> = lazy { ImageProvider() }

        @JvmStatic
        val instance: ImageProvider
            get() = instanceLazy.value
    }
}
