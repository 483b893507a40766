/*
 * Single-button variant of the message dialog: the constructor fills only the positive button with
 * the default sure text, and the overrides return ConfirmDialog so calls chain.
 */
package app.cylania.base.dialog;

import android.app.Activity;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;

import app.cylania.R;

public class ConfirmDialog extends BaseMessageDialog {
    public ConfirmDialog(@NonNull Activity activity) {
        super(activity);
        setPositiveButton(null);
    }

    @Override
    public ConfirmDialog setTitle(String title) {
        super.setTitle(title);
        return this;
    }

    @Override
    public ConfirmDialog setMessage(String message) {
        super.setMessage(message);
        return this;
    }

    /**
     * Takes a color resource ID for the positive button.
     */
    public ConfirmDialog setConfirmTextColor(@ColorRes int color) {
        this.setPositiveTextColor(color);
        return this;
    }

    public ConfirmDialog setOnConfirmListener(View.OnClickListener listener, String txt) {
        this.setPositiveButton(txt, listener);
        return this;
    }
    public ConfirmDialog setOnConfirmListener(View.OnClickListener listener) {
        // Same default text as the one-argument setPositiveButton; a null listener is still
        // attached through the wrapper.
        this.setPositiveButton(getString(R.string.sure), listener);
        return this;
    }

}
