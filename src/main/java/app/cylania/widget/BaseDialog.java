/*
 * An abstract Dialog base that builds its window during construction: each constructor stores the
 * context and cancel flags and then calls setupWindow. setupWindow asks the subclass for its
 * content view, applies both cancel flags, and centers the window at 90% of display width in
 * portrait or 50% otherwise, with height wrapping content. Because setDialogLayout runs inside the
 * BaseDialog constructor, fields declared in the subclass are not yet initialized when it is
 * called.
 */
package app.cylania.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import app.cylania.R;

import java.util.Objects;

@Deprecated
public abstract class BaseDialog extends Dialog {
    /**
     * Called once from setupWindow during construction and must return the dialog's root view; the
     * subclass's own fields are still unset at that point.
     */
    public abstract View setDialogLayout();
    public Context context;
    /**
     * Defaults to true; only the constructors that take a canceledOnTouchOutside argument replace
     * it.
     */
    public boolean canceledOnTouchOutside = true;
    /**
     * Can be false only through the three-argument boolean constructor; every other constructor
     * sets true.
     */
    public final boolean cancelable;
    public BaseDialog(@NonNull Context context) {
        super(context);
        this.cancelable = true;
        this.context = context;
        setupWindow();
    }

    public BaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.cancelable = true;
        this.context = context;
        setupWindow();
    }

    /**
     * The Boolean is auto-unboxed into the field, so passing null throws NullPointerException.
     */
    public BaseDialog(@NonNull Context context, int themeResId, Boolean canceledOnTouchOutside) {
        super(context, themeResId);
        this.cancelable = true;
        this.context = context;
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        setupWindow();
    }
    public BaseDialog(@NonNull Context context, int themeResId, Boolean canceledOnTouchOutside, float dimType ) {
        super(context, themeResId);
        this.cancelable = true;
        this.context = context;
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        setupWindow();
    }

    public BaseDialog(Context context, boolean cancelable, boolean canceledOnTouchOutside){
        // Uses the BaseDialog style resource instead of a caller-given theme.
        super(context, R.style.BaseDialog);
        this.context = context;
        this.cancelable = cancelable;
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        setupWindow();
    }

    public final void setupWindow() {
        setContentView(setDialogLayout());
        setCancelable(cancelable);
        setCanceledOnTouchOutside(canceledOnTouchOutside);
        Window window = getWindow();
        // Throws NullPointerException at once if getWindow returns null; Display.getWidth reports
        // pixels.
        Display display = Objects.requireNonNull(window).getWindowManager().getDefaultDisplay();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        // Example: a 1080-pixel-wide display gives 972 in portrait, and a 2340-pixel width in
        // landscape gives 1170; the int cast drops any fraction.
        if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            params.width = (int) (display.getWidth() * 0.9);// 竖屏时占屏幕宽的 90%
        }else{
            params.width = (int) (display.getWidth() * 0.5);// 横屏时占屏幕宽的 一半
        }
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;// 高度根据内容自适应
        window.setAttributes(params);
    }


    /**
     * Only clears the stored context; the dialog is not dismissed and its window keeps its own
     * context.
     */
    public void removeAll(){
        context = null;
    }
}
