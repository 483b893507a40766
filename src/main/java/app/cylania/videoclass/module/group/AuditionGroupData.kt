/*
 * Carries one nullable Long id, listenGroupId, which defaults to 0.
 */
package app.cylania.videoclass.module.group

import androidx.annotation.Keep

@Keep
open class AuditionGroupData{
    var listenGroupId:Long?=0

    override fun toString(): String {
       return super.toString()
    }
}
