package com.velmerel.utils

import ai.velmerel.sdk.thread.ThreadPool
import ai.velmerel.sdk.utils.logE
import android.content.SharedPreferences
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.net.URLDecoder
import java.net.URLEncoder
import java.nio.charset.Charset
import kotlin.reflect.KProperty
import unnamed.SingletonFactory

/**
 * Property delegate kept in the "neu_shared" preferences under [key]. The runtime type of default
 * picks the storage method; any type other than Long, String, Int, Boolean or Float is stored
 * Java-serialized.
 */
class Preference<T>(val key: String, private val default: T) {
    companion object {
        private val prefsLazy: Lazy<SharedPreferences> =
            lazy { SingletonFactory.neuSharedPrefsFactory() as SharedPreferences }

        val prefs: SharedPreferences get() = prefsLazy.value

        fun saveToPrefs(o: Any?, name: String) = prefs.edit().let {
            when (o) {
                is Long -> it.putLong(name, o)
                is String -> it.putString(name, o)
                is Int -> it.putInt(name, o)
                is Boolean -> it.putBoolean(name, o)
                is Float -> it.putFloat(name, o)
                null -> it.remove(name)
                else -> it.putString(name, serialize(o))
            }
        }.apply()

        /**
         * Stores value under key at once, on the calling thread.
         */
        fun putPreference(value: Any?, key: String) = saveToPrefs(value, key)

        private fun serialize(o: Any?): String {
            val outputStream = ByteArrayOutputStream()
            ObjectOutputStream(outputStream).use { it.writeObject(o) }
            return URLEncoder.encode(outputStream.toString("ISO-8859-1"), "UTF-8")
        }

        private fun deserialize(text: String): Any? {
            val input = ByteArrayInputStream(URLDecoder.decode(text, "UTF-8").toByteArray(Charset.forName("ISO-8859-1")))
            return ObjectInputStream(input).use { it.readObject() }
        }
    }

    /**
     * The last written value, so a read right after a write does not wait for the queued save.
     */
    private var cachedValue: Any? = null

    @Suppress("UNCHECKED_CAST")
    operator fun getValue(thisRef: Any?, property: KProperty<*>): T {
        cachedValue?.let { return it as T }
        val p = prefs
        return when (val d = default) {
            is Long -> p.getLong(key, d) as T
            is String -> (p.getString(key, d) ?: d) as T
            is Int -> p.getInt(key, d) as T
            is Boolean -> p.getBoolean(key, d) as T
            is Float -> p.getFloat(key, d) as T
            else -> {
                val stored = p.getString(key, null) ?: return default
                try {
                    (deserialize(stored) ?: default) as T
                } catch (e: Exception) {
                    // a value that no longer reads back is dropped
                    logE(e)
                    p.edit().remove(key).apply()
                    default
                }
            }
        }
    }

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        cachedValue = value
        ThreadPool.getPoolExecutor().execute {
            saveToPrefs(value, key)
        }
    }
}
