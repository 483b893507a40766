/*
 * Text styling for a sheet row: a colour resource, a size in sp and a typeface. The defaults are
 * 16 sp, the blue resource and a normal typeface.
 */
package app.cylania.base.dialog;

import android.graphics.Typeface;

import androidx.annotation.ColorRes;

import app.cylania.R;

public class TextStyle {
    public static final int DEFAULT_TEXT_SIZE = 16;

    /**
     * A resource id, not a colour value. The dialogs resolve it with getColor.
     */
    public @ColorRes int textColor = R.color.base_dialog_b_sheet_blue;

    public int          textSize = DEFAULT_TEXT_SIZE;
    public Typeface typeface;

    public TextStyle() {
        typeface = Typeface.defaultFromStyle(Typeface.NORMAL);
    }
}
