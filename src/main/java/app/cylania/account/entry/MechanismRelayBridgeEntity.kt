/*
 * Holds an integer range that defaults to 0 and an optional list of schools.
 */
package app.cylania.account.entry

import androidx.annotation.Keep

@Keep
class MechanismRelayBridgeEntity {
    var range = 0
    var schools: List<String>? = null
}
