/*
 * An AppCompatCheckBox whose constructors and setTranslationX override pass every call straight to
 * the superclass, so it draws and reacts exactly like its parent checkbox.
 */
package app.cylania.videoclass.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

public class SetCheckBox extends AppCompatCheckBox {
    public SetCheckBox(Context context) {
        super(context);
    }

    public SetCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SetCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setTranslationX(float translationX) {
        super.setTranslationX(translationX);
    }
}
