/*
 * Reports whether Build.BRAND equals seewo, ignoring letter case.
 */
package app.cylania.utils

import android.os.Build

object DeviceUtils {

    const val BRAND_SEEWO = "seewo"

    @JvmStatic
    fun isSeewo(): Boolean {
        return BRAND_SEEWO.equals(Build.BRAND, ignoreCase = true)
    }
}
