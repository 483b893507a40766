/*
 * Wraps a 256-character StringBuilder that is reused through a shared pool of up to 100 instances.
 * Callers obtain a builder, append and read it, then call recycle, which empties it and hands it
 * back to the pool; it must not be used afterwards, since another caller may receive it.
 * poolLength counts builders currently held by the pool, adjusted on each successful release and
 * acquire.
 */
package ai.velmerel.kit.data.doodle.utils.common

import androidx.core.util.Pools

class RecycleStringBuilder {

    private val buffer = StringBuilder(256)
    fun append(str: Any?): RecycleStringBuilder {
        when (str) {
            is Int -> {
                buffer.append(str)
            }

            is Float -> {
                buffer.append(str)
            }

            is Double -> {
                buffer.append(str)
            }

            is CharSequence -> {
                buffer.append(str)
            }

            is String -> {
                buffer.append(str)
            }

            is Boolean -> {
                buffer.append(str)
            }

            is Long -> {
                buffer.append(str)
            }

            is Char -> {
                buffer.append(str)
            }
            is CharArray->{
                buffer.append(str)
            }

            else -> {
                // null is written as " null " with surrounding spaces; other objects go through
                // their toString.
                if (str==null){
                    buffer.append(" null ")
                }else{
                    buffer.append(str)
                }
            }
        }
        return this
    }

    val length: Int
        get() {
            return buffer.length
        }

    fun getSBuilder(): StringBuilder {
        return buffer
    }

    fun indexOf(str: Char, fromIndex: Int): Int {
        return buffer.indexOf(str, fromIndex)
    }

    val isEmpty: Boolean
        get() {
            return buffer.isEmpty()
        }

    fun lastIndexOf(str: String): Int {
        return buffer.lastIndexOf(str)
    }

    fun recycle() {
        buffer.setLength(0)
        // A builder that grew past 8192 characters is dropped instead of pooled, so the pool does
        // not keep large buffers alive.
        if (buffer.capacity() > 8192) return
        try {
            // release returns false when the pool already holds 100 and throws if this instance is
            // already pooled; both cases leave poolLength unchanged.
            if (pool.release(this)) {
                synchronized(pool) { poolLength++ }
            }
        } catch (e: Exception) {
        }

    }

    fun setEmpty() {
        buffer.setLength(0)
    }

    fun substring(start: Int): String? {
        return buffer.substring(start)
    }

    override fun toString(): String {
        return buffer.toString()
    }

    fun indexOf(str: String): Int {
        return buffer.indexOf(str)
    }

    fun lastIndexOf(str: String, fromIndex: Int): Int {
        return buffer.lastIndexOf(str, fromIndex)
    }

    fun substring(start: Int, end: Int): String {
        return buffer.substring(start, end) ?: ""
    }

    fun indexOf(str: String, fromIndex: Int): Int {
        return buffer.indexOf(str, fromIndex)
    }

    companion object {
        var poolLength : Int = 0
            private set

        /**
         * Obtains a builder, runs func on it, copies the text out and recycles it, so no builder
         * escapes the call.
         */
        fun string(func: RecycleStringBuilder.() -> Unit): String{
            val builder = obtain()
            builder.func()
            val output = builder.toString()
            builder.recycle()
            return output
        }

        fun obtain(): RecycleStringBuilder {
            val obj = pool.acquire()
            if (obj!=null){
                synchronized(pool) { poolLength-- }
            }
            return obj ?: RecycleStringBuilder()
        }

        private val pool = Pools.SynchronizedPool<RecycleStringBuilder>(100)
    }
}
