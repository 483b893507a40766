/*
 * Serves doodle images through a two-level cache, with a PlatformLruCache in memory and a
 * DiskLruCache on disk, held by one lazily created singleton. Reads check memory first and fall
 * back to decoding the disk entry, optionally copying the result into memory. Writes store the
 * bitmap in memory and compress it into the disk entry. A count raised by addCount and lowered by
 * decreaseCount gates the memory side: while it is zero, put and putInMemory store nothing and
 * loadFromMemory returns null. When the count drops to zero, memory is emptied and the worker pool
 * shut down; async variants submit tasks to a lazily rebuilt ThreadPoolExecutor.
 */
package ai.velmerel.kit.data.doodle.util.image

import ai.velmerel.kit.data.doodle.util.Util
import ai.velmerel.kit.data.doodle.util.cache.PlatformLruCache
import ai.velmerel.kit.data.doodle.utils.cache.DiskLruCache
import ai.velmerel.kit.data.doodle.utils.image.ImageUtils
import ai.velmerel.sdk.debug.NeuLog
import ai.velmerel.sdk.file.PathManager
import ai.velmerel.sdk.pipline.DefaultThreadFactory
import ai.velmerel.sdk.utils.AppUtils
import ai.velmerel.sdk.utils.FileUtils
import ai.velmerel.sdk.utils.Utilities
import ai.velmerel.sdk.utils.UtilsBridge

import android.graphics.Bitmap
import android.graphics.BitmapFactory

import com.velmerel.base.App

import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

import kotlin.jvm.JvmStatic

import unnamed.CompressLocalBitmapTask
import unnamed.LoadAsyncTask
import unnamed.PutBitmapAsyncTask
import unnamed.PutBytesAsyncTask

class ImageProvider private constructor() {
    /**
     * Handed to every executor that requireExecutor builds, so the same queue is reused after a
     * shutdown.
     */
    private val taskQueue = LinkedBlockingQueue<Runnable>()

    private val memoryCache: PlatformLruCache
    private var diskCache: DiskLruCache? = null
    private var executor: ThreadPoolExecutor? = null
    @Volatile
    private var runningCount = 0

    companion object {
        @JvmStatic
        val instance: ImageProvider
            get() = instanceLazy.value

        private val instanceLazy = lazy { ImageProvider() }
    }
    init {
        val maxMemory = Util.calculateMemoryCacheSize(App.getAppContext())
        NeuLog.iTag(
            "ImageProvider",
            "初始内存设置为" + UtilsBridge.byte2FitMemorySize(maxMemory.toLong())
        )
        memoryCache = PlatformLruCache(maxMemory)
        // Tries the external files directory first, then the cache directory. If both fail,
        // diskCache stays null and each disk step is skipped through the null-safe calls.
        var diskCacheAvalible = openDiskCache(PathManager.getExternalFilesDir("doodle_image"))
        if (!diskCacheAvalible) {
            diskCacheAvalible = openDiskCache(PathManager.getCacheDir("doodle_image"))
        }

        if (!diskCacheAvalible) {
            NeuLog.wTag("ImageProvider", "cannot use the disk of device. please check !!")
        }

    }

    private fun openDiskCache(file: File?): Boolean {
        // If the directory cannot be created, whatever sits at the path is deleted and creation is
        // tried once more.
        if (!Utilities.createOrExistsDir(file)) {
            NeuLog.wTag(
                this, "create cache file failed.try again ->%s",
                file?.absolutePath
            )
            FileUtils.delete(file)
            if (!Utilities.createOrExistsDir(file)) {
                NeuLog.wTag(this, "create cache file try again failed.return")
                return false
            }
        }
        return try {
            // Opens with one value per entry, a 500 MiB limit and the app version code. Any
            // exception leaves diskCache unchanged and reports false.
            diskCache =
                DiskLruCache.open(file, AppUtils.getAppVersionCode(App.getAppContext()), 1, 500L * 1024 * 1024);
            true
        } catch (e: Exception) {
            NeuLog.wTag(this, e)
            false
        }
    }

