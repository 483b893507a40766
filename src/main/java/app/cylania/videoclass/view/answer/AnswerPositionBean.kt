/*
 * Width, height, x and y plus a visibility flag, mapped to JSON by Gson under the same key names;
 * visible defaults to false when omitted in Kotlin.
 */
package app.cylania.videoclass.view.answer

import com.google.gson.annotations.SerializedName

data class AnswerPositionBean(
    @SerializedName("tWidth")
    val tWidth: Float,
    @SerializedName("tHeight")
    val tHeight: Float,
    @SerializedName("tx")
    val tx: Float,
    @SerializedName("ty")
    val ty: Float,
    @SerializedName("visible")
    val visible: Boolean = false
) {
    override fun toString(): String =
        "AnswerPosition(tWidth=$tWidth, tHeight=$tHeight, tx=$tx, ty=$ty, visible=$visible)"
}
