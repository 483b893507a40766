/*
 * Lets a property delegate to a weak reference, so reading it gives null once the held object has
 * been collected.
 */
package app.cylania.videoclass.module

import java.lang.ref.WeakReference
import kotlin.reflect.KProperty

inline fun <T> weak(initializer: () -> T) = Weak<T>(initializer())

class Weak<T>(r: T) {
    private var reference = WeakReference<T?>(r)

    operator fun getValue(thisRef: Any?, property: KProperty<*>): T? {
        return reference.get()
    }

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T?) {
        reference = WeakReference(value)
    }
}
