/*
 * Loads image models through Glide into image views or custom targets, with the request scoped to
 * a view, context, activity or fragment. The options overloads build the request, pass it to a
 * caller function to configure, then start it with into(). The callback overloads attach a
 * RequestListener that reports the drawable or the failure before Glide's own handling.
 * getImagePath turns a model into a path string when the model has one.
 */
package app.cylania.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.cylania.GlideApp;
import app.cylania.GlideRequest;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.File;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Image loading through Glide. The model is anything Glide loads (url, file, uri, resource id,
 * bitmap). An options function gets the request before it starts and may configure it
 * (placeholder, transform, listener...).
 */
public class ImageUtils {

    /**
     * Tag of the warning logged when a load fails.
     */
    private static final String TAG = "ImageUtils";

    /**
     * Told once the drawable is shown.
     */
    public interface OnImageReadyListener {
        void onReady(Drawable drawable);
    }

    public static void loadImage(ImageView view, Object model) {
        GlideApp.with(view).load(model).into(view);
    }

    public static void loadImage(ImageView view, Object model, Function1<? super GlideRequest<Drawable>, ?> options) {
        GlideRequest<Drawable> request = GlideApp.with(view).load(model);
        // Runs before into(), because into() starts the request and later changes to it would not
        // reach this load; the function's return value is ignored.
        options.invoke(request);
        request.into(view);
    }

    public static void loadImage(ImageView view, Object model, OnImageReadyListener listener) {
        // Adapts the listener to the callback form: only successful loads reach onReady, and
        // failures are dropped.
        loadImage(view, model, (resource, success) -> {
            if (success) {
                listener.onReady(resource);
            }
            // The callback overload discards this value, so returning false here changes nothing.
            return false;
        });
    }

    /**
     * The callback gets the drawable (null on failure) and whether it loaded.
     */
    public static void loadImage(ImageView view, Object model, Function2<? super Drawable, ? super Boolean, ?> callback) {
        // Scoping the request to the view ties the load to that view's host lifecycle in Glide.
        GlideApp.with(view).load(model).addListener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, @Nullable Object m, Target<Drawable> target, boolean isFirstResource) {
                // Glide may pass a null exception, which is logged as an empty message.
                LogUtils.w(TAG, "loadImage failed: %s", e == null ? "" : e.getMessage());
                callback.invoke(null, false);
                // False leaves Glide's normal failure handling in place, so the target still gets
                // its error callback after the caller is told.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object m, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                callback.invoke(resource, true);
                // False lets Glide still set the drawable on the view, so the callback runs just
                // before the image is shown.
                return false;
            }
        }).into(view);
    }

    public static void loadImage(Context context, Object model, Target<Drawable> target) {
        GlideApp.with(context).load(model).into(target);
    }

    public static void loadImage(Context context, Object model, Target<Drawable> target, Function1<? super GlideRequest<Drawable>, ?> options) {
        GlideRequest<Drawable> request = GlideApp.with(context).load(model);
        options.invoke(request);
        request.into(target);
    }

    public static void loadImage(FragmentActivity activity, Object model, ImageView view, Function1<? super GlideRequest<Drawable>, ?> options) {
        GlideRequest<Drawable> request = GlideApp.with(activity).load(model);
        options.invoke(request);
        request.into(view);
    }

    public static void loadImage(Fragment fragment, Object model, ImageView view, Function1<? super GlideRequest<Drawable>, ?> options) {
        GlideRequest<Drawable> request = GlideApp.with(fragment).load(model);
        options.invoke(request);
        request.into(view);
    }

    public static void loadImageAsBitmap(ImageView view, Object model, Function1<? super GlideRequest<Bitmap>, ?> options) {
        // asBitmap comes before load so the request decodes a Bitmap, and the options function
        // receives a Bitmap request.
        GlideRequest<Bitmap> request = GlideApp.with(view).asBitmap().load(model);
        options.invoke(request);
        request.into(view);
    }

    public static void loadImageAsBitmap(Fragment fragment, Object model, Target<Bitmap> target) {
        // Scoped to the fragment, so Glide stops the load with the fragment's lifecycle.
        GlideApp.with(fragment).asBitmap().load(model).into(target);
    }

    /**
     * The local path or address of an image model, or null for models without one.
     */
    @Nullable
    public static String getImagePath(Object model) {
        // Strings are returned unchanged whether they are paths or addresses; a resource id or
        // Bitmap model falls through to null.
        if (model instanceof String) {
            return (String) model;
        } else if (model instanceof File) {
            return ((File) model).getAbsolutePath();
        } else if (model instanceof Uri) {
            // Gives the uri's string form, such as a content uri, not a resolved file path.
            return model.toString();
        }
        return null;
    }
}
