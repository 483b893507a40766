/*
 * Copies an object's primitive and String fields to and from a flat JSON string through
 * reflection. Only fields declared on the object's own class are read, not inherited ones. Each
 * private field is made accessible for the access and then restored.
 */
package ai.velmerel.kit.data.doodle.util

import ai.velmerel.sdk.utils.logW
import org.json.JSONException
import org.json.JSONObject

object ObjectParamsUtil {
    /**
     * Int::class.java and the others are primitive classes, so only fields of primitive type or
     * String match, not boxed types.
     */
    private val baseType: List<Class<*>> = listOf(
        Int::class.java,
        Float::class.java,
        Double::class.java,
        Byte::class.java,
        Char::class.java,
        Short::class.java,
        Boolean::class.java,
        Long::class.java,
        String::class.java,
    )

    fun getParamsFromObject(obj: Any): String {
        val result = JSONObject()
        obj::class.java.declaredFields.forEach {
            if (baseType.contains(it.type)) {
                if (it.isAccessible) {
                    result.put(it.name, it.get(obj))
                } else {
                    it.isAccessible = true
                    result.put(it.name, it.get(obj))
                    it.isAccessible = false
                }
            }
        }
        return result.toString()
    }

    fun setParamsToObject(
        params: String,
        obj: Any,
    ) {
        try {
            val result = JSONObject(params)
            obj::class.java.declaredFields.forEach {
                // Fields whose names are missing from the JSON keep their current values.
                if (baseType.contains(it.type) && result.has(it.name)) {
                    if (it.isAccessible) {
                        it.set(obj, readValue(result, it.name, it.type))
                    } else {
                        it.isAccessible = true
                        it.set(obj, readValue(result, it.name, it.type))
                        it.isAccessible = false
                    }
                }
            }
        } catch (e: JSONException) {
            // A JSON error partway through leaves the fields already set changed, because each
            // field is written as it is read.
            logW("it's not a json!  content:%s", params)
        }
    }

    private fun readValue(
        json: JSONObject,
        name: String,
        type: Class<*>,
    ): Any = when (type) {
        // JSON numbers are read as double or int and then narrowed to the field's type. A Char
        // field takes the first character of the string.
        Float::class.java -> json.getDouble(name).toFloat()
        Byte::class.java -> json.getInt(name).toByte()
        Short::class.java -> json.getInt(name).toShort()
        Char::class.java -> json.getString(name)[0]
        else -> json[name]
    }
}
