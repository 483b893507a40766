/*
 * Deserializing this holder returns a Regex compiled from the stored pattern and flags through
 * readResolve.
 */
package unnamed

import java.io.Serializable
import java.util.regex.Pattern

/**
 * 一种可序列化替代方案，包含不可序列化正则表达式实例的构造所需的信息。
 */
internal class SerializedRegex(private val pattern: String, private val flags: Int) : Serializable {
    private fun readResolve(): Any = Regex(Pattern.compile(pattern, flags))

    companion object {
        private const val serialVersionUID = 0L
    }
}
