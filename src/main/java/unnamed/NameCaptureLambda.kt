/*
 * A four-argument callback that keeps only its second argument, writing it into a shared
 * reference.
 */
package unnamed

import kotlin.jvm.internal.Ref

class NameCaptureLambda(val nameRef: Ref.ObjectRef<String>) :
    Function4<String, String, String, String, Unit> {

    override fun invoke(type1: String, name: String, type2: String, type3: String) {
        nameRef.element = name
    }
}
