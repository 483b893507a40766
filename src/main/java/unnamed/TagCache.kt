package unnamed

import ai.velmerel.sdk.utils.concurrentHashMap

/**
 * Stores a log tag worked out from a class name in the SDK's shared tag map. The two labels name
 * the class name and the tag in the message of the null check.
 */
object TagCache {
    @JvmStatic
    fun putTag(name: String?, nameLabel: String, value: String?, valueLabel: String, key: String?, tag: String?) {
        requireNotNull(name) { "$nameLabel is null" }
        requireNotNull(value) { "$valueLabel is null" }
        concurrentHashMap[key ?: name] = tag ?: value
    }

    @JvmStatic
    fun cacheTag(name: String?, nameLabel: String, value: String?, valueLabel: String, key: String?, tag: String?) {
        putTag(name, nameLabel, value, valueLabel, key, tag)
    }
}
