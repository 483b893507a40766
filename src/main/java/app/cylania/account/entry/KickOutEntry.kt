package app.cylania.account.entry

import androidx.annotation.Keep

/**
 * The "msg" object of a cloud-storage source entry; Gson reads it, nothing reads its fields.
 */
@Keep
class KickOutEntry
