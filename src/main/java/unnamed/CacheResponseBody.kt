/*
 * Serves a cached HTTP response body. The media type and length are parsed on each call from
 * header strings stored with the entry. The body stream is opened once at construction and wrapped
 * in one buffered source, which every source() call returns.
 */
package unnamed

import okhttp3.`Cache$CacheResponseBody$1`
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.ResponseBody
import okhttp3.internal.cache.DiskLruCache
import okhttp3.internal.toLongOrDefault

import okio.BufferedSource
import okio.buffer

class CacheResponseBody
constructor(
    val snapshot: DiskLruCache.Snapshot,
    val contentTypeValue: String?,
    val contentLengthValue: String?,
) : ResponseBody() {
    val bodySource: BufferedSource

    // A missing or unparseable length gives -1, which means the length is unknown.
    override fun contentLength(): Long = contentLengthValue?.toLongOrDefault(-1L)
        ?: -1L

    override fun contentType(): MediaType? = contentTypeValue?.toMediaTypeOrNull()

    override fun source(): BufferedSource = bodySource

    init {
        // Index 1 of the cache entry holds the response body
        val source = snapshot.getSource(1)
        bodySource = `Cache$CacheResponseBody$1`(this, source, source).buffer()
    }
}
