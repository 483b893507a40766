/*
 * Holds two nullable Long ids, each defaulting to 0, kept from shrinking by @Keep.
 */
package app.cylania.videoclass.module.group

import androidx.annotation.Keep

@Keep
open class AuditionData{
    var auditionTgroupId:Long?=0
    var auditionAgroupId:Long?=0


    override fun toString(): String {
       return super.toString()
    }
}
