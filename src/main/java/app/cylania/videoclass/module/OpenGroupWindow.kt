/*
 * Gson wrapper that maps the JSON array under "appData_file" onto appFiles.
 */
package app.cylania.videoclass.module

import com.google.gson.annotations.SerializedName

data class OpenGroupWindow(
    @SerializedName(value = "appData_file")
    var appFiles: ArrayList<AppDataFile> = ArrayList()
)
