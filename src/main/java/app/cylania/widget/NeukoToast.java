/*
 * Shows a toast with a custom layout near the top of the screen, cancelling the previous toast
 * first so a new one replaces it instead of waiting behind it.
 */
package app.cylania.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.cylania.R;
import app.cylania.utils.UIUtils;

import java.lang.ref.WeakReference;

public class NeukoToast {

    /**
     * Held weakly so a finished toast can be collected; each call overwrites it with the newest
     * toast.
     */
    public static WeakReference<Toast> lastToast;

    public static void show(Context context, CharSequence text, int duration){
        if (lastToast != null) {
            Toast toast = lastToast.get();
            if (toast != null) {
                toast.cancel();
            }
        }
        Toast toast = new Toast(context);
        lastToast = new WeakReference<>(toast);
        toast.setDuration(duration);
        // One sixth of screen height, so 1920 pixels puts the toast 320 pixels below the top.
        int yOffset = (int) (UIUtils.getScreen(context).heightPixels / 6D);
        toast.setGravity(Gravity.TOP, 0, yOffset);
        View layout = LayoutInflater.from(context).inflate(R.layout.base_layout_neuko_toast, null);
        TextView tvContent = layout.findViewById(R.id.tv_text);
        tvContent.setText(text);
        toast.setView(layout);
        toast.show();
    }
}
