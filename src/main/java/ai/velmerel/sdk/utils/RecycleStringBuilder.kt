/*
 * Pools StringBuilder wrappers so repeated string building reuses buffers. Callers obtain an
 * instance, append into it, read it with toString, then recycle it, and must not touch it after
 * that. The string helper runs that whole sequence around a lambda. The shared pool holds up to
 * 100 instances, and poolLength tracks how many it currently holds, changed only under the pool's
 * lock.
 */
package ai.velmerel.sdk.utils

import androidx.core.util.Pools

class RecycleStringBuilder {

    companion object {
        private val builderPool = Pools.SynchronizedPool<RecycleStringBuilder>(100)
        var poolLength = 0
            private set

        fun obtain(): RecycleStringBuilder {
            // acquire returns null when the pool is empty; a fresh instance is then built and the
            // counter is left unchanged.
            return (builderPool.acquire()?.also {
                synchronized(builderPool) { poolLength-- }
            }) ?: RecycleStringBuilder()
        }

        inline fun string(func: RecycleStringBuilder.() -> Unit): String {
            val sb = obtain()
            func(sb)
            // The text is copied out before recycle clears the buffer, so the returned string
            // stays valid after the builder goes back to the pool.
            return sb.toString().also {
                sb.recycle()
            }
        }
    }

    val sBuilder = StringBuilder(256)

    val length: Int
        get() = sBuilder.length

    fun append(content: Any?): RecycleStringBuilder {
        when (content) {
            is Int -> sBuilder.append(content)
            is Float -> sBuilder.append(content)
            is Double -> sBuilder.append(content)
            is CharSequence -> sBuilder.append(content)
            is String -> sBuilder.append(content)
            is Boolean -> sBuilder.append(content)
            is Long -> sBuilder.append(content)
            is Char -> sBuilder.append(content)
            is CharArray -> sBuilder.append(content)
            // A null value is written as the word null padded with spaces, not skipped.
            null -> sBuilder.append(" null ")
            else -> {
                sBuilder.append(content)
            }
        }
        return this
    }

    @Suppress("RedundantOverride")
    override fun toString(): String {
        return sBuilder.toString()
    }

    fun recycle() {
        // Clearing resets only the length, so the allocated capacity is kept for the next user.
        sBuilder.setLength(0)

        //超过8kb不回收
        if (sBuilder.capacity() > 1024 * 8) {
            return
        }
        try {
            // release returns false when the pool is full, so the count rises only on success. Any
            // exception from release, such as from releasing an instance twice, is swallowed and
            // the builder is just dropped.
            if (builderPool.release(this)) {
                synchronized(builderPool) { poolLength++ }
            }
        } catch (e: Exception) {
        }
    }

    fun setEmpty() {
        sBuilder.setLength(0)
    }

    fun isEmpty(): Boolean {
        return sBuilder.isEmpty()
    }

    fun substring(start: Int): String? {
        return sBuilder.substring(start)
    }

    fun substring(start: Int, end: Int): String {
        return sBuilder.substring(start, end) ?: ""
    }

    fun indexOf(str: String): Int {
        return sBuilder.indexOf(str)
    }

    fun indexOf(str: String, fromIndex: Int): Int {
        return sBuilder.indexOf(str, fromIndex)

    }

    fun indexOf(str: Char, fromIndex: Int): Int {
        return sBuilder.indexOf(str, fromIndex)
    }

    fun lastIndexOf(str: String, fromIndex: Int): Int {
        return sBuilder.lastIndexOf(str, fromIndex)
    }

    fun lastIndexOf(str: String): Int {
        return sBuilder.lastIndexOf(str)
    }
}
