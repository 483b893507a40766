/*
 * Gson-mapped award parameter block holding the list of per-user award entries.
 */
package app.cylania.web.entry

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
class H5AwardPParam {

    @SerializedName("uids")
    var uids: MutableList<H5AwardPUidsParam> = mutableListOf()
}
