/*
 * Message dialog preset with both buttons. It fills the shared message layout through the base
 * class and renames its methods in sure and cancel terms, each returning this as an AlertDialog so
 * calls chain without casts. Text, colors and listeners set here only take effect on screen when
 * the base class show() applies the stored flags.
 */
package app.cylania.base.dialog;

import android.app.Activity;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;

public class AlertDialog extends BaseMessageDialog {
    public AlertDialog(@NonNull Activity activity) {
        super(activity);
        // Each single-argument overload fills in the default cancel or sure string with a null
        // listener, so a new dialog shows two buttons until one text is replaced with an empty
        // one.
        setNegativeButton(null);
        setPositiveButton(null);
    }

    @Override
    public AlertDialog setTitle(String title) {
        super.setTitle(title);
        return this;
    }

    @Override
    public AlertDialog setMessage(String message) {
        super.setMessage(message);
        return this;
    }

    /**
     * Takes a color resource ID, resolved through getColor, not a packed ARGB value.
     */
    public AlertDialog setSureTextColor(@ColorRes int color) {
        this.setPositiveTextColor(color);
        return this;
    }

    public AlertDialog setMessageTextColor(@ColorRes int color) {
        this.setMsgTextViewColor(color);
        return this;
    }

    public AlertDialog setCancelTextColor(@ColorRes int color) {
        this.setNegativeTextColor(color);
        return this;
    }

    // ========================== setOnXXXListener start ========================
    public AlertDialog setOnSureListener(View.OnClickListener listener, String txt) {
        this.setPositiveButton(txt, listener);
        return this;
    }

    public AlertDialog setOnSureListener(View.OnClickListener listener) {
        this.setPositiveButton(listener);
        return this;
    }

    public AlertDialog setOnCancelListener(View.OnClickListener listener, String txt) {
        this.setNegativeButton(txt, listener);
        return this;
    }
     public AlertDialog setOnCancelListener(View.OnClickListener listener) {
        this.setNegativeButton(listener);
        return this;
    }

    public AlertDialog setOnCheckboxListener(View.OnClickListener listener, String txt) {
        this.setCheckboxAndText(listener, txt);
        return this;
    }

    public AlertDialog setCheckboxAndMessageCombine(boolean combine) {
        this.setCombineWithCheckAndMessage(combine);
        return this;
    }
}
