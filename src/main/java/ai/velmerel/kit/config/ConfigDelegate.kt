/*
 * Backs a property with one key in a private SharedPreferences file, so each read or write of the
 * property goes straight to storage. Only String, Int, Float, Long and Boolean values are
 * supported.
 */
package ai.velmerel.kit.config

import android.content.Context
import androidx.core.content.edit
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class ConfigDelegate<T>(internal val context: Context, private val name: String, private val defaultValue: T) : ReadWriteProperty<Any?, T> {
    /**
     * Opened on first access, so creating the delegate does not touch storage.
     */
    private val prefs by lazy { context.getSharedPreferences(CONFIG_FILE, Context.MODE_PRIVATE) }

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        // The default's runtime type picks the getter; for example, a default of 3 reads through
        // getInt, and a null default matches no branch and throws.
        return when (defaultValue) {
            is String -> prefs.getString(name, defaultValue)
            is Int -> prefs.getInt(name, defaultValue)
            is Float -> prefs.getFloat(name, defaultValue)
            is Long -> prefs.getLong(name, defaultValue)
            is Boolean -> prefs.getBoolean(name, defaultValue)
            else -> throw IllegalArgumentException("can't get this type from Preferences")
        } as T
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        prefs.edit {
            // Here the value being written picks the putter, so a null value throws.
            when (value) {
                is String -> putString(name, value)
                is Int -> putInt(name, value)
                is Float -> putFloat(name, value)
                is Long -> putLong(name, value)
                is Boolean -> putBoolean(name, value)
                else -> throw IllegalArgumentException("This type can't be saved into Preferences")
            }
        }
    }
}
