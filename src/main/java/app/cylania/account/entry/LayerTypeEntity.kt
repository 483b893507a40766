/*
 * Holds integer values for device id, system model and version, each defaulting to 1, each paired
 * with an optional string list.
 */
package app.cylania.account.entry

import androidx.annotation.Keep

@Keep
class LayerTypeEntity {
    var deviceIdValue = 1
    var systemModelValue = 1
    var versionValue = 1

    var deviceIdList: List<String>? = null
    var systemModelList: List<String>? = null
    var versionList: List<String>? = null
    /**
     * Returns Any's default form, so logs show no field values.
     */
    override fun toString(): String {
        return super.toString()
    }

}
