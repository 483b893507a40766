/*
 * Adds vararg append overloads to StringBuilder that append each argument in order and return the
 * same builder for chaining.
 */
package unnamed

fun StringBuilder.append(vararg value: String): StringBuilder {
    for (item in value)
        // Member functions win over extensions, so this calls StringBuilder's own append and does
        // not recurse.
        append(item)
    return this
}



fun StringBuilder.append(vararg value: Any): StringBuilder {
    for (item in value)
        append(item)
    return this
}
