/*
 * Wraps the Kotlin reflection helper typeToString as a function object from Type to text.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import java.lang.reflect.Type
import kotlin.reflect.typeToString

internal object TypeToStringFunction : Function1<Type, String> {
    override fun invoke(p1: Type): String = typeToString(p1)
}
