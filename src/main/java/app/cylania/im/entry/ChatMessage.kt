/*
 * Gson-mapped chat payload carrying only the text under JSON key content.
 */
package app.cylania.im.entry

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class ChatMessage {
    @SerializedName("content")
    var content: String = ""
}
