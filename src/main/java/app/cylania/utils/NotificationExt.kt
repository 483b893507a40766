/*
 * Exposes NotificationManagerCompat.from(this) as a property on any Context, obtained anew on
 * every read.
 */
package app.cylania.utils

import android.content.Context
import androidx.core.app.NotificationManagerCompat

val Context.notificationManagerCompat: NotificationManagerCompat
    get() {
        return NotificationManagerCompat.from(this)
    }
