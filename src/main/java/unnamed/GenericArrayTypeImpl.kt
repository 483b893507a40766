/*
 * Reflection GenericArrayType built around one element type, for describing arrays of generic
 * types.
 */
package unnamed

import java.lang.reflect.GenericArrayType
import java.lang.reflect.Type
import kotlin.reflect.typeToString

internal class GenericArrayTypeImpl(private val elementType : Type) : GenericArrayType, Type {
    /**
     * Any GenericArrayType with an equal component type counts as equal, and hashCode takes the
     * element's hash to match.
     */
    override fun equals(other: Any?): Boolean = (other is GenericArrayType && elementType == other.genericComponentType)
    override fun getGenericComponentType(): Type = elementType
    /**
     * The name is typeToString of the element with [] appended; toString gives the same text.
     */
    override fun getTypeName(): String =  typeToString(elementType).plus("[]")
    override fun hashCode(): Int = elementType.hashCode()
    override fun toString(): String = getTypeName()
}
