package app.cylania.cloudstorage.outclass

/**
 * Action names written to the log when a drawing screen is opened.
 */
enum class ActionType07(val value: String) {
    DENGEDIT_URL("DENGEDIT_URL")
}
