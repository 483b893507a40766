/*
 * Converts dp to whole pixels with the system display metrics, rounding the result; for example,
 * 0.75 dp at density 2 gives 2 px.
 */
@file:JvmName("InviteDialogKt")

package app.cylania.widget.dialog.common

import android.content.res.Resources
import android.util.TypedValue
import kotlin.math.roundToInt

fun Float.dp2px(): Int {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this, Resources.getSystem().displayMetrics)
            .roundToInt()
    }
