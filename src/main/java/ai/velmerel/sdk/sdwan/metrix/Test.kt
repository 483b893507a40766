/*
 * Builds a Gson JsonObject with two string properties, then prints it, a raw text block and an
 * array of pairs.
 */
package ai.velmerel.sdk.sdwan.metrix

import com.google.gson.JsonObject

fun main() {
    val obj = JsonObject()
    obj.addProperty("abc", "haha")
    obj.addProperty("edf", "haha")
    println(obj.toString())

    val s = """
        {"seq":123,"innerIp":haha}
    """.trimIndent()
    println(s)
    println(arrayOf("abc" to "123", "edf" to "haha").contentToString())
}
