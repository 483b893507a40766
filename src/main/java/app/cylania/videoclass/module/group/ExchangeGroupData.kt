/*
 * Carries a nullable list of Long ids, videosInSeat, which starts out null.
 */
package app.cylania.videoclass.module.group

import androidx.annotation.Keep

@Keep
open class ExchangeGroupData{
    var videosInSeat:List<Long>?=null

    override fun toString(): String {
       return super.toString()
    }
}
