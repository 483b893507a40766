/*
 * Property delegate that keeps one value in the private "user" SharedPreferences file under the
 * key name. Reads choose the getter by the type of defaultValue, and writes choose the putter by
 * the runtime type of the value. Only String, Int, Float, Long and Boolean are allowed; any other
 * type throws IllegalArgumentException.
 */
package ai.velmerel.sdk.sdwan.login

import android.content.Context
import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty
import unnamed.LazyFactory

class UserDelegate<T : Any>(val context: Context, val name: String, val defaultValue: T) : ReadWriteProperty<Any?, T> {
    /**
     * The preferences file is opened on first read or write, not when the delegate is constructed.
     */
    private val prefs: SharedPreferences by LazyFactory.lazy { context.getSharedPreferences("user", Context.MODE_PRIVATE) }

    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        val res: Any? = when (defaultValue) {
            is String -> prefs.getString(name, defaultValue)
            is Int -> prefs.getInt(name, defaultValue)
            is Float -> prefs.getFloat(name, defaultValue)
            is Long -> prefs.getLong(name, defaultValue)
            is Boolean -> prefs.getBoolean(name, defaultValue)
            else -> throw IllegalArgumentException("can't get this type from Preferences")
        }

        // This unchecked cast holds because the getter chosen matches the type of defaultValue.
        return res as T
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        val editor = prefs.edit()
        // The when yields the editor returned by the put call, so apply() runs on it; apply
        // updates memory at once and writes to disk in the background.
        when (value) {
            is String -> editor.putString(name, value)
            is Int -> editor.putInt(name, value)
            is Float -> editor.putFloat(name, value)
            is Long -> editor.putLong(name, value)
            is Boolean -> editor.putBoolean(name, value)
            else -> throw IllegalArgumentException("This type can't be saved into Preferences")
        }.apply()
    }
}
