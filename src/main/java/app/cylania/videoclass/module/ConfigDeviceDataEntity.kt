package app.cylania.videoclass.module

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * Device config for this CPU; value is the JSON text saved as "config_device".
 */
@Keep
data class ConfigDeviceDataEntity(
    @SerializedName("value") var value: String? = null,
)
