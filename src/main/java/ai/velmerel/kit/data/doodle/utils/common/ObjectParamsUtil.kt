package ai.velmerel.kit.data.doodle.utils.common

import ai.velmerel.kit.data.doodle.utils.logW
import org.json.JSONException
import org.json.JSONObject

/**
 * Copies an object's primitive and String fields to and from a JSON string through reflection.
 */
object ObjectParamsUtil {
    /**
     * Int::class.java is the primitive int, so boxed fields such as Int? are skipped.
     */
    private val supportedTypes = listOf(
        // Int, String, Float, etc.
        Int::class.java,
        Float::class.java,
        Double::class.java,
        Byte::class.java,
        Char::class.java,
        Short::class.java,
        Boolean::class.java,
        Long::class.java,
        String::class.java
    )

    @Throws(IllegalAccessException::class, JSONException::class)
    fun getParamsFromObject(obj: Any): String {
        val json = JSONObject()
        // declaredFields covers only the object's own class, not superclasses, and includes static
        // fields of a supported type.
        val fields = obj.javaClass.declaredFields
        
        for (field in fields) {
            if (field.type in supportedTypes) {
                if (field.isAccessible) {
                    // If the field is already accessible, get the value directly
                    json.put(field.name, field.get(obj))
                } else {
                    // If the field is not accessible, make it accessible, then get the value
                    field.isAccessible = true
                    json.put(field.name, field.get(obj))
                    field.isAccessible = false  // Set it back to not accessible after getting the value
                }
            }
        }
        
        return json.toString() // Return as a JSON string
    }
    
    @Throws(IllegalAccessException::class)
    fun setParamsToObject(params: String, obj: Any) {
        try {
            val json = JSONObject(params)
            val fields = obj.javaClass.declaredFields
            
            for (field in fields) {
                // field.set only widens, so narrower types are read with the matching getter.
                if (field.type in supportedTypes && json.has(field.name)) {
                    if (field.isAccessible) {
                        // If the field is already accessible, set the value directly
                        field.set(obj, readValue(json, field.name, field.type))
                    } else {
                        // If the field is not accessible, make it accessible, then set the value
                        field.isAccessible = true
                        field.set(obj, readValue(json, field.name, field.type))
                        field.isAccessible = false  // Reset to not accessible
                    }
                }
            }
        }catch (e:JSONException){
            // Invalid JSON only logs; obj is left unchanged.
            logW("it's not a json!  content:%s", params)
        }
    }

    private fun readValue(json: JSONObject, name: String, type: Class<*>): Any = when (type) {
        Float::class.java -> json.getDouble(name).toFloat()
        Byte::class.java -> json.getInt(name).toByte()
        Short::class.java -> json.getInt(name).toShort()
        Char::class.java -> json.getString(name)[0]
        else -> json.get(name)
    }


}
