/*
 * Gson payload holding one mutable page number, which is 1 when no argument is given.
 */
package app.cylania.videoclass.module

import com.google.gson.annotations.SerializedName

data class TurnPageData(@SerializedName("page") var page: Long = 1) {

}
