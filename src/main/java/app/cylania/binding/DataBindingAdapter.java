/*
 * Static binding adapters: a layout expression on imageRes, viewBackground or
 * viewBackgroundResource is routed to the matching method with the bound view and value.
 */
package app.cylania.binding;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.BindingAdapter;

/**
 * Binding adapters the generated binding classes call for image and background attributes.
 */
public class DataBindingAdapter {

    @BindingAdapter("imageRes")
    public static void setImageRes(ImageView view, int resId) {
        view.setImageResource(resId);
    }

    @BindingAdapter("viewBackground")
    public static void setViewBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    @BindingAdapter("viewBackgroundResource")
    public static void setViewBackgroundResource(View view, int resId) {
        // A resId of 0 removes the background.
        view.setBackgroundResource(resId);
    }
}
