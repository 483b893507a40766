/*
 * Gson-mapped response that carries only a success flag.
 */
package app.cylania.videoclass.module

import com.google.gson.annotations.SerializedName

data class BaseBooleanBean(
    @SerializedName("success") var success: Boolean,
)