    public interface LoadListener {
        public fun onBitmapGet(bitmap: Bitmap?)
    }

    public fun contains(key: String): Boolean {

        val contains = memoryCache.contains(key)
        val bm = if (contains) memoryCache[key] else null
        // A memory hit counts only if its bitmap has not been recycled, for example by an eviction
        // after it was handed out. Otherwise the disk entry decides.
        if (contains && bm != null && !bm.isRecycled) {
            return true
        } else {
            return diskCache?.contains(key) ?: false
        }
    }

    public fun clear() {
        memoryCache.clear()
    }

    public fun clear(keys: List<String>) {
        for (keyUri in keys) {
            memoryCache.clearKeyUri(keyUri)
        }
    }

    public fun clear(key: String) {
        memoryCache.clearKeyUri(key)
    }

    @Synchronized
    public fun addCount() {
        runningCount++
    }

    @Synchronized
    public fun decreaseCount() {

        this.runningCount--
        if (runningCount <= 0) {
            runningCount = 0
            clear()
            NeuLog.iTag(this, "doodle image has cleared !")
            if (executor?.isShutdown != true) {
                executor?.shutdown()
                executor = null
            }
        }

    }

    fun load(key: String): Bitmap? = load(key, false)

    /**
     * A memory hit is returned as is. Otherwise the disk entry is decoded, and onlyLoad true keeps
     * that result out of the memory cache so it takes no room there.
     */
    public fun load(key: String, onlyLoad: Boolean): Bitmap? {
        if (key.isEmpty()) {
            return null
        }
        var bitmap = memoryCache[key]
        if (bitmap == null) {
            val options = BitmapFactory.Options()
            options.inPreferredConfig = Bitmap.Config.RGB_565
            options.inInputShareable = true
            options.inPurgeable = true
            var snapshot: DiskLruCache.Snapshot? = null
            try {
                snapshot = diskCache?.get(key)
                if (snapshot != null) {
                    bitmap = ImageUtils.getBitmap(snapshot.getInputStream(0))
                    if (bitmap == null) {
                        NeuLog.dTag("DoodleView", "明明diskCache里有,但是取不到%s", key)
                    }
                }
                if (bitmap != null && !onlyLoad) {
                    memoryCache[key] = bitmap;
                }
            } catch (e: Exception) {
                NeuLog.wTag(this, e)
            } finally {
                // The snapshot is closed on every path, including a failed decode.
                snapshot?.close()
            }
        }
        return bitmap;
    }

