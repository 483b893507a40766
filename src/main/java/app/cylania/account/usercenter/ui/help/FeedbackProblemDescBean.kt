/*
 * Description item with key "desc" and type 3, optional by default, holding text plus photo Uris.
 */
package app.cylania.account.usercenter.ui.help

import android.net.Uri

class FeedbackProblemDescBean(required: Boolean = false) : FeedbackBaseBean(required, "desc") {
    var desc: String = ""
    val photos: MutableList<Uri> = arrayListOf()

    override fun getItemType(): Int = 3
}
