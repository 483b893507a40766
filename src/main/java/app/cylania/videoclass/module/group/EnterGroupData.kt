/*
 * Carries a single non-null Long id, enterGroupId, which defaults to 0.
 */
package app.cylania.videoclass.module.group

import androidx.annotation.Keep

@Keep
open class EnterGroupData{
    var enterGroupId:Long=0

    override fun toString(): String {
       return super.toString()
    }
}