    public fun loadArray(key: String): ByteArray? {
        var snapshot: DiskLruCache.Snapshot? = null;
        var size: InputStream? = null
        try {
            snapshot = diskCache?.get(key);
            if (snapshot == null) {
                return null
            }
            // Reads disk entry stream 0 into a byte array. Running out of memory returns null
            // without logging, and both the stream and the snapshot are closed in finally.
            size = snapshot.getInputStream(0)
            val buffer = ByteArray(size.available())
            size.read(buffer)
            return buffer
        } catch (e: OutOfMemoryError) {
            return null
        } catch(e: Exception) {
            NeuLog.wTag(this, e)
            return null
        } finally {
            try {
                size?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            snapshot?.close()
        }
    }

    public fun put(key: String, data: ByteArray): Bitmap {
        var bitmap = ImageUtils.bytes2Bitmap(data)
        val rotateDegree = ImageUtils.getRotateDegree(data)
        // Rotates the decoded bitmap by the degree ImageUtils.getRotateDegree reports for the
        // bytes, when that degree is non-zero, before storing it.
        if (rotateDegree != 0) {
            bitmap = ImageUtils.rotate(bitmap, rotateDegree, true)
        }
        return put(key, bitmap)
    }


    public fun putAsync(key: String, data: ByteArray, listener: LoadListener) {
        NeuLog.dTag(this, "开始存储图片size:%s key:%s", UtilsBridge.byte2FitMemorySize(data.size.toLong()), key)
        execute(PutBytesAsyncTask(listener, this, key, data))
    }

    public fun loadFromMemory(key: String): Bitmap? {
        // Returns null while no user holds the count, even if the cache still has the key.
        if (runningCount <= 0) {
            return null
        }
        return memoryCache[key]
    }


    /**
     * Free bytes in the memory cache: a 64 MiB maximum with 60 MiB used gives 4 MiB.
     */
    public fun memoryFreeSapce(): Int = memoryCache.maxSize() - memoryCache.size()


    public fun putAsync(key: String, bitmap: Bitmap, listener: LoadListener) {
        execute(PutBitmapAsyncTask(this, key, bitmap, listener))
    }

    public fun compressLocalBitmap(bitmap: Bitmap, listener: LoadListener) {
        execute(CompressLocalBitmapTask(bitmap, listener))
    }


    fun loadAsync(key: String, listener: LoadListener) {

        execute(LoadAsyncTask(listener, this, key))
    }

    /**
     * 在内存中缓存一份
     */
    public fun putInMemory(key: String, bitmap: Bitmap): Bitmap {
        // With no active user the bitmap is returned without being cached.
        if (runningCount <= 0) {
            return bitmap
        }
        memoryCache[key] = bitmap

        return bitmap
    }

    public fun put(key: String, bitmap: Bitmap): Bitmap {
        // With no active user nothing is written to memory or disk, and the bitmap is returned
        // unchanged.
        if (runningCount <= 0) {
            return bitmap
        }
        memoryCache[key] = bitmap
        var editor: DiskLruCache.Editor? = null
        var anOutput: OutputStream? = null
        try {
            editor = diskCache?.edit(key)
            if (editor != null) {
                anOutput = editor.newOutputStream(0)
                // Bitmaps with alpha are written as PNG so transparency survives, others as JPEG
                // at quality 100. The stream is closed before the edit is committed.
                bitmap.compress(
                    if (bitmap.hasAlpha()) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG,
                    100,
                    anOutput
                )
                anOutput.close()
                editor.commit()
            }
        } catch (e: Exception) {
            NeuLog.wTag(this, e)
            // On failure the stream is closed and the edit aborted so no partial entry is
            // committed. Errors from that cleanup are ignored.
            try {
                anOutput?.close()
            } catch (ignored: IOException) {
            }
            try {
                editor?.abort()
            } catch (ignored: Exception) {
            }
        }
        NeuLog.dTag(this, "save Image to cache! key:$key ->$bitmap")
        return bitmap
    }

    @Throws(IOException::class)
    public fun removeFromDisk(key: String) {
        if (diskCache?.contains(key) == true) {
            diskCache?.remove(key)
        }
    }

    fun execute(task: Runnable) {
        // Only warns about a backlog of more than 10 queued tasks. The task is still submitted.
        if (taskQueue.size > 10) {
            NeuLog.wTag(
                "DoodleView",
                "doodle-image 当前图片处理线程堆积了过多的任务 - %d",
                taskQueue.size
            )
        }
        requireExecutor().execute(task)
    }

    @Synchronized
    fun requireExecutor(): ThreadPoolExecutor {

        if (executor == null || executor!!.isShutdown) {
            // With core size 0 and an unbounded queue, ThreadPoolExecutor adds threads past the
            // core only when the queue refuses a task. Work therefore runs on one worker that
            // starts when the pool is empty and ends after 8 s idle. DiscardPolicy silently drops
            // tasks rejected after shutdown.
            executor = ThreadPoolExecutor(
                0, Runtime.getRuntime().availableProcessors(), 8L, TimeUnit.SECONDS,
                taskQueue,
                DefaultThreadFactory("doodle-image"),
                ThreadPoolExecutor.DiscardPolicy()
            )
        }
        return executor!!

    }

}
