/*
 * Gson target for three resource entries: pptResources defaults to empty, and both lists stay null
 * when the JSON omits them.
 */
package app.cylania.videoclass.module

import com.google.gson.annotations.SerializedName

class DNSEntry {
    @SerializedName(value = "pptResources")
    var pptResources: String = ""

    @SerializedName(value = "h5Resources")
    var h5Resources: MutableList<String>? = null

    @SerializedName(value = "coursewareResources")
    var coursewareResources: MutableList<String>? = null

}
