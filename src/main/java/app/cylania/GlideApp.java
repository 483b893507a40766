/*
 * Gives the app Glide request managers typed as GlideRequests: each with overload passes its
 * argument to the matching Glide.with overload and casts the RequestManager it returns, so callers
 * get GlideRequest builders without casting themselves.
 */
package app.cylania;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;

/**
 * Entry to Glide with the app's module: the request managers are {@link GlideRequests} (made by
 * com.bumptech.glide.GeneratedAppGlideModuleImpl).
 */
public final class GlideApp {

    /**
     * Private so the class is only used through its static methods.
     */
    private GlideApp() {
    }

    @NonNull
    public static GlideRequests with(@NonNull Context context) {
        // The cast throws ClassCastException if Glide returns a manager that is not a
        // GlideRequests.
        return (GlideRequests) Glide.with(context);
    }

    @NonNull
    public static GlideRequests with(@NonNull Activity activity) {
        return (GlideRequests) Glide.with(activity);
    }

    @NonNull
    public static GlideRequests with(@NonNull FragmentActivity activity) {
        return (GlideRequests) Glide.with(activity);
    }

    @NonNull
    public static GlideRequests with(@NonNull Fragment fragment) {
        return (GlideRequests) Glide.with(fragment);
    }

    @NonNull
    public static GlideRequests with(@NonNull View view) {
        return (GlideRequests) Glide.with(view);
    }
}
