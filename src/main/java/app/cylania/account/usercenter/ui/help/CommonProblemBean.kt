package app.cylania.account.usercenter.ui.help

data class CommonProblemBean(
    val title: String?,
    val detail: String?,
    val photos: MutableList<String>? = null,
) {
    // UI expand state, not part of equality
    var isExpanded: Boolean = false
}
