/*
 * Scans a map's values in iteration order, returning the first match or null.
 */
package app.cylania.utils

// ---------------- 在外层单独定义的 inline 函数 ----------------
inline fun <K, V> Map<out K, V>.findValue(selector: (V) -> Boolean): V? {
    // The search stops at the first match, and an empty map returns null.
    for (value in this.values) {
        if (selector(value)) {
            return value
        }
    }
    return null
}
