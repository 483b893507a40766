/*
 * Exposes a read-only isPage flag that stays false unless reflection-based parsing fills it.
 */
package app.cylania.videoclass.module.group

import androidx.annotation.Keep

@Keep
class GroupResult {
    var isPage = false
        private set
}
