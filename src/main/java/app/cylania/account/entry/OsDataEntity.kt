package app.cylania.account.entry

import androidx.annotation.Keep

/**
 * The "systemOs" config value: display ids on which landscape is not supported.
 */
@Keep
class OsDataEntity {
    var list: List<String?>? = null
}
