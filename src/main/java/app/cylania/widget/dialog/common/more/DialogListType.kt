package app.cylania.widget.dialog.common.more

/**
 * Which rows a register-list popup (GiveCupDialog) shows.
 */
enum class DialogListType {
    REGISTER_LIST_GIVE_CUP,
    REGISTER_LIST_MORE,
}
