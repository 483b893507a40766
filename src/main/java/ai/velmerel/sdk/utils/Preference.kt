/*
 * Stores one named value in a shared SharedPreferences instance and exposes it as a Kotlin
 * property delegate. The runtime type of default chooses the storage: Long, String, Int, Boolean
 * and Float use native entries, and anything else is Java-serialized into a string and decoded
 * again on read. setValue caches the value on the instance and persists it on ThreadPool.
 */
package ai.velmerel.sdk.utils

import ai.velmerel.sdk.thread.ThreadPool
import android.content.SharedPreferences
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.net.URLDecoder
import java.net.URLEncoder
import java.nio.charset.Charset
import kotlin.reflect.KProperty
import unnamed.LazyFactory
import unnamed.SingletonFactory

class Preference<T>(val name: String, private val default: T) {
    companion object {
        private val prefsLazy: Lazy<SharedPreferences> = LazyFactory.lazy(SingletonFactory.neuLibSharedPrefsFactory)

        val prefs get() = prefsLazy.value

        val all: Map<String, *>
            get() = prefs.all

        fun clearPreference() {
            prefs.edit().apply {
                clear()
                apply()
            }
        }

        fun clearPreference(key: String) {
            prefs.edit().apply {
                remove(key)
                apply()
            }
        }

        operator fun contains(key: String) = prefs.contains(key)

        /**
         * Null removes the key, so a later read returns default; any other type, Double included,
         * is serialized and must be Serializable.
         */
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

        private fun serialize(o: Any?): String {
            val outputStream = ByteArrayOutputStream()
            val objectOutputStream = ObjectOutputStream(outputStream)
            objectOutputStream.writeObject(o)
            // Reading bytes as ISO-8859-1 maps each byte to one char, and URL-encoding turns that
            // text into ASCII; getValue reverses both steps, e.g. byte 0xE9 becomes "é", then
            // "%C3%A9", then "é" and 0xE9 again.
            val encodeToString = URLEncoder.encode(outputStream.toString("ISO-8859-1"), "UTF-8")
            objectOutputStream.close()
            outputStream.close()
            return encodeToString
        }
    }

    /**
     * Set only by setValue and never cleared by clearPreference, so after a non-null assignment
     * this instance keeps returning that value; a null assignment sends reads back to prefs.
     */
    private var cachedValue: Any? = null

    @Suppress("UNCHECKED_CAST")
    operator fun getValue(thisRef: Any?, property: KProperty<*>): T {
        // Without a cached value, every read goes to prefs, and its result is not cached.
        cachedValue?.let {
            return it as T
        }
        val p = prefs
        return with(default) {
            // 根据基本数据类型类型获取不同的偏好值
            val value = when (this) {
                is Long -> p.getLong(name, this)
                is String -> p.getString(name, this) ?: this
                is Int -> p.getInt(name, this)
                is Boolean -> p.getBoolean(name, this)
                is Float -> p.getFloat(name, this)
                else -> {
                    // 序列化容错
                    val value = p.getString(name, serialize(this))!!.let {
                        // A missing key falls back to default's own serialized form, so the read
                        // still decodes and yields a fresh copy of default.
                        try {
                            val byteArrayInputStream = ByteArrayInputStream(URLDecoder.decode(it, "UTF-8").toByteArray(Charset.forName("ISO-8859-1")))
                            val objectInputStream = ObjectInputStream(byteArrayInputStream)
                            val value = objectInputStream.readObject()
                            objectInputStream.close()
                            byteArrayInputStream.close()
                            value
                        } catch (e: Exception) {
                            this@Preference.logE(e)
                            null
                        }
                    }
                    // A decode failure or a stored null lands here: the entry is removed, default
                    // is written back off-thread, and default is returned.
                    if (value == null) {
                        // 删除异常数据
                        clearPreference(name)
                        // 设置默认值
                        ThreadPool.getPoolExecutor().execute {
                            saveToPrefs(this, name)
                        }
                        return this@Preference.default
                    }
                    // 反序列化
                    return@with value as T
                }
            }
            return@with value as T
        }
    }

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        cachedValue = value
        // The write lands later, so another Preference with the same name can read the old value
        // until then.
        ThreadPool.getPoolExecutor().execute {
            saveToPrefs(value, name)
        }
    }
}
